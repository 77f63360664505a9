package app.download;

import android.app.Activity;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import d.m0_2;
import d.m_2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import l5.g_2;
import l5.l_2;
import n2.b_2;
import util.ActivityUtils;
import web.CallbackHandler;

/**
 * Shows a prompt for each WebView download with the file name and size, and offers the built-in
 * downloader or an external app.
 */
public final class DownloadHandler implements DownloadListener {
    public final m_2 dialog;
    public final Activity activity;
    public final CallbackHandler callbacks;

    public DownloadHandler(final m_2 dialog, final Activity activity, final CallbackHandler callbacks) {
        this.dialog = dialog;
        this.activity = activity;
        this.callbacks = callbacks;
    }

    @Override
    public final void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimeType, final long contentLength) {
        final Activity activity = this.activity;
        l2.m_2.s(activity, "$activity");
        final CallbackHandler callbacks = this.callbacks;
        l2.m_2.s(callbacks, "this$0");
        final m0_2 downloadDialog = this.dialog;
        // Any earlier dialog is dismissed first, so only this download prompt stays on screen.
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        ActivityUtils.updateActivity(activity, null, null, null, null, null, null, false, 126);
        if (!l2.m_2.a0(activity)) {
            String guessFileName;
            if (l2.m_2.j(contentDisposition, "")) {
                guessFileName = URLUtil.guessFileName(url, null, null);
            }
            else {
                // Anchored at the end, so only a closing quote is removed and quotes inside the
                // name survive.
                final Pattern trailingQuote = Pattern.compile("\"$");
                l2.m_2.r(trailingQuote, "compile(...)");
                l2.m_2.p(contentDisposition);
                // Matches "filename", optional spaces around '=', and an optional opening quote.
                // The prefix is found and the closing quote is stripped as separate steps.
                final Pattern filenamePrefix = Pattern.compile("filename\\s*=\\s*\"?");
                l2.m_2.r(filenamePrefix, "compile(...)");
                final Matcher matcher = filenamePrefix.matcher(contentDisposition);
                l2.m_2.r(matcher, "matcher(...)");
                g_2 regexMatcher;
                if (matcher.find(0)) {
                    regexMatcher = new g_2(matcher, contentDisposition);
                }
                else {
                    regexMatcher = null;
                }
                l2.m_2.p(regexMatcher);
                final String group = regexMatcher.a.group();
                l2.m_2.r(group, "group(...)");
                guessFileName = trailingQuote.matcher(l_2.y1(contentDisposition, group)).replaceAll("");
                l2.m_2.r(guessFileName, "replaceAll(...)");
                try {
                    // The name is percent-decoded as UTF-8. For example, "a%20b.jar" becomes "a
                    // b.jar", and a '+' also turns into a space.
                    guessFileName = URLDecoder.decode(guessFileName, "utf-8");
                }
                catch (UnsupportedEncodingException e) {
                    // UTF-8 is always available on Java, so this path is not expected to run. The
                    // exception is rethrown without wrapping.
                    throw DownloadHandler.<RuntimeException>sneakyThrow(e);
                }
            }
            l2.m_2.p(url);
            l2.m_2.p(guessFileName);
            final b_2 alertBuilder = new b_2(activity);
            // This branch offers two buttons: start with the built-in downloader, or download
            // through external software.
            if (l_2.a1(guessFileName, ".jar", false)) {
                alertBuilder.j(guessFileName + "\n\n大小：" + l2.m_2.L(contentLength));
                alertBuilder.m("开始下载", new DownloadStartListener(activity, guessFileName, url, 0));
                alertBuilder.l("通过外部软件下载", new DownloadDialogListener(activity, url, 0));
            }
            else {
                // Other names get only the external button. The message says the built-in
                // downloader does not allow this format.
                alertBuilder.j(guessFileName + "\n\n大小：" + l2.m_2.L(contentLength) + " kb\n\n（内置下载器不允许下载此格式文件）");
                alertBuilder.m("通过外部软件下载", new DownloadDialogListener(activity, url, 1));
            }
            alertBuilder.h();
            ActivityUtils.updateActivity(activity, null, null, null, null, null, null, false, 126);
        }
    }

    // Rethrows a checked exception without wrapping or declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
