/*
 * Shows credit-score records, one row per CreditChildBean, with description, time and signed
 * score. A null list counts as zero rows, and refresh swaps in a new list and redraws. A row
 * inflates item_credit only when no recycled view is passed in.
 */
package com.MIRIVO.sph.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.MIRIVO.sph.R;
import com.MIRIVO.sph.bean.CreditBean;

/**
 * 信用分明细
 */
public class CreditAdapter extends FatherBaseAdapter {

	private List<CreditBean.CreditChildBean> data;
	private Context context;

	public CreditAdapter(List<CreditBean.CreditChildBean> data, Context context) {
		this.data = data;
		this.context = context;
	}

	public void refresh(List<CreditBean.CreditChildBean> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public CreditBean.CreditChildBean getItem(int position) {
		return data.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_credit, parent, false);
		}
		CreditBean.CreditChildBean bean = getItem(position);
		((TextView) convertView.findViewById(R.id.item_credit_descTv)).setText(bean.getDesc());
		((TextView) convertView.findViewById(R.id.item_credit_timeTv)).setText(bean.getTime());
		// A score without a leading minus gets a plus sign, so "5" shows as "+5" and "-3" stays
		// "-3". A null score is passed through unchanged.
		String score = bean.getScore();
		((TextView) convertView.findViewById(R.id.item_credit_scoreTv))
				.setText(score != null && !score.startsWith("-") ? "+" + score : score);
		return convertView;
	}
}
