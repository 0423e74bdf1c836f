/*
 * Fills a grid of hot-brand cards from AdvBean items, each showing an image and a title. Every
 * card is scaled to the screen width when its view is first inflated. A tap opens whatever
 * AdsUtil.go2NextAct builds from the item's link, and logs the card's 1-based position.
 */
package com.MIRIVO.sph.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MIRIVO.sph.R;
import com.MIRIVO.sph.bean.AdvBean;
import com.MIRIVO.sph.util.AdsUtil;
import com.MIRIVO.sph.util.ScUtil;
import com.MIRIVO.sph.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 品牌列表热门品牌
 *
 */
public class ClassifyBrandHotAdapter extends FatherBaseAdapter {

	private List<AdvBean> data;
	private Context context;
	
	public ClassifyBrandHotAdapter(Context context) {
		this.context = context;
	}

	public ClassifyBrandHotAdapter(List<AdvBean> data, Context context) {
		this.data = data;
		this.context = context;
	}
	
	/**
	 * Swaps the list without calling notifyDataSetChanged, so the view only changes on the next
	 * redraw that the caller starts.
	 */
	public void refresh(List<AdvBean> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public AdvBean getItem(int position) {
		// Returns null for an empty list or an index past the end rather than throwing.
		return !Util.isEmpty(data) && position < data.size() ? data.get(position) : null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup root) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_rec_brand, null);
			holder = new ViewHolder();
			holder.logoIv = (ImageView) convertView.findViewById(R.id.item_rec_brand_logoIv);
			holder.logoNameTv = (TextView) convertView.findViewById(R.id.item_rec_brand_logoTv);
			holder.rootView = (RelativeLayout) convertView.findViewById(R.id.item_rec_brand_rootView);
			
			// The card takes 216/750 of the screen width, with a height in a 216:150 ratio. On a
			// 1080 px screen the width is 1080*216/750 = 311 and the height is 311*150/216 = 215.
			// The image is 24 dp shorter than the card, which leaves room for the title.
			int width = Util.getwidth(context) * 216 / 750;
			int height = width * 150 / 216;// 图片原则108px * 75px
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder.rootView
					.getLayoutParams();
			rlp.width = width;
			rlp.height = height;
			
			RelativeLayout.LayoutParams rlp2 = (RelativeLayout.LayoutParams) holder.logoIv
					.getLayoutParams();
			rlp2.width = width;
			rlp2.height = height - Util.dip2px(context, 24);
			holder.rootView.requestLayout();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AdvBean subData = getItem(position);
		holder.logoNameTv.setText(subData.getTitle());
		// Loads only when Util.getTagWithImageView returns true for this view and URL. The URL is
		// then stored under R.id.home_imageview_tag1 so the next check can compare against it.
		if(Util.getTagWithImageView(holder.logoIv, subData.getPicUrl())){  
			ImageLoader.getInstance().displayImage(subData.getPicUrl(), holder.logoIv);
			holder.logoIv.setTag(R.id.home_imageview_tag1, subData.getPicUrl());
		}
		holder.rootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = AdsUtil.go2NextAct(context, subData.getLinkUrl());
				if(intent != null){
					// Tracking value "2_" plus the 1-based position, so the first card logs "2_1".
					// It is sent only when a target intent exists.
					ScUtil.scTrack("classify_brand_click", ScUtil.getValues("brand"),ScUtil.getValues("2_" + (position + 1)));
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView logoIv;
		TextView logoNameTv;
		RelativeLayout rootView;
	}
}
