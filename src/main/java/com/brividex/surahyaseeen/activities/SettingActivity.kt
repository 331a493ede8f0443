/*
 * Lets the user edit the transliteration, daily notification, translation and font size settings,
 * and keeps the choices in fields until the save button writes them to AppPreference. initViews
 * loads the stored values into these fields and the widgets, and it wires the listeners that keep
 * each field and its widget in step. Saving or confirming a reset calls
 * showInterstitialAdAndBackToActivity. That method shows the interstitial ad if it has loaded and
 * returns to the surah screen or the main screen, based on Commons.isLaunchFromSurah. Turning
 * notifications on or off schedules or cancels them at once, before anything is saved.
 */
package com.brividex.surahyaseeen.activities

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.SeekBar

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.brividex.surahyaseeen.R
import com.brividex.surahyaseeen.utils.AdaptiveBanner
import com.brividex.surahyaseeen.utils.AppPreference
import com.brividex.surahyaseeen.utils.Commons
import com.brividex.surahyaseeen.utils.Notification
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : AppCompatActivity() {

    // Holds the translation picker so that its OK and CANCEL listeners can dismiss it. It is only
    // assigned in showTranslationDialog.
    lateinit var dialog: AlertDialog
    lateinit var preference: AppPreference
    // The translation chosen but not yet saved. Picking a dialog item updates it straight away.
    var translation: String = ""
    // Current font size in the preview. The seek bar listener keeps it at 15 or more.
    var fontSize = 20
    // The stored translation read in initViews. CANCEL in the picker restores this value.
    var previousTranslation: String = ""
    var isTransliteration = false
    var isNotification = false
    var interstitialAd: InterstitialAd? = null
    var adRequest: AdRequest? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        tvToolbarTitle.typeface = Commons.getRobotoRegularFont(this)
        preference = AppPreference.getInstance(this)
        initViews()
        loadInterstitialAd()
        AdaptiveBanner.showAdaptiveBanner(this, layoutAdContainer)
        imgSaveSetting.setOnClickListener(View.OnClickListener {
            // Only the four in-memory fields are written. Nothing reaches the preference store
            // until this click.
            preference.setTransliteration(isTransliteration)
            preference.setNotification(isNotification)
            preference.setTranslation(translation)
            preference.setFontSize(fontSize)
            showInterstitialAdAndBackToActivity()
        })
        imgResetSetting.setOnClickListener {
            val dialog = AlertDialog.Builder(this)
            dialog.setTitle(getString(R.string.reset_setting_dialog_title))
            dialog.setMessage(getString(R.string.reset_setting_dialog_message))
            dialog.setPositiveButton("OK", object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                    dialogInterface!!.dismiss()
                    // Reset clears the stored settings directly and ignores the unsaved fields,
                    // which are discarded when the activity finishes.
                    preference.resetPreferenceSetting()
                    showInterstitialAdAndBackToActivity()
                }
            })
            dialog.setNegativeButton("CANCEL", object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                    dialogInterface!!.dismiss()
                }
            })
            dialog.create().show()
        }
    }

    // Requires loadInterstitialAd to have run, and destroyInterstitialAd not to have run since,
    // because interstitialAd is dereferenced with !!. If the ad has not finished loading, the
    // activity navigates at once and the listener set below never fires.
    fun showInterstitialAdAndBackToActivity() {
        if (interstitialAd!!.isLoaded)
            interstitialAd!!.show()
        else if (Commons.isLaunchFromSurah)
            backToSurahActivity()
        else
            backToMainActivity()

        // Setting the listener after show() still works because onAdClosed only fires once the
        // user closes the ad. Navigation then happens only at that point.
        interstitialAd!!.adListener = object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
                if (Commons.isLaunchFromSurah)
                    backToSurahActivity()
                else backToMainActivity()
            }
        }
    }

    private fun initViews() {
        tvSettingTranslationDisplay.typeface = Commons.getRobotoLightFont(this)
        tvSettingTranslation.typeface = Commons.getRobotoRegularFont(this)
        tvTransliterationDisplay.typeface = Commons.getRobotoLightFont(this)
        tvNotificationDisplay.typeface = Commons.getRobotoLightFont(this)
        tvFontSizeDisplay.typeface = Commons.getRobotoLightFont(this)
        tvPreviewArabic.typeface = Commons.getRobotoRegularFont(this)
        tvPreviewEnglish.typeface = Commons.getRobotoLightFont(this)

        // Fields and toggles start from the stored values, so an unsaved change is lost when the
        // activity is recreated.
        isTransliteration = preference.getIsTransliteration()
        isNotification = preference.getIsNotification()
        toggleTransliteration.isChecked = isTransliteration
        toggleNotification.isChecked = isNotification
        previousTranslation = preference.getTranslation()!!
        translation = previousTranslation
        tvSettingTranslation.text = previousTranslation
        Log.d("tomas", "trans: " + tvSettingTranslation.text)
        Log.d("tomas", "pref trans: " + preference.getTranslation())

        tvSettingTranslation.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showTranslationDialog()
            }
        })

        toggleNotification.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The toggle has already flipped itself on click, so the field copies its new
                // state. Writing isChecked back changes nothing visible.
                isNotification = toggleNotification.isChecked
                toggleNotification.isChecked = isNotification
                if (isNotification)
                    Notification.setDailyNotification(this@SettingActivity)
                else
                    Notification.cancelDailyNotification(this@SettingActivity)
            }
        })
        toggleTransliteration.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                isTransliteration = toggleTransliteration.isChecked
                toggleTransliteration.isChecked = isTransliteration
            }
        })
        layoutNotification.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // A tap on the row does not flip the toggle, so the field is inverted here and
                // then pushed to the toggle.
                isNotification = !isNotification
                toggleNotification.isChecked = isNotification
                if (isNotification)
                    Notification.setDailyNotification(this@SettingActivity)
                else
                    Notification.cancelDailyNotification(this@SettingActivity)
            }
        })
        layoutTransliteration.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                isTransliteration = !isTransliteration
                toggleTransliteration.isChecked = isTransliteration
            }
        })
        layoutTranslation.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showTranslationDialog()
            }
        })

        // The stored size is applied without the 15 minimum that the listener enforces.
        fontSize = preference.getFontSize()
        fontSeekBar.progress = fontSize
        tvPreviewEnglish.textSize = fontSize.toFloat()
        // The Arabic preview is one third larger, using integer division: a size of 20 gives 20 +
        // 6 = 26.
        tvPreviewArabic.textSize = (fontSize + (fontSize / 3)).toFloat()
        fontSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Seek bar values below 15 are raised to 15. For example, progress 10 gives
                // fontSize 15, the English preview at 15 and the Arabic preview at 15 + 5 = 20.
                if (progress >= 15) {
                    fontSize = progress
                } else fontSize = 15
                val fontSizeIncrement = fontSize / 3
                tvPreviewArabic.textSize = (fontSize + fontSizeIncrement).toFloat()
                tvPreviewEnglish.textSize = fontSize.toFloat()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
    }

    private fun showTranslationDialog() {
        val translationList = resources.getStringArray(R.array.translation_array)
        // The checked item comes from the stored translation, not from the unsaved translation
        // field. If the user picked an item, pressed OK and reopened the dialog before saving, the
        // saved translation is shown checked again.
        val selectedPosition = getSelectedTranslationPosition(preference.getTranslation()!!)
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle("Select Translation")
        dialog.setSingleChoiceItems(
            translationList,
            selectedPosition,
            object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface?, position: Int) {
                    // The selection takes effect on tap. OK only closes the dialog, and CANCEL
                    // undoes the tap.
                    translation = translationList[position]
                    tvSettingTranslation.text = translation
                }
            })
        dialog.setPositiveButton("OK", object : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                this@SettingActivity.dialog.dismiss()
            }
        })
        dialog.setNegativeButton("CANCEL", object : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                // Restores the value read at startup, not the one shown when this dialog opened.
                tvSettingTranslation.text = previousTranslation
                translation = previousTranslation
                this@SettingActivity.dialog.dismiss()
            }
        })
        this.dialog = dialog.create()
        this.dialog.show()
    }

    // Maps a stored translation string to its index in R.array.translation_array so the dialog can
    // check it. The order of these comparisons must match the order of that array. Strings are
    // compared by content, and the first match wins.
    private fun getSelectedTranslationPosition(translationTxt: String): Int {
        // Unknown translations fall back to position 3
        var position = 3
        if (translationTxt == Commons.getNO_TRANSLATION())
            position = 0
        else if (translationTxt == Commons.getENG_TRANSLATION_DARYABADI())
            position = 1
        else if (translationTxt == Commons.getENG_TRANSLATION_Maududi())
            position = 2
        else if (translationTxt == Commons.getENG_TRANSLATION_PICKTHALL())
            position = 3
        else if (translationTxt == Commons.getENG_TRANSLATION_SHAKIR())
            position = 4
        else if (translationTxt == Commons.getENG_TRANSLATION_YUSUF_ALI())
            position = 5
        else if (translationTxt == Commons.getURDU_TRANSLATION_JHALANDHRY())
            position = 6
        else if (translationTxt == Commons.getBENGALI_TRANSLATION_ZOHURUL_HOQUE())
            position = 7
        else if (translationTxt == Commons.getCHINESE_TRANSLATION())
            position = 8
        else if (translationTxt == Commons.getHINDI_TRANSLATION_SUHEL_FAROOQ())
            position = 9
        else if (translationTxt == Commons.getITALIAN_TRANSLATION())
            position = 10
        else if (translationTxt == Commons.getMALAY_TRANSLATION())
            position = 11
        else if (translationTxt == Commons.getPERSIAN_TRANSLATION())
            position = 12
        else if (translationTxt == Commons.getSPANISH_TRANSLATION())
            position = 13
        else if (translationTxt == Commons.getFRENCH_TRANSLATION())
            position = 14
        return position
    }

    fun loadInterstitialAd() {
        // A new ad object replaces any previous one. Loading runs asynchronously, so isLoaded
        // stays false until the request completes.
        interstitialAd = InterstitialAd(this)
        interstitialAd!!.adUnitId = getString(R.string.interstitial_Ad)
        // The request registers the device id from Commons as a test device.
        adRequest = AdRequest.Builder()
            .addTestDevice(Commons.getTEST_DEVICE_ID())
            .build()
        interstitialAd!!.loadAd(adRequest)
    }

    // After this, showInterstitialAdAndBackToActivity throws until loadInterstitialAd runs again.
    fun destroyInterstitialAd() {
        interstitialAd = null
        adRequest = null
    }

    fun backToSurahActivity() {
        var intent = Intent(this, surahYaseenContentActivity::class.java)
        // CLEAR_TOP returns to an existing instance of the surah screen and removes the activities
        // above it, this one included, and finish() ends it explicitly.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
        // Clearing the flag makes the next settings exit return to the main screen unless a caller
        // sets the flag again.
        Commons.isLaunchFromSurah = false
    }

    // Unlike backToSurahActivity, this leaves Commons.isLaunchFromSurah unchanged. It is only
    // called when that flag is already false.
    fun backToMainActivity() {
        var intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }
}
