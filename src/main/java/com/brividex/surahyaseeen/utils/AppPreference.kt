/*
 * Keeps the app's settings in one private SharedPreferences file behind a single shared instance.
 * getInstance must run before any other method, because it initialises the shared preference and
 * editor that every getter and setter uses. All setters write through that one editor: most apply
 * asynchronously, while the reset and the bookmark guide setter commit synchronously. Getters
 * return fixed defaults for keys that were never written.
 */
package com.brividex.surahyaseeen.utils

import android.content.Context
import android.content.SharedPreferences
import com.brividex.surahyaseeen.R

class AppPreference {

    val PREF_YASEEN_REPEATABLE = "Yaseen_repeat"
    val PREF_BOOKMARK_AYA = "Ayat_Bookmark"
    val PREF_TRANSLATION = "Pref_Translation"
    val PREF_TRANSLITERATION = "Pref_Transliteration"
    val PREF_FONT_SIZE = "Pref_Fontsize"
    val PREF_NOTIFICATION = "Pref_Notificaton"
    val PREF_SETTING_GUIDE = "Pref_Setting_Guide"
    val PREF_BOOKMARK_GUIDE = "Pref_Bookmark_Guide"

    companion object {


        /**
         * Every getInstance call sets this to the application context, and getFontSize reads it
         * when no size is stored.
         */
        lateinit var context: Context

        private var instance: AppPreference? = null

        private var PREF_YASEEN_NAME = "BriviDex_Yaseen"

        private lateinit var preference: SharedPreferences

        private lateinit var editor: SharedPreferences.Editor

        /**
         * Only the first call creates the instance and opens the file, while later calls just
         * refresh context.
         */
        fun getInstance(ctx: Context): AppPreference {

            context = ctx.applicationContext

            if (instance == null) {
                instance = AppPreference()
                preference = context.getSharedPreferences(PREF_YASEEN_NAME, Context.MODE_PRIVATE)
                editor = preference.edit()
            }
            return instance!!
        }

    }

    fun setRecitationRepeatable(isRepeat: Boolean) {

        editor.putBoolean(PREF_YASEEN_REPEATABLE, isRepeat)
        editor.apply()
    }


    fun getIsRecitationRepeatable(): Boolean {

        // Repeat is off until it is explicitly set.
        return preference.getBoolean(PREF_YASEEN_REPEATABLE, false)
    }


    fun setAyatBookmark(position: Int) {

        editor.putInt(PREF_BOOKMARK_AYA, position)
        editor.apply()
    }


    fun getBookmarkAyat(): Int {

        // Position 0 is returned when no bookmark has been saved.
        return preference.getInt(PREF_BOOKMARK_AYA, 0)
    }


    fun setTranslation(translation: String) {

        editor.putString(PREF_TRANSLATION, translation)
        editor.apply()
    }


    fun getTranslation(): String? {

        // If no translation is saved, Commons supplies the default.
        return preference.getString(PREF_TRANSLATION, Commons.getENG_TRANSLATION_SHAKIR())
    }


    fun setTransliteration(isTransliteration: Boolean) {

        editor.putBoolean(PREF_TRANSLITERATION, isTransliteration)
        editor.apply()

    }


    fun getIsTransliteration(): Boolean {

        // Transliteration is on by default.
        return preference.getBoolean(PREF_TRANSLITERATION, true)
    }

    fun setFontSize(fontSize: Int) {

        editor.putInt(PREF_FONT_SIZE, fontSize)
        editor.apply()
    }

    fun getFontSize(): Int {

        // With no stored size, the default is the transliteration text dimension passed through
        // Commons.convertPixelsToDp and truncated by toInt.
        return preference.getInt(
            PREF_FONT_SIZE,
            Commons.convertPixelsToDp(
                context.resources.getDimension(R.dimen.tv_surah_transliteration_txt_size),
                context
            ).toInt()
        )

    }


    fun setNotification(isNotification: Boolean) {

        editor.putBoolean(PREF_NOTIFICATION, isNotification)
        editor.apply()
    }

    fun getIsNotification(): Boolean {

        // Notifications are on by default.
        return preference.getBoolean(PREF_NOTIFICATION, true)
    }


    fun resetPreferenceSetting() {

        // This removes every key, so all getters fall back to their defaults afterwards.
        editor.clear()
        editor.commit()
    }

    fun setBookmarkGuide(isGuideShown: Boolean) {

        editor.putBoolean(PREF_BOOKMARK_GUIDE, isGuideShown)
        // Unlike most setters, this commits synchronously.
        editor.commit()

    }

    fun isBookmarkGuideShown(): Boolean {

        return preference.getBoolean(PREF_BOOKMARK_GUIDE, false)
    }


    fun setSettingGuide(isGuideShown: Boolean) {

        editor.putBoolean(PREF_SETTING_GUIDE, isGuideShown)
        editor.apply()

    }

    fun isSettingGuideShown(): Boolean {

        return preference.getBoolean(PREF_SETTING_GUIDE, false)
    }


}
