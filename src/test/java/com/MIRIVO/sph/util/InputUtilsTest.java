package com.MIRIVO.sph.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.widget.EditText;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class InputUtilsTest {

	@Test
	public void signatureCounterShowsCharsLeft() {
		EditText et = new EditText(RuntimeEnvironment.getApplication());
		TextView counter = new TextView(RuntimeEnvironment.getApplication());
		TextHandleUtil.getInstance().handleText(et, counter, 50);
		assertEquals("50", counter.getText().toString());
		et.append("123456789012");
		assertEquals("38", counter.getText().toString());
		et.setText("");
		et.append("12345678901234567890123456789012345678901234567890xyz");
		assertEquals(50, et.length());
		assertEquals("0", counter.getText().toString());
	}
}
