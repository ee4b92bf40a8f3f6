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
        setContentView(R.layout.view_loading_dialog);
        // Outside taps do not close it; Back still can, because cancelable is left at its default.
        setCanceledOnTouchOutside(false);
        message = findViewById(R.id.tv_text);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Puts the text in the layout's own line instead of a window title.
        message.setText(title);
    }
}
