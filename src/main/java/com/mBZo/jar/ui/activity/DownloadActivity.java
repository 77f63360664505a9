/*
 * Downloads one file named by intent extras on a worker thread into files/download/. It then posts
 * a dialog on the UI thread with either the saved path or the error message, and gives it
 * DismissListener mode 2 with this activity for both outcomes.
 */
package com.mBZo.jar.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.mBZo.jar.R;

import java.io.File;
import java.io.IOException;

import app.settings.DismissListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * The built-in downloader: saves the file under files/download/ and shows the result; dismissing
 * the result closes the screen.
 */
public class DownloadActivity extends AppCompatActivity {
    public static final String EXTRA_FILE_NAME = "fileName";
    public static final String EXTRA_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        String fileName = getIntent().getStringExtra(EXTRA_FILE_NAME);
        String url = getIntent().getStringExtra(EXTRA_URL);
        File file = new File(getFilesDir(), "download/" + fileName);
        new Thread(() -> {
            String result;
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                // A non-success status throws before the folder or file is touched, so an HTTP
                // error leaves nothing on disk.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                // Creates files/download/ on first use, since opening the sink fails without it.
                file.getParentFile().mkdirs();
                // Streams the body to disk without holding it all in memory, and overwrites an
                // existing file of the same name.
                try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                    sink.writeAll(response.body().source());
                }
                result = "已保存到：" + file.getAbsolutePath();
            } catch (Exception e) {
                // Any failure, whether network or disk, becomes the dialog text. A null message
                // shows as the word null.
                result = "下载失败：" + e.getMessage();
            }
            // result is assigned in two branches, so it is copied into an effectively final local
            // that the lambda can capture.
            String message = result;
            runOnUiThread(() -> new MaterialAlertDialogBuilder(this)
                    .setTitle(fileName)
                    .setMessage(message)
                    .setPositiveButton("确定", null)
                    .setOnDismissListener(new DismissListener(2, this))
                    .show());
        }).start();
    }
}
