/*
 * Reads name, source and path from the intent and titles the toolbar with the name. For the two
 * known sources it starts a StoreLoadTask on a new thread, with mode 1 or 3. Any other source gets
 * a non-cancelable dialog whose buttons both use StoreActionClickListener: mode 0 resolves the
 * link and mode 1 opens it.
 */
package com.mBZo.jar.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.mBZo.jar.R;

import app.dialog.StoreActionClickListener;
import app.download.StoreLoadTask;

/**
 * A game's detail screen. Its source picks the loader: "mirror" the mirror site, "52emu" 52emu;
 * any other source is a share link, which the user resolves or opens in the browser.
 */
public class StoreActivity extends AppCompatActivity {
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_PATH = "path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        String from = getIntent().getStringExtra(EXTRA_FROM);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        ((MaterialToolbar) findViewById(R.id.storeToolbar)).setTitle(name);
        // equals is called on the constant, so a missing from extra falls through to the dialog
        // instead of throwing.
        if ("mirror".equals(from)) {
            new Thread(new StoreLoadTask(this, path, 1)).start();
        } else if ("52emu".equals(from)) {
            new Thread(new StoreLoadTask(this, path, 3)).start();
        } else {
            // Not cancelable, so the user must pick one of the two actions; the raw path is shown
            // as the message.
            new MaterialAlertDialogBuilder(this)
                    .setTitle(name)
                    .setMessage(path)
                    .setCancelable(false)
                    .setPositiveButton("解析下载", new StoreActionClickListener(0, this, path))
                    .setNegativeButton("浏览器打开", new StoreActionClickListener(1, this, path))
                    .show();
        }
    }
}
