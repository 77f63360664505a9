package app.util;

import com.mBZo.jar.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import palette.ColorReferences;
import palette.ColorRole;
import palette.HctColor;
import palette.Scheme;
import palette.SchemeAccessors;
import palette.SchemeLambdas;
import palette.SchemeSelectors;

import themes.ColorRoles;
import themes.RolesMarker;

/**
 * Has only static members. It holds the table of personalized color roles and turns it into ARGB
 * colors for a given scheme.
 */
public abstract class ColorSchemes {

    /**
     * Keyed by color resource id. The map is read-only once the static block finishes, but each
     * ColorRole still carries its own mutable cache.
     */
    public static final Map<Integer, ColorRole> colors;

    static {
        // This one ColorRoles instance backs both its own accessor roles and every ColorReferences
        // below, so all entries share it.
        ColorRoles scheme = new ColorRoles((RolesMarker) null);
        HashMap<Integer, ColorRole> map = new HashMap<>();
        // Each resource id is put once. A repeated key would silently replace the earlier role.
        map.put(R.color.material_personalized_color_primary, scheme.primary());
        map.put(R.color.material_personalized_color_on_primary,
                ColorRole.of(new SchemeLambdas(21), new SchemeLambdas(22), new ColorReferences(scheme, 10), null));
        map.put(R.color.material_personalized_color_primary_inverse,
                ColorRole.of(new SchemeLambdas(13), new SchemeLambdas(14), new ColorReferences(scheme, 6), null));
        map.put(R.color.material_personalized_color_primary_container,
                scheme.primaryContainer());
        map.put(R.color.material_personalized_color_on_primary_container,
                ColorRole.of(new SchemeAccessors(20), new ColorReferences(scheme, 25), new ColorReferences(scheme, 26), null));
        map.put(R.color.material_personalized_color_secondary,
                scheme.secondary());
        map.put(R.color.material_personalized_color_on_secondary,
                ColorRole.of(new SchemeSelectors(7), new SchemeSelectors(8), new ColorReferences(scheme, 14), null));
        map.put(R.color.material_personalized_color_secondary_container, scheme.secondaryContainer());
        map.put(R.color.material_personalized_color_on_secondary_container,
                ColorRole.of(new SchemeAccessors(25), new ColorReferences(scheme, 28), new ColorReferences(scheme, 29), null));
        map.put(R.color.material_personalized_color_tertiary,
                scheme.tertiary());
        map.put(R.color.material_personalized_color_on_tertiary,
                ColorRole.of(new SchemeSelectors(9), new SchemeSelectors(10), new ColorReferences(scheme, 15), null));
        map.put(R.color.material_personalized_color_tertiary_container, scheme.tertiaryContainer());
        map.put(R.color.material_personalized_color_on_tertiary_container,
                ColorRole.of(new SchemeSelectors(21), new ColorReferences(scheme, 17), new ColorReferences(scheme, 18), null));
        map.put(R.color.material_personalized_color_background, ColorRole.of(new SchemeAccessors(4), new SchemeAccessors(5), null, null));
        map.put(R.color.material_personalized_color_on_background,
                ColorRole.of(new SchemeAccessors(21), new SchemeAccessors(22), new ColorReferences(scheme, 27), null));
        map.put(R.color.material_personalized_color_surface, ColorRole.of(new SchemeAccessors(8), new SchemeAccessors(9), null, null));
        map.put(R.color.material_personalized_color_on_surface,
                ColorRole.of(new SchemeLambdas(15), new SchemeLambdas(16), new ColorReferences(scheme, 7), null));
        map.put(R.color.material_personalized_color_surface_variant,
                ColorRole.of(new SchemeAccessors(23), new SchemeAccessors(24), null, null));
        map.put(R.color.material_personalized_color_on_surface_variant,
                ColorRole.of(new SchemeSelectors(5), new SchemeSelectors(6), new ColorReferences(scheme, 13), null));
        // This role comes from a static factory, not from the shared scheme instance.
        map.put(R.color.material_personalized_color_surface_inverse, ColorRoles.surfaceInverse());
        map.put(R.color.material_personalized_color_on_surface_inverse,
                ColorRole.of(new SchemeAccessors(14), new SchemeAccessors(15), new ColorReferences(scheme, 23), null));
        map.put(R.color.material_personalized_color_surface_bright, ColorRole.of(new SchemeAccessors(0), new SchemeAccessors(1), null, null));
        map.put(R.color.material_personalized_color_surface_dim, ColorRole.of(new SchemeAccessors(10), new SchemeAccessors(11), null, null));
        map.put(R.color.material_personalized_color_surface_container,
                ColorRole.of(new SchemeSelectors(1), new SchemeSelectors(2), null, null));
        map.put(R.color.material_personalized_color_surface_container_low,
                ColorRole.of(new SchemeLambdas(29), new SchemeSelectors(0), null, null));
        map.put(R.color.material_personalized_color_surface_container_high,
                ColorRole.of(new SchemeAccessors(2), new SchemeAccessors(3), null, null));
        map.put(R.color.material_personalized_color_surface_container_lowest,
                ColorRole.of(new SchemeLambdas(23), new SchemeLambdas(24), null, null));
        map.put(R.color.material_personalized_color_surface_container_highest,
                ColorRole.of(new SchemeAccessors(6), new SchemeAccessors(7), null, null));
        map.put(R.color.material_personalized_color_outline,
                ColorRole.of(new SchemeAccessors(12), new SchemeAccessors(13), new ColorReferences(scheme, 22), null));
        map.put(R.color.material_personalized_color_outline_variant,
                ColorRole.of(new SchemeLambdas(27), new SchemeLambdas(28), new ColorReferences(scheme, 11), null));
        map.put(R.color.material_personalized_color_error, scheme.error());
        map.put(R.color.material_personalized_color_on_error,
                ColorRole.of(new SchemeSelectors(3), new SchemeSelectors(4), new ColorReferences(scheme, 12), null));
        map.put(R.color.material_personalized_color_error_container,
                scheme.errorContainer());
        map.put(R.color.material_personalized_color_on_error_container,
                ColorRole.of(new SchemeLambdas(7), new SchemeLambdas(8), new ColorReferences(scheme, 3), null));
        map.put(R.color.material_personalized_color_control_activated,
                ColorRole.of(new SchemeLambdas(17), new SchemeLambdas(18), null, null));
        map.put(R.color.material_personalized_color_control_normal,
                ColorRole.of(new SchemeSelectors(24), new SchemeSelectors(25), null, null));
        map.put(R.color.material_personalized_color_control_highlight,
                new ColorRole(new SchemeSelectors(13), new SchemeSelectors(14),
                        new SchemeSelectors(15), new SchemeSelectors(16),
                        null, new SchemeSelectors(17),
                        new SchemeSelectors(18), null));
        map.put(R.color.material_personalized_color_text_primary_inverse,
                ColorRole.of(new SchemeLambdas(25), new SchemeLambdas(26), null, null));
        map.put(R.color.material_personalized_color_text_secondary_and_tertiary_inverse,
                ColorRole.of(new SchemeLambdas(3), new SchemeLambdas(4), null, null));
        map.put(R.color.material_personalized_color_text_secondary_and_tertiary_inverse_disabled,
                ColorRole.of(new SchemeSelectors(11), new SchemeSelectors(12), null, null));
        map.put(R.color.material_personalized_color_text_primary_inverse_disable_only,
                ColorRole.of(new SchemeAccessors(16), new SchemeAccessors(17), null, null));
        map.put(R.color.material_personalized_color_text_hint_foreground_inverse,
                ColorRole.of(new SchemeSelectors(26), new SchemeSelectors(27), null, null));
        // Wrapped so callers cannot add or remove roles. resolveColors iterates over this view.
        colors = Collections.unmodifiableMap(map);
    }

    /**
     * Builds a new read-only map from every resource id in colors to its ARGB int for this scheme.
     * Iteration follows HashMap order, so look colors up by id.
     */
    public static Map<Integer, Integer> resolveColors(Scheme schemeCode) {
        ColorRole resolver;
        HctColor lstar;
        HashMap<Integer, Integer> schemes = new HashMap<>();
        for (Map.Entry<Integer, ColorRole> entry : colors.entrySet()) {
            Integer colorCode = entry.getKey();
            resolver = entry.getValue();

            // per-scheme cache, cleared once it holds more than four entries
            HashMap cache = resolver.cache;
            // The cache is keyed by the scheme object, so any scheme that is equal by
            // equals/hashCode reuses the cached color.
            lstar = (HctColor) cache.get(schemeCode);
            if (lstar == null) {
                // hue and chroma must return Double. Any other result throws ClassCastException
                // here.
                lstar = HctColor.from((Double) resolver.hue.apply(schemeCode), (Double) resolver.chroma.apply(schemeCode),
                        resolver.tone(schemeCode));
                // With five schemes cached, the next miss empties the cache before storing, so it
                // never holds more than five colors.
                if (cache.size() > 4) {
                    cache.clear();
                }
                cache.put(schemeCode, lstar);
            }

            int colour = lstar.argb;
            Function alphaFunc = resolver.opacity;
            // Without an opacity function, the alpha already in the HCT color is kept.
            if (alphaFunc != null) {
                // Opacity 0.5 gives Math.round(127.5) = 128.
                int aInt = (int) Math.round(((Double) alphaFunc.apply(schemeCode)).doubleValue() * 255.0);
                // Opacity outside 0..1 is clamped. For example, 1.2 gives 306, clamped to 255, and
                // -0.2 gives -51, clamped to 0.
                if (aInt < 0) aInt = 0;
                else if (aInt > 255) aInt = 255;

                // Only the alpha byte is replaced. 0xFF336699 at opacity 0.5 becomes 0x80336699.
                int rgb = colour & 0x00ffffff;
                colour = rgb | (aInt << 24);
            }
            schemes.put(colorCode, colour);
        }

        return Collections.unmodifiableMap(schemes);
    }

}
