/*
 * Pairs a carousel layout manager with an orientation value and gives the start and end
 * coordinates of its drawable area along the x axis, adjusted for padding depending on that
 * orientation.
 */
package app.carousel;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class KeylineBounds extends PositionHolder {
    public final int orientation;
    public final CarouselLayoutManager layoutManager;

    /**
     * The position is only stored in PositionHolder and is not read here.
     */
    public KeylineBounds(int position, CarouselLayoutManager layoutManager, int orientation) {
        super(position);
        this.orientation = orientation;
        this.layoutManager = layoutManager;
    }

    /**
     * Orientation 0 returns the left padding; every other orientation starts at 0.
     */
    public final int getStart() {
        switch (this.orientation) {
            case 0:
                RecyclerView.LayoutManager manager = this.layoutManager;
                return manager.getPaddingLeft();
            default:
                return 0;
        }
    }

    /**
     * Orientation 0 returns the width minus the right padding; every other orientation returns the
     * width unchanged.
     */
    public final int getEnd() {
        // For example, with orientation 0, a width of 1080 and a right padding of 24, this returns
        // 1056.
        switch (this.orientation) {
            case 0:
                RecyclerView.LayoutManager manager = this.layoutManager;
                return manager.getWidth() - manager.getPaddingRight();
            default:
                RecyclerView.LayoutManager manager2 = this.layoutManager;
                return manager2.getWidth();
        }
    }
}
