/*
 * Shows a full-screen dialog with gloves, publish and optional recycle buttons whose click
 * handlers come from the caller. Callers set the listeners, difference text and link before
 * showDialog, because that is the only place they are attached. showDialog also shows the
 * difference text only when it is set and the detail link only when a stored URL exists. Showing
 * and dismissing are paired with BfdAgent page start and end events under the same page name. Only
 * the close button is wired in the constructor.
 */
package com.MIRIVO.sph.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MIRIVO.sph.R;
import com.MIRIVO.sph.util.AdsUtil;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.util.ScUtil;
import com.MIRIVO.sph.util.Util;
import com.baifendian.mobile.BfdAgent;

public class ReleaseDialog extends Dialog implements View.OnClickListener {

    private TextView detailTv;
    private TextView difTv;

    /**
     * Opened when the difference text is tapped; when empty, the tap does nothing.
     */
    private String linkUrl;

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    private ImageButton glovesBtn;

    private ImageButton recycleBtn;

    private ImageButton publishBtn;

    private ImageButton closeBtn;

    /**
     * Text for difTv; when empty, the view is hidden in showDialog.
     */
    private String difStr;

    private Context context;

    /**
     * Stored until showDialog attaches them; setting one after showDialog has no effect until the
     * next showDialog call.
     */
    private View.OnClickListener glovesOnClickListener;
    private View.OnClickListener publishOnClickListener;
    private View.OnClickListener recycleOnClickListener;

    private LinearLayout recycleLayout;
    private LinearLayout publishLayout;

    public void setGlovesOnClicListenr(View.OnClickListener l) {
        glovesOnClickListener = l;
    }

    public void setPublishOnClicListenr(View.OnClickListener l) {
        publishOnClickListener = l;
    }

    public void setRecycleOnClicListenr(View.OnClickListener l) {
        recycleOnClickListener = l;
    }

    public void setDifStr(String difStr) {
        this.difStr = difStr;
    }

    public ReleaseDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        setContentView(R.layout.dialog_release);
        glovesBtn = (ImageButton) findViewById(R.id.dialog_release_glovesBtn);
        publishBtn = (ImageButton) findViewById(R.id.dialog_release_publishBtn);
        closeBtn = (ImageButton) findViewById(R.id.dialog_release_closeBtn);
        difTv = (TextView) findViewById(R.id.dialog_release_difTv);
        recycleBtn = (ImageButton) findViewById(R.id.dialog_release_recycleBtn);

        recycleLayout = (LinearLayout) findViewById(R.id.dialog_release_recycleLayout);
        detailTv = (TextView) findViewById(R.id.dialog_release_detailTv);
        publishLayout = (LinearLayout) findViewById(R.id.dialog_release_publishLayout);
        closeBtn.setOnClickListener(this);
    }

    public void showDialog(boolean isShowRecycleView) {
        // A null recycle listener leaves the button's current listener in place.
        if (isShowRecycleView) {
            recycleLayout.setVisibility(View.VISIBLE);
            if (recycleOnClickListener != null) {
                recycleBtn.setOnClickListener(recycleOnClickListener);
            }
        } else {
            // Without the recycle entry, enlarge the publish button and drop its bottom margin
            recycleBtn.setOnClickListener(null);
            recycleLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams publishLp = (LinearLayout.LayoutParams) publishLayout.getLayoutParams();
            publishLp.bottomMargin = 0;
            LinearLayout.LayoutParams publishBtnLp = (LinearLayout.LayoutParams) publishBtn.getLayoutParams();
            // Converts 70dp to pixels and sets the height to match, keeping the button square.
            publishBtnLp.width = Util.dip2px(context, 70.0F);
            publishBtnLp.height = publishBtnLp.width;
            publishBtn.requestLayout();
        }
        // Null listeners leave these buttons unchanged rather than clearing them.
        if (glovesOnClickListener != null) {
            glovesBtn.setOnClickListener(glovesOnClickListener);
        }
        if (publishOnClickListener != null) {
            publishBtn.setOnClickListener(publishOnClickListener);
        }
        // difTv only becomes clickable when it has text, so onClick's difTv case runs only then.
        if (Util.isEmpty(difStr)) {
            difTv.setVisibility(View.GONE);
        } else {
            difTv.setText(difStr);
            difTv.setOnClickListener(this);
            difTv.setVisibility(View.VISIBLE);
        }

        // Read again on every showDialog call, and final so the anonymous listener can capture it.
        final String detailUrl = PreferenceUtils.getPublishDetailUrl(context);
        if (Util.isEmpty(detailUrl)) {
            detailTv.setVisibility(View.GONE);
        } else {
            detailTv.setVisibility(View.VISIBLE);
            detailTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the tracking event before navigating; if go2NextAct returns null, no
                    // activity is started.
                    ScUtil.scTrack("sold_click", ScUtil.getValues("sold"), ScUtil.getValues("4"));
                    Intent intent = AdsUtil.go2NextAct(context, detailUrl);
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                }
            });
        }

        // Fills the whole screen, with bottom gravity and the dialog animation style.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setWindowAnimations(R.style.anim_dialog);
        getWindow().setAttributes(lp);
        show();
        // Called after show; the matching onPageEnd is in the dismiss override.
        BfdAgent.onPageStart(context, "sold_view");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_release_difTv:
                if (!Util.isEmpty(linkUrl)) {
                    ScUtil.scTrack("sold_click", ScUtil.getValues("sold"), ScUtil.getValues("5"));

                    // Unlike the detail link, this passes a parsed Uri rather than the raw string.
                    Intent intent = AdsUtil.go2NextAct(context, Uri.parse(linkUrl));
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                }
                break;
            case R.id.dialog_release_closeBtn:
                dismiss();
                break;
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        BfdAgent.onPageEnd(context, "sold_view");
    }
}
