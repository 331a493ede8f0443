package com.brividex.last10surahforkids.utils

import android.content.Context
import android.net.ConnectivityManager

object ConnectionStatus {
    /**
     * True when the device has an active network that is connected.
     */
    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }
}
