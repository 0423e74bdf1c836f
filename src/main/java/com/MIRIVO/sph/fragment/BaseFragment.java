/*
 * Base for fragments that report an appPageView event whenever they become visible. Visibility
 * comes either through setUserVisibleHint, as a ViewPager uses, or through onHiddenChanged when
 * the fragment is shown again. Each subclass supplies getPageId, which is read once in onCreate.
 * The event adds the key_refer argument as refer when it is present. Subclasses can also attach a
 * countdown broadcast receiver to a listener.
 */
package com.MIRIVO.sph.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.MIRIVO.sph.listener.IOnCoundownListener;
import com.MIRIVO.sph.receiver.ExecuteTimeCountDownReceiver;
import com.MIRIVO.sph.util.ScUtil;
import com.MIRIVO.sph.util.Util;

public abstract class BaseFragment extends Fragment {
	
	private String pageId;
	private ExecuteTimeCountDownReceiver timeCountDownReceiver;
	
	/**
	 * Creates and registers the receiver only on the first call; later calls keep the first
	 * listener.
	 */
	protected void registTimeCountDownReiver(IOnCoundownListener iOnCoundownListener){
		if(timeCountDownReceiver==null){
			timeCountDownReceiver = new ExecuteTimeCountDownReceiver();
			timeCountDownReceiver.registReceiver(this.getActivity());
			timeCountDownReceiver.setIOnCoundownListener(iOnCoundownListener);
		}
	}
	protected void unregistTimeCountDownReiver(){
		if(timeCountDownReceiver!=null)
			timeCountDownReceiver.unregistReceiver(this.getActivity());
	}
	
	public abstract String getPageId();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageId = getPageId();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The getActivity() check skips hints that arrive while the fragment is detached; pageId
		// holds a value only from onCreate onward.
		if (getActivity() != null && !Util.isEmpty(pageId) && isVisibleToUser) {
			if(getArguments() != null && !Util.isEmpty(getArguments().getString("key_refer"))){
				ScUtil.scTrack("appPageView", ScUtil.getValues("pageId","refer"),ScUtil.getValues(pageId,getArguments().getString("key_refer")));
			}else{
				ScUtil.scTrack("appPageView", ScUtil.getValues("pageId"),ScUtil.getValues(pageId));
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (getActivity() != null && !Util.isEmpty(pageId) && !hidden) {
			if(getArguments() != null && !Util.isEmpty(getArguments().getString("key_refer"))){
				ScUtil.scTrack("appPageView", ScUtil.getValues("pageId","refer"),ScUtil.getValues(pageId,getArguments().getString("key_refer")));
			}else{
				ScUtil.scTrack("appPageView", ScUtil.getValues("pageId"),ScUtil.getValues(pageId));
			}
		}
	}
}
