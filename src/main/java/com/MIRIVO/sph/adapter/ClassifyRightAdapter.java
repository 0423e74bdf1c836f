package com.MIRIVO.sph.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MIRIVO.sph.R;
import com.MIRIVO.sph.bean.FilterCellBean;
import com.MIRIVO.sph.util.AdsUtil;
import com.MIRIVO.sph.util.ScUtil;
import com.MIRIVO.sph.util.Util;

import java.util.ArrayList;

/**
 * 分类右侧品类Adapter
 *
 */
public class ClassifyRightAdapter extends FatherBaseAdapter {

	private ArrayList<FilterCellBean> labels;

	public ClassifyRightAdapter(ArrayList<FilterCellBean> labels) {
		this.labels = labels;
	}

	@Override
	public int getCount() {
		return labels != null ? labels.size() : 0;
	}

	@Override
	public FilterCellBean getItem(int position) {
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
			holder.iconIv = (ImageView) convertView.findViewById(R.id.classify_right_item_iconTv);
			LinearLayout.LayoutParams iconLp = (LinearLayout.LayoutParams) holder.iconIv.getLayoutParams();
			// 获取图片大小
			iconLp.width = Util.getwidth(root.getContext()) * 100 / 750;
			iconLp.height = iconLp.width;
			holder.iconIv.setLayoutParams(iconLp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FilterCellBean fcBean = getItem(position);
		
		// The picture URL is kept as the view's tag, so a recycled cell showing the same picture
		// is not loaded again.
		if(holder.iconIv.getTag() == null || Util.isEmpty(holder.iconIv.getTag().toString()) || !holder.iconIv.getTag().toString().equals(fcBean.getPicUrl())){  
			imageLoader.displayImage(fcBean.getPicUrl(), holder.iconIv);
			holder.iconIv.setTag(fcBean.getPicUrl());
		}
		holder.labelTv.setText(fcBean.getLabel());
		holder.containerLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cell's value is added as the subCateId filter. A value of 12 ends the link
				// with "filter=subCateId:12". Nothing opens and nothing is logged when go2NextAct
				// returns null.
				Intent intent = AdsUtil.go2NextAct(root.getContext(),"sph://xinShangApp/startApp?target=secondBrandList&isShowFilterBtn=true&refer=category_refer&filter=subCateId:" + fcBean.getValue());
				if(intent != null){
					ScUtil.scTrack("classify_category_click", ScUtil.getValues("category"),ScUtil.getValues(fcBean.getValue()));
					root.getContext().startActivity(intent);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		LinearLayout containerLayout;
		TextView labelTv;
		ImageView iconIv;
	}
}
