/*
 * Tests the diary list MyDailyListAct and the post screens it leads to, each against a fresh
 * backend with a user logged in before the test. The first test pages the list twice and checks
 * that loading the last page again adds no duplicate rows. It then checks that a row opens
 * DiscoveryDetailAct with the article and type ids. The second test opens a post and follows its
 * comment button into EditCommentAct. It checks the editor's empty-input and length rules, sends a
 * comment and hands the result back so the post's participant count updates.
 */
package com.MIRIVO.sph;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.testutil.TestBackend;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshListView;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyDailyListActTest {

	private Backend backend;

	@Before
	public void start() throws Exception {
		backend = TestBackend.start();
		TestBackend.login(backend, "13800000001", "123456");
	}

	@After
	public void stop() {
		backend.stop();
	}

	@Test
	public void diaryPagesWithoutDuplicatesAndARowOpensThePost() throws Exception {
		MyDailyListAct act = Robolectric.buildActivity(MyDailyListAct.class).setup().get();
		PullToRefreshListView refreshLv = (PullToRefreshListView) act.findViewById(R.id.act_my_daily_list_lv);
		ListView list = refreshLv.getRefreshableView();
		int headers = list.getHeaderViewsCount();
		// The first page holds ten rows and the next holds one, so after one pull-up eleven rows
		// are listed.
		TestBackend.await(() -> list.getCount() - headers == 10);
		act.onPullUpToRefresh(refreshLv);
		TestBackend.await(() -> list.getCount() - headers == 11);
		// The last page again: its rows are already listed.
		act.onPullUpToRefresh(refreshLv);
		// A duplicate page makes no visible change to await, so the test sleeps and then idles the
		// main looper to apply any reply that has already arrived before counting.
		Thread.sleep(300);
		shadowOf(getMainLooper()).idle();
		assertEquals(11, list.getCount() - headers);
		// The first data row is the article whose id the click below passes on.
		assertEquals("如何辨别2.55的真伪", ((TextView) list.getAdapter().getView(headers, null, list).findViewById(R.id.item_daily_titleTv)).getText());

		list.performItemClick(null, headers, list.getItemIdAtPosition(headers));
		Intent open = shadowOf(act).getNextStartedActivity();
		assertEquals(DiscoveryDetailAct.class.getName(), open.getComponent().getClassName());
		// Both ids travel as string extras.
		assertEquals("301", open.getStringExtra("key_articleId"));
		assertEquals("1", open.getStringExtra("typeId"));
	}

	@Test
	public void postShowsAndTakesAComment() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), DiscoveryDetailAct.class).putExtra("key_articleId", "301");
		DiscoveryDetailAct detail = Robolectric.buildActivity(DiscoveryDetailAct.class, open).setup().get();
		Button commentBtn = (Button) detail.findViewById(R.id.act_discovery_detail_commentBtn);
		TestBackend.await(() -> "参与讨论（0人参加）".equals(commentBtn.getText().toString()));
		assertEquals("如何辨别2.55的真伪", ((TextView) detail.findViewById(R.id.act_discovery_detail_titleTv)).getText());

		commentBtn.performClick();
		// The comment button starts the editor for a result, and its intent is reused to build
		// EditCommentAct the way the app would.
		ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
		EditCommentAct edit = Robolectric.buildActivity(EditCommentAct.class, started.intent).setup().get();
		assertEquals("如何辨别2.55的真伪", ((TextView) edit.findViewById(R.id.act_edit_comment_topicTv)).getText());
		// The count line joins the participant number and its label with a tab.
		assertEquals("0\t参加活动", ((TextView) edit.findViewById(R.id.act_edit_comment_numTv)).getText());
		edit.findViewById(R.id.top_bar_rightTextBtn).performClick();
		// An empty comment is refused locally, so the toast is read without waiting.
		assertEquals("没有输入内容", ShadowToast.getTextOfLatestToast());
		// a paste past the 500 chars keeps what fits, the cursor after it
		EditText commentEt = (EditText) edit.findViewById(R.id.act_edit_commentEt);
		commentEt.setText("a".repeat(499));
		commentEt.setSelection(499);
		// Inserting three characters at position 499 leaves room for only one, so just "x" is kept
		// and the cursor moves to 500.
		commentEt.getText().insert(499, "xyz");
		assertEquals("a".repeat(499) + "x", commentEt.getText().toString());
		assertEquals(500, commentEt.getSelectionStart());
		commentEt.setText("五金刻字那条很有用");
		edit.findViewById(R.id.top_bar_rightTextBtn).performClick();
		TestBackend.await(edit::isFinishing);
		assertEquals("评论成功，共1条评论", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

		// Handing RESULT_OK back to the detail screen makes it reload, so the participant count
		// rises to one.
		shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, null);
		TestBackend.await(() -> "参与讨论（1人参加）".equals(commentBtn.getText().toString()));

		// A success that carries no tip shows the screen's own text.
		BaseParamBean noTip = new BaseParamBean();
		noTip.setData(new JSONObject());
		// The editor's callbacks are called directly with an empty data object, so the reply has
		// no tip field.
		edit.onNetResult(noTip, 0x123);
		edit.onNetComplete(false, 0x123);
		assertEquals("你的话题已提交，我们会在后台审核后，展示您的讨论内容", ShadowToast.getTextOfLatestToast());
	}
}
