/*
 * Checks how StoreActivity loads a game's page from the mirror and 52emu sources on the stub
 * hosts, fills in its description, screenshots and download button, and recovers when the load
 * fails. open builds the activity from an intent carrying the fixed name 仙剑 plus a from and a
 * path. loaded also waits until the progress view is hidden. Each test puts its reply before
 * opening the activity, because the load begins during setup.
 */
package com.mBZo.jar.ui.activity;

import static app.Served.dialog;
import static app.Served.message;
import static app.Served.put;
import static app.Served.title;
import static app.Served.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mBZo.jar.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.Served;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {
    /**
     * Expected to yield one download from the 游戏下载 row, one screenshot from the single img, and
     * the description 经典RPG from the 游戏介绍 cell once its tags are dropped.
     */
    static final String MIRROR_PAGE = "<table><tr><td>游戏下载</td><td><a href=\"d.jsp?f=1;240x320&amp;\"><strong>仙剑</strong>;jar</a></td></tr>"
            + "<tr><td><img src=\"/shot/1.png\"></td></tr><tr><td>游戏介绍</td><td>经典<b>RPG</b></td></tr><tr><td>游戏攻略</td></tr></table>";
    /**
     * Expected to yield two screenshots from the two imgs, a two-entry download list from the
     * links after 【下载地址】, and the description 好玩 between 【游戏简介】</h3> and the next <hr />.
     */
    static final String EMU_PAGE = "<img src=\"http://java.52emu.cn/pic/1.png\"><img src=\"http://java.52emu.cn/pic/2.png\">"
            + "【下载地址】：<a href='down/1.jar'>仙剑240</a>|<a href='down/2.jar'>仙剑176</a><hr /><h3>【游戏简介】</h3>好玩<hr />";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void serve() throws Exception {
        Served.start(tmp.getRoot());
    }

    /**
     * setup() takes the activity through create, start and resume, and returns without waiting for
     * the page.
     */
    public static StoreActivity open(String from, String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class)
                .putExtra(StoreActivity.EXTRA_NAME, "仙剑").putExtra(StoreActivity.EXTRA_FROM, from).putExtra(StoreActivity.EXTRA_PATH, path);
        return Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
    }

    static StoreActivity loaded(String from, String path) throws Exception {
        StoreActivity activity = open(from, path);
        // storeProgress turns INVISIBLE once the page has been handled, whether or not it held
        // content, as the no-links test shows.
        waitUntil(() -> activity.findViewById(R.id.storeProgress).getVisibility() == View.INVISIBLE);
        return activity;
    }

    private static String description(StoreActivity activity) {
        return activity.<TextView>findViewById(R.id.storeDescription).getText().toString();
    }

    @Test
    public void mirrorPageFillsTheScreenWithOneDownload() throws Exception {
        // The mirror source with path 7 is fetched as games.jsp?id=7 on mirror-host.example.
        put("mirror-host.example", "games.jsp?id=7", MIRROR_PAGE);
        StoreActivity activity = loaded("mirror", "7");
        assertEquals("经典RPG", description(activity));
        RecyclerView shots = activity.findViewById(R.id.storeScreenshots);
        assertEquals(1, shots.getAdapter().getItemCount());
        // The screenshots scroll sideways.
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) shots.getLayoutManager()).getOrientation());
        TextView download = activity.findViewById(R.id.storeDownload);
        assertEquals("下载", download.getText().toString());
        download.performClick();
        assertEquals("详情", title(dialog()));
        // The file appears as [240x320]仙剑.jar, built from the 240x320 in the link's href and the
        // link text 仙剑;jar. A (跳转原网页) line follows it.
        assertEquals("\n[240x320]仙剑.jar\n(跳转原网页)", message(dialog()));
    }

    @Test
    public void emuPageFillsTheScreenWithADownloadList() throws Exception {
        // The 52emu source with path 9 is fetched as xq.php?id=9 on java.52emu.cn.
        put("java.52emu.cn", "xq.php?id=9", EMU_PAGE);
        StoreActivity activity = loaded("52emu", "9");
        assertEquals("好玩", description(activity));
        assertEquals(2, activity.<RecyclerView>findViewById(R.id.storeScreenshots).getAdapter().getItemCount());
        activity.findViewById(R.id.storeDownload).performClick();
        assertEquals("下载列表", title(dialog()));
        assertEquals(2, ((AlertDialog) dialog()).getListView().getAdapter().getCount());
        // The list keeps the page's link order, so entry 1 is the second link's text, 仙剑176.
        assertEquals("仙剑176", ((AlertDialog) dialog()).getListView().getAdapter().getItem(1).toString());
    }

    @Test
    public void emuPageWithoutLinksSaysSoAndHasNoDownload() throws Exception {
        // A page with no images, no links and no description section.
        put("java.52emu.cn", "xq.php?id=3", "暂无下载地址");
        StoreActivity activity = loaded("52emu", "3");
        // The description falls back to 未找到简介, and the download button is removed entirely (GONE)
        // rather than hidden.
        assertEquals("未找到简介", description(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.storeDownload).getVisibility());
        // The snackbar appears after loading, so the test waits for its text view to exist before
        // reading it.
        waitUntil(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("暂无下载地址", activity.<TextView>findViewById(com.google.android.material.R.id.snackbar_text).getText().toString());
    }

    @Test
    public void failedLoadOffersRetryAndExit() throws Exception {
        // With the listeners stopped, the first load fails and a 加载失败 dialog is shown.
        StubServer.stop();
        StoreActivity mirror = open("mirror", "7");
        waitUntil(() -> dialog() != null && dialog().isShowing());
        assertEquals("加载失败", title(dialog()));
        // The server restarts and the page is put before the negative button is pressed; that
        // button reloads the same page.
        Served.start(tmp.getRoot());
        put("mirror-host.example", "games.jsp?id=7", MIRROR_PAGE);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> description(mirror).equals("经典RPG"));

        StubServer.stop();
        // Keeps the dialog already seen, so the wait below can tell the new activity's dialog
        // apart from it.
        android.app.Dialog retried = dialog();
        StoreActivity emu = open("52emu", "9");
        // Waits for a dialog other than the kept one, which is the 52emu activity's failure
        // dialog; its positive button then finishes the activity.
        waitUntil(() -> dialog() != retried);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(emu::isFinishing);
    }
}
