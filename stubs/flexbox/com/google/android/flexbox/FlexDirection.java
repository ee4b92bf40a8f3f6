// Stand-in for flexbox 1.0 (com.google.android.flexbox): the direction items are placed in.
package com.google.android.flexbox;

public final class FlexDirection {
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
