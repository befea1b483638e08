/*
 * Runs the product filter screen, where the user picks a price range on a range seek bar and opens
 * attribute filters loaded from the server. onCreate reads the currency position from the stored
 * shop settings, binds and seeds the views in initViews, then setData moves the thumbs to any
 * previously stored range, and setUiColor applies the store theme. onResume either requests the
 * attribute list through NetworkCall or rebuilds its rows from the copy cached in
 * SharedPreference. SuccessCallBack fills that cache, and getAPIB builds its request. Apply writes
 * the shown min and max labels to SharedPreference and sets APPLYING_FILTER before finishing,
 * while reset, back and home clear that flag.
 */
package com.obvomex.app12380.Home.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.ModelClasses.GenericFilter.Data
import com.obvomex.app12380.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app12380.ModelClasses.WooCommerceSettings
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import com.obvomex.app12380.filter.RangeSeekBar
import com.obvomex.app12380.tag.Tag
import com.obvomex.app12380.tag.TagCloudLinkView
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own click listener for the apply, reset and brands views, and as the network
 * callback whose getAPIB builds the only request this screen sends.
 */
class Filter : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack {

    private var api: API? = null
    private val ATTRIBUTE_TERMS_API = ""
    internal val context: Context = this
    /**
     * Formats amounts with English grouping. initViews sets zero fraction digits, so 1234.6
     * becomes "1,235", and every label writer strips the commas again.
     */
    private val f = NumberFormat.getNumberInstance(Locale.ENGLISH)
    /**
     * Shown as the max label when the top of the default 0 to 10000 range is chosen. onClick
     * strips "," and "+" from it, so it is stored as "10000".
     */
    internal var maxPriceTag = "10,000+"
    private var requestUrl = ""
    private var request = ""

    internal lateinit var rangeSeekbar: RangeSeekBar<Number>
    private var saleToggleBtn: Switch? = null

    private var baseStyle: BaseStyle? = null
    private var dataArrayList: ArrayList<Data>? = null

    internal lateinit var nc: NetworkCall
    internal var filterObjectArrayList: ArrayList<Data>? = null
    internal lateinit var filterData: Data

    internal var wooCommerceSettingsList = ArrayList<WooCommerceSettings>()
    /**
     * Stays "left" unless the stored shop settings hold a String woocommerce_currency_pos entry.
     * initViews reads it to choose which currency views to show.
     */
    internal var currencyposition = "left"
    internal var bundle: Bundle? = null
    /**
     * Tags are redrawn from this list in onActivityResult. initViews assigns an empty list, so the
     * field is set before any result can arrive.
     */
    internal lateinit var tempfilterObjectArrayList: ArrayList<Data>

    internal lateinit var select: AppTextViewRegular
    internal lateinit var applyFilter: AppTextViewMedium
    internal lateinit var resetAll: AppTextViewMedium
    internal lateinit var view: TagCloudLinkView
    internal lateinit var brandsLay: LinearLayout
    internal lateinit var genericFiltersLay: LinearLayout


    internal lateinit var currencyMin: TextView
    internal lateinit var currencyMinRight: TextView
    internal lateinit var currencyMax: TextView
    internal lateinit var currencyMaxRight: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.filter)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        val ab = supportActionBar!!
        ab.setTitle(null)
        ab.setDisplayHomeAsUpEnabled(true)
        ab.setDisplayShowHomeEnabled(true)
        // With no break, the last matching woocommerce_currency_pos entry wins. Entries whose
        // value is not a String are ignored.
        wooCommerceSettingsList = SharedPreference.getInstance().wooCommerceSettingsList
        if (wooCommerceSettingsList.size > 0) {
            for (i in 0 until wooCommerceSettingsList.size) {
                if (wooCommerceSettingsList[i].id == "woocommerce_currency_pos" && wooCommerceSettingsList[i].value is String) {
                    currencyposition = (wooCommerceSettingsList[i].value as String).toLowerCase(Locale.ROOT)
                }
            }
        }
        // The order matters: initViews assigns the lateinit views that setData and setUiColor use,
        // and setData then overrides the thumb positions that initViews seeded.
        getArguments()
        initViews()
        setData()
        overridePendingTransition(R.anim.enter, R.anim.exit)
        setUiColor()

    }

    /**
     * This function sets UiColor for this particular activity
     */
    private fun setUiColor() {
        // If no store is selected, or it has no theme or base style, the layout keeps its default
        // colors.
        baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style
        if (baseStyle != null) {
            val drawable = resources.getDrawable(R.mipmap.back)
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
            // this relies on Helper.colorcodeverify returning a usable color string.
            drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            val ab = supportActionBar!!
            ab.setHomeAsUpIndicator(drawable)
            findViewById<AppTextViewMedium>(R.id.toolbar_title)!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

            applyFilter.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))
            applyFilter.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))

            resetAll.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))

            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            toolbar.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))

            // Window.statusBarColor exists only from API 21, so older devices keep their default
            // status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            }


        }
    }

    private fun getArguments() {
        val intent = intent
        bundle = intent.getBundleExtra("extra")
    }

    private fun getGenericFilters() {
        // Sends an empty JSON body. The result comes back through getAPIB and SuccessCallBack,
        // keyed by API_FILTER_ATTRIBUTES.
        nc!!.NetworkAPICall(api!!.API_FILTER_ATTRIBUTES, true, Const.GET, JsonObject())
    }

    /**
     * Without a category, the bar spans 0 to 10000. For example, with stored MIN_VALUE "" and
     * MAX_VALUE "10000", the min label reads the zero string, the max label reads maxPriceTag and
     * the thumbs sit at 0 and 10000. With a category, the bar spans ProductsActivity.min to
     * ProductsActivity.max, and non-empty stored values still override the thumbs and labels.
     */
    private fun setData() {
        if (ProductsActivity.categoryId == "") {
            rangeSeekbar!!.setRangeValues(0, 10000)
            if (SharedPreference.getInstance().getString(Constants.MIN_VALUE) == "") {
                (findViewById<View>(R.id.min) as TextView).text = getString(R.string.zero)
                rangeSeekbar!!.selectedMinValue = 0
            } else {
                (findViewById<View>(R.id.min) as TextView).text = SharedPreference.getInstance().getString(Constants.MIN_VALUE)
                rangeSeekbar!!.selectedMinValue = SharedPreference.getInstance().getString(Constants.MIN_VALUE).toFloat()
            }
            if (SharedPreference.getInstance().getString(Constants.MAX_VALUE) == "") {
                (findViewById<View>(R.id.max) as TextView).text = maxPriceTag
                rangeSeekbar!!.selectedMaxValue = 10000
            } else {
                // A stored "10000" is the stripped form of maxPriceTag, so the label shows the tag
                // again instead of the bare number.
                if (SharedPreference.getInstance().getString(Constants.MAX_VALUE) == "10000") {
                    (findViewById<View>(R.id.max) as TextView).text = maxPriceTag
                } else {
                    (findViewById<View>(R.id.max) as TextView).text = SharedPreference.getInstance().getString(Constants.MAX_VALUE)
                }
                rangeSeekbar!!.selectedMaxValue = SharedPreference.getInstance().getString(Constants.MAX_VALUE).toFloat()
            }
        } else {
            if (SharedPreference.getInstance().getString(Constants.MIN_VALUE) == "") {
                rangeSeekbar!!.setRangeValues(ProductsActivity.min.toFloat().toDouble(), ProductsActivity.max.toFloat().toDouble())
                (findViewById<View>(R.id.min) as TextView).text = f.format(ProductsActivity.min.toFloat().toDouble())
                rangeSeekbar!!.selectedMinValue = ProductsActivity.min.toFloat()
            } else {
                rangeSeekbar!!.setRangeValues(ProductsActivity.min.toFloat(), ProductsActivity.max.toFloat())
                (findViewById<View>(R.id.min) as TextView).text = SharedPreference.getInstance().getString(Constants.MIN_VALUE)
                rangeSeekbar!!.selectedMinValue = SharedPreference.getInstance().getString(Constants.MIN_VALUE).toFloat()
            }
            if (SharedPreference.getInstance().getString(Constants.MAX_VALUE) == "") {
                rangeSeekbar!!.setRangeValues(ProductsActivity.min.toFloat(), ProductsActivity.max.toFloat())
                (findViewById<View>(R.id.max) as TextView).text = f.format(ProductsActivity.max.toFloat().toDouble())
                rangeSeekbar!!.selectedMaxValue = ProductsActivity.max.toFloat()
            } else {
                rangeSeekbar!!.setRangeValues(ProductsActivity.min.toFloat(), ProductsActivity.max.toFloat())
                (findViewById<View>(R.id.max) as TextView).text = SharedPreference.getInstance().getString(Constants.MAX_VALUE)
                rangeSeekbar!!.selectedMaxValue = SharedPreference.getInstance().getString(Constants.MAX_VALUE).toFloat()
            }
        }
    }

    /**
     * Copies the cached filters into a new list that holds the same Data objects, then adds one
     * Tag per entry keyed by its index and sets the header to the selected text.
     */
    private fun setSelectedTags() {
        filterObjectArrayList = SharedPreference.getInstance().filtersArrayList
        //CREATING A TEMP FILTER ARRAYLIST OBJECT IN ORDER TO TAKE CARE OF SELECTED ITEMS IN CASES WHEN FILTER PAGE IS OPENED AGAIN
        tempfilterObjectArrayList = ArrayList<Data>()
        val tempfilterObjectArrayList1 = filterObjectArrayList!!
        for (i in tempfilterObjectArrayList1!!.indices) {
            val d = filterObjectArrayList!![i]
            tempfilterObjectArrayList.add(d)
        }
        for (i in tempfilterObjectArrayList.indices) {
            val title = tempfilterObjectArrayList[i].name
            view.add(Tag(i, title))
            view.drawTags()
            select.text = getString(R.string.selected)
        }
    }

    /**
     * setGenericFilters only appends rows, so removeAllViews runs first to stop each resume, such
     * as returning from BrandsActivity, from duplicating them. When the cache is empty, the rows
     * are built later in SuccessCallBack.
     */
    override fun onResume() {
        var filtersArrayList = SharedPreference.getInstance().filtersArrayList;
        if (filtersArrayList == null || filtersArrayList.isEmpty()) {
            getGenericFilters()
        } else {
            genericFiltersLay.removeAllViews()
            setGenericFilters(SharedPreference.getInstance().filtersArrayList!!)
        }
        super.onResume()
    }

    private fun initViews() {
        api = API.getInstance()
        dataArrayList = ArrayList()
        nc = NetworkCall(this, this)
        // Makes every formatted amount a whole number, which the listener below relies on when it
        // compares labels with "10000".
        f.maximumFractionDigits = 0
        (findViewById<View>(R.id.toolbar_title) as AppTextViewMedium).text = getString(R.string.filter)
        select = findViewById<View>(R.id.select) as AppTextViewRegular
        resetAll = findViewById<View>(R.id.resetAll) as AppTextViewMedium
        applyFilter = findViewById<View>(R.id.applyFilter) as AppTextViewMedium
        view = findViewById<View>(R.id.tagLay) as TagCloudLinkView
        brandsLay = findViewById<View>(R.id.brandsLay) as LinearLayout
        rangeSeekbar = findViewById<View>(R.id.rangeSeekbar) as RangeSeekBar<Number>
        saleToggleBtn = findViewById<View>(R.id.saleToggleBtn) as Switch

        currencyMin = findViewById(R.id.currencyMin);
        currencyMinRight = findViewById(R.id.currencyMinRight);
        currencyMax = findViewById(R.id.currencyMax);
        currencyMaxRight = findViewById(R.id.currencyMaxRight);
        // "right" and "right_space" show the symbol after the amounts. "left" and any other value show it before.
        if (currencyposition == "left") {
            currencyMin.visibility = View.VISIBLE;
            currencyMax.visibility = View.VISIBLE;
            currencyMaxRight.visibility = View.GONE;
            currencyMinRight.visibility = View.GONE;
        } else if (currencyposition.startsWith("right")) {
            currencyMin.visibility = View.GONE;
            currencyMax.visibility = View.GONE;
            currencyMaxRight.visibility = View.VISIBLE;
            currencyMinRight.visibility = View.VISIBLE;
        } else {
            currencyMin.visibility = View.VISIBLE;
            currencyMax.visibility = View.VISIBLE;
            currencyMaxRight.visibility = View.GONE;
            currencyMinRight.visibility = View.GONE;
        }
        // All four views get the same symbol. The visibility chosen above decides which pair
        // appears.
        currencyMin.text =  Constants.currencySymbol;
        currencyMax.text =  Constants.currencySymbol;
        currencyMaxRight.text =  Constants.currencySymbol;
        currencyMinRight.text =  Constants.currencySymbol;

        resetAll.setOnClickListener(this)
        applyFilter.setOnClickListener(this)
        brandsLay.setOnClickListener(this)
        genericFiltersLay = findViewById(R.id.genericFiltersLay);
        // Lets the listener update the labels continuously while a thumb is dragged, not only on
        // release.
        rangeSeekbar!!.setNotifyWhileDragging(true)
        rangeSeekbar!!.selectedMinValue = 0
        rangeSeekbar!!.selectedMaxValue = 10000
        // i is the bar's top, which is ProductsActivity.max or 10000 when that is empty. When both
        // thumbs round to the same integer, one label is nudged so the two differ. For example,
        // both at 500 show max "501", and both at i=10000 show min "9999". The bar values
        // themselves are not changed.
        rangeSeekbar!!.setOnRangeSeekBarChangeListener { bar, minValue, maxValue ->
            var i = 10000;
            if (ProductsActivity.max == "") {
                i = 10000;
            } else {
                i = ProductsActivity.max.toFloat().toInt();
            };
            if (minValue.toInt() == maxValue.toInt()) {
                if (maxValue.toInt() == i) {
                    (findViewById<View>(R.id.min) as TextView).text = f.format(minValue.toDouble() - 1).replace(",", "")
                } else {
                    (findViewById<View>(R.id.max) as TextView).text = f.format(maxValue.toDouble() + 1).replace(",", "")
                }
            } else {
                (findViewById<View>(R.id.min) as TextView).text = f.format(minValue).replace(",", "")
                // This tests the literal "10000", not i, so the "+" tag appears only at that
                // amount.
                if (f.format(maxValue).replace(",", "")
                                .equals("10000", ignoreCase = true)) {
                    (findViewById<View>(R.id.max) as TextView).text = maxPriceTag
                } else {
                    (findViewById<View>(R.id.max) as TextView).text = f.format(maxValue).replace(",", "")
                }
            }
        }
        // Seeds the labels and thumbs from the category bounds. An empty bound falls back to 0 or
        // 10000, and setData may then override these values.
        if (ProductsActivity.min == "") {
            (findViewById<View>(R.id.min) as TextView).text = "0"
            rangeSeekbar!!.selectedMinValue = 0
        } else {
            (findViewById<View>(R.id.min) as TextView).text = f.format(ProductsActivity.min.toFloat().toDouble())
            rangeSeekbar!!.selectedMinValue = ProductsActivity.min.toFloat()
        }
        if (ProductsActivity.max == "") {
            (findViewById<View>(R.id.max) as TextView).text = maxPriceTag
            rangeSeekbar!!.selectedMaxValue = 10000
        } else {
            (findViewById<View>(R.id.max) as TextView).text = f.format(ProductsActivity.max.toFloat().toDouble())
            rangeSeekbar!!.selectedMaxValue = ProductsActivity.max.toFloat()
        }
        tempfilterObjectArrayList = ArrayList<Data>()

        // Each change of the sale switch shows a short toast with the checked or unchecked text.
        saleToggleBtn!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                Toast.makeText(context, getString(R.string.checked), Toast.LENGTH_SHORT).show()
            } else {
                // The toggle is disabled
                Toast.makeText(context, getString(R.string.unchecked), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Clears APPLYING_FILTER before leaving, so leaving through the home arrow records
                // the same state as the back button.
                SharedPreference.getInstance().putBoolean(Constants.APPLYING_FILTER, false)
                onBackPressed()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.applyFilter -> {
                // Stores the label text, not the seek bar values. So a nudged label such as "501"
                // is what is saved, and "10,000+" is saved as "10000".
                SharedPreference.getInstance().putString(Constants.MIN_VALUE, (findViewById<View>(R.id.min) as TextView).text.toString().replace(",", ""))
                SharedPreference.getInstance().putString(Constants.MAX_VALUE, (findViewById<View>(R.id.max) as TextView).text.toString().replace(",", "").replace("+", ""))
                // ProductsActivity.categorySearched is set to false before the apply flag is set
                // and the screen closes.
                ProductsActivity.categorySearched = false
                SharedPreference.getInstance().putBoolean(Constants.APPLYING_FILTER, true)
                finish()
            }
            R.id.resetAll ->
                resetAll()
        }
    }

    override fun onBackPressed() {
        // finish is called before overridePendingTransition so that the slide animations apply to
        // this exit.
        SharedPreference.getInstance().putBoolean(Constants.APPLYING_FILTER, false)
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        super.onBackPressed()
    }

    /**
     * Clears every cached attribute selection, meaning selectedItems, selectedCount and each
     * option's selected flag. It writes the cleared list back and rebuilds the rows into the
     * emptied layout. It then restores the category price bounds and removes the stored MIN_VALUE
     * and MAX_VALUE, so the next setData uses the defaults. With no cached list, only the price
     * part is reset.
     */
    private fun resetAll() {
        genericFiltersLay.removeAllViews()
        filterObjectArrayList = SharedPreference.getInstance().filtersArrayList
        if(filterObjectArrayList != null) {
            for (data in filterObjectArrayList!!) {
                data.selectedItems = ArrayList()
                data.selectedCount = 0
                for (options in data.filterAttributeOptionsList) {
                    options.selected = false
                }
            }
            SharedPreference.getInstance().filtersArrayList = filterObjectArrayList;
            setGenericFilters(filterObjectArrayList!!)
            tempfilterObjectArrayList = ArrayList<Data>()
        }
        if (ProductsActivity.min == "") {
            (findViewById<View>(R.id.min) as TextView).text = "0"
            rangeSeekbar!!.selectedMinValue = 0
        } else {
            (findViewById<View>(R.id.min) as TextView).text = f.format(ProductsActivity.min.toFloat().toDouble())
            rangeSeekbar!!.selectedMinValue = ProductsActivity.min.toFloat()
        }
        if (ProductsActivity.max == "") {
            (findViewById<View>(R.id.max) as TextView).text = maxPriceTag
            rangeSeekbar!!.selectedMaxValue = 10000
        } else {
            (findViewById<View>(R.id.max) as TextView).text = f.format(ProductsActivity.max.toFloat().toDouble())
            rangeSeekbar!!.selectedMaxValue = ProductsActivity.max.toFloat()
        }

        SharedPreference.getInstance().putBoolean(Constants.APPLYING_FILTER, false)
        SharedPreference.getInstance().remove(Constants.MAX_VALUE)
        SharedPreference.getInstance().remove(Constants.MIN_VALUE)
    }

    /**
     * Reacts only to result code 2, the request code used by the rows built in setGenericFilters.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 2) {
            if (view.tags.size > 0) {
                for (i in view.tags.indices) {
                    view.remove(i)
                }
                // Removes from index 0 until the tag list is empty, so the redraw below starts
                // from a blank tag view.
                while (view.tags.size > 0) {
                    view.remove(0)
                }
            }

            // Adds one Tag per entry in tempfilterObjectArrayList keyed by its index. drawTags and
            // the header text are updated after each addition.
            for (i in tempfilterObjectArrayList.indices) {
                val title = tempfilterObjectArrayList[i].name
                view.add(Tag(i, title))
                view.drawTags()
                select.text = getString(R.string.selected)
            }
        }

    }


    /**
     * Builds an Ion GET to the attributes URL with a 15 second timeout. Any other apitype gets
     * null.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api!!.API_FILTER_ATTRIBUTES) {

            return Ion.with(this).load(Const.GET, api!!.API_FILTER_ATTRIBUTES).setTimeout(15000)

        }
        return null
    }

    /**
     * jsonstring is only logged. The attribute entries are read from jsonArray, and each element
     * is parsed into a Data with the Gson from Helper.getGson.
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {


        if (apitype == api!!.API_FILTER_ATTRIBUTES) {
             val gson = Helper.getGson(Data::class.java)

            Log.d("RESPONSE", jsonstring.toString())
                 filterObjectArrayList = ArrayList<Data>();
                 for (i in 0 until jsonArray.length()) {
                     try {
                         filterData = gson.fromJson(jsonArray.get(i).toString(), Data::class.java);
                         filterObjectArrayList!!.add(filterData);
                     } catch (e: JsonParseException) {
                         e.printStackTrace();
                         Crashlytics.setString("requestUrl", requestUrl);
                         Crashlytics.setString("request", request);
                         Crashlytics.setString("reason", e.message + "---->" + e.cause);
                         Crashlytics.logException(e);
                         startErrorActivity();
                         return
                     }

                 }
            // Caching the parsed list lets later onResume calls rebuild the rows without another
            // request.
            SharedPreference.getInstance().filtersArrayList = filterObjectArrayList
            setGenericFilters(filterObjectArrayList!!);
            }
        }

    private fun startErrorActivity() {
        // Opens ErrorActivity and finishes this screen, so back navigation from the error screen
        // skips the filter.
        val intent = Intent(this, ErrorActivity::class.java);
        startActivity(intent);
        finish();
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {

    }

    /**
     * Inflates one row per Data and appends it to genericFiltersLay. A row with selectedCount
     * above zero shows the count followed by the selected text, for example 3 gives "3" plus that
     * string.
     */
    private fun setGenericFilters(filterObjectArrayList: ArrayList<Data>) {
        for (l in filterObjectArrayList) {
            val li = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val l1Dynamic = li.inflate(R.layout.generic_filter_attribute_item, null, false) as LinearLayout
            val filterItem = l1Dynamic.findViewById<TextView>(R.id.filterItem)
            val selectText = l1Dynamic.findViewById<TextView>(R.id.select)
            if(l.selectedCount >0) {
                selectText.text = l.selectedCount.toString().plus(getString(R.string.selected))
                selectText.setTextColor(resources.getColor(R.color.innerSecondaryTxtColor))
            }
            filterItem.text = (l.name);
            genericFiltersLay.addView(l1Dynamic);

            l1Dynamic.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    val intent1 = Intent(this@Filter, BrandsActivity::class.java)
                    // indexOf returns the position of the first entry equal to l in the list
                    // passed in. BrandsActivity receives that index as "position" under request
                    // code 2.
                    intent1.putExtra("position", filterObjectArrayList.indexOf(l))
                    startActivityForResult(intent1, 2)
                }
            })
        }

    }

    companion object {
        lateinit var toolbar_title: TextView
        lateinit var min: TextView
        lateinit var max: TextView
        var title = ""
    }
}
