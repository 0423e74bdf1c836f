/*
 * Screen where the user writes a discussion comment on an article and submits it. init reads the
 * article id, participant count, avatar URLs and topic title from intent extras, builds the avatar
 * row, and attaches a TextWatcher that keeps a live character count and trims input past
 * MAX_INPUT. init uses the views bound in findView, so findView must run first. The top-bar text
 * button sends articleId and content through NetControllerV171. onNetResult stores the outcome in
 * fields that onNetComplete then reads to toast and finish with RESULT_OK, or to stay open showing
 * the server message.
 */
package com.MIRIVO.sph;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.reporterror.ExitAppUtils;
import com.MIRIVO.sph.util.SToast;
import com.MIRIVO.sph.util.Util;
import com.MIRIVO.sph.util.ViewUtils;
import com.MIRIVO.sph.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class EditCommentAct extends BaseTouchBackActivity implements
		View.OnClickListener, OnNetResultListenerV170 {
	private NetControllerV171 mNetController;
	/**
	 * Passed as the request flag; neither result callback branches on it.
	 */
	private static final int FLAG_SUBMIT = 0x123;

	private static final int MAX_INPUT = 500;

	/**
	 * isSucc, errMsg and succTip are written by onNetResult and read by onNetComplete, so the
	 * result callback has to arrive before completion.
	 */
	private boolean isSucc;
	private String errMsg;
	private String succTip;

	// topBar=
	private ImageButton backBtn;
	private TextView titleTv;
	private Button rightBtn;

	private String usrNum;

	private String articleId;

	// data=
	private List<String> usrHeadList;
	/**
	 * Holds the CharSequence handed to beforeTextChanged; afterTextChanged reads its length for
	 * both the counter and the limit check.
	 */
	private CharSequence temp;
	private int selectionStart;
	private int selectionEnd;

	// views
	private TextView wordsNumTv;
	private EditText commentEt;
	private TextView usrNumTv;
	private LinearLayout usrLayout;
	private TextView topicTv;

	@Override
	protected void setContentView() {
		setContentView(R.layout.act_edit_comment);
		// Registration with ExitAppUtils here is paired with delActivity in onDestroy.
		ExitAppUtils.getInstance().addActivity(this);
		// The null check keeps an existing controller if setContentView runs again.
		if (mNetController == null) {
			mNetController = new NetControllerV171();
		}
	}

	@Override
	protected void findView() {
		// topbar
		backBtn = (ImageButton) findViewById(R.id.top_bar_backBtn);
		titleTv = (TextView) findViewById(R.id.top_bar_titleTv);
		rightBtn = (Button) findViewById(R.id.top_bar_rightTextBtn);
		findViewById(R.id.top_bar_rightBtn).setVisibility(View.INVISIBLE);
		findViewById(R.id.top_bar_line).setVisibility(View.INVISIBLE);

		wordsNumTv = (TextView) findViewById(R.id.act_edit_comment_words_numTv);
		commentEt = (EditText) findViewById(R.id.act_edit_commentEt);
		usrNumTv = (TextView) findViewById(R.id.act_edit_comment_numTv);
		usrLayout = (LinearLayout) findViewById(R.id.act_edit_comment_usrLayout);
		topicTv = (TextView) findViewById(R.id.act_edit_comment_topicTv);
	}

	@Override
	protected void init() {

		usrHeadList = new ArrayList<String>();
		// get params=
		articleId = getIntent().getStringExtra("key_articleId");
		usrNum = getIntent().getStringExtra("key_usr_num");// 参与活动的人数
		// Replaces the empty list created above with the extra's list.
		usrHeadList = getIntent().getStringArrayListExtra("key_head_list");
		topicTv.setText(getIntent().getStringExtra("key_topic_title"));// 话题标题

		usrNumTv.setText(usrNum + "\t" + "参加活动");
		if (!Util.isEmpty(usrHeadList)) {
			usrLayout.setVisibility(View.VISIBLE);
			// One LayoutParams object is shared by every avatar, each 31dp square with a 10dp left
			// margin.
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					Util.dip2px(this, 31.0F), Util.dip2px(this, 31.0F));

			llp.leftMargin = Util.dip2px(this, 10.0F);

			// Walks the list from the end, and addView appends, so the on-screen order is
			// reversed: URLs [a, b, c] appear as c, b, a.
			for (int i = usrHeadList.size() - 1; i >= 0; i--) {
				CircleImageView cIv = new CircleImageView(this);
				cIv.setLayoutParams(llp);
				ImageLoader.getInstance().displayImage(usrHeadList.get(i), cIv);
				usrLayout.addView(cIv);
			}
		} else {
			usrLayout.setVisibility(View.GONE);
		}
		// View=
		rightBtn.setVisibility(View.VISIBLE);
		titleTv.setText("话题讨论");
		rightBtn.setText("提交");// 文本
		rightBtn.setTextColor(getResources().getColor(R.color.b));

		rightBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);

		commentEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The selection is read before any trimming, because the delete range below is
				// computed from it.
				selectionStart = commentEt.getSelectionStart();
				selectionEnd = commentEt.getSelectionEnd();
				wordsNumTv.setText(temp.length() + "");// 每次文字变化都需要改变文字数字
				// Over the limit, the chars over it before the cursor are removed. For example, typing
				// a 501st char at position 501 deletes range 500..501. setText fires the watcher
				// again, which recounts, and the saved position restores the cursor.
				if (temp.length() > MAX_INPUT) {
					s.delete(selectionStart - (temp.length() - MAX_INPUT), selectionEnd);
					int tempSelection = selectionStart;
					commentEt.setText(s);
					commentEt.setSelection(tempSelection);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_backBtn:
			back();
			break;
		case R.id.top_bar_rightTextBtn:
			// An empty comment is stopped here with a toast and no request is made.
			if (Util.isEmpty(commentEt.getText().toString())) {
				SToast.showToast("没有输入内容", this);
				return;
			} else {
				commit(articleId, commentEt.getText().toString());
			}
			break;
		}
	}

	// 发表评论
	private void commit(String articleId, String content) {
		// The loading dialog shown here is dismissed in onNetComplete whether or not the request
		// succeeded.
		ViewUtils.showLoadingDialog(this, true);
		String[] keys = mNetController.getStrArr("articleId", "content");
		String[] values = mNetController.getStrArr(articleId, content);
		mNetController.requestNet(true, "sns/comment/submit", keys, values,
				this, false, false, FLAG_SUBMIT, null);
	}

	@Override
	public void onLoadCache(Object obj) {

	}

	@Override
	public void onNetResult(BaseParamBean baseBean, int flag) {
		// Code 0 is success. Without "tip" in data the fallback text is used.
		if (baseBean.getCode() == 0) {
			isSucc = true;
			try {
				succTip = baseBean.getData().getString("tip");
			} catch (JSONException e) {
				succTip = "你的话题已提交，我们会在后台审核后，展示您的讨论内容";
			}
		} else {
			isSucc = false;
			errMsg = baseBean.getMsg();
		}
	}

	@Override
	public void onNetComplete(boolean isNeedSaveCache, int flag) {
		ViewUtils.dismissLoadingDialog(this);
		if (isSucc) {
			SToast.showToast(succTip, this);
			setResult(RESULT_OK);
			finish();
		} else {
			SToast.showToast(errMsg, this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitAppUtils.getInstance().delActivity(this);
		// Cancels whatever request this controller still has pending once the screen is gone.
		if (mNetController != null) {
			mNetController.cancelTask();
		}
	}

	@Override
	public String getPageId() {
		return null;
	}
}
