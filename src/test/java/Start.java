/*
 * Launches the main activity against a stub server, waits for its background load to finish, then
 * prints the visible widget tree as text. print walks depth first: a toolbar becomes one line of
 * title and menu items, a non-empty TextView prints its text, an ImageView prints whether it has a
 * drawable, and other groups recurse into their children.
 */
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mBZo.jar.R;
import com.mBZo.jar.ui.activity.MainActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.Served;
import app.settings.SettingsFragment;
import stubs.StubServer;

/**
 * The README's start command: the stub server on stubs/www (or -Dstub.folder), the launcher
 * activity under Robolectric, then what its screen shows. Not a test; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        StubServer.start(new File(System.getProperty("stub.folder", "stubs/www")));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settingsContainer);
        // Served.waitUntil keeps idling the main looper so worker results get posted, and fails
        // after about ten seconds if the progress bar stays visible.
        Served.waitUntil(() -> settings.binding.progressBar.getVisibility() != View.VISIBLE);
        print(activity.getWindow().getDecorView());
        StubServer.stop();
    }

    private static void print(View view) {
        // An invisible or gone view hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) view;
            StringBuilder menu = new StringBuilder("== " + toolbar.getTitle());
            for (int i = 0; i < toolbar.getMenu().size(); i++) {
                menu.append(" [").append(toolbar.getMenu().getItem(i).getTitle()).append(']');
            }
            System.out.println(menu);
            return;
        }
        // Buttons are TextViews too, so their labels print here; an empty TextView prints nothing
        // and, not being a ViewGroup, is not descended into.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ImageView) {
            System.out.println(((ImageView) view).getDrawable() == null ? "(no image)" : "(image)");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
