/*
 * Hosts the settings screens in R.id.container and maps the back button to a fixed path between
 * them. On first creation only, onCreate sets up the toolbar and adds a Settings fragment; after
 * recreation, the fragment manager restores whatever fragment was showing. Back from StoreFragment
 * or CurrencyFragment returns to StoreAndCurrency. Back from StoreAndCurrency clears the temporary
 * store and currency picks and returns to Settings. Back from Settings closes the activity.
 */
package com.obvomex.app12380.Home.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.obvomex.app12380.Home.fragment.CurrencyFragment
import com.obvomex.app12380.Home.fragment.Settings
import com.obvomex.app12380.Home.fragment.StoreAndCurrency
import com.obvomex.app12380.Home.fragment.StoreFragment
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import kotlinx.android.synthetic.main.activity_settings.*

class SettingsActivity : AppCompatActivity() {

    var mFragment: Fragment? = null

    // A new Settings instance is created on every access.
    private val fragment: Fragment
        get() = Settings.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        initviews()
        // Skipped on recreation so that a second fragment is not committed over the restored one.
        if (savedInstanceState == null) {
            addFrag()
        }
        //add up navigation to action bar
        val upArrow = resources.getDrawable(R.mipmap.back)
        supportActionBar!!.setHomeAsUpIndicator(upArrow)
    }

    private fun initviews() {
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
    }

    private fun addFrag() {
        mFragment = fragment
        if (mFragment != null) {
            if (mFragment is Settings) {
                // The Settings case commits a fresh instance with the settings tag and pushes it
                // onto the back stack.
                supportFragmentManager.beginTransaction().replace(R.id.container, Settings.newInstance(), Constants.settings).addToBackStack(Constants.settings).commit()
            } else {
                supportFragmentManager.beginTransaction().replace(R.id.container, mFragment!!).commit()
            }
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)

        // Settings is the root screen, so back press finishes the activity instead of popping the
        // back stack entry added in addFrag.
        if (fragment is Settings) {
            finish()
        } else if (fragment is StoreFragment) {
            supportFragmentManager.beginTransaction().replace(R.id.container, StoreAndCurrency.newInstance(), Constants.storeAndCurrency).addToBackStack(Constants.storeAndCurrency).commit()
        } else if (fragment is StoreAndCurrency) {
            // Unsaved temporary store and currency choices are discarded when leaving
            // StoreAndCurrency.
            SharedPreference.instance!!.setTempSelectedStore(null)
            SharedPreference.instance!!.setTempSelectedCurrency(null)

            supportFragmentManager.beginTransaction().replace(R.id.container, Settings.newInstance(), Constants.settings).addToBackStack(Constants.settings).commit()
        } else if (fragment is CurrencyFragment) {
            supportFragmentManager.beginTransaction().replace(R.id.container, StoreAndCurrency.newInstance(), Constants.storeAndCurrency).addToBackStack(Constants.storeAndCurrency).commit()
        } else {
            // Any other fragment, or an empty container, falls back to the default back behavior.
            super.onBackPressed()
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home //Toolbar Back Button
            -> {
                onBackPressed()
                Helper.closeKeyboard(this)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }


    fun setToolbarTitle(title: String) {
        // Lets hosted fragments set the text of the custom toolbar title view.
        toolbar_title.text = title
    }
}
