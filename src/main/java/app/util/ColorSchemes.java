/*
 * Maps Material color resource ids to dynamic color roles and resolves them into ARGB ints for a
 * given DynamicScheme. The static block builds the fixed id-to-role table once, when the class is
 * first used. resolveColors walks that table and asks each role for its HCT color under the
 * scheme. For roles with an opacity function, it also replaces the alpha channel. The result is a
 * new read-only map with the same keys, so callers look up a resolved color by its resource id.
 */
package app.util;

import com.mBZo.jar.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.Hct;
import com.google.android.material.color.utilities.MaterialDynamicColors;

/**
 * Holds only static members, so nothing here needs an instance.
 */
public abstract class ColorSchemes {

    /**
     * Keyed by color resource id. The map is read-only once the static block finishes, but each
     * DynamicColor still carries its own mutable cache.
     */
    public static final Map<Integer, DynamicColor> colors;

    static {
        // This one MaterialDynamicColors instance backs every role below.
        MaterialDynamicColors scheme = new MaterialDynamicColors();
        // The table is filled in a local HashMap and published only after wrapping, so no caller
        // sees it half-filled or can change it.
        HashMap<Integer, DynamicColor> map = new HashMap<>();
        // Keys are R.color ids and values are the matching roles; putting the same key twice would
        // silently replace the earlier role.
        map.put(R.color.material_personalized_color_primary, scheme.primary());
        map.put(R.color.material_personalized_color_on_primary,
                scheme.onPrimary());
        map.put(R.color.material_personalized_color_primary_inverse,
                scheme.inversePrimary());
        map.put(R.color.material_personalized_color_primary_container,
                scheme.primaryContainer());
        map.put(R.color.material_personalized_color_on_primary_container,
                scheme.onPrimaryContainer());
        map.put(R.color.material_personalized_color_secondary,
                scheme.secondary());
        map.put(R.color.material_personalized_color_on_secondary,
                scheme.onSecondary());
        map.put(R.color.material_personalized_color_secondary_container, scheme.secondaryContainer());
        map.put(R.color.material_personalized_color_on_secondary_container,
                scheme.onSecondaryContainer());
        map.put(R.color.material_personalized_color_tertiary,
                scheme.tertiary());
        map.put(R.color.material_personalized_color_on_tertiary,
                scheme.onTertiary());
        map.put(R.color.material_personalized_color_tertiary_container, scheme.tertiaryContainer());
        map.put(R.color.material_personalized_color_on_tertiary_container,
                scheme.onTertiaryContainer());
        map.put(R.color.material_personalized_color_background, scheme.background());
        map.put(R.color.material_personalized_color_on_background,
                scheme.onBackground());
        map.put(R.color.material_personalized_color_surface, scheme.surface());
        map.put(R.color.material_personalized_color_on_surface,
                scheme.onSurface());
        map.put(R.color.material_personalized_color_surface_variant,
                scheme.surfaceVariant());
        map.put(R.color.material_personalized_color_on_surface_variant,
                scheme.onSurfaceVariant());
        map.put(R.color.material_personalized_color_surface_inverse, scheme.inverseSurface());
        map.put(R.color.material_personalized_color_on_surface_inverse,
                scheme.inverseOnSurface());
        map.put(R.color.material_personalized_color_surface_bright, scheme.surfaceBright());
        map.put(R.color.material_personalized_color_surface_dim, scheme.surfaceDim());
        map.put(R.color.material_personalized_color_surface_container,
                scheme.surfaceContainer());
        map.put(R.color.material_personalized_color_surface_container_low,
                scheme.surfaceContainerLow());
        map.put(R.color.material_personalized_color_surface_container_high,
                scheme.surfaceContainerHigh());
        map.put(R.color.material_personalized_color_surface_container_lowest,
                scheme.surfaceContainerLowest());
        map.put(R.color.material_personalized_color_surface_container_highest,
                scheme.surfaceContainerHighest());
        map.put(R.color.material_personalized_color_outline,
                scheme.outline());
        map.put(R.color.material_personalized_color_outline_variant,
                scheme.outlineVariant());
        map.put(R.color.material_personalized_color_error, scheme.error());
        map.put(R.color.material_personalized_color_on_error,
                scheme.onError());
        map.put(R.color.material_personalized_color_error_container,
                scheme.errorContainer());
        map.put(R.color.material_personalized_color_on_error_container,
                scheme.onErrorContainer());
        map.put(R.color.material_personalized_color_control_activated,
                scheme.controlActivated());
        map.put(R.color.material_personalized_color_control_normal,
                scheme.controlNormal());
        map.put(R.color.material_personalized_color_control_highlight,
                scheme.controlHighlight());
        map.put(R.color.material_personalized_color_text_primary_inverse,
                scheme.textPrimaryInverse());
        map.put(R.color.material_personalized_color_text_secondary_and_tertiary_inverse,
                scheme.textSecondaryAndTertiaryInverse());
        map.put(R.color.material_personalized_color_text_secondary_and_tertiary_inverse_disabled,
                scheme.textSecondaryAndTertiaryInverseDisabled());
        map.put(R.color.material_personalized_color_text_primary_inverse_disable_only,
                scheme.textPrimaryInverseDisableOnly());
        // The hint-foreground resource maps to textHintInverse, a role whose name differs from the
        // resource's name.
        map.put(R.color.material_personalized_color_text_hint_foreground_inverse,
                scheme.textHintInverse());
        colors = Collections.unmodifiableMap(map);
    }

    /**
     * Resolves each entry of colors against scheme into a fresh map from resource id to ARGB int;
     * an empty table would give an empty map.
     */
    public static Map<Integer, Integer> resolveColors(DynamicScheme scheme) {
        DynamicColor role;
        Hct hct;
        HashMap<Integer, Integer> resolved = new HashMap<>();
        // HashMap iteration order does not matter here, because results are stored by key and not
        // by position.
        for (Map.Entry<Integer, DynamicColor> entry : colors.entrySet()) {
            Integer colorRes = entry.getKey();
            role = entry.getValue();

            // The role caches its colour per scheme.
            hct = role.getHct(scheme);

            // toInt packs the HCT colour as an ARGB int, and roles without an opacity function
            // keep that alpha unchanged.
            int colour = hct.toInt();
            Function opacity = role.opacity;
            if (opacity != null) {
                // The opacity fraction is scaled to 0..255 and rounded; for example, 0.38 * 255 =
                // 96.9 rounds to 97 (0x61).
                int alpha = (int) Math.round(((Double) opacity.apply(scheme)).doubleValue() * 255.0);
                // Clamping stops out-of-range opacities from wrapping: 1.2 gives 306, which after
                // the shift would leave alpha 0x32 instead of 0xFF.
                if (alpha < 0) alpha = 0;
                else if (alpha > 255) alpha = 255;

                // The mask drops the role's own alpha before the new alpha is ORed in; for
                // example, 0xFF123456 with alpha 97 becomes 0x61123456.
                int rgb = colour & 0x00ffffff;
                colour = rgb | (alpha << 24);
            }
            resolved.put(colorRes, colour);
        }

        // The returned map is wrapped read-only, so callers cannot change the resolved colors.
        return Collections.unmodifiableMap(resolved);
    }

}
