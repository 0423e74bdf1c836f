package com.MIRIVO.sph;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.MIRIVO.sph.bean.AuthBean;
import com.MIRIVO.sph.testutil.TestBackend;
import com.MIRIVO.sph.testutil.ViewTexts;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AuthenticateInfoActTest {

	private Backend backend;

	@Before
	public void start() throws Exception {
		backend = TestBackend.start();
	}

	@After
	public void stop() {
		backend.stop();
	}

	@Test
	public void verificationIsSubmittedAndShowsPending() throws Exception {
		TestBackend.login(backend, "13800000002", "123456");
		SellerOfMineSpaceAct seller = SellerOfMineSpaceActTest.open();
		assertEquals("加速售卖，立即实名认证 >>", SellerOfMineSpaceActTest.text(seller, R.id.act_seller_of_mine_verifyTv));

		AuthenticateBusinessAct business = Robolectric.buildActivity(AuthenticateBusinessAct.class).setup().get();
		TestBackend.await(() -> "认证状态：未认证".equals(SellerOfMineSpaceActTest.text(business, R.id.act_authenticate_business_stateTv)));
		((EditText) business.findViewById(R.id.act_authenticate_business_nameEt)).setText("张三");
		((EditText) business.findViewById(R.id.act_authenticate_business_idcardEt)).setText("310101199001011234");
		((EditText) business.findViewById(R.id.act_authenticate_business_wechatEt)).setText("zhangsan");
		business.findViewById(R.id.act_authenticate_business_nextBtn).performClick();
		assertEquals("请填写真实姓名和身份证号，并上传身份证正反面", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(business).getNextStartedActivity());
		// both sides of the ID card from the album (a drawable the image loader reads)
		pick(business, R.id.act_authenticate_business_idcardFrontIv, R.drawable.work_bottom);
		pick(business, R.id.act_authenticate_business_idcardBackIv, R.drawable.tab_cursor_bg);
		business.findViewById(R.id.act_authenticate_business_nextBtn).performClick();
		Intent toInfo = shadowOf(business).getNextStartedActivity();

		AuthenticateInfoAct info = Robolectric.buildActivity(AuthenticateInfoAct.class, toInfo).setup().get();
		String rows = ViewTexts.of(info.findViewById(R.id.act_authenticate_info_layout));
		assertTrue(rows, rows.contains("真实姓名：\t张三") && rows.contains("微信账号：\tzhangsan") && !rows.contains("微博"));
		info.findViewById(R.id.act_authenticate_info_commitBtn).performClick();
		TestBackend.await(() -> info.findViewById(R.id.act_authenticate_info_succ_layout).getVisibility() == View.VISIBLE);
		// the seller centre was told to refresh and shows the application under review
		TestBackend.await(() -> "实名认证已提交，正在审核中 >>".equals(SellerOfMineSpaceActTest.text(seller, R.id.act_seller_of_mine_verifyTv)));

		// J98: every way out reports COMMIT_SUCC; the verification page then shows the state
		info.findViewById(R.id.layout_auth_succ_btn).performClick();
		assertEquals(AuthenticateInfoAct.COMMIT_SUCC, shadowOf(info).getResultCode());
		assertTrue(info.isFinishing());
		shadowOf(business).receiveResult(toInfo, AuthenticateInfoAct.COMMIT_SUCC, null);
		TestBackend.await(() -> "认证状态：已提交，正在审核中".equals(SellerOfMineSpaceActTest.text(business, R.id.act_authenticate_business_stateTv)));
		assertEquals(View.GONE, business.findViewById(R.id.act_authenticate_business_nextBtn).getVisibility());
	}

	private static void pick(Activity act, int slot, int picture) {
		act.findViewById(slot).performClick();
		Intent album = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		shadowOf(act).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("drawable://" + picture)));
	}

	@Test
	public void aRefusedApplicationIsToldOrClosesThePage() throws Exception {
		AuthBean bean = new AuthBean();
		bean.setRealName("李四");
		bean.setIdcard("310101199001015678");
		// the same picture for both sides: the image loader cancels one of the loads, which counts as done
		bean.setIdcardFront("drawable://" + R.drawable.work_bottom);
		bean.setIdcardBack("drawable://" + R.drawable.work_bottom);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthenticateInfoAct.class).putExtra("bean", bean);
		// a side missing: the server's message is shown and the page stays
		TestBackend.login(backend, "13800000002", "123456");
		AuthenticateInfoAct info = Robolectric.buildActivity(AuthenticateInfoAct.class, intent).setup().get();
		info.findViewById(R.id.act_authenticate_info_commitBtn).performClick();
		TestBackend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("缺少参数idcard"));
		assertFalse(info.isFinishing());
		// code 1 (already verified) closes the page
		TestBackend.login(backend, "13800000001", "123456");
		AuthenticateInfoAct verified = Robolectric.buildActivity(AuthenticateInfoAct.class, intent).setup().get();
		verified.findViewById(R.id.act_authenticate_info_commitBtn).performClick();
		TestBackend.await(verified::isFinishing);
		assertEquals(View.GONE, verified.findViewById(R.id.act_authenticate_info_succ_layout).getVisibility());
	}
}
