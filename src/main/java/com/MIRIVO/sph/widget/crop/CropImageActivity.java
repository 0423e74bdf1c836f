/*
 * Decodes the source Uri from the launching intent, cuts the largest centered region with the
 * requested aspect ratio, shows it, and on OK writes it to the output Uri as JPEG at quality 90.
 * The cropped bitmap stays in a field between onCreate and the click. Any IOException ends the
 * screen with Crop.RESULT_ERROR and the exception in the extras. Cancel ends it with
 * RESULT_CANCELED.
 */
package com.MIRIVO.sph.widget.crop;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.MIRIVO.sph.R;

/**
 * 裁剪页：从原图中间按给定宽高比截出最大的一块，预览后点确定写进输出 Uri（JPEG）。
 * 读不了或写不了时以 Crop.RESULT_ERROR 结束，错误放在 Crop.getError 读的 extra 里。
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

	private Bitmap cropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_crop_image);
		try {
			Bitmap source = decode(getIntent().getData());
			// Missing extras default to 1:1.
			int aspectX = getIntent().getIntExtra(Crop.EXTRA_ASPECT_X, 1);
			int aspectY = getIntent().getIntExtra(Crop.EXTRA_ASPECT_Y, 1);
			int w = source.getWidth(), h = source.getHeight();
			// Cross-multiplying compares w/h with x/y without division. For example, 4000x3000 at
			// 1:1 gives 4000 > 3000, so w becomes 3000. The left offset is (4000 − 3000) / 2 =
			// 500, giving a 3000x3000 crop from x 500.
			if (w * aspectY > h * aspectX) {
				w = h * aspectX / aspectY;
			} else {
				h = w * aspectY / aspectX;
			}
			cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
		} catch (IOException e) {
			fail(e);
			// Returning here leaves the buttons without listeners, since fail has already called
			// finish.
			return;
		}
		((ImageView) findViewById(R.id.act_crop_image_iv)).setImageBitmap(cropped);
		findViewById(R.id.act_crop_image_okBtn).setOnClickListener(this);
		findViewById(R.id.act_crop_image_cancelBtn).setOnClickListener(this);
	}

	private Bitmap decode(Uri uri) throws IOException {
		// A null Uri and a provider that returns no stream both become an IOException, so onCreate
		// has a single error path.
		InputStream in = uri == null ? null : getContentResolver().openInputStream(uri);
		if (in == null) {
			throw new IOException("找不到图片");
		}
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				throw new IOException("无法读取图片");
			}
			return bitmap;
		} finally {
			// The stream is closed whether or not decoding succeeded.
			in.close();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.act_crop_image_okBtn) {
			Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			try {
				OutputStream out = getContentResolver().openOutputStream(output);
				try {
					cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				fail(e);
				return;
			}
			// The output Uri is sent back so Crop.getOutput can read it.
			setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
		} else {
			// Any view other than OK, meaning the cancel button, returns RESULT_CANCELED with no
			// data.
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private void fail(IOException e) {
		setResult(Crop.RESULT_ERROR, new Intent().putExtra(Crop.EXTRA_ERROR, e));
		finish();
	}
}
