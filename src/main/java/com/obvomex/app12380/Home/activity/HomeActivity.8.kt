package com.obvomex.app12380.Home.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.obvomex.app12380.CustomViews.AppTextViewLight
import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.ForcedUpdateChecker
import com.obvomex.app12380.Home.fragment.HomeFragment
import com.obvomex.app12380.ModelClasses.GenericDrawer.Banners
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.wacApp
import com.obvomex.app12380.drawer.data.BaseItem
import com.obvomex.app12380.drawer.data.CustomDataProvider
import com.obvomex.app12380.structure.ItemInfo
import com.obvomex.app12380.structure.MultiLevelListAdapter
import com.crashlytics.android.Crashlytics
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.net.MalformedURLException
import java.net.URL

/**
 * Main screen. It switches between demo and normal headers, starts product search from the
 * keyboard, and needs a second back press to exit.
 */
class HomeActivity : AppCompatActivity(), View.OnClickListener,
    NetworkCall.MyNetworkCallBack, ForcedUpdateChecker.OnUpdateNeededListener {

    companion object

    private var time: Long = 0
    lateinit var searchParentlay: LinearLayout
    lateinit var searchProductsLay: LinearLayout
    lateinit var homeContainer: FrameLayout
    lateinit var banners: ArrayList<Banners>

    lateinit var searchProduct: AppTextViewLight
    lateinit var cart: ImageView
    lateinit var homeLay: RelativeLayout
    lateinit var marker: TextView
    internal lateinit var searchEditText: EditText
    lateinit var userProfile: ImageView
    private var api: API? = null
    private var mMyTask: AsyncTask<*, *, *>? = null
    lateinit var nc: NetworkCall
    lateinit var mProgressDialog: ProgressDialog
    lateinit var ctx: Context
    private var context: Context? = null

    private var my_app_layout: LinearLayout? = null
    lateinit var closeSearch: ImageView

    private var tettApp: ImageView? = null
    private var tett: ImageView? = null


    private var demoheader: RelativeLayout? = null
    private var orignalheader: LinearLayout? = null
    private var poweredRel:RelativeLayout?=null
    private var poweredImage:ImageView?=null
    lateinit var appTextIcon: ImageView
    private var versionofapp:AppTextViewRegular?=null
    private var underLinelayversion:TextView?=null
    /**
     * Sent as Crashlytics keys when checkNull rejects a response.
     */
    private var request = ""
    private var requestUrl = ""

    private var versionlayout: RelativeLayout? = null
    /**
     * Window in milliseconds for the second back press.
     */
    private val TIME_INTERVAL: Long = 0

    /**
     * Converts zero-based positions to one-based ones. For example, level 0, index 2 of 5 gives
     * "level[1], idx in level[3/5]". Expanded state is added only for expandable items.
     */
    private fun getItemInfoDsc(itemInfo: ItemInfo): String {
        val sb = StringBuilder()
        sb.append(String.format("level[%d], idx in level[%d/%d]", itemInfo.level + 1,
                itemInfo.idxInLevel + 1, itemInfo.levelSize))

        if (itemInfo.isExpandable){
            sb.append(String.format(", expanded[%b]", itemInfo.isExpanded))
        }
        return sb.toString()
    }


    private fun initViews() {
        context = this@HomeActivity
        api = com.obvomex.app12380.Utils.Network.API.instance
        mProgressDialog = ProgressDialog(this@HomeActivity)
        mProgressDialog.isIndeterminate = false
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        mProgressDialog.setTitle(getString(R.string.initializing))
        mProgressDialog.setCancelable(false)
        mProgressDialog.setOnDismissListener(object : DialogInterface.OnDismissListener{
            override fun onDismiss(p0: DialogInterface?) {
                // cancel(false) lets a running background step finish without interruption; only
                // the later stages are skipped.
                mMyTask!!.cancel(false)
            }
        })

        nc = NetworkCall(this@HomeActivity, this@HomeActivity)
        ctx = this@HomeActivity
        marker = findViewById(R.id.marker) as TextView
        homeLay = findViewById(R.id.homeLay) as RelativeLayout
        demoheader= findViewById(R.id.demoheader)
        orignalheader= findViewById(R.id.orignalheader)
        homeContainer = findViewById<View>(R.id.homeContainer) as FrameLayout
        userProfile = findViewById<View>(R.id.userProfile) as ImageView
        cart = findViewById<View>(R.id.cart) as ImageView
        searchProduct = findViewById<View>(R.id.searchProduct) as AppTextViewLight
        my_app_layout = findViewById(R.id.my_app_layout)
        tettApp = findViewById(R.id.te)
        searchProductsLay = findViewById(R.id.searchProductsLay)
        searchProductsLay.setOnClickListener(this)
        tett = findViewById(R.id.tett)
        var titleTv= findViewById<View>(R.id.appnametext) as TextView
        titleTv.setOnClickListener(this)

        my_app_layout!!.setOnClickListener(this)
        searchParentlay = findViewById(R.id.searchParentlay)
        searchParentlay.setOnClickListener(this)
        closeSearch = findViewById(R.id.closeSearch)
        closeSearch.setOnClickListener(this)
        searchEditText = findViewById(R.id.searchEditText)
        poweredRel= findViewById(R.id.poweredLin)
        versionlayout= findViewById(R.id.versionlayout)
        poweredImage= findViewById(R.id.poweredImage)
        appTextIcon= findViewById(R.id.appTextIcon)
        versionofapp= findViewById(R.id.versionofapp)
        underLinelayversion= findViewById(R.id.underLinelayversion)

        // Outside demo mode the demo header, the app-name click and my_app_layout are hidden, and
        // the normal header is shown. Demo mode does the reverse for the two headers.
        if(!wacApp.IS_DEMO) {
            appTextIcon.visibility = View.GONE
            var titleTv= findViewById<View>(R.id.appnametext) as TextView
            titleTv.isClickable=false
            my_app_layout!!.visibility = View.GONE
            orignalheader!!.visibility = View.VISIBLE
            demoheader!!.visibility=View.GONE
        }else{
            demoheader!!.visibility=View.VISIBLE
            orignalheader!!.visibility = View.GONE
        }
        searchEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch()
                    // The text is cleared only after performSearch has copied it into the intent
                    // extra.
                    searchEditText.setText("")
                    return true
                }
                return false
            }
        })

        homeLay.setOnClickListener(this)
        cart.setOnClickListener(this)
        userProfile.setOnClickListener(this)

        banners = ArrayList<Banners>()
    }


    fun getUpdatedData() {
        getDashboardItems()
        val fragment = supportFragmentManager.findFragmentById(R.id
            .homeContainer) as HomeFragment?
    }

    /**
     * Returns null instead of throwing when the string is not a valid URL.
     */
    protected fun stringToURL(urlString: String): URL? {
        try {
            return URL(urlString)
        } catch (ex: MalformedURLException) {
            ex.printStackTrace()
        }
        return null

    }
    private inner class ListAdapter : MultiLevelListAdapter() {
        override fun getSubObjects(item: Any): List<*> {
            // Items must be BaseItem, or the cast throws. getSubItems must not return null for any
            // item passed here, or the !! throws.
            return CustomDataProvider.getSubItems(item as BaseItem)!!
        }

        override fun isExpandable(item: Any): Boolean {
            return CustomDataProvider.isExpandable(item as BaseItem)
        }



    }



    private fun performSearch() {
        // The trim drops every char up to and including space, control chars too, so
        // whitespace-only input starts no search.
        if (!searchEditText.text.toString().trim { it <= ' ' }.equals("")) {
            val intent = Intent(this, ProductsActivity::class.java)
            intent.putExtra("searchKeyword", searchEditText.text.toString().trim { it <= ' ' })
            // The keyboard is closed before the new screen starts, so it does not stay over it.
            Helper.closeKeyboard(this)
            startActivity(intent)
        }
    }


    private fun closeActivityWithDoubleClick() {
        // Finishes only when this press comes within TIME_INTERVAL milliseconds of the last
        // recorded one. Otherwise it shows the exit hint and records this press time.
        if (time + TIME_INTERVAL > System.currentTimeMillis()) {
            finish()
            return
        } else {
            Toast.makeText(
                this,
                getString(R.string.tap_exit),
                Toast.LENGTH_SHORT
            ).show()
        }
        time = System.currentTimeMillis()
    }

    /**
     * An open drawer takes the back press first; only a closed drawer counts toward exiting.
     */
    override fun onBackPressed() {
        val drawer =
            findViewById<View>(R.id.drawer_layout) as DrawerLayout
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            closeActivityWithDoubleClick()
        }
    }

    /**
     * Returns false when the text has any top-level key whose value is JSON null. Only the top
     * level is checked, so nulls inside nested objects or arrays pass. Malformed JSON raises
     * JsonSyntaxException, a subclass of JsonParseException, so it also returns false.
     */
    private fun checkNull(jsonobject: String): Boolean {
        try {
            var gson = Gson()
            val map = gson.fromJson<Map<String, Any?>>(jsonobject,
                object : TypeToken<Map<String, Any?>>() {}.type)
            for (entry in map.keys) {
                if (map.get(entry) == null)
                    throw JsonParseException(String.format("%1\$s -> %2\$s", "Null option", entry))
            }
            return true
        } catch (e: JsonParseException) {
            e.printStackTrace()
            // These keys are set before logException so that they are attached to the report.
            Crashlytics.setString("requestUrl", requestUrl)
            Crashlytics.setString("request", request)
            Crashlytics.setString("reason", e.message + "---->" + e.cause)
            Crashlytics.logException(e)
            return false
        }

    }

    /**
     * Dismisses the NetworkCall progress dialog if it is showing, so it does not outlive the
     * activity's window.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (nc.getMprogress()!!.isShowing()) {
            nc.getMprogress()!!.dismiss()
        }
    }

    /**
     * Update opens the given URL; "No, thanks" finishes this activity.
     */
    override fun onUpdateNeeded(updateUrl: String?) {
        Log.e("UpdatedURL", updateUrl!!)
        val dialog = AlertDialog.Builder(this)
                .setTitle("New version available")
                .setMessage("Please, update app to new version to continue reposting.")
                .setPositiveButton("Update",
                        DialogInterface.OnClickListener { dialog, which -> redirectStore(updateUrl) }).setNegativeButton("No, thanks",
                        DialogInterface.OnClickListener { dialog, which -> finish() }).create()
        dialog.show()
    }

    private fun redirectStore(updateUrl: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl))
        // The view intent opens in its own task, apart from this app's back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    private fun getUserDetails() {
    }

}
