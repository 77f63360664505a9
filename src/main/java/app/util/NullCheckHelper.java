/*
 * Static helpers with no shared state. The null checks throw NullPointerException with
 * Kotlin-style messages. The file helpers read or write whole files as UTF-8 and rethrow
 * IOException as unchecked. The remaining methods wrap Glide, MaterialColors and an ACTION_VIEW
 * intent.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.material.color.MaterialColors;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Objects;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

/**
 * The app's shared helpers: null checks in the Kotlin style, equality, file text, byte sizes,
 * image loading, theme colours and opening links.
 */
public final class NullCheckHelper {
    private NullCheckHelper() {
    }

    public static void checkParameter(Object value, String name) {
        // Same check and same message as checkNotNullParameter.
        checkNotNullParameter(value, name);
    }

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    /**
     * Null-aware: two nulls are equal, and a null never equals a non-null value.
     */
    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static boolean isActivityFinished(Activity activity) {
        // True once finish() has been called or the activity has been destroyed.
        return activity.isFinishing() || activity.isDestroyed();
    }

    /** 512 gives "512 B", 1536 gives "1.50 KB", 3145728 gives "3.00 MB". */
    public static String formatBytes(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        // Division starts at KB, so units[unit] always names the current value: 1536 / 1024 = 1.5
        // is already below 1024, so it prints as "1.50 KB".
        double value = bytes / 1024.0;
        int unit = 0;
        // The loop stops at TB, so larger sizes stay in TB instead of running past the array:
        // 1024^5 bytes gives "1024.00 TB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.ROOT keeps the decimal point a dot whatever the device locale.
        return String.format(Locale.ROOT, "%.2f %s", value, units[unit]);
    }

    public static void writeText(File file, String text) {
        try {
            // Creates the file or replaces its content. Its folder must already exist, otherwise
            // the failure surfaces as UncheckedIOException.
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String readText(File file) {
        try {
            // Reads the whole file into memory in one step.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static BufferedSource buffer(Source source) {
        return Okio.buffer(source);
    }

    /** image is a URL string or a drawable resource id. */
    public static void loadImage(Context context, ImageView view, Object image) {
        Glide.with(context).load(image).into(view);
    }

    public static int getThemeColor(View view, int attr) {
        return MaterialColors.getColor(view, attr);
    }

    public static void openUrl(Activity activity, String url) {
        // Throws ActivityNotFoundException when no app on the device can handle the address.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
