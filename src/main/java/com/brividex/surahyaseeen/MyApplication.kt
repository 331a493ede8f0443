/*
 * Registers the daily-reminder notification channel each time the process starts, so notifications
 * posted on NOTIFICATION_CHANNEL have a channel to go to.
 */
package com.brividex.surahyaseeen

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

class MyApplication : Application() {

    companion object {
        /**
         * The channel AlarmReceiver posts the daily reminder on.
         */
        const val NOTIFICATION_CHANNEL = "daily_reminder"
    }

    override fun onCreate() {
        super.onCreate()
        // Channels exist only from Android 8.0 (API 26). Creating a channel whose id already
        // exists keeps the existing one, so repeating this on every start does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(NOTIFICATION_CHANNEL, getString(R.string.notification_title), NotificationManager.IMPORTANCE_DEFAULT)
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }
}
