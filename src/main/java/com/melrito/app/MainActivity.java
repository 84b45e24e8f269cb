package com.melrito.app;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Désactive l'inspection de contenu distant par WebView hors builds debuggable.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            WebView.setWebContentsDebuggingEnabled(false);
        }

        // Bouton retour Android : on remonte l'historique de la WebView du bridge
        // Capacitor si possible. Sinon (ou si le bridge n'est pas prêt), on désactive
        // temporairement ce callback et on relaie au dispatcher pour le comportement
        // par défaut.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The bridge may not exist yet, so treat that like an empty history.
                WebView webView = getBridge() != null ? getBridge().getWebView() : null;
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
                // Disabled first so the dispatcher skips this callback; otherwise onBackPressed
                // would re-enter this handler and recurse forever.
                setEnabled(false);
                try {
                    getOnBackPressedDispatcher().onBackPressed();
                } finally {
                    // Re-enabled even if the default handling throws, so later back presses reach
                    // the WebView history again.
                    setEnabled(true);
                }
            }
        });
    }
}
