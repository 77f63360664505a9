/*
 * Launcher activity that only inflates activity_main; the settings and search fragments it hosts
 * do all the work.
 */
package com.mBZo.jar.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mBZo.jar.R;

/**
 * The launcher: the settings card above the archive search list.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
