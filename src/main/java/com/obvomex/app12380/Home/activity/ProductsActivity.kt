/*
 * Lists store products in a two-column paginated grid, for one of four sources chosen by the
 * launching intent: a category, a search keyword, a dashboard section (new, sale or featured
 * products), or the products related to one product. Each load is started with nc.NetworkAPICall
 * and an apitype. getAPIB supplies the Ion request for that apitype, and the reply is handled in
 * SuccessCallBack or ErrorCallBack. SuccessCallBack parses the page with Gson, hands it to
 * PaginationAdapter and advances PAGE. The scroll listener asks for another page only when the
 * last reply was full (PER_PAGE items). Search, sort, price and filter state is split between
 * companion-object fields and SharedPreference, so it is shared with other screens and outlives
 * this activity; initViews, a new search and onBackPressed clear its price and filter parts.
 */
package com.obvomex.app12380.Home.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.PaginationAdapter
import com.obvomex.app12380.ModelClasses.SortingResult
import com.obvomex.app12380.ModelClasses.StoreModel.AppSettings
import com.obvomex.app12380.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app12380.ModelClasses.StoreModel.GeneralSettings
import com.obvomex.app12380.ModelClasses.StoreModel.StoreData
import com.obvomex.app12380.ModelClasses.StoreModel.Theme
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.MyAdapter_sortTypes
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own NetworkCall callback, so every request started through nc is built and answered
 * by methods of this class, keyed by the apitype string.
 */
class ProductsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {

    private val sortCategory: String = ""
    /**
     * Two-column grid built in setRecyclerAdapter. It is also handed to the scroll listener, which
     * accepts it because GridLayoutManager extends LinearLayoutManager.
     */
    internal lateinit var gridLayoutManager: GridLayoutManager
    /**
     * A non-null bundle here selects dashboard-section mode in onCreate.
     */
    internal var dashboardBundle: Bundle? = null
    /**
     * A non-null bundle here selects related-products mode and supplies the product id.
     */
    internal var relatedProdBundle: Bundle? = null

    /**
     * Set to this activity in initViews, and used for toasts, the sort dialog and its adapter.
     */
    internal lateinit var ctx: Context

    private var api: API? = null

    /**
     * Sent as product_id in the related-products request body.
     */
    internal var productID: String? = ""
    /**
     * Kept only to be attached to Crashlytics reports when a product fails to parse. request is
     * filled only by the related-products branch of getAPIB.
     */
    private var request: String = ""
    private var requestUrl: String = ""

    /**
     * Set when the search box is opened and cleared by applySort. loadMoreItems checks it only
     * after the section, related and category checks.
     */
    internal var searchBegin: Boolean = false
    private var baseStyle: BaseStyle? = null


    /**
     * Shared by the sort and filter buttons, so a tap on either within 1000 ms of the last
     * accepted tap on either is ignored.
     */
    private var mLastClickTime: Long = 0
    internal lateinit var sortingTypeRecyclerView: RecyclerView
    /**
     * Holds the sort dialog's list adapter and is released in onDestroy.
     */
    internal var adapterCartItems: RecyclerView.Adapter<*>? = null
    internal lateinit var sortingLay: View
    internal lateinit var sortingType: View
    internal lateinit var sortingResultArrayList: ArrayList<SortingResult>
    internal lateinit var sortingResult: SortingResult
    private var sortTypeList: Map<String, String>? = null
    /**
     * Created by showSortingDialog and dismissed by applySort.
     */
    internal var sortDialog: Dialog? = null
    /**
     * True only after getRelatedProducts; every other mode sets it false. While true,
     * loadMoreItems keeps paging the related-products endpoint.
     */
    private var relatedProducts = false
    internal var sortTypeArrayList: ArrayList<String> = java.util.ArrayList()
    /**
     * Localized label of the chosen sort, empty until applySort runs. getAPIB maps it to order and
     * orderby query values.
     */
    internal var sortType = ""

    /**
     * indicates if the view is currently loading
     */
    private var isLoading = false

    /**
     * indicates if the view is last
     */
    private var isLastPage = false
    /**
     * Keeps the all-products-shown toast to one showing per listing. onResume resets it to false
     * when filters are reapplied and sets it to true in category mode.
     */
    internal var isLastPageHandled = false

    /**
     * Dashboard section key: new_products, sale_products or featured_products. It is empty in
     * category, search and related modes, and performSearch clears it. It drives both the endpoint
     * choice and the query parameters.
     */
    internal var sectionName: String? = ""
    private var sectionNameLabel: String? = ""

    /**
     * Next page to request, starting at 1. Search, sort and the filter reload reset it to 1.
     * SuccessCallBack increments it only after a page is parsed, so an empty list reply or a
     * failed reply leaves it unchanged for the next attempt.
     */
    internal var PAGE = 1
    /**
     * Page size sent with every request. A reply with exactly this many items is taken to mean
     * more may follow.
     */
    internal var PER_PAGE = 20
    private var currentPage = PAGE_START

    internal var adapter: PaginationAdapter? = null
    /**
     * The getter is renamed on the JVM so it does not clash with Activity.getTitle(), which
     * returns a CharSequence.
     */
    @get:JvmName("getTitle_2")
    var title: String? = ""
    /**
     * Item count of the last reply, or 0 after an empty list reply. It is compared with PER_PAGE
     * to decide whether to add a loading footer and whether scrolling loads more or reports the
     * last page.
     */
    internal var retrievedProducts: Int = 0

    /**
     * Holds the item most recently parsed in SuccessCallBack.
     */
    internal lateinit var product: Product
    /**
     * Replaced by a fresh list for each reply, so it holds only the latest page, which the adapter
     * appends to what it already shows.
     */
    internal lateinit var product_modelArrayList: ArrayList<Product>
    /**
     * Created in initViews and recreated on every onResume; all requests go through it.
     */
    internal lateinit var nc: NetworkCall

    /**
     * Picks the listing mode from the intent extras. initViews must run before any request because
     * it sets api and nc. The category, dashboard and related-products extras are each checked in
     * turn, and each one present starts its own request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_products)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle(null as CharSequence?)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        val bundle2 = intent.getBundleExtra("extra")

        if (bundle2 != null) {
            relatedProducts = false
            // fromHtml turns markup and entities in the title into plain text, e.g. "Shoes &amp;
            // Bags" becomes "Shoes & Bags". The result also becomes the adapter's title.
            title = HtmlCompat.fromHtml(bundle2.getString(Constants.TITLE), HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
            // The category id arrives as an Int and is kept as a string for the category query
            // parameter.
            categoryId = bundle2.getInt(Constants.CATEGORY_ID).toString()
            Log.e("categoryID", categoryId)
        }
        initViews()
        if (bundle2 != null) {
            getProducts()
        } else {
            // Without a category extra, a searchKeyword extra starts a keyword search with no
            // category and no price bounds.
            if (intent.getStringExtra("searchKeyword") != null) {
                categoryId = ""
                min = ""
                max = ""
                searchKeyword = intent.getStringExtra("searchKeyword")
                relatedProducts = false
            }

            // initViews has just set searchKeyword to empty, so this branch runs only when the
            // intent carried a keyword.
            if (searchKeyword != "") {
                val layout = findViewById<AppTextViewMedium>(R.id.toolbar_title)
                layout.text = getString(R.string.search_results)
                val layout1 = findViewById<LinearLayout>(R.id.filterLay)
                layout1.visibility = View.GONE
                val layout2 = findViewById<LinearLayout>(R.id.sortLay)
                layout2.visibility = View.GONE
                relatedProducts = false
                categorySearched = false

                // The first search page uses the category endpoint, and getParamKey/getParamValue
                // add search=<keyword> to it.
                nc.NetworkAPICall(this!!.api!!.API_CATEGORY_PRODUCT, false, Const.GET, JsonObject())
            }
        }
        // Builds the grid, its adapter and the scroll listener used for every later page.
        setRecyclerAdapter()

        setMarker()


        // Dashboard mode: the toolbar shows the section label, and getViewAllProducts picks the
        // endpoint from sectionName.
        dashboardBundle = getIntent().getBundleExtra(Constants.DASHBOARD)
        if (dashboardBundle != null) {
            sectionName = dashboardBundle!!.getString(Constants.SECTION_NAME)
            sectionNameLabel = dashboardBundle!!.getString(Constants.SECTION_NAME_LABEL)
            findViewById<AppTextViewMedium>(R.id.toolbar_title).text = sectionNameLabel
            relatedProducts = false
            // A section covers the whole store, whatever category was browsed before.
            categoryId = ""


            getViewAllProducts()


        }


        // Related mode: the toolbar shows the related-products title, sort and filter are hidden,
        // and paging continues through relatedProducts.
        relatedProdBundle = getIntent().getBundleExtra(Constants.RELATEDPROD)
        if (relatedProdBundle != null) {
            productID = relatedProdBundle!!.getString(Constants.PRODUCT_ID)

            findViewById<AppTextViewMedium>(R.id.toolbar_title).text = getString(R.string.related_products)
            val layout1 = findViewById<LinearLayout>(R.id.filterLay)
            layout1.visibility = View.GONE
            val layout2 = findViewById<LinearLayout>(R.id.sortLay)
            layout2.visibility = View.GONE
            getRelatedProducts()


        }
        overridePendingTransition(R.anim.enter, R.anim.exit)

        setUiColor()
    }

    /**
     * Tints the search and cart icons, the back arrow and the title with header_secondary_color,
     * and paints the toolbar and status bar with header_primary_color. A missing store or theme
     * falls back to empty defaults; if base_style is still null, nothing is tinted. Each color
     * string goes through Helper.colorcodeverify before Color.parseColor.
     */
    private fun setUiColor() {
        val selectedStore = SharedPreference.getInstance().selectedStore
        baseStyle = ((selectedStore ?: StoreData()).theme ?: Theme()).base_style

        if (baseStyle != null) {
            findViewById<ImageView>(R.id.search).drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            findViewById<ImageView>(R.id.cart).drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

            val backIcon = resources.getDrawable(R.mipmap.back)
            backIcon.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            supportActionBar!!.setHomeAsUpIndicator(backIcon)

            findViewById<AppTextViewMedium>(R.id.toolbar_title).setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            // statusBarColor exists only from Lollipop on. Drawing system bar backgrounds and
            // clearing translucent status are needed for the color to show.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = this.window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            }
        }


    }

    /**
     * Marks related mode so later pages use the same endpoint. getAPIB builds the body from
     * productID, PAGE and PER_PAGE.
     */
    private fun getRelatedProducts() {
        relatedProducts = true
        nc.NetworkAPICall(api!!.API_ALL_RELATED_PRODUCTS, false, Const.POST, JsonObject())
    }

    /**
     * Starts the first page of a dashboard section. new_products and featured_products use the
     * sort/filter/search endpoint, and getAPIB adds featured=true for featured. sale_products uses
     * the category endpoint with on_sale=true and hides filter and sort. An unknown section name
     * starts no request. The same three-way choice is repeated in onResume and loadMoreItems, so a
     * change here belongs in all three.
     */
    private fun getViewAllProducts() {

        if (sectionName != "") {
            when {
                sectionName.equals("new_products", false) -> {

                    var layout = findViewById<ImageView>(R.id.search)
                    layout.visibility = View.GONE

                    nc.NetworkAPICall(this!!.api!!.API_SORT_FILTER_SEARCH, false, Const.GET, JsonObject())

                }
                sectionName.equals("sale_products", false) -> {

                    nc.NetworkAPICall(this!!.api!!.API_CATEGORY_PRODUCT, false, Const.GET, JsonObject())
                    val layout1 = findViewById<LinearLayout>(R.id.filterLay)
                    layout1.visibility = View.GONE
                    val layout2 = findViewById<LinearLayout>(R.id.sortLay)
                    layout2.visibility = View.GONE
                }
                sectionName.equals("featured_products", false) -> {
                    var layout = findViewById<ImageView>(R.id.search)
                    layout.visibility = View.GONE

                    nc.NetworkAPICall(this!!.api!!.API_SORT_FILTER_SEARCH, false, Const.GET, JsonObject())

                }
            }
        }
    }

    /**
     * Releases the adapters and dismisses NetworkCall's progress dialog if it is showing, since a
     * dialog still showing when its activity is destroyed leaks its window.
     */
    override protected fun onDestroy() {
        super.onDestroy()
        adapter = null
        adapterCartItems = null
        if (nc.mprogress!!.isShowing) {
            nc!!.mprogress!!.dismiss()

        }
    }

    /**
     * clickInProgress is cleared before anything else. A new NetworkCall is created on each
     * resume, and the cart badge is refreshed from the stored cart.
     */
    override fun onResume() {
        clickInProgress = false
        super.onResume()
        nc = NetworkCall(this, this)
        setMarker()

        val selectedStore = SharedPreference.getInstance().selectedStore
        val generalSettings = (((selectedStore ?: StoreData()).theme ?: Theme()).app_settings
            ?: AppSettings()).general_settings ?: GeneralSettings()
        // The cart icon is shown only when disable_login_signup_module is 0 or missing. INVISIBLE
        // keeps its space in the toolbar.
        if ((generalSettings.disable_login_signup_module ?: 0) == 0) {
            findViewById<FrameLayout>(R.id.cartLay).visibility = View.VISIBLE
        } else {
            findViewById<FrameLayout>(R.id.cartLay).visibility = View.INVISIBLE
        }

        // In category mode the filter reload below is skipped, and the last-page toast is
        // suppressed by marking it handled.
        if (categorySearched) {
            isLastPageHandled = true

        } else if (SharedPreference.getInstance().getBoolean(Constants.APPLYING_FILTER, false) == true) {

            // Filter reload: when APPLYING_FILTER is true, the list is emptied and page 1 is
            // requested again with the stored bounds. The flag is reset to false at the end, so
            // this happens once per apply.
            isLastPageHandled = false
            retrievedProducts = 0
            adapter!!.removeAll()
            PAGE = 1
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

            selectedMin = SharedPreference.getInstance().getString(Constants.MIN_VALUE)
            // The max bound is stripped of commas and plus signs, e.g. "5,000+" becomes "5000".
            selectedMax = SharedPreference.getInstance().getString(Constants.MAX_VALUE).replace(",", "").replace("+", "")


            // Section listings reload through the same endpoints as getViewAllProducts. Any other
            // non-category listing reloads through the sort/filter/search endpoint.
            if (sectionName != "") {
                when {
                    sectionName.equals("new_products", false) -> {

                        var layout = findViewById<ImageView>(R.id.search)
                        layout.visibility = View.GONE

                        nc.NetworkAPICall(this!!.api!!.API_SORT_FILTER_SEARCH, false, Const.GET, JsonObject())

                    }
                    sectionName.equals("sale_products", false) -> {

                        nc.NetworkAPICall(this!!.api!!.API_CATEGORY_PRODUCT, false, Const.GET, JsonObject())
                        val layout1 = findViewById<LinearLayout>(R.id.filterLay)
                        layout1.visibility = View.GONE
                        val layout2 = findViewById<LinearLayout>(R.id.sortLay)
                        layout2.visibility = View.GONE
                    }
                    sectionName.equals("featured_products", false) -> {
                        var layout = findViewById<ImageView>(R.id.search)
                        layout.visibility = View.GONE

                        nc.NetworkAPICall(this!!.api!!.API_SORT_FILTER_SEARCH, false, Const.GET, JsonObject())

                    }
                }
            } else {
                var layout = findViewById<ImageView>(R.id.search)
                layout.visibility = View.GONE
                nc.NetworkAPICall(this!!.api!!.API_SORT_FILTER_SEARCH, false, Const.GET, JsonObject())

            }
            SharedPreference.getInstance().putBoolean(Constants.APPLYING_FILTER, false)
        }
        // Collapses the search box and hides the keyboard each time the screen returns.
        findViewById<ImageView>(R.id.closeSearch).performClick()

    }


    /**
     * Shows the cart item count on the badge and hides the badge at zero. A null cart list leaves
     * the badge as it is.
     */
    private fun setMarker() {
        if (SharedPreference.getInstance().cartProductsArrayList != null) {
            val value = SharedPreference.getInstance().cartProductsArrayList.size
            if (value > 0) {
                findViewById<TextView>(R.id.marker).visibility = View.VISIBLE
                findViewById<TextView>(R.id.marker).setText("" + value)
            } else {
                findViewById<TextView>(R.id.marker).visibility = View.GONE

            }
        }
    }

    /**
     * Category mode: categorySearched makes onResume and loadMoreItems treat this as a category
     * listing. The request carries categoryId and PAGE.
     */
    private fun getProducts() {
        categorySearched = true
        var layout = findViewById<ImageView>(R.id.search)
        layout.visibility = View.GONE

        nc.NetworkAPICall(api!!.API_CATEGORY_PRODUCT, false, Const.GET, JsonObject())
    }

    /**
     * Must run before any request: it sets api and nc. It also clears searchKeyword, the price
     * bounds and the stored filters, so each new listing starts unfiltered. Sort and filter stay
     * unclickable until SuccessCallBack enables them after a non-empty page.
     */
    private fun initViews() {
        api = API.getInstance()
        searchKeyword = ""
        product_modelArrayList = ArrayList<Product>()
        ctx = this
        nc = NetworkCall(this, ctx)

        findViewById<AppTextViewMedium>(R.id.toolbar_title).text = title

        findViewById<ImageView>(R.id.cart).setOnClickListener {
            startActivity(Intent(this, CartActivity::class.java))
        }
        // Swaps the toolbar for the search box and focuses it. searchBegin stays set for later
        // paging until applySort clears it.
        findViewById<ImageView>(R.id.search).setOnClickListener {
            findViewById<RelativeLayout>(R.id.mainToolLay).visibility = View.GONE
            findViewById<LinearLayout>(R.id.searchEditTextLay).visibility = View.VISIBLE
            searchBegin = true
            findViewById<EditText>(R.id.searchEditText).requestFocus()
            Helper.showKeyboard(this)
        }

        findViewById<ImageView>(R.id.closeSearch).setOnClickListener {
            findViewById<LinearLayout>(R.id.searchEditTextLay).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.mainToolLay).visibility = View.VISIBLE
            Helper.closeKeyboard(this)

        }

        // Acts only on the keyboard's search action. A blank or whitespace-only entry does
        // nothing, but the action is still consumed by returning true.
        findViewById<EditText>(R.id.searchEditText).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    val input = findViewById<EditText>(R.id.searchEditText).getText().toString()
                    val input2 = input.trim { it <= ' ' }

                    if (input2 != "") {
                        // A new search starts at page 1 with no price bounds and no stored
                        // filters, cleared in both the companion fields and SharedPreference. A
                        // set category is dropped too.
                        PAGE = 1
                        if (categoryId != "") {
                            min = ""
                            max = ""
                            categoryId = ""
                            selectedMax = ""
                            selectedMin = ""
                            SharedPreference.getInstance().putString(Constants.MAX_VALUE, "")
                            SharedPreference.getInstance().putString(Constants.MIN_VALUE, "")
                            SharedPreference.getInstance().setFiltersArrayList(java.util.ArrayList())

                        } else {
                            min = ""
                            max = ""
                            selectedMax = ""
                            selectedMin = ""
                            SharedPreference.getInstance().putString(Constants.MAX_VALUE, "")
                            SharedPreference.getInstance().putString(Constants.MIN_VALUE, "")
                            SharedPreference.getInstance().setFiltersArrayList(java.util.ArrayList())

                        }
                        // performSearch reads the EditText, so it must run before the text is
                        // cleared below.
                        adapter!!.removeAll()
                        performSearch()

                        Helper.closeKeyboard(this@ProductsActivity)
                        findViewById<ImageView>(R.id.closeSearch).performClick()
                        findViewById<EditText>(R.id.searchEditText).setText("")
                    }
                    return true
                }
                return false
            }
        })

        (findViewById<LinearLayout>(R.id.sortLay)).setOnClickListener {
            // With taps at elapsed 10,000 ms and 10,400 ms, 400 < 1000, so the second tap returns
            // early.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return@setOnClickListener
            }
            mLastClickTime = SystemClock.elapsedRealtime()
            Helper.closeKeyboard(this@ProductsActivity)

            // Closes the search box before the dialog opens.
            findViewById<ImageView>(R.id.closeSearch).performClick()

            showSortingDialog()
        }

        (findViewById<LinearLayout>(R.id.filterLay)).setOnClickListener {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return@setOnClickListener
            }
            mLastClickTime = SystemClock.elapsedRealtime()
            Helper.closeKeyboard(this@ProductsActivity)
            findViewById<ImageView>(R.id.closeSearch).performClick()


            // The filter screen receives the current category and the min and max bounds under
            // cat_id, min and max, inside an "extra" bundle.
            val intent = Intent(this, Filter::class.java)
            val extras = Bundle()
            extras.putString(CATEGORY_ID, categoryId)

            extras.putString(MIN, min.toString())
            extras.putString(MAX, max.toString())

            intent.putExtra("extra", extras)
            startActivity(intent)

        }
        findViewById<LinearLayout>(R.id.filterLay).isClickable = false
        findViewById<LinearLayout>(R.id.sortLay).isClickable = false

        SharedPreference.getInstance().putString(Constants.MIN_VALUE, "")
        SharedPreference.getInstance().putString(Constants.MAX_VALUE, "")
        SharedPreference.getInstance().setFiltersArrayList(java.util.ArrayList())
        selectedMin = ""
        selectedMax = ""


    }

    /**
     * These fields are shared by every ProductsActivity instance and live as long as the process.
     * A value set by one listing is still there when the next one opens, unless code resets it.
     */
    companion object {
        /**
         * starting page index
         */
        private val PAGE_START = 0

        /**
         * True in category mode. onResume then skips the filter reload, and loadMoreItems uses the
         * category endpoint.
         */
        var categorySearched: Boolean = false

        var PRODUCT = "product"
            private set

        var IMAGE_URL: String = "image_url"

        /**
         * Non-empty means search mode. getParamKey/getParamValue add it as search on category
         * requests, and getAPIB sends it on every sort/filter/search request.
         */
        var searchKeyword: String? = ""

        /**
         * Passed to the filter screen. Each successful reply resets them to "1" and "10000"; a
         * search and the back button set them empty.
         */
        var min = "1"
        var max = "10000"

        /**
         * Cleared here only in onResume.
         */
        var clickInProgress = false

        /**
         * Price bounds sent as min_price and max_price on sort/filter/search requests; empty when
         * no bound applies.
         */
        var selectedMin = ""
        var selectedMax = ""

        private var CATEGORY_ID = "cat_id"
        /**
         * Sent as the category query. A search and dashboard sections empty it, and so do
         * getParamKey/getParamValue and getAPIB in section modes.
         */
        var categoryId: String? = ""

        private var MIN = "min"
        private var MAX = "max"

    }

    /**
     * Switches to search mode. It clears sectionName, relatedProducts and categorySearched so
     * later pages are not fetched as a section, related or category listing. It stores the trimmed
     * keyword and requests page 1 from the category endpoint. Clearing the stored filters
     * afterwards does not affect this request, since the category branch of getAPIB never reads
     * them.
     */
    private fun performSearch() {
        sectionName = ""
        val input = findViewById<EditText>(R.id.searchEditText).getText().toString()
        val input2 = input.trim { it <= ' ' }
        if (input2 != "") {
            findViewById<RecyclerView>(R.id.main_recycler).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.noProductsLay).visibility = View.GONE

            searchKeyword = findViewById<EditText>(R.id.searchEditText).getText().toString().trim { it <= ' ' }
            findViewById<AppTextViewMedium>(R.id.toolbar_title).text = this.getString(R.string.search_results)


            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            categorySearched = false
            relatedProducts = false
            nc.NetworkAPICall(api!!.API_CATEGORY_PRODUCT, false, Const.GET, JsonObject())
            SharedPreference.getInstance().setFiltersArrayList(java.util.ArrayList())
        }


    }

    /**
     * The up arrow goes through onBackPressed, so it clears the same price and filter state as the
     * back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Clears the price bounds and stored filters before leaving, so the next listing opened does
     * not inherit them.
     */
    override fun onBackPressed() {
        min = ""
        selectedMin = ""
        max = ""
        selectedMax = ""
        SharedPreference.getInstance().putString(Constants.MIN_VALUE, "")
        SharedPreference.getInstance().putString(Constants.MAX_VALUE, "")
        SharedPreference.getInstance().setFiltersArrayList(java.util.ArrayList())

        super.onBackPressed()
        Helper.closeKeyboard(this)
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }


    // Shows the first page of results and a loading footer when a full page came back
    private fun loadFirstPage() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        findViewById<RecyclerView>(R.id.main_recycler).visibility = View.VISIBLE

        adapter!!.addAllProducts(product_modelArrayList, title!!)
        // The footer is added only when exactly PER_PAGE items came back, e.g. 20 of 20; a 13-item
        // page gets none.
        if (retrievedProducts == PER_PAGE) adapter!!.addLoadingFooter()

    }


    /**
     * Removes the previous page's loading footer, appends the new items and clears isLoading so
     * the scroll listener can ask for another page. The footer rule is the same as in
     * loadFirstPage.
     */
    private fun loadNextPage() {
        adapter!!.removeLoadingFooter()
        isLoading = false
        adapter!!.addAllProducts(product_modelArrayList, title!!)
        if (retrievedProducts == PER_PAGE) adapter!!.addLoadingFooter()
    }


    /**
     * Posted to the RecyclerView so it runs after the current scroll callback. onScrolled calls
     * this on every scroll at the end of a short list, and isLastPageHandled keeps the toast to
     * one showing.
     */
    private fun lastPage() {

        findViewById<RecyclerView>(R.id.main_recycler).post(object : Runnable {
            override fun run() {
                if (!isLastPageHandled) {
                    Log.e("AdapterItems", "" + findViewById<RecyclerView>(R.id.main_recycler).adapter!!.getItemCount().toString() + "")

                    Toast.makeText(ctx, getString(R.string.all_products_display), Toast.LENGTH_SHORT).show()
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    isLastPageHandled = true
                }

            }
        })
    }

    /**
     * Builds the Ion request for an apitype from the current listing state: PAGE, PER_PAGE,
     * categoryId, searchKeyword, sectionName, sortType, the price bounds and the stored filters.
     * It also records requestUrl for error reports. The method argument is not read here; each
     * branch sets its own. An unrecognized apitype yields null.
     */
    override fun getAPIB(
        apitype: String,
        method: String,
        apiRequest: JsonObject
    ): Builders.Any.B? {

        if (apitype.equals(api!!.API_CATEGORY_PRODUCT)) {

            requestUrl = apitype.toString()
            // Category requests always ask for popularity order. The extra key and value come from
            // getParamKey/getParamValue: search=<keyword> in search mode, on_sale=true for
            // sale_products, otherwise an empty key and value. category is added before those
            // calls, which may empty categoryId, so that reset applies from the next request.
            return Ion.with(this)
                .load(Const.GET, api!!.API_CATEGORY_PRODUCT)
                .addQuery("category", categoryId)
                .addQuery("page", PAGE.toString())
                .addQuery("per_page", PER_PAGE.toString())
                .addQuery("orderby", "popularity")
                .addQuery(getParamKey(), getParamValue())
                .setTimeout(45000)

        } else if (apitype.equals(api!!.API_SORT_FILTER_SEARCH)) {

            requestUrl = apitype.toString()
            val ion = Ion.with(this)
                .load(Const.GET, api!!.API_SORT_FILTER_SEARCH)
                .addQuery("category", getCategoryId())
            // Stored filters are read fresh for every request, so whatever selection is stored now
            // applies to all later pages.
            if (SharedPreference.getInstance().getFiltersArrayList().isNullOrEmpty().not()) {

                SharedPreference.getInstance().getFiltersArrayList()?.filter { it.selectedCount > 0 }
                    ?.forEach {
                        // Only filters with a selection are sent, one query each. joinToString
                        // separates items with ", ", so slug color with red and blue gives
                        // filter[color]=red, blue.
                        ion.addQuery("filter[" + it.slug + "]", it.selectedItems?.joinToString())
                    }

            }

            ion.addQuery("min_price", selectedMin)
                .addQuery("max_price", selectedMax)
                .addQuery("page", PAGE.toString())
                .addQuery("per_page", PER_PAGE.toString())

            // With no sort chosen, sale, featured and search results (whose first page comes in
            // popularity order) ask for popularity order; new_products gets no orderby.
            if ((sortType.isNullOrBlank())) {

                when {
                    !searchKeyword.isNullOrEmpty() -> {
                        ion.addQuery("orderby", "popularity")
                    }
                    sectionName.equals("sale_products", false) -> {
                        ion.addQuery("orderby", "popularity")
                    }
                    sectionName.equals("featured_products", false) -> {
                        ion.addQuery("orderby", "popularity")
                    }
                }

            } else {

                // Sort types are matched against the localized labels, so the value passed to
                // applySort must be the same resource string. Any other value adds no order.
                when {
                    sortType == resources.getString(R.string.price_low_to_high) -> {
                        ion.addQuery("order", "asc")
                        ion.addQuery("orderby", "price")
                    }
                    sortType == resources.getString(R.string.price_high_to_low) -> {
                        ion.addQuery("order", "desc")
                        ion.addQuery("orderby", "price")
                    }
                    sortType == resources.getString(R.string.New_Added) -> {
                        ion.addQuery("order", "desc")
                        ion.addQuery("orderby", "date")
                    }
                    sortType == resources.getString(R.string.A_to_Z) -> {
                        ion.addQuery("order", "asc")
                        ion.addQuery("orderby", "title")
                    }
                    sortType == resources.getString(R.string.Z_to_A) -> {
                        ion.addQuery("order", "desc")
                        ion.addQuery("orderby", "title")
                    }
                }

            }


            // Section modes clear categoryId after category was already added to this request, so
            // only later requests see the empty value. featured_products also adds featured=true.
            if (!sectionName.isNullOrBlank()) {
                when {
                    sectionName.equals("new_products", false) -> {
                        categoryId = ""
                    }
                    sectionName.equals("sale_products", false) -> {
                        categoryId = ""
                    }
                    sectionName.equals("featured_products", false) -> {
                        categoryId = ""
                        ion.addQuery("featured", "true")
                    }

                }
            }

            // Sent on every request from this branch, carrying the keyword in search mode.
            ion.addQuery("search", searchKeyword)

            // Ion timeouts are in milliseconds: 15 s here and for related products, 45 s for the
            // category endpoint.
            ion.setTimeout(15000)

            return ion

        } else if (apitype.equals(api!!.API_ALL_RELATED_PRODUCTS)) {

            // Related products are sent as a JSON body rather than query parameters, along with
            // the selected store's currency. selectedStore must be set, or the !! throws.
            val obj = JsonObject()
            obj.addProperty("type", "getRelatedProducts")
            obj.addProperty("product_id", productID)
            obj.addProperty("per_page", PER_PAGE)
            obj.addProperty("page", PAGE)
            obj.addProperty("currency", SharedPreference.getInstance().selectedStore!!.currency)

            request = obj.toString()
            requestUrl = apitype.toString()
            Log.e("REQUEST", obj.toString())

            return Ion.with(this)
                .load(api!!.API_ALL_RELATED_PRODUCTS)
                .setTimeout(15000)

                .setJsonObjectBody(obj) as Builders.Any.B

        }

        return null
    }

    private fun getCategoryId(): String? {

        return categoryId
    }

    /**
     * Value paired with getParamKey. Both check the same conditions in the same order, so the key
     * and value always match. In sale mode it also empties categoryId.
     */
    private fun getParamValue(): String? {
        return when {
            !searchKeyword.equals("", false) -> {
                searchKeyword
            }
            sectionName.equals("sale_products", false) -> {
                categoryId = ""
                "true"
            }
            else -> {
                ""
            }
        }
    }


    /**
     * Search takes precedence over sale: with a keyword set in sale mode, the pair is
     * search=<keyword>. Otherwise an empty key and value are added.
     */
    private fun getParamKey(): String {

        return when {
            !searchKeyword.equals("", false) -> {
                "search"
            }
            sectionName.equals("sale_products", false) -> {
                categoryId = ""
                "on_sale"
            }
            else -> {
                ""
            }
        }

    }

    /**
     * Handles a reply from each endpoint the same way: reset min and max, parse each element with
     * Gson into a fresh page list, show it as the first or next page depending on PAGE, advance
     * PAGE, and enable sort and filter. The two list endpoints deliver their items in jsonArray.
     * The related-products reply is read from the data array of the object and must carry the
     * success flag.
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
        val gson = Helper.getGson(Product::class.java)

        if (apitype == api!!.API_CATEGORY_PRODUCT) {
            min = "1"
            max = "10000"

            // An empty array is treated as no more results. ErrorCallBack shows the empty layout
            // when nothing is listed yet and toasts the server message, if any.
            if (jsonArray.length() != 0) {
                try {


                    // The count is recorded before parsing; the scroll listener compares it with
                    // PER_PAGE.
                    retrievedProducts = jsonArray.length()
                    product_modelArrayList = ArrayList()

                    for (i in 0 until jsonArray.length()) {
                        try {
                            product = gson.fromJson(jsonArray.get(i).toString(), Product::class.java)

                            this.product_modelArrayList.add(product)
                        } catch (e: JsonParseException) {
                            e.printStackTrace()
                            Crashlytics.setString("requestUrl", requestUrl)
                            Crashlytics.setString("request", request)
                            Crashlytics.setString("reason", e.message + "---->" + e.cause)
                            Crashlytics.logException(e)
                            startErrorActivity()
                            return
                        }
                    }

                    // PAGE == 1 means a fresh listing (a new mode, search, sort or filter), so the
                    // spinner is hidden and no footer needs removing.
                    if (PAGE == 1) {
                        loadFirstPage()
                    } else {
                        loadNextPage()
                    }

                    PAGE += 1


                    findViewById<LinearLayout>(R.id.filterLay).isClickable = true
                    findViewById<LinearLayout>(R.id.sortLay).isClickable = true
                    findViewById<RelativeLayout>(R.id.noProductsLay).visibility = View.GONE

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                retrievedProducts = 0
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

                ErrorCallBack(jsonstring.optString(Constants.MESSAGE), apitype)
            }
        } else if (apitype == api!!.API_SORT_FILTER_SEARCH) {
            min = "1"
            max = "10000"
            if (jsonArray.length() != 0) {
                retrievedProducts = jsonArray.length()
                this.product_modelArrayList = ArrayList()

                for (i in 0 until jsonArray.length()) {
                    try {
                        product = gson.fromJson(jsonArray.get(i).toString(), Product::class.java)

                        this.product_modelArrayList.add(product)
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        Crashlytics.setString("requestUrl", requestUrl)
                        Crashlytics.setString("request", request)
                        Crashlytics.setString("reason", e.message + "---->" + e.cause)
                        Crashlytics.logException(e)
                        startErrorActivity()
                        return
                    }
                }

                if (PAGE == 1) {
                    loadFirstPage()
                } else {
                    loadNextPage()
                }

                PAGE += 1


                findViewById<LinearLayout>(R.id.filterLay).isClickable = true
                findViewById<LinearLayout>(R.id.sortLay).isClickable = true
                findViewById<RelativeLayout>(R.id.noProductsLay).visibility = View.GONE

            } else {
                retrievedProducts = 0
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

                ErrorCallBack(jsonstring.optString(Constants.MESSAGE), apitype)
            }

        } else if (apitype == api!!.API_ALL_RELATED_PRODUCTS) {


            min = "1"
            max = "10000"
            // A reply without the success flag shows the empty layout at once and passes the
            // server message to ErrorCallBack. The list-emptying branch there does not cover this
            // endpoint.
            if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {

                val array = jsonstring.getJSONArray(Const.DATA)
                retrievedProducts = array.length()
                this.product_modelArrayList = ArrayList()

                for (i in 0 until array.length()) {
                    try {
                        product = gson.fromJson(array.get(i).toString(), Product::class.java)
                        this.product_modelArrayList.add(product)
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        Crashlytics.setString("requestUrl", requestUrl)
                        Crashlytics.setString("request", request)
                        Crashlytics.setString("reason", e.message + "---->" + e.cause)
                        Crashlytics.logException(e)
                        startErrorActivity()
                        return
                    }

                }

                if (PAGE == 1) {
                    // Unlike the list endpoints, an empty related page counts as a success. On the
                    // first page it shows the empty layout; on later pages loadNextPage runs with
                    // no items and just drops the footer. PAGE still advances.
                    if (product_modelArrayList.size <= 0) {

                        var layout = findViewById<RelativeLayout>(R.id.noProductsLay)
                        layout.visibility = View.VISIBLE

                        var layout2 = findViewById<ProgressBar>(R.id.progressBar)
                        layout2.visibility = View.GONE

                        var layout3 = findViewById<RecyclerView>(R.id.main_recycler)
                        layout3.visibility = View.GONE
                    } else {
                        loadFirstPage()
                    }
                } else {
                    loadNextPage()
                }

                PAGE += 1


                findViewById<LinearLayout>(R.id.filterLay).isClickable = true
                findViewById<LinearLayout>(R.id.sortLay).isClickable = true
                if (product_modelArrayList.size > 0) findViewById<RelativeLayout>(R.id.noProductsLay).visibility = View.GONE

            } else {

                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.noProductsLay).visibility = View.VISIBLE

                ErrorCallBack(jsonstring.optString(Constants.MESSAGE), apitype)
            }
        }

    }

    /**
     * Opens ErrorActivity and finishes this activity, so it is removed from the back stack.
     */
    private fun startErrorActivity() {
        val intent = Intent(this, ErrorActivity::class.java)
        startActivity(intent)
        finish()
    }


    /**
     * Inflates a new sort dialog on each call, with a vertical list backed by MyAdapter_sortTypes.
     * Its window is set to full width and wraps its content height.
     */
    private fun showSortingDialog() {

        val inflater = LayoutInflater.from(this)
        sortingType = inflater.inflate(R.layout.dialog_sorting_item, null)
        sortingLay = inflater.inflate(R.layout.dialog_sorting, null, false)

        sortingTypeRecyclerView = sortingLay.findViewById(R.id.timeSlotsRecyclerView) as RecyclerView
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        sortingTypeRecyclerView.setLayoutManager(layoutManager)
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        adapterCartItems = MyAdapter_sortTypes(ctx)


        sortingTypeRecyclerView.setLayoutParams(lp)
        sortingTypeRecyclerView.adapter = adapterCartItems



        sortDialog = Dialog(ctx)

        sortDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        sortDialog!!.setContentView(sortingLay)
        val lWindowParams = WindowManager.LayoutParams()
        lWindowParams.copyFrom(sortDialog!!.window!!.attributes)
        lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        sortDialog!!.window!!.attributes = lWindowParams



        sortDialog!!.show()
    }

    // Applies the chosen sort type and reloads the list from the first page
    fun applySort(type: String, sortType: String) {

        if (sortDialog != null) {
            sortDialog!!.dismiss()
        }


        // Stored as given; getAPIB compares it with the localized sort labels.
        this.sortType = sortType

        adapter!!.removeAll()
        // Sorted results replace the list: the adapter is emptied, PAGE is reset and page 1 is
        // requested from the sort/filter/search endpoint. categorySearched is cleared so later
        // pages use that endpoint too.
        PAGE = 1

        searchBegin = false
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        categorySearched = false
        nc.NetworkAPICall(api!!.API_SORT_FILTER_SEARCH, false, Const.POST, JsonObject())


    }

    private fun setRecyclerAdapter() {


        adapter = PaginationAdapter(this, title)
        gridLayoutManager = GridLayoutManager(this, 2);

        // Products take one of the two columns, and the loading footer spans both.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                when (adapter!!.getItemViewType(position)) {
                    PaginationAdapter.VIEW_TYPES.product -> {
                        return 1
                    }
                    PaginationAdapter.VIEW_TYPES.progress -> {
                        return 2
                    }
                    else -> {
                        return -1
                    }
                }
            }

        }
        findViewById<RecyclerView>(R.id.main_recycler).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.main_recycler).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.main_recycler).adapter = adapter

        findViewById<RecyclerView>(R.id.main_recycler).addOnScrollListener(object : PaginationScrollListener(gridLayoutManager as LinearLayoutManager) {
            override val isLastPage: Boolean
                get() = false

            override fun isLoading_(): Boolean {
                return isLoading
            }

            // Picks the endpoint for the next page in priority order: dashboard section, related
            // products, category, then every remaining case (search, sort or none), which uses the
            // sort/filter/search endpoint. PAGE was already advanced by the last success, so no
            // page number changes here. isLoading stays true until loadNextPage or ErrorCallBack
            // clears it, which stops repeat requests while scrolling.
            override fun loadMoreItems() {
                isLoading = true
                currentPage += 1

                if (sectionName != "") {
                    when {
                        sectionName.equals("new_products", false) -> {
                            var layout = findViewById<ImageView>(R.id.search)
                            layout.visibility = View.GONE
                            nc.NetworkAPICall(api!!.API_SORT_FILTER_SEARCH, false, Const.GET, JsonObject())
                        }

                        sectionName.equals("sale_products", false) -> {
                            nc.NetworkAPICall(api!!.API_CATEGORY_PRODUCT, false, Const.GET, JsonObject())
                            var layout = findViewById<LinearLayout>(R.id.filterLay)
                            layout.visibility = View.GONE

                            var layout1 = findViewById<LinearLayout>(R.id.sortLay)
                            layout1.visibility = View.GONE
                        }

                        sectionName.equals("featured_products", false) -> {
                            var layout = findViewById<ImageView>(R.id.search)
                            layout.visibility = View.GONE
                            nc.NetworkAPICall(api!!.API_SORT_FILTER_SEARCH, false, Const.GET, JsonObject())
                        }

                    }
                } else if (relatedProducts) {
                    nc.NetworkAPICall(api!!.API_ALL_RELATED_PRODUCTS, false, Const.POST, JsonObject())

                } else if (categorySearched) {
                    nc.NetworkAPICall(api!!.API_CATEGORY_PRODUCT, false, Const.GET, JsonObject())
                } else if (searchBegin) {
                    nc.NetworkAPICall(api!!.API_SORT_FILTER_SEARCH, false, Const.POST, JsonObject())
                } else if (sortType != "") {
                    nc.NetworkAPICall(api!!.API_SORT_FILTER_SEARCH, false, Const.POST, JsonObject())
                } else {


                    nc.NetworkAPICall(api!!.API_SORT_FILTER_SEARCH, false, Const.POST, JsonObject())

                }

                Log.e("AdapterItems", "" + findViewById<RecyclerView>(R.id.main_recycler).adapter!!.getItemCount().toString() + "")

            }


        })
    }

    /**
     * Also called from SuccessCallBack for empty or unsuccessful replies. For the list endpoints
     * it shows the empty layout only if the adapter holds no items, so an empty later page keeps
     * the list visible; past page 1 it also removes the loading footer. For every apitype it hides
     * the spinner, clears isLoading so scrolling can retry, and toasts the message, which may be
     * empty.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        if (apitype == api!!.API_CATEGORY_PRODUCT ||
            apitype == api!!.API_SORT_FILTER_SEARCH ||
            apitype == api!!.API_DASHBOARD_VIEW_ALL
        ) {

            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            if (findViewById<RecyclerView>(R.id.main_recycler).adapter != null) {
                if (findViewById<RecyclerView>(R.id.main_recycler).adapter!!.itemCount <= 0) {
                    findViewById<RecyclerView>(R.id.main_recycler).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.noProductsLay).visibility = View.VISIBLE

                }
                if (PAGE > 1) adapter!!.removeLoadingFooter()
            }
        }

        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        isLoading = false
        Toast.makeText(ctx, jsonstring, Toast.LENGTH_SHORT).show()

    }

    // Loads the next page when the end of a full page is reached, or reports the last page otherwise
    abstract inner class PaginationScrollListener(internal var layoutManager: LinearLayoutManager) :
        RecyclerView.OnScrollListener() {

        /**
         * The end of the list is reached when the last item is visible. With 21 items (20 products
         * plus the footer), first visible 15 and 6 visible, 15 + 6 >= 21. A full last reply loads
         * more; a short one calls lastPage. findFirstVisibleItemPosition returns -1 when nothing
         * is laid out, which the >= 0 check excludes.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            if (!isLoading_() && retrievedProducts == PER_PAGE) {
                if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount)
                    && firstVisibleItemPosition >= 0
                ) {
                    loadMoreItems()
                }
            } else if (!isLoading_() && retrievedProducts < PER_PAGE) {
                if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount)
                    && firstVisibleItemPosition >= 0
                ) {
                    lastPage()
                }
            }
        }

        /**
         * Gates loading on the activity's isLoading flag, so scrolling cannot start a second page
         * request while one is pending.
         */
        abstract fun isLoading_(): Boolean

        abstract val isLastPage: Boolean

        protected abstract fun loadMoreItems()

    }

}
