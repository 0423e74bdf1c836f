/*
 * Shows a bottom-anchored price entry dialog with a sales price field, a buy price field and a
 * bargain checkbox, and reports them as one combined string. Both constructors inflate the layout,
 * look up the views and wire them up in that order. Callers set prefill values and a result
 * listener, then call showDialog, which fills empty fields, sets up the window and keyboard, and
 * shows the dialog. Pressing OK sends the result to the listener and closes the dialog. A back
 * event from either field closes it with no result.
 */
package com.MIRIVO.sph.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.TextView;

import com.MIRIVO.sph.R;
import com.MIRIVO.sph.listener.IInputListener;
import com.MIRIVO.sph.listener.KeyboardListener;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.util.Util;
import com.MIRIVO.sph.util.ViewUtils;
import com.MIRIVO.sph.widget.KeyboardListenerEt;

public class PriceInputDialog extends Dialog implements View.OnClickListener, KeyboardListener {

    private KeyboardListenerEt salesPriceEt;

    private KeyboardListenerEt buyPriceEt;

    private Button okBtn;
    /**
     * Prefill values used only by showDialog, so they must be set before it is called.
     */
    private String salesPrice;
    private String buyPrice;

    private Context context;

    private TextView servicePriceRuleTv;
    private TextView hintTv;
    private Checkable bargainBox;

    /**
     * Receives the combined result on OK; when null, OK only closes the dialog.
     */
    private IInputListener dismissListener;

    public void setDismissListener(IInputListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Applies the initial bargain state after init; the other constructor keeps the state the
     * layout gives the box.
     */
    public PriceInputDialog(Context context, boolean isChecked) {
        super(context, R.style.dialog);
        this.context = context;
        setContentView(R.layout.dialog_price_input);
        findView();
        init();
        bargainBox.setChecked(isChecked);
    }

    public PriceInputDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        setContentView(R.layout.dialog_price_input);
        findView();
        init();
    }

    private void findView() {
        salesPriceEt = (KeyboardListenerEt) findViewById(R.id.dialog_price_input_priceEt);
        buyPriceEt = (KeyboardListenerEt) findViewById(R.id.dialog_price_input_buypriceEt);
        bargainBox = (Checkable) findViewById(R.id.dialog_price_input_cBox);
        okBtn = (Button) findViewById(R.id.dialog_price_input_okBtn);
        servicePriceRuleTv = (TextView) findViewById(R.id.dialog_choose_servicePriceRuleTv);
        hintTv = (TextView) findViewById(R.id.dialog_choose_servicePriceHintTv);
    }

    private void init() {
        // setFlags replaces every paint flag with the underline flag alone, so anti-aliasing has
        // to be turned back on in the next line.
        servicePriceRuleTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        servicePriceRuleTv.getPaint().setAntiAlias(true);
        salesPriceEt.setFocusable(true);
        salesPriceEt.setFocusableInTouchMode(true);
        salesPriceEt.requestFocus();
        String hintStr = PreferenceUtils.getCommissionStr(context);
        // Falls back to a fixed 5%-10% range when the stored commission text is empty.
        hintTv.setText(String.format("服务费%s", Util.isEmpty(hintStr) ? "5%-10%" : hintStr));
        okBtn.setOnClickListener(this);
        salesPriceEt.setKeyboardListener(this);
        buyPriceEt.setKeyboardListener(this);
        servicePriceRuleTv.setOnClickListener(this);
        // Hides the whole service-price block when commission is switched off in preferences.
        if (!PreferenceUtils.isOpenCommission(context)) {
            findViewById(R.id.include_service_price_all).setVisibility(View.GONE);
        }
    }

    public void setSalesPrice(String salesPrice) {
        this.salesPrice = salesPrice;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Empty fields become "0". For example, an empty sales field, a buy field of 120 and a
            // checked box give "0|120|true".
            case R.id.dialog_price_input_okBtn:
                if (dismissListener != null) {
                    // Result format: salesPrice|buyPrice|bargain
                    dismissListener.onInputChanged(new StringBuilder(Util.isEmpty(salesPriceEt.getText().toString()) ? "0" : salesPriceEt.getText())
                            .append("|")
                            .append(Util.isEmpty(buyPriceEt.getText().toString()) ? "0" : buyPriceEt.getText())
                            .append("|")
                            .append(bargainBox.isChecked())
                            .toString());
                }
                // Runs whether or not a listener is set, so OK always closes the dialog.
                dismiss();
                break;
            case R.id.dialog_choose_servicePriceRuleTv:
                ViewUtils.showServiceRuleDialog(context, PreferenceUtils.getCommissionUrl(context));
                break;
        }
    }

    public void showDialog() {
        // Adds the prefill only to an empty field, so calling showDialog again does not append the
        // value a second time or overwrite what the user typed.
        if (Util.isEmpty(salesPriceEt.getText().toString()) && !Util.isEmpty(salesPrice)) {
            salesPriceEt.append(salesPrice);
        }
        if (Util.isEmpty(buyPriceEt.getText().toString()) && !Util.isEmpty(buyPrice)) {
            buyPriceEt.append(buyPrice);
        }
        Window window = getWindow();
        window.setWindowAnimations(R.style.anim_dialog);
        // The transparent background lets the layout's own drawable show, and the full width with
        // bottom gravity docks the dialog to the bottom edge.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
        // Forces the soft keyboard open and focuses the sales field so typing starts there.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        salesPriceEt.requestFocus();
        show();
    }

    @Override
    public void onBack() {
        dismiss();
    }
}
