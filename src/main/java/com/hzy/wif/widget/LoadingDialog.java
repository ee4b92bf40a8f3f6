package com.hzy.wif.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.hzy.wif.R;

/** A small spinner dialog with a line of text (set by setTitle). */
public class LoadingDialog extends Dialog {
    private final TextView message;

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        message = findViewById(R.id.tv_loading_dialog_message);
    }

    @Override
    public void setTitle(CharSequence title) {
        message.setText(title);
    }
}
