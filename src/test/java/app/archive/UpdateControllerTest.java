/*
 * Tests the archive update flow started from SettingsFragment's toolbar: a choice dialog,
 * downloads of zipped lists into numbered .list files, the status text, and the state left after
 * failures. Each test serves a config and a setup file from a temporary folder, then waits for the
 * fragment's startup work.
 */
package app.archive;

import static app.Served.dialog;
import static app.Served.put;
import static app.Served.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.mBZo.jar.R;
import com.mBZo.jar.ui.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.Served;
import app.ref.ValueRef;
import app.settings.SearchFragment;
import app.settings.SettingsFragment;
import app.util.NullCheckHelper;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateControllerTest {
    /**
     * Stub target prefix under which setup.hanpi and raw/<id>.zip are served.
     */
    private static final String ARCHIVE = "items?path=/jarlist/Archive/";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private SettingsFragment settings;

    @Before
    public void start() throws Exception {
        Served.start(tmp.getRoot());
        put("repo.example", "items?path=/jarlist/config.txt", "95\n20261216\n");
        // Rows are name|id|flag; the row flagged 1 is not offered in the choice dialog yet is
        // still downloaded, as the first test shows.
        put("repo.example", ARCHIVE + "setup.hanpi", "基础库|base|1\n扩展库|extra|0\n其他库|other|0\n");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settingsContainer);
        // The fragment loads in the background; the progress bar turning GONE marks the end of
        // that work.
        waitUntil(() -> settings.binding.progressBar.getVisibility() == View.GONE);
    }

    /**
     * Arguments alternate entry name and text; an odd count reads past the array end and throws.
     */
    static byte[] zip(String... namesAndTexts) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes("UTF-8"));
            }
        }
        return bytes.toByteArray();
    }

    private String status() {
        return settings.binding.statusText.getText().toString();
    }

    private File list(int number) {
        // Path of list file number under the app's files directory; number 0 holds the update
        // marker.
        return new File(settings.requireActivity().getFilesDir(), "appdata/java/list/" + number + ".list");
    }

    private AlertDialog update() throws Exception {
        // The status text and the disabled menu item are checked right after the action, so both
        // must change before any background work finishes.
        settings.binding.toolbar.getMenu().performIdentifierAction(R.id.updateArchive, 0);
        assertEquals(settings.getString(R.string.updateNewArchive), status());
        assertFalse(settings.binding.toolbar.getMenu().findItem(R.id.updateArchive).isEnabled());
        // A non-null list view tells the choice dialog apart from an error dialog, which shows
        // only a message.
        waitUntil(() -> dialog() instanceof AlertDialog && ((AlertDialog) dialog()).getListView() != null);
        return (AlertDialog) dialog();
    }

    @Test
    public void updateDownloadsTheRequiredAndTheChosenArchives() throws Exception {
        put("repo.example", ARCHIVE + "raw/base.zip", zip("base.txt", "游戏A|yxA|mirror|1"));
        put("repo.example", ARCHIVE + "raw/extra.zip", zip("extra.txt", "游戏B|yxB|52emu|2"));
        AlertDialog choice = update();
        ListView items = choice.getListView();
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("扩展库", items.getAdapter().getItem(0).toString());
        // Clicking position 0 checks the first optional archive, so the positive button downloads
        // it along with the required one.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> status().equals(settings.getString(R.string.allReady)));
        // Each archive's text is appended after a newline in download order, so the file starts
        // with a newline; afterwards 0.list holds the second line of config.txt.
        assertEquals("\n游戏A|yxA|mirror|1\n游戏B|yxB|52emu|2", NullCheckHelper.readText(list(1)));
        assertEquals("20261216", NullCheckHelper.readText(list(0)));
        assertTrue(settings.binding.toolbar.getMenu().findItem(R.id.updateArchive).isEnabled());
        SearchFragment search = (SearchFragment) settings.getParentFragmentManager().findFragmentById(R.id.searchContainer);
        // Both downloaded rows reach the search list, and setting a query filters it at once to
        // the one row that contains the text.
        assertEquals(2, search.binding.recyclerView.getAdapter().getItemCount());
        ((SearchView) search.binding.searchToolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("游戏B", false);
        assertEquals(1, search.binding.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aFailedDownloadLeavesTheUpdateMarkedAsStopped() throws Exception {
        // No zip files are served here, so the first download fails and 0.list is left holding the
        // marker process.
        update().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> status().equals(settings.getString(R.string.findNewArchiveUnexpectedStop)));
        assertEquals("process", NullCheckHelper.readText(list(0)));
    }

    @Test
    public void aFailedSetupRestoresTheStatusAndOffersARetry() throws Exception {
        String before = status();
        // With the server stopped the setup request fails, which must restore the earlier status,
        // re-enable the menu item and show an error dialog without a list.
        StubServer.stop();
        settings.binding.toolbar.getMenu().performIdentifierAction(R.id.updateArchive, 0);
        waitUntil(() -> status().equals(before) && dialog() instanceof AlertDialog && ((AlertDialog) dialog()).getListView() == null);
        assertTrue(settings.binding.toolbar.getMenu().findItem(R.id.updateArchive).isEnabled());
        Served.start(tmp.getRoot());
        AlertDialog error = (AlertDialog) dialog();
        // With the server back, the error dialog's positive button retries and leads to the choice
        // dialog; cancelling that restores the status again.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> dialog() != error && ((AlertDialog) dialog()).getListView() != null);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> status().equals(before));
        assertTrue(settings.binding.toolbar.getMenu().findItem(R.id.updateArchive).isEnabled());
    }

    @Test
    public void progressTextShowsPercentOrBytesAndSkipsRepeats() {
        UpdateController controller = new UpdateController(settings.requireActivity(), settings);
        // The downloader is given item index 1 of a five-name list, so progress reads [2(...)/5].
        ArchiveDownloader downloader = new ArchiveDownloader(settings.requireActivity(), 1, List.of("a", "b", "c", "d", "e"), new ValueRef(), controller, "", "", null);
        String prefix = settings.getString(R.string.updateNewArchive);
        // 999 of 1000 is 99.9 percent, shown as 99%, so the value is cut down, not rounded.
        downloader.onProgress(1000, 999);
        waitUntilStatus(prefix + "[2(99%)/5]");
        // A total of -1 means unknown, so the byte count shows instead: 1536 / 1024 = 1.50 KB.
        downloader.onProgress(-1, 1536);
        waitUntilStatus(prefix + "[2(1.50 KB)/5]");
        settings.binding.statusText.setText("x");
        // The same progress again must not rewrite the status, so the text x set in between stays.
        downloader.onProgress(-1, 1536);
        waitUntilStatus("x");
    }

    private void waitUntilStatus(String text) {
        try {
            // Rethrows InterruptedException as AssertionError so the test methods need no throws
            // clause.
            waitUntil(() -> status().equals(text));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void onlyTheEntryNamedExactlyBaseTxtIsAppended() throws Exception {
        File directory = tmp.newFolder("zips");
        java.nio.file.Files.write(new File(directory, "a.zip").toPath(), zip("x/a.txt", "X", "a.txt", "A", "a.txt.bak", "B"));
        File target = tmp.newFile("1.list");
        NullCheckHelper.writeText(target, "old");
        // Called on the test thread with directory + "/" and name a, so it reads a.zip; only the
        // entry named exactly a.txt is appended, after a newline, to the old content.
        new ArchiveDownloader(null, 0, List.of(), new ValueRef(), null, directory + "/", "a", target).download();
        assertEquals("old\nA", NullCheckHelper.readText(target));
    }
}
