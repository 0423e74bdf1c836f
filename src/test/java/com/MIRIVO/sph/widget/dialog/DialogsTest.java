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
import com.MIRIVO.sph.listener.IOnClickListener;
import com.MIRIVO.sph.widget.wheel.OnWheelChangedListener;
import com.MIRIVO.sph.widget.wheel.WheelView;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void chooseTimeOkReadsTheChosenWheels() {
		final ChooseTimeDialog dialog = new ChooseTimeDialog(activity);
		final List<String> changes = new ArrayList<String>();
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// as EditProfileAct does: tell the wheels apart by identity
				changes.add((wheel == dialog.getMidPickerView() ? "mid " : "other ") + oldValue + ">" + newValue);
			}
		};
		dialog.setMidChangeListener(listener);
		dialog.setWheelCount(3);
		dialog.setLeftTimeItemArray(new String[] { "1999", "2000", "2001" });
		dialog.setMidTimeItemArray(new String[] { "01", "02" });
		dialog.setRightTimeItemArray(new String[] { "29", "30", "31" });
		final String[] chosen = new String[1];
		dialog.setOkBtnOnClickListener(new IOnClickListener() {
			@Override
			public void onClick(View view, String text, int position) {
				dialog.dismiss();
				chosen[0] = dialog.getLeftPickerView().getCurrentItem() + "-" + dialog.getMidPickerView().getCurrentItem() + "-"
						+ dialog.getRightPickerView().getCurrentItem();
			}
		});
		dialog.showDialog();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_choose_time_midWv).getVisibility());

		dialog.getLeftPickerView().setCurrentItem(1);
		dialog.getMidPickerView().setCurrentItem(1);
		dialog.getMidPickerView().setCurrentItem(1);
		dialog.getRightPickerView().setCurrentItem(2);
		// a shorter day list while showing: the day falls back into range
		dialog.setRightAdapter(new String[] { "28", "29" });
		assertEquals("[mid 0>1]", changes.toString());

		dialog.findViewById(R.id.dialog_choose_time_okBtn).performClick();
		assertEquals("1-1-1", chosen[0]);
		assertFalse(dialog.isShowing());

		// default is two wheels, left and right
		ChooseTimeDialog two = new ChooseTimeDialog(activity);
		assertEquals(View.GONE, two.getMidPickerView().getVisibility());
		assertEquals(View.VISIBLE, two.getRightPickerView().getVisibility());
	}

	@Test
	public void homeFloatViewsCarryTheUrl() {
		HomeFloatDialog dialog = new HomeFloatDialog(activity, "http://127.0.0.1/float.png");
		final List<Object> tags = new ArrayList<Object>();
		dialog.setImgOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tags.add(v.getId() == R.id.dialog_homefloat_image ? "image " + v.getTag() : "back " + v.getTag());
			}
		});
		dialog.findViewById(R.id.dialog_homefloat_image).performClick();
		dialog.findViewById(R.id.dialog_homefloat_backBtn).performClick();
		assertEquals("[image http://127.0.0.1/float.png, back http://127.0.0.1/float.png]", tags.toString());

		// without a listener the close button closes the tip
		HomeFloatDialog tip = new HomeFloatDialog(activity, R.drawable.icon_glove_tip);
		tip.showDialog2();
		tip.findViewById(R.id.dialog_homefloat_backBtn).performClick();
		assertFalse(tip.isShowing());
	}
}
