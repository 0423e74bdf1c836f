/*
 * Shows coupons with amount, name and expiry. In check mode the check mark appears only on the
 * coupon whose id matches checkId. The constructor delegates to refresh, so both paths set the
 * data, the mode and the selected id together before redrawing.
 */
package com.MIRIVO.sph.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.MIRIVO.sph.R;
import com.MIRIVO.sph.bean.QuanBean;
import com.MIRIVO.sph.util.Util;

/**
 * 优惠券列表；选择模式下标出已选的券
 */
public class MyCouponListViewAdapter extends FatherBaseAdapter {

	private Context context;
	private List<QuanBean.BonusBean> data;
	private boolean checkMode;
	private String checkId;

	public MyCouponListViewAdapter(Context context, List<QuanBean.BonusBean> data, boolean checkMode, String checkId) {
		this.context = context;
		refresh(data, checkMode, checkId);
	}

	public void refresh(List<QuanBean.BonusBean> data, boolean checkMode, String checkId) {
		this.data = data;
		this.checkMode = checkMode;
		this.checkId = checkId;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public QuanBean.BonusBean getItem(int position) {
		return data.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_coupon, parent, false);
		}
		QuanBean.BonusBean bean = getItem(position);
		((TextView) convertView.findViewById(R.id.item_my_coupon_moneyTv)).setText("¥" + bean.getBonusMoney());
		((TextView) convertView.findViewById(R.id.item_my_coupon_nameTv)).setText(bean.getBonusName());
		((TextView) convertView.findViewById(R.id.item_my_coupon_timeTv))
				.setText(Util.isEmpty(bean.getEndTime()) ? "" : "有效期至" + bean.getEndTime());
		// Visibility is set on every bind because rows are recycled, and a reused row would
		// otherwise keep an old mark. For example, with checkId "12" only the row with bonusId
		// "12" is marked, and outside check mode no row is.
		convertView.findViewById(R.id.item_my_coupon_checkIv).setVisibility(
				checkMode && Util.isEqual(checkId, bean.getBonusId()) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
