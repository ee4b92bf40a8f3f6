/*
 * Builds the app's AlertDialogs and answers through one DialogClickListener, whose arguments are a
 * text and an int code. Every method calls canShow first and then builds its dialog. show
 * registers the dialog in DialogManage under its tag before displaying it, which is what lets the
 * next canShow with that tag refuse. No dialog closes on a tap outside, and only the logout dialog
 * also ignores the back key.
 */
package com.hzy.wif.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.hzy.wif.R;
import com.hzy.wif.callBack.DialogClickListener;

import java.util.List;

/**
 * The app's dialogs. The last argument of each is a tag: while a dialog with that tag is showing,
 * another with the same tag is not shown (see DialogManage).
 */
public class DialogUtils {

    /** Confirm dialog: the listener gets ("", 1) for the confirm button and ("", 0) for cancel. */
    public static void createDialog(Activity activity, String title, String content, String cancel, String sure,
                                    final DialogClickListener listener, int tag) {
        // Refuses a null or finishing activity, and any tag whose dialog is still on screen.
        if (!canShow(activity, tag)) {
            return;
        }
        // Empty or null button labels fall back to the framework sure and cancel strings.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(content)
                .setPositiveButton(orDefault(activity, sure, R.string.framework_sure), answer(listener, 1))
                .setNegativeButton(orDefault(activity, cancel, R.string.framework_cancel), answer(listener, 0));
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Back closes this dialog without calling the listener, since no cancel listener is set.
        show(builder, tag, true);
    }

    /** A dialog with one button that cannot be dismissed otherwise; the button gives ("", 1). */
    public static void createLogoutDialog(Activity activity, String title, String content, String cancel, String sure,
                                          final DialogClickListener listener, int tag) {
        if (!canShow(activity, tag)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(content)
                .setPositiveButton(orDefault(activity, sure, R.string.framework_sure), answer(listener, 1));
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Not cancelable, so the back key does nothing and the one button is the only way to close
        // it.
        show(builder, tag, false);
    }

    /**
     * Group name input, filled with {@code name}; confirming a non-empty name gives (name, 0).
     */
    public static void createGroupDialog(final Activity activity, String name, final DialogClickListener listener, int tag) {
        if (!canShow(activity, tag)) {
            return;
        }
        final EditText input = new EditText(activity);
        input.setSingleLine(true);
        input.setHint(R.string.framework_group_name_hint);
        // The cursor goes to the end of the given name; a null name leaves the field empty,
        // showing the hint.
        if (name != null) {
            input.setText(name);
            input.setSelection(name.length());
        }
        // An empty or null name picks the create title; any other name picks the alter title.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(name) ? R.string.framework_group_create : R.string.framework_group_alter)
                .setView(input)
                .setPositiveButton(R.string.framework_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString().trim();
                        // The input is trimmed, so a name of only spaces counts as empty: the hint
                        // is shown as a toast and the listener is not called.
                        if (TextUtils.isEmpty(text)) {
                            ToastUtil.myToast(activity, activity.getString(R.string.framework_group_name_hint));
                        } else if (listener != null) {
                            listener.click(text, 0);
                        }
                    }
                })
                .setNegativeButton(R.string.framework_cancel, null);
        show(builder, tag, true);
    }

    /** Picks one of {@code names}: gives (name, index), or ("", -1) on cancel. */
    public static void groupDialog(Activity activity, final List<String> names, final DialogClickListener listener, int tag) {
        if (!canShow(activity, tag)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.framework_group_select)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // which is the index in names, so picking the second name gives
                            // (names.get(1), 1).
                            listener.click(names.get(which), which);
                        }
                    }
                })
                .setNegativeButton(R.string.framework_cancel, answer(listener, -1));
        show(builder, tag, true);
    }

    /** Conversation menu: (item, 0) move to a group, (item, 1) clear the chat history. */
    public static void createMenuDialog(Activity activity, final DialogClickListener listener, int tag) {
        if (!canShow(activity, tag)) {
            return;
        }
        // The item order fixes the codes passed on as which: 0 for move, 1 for clear.
        final String[] items = {activity.getString(R.string.framework_menu_move_group),
                activity.getString(R.string.framework_menu_clear_chat)};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.click(items[which], which);
                        }
                    }
                });
        // With no buttons, this menu closes either when an item is picked or on back, which calls
        // nothing.
        show(builder, tag, true);
    }

    private static boolean canShow(Activity activity, int tag) {
        // Checked before anything is built, so a refused call has no effect at all.
        return activity != null && !activity.isFinishing() && !DialogManage.getInstance().isShowing(tag);
    }

    private static String orDefault(Activity activity, String text, int defaultRes) {
        return TextUtils.isEmpty(text) ? activity.getString(defaultRes) : text;
    }

    private static void show(AlertDialog.Builder builder, int tag, boolean cancelable) {
        // Outside taps are turned off for every dialog; cancelable only decides whether back
        // closes it.
        AlertDialog dialog = builder.setCancelable(cancelable).create();
        dialog.setCanceledOnTouchOutside(false);
        // put replaces any dialog stored earlier under the same tag, so the tag always refers to
        // the newest dialog.
        DialogManage.getInstance().put(tag, dialog);
        dialog.show();
    }

    /** A button that gives ("", code). */
    private static DialogInterface.OnClickListener answer(final DialogClickListener listener, final int code) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The button's own which is ignored; the listener sees only the fixed code.
                if (listener != null) {
                    listener.click("", code);
                }
            }
        };
    }
}
