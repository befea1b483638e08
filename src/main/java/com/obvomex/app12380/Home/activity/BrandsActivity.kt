/*
 * Shows a searchable, multi-select list of the terms for one saved filter and writes the chosen
 * ids back into that filter's stored entry. onCreate picks the filter by its "position" extra from
 * SharedPreference. getBrands then either reuses the cached options list or requests the terms URL
 * through NetworkCall, which asks getAPIB for the Ion request and reports to SuccessCallBack or
 * ErrorCallBack. Each successful page is appended to optionsArrayList, the adapter is rebuilt,
 * selections are saved, and PAGE advances so the scroll listener's next request fetches the
 * following page. position, retrievedProducts and the shown option list live in the companion
 * object, so every instance shares them.
 */
package com.obvomex.app12380.Home.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.SearchView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.BrandsAdapter
import com.obvomex.app12380.ModelClasses.GenericFilter.Data
import com.obvomex.app12380.ModelClasses.GenericFilter.GenericFilterItem
import com.obvomex.app12380.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app12380.ModelClasses.StoreModel.StoreData
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements the NetworkCall callback, so it both builds the request for a given API type and
 * receives its parsed result.
 */
class BrandsActivity : AppCompatActivity(), SearchView.OnQueryTextListener,
    NetworkCall.MyNetworkCallBack {

    private var context: Context? = null
    internal lateinit var nc: NetworkCall
    private var api: API? = null
    internal var selectedArrayList: ArrayList<GenericFilterItem>? = null
    private lateinit var linearlayout: LinearLayoutManager
    var title: String? = null

    private var id : String =""

    /**
     * Copy of the saved filter list read in onCreate; only the entry at position is read and
     * changed here.
     */
    private var localFilterArrayList: ArrayList<Data>? = ArrayList()


    /**
     * Full terms URL; it is also the key that getAPIB and SuccessCallBack compare against to
     * recognise this request.
     */
    private var API_FILTER_ATTRIBUTES_TERMS = ""
    /**
     * Accumulates the parsed terms across every page fetched, so the adapter always gets the full
     * list so far.
     */
    internal var optionsArrayList: ArrayList<Data>? = null

    /**
     * Next page number sent as the "page" query; it starts at 1 and rises by one after each
     * successful response.
     */
    internal var PAGE = 1
    /**
     * Page size; a response with exactly this many items is taken to mean another page may follow.
     */
    internal var PER_PAGE = 100
    private var isLoading: Boolean = false
    private var currentPage = PAGE_START
    /**
     * True when the chosen filter had no cached options at creation; the scroll listener uses it
     * to pick its paging rule.
     */
    private var checklocaldata : Boolean = true
    private var baseStyle: BaseStyle? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.brands_listview)

        // The index selects the entry in the saved filter list that supplies both the title and
        // the id used in the terms URL.
        position = intent.getIntExtra("position",999)
        localFilterArrayList = SharedPreference.getInstance().getFiltersArrayList()
        title = localFilterArrayList?.get(position)?.name
        // A null entry or id yields the text "null" here, because toString is called on a nullable
        // value.
        id = localFilterArrayList?.get(position)?.id.toString()
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        supportActionBar!!.title = null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        optionsArrayList = ArrayList()
        retrievedProducts = 0

        // Must run before getBrands, which needs the api and nc set up here.
        initViews()

        getBrands()
        // Evaluated after getBrands, so it reflects the cached list as it stands once that call
        // has returned.
        checklocaldata = localFilterArrayList?.get(position)?.filterAttributeOptionsList?.isEmpty()!!
        Helper.closeKeyboard(this)
        setUiColor()


    }


    /**
     * Applies the selected store's theme colours to the back icon, the action button, the title,
     * the toolbar and the status bar; nothing changes when the store has no base style.
     */
    private fun setUiColor()
    {
        val selectedStore: StoreData? = SharedPreference.getInstance().getSelectedStore()
        baseStyle = selectedStore?.theme?.base_style
        if(baseStyle != null)
        {
            val drawable: Drawable = ContextCompat.getDrawable(applicationContext, R.mipmap.back)!!
            drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            supportActionBar!!.setHomeAsUpIndicator(drawable)
            findViewById<AppTextViewMedium>(R.id.brandAction).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))
            findViewById<AppTextViewMedium>(R.id.toolbar_title).setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // The status bar is given the header primary colour, the same colour as the
                // toolbar.
                window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            }
        }
    }

    /**
     * Uses cached options when the filter entry already holds some, so the terms are downloaded
     * only for a filter whose list is still empty.
     */
    private fun getBrands()
    {
        val b: Boolean = localFilterArrayList?.get(position)?.filterAttributeOptionsList?.isEmpty()!!
        if(b)
        {
            // For example, an id of "5" gives the API prefix followed by "5/terms".
            API_FILTER_ATTRIBUTES_TERMS = api!!.API_FILTER_ATTRIBUTES_TERMS+id+ "/terms"
            nc.NetworkAPICall( API_FILTER_ATTRIBUTES_TERMS, true, Const.GET, JsonObject())
        }
        else
        {
            setRecyclerAdapter()
        }

    }

    private fun initViews() {


        api = API.getInstance()
        // The activity is passed as the callback, so responses come back to getAPIB,
        // SuccessCallBack and ErrorCallBack below.
        nc = NetworkCall(this, this)
        findViewById<AppTextViewMedium>(R.id.toolbar_title).text = title
        genericFilterDataArrayList = ArrayList()
        this.findViewById<SearchView>(R.id.search).queryHint = "Search"
        findViewById<SearchView>(R.id.search).setOnQueryTextListener(this)

        // Confirming saves the current selections into storage first, then returns result code 2
        // with the "brandsData" extra.
        findViewById<AppTextViewMedium>(R.id.brandAction).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                checkeddatafilter()
                val intent = Intent()
                val b = Bundle()
                b.putSerializable("brandsData", selectedArrayList)
                intent.putExtras(b)
                setResult(2, intent)
                finish()
            }

        })
    }


    // Writes the adapter's selected ids back into the saved filter at this position.
    fun checkeddatafilter(){
        // A fresh copy is read from storage. The entry at position is removed and later reinserted
        // at the same index, which keeps the order of the other filters.
        val geFilterArrayList: ArrayList<Data>? = SharedPreference.getInstance().getFiltersArrayList()

        var data : Data? = localFilterArrayList?.get(position)
        geFilterArrayList!!.removeAt(position)


                // Nothing is written back when no adapter exists yet.
                if (adapter!=null){
                // Resets the search query on the adapter before its brandist is scanned for
                // selected items.
                adapter!!.filter("")
                var pid = ArrayList<String>()

                for (i in adapter!!.brandist){
                    if (i.isSelected){
                        pid.add(i.id.toString())
                    }
                }
                // Only ids of items marked selected are stored; for example, three checked terms
                // give a list of three id strings.
                data?.selectedItems = pid

                data?.selectedCount = adapter!!.selectedBrandsCount

                geFilterArrayList?.add(position.toInt(),data!!)



                // The stored entry is the local one, which also carries the options list filled in
                // by SuccessCallBack.
                SharedPreference.getInstance().setFiltersArrayList(geFilterArrayList)
            }


    }

    private var adapter: BrandsAdapter? = null
    private var data: Data? = null

    //    Paginations
    private fun loadFirstPage() {
        findViewById<RecyclerView>(R.id.recycler).visibility = View.VISIBLE
        if (retrievedProducts == PER_PAGE) adapter!!.addLoadingFooter()
    }

    internal var isLastPageHandled = false

    /**
     * Swaps the footer for the finished page, clears the loading flag so scrolling can trigger
     * again, and re-adds the footer if this page was also full.
     */
    private fun loadNextPage() {
        adapter!!.removeLoadingFooter()
        isLoading = false

        if (retrievedProducts == PER_PAGE) adapter!!.addLoadingFooter()
    }
    private fun lastPage() {
        // Posted so it runs after the current scroll pass. The flag limits the "all items
        // displayed" toast to once per activity.
        findViewById<RecyclerView>(R.id.recycler).post {
            if(!isLastPageHandled){
                Log.e("AdapterItems",""+findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount.toString()+"")
                Toast.makeText(applicationContext, getString(R.string.all_items_displayed), Toast.LENGTH_SHORT).show()
                isLastPageHandled = true
            }
        }
    }


    /**
     * Rebuilt after every successful page with the accumulated list; clearing old scroll listeners
     * first stops each rebuild from stacking another one.
     */
    private fun setRecyclerAdapter() {
        genericFilterDataArrayList = localFilterArrayList?.get(position)?.filterAttributeOptionsList
        adapter = BrandsAdapter(this@BrandsActivity, genericFilterDataArrayList!!)
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        linearlayout = LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler).layoutManager = linearlayout

        findViewById<RecyclerView>(R.id.recycler).clearOnScrollListeners()
        findViewById<RecyclerView>(R.id.recycler).addOnScrollListener(object : PaginationScrollListener(linearlayout) {
            private var isLastPage: Boolean = false

            // Marks a load in progress and repeats the same request. The page sent comes from
            // PAGE, which SuccessCallBack has already advanced.
            override fun loadMoreItems() {
                this@BrandsActivity.isLoading = true
                currentPage+=1
                if(id!=null){
                nc.NetworkAPICall(API_FILTER_ATTRIBUTES_TERMS, true, Const.GET,JsonObject())
                }
            }

            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading_(): Boolean {
                return isLoading
            }
        })

        // Jumps near the newest items; for example, after two full pages (200 items) it lands on
        // item 100, the first item of the second page.
        findViewById<RecyclerView>(R.id.recycler).scrollToPosition(genericFilterDataArrayList!!.size - 100 )
    }


    /**
     * Checks after every scroll whether the last item is on screen and asks for more or reports
     * the end. It does nothing while a search query is present, because the list is then filtered.
     */
    abstract inner class PaginationScrollListener(internal var layoutManager: LinearLayoutManager) :
        RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            Log.d("getproducts size",retrievedProducts.toString())

            // Bottom test used below: visible count plus the first visible index reaching the
            // total, e.g. 10 visible from index 90 of 100 gives 100 >= 100.
            if (this@BrandsActivity.findViewById<SearchView>(R.id.search).query.length <= 0) {
                if (!checklocaldata && !isLoading_()) {
                if (retrievedProducts >= PER_PAGE) {
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                        && firstVisibleItemPosition >= 0
                    ) {
                        loadMoreItems()
                    }
                    else if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                        && firstVisibleItemPosition >= 0
                    ) {
                        lastPage()
                    }
                }
                } else {
                    // Network-loaded case: a full last response means more may exist, so another
                    // page is requested. A shorter one means the end was reached and the toast is
                    // shown.
                    if (!isLoading_() && retrievedProducts == PER_PAGE) {
                        if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                            && firstVisibleItemPosition >= 0
                        ) {
                            loadMoreItems()
                        }
                    }
                    else if (!isLoading_() && retrievedProducts < PER_PAGE) {
                        if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                            && firstVisibleItemPosition >= 0
                        ) {
                            lastPage()
                        }
                    }
                }
            }
        }

        protected abstract fun loadMoreItems()

        abstract fun isLastPage(): Boolean

        abstract fun isLoading_(): Boolean
    }


    /**
     * Returning false leaves submit handling to SearchView; filtering already happens on each text
     * change.
     */
    override fun onQueryTextSubmit(query: String): Boolean {

        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        // Filters live as the user types; before the first adapter exists the call is skipped.
        adapter?.filter(newText)
        return false
    }

    /**
     * Returns the Ion request only for the terms URL, with a fixed page size of 100 that matches
     * PER_PAGE, the current PAGE and a 15000 ms timeout; any other type gets null.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == API_FILTER_ATTRIBUTES_TERMS) {
            return Ion.with(this)
                    .load(Const.GET,API_FILTER_ATTRIBUTES_TERMS)
                    .addQuery("per_page", "100")
                .addQuery("page", PAGE.toString() +""
            )
                    .setTimeout(15000)
        }
        return null

    }

    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == API_FILTER_ATTRIBUTES_TERMS) {
            val gson = Helper.getGson(Data::class.java)
            Log.d("RESPONSE", jsonstring.toString())

            // The size of this response alone drives the paging checks. For example, 100 items
            // allow another page, while 40 mark the end.
            retrievedProducts = jsonArray.length()

            for (i in 0 until jsonArray.length()) {

                // An element that fails to parse is skipped, and the rest of the page is still
                // added.
                try {
                    data = gson.fromJson(jsonArray.get(i).toString(), Data::class.java)
                    optionsArrayList!!.add(data!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            // The filter entry takes the whole accumulated list, so the rebuilt adapter shows
            // every page fetched so far.
            localFilterArrayList?.get(position)?.filterAttributeOptionsList=optionsArrayList!!
            localFilterArrayList?.get(position)?.filterAttributeOptionsList?.forEach { i ->

            }
            setRecyclerAdapter()
            // Saves selections and the fetched options after each page, so reopening this filter
            // can reuse them without a request.
            checkeddatafilter()
            // PAGE is still 1 only for the first response, which decides between the first-page
            // and next-page footer handling before PAGE moves on.
            if (PAGE == 1) {
                loadFirstPage()
            } else {
                loadNextPage()
            }
            PAGE++

        }


    }


    /**
     * Clears the loading flag so a later scroll can retry, hides an empty list, and drops the
     * footer when a later page was being requested.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        isLoading = false
        if (findViewById<RecyclerView>(R.id.recycler).adapter != null) {
            if (findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount <= 0) {
                findViewById<RecyclerView>(R.id.recycler).visibility = View.GONE
            }

            // PAGE above 1 means at least one page has succeeded, so a loading footer may be
            // showing.
            if (PAGE > 1) adapter!!.removeLoadingFooter()
        }
    }

    /**
     * Shows the given number of selected brands in the counter view.
     */
    fun setSelectedCount(count: Int)
    {
        findViewById<AppTextViewMedium>(R.id.selectedBrandsCount).text = "" + count.toString()
    }

    /**
     * Turns taps and long presses on RecyclerView rows into ClickListener calls with the adapter
     * position of the row under the touch.
     */
    class RecyclerTouchListener(
        context: Context,
        recyclerView: RecyclerView,
        private val clickListener: ClickListener?
    ) : RecyclerView.OnItemTouchListener { 
        
        private val gestureDetector: GestureDetector

        init {
            gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                // Returning true makes the detector report a completed tap, which is what triggers
                // onClick in onInterceptTouchEvent.
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    return true
                }

                override fun onLongPress(e: MotionEvent) {
                    val child = recyclerView.findChildViewUnder(e.x, e.y)
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child))
                    }
                }
            })
        }

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            val child = rv.findChildViewUnder(e.x, e.y)
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child))
            }
            // Returning false never claims the gesture, so scrolling and the rows' own touch
            // handling still work.
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }

    /**
     * The home arrow returns result code 22 with the same extra but does not call
     * checkeddatafilter, unlike the confirm button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        return when (id) {
            android.R.id.home -> {
                val intent = Intent()
                val b = Bundle()
                b.putSerializable("brandsData", selectedArrayList)
                intent.putExtras(b)
                setResult(22, intent)
                finish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    interface ClickListener {
        fun onClick(view: View, position: Int)

        fun onLongClick(view: View?, position: Int)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a still-visible progress dialog so it does not outlive the activity window.
        if(nc.mprogress!!.isShowing)
        nc.mprogress!!.dismiss()
    }

    /**
     * Held on the class rather than the instance, so every BrandsActivity shares these values, and
     * onCreate resets retrievedProducts.
     */
    companion object {
        private val PAGE_START = 0
        var genericFilterDataArrayList: ArrayList<Data>? = null
        var position = 0
        internal var retrievedProducts = 0
    }

}
