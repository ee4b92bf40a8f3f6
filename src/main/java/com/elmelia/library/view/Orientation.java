/*
 * Names the two screen orientations, portrait and landscape, as enum constants.
 */
package com.elmelia.library.view;

public enum Orientation{
    /**
     * 竖直
     */
    PORTRAIT,

    /**
     * 水平
     */
    LANDSCAPE
}
