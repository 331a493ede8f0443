/*
 * Shows the privacy policy page in a WebView with JavaScript enabled. Link clicks stay inside the
 * view, and the progress bar is hidden once a page finishes loading. The Back key first steps back
 * through the WebView's history and leaves the activity only when there is none.
 */
package com.brividex.surahyaseeen.activities

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.brividex.surahyaseeen.R
import com.brividex.surahyaseeen.utils.Commons

class PrivacyPolicyActivity : AppCompatActivity() {

    private val URL = "http://app-policy.example/privacy-policy.html"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)

        val textView = findViewById<TextView>(R.id.tvToolbarTitle)
        textView.setTypeface(Commons.getRobotoRegularFont(this))

        val mWebView = findViewById<WebView>(R.id.webView)
        // Without a client, a WebView hands clicked links to another app. MyBrowser loads them in
        // this view instead.
        mWebView.webViewClient = MyBrowser()

        val webSettings = findViewById<WebView>(R.id.webView).settings
        webSettings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY
        findViewById<WebView>(R.id.webView).loadUrl(URL)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Check if the key event was the Back button and if there's history
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(R.id.webView).canGoBack()) {
            findViewById<WebView>(R.id.webView).goBack()
            return true
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event)
    }


    private inner class MyBrowser : WebViewClient() {
        /**
         * Loading the url in the same view and returning true tells the WebView that this
         * navigation is already handled.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }

        /**
         * Fires for every finished page. The bar is never made visible again, so later pages load
         * without it.
         */
        override fun onPageFinished(view: WebView, url: String) {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        }
    }


}
