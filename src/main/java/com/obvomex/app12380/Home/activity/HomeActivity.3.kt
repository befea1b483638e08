package com.obvomex.app12380.Home.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.obvomex.app12380.ForcedUpdateChecker
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.gson.JsonObject
import java.util.Locale

class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack,
    ForcedUpdateChecker.OnUpdateNeededListener {
    lateinit var appUpdateManager: AppUpdateManager
    lateinit var listener: InstallStateUpdatedListener

    lateinit var drawer: DrawerLayout
    lateinit var spMain: SharedPreference
    private var api: API? = API()

    companion object

    override fun onCreate(savedInstanceState: Bundle?) {
        val window: Window = window

        // draw the system bar background and clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Window flags are set before super.onCreate and setContentView so the first layout
        // already uses them.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        ForcedUpdateChecker.with(this)?.onUpdateNeeded(this)?.check();

        appUpdateManager = AppUpdateManagerFactory.create(this)
        listener = InstallStateUpdatedListener { state ->
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                Log.e("InstallStatus", state.installStatus().toString())
                // Installs the downloaded update and restarts the app.
                appUpdateManager.completeUpdate()
            } else if (state.installStatus() == InstallStatus.INSTALLED) {
                // Stop listening once the update is installed. onStop also unregisters, and
                // registration happens only in onCreate.
                appUpdateManager.unregisterListener(listener)
            } else {
                Log.e("InstallStateUpdatedListener: state: ", state.installStatus().toString())
            }
        }
        appUpdateManager.registerListener(listener)
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { info ->
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)  {
                    try {
                        // Update type 0 is the flexible flow, which is why the listener calls
                        // completeUpdate itself on DOWNLOADED. Request code 101 must match the
                        // check in onActivityResult.
                        appUpdateManager.startUpdateFlowForResult(info, 0, this, 101)
                    } catch (e: IntentSender.SendIntentException) {
                        e.printStackTrace()
                    }
                }else if (info.installStatus() == InstallStatus.DOWNLOADED) {
                  Log.e("InstallStatus", "Downloaded")
                }else {
                    Log.e("TAG", "checkForAppUpdateAvailability" + info.availableVersionCode().let { it })
                }
            }
        Log.e("local name ", getCurrentLocal(this).displayLanguage)
        val toolbar: Toolbar = findViewById(R.id.toolbar)

        spMain = SharedPreference.getInstance()
        setSupportActionBar(toolbar)
        // setSupportActionBar on the line above makes supportActionBar non-null here.
        supportActionBar!!.title = null

        drawer = findViewById(R.id.drawer_layout)
        initViews()
        overridePendingTransition(R.anim.enter, R.anim.exit)
        val t = Thread {
            // Guests have no account, so user details are fetched only for signed-in users.
            if (!spMain.getBoolean(Constants.IS_GUEST)) {
                getUserDetails()
            }
            // With no selected store, getStore runs and setupHome is skipped in this pass.
            if (spMain.selectedStore == null) {
                getStore()
            } else {
                // A null service_type counts as 0, so stores without one still load the settings
                // and countries.
                if ((spMain.selectedStore?.service_type ?: 0) < 4) {
                    nc.NetworkAPICall(api!!.API_WOOCOMMERCE_SETTINGS, false, Const.GET, JsonObject())
                    nc.NetworkAPICall(api!!.API_GET_COUNTRIES, false, Const.GET, JsonObject())
                }

                setupHome()
            }
            getDashBoardFromDB()
            confMenu()

        }
        // The thread is joined at once, so onCreate waits for all of this work; setUiColors and
        // addFrag run only after getDashBoardFromDB and confMenu have finished.
        t.start()
        try {
            t.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        setUiColors()
        addFrag()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101) {
            when (resultCode) {
                Activity.RESULT_OK -> Log.d("TAG", "Result Ok")
                Activity.RESULT_CANCELED -> Log.d("TAG", "Result Cancelled")
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> Log.d("TAG", "Update Failure")
            }
        }
    }

    override fun onStop() {
        super.onStop()
        appUpdateManager.unregisterListener(listener)
    }

    private fun getCurrentLocal(context: Context): Locale {
        // Configuration.locales exists only from API 24; older versions fall back to the single
        // locale field.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) context.resources.configuration.locales[0] else context.resources.configuration.locale
    }

    private fun applyLanguage(context: Context, language: String) {
        val local = Locale(language)
        val resource: Resources = resources
        val dm: DisplayMetrics = resource.displayMetrics
        val config: Configuration = resource.configuration
        // Changes the process-wide default Locale as well as this activity's resources.
        Locale.setDefault(local)
        config.setLocale(local)
        resource.updateConfiguration(config, dm)
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }
}
