package com.lorrafen.ads.safety.easyad

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.extensions.getRealScreenSize
import ads.manager.StringIds

public class EasyAdBrowserActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val isPopup = intent.getBooleanExtra("KEY_IS_POPUP", false)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        // Popup mode keeps the default theme. The theme must be set before super.onCreate.
        if (!isPopup) {
            setTheme(StringIds.positiveButtonTextId)
        }
        super.onCreate(savedInstanceState)


        val webView = WebView(this)
        webView.webViewClient = WebViewClient()
        if (isPopup) {
            val size = getRealScreenSize()
            val width = FrameLayout.LayoutParams.MATCH_PARENT
            // The popup fills the bottom half of the screen; for example, a 2400px-tall screen
            // gives 1200px. An unknown size falls back to full height.
            val height = if (size == null) FrameLayout.LayoutParams.MATCH_PARENT else size.y / 2
            webView.layoutParams = FrameLayout.LayoutParams(
                width,
                height,
                Gravity.BOTTOM
            )
        }
        setContentView(webView)

        // Only full-screen mode closes on a touch outside.
        setFinishOnTouchOutside(!isPopup)
        val clickUrl = intent.getStringExtra("KEY_CLICK_URL") ?: ""
        webView.loadUrl(clickUrl)
    }

    companion object
}
