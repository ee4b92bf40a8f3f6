// Stand-in for flexbox 1.0 (com.google.android.flexbox): how items are spread along a line.
package com.google.android.flexbox;

public final class JustifyContent {
    public static final int FLEX_START = 0;

    private JustifyContent() {
    }
}
