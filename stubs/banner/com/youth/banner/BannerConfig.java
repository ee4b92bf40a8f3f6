// Stand-in for Banner 1.4 (com.youth.banner): where the page dots sit.
package com.youth.banner;

public final class BannerConfig {
    public static final int RIGHT = 7;

    private BannerConfig() {
    }
}
