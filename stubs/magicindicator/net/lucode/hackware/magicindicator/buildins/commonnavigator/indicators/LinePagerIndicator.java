// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a line under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * It slides with the pager; as wide as the title, or lineWidth pixels wide and centred in MODE_EXACTLY.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private final float lineHeight;
    private int mode;
    private float lineWidth;
    private List<Integer> colors = new ArrayList<>();
    private List<Rect> titleBounds = new ArrayList<>();

    public LinePagerIndicator(Context context) {
        super(context);
        // The line height is fixed at 3dp here. The library's indicator lets setLineHeight change
        // it.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    /** One colour per page, the first used for pages past the end. */
    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        this.titleBounds = titleBounds;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titleBounds.isEmpty()) {
            return;
        }
        RectF current = lineUnder(Math.min(position, titleBounds.size() - 1));
        RectF next = lineUnder(Math.min(position + 1, titleBounds.size() - 1));
        line.set(current.left + (next.left - current.left) * positionOffset, getHeight() - lineHeight,
                current.right + (next.right - current.right) * positionOffset, getHeight());
        if (!colors.isEmpty()) {
            // The colour switches at the page position without blending. The library blends the
            // current and next page's colours by the scroll offset.
            paint.setColor(colors.get(position < colors.size() ? position : 0));
        }
        invalidate();
    }

    private RectF lineUnder(int index) {
        Rect title = titleBounds.get(index);
        if (mode == MODE_EXACTLY) {
            float center = title.exactCenterX();
            return new RectF(center - lineWidth / 2, 0, center + lineWidth / 2, 0);
        }
        return new RectF(title.left, 0, title.right, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(line, lineHeight / 2, lineHeight / 2, paint);
    }
}
