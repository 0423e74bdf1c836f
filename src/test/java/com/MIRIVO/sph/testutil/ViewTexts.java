package com.MIRIVO.sph.testutil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/** The texts a user sees in a view tree: every shown TextView's text, one a line. */
public final class ViewTexts {

	private ViewTexts() {
	}

	public static String of(View view) {
		StringBuilder texts = new StringBuilder();
		collect(view, texts);
		return texts.toString();
	}

	/** The texts of every row the list's adapter holds, laid out or not. */
	public static String ofRows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			collect(adapter.getView(i, null, list), texts);
		}
		return texts.toString();
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
