/*
 * Reacts to a WebView download request by working out a file name and offering download choices in
 * a Material dialog. It dismisses the stored dialog if present, then, unless the activity is
 * finished, takes the name from the Content-Disposition filename parameter, or from the URL when
 * there is none. Names ending in .jar get a built-in download button plus an external one; any
 * other name gets only the external option, with a note that the built-in downloader refuses that
 * format.
 */
package app.download;

import android.app.Activity;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ui.ActivityUtils;
import app.util.NullCheckHelper;
import text.StringUtils;
import web.CallbackHandler;

public final class DownloadHandler implements DownloadListener {
    /**
     * May be null; when set, it is dismissed on every download start before the new dialog
     * appears.
     */
    public final AlertDialog dialog;
    public final Activity activity;
    public final CallbackHandler callbacks;

    public DownloadHandler(final AlertDialog dialog, final Activity activity, final CallbackHandler callbacks) {
        this.dialog = dialog;
        this.activity = activity;
        this.callbacks = callbacks;
    }

    @Override
    public final void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimeType, final long contentLength) {
        final Activity activity = this.activity;
        NullCheckHelper.checkNotNullParameter(activity, "$activity");
        final CallbackHandler callbacks = this.callbacks;
        NullCheckHelper.checkNotNullParameter(callbacks, "this$0");
        final AlertDialog downloadDialog = this.dialog;
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        ActivityUtils.updateActivity(activity, null, null, null, null, null, null, false);
        // The dialog is only built while NullCheckHelper.isActivityFinished reports false, so
        // nothing is shown on a closing screen.
        if (!NullCheckHelper.isActivityFinished(activity)) {
            String guessFileName;
            // A header without a plain filename parameter is named from the URL as well.
            if (NullCheckHelper.areEqual(contentDisposition, "") || !Pattern.compile("filename\\s*=").matcher(contentDisposition).find()) {
                guessFileName = URLUtil.guessFileName(url, null, null);
            }
            else {
                final Pattern trailingQuote = Pattern.compile("\"$");
                NullCheckHelper.checkNotNull(trailingQuote, "compile(...)");
                NullCheckHelper.checkNotNull(contentDisposition);
                final Pattern filenamePrefix = Pattern.compile("filename\\s*=\\s*\"?");
                NullCheckHelper.checkNotNull(filenamePrefix, "compile(...)");
                final Matcher matcher = filenamePrefix.matcher(contentDisposition);
                NullCheckHelper.checkNotNull(matcher, "matcher(...)");
                Matcher regexMatcher;
                // The check above found 'filename\s*=', and this pattern only adds parts that can
                // match empty, so the search from index 0 succeeds and the null branch is not
                // taken.
                if (matcher.find(0)) {
                    regexMatcher = matcher;
                }
                else {
                    regexMatcher = null;
                }
                NullCheckHelper.checkNotNull(regexMatcher);
                final String group = regexMatcher.group();
                NullCheckHelper.checkNotNull(group, "group(...)");
                // The header text after the matched prefix loses one closing quote; e.g.
                // 'attachment; filename="a%20b.jar"' gives 'a%20b.jar', which the decoding below
                // turns into 'a b.jar'.
                guessFileName = trailingQuote.matcher(StringUtils.substringAfter(contentDisposition, group)).replaceAll("");
                NullCheckHelper.checkNotNull(guessFileName, "replaceAll(...)");
                try {
                    // URLDecoder also turns '+' into a space, so 'my+app.jar' is shown as 'my
                    // app.jar'.
                    guessFileName = URLDecoder.decode(guessFileName, "utf-8");
                }
                catch (UnsupportedEncodingException e) {
                    // Every Java platform must support UTF-8, so this rethrow is not expected to
                    // run.
                    throw DownloadHandler.<RuntimeException>sneakyThrow(e);
                }
                catch (IllegalArgumentException e) {
                    // A '%' without two hex digits after it leaves the name as the header gives it.
                }
            }
            NullCheckHelper.checkNotNull(url);
            NullCheckHelper.checkNotNull(guessFileName);
            final MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(activity);
            // The message shows the name and 'Size:' with the formatted content length; the
            // positive button starts the built-in download, the negative hands the URL to external
            // software.
            if (StringUtils.endsWith(guessFileName, ".jar", false)) {
                alertBuilder.setMessage(guessFileName + "\n\n大小：" + NullCheckHelper.formatBytes(contentLength));
                alertBuilder.setPositiveButton("开始下载", new DownloadStartListener(activity, guessFileName, url, 0));
                alertBuilder.setNegativeButton("通过外部软件下载", new DownloadDialogListener(activity, url, 0));
            }
            else {
                alertBuilder.setMessage(guessFileName + "\n\n大小：" + NullCheckHelper.formatBytes(contentLength) + " kb\n\n（内置下载器不允许下载此格式文件）");
                alertBuilder.setPositiveButton("通过外部软件下载", new DownloadDialogListener(activity, url, 1));
            }
            alertBuilder.show();
            ActivityUtils.updateActivity(activity, null, null, null, null, null, null, false);
        }
    }

    // Rethrows a checked exception without wrapping or declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The unchecked cast to T lets the checked exception leave without being declared; the
        // RuntimeException return type lets callers write 'throw sneakyThrow(e)' so the compiler
        // treats the branch as ending.
        throw (T) thrown;
    }
}
