package com.hzy.wif.utils;

import android.app.Dialog;
import android.util.SparseArray;

/**
 * The dialogs DialogUtils shows, one per tag, so a second request for a tag whose dialog is still
 * showing (such as several "login expired" replies at once) shows nothing new.
 */
public class DialogManage {
    private static final DialogManage INSTANCE = new DialogManage();
    /**
     * Keyed by tag; a newer dialog for a tag replaces the older entry.
     */
    private final SparseArray<Dialog> dialogs = new SparseArray<>();

    private DialogManage() {
    }

    public static DialogManage getInstance() {
        return INSTANCE;
    }

    boolean isShowing(int tag) {
        Dialog dialog = dialogs.get(tag);
        // A dismissed dialog stays stored but no longer blocks its tag.
        return dialog != null && dialog.isShowing();
    }

    void put(int tag, Dialog dialog) {
        dialogs.put(tag, dialog);
    }

    /** Dismisses every dialog still showing and forgets them. */
    public void clearDialog() {
        for (int i = 0; i < dialogs.size(); i++) {
            Dialog dialog = dialogs.valueAt(i);
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialogs.clear();
    }
}
