/*
 * One row of a settings-style list, made by inflating a fixed layout into this RelativeLayout and
 * caching its child views. Callers configure the row only through setters that write text, color,
 * size, image or visibility into those cached views. Nothing else is stored. The layout must
 * contain every id looked up in the constructor, because each setter uses its cached view
 * directly.
 */
package com.MIRIVO.sph.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MIRIVO.sph.R;
import com.MIRIVO.sph.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * “我的”/设置里的一行：左图标、名称、新版本红点，右边两段文字和箭头，底部短/长分割线。
 */
public class MineFragmentItem extends RelativeLayout {

	private ImageView leftIv, rightIv, updateIv;
	private TextView nameTv, rightValueTv, rightValueTv2;
	private View bottomLine, longBottomLine;

	public MineFragmentItem(Context context) {
		// Rows created in code go through the two-argument constructor with no attributes.
		this(context, null);
	}

	public MineFragmentItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With this as the root, the layout's children are attached directly to this view.
		LayoutInflater.from(context).inflate(R.layout.layout_mine_fragment_item, this);
		// A background given in XML is kept. White is used only when none was set.
		if (getBackground() == null) {
			setBackgroundColor(Color.WHITE);
		}
		leftIv = (ImageView) findViewById(R.id.layout_mine_fragment_item_leftIv);
		nameTv = (TextView) findViewById(R.id.layout_mine_fragment_item_nameTv);
		updateIv = (ImageView) findViewById(R.id.layout_mine_fragment_item_updateIv);
		rightIv = (ImageView) findViewById(R.id.layout_mine_fragment_item_rightIv);
		rightValueTv = (TextView) findViewById(R.id.layout_mine_fragment_item_rightValueTv);
		rightValueTv2 = (TextView) findViewById(R.id.layout_mine_fragment_item_rightValueTv2);
		bottomLine = findViewById(R.id.layout_mine_fragment_item_bottomLine);
		longBottomLine = findViewById(R.id.layout_mine_fragment_item_longBottomLine);
	}

	public void setItemName(String name) {
		nameTv.setText(name);
	}

	/**
	 * Also makes the icon visible, which undoes an earlier setLeftImg("") or
	 * setLeftVisibility(GONE).
	 */
	public void setleftImg(int resId) {
		leftIv.setImageResource(resId);
		leftIv.setVisibility(View.VISIBLE);
	}

	/** 网络图标，"" 表示不要图标 */
	public void setLeftImg(String url) {
		// Null also hides the icon, because isEmpty treats null as empty.
		if (Util.isEmpty(url)) {
			leftIv.setVisibility(View.GONE);
		} else {
			leftIv.setVisibility(View.VISIBLE);
			// ImageLoader fills the icon when the image has loaded. Visibility is set beforehand
			// so the space is already reserved.
			ImageLoader.getInstance().displayImage(url, leftIv);
		}
	}

	public void setLeftVisibility(int visibility) {
		// Takes View.VISIBLE, INVISIBLE or GONE. The same holds for every visibility setter below.
		leftIv.setVisibility(visibility);
	}

	public void setRightValuesTvText(String text) {
		// Text and visibility are independent, so text may be set while the view is hidden.
		rightValueTv.setText(text);
	}

	public void setRightValuesTvColor(int color) {
		rightValueTv.setTextColor(color);
	}

	public void setRightValueTvVisibility(int visibility) {
		rightValueTv.setVisibility(visibility);
	}

	public void setRightValuesTv2Text(String text) {
		rightValueTv2.setText(text);
	}

	public void setRightValuesTv2Color(int color) {
		rightValueTv2.setTextColor(color);
	}

	/** 字号（sp） */
	public void setRightValueTv2Size(int size) {
		rightValueTv2.setTextSize(size);
	}

	public void setRightValueTv2Visibility(int visibility) {
		rightValueTv2.setVisibility(visibility);
	}

	/** 右箭头 */
	public void setRightIvVisibility(int visibility) {
		rightIv.setVisibility(visibility);
	}

	/** 新版本红点 */
	public void setUpdateImgVisibility(int visibility) {
		updateIv.setVisibility(visibility);
	}

	/** 缩进的短分割线 */
	public void setBottomLineVisibility(int visibility) {
		bottomLine.setVisibility(visibility);
	}

	/** 通栏的长分割线 */
	public void setLongBottomLineVisibility(int visibility) {
		longBottomLine.setVisibility(visibility);
	}
}
