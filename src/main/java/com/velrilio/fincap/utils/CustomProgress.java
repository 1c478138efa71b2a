/*
 * Styles and shows the app's loading dialog: a centered, lightly dimmed window using the
 * progres_custmize_dialog layout.
 */
package com.velrilio.fincap.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrilio.fincap.R;

/**
 * It is custom progress dialog
 */

public class CustomProgress extends Dialog {
    private ProgressBar mProgressBar;
    private TextView tvmMessage;

    public CustomProgress(Context context, int theme) {
        super(context, theme);
    }

    public CustomProgress(Context context) {
        super(context);
    }


    /**
     * Works on UtilityClass.mProgressDialog rather than on this instance, so that field must
     * already hold a dialog, which showProgressDialog assigns first. The message is set but its
     * view is hidden, so only the spinner shows, and the shared dialog is returned for callers to
     * store back.
     */
    public CustomProgress show(Context mContext, String message) {
        UtilityClass.mProgressDialog.setTitle("");

        UtilityClass.mProgressDialog.setContentView(R.layout.progres_custmize_dialog);

        mProgressBar = UtilityClass.mProgressDialog.findViewById(R.id.ProgressBar);
        tvmMessage = UtilityClass.mProgressDialog.findViewById(R.id.tv_dialogmessage);
        tvmMessage.setVisibility(View.GONE);
        tvmMessage.setText(message);

        UtilityClass.mProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = UtilityClass.mProgressDialog.getWindow().getAttributes();

        lp.dimAmount = 0.2f;
        UtilityClass.mProgressDialog.getWindow().setAttributes(lp);

        UtilityClass.mProgressDialog.show();
        return UtilityClass.mProgressDialog;
    }
}
