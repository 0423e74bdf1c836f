/*
 * Publishes a second-hand item in two requests that share one listener and are told apart by flag.
 * init calls user/goods/toPublish to get hot tags plus commission and advertisement settings, and
 * the publish button sends user/goods/publish/apply. Form state lives in goodsBean: the price
 * dialog writes prices and bargaining through onInputChanged, and the tag picker sets hotTag.
 * publish copies the title and description just before it validates. onNetResult records success
 * and the message for either request. onNetComplete closes the page only after a successful
 * publish and shows a toast for any failure.
 */
package com.MIRIVO.sph;

import org.json.JSONObject;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.bean.FilterBean;
import com.MIRIVO.sph.bean.FilterCellBean;
import com.MIRIVO.sph.bean.UsrGoodsDetailBean;
import com.MIRIVO.sph.listener.IInputListener;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.util.SToast;
import com.MIRIVO.sph.util.Util;
import com.MIRIVO.sph.util.ViewUtils;
import com.MIRIVO.sph.widget.dialog.PriceInputDialog;

/**
 * 发布二手商品：标签、标题、描述、价格，提交后待审核
 */
public class ReleaseSecondHandAct extends BaseTitleAct implements 
		OnNetResultListenerV170, IInputListener {

	private static final int REQUEST_HOT_TAG = 0x123;
	/**
	 * Same value as REQUEST_HOT_TAG, but activity request codes and network flags are compared in
	 * separate places, so the two never meet.
	 */
	private static final int FLAG_TO_PUBLISH = 0x123;
	/**
	 * Only this flag dismisses the loading dialog and can finish the page.
	 */
	private static final int FLAG_PUBLISH = 0x124;

	private TextView tagTv;
	private EditText titleEt;
	private EditText describeEt;
	private TextView priceTv;
	private Button publishBtn;

	private NetControllerV171 mNetController;
	/**
	 * Created up front so the price dialog and publish can read its fields before anything has
	 * been entered.
	 */
	private UsrGoodsDetailBean goodsBean = new UsrGoodsDetailBean();
	/**
	 * Tag choices from toPublish; null until that request succeeds, and the tag row ignores taps
	 * until then.
	 */
	private FilterBean hotTags;
	/**
	 * Tag chosen in HotTagAct; while null, publish sends null for hotTag.
	 */
	private FilterCellBean hotTag;
	private boolean isSucc;
	private String errMsg;

	@Override
	protected int getLayoutId() {
		return R.layout.act_release_second_hand;
	}

	@Override
	protected String getTitleText() {
		return "发布闲置";
	}

	@Override
	protected void findView() {
		super.findView();
		tagTv = (TextView) findViewById(R.id.act_release_second_hand_tagTv);
		titleEt = (EditText) findViewById(R.id.act_release_second_hand_titleEt);
		describeEt = (EditText) findViewById(R.id.act_release_second_hand_describeEt);
		priceTv = (TextView) findViewById(R.id.act_release_second_hand_priceTv);
		publishBtn = (Button) findViewById(R.id.act_release_second_hand_publishBtn);
	}

	@Override
	protected void init() {
		super.init();
		tagTv.setOnClickListener(this);
		priceTv.setOnClickListener(this);
		publishBtn.setOnClickListener(this);
		mNetController = new NetControllerV171();
		// No loading dialog for this request, so a failure only shows a toast.
		mNetController.requestNet(false, "user/goods/toPublish", null, null, this, false, false, FLAG_TO_PUBLISH, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_backBtn:
			back();
			break;
		case R.id.act_release_second_hand_tagTv:
			if (hotTags != null) {
				startActivityForResult(new Intent(this, HotTagAct.class).putExtra("key_hot_tag", hotTags), REQUEST_HOT_TAG);
			}
			break;
		case R.id.act_release_second_hand_priceTv:
			// Bargaining is stored as "1" or "0"; the dialog gets true only for "1".
			PriceInputDialog priceDialog = new PriceInputDialog(this, "1".equals(goodsBean.getCanBargain()));
			priceDialog.setSalesPrice(goodsBean.getPublishPrice());
			priceDialog.setBuyPrice(goodsBean.getPurchasePrice());
			priceDialog.setDismissListener(this);
			priceDialog.showDialog();
			break;
		case R.id.act_release_second_hand_publishBtn:
			publish();
			break;
		}
	}

	/** 价格框关闭："售价|原价|可议价" */
	@Override
	public void onInputChanged(String text) {
		// Splits on a literal pipe (escaped, because split takes a regex) and needs three parts.
		// Example: "199|500|true" sets publishPrice 199, purchasePrice 500 and canBargain "1".
		String[] prices = text.split("\\|");
		goodsBean.setPublishPrice(prices[0]);
		goodsBean.setPurchasePrice(prices[1]);
		goodsBean.setCanBargain(Boolean.parseBoolean(prices[2]) ? "1" : "0");
		// Shows the raw strings, e.g. 售价 ¥199    原价 ¥500.
		priceTv.setText(String.format("售价 ¥%s    原价 ¥%s", prices[0], prices[1]));
	}

	private void publish() {
		// Copies the fields into goodsBean before checking them, so a rejected attempt keeps what
		// was typed.
		goodsBean.setPublishTitle(titleEt.getText().toString().trim());
		goodsBean.setDescribe(describeEt.getText().toString().trim());
		if (Util.isEmpty(goodsBean.getPublishTitle())) {
			SToast.showToast("请填写标题", this);
			return;
		}
		// Rejects an empty price and the exact string "0"; the check compares strings, not
		// numbers.
		if (Util.isEmpty(goodsBean.getPublishPrice()) || "0".equals(goodsBean.getPublishPrice())) {
			SToast.showToast("请填写售价", this);
			return;
		}
		// The dialog stays up until onNetComplete receives FLAG_PUBLISH.
		ViewUtils.showLoadingDialog(this, true);
		// Keys and values are parallel arrays; the tag's value is sent, not the label shown in
		// tagTv.
		mNetController.requestNet(true, "user/goods/publish/apply",
				mNetController.getStrArr("publishTitle", "describe", "publishPrice", "purchasePrice", "canBargain", "hotTag"),
				mNetController.getStrArr(goodsBean.getPublishTitle(), goodsBean.getDescribe(), goodsBean.getPublishPrice(),
						goodsBean.getPurchasePrice(), goodsBean.getCanBargain(), hotTag == null ? null : hotTag.getValue()),
				this, false, false, FLAG_PUBLISH, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_HOT_TAG && resultCode == RESULT_OK) {
			// Replaces any earlier choice; the label is displayed here and the value is read later
			// by publish.
			hotTag = (FilterCellBean) data.getSerializableExtra("key_hot_tag");
			tagTv.setText(hotTag.getLabel());
		}
	}

	@Override
	public void onLoadCache(Object obj) {
	}

	@Override
	public void onNetResult(BaseParamBean baseBean, int flag) {
		// Set for both flags; onNetComplete reads them and then resets them.
		isSucc = baseBean.getCode() == 0;
		errMsg = baseBean.getMsg();
		if (isSucc && flag == FLAG_TO_PUBLISH) {
			JSONObject data = baseBean.getData();
			// If toPublish fails, this block is skipped and hotTags stays null, which keeps the
			// tag row inert.
			hotTags = NetControllerV171.parseJsonToObj(data.optJSONObject("hotTags"), FilterBean.class);
			PreferenceUtils.setCommissionStr(this, data.optString("commissionStr"));
			PreferenceUtils.setCommissionUrl(this, data.optString("commissionUrl"));
			// These settings are only stored here; this page does not read them back.
			PreferenceUtils.setOpenCommission(this, data.optBoolean("openCommission"));
			// 商品管理页的一次性提示
			JSONObject listAdv = data.optJSONObject("publishListAdv");
			// Without publishListAdv, the stored advertisement URLs are left as they were.
			if (listAdv != null) {
				PreferenceUtils.setPublishListAdvPicUrl(this, listAdv.optString("picUrl"));
				PreferenceUtils.setPublishListAdvLinkUrl(this, listAdv.optString("linkUrl"));
			}
		}
	}

	@Override
	public void onNetComplete(boolean isNeedSaveCache, int flag) {
		// A failed publish falls through to the shared toast below, and the page stays open for
		// another try.
		if (flag == FLAG_PUBLISH) {
			ViewUtils.dismissLoadingDialog(this);
			if (isSucc) {
				SToast.showToast("发布成功，等待审核", this);
				finish();
				return;
			}
		}
		// A failure of either request shows the server message or the no-network text; a
		// successful toPublish shows nothing.
		if (!isSucc) {
			SToast.showToast(Util.isEmpty(errMsg) ? getString(R.string.no_wlan_text) : errMsg, this);
		}
		isSucc = false;
		errMsg = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mNetController.cancelTask();
	}
}
