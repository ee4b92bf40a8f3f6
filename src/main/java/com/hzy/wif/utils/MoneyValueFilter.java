package com.hzy.wif.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/** Lets an amount be typed with at most two decimal places; other edits are refused. */
public class MoneyValueFilter implements InputFilter {
    /**
     * Accepts "", ".5" and "12."; refuses "12.345" and a second dot.
     */
    private static final Pattern AMOUNT = Pattern.compile("\\d*(\\.\\d{0,2})?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text the edit would leave, so a paste or a deletion in the middle of the
        // field is judged as a whole.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (AMOUNT.matcher(result).matches()) {
            return null;
        }
        // Putting back the replaced span refuses the edit; returning null above accepts it as
        // typed.
        return dest.subSequence(dstart, dend);
    }
}
