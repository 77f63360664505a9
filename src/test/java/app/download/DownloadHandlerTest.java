/*
 * Tests the download path from StoreActivity: the download list and its detail dialog, the prompt
 * DownloadHandler shows when a page in the web downloader starts a download, and the built-in
 * DownloadActivity saving a file. Each test starts the stub server, opens a store page, then
 * drives dialogs through Served.
 */
package app.download;

import static app.Served.dialog;
import static app.Served.message;
import static app.Served.put;
import static app.Served.title;
import static app.Served.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.mBZo.jar.R;
import com.mBZo.jar.ui.activity.DownloadActivity;
import com.mBZo.jar.ui.activity.StoreActivity;
import com.mBZo.jar.ui.activity.StoreActivityTest;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.Served;
import app.ui.ActivityUtils;

@RunWith(RobolectricTestRunner.class)
public class DownloadHandlerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StoreActivity activity;

    @Before
    public void open() throws Exception {
        Served.start(tmp.getRoot());
        activity = StoreActivityTest.open("52emu", "none");
    }

    private static void choose(int position) {
        ListView list = ((AlertDialog) dialog()).getListView();
        // The view from the adapter stands in for the tapped row, so the list's click listener
        // receives the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void press(int button) throws InterruptedException {
        Dialog shown = dialog();
        ((AlertDialog) shown).getButton(button).performClick();
        // Waits until the press opens a new dialog or closes this one, so the next step sees its
        // result.
        waitUntil(() -> dialog() != shown || !shown.isShowing());
    }

    /** The web downloader's WebView, in the latest dialog. */
    private static WebView webView() {
        return (WebView) ((android.view.ViewGroup) dialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
    }

    @Test
    public void aChosenLinkOpensInTheWebDownloader() throws Exception {
        // Two links with names and sizes; list rows read [size] name, and the detail shows the
        // name and then the size.
        ActivityUtils.updateActivity(activity, null, null, List.of("http://java.52emu.cn/1.jar", "http://java.52emu.cn/2.jar"),
                List.of("甲", "乙"), List.of("1 MB", "2 MB"), null, false);
        activity.findViewById(R.id.storeDownload).performClick();
        assertEquals("下载列表", title(dialog()));
        assertEquals("[2 MB] 乙", ((AlertDialog) dialog()).getListView().getAdapter().getItem(1).toString());
        choose(1);
        waitUntil(() -> title(dialog()).equals("详情"));
        assertEquals("\n乙\n大小：2 MB", message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://java.52emu.cn/2.jar", shadowOf(webView()).getLastLoadedUrl());

        // No item is chosen here: with one link the detail dialog is the one shown, and without
        // sizes its message has no size line.
        ActivityUtils.updateActivity(activity, null, null, List.of("http://java.52emu.cn/3.jar"), List.of("丙"), null, null, false);
        activity.findViewById(R.id.storeDownload).performClick();
        assertEquals("\n丙", message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://java.52emu.cn/3.jar", shadowOf(webView()).getLastLoadedUrl());
    }

    /** Opens the web downloader and lets the page start a download, as a WebView does. */
    private Dialog prompt(String url, String contentDisposition, long length) {
        // Constructing CallbackHandler shows the web downloader; firing its download listener by
        // hand stands in for the page starting a download.
        new web.CallbackHandler(activity, url);
        Dialog web = dialog();
        shadowOf(webView()).getDownloadListener().onDownloadStart(url, "", contentDisposition, "application/java-archive", length);
        // The web downloader must close once the download starts, leaving the prompt as the latest
        // dialog.
        assertFalse(web.isShowing());
        return dialog();
    }

    @Test
    public void thePromptNamesTheFileAndOffersButtonsByItsType() throws Exception {
        // The quoted filename is URL-decoded, with + becoming a space; 1536 bytes show as 1.50 KB;
        // a jar file gets built-in and external buttons.
        assertEquals("仙剑 1.jar\n\n大小：1.50 KB", message(prompt("http://java.52emu.cn/d?id=1", "attachment; filename=\"%E4%BB%99%E5%89%91+1.jar\"", 1536)));
        assertEquals("开始下载", ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("通过外部软件下载", ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // An unquoted filename after "filename = " is taken as is, inner quote included.
        assertEquals("a\"b.jar\n\n大小：10 B", message(prompt("http://java.52emu.cn/d", "inline; filename = a\"b.jar", 10)));
        // Without a filename, the name comes from the last path segment of the URL.
        assertEquals("game.jar\n\n大小：10 B", message(prompt("http://java.52emu.cn/files/game.jar", "attachment", 10)));
        // A % not followed by a valid escape leaves the name undecoded.
        assertEquals("50%off.jar\n\n大小：10 B", message(prompt("http://java.52emu.cn/d", "attachment; filename=\"50%off.jar\"", 10)));
        // A non-jar file gets a notice that the built-in downloader refuses it, and its positive
        // button opens the URL externally.
        Dialog other = prompt("http://java.52emu.cn/files/game.zip", "", 10);
        assertEquals("game.zip\n\n大小：10 B kb\n\n（内置下载器不允许下载此格式文件）", message(other));
        assertEquals("通过外部软件下载", ((AlertDialog) other).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent external = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("http://java.52emu.cn/files/game.zip", external.getDataString());
    }

    @Test
    public void theBuiltInDownloaderSavesTheFileAndClosesOnDismiss() throws Exception {
        put("java.52emu.cn", "down/1.jar", new byte[] {1, 2, 3});
        // Three bytes are served; the positive button starts DownloadActivity, which is built here
        // from that intent because Robolectric records started activities rather than launching
        // them.
        prompt("http://java.52emu.cn/down/1.jar", "", 3);
        press(DialogInterface.BUTTON_POSITIVE);
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), start.getComponent().getClassName());
        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, start).setup().get();
        File saved = new File(download.getFilesDir(), "download/1.jar");
        // The save dialog reports the absolute path under the download folder of the files
        // directory.
        waitUntil(() -> dialog().isShowing() && message(dialog()).equals("已保存到：" + saved.getAbsolutePath()));
        assertEquals(List.of((byte) 1, (byte) 2, (byte) 3), List.of(box(Files.readAllBytes(saved.toPath()))));
        // Dismissing that dialog must finish DownloadActivity without starting anything from the
        // store page.
        dialog().dismiss();
        waitUntil(download::isFinishing);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Boxing lets List.of compare the bytes by value, with a readable failure message.
     */
    private static Byte[] box(byte[] bytes) {
        Byte[] boxed = new Byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            boxed[i] = bytes[i];
        }
        return boxed;
    }
}
