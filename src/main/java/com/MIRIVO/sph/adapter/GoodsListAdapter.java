/*
 * Shows a product list as two-column rows in an Android ListView, or a single error row when the
 * last load failed. Callers feed it through refresh(list), refresh(error…), loadMore and
 * RefreshByPosition; each one changes the shared dataList or the isSucc/error fields and then
 * calls notifyDataSetChanged. getView then builds or recycles a row, binds item 2*position on the
 * left and 2*position+1 on the right, and attaches click listeners. The listeners open a detail
 * screen, or call handleFavor, which toggles a like on the server, updates the heart icon and
 * broadcasts the new like state.
 */
package com.MIRIVO.sph.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MIRIVO.sph.GoodsInfoAct;
import com.MIRIVO.sph.LoginActivity;
import com.MIRIVO.sph.R;
import com.MIRIVO.sph.WareDetailActivity;
import com.MIRIVO.sph.bean.GoodsInfoBean;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.util.CommonUtils;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.util.SToast;
import com.MIRIVO.sph.util.Util;
import com.MIRIVO.sph.util.ViewUtils;

import java.util.List;

public class GoodsListAdapter extends FatherBaseAdapter {

	private Context context ;
	
	/**
	 * Backing list, held by reference and not copied: loadMore and RefreshByPosition change it in
	 * place, so the caller's list changes too.
	 */
	private List<GoodsInfoBean> dataList ;	
	
	/**
	 * Chooses between the goods layout and the error layout. It starts as false, so a new adapter
	 * shows one error row (errMsg null, icon hidden) until a refresh call sets it.
	 */
	private boolean isSucc ;
	
	private String errMsg ; // 错误时显示的文字
	private int errIvRes ; // 错误时显示的图标
	
	/**
	 * Passed unchanged as the "key_refer" extra when a goods item opens GoodsInfoAct.
	 */
	private String refer ;
	
	/**
	 * Height in pixels forced on the error row; 0 keeps the height from the item_err layout.
	 */
	private int height ;
	
	/**
	 * Takes the list reference as given. isSucc keeps its default of false until refresh is
	 * called.
	 */
	public GoodsListAdapter (Context context , List<GoodsInfoBean> dataList , String refer) {
		this.context = context ;
		this.dataList = dataList ;
		this.refer = refer ;
	}
	
	/**
	 * Replaces the whole list and switches to the goods layout. A null list gives a count of 0,
	 * not the error row.
	 */
	public void refresh (List<GoodsInfoBean> dataList) {
		this.dataList = dataList ;
		isSucc = true ;
		notifyDataSetChanged();
	}
	
	/**
	 * Sets the error state. With isSucc false, getCount returns 1, so the list shows exactly one
	 * item_err row using errMsg, resId (0 hides the icon) and height.
	 */
	public void refresh (boolean isSucc , String errMsg , int resId , int height) {
		this.isSucc = isSucc ;
		this.errMsg = errMsg ;
		this.errIvRes = resId ;
		this.height = height ;
		notifyDataSetChanged();
	}
	
	/**
	 * Appends a page of items, or adopts the given list if none is held yet. It does not touch
	 * isSucc, so after an error state the appended items stay hidden until isSucc becomes true.
	 */
	public void loadMore (List<GoodsInfoBean> dataList) {
		if (this.dataList == null) {
			this.dataList = dataList ;
		} else {
			this.dataList.addAll(dataList) ;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * localPosition is an index into dataList (an item), not a ListView row. An index at or past
	 * the list size is ignored without a redraw.
	 */
	public void RefreshByPosition(int localPosition , GoodsInfoBean dataBean) {
		if (dataList.size() > localPosition) {
			dataList.remove(localPosition) ;
			dataList.add(localPosition, dataBean) ;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Counts rows, not items: each row holds two items, so the count is the item count divided by
	 * two, rounded up.
	 */
	@Override
	public int getCount() {
		if (!isSucc) {
			return 1 ;
		} else {
			if (dataList == null) {
				return 0 ;
			} else {
				// Example: 5 items gives 5 % 2 = 1, so 5 / 2 + 1 = 3 rows. Row 2 holds item 4 on
				// the left and no right item. 4 items gives exactly 2 rows.
				return dataList.size() % 2 == 0 ? dataList.size() / 2 : dataList.size() / 2 + 1 ;
			}
		}
	}
	
	@Override
	public GoodsInfoBean getItem(int position) {
		return dataList.get(position);
	}

	/**
	 * There are two row layouts (goods pair and error), so the ListView keeps a separate recycle
	 * pool for each.
	 */
	@Override
	public int getViewTypeCount() {
		return 2 ;
	}
	
	/**
	 * Every row shares one type, picked by the current isSucc. A recycled convertView therefore
	 * always has the layout the branch below expects, which makes the getTag cast to a matching
	 * holder hold.
	 */
	@Override
	public int getItemViewType(int position) {
		return isSucc ? 1 : 0 ;
	}
	
	/**
	 * On first use a row's layout is inflated and its views are cached in a ViewHolder kept as the
	 * view's tag; later calls reuse it. Every visible field is then set again each time, because a
	 * recycled row still shows the last item bound to it.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup root) {
		ViewHolder holder ;
		if (null == convertView) {
			holder = new ViewHolder() ;
			
			if (isSucc) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_secondhand_child, root , false) ;
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_err, root , false) ;
				// Inflating with the ListView as root and attachToRoot false gives the view layout
				// params made by that root, which is why the cast to AbsListView.LayoutParams
				// works here.
				if (height != 0) {
					AbsListView.LayoutParams alp = (AbsListView.LayoutParams) convertView.getLayoutParams();
					alp.height = height ;
				}
			}
			
			if(isSucc) {
				holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.item_second_child_leftLayout);
				holder.leftImg = (ImageView) convertView.findViewById(R.id.item_second_child_leftImg) ;
				holder.leftCusLayout = (LinearLayout)convertView.findViewById(R.id.item_second_child_leftCusLayout) ;
				holder.leftSoldStateTv = (TextView) convertView.findViewById(R.id.item_second_child_leftSoldStateIv) ;
				holder.leftQualityTv = (TextView) convertView.findViewById(R.id.item_second_child_leftQualityTv) ;
				holder.leftTimeTv = (TextView) convertView.findViewById(R.id.item_second_child_leftTimeTv) ;
				holder.leftGoodsNameTv = (TextView) convertView.findViewById(R.id.item_second_child_leftGoodNameTv) ;
				holder.leftSalesPriceTv = (TextView)convertView.findViewById(R.id.item_second_child_leftSalesPriceTv) ;
				holder.leftLikeBtn = (ImageButton) convertView.findViewById(R.id.item_second_child_leftLikeIv) ;
				holder.leftGiveTv = (TextView) convertView.findViewById(R.id.item_second_child_leftGiveTv) ;
				holder.leftSymbolTv = (TextView)convertView.findViewById(R.id.item_second_child_leftSymbol) ;
				holder.leftActivityFlagTv = (TextView) convertView.findViewById(R.id.item_second_child_leftActivityFlagTv) ;
				holder.leftBuySalesPriceTv = (TextView)convertView.findViewById(R.id.item_second_child_leftBuyPriceTv) ;
				holder.leftDisCountTv = (TextView)convertView.findViewById(R.id.item_second_child_leftDisCountTv) ;
				holder.leftLabelIv = (ImageView) convertView.findViewById(R.id.item_second_child_leftTagIv) ;
				
				holder.rightLayout = (LinearLayout)convertView.findViewById(R.id.item_second_child_rightLayout);
				holder.rightImg = (ImageView) convertView.findViewById(R.id.item_second_child_rightImg) ;			
				holder.rightCusLayout = (LinearLayout)convertView.findViewById(R.id.item_second_child_rightCusLayout) ;
				holder.rightSoldStateTv = (TextView) convertView.findViewById(R.id.item_second_child_rightSoldStateIv) ;
				holder.rightQualityTv = (TextView) convertView.findViewById(R.id.item_second_child_rightQualityTv) ;
				holder.rightTimeTv = (TextView) convertView.findViewById(R.id.item_second_child_rightTimeTv) ;
				holder.rightGoodsNameTv = (TextView) convertView.findViewById(R.id.item_second_child_rightGoodNameTv) ;
				holder.rightSalesPriceTv = (TextView)convertView.findViewById(R.id.item_second_child_rightSalesPriceTv) ;
				holder.rightLikeBtn = (ImageButton) convertView.findViewById(R.id.item_second_child_rightLikeIv) ;
				holder.rightGiveTv = (TextView) convertView.findViewById(R.id.item_second_child_rightGiveTv) ;
				holder.rightSymbolTv = (TextView)convertView.findViewById(R.id.item_second_child_rightSymbol) ;
				holder.rightActivityFlagTv = (TextView) convertView.findViewById(R.id.item_second_child_rightActivityFlagTv) ;
				holder.rightBuySalesPriceTv = (TextView)convertView.findViewById(R.id.item_second_child_rightBuyPriceTv) ;
				holder.rightDisCountTv = (TextView) convertView.findViewById(R.id.item_second_child_rightDisCountTv) ;
				holder.rightLabelIv = (ImageView) convertView.findViewById(R.id.item_second_child_rightTagIv) ;	
				
				// setFlags replaces all paint flags with strike-through plus anti-aliasing. It is
				// done once per inflated row because the holder keeps these views.
				holder.leftBuySalesPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				holder.rightBuySalesPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				
				// Both cells become squares, half of the screen width minus 22 dip. Example: if
				// getwidth returns 1080 and dip2px returns 66, each side is (1080 - 66) / 2 = 507
				// px. The same params object is given to both images.
				FrameLayout.LayoutParams imgLp = (FrameLayout.LayoutParams) holder.rightImg.getLayoutParams() ;
				imgLp.width = (Util.getwidth(context) - Util.dip2px(context, 22)) / 2;
				imgLp.height = imgLp.width ;
				
				holder.rightImg.setLayoutParams(imgLp);
				holder.leftImg.setLayoutParams(imgLp);
				holder.rightImg.setPadding(1, 1, 1, 1);
				holder.leftImg.setPadding(1, 1, 1, 1);
			} else {
				holder.errIv = (ImageView) convertView.findViewById(R.id.item_err_img) ;
				holder.errTv = (TextView) convertView.findViewById(R.id.item_err_text) ;
				// The error row's button is always hidden in this list.
				convertView.findViewById(R.id.item_err_btn).setVisibility(View.GONE);
			}
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag() ;
		}
		
		
		// In the error state the goods fields are never bound; the row only shows errMsg and, when
		// errIvRes is not 0, the icon.
		if (!isSucc) {
			if (errIvRes != 0) {
				holder.errIv.setVisibility(View.VISIBLE);
				holder.errIv.setImageResource(errIvRes);
			} else {
				holder.errIv.setVisibility(View.GONE);
			}
			holder.errTv.setText(errMsg);
			return convertView ;
		}
		
		// Row n's left item is always index 2n, which exists for every row that getCount reports.
		final GoodsInfoBean leftBean = dataList.get(position * 2) ;
		
		// The tag remembers which thumbnail URL the image view last loaded. A recycled row showing
		// the same URL skips a reload, and a different URL replaces the tag before the new load
		// starts.
		if (null == holder.leftImg.getTag() || !((String)holder.leftImg.getTag()).equals(leftBean.getGoodsThumb())) {
			holder.leftImg.setTag(leftBean.getGoodsThumb());
			imageLoader.displayImage(leftBean.getGoodsThumb(), holder.leftImg);
		}
		// The listener is set again on every bind so it refers to the current leftBean, not the
		// item this recycled row held before.
		holder.leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent ;
				// A bizType above 200 opens WareDetailActivity with only the product id. Any other
				// value opens GoodsInfoAct with the refer string as well.
				if (leftBean.getBizType() > 200) {
					intent = new Intent(context, WareDetailActivity.class);
					intent.putExtra("key_product_id", leftBean.getGoodsId()) ;
				} else {
					intent = new Intent(context , GoodsInfoAct.class) ;
					intent.putExtra("key_refer", refer) ;
					intent.putExtra("key_product_id", leftBean.getGoodsId()) ;
				}
				context.startActivity(intent);
			}
		});
		// The tag icon strip is rebuilt only when the row now shows a different goods id.
		// Otherwise its child image views are kept as they are.
		if (null == holder.leftCusLayout.getTag() || !((String)holder.leftCusLayout.getTag()).equals(leftBean.getGoodsId())) {
			holder.leftCusLayout.removeAllViews();
			holder.leftCusLayout.setTag(leftBean.getGoodsId());
			// INVISIBLE by default keeps the strip's space. It becomes VISIBLE only if corner tags
			// or customer tags exist; both kinds are appended in that order as 33 dip square
			// icons.
			holder.leftCusLayout.setVisibility(View.INVISIBLE);
			if (!Util.isEmpty(leftBean.getCornerTags())){
				holder.leftCusLayout.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams cusLp = new LinearLayout.LayoutParams(Util.dip2px(context, 33), Util.dip2px(context, 33)) ;
				for(String url : leftBean.getCornerTags()){
					ImageView leftcusImg = new ImageView(context);
					leftcusImg.setLayoutParams(cusLp);
					leftcusImg.setBackground(null);
					leftcusImg.setPadding(0, 0, Util.dip2px(context, 3), 0);
					imageLoader.displayImage(url,leftcusImg);
					holder.leftCusLayout.addView(leftcusImg);
				}
			}	
			if (!Util.isEmpty(leftBean.getCustomerTags())){
				holder.leftCusLayout.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams cusLp = new LinearLayout.LayoutParams(Util.dip2px(context, 33), Util.dip2px(context, 33)) ;
				for(String url : leftBean.getCustomerTags()){
					ImageView leftcusImg = new ImageView(context);
					leftcusImg.setLayoutParams(cusLp);
					leftcusImg.setBackground(null);
					leftcusImg.setPadding(0, 0, Util.dip2px(context, 3), 0);
					imageLoader.displayImage(url,leftcusImg);
					holder.leftCusLayout.addView(leftcusImg);
				}
			}
		}

		// Usage state, brush description and brand name are set without checks on every bind.
		holder.leftQualityTv.setText(leftBean.getUsageStateName());
		holder.leftTimeTv.setText(leftBean.getBrushDesc());
		holder.leftGoodsNameTv.setText(leftBean.getBrandName()) ;
		
		// Goods state 100 shows "售罄" (sold out) both as the price text and on the overlay, and
		// hides the currency symbol, activity flag, purchase price and discount.
		if (leftBean.getGoodsState() == 100) {
			holder.leftSymbolTv.setVisibility(View.GONE);
			holder.leftActivityFlagTv.setVisibility(View.GONE);
			holder.leftBuySalesPriceTv.setVisibility(View.GONE);
			holder.leftDisCountTv.setVisibility(View.GONE);
			holder.leftSalesPriceTv.setText("售罄");
			
			holder.leftSoldStateTv.setVisibility(View.VISIBLE);
			holder.leftSoldStateTv.setText("售罄");
		} else if (leftBean.getGoodsState() == 8 ) {
			holder.leftSoldStateTv.setVisibility(View.VISIBLE);
			holder.leftSoldStateTv.setText("已下架");
			holder.leftSymbolTv.setVisibility(View.VISIBLE);
			holder.leftActivityFlagTv.setVisibility(View.GONE);
			holder.leftDisCountTv.setVisibility(View.VISIBLE);
			holder.leftSalesPriceTv.setText(leftBean.getSalePrice());
			if (!Util.isEmpty(leftBean.getPurchasePrice())) {
				holder.leftBuySalesPriceTv.setVisibility(View.VISIBLE);
				holder.leftBuySalesPriceTv.setText("¥" + leftBean.getPurchasePrice());
			} else {
				holder.leftBuySalesPriceTv.setVisibility(View.INVISIBLE);
			}
			holder.leftDisCountTv.setText(leftBean.getDiscount());
		} else if (leftBean.getGoodsState() == 2) {
			holder.leftSymbolTv.setVisibility(View.GONE);
			holder.leftActivityFlagTv.setVisibility(View.GONE);
			holder.leftBuySalesPriceTv.setVisibility(View.GONE);
			holder.leftDisCountTv.setVisibility(View.GONE);
			holder.leftSalesPriceTv.setText("锁定中");
			
			holder.leftSoldStateTv.setVisibility(View.VISIBLE);
			holder.leftSoldStateTv.setText("锁定中");
		}
		else {
			holder.leftSymbolTv.setVisibility(View.VISIBLE);
			holder.leftDisCountTv.setVisibility(View.VISIBLE);
			holder.leftSalesPriceTv.setText(leftBean.getSalePrice());
			if (!Util.isEmpty(leftBean.getPurchasePrice())) {
				holder.leftBuySalesPriceTv.setVisibility(View.VISIBLE);
				holder.leftBuySalesPriceTv.setText("¥" + leftBean.getPurchasePrice());
			} else {
				holder.leftBuySalesPriceTv.setVisibility(View.INVISIBLE);
			}
			holder.leftDisCountTv.setText(leftBean.getDiscount());
			
			holder.leftSoldStateTv.setVisibility(View.INVISIBLE);
			
			// Activity types 1001, 20 and 1000, or any non-empty activity name, switch the symbol
			// and price to R.color.b and show the activity name in place of the discount. A
			// matching type with an empty name shows the flag with empty text.
			if (leftBean.getActivityType() == 1001 
					|| leftBean.getActivityType() == 20 
					|| leftBean.getActivityType() == 1000
					|| !Util.isEmpty(leftBean.getActivityTypeName())) {
				holder.leftSymbolTv.setTextColor(context.getResources().getColor(R.color.b));
				holder.leftSalesPriceTv.setTextColor(context.getResources().getColor(R.color.b));
				holder.leftActivityFlagTv.setText(leftBean.getActivityTypeName());
				holder.leftActivityFlagTv.setVisibility(View.VISIBLE);
				holder.leftDisCountTv.setVisibility(View.GONE);
			} else {
				holder.leftSymbolTv.setTextColor(context.getResources().getColor(R.color.black));
				holder.leftSalesPriceTv.setTextColor(context.getResources().getColor(R.color.black));
				holder.leftActivityFlagTv.setVisibility(View.GONE);
			}
		}		
		// The heart icon follows CommonUtils.isLike on the bean's favor string, the same test
		// handleFavor uses when it flips the value.
		if (CommonUtils.isLike(leftBean.getFavor())) {
			holder.leftLikeBtn.setImageResource(R.drawable.list_icon_like_h);
		} else {
			holder.leftLikeBtn.setImageResource(R.drawable.list_icon_like_n);
		}
		
		// The holder and leftBean captured here belong to the current bind, so handleFavor updates
		// this row's left heart.
		holder.leftLikeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleFavor(holder , context, leftBean, true);
			}
		});

		// The gift marker shows only for gift types 1 and 2.
		if (leftBean.getGiftType() == 1 || leftBean.getGiftType() == 2) {
			holder.leftGiveTv.setVisibility(View.VISIBLE);
		} else {
			holder.leftGiveTv.setVisibility(View.GONE);
		}
		
		// The label is hidden first so a recycled row does not keep the previous item's label.
		// bizType 10 or 20 wins over merchant authorisation, and both bizTypes use the gloves
		// picture.
		holder.leftLabelIv.setVisibility(View.GONE);
		if (leftBean.getBizType() == 10) {
			holder.leftLabelIv.setImageResource(R.drawable.pic_label_gloves);
			holder.leftLabelIv.setVisibility(View.VISIBLE);
		} else if (leftBean.getBizType() == 20) {
			holder.leftLabelIv.setImageResource(R.drawable.pic_label_gloves);
			holder.leftLabelIv.setVisibility(View.VISIBLE);
		}else if(leftBean.getIsMerchantAuth() == 1){
			holder.leftLabelIv.setImageResource(R.drawable.pic_label_merchant);
			holder.leftLabelIv.setVisibility(View.VISIBLE);
		}
		
		// The right cell exists only when index 2n+1 is in range. For an odd item count the last
		// row takes the else branch below.
		if (dataList.size() > position * 2 + 1) {
			holder.rightLayout.setVisibility(View.VISIBLE);
			final GoodsInfoBean rightBean = dataList.get(position * 2 + 1) ;
			holder.rightLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent ;
					if (rightBean.getBizType() > 200) {
						intent = new Intent(context, WareDetailActivity.class);
						intent.putExtra("key_product_id", rightBean.getGoodsId()) ;
					} else {
						intent = new Intent(context , GoodsInfoAct.class) ;
						intent.putExtra("key_refer", refer) ;
						intent.putExtra("key_product_id", rightBean.getGoodsId()) ;
					}
					context.startActivity(intent);
				}
			});
			// Same thumbnail-URL tag check as the left image, so recycled rows only reload when
			// the URL changes.
			if (null == holder.rightImg.getTag() || !((String)holder.rightImg.getTag()).equals(rightBean.getGoodsThumb())) {
				holder.rightImg.setTag(rightBean.getGoodsThumb());
				imageLoader.displayImage(rightBean.getGoodsThumb(), holder.rightImg);
			}
			// Rebuilds the right tag strip only when the goods id differs from the one stored in
			// its tag, as on the left side.
			if (null == holder.rightCusLayout.getTag() || !((String)holder.rightCusLayout.getTag()).equals(rightBean.getGoodsId())) {
				holder.rightCusLayout.removeAllViews();
				holder.rightCusLayout.setTag(rightBean.getGoodsId());
				holder.rightCusLayout.setVisibility(View.INVISIBLE);	
				if (!Util.isEmpty(rightBean.getCornerTags())){
					holder.rightCusLayout.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams cusLp = new LinearLayout.LayoutParams(Util.dip2px(context, 33), Util.dip2px(context, 33)) ;
					for(String url : rightBean.getCornerTags()){
						ImageView rightcusImg = new ImageView(context);
						rightcusImg.setLayoutParams(cusLp);
						rightcusImg.setBackground(null);
						rightcusImg.setPadding(0, 0, Util.dip2px(context, 3), 0);
						imageLoader.displayImage(url,rightcusImg);
						holder.rightCusLayout.addView(rightcusImg);
					}
				}	
				if (!Util.isEmpty(rightBean.getCustomerTags())){
					holder.rightCusLayout.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams cusLp = new LinearLayout.LayoutParams(Util.dip2px(context, 33), Util.dip2px(context, 33)) ;
					for(String url : rightBean.getCustomerTags()){
						ImageView rightcusImg = new ImageView(context);
						rightcusImg.setLayoutParams(cusLp);
						rightcusImg.setBackground(null);
						rightcusImg.setPadding(0, 0, Util.dip2px(context, 3), 0);
						imageLoader.displayImage(url,rightcusImg);
						holder.rightCusLayout.addView(rightcusImg);
					}
				}
			}
			holder.rightQualityTv.setText(rightBean.getUsageStateName());
			holder.rightTimeTv.setText(rightBean.getBrushDesc());
			holder.rightGoodsNameTv.setText(rightBean.getBrandName()) ;
		// The right side uses the same state branches as the left: 100 sold out, 8 taken off the
		// shelf, 2 locked, anything else normal.
		if (rightBean.getGoodsState() == 100) {
			holder.rightSymbolTv.setVisibility(View.GONE);
			holder.rightActivityFlagTv.setVisibility(View.GONE);
			holder.rightBuySalesPriceTv.setVisibility(View.GONE);
			holder.rightDisCountTv.setVisibility(View.GONE);
			holder.rightSalesPriceTv.setText("售罄");
			
			holder.rightSoldStateTv.setVisibility(View.VISIBLE);
			holder.rightSoldStateTv.setText("售罄");
		} else if (rightBean.getGoodsState() == 8 ) {
			holder.rightSoldStateTv.setVisibility(View.VISIBLE);
			holder.rightSoldStateTv.setText("已下架");
			holder.rightSymbolTv.setVisibility(View.VISIBLE);
			holder.rightActivityFlagTv.setVisibility(View.GONE);
			holder.rightDisCountTv.setVisibility(View.VISIBLE);
			holder.rightSalesPriceTv.setText(rightBean.getSalePrice());
			if (!Util.isEmpty(rightBean.getPurchasePrice())) {
				holder.rightBuySalesPriceTv.setVisibility(View.VISIBLE);
				holder.rightBuySalesPriceTv.setText("¥" + rightBean.getPurchasePrice());
			} else {
				holder.rightBuySalesPriceTv.setVisibility(View.INVISIBLE);
			}
			holder.rightDisCountTv.setText(rightBean.getDiscount());
		} else if (rightBean.getGoodsState() == 2) {
			holder.rightSymbolTv.setVisibility(View.GONE);
			holder.rightActivityFlagTv.setVisibility(View.GONE);
			holder.rightBuySalesPriceTv.setVisibility(View.GONE);
			holder.rightDisCountTv.setVisibility(View.GONE);
			holder.rightSalesPriceTv.setText("锁定中");
			
			holder.rightSoldStateTv.setVisibility(View.VISIBLE);
			holder.rightSoldStateTv.setText("锁定中");
		}
			
		else {
			holder.rightSymbolTv.setVisibility(View.VISIBLE);
			holder.rightDisCountTv.setVisibility(View.VISIBLE);
			holder.rightSalesPriceTv.setText(rightBean.getSalePrice());
			if (!Util.isEmpty(rightBean.getPurchasePrice())) {
				holder.rightBuySalesPriceTv.setVisibility(View.VISIBLE);
				holder.rightBuySalesPriceTv.setText("¥" + rightBean.getPurchasePrice());
			} else {
				holder.rightBuySalesPriceTv.setVisibility(View.INVISIBLE);
			}
			holder.rightDisCountTv.setText(rightBean.getDiscount());
			
			
			holder.rightSoldStateTv.setVisibility(View.INVISIBLE);
			// Same activity test as the left side. Only the normal-state branch sets the price
			// colours.
			if (rightBean.getActivityType() == 1001 
					|| rightBean.getActivityType() == 20 
					|| rightBean.getActivityType() == 1000
					|| !Util.isEmpty(rightBean.getActivityTypeName())) {
				holder.rightSymbolTv.setTextColor(context.getResources().getColor(R.color.b));
				holder.rightSalesPriceTv.setTextColor(context.getResources().getColor(R.color.b));
				holder.rightActivityFlagTv.setText(rightBean.getActivityTypeName());
				holder.rightActivityFlagTv.setVisibility(View.VISIBLE);
				holder.rightDisCountTv.setVisibility(View.GONE);
			} else {
				holder.rightSymbolTv.setTextColor(context.getResources().getColor(R.color.black));
				holder.rightSalesPriceTv.setTextColor(context.getResources().getColor(R.color.black));
				holder.rightActivityFlagTv.setVisibility(View.GONE);
			}
		}		

		if (CommonUtils.isLike(rightBean.getFavor())) {
			holder.rightLikeBtn.setImageResource(R.drawable.list_icon_like_h);
		} else {
			holder.rightLikeBtn.setImageResource(R.drawable.list_icon_like_n);
		}
		// isLeft false makes handleFavor change rightLikeBtn instead of the left heart.
		holder.rightLikeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleFavor(holder , context, rightBean, false);
			}
		});

		if (rightBean.getGiftType() == 1 || rightBean.getGiftType() == 2) {
			holder.rightGiveTv.setVisibility(View.VISIBLE);
		} else {
			holder.rightGiveTv.setVisibility(View.GONE);
		}
		
		// Reset before choosing, so a recycled right cell never keeps an old label.
		holder.rightLabelIv.setVisibility(View.GONE);
		if (rightBean.getBizType() == 10) {
			holder.rightLabelIv.setImageResource(R.drawable.pic_label_gloves);
			holder.rightLabelIv.setVisibility(View.VISIBLE);
		} else if (rightBean.getBizType() == 20) {
			holder.rightLabelIv.setImageResource(R.drawable.pic_label_gloves);
			holder.rightLabelIv.setVisibility(View.VISIBLE);
		}else if(rightBean.getIsMerchantAuth()==1){
			holder.rightLabelIv.setImageResource(R.drawable.pic_label_merchant);
			holder.rightLabelIv.setVisibility(View.VISIBLE);
		}
		} else {
			// INVISIBLE rather than GONE keeps the empty right cell's space in the row layout.
			holder.rightLayout.setVisibility(View.INVISIBLE);
		}
		
		return convertView ;
	}
	
	/**
	 * Caches the views of one inflated row. The pair fields are filled only for the goods layout
	 * and errIv/errTv only for the error layout, which matches the view type rule above.
	 */
	class ViewHolder{
		LinearLayout leftLayout ;
		ImageView leftImg ; 
		LinearLayout leftCusLayout ;
		TextView leftSoldStateTv ;  
		TextView leftQualityTv ; 
		TextView leftTimeTv ; 
		TextView leftGoodsNameTv ; 
		TextView leftSalesPriceTv;
		ImageButton leftLikeBtn ; 
		TextView leftGiveTv ; 
		TextView leftSymbolTv ; 
		TextView leftActivityFlagTv ;
		TextView leftBuySalesPriceTv ;
		TextView leftDisCountTv ;
		ImageView leftLabelIv ;
		
		LinearLayout rightLayout ;
		ImageView rightImg ; 
		LinearLayout rightCusLayout ;
		TextView rightSoldStateTv ;  
		TextView rightQualityTv ; 
		TextView rightTimeTv ; 
		TextView rightGoodsNameTv ; 
		TextView rightSalesPriceTv;
		ImageButton rightLikeBtn ; 
		TextView rightGiveTv ; 
		TextView rightSymbolTv ; 
		TextView rightActivityFlagTv ;
		TextView rightBuySalesPriceTv ;
		TextView rightDisCountTv ;
		ImageView rightLabelIv ;
		
		ImageView errIv ;
		TextView errTv ;
	}
	
	/**
	 * Toggles the like on one item; bean is the object held in dataList, so the new favor value
	 * stays after later rebinds.
	 */
	private void handleFavor(ViewHolder holder , Context context , GoodsInfoBean bean , boolean isLeft) {
		// A user who is not logged in is sent to LoginActivity, and nothing about the like
		// changes. The transition call casts context to Activity.
		if (!PreferenceUtils.isLogin(context)) {
			context.startActivity(new Intent(context, LoginActivity.class));
			((Activity)context).overridePendingTransition(R.anim.anim_loading_enter, R.anim.anim_loading_exit);
		} else {
			if (CommonUtils.isNetWorkConnected(context)) {
				NetControllerV171 nc = new NetControllerV171();
				String[] keys = nc.getStrArr("goodsId");
				String[] values = nc.getStrArr(bean.getGoodsId());
				// Picks the endpoint from the state before the toggle: cancelLike if the item is
				// currently liked, addLike otherwise. goodsId is the only parameter.
				nc.requestNet(true, CommonUtils.isLike(bean.getFavor()) ? "user/goods/cancelLike" : "user/goods/addLike",
						keys, values, null, false, false,0, null);
				
				// The favor flag is flipped to "1" or "0" right after the request call, based on
				// the old state, not on a server reply read here.
				bean.setFavor(CommonUtils.isLike(bean.getFavor()) ? "0" : "1");
				// Only the heart on the side given by isLeft is redrawn. The heartbeat animation
				// plays only when the item has just become liked.
				if (isLeft) {
					holder.leftLikeBtn.setImageResource(CommonUtils.isLike(bean.getFavor()) ? R.drawable.list_icon_like_h : R.drawable.list_icon_like_n);
					if (CommonUtils.isLike(bean.getFavor())) {
						ViewUtils.playHeartbeatAnimation(holder.leftLikeBtn);
					}
				} else {
					holder.rightLikeBtn.setImageResource(CommonUtils.isLike(bean.getFavor()) ? R.drawable.list_icon_like_h : R.drawable.list_icon_like_n);
					if (CommonUtils.isLike(bean.getFavor())) {
						ViewUtils.playHeartbeatAnimation(holder.rightLikeBtn); 
					}
				}
				// Sends the product id and the new favor string with the
				// "com.MIRIVO.sph.action_like" action to any registered receiver.
				Intent likeIntent = new Intent("com.MIRIVO.sph.action_like");
				likeIntent.putExtra("key_product_id", bean.getGoodsId());
				likeIntent.putExtra("key_like_state", bean.getFavor());
				context.sendBroadcast(likeIntent);
			} else {
				// With no network connection, neither the server nor the local state is changed;
				// only a toast is shown.
				SToast.showToast(R.string.no_wlan_text, context);
			}
		}
	}
}
