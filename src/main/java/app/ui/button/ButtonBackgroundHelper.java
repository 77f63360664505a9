/*
 * Builds and maintains the background drawable of a MaterialButton. The stack is a stroked fill
 * shape over a surface-stroke shape, wrapped in an inset and then a ripple. updateBackground
 * builds the whole stack from the current fields and installs it. The getters dig individual
 * layers back out of layerDrawable, so shape and stroke changes can be applied in place.
 * Configuration fields must be set before updateBackground is called.
 */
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

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.ripple.RippleDrawableCompat;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

import app.util.NullCheckHelper;

public final class ButtonBackgroundHelper {
    /**
     * Set true in the static block; selects the RippleDrawable layout in updateBackground and
     * getShapeDrawable.
     */
    public static final boolean hasRippleSupport;
    /**
     * True on API 22 and below, where a shape change rebuilds the whole background instead of
     * updating the layers in place.
     */
    public static final boolean isLegacyApi;
    public final MaterialButton button;
    public boolean isBackgroundSet;
    /**
     * When true, the surface layer's stroke uses the theme's colorSurface; otherwise its stroke
     * color is 0, which is transparent.
     */
    public boolean useSurfaceColor = false;
    /**
     * When set, updatePadding and the legacy branch of setShapeAppearance skip rebuilding the
     * background.
     */
    public boolean skipPaddingUpdate = false;
    public ShapeAppearanceModel shapeAppearance;
    public Drawable backgroundDrawable;
    public ColorStateList rippleColor;
    public ColorStateList backgroundTint;
    public PorterDuff.Mode backgroundTintMode;
    public ColorStateList strokeColor;
    public int strokeWidth;
    /**
     * With ripple support this holds the RippleDrawable itself. It is null until updateBackground
     * runs, and then every getter returns null.
     */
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

    public ButtonBackgroundHelper(MaterialButton button, ShapeAppearanceModel shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }

    /**
     * A RippleDrawable built with content and mask has two layers, so layer 1, the mask, is
     * returned; with three or more layers, layer 2 is returned; with fewer than two layers, or
     * before updateBackground, the result is null.
     */
    public final Shapeable getRippleBackground() {
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 1) {
            return (Shapeable) (layerDrawable.getNumberOfLayers() > 2 ? layerDrawable.getDrawable(2) : layerDrawable.getDrawable(1));
        }
        return null;
    }

    public final MaterialShapeDrawable getShapeDrawable(boolean isSurface) {
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) {
            // With ripple support the shapes sit inside layer 0's InsetDrawable as a LayerDrawable
            // [surface, fill]; isSurface true picks index 0, false picks index 1.
            return (MaterialShapeDrawable) (hasRippleSupport ? (LayerDrawable) ((InsetDrawable) layerDrawable.getDrawable(0)).getDrawable() : layerDrawable).getDrawable(!isSurface ? 1 : 0);
        }
        return null;
    }

    public final void setShapeAppearance(ShapeAppearanceModel shapeAppearance) {
        this.shapeAppearance = shapeAppearance;
        // On the legacy path the padding is saved, the background is rebuilt (setBackground can
        // replace padding with the drawable's), and the saved padding is restored.
        if (isLegacyApi && !skipPaddingUpdate) {
            int start = ViewCompat.getPaddingStart(button);
            int top = button.getPaddingTop();
            int end = ViewCompat.getPaddingEnd(button);
            int bottom = button.getPaddingBottom();
            updateBackground();
            ViewCompat.setPaddingRelative(button, start, top, end, bottom);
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

    /**
     * Padding shifts by the change in inset: e.g. top padding 20 with old insetTop 6 and new 10
     * becomes 20 + 10 - 6 = 24, so content keeps its place relative to the inset background.
     */
    public final void updatePadding(int paddingTop, int paddingBottom) {
        int start = ViewCompat.getPaddingStart(button);
        int top = button.getPaddingTop();
        int end = ViewCompat.getPaddingEnd(button);
        int bottom = button.getPaddingBottom();
        int oldInsetTop = this.insetTop;
        int oldInsetBottom = insetBottom;
        insetBottom = paddingBottom;
        insetTop = paddingTop;
        if (!skipPaddingUpdate) {
            updateBackground();
        }
        ViewCompat.setPaddingRelative(this.button, start, (top + paddingTop) - oldInsetTop, end, (bottom + paddingBottom) - oldInsetBottom);
    }

    public final void updateBackground() {
        Drawable rippleDrawable;
        MaterialShapeDrawable shapeDrawable = new MaterialShapeDrawable(shapeAppearance);
        MaterialButton button = this.button;
        shapeDrawable.initializeElevationOverlay(button.getContext());
        DrawableCompat.setTintList(shapeDrawable, backgroundTint);
        PorterDuff.Mode mode = this.backgroundTintMode;
        if (mode != null) {
            DrawableCompat.setTintMode(shapeDrawable, mode);
        }
        float width = strokeWidth;
        ColorStateList colorStateList = strokeColor;
        shapeDrawable.setStrokeWidth(width);
        shapeDrawable.setStrokeColor(colorStateList);
        MaterialShapeDrawable shapeDrawable2 = new MaterialShapeDrawable(shapeAppearance);
        // The surface layer has a transparent fill (tint 0) and draws only a stroke of the same
        // width beneath the fill layer.
        shapeDrawable2.setTint(0);
        float surfaceWidth = strokeWidth;
        int color = useSurfaceColor ? NullCheckHelper.getThemeColor(button, R.attr.colorSurface) : 0;
        shapeDrawable2.setStrokeWidth(surfaceWidth);
        ColorStateList surfaceColor = ColorStateList.valueOf(color);
        shapeDrawable2.setStrokeColor(surfaceColor);
        if (hasRippleSupport) {
            backgroundDrawable = new MaterialShapeDrawable(shapeAppearance);
            // The mask is tinted opaque white (-1); a ripple mask uses only its alpha to bound
            // where the ripple draws.
            DrawableCompat.setTint(backgroundDrawable, -1);
            rippleDrawable = layerDrawable = new RippleDrawable(RippleUtils.sanitizeRippleDrawableColor(rippleColor), new InsetDrawable(new LayerDrawable(new Drawable[]{shapeDrawable2, shapeDrawable}), insetStart, insetTop, insetEnd, insetBottom), backgroundDrawable);
        } else {
            backgroundDrawable = new RippleDrawableCompat(shapeAppearance);
            DrawableCompat.setTintList(backgroundDrawable, RippleUtils.sanitizeRippleDrawableColor(rippleColor));
            rippleDrawable = new InsetDrawable(layerDrawable = new LayerDrawable(new Drawable[]{shapeDrawable2, shapeDrawable, backgroundDrawable}), insetStart, insetTop, insetEnd, insetBottom);
        }
        button.setBackground(rippleDrawable);
        // Elevation and the current drawable state go to the fill layer after setBackground, found
        // again through getShapeDrawable.
        MaterialShapeDrawable shapeDrawable3 = getShapeDrawable(false);
        if (shapeDrawable3 != null) {
            shapeDrawable3.setElevation(elevation);
            shapeDrawable3.setState(button.getDrawableState());
        }
    }

    /**
     * Re-applies stroke width and colors to the existing layers without rebuilding; the surface
     * layer is updated only when the fill layer exists.
     */
    public final void updateTintColors() {
        MaterialShapeDrawable shapeDrawable = getShapeDrawable(false);
        MaterialShapeDrawable shapeDrawable2 = getShapeDrawable(true);
        if (shapeDrawable != null) {
            float width = strokeWidth;
            ColorStateList colorStateList = strokeColor;
            shapeDrawable.setStrokeWidth(width);
            shapeDrawable.setStrokeColor(colorStateList);
            if (shapeDrawable2 != null) {
                float surfaceWidth = strokeWidth;
                int color = this.useSurfaceColor ? NullCheckHelper.getThemeColor(button, R.attr.colorSurface) : 0;
                shapeDrawable2.setStrokeWidth(surfaceWidth);
                ColorStateList surfaceColor = ColorStateList.valueOf(color);
                shapeDrawable2.setStrokeColor(surfaceColor);
            }
        }
    }
}
