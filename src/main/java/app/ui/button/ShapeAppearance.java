package app.ui.button;

import shape.CornerSpec;
import shape.FixedCornerSize;

public final class ShapeAppearance {
    public static final FixedCornerSize zeroCornerSize = new FixedCornerSize(0.0f);

    public final CornerSpec bottomLeftCorner;

    public final CornerSpec bottomRightCorner;

    public final CornerSpec topLeftCorner;

    public final CornerSpec topRightCorner;

    public ShapeAppearance(CornerSpec topLeft, CornerSpec bottomRight, CornerSpec topRight, CornerSpec bottomLeft) {
        this.topLeftCorner = topLeft;
        this.topRightCorner = topRight;
        this.bottomLeftCorner = bottomLeft;
        this.bottomRightCorner = bottomRight;
    }
}
