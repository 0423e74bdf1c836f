/*
 * Keeps at most one loading dialog, held in static fields together with the Context that opened
 * it. Only a call with that same Context can dismiss it. Also plays a scale pulse on a view and
 * opens a WebView inside a sized dialog.
 */
package com.MIRIVO.sph.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.MIRIVO.sph.R;

/**
 * 界面工具：加载框、动画、规则弹框
 */
public class ViewUtils {

	/** 当前加载框及其所属页面 */
	private static Dialog loadingDialog;
	private static Context loadingContext;

	/** 显示加载框；同一页面已在显示时不重复弹出 */
	public static void showLoadingDialog(Context context, boolean cancelable) {
		// A repeat call from the same page only updates cancelability, so spinners do not stack.
		if (loadingDialog != null && loadingContext == context && loadingDialog.isShowing()) {
			loadingDialog.setCancelable(cancelable);
			return;
		}
		// A spinner left over from another page is closed first. When loadingContext is null this
		// call does nothing.
		dismissLoadingDialog(loadingContext);
		loadingDialog = new Dialog(context, R.style.dialog);
		loadingDialog.setContentView(new ProgressBar(context));
		loadingDialog.setCancelable(cancelable);
		loadingContext = context;
		loadingDialog.show();
	}

	/** 关闭该页面的加载框，没有时什么也不做 */
	public static void dismissLoadingDialog(Context context) {
		// The Context is compared by identity. A dismiss from any other page leaves the current
		// spinner showing.
		if (loadingDialog != null && loadingContext == context) {
			loadingDialog.dismiss();
			loadingDialog = null;
			loadingContext = null;
		}
	}

	/** 心跳动画：放大再缩回 */
	public static void playHeartbeatAnimation(View view) {
		ScaleAnimation animation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(150);
		// One repeat in REVERSE mode plays 150 ms out to 1.3x and 150 ms back, 300 ms in all, and
		// ends at normal size.
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(animation);
	}

	/** 服务费规则：弹框中用WebView打开url */
	public static void showServiceRuleDialog(Context context, String url) {
		WebView webView = new WebView(context);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		Dialog dialog = new Dialog(context, R.style.dialog);
		// The dialog is 90% of the screen width and 70% of its height. For example, 1080x1920
		// gives 972x1344.
		dialog.setContentView(webView, new ViewGroup.LayoutParams(Util.getwidth(context) * 9 / 10, Util.getHeight(context) * 7 / 10));
		dialog.show();
	}
}
