/*
 * Fetches one article from sns/article/detail, using the key_articleId extra, and shows its title,
 * picture, content and participant count. The comment button opens EditCommentAct with the article
 * id, participant count, avatar list and title. A RESULT_OK from that screen re-runs the same
 * request, so the count is refreshed. onNetResult only stores the parsed bean or the error
 * message; onNetComplete then renders the bean or shows a toast.
 */
package com.MIRIVO.sph;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.bean.DiscoveryDetailBean;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.util.SToast;
import com.MIRIVO.sph.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 发现详情：话题内容，可参与讨论
 */
public class DiscoveryDetailAct extends BaseTitleAct implements OnNetResultListenerV170 {

	/**
	 * Request code for EditCommentAct; only a RESULT_OK under this code reloads the article.
	 */
	private static final int REQUEST_COMMENT = 0x123;

	private TextView topicTv;
	private ImageView picIv;
	private TextView contentTv;
	private Button commentBtn;

	private NetControllerV171 mNetController;
	private String articleId;
	/**
	 * Null until the first successful reply; while null, the comment button does nothing.
	 */
	private DiscoveryDetailBean detailBean;
	private String errMsg;

	@Override
	protected int getLayoutId() {
		return R.layout.act_discovery_detail;
	}

	@Override
	protected String getTitleText() {
		return "详情";
	}

	@Override
	protected void findView() {
		super.findView();
		topicTv = (TextView) findViewById(R.id.act_discovery_detail_titleTv);
		picIv = (ImageView) findViewById(R.id.act_discovery_detail_picIv);
		contentTv = (TextView) findViewById(R.id.act_discovery_detail_contentTv);
		commentBtn = (Button) findViewById(R.id.act_discovery_detail_commentBtn);
	}

	@Override
	protected void init() {
		super.init();
		commentBtn.setOnClickListener(this);
		articleId = getIntent().getStringExtra("key_articleId");
		mNetController = new NetControllerV171();
		// Runs after super.init(), so the back button and title are wired before the request goes
		// out.
		requestData();
	}

	private void requestData() {
		mNetController.requestNet(false, "sns/article/detail", mNetController.getStrArr("articleId"),
				mNetController.getStrArr(articleId), this, false, false, 0, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_backBtn:
			back();
			break;
		case R.id.act_discovery_detail_commentBtn:
			// Ignores taps before the first successful load, because every extra below is read
			// from detailBean.
			if (detailBean == null) {
				return;
			}
			Intent intent = new Intent(this, EditCommentAct.class);
			intent.putExtra("key_articleId", articleId);
			// key_usr_num carries the participant count that is also shown on the button.
			intent.putExtra("key_usr_num", detailBean.getUserNum());
			intent.putStringArrayListExtra("key_head_list", detailBean.getHeadList());
			intent.putExtra("key_topic_title", detailBean.getTitle());
			startActivityForResult(intent, REQUEST_COMMENT);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_COMMENT && resultCode == RESULT_OK) {
			// Reloads with the same articleId, so the button text picks up the new participant
			// count.
			requestData();
		}
	}

	@Override
	public void onLoadCache(Object obj) {
	}

	@Override
	public void onNetResult(BaseParamBean baseBean, int flag) {
		if (baseBean.getCode() == 0) {
			// A later failed refresh keeps the previous detailBean, so onNetComplete redraws the
			// old content and errMsg is never shown.
			detailBean = NetControllerV171.parseJsonToObj(baseBean.getData(), DiscoveryDetailBean.class);
		} else {
			errMsg = baseBean.getMsg();
		}
	}

	@Override
	public void onNetComplete(boolean isNeedSaveCache, int flag) {
		// Only reached when no load has ever succeeded; the toast uses the no-network string when
		// the server gave no message.
		if (detailBean == null) {
			SToast.showToast(Util.isEmpty(errMsg) ? getString(R.string.no_wlan_text) : errMsg, this);
			return;
		}
		topicTv.setText(detailBean.getTitle());
		contentTv.setText(detailBean.getContent());
		ImageLoader.getInstance().displayImage(detailBean.getPicUrl(), picIv);
		// Example: a participant count of 12 produces 参与讨论（12人参加）.
		commentBtn.setText("参与讨论（" + detailBean.getUserNum() + "人参加）");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mNetController.cancelTask();
	}
}
