/*
 * Runs one loading step chosen by taskType. Type 0 resolves a share link by reading the redirect
 * Location header without following it. Types 1 and 3 fetch a game page from two different HTML
 * sources, scrape download entries, images and an introduction, and post a DownloadRunnable to the
 * UI thread. When type 1 or 3 fails while the activity is alive, it posts itself as type 2 or type
 * 4, which shows a non-cancelable retry/exit dialog.
 */
package app.download;

import android.app.Activity;
import android.util.Log;


import com.mBZo.jar.R;
import com.mBZo.jar.ui.activity.StoreActivity;

import app.ref.ValueRef;

import app.dialog.DownloadRunnable;
import app.dialog.FinishOrLaunchClickListener;

import app.ui.ActivityUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.util.ArrayList;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import task.ErrorRunnable;

import text.StringUtils;

import app.util.NullCheckHelper;

public final class StoreLoadTask implements Runnable {
    /**
     * 0, 1 and 3 do blocking network work; 2 and any other value (4 is what type 3 posts) build
     * the failure dialog.
     */
    public final int taskType;
    public final Activity activity;
    public final String path;

    public StoreLoadTask(Activity activity, String path, int taskType) {
        this.taskType = taskType;
        this.activity = activity;
        this.path = path;
    }

    public StoreLoadTask(String path, Activity activity, int taskType) {
        this.taskType = taskType;
        this.path = path;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int taskType = this.taskType;
        Activity activity = this.activity;
        String path = this.path;
        switch (taskType) {
            case 0:
                NullCheckHelper.checkNotNullParameter(path, "$link");
                NullCheckHelper.checkNotNullParameter(activity, "$activity");
                try {
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    // Redirects are disabled so that the 3xx response itself comes back and its
                    // Location header can be read.
                    clientBuilder.followRedirects(false);
                    OkHttpClient client = clientBuilder.build();
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(path);
                    Request request = requestBuilder.build();
                    Response response = client.newCall(request).execute();
                    // The header is read before close(); the response is closed here because its
                    // body is never consumed.
                    String location = response.header("Location");
                    response.close();
                    if (location != null) {
                        // Only the part of Location after a fixed prefix is kept; it is appended
                        // to a different base address and opened through ActivityUtils with the
                        // "web2download" argument.
                        String url = "https://wwr.lanzoux.com/".concat(StringUtils.substringAfter(location, "https://pan.lanzou.com/tp/"));
                        ActivityUtils.openSharePage((StoreActivity) activity, "web2download", url, "");
                    } else {
                        // A missing Location header (no redirect) reports error code 1; any
                        // exception, such as a network failure, reports code 2.
                        activity.runOnUiThread(new ErrorRunnable(activity, 1));
                    }
                } catch (Exception e) {
                    activity.runOnUiThread(new ErrorRunnable(activity, 2));
                }
                return;
            case 1:
                NullCheckHelper.checkNotNullParameter(path, "$path");
                NullCheckHelper.checkNotNullParameter(activity, "$activity");
                try {
                    OkHttpClient client = new OkHttpClient();
                    Request.Builder requestBuilder = new Request.Builder();
                    // path is appended as the id query value without encoding; this same page
                    // address is reused as every download URL below.
                    requestBuilder.url("http://mirror-host.example:3092/games.jsp?id=".concat(path));
                    Request request = requestBuilder.build();
                    Response response = client.newCall(request).execute();
                    ValueRef appInfo = new ValueRef();
                    String body = response.body().string();
                    appInfo.value = body;
                    // Only the first table block is kept, and all later scraping (downloads,
                    // images, introduction) works on that block.
                    String table = StringUtils.substringBefore(StringUtils.substringAfter(body, "<table>"), "</table>");
                    appInfo.value = table;
                    Log.i("cloud", table);
                    ArrayList urls = new ArrayList();
                    ArrayList names = new ArrayList();
                    ArrayList images = new ArrayList();
                    // Isolates the inner HTML of the first <td> cell that follows the download
                    // heading text.
                    String downloads = StringUtils.substringAfter((String) appInfo.value, "游戏下载");
                    downloads = StringUtils.substringAfter(downloads, "<td");
                    downloads = StringUtils.substringAfter(downloads, ">");
                    downloads = StringUtils.substringBefore(downloads, "</td>");

                    // Splitting on the anchor opening gives one chunk per link, and chunks without
                    // "strong" are skipped. Each name joins the text between the first ';' and
                    // '&', the <strong> text, the text after the last ';' up to </a>, and a note
                    // saying the entry jumps to the original page.
                    for (Object item : StringUtils.split(downloads, new String[]{"<a href=\""})) {
                        String link = (String) item;
                        if (StringUtils.contains(link, "strong")) {
                            names.add("[" + StringUtils.substringBefore(StringUtils.substringAfter(link, ";"), "&") + "]"
                                    + StringUtils.substringBefore(StringUtils.substringAfter(link, "<strong>"), "</strong>") + "."
                                    + StringUtils.substringBefore(StringUtils.substringAfterLast(link, ";"), "</a>") + "\n(跳转原网页)");
                            // Every entry points at the game page itself, so urls gets one copy
                            // per name and stays index-aligned with names.
                            urls.add("http://mirror-host.example:3092/games.jsp?id=" + path);
                        }
                    }

                    // Each piece after an "img" split contributes only if it contains src="; its
                    // relative src is prefixed with the same site origin as the page request.
                    for (Object item : StringUtils.split((CharSequence) appInfo.value, new String[]{"img"})) {
                        String tag = (String) item;
                        if (StringUtils.contains(tag, "src=\"")) {
                            images.add("http://mirror-host.example:3092" + StringUtils.substringBefore(StringUtils.substringAfter(tag, "src=\""), "\""));
                        }
                    }

                    // The introduction is the first <td> cell between the introduction and guide
                    // headings; appInfo is overwritten in place and handed to DownloadRunnable as
                    // the text holder.
                    appInfo.value = StringUtils.substringBefore(StringUtils.substringAfter((String) appInfo.value, "游戏介绍"), "游戏攻略");
                    appInfo.value = StringUtils.substringAfter((String) appInfo.value, "<td");
                    appInfo.value = StringUtils.substringAfter((String) appInfo.value, ">");
                    appInfo.value = StringUtils.substringBefore((String) appInfo.value, "</td>");
                    // The final argument 0 marks this source; type 3 passes 1 for the other
                    // source.
                    activity.runOnUiThread(new DownloadRunnable(urls, activity, images, appInfo, names, 0));
                } catch (Exception e) {
                    // The failure dialog is posted only when isActivityFinished returns false for
                    // the activity.
                    if (!NullCheckHelper.isActivityFinished(activity)) {
                        Runnable retry = new StoreLoadTask(activity, path, 2);
                        activity.runOnUiThread(retry);
                    }
                }
                return;
            case 2: {
                NullCheckHelper.checkNotNullParameter(activity, "$activity");
                NullCheckHelper.checkNotNullParameter(path, "$path");
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                // Not cancelable, so the user must pick retry (DownloadDialogListener with type 2)
                // or exit (FinishOrLaunchClickListener with 0).
                builder.setCancelable(false);
                builder.setTitle("加载失败");
                builder.setMessage("您的网络可能存在问题！");
                builder.setNegativeButton("重试", new DownloadDialogListener(activity, path, 2));
                builder.setPositiveButton("退出", new FinishOrLaunchClickListener(0, activity));
                builder.show();
                return;
            }
            case 3:
                NullCheckHelper.checkNotNullParameter(path, "$path");
                NullCheckHelper.checkNotNullParameter(activity, "$activity");
                try {
                    OkHttpClient client = new OkHttpClient();
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url("http://java.52emu.cn/xq.php?id=".concat(path));
                    Request request = requestBuilder.build();
                    Response response = client.newCall(request).execute();
                    ValueRef appInfo = new ValueRef();
                    appInfo.value = response.body().string();

                    ArrayList<String> urls = new ArrayList<>();
                    ArrayList<String> names = new ArrayList<>();
                    ArrayList<String> images = new ArrayList<>();
                    // The "no download address" marker shows a short Snackbar and leaves urls and
                    // names empty; only the download-address marker leads to link parsing.
                    if (StringUtils.contains((CharSequence) appInfo.value, "暂无下载地址")) {
                        Snackbar.make(activity.findViewById(R.id.storeDownload), "暂无下载地址", Snackbar.LENGTH_SHORT).show();
                    } else if (StringUtils.contains((CharSequence) appInfo.value, "【下载地址】")) {
                        // The link section runs from just after the first href=' to the first <hr
                        // />, split on the separator between consecutive anchors; each piece holds
                        // a relative href, then '>, then the name up to </a>.
                        for (Object item : StringUtils.split(StringUtils.substringBefore(StringUtils.substringAfter((String) appInfo.value, "【下载地址】：<a" + " href='"), "<hr />"), new String[]{"</a>|<a href='"})) {
                            String link = (String) item;
                            names.add(StringUtils.substringBefore(StringUtils.substringAfter(link, "'>"), "</a>"));
                            // Relative hrefs are resolved against the site root; one URL is added
                            // per name, so the lists stay the same length.
                            urls.add("http://java.52emu.cn/" + StringUtils.substringBefore(link, "'>"));
                        }
                    }

                    for (Object item : StringUtils.split((CharSequence) appInfo.value, new String[]{"img"})) {
                        String tag = (String) item;
                        if (StringUtils.contains(tag, "src=\"")) {
                            images.add(StringUtils.substringBefore(StringUtils.substringAfter(tag, "src=\""), "\">"));
                        }
                    }

                    // The introduction is the text after the bracketed heading's </h3> up to the
                    // next <hr />; when the heading text is absent, a fixed not-found message is
                    // used instead.
                    if (StringUtils.contains((CharSequence) appInfo.value, "游戏简介")) {
                        String intro = StringUtils.substringAfter((String) appInfo.value, "【游戏简介】");
                        intro = StringUtils.substringAfter(intro, "</h3>");
                        appInfo.value = StringUtils.substringBefore(intro, "<hr />");
                    } else {
                        appInfo.value = "未找到简介";
                    }

                    activity.runOnUiThread(new DownloadRunnable(urls, activity, images, appInfo, names, 1));
                } catch (Exception e) {
                    if (!NullCheckHelper.isActivityFinished(activity)) {
                        // Type 4 falls to the default branch, whose dialog retries with type 3 and
                        // exits through FinishOrLaunchClickListener with 1.
                        Runnable retry = new StoreLoadTask(activity, path, 4);
                        activity.runOnUiThread(retry);
                    }
                }
                return;
            default: {
                NullCheckHelper.checkNotNullParameter(activity, "$activity");
                NullCheckHelper.checkNotNullParameter(path, "$path");
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                builder.setCancelable(false);
                builder.setTitle("加载失败");
                builder.setMessage("您的网络可能存在问题！");
                builder.setNegativeButton("重试", new DownloadDialogListener(activity, path, 3));
                builder.setPositiveButton("退出", new FinishOrLaunchClickListener(1, activity));
                builder.show();
                return;
            }
        }
    }
}
