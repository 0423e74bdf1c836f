/*
 * Shows a preview of an item and, when the share button is tapped, passes its title and link to
 * the system share chooser as plain text. Only the title and link are kept after construction. The
 * thumbnail and description are used only for display.
 */
package com.MIRIVO.sph.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.MIRIVO.sph.R;

/**
 * 分享框：显示缩略图、标题和描述。微信SDK不在本工程中，分享按钮交给系统的分享选择
 */
public class SharedDialog extends Dialog implements View.OnClickListener {

	private final Activity activity;
	private final String title;
	private final String linkUrl;

	/** thumb为null时不显示图片 */
	public SharedDialog(Activity activity, Bitmap thumb, String title, String desc, String linkUrl) {
		super(activity, R.style.dialog);
		this.activity = activity;
		this.title = title;
		this.linkUrl = linkUrl;
		setContentView(R.layout.dialog_shared);
		ImageView thumbIv = (ImageView) findViewById(R.id.dialog_shared_thumbIv);
		// With no thumbnail, its view is removed from the layout instead of being left blank.
		if (thumb == null) {
			thumbIv.setVisibility(View.GONE);
		} else {
			thumbIv.setImageBitmap(thumb);
		}
		((TextView) findViewById(R.id.dialog_shared_titleTv)).setText(title);
		((TextView) findViewById(R.id.dialog_shared_descTv)).setText(desc);
		findViewById(R.id.dialog_shared_shareBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// The text is the title and link joined by one space; title "Sale" with link "u" gives
		// "Sale u".
		intent.putExtra(Intent.EXTRA_TEXT, title + " " + linkUrl);
		// The dialog stays open while the chooser is showing.
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
