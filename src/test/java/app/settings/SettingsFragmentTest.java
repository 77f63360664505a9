/*
 * Drives the settings screen of MainActivity against the stub hosts. Each test serves a config
 * file from repo.example, launches the activity, and checks the status card, the notice card or
 * the two toolbar dialogs. The config's first line is weighed against the app's version and its
 * second line against the local archive version file 0.list. The lines after those form the
 * notice, which is rendered as HTML. A fresh temporary folder is served before each test, so a
 * reply put in one test never reaches another.
 */
package app.settings;

import static app.Served.dialog;
import static app.Served.message;
import static app.Served.put;
import static app.Served.title;
import static app.Served.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import com.mBZo.jar.R;
import com.mBZo.jar.ui.activity.MainActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.Served;
import app.util.NullCheckHelper;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void serve() throws Exception {
        Served.start(tmp.getRoot());
    }

    /** Starts the app as the launcher does and waits for the status card. */
    private SettingsFragment start(String config) throws Exception {
        // The config must be in place before the activity is built, because the fragment fetches
        // it while starting. Each call builds a new MainActivity, which reads whatever is served
        // at that moment.
        put("repo.example", "items?path=/jarlist/config.txt", config);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settingsContainer);
        // The bar turns GONE once the status is final, so status() can be read right after this
        // returns.
        waitUntil(() -> settings.binding.progressBar.getVisibility() == View.GONE);
        return settings;
    }

    private static String status(SettingsFragment settings) {
        return settings.binding.statusText.getText().toString();
    }

    @Test
    public void statusCardComparesTheArchiveVersionFileAndTheAppVersion() throws Exception {
        // There is no 0.list yet, so the archive counts as new and 000000 is written into 0.list.
        // The notice <b>公告</b>\n第二行 renders with its tags dropped and its line break kept.
        SettingsFragment settings = start("95\n20260101\n<b>公告</b>\n第二行");
        File version = new File(settings.requireActivity().getFilesDir(), "appdata/java/list/0.list");
        assertEquals(settings.getString(R.string.findNewArchive), status(settings));
        assertEquals("000000", NullCheckHelper.readText(version));
        assertEquals(View.VISIBLE, settings.binding.noticeCard.getVisibility());
        assertEquals("公告\n第二行", settings.binding.noticeText.getText().toString());

        // A version file equal to the config's second line gives allReady, while the word process
        // gives findNewArchiveUnexpectedStop.
        NullCheckHelper.writeText(version, "20260101");
        assertEquals(settings.getString(R.string.allReady), status(start("95\n20260101\n")));
        NullCheckHelper.writeText(version, "process");
        assertEquals(settings.getString(R.string.findNewArchiveUnexpectedStop), status(start("95\n20260101\n")));
        // A first line of 96 instead of 95 gives findNewApp, even though 0.list still holds
        // process. The app check therefore wins over the archive state.
        assertEquals(settings.getString(R.string.findNewApp), status(start("96\n20260101\n")));
    }

    @Test
    public void donationListIsShownAndDismissingHidesTheBar() throws Exception {
        SettingsFragment settings = start("95\n1\n");
        // The donation text is fetched only when the menu item is picked, so it can be put after
        // start.
        put("repo.example", "items?path=/jarlist/thanks_donate.long", "感谢：小明");
        settings.binding.toolbar.getMenu().performIdentifierAction(R.id.donateList, 0);
        // The bar shows as soon as the item is picked, before the reply arrives.
        assertEquals(View.VISIBLE, settings.binding.progressBar.getVisibility());
        // The dialog exists at once, and its message is filled in when the fetch returns, hence
        // the wait.
        Dialog shown = dialog();
        waitUntil(() -> message(shown).equals("感谢：小明"));
        shown.dismiss();
        // For the donation list the bar hides only after the dialog is dismissed, and then as
        // INVISIBLE, not GONE.
        waitUntil(() -> settings.binding.progressBar.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void changelogIsShownAndHidesTheBar() throws Exception {
        SettingsFragment settings = start("95\n1\n");
        put("repo.example", "items?path=/jarlist/update.log", "v95：修复");
        settings.binding.toolbar.getMenu().performIdentifierAction(R.id.changelog, 0);
        Dialog shown = dialog();
        waitUntil(() -> message(shown).equals("v95：修复"));
        // Unlike the donation list, the changelog hides the bar as soon as its text is shown, with
        // no dismissal needed.
        assertEquals(View.INVISIBLE, settings.binding.progressBar.getVisibility());
    }

    @Test
    public void withoutNetworkBothDialogsTurnIntoAnError() throws Exception {
        SettingsFragment settings = start("95\n1\n");
        // The listeners are stopped only after the config has loaded, so only the dialog fetches
        // fail.
        StubServer.stop();
        for (int action : new int[] {R.id.donateList, R.id.changelog}) {
            settings.binding.toolbar.getMenu().performIdentifierAction(action, 0);
            Dialog shown = dialog();
            // Each action, in turn, ends in the same kind of error dialog titled 错误, with the bar
            // hidden.
            waitUntil(() -> message(shown).equals("网络连接失败"));
            assertEquals("错误", title(shown));
            assertEquals(View.INVISIBLE, settings.binding.progressBar.getVisibility());
        }
    }
}
