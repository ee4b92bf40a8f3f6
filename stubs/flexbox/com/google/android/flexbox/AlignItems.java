// Stand-in for flexbox 1.0 (com.google.android.flexbox): how items sit across a line.
package com.google.android.flexbox;

public final class AlignItems {
    public static final int STRETCH = 4;

    private AlignItems() {
    }
}
