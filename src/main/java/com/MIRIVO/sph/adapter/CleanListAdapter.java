/*
 * Lists service goods with a name, price, brief and thumbnail, and adds an item to the cart when
 * its cart button is tapped. The adapter is itself the network listener. onNetResult records
 * whether the add worked, then onNetComplete shows a toast, broadcasts a cart-change action on
 * success and clears the saved result. Logged-out users are sent to the login screen instead.
 */
package com.MIRIVO.sph.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MIRIVO.sph.LoginActivity;
import com.MIRIVO.sph.R;
import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.bean.ServiceListBean;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.util.SToast;
import com.MIRIVO.sph.util.Util;
import com.MIRIVO.sph.util.ViewUtils;

import java.util.List;

public class CleanListAdapter extends FatherBaseAdapter implements OnNetResultListenerV170 {
	
	/**
	 * Request flag that tells this adapter's callbacks that a reply belongs to the add-to-cart
	 * call.
	 */
	private static final int FLAG_ADD_CART = 0x123;
	
	/**
	 * Created on the first cart tap and reused for the later ones.
	 */
	private NetControllerV171 mNetController;
	
	private Context context;
	private List<ServiceListBean.GoodsInfo> list;
	class ViewHolder{
		public ImageView ImageView;
		public TextView ServiceName;
		public TextView ServiceDetail;
		public ImageButton cartBtn;
		public TextView ServicePrice;
		public TextView ServicePrice2;

		}
	public CleanListAdapter(Context context ,List<ServiceListBean.GoodsInfo> list){
		this.context=context;
		this.list=list;
		if(llp == null){
			llp = new LinearLayout.LayoutParams(Util.dip2px(context,
					47), Util.dip2px(context,
					47));
		}
	}

	@Override
	public int getCount() {
		return list==null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list==null? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	@Override
	public View getView(final int position, View convertView,
			ViewGroup root) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.clean_list_item, null);
			holder.ImageView = (ImageView) convertView.findViewById(R.id.clean_item_image);
			holder.ServiceDetail = (TextView) convertView.findViewById(R.id.service_detail);
			holder.ServiceName = (TextView) convertView.findViewById(R.id.service_name);
			holder.ServicePrice = (TextView) convertView.findViewById(R.id.clean_list_item_price);
			holder.ServicePrice2 = (TextView) convertView.findViewById(R.id.clean_list_item_price2);
			holder.cartBtn = (ImageButton) convertView.findViewById(R.id.clean_list_item_cartBtn);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Colour, size and visibility are set again on every bind, so a recycled row never keeps
		// another row's styling.
		holder.ServiceName.setText(list.get(position).getGoodsName());;
		holder.ServicePrice.setText(list.get(position).getSalePrice());
		holder.ServicePrice.setTextColor(context.getResources().getColor(R.color.b));
		holder.ServicePrice.setTextSize(19);
		holder.ServicePrice2.setVisibility(View.VISIBLE);
		holder.ServiceDetail.setText(list.get(position).getGoodsBrief());
		// The thumbnail is loaded only when Util.getTagWithImageView returns true. The URL is then
		// stored under R.id.home_imageview_tag1 for the next comparison.
		if(Util.getTagWithImageView(holder.ImageView, list.get(position).getGoodsThumb())){
			imageLoader.displayImage(list.get(position).getGoodsThumb(), holder.ImageView ,options);
			holder.ImageView.setTag(R.id.home_imageview_tag1, list.get(position).getGoodsThumb());
		}
		
		holder.cartBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The context given to the constructor is cast to Activity here, so this adapter
				// must be built with an Activity when users can be logged out.
				if (!PreferenceUtils.isLogin(context)) {
					context.startActivity(new Intent(context,
							LoginActivity.class));
					((Activity) context).overridePendingTransition(
							R.anim.anim_loading_enter, R.anim.anim_loading_exit);
				} else {
					// A loading dialog is shown before the request, and only onNetComplete
					// dismisses it.
					ViewUtils.showLoadingDialog(context, true);
					if (mNetController == null) mNetController = new NetControllerV171();
					// Sends the goods id of the tapped position and passes this adapter as the
					// listener with FLAG_ADD_CART, so the reply comes back through the two
					// callbacks below.
					mNetController.requestNet(true, "cart/add", mNetController.getStrArr("goodsId"), mNetController.getStrArr(list.get(position).getGoodsId()), CleanListAdapter.this, false, false, FLAG_ADD_CART, null);
				}
				
			}
		});
		return convertView;
	}
	private LinearLayout.LayoutParams llp;

	@Override
	public void onLoadCache(Object obj) {
		
		
	}

	/**
	 * Holds the result of the last add between onNetResult and onNetComplete; the message is kept
	 * only when the add fails.
	 */
	private boolean isSucc;
	private String errMsg;
	@Override
	public void onNetResult(BaseParamBean baseBean, int flag) {
		switch (flag) {
		case FLAG_ADD_CART:
			// A code of 0 counts as success; any other code keeps the server message for the
			// toast.
			if (baseBean.getCode() == 0) {
				isSucc = true;
			} else {
				isSucc = false;
				errMsg = baseBean.getMsg();
			}
			break;
		default:
			break;
		}
	
	}

	@Override
	public void onNetComplete(boolean isNeedSaveCache, int flag) {
		// Runs for every flag, so the dialog opened on a cart tap is closed whatever the request
		// returned.
		ViewUtils.dismissLoadingDialog(context);
		switch (flag) {
		case FLAG_ADD_CART:
			if (isSucc) {
				SToast.showToast("添加购物车成功", context);
				context.sendBroadcast(new Intent("com.MIRIVO.sph.action_add_cart"));
			} else {
				SToast.showToast(errMsg, context);
			}
			break;
		default:
			break;
		}
		// Both fields are cleared after each completion, so a later reply that never reaches
		// onNetResult is shown as a failure with no message.
		isSucc = false;
		errMsg = null;
		
	}

	
}
