/*
 * Fills a detail screen once its data has been loaded. The description, cover image, horizontal
 * screenshot strip and download button are each made visible only when their data is present. With
 * several names the button opens a list dialog fed by labels built here; with one name it opens a
 * detail dialog directly. The progress bar visibility is set last, from showProgress.
 */
package app.download;

import adapter.ImageListAdapter;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import app.ref.ValueRef;

import java.util.ArrayList;
import java.util.List;

import text.StringUtils;

import app.util.NullCheckHelper;

public final class GameDetailUpdater implements Runnable {
    public final Activity activity;
    public final List downloadSizes;
    public final String description;
    public final List screenshots;
    public final List downloadUrls;
    public final String imageUrl;
    public final List downloadNames;
    public final MaterialButton downloadButton;
    public final TextView descriptionView;
    public final ImageView imageView;
    public final RecyclerView screenshotView;
    public final ProgressBar progressBar;
    /**
     * When true, the click listeners open the chosen URL immediately instead of going through a
     * detail dialog first.
     */
    public final boolean isDirectDownload;
    public final boolean showProgress;

    public GameDetailUpdater(String description, TextView descriptionView, String imageUrl, ImageView imageView, Activity activity, List screenshots, RecyclerView screenshotView, List downloadNames, List downloadUrls, MaterialButton downloadButton, List downloadSizes, boolean showProgress, ProgressBar progressBar, boolean isDirectDownload) {
        this.description = description;
        this.descriptionView = descriptionView;
        this.imageUrl = imageUrl;
        this.imageView = imageView;
        this.activity = activity;
        this.screenshots = screenshots;
        this.screenshotView = screenshotView;
        this.downloadNames = downloadNames;
        this.downloadUrls = downloadUrls;
        this.downloadButton = downloadButton;
        this.downloadSizes = downloadSizes;
        this.showProgress = showProgress;
        this.progressBar = progressBar;
        this.isDirectDownload = isDirectDownload;
    }

    @Override
    public final void run() {
        List urls = downloadUrls;
        List sizes = downloadSizes;
        boolean direct = isDirectDownload;
        Activity activity = this.activity;
        NullCheckHelper.checkNotNullParameter(activity, "$activity");
        RecyclerView recyclerView = screenshotView;
        NullCheckHelper.checkNotNullParameter(recyclerView, "$recyclerView");
        MaterialButton materialButton = downloadButton;
        NullCheckHelper.checkNotNullParameter(materialButton, "$downloadButton");
        // Newlines become <br> before HTML parsing, because HTML treats plain line breaks as
        // spaces; LinkMovementMethod makes any links in the description tappable.
        if (description != null) {
            descriptionView.setVisibility(View.VISIBLE);
            TextView textView = descriptionView;
            String html = StringUtils.replace(description, "\n", "<br>", false);
            // API 24 (N) and above use the mode-taking fromHtml; older versions fall back to the
            // one-argument Html.fromHtml.
            int sdk = Build.VERSION.SDK_INT;
            textView.setText(sdk >= Build.VERSION_CODES.N ? HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html));
            descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (imageUrl != null) {
            imageView.setVisibility(View.VISIBLE);
            NullCheckHelper.loadImage(activity, imageView, imageUrl);
        }
        List shots = screenshots;
        if (shots != null && !shots.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            recyclerView.setAdapter(new ImageListAdapter(activity, shots));
        }
        List names = downloadNames;
        boolean noNames = !(names != null && !names.isEmpty());
        // Nothing about the button changes unless both names and urls are non-empty; the two lists
        // are expected to be index-aligned.
        if (!noNames && urls != null && !urls.isEmpty()) {
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setText("下载");
            int position = 1;
            // With more than one name, display labels are built: the raw names when sizes is null
            // or empty, otherwise "[size] name" for each position.
            if (names.size() > 1) {
                ValueRef shownNames = new ValueRef();
                shownNames.value = new ArrayList();
                if (!(sizes != null && !sizes.isEmpty())) {
                    shownNames.value = new ArrayList(names);
                } else {
                    // position runs from 1 to names.size() and reads index position-1, so sizes
                    // needs at least as many entries as names; e.g. names [a, b] with sizes [1M,
                    // 2M] gives "[1M] a" and "[2M] b".
                    int size = names.size();
                    if (position <= size) {
                        while (true) {
                            ((List) shownNames.value).add("[" + sizes.get(position - 1) + "] " + names.get(position - 1));
                            if (position == size) {
                                break;
                            }
                            position++;
                        }
                    }
                }
                materialButton.setOnClickListener(new DownloadListClickListener(activity, shownNames, direct, urls, sizes, names));
            } else {
                materialButton.setOnClickListener(new DetailClickListener(direct, activity, urls, names));
            }
        }
        // Visible when showProgress is true, otherwise INVISIBLE, so the bar keeps its layout
        // space.
        progressBar.setVisibility(!showProgress ? View.INVISIBLE : View.VISIBLE);
    }
}
