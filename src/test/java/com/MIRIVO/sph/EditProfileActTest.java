/*
 * Runs EditProfileAct against a TestBackend the rule starts for each test. The tests cover values
 * shown from the preferences, wheel choices sent to the server and kept, an avatar from the camera
 * or the album passed through CropImageActivity, and row navigation, including the merchant and
 * locked-user checks. Native graphics mode gives bitmaps real pixels, which the album image and
 * the crop-size check need.
 */
package com.MIRIVO.sph;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.MIRIVO.sph.testutil.TestBackend;
import com.MIRIVO.sph.util.FileUtils;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.widget.crop.Crop;
import com.MIRIVO.sph.widget.crop.CropImageActivity;
import com.MIRIVO.sph.widget.dialog.ChooseTimeDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileActTest {

	private final Context app = RuntimeEnvironment.getApplication();
	@Rule
	public final TestBackend.Running server = new TestBackend.Running();
	private EditProfileAct act;

	private void open() {
		// The "nick" extra is what the nickname row shows at first.
		act = Robolectric.buildActivity(EditProfileAct.class, new Intent().putExtra("nick", "二手控")).setup().get();
	}

	/** The screen's view activity_edit_profile_&lt;name&gt;. */
	private View view(String name) {
		// Resolves the id by name at run time; getIdentifier returns 0 when no such id exists.
		return act.findViewById(act.getResources().getIdentifier("activity_edit_profile_" + name, "id", act.getPackageName()));
	}

	private String right(String item) {
		return ((TextView) view(item).findViewById(R.id.layout_mine_fragment_item_rightValueTv)).getText().toString();
	}

	/** Taps the row, then OK on the wheels after turning them to the given items. */
	private void choose(String item, int... wheels) {
		view(item).performClick();
		// Assumes the row just tapped opened a ChooseTimeDialog.
		ChooseTimeDialog dialog = (ChooseTimeDialog) ShadowDialog.getLatestDialog();
		dialog.getLeftPickerView().setCurrentItem(wheels[0]);
		// Sex and identity use only the left wheel; the birthday uses all three. Any other length
		// sets only the left wheel.
		if (wheels.length == 3) {
			dialog.getMidPickerView().setCurrentItem(wheels[1]);
			dialog.getRightPickerView().setCurrentItem(wheels[2]);
		}
		dialog.findViewById(R.id.dialog_choose_time_okBtn).performClick();
	}

	@Test
	public void showsTheProfileFromThePrefs() {
		PreferenceUtils.setUsrSign(app, "只卖正品");
		PreferenceUtils.setUserBirth(app, "1990-05-01");
		PreferenceUtils.setCredit(app, 95);
		open();
		assertEquals("二手控", right("nickNameItem"));
		assertEquals("只卖正品", right("signItem"));
		assertEquals("1990-05-01", right("birthdayItem"));
		assertEquals("95", right("creditItem"));
		assertFalse(PreferenceUtils.isShowPerfectIcon(app));
		// the editors' broadcast redraws the name and signature
		PreferenceUtils.setNickName(app, "小明");
		act.sendBroadcast(new Intent("com.MIRIVO.sph.action_update_head").putExtra("nick", true));
		// Runs the main looper so that the broadcast receiver has handled the intent before the
		// check.
		shadowOf(getMainLooper()).idle();
		assertEquals("小明", right("nickNameItem"));

		// A credit of −1 hides the credit row.
		PreferenceUtils.setCredit(app, -1);
		open();
		assertEquals(View.GONE, view("creditItem").getVisibility());
	}

	@Test
	public void sexIdentityAndBirthdayGoToTheServerAndStay() throws Exception {
		// Logs in against the backend so that the changes below are stored for that user.
		TestBackend.login(server.backend, "13800000002", "123456");
		open();
		// Wheel index 1 for sex is shown as "女" and stored as sex "1".
		choose("sexItem", 1);
		TestBackend.await(() -> "性别修改成功".equals(ShadowToast.getTextOfLatestToast()));
		choose("identityItem", 2);
		TestBackend.await(() -> "身份修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// 2000 is a leap year: the day wheel gets a 29th of February
		choose("birthdayItem", 2000 - 1900, 1, 28);
		TestBackend.await(() -> "生日修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("女", right("sexItem"));

		// Reads back the user record the server stored.
		Map<String, Object> user = TestBackend.mine(server.backend, "user");
		assertEquals("1", user.get("sex"));
		assertEquals("2", user.get("identity"));
		assertEquals("2000-02-29", user.get("birth"));
		// A fresh screen shows the values the server now holds.
		open();
		assertEquals("女", right("sexItem"));
		assertEquals("学生党", right("identityItem"));
		assertEquals("2000-02-29", right("birthdayItem"));

	}

	@Test
	public void avatarComesFromCameraOrAlbumCroppedSquare() throws Exception {
		open();
		view("editHeadLayout").performClick();
		Dialog choice = ShadowDialog.getLatestDialog();
		// The top button asks for the camera. With no camera registered, the screen shows a
		// warning toast and starts nothing.
		choice.findViewById(R.id.dialog_double_item_top_btn).performClick();
		assertEquals(app.getString(R.string.camera_warning), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(act).getNextStartedActivity());

		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		// Android hands a target-22 app's file Uri to a media scanner, which Robolectric lacks
		app.getApplicationInfo().targetSdkVersion = 30;
		view("editHeadLayout").performClick();
		choice.findViewById(R.id.dialog_double_item_top_btn).performClick();
		IntentForResult camera = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(new File(FileUtils.getDir("camera"), PreferenceUtils.getCameraFileName(app)), new File(shot.getPath()));
		// The camera returns OK with no data, so the screen crops the output Uri it chose itself.
		shadowOf(act).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult cropShot = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(shot, cropShot.intent.getData());
		// no picture was taken: the crop's error is shown
		CropImageActivity failed = Robolectric.buildActivity(CropImageActivity.class, cropShot.intent).setup().get();
		shadowOf(act).receiveResult(cropShot.intent, shadowOf(failed).getResultCode(), shadowOf(failed).getResultIntent());
		assertEquals(Crop.getError(shadowOf(failed).getResultIntent()).getMessage(), ShadowToast.getTextOfLatestToast());

		view("editHeadLayout").performClick();
		// The bottom button picks from the album.
		choice.findViewById(R.id.dialog_double_item_bottom_btn).performClick();
		IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File src = new File(act.getCacheDir(), "album.png");
		try (FileOutputStream out = new FileOutputStream(src)) {
			// A 60×20 image; the square crop takes the short side, so the expected avatar is
			// 20×20.
			Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(src)));
		IntentForResult crop = shadowOf(act).getNextStartedActivityForResult();
		CropImageActivity cropAct = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		cropAct.findViewById(R.id.act_crop_image_okBtn).performClick();
		shadowOf(act).receiveResult(crop.intent, shadowOf(cropAct).getResultCode(), shadowOf(cropAct).getResultIntent());
		ImageView head = (ImageView) view("headIv");
		assertEquals(20, head.getDrawable().getIntrinsicWidth());
		assertEquals(20, head.getDrawable().getIntrinsicHeight());
	}

	@Test
	public void rowsOpenTheirScreensUnlessTheUserIsLocked() {
		open();
		Object[][] rows = { { "nickNameItem", EditNickNameAct.class },
				{ "signItem", EditSignatureAct.class },
				{ "addressManageItem", ChooseAddressAct.class } };
		for (Object[] row : rows) {
			view((String) row[0]).performClick();
			Intent next = shadowOf(act).getNextStartedActivity();
			assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
			if (row[1] == ChooseAddressAct.class) {
				assertEquals("地址库管理", next.getStringExtra("key_title"));
				// The extra name "key_can_cehck" is used exactly as the screen spells it.
				assertFalse(next.getBooleanExtra("key_can_cehck", true));
			}
		}
		// A credit of 80 makes the credit row visible, and tapping it opens MyCreditAct.
		PreferenceUtils.setCredit(app, 80);
		open();
		view("creditItem").performClick();
		assertEquals(MyCreditAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

		// a merchant gets the notice, a locked user the toast; neither gets the editor
		PreferenceUtils.setSupplierStateID(app, 1);
		view("nickNameItem").performClick();
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.merchant_user_warm_txt),
				((TextView) notice.findViewById(R.id.dialog_sph_msgTv)).getText().toString());
		notice.findViewById(R.id.dialog_sph_btn_left).performClick();
		assertFalse(notice.isShowing());
		PreferenceUtils.setSupplierStateID(app, 0);
		// User status 2 gets the locked toast for both the signature row and the avatar. No
		// activity starts, and assertSame shows no new dialog opened after the notice.
		PreferenceUtils.setUserStatus(app, 2);
		view("signItem").performClick();
		view("editHeadLayout").performClick();
		assertEquals(app.getString(R.string.lock_user_warm_txt), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(act).getNextStartedActivity());
		assertSame(notice, ShadowDialog.getLatestDialog());
	}
}
