package com.hzy.wif.callBack;

/**
 * Result of a DialogUtils dialog: the text that goes with it (input or chosen item) and the
 * button or item index (1 = confirm, 0 = cancel in a confirm dialog).
 */
public interface DialogClickListener {
    /**
     * type is an index whose meaning depends on the dialog that calls it.
     */
    void click(String content, int type);
}
