/*
 * Shows a paged list of orders fetched from API_GET_MY_ORDERS, and sends a cancel request when the
 * adapter reports an item click. Each request goes through NetworkCall, which asks getAPIB for the
 * Ion builder and then reports back through SuccessCallBack or ErrorCallBack, so both the list and
 * cancel paths are split across those three methods. Paging state is shared: PAGE and PER_PAGE
 * feed the query, the companion's retrievedOrders gates the scroll listener, and isLoading stops
 * duplicate requests. SuccessCallBack reads layoutmanager, which only setRecyclerAdapter assigns,
 * so that setup must finish before a response is handled.
 */
package com.obvomex.app12380.Home.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.ModelClasses.Orders.Data
import com.obvomex.app12380.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app12380.ModelClasses.StoreModel.StoreData
import com.obvomex.app12380.ModelClasses.StoreModel.Theme
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.MyAdapter_myOrder
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own network callback and item click listener; the adapter is only built once the
 * first non-empty page arrives, so adapterMyOrders stays null until then.
 */
class MyOrdersActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack,
    MyAdapter_myOrder.ItemClickListener {
    internal lateinit var nc: NetworkCall

    internal lateinit var toolbar: Toolbar

    private var animationUp: Animation? = null
    private var animationDown: Animation? = null

    private var noOrderLay: RelativeLayout? = null
    /**
     * Accumulates every page; the adapter is built over this same list, so clearing or appending
     * here is what the adapter shows after a notify.
     */
    private val orderArrayList = ArrayList<Data>()
    internal lateinit var orderData: Data

    internal lateinit var myOrdersRecyclerView: RecyclerView
    internal lateinit var myOrdersLay: SwipeRefreshLayout
    internal var adapterMyOrders: MyAdapter_myOrder? = null

    private lateinit var layoutmanager: LinearLayoutManager

    private var currentPage = PAGE_START
    internal var isLastPageHandled = false
    /**
     * True while a next-page request is out; cleared by loadNextPage, ErrorCallBack, a refresh or
     * a failed response.
     */
    private var isLoading = false

    /**
     * PAGE is the 1-based page sent in the query; it advances only after a non-empty page, so an
     * empty response leaves it on the same page.
     */
    internal var PAGE = 1
    internal var PER_PAGE = 20

    /**
     * These two are kept only as context attached to Crashlytics reports when a response can't be
     * parsed.
     */
    private var requestUrl = ""
    private var request = ""

    private var baseStyle: BaseStyle? = null
    private var api: API? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_orders)
        initViews()

        getMyOrders()

        this@MyOrdersActivity.overridePendingTransition(R.anim.enter, R.anim.exit)
        setUiColor()
        setRecyclerAdapter()
    }

    private fun setUiColor() {
        // With no selected store, an empty StoreData and Theme are used instead; each missing
        // color falls back to black before going through Helper.colorcodeverify and
        // Color.parseColor.
        val selectedStore = SharedPreference.getInstance().selectedStore ?: StoreData()
        val theme = selectedStore.theme ?: Theme()
        baseStyle = theme.base_style
        if (baseStyle != null) {
            val icon = resources.getDrawable(R.mipmap.back)
            icon.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color ?: "#000000"
                    )
                )
            )
            // The tinted back arrow replaces the default up icon, so the header secondary color
            // covers both the arrow and the title.
            supportActionBar!!.setHomeAsUpIndicator(icon)
            findViewById<AppTextViewMedium>(R.id.toolbar_title)!!.setTextColor(
                Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color ?: "#000000"))
            )
            toolbar.setBackgroundColor(
                Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color ?: "#000000")))

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = window
                // The status bar color only takes effect when the window draws system bar
                // backgrounds and is not translucent, hence these flag changes come first.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor =
                    Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color ?: "#000000"))

            }

        }
    }

    private fun initViews() {
        api = API.getInstance()

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The built-in title is cleared because the toolbar_title view shows the heading.
        supportActionBar!!.title = null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        findViewById<AppTextViewMedium>(R.id.toolbar_title).text =
            resources.getString(R.string.myOrders)

        myOrdersLay = findViewById(R.id.myOrdersLay)
        myOrdersLay.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A refresh starts again from the first page instead of loading the next one.
                PAGE = 1
                isLoading = false
                orderArrayList.clear()
                adapterMyOrders?.notifyDataSetChanged()
                getMyOrders()
                // The spinner is stopped as soon as the request is dispatched, not when the
                // response arrives.
                myOrdersLay.isRefreshing = false
            }
        })
        myOrdersRecyclerView = findViewById(R.id.myOrdersRecyclerView)

        noOrderLay = findViewById<View>(R.id.noOrderLay) as RelativeLayout?

        animationUp = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_up)
        animationDown = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_down)

        // NetworkCall gets this activity both as context and as the callback that builds and
        // receives each request.
        nc = NetworkCall(this, this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * The empty JsonObject is only passed along; getAPIB builds the real query from PAGE and
     * PER_PAGE.
     */
    private fun getMyOrders() {
        val request = JsonObject()
        nc.NetworkAPICall(api!!.API_GET_MY_ORDERS, true, Const.GET, request)
    }

    /**
     * Builds the Ion request for the given api type and returns null for any other type. Example:
     * PAGE 2 with PER_PAGE 20 loads API_GET_MY_ORDERS with per_page=20 and page=2, always as GET
     * whatever method was passed.
     */
    override fun getAPIB(
        apitype: String,
        method: String,
        apiRequest: JsonObject
    ): Builders.Any.B? {
        val api = api!!

        if (apitype == api.API_GET_MY_ORDERS) {
            this.requestUrl = apitype
            return Ion.with(this).load(Const.GET, api.API_GET_MY_ORDERS)
                .addQuery("per_page", PER_PAGE.toString())
                .addQuery("page", PAGE.toString())
                .setTimeout(15000)
        }
        else if (apitype == api.API_CANCEL_ORDERS) {

            // The cancel body carries the companion order_id, not apiRequest, so onItemClick must
            // set it before the call is made.
            val jsonObject = JsonObject()
            jsonObject.addProperty("order_id", order_id)

            this.request = jsonObject.toString()
            this.requestUrl = apitype

            return Ion.with(this).load(method, api.API_CANCEL_ORDERS)
                .setTimeout(15000)
                .setJsonObjectBody(jsonObject) as Builders.Any.B
        }

        return null
    }

    /**
     * A footer is shown only when the page was full: 20 orders with PER_PAGE 20 adds it, while 12
     * orders means no more pages and no footer.
     */
    private fun loadFirstPage() {
        myOrdersRecyclerView.setVisibility(View.VISIBLE)
        if (retrievedOrders == PER_PAGE) adapterMyOrders!!.addLoadingFooter()
    }

    private fun loadNextPage() {
        // Clearing isLoading lets the scroll listener request the next page again. The previous
        // page's footer was removed before this page was appended.
        isLoading = false
        if (retrievedOrders == PER_PAGE) adapterMyOrders!!.addLoadingFooter()
    }

    /**
     * Posting defers setting the flag until after the current scroll callback has returned; the
     * flag only records that the end was reached.
     */
    private fun lastPage() {
        myOrdersRecyclerView.post(Runnable {
            if (!isLastPageHandled) {
                isLastPageHandled = true
            }
        })
    }

    /**
     * Handles both list and cancel responses: jsonArray carries the page of orders, jsonstring the
     * single cancelled order or a server message.
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
        val api = api!!

        if (apitype == api.API_GET_MY_ORDERS) {
            try {
                val gson = Helper.getGson(Data::class.java)
                // The loading footer added after the previous (full) page is still the last row:
                // it goes before this page is appended.
                if (PAGE > 1) adapterMyOrders?.removeLoadingFooter()
                if (jsonArray.length() != 0) {
                    // Updated only for non-empty pages; loadFirstPage, loadNextPage and the scroll
                    // listener all compare it with PER_PAGE.
                    retrievedOrders = jsonArray.length()
                    for (i in 0 until jsonArray.length()) {
                        try {
                            // One unparseable order aborts the whole page: the error is reported
                            // with the saved request context and the activity is replaced by
                            // ErrorActivity.
                            orderData = gson.fromJson(jsonArray.get(i).toString(), Data::class.java)
                            orderArrayList.add(orderData)
                            Log.e("total data ", java.lang.String.valueOf(orderArrayList.size))
                        } catch (e: JsonParseException) {
                            e.printStackTrace()
                            Crashlytics.setString("requestUrl", this.requestUrl)
                            Crashlytics.setString("request", this.request)
                            Crashlytics.setString("reason", e.message + "---->" + e.cause)
                            Crashlytics.logException(e)

                            startErrorActivity()
                            return
                        }

                    }
                    // On the first page the adapter is built over the accumulated list; later
                    // pages notify it of the appended orders.
                    if (PAGE == 1 || adapterMyOrders == null) {
                        adapterMyOrders =
                            MyAdapter_myOrder(this, orderArrayList, animationUp!!, animationDown!!, this)
                        (adapterMyOrders as MyAdapter_myOrder).setItemClickListener(this)
                    } else {
                        adapterMyOrders!!.notifyDataSetChanged()
                    }
                    if (PAGE == 1) {
                        loadFirstPage()
                    } else {
                        loadNextPage()
                    }
                    // Advanced only after a non-empty page, so the next getAPIB call asks for the
                    // following page.
                    PAGE++

                    if (orderArrayList.size > 0) {
                        myOrdersLay.setVisibility(View.VISIBLE)
                        noOrderLay!!.visibility = View.GONE
                    } else {
                        noOrderLay!!.visibility = View.VISIBLE
                    }
                    myOrdersRecyclerView.setLayoutManager(layoutmanager)
                    // Later pages keep the adapter that is already attached instead of setting it
                    // again, which would rebind the whole list.
                    if (myOrdersRecyclerView.adapter !== adapterMyOrders)
                        myOrdersRecyclerView.setAdapter(adapterMyOrders)
                }
                else {
                    // An empty page after earlier pages keeps the existing list visible; a
                    // non-empty server message is shown as a toast through ErrorCallBack, which
                    // also clears isLoading.
                    if (orderArrayList.isEmpty()) noOrderLay!!.visibility = View.VISIBLE
                    if (!jsonstring.optString(Constants.MESSAGE).isNullOrEmpty()) {
                        ErrorCallBack(jsonstring.optString(Constants.MESSAGE), apitype)
                    }
                }
            }
            catch (e: Exception) {
                e.printStackTrace()
                Crashlytics.logException(e)
                // Clearing isLoading lets scrolling request the page again after an unexpected
                // failure; PAGE is not advanced if the failure came before its increment.
                isLoading = false
                Toast.makeText(applicationContext, applicationContext.resources.getString(R.string.exception_api_error_message), Toast.LENGTH_SHORT).show()
            }
        }
        else if (apitype == api.API_CANCEL_ORDERS) {
            val gson = Helper.getGson(Data::class.java)

            try {
                // The cancel response is parsed as one order that replaces the clicked row at the
                // companion pos; an out-of-range pos leaves the list unchanged, but the adapter is
                // still rebuilt.
                orderData = gson.fromJson(jsonstring.toString(), Data::class.java)
                if (pos in orderArrayList.indices) orderArrayList[pos] = orderData

                adapterMyOrders =
                    MyAdapter_myOrder(this, orderArrayList, animationUp!!, animationDown!!, this)
                myOrdersRecyclerView.setAdapter(adapterMyOrders)

                // Reset only on success; after a parse failure order_id keeps the last clicked id
                // until the next click overwrites it.
                order_id = ""
            } catch (e: JsonParseException) {
                e.printStackTrace()
                Crashlytics.setString("requestUrl", this.requestUrl)
                Crashlytics.setString("request", this.request)
                Crashlytics.setString("reason", e.message + "---->" + e.cause)
                Crashlytics.logException(e)

                Toast.makeText(applicationContext, applicationContext.resources.getString(R.string.exception_api_error_message), Toast.LENGTH_SHORT).show()
            }

        }
    }

    private fun setRecyclerAdapter() {
        // Vertical, non-reversed list; adapterMyOrders may still be null here, in which case
        // SuccessCallBack attaches it later.
        layoutmanager = LinearLayoutManager(this@MyOrdersActivity, LinearLayoutManager.VERTICAL, false)
        myOrdersRecyclerView.setLayoutManager(layoutmanager)
        myOrdersRecyclerView.setAdapter(adapterMyOrders)
        //adding scroll listener
        myOrdersRecyclerView.addOnScrollListener(object :
            PaginationScrollListener(layoutmanager) {
            override val isLastPage: Boolean
                get() = false

            override fun isLoading(): Boolean {
                return this@MyOrdersActivity.isLoading
            }

            // Marks loading before the request so further scroll events don't fire a second
            // request for the same page.
            override fun loadMoreItems() {
                isLoading = true
                currentPage += 1
                getMyOrders()
            }
        })

    }

    private fun startErrorActivity() {
        val i = Intent(this@MyOrdersActivity, ErrorActivity::class.java)
        startActivity(i)
        this@MyOrdersActivity.finish()
    }

    /**
     * After the default back handling, HomeActivity is started with CLEAR_TOP and NEW_TASK, so a
     * HomeActivity already in the task comes forward with the activities above it closed.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        val i = Intent(this@MyOrdersActivity, HomeActivity::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(i)
        this@MyOrdersActivity.finish()
        this@MyOrdersActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Shows the message as-is and clears isLoading so scrolling can retry.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        isLoading = false
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the NetworkCall progress dialog if it is still showing, so it doesn't outlive
        // the activity window.
        if (nc.mprogress!!.isShowing)
            nc.mprogress!!.dismiss()
    }

    /**
     * Decides from the scroll position when to page: it requests more only when the last page was
     * full, and otherwise marks the end.
     */
    abstract inner class PaginationScrollListener(internal var layoutManager: LinearLayoutManager) :
        RecyclerView.OnScrollListener() {

        abstract val isLastPage: Boolean
        abstract fun isLoading(): Boolean
        protected abstract fun loadMoreItems()


        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

            if (!isLoading() && retrievedOrders == PER_PAGE) {
                // The end is reached when the visible rows run to the last item: with 21 items (20
                // orders plus the footer), first visible 15 and 6 visible, 15 + 6 = 21 loads more.
                // firstVisibleItemPosition is -1 when nothing is laid out, which the second check
                // excludes.
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {
                    loadMoreItems()
                }
            } else if (!isLoading() && retrievedOrders < PER_PAGE) {
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {
                    lastPage()
                }

            }
        }

    }

    /**
     * Every click reported by the adapter sends a cancel request for that order; the id and
     * position are stored in the companion for getAPIB and SuccessCallBack.
     */
    override fun onItemClick(view: View?, position: Int) {
        order_id = orderArrayList[position].id!!
        pos = position

        // An empty id shows the generic error toast instead of sending a request.
        if (order_id == "") {
            Toast.makeText(
                applicationContext,
                getString(R.string.exception_api_error_message),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            val request = JsonObject()
            nc.NetworkAPICall(api!!.API_CANCEL_ORDERS, true, Const.POST, request)
        }
    }

    /**
     * These live in the companion, so they are shared by every instance of the activity and
     * persist when it is recreated.
     */
    companion object {

        private val PAGE_START = 0
        var order_id = ""
        var pos = 0

        /**
         * Size of the last non-empty page received; it is 0 until one arrives, so the listener's
         * retrievedOrders < PER_PAGE branch applies before then.
         */
        internal var retrievedOrders = 0
    }
}
