/*
 * Shows the brand list: a list with a header holding a top advert and a grid of hot brands, plus a
 * letter side bar that jumps to a section. requestData hides the content and starts a
 * goodsbrand/list request. onNetResult parses the reply into isSuc, errMsg, cbiBean and
 * brandsData. onNetComplete then reads that state to fill the header and list, or to show the
 * error view. Tapping the error icon retries, and a login broadcast received between onCreate and
 * onDestroy reloads the data.
 */
package com.MIRIVO.sph.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.MIRIVO.sph.BrandStoryActV220;
import com.MIRIVO.sph.R;
import com.MIRIVO.sph.adapter.ClassifyBrandAdapter;
import com.MIRIVO.sph.adapter.ClassifyBrandHotAdapter;
import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.bean.BrandBeanV171;
import com.MIRIVO.sph.bean.ClassifyBrandInfoBean;
import com.MIRIVO.sph.bean.SubBrandBean;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.util.AdsUtil;
import com.MIRIVO.sph.util.ScUtil;
import com.MIRIVO.sph.util.Util;
import com.MIRIVO.sph.util.ViewUtils;
import com.MIRIVO.sph.widget.NestGridView;
import com.MIRIVO.sph.widget.SideBar;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshBase;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ClassifyBrandFrag extends BaseFragment implements OnNetResultListenerV170,View.OnClickListener,AdapterView.OnItemClickListener{
	
	private PullToRefreshListView lv;
	private ClassifyBrandAdapter adapter;
	private View headerView;
	private TableRow hotBrandRow;
	private NestGridView gv;
	private ClassifyBrandHotAdapter hotBrandAdapter;
	private ClassifyBrandInfoBean cbiBean;
	private LoginReceiver loginReceiver;
	private ArrayList<SubBrandBean> brandsData;
	private ImageView topAdvIv;
	private SideBar sideBar;
	private RelativeLayout netErrLayout;
	private ImageView errIconIv;
	private TextView errTv;
	/**
	 * Outcome of the last onNetResult, read by onNetComplete.
	 */
	private boolean isSuc = false;
	private String errMsg = null;
	private NetControllerV171 mNetController;
	private String linkUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.classify_brand_frag, container, false);
		sideBar = (SideBar) view.findViewById(R.id.classify_brand_frag_sideBar);
		lv = (PullToRefreshListView) view.findViewById(R.id.classify_brand_frag_lv);
		netErrLayout = (RelativeLayout) view.findViewById(R.id.net_err);
		errIconIv = (ImageView) view.findViewById(R.id.net_err_imageView);
		errTv = (TextView) view.findViewById(R.id.net_err_textview);

		headerView = inflater.inflate(R.layout.classify_brand_headerview,null);
		topAdvIv = (ImageView) headerView.findViewById(R.id.classify_brand_frag_headerview_topAdvIv);
		hotBrandRow = (TableRow) headerView.findViewById(R.id.classify_brand_frag_headerview_hotBrandTitleRow);
		gv = (NestGridView) headerView.findViewById(R.id.classify_brand_frag_headerview_hotBrandView);
		gv.setAdapter(hotBrandAdapter);
		lv.getRefreshableView().addHeaderView(headerView); 
		// Pull-to-refresh is turned off, so the list can only be reloaded by the retry icon or a
		// login broadcast.
		lv.setMode(PullToRefreshBase.Mode.DISABLED);
		lv.setOnItemClickListener(this);
		
		// Created empty here; onNetComplete fills it later through updateListView.
		adapter = new ClassifyBrandAdapter();
		lv.setAdapter(adapter);
		
		errIconIv.setOnClickListener(this);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// A position of -1 is skipped, leaving the list where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					// skip the list's header rows
					lv.getRefreshableView().setSelection(position+2);
				}
			}
		});
		requestData();
		return view;
	}
	
	private void controlContentViewShow(boolean isShow){
		if(isShow){
			lv.setVisibility(View.VISIBLE);
			sideBar.setVisibility(View.VISIBLE);
		}else{
			lv.setVisibility(View.GONE);
			sideBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows the loading dialog and the error area with its icon and text hidden. It also hides the
	 * list and side bar until onNetComplete decides what to show. The controller is made once and
	 * reused for retries.
	 */
	private void requestData(){
		ViewUtils.showLoadingDialog(getActivity(), true);
		netErrLayout.setVisibility(View.VISIBLE);
		errIconIv.setVisibility(View.GONE);
		errTv.setVisibility(View.GONE);
		controlContentViewShow(false);
		if(mNetController==null)
			mNetController = new NetControllerV171();
		mNetController.requestNet(false, "goodsbrand/list", null, null, this, false, false, 0, null);
	}

	@Override
	public String getPageId() {
		return "classify_brand_view";
	}

	@Override
	public void onLoadCache(Object obj) {
	}

	@Override
	public void onNetResult(BaseParamBean baseBean, int flag) {
		// Code 0 is success; any other code, or a body without brands, fails with the server's
		// message.
		if (baseBean.getCode() == 0) {
			cbiBean = NetControllerV171.parseJsonToObj(baseBean.getData(),
					ClassifyBrandInfoBean.class);

			if (cbiBean != null && cbiBean.getBrands() != null) {
				brandsData = new ArrayList<SubBrandBean>();
				// Flattens the letter groups into one list and stamps each sub-brand with its
				// group's letter, so the adapter and side bar can find sections. Example: group A
				// with two brands and group B with one give three rows, lettered A, A, B.
				for (int i = 0; i < cbiBean.getBrands().size(); i++) {
					BrandBeanV171 bBean = cbiBean.getBrands().get(i);
					ArrayList<SubBrandBean> subBrandList = bBean
							.getSubBrandList();
					String letter = bBean.getLetter();
					for (int j = 0; j < subBrandList.size(); j++) {
						SubBrandBean sbBean = subBrandList.get(j);
						sbBean.setSortLetter(letter);
						brandsData.add(sbBean);
					}
				}
				isSuc = true;
			} else {
				isSuc = false;
				errMsg = baseBean.getMsg();
			}
		} else {
			isSuc = false;
			errMsg = baseBean.getMsg();
		}
	}

	/**
	 * Reads the state that onNetResult left, so it expects to run after it for the same request.
	 */
	@Override
	public void onNetComplete(boolean isNeedSaveCache, int flag) {
		ViewUtils.dismissLoadingDialog(getActivity());

		if (isSuc) {
			netErrLayout.setVisibility(View.GONE);
			controlContentViewShow(true);
			if (cbiBean.getAdvGroup() != null) {
				// The hot brand adapter is made on the first success and refreshed on later ones.
				if (hotBrandAdapter == null) {
					hotBrandAdapter = new ClassifyBrandHotAdapter(cbiBean.getAdvGroup().getAdvs(), getActivity());
					gv.setAdapter(hotBrandAdapter);
				} else {
					hotBrandAdapter.refresh(cbiBean.getAdvGroup().getAdvs());
				}
				
				// The hot brand title row shows only when the group has at least one advert.
				if (cbiBean.getAdvGroup().getAdvs() != null && cbiBean.getAdvGroup().getAdvs().size()>0) {
					hotBrandRow.setVisibility(View.VISIBLE);
				} else {
					hotBrandRow.setVisibility(View.GONE);
				}
				
				if(cbiBean.getAdvGroup() != null && !Util.isEmpty(cbiBean.getAdvGroup().getPicUrl())){
					LinearLayout.LayoutParams topAdvIvLp = (LinearLayout.LayoutParams) topAdvIv
							.getLayoutParams();
					// The advert is 720/750 of the screen width, with a 690:200 ratio. Example: a
					// 1080 px screen gives 1080*720/750 = 1036 px wide and 1036*200/690 = 300 px
					// high, both truncated.
					topAdvIvLp.width = (Util.getwidth(getActivity())
							* (750 - 30) / 750);
					topAdvIvLp.height = topAdvIvLp.width * 200 / 690;
					topAdvIv.setLayoutParams(topAdvIvLp);
					topAdvIv.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(cbiBean.getAdvGroup().getPicUrl(), topAdvIv);
					// Kept for onClick, which opens it when the advert is tapped.
					linkUrl = cbiBean.getAdvGroup().getLinkUrl();
					topAdvIv.setOnClickListener(this);
				}else{
					topAdvIv.setVisibility(View.GONE);
				}
			} else {
				hotBrandRow.setVisibility(View.GONE);
				topAdvIv.setVisibility(View.GONE);
			}
			if (adapter == null) {
				adapter = new ClassifyBrandAdapter(brandsData);
				lv.setAdapter(adapter);
			} else {
				adapter.updateListView(brandsData);
			}
		} else {
			// The error icon is now visible and clickable, which gives the retry.
			netErrLayout.setVisibility(View.VISIBLE);
			errIconIv.setVisibility(View.VISIBLE);
			errTv.setVisibility(View.VISIBLE);
			errTv.setText(errMsg);
		}
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.classify_brand_frag_headerview_topAdvIv:
			// go2NextAct may return null, and then nothing is opened or tracked; value 1 marks a
			// top-advert click.
			Intent intent = AdsUtil.go2NextAct(getActivity(),linkUrl);
			if(intent!=null){
				ScUtil.scTrack("classify_brand_click", ScUtil.getValues("brand"), ScUtil.getValues("1"));
				getActivity().startActivity(intent);
			}
			break;
		case R.id.net_err_imageView:
			requestData();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregistReceiver();
	}
	
	/**
	 * Registers for login broadcasts for the fragment's whole life; onDestroy pairs with it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registReceiver();
	}
	
	private void registReceiver() {
		// Any failure is printed and leaves the fragment without the receiver.
		try {
			if (loginReceiver == null) {
				loginReceiver = new LoginReceiver();
				IntentFilter filter = new IntentFilter("com.MIRIVO.sph.action_login");
				getActivity().registerReceiver(loginReceiver,filter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void unregistReceiver() {
		// unregisterReceiver throws for a receiver that was never registered; any such exception
		// is caught and printed.
		try {
			if (loginReceiver != null) {
				getActivity().unregisterReceiver(loginReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class LoginReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the brand list after a login.
			if (intent != null && "com.MIRIVO.sph.action_login".equals(intent.getAction())) {
				requestData();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// position counts the list's header rows, so the brand is looked up by id instead; a header row has id -1.
		if (id < 0)
			return;
		SubBrandBean sbBean = adapter.getItem((int)id);
		Intent intent = new Intent(getActivity(),BrandStoryActV220.class);
		intent.putExtra("key_brand_id", sbBean.getBrandId());
		getActivity().startActivity(intent);
		// Same event name as the top-advert click, told apart by value 4 instead of 1.
		ScUtil.scTrack("classify_brand_click", ScUtil.getValues("brand"), ScUtil.getValues("4"));
	}
}
