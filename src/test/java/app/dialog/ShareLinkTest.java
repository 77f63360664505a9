/*
 * Tests the share-link flow in StoreActivity. Stub redirect files stand in for the link host; the
 * positive button resolves the link and opens the final page in the web downloader, and the
 * negative button hands the link to a browser. Failures end in toasts or in a failure dialog that
 * offers retry, exit and a log.
 */
package app.dialog;

import static app.Served.dialog;
import static app.Served.message;
import static app.Served.put;
import static app.Served.title;
import static app.Served.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.mBZo.jar.ui.activity.StoreActivity;
import com.mBZo.jar.ui.activity.StoreActivityTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.Served;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShareLinkTest {
    private static final String LINK = "https://pan.lanzou.com/tp/abc";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void serve() throws Exception {
        Served.start(tmp.getRoot());
    }

    /**
     * Shows a closed dialog again first so its buttons respond, because the tests press buttons of
     * dialogs that later ones have covered.
     */
    private static void press(Dialog shown, int button) {
        if (!shown.isShowing()) {
            shown.show();
        }
        ((AlertDialog) shown).getButton(button).performClick();
    }

    /** Waits for the web downloader and returns the address its WebView loads. */
    private static String webDownloaderUrl(Dialog before) throws InterruptedException {
        // The WebView is the first child of the dialog's custom panel; waiting for a new dialog
        // with that child avoids reading the previous one.
        waitUntil(() -> dialog() != before && ((ViewGroup) dialog().findViewById(androidx.appcompat.R.id.custom)).getChildCount() > 0);
        return shadowOf((WebView) ((ViewGroup) dialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).getLastLoadedUrl();
    }

    private static StoreActivity resolve(String redirect) throws Exception {
        // The .redirect file holds the address the short link redirects to.
        put("pan.lanzou.com", "tp/abc.redirect", redirect);
        StoreActivity activity = StoreActivityTest.open("lanzou", LINK);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        return activity;
    }

    @Test
    public void aResolvedLinkOpensItsFinalPageInTheWebDownloader() throws Exception {
        // The test expects the app to follow the resolved tp/i123 address on a second host, where
        // i123 redirects once more to the final page.
        put("wwr.lanzoux.com", "i123.redirect", "https://www.lanzoux.com/final");
        put("www.lanzoux.com", "final", "<html></html>");
        resolve("https://pan.lanzou.com/tp/i123");
        assertEquals("https://www.lanzoux.com/final", webDownloaderUrl(null));
    }

    @Test
    public void theBrowserButtonOpensTheLinkAndClosesTheScreen() throws Exception {
        StoreActivity activity = StoreActivityTest.open("lanzou", LINK);
        assertEquals(LINK, message(dialog()));
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        // The negative button starts an ACTION_VIEW intent for the unchanged link and finishes the
        // activity.
        waitUntil(activity::isFinishing);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(LINK, browser.getDataString());
    }

    @Test
    public void aLinkWithoutRedirectOrNetworkIsReported() throws Exception {
        // A plain page without a redirect makes resolution fail with the mode 1 toast; with the
        // server stopped, the network toast appears instead.
        put("pan.lanzou.com", "tp/abc", "no redirect");
        StoreActivityTest.open("lanzou", LINK);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "链接解析失败".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.stop();
        StoreActivityTest.open("lanzou", LINK);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailedPageOffersRetryExitAndItsLog() throws Exception {
        StoreActivity activity = resolve("https://pan.lanzou.com/tp/gone");
        waitUntil(() -> title(dialog()).equals("加载失败"));
        Dialog failure = dialog();
        // The failure dialog cannot be cancelled, so only its buttons leave it; neutral opens the
        // log, whose message names the failed address.
        assertFalse(shadowOf(failure).isCancelable());
        press(failure, DialogInterface.BUTTON_NEUTRAL);
        waitUntil(() -> title(dialog()).equals("失败详情"));
        Dialog log = dialog();
        assertEquals("auto:\nfinLink:\nhttps://wwr.lanzoux.com/gone", message(log));
        // The log's neutral button opens the failed address in an outside activity.
        press(log, DialogInterface.BUTTON_NEUTRAL);
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("https://wwr.lanzoux.com/gone", shadowOf(activity).getNextStartedActivity().getDataString());

        put("wwr.lanzoux.com", "gone", "<html></html>");
        // Once the page exists, the failure dialog's positive button retries and loads it; the
        // log's positive button does the same.
        press(failure, DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://wwr.lanzoux.com/gone", webDownloaderUrl(log));
        Dialog web = dialog();
        press(log, DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://wwr.lanzoux.com/gone", webDownloaderUrl(web));

        // The failure dialog's negative button finishes the activity; a second run checks that the
        // log's negative button finishes it too.
        press(failure, DialogInterface.BUTTON_NEGATIVE);
        waitUntil(activity::isFinishing);
        StubServer.file("wwr.lanzoux.com", "gone").delete();
        StoreActivity second = resolve("https://pan.lanzou.com/tp/gone");
        waitUntil(() -> title(dialog()).equals("加载失败"));
        press(dialog(), DialogInterface.BUTTON_NEUTRAL);
        waitUntil(() -> title(dialog()).equals("失败详情"));
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        waitUntil(second::isFinishing);
    }
}
