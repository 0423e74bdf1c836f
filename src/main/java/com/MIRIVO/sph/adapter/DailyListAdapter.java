/*
 * Shows the user's daily articles as title and picture rows. Layouts are inflated from the
 * parent's context, so no Context field is kept. Pictures go through the shared ImageLoader with
 * the base class's memory and disk caching. refreshData replaces the list and redraws, and a null
 * list shows no rows.
 */
package com.MIRIVO.sph.adapter;

import java.util.ArrayList;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.MIRIVO.sph.R;
import com.MIRIVO.sph.bean.DailyBean;

/**
 * 我的日记/晒单
 */
public class DailyListAdapter extends FatherBaseAdapter {

	private ArrayList<DailyBean> data;

	public DailyListAdapter(ArrayList<DailyBean> data) {
		this.data = data;
	}

	public void refreshData(ArrayList<DailyBean> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public DailyBean getItem(int position) {
		// There is no bounds check here; positions must stay below getCount, which is 0 for a null
		// list.
		return data.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily, parent, false);
		}
		DailyBean bean = getItem(position);
		((TextView) convertView.findViewById(R.id.item_daily_titleTv)).setText(bean.getTitle());
		imageLoader.displayImage(bean.getPicUrl(), (ImageView) convertView.findViewById(R.id.item_daily_picIv), options);
		return convertView;
	}
}
