/*
 * Shows a store's product categories as a multi-level list, lets the user drill down through
 * nested subcategories, and opens a product listing when a category with no subcategories is
 * tapped. onCreate sets up the toolbar and search, then getSubCategories reads the cached category
 * tree from the app database and falls back to a network request only when that cache is empty;
 * SuccessCallBack parses the response, writes it back to the cache and fills the list. The root of
 * the tree is kept in subCategoriesArrayList. Each group tap replaces the adapter's items with
 * children found by indexing into that tree through paretnposition, childpositon and the
 * innerlevel tap counter, for at most three successive taps. A breadcrumb bar shows the current
 * category, and tapping its previous item restores the top-level list and resets all depth state,
 * while the toolbar, status bar and icons are tinted from the selected store's theme and a badge
 * shows the saved cart size.
 */
package com.obvomex.app12380.Home.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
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
import androidx.core.content.ContextCompat

import com.obvomex.app12380.R
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.ModelClasses.GenericDrawer.Data
import com.obvomex.app12380.ModelClasses.GenericFilter.CategoryListData
import com.obvomex.app12380.ModelClasses.StoreModel.AppSettings
import com.obvomex.app12380.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app12380.ModelClasses.StoreModel.GeneralSettings
import com.obvomex.app12380.ModelClasses.StoreModel.StoreData
import com.obvomex.app12380.ModelClasses.StoreModel.Theme
import com.obvomex.app12380.RoomDatabase.AppDataBase
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.breadcrumbs.krumbsview.KrumbsView
import com.obvomex.app12380.breadcrumbs.model.Krumb
import com.obvomex.app12380.constants.Constants
import com.obvomex.app12380.drawer.data.BaseItem
import com.obvomex.app12380.drawer.data.CustomDataProvider
import com.obvomex.app12380.drawer.views.LevelBeamView
import com.obvomex.app12380.structure.ItemInfo
import com.obvomex.app12380.structure.MultiLevelListAdapter
import com.obvomex.app12380.structure.MultiLevelListView
import com.obvomex.app12380.structure.NestType
import com.obvomex.app12380.structure.OnItemClickListener
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CategoryListActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    /**
     * Last group item tapped; ListAdapter compares each expandable row to it with equals() and
     * gives the match the highlight background.
     */
    internal var clickedObject: Any? = null
    internal var b: Bundle? = null
    /**
     * Counts group taps since the last breadcrumb reset rather than the real depth;
     * onGroupItemClicked uses the values 1, 2 and 3 to choose how deep to index into
     * subCategoriesArrayList, and any higher value loads no new items.
     */
    var innerlevel: Int = 0
    /**
     * Index of the top-level category chosen on the first group tap, reused as the first index for
     * the second and third taps.
     */
    var paretnposition: Int = 0
    /**
     * Index of the second-level category chosen on the second group tap, reused as the second
     * index on the third tap.
     */
    var childpositon: Int = 0
    var title: String? = "" // name for toolbar
    /**
     * Read from the "extra" bundle in onCreate and sent as the "category" query parameter; stays
     * empty when no bundle is passed.
     */
    var categoryId: String? = ""
    /**
     * request and requestUrl are recorded so that a parse failure in SuccessCallBack can attach
     * them as Crashlytics keys.
     */
    private var request: String = ""
    private var requestUrl: String = ""
    private var api: API? = null
    private var baseStyle: BaseStyle? = null
    /**
     * 0 while the adapter shows the top-level list and 1 after the first drill-down;
     * onGroupItemClicked branches on it to pick which path into the tree to load.
     */
    private var level: Int = 0
    private var levelposition: Int = 0
    private var listAdapter: ListAdapter? = null
    private var subCategory: Data? = null
    /**
     * Root of the category tree, filled from the cache or the network; every drill-down and the
     * breadcrumb reset read from it, so the stored positions only make sense against the list that
     * was showing when they were recorded.
     */
    private var subCategoriesArrayList: ArrayList<Data>? = ArrayList()
    /**
     * Assigned in initView, which must run before getSubCategories uses it.
     */
    internal lateinit var nc: NetworkCall


    // item click listener for the category list
    private val mOnItemClickListener = object : OnItemClickListener {

        // Handles taps on rows the list treats as leaves; the keyboard is closed after navigation
        // has been started.
        override fun onItemClicked(
            parent: MultiLevelListView, view: View, item: Any, itemInfo: ItemInfo
        ) {
            // open the products of a leaf category
            showItemDescription(item, itemInfo)
            Helper.closeKeyboard(this@CategoryListActivity)
        }

        // Starts ProductsActivity only when the tapped item's data_subCat has an empty
        // sub_categories list, passing that data_subCat's title and integer id in a bundle under
        // "extra"; otherwise it does nothing. The cast requires every list object to be a
        // BaseItem, and the !! operators throw if the item has no data_subCat or no sub_categories
        // list.
        private fun showItemDescription(item: Any, itemInfo: ItemInfo) {
            val myIntent = Intent(this@CategoryListActivity, ProductsActivity::class.java)
            val bundle = Bundle()

            val baseItem = item as BaseItem
            val name = baseItem.getName()
            val cat = baseItem.getCat().toString()
            val subCat = baseItem.getSubCat()
            val data_subCat = baseItem.getData_subCat()!!

            val subCategoriesArrayList = data_subCat.getSub_categories()!!

            // An empty child list marks a leaf category, which is the only case that leaves this
            // screen.
            if (subCategoriesArrayList.size == 0) {
                val intent = Intent(this@CategoryListActivity, WebViewActivity::class.java)
                val bundle1 = Bundle()
                bundle.putString(Constants.TITLE, baseItem.getData_subCat()!!.getTitle())
                bundle.putInt(Constants.CATEGORY_ID, baseItem.getData_subCat()!!.getId()!!)
                myIntent.putExtra("extra", bundle)
                startActivity(myIntent)
            }

        }

        // Runs for expandable rows. It bumps innerlevel, counts the tapped category's children at
        // that depth into nestedIndex, and when there are any, swaps the adapter's items for them,
        // so the list shows one level of the tree at a time. Example: tapping the third top-level
        // row (idxInLevel 2) with four subcategories sets paretnposition to 2, loads those four
        // rows and moves level from 0 to 1; a later tap on the second of them (idxInLevel 1) sets
        // childpositon to 1 and loads that row's children.
        override fun onGroupItemClicked(
            parent: MultiLevelListView, view: View, item: Any, itemInfo: ItemInfo
        ) {
            clickedObject = item
            innerlevel += 1
            // Holds the number of children of the tapped category; it stays 0 when innerlevel
            // exceeds 3, so deeper taps load nothing.
            var nestedIndex = 0

            if (innerlevel == 1) {
                paretnposition = itemInfo.idxInLevel
                // idxInLevel is a position in the list currently shown, which on the first tap is
                // the root list itself.
                nestedIndex = subCategoriesArrayList!![itemInfo.idxInLevel].getSub_categories()!!.size
            }

            if (innerlevel == 2) {
                childpositon = itemInfo.idxInLevel
                // On the second tap the visible list is the children of paretnposition, so
                // idxInLevel indexes into those.
                nestedIndex = subCategoriesArrayList!![paretnposition].getSub_categories()!![itemInfo.idxInLevel].getSub_categories()!!.size
            }

            if (innerlevel == 3) {
                // The third tap walks the root, then paretnposition, then childpositon, then the
                // tapped index.
                nestedIndex = subCategoriesArrayList!![paretnposition].getSub_categories()!![childpositon].getSub_categories()!![itemInfo.idxInLevel].getSub_categories()!!.size
            }


            // At level 0 the tapped row is in the root list, so its children come straight from
            // subCategoriesArrayList at idxInLevel.
            if (nestedIndex > 0 && level == 0) {
                val item =
                    subCategoriesArrayList!![itemInfo.idxInLevel].getSub_categories()

                //GET SUB ITEMS FOR NEXT LEVEL IF AVAILABLE
                listAdapter!!.setDataItems(
                    CustomDataProvider.getSubcategoriesForListing(
                        this@CategoryListActivity.applicationContext, item
                    )
                )
                // level only moves from 0 to 1 here; after that the second branch serves both the
                // second and third taps.
                level = level.plus(1)
                levelposition = itemInfo.idxInLevel

            } else if (nestedIndex > 0 && level == 1) {

                // level 1 covers two depths, so innerlevel decides whether the tapped row is a
                // child (innerlevel 2) or a grandchild (innerlevel 3) of paretnposition.
                val item = if (innerlevel == 3)
                    subCategoriesArrayList!![paretnposition].getSub_categories()!![childpositon].getSub_categories()!![itemInfo.idxInLevel].getSub_categories()
                else
                    subCategoriesArrayList!![paretnposition].getSub_categories()!![itemInfo.idxInLevel].getSub_categories()
                listAdapter!!.setDataItems(
                    CustomDataProvider.getSubcategoriesForListing(
                        this@CategoryListActivity.applicationContext, item
                    )
                )
            }
            // These run whether or not the list was replaced, using the tapped item itself rather
            // than the local child list above.
            showItemDescription(item, itemInfo)
            addbreadcrumbs(item, itemInfo)
            Helper.closeKeyboard(this@CategoryListActivity)
            // Simulating a tap on the close-search button hides the search bar and restores the
            // normal toolbar.
            findViewById<ImageView>(R.id.closeSearch).performClick()
        }
    }

    /**
     * The system title is cleared because the name is shown in the custom toolbar_title view.
     * initView runs before getSubCategories because that call needs nc and api, and title is set
     * before setUiColor so the themed toolbar text uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.category_list_activity)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setTitle(null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        val bundleExtra = intent.getBundleExtra("extra")
        if (bundleExtra != null) {
            categoryId = bundleExtra.getString(Constants.CATEGORY_ID)
        }
        // title is always this fixed string; nothing from the intent overrides it.
        title = getString(R.string.product_categories)

        initView()
        setMarker()
        getSubCategories()
        overridePendingTransition(R.anim.enter, R.anim.exit)
        setUiColor()

        // Tapping the breadcrumb before the last one returns to the top-level list: the depth
        // counters go back to 0, the adapter reloads from subCategoriesArrayList, and the bar is
        // emptied and hidden until the next drill-down.
        findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setOnPreviousItemClickListener {
            findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeLastItem()
            level = 0
            levelposition = 0
            listAdapter!!.setDataItems(
                CustomDataProvider.getSubcategoriesForListing(
                    this@CategoryListActivity.applicationContext,
                    subCategoriesArrayList
                )
            )
            findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).visibility = View.GONE
            innerlevel = 0
            findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeAllItems()
        }

    }

    /**
     * Shows the breadcrumb bar and, when the tapped row is expanded and has a data_subCat, updates
     * the trail so that it normally reads "Categories" followed by the current category name.
     * Example: tapping "Shoes" on an empty bar gives Categories > Shoes; tapping "Boots" next
     * removes "Shoes" and gives Categories > Boots. When the bar holds exactly one item, both
     * entries are appended after it.
     */
    fun addbreadcrumbs(obj: Any, itemInfo: ItemInfo) {
        findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).visibility = View.VISIBLE
        if (itemInfo.isExpanded) {

            val baseItem = obj as BaseItem
            if (baseItem.getData_subCat() !== null &&
                findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).size >= 0 &&
                findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).size <= 20
            ) {
                // getName() must be non-null here or the !! throws.
                val data = baseItem.getName()!!
                var isEmpty = true
                if (findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items != null && !findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items.isEmpty()) {
                    isEmpty = false
                }
                if (isEmpty) {
                    findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb("Categories"))
                    findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb(data))
                } else {
                    // With two or more items the last one is swapped for the new name instead of
                    // growing the trail.
                    if (findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items.size > 1) {
                        findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeLastItem()
                        findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb(data))

                    } else {
                        findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb("Categories"))
                        findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb(data))
                    }

                }
            }
        }

    }


    /**
     * Reads base_style from the selected store's theme, substituting empty StoreData and Theme
     * objects for missing ones, so a store without a base style leaves every view untinted. When
     * it is present, header_secondary_color tints the back arrow, the search and cart icons and
     * the title text, and header_primary_color fills the toolbar and status bar.
     */
    private fun setUiColor() {
        baseStyle =
            ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style
        if (baseStyle != null) {
            val arrow = ContextCompat.getDrawable(applicationContext, R.mipmap.back)!!
            arrow.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            supportActionBar!!.setHomeAsUpIndicator(arrow)

            findViewById<ImageView>(R.id.search).drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(baseStyle?.header_secondary_color)
                )
            )
            findViewById<ImageView>(R.id.cart).drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(baseStyle?.header_secondary_color)
                )
            )
            findViewById<AppTextViewMedium>(R.id.toolbar_title).text = title
            findViewById<AppTextViewMedium>(R.id.toolbar_title).setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(baseStyle?.header_secondary_color)
                )
            )
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(baseStyle?.header_primary_color)
                )
            )
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and FLAG_TRANSLUCENT_STATUS cleared
            // for statusBarColor to take effect, and that setter exists only from Lollipop on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = (Color.parseColor(
                    Helper.colorcodeverify(baseStyle?.header_primary_color)
                ))
            }
        }
    }


    /**
     * Loads the cached category tree and either shows it directly or, when the cache yields
     * nothing, starts the network request and leaves the progress bar visible until a callback
     * arrives. The database read runs on a new thread, but join() blocks the calling thread until
     * it finishes, so categorylistdata is set before it is checked.
     */
    private fun getSubCategories() {
        var categorylistdata: CategoryListData? = CategoryListData()
        try {
            val thread = Thread(Runnable {
                categorylistdata =
                    AppDataBase.getAppDatabase(this@CategoryListActivity).categorylist().getCategorydata()
            })
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {

        }


        // When the query returns null the initial empty list stays in place, which sends the code
        // down the network path.
        if (categorylistdata !== null) {
            subCategoriesArrayList = categorylistdata!!.getData()
        }
        // Both a null and an empty list trigger the request; the body passed here is empty because
        // getAPIB builds the actual request.
        if (subCategoriesArrayList == null || subCategoriesArrayList!!.isEmpty()) {
            nc.NetworkAPICall(api!!.API_GET_PRODUCT_CATEGORIES, false, Const.POST, JsonObject())
        } else {
            // The cache path builds the adapter itself here, matching what setSubCategories does
            // after a network load.
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            listAdapter = ListAdapter()
            findViewById<MultiLevelListView>(R.id.multiLevelMenu).adapter = listAdapter

            //register the item click listener
            findViewById<MultiLevelListView>(R.id.multiLevelMenu).setOnItemClickListener(
                mOnItemClickListener
            )
            //provide the data

            listAdapter!!.setDataItems(
                CustomDataProvider.getSubcategoriesForListing(
                    applicationContext, subCategoriesArrayList
                )
            )
        }
    }

    /**
     * Runs on every return to the screen, so a cart changed in another activity updates the badge.
     */
    override fun onResume() {
        super.onResume()
        setMarker()

        // Each missing level of the store settings falls back to an empty object and a missing
        // flag to 0, so the cart stays visible unless disable_login_signup_module is set to a
        // non-zero value.
        if ((((((SharedPreference.getInstance().selectedStore
                ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).general_settings
                ?: GeneralSettings()).disable_login_signup_module ?: 0) == 0
        ) {
            // When hidden the cart uses INVISIBLE rather than GONE, so it keeps its space in the
            // toolbar.
            findViewById<FrameLayout>(R.id.cartLay).visibility = View.VISIBLE
        } else {
            findViewById<FrameLayout>(R.id.cartLay).visibility = View.INVISIBLE
        }

        // Closing search here means the screen always resumes with the normal toolbar rather than
        // the search field.
        findViewById<ImageView>(R.id.closeSearch).performClick()
    }


    /**
     * Shows the cart size on the badge, e.g. three saved products show "3"; an empty cart hides
     * it, and a null list leaves the badge as it was.
     */
    private fun setMarker() {
        val cartList =
            SharedPreference.getInstance().cartProductsArrayList
        if (cartList != null) {
            val count = cartList.size
            if (count > 0) {
                findViewById<TextView>(R.id.marker).visibility = View.VISIBLE
                findViewById<TextView>(R.id.marker).text = "" + count
            } else {
                findViewById<TextView>(R.id.marker).visibility = View.GONE
            }
        }
    }



    /**
     * Creates api and nc, which the network path needs, configures the list's expansion mode, and
     * wires the cart button, the search toggle and the keyboard search action.
     */
    private fun initView() {
        api = API.getInstance()
        nc = NetworkCall(this, this)
        findViewById<AppTextViewMedium>(R.id.toolbar_title).text = title
        findViewById<MultiLevelListView>(R.id.multiLevelMenu).setAlwaysExpanded(false)
        findViewById<MultiLevelListView>(R.id.multiLevelMenu).setNestType(NestType.MULTIPLE)


        //click cart
        findViewById<ImageView>(R.id.cart).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(Intent(this@CategoryListActivity, CartActivity::class.java))
            }
        })
        //click search
        findViewById<ImageView>(R.id.search).setOnClickListener(object : View.OnClickListener {
            // Search swaps the normal toolbar content for the search field; closeSearch reverses
            // it.
            override fun onClick(view: View?) {
                findViewById<RelativeLayout>(R.id.mainToolLay).visibility = View.GONE
                findViewById<LinearLayout>(R.id.searchEditTextLay).visibility = View.VISIBLE
                findViewById<EditText>(R.id.searchEditText).requestFocus()
                Helper.showKeyboard(this@CategoryListActivity)
            }
        })


        //click close search
        findViewById<ImageView>(R.id.closeSearch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                Helper.closeKeyboard(this@CategoryListActivity)
                findViewById<LinearLayout>(R.id.searchEditTextLay).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.mainToolLay).visibility = View.VISIBLE
            }
        })


        //search on the keyboard's search action
        findViewById<EditText>(R.id.searchEditText).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search key runs a search; returning true consumes it, and
                // any other action falls through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch()
                    return true
                }
                return false
            }
        })
    }

    /**
     * Trims leading and trailing characters up to and including the space character, so spaces,
     * tabs and newlines are removed, and an input made only of such characters does nothing. A
     * non-empty keyword opens ProductsActivity with it under "searchKeyword" and no category
     * extra.
     */
    private fun performSearch() {
        val keyword =
            findViewById<EditText>(R.id.searchEditText).text.toString().trim { it <= ' ' }
        if (keyword != "") {

            val intent = Intent(this, ProductsActivity::class.java)
            intent.putExtra(
                "searchKeyword", findViewById<EditText>(R.id.searchEditText).text.toString()
                    .trim { it <= ' ' })
            Helper.closeKeyboard(this)
            startActivity(intent)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        listAdapter = null
    }


    /**
     * Builds the Ion request for the category call and returns null for any other apitype. The
     * request is a GET to API_GET_PRODUCT_CATEGORIES with a "category" query parameter and a 15000
     * ms timeout; the JSON object built alongside is not sent, only logged and kept in request and
     * requestUrl for crash reports.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api!!.API_GET_PRODUCT_CATEGORIES) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("type", "subcategories")
            jsonObject.addProperty("category_id", categoryId)
            request = jsonObject.toString()
            requestUrl = apitype
            Log.e("REQUEST", jsonObject.toString())
            return Ion.with(this).load(Const.GET, api!!.API_GET_PRODUCT_CATEGORIES)
                .addQuery("category", categoryId).setTimeout(15000)
        }

        return null
    }


    /**
     * Parses each element of the response array into a Data category, caches the whole list and
     * shows it. A single element that fails to parse stops the load: details go to Crashlytics,
     * ErrorActivity replaces this screen and the cache is not written. Responses for other apitype
     * values are ignored.
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(
        jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
        val gson =
            Helper.getGson(Data::class.java)
        if (apitype == api!!.API_GET_PRODUCT_CATEGORIES) {
            // A fresh list replaces the previous tree, so positions saved by earlier taps no
            // longer refer to it.
            subCategoriesArrayList = ArrayList()
            for (i in 0 until jsonArray.length()) {
                try {
                    subCategory = gson.fromJson(
                        jsonArray.get(i).toString(),
                        Data::class.java
                    )
                    subCategoriesArrayList!!.add(subCategory!!)
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    e.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", e.message + "---->" + e.cause)
                    Crashlytics.logException(e)
                    startErrorActivity()
                    return
                }

            }
            val productcategoryData = CategoryListData()
            productcategoryData.setData(subCategoriesArrayList!!)
            // The insert runs on a separate thread, but join() waits for it, so the cache is
            // written before the list is displayed.
            val thread = Thread(Runnable {
                AppDataBase.getAppDatabase(this@CategoryListActivity).categorylist()
                    .insert(productcategoryData)
            })
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            setSubCategories()
        }

    }

    /**
     * finish() after starting ErrorActivity removes this screen from the back stack.
     */
    private fun startErrorActivity() {
        val intent = Intent(this, ErrorActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Creates a new adapter on every call and registers the click listener again before supplying
     * the top-level rows from subCategoriesArrayList.
     */
    private fun setSubCategories() {
        listAdapter = ListAdapter()
        findViewById<MultiLevelListView>(R.id.multiLevelMenu).adapter = listAdapter

        //register the item click listener
        findViewById<MultiLevelListView>(R.id.multiLevelMenu).setOnItemClickListener(
            mOnItemClickListener
        )
        //provide the data

        listAdapter!!.setDataItems(
            CustomDataProvider.getSubcategoriesForListing(
                this, subCategoriesArrayList
            )
        )
    }

    /**
     * Hides the spinner and shows the error text as it was received; the list stays empty and
     * nothing retries the request.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }


    // ACTION BAR BACK BUTTON
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow behaves like the back key, and the keyboard is closed afterwards.
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                Helper.closeKeyboard(this)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * finish() ends the screen and the slide animation set here replaces the default exit
     * transition.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        super.onBackPressed()

    }

    /**
     * Adapter for MultiLevelListView; child lookup and expandability come from CustomDataProvider
     * for each BaseItem, while onGroupItemClicked separately replaces the whole item list.
     */
    private inner class ListAdapter : MultiLevelListAdapter() {

        override fun getSubObjects(obj: Any): List<Any> {
            return CustomDataProvider.getSubItems(obj as BaseItem)
        }

        override fun isExpandable(obj: Any): Boolean {
            return CustomDataProvider.isExpandable(obj as BaseItem)
        }

        /**
         * Binds one row using the view-holder pattern: a new row is inflated and its child views
         * cached in the tag, while a recycled row reuses them. Styling depends on itemInfo.level:
         * level 0 hides fixed menu names and indents the rest, levels 1 to 5 indent by 15 dp times
         * level plus one, and deeper rows keep whatever indent the view last had. The expandable
         * check at the end then sets the final text colour and arrow for every row.
         */
        override fun getViewForObject(obj: Any, convertView: View?, itemInfo: ItemInfo): View {
            var convertView = convertView
            val holder: ViewHolder

            if (convertView == null) {
                holder = ViewHolder()
                convertView = LayoutInflater.from(this@CategoryListActivity)
                    .inflate(R.layout.category_list_item, null)!!
                holder.nameView =
                    convertView.findViewById(R.id.dataItemName) as AppTextViewRegular
                holder.arrowView = convertView.findViewById(R.id.dataItemArrow) as ImageView
                holder.imageView = convertView.findViewById(R.id.dataItemImage) as ImageView
                holder.mainLay = convertView.findViewById(R.id.mainLay) as RelativeLayout?
                holder.underlineLay = convertView.findViewById(R.id.underLinelay) as LinearLayout?
                holder.underlineLay!!.visibility = View.GONE
                holder.mainLay!!.visibility = View.VISIBLE
                holder.dynamicMargin = convertView.findViewById(R.id.dynamicMargin) as TextView?
                holder.parentLayout = convertView.findViewById(R.id.parentLayout) as LinearLayout?
                convertView.setTag(holder)
            } else {
                // The tag holds the ViewHolder that was stored when the row was inflated.
                holder = convertView.getTag() as ViewHolder
            }

            holder.nameView!!.text = (obj as BaseItem).getName()
            holder.nameView!!.setTextColor(
                ContextCompat.getColor(
                    this@CategoryListActivity.getApplicationContext(),
                    R.color.innerSecondaryTxtColor
                )
            )
            // Default colours applied before the level branches, so rows deeper than level 5 still
            // get a text colour and background.
            convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)

            // you can customize each list item based on you need
            if (itemInfo.level == 0) {
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        this@CategoryListActivity.getApplicationContext(),
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)

                // These fixed names are matched exactly, so a category with the same name is
                // treated the same way.
                if (itemInfo.level == 0 && (obj as BaseItem).getName() == "MY ACCOUNT") {
                    // MY ACCOUNT and MY ORDERS are hidden for guests and shown with their icons
                    // otherwise.
                    if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST, false)) {
                        holder.mainLay!!.visibility = View.GONE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.imageView!!.setBackground(null)
                    } else {
                        holder.mainLay!!.visibility = View.VISIBLE
                        holder.underlineLay!!.visibility = View.GONE

                        holder.imageView!!.setBackground(
                            ContextCompat.getDrawable(
                                this@CategoryListActivity.getApplicationContext(),
                                R.drawable.account
                            )
                        )
                    }
                } else if (itemInfo.level == 0 && (obj as BaseItem).getName() == "MY ORDERS") {
                    if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST, false)) {
                        holder.mainLay!!.visibility = View.GONE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.imageView!!.setBackground(null)
                    } else {
                        holder.mainLay!!.visibility = View.VISIBLE
                        holder.underlineLay!!.visibility = View.GONE

                        holder.imageView!!.setBackground(
                            ContextCompat.getDrawable(
                                this@CategoryListActivity.getApplicationContext(),
                                R.drawable.order
                            )
                        )
                    }

                } else if (itemInfo.level == 0 && (obj as BaseItem).getName() == "ABOUT US") {
                    // ABOUT US, SHARE APP and BLOG rows are always collapsed to nothing here.
                    holder.mainLay!!.visibility = View.GONE
                    holder.underlineLay!!.visibility = View.GONE
                    holder.imageView!!.setBackground(null)
                } else if (itemInfo.level == 0 && (obj as BaseItem).getName() == "SHARE APP") {
                    holder.mainLay!!.visibility = View.GONE
                    holder.underlineLay!!.visibility = View.GONE
                    holder.imageView!!.setBackground(null)
                } else if (itemInfo.level == 0 && (obj as BaseItem).getName() == "BLOG") {

                    holder.mainLay!!.visibility = View.GONE
                    holder.underlineLay!!.visibility = View.GONE
                    holder.imageView!!.setBackground(null)

                } else if (itemInfo.level == 0 && (obj as BaseItem).getName() == "LOGIN/REGISTER") {
                    // LOGIN/REGISTER is hidden in both branches, whatever the guest flag says.
                    if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST, false)) {
                        holder.mainLay!!.visibility = View.GONE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.imageView!!.setBackground(null)
                    } else {
                        holder.mainLay!!.visibility = View.GONE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.imageView!!.setBackground(null)
                    }
                } else if (itemInfo.level == 0) {
                    //for converting dp to pixel (to dynamically increase the margin start of category name)
                    val dimensionInDp = 10 * (itemInfo.level + 1)
                    // Level 0 gives 10 * 1 = 10 dp; on a screen with density 3.0 that becomes 30
                    // px, used for both setMargins and setMarginStart.
                    val dimensionInPixel = (dimensionInDp * this@CategoryListActivity.getResources().getDisplayMetrics().density).toInt()
                    val micon = holder.dynamicMargin!!.getLayoutParams() as LinearLayout.LayoutParams
                    micon.setMargins(dimensionInPixel, 0, 0, 0)
                    micon.setMarginStart(dimensionInPixel)
                    holder.dynamicMargin!!.setLayoutParams(micon)
                    holder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                            this@CategoryListActivity.getApplicationContext(),
                            R.color.innerSecondaryTxtColor
                        )
                    )
                    holder.imageView!!.setBackground(null)
                    holder.mainLay!!.visibility = View.VISIBLE
                    holder.underlineLay!!.visibility = View.VISIBLE
                }
            } else if (itemInfo.level == 1) {
                // Level 1 gives 15 * 2 = 30 dp; with density 2.0 setMargins gets 60 px, while
                // setMarginStart receives the unscaled 30.
                val dimensionInDp = 15 * (itemInfo.level + 1)
                val dimensionInPixel = (dimensionInDp * this@CategoryListActivity.getResources().getDisplayMetrics().density).toInt()
                val micon = holder.dynamicMargin!!.getLayoutParams() as LinearLayout.LayoutParams
                micon.setMargins(dimensionInPixel, 0, 0, 0)
                micon.setMarginStart(dimensionInDp)
                holder.dynamicMargin!!.setLayoutParams(micon)

                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.VISIBLE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        this@CategoryListActivity.getApplicationContext(),
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.setBackground(
                    ContextCompat.getDrawable(
                        this@CategoryListActivity.getApplicationContext(),
                        R.drawable.hyphen
                    )
                )
            } else if (itemInfo.level == 2) {
                // Levels 2 to 5 use 15 * (level + 1) directly as the pixel value with no density
                // scaling, giving 45, 60, 75 and 90.
                val dimensionInDp = 15 * (itemInfo.level + 1)
                val dimensionInPixel: Int = dimensionInDp
                val micon = holder.dynamicMargin!!.getLayoutParams() as LinearLayout.LayoutParams
                micon.setMargins(dimensionInPixel, 0, 0, 0)
                micon.setMarginStart(dimensionInDp)
                holder.dynamicMargin!!.setLayoutParams(micon)

                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.VISIBLE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        this@CategoryListActivity.getApplicationContext(),
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.setBackground(
                    ContextCompat.getDrawable(
                        this@CategoryListActivity.getApplicationContext(),
                        R.drawable.hyphen
                    )
                )
            } else if (itemInfo.level == 3) {
                val dimensionInDp = 15 * (itemInfo.level + 1)
                val dimensionInPixel: Int = dimensionInDp
                val micon = holder.dynamicMargin!!.getLayoutParams() as LinearLayout.LayoutParams
                micon.setMargins(dimensionInPixel, 0, 0, 0)
                micon.setMarginStart(dimensionInDp)
                holder.dynamicMargin!!.setLayoutParams(micon)

                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.VISIBLE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        this@CategoryListActivity.getApplicationContext(),
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.setBackground(
                    ContextCompat.getDrawable(
                        this@CategoryListActivity.getApplicationContext(),
                        R.drawable.hyphen
                    )
                )
            } else if (itemInfo.level == 4) {
                val dimensionInDp = 15 * (itemInfo.level + 1)
                val dimensionInPixel: Int = dimensionInDp
                val micon = holder.dynamicMargin!!.getLayoutParams() as LinearLayout.LayoutParams
                micon.setMargins(dimensionInPixel, 0, 0, 0)
                micon.setMarginStart(dimensionInDp)
                holder.dynamicMargin!!.setLayoutParams(micon)

                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.VISIBLE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        this@CategoryListActivity.getApplicationContext(),
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.setBackground(
                    ContextCompat.getDrawable(
                        this@CategoryListActivity.getApplicationContext(),
                        R.drawable.hyphen
                    )
                )
            } else if (itemInfo.level == 5) {
                val dimensionInDp = 15 * (itemInfo.level + 1)
                val dimensionInPixel: Int = dimensionInDp
                val micon = holder.dynamicMargin!!.getLayoutParams() as LinearLayout.LayoutParams
                micon.setMargins(dimensionInPixel, 0, 0, 0)
                micon.setMarginStart(dimensionInDp)
                holder.dynamicMargin!!.setLayoutParams(micon)

                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.VISIBLE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        this@CategoryListActivity.getApplicationContext(),
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.setBackground(
                    ContextCompat.getDrawable(
                        this@CategoryListActivity.getApplicationContext(),
                        R.drawable.hyphen
                    )
                )
            }

            // Runs after the level styling and overrides its text colour for every row.
            if (itemInfo.isExpandable) {
                if (clickedObject != null) {
                    // Every row already got the default background above, so only the row equal to
                    // the last tapped group stands out.
                    if (clickedObject == obj) {
                        convertView.setBackgroundResource(R.color.callClr)
                    }
                }
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        this@CategoryListActivity.getApplicationContext(),
                        R.color.innerSecondaryTxtColor
                    )
                )
                holder.arrowView!!.visibility = View.VISIBLE
                // The arrow points down for an expanded group and right for a collapsed one.
                holder.arrowView!!.setImageResource(if (itemInfo.isExpanded) R.drawable.downnn else R.drawable.right)
            } else {
                // Leaf rows at the top level use the secondary text colour; nested leaf rows use
                // the theme colour.
                if (itemInfo.level == 0) {
                    holder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                            this@CategoryListActivity.getApplicationContext(),
                            R.color.innerSecondaryTxtColor
                        )
                    )
                } else {
                    holder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                            this@CategoryListActivity.getApplicationContext(),
                            R.color.appThemeColor
                        )
                    )
                }
                //remove unwanted arrows in last childs
                holder.arrowView!!.visibility = View.GONE
            }

            return convertView
        }

        /**
         * Caches the child views of an inflated row so that rebinding a recycled row skips the
         * findViewById lookups.
         */
        private inner class ViewHolder {

            internal var nameView: AppTextViewRegular? = null

            internal var infoView: TextView? = null

            internal var imageView: ImageView? = null


            internal var arrowView: ImageView? = null

            internal var levelBeamView: LevelBeamView? = null
            internal var underlineLay: LinearLayout? = null
            internal var mainLay: RelativeLayout? = null

            internal var dynamicMargin: TextView? = null

            internal var parentLayout: LinearLayout? = null

        }
    }

}
