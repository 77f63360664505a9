package app.carousel;

import androidx.recyclerview.widget.q0_2;

import com.google.android.material.carousel.CarouselLayoutManager;

/**
 * Start and end of the keyline range along one axis, picked by orientation.
 */
public final class KeylineBounds extends PositionHolder {
    public final int orientation;
    public final CarouselLayoutManager layoutManager;

    public KeylineBounds(int position, CarouselLayoutManager layoutManager, int orientation) {
        super(position);
        this.orientation = orientation;
        this.layoutManager = layoutManager;
    }

    /**
     * Orientation 0 returns E(); every other orientation starts at 0.
     */
    public final int getStart() {
        switch (this.orientation) {
            case 0:
                q0_2 layoutManager2 = this.layoutManager;
                return layoutManager2.E();
            default:
                return 0;
        }
    }

    /**
     * Orientation 0 returns n minus F(); every other orientation returns n unchanged.
     */
    public final int getEnd() {
        switch (this.orientation) {
            case 0:
                q0_2 manager = this.layoutManager;
                return manager.n - manager.F();
            default:
                q0_2 manager2 = this.layoutManager;
                return manager2.n;
        }
    }
}
