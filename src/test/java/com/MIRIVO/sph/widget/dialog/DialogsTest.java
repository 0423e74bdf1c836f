/*
 * Builds HomeFloatDialog on a Robolectric activity, once with an image URL and once with a
 * drawable, and clicks its image and its close button to see where each click goes.
 */
package com.MIRIVO.sph.widget.dialog;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.View;

import com.MIRIVO.sph.R;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void homeFloatViewsCarryTheUrl() {
		HomeFloatDialog dialog = new HomeFloatDialog(activity, "http://127.0.0.1/float.png");
		final List<Object> tags = new ArrayList<Object>();
		dialog.setImgOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One listener serves both views and tells them apart by id; each view's tag must
				// be the URL the dialog was built with.
				tags.add(v.getId() == R.id.dialog_homefloat_image ? "image " + v.getTag() : "back " + v.getTag());
			}
		});
		dialog.findViewById(R.id.dialog_homefloat_image).performClick();
		dialog.findViewById(R.id.dialog_homefloat_backBtn).performClick();
		assertEquals("[image http://127.0.0.1/float.png, back http://127.0.0.1/float.png]", tags.toString());

		// without a listener the close button closes the tip
		HomeFloatDialog tip = new HomeFloatDialog(activity, R.drawable.icon_glove_tip);
		// The tip must be shown first; otherwise isShowing would already be false before the
		// click, and the assertion would prove nothing.
		tip.showDialog2();
		tip.findViewById(R.id.dialog_homefloat_backBtn).performClick();
		assertFalse(tip.isShowing());
	}
}
