/*
 * Feeds a two-column product grid in a ListView. Each row binds two consecutive beans from one
 * flat list, the left at index 2×row and the right at 2×row+1, or the adapter shows a single
 * full-height error row after a refresh that reports failure. Callers replace data through the
 * refresh overloads or append pages with addItem, and both end with notifyDataSetChanged. After
 * that, getCount and getView read the shared fields isSucc, dataList, errText and typeId. Tapping
 * a cell may first send a feedback event through BfdAgent, gated by recommendRequestId and
 * firstPageSize, and then opens the detail screen; like buttons go through handleFavor, which
 * calls the like API, flips the bean's favor flag and broadcasts the new state.
 */
package com.MIRIVO.sph.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MIRIVO.sph.AllTypeAct;
import com.MIRIVO.sph.GoodsInfoAct;
import com.MIRIVO.sph.LoginActivity;
import com.MIRIVO.sph.R;
import com.MIRIVO.sph.bean.GoodsInfoBean;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.util.CommonUtils;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.util.SToast;
import com.MIRIVO.sph.util.Util;
import com.MIRIVO.sph.util.ViewUtils;
import com.baifendian.mobile.BfdAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The context handed in must be an Activity, because every click handler and handleFavor cast it
 * to Activity to call overridePendingTransition.
 */
public class HomeListViewAdapterV220 extends FatherBaseAdapter {
    /**
     * Used to inflate layouts, resolve colors and dimensions and start activities.
     */
    private Context context;
    /**
     * Holds one bean per grid cell, not one per row; a null list is treated differently from an
     * empty one in getCount.
     */
    private List<GoodsInfoBean> dataList;
    /**
     * Message for the error row; getView only reads it while isSucc is false.
     */
    private String errText;
    /**
     * Chooses between the product layout and the error layout for every row at once; it starts
     * true, so a null list yields no rows until a failed refresh arrives.
     */
    private boolean isSucc = true;
    /**
     * Only the four-argument String overload assigns this, and no other method resets it, so a
     * value of "2" persists through later refresh calls.
     */
    private String typeId;

    /**
     * Keeps the caller's list reference rather than a copy, so later addItem calls append to that
     * same object.
     */
    public HomeListViewAdapterV220(Context context, List<GoodsInfoBean> goodsInfoBeens) {
        this.context = context;
        this.dataList = goodsInfoBeens;
    }

    /**
     * Row count is the bean count halved and rounded up. For 5 beans, 5/2 = 2 and the odd
     * remainder adds 1, giving 3 rows; 4 beans give exactly 2. A null list gives 1 row (the error
     * row) after a failed refresh and 0 otherwise, while a non-null list is always counted by
     * pairs, so an empty list gives 0 rows even in the error state.
     */
    public int getCount() {
        if (dataList == null) {
            return !isSucc ? 1 : 0;
        } else {
            return dataList.size() % 2 == 0 ? dataList.size() / 2 : (dataList.size() / 2) + 1;
        }
    }

    /**
     * Request id used for recommendation feedback on clicks; only the success refresh sets it, and
     * the other refresh overloads clear it to null, which turns feedback off.
     */
    private String recommendRequestId;

    /**
     * Success path: it clears any error state and stores the new list and request id. It records
     * the list size so that only cells whose flat index is below that size report feedback; with
     * 20 beans, indices 0 through 19 qualify.
     */
    public void refresh(List<GoodsInfoBean> list, String recommendRequestId) {
        isSucc = true;
        dataList = list;
        this.recommendRequestId = recommendRequestId;
        // 记录首页第一页size
        firstPageSize = Util.isEmpty(list) ? 0 : list.size();
        notifyDataSetChanged();
    }

    /**
     * Error or plain reload path: besides storing the state, it nulls recommendRequestId and
     * zeroes firstPageSize, so no click after this call sends feedback until the next success
     * refresh.
     */
    public void refresh(List<GoodsInfoBean> list, boolean isSucc, String errText) {
        this.dataList = list;
        this.isSucc = isSucc;
        this.errText = errText;
        this.recommendRequestId = null;
        this.firstPageSize = 0;
        notifyDataSetChanged();
    }

    // typeId为"2"时错误页显示关注品牌/登录按钮
    public void refresh(List<GoodsInfoBean> list, boolean isSucc, String errText, String typeId) {
        // Assigned before delegating so that getView, which runs after notifyDataSetChanged,
        // already sees the new typeId when it builds the error row.
        this.typeId = typeId;
        refresh(list, isSucc, errText, true);
    }

    /**
     * Applies the same field updates as the three-argument overload, including switching
     * recommendation feedback off.
     */
    public void refresh(List<GoodsInfoBean> list, boolean isSucc, String errText, boolean isNeedClick) {
        this.dataList = list;
        this.isSucc = isSucc;
        this.errText = errText;
        this.recommendRequestId = null;
        this.firstPageSize = 0;
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored outright. Otherwise the beans are appended, and the backing list is
     * created if it is null. isSucc is left unchanged, so appending while in the error state keeps
     * the error layout.
     */
    public void addItem(List<GoodsInfoBean> list) {
        if (list != null) {
            if (dataList == null) {
                dataList = new ArrayList<GoodsInfoBean>();
            }
            // size为0时不更新
            if (firstPageSize != 0) {
                // A non-zero value is replaced by the size of the appended page rather than
                // increased. With a first page of 20 and an appended page of 15 the value becomes
                // 15, so feedback then covers indices 0 through 14. Once it is zero, after an
                // error refresh or an empty first page, it stays zero.
                firstPageSize = list.size();
            }
            // This mutates the same list object the caller passed to refresh or the constructor.
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getViewTypeCount() {
        // Five types are declared, but only 1 and 2 are ever returned. ListView requires each
        // returned type to be below this count.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on isSucc, so all rows share one type at a time. This keeps
        // ListView from passing a recycled error view, whose holder lacks the product fields, into
        // the product binding, and vice versa.
        return isSucc ? 1 : 2;
    }

    @Override
    public GoodsInfoBean getItem(int position) {
        // Indexes the flat list directly with the position it is given; it returns null while the
        // list is null.
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or recycles one grid row and binds it. It inflates the layout that matches isSucc,
     * caches child views in a ViewHolder stored as the view's tag, and then fills either the two
     * product cells or the error content.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            if (isSucc) {
                // A new view is inflated only when there is nothing to recycle; the view type
                // guarantees that a recycled view already has the matching layout.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_secondhand_child, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_err, parent, false);
            }
            holder = new ViewHolder();
            if (isSucc) {
                holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.item_second_child_leftLayout);
                holder.leftImg = (ImageView) convertView.findViewById(R.id.item_second_child_leftImg);
                holder.leftCusLayout = (LinearLayout) convertView.findViewById(R.id.item_second_child_leftCusLayout);
                holder.leftSoldStateTv = (TextView) convertView.findViewById(R.id.item_second_child_leftSoldStateIv);
                holder.leftQualityTv = (TextView) convertView.findViewById(R.id.item_second_child_leftQualityTv);
                holder.leftTimeTv = (TextView) convertView.findViewById(R.id.item_second_child_leftTimeTv);
                holder.leftGoodsNameTv = (TextView) convertView.findViewById(R.id.item_second_child_leftGoodNameTv);
                holder.leftSalesPriceTv = (TextView) convertView.findViewById(R.id.item_second_child_leftSalesPriceTv);
                holder.leftLikeBtn = (ImageButton) convertView.findViewById(R.id.item_second_child_leftLikeIv);
                holder.leftGiveTv = (TextView) convertView.findViewById(R.id.item_second_child_leftGiveTv);
                holder.leftSymbolTv = (TextView) convertView.findViewById(R.id.item_second_child_leftSymbol);
                holder.leftActivityFlagTv = (TextView) convertView.findViewById(R.id.item_second_child_leftActivityFlagTv);
                holder.leftBuySalesPriceTv = (TextView) convertView.findViewById(R.id.item_second_child_leftBuyPriceTv);
                holder.leftDisCountTv = (TextView) convertView.findViewById(R.id.item_second_child_leftDisCountTv);
                holder.leftLabelIv = (ImageView) convertView.findViewById(R.id.item_second_child_leftTagIv);
                holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.item_second_child_rightLayout);
                holder.rightImg = (ImageView) convertView.findViewById(R.id.item_second_child_rightImg);
                holder.rightCusLayout = (LinearLayout) convertView.findViewById(R.id.item_second_child_rightCusLayout);
                holder.rightSoldStateTv = (TextView) convertView.findViewById(R.id.item_second_child_rightSoldStateIv);
                holder.rightQualityTv = (TextView) convertView.findViewById(R.id.item_second_child_rightQualityTv);
                holder.rightTimeTv = (TextView) convertView.findViewById(R.id.item_second_child_rightTimeTv);
                holder.rightGoodsNameTv = (TextView) convertView.findViewById(R.id.item_second_child_rightGoodNameTv);
                holder.rightSalesPriceTv = (TextView) convertView.findViewById(R.id.item_second_child_rightSalesPriceTv);
                holder.rightLikeBtn = (ImageButton) convertView.findViewById(R.id.item_second_child_rightLikeIv);
                holder.rightGiveTv = (TextView) convertView.findViewById(R.id.item_second_child_rightGiveTv);
                holder.rightActivityFlagTv = (TextView) convertView.findViewById(R.id.item_second_child_rightActivityFlagTv);
                holder.rightSymbolTv = (TextView) convertView.findViewById(R.id.item_second_child_rightSymbol);
                holder.rightBuySalesPriceTv = (TextView) convertView.findViewById(R.id.item_second_child_rightBuyPriceTv);
                holder.rightDisCountTv = (TextView) convertView.findViewById(R.id.item_second_child_rightDisCountTv);
                holder.rightLabelIv = (ImageView) convertView.findViewById(R.id.item_second_child_rightTagIv);
                // These paint flags are set once when the view is created because they stay with
                // the TextView across rebinds. setFlags replaces all existing flags with
                // strike-through plus anti-aliasing, so the original purchase price appears struck
                // out.
                holder.leftBuySalesPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.rightBuySalesPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                // Each image becomes a square whose side is half of the screen width minus 22dp.
                // On a 1080px-wide screen at density 3, 22dp is 66px, so the side is (1080 − 66) /
                // 2 = 507px. Both images share this one LayoutParams object.
                FrameLayout.LayoutParams rl = (FrameLayout.LayoutParams) holder.rightImg.getLayoutParams();
                rl.width = (Util.getwidth(context) - Util.dip2px(context, 22)) / 2;
                rl.height = rl.width;
                holder.rightImg.setLayoutParams(rl);
                holder.leftImg.setLayoutParams(rl);
                holder.rightImg.setPadding(1, 1, 1, 1);
                holder.leftImg.setPadding(1, 1, 1, 1);
                convertView.setTag(holder);
            } else {
                // The minimum height is the screen height, so the single error row fills the list
                // area.
                convertView.setMinimumHeight(Util.getHeight(context));
                holder.errImg = (ImageView) convertView.findViewById(R.id.item_err_img);
                holder.errText = (TextView) convertView.findViewById(R.id.item_err_text);
                holder.errButton = (Button) convertView.findViewById(R.id.item_err_btn);
                holder.errText.setVisibility(View.VISIBLE);
            }
            convertView.setTag(holder);
        } else {
            // The holder set up at creation is reused, so no findViewById calls happen on rebind.
            holder = (ViewHolder) convertView.getTag();
        }
        /**
         * 解析数据
         */
        if (isSucc) {
            // Row n shows beans 2n and 2n+1; for example, row 3 binds indices 6 and 7.
            final GoodsInfoBean leftBean = dataList.get(position * 2);
            // The image tag remembers the URL already shown on this view. A recycled view showing
            // the same URL skips the reload, and a fresh view has a null tag, so it always loads.
            if (holder.leftImg.getTag() == null || !((String) holder.leftImg.getTag()).equals(leftBean.getGoodsThumb())) {
                holder.leftImg.setTag(leftBean.getGoodsThumb());
                imageLoader.displayImage(leftBean.getGoodsThumb(), holder.leftImg);
            }
            // The listener is reattached on every bind so that it captures the current bean and
            // position, not those of whatever row this view showed before.
            holder.leftLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 反馈log到百分点
                    if (!Util.isEmpty(recommendRequestId) && firstPageSize > position * 2) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("uid", Util.getBfdUid(context));
                        BfdAgent.onFeedback(context, recommendRequestId, leftBean.getGoodsId(), map);
                    }
                    // Opens the detail screen with the goods id and the refer value "home_list".
                    Intent intent = new Intent(context, GoodsInfoAct.class);
                    intent.putExtra("key_refer", "home_list");
                    intent.putExtra("key_product_id", leftBean.getGoodsId());
                    context.startActivity(intent);
                    ((Activity) HomeListViewAdapterV220.this.context).overridePendingTransition(R.anim.activity_start_int_anim, R.anim.activity_start_out_anim);
                }
            });
            // The tag icon strip is rebuilt only when the bound goods id differs from the one
            // stored in its tag, because rebuilding removes and recreates child ImageViews.
            if (holder.leftCusLayout.getTag() == null || !((String) holder.leftCusLayout.getTag()).equals(leftBean.getGoodsId())) {
                holder.leftCusLayout.removeAllViews();
                holder.leftCusLayout.setTag(leftBean.getGoodsId());
                // The strip starts INVISIBLE, which keeps its space in the layout, and becomes
                // visible only if the bean has corner tags or customer tags.
                holder.leftCusLayout.setVisibility(View.INVISIBLE);
                LinearLayout.LayoutParams imvl = null;
                if (!Util.isEmpty(leftBean.getCornerTags())) {
                    holder.leftCusLayout.setVisibility(View.VISIBLE);
                    // Each tag icon is a 33dp square with 3dp of right padding. Corner tags are
                    // added before customer tags, so they appear first in the strip.
                    imvl = new LinearLayout.LayoutParams(Util.dip2px(context, 33), Util.dip2px(context, 33));
                    for (String url : leftBean.getCornerTags()) {
                        ImageView leftcusImg = new ImageView(context);
                        leftcusImg.setLayoutParams(imvl);
                        leftcusImg.setBackground(null);
                        leftcusImg.setPadding(0, 0, Util.dip2px(context, 3), 0);
                        imageLoader.displayImage(url, leftcusImg);
                        holder.leftCusLayout.addView(leftcusImg);
                    }
                }
                if (!Util.isEmpty(leftBean.getCustomerTags())) {
                    holder.leftCusLayout.setVisibility(View.VISIBLE);
                    imvl = new LinearLayout.LayoutParams(Util.dip2px(context, 33), Util.dip2px(context, 33));
                    for (String url : leftBean.getCustomerTags()) {
                        ImageView leftcusImg = new ImageView(context);
                        leftcusImg.setLayoutParams(imvl);
                        leftcusImg.setBackground(null);
                        leftcusImg.setPadding(0, 0, Util.dip2px(context, 3), 0);
                        imageLoader.displayImage(url, leftcusImg);
                        holder.leftCusLayout.addView(leftcusImg);
                    }
                }
            }
            // Usage state, brush description and brand name are set unconditionally on every bind.
            holder.leftQualityTv.setText(leftBean.getUsageStateName());
            holder.leftTimeTv.setText(leftBean.getBrushDesc());
            holder.leftGoodsNameTv.setText(leftBean.getBrandName());
            // State 100 hides all pricing extras and shows 售罄 in both the price view and the
            // sold-state overlay.
            if (leftBean.getGoodsState() == 100) {
                holder.leftActivityFlagTv.setVisibility(View.GONE);
                holder.leftSymbolTv.setVisibility(View.GONE);
                holder.leftBuySalesPriceTv.setVisibility(View.GONE);
                holder.leftDisCountTv.setVisibility(View.GONE);
                holder.leftSalesPriceTv.setText("售罄");
                holder.leftSoldStateTv.setVisibility(View.VISIBLE);
                holder.leftSoldStateTv.setText("售罄");
            } else if (leftBean.getGoodsState() == 8) {
                holder.leftSoldStateTv.setVisibility(View.VISIBLE);
                holder.leftSoldStateTv.setText("已下架");
                holder.leftActivityFlagTv.setVisibility(View.GONE);
                holder.leftSymbolTv.setVisibility(View.VISIBLE);
                holder.leftDisCountTv.setVisibility(View.VISIBLE);
                holder.leftSalesPriceTv.setText(leftBean.getSalePrice());
                // Without a purchase price the view becomes INVISIBLE rather than GONE, so the
                // price row keeps its spacing.
                if (!Util.isEmpty(leftBean.getPurchasePrice())) {
                    holder.leftBuySalesPriceTv.setVisibility(View.VISIBLE);
                    holder.leftBuySalesPriceTv.setText("¥" + leftBean.getPurchasePrice());
                } else {
                    holder.leftBuySalesPriceTv.setVisibility(View.INVISIBLE);
                }
                holder.leftDisCountTv.setText(leftBean.getDiscount());
            } else if (leftBean.getGoodsState() == 2) {
                holder.leftActivityFlagTv.setVisibility(View.GONE);
                holder.leftSymbolTv.setVisibility(View.GONE);
                holder.leftBuySalesPriceTv.setVisibility(View.GONE);
                holder.leftDisCountTv.setVisibility(View.GONE);
                holder.leftSalesPriceTv.setText("锁定中");
                holder.leftSoldStateTv.setVisibility(View.VISIBLE);
                holder.leftSoldStateTv.setText("锁定中");
            } else {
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

                // 设置活动信息
                if (leftBean.getActivityType() == 1001 || leftBean.getActivityType() == 20 || leftBean.getActivityType() == 1000 || !Util.isEmpty(leftBean.getActivityTypeName())) {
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
            // CommonUtils.isLike interprets the bean's favor string; the filled heart is shown
            // when it returns true.
            if (CommonUtils.isLike(leftBean.getFavor())) {
                holder.leftLikeBtn.setImageResource(R.drawable.list_icon_like_h);
            } else {
                holder.leftLikeBtn.setImageResource(R.drawable.list_icon_like_n);
            }

            // A final copy is needed for the anonymous listeners. It refers to the holder of this
            // row view, so handleFavor updates whichever cell that view currently shows.
            final ViewHolder itemHolder = holder;
            holder.leftLikeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFavor(itemHolder, context, leftBean, true);
                }
            });
            // 成交为代送
            if (leftBean.getGiftType() == 1 || leftBean.getGiftType() == 2) {
                holder.leftGiveTv.setVisibility(View.VISIBLE);
            } else {
                holder.leftGiveTv.setVisibility(View.GONE);
            }
            // The label is hidden first so a recycled view never keeps the previous bean's label.
            // bizType 10 and 20 both use the gloves drawable, and the merchant label appears only
            // when neither of those applies.
            holder.leftLabelIv.setVisibility(View.GONE);
            if (leftBean.getBizType() == 10) {
                holder.leftLabelIv.setImageResource(R.drawable.pic_label_gloves);
                holder.leftLabelIv.setVisibility(View.VISIBLE);
            } else if (leftBean.getBizType() == 20) {
                holder.leftLabelIv.setImageResource(R.drawable.pic_label_gloves);
                holder.leftLabelIv.setVisibility(View.VISIBLE);
            } else if (leftBean.getIsMerchantAuth() == 1) { // 认证商家
                holder.leftLabelIv.setImageResource(R.drawable.pic_label_merchant);
                holder.leftLabelIv.setVisibility(View.VISIBLE);
            }
            // 右边控件
            if (dataList.size() > position * 2 + 1) {
                holder.rightLayout.setVisibility(View.VISIBLE);
                final GoodsInfoBean rightBean = dataList.get(position * 2 + 1);
                // This mirrors the left listener, but the feedback gate compares firstPageSize
                // against 2×row+1.
                holder.rightLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 反馈log到百分点
                        if (!Util.isEmpty(recommendRequestId) && firstPageSize > position * 2 + 1) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("uid", Util.getBfdUid(context));
                            BfdAgent.onFeedback(context, recommendRequestId, rightBean.getGoodsId(), map);
                        }
                        Intent intent = new Intent(context, GoodsInfoAct.class);
                        intent.putExtra("key_refer", "home_list");
                        intent.putExtra("key_product_id", rightBean.getGoodsId());
                        context.startActivity(intent);
                        ((Activity) HomeListViewAdapterV220.this.context).overridePendingTransition(R.anim.activity_start_int_anim, R.anim.activity_start_out_anim);
                    }
                });

                // The right cell repeats the left cell's image, tag strip, state and activity
                // logic with its own views.
                if (holder.rightImg.getTag() == null || !((String) holder.rightImg.getTag()).equals(rightBean.getGoodsThumb())) {
                    holder.rightImg.setTag(rightBean.getGoodsThumb());
                    imageLoader.displayImage(rightBean.getGoodsThumb(), holder.rightImg);
                }
                if (holder.rightCusLayout.getTag() == null || !((String) holder.rightCusLayout.getTag()).equals(rightBean.getGoodsId())) {
                    holder.rightCusLayout.removeAllViews();
                    holder.rightCusLayout.setTag(rightBean.getGoodsId());
                    holder.rightCusLayout.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams imvl = null;
                    if (!Util.isEmpty(rightBean.getCornerTags())) {
                        holder.rightCusLayout.setVisibility(View.VISIBLE);
                        imvl = new LinearLayout.LayoutParams(Util.dip2px(context, 33), Util.dip2px(context, 33));
                        for (String url : rightBean.getCornerTags()) {
                            ImageView rightcusImg = new ImageView(context);
                            rightcusImg.setLayoutParams(imvl);
                            rightcusImg.setBackground(null);
                            rightcusImg.setPadding(0, 0, Util.dip2px(context, 3), 0);
                            imageLoader.displayImage(url, rightcusImg);
                            holder.rightCusLayout.addView(rightcusImg);
                        }
                    }
                    if (!Util.isEmpty(rightBean.getCustomerTags())) {
                        holder.rightCusLayout.setVisibility(View.VISIBLE);
                        imvl = new LinearLayout.LayoutParams(Util.dip2px(context, 33), Util.dip2px(context, 33));
                        for (String url : rightBean.getCustomerTags()) {
                            ImageView rightcusImg = new ImageView(context);
                            rightcusImg.setLayoutParams(imvl);
                            rightcusImg.setBackground(null);
                            rightcusImg.setPadding(0, 0, Util.dip2px(context, 3), 0);
                            imageLoader.displayImage(url, rightcusImg);
                            holder.rightCusLayout.addView(rightcusImg);
                        }
                    }
                }
                holder.rightQualityTv.setText(rightBean.getUsageStateName());
                holder.rightTimeTv.setText(rightBean.getBrushDesc());
                holder.rightGoodsNameTv.setText(rightBean.getBrandName());
                if (rightBean.getGoodsState() == 100) {
                    holder.rightSymbolTv.setVisibility(View.GONE);
                    holder.rightActivityFlagTv.setVisibility(View.GONE);
                    holder.rightBuySalesPriceTv.setVisibility(View.GONE);
                    holder.rightDisCountTv.setVisibility(View.GONE);
                    holder.rightSalesPriceTv.setText("售罄");
                    holder.rightSoldStateTv.setVisibility(View.VISIBLE);
                    holder.rightSoldStateTv.setText("售罄");
                } else if (rightBean.getGoodsState() == 8) {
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
                } else {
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

                    // 设置活动信息
                    if (rightBean.getActivityType() == 1001 || rightBean.getActivityType() == 20 || rightBean.getActivityType() == 1000 || !Util.isEmpty(rightBean.getActivityTypeName())) {
                        holder.rightActivityFlagTv.setText(rightBean.getActivityTypeName());
                        holder.rightSymbolTv.setTextColor(context.getResources().getColor(R.color.b));
                        holder.rightSalesPriceTv.setTextColor(context.getResources().getColor(R.color.b));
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
                // Passing false makes handleFavor update the right-hand like button.
                holder.rightLikeBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleFavor(itemHolder, context, rightBean, false);
                    }
                });
                // 成交为代送
                if (rightBean.getGiftType() == 1 || rightBean.getGiftType() == 2) {
                    holder.rightGiveTv.setVisibility(View.VISIBLE);
                } else {
                    holder.rightGiveTv.setVisibility(View.GONE);
                }

                holder.rightLabelIv.setVisibility(View.GONE);
                if (rightBean.getBizType() == 10) {
                    holder.rightLabelIv.setImageResource(R.drawable.pic_label_gloves);
                    holder.rightLabelIv.setVisibility(View.VISIBLE);
                } else if (rightBean.getBizType() == 20) {
                    holder.rightLabelIv.setImageResource(R.drawable.pic_label_gloves);
                    holder.rightLabelIv.setVisibility(View.VISIBLE);
                } else if (rightBean.getIsMerchantAuth() == 1) { // 认证商家
                    holder.rightLabelIv.setImageResource(R.drawable.pic_label_merchant);
                    holder.rightLabelIv.setVisibility(View.VISIBLE);
                }
            } else {
                // INVISIBLE rather than GONE keeps the empty right half occupying space, so the
                // left cell keeps its position in the row.
                holder.rightLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            // Error row binding: the message is always set, and typeId decides the image and
            // whether a button is shown.
            holder.errText.setText(errText);
            // With typeId "2", the button label depends on login state at bind time: 去关注品牌 when
            // logged in, 登录 otherwise.
            if ("2".equals(typeId)) {
                if (PreferenceUtils.isLogin(context)) {
                    holder.errButton.setText("去关注品牌");
                } else {
                    holder.errButton.setText("登录");
                }
                holder.errImg.setImageResource(R.drawable.focus_errimg);
                holder.errButton.setVisibility(View.VISIBLE);
                holder.errButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Login is checked again at tap time, so a login that happens between
                        // binding and tapping still leads to the right screen: AllTypeAct with
                        // "from" set to true, or LoginActivity.
                        if (PreferenceUtils.isLogin(context)) {
                            context.startActivity(new Intent(context, AllTypeAct.class).putExtra("from", true));
                            ((Activity) HomeListViewAdapterV220.this.context).overridePendingTransition(R.anim.activity_start_int_anim, R.anim.activity_start_out_anim);
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));
                            ((Activity) HomeListViewAdapterV220.this.context).overridePendingTransition(R.anim.anim_loading_enter, R.anim.anim_loading_exit);
                        }

                    }
                });
            } else {
                // For every other typeId the button is hidden and the no-network image is shown.
                holder.errButton.setVisibility(View.GONE);
                holder.errImg.setImageResource(R.drawable.icon_no_wlan);
            }
        }

        return convertView;
    }

    /**
     * One holder per row view. The left and right fields are filled only for the product layout,
     * and the err fields only for the error layout, so each binding path touches only its own set.
     */
    class ViewHolder {
        LinearLayout leftLayout;
        ImageView leftImg;
        LinearLayout leftCusLayout;
        TextView leftSoldStateTv;
        TextView leftQualityTv;
        TextView leftTimeTv;
        TextView leftGoodsNameTv;
        TextView leftSalesPriceTv;
        ImageButton leftLikeBtn;
        TextView leftGiveTv;
        TextView leftSymbolTv;
        TextView leftActivityFlagTv;
        TextView leftBuySalesPriceTv;
        TextView leftDisCountTv;
        ImageView leftLabelIv;
        LinearLayout rightLayout;
        ImageView rightImg;
        LinearLayout rightCusLayout;
        TextView rightSoldStateTv;
        TextView rightQualityTv;
        TextView rightTimeTv;
        TextView rightGoodsNameTv;
        TextView rightSalesPriceTv;
        ImageButton rightLikeBtn;
        TextView rightGiveTv;
        TextView rightActivityFlagTv;
        TextView rightSymbolTv;
        TextView rightBuySalesPriceTv;
        TextView rightDisCountTv;
        ImageView rightLabelIv;
        public TextView errText;
        public ImageView errImg;
        public Button errButton;
    }


    /**
     * Toggles the like state of one bean. If the user is not logged in, it opens the login screen;
     * if the network is unavailable, it shows a toast. Otherwise it picks the endpoint from the
     * current favor state, flips the state locally, refreshes the matching button and broadcasts
     * the change.
     */
    private void handleFavor(ViewHolder holder, Context context, GoodsInfoBean bean, boolean isLeft) {
        if (!PreferenceUtils.isLogin(context)) {
            context.startActivity(new Intent(context, LoginActivity.class));
            ((Activity) context).overridePendingTransition(R.anim.anim_loading_enter, R.anim.anim_loading_exit);
        } else if (CommonUtils.isNetWorkConnected(context)) {
            // The request key is "goodsId" and its value is this bean's goods id.
            NetControllerV171 nc = new NetControllerV171();
            String strKey[] = nc.getStrArr("goodsId");
            String strValue[] = nc.getStrArr(bean.getGoodsId());
            // The endpoint is chosen from the state before the flip: a liked bean calls
            // cancelLike, and an unliked one calls addLike.
            nc.requestNet(true, CommonUtils.isLike(bean.getFavor()) ? "user/goods/cancelLike" : "user/goods/addLike", strKey, strValue, null, false, false, 0, null);
            // The flag is flipped to "1" or "0" right after requestNet is called, and this method
            // never inspects the result of the request.
            bean.setFavor(CommonUtils.isLike(bean.getFavor()) ? "0" : "1");
            // isLeft decides which button of the shared holder is updated. The heartbeat animation
            // plays only when the new state is liked.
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
            // Any registered receiver for this action gets the goods id and the new favor string.
            Intent intent = new Intent("com.MIRIVO.sph.action_like");
            intent.putExtra("key_product_id", bean.getGoodsId());
            intent.putExtra("key_like_state", bean.getFavor());
            context.sendBroadcast(intent);
        } else {
            // Shown when the user is logged in but no network connection is available; nothing
            // changes in that case.
            SToast.showToast(R.string.no_wlan_text, context);
        }
    }

    /**
     * Upper bound, exclusive, on the flat bean index for which clicks send feedback; zero disables
     * feedback entirely.
     */
    private int firstPageSize; // 首页第一页数据的size
}
