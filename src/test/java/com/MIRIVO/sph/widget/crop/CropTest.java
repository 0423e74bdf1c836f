package com.MIRIVO.sph.widget.crop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.MIRIVO.sph.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {

	@Test
	public void cropsTheMiddleSquareOrReportsTheError() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		File src = new File(host.getCacheDir(), "src.png");
		Bitmap wide = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
		wide.eraseColor(0xff0000ff);
		FileOutputStream out = new FileOutputStream(src);
		wide.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		File dst = new File(host.getCacheDir(), "dst");

		// as EditProfileAct: pick, then crop a square
		Crop.pickImage(host);
		assertEquals(Crop.REQUEST_PICK, shadowOf(host).getNextStartedActivityForResult().requestCode);
		Crop.of(Uri.fromFile(src), Uri.fromFile(dst), true).asSquare(1, 1).start(host);
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(Crop.REQUEST_CROP, started.requestCode);

		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
		crop.findViewById(R.id.act_crop_image_okBtn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		Uri output = Crop.getOutput(shadowOf(crop).getResultIntent());
		Bitmap result = BitmapFactory.decodeFile(output.getPath());
		assertEquals(20, result.getWidth());
		assertEquals(20, result.getHeight());

		// an unreadable source ends with RESULT_ERROR and the error
		Intent broken = new Intent(started.intent).setData(Uri.fromFile(new File(host.getCacheDir(), "none.png")));
		CropImageActivity failed = Robolectric.buildActivity(CropImageActivity.class, broken).setup().get();
		assertEquals(Crop.RESULT_ERROR, shadowOf(failed).getResultCode());
		assertNotNull(Crop.getError(shadowOf(failed).getResultIntent()).getMessage());
	}
}
