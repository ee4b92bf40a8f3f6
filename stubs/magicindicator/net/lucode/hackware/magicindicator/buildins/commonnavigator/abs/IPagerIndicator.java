// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): the mark under the titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * Told where the titles are and how far the pager has scrolled.
 */
public interface IPagerIndicator {
    /** The bounds of each title view, in the navigator's coordinates. */
    void onPositionDataProvide(List<Rect> titleBounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
