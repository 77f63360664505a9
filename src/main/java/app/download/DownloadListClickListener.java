package app.download;

import alert.DialogParams;

import android.app.Activity;
import android.view.View;

import data.AppInfo;

import material.AlertBuilder;

import java.util.Collection;
import java.util.List;

import app.util.NullCheckHelper;

public final class DownloadListClickListener implements View.OnClickListener {
    public final Activity activity;
    public final AppInfo downloadNameList;
    public final boolean isLocalFile;
    public final List urls;
    public final List sizes;
    public final List names;

    public DownloadListClickListener(Activity act, AppInfo list, boolean local, List u, List s, List n) {
        activity = act;
        downloadNameList = list;
        isLocalFile = local;
        urls = u;
        sizes = s;
        names = n;
    }

    @Override
    public final void onClick(View view) {
        boolean local = isLocalFile;
        List urlList = urls;
        List sizeList = sizes;
        List nameList = names;
        Activity activity = this.activity;
        NullCheckHelper.checkNotNullParameter(activity, "$activity");
        AppInfo appInfo = downloadNameList;
        NullCheckHelper.checkNotNullParameter(appInfo, "$linkDialogShowNameList");
        AlertBuilder builder = new AlertBuilder(activity);
        builder.setTitle("下载列表");
        DialogParams params = (DialogParams) builder.params;
        params.items = (CharSequence[]) ((Collection) appInfo.value).toArray(new String[0]);
        params.onItemClickListener = new DownloadChoiceListener(local, activity, urlList, sizeList, nameList);
        builder.show();
    }
}
