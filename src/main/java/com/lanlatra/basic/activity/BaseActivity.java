/*
 * Base screen for the app. The layout passed to the constructor is set by AppCompatActivity during
 * super.onCreate, so views exist before onCreate calls onInitViews and then reload. reload reads
 * NetworkUtils.isConnected once per call and hands the answer to onReloadRequest, which subclasses
 * override to load their data; calling reload later repeats that same path. The remaining helpers
 * wire clicks by view id and change the window's status-bar flags.
 */
package com.lanlatra.basic.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.core.base.network.NetworkUtils;

/**
 * The activity every screen extends: sets its layout, lets the screen bind its views in onInitViews(),
 * then starts the first load through reload().
 */
public class BaseActivity extends AppCompatActivity {

    public BaseActivity(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before reload, because onReloadRequest may already touch them.
        onInitViews();
        reload();
    }

    /** Runs once the content view is set. */
    protected void onInitViews() {
    }

    /** Asks the screen to load again, telling it whether the network is up. */
    public void reload() {
        onReloadRequest(NetworkUtils.isConnected());
    }

    /**
     * Called on create and on every reload. It is empty by default.
     */
    protected void onReloadRequest(boolean isNetworkConnected) {
    }

    public void bindBackView(@IdRes int id) {
        findViewById(id).setOnClickListener(v -> onBackPressed());
    }

    public void bindClick(@IdRes int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    /** A transparent status bar with the content laid out beneath it. */
    public void setStatusBar() {
        Window window = getWindow();
        // The window must draw the system-bar background, or setStatusBarColor has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // The existing flags are kept and the two layout flags are added, so the content draws
        // behind the transparent bar.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Dark mode: dark status-bar icons for a light bar. */
    public void setStatusBarDarkMode(boolean darkMode) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23; below that, the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light-status-bar bit is set or cleared, and every other visibility flag is
            // kept.
            decor.setSystemUiVisibility(darkMode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public Context getContext() {
        // Lets code that expects getContext() use the activity itself as its Context.
        return this;
    }
}
