/*
 * A bottom sheet of up to three WheelViews. Callers fill each wheel with string items and may link
 * wheels through change listeners, for example refilling the right wheel through setRightAdapter
 * when the left one moves. The selections are read through the getters when the OK listener fires.
 * With a listener set, OK does not dismiss the dialog; the listener decides whether to close it.
 */
package com.MIRIVO.sph.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.MIRIVO.sph.R;
import com.MIRIVO.sph.listener.IOnClickListener;
import com.MIRIVO.sph.widget.wheel.OnWheelChangedListener;
import com.MIRIVO.sph.widget.wheel.WheelView;

/**
 * 底部的滚轮选择框：1 到 3 个滚轮（默认左右两个），点确定交给 IOnClickListener，
 * 它再从 getXxxPickerView() 读各滚轮的选中项。
 */
public class ChooseTimeDialog extends Dialog implements View.OnClickListener {

	private final WheelView leftWv, midWv, rightWv;
	private IOnClickListener okListener;

	public ChooseTimeDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_choose_time);
		leftWv = (WheelView) findViewById(R.id.dialog_choose_time_leftWv);
		midWv = (WheelView) findViewById(R.id.dialog_choose_time_midWv);
		rightWv = (WheelView) findViewById(R.id.dialog_choose_time_rightWv);
		findViewById(R.id.dialog_choose_time_okBtn).setOnClickListener(this);
		findViewById(R.id.dialog_choose_time_cancelBtn).setOnClickListener(this);
		// The dialog starts with two wheels. Call setWheelCount after construction to change that.
		setWheelCount(2);
	}

	/** 1：只有左滚轮；2：左右；3：左中右 */
	public void setWheelCount(int count) {
		// The middle wheel needs a count of 3 and the right wheel 2 or more. The left wheel is
		// always shown, so a count of 1 hides both of the others.
		midWv.setVisibility(count >= 3 ? View.VISIBLE : View.GONE);
		rightWv.setVisibility(count >= 2 ? View.VISIBLE : View.GONE);
	}

	public void setLeftTimeItemArray(String[] items) {
		leftWv.setItems(items);
	}

	public void setMidTimeItemArray(String[] items) {
		midWv.setItems(items);
	}

	public void setRightTimeItemArray(String[] items) {
		rightWv.setItems(items);
	}

	/** 显示中换右滚轮的选项 */
	public void setRightAdapter(String[] items) {
		// Does the same as setRightTimeItemArray.
		rightWv.setItems(items);
	}

	public void setLeftChangeListener(OnWheelChangedListener listener) {
		leftWv.setChangedListener(listener);
	}

	public void setMidChangeListener(OnWheelChangedListener listener) {
		midWv.setChangedListener(listener);
	}

	public void setRightChangeListener(OnWheelChangedListener listener) {
		rightWv.setChangedListener(listener);
	}

	public void setOkBtnOnClickListener(IOnClickListener listener) {
		okListener = listener;
	}

	public WheelView getLeftPickerView() {
		return leftWv;
	}

	public WheelView getMidPickerView() {
		return midWv;
	}

	public WheelView getRightPickerView() {
		return rightWv;
	}

	/** 第一次显示：贴底、通栏 */
	public void showDialog() {
		// The window attributes are set before show, so the first display is full width and
		// anchored at the bottom.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(lp);
		getWindow().setWindowAnimations(R.style.anim_dialog);
		show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_choose_time_okBtn && okListener != null) {
			// Passes the OK button, null, and the left wheel's index. The other wheels must be
			// read through the getters.
			okListener.onClick(v, null, leftWv.getCurrentItem());
		} else {
			// Cancel, and OK with no listener set, both close the dialog.
			dismiss();
		}
	}
}
