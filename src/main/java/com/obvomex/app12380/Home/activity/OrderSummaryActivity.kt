/*
 * Runs the shipping step of checkout. It takes the address passed in by CheckoutActivity, asks the
 * server which shipping methods apply to the saved cart, lists them, and fetches the price
 * breakdown for the selected method. Every request goes through one NetworkCall, which calls back
 * getAPIB to build the request for an api type and hands the result to SuccessCallBack or
 * ErrorCallBack. Work therefore runs as chains: applicable methods lead to fetchCart, and each row
 * tap or restart runs fetchCart again. A second chain, started by getShippingzones, loads zones
 * and their locations, matches one by postcode, state or country, and then asks for that zone's
 * methods.
 */
package com.obvomex.app12380.Home.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import com.obvomex.app12380.CustomViews.AppTextViewLight
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.Home.Adapters.MyAdapter_shipping_options
import com.obvomex.app12380.Home.Adapters.MyAdapter_taxes_listing
import com.obvomex.app12380.ModelClasses.Shipping.ShippingZoneLocation
import com.obvomex.app12380.ModelClasses.Shipping.ShippingZoneMethods
import com.obvomex.app12380.ModelClasses.Shipping.ShippingZones
import com.obvomex.app12380.ModelClasses.ShippingAndTaxes.ShippingAndTax
import com.obvomex.app12380.ModelClasses.ShippingAndTaxesNew.ShippingAndTaxesNew
import com.obvomex.app12380.ModelClasses.ShippingModelReq
import com.obvomex.app12380.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.io.Serializable
import java.text.NumberFormat
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own NetworkCall callback for building requests and receiving results, and as the
 * click listener for the proceed button.
 */
class OrderSummaryActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {
    /**
     * Zone that the locations and methods requests are built for, read by getAPIB. It is set
     * before each locations call and then by getShippingIdForShippingMethods. Gson writes it as a
     * JSON null while it is still null.
     */
    private var shippingZoneId: Int? = null
    internal lateinit var shippingZones: ShippingZones
    internal var shippingZoneLocations: ShippingZoneLocation? = null
    internal lateinit var shippingZoneMethods: ShippingZoneMethods
    lateinit var context: Context
    private var baseStyle: BaseStyle? = null
    internal var shippingAndTax: ShippingAndTax? = null
    internal lateinit var shippingAndTaxNew: ShippingAndTaxesNew
    private var api: API? = null
    /**
     * Address parts copied from the incoming request in onCreate, or empty when absent. They drive
     * zone matching and the fetchCart body.
     */
    private var selectedShippingState = ""
    private var selectedShippingPostCode = ""
    private var selectedShippingCountry = ""
    /**
     * Id of the selected shipping method, sent as "shipping" in the fetchCart body. It stays empty
     * until a method is known.
     */
    private var shippingId = ""
    /**
     * Body and endpoint of the last request getAPIB built, attached to Crashlytics reports when a
     * response fails to parse. The zone list request does not set them, so its reports carry the
     * previous values.
     */
    private var request = ""
    private var requestUrl = ""

    lateinit var nc: NetworkCall
    internal lateinit var proceedToPayment: AppTextViewMedium
    internal lateinit var totalPrice: AppTextViewRegular

    /**
     * Formatter for amounts, set to exactly two decimals in initViews.
     */
    private val f: NumberFormat = NumberFormat.getNumberInstance()
    internal lateinit var currencySymbol: String
    internal lateinit var shippingType: AppTextViewLight


    internal lateinit var selectedShippingPrice: AppTextViewLight
    internal lateinit var subTotalPrice: AppTextViewLight
    internal lateinit var shippingOptionsList: ListView
    internal lateinit var taxBreakupList: ListView
    internal lateinit var nestedScrollView: NestedScrollView
    internal lateinit var progressBar: ProgressBar

    /**
     * Filled from the zone responses. Each zone also carries its own shippingZoneLocationList,
     * which the locations responses append to.
     */
    internal lateinit var shippingZoneList: ArrayList<ShippingZones>
    internal lateinit var shippingZoneLocationList: ArrayList<ShippingZoneLocation>
    /**
     * Methods that apply to the cart, in server order. Row i of shippingOptionsList is entry i, so
     * selectedIndex indexes both. Being lateinit, it must be filled by the applicable-methods
     * response before onClick or onRestart use it.
     */
    internal lateinit var shippingZoneMethodList: ArrayList<ShippingZoneMethods>
    /**
     * Request handed over by CheckoutActivity. Its address fills the request bodies, and it is
     * forwarded to PaymentActivity.
     */
    private var applicableShippingReq: ShippingModelReq? = null
    /**
     * Body for the zone-locations call. getAPIB rebuilds it from the current shippingZoneId, and
     * the same field is what gets passed to NetworkAPICall.
     */
    private var shippingZoneLocationRequest: JsonObject = JsonObject()
    private var selectedShippingMethodIndex: ShippingZoneMethods? = null
    private var shippingMethodLabel: AppTextViewMedium? = null
    internal lateinit var priceDetailsLabel: AppTextViewMedium
    internal lateinit var subTotalLabel: AppTextViewLight
    internal lateinit var shippingLay: ConstraintLayout

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_order_summary)
        //toolbar
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The action bar shows no title; the layout's toolbar_title view carries the screen name
        // instead.
        supportActionBar!!.setTitle(null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        // Must run before the lines below and setUiColor, since it creates api, nc and the views
        // they use.
        initViews()

        overridePendingTransition(R.anim.enter, R.anim.exit)

        // Without the bundle the screen finishes, and the lines below fall back to empty address
        // parts.
        val bundle = intent.getBundleExtra(CheckoutActivity.EXTRA)
        if (bundle != null) {
            applicableShippingReq =
                bundle.getSerializable(CheckoutActivity.APPLICABLE_SHIPPING_REQ) as ShippingModelReq
        } else {
            onBackPressed()
        }
        Log.e("COUNTRY",applicableShippingReq?.shipping?.country.toString())
        selectedShippingCountry = applicableShippingReq?.shipping?.country ?: ""
        selectedShippingState = applicableShippingReq?.shipping?.state ?: ""
        selectedShippingPostCode = applicableShippingReq?.shipping?.postcode ?: ""
        // Starts the main chain: the applicable-methods response fills the rows and then requests
        // fetchCart for the selected method.
        callShippingMethodApi()
        setUiColor()
    }

    /**
     * Applies the selected store's theme. The header primary color goes to the toolbar and status
     * bar, the header secondary color to the up arrow and title, and the button colors to proceed.
     * With no base style, the layout's own colors stay.
     */
    private fun setUiColor() {
        baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style
        if (baseStyle != null) {
            val upArrow = ContextCompat.getDrawable(applicationContext, R.mipmap.back)
            upArrow!!.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            supportActionBar!!.setHomeAsUpIndicator(upArrow)
            findViewById<AppTextViewMedium>(R.id.toolbar_title)!!.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            proceedToPayment.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))
            proceedToPayment.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))

            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            // set status bar color
            if (Build.VERSION.SDK_INT >= 21) {
                val window = this.window
                // Window.statusBarColor exists from API 21 on. The flags make the window draw its
                // own status bar background so that the color shows.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor =
                    Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            }
        }
    }

    private fun callShippingMethodApi() {
        // Posts an empty body here; getAPIB swaps in the cart data built by getSavedCartData.
        nc.NetworkAPICall(
            api!!.API_APPLICABLE_SHIPPING_METHODS,
            true,
            Const.POST,
            JsonObject()
        )
    }

    /**
     * Builds the body for the applicable-methods call: {"shipping": {address fields},
     * "line_items": [{product_id, quantity}]}. A variant sends its parent's id, e.g. id 57 with
     * parentId 12 gives product_id "12"; a product without one (parentId 0) sends its own id.
     * Ids go as strings and quantity as a number. The cart is
     * re-read on every call.
     */
    private fun getSavedCartData(): JsonObject {
        var cartArrayList = SharedPreference.getInstance().cartProductsArrayList
        val finalJsonObject = JsonObject()
        val shippingObj = JsonObject()
        shippingObj.addProperty("first_name",applicableShippingReq?.shipping?.first_name)
        shippingObj.addProperty("last_name",applicableShippingReq?.shipping?.last_name)
        shippingObj.addProperty("address_1",applicableShippingReq?.shipping?.address_1)
        shippingObj.addProperty("address_2",applicableShippingReq?.shipping?.address_2)
        shippingObj.addProperty("city",applicableShippingReq?.shipping?.city)
        shippingObj.addProperty("state",applicableShippingReq?.shipping?.state)
        shippingObj.addProperty("postcode",applicableShippingReq?.shipping?.postcode)
        shippingObj.addProperty("country",applicableShippingReq?.shipping?.country)
        Log.e("COUNTRY",applicableShippingReq?.shipping?.country.toString())
        finalJsonObject.add("shipping",shippingObj)
        val jsonArray = JsonArray()

        for (i in 0 until SharedPreference.getInstance().cartProductsArrayList.size) {
            val jsonObject = JsonObject()
            Log.e("IDDDDDDSID", cartArrayList[i].id.toString())
            Log.e("IDDDDDDSparent", cartArrayList[i].parentId.toString())

            if (cartArrayList[i].parentId == null || cartArrayList[i].parentId == 0) {
                jsonObject.addProperty("product_id", cartArrayList[i].id.toString())
            } else {
                jsonObject.addProperty("product_id", cartArrayList[i].parentId.toString())
            }
            jsonObject.addProperty("quantity", cartArrayList[i].quantity as Number)
            jsonArray.add(jsonObject)
        }
        finalJsonObject.add("line_items", jsonArray)

        return finalJsonObject
    }

    private fun getShippingzones() {
        // Starts the zone chain: SuccessCallBack receives the zone list and then requests each
        // zone's locations.
        nc.NetworkAPICall(
            api!!.API_SHIPPING_ZONE,
            true,
            Const.GET,
            JsonObject()
        )
    }

    private fun getShippingzoneLocations() {
        // Posts shippingZoneLocationRequest, which getAPIB rebuilds from shippingZoneId when it
        // builds the call.
        nc.NetworkAPICall(
            api!!.API_SHIPPING_ZONE_LOCATIONS,
            true,
            Const.POST,
            shippingZoneLocationRequest
        )
    }

    private fun getShippingzoneMethodsApi() {
        // getAPIB builds the body from shippingZoneId as left by getShippingIdForShippingMethods.
        nc.NetworkAPICall(
            api!!.API_SHIPPING_ZONE_METHODS,
            true,
            Const.POST,
            JsonObject()
        )
    }

    private fun getShippingAndTaxes() {
        // Refreshes the price breakdown for shippingId. The result reaches the API_FETCH_CART
        // branch of SuccessCallBack and then setTaxesList.
        nc.NetworkAPICall(
            api!!.API_FETCH_CART,
            false,
            Const.POST,
            JsonObject()
        )
    }

    /**
     * init views
     */
    private fun initViews() {
        // The selection is a companion field that outlives the activity, so each new screen starts
        // on the first method.
        selectedIndex = 0
        // Exactly two decimals, e.g. 5 formats as 5.00 and 3.456 as 3.46.
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
        // The stored symbol may be an HTML entity, which fromHtml decodes, e.g. "&euro;" becomes
        // "€". The trailing space separates the symbol from the amount.
        currencySymbol =
            Html.fromHtml(SharedPreference.getInstance().selectedStore!!.currency_symbol)
                .toString() + " "
        api = API.getInstance()
        context = this@OrderSummaryActivity
        // The activity is the callback for every request made through nc.
        nc = NetworkCall(this, context)
        (findViewById<View>(R.id.toolbar_title) as AppTextViewMedium).setText(context.resources.getString(R.string.shipping_method))
        nestedScrollView = findViewById(R.id.nestedScrollView)

        shippingOptionsList = findViewById(R.id.shippingOptionsList)
        taxBreakupList = findViewById(R.id.taxBreakupList)
        proceedToPayment = findViewById(R.id.proceedToPayment)
        progressBar = findViewById(R.id.progressBar)
        shippingType = findViewById(R.id.shippingType)
        subTotalPrice = findViewById(R.id.subTotalPrice)
        selectedShippingPrice = findViewById(R.id.selectedShippingPrice)
        totalPrice = findViewById(R.id.totalPrice)
        shippingMethodLabel = findViewById(R.id.shippingMethodLabel)
        shippingMethodLabel!!.visibility = View.GONE
        shippingLay = findViewById(R.id.shippingLay)
        subTotalLabel = findViewById(R.id.subTotalLabel)
        priceDetailsLabel = findViewById(R.id.priceDetailsLabel)
        priceDetailsLabel.visibility = View.GONE
        // Content stays hidden behind the progress bar until a success branch swaps the two.
        nestedScrollView.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        proceedToPayment.setOnClickListener(this)

        // Must come after setOnClickListener, which marks the view clickable. Proceed stays
        // disabled until the applicable methods have been handled.
        proceedToPayment.isClickable = false
        shippingOptionsList.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView, view, i, l ->
                selectedIndex = i
                (shippingOptionsList.adapter as MyAdapter_shipping_options).notifyDataSetChanged()
                // Tapping row i makes it the selection, redraws the rows and refetches prices with
                // that method. For example, tapping the second row sends the second method's id as
                // "shipping".
                shippingId = shippingZoneMethodList[i].id
                getShippingAndTaxes()
            }
    }

    /**
     * The toolbar's up arrow behaves exactly like the back key.
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Resets the shared selection, finishes, and leaves with the slide animations.
        super.onBackPressed()
        selectedIndex = 0
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)


    }

    override fun onDestroy() {
        // Closes the NetworkCall progress dialog if it is still showing as the activity goes away.
        super.onDestroy()
        if (nc.mprogress!!.isShowing)
            nc.mprogress!!.dismiss()
    }

    /**
     * NetworkCall calls this to build the Ion request for an api type. The apiRequest argument is
     * not read; each branch builds its own body from the activity's state. Branches that send a
     * body record it and the endpoint in request and requestUrl. An unmatched type gives null.
     */
    override fun getAPIB(
        apitype: String,
        method: String,
        apiRequest: JsonObject
    ): Builders.Any.B? {
        // The cartTaxesNew body holds the currency, the country and the stored cart total, but no
        // state, postcode or shipping method.
        if (apitype == api!!.API_SHIPPING_AND_TAXES) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("type", "cartTaxesNew")
            jsonObject.addProperty(
                "currency",
                SharedPreference.getInstance().selectedStore!!.currency
            )
            jsonObject.addProperty(
                "country",
                selectedShippingCountry
            )
            jsonObject.addProperty(
                "cartTotal",
                SharedPreference.getInstance().getString(Constants.TOTAL_PRICE_OF_CART)
            )
            request = jsonObject.toString()
            requestUrl = apitype
            Log.e("REQUEST", jsonObject.toString())
            return Ion.with(this)
                .load(api!!.API_SHIPPING_AND_TAXES)
                .setTimeout(15000)
                .setJsonObjectBody(jsonObject) as Builders.Any.B
        } else if (apitype == api!!.API_FETCH_CART) {
            // Example fetchCart body:
            // {"type":"fetchCart","currency":"EUR","country":"AE","state":"DU","postcode":"1005","cartTotal":"120.00","shipping":"5"}.
            // cartTotal is the stored string as is.
            val jsonObject = JsonObject()
            jsonObject.addProperty("type", "fetchCart")
            jsonObject.addProperty(
                "currency",
                SharedPreference.getInstance().selectedStore!!.currency
            )
            jsonObject.addProperty(
                "country",
                selectedShippingCountry
            )
            jsonObject.addProperty("state", selectedShippingState)
            jsonObject.addProperty("postcode", selectedShippingPostCode)
            jsonObject.addProperty(
                "cartTotal",
                SharedPreference.getInstance().getString(Constants.TOTAL_PRICE_OF_CART)
            )
            jsonObject.addProperty(
                "shipping",
                shippingId
            )
            request = jsonObject.toString()
            requestUrl = apitype
            Log.e("REQUEST", jsonObject.toString())
            return Ion.with(this)
                .load(api!!.API_FETCH_CART)
                .setTimeout(15000)
                .setJsonObjectBody(jsonObject) as Builders.Any.B
        } else if (apitype == api!!.API_SHIPPING_ZONE) {
            // The zone list is a plain GET with no body.
            return Ion.with(this)
                .load(Const.GET, api!!.API_SHIPPING_ZONE)
                .setTimeout(15000)
        } else if (apitype == api!!.API_SHIPPING_ZONE_LOCATIONS) {
            // Rebuilt from whatever shippingZoneId holds when this runs, and allowed 20 seconds
            // where the other calls get 15.
            shippingZoneLocationRequest = JsonObject()
            shippingZoneLocationRequest.addProperty("shippingZoneId", (shippingZoneId))
            request = shippingZoneLocationRequest.toString()
            requestUrl = apitype
            Log.e("REQUEST", shippingZoneLocationRequest.toString())
            return Ion.with(this)
                .load(Const.POST, api!!.API_SHIPPING_ZONE_LOCATIONS)
                .setTimeout(20000)
                .setJsonObjectBody(shippingZoneLocationRequest) as Builders.Any.B
        } else if (apitype == api!!.API_SHIPPING_ZONE_METHODS) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("shippingZoneId", (shippingZoneId))

            request = jsonObject.toString()
            requestUrl = apitype
            Log.e("REQUEST", jsonObject.toString())
            return Ion.with(this)
                .load(Const.POST, api!!.API_SHIPPING_ZONE_METHODS)
                .setTimeout(15000)
                .setJsonObjectBody(jsonObject) as Builders.Any.B
        } else if (apitype == api!!.API_APPLICABLE_SHIPPING_METHODS) {

            // The body is built three times, for the record, the log and the request. Each build
            // reads the cart again.
            request = getSavedCartData().toString()
            requestUrl = apitype
            Log.e("REQUEST", getSavedCartData().toString())
            return Ion.with(this)
                .load(Const.POST, api!!.API_APPLICABLE_SHIPPING_METHODS)
                .setTimeout(15000)
                .setJsonObjectBody(getSavedCartData()) as Builders.Any.B
        }
        return null
    }

    /**
     * Dispatches each response by api type. fetchCart is read from the object, and the other types
     * are read from the array. Applicable methods lead to fetchCart, zones to per-zone locations,
     * locations to zone matching and the methods call, and fetchCart to setTaxesList.
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(
        jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
        if (apitype == api!!.API_FETCH_CART) {
            val gson = Helper.getGsonForShippingAndTaxes(ShippingAndTaxesNew::class.java)
            // Only a success flag equal to Const.TRUE is parsed. Anything else shows the server's
            // message and leaves the screen.
            if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {
                progressBar.visibility = View.GONE
                nestedScrollView.visibility = View.VISIBLE
                try {
                    shippingAndTaxNew =
                        gson.fromJson(jsonstring.toString(), ShippingAndTaxesNew::class.java)
                    setTaxesList()
                } catch (je: JsonParseException) {
                    // On a malformed body: proceed is disabled, the last request is reported to
                    // Crashlytics, a toast is shown and the screen is left.
                    proceedToPayment.isClickable = false
                    je.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", je.message + "---->" + je.cause)
                    Crashlytics.logException(je)
                    Toast.makeText(
                        context,
                        context.getText(R.string.jsonparsing_error_message),
                        Toast.LENGTH_SHORT
                    ).show()
                    onBackPressed()
                }
            } else {
                ErrorCallBack(jsonstring.optString(Constants.MESSAGE), apitype)
            }
        } else if (apitype == api!!.API_SHIPPING_ZONE) {
            // Each array entry becomes one zone, kept in server order for the matching step.
            val gson = Helper.getGson(ShippingZones::class.java)
            progressBar.visibility = View.GONE
            nestedScrollView.visibility = View.VISIBLE
            shippingZoneList = ArrayList()
            for (i in 0 until jsonArray.length()) {
                try {
                    shippingZones = gson.fromJson(
                        jsonArray.get(i).toString(),
                        ShippingZones::class.java
                    )

                    shippingZoneList.add(shippingZones)
                } catch (je: JsonParseException) {
                    proceedToPayment.isClickable = false
                    je.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", je.message + "---->" + je.cause)
                    Crashlytics.logException(je)
                    Toast.makeText(
                        context,
                        context.getText(R.string.jsonparsing_error_message),
                        Toast.LENGTH_SHORT
                    ).show()
                    onBackPressed()
                }
            }
            // Requests locations zone by zone, setting shippingZoneId before each call. For
            // example, zones 1 and 2 give two posts whose ids are set to 1 and then 2.
            for (zones in shippingZoneList) {
                shippingZoneId = zones.id
                getShippingzoneLocations()
            }
        } else if (apitype == api!!.API_SHIPPING_ZONE_LOCATIONS) {
            // The zone id is taken from the request this response answers, not from
            // shippingZoneId, which the loop above may already have moved to a later zone.
            val shipping_zone_id = Integer.parseInt(
                apiRequest.get("shippingZoneId").asString
            )
            Log.d(
                "****shippingZoneId****", apiRequest.toString() +
                        "----->" + shipping_zone_id
            )
            val gson = Helper.getGson(ShippingZoneLocation::class.java)
            shippingZoneLocationList = ArrayList()
            if (jsonArray.length() != 0) {
                for (i in 0 until jsonArray.length()) {
                    try {
                        shippingZoneLocations = gson.fromJson(
                            jsonArray.get(i).toString(),
                            ShippingZoneLocation::class.java
                        )
                        // Each location is appended to the zone with the matching id, e.g. a
                        // response for zone 2 adds only to zone 2's list.
                        for (shippingZonees in shippingZoneList) {
                            if (shippingZonees.id == shipping_zone_id) {
                                shippingZonees.shippingZoneLocationList.add(shippingZoneLocations!!)
                            }
                        }
                        Toast.makeText(context, "dfs", Toast.LENGTH_SHORT)
                    } catch (je: JsonParseException) {
                        proceedToPayment.isClickable = false
                        je.printStackTrace()
                        Crashlytics.setString("requestUrl", requestUrl)
                        Crashlytics.setString("request", request)
                        Crashlytics.setString("reason", je.message + "---->" + je.cause)
                        Crashlytics.logException(je)
                        Toast.makeText(
                            context,
                            context.getText(R.string.jsonparsing_error_message),
                            Toast.LENGTH_SHORT
                        ).show()
                        onBackPressed()
                    }
                }
                // Runs after every non-empty locations response, with whatever locations have
                // arrived by then. An empty response skips both matching and the methods call.
                getShippingIdForShippingMethods()
            }
        } else if (apitype == api!!.API_SHIPPING_ZONE_METHODS) {
            // Answer to the zone-methods call: shows the content and starts a new
            // shippingZoneMethodList.
            val gson = Helper.getGson(ShippingZoneMethods::class.java)
            progressBar.visibility = View.GONE
            nestedScrollView.visibility = View.VISIBLE
            shippingZoneMethodList = ArrayList()
            for (i in 0 until jsonArray.length()) {
            }

            for (zones in shippingZoneMethodList) {
                Log.d("shippingZoneMethodList", zones.toString())
            }
        } else if (apitype == api!!.API_APPLICABLE_SHIPPING_METHODS) {
            // Applicable methods: each array entry becomes one row, and parsing an entry makes
            // proceed clickable.
            val gson = Helper.getGson(ShippingZoneMethods::class.java)
            progressBar.visibility = View.GONE
            nestedScrollView.visibility = View.VISIBLE
            shippingZoneMethodList = ArrayList()
            // If the response array is empty (nothing to ship), payment goes on without a shipping
            // line, as for a store that does not ship.
            if (jsonArray.length() == 0) proceedToPayment.isClickable = true
            for (i in 0 until jsonArray.length()) {
                try {
                    shippingZoneMethods = gson.fromJson(
                        jsonArray.get(i).toString(),
                        ShippingZoneMethods::class.java
                    )
                    shippingZoneMethodList.add(shippingZoneMethods)
                    if (shippingZoneMethodList.isEmpty()) {
                        shippingMethodLabel!!.visibility = View.GONE
                        shippingOptionsList.visibility = View.GONE
                    } else {
                        if (shippingZoneMethodList.size > 0) {
                            // The adapter is rebuilt after every added entry, so the rows show the
                            // list parsed so far.
                            val adapter = MyAdapter_shipping_options(
                                this,
                                R.layout.shipping_option_item,
                                shippingZoneMethodList
                            )
                            shippingOptionsList.adapter = adapter
                            Helper.setListViewHeightBasedOnChildren(shippingOptionsList)
                        }
                    }
                    proceedToPayment.isClickable = true
                } catch (je: JsonParseException) {
                    proceedToPayment.isClickable = false
                    je.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", je.message + "---->" + je.cause)
                    Crashlytics.logException(je)
                    Toast.makeText(
                        context,
                        context.getText(R.string.jsonparsing_error_message),
                        Toast.LENGTH_SHORT
                    ).show()
                    onBackPressed()
                }
            }
            // The prices (subtotal, shipping, taxes, total) follow for the selected method.
            if (shippingZoneMethodList.isNotEmpty()) shippingId = shippingZoneMethodList[selectedIndex].id
            // Also called when there are no methods; shippingId then keeps its earlier value,
            // which starts out empty.
            getShippingAndTaxes()

        }
    }

    /**
     * Picks the zone for the saved address and then always requests that zone's methods. Zones are
     * tried in list order and the first hit wins. Zone id 0 is skipped, and a zone with no
     * locations is taken at once. Otherwise the zone's locations are matched by postcode, state or
     * country. With no hit, shippingZoneId keeps its last value, which after the zone loop is the
     * last zone's id.
     */
    private fun getShippingIdForShippingMethods() {
        loop@ for (zones in shippingZoneList) {
            if (zones.id == 0) {
                continue
            }
            // The plain break leaves the zone loop, since it sits directly in that loop.
            if (zones.shippingZoneLocationList.isEmpty()) {
                shippingZoneId = zones.id
                break
            }
            // Takes each location's second and fourth components as type and code.
            for ((_, type, _, code) in zones.shippingZoneLocationList) {
                if (type == "postcode") {
                    if (code!!.contains("...")) {
                        //Check whether the postcode lies within a range ex: 1000...1018
                        //Here 1000 is minimum and 1018 is maximum
                        val pinArray = code.replace("...", " ").split(" ")
                        // For example, "1000...1018" becomes "1000 1018" and splits into 1000 and
                        // 1018; postcode 1005 matches because 1000 <= 1005 <= 1018.
                        val minimumPin = pinArray[0]
                        val maximumPin = pinArray[1]
                        if ((Integer.parseInt(minimumPin) <= Integer.parseInt(
                                selectedShippingPostCode
                            ) &&
                                    Integer.parseInt(maximumPin) >= Integer.parseInt(
                                selectedShippingPostCode
                            ))
                        ) {
                            shippingZoneId = zones.id
                            break@loop
                        }
                    } else if (code.contains("*")) {
                        //Wildcard postcode ex: 99* applies to any postcode starting with 99
                        val pinArray = code.replace("*", " ").split(" ")
                        // "99*" becomes "99 " and splits into "99" and an empty piece, so pin is
                        // "99" and pinLength is 2. Postcode "99501" matches because its first two
                        // characters are "99".
                        val pin = pinArray[0]
                        val pinLength = pinArray[0].length
                        if (selectedShippingPostCode?.take(pinLength) == pin) {
                            shippingZoneId = zones.id
                            break@loop
                        }
                    } else {
                        // Plain codes match ignoring case, e.g. "ab12" equals "AB12".
                        if (code.toLowerCase() == selectedShippingPostCode?.toLowerCase()) {
                            shippingZoneId = zones.id
                            break@loop
                        }
                    }
                } else if (type == "state") {
                    // Check whether the type is state and check its desc to be having the selected state ex:AE:DU => United Arab Emirates , Dubai
                    if (code == selectedShippingCountry + ":" + selectedShippingState) {
                        shippingZoneId = zones.id
                        break@loop
                    }
                } else if (type == "country") {
                    // Check whether the type is country and its code is the selected country
                    if (code == selectedShippingCountry) {
                        shippingZoneId = zones.id
                        break@loop
                    }
                }
            }
        }
        // Reached after a match or after all zones. The methods request sends whatever
        // shippingZoneId holds at this point.
        getShippingzoneMethodsApi()
    }

    /**
     * Requires data.shipping and data.cart to be present. When the cart is not empty, its
     * last entry's amount is stored as FINAL_PRICE, e.g. three entries store cart[2].amount. The
     * shipping section is hidden when no shipping rows are present.
     */
    private fun setTaxesList() {
        if (shippingAndTaxNew.data!!.shipping!!.size <= 0) {
            shippingLay.visibility = View.GONE
        }

        // The taxes adapter receives the whole response, not just the cart rows.
        if (shippingAndTaxNew.data!!.cart!!.size > 0) {
            val adapter = MyAdapter_taxes_listing(
                this,
                R.layout.tax_list_item,
                shippingAndTaxNew
            )
            taxBreakupList.adapter = adapter
            Helper.setListViewHeightBasedOnChildren(taxBreakupList)
        } else {
            taxBreakupList.visibility = View.GONE
        }

        if (shippingAndTaxNew.data!!.shipping!!.size > 0) {
        }

        if (shippingAndTaxNew.data!!.cart!!.size > 0) {
            SharedPreference.getInstance().putString(
                Constants.FINAL_PRICE,
                shippingAndTaxNew.data!!.cart!![shippingAndTaxNew.data!!.cart!!.size - 1].amount!!
            )
        }
    }


    /**
     * Any failure, including a fetchCart without success, shows the message and leaves this
     * screen.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Toast.makeText(context, jsonstring, Toast.LENGTH_SHORT).show()
        onBackPressed()
    }

    /**
     * Passes the chosen method's id, title and cost, along with the original shipping request, to
     * PaymentActivity. With no applicable method it passes country_status instead, so the order
     * carries no shipping line.
     */
    override fun onClick(view: View) {

        if (view.id == R.id.proceedToPayment) {
            val i = Intent(this, PaymentActivity::class.java)
            val bundle = Bundle()
            // An empty list sends only the country_status flag. Otherwise the selected row's id,
            // title and cost go under the SHIPPING_* keys, e.g. selectedIndex 1 sends the second
            // method's fields.
            if (shippingZoneMethodList.isEmpty()) bundle.putBoolean(CheckoutActivity.COUNTRY_STATUS, true) else {
            bundle.putString(
                SHIPPING_METHOD,
                shippingZoneMethodList[selectedIndex].id
            )
            bundle.putString(
                SHIPPING_METHOD_TITLE,
                shippingZoneMethodList[selectedIndex].title
            )
            bundle.putString(
                SHIPPING_PRICE,
                shippingZoneMethodList[selectedIndex].cost.toString()
            )
            }
            // Sent in both cases, under the key from this class's companion.
            bundle.putSerializable(APPLICABLE_SHIPPING_REQ, applicableShippingReq as Serializable?)
            i.putExtra(EXTRA, bundle)
            startActivity(i)
        }
    }

    override fun onStop() {
        // Resets the selection whenever the screen is hidden, including while PaymentActivity is
        // on top, so onRestart refetches for the first method.
        super.onStop()
        selectedIndex = 0
    }

    /**
     * On return, the rows, shippingId and prices are brought in line with the current selection.
     */
    override fun onRestart() {
        super.onRestart()
        // The guard covers a restart that comes before the applicable-methods response has filled
        // the list.
        if (::shippingZoneMethodList.isInitialized && shippingZoneMethodList.isNotEmpty()) {
            (shippingOptionsList.adapter as? MyAdapter_shipping_options)?.notifyDataSetChanged()
            shippingId = shippingZoneMethodList[selectedIndex].id
            getShippingAndTaxes()
        }
    }

    /**
     * Bundle keys for PaymentActivity, and the shared row selection.
     */
    companion object {
        val SHIPPING_METHOD = "shipping_method"
        val SHIPPING_METHOD_TITLE = "shipping_method_title"
        val SHIPPING_PRICE = "shipping_price"
        val EXTRA = "extra"
        val APPLICABLE_SHIPPING_REQ = "applicable_shipping_req"
        /**
         * As a companion var it is shared by all instances and outlives each one. initViews,
         * onBackPressed and onStop reset it to 0.
         */
        var selectedIndex = 0
    }
}
