/*
 * Hosts the login screens in R.id.container and starts LocationService once both location
 * permissions pass. On create, initviews checks fine and then coarse location through
 * Helper.verifyPermission, and each grant seen in onRequestPermissionsResult checks the other
 * permission before configLocation runs. addFrag then puts Signin on the back stack under
 * Constants.signIn. Back presses go through onCustomBackPress, which sends each known fragment to
 * the screen before it, and activity results are passed on to the fragment in the container.
 */
package com.obvomex.app12380.Login.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.obvomex.app12380.Login.fragment.ForgotPassword
import com.obvomex.app12380.Login.fragment.Signin
import com.obvomex.app12380.Login.fragment.Signup
import com.obvomex.app12380.Login.fragment.TermsAndConditions
import com.obvomex.app12380.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.constants.Constants
import com.obvomex.app12380.services.LocationService

class LoginActivity : AppCompatActivity() {
    var mFragment: Fragment? = null
    /**
     * Time in milliseconds of the last back press on Signin. At 0 the first press always shows the
     * toast, because 0 + 3000 is less than the current time.
     */
    internal var backPressed: Long = 0
    internal lateinit var myLocation: Geocoder
    private var baseStyle: BaseStyle? = null
    /**
     * Listener that getUserLocation registered for GPS updates, or null when none is registered;
     * onDestroy unregisters it.
     */
    private var gpsListener: LocationListener? = null

    companion object {
        /**
         * Request codes that let onRequestPermissionsResult and onActivityResult tell which
         * request is being answered.
         */
        private var REQUEST_CHECK_SETTINGS = 191
        private var MY_PERMISSION_FINE_LOCATION = 11
        private var MY_PERMISSION_COARSE_LOCATION = 12
    }

    /**
     * Builds a new Signin on every read, so addFrag's mFragment is a different object from the
     * Signin it puts in the container.
     */
    private val fragment: Fragment
        get() {
            return Signin.newInstance()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        initviews()
        addFrag()
    }

    override fun onDestroy() {
        // Unregisters the GPS listener so the location manager stops calling it once the activity
        // is gone.
        gpsListener?.let { (getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(it) }
        gpsListener = null
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == MY_PERMISSION_FINE_LOCATION) {
            // A fine-location grant leads on to the coarse check. A denial or an empty result (a
            // cancelled prompt) ends the chain without starting location.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Helper.verifyPermission(
                        Manifest.permission.ACCESS_COARSE_LOCATION, this@LoginActivity,
                        MY_PERMISSION_COARSE_LOCATION
                    )
                ) {
                    configLocation()
                }
            }
        } else if (requestCode == MY_PERMISSION_COARSE_LOCATION) {
            // The mirror case: a coarse grant leads on to the fine check.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Helper.verifyPermission(
                        Manifest.permission.ACCESS_FINE_LOCATION, this@LoginActivity,
                        MY_PERMISSION_FINE_LOCATION
                    )
                ) {
                    configLocation()
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun startLocationUpdates() {
        val i = Intent(applicationContext, LocationService::class.java)
        startService(i)
    }

    fun getUserLocation() {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val locationListener: LocationListener = object : LocationListener {
            override fun onLocationChanged(location: Location) {}
            override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
            override fun onProviderEnabled(provider: String) {}
            override fun onProviderDisabled(provider: String) {}
        }
        // Updates are requested only if both fine and coarse location are granted; otherwise this
        // returns without doing anything.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // A time of 0 and a distance of 0 ask for updates as often as the GPS provider gives them.
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            0,
            0f,
            locationListener as LocationListener
        )
        // The old listener is removed after the new one is registered, so repeated calls keep just
        // one listener registered.
        gpsListener?.let { locationManager.removeUpdates(it) }
        gpsListener = locationListener
    }

    private fun initviews() {
        // The && stops at the first failed check, so coarse is only checked here once fine passes.
        // Otherwise the permission result handler continues from fine.
        myLocation = Geocoder(this)
        // Asks for fine, then coarse location; onRequestPermissionsResult carries the chain on.
        if (Helper.verifyPermission(Manifest.permission.ACCESS_FINE_LOCATION, this, MY_PERMISSION_FINE_LOCATION)
            && Helper.verifyPermission(Manifest.permission.ACCESS_COARSE_LOCATION, this, MY_PERMISSION_COARSE_LOCATION)
        ) {
            configLocation()
        }
    }

    private fun addFrag() {
        mFragment = fragment
        if (mFragment != null) {
            if (mFragment is Signin) {
                // The Signin entry is tagged Constants.signIn, the tag that onBackPressed looks
                // up.
                this.supportFragmentManager.beginTransaction()
                    .replace(R.id.container, Signin.newInstance(), Constants.signIn)
                    .addToBackStack(Constants.signIn).commit()
            } else {
                this.supportFragmentManager.beginTransaction()
                    .replace(R.id.container, mFragment!!).commit()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs pending commits first, so findFragmentById returns the fragment now in the
        // container.
        this.supportFragmentManager.executePendingTransactions()
        // An OK from the settings request starts location, and the result is still forwarded to
        // the fragment below.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == Activity.RESULT_OK) {
            configLocation()
        }
        var fragment =
            this.supportFragmentManager.findFragmentById(R.id.container)
        fragment!!.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        var fragment = supportFragmentManager.findFragmentByTag(Constants.signIn)
        // Both branches call onCustomBackPress, so the visibility check does not change the
        // outcome.
        if (fragment!!.isVisible) {
            onCustomBackPress()
        } else {
            onCustomBackPress()
        }
    }

    fun onCustomBackPress() {
        val frag = supportFragmentManager.findFragmentById(R.id.container)
        if (frag is Signin) {
            // A second back press within three seconds closes the screen
            if (backPressed + 3000 > System.currentTimeMillis()) finish() else {
                backPressed = System.currentTimeMillis()
                Toast.makeText(
                    this@LoginActivity,
                    "".plus(resources.getString(R.string.press_exit)),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (frag is ForgotPassword) {
            // ForgotPassword and Signup both go back to a new Signin, added to the back stack
            // under Constants.signIn.
            this.supportFragmentManager.beginTransaction()
                .replace(R.id.container, Signin.newInstance()).addToBackStack(Constants.signIn)
                .commit()
        } else if (frag is Signup) {
            this.supportFragmentManager.beginTransaction()
                .replace(R.id.container, Signin.newInstance()).addToBackStack(Constants.signIn)
                .commit()
        } else if (frag is TermsAndConditions) {
            // TermsAndConditions goes back to a new Signup, added under Constants.signUp.
            this.supportFragmentManager.beginTransaction()
                .replace(R.id.container, Signup.newInstance())
                .addToBackStack(Constants.signUp).commit()
        } else {
            // Any other fragment, or an empty container, closes the activity.
            finish()
        }
    }

    private fun configLocation() {
        // Performs no permission check itself; each caller runs configLocation only after its own
        // checks or the OK from the settings request.
        startLocationUpdates()
    }
}
