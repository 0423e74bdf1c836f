/*
 * Shows a feedback chat backed by the Umeng feedback library. init builds a FeedbackAgent whose
 * user info carries a map of device and app details, takes its default Conversation, binds it to a
 * FeedBackAdapter and syncs. The send button adds the typed text as a user reply, refreshes the
 * list, syncs again and scrolls to the last row. Sync callbacks post an empty message to mHandler,
 * whose only job is to refresh the adapter. The activity adds itself to ExitAppUtils when its
 * layout is set and removes itself in onDestroy.
 */
package com.MIRIVO.sph.feedback.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.MIRIVO.sph.BaseActivity;
import com.MIRIVO.sph.R;
import com.MIRIVO.sph.SphApplication;
import com.MIRIVO.sph.feedback.adapter.FeedBackAdapter;
import com.MIRIVO.sph.reporterror.ExitAppUtils;
import com.MIRIVO.sph.util.CommonUtils;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener{

	private FeedbackAgent mAgent;
	private Conversation mConversation;
	private EditText inputEdit;
	private Button sendBtn;
	private ImageButton backBtn;
	private ListView mListView;
	private FeedBackAdapter adapter;
	/**
	 * Built while the activity is created, so it is bound to that thread's looper. Messages sent
	 * from the sync callback therefore refresh the adapter there; the message contents are
	 * ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adapter.notifyDataSetChanged();
		}
	};

	private void initView() {
		backBtn = (ImageButton) findViewById(R.id.activity_chat_main_backBtn);
		mListView = (ListView)findViewById(R.id.list);
		sendBtn = (Button)findViewById(R.id.btn_send);
		inputEdit = (EditText)findViewById(R.id.et_sendmessage);
		
		backBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The field is cleared even when the text is empty, but only non-empty text
				// becomes a reply, so a tap on an empty field sends nothing.
				String content = inputEdit.getText().toString();
				inputEdit.getEditableText().clear();
				if (!TextUtils.isEmpty(content)) {
					// The reply goes into mConversation, which the adapter was built on, before
					// the refresh and the sync.
					mConversation.addUserReply(content);
					mHandler.sendMessage(new Message());
					sync();
					mListView.setSelection(mListView.getCount() - 1);
				}

			}
		});
	}
	
	/**
	 * Scrolls the list to its last row, the same step taken after a send.
	 */
	public void editClick(View view) {
		mListView.setSelection(mListView.getCount() - 1);
	}

	/**
	 * Asks the Conversation to exchange replies with the server; developer replies arrive later in
	 * the listener and trigger a refresh through mHandler. The adapter is also refreshed at once,
	 * before any callback.
	 */
	private void sync() {
		mConversation.sync(new SyncListener() {
			@Override
			public void onSendUserReply(List<Reply> replyList) {
			}
			@Override
			public void onReceiveDevReply(List<Reply> replyList) {
				mHandler.sendMessage(new Message());
				if (replyList != null && replyList.size() < 1) {
				}
			}
		});
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitAppUtils.getInstance().delActivity(this);
	}
	@Override
	protected void setContentView() {
		this.setContentView(R.layout.activity_feedback);
		ExitAppUtils.getInstance().addActivity(this);
	}

	@Override
	protected void findView() {
		initView();
	}

	/**
	 * Fills the contact map that goes out with the user info. It reuses the map passed in, or
	 * makes a HashMap when that is null, and returns the same map. A failed lookup leaves out
	 * market. appVersion falls back to 1.0. A null push id or phone becomes an empty string.
	 */
	private Map<String, String> getContactInfo(Map<String, String> map) {
		if (map == null) {
			map = new HashMap<String, String>();
		}
		map.put("channel", "android");
		try {
			map.put("market", SphApplication.getInstance().getPackageManager().getApplicationInfo(SphApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA)
			.metaData.getString("UMENG_CHANNEL"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		map.put("deviceToken",CommonUtils.getDeviceID(SphApplication.getInstance()));
		// "phone" only when the package name is exactly com.MIRIVO.sph; any other package reports
		// "pad".
		map.put("deviceType", SphApplication.getInstance().getPackageName().equals("com.MIRIVO.sph") ? "phone" : "pad");
		map.put("machineType", Build.MODEL);
		String curVer = null;
		PackageManager manager = SphApplication.getInstance().getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(SphApplication.getInstance().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		curVer = (info == null ? "1.0" : info.versionName);
		map.put("appVersion", curVer);
		map.put("appId", SphApplication.getInstance().getPackageName());
		map.put("jpushId", (JPushInterface.getRegistrationID(this) == null ? "": JPushInterface.getRegistrationID(this)) );
		map.put("mobile", PreferenceUtils.getPhone(this) == null ? "" : PreferenceUtils.getPhone(this));
		map.put("osVersion", Build.VERSION.RELEASE);
		return map;
	}

	/**
	 * Needs findView to have run first, since it uses mListView, which initView sets.
	 */
	@Override
	protected void init() {
		mAgent = new FeedbackAgent(this);
		UserInfo userInfo = new UserInfo();
		Map<String, String> map = userInfo.getContact();
		// The contact map from UserInfo is filled in place, or replaced when null, and then stored
		// back.
		userInfo.setContact(getContactInfo(map));
		mAgent.setUserInfo(userInfo);
		mConversation = mAgent.getDefaultConversation();
		adapter = new FeedBackAdapter(mConversation);
		mListView.setAdapter(adapter);
		sync();
		mListView.setSelection(mListView.getCount() - 1);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.activity_chat_main_backBtn:
			back();
			break;
		}
	}
	
	/**
	 * setIntent makes later getIntent calls return this new intent instead of the one that first
	 * started the activity.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.setIntent(intent);
	}

	@Override
	public String getPageId() {
		return "feedback_view";
	}
}
