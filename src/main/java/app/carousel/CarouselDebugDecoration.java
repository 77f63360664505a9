package app.carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.mBZo.jar.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Debug decoration that draws one line per keyline at its offset (a number, in pixels), using the
 * bounds of the carousel's layout manager.
 */
public final class CarouselDebugDecoration extends RecyclerView.ItemDecoration {
    public final Paint paint = new Paint();
    public List keylines;

    public CarouselDebugDecoration() {
        this.paint.setStrokeWidth(5.0f);
        this.paint.setColor(Color.MAGENTA);
        // Starts empty, so nothing is drawn until a keyline list is assigned.
        this.keylines = Collections.unmodifiableList(new ArrayList());
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView) {
        Paint paint = this.paint;
        // The width is reread from resources on every draw, replacing the 5px set in the
        // constructor.
        paint.setStrokeWidth(recyclerView.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width));
        for (Object keyline : this.keylines) {
            // A blend fraction of 0 returns the first colour unchanged.
            paint.setColor(ColorUtils.blendARGB(Color.MAGENTA, Color.BLUE, 0.0f));
            boolean horizontal = ((CarouselLayoutManager) recyclerView.getLayoutManager()).isHorizontal();
            float offset = ((Number) keyline).floatValue();
            float startY = offset;
            CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) recyclerView.getLayoutManager();
            float startX;
            float stopX;
            float stopY;
            // The horizontal branch draws along y from the top to the bottom bound at x = offset.
            // Otherwise the line runs along x from start to end at y = offset.
            if (horizontal) {
                KeylineBounds topBounds = bounds(carouselLayoutManager);
                int top;
                // Orientation 0 starts at y = 0; any other orientation starts at the top padding.
                switch (topBounds.orientation) {
                    case 0:
                        top = 0;
                        break;
                    default:
                        top = topBounds.layoutManager.getPaddingTop();
                        break;
                }
                startY = top;
                KeylineBounds bottomBounds = bounds((CarouselLayoutManager) recyclerView.getLayoutManager());
                RecyclerView.LayoutManager manager = bottomBounds.layoutManager;
                int bottom;
                // Orientation 0 ends at the full height; any other orientation subtracts the
                // bottom padding from it.
                switch (bottomBounds.orientation) {
                    case 0:
                        bottom = manager.getHeight();
                        break;
                    default:
                        bottom = manager.getHeight() - manager.getPaddingBottom();
                        break;
                }
                stopY = bottom;
                startX = offset;
                stopX = offset;
            } else {
                startX = bounds(carouselLayoutManager).getStart();
                stopX = bounds((CarouselLayoutManager) recyclerView.getLayoutManager()).getEnd();
                stopY = offset;
            }
            canvas.drawLine(startX, startY, stopX, stopY, paint);
        }
    }

    /** The layout manager's bounds along the axis of its orientation. */
    private static KeylineBounds bounds(CarouselLayoutManager layoutManager) {
        return new KeylineBounds(0, layoutManager, layoutManager.getOrientation());
    }
}
