/*
 * Loads the category tree once when its view is created and builds one inflated block per category
 * into a vertical container. The network callbacks run in order: onNetResult stores either the
 * parsed bean or the error message, and onNetComplete then reads those fields to either show a
 * toast or rebuild the container. Each block holds the category name, a grid of sublabels, and a
 * grid of hot brands that is hidden when the brand list is empty.
 */
package com.MIRIVO.sph.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MIRIVO.sph.R;
import com.MIRIVO.sph.adapter.ClassifyRightAdapter;
import com.MIRIVO.sph.adapter.ClassifyRightHotBrandAdapter;
import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.bean.CategoryBean;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.util.SToast;
import com.MIRIVO.sph.util.Util;
import com.MIRIVO.sph.widget.NestGridView;

/**
 * 分类页：每个品类下列出子类和热门品牌
 */
public class AllType_TypeFrag extends BaseFragment implements OnNetResultListenerV170 {

	private LinearLayout containerLayout;
	private LayoutInflater inflater;
	private NetControllerV171 mNetController;
	private CategoryBean categoryBean;
	private String errMsg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.all_type_type_frag, container, false);
		containerLayout = (LinearLayout) view.findViewById(R.id.all_type_type_frag_containerLayout);
		this.inflater = inflater;
		mNetController = new NetControllerV171();
		// The request has no parameters and uses flag 0, and its response arrives through
		// onNetResult and then onNetComplete on this fragment.
		mNetController.requestNet(false, "home/category", null, null, this, false, false, 0, null);
		return view;
	}

	@Override
	public void onLoadCache(Object obj) {
	}

	@Override
	public void onNetResult(BaseParamBean baseBean, int flag) {
		if (baseBean.getCode() == 0) {
			categoryBean = NetControllerV171.parseJsonToObj(baseBean.getData(), CategoryBean.class);
		} else {
			errMsg = baseBean.getMsg();
		}
	}

	@Override
	public void onNetComplete(boolean isNeedSaveCache, int flag) {
		if (categoryBean == null || categoryBean.getResult() == null) {
			// An empty message falls back to the no-network text; a failed connection already
			// carries that text as its message.
			SToast.showToast(Util.isEmpty(errMsg) ? getString(R.string.no_wlan_text) : errMsg, getActivity());
			return;
		}
		// Clearing first means a rebuild replaces the blocks instead of stacking new ones after
		// the old ones.
		containerLayout.removeAllViews();
		for (CategoryBean.Category category : categoryBean.getResult()) {
			View item = inflater.inflate(R.layout.item_category, containerLayout, false);
			((TextView) item.findViewById(R.id.item_category_nameTv)).setText(category.getName());
			((NestGridView) item.findViewById(R.id.item_category_labelsGv))
					.setAdapter(new ClassifyRightAdapter(category.getLabels()));
			NestGridView hotBrandGv = (NestGridView) item.findViewById(R.id.item_category_hotBrandGv);
			hotBrandGv.setAdapter(new ClassifyRightHotBrandAdapter(category.getHotBrands()));
			hotBrandGv.setVisibility(Util.isEmpty(category.getHotBrands()) ? View.GONE : View.VISIBLE);
			containerLayout.addView(item);
		}
	}

	@Override
	public String getPageId() {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After cancelTask the controller delivers no more callbacks, so a late reply cannot touch
		// the views of a destroyed fragment.
		mNetController.cancelTask();
	}
}
