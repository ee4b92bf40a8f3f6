// Stand-in for flexbox 1.0 (com.google.android.flexbox): whether items wrap onto more lines.
package com.google.android.flexbox;

public final class FlexWrap {
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
