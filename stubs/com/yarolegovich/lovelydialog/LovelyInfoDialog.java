// Stand-in for LovelyDialog's LovelyInfoDialog (com.yarolegovich:lovelydialog), which is not
// served here: an android.app.AlertDialog whose title row (icon and title) sits on the top colour,
// with the message and an OK button below.
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class LovelyInfoDialog {

    private final Context context;
    private final int theme;
    private int topColorRes;
    private int iconRes;
    private CharSequence title;
    private CharSequence message;

    public LovelyInfoDialog(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    public LovelyInfoDialog setTopColorRes(int colorRes) {
        topColorRes = colorRes;
        return this;
    }

    public LovelyInfoDialog setIcon(int drawableRes) {
        iconRes = drawableRes;
        return this;
    }

    public LovelyInfoDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public LovelyInfoDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public Dialog show() {
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);

        TextView top = new TextView(context);
        top.setText(title);
        top.setTextSize(20);
        top.setTextColor(Color.WHITE);
        top.setPadding(pad, pad, pad, pad);
        top.setCompoundDrawablePadding(pad);
        top.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        if (topColorRes != 0) {
            top.setBackgroundColor(context.getResources().getColor(topColorRes, context.getTheme()));
        }

        return new AlertDialog.Builder(context, theme)
                .setCustomTitle(top)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
