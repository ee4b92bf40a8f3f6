/*
 * Shows a system AlertDialog with a message, a cancel button and a confirm button, and runs the
 * caller's OkClick only on confirm. The dialog is built and shown inside setOkClick, so each call
 * shows a new one.
 */
package com.hzy.wif.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.hzy.wif.R;

/** A cancel / confirm question; {@link #setOkClick} shows it. */
public class CancelSureDialog {
    private final Context context;

    public CancelSureDialog(Context context) {
        this.context = context;
    }

    /** Shows {@code message}; the confirm button calls {@code okClick}. */
    public CancelSureDialog setOkClick(String message, final OkClick okClick) {
        // The cancel button has no listener and only closes the dialog; the back key also closes
        // it without calling okClick.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(R.string.framework_cancel, null)
                .setPositiveButton(R.string.framework_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (okClick != null) {
                            okClick.ok();
                        }
                    }
                })
                .show();
        // Returns this only for chaining; the dialog itself is not kept.
        return this;
    }

    public interface OkClick {
        void ok();
    }
}
