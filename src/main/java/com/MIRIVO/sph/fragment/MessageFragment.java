/*
 * Shows system messages in a plain list and reports the unread count to a red-point listener,
 * which must be set before the fragment resumes. Every resume or unhide calls refresh. When logged
 * out, refresh clears the list and reports zero; when the fragment is visible it loads the list
 * and then the count; when hidden it loads only the count. Both requests share one controller and
 * are told apart by their flags in the callbacks.
 */
package com.MIRIVO.sph.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.MIRIVO.sph.R;
import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.bean.SysMsgBean;
import com.MIRIVO.sph.listener.IRedPointListener;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.util.PreferenceUtils;

/**
 * 消息：系统消息列表，未读数交给主页显示
 */
public class MessageFragment extends BaseFragment implements OnNetResultListenerV170 {

	/**
	 * The list reply and the count reply come back through the same callbacks and are told apart
	 * only by these flags.
	 */
	private static final int FLAG_LIST = 0x123;
	private static final int FLAG_COUNT = 0x124;

	private IRedPointListener redPointListener;
	private ArrayAdapter<SysMsgBean.Msg> adapter;
	private TextView emptyTv;
	private NetControllerV171 mNetController;
	private SysMsgBean msgBean;
	private int unreadCount;

	public void setOnRedPointListener(IRedPointListener listener) {
		this.redPointListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.message_fragment, container, false);
		ListView lv = (ListView) view.findViewById(R.id.message_fragment_lv);
		emptyTv = (TextView) view.findViewById(R.id.message_fragment_emptyTv);
		lv.setEmptyView(emptyTv);
		adapter = new ArrayAdapter<SysMsgBean.Msg>(getActivity(), android.R.layout.simple_list_item_1);
		lv.setAdapter(adapter);
		mNetController = new NetControllerV171();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refresh();
		}
	}

	private void refresh() {
		if (!PreferenceUtils.isLogin(getActivity())) {
			adapter.clear();
			emptyTv.setText("登录后查看消息");
			// isLeft is false for every call in this class, and a count of 0 with change2Show
			// false turns the point off.
			redPointListener.onChangePointState(false, false, 0);
			return;
		}
		emptyTv.setText("暂无消息");
		// 列出的消息即为已读：显示时先取列表，再取未读数
		if (isHidden()) {
			requestCount();
		} else {
			mNetController.requestNet(false, "user/message/list", null, null, this, false, false, FLAG_LIST, null);
		}
	}

	private void requestCount() {
		mNetController.requestNet(false, "user/message/count", null, null, this, false, false, FLAG_COUNT, null);
	}

	@Override
	public void onLoadCache(Object obj) {
	}

	@Override
	public void onNetResult(BaseParamBean baseBean, int flag) {
		if (baseBean.getCode() != 0) {
			return;
		}
		if (flag == FLAG_COUNT) {
			// optInt gives 0 when result is missing or not a number, so no red point is shown.
			unreadCount = baseBean.getData().optInt("result");
		} else {
			msgBean = NetControllerV171.parseJsonToObj(baseBean.getData(), SysMsgBean.class);
		}
	}

	@Override
	public void onNetComplete(boolean isNeedSaveCache, int flag) {
		if (flag == FLAG_COUNT) {
			// For example, 3 unread messages report change2Show true and num 3, while 0 reports
			// false.
			redPointListener.onChangePointState(false, unreadCount > 0, unreadCount);
			// Reset so that a later failed count request reports 0 instead of the previous value.
			unreadCount = 0;
		} else {
			// On failure the old list stays on screen, and the count is requested either way.
			if (msgBean != null && msgBean.getResult() != null) {
				adapter.clear();
				adapter.addAll(msgBean.getResult());
				msgBean = null;
			}
			requestCount();
		}
	}

	@Override
	public String getPageId() {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mNetController.cancelTask();
	}
}
