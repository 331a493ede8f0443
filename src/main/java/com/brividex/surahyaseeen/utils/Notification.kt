/*
 * Schedules or clears one repeating daily broadcast to AlarmReceiver at 07:00 local time. Both
 * methods build the same PendingIntent (request code 0, same receiver), which is what lets either
 * one cancel the alarm the other set.
 */
package com.brividex.surahyaseeen.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.brividex.surahyaseeen.broadcast.AlarmReceiver
import java.util.Calendar

object Notification {
    /**
     * HOUR_OF_DAY has a private setter and this is a val, so the trigger time stays at 07:00.
     */
    val MINUTE_OF_DAY:Int = 0
    var HOUR_OF_DAY = 7
        private set

    fun setDailyNotification(context:Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, AlarmReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        alarmManager.cancel(pendingIntent)  // cancel previous alarms with same action
        val alarmStartTime  = Calendar.getInstance()
        val now  = Calendar.getInstance()
        alarmStartTime.set(Calendar.HOUR_OF_DAY, HOUR_OF_DAY)
        alarmStartTime.set(Calendar.MINUTE, MINUTE_OF_DAY);
        alarmStartTime.set(Calendar.SECOND, 0)
        // At 09:30 the 07:00 slot has passed, so the first trigger moves to tomorrow; at 06:00 it
        // stays today. Without this, a start time in the past would fire at once.
        if (now.after(alarmStartTime)) {
            alarmStartTime.add(Calendar.DATE, 1)
        }
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmStartTime.timeInMillis, AlarmManager.INTERVAL_DAY, pendingIntent)
    }

    fun cancelDailyNotification(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, AlarmReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        alarmManager.cancel(pendingIntent)  // cancel previous alarms with same action
    }

}
