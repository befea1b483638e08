package com.obvomex.app12380.services

import android.Manifest
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.IBinder
import android.util.Log

import androidx.core.content.ContextCompat

import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants

import java.io.IOException
import java.util.Locale

/**
 * Started by LoginActivity once location permission is granted. It looks up the country of the
 * device's last known location and stores its code as Constants.DETECTED_COUNTRY, which
 * NoStoreFoundActivity sends with its store request, then stops itself.
 */
class LocationService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val location = lastKnownLocation()
        if (location == null) {
            stopSelf(startId)
        } else {
            // The Geocoder may ask a server, so it runs off the main thread.
            Thread {
                try {
                    val addresses = Geocoder(this, Locale.getDefault())
                        .getFromLocation(location.latitude, location.longitude, 1)
                    val countryCode = addresses?.firstOrNull()?.countryCode
                    if (!countryCode.isNullOrEmpty()) {
                        SharedPreference.getInstance().putString(Constants.DETECTED_COUNTRY, countryCode)
                    }
                } catch (e: IOException) {
                    Log.e("LocationService", "country lookup failed", e)
                }
                stopSelf(startId)
            }.start()
        }
        return START_NOT_STICKY
    }

    private fun lastKnownLocation(): Location? {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            return null
        }
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        for (provider in locationManager.getProviders(true)) {
            val location = locationManager.getLastKnownLocation(provider)
            if (location != null) return location
        }
        return null
    }
}
