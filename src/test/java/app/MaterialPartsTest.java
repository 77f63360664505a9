/*
 * Robolectric tests for UI helpers built on Material components, with a MainActivity as their
 * context. They check resolved color resources against the dynamic color roles, the drawable
 * layers the button background helper builds, a CheckedState parcel round trip, where the carousel
 * debug decoration draws keylines, and that PopupDismissListener forwards a dismissal.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.Hct;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.android.material.color.utilities.SchemeTonalSpot;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.mBZo.jar.R;
import com.mBZo.jar.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.carousel.CarouselDebugDecoration;
import app.popup.PopupDismissListener;
import app.ui.button.ButtonBackgroundHelper;
import app.ui.button.CheckedState;
import app.util.ColorSchemes;

@RunWith(RobolectricTestRunner.class)
public class MaterialPartsTest {
    /**
     * A fresh activity is built for each test, since JUnit creates a new instance per test method.
     */
    private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void colorsFollowTheRoleOfEachResourceAndItsOpacity() {
        MaterialDynamicColors roles = new MaterialDynamicColors();
        // Light and dark schemes from the same seed color are both checked, with contrast level
        // 0.0.
        for (boolean dark : new boolean[] {false, true}) {
            DynamicScheme scheme = new SchemeTonalSpot(Hct.fromInt(0xFF6750A4), dark, 0.0);
            // resolveColors maps color resource ids to ARGB ints computed from the scheme.
            Map<Integer, Integer> colors = ColorSchemes.resolveColors(scheme);
            assertEquals(roles.onPrimary().getArgb(scheme), (int) colors.get(R.color.material_personalized_color_on_primary));
            int highlight = colors.get(R.color.material_personalized_color_control_highlight);
            // The highlight's alpha and RGB are checked separately: the top byte must equal the
            // role's opacity times 255, rounded, and the low 24 bits must equal the role's color;
            // the last assertion makes sure that opacity is really below full.
            assertEquals(Math.round(roles.controlHighlight().opacity.apply(scheme) * 255), highlight >>> 24);
            assertEquals(roles.controlHighlight().getHct(scheme).toInt() & 0xFFFFFF, highlight & 0xFFFFFF);
            assertNotEquals(0xFF, highlight >>> 24);
        }
    }

    @Test
    public void buttonBackgroundLayersShapePaddingAndStroke() {
        MaterialButton button = new MaterialButton(activity);
        ShapeAppearanceModel rounded = ShapeAppearanceModel.builder().setAllCornerSizes(8).build();
        ButtonBackgroundHelper helper = new ButtonBackgroundHelper(button, rounded);
        helper.strokeWidth = 3;
        helper.strokeColor = ColorStateList.valueOf(0xFFFF0000);
        helper.insetTop = 4;
        helper.updateBackground();
        // Expected layering: a RippleDrawable whose layer 0 is an InsetDrawable padded by
        // insetTop, wrapping a LayerDrawable whose layer 1 is the very shape that
        // getShapeDrawable(false) returns.
        RippleDrawable ripple = (RippleDrawable) button.getBackground();
        Rect insets = new Rect();
        ((InsetDrawable) ripple.getDrawable(0)).getPadding(insets);
        assertEquals(4, insets.top);
        LayerDrawable layers = (LayerDrawable) ((InsetDrawable) ripple.getDrawable(0)).getDrawable();
        MaterialShapeDrawable shape = helper.getShapeDrawable(false);
        assertSame(layers.getDrawable(1), shape);
        assertEquals(3, shape.getStrokeWidth(), 0);
        assertEquals(0xFFFF0000, shape.getStrokeColor().getDefaultColor());
        // The shape from getShapeDrawable(true) keeps a stroke color of 0 even though strokeColor
        // was set.
        assertEquals(0, helper.getShapeDrawable(true).getStrokeColor().getDefaultColor());

        ShapeAppearanceModel square = ShapeAppearanceModel.builder().build();
        // One setShapeAppearance call must reach both shapes and the ripple background, each
        // holding the same model instance.
        helper.setShapeAppearance(square);
        assertSame(square, shape.getShapeAppearanceModel());
        assertSame(square, helper.getShapeDrawable(true).getShapeAppearanceModel());
        assertSame(square, helper.getRippleBackground().getShapeAppearanceModel());

        int top = button.getPaddingTop();
        // The test expects 6 more pixels of top padding, which is the new top value 10 minus the
        // insetTop of 4 in use before.
        helper.updatePadding(10, 0);
        assertEquals(top + 6, button.getPaddingTop());

        helper.strokeWidth = 6;
        helper.strokeColor = ColorStateList.valueOf(0xFF0000FF);
        // updateTintColors alone must carry the new width to both shapes and the new color to the
        // shape from getShapeDrawable(false).
        helper.updateTintColors();
        assertEquals(6, helper.getShapeDrawable(false).getStrokeWidth(), 0);
        assertEquals(0xFF0000FF, helper.getShapeDrawable(false).getStrokeColor().getDefaultColor());
        assertEquals(6, helper.getShapeDrawable(true).getStrokeWidth(), 0);
    }

    @Test
    public void checkedStateTravelsThroughAParcel() {
        Bundle superState = new Bundle();
        superState.putString("k", "v");
        Parcel parcel = Parcel.obtain();
        // The parcel is written by hand in the layout the creator reads: the super state as a
        // parcelable, then an int where 1 means checked; it is rewound to position 0 before
        // reading.
        parcel.writeParcelable(superState, 0);
        parcel.writeInt(1);
        parcel.setDataPosition(0);
        CheckedState state = CheckedState.CREATOR.createFromParcel(parcel);
        Parcel copy = Parcel.obtain();
        // Writing the parsed state back and reading it again shows that writeToParcel produces the
        // same layout the creator reads.
        state.writeToParcel(copy, 0);
        copy.setDataPosition(0);
        CheckedState back = CheckedState.CREATOR.createFromParcel(copy);
        assertTrue(back.checked);
        assertEquals("v", ((Bundle) back.getSuperState()).getString("k"));
    }

    @Test
    public void keylinesAreDrawnAcrossTheCarouselByOrientation() {
        for (int orientation : new int[] {CarouselLayoutManager.HORIZONTAL, CarouselLayoutManager.VERTICAL}) {
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new CarouselLayoutManager());
            ((CarouselLayoutManager) list.getLayoutManager()).setOrientation(orientation);
            // Padding is set, yet the expected coordinates ignore it: lines run from 0 to the full
            // measured size.
            list.setPadding(10, 20, 30, 40);
            list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int type) {
                    View item = new com.google.android.material.carousel.MaskableFrameLayout(activity);
                    item.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                    return new RecyclerView.ViewHolder(item) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                }

                @Override
                public int getItemCount() {
                    return 5;
                }
            });
            // Measuring and laying out with exact sizes gives the list a 480 by 200 frame before
            // the decoration draws.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 200);
            CarouselDebugDecoration decoration = new CarouselDebugDecoration();
            // Keylines at 1 and 2 are placed along the scrolling axis of each orientation.
            decoration.keylines = List.of(1, 2);
            List<String> lines = new ArrayList<>();
            // A Canvas subclass records each drawLine call as text, with the paint color in hex,
            // so nothing is really drawn.
            decoration.onDrawOver(new Canvas() {
                @Override
                public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                    lines.add(startX + "," + startY + "-" + stopX + "," + stopY + " " + Integer.toHexString(paint.getColor()));
                }
            }, list);
            // Horizontal: vertical lines at each keyline spanning the height from 0 to 200;
            // vertical: horizontal lines spanning the width from 0 to 480.
            List<String> expected = orientation == CarouselLayoutManager.HORIZONTAL
                    ? List.of("1.0,0.0-1.0,200.0 ffff00ff", "2.0,0.0-2.0,200.0 ffff00ff")
                    : List.of("0.0,1.0-480.0,1.0 ffff00ff", "0.0,2.0-480.0,2.0 ffff00ff");
            assertEquals(expected, lines);
        }
    }

    @Test
    public void aDismissedPopupTellsItsHost() {
        List<String> told = new ArrayList<>();
        // The popup is shown first so that dismiss has a showing window to close.
        PopupWindow popup = new PopupWindow(new View(activity), 10, 10);
        popup.setOnDismissListener(new PopupDismissListener(() -> told.add("dismissed")));
        popup.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        popup.dismiss();
        // The Runnable given to PopupDismissListener must run exactly once for the one dismissal.
        assertEquals(List.of("dismissed"), told);
    }
}
