/*
 * Limits an EditText to a number of characters and keeps a TextView showing how many remain,
 * updated after every edit through a TextWatcher. One shared instance serves all callers.
 */
package com.MIRIVO.sph.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 输入框字数限制及剩余字数提示
 */
public class TextHandleUtil {

	private static final TextHandleUtil INSTANCE = new TextHandleUtil();

	public static TextHandleUtil getInstance() {
		return INSTANCE;
	}

	/** 限制editText最多max个字，counter显示剩余字数 */
	public void handleText(EditText editText, final TextView counter, final int max) {
		// setFilters replaces every input filter already on the field.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
		// Shows the count for text already present; for example, max 140 with 12 characters shows
		// 128.
		counter.setText(String.valueOf(max - editText.length()));
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recounted after every change, deletions included.
				counter.setText(String.valueOf(max - s.length()));
			}
		});
	}
}
