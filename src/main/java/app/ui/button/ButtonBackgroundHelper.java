package app.ui.button;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import com.google.android.material.button.MaterialButton;
import com.mBZo.jar.R;

import compat.ViewAnimatorRegistry;
import compat.ViewPaddingHelper;

import drawable.DrawableTints;

import java.util.WeakHashMap;

import ripple.CompatRippleDrawable;
import ripple.CompatRippleState;
import ripple.RippleColors;

import shape.ShapeBackgroundDrawable;
import shape.ShapeHolder;
import shape.ShapeModel;

import app.util.NullCheckHelper;

public final class ButtonBackgroundHelper {
    public static final boolean hasRippleSupport;
    public static final boolean isLegacyApi;
    public final MaterialButton button;
    public boolean isBackgroundSet;
    public boolean useSurfaceColor = false;
    public boolean skipPaddingUpdate = false;
    public ShapeModel shapeAppearance;
    public Drawable backgroundDrawable;
    public ColorStateList rippleColor;
    public ColorStateList backgroundTint;
    public PorterDuff.Mode backgroundTintMode;
    public ColorStateList strokeColor;
    public int strokeWidth;
    public LayerDrawable layerDrawable;
    public boolean isRippleEnabled = false;
    public boolean isShapeEnabled = true;
    public int insetStart;
    public int insetEnd;
    public int insetTop;
    public int insetBottom;
    public int cornerRadius;
    public int elevation;

    static {
        int version = Build.VERSION.SDK_INT;
        hasRippleSupport = true;
        isLegacyApi = version <= 22;
    }

    public ButtonBackgroundHelper(MaterialButton button, ShapeModel shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }

    public final ShapeHolder getRippleBackground() {
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 1) {
            return (ShapeHolder) (layerDrawable.getNumberOfLayers() > 2 ? layerDrawable.getDrawable(2) : layerDrawable.getDrawable(1));
        }
        return null;
    }

    public final ShapeBackgroundDrawable getShapeDrawable(boolean isSurface) {
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) {
            return (ShapeBackgroundDrawable) (hasRippleSupport ? (LayerDrawable) ((InsetDrawable) layerDrawable.getDrawable(0)).getDrawable() : layerDrawable).getDrawable(!isSurface ? 1 : 0);
        }
        return null;
    }

    public final void setShapeAppearance(ShapeModel shapeAppearance) {
        this.shapeAppearance = shapeAppearance;
        if (isLegacyApi && !skipPaddingUpdate) {
            // Read only for its class loading; the value is not used.
            WeakHashMap animators = ViewAnimatorRegistry.animators;
            int start = ViewPaddingHelper.getPaddingStart(button);
            int top = button.getPaddingTop();
            int end = ViewPaddingHelper.getPaddingEnd(button);
            int bottom = button.getPaddingBottom();
            updateBackground();
            ViewPaddingHelper.setPaddingRelative(button, start, top, end, bottom);
        } else {
            if (getShapeDrawable(false) != null) {
                getShapeDrawable(false).setShapeAppearanceModel(shapeAppearance);
            }
            if (getShapeDrawable(true) != null) {
                getShapeDrawable(true).setShapeAppearanceModel(shapeAppearance);
            }
            if (getRippleBackground() != null) {
                getRippleBackground().setShapeAppearanceModel(shapeAppearance);
            }
        }
    }

    public final void updatePadding(int paddingTop, int paddingBottom) {
        // Read only for its class loading; the value is not used.
        WeakHashMap animators = ViewAnimatorRegistry.animators;
        int start = ViewPaddingHelper.getPaddingStart(button);
        int top = button.getPaddingTop();
        int end = ViewPaddingHelper.getPaddingEnd(button);
        int bottom = button.getPaddingBottom();
        int oldInsetTop = this.insetTop;
        int oldInsetBottom = insetBottom;
        insetBottom = paddingBottom;
        insetTop = paddingTop;
        if (!skipPaddingUpdate) {
            updateBackground();
        }
        ViewPaddingHelper.setPaddingRelative(this.button, start, (top + paddingTop) - oldInsetTop, end, (bottom + paddingBottom) - oldInsetBottom);
    }

    public final void updateBackground() {
        Drawable rippleDrawable;
        ShapeBackgroundDrawable shapeDrawable = new ShapeBackgroundDrawable(shapeAppearance);
        MaterialButton button = this.button;
        shapeDrawable.initializeElevationOverlay(button.getContext());
        DrawableTints.setTintList(shapeDrawable, backgroundTint);
        PorterDuff.Mode mode = this.backgroundTintMode;
        if (mode != null) {
            DrawableTints.setTintMode(shapeDrawable, mode);
        }
        float width = strokeWidth;
        ColorStateList colorStateList = strokeColor;
        shapeDrawable.drawableState.strokeWidth = width;
        shapeDrawable.invalidateSelf();
        if (shapeDrawable.drawableState.strokeColor != colorStateList) {
            shapeDrawable.drawableState.strokeColor = colorStateList;
            shapeDrawable.onStateChange(shapeDrawable.getState());
        }
        ShapeBackgroundDrawable shapeDrawable2 = new ShapeBackgroundDrawable(shapeAppearance);
        shapeDrawable2.setTint(0);
        float surfaceWidth = strokeWidth;
        int color = useSurfaceColor ? NullCheckHelper.getThemeColor(button, R.attr.colorSurface) : 0;
        shapeDrawable2.drawableState.strokeWidth = surfaceWidth;
        shapeDrawable2.invalidateSelf();
        ColorStateList surfaceColor = ColorStateList.valueOf(color);
        if (shapeDrawable2.drawableState.strokeColor != surfaceColor) {
            shapeDrawable2.drawableState.strokeColor = surfaceColor;
            shapeDrawable2.onStateChange(shapeDrawable2.getState());
        }
        if (hasRippleSupport) {
            backgroundDrawable = new ShapeBackgroundDrawable(shapeAppearance);
            DrawableTints.setTint(backgroundDrawable, -1);
            rippleDrawable = layerDrawable = new RippleDrawable(RippleColors.sanitize(rippleColor), new InsetDrawable(new LayerDrawable(new Drawable[]{shapeDrawable2, shapeDrawable}), insetStart, insetTop, insetEnd, insetBottom), backgroundDrawable);
        } else {
            backgroundDrawable = new CompatRippleDrawable(new CompatRippleState(new ShapeBackgroundDrawable(shapeAppearance)));
            DrawableTints.setTintList(backgroundDrawable, RippleColors.sanitize(rippleColor));
            rippleDrawable = new InsetDrawable(layerDrawable = new LayerDrawable(new Drawable[]{shapeDrawable2, shapeDrawable, backgroundDrawable}), insetStart, insetTop, insetEnd, insetBottom);
        }
        button.setInternalBackground(rippleDrawable);
        ShapeBackgroundDrawable shapeDrawable3 = getShapeDrawable(false);
        if (shapeDrawable3 != null) {
            shapeDrawable3.setElevation(elevation);
            shapeDrawable3.setState(button.getDrawableState());
        }
    }

    public final void updateTintColors() {
        ShapeBackgroundDrawable shapeDrawable = getShapeDrawable(false);
        ShapeBackgroundDrawable shapeDrawable2 = getShapeDrawable(true);
        if (shapeDrawable != null) {
            float width = strokeWidth;
            ColorStateList colorStateList = strokeColor;
            shapeDrawable.drawableState.strokeWidth = width;
            shapeDrawable.invalidateSelf();
            if (shapeDrawable.drawableState.strokeColor != colorStateList) {
                shapeDrawable.drawableState.strokeColor = colorStateList;
                shapeDrawable.onStateChange(shapeDrawable.getState());
            }
            if (shapeDrawable2 != null) {
                float surfaceWidth = strokeWidth;
                int color = this.useSurfaceColor ? NullCheckHelper.getThemeColor(button, R.attr.colorSurface) : 0;
                shapeDrawable2.drawableState.strokeWidth = surfaceWidth;
                shapeDrawable2.invalidateSelf();
                ColorStateList surfaceColor = ColorStateList.valueOf(color);
                if (shapeDrawable2.drawableState.strokeColor != surfaceColor) {
                    shapeDrawable2.drawableState.strokeColor = surfaceColor;
                    shapeDrawable2.onStateChange(shapeDrawable2.getState());
                }
            }
        }
    }
}
