/*
 * Backs a list of brands, grouped under their sort letters, where each row can follow or unfollow
 * its brand. getView fills each row from the SubBrandBean at that position. It uses
 * getSectionForPosition and getPositionForSection to show the letter header only on the first row
 * of each letter group. A tap on the follow button goes to handleFocus, which first sends the
 * login screen or a no-network toast when needed. Otherwise it sends the add or cancel request,
 * flips the bean's isFocus value, repaints the same row and broadcasts the new state.
 */
package com.MIRIVO.sph.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.MIRIVO.sph.LoginActivity;
import com.MIRIVO.sph.R;
import com.MIRIVO.sph.bean.SubBrandBean;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.util.CommonUtils;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.util.SToast;
import com.MIRIVO.sph.util.ScUtil;
import com.MIRIVO.sph.util.Util;
import com.baifendian.mobile.BfdAgent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @description 品牌列表Adapter 品类一级品牌二级
 * 
 */
public class ClassifyBrandAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Rows, in display order. A letter header appears once per letter only if rows with the same
	 * sort letter sit next to each other. May be null, and then getCount reports 0.
	 */
	private List<SubBrandBean> data = null;

	public ClassifyBrandAdapter() {

	}

	public ClassifyBrandAdapter(List<SubBrandBean> data) {
		this.data = data;
	}

	/**
	 * Replaces the list reference and redraws at once. The list is used as given, so later edits
	 * by the caller show up on the next redraw.
	 */
	public void updateListView(List<SubBrandBean> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public SubBrandBean getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 适配器中代码部分，包括自定义布局的编写都和普通的ListView一样
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		// Final so that the click listener below acts on this row's bean even after the recycled
		// view is rebound to another position.
		final SubBrandBean mContent = data.get(position);
		if (convertView == null) {
			// 加载布局
			holder = new ViewHolder();
			// Passing the parent with false keeps the layout params from the XML without attaching
			// the row; the ListView attaches it itself.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_all_type_focus, parent , false);
			// 加载它的id
			holder.topView = convertView.findViewById(R.id.item_all_type_focus_topView);
			holder.sortLetterTv = (TextView) convertView.findViewById(R.id.item_all_type_focus_sortletterTv);
			holder.lineView = convertView.findViewById(R.id.item_all_type_focus_line);
			holder.brandIconIv = (ImageView) convertView.findViewById(R.id.item_all_type_focus_iconIv);
			holder.brandNameTv = (TextView)  convertView.findViewById(R.id.item_all_type_focus_brandNameTv);
			holder.focusBtn = (LinearLayout)  convertView.findViewById(R.id.item_all_type_focus_focusBtn);
			holder.focusIconIv = (ImageView)  convertView.findViewById(R.id.item_all_type_focus_focusIconIv);
			holder.focusStateTv = (TextView)  convertView.findViewById(R.id.item_all_type_focus_focusStateTv);
			// 设置其标记
			convertView.setTag(holder);
		} else {
			// 取出其标记
			holder = (ViewHolder) convertView.getTag();
		}
		// Reset on every bind because rows are recycled and nothing here ever shows this view.
		holder.topView.setVisibility(View.GONE);
		// 得到ABCD
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.sortLetterTv.setVisibility(View.VISIBLE);
			holder.sortLetterTv.setText(mContent.getSortLetter());
		} else {
			holder.sortLetterTv.setVisibility(View.GONE);
		}
		// 品牌名称
		holder.brandNameTv.setText(data.get(position).getName() + " " + data.get(position).getChName());
		// 品牌图标
		if(holder.brandIconIv.getTag() == null || Util.isEmpty(holder.brandIconIv.getTag().toString()) || !holder.brandIconIv.getTag().toString().equals(mContent.getLogo())){  
			ImageLoader.getInstance().displayImage(mContent.getLogo(), holder.brandIconIv);
			holder.brandIconIv.setTag(mContent.getLogo());
		}
		// 关注图标
		if(CommonUtils.isFocus(mContent.getIsFocus())){
			holder.focusIconIv.setImageResource(R.drawable.cancel_focus_icon);
			holder.focusStateTv.setText("已关注");
			holder.focusStateTv.setTextColor(Color.parseColor("#ffffff"));
			holder.focusBtn.setBackgroundResource(R.drawable.red_round);
		} else {
			holder.focusIconIv.setImageResource(R.drawable.add_focus_icon);
			holder.focusStateTv.setText("关注");
			holder.focusStateTv.setTextColor(Color.parseColor("#fc655e"));
			holder.focusBtn.setBackgroundResource(R.drawable.red_line_round);
		}
		// Captures the holder that belongs to this bind, so the click repaints the row the user
		// tapped.
		final ViewHolder clickHolder = holder;
		holder.focusBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handleFocus(clickHolder , parent.getContext() , mContent);
			}
		});
		return convertView;
	}
	
	/**
	 * 点击关注
	 * @param holder
	 * @param context
	 * @param bean
	 */
	private void handleFocus(ViewHolder holder , Context context , SubBrandBean bean){//点击加关注
		// Logged-out users are sent to login and nothing else changes. The context comes from the
		// list's parent and is cast to Activity for the transition, so the list must live in an
		// Activity.
		if (!PreferenceUtils.isLogin(context)) {
			context.startActivity(new Intent(context,
					LoginActivity.class));
			((Activity) context).overridePendingTransition(
					R.anim.anim_loading_enter, R.anim.anim_loading_exit);
		} else {
			if(CommonUtils.isNetWorkConnected(context)){
				NetControllerV171 nc = new NetControllerV171();
				String[] keys = nc.getStrArr("brandId");
				String[] values = nc.getStrArr(bean.getBrandId());
				// The endpoint is chosen by CommonUtils.isLike on the current state: cancel when
				// it is true, add otherwise. No listener is passed, so the result of the request
				// never reaches this adapter.
				nc.requestNet(true, CommonUtils.isLike(bean.getIsFocus()) ? "brand/cancelAttention" : "brand/addAttention", keys, values, null, false, false, 0, null);
				// The bean is changed right after the request call without waiting for a reply.
				// The value "1" becomes "0" and anything else becomes "1", so later binds of this
				// row show the new state.
				bean.setIsFocus(CommonUtils.isFocus(bean.getIsFocus()) ? "0" : "1");
				if(CommonUtils.isFocus(bean.getIsFocus())){
					holder.focusBtn.setBackgroundResource(R.drawable.red_round);
					holder.focusIconIv.setImageResource(R.drawable.cancel_focus_icon);
					holder.focusStateTv.setText("已关注");
					holder.focusStateTv.setTextColor(Color.parseColor("#ffffff"));
					//百分点
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("brd", bean.getName());
					params.put("uid", Util.getBfdUid(context));
					BfdAgent.onEvent(context, "MAttention", params);
					// Tracking code "3_1" marks a follow; the else branch sends "3_2" for an
					// unfollow.
					ScUtil.scTrack("classify_brand_click", ScUtil.getValues("brand"),ScUtil.getValues("3_1"));
				} else {
					holder.focusBtn.setBackgroundResource(R.drawable.red_line_round);
					holder.focusIconIv.setImageResource(R.drawable.add_focus_icon);
					holder.focusStateTv.setText("关注");
					holder.focusStateTv.setTextColor(Color.parseColor("#fc655e"));
					ScUtil.scTrack("classify_brand_click", ScUtil.getValues("brand"),ScUtil.getValues("3_2"));
				}
				// Broadcasts the brand id and its new isFocus value, so receivers of this action
				// can update their own copy of the state.
				Intent focusIntent = new Intent("com.MIRIVO.sph.action_focus");
				focusIntent.putExtra("key_brand_id", bean.getBrandId());
				focusIntent.putExtra("key_focus_state", bean.getIsFocus());
				context.sendBroadcast(focusIntent);
			} else {
				SToast.showToast(R.string.no_wlan_text, context);
			}
		}
	}

	static final class ViewHolder {
		View topView;
		TextView sortLetterTv;
		View lineView;
		ImageView brandIconIv;
		TextView brandNameTv;
		LinearLayout focusBtn;
		ImageView focusIconIv;
		TextView focusStateTv;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the char code of the first character of the row's sort letter, as it is, with no
		// case change. For "A" the result is 65.
		return data.get(position).getSortLetter().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan over all rows that returns the first match after upper-casing each sort
		// letter. It returns -1 when no row starts with that letter.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = data.get(i).getSortLetter();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}
	@Override
	public Object[] getSections() {
		return null;
	}
}
