/*
 * Shows hot brands under a category, using the same cell layout as the sub-category grid. It uses
 * the layout's circular image and hides its square one. Each AdvBean provides the picture, the
 * title and the link to open on a tap, and the tap logs the item's advId.
 */
package com.MIRIVO.sph.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MIRIVO.sph.R;
import com.MIRIVO.sph.bean.AdvBean;
import com.MIRIVO.sph.util.AdsUtil;
import com.MIRIVO.sph.util.ScUtil;
import com.MIRIVO.sph.util.Util;
import com.MIRIVO.sph.widget.CircleImageView;

import java.util.ArrayList;

/**
 * 品类下热门品牌Adapter
 *
 */
public class ClassifyRightHotBrandAdapter extends FatherBaseAdapter {

	private ArrayList<AdvBean> labels;

	public ClassifyRightHotBrandAdapter(ArrayList<AdvBean> labels) {
		this.labels = labels;
	}

	@Override
	public int getCount() {
		return labels != null ? labels.size() : 0;
	}

	@Override
	public AdvBean getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup root) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(root.getContext()).inflate(R.layout.classify_right_item, root , false);
			holder = new ViewHolder();
			holder.containerLayout = (LinearLayout) convertView.findViewById(R.id.classify_right_item_containerLayout);
			holder.labelTv = (TextView) convertView.findViewById(R.id.classify_right_item_labelTv);
			holder.roundIconIv = (CircleImageView) convertView.findViewById(R.id.classify_right_item_roundIconTv);
			holder.iconIv = (ImageView) convertView.findViewById(R.id.classify_right_item_iconTv);
			// Only the circular icon is sized, to a square 100/750 of the screen width. The square
			// icon stays hidden, so its size does not matter here.
			LinearLayout.LayoutParams iconLp = (LinearLayout.LayoutParams) holder.roundIconIv.getLayoutParams();
			iconLp.width = Util.getwidth(root.getContext()) * 100 / 750;
			iconLp.height = iconLp.width;
			holder.roundIconIv.setLayoutParams(iconLp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AdvBean advBean = getItem(position);
		// Set on every bind because the shared layout has both icons and this adapter always shows
		// the round one.
		holder.roundIconIv.setVisibility(View.VISIBLE);
		holder.iconIv.setVisibility(View.GONE);
		// The URL is cached in the view's tag so rebinding a recycled cell to the same picture
		// does not reload it.
		if(holder.roundIconIv.getTag() == null || Util.isEmpty(holder.roundIconIv.getTag().toString()) || !holder.roundIconIv.getTag().toString().equals(advBean.getPicUrl())){  
			imageLoader.displayImage(advBean.getPicUrl(), holder.roundIconIv);
			holder.roundIconIv.setTag(advBean.getPicUrl());
		}
		holder.labelTv.setText(advBean.getTitle());
		holder.containerLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = AdsUtil.go2NextAct(root.getContext(), advBean.getLinkUrl());
				if(intent != null){
					// Logs under the same category event as the sub-category cells, but with the
					// advertisement id as the value. It does so only when a target intent was
					// built.
					ScUtil.scTrack("classify_category_click", ScUtil.getValues("category"),ScUtil.getValues(advBean.getAdvId()));
					root.getContext().startActivity(intent);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		LinearLayout containerLayout;
		TextView labelTv;
		CircleImageView roundIconIv;
		ImageView iconIv;
	}
}
