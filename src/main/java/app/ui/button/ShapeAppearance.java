/*
 * Immutable holder for four corner sizes, plus a shared zero-size corner constant.
 */
package app.ui.button;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;

public final class ShapeAppearance {
    public static final AbsoluteCornerSize zeroCornerSize = new AbsoluteCornerSize(0.0f);

    public final CornerSize bottomLeftCorner;

    public final CornerSize bottomRightCorner;

    public final CornerSize topLeftCorner;

    public final CornerSize topRightCorner;

    /**
     * The parameters come in the order top-left, bottom-right, top-right, bottom-left, which
     * differs from the field order, so callers must pass them in that sequence.
     */
    public ShapeAppearance(CornerSize topLeft, CornerSize bottomRight, CornerSize topRight, CornerSize bottomLeft) {
        this.topLeftCorner = topLeft;
        this.topRightCorner = topRight;
        this.bottomLeftCorner = bottomLeft;
        this.bottomRightCorner = bottomRight;
    }
}
