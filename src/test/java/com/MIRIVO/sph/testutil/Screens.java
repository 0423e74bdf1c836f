/*
 * Collects visible text by walking the view tree depth first, so tests can search one string for
 * what is shown.
 */
package com.MIRIVO.sph.testutil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** What a screen shows, as a user reads it. */
public final class Screens {

	private Screens() {
	}

	/** The texts the user sees, one a line (an empty text gives an empty line). */
	public static String texts(View v) {
		// isShown also checks every ancestor, so a hidden view contributes nothing, and neither do
		// its children.
		if (!v.isShown()) {
			return "";
		}
		StringBuilder s = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return s.toString();
	}
}
