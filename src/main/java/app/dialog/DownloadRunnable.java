/*
 * Holds the arguments for one refresh of a detail screen and, when run, passes them to
 * ActivityUtils.updateActivity: the activity, the image list, the download links with their names,
 * and the string held in the ValueRef. The constructor stores references to the given lists
 * without copying them, so whatever they contain when run() executes is what gets passed. The
 * string is read from info.value at run time, not when the runnable is built.
 */
package app.dialog;

import android.app.Activity;

import app.ref.ValueRef;

import app.util.NullCheckHelper;

import app.ui.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the detail screen for one app. Every mode runs the same steps.
 */
public final class DownloadRunnable implements Runnable {
    /**
     * Mode 0 takes the first branch and any other value the default branch.
     */
    public final int mode;
    public final List<String> downLinkList;
    public final Activity activity;
    public final List<String> imagesList;
    public final ValueRef info;
    public final List<String> downLinkNameList;

    /**
     * Raw ArrayList arguments are stored as List<String> with no element check, so a non-String
     * element only fails where an element is read as a String.
     */
    public DownloadRunnable(ArrayList downLinkList, Activity activity, ArrayList imagesList, ValueRef appInfo, ArrayList downLinkNameList, int mode) {
        this.mode = mode;
        this.downLinkList = downLinkList;
        this.activity = activity;
        this.imagesList = imagesList;
        this.info = appInfo;
        this.downLinkNameList = downLinkNameList;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                List<String> list = this.downLinkList;
                Activity activity = this.activity;
                List<String> list2 = this.imagesList;
                ValueRef appInfo = this.info;
                List<String> list3 = this.downLinkNameList;
                // Each field is passed to NullCheckHelper.checkNotNull, labelled with its
                // captured-variable name, before any list is read.
                NullCheckHelper.checkNotNull(list, "$downLinkList");
                NullCheckHelper.checkNotNull(activity, "$activity");
                NullCheckHelper.checkNotNull(list2, "$imagesList");
                NullCheckHelper.checkNotNull(appInfo, "$info");
                NullCheckHelper.checkNotNull(list3, "$downLinkNameList");
                // With no download links, the links and link names are passed as null rather than as
                // empty lists.
                if (list.size() == 0) {
                    // For example, with no links and two images, the call gets the activity, the
                    // two-image list and the info string, and the link and name arguments are
                    // null. The (String) cast throws ClassCastException if info.value holds
                    // another type.
                    ActivityUtils.updateActivity(activity, null, list2, null, null, null, (String) appInfo.value, false);
                    return;
                } else {
                    // Links and names are passed as given, and their sizes are not compared here,
                    // so a names list shorter than the links list reaches updateActivity
                    // unchanged.
                    ActivityUtils.updateActivity(activity, null, list2, list, list3, null, (String) appInfo.value, false);
                    return;
                }
            default:
                List<String> list4 = this.downLinkList;
                Activity activity2 = this.activity;
                List<String> list5 = this.imagesList;
                ValueRef appInfo2 = this.info;
                List<String> list6 = this.downLinkNameList;
                NullCheckHelper.checkNotNull(list4, "$downLinkList");
                NullCheckHelper.checkNotNull(activity2, "$activity");
                NullCheckHelper.checkNotNull(list5, "$imagesList");
                NullCheckHelper.checkNotNull(appInfo2, "$info");
                NullCheckHelper.checkNotNull(list6, "$downLinkNameList");
                // Same empty-list rule as mode 0: links and names become null when there are no
                // links.
                if (list4.size() == 0) {
                    ActivityUtils.updateActivity(activity2, null, list5, null, null, null, (String) appInfo2.value, false);
                    return;
                } else {
                    ActivityUtils.updateActivity(activity2, null, list5, list4, list6, null, (String) appInfo2.value, false);
                    return;
                }
        }
    }
}
