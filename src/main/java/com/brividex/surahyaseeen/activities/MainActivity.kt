/*
 * Runs the app's main screen: it styles the toolbar and labels, schedules or cancels the daily
 * notification from the stored preference, shows a banner, and shows a one-time settings guide.
 * Three navigation handlers route through an interstitial ad. The ad is loaded in onCreate and is
 * dropped and reloaded after each navigation, so the handlers can assume interstitialAd is
 * non-null. The share and rate actions first check for a network connection, and the menu opens
 * the privacy policy.
 */
package com.brividex.surahyaseeen.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.brividex.last10surahforkids.utils.ConnectionStatus
import com.brividex.surahyaseeen.R
import com.brividex.surahyaseeen.utils.AdaptiveBanner
import com.brividex.surahyaseeen.utils.AppPreference
import com.brividex.surahyaseeen.utils.Commons
import com.brividex.surahyaseeen.utils.Notification
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

import smartdevelop.ir.eram.showcaseviewlib.GuideView
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener

class MainActivity : AppCompatActivity() {

    lateinit var preference: AppPreference
    /**
     * Created by loadInterstitialAd and cleared by destroyInterstitialAd. The three goTo handlers
     * dereference it with !!, so every destroy in this class is followed directly by a load.
     */
    var interstitialAd: InterstitialAd? = null
    var adRequest: AdRequest? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val tvToolbarTitle = findViewById<TextView>(R.id.tvToolbarTitle)
        tvToolbarTitle.text = getString(R.string.str_surah_yasin)
        tvToolbarTitle.setTypeface(Commons.getRobotoRegularFont(this))
        setSupportActionBar(toolbar)

        //initialize preference
        preference = AppPreference.getInstance(this)

        //load interstitial Ad
        loadInterstitialAd()

        //set daily notification
        if (preference.getIsNotification()) {
            // Runs on every creation, so the stored choice is applied again each time: true
            // schedules the notification and false cancels any earlier schedule.
            Notification.setDailyNotification(this)
        } else {
            Notification.cancelDailyNotification(this)
        }

        initViews()

        val layoutAdContainer = findViewById<LinearLayout>(R.id.layoutAdContainer)
        AdaptiveBanner.showAdaptiveBanner(this, layoutAdContainer)

        //show settings guide to user once...
        if (!preference.isSettingGuideShown())
            // The flag is written only when the guide is dismissed, so leaving the screen without
            // dismissing it shows the guide again on the next creation.
            showSettingGuideView()
    }

    /**
     * Highlights the settings layout with a title and a message. A tap anywhere dismisses the
     * guide and records it as shown.
     */
    private fun showSettingGuideView() {
        GuideView.Builder(this)
                .setTitle(getString(R.string.str_setting_title))
                .setContentText(getString(R.string.str_setting_message))
                .setTargetView(findViewById<LinearLayout>(R.id.layoutSetting))
                .setDismissType(DismissType.anywhere)
                .setGuideListener(object : GuideListener{
                    override fun onDismiss(view: View) {
                        preference.setSettingGuide(true)
                    }
                })
                .build()
                .show()
    }

    /**
     * Builds a new interstitial for the unit id in resources and starts loading it with a request
     * that adds the test device id from Commons. Loading is asynchronous, so isLoaded stays false
     * until it completes.
     */
    private fun loadInterstitialAd() {
        interstitialAd = InterstitialAd(this)
        interstitialAd!!.adUnitId = getString(R.string.interstitial_Ad)
        adRequest = AdRequest.Builder().addTestDevice(Commons.getTEST_DEVICE_ID()).build()
        interstitialAd!!.loadAd(adRequest)
    }

    /**
     * Drops both references so the next loadInterstitialAd starts from a new instance, and any
     * listener set on the old ad goes with it.
     */
    private fun destroyInterstitialAd() {
        interstitialAd = null
        adRequest = null
    }


    /**
     * Applies fonts to the four labels and wires the share and rate icons. Each icon checks
     * connectivity first and shows a toast instead when the device is offline.
     */
    private fun initViews() {
        val tvSurahYasin = findViewById<TextView>(R.id.tvSurahYasin)
        tvSurahYasin.typeface = Commons.getRobotoRegularFont(this)
        val tvYasinVersus = findViewById<TextView>(R.id.tvYasinVersus)
        tvYasinVersus.typeface = Commons.getRobotoLightFont(this)
        val tvSurahYaseenBenefits = findViewById<TextView>(R.id.tvSurahYasinBenefits)
        tvSurahYaseenBenefits.typeface = Commons.getRobotoRegularFont(this)
        val tvMainSetting = findViewById<TextView>(R.id.tvMainSetting)
        tvMainSetting.typeface = Commons.getRobotoRegularFont(this)

        val imgShare = findViewById<ImageView>(R.id.imgShare)
        imgShare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ConnectionStatus.isNetworkConnected(this@MainActivity)) {
                    val appName = getString(R.string.app_name) + " - Download App"
                    // The package name is appended to the share_message text, so the shared text
                    // ends with this app's package id.
                    val shareMessage = getString(R.string.share_message) + packageName
                    val shareIntent = Intent()
                    shareIntent.action = Intent.ACTION_SEND
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, appName)
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
                    shareIntent.type = "text/plain"
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.str_share_app_title)))
                } else {
                    Toast.makeText(this@MainActivity, "No internet connection found, Please Connect to the internet", Toast.LENGTH_SHORT).show()
                }
            }
        })
        val imgRateUs = findViewById<ImageView>(R.id.imgRateUs)
        imgRateUs.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ConnectionStatus.isNetworkConnected(this@MainActivity)) {
                    val marketUri = "market://details?id=" + packageName
                    val rateIntent = Intent(Intent.ACTION_VIEW)
                    rateIntent.data = Uri.parse(marketUri)
                    // only open the store if some app can handle the market link
                    if (rateIntent.resolveActivity(packageManager) != null) {
                        startActivity(rateIntent)
                    }
                } else {
                    Toast.makeText(this@MainActivity, "No internet connection found, Please Connect to the internet", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the privacy policy item starts an activity. True is returned for every item, so no
        // item falls through to the base class.
        if (item.itemId == R.id.menu_privacyPolicy) {
            val privacyPolicyActivityIntent = Intent(this, PrivacyPolicyActivity::class.java)
            privacyPolicyActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(privacyPolicyActivityIntent)
        }

        return true
    }


    /**
     * If an ad is ready, it is shown and navigation waits for it to close. Otherwise the surah
     * screen opens at once and a new ad starts loading. The listener is attached after that
     * choice, so when no ad was ready it goes on the new instance. Each close opens the screen,
     * then discards and reloads the ad. The View parameter is not used.
     */
    fun goToSurahYaseen(view: View) {
        if (interstitialAd!!.isLoaded()) {
            interstitialAd!!.show()
        } else {
            goToSurahYasinActivity()
            destroyInterstitialAd()
            loadInterstitialAd()
        }
        interstitialAd!!.adListener = object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
                goToSurahYasinActivity()
                destroyInterstitialAd()
                loadInterstitialAd()
            }
        }
    }


    /**
     * Follows the same ad-then-navigate flow as goToSurahYaseen, leading to the benefits screen.
     */
    fun goToSurahYaseenBenefits(view: View) {
        if (interstitialAd!!.isLoaded()) {
            interstitialAd!!.show()
        } else {
            goToYasinBenefitActivity()
            destroyInterstitialAd()
            loadInterstitialAd()
        }
        interstitialAd!!.adListener = object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
                goToYasinBenefitActivity()
                destroyInterstitialAd()
                loadInterstitialAd()
            }
        }
    }


    /**
     * Follows the same ad-then-navigate flow, leading to the settings screen through goToSetting.
     */
    fun goToSettingActivity(view: View) {
        if (interstitialAd!!.isLoaded()) {
            interstitialAd!!.show()
        } else {
            goToSetting()
            destroyInterstitialAd()
            loadInterstitialAd()
        }
        interstitialAd!!.adListener = object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
                goToSetting()
                destroyInterstitialAd()
                loadInterstitialAd()
            }
        }
    }


    /**
     * CLEAR_TOP closes the activities above an existing instance of the target in the task instead
     * of stacking a second copy on top.
     */
    private fun goToSurahYasinActivity() {
        val surahYasinActivityIntent = Intent(this@MainActivity, surahYaseenContentActivity::class.java)
        surahYasinActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(surahYasinActivityIntent)
    }

    private fun goToYasinBenefitActivity() {
        val surahYasinBenefitActivityIntent = Intent(this@MainActivity, YasinBenefitsActivity::class.java)
        surahYasinBenefitActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(surahYasinBenefitActivityIntent)
    }

    private fun goToSetting() {
        val settingActivityIntent = Intent(this@MainActivity, SettingActivity::class.java)
        settingActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(settingActivityIntent)
        // Reset to false each time settings are opened from this screen, right after the activity
        // start is requested.
        Commons.isLaunchFromSurah = false
    }


}
