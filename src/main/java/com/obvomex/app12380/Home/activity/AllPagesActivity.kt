/*
 * Shows a vertical list of the pages stored under the dashboard entry named "new_pages", inside a
 * toolbar screen coloured from the selected store's theme. onCreate reads the dashboard rows from
 * the Room database on a worker thread and blocks until the read ends, then hands the matching
 * product list to SectionListDataAdapter_BottomMenu_list. setMarker and setUiColor read the
 * SharedPreference singleton for the cart count and the header colours. onResume refreshes the
 * cart badge and decides whether the cart area is shown each time the screen comes back to the
 * foreground.
 */
package com.obvomex.app12380.Home.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app12380.ModelClasses.StoreModel.AppSettings
import com.obvomex.app12380.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app12380.ModelClasses.StoreModel.GeneralSettings
import com.obvomex.app12380.ModelClasses.StoreModel.StoreData
import com.obvomex.app12380.ModelClasses.StoreModel.Theme
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.RoomDatabase.AppDataBase
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.dummyDashboard.SectionListDataAdapter_BottomMenu_list

class AllPagesActivity : AppCompatActivity() {
    internal lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Assigned in onCreate and read in onResume, which Android always runs after onCreate, so this
     * lateinit property is set before it is used.
     */
    internal lateinit var cartlay: FrameLayout
    /**
     * Filled by setUiColor; while it stays null, no theme colours are applied.
     */
    private var baseStyle: BaseStyle? = null

    lateinit var adapter: SectionListDataAdapter_BottomMenu_list
    lateinit var recycler: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_pages)

        recycler = findViewById(R.id.allPagesRecycler)
        var tv = findViewById<AppTextViewMedium>(R.id.toolbar_title)
        cartlay = findViewById(R.id.cartLay)
        tv.setText(resources.getString(R.string.all_pages))

        var toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle(null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // Called right after setContentView, so it picks the animation for entering this screen.
        overridePendingTransition(R.anim.enter, R.anim.exit)

        // Room does not allow queries on the main thread, so load on a worker and wait for it
        var dashboardItemsArrayList: ArrayList<DashboardItems>? = null
        val thread = Thread {
            dashboardItemsArrayList = AppDataBase.getAppDatabase(application).dashboardItemsDao().dashboardArrayList as java.util.ArrayList<DashboardItems>
        }
        thread.start()
        try {
            // join holds the UI thread until the query ends, so the list is assigned before the
            // loop below reads it.
            thread.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        // Starts empty, so the adapter gets an empty list when no row is named "new_pages"; if
        // several rows match, the last one wins.
        var arr = ArrayList<Product>()
        for (datamodel in dashboardItemsArrayList!!) {
            if (datamodel.name.equals("new_pages")) {
                arr = datamodel.value!!
            }
        }
        val menu_list =
            SectionListDataAdapter_BottomMenu_list(
                this,
                arr
            )
        linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycler.setLayoutManager(linearLayoutManager)
        recycler.setAdapter(menu_list)

        // setMarker needs the inflated layout, and setUiColor needs the action bar set up above,
        // so both run only after those steps.
        setMarker()
        setUiColor()
        val cart = findViewById<ImageView>(R.id.cart)

        // Opens CartActivity; when the user comes back, onResume counts the cart again so the
        // badge stays current.
        cart.setOnClickListener(View.OnClickListener {
            startActivity(
                Intent(
                    this@AllPagesActivity,
                    CartActivity::class.java
                )
            )
        })
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow goes through onBackPressed, so it closes the keyboard and plays
            // the same slide animation as the system back key.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)

    }

    private fun setMarker() {
        // The badge shows the number of cart entries, so 3 items show "3"; an empty list hides the
        // badge with GONE, and a null list leaves it as it was.
        if (SharedPreference.getInstance().cartProductsArrayList != null) {

            val cartProducts =
                SharedPreference.getInstance().cartProductsArrayList
            val db_size = cartProducts.size
            if (db_size > 0) {
                findViewById<TextView>(R.id.marker).visibility =
                    View.VISIBLE
                (findViewById<TextView>(R.id.marker)).text =
                    db_size.toString() + ""
            } else {
                findViewById<TextView>(R.id.marker).visibility =
                    View.GONE
            }

        }
    }

    override fun onResume() {
            super.onResume()
            setMarker()
            // Each missing level of the settings chain is replaced by a newly built default
            // object, so the comparison never meets null. A value of 0 shows the cart area; any
            // other value hides it with INVISIBLE, which keeps its space in the toolbar.
            if (((((SharedPreference.getInstance().selectedStore
                    ?: StoreData()).theme ?: Theme())
                    .app_settings ?: AppSettings()).general_settings
                    ?: GeneralSettings()).disable_login_signup_module == 0
            ) {
                cartlay.visibility = View.VISIBLE
            } else {
                cartlay.visibility = View.INVISIBLE
            }

    }


    private fun setUiColor() {
        baseStyle = ((SharedPreference.getInstance().selectedStore
            ?: StoreData()).theme ?: Theme()).base_style
        // Without a base_style, none of the views are recoloured and they keep the colours from
        // the layout.
        if (baseStyle != null) {
            // header_secondary_color tints the back arrow, search icon, cart icon and title;
            // header_primary_color fills the toolbar and status bar. Color.parseColor throws
            // IllegalArgumentException if the string it gets is not a colour format it knows.
            val upArrow =
                ContextCompat.getDrawable(applicationContext, R.mipmap.back)
            upArrow!!.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )

            supportActionBar!!.setHomeAsUpIndicator(upArrow)

            findViewById<ImageView>(R.id.search).drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            findViewById<ImageView>(R.id.cart).drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            )
            findViewById<AppTextViewMedium>(R.id.toolbar_title)!!.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            // statusBarColor is an API 21 property, and it only takes effect when the window draws
            // system bar backgrounds and the status bar is not translucent, so the flags are set
            // first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.parseColor(
                    Helper.colorcodeverify(baseStyle?.header_primary_color)
                )
            }
        }
    }

    /**
     * Closes the keyboard and finishes the screen with a slide animation that reverses the entry
     * direction.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Helper.closeKeyboard(this)
            finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }
}
