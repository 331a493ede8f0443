/*
 * Posts a notification each time the broadcast arrives, and tapping it opens the splash screen.
 * onReceive first wraps a splash intent in a PendingIntent, then builds a NotificationCompat
 * notification on the app's channel with the default notification sound, and posts it under a
 * fixed id. The fields only carry the objects built in the current call, and each broadcast
 * replaces them.
 */
package com.brividex.surahyaseeen.broadcast

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.brividex.surahyaseeen.MyApplication
import com.brividex.surahyaseeen.R
import com.brividex.surahyaseeen.activities.SplashScreenActivity

class AlarmReceiver : BroadcastReceiver() {
    /**
     * Because the id is fixed, a new notification replaces one that is still shown instead of
     * stacking beside it.
     */
    private val NOTIFICATION_ID = 10
    var notification: Notification? = null
    private var notificationManager: NotificationManager? = null
    private var pendingIntent: PendingIntent? = null
    override fun onReceive(context: Context?, receivedIntent: Intent?) {
        // The context is force-unwrapped, so a null context throws before anything is posted.
        notificationManager = context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val splashIntent = Intent(context, SplashScreenActivity::class.java)
        val extras = Bundle()
        // Add extras to bundle
        extras.putString("test", "test")
        splashIntent.putExtras(extras)

        // With request code 0 and FLAG_UPDATE_CURRENT, each broadcast reuses the same
        // PendingIntent and overwrites its extras.
        pendingIntent =
            PendingIntent.getActivity(context, 0, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val alarmsound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // Auto-cancel makes the notification dismiss itself once tapped.
        notification = NotificationCompat.Builder(context, MyApplication.NOTIFICATION_CHANNEL)
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.ic_launcher)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher))
            .setTicker("ticker value")
            .setAutoCancel(true)
            .setSound(alarmsound)
            .setContentTitle(context.getString(R.string.notification_title))
            .setContentText(context.getString(R.string.notification_msg))
            .build()
        notificationManager!!.notify(NOTIFICATION_ID, notification)
    }
}
