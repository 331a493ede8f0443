package com.brividex.surahyaseeen.utils

import android.app.Activity
import android.util.DisplayMetrics
import android.widget.LinearLayout
import com.brividex.surahyaseeen.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

object AdaptiveBanner {

    /**
     * Adds a new AdView to the container on every call, so repeated calls add repeated banners.
     */
    fun showAdaptiveBanner(activity: Activity, layoutAdContainer: LinearLayout) {

 // Initialize the Google Mobile Ads SDK.
            MobileAds.initialize(activity) { }


            // Create the banner ad view.
            val bannerAdView = AdView(activity)
            // Added before loading so the banner shows in place once the ad arrives.
            layoutAdContainer.addView(bannerAdView)
            loadBanner(bannerAdView, activity, layoutAdContainer)

        }
    private fun loadBanner(adView: AdView, activity: Activity, layoutAdContainer: LinearLayout) {
        // Set the banner ad's ID and ad size.
        adView.adUnitId = activity.getString(R.string.banner_ad)
        // Unit ID and size are set before loadAd, which needs both.
        adView.setAdSize(getAdSize(activity, layoutAdContainer))

        val adRequest: AdRequest = AdRequest.Builder().build()

        // Start loading the ad in the background.
        adView.loadAd(adRequest)

    }

    private fun getAdSize(activity: Activity, layoutAdContainer: LinearLayout): AdSize {
        // Determine the screen width (less decorations) to use for the ad width.
        val display = activity.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        // Width is 0 when called before the container has been laid out.
        var adWidthPixels = layoutAdContainer.width.toFloat()

        // If the container has no width yet, use the screen width instead.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        // Converts pixels to dp, truncating. For example, 1080 px at density 2.75 gives 392 dp.
        val adWidth = (adWidthPixels / density).toInt()

        // Anchored adaptive banner size for the current orientation and ad width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)


    }
}
