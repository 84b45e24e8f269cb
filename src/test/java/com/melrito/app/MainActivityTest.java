/*
 * Robolectric tests for MainActivity that start it against a fake WebView package, then check the
 * first loaded URL, back-button handling, and that remote debugging follows the app's debuggable
 * flag. DebuggingShadow replaces WebView's static debugging setter and keeps the last value in a
 * shared static field, which the tests read after each start.
 */
package com.melrito.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.DebuggingShadow.class)
public class MainActivityTest {

    /** Records what remote debugging was last set to. */
    @Implements(WebView.class)
    public static class DebuggingShadow extends ShadowWebView {
        /**
         * Null until the activity calls the setter, and never reset, so it holds whatever the most
         * recent start set.
         */
        static Boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    /**
     * Each call registers a fake current WebView package, then creates, starts and resumes a new
     * MainActivity.
     */
    private static MainActivity start() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "130.0.0.0";
        ShadowWebView.setCurrentWebViewPackage(webView);
        return Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void startLoadsTheBundledWebApp() {
        WebView webView = start().getBridge().getWebView();
        assertEquals("https://localhost", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backWalksWebHistoryThenFinishes() {
        MainActivity activity = start();
        ShadowWebView webView = shadowOf(activity.getBridge().getWebView());
        // With two history entries, the first back press can go back a page, so the activity must
        // stay open; the second has no earlier entry left, so it must finish.
        webView.pushEntryToHistory("https://localhost/");
        webView.pushEntryToHistory("https://localhost/second.html");
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("https://localhost/", activity.getBridge().getWebView().getUrl());
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void remoteDebuggingIsOffUnlessDebuggable() {
        start();
        assertEquals(false, DebuggingShadow.debugging);
        // Set between the two starts on the shared application, so only the second activity sees a
        // debuggable app.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        start();
        assertEquals(true, DebuggingShadow.debugging);
    }
}
