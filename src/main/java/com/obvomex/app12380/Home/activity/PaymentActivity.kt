/*
 * Shows the store's enabled payment gateways and sends the order or payment request, then routes
 * the user to a payment web page or an order-received dialog. The activity implements
 * NetworkCall's callback: getAPIB supplies the Ion request builder for each API type, and
 * SuccessCallBack or ErrorCallBack receives the outcome for the same type. onCreate must run
 * getArguments and initViews before getPaymentOptions, because initViews creates the api and nc
 * used by every request. Create-order bodies come from the shipping extras and the saved cart,
 * checkout bodies come from CheckoutActivity's static views, and pay-order bodies come from an
 * existing order's extras. On success the saved cart is cleared, and on failure a toast is shown
 * and the screen closes.
 */
package com.obvomex.app12380.Home.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.CustomViews.Payment_Adapter
import com.obvomex.app12380.ModelClasses.ShippingModelReq
import com.obvomex.app12380.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app12380.ModelClasses.payment.PaymentObj
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.MyAdapter_myOrder
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import com.crashlytics.android.Crashlytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PaymentActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack {
    /**
     * Assigned to this in initViews; dialogs and the intents built in click listeners use it.
     */
    lateinit var context: Context
    /**
     * Created in initViews; getPaymentOptions and onDestroy dereference it, so they only work
     * after initViews has run.
     */
    internal lateinit var nc: NetworkCall

    /**
     * Read from the PAY_ORDER extra in onCreate; stays empty when that extra is absent.
     */
    private var order_key : String? = ""

    /**
     * Sent as order_id in the pay-order body; it comes from the PAY_ORDER extra, and a missing key
     * there leaves it null.
     */
    var order_id : String? = ""
        internal set

    /**
     * Sent as total_amount in the pay-order body; it is filled from the PAY_ORDER extra.
     */
    var total : String? = ""
        internal set

    /**
     * Set only when the OrderSummaryActivity extra is present; building a create-order body
     * without it throws UninitializedPropertyAccessException.
     */
    private lateinit var applicableShippingReq: ShippingModelReq

    /**
     * Sent as total_item in the pay-order body.
     */
    var total_items : String? = ""
        internal set

    private var REQUEST_CODE : Int = 0
    private var api : API? = null

    /**
     * Only the pay-order body uses this value; create-order and checkout take the currency from
     * the selected store instead.
     */
    private var currency: String? = ""

    /**
     * Holds the last request body and API type, attached as crash-report keys when a response
     * fails to parse.
     */
    private var request : String = ""
    private var requestUrl = ""

    /**
     * Comma-joined, trimmed shipping address fields, rebuilt each time a checkout body is built.
     */
    internal var updatedShippingAddress:String = ""
    /**
     * Same format as updatedShippingAddress, but taken from the billing views only when the
     * billing edit layout is visible.
     */
    internal var updatedBillingAddress:String = ""

    /**
     * Read from COUNTRY_STATUS; when true, the create-order shipping block copies billing and the
     * shipping_lines array is sent empty.
     */
    private var country_status = false
    /**
     * Read when a request body is built, not when it is set, so the setters must run before the
     * create, checkout or pay-order request is built.
     */
    internal var payment_method = ""
    internal var payment_method_title = ""


    /**
     * These three come from the OrderSummaryActivity extra; create-order sends them as one
     * shipping_lines entry and checkout sends them as flat fields.
     */
    private var shipping_method: String? = ""
    private var shipping_method_title: String? = ""
    private var shipping_price: String? = ""

    internal var paypalLay : LinearLayout? = null
    internal var paymentIcon : ImageView? = null
    internal var paymentName : AppTextViewRegular? = null
    internal var payArrow : ImageView? = null

    /**
     * Holds the most recently parsed gateway; each parsed entry is also appended to
     * paymentObjArrayList.
     */
    internal lateinit var paymentObj : PaymentObj
    internal var paymentOptions : ArrayList<String>? = null
    /**
     * Rebuilt from scratch on each payment-options or gateways response; setPaymentOptions filters
     * it to enabled entries.
     */
    internal lateinit var paymentObjArrayList : ArrayList<PaymentObj>
    private var callingClass : String? = ""

    /**
     * Theme base style of the selected store, cached by setUiColor; null when no store or theme is
     * saved.
     */
    private var baseStyle: BaseStyle? = null

    /**
     * Public setter; the value is read only later, by getAPIB and getObjectForCreateAnOrder.
     */
    fun setPayment_method(payment_method: String) {
        this.payment_method = payment_method
    }

    fun setPayment_method_title(payment_method_title: String) {
        this.payment_method_title = payment_method_title
    }


    /**
     * The order of calls matters: getArguments fills the shipping fields, initViews creates api
     * and nc, and only then can getPaymentOptions fire the gateways request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.payment)
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        supportActionBar!!.setTitle(null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        getArguments()
        initViews()

        getPaymentOptions()

        // The PAY_ORDER extra is present only when an existing order is being paid; without it
        // these fields keep their empty defaults, and with it any missing key gives null.
        var bundle : Bundle? = null
        if(intent.getBundleExtra(MyAdapter_myOrder.PAY_ORDER) != null){
          bundle = intent.getBundleExtra(MyAdapter_myOrder.PAY_ORDER)
          order_id = bundle!!.getString("order_id")
          order_key = bundle!!.getString("order_key")
          total = bundle!!.getString("total_amount")
          currency = bundle!!.getString("currency")
          total_items = bundle!!.getString("total_item")
          callingClass = bundle!!.getString("calling_class")
        }

        overridePendingTransition(R.anim.enter,R.anim.exit)
        // Colors are applied last, after the toolbar has been set as the action bar, so the home
        // indicator set in setUiColor replaces the default one.
        setUiColor()
    }

    /**
     * Theme colors pass through Helper.colorcodeverify before Color.parseColor. The title color is
     * set even when baseStyle is null, but the toolbar, up arrow and status bar are themed only
     * when a base style exists.
     */
    private fun setUiColor() {
        val store = SharedPreference.getInstance().getSelectedStore()
        baseStyle = store?.theme?.getBase_style()


        findViewById<AppTextViewMedium>(R.id.toolbar_title)!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
        if (baseStyle != null) {
            // The back drawable is tinted with the header secondary color so the up arrow matches
            // the title text.
            val upArrow = resources.getDrawable(
                R.mipmap.back
            )

            upArrow.setTint(      Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color))
            )
            supportActionBar!!.setHomeAsUpIndicator(upArrow)


            val toolbar = findViewById(R.id.toolbar) as Toolbar

            toolbar.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            // statusBarColor exists only from API 21. The draw-system-bar-backgrounds flag must be
            // on for the color to be painted.
            if (Build.VERSION.SDK_INT >= 21) {
                val window = this.window

                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            }
        }
    }

    /**
     * Builds the create-order body from the current fields and the saved cart. It contains payment
     * method and title, billing and shipping blocks, customer_id, the store currency, one
     * line_items entry per cart item, shipping_lines and coupon_lines. The result is built fresh
     * on every call, so it always reflects the state at call time.
     */
    private fun getObjectForCreateAnOrder(): JsonObject {
        val cartProductsArrayList = SharedPreference.getInstance().getCartProductsArrayList()
        val `object` = JsonObject()
        val obj_billing = JsonObject()
        val obj_shipping = JsonObject()

        `object`.addProperty("payment_method", payment_method)
        `object`.addProperty("payment_method_title", payment_method_title)

        obj_billing.addProperty("first_name", applicableShippingReq.billing.first_name)
        obj_billing.addProperty("last_name", applicableShippingReq.billing.last_name)
        // An empty company is left out entirely rather than sent as an empty string.
        if (applicableShippingReq.billing.company != "") {
            obj_billing.addProperty("company", applicableShippingReq.billing.company)
        }
        obj_billing.addProperty("address_1",applicableShippingReq.billing.address_1)
        // An empty second address line is sent as "-", so address_2 is always non-empty; for
        // example, "" becomes "-" and "Flat 4" stays "Flat 4".
        if (applicableShippingReq.billing.address_2 == "") {
            obj_billing.addProperty("address_2", "-")
        } else {
            obj_billing.addProperty("address_2", applicableShippingReq.billing.address_2)
        }

        obj_billing.addProperty("city", applicableShippingReq.billing.city)
        obj_billing.addProperty("state", applicableShippingReq.billing.state)

        obj_billing.addProperty("postcode", applicableShippingReq.billing.postcode)
        obj_billing.addProperty("country", applicableShippingReq.billing.country)
        obj_billing.addProperty("email", applicableShippingReq.billing.email)
        obj_billing.addProperty("phone", applicableShippingReq.billing.phone)
        `object`.add("billing", obj_billing)

        // With country_status set, the shipping block is a copy of the billing names and address,
        // without email or phone.
        if (country_status) {
            obj_shipping.addProperty("first_name", applicableShippingReq.billing.first_name)

            obj_shipping.addProperty("last_name", applicableShippingReq.billing.last_name)
            if (applicableShippingReq.billing.company != "") {
                obj_shipping.addProperty("company", applicableShippingReq.billing.company)
            }
            obj_shipping.addProperty("address_1", applicableShippingReq.billing.address_1)
            if (applicableShippingReq.billing.address_2 == "") {
                obj_shipping.addProperty("address_2", "-")
            } else {
                obj_shipping.addProperty("address_2", applicableShippingReq.billing.address_2)
            }

            obj_shipping.addProperty("city", applicableShippingReq.billing.city)
            obj_shipping.addProperty("state", applicableShippingReq.billing.state)

            obj_shipping.addProperty("postcode", applicableShippingReq.billing.postcode)
            obj_shipping.addProperty("country", applicableShippingReq.billing.country)

        } else {
            obj_shipping.addProperty("first_name", applicableShippingReq.shipping.first_name)

            obj_shipping.addProperty("last_name", applicableShippingReq.shipping.last_name)
            if (applicableShippingReq.shipping.company != "") {
                obj_shipping.addProperty("company", applicableShippingReq.shipping.company)
            }
            obj_shipping.addProperty("address_1", applicableShippingReq.shipping.address_1)
            if (applicableShippingReq.shipping.address_2 == "") {
                obj_shipping.addProperty("address_2", "-")
            } else {
                obj_shipping.addProperty("address_2", applicableShippingReq.shipping.address_2)
            }

            obj_shipping.addProperty("city", applicableShippingReq.shipping.city)
            obj_shipping.addProperty("state", applicableShippingReq.shipping.state)

            obj_shipping.addProperty("postcode", applicableShippingReq.shipping.postcode)
            obj_shipping.addProperty("country", applicableShippingReq.shipping.country)
        }
        `object`.add("shipping", obj_shipping)

        // customer_id is taken from the userId carried in the shipping request object.
        `object`.addProperty("customer_id", applicableShippingReq.userId)


        val store = SharedPreference.getInstance().getSelectedStore()
        // The currency is read from the selected store; if no store is saved, a null property is
        // added.
        `object`.addProperty("currency", store?.currency)

        val line_items = JsonArray()
        // The size is read from the list again, while the loop indexes the list read at the top;
        // both come from the same saved cart.
        val product_count = SharedPreference.getInstance().getCartProductsArrayList().size

        for (i in 0 until product_count) {
            val obj_line = JsonObject()
            // The parent id is sent as product_id (the item's own id when it has no parent, parent id
            // 0) and the cart item's own id as variation_id.
            obj_line.addProperty("product_id", (cartProductsArrayList[i].getParentId()?.takeIf { it != 0 } ?: cartProductsArrayList[i].id).toString())
            obj_line.addProperty("quantity", cartProductsArrayList[i].getQuantity())
            // variation_id is always the cart item's own id, whatever product_id resolved to.
            obj_line.addProperty("variation_id", cartProductsArrayList[i].id)
            // getOnSale() is force-unwrapped, so a cart item without that flag throws. Otherwise
            // the sale price or the regular price is sent as a Float, for example sale price 12.50
            // gives 12.5.
            if(cartProductsArrayList[i].getOnSale()!!){
                obj_line.addProperty("price", cartProductsArrayList[i].getSalePrice().toFloat())
            }else {
                obj_line.addProperty("price", cartProductsArrayList[i].getPrice().toFloat())
            }
            line_items.add(obj_line)
        }

        `object`.add("line_items", line_items)

        // A single shipping line carries the method id, title and price taken from the
        // OrderSummaryActivity extra.
        val shipping_lines = JsonArray()
        val obj_shipping_line = JsonObject()
        obj_shipping_line.addProperty("method_id", shipping_method)
        obj_shipping_line.addProperty("method_title", shipping_method_title)
        obj_shipping_line.addProperty("total", shipping_price)
        shipping_lines.add(obj_shipping_line)
        val emptyShippingLines = JsonArray()

        // When country_status is true, an empty array is sent, so no shipping charge line goes
        // with the order.
        if (country_status) {
            `object`.add("shipping_lines", emptyShippingLines)

        } else {
            `object`.add("shipping_lines", shipping_lines)

        }
        val couponLines = JsonArray()

        // The coupon the cart applied (saved at checkout) goes with the order by its code.
        if (SharedPreference.getInstance().getString(Constants.couponCode) != "") {
            val couponLine = JsonObject()
            couponLine.addProperty("code", SharedPreference.getInstance().getString(Constants.couponCode))
            couponLines.add(couponLine)
        }
        // coupon_lines is always present; it holds either zero entries or one entry with only the
        // code.
        `object`.add("coupon_lines", couponLines)


        return `object`
    }

    /**
     * Reads the OrderSummaryActivity extra. Without it, the shipping fields stay empty and
     * applicableShippingReq stays uninitialized. If the extra exists but lacks the shipping
     * request, the non-null cast throws.
     */
    private fun getArguments() {

        val bundle = intent.getBundleExtra(OrderSummaryActivity.EXTRA)
        if(bundle != null){
          shipping_method = bundle!!.getString(OrderSummaryActivity.SHIPPING_METHOD)
          shipping_method_title = bundle!!.getString(OrderSummaryActivity.SHIPPING_METHOD_TITLE)
          shipping_price = bundle!!.getString(OrderSummaryActivity.SHIPPING_PRICE)
          country_status = bundle!!.getBoolean(CheckoutActivity.COUNTRY_STATUS)
          // country_status is read under CheckoutActivity's key, while the other values use
          // OrderSummaryActivity's keys.
          applicableShippingReq = bundle!!.getSerializable(OrderSummaryActivity.APPLICABLE_SHIPPING_REQ) as ShippingModelReq
        }
    }

    private fun getPaymentOptions(){
        // Sends a GET to the gateways endpoint with an empty body; the reply is handled in the
        // gateways branch of SuccessCallBack, which fills the list.
        nc.NetworkAPICall(api!!.API_PAYMENT_GATEWAYS, true, Const.GET, JsonObject())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {

                // Goes through onBackPressed so the toolbar arrow gets the same finish and slide
                // animation as the system back key.
                this@PaymentActivity.onBackPressed()

                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // overridePendingTransition runs after finish so that the closing uses the slide
        // animations instead of the defaults.
        finish()
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right)
    }

    /**
     * Sets api, context and nc, which every later request and callback dereferences.
     */
    private fun initViews() {
        api = API.getInstance()
        context = this
        nc = NetworkCall(this, context)

        findViewById<AppTextViewMedium>(R.id.toolbar_title).text = resources.getString(R.string.paymentopt)
    }


    /**
     * Returns the Ion builder for the given API type, or null for any type not listed. The
     * payment-options, pay-order and create-order branches record the body and type for crash
     * reports. The gateways and checkout branches leave the previous values in place.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {


        if (apitype.equals(api!!.API_PAYMENT_OPTIONS)) {
            // The payment-options body is just {"type":"paymentoption"}, posted with a 30-second
            // timeout.
            val `object` = JsonObject()
            `object`.addProperty("type", "paymentoption")
            request = `object`.toString()
            requestUrl = apitype
            Log.e("REQUEST", `object`.toString())
            return Ion.with(this).load(api!!.API_PAYMENT_OPTIONS).setTimeout(30000)
                .setJsonObjectBody(`object`) as Builders.Any.B

        } else if(apitype == api!!.API_PAY_ORDER){

            // The pay-order body reuses the PAY_ORDER extras together with the currently selected
            // payment method and title.
            val `object` = JsonObject()
            `object`.addProperty("type", "payOrder")
            `object`.addProperty("order_id", order_id)
            `object`.addProperty("payment_method", payment_method)
            `object`.addProperty("payment_method_title", payment_method_title)
            `object`.addProperty("currency", currency)
            `object`.addProperty("total_amount", total)
            `object`.addProperty("total_item", total_items)
            request = `object`.toString()
            requestUrl = apitype
            Log.e("REQUEST", `object`.toString())
            return Ion.with(this).load(api!!.API_PAY_ORDER).setTimeout(30000)
                .setJsonObjectBody(`object`) as Builders.Any.B
        }else if (apitype.equals(api!!.API_PAYMENT_GATEWAYS)) {
            // Gateways use an explicit GET with no body, unlike the other branches, which post a
            // JSON body.
            return Ion.with(this).load(Const.GET, api!!.API_PAYMENT_GATEWAYS).setTimeout(30000)

        }else if (apitype.equals(api!!.API_CREATE_ORDER)) {
            // getObjectForCreateAnOrder is called three times, once each for the stored copy, the
            // log and the request body. Each call rebuilds the object from the same fields and
            // cart, so the three are equal.
            request = getObjectForCreateAnOrder().toString()
            requestUrl = apitype
            Log.e("REQUEST", getObjectForCreateAnOrder().toString())
            return Ion.with(this).load(Const.POST, api!!.API_CREATE_ORDER)
                .setTimeout(30000)
                .setJsonObjectBody(getObjectForCreateAnOrder()) as Builders.Any.B

        }  else if (apitype.equals(api!!.API_CHECKOUT)) {
            // Builds the checkout body from the saved cart and from text in CheckoutActivity's
            // static views, so those views must already exist when this branch runs. The request
            // uses a 60-second timeout.
            val `object` = JsonObject()

            val jsonArray = JsonArray()
            val list = SharedPreference.getInstance().getCartProductsArrayList()
            val size = SharedPreference.getInstance().getCartProductsArrayList().size
            for (i in 0..size - 1) {
                val object1 = JsonObject()
                // product_id prefers a non-empty variation id and otherwise uses the item id. For
                // example, variation "57" gives "57", and a null or "" variation gives the item's
                // id. variation_id is always sent as "0".
                if (list.get(i).getVariationId() != null) {
                    if (list.get(i).getVariationId() != "") {
                        object1.addProperty("product_id", list.get(i).getVariationId().toString())
                    } else {
                        object1.addProperty("product_id", list.get(i).getId().toString())
                    }
                } else {
                    object1.addProperty("product_id", list.get(i).getId().toString())
                }
                object1.addProperty("quantity", list.get(i).getQuantity())
                object1.addProperty("variation_id", "0")
                if(list.get(i).getOnSale()!!){
                    // The price key here is "price_", unlike "price" in the create-order line
                    // items.
                    object1.addProperty("price_", list.get(i).getSalePrice().toFloat())
                }else {
                    object1.addProperty("price_", list.get(i).getPrice().toFloat())
                }
                jsonArray.add(object1)
            }
            `object`.add("items", jsonArray)
            // Both billing name fields are filled from the same billing name view.
            `object`.addProperty("billing_firstname", CheckoutActivity.userProfileNameBilling.text.toString())
            `object`.addProperty("billing_lastname", CheckoutActivity.userProfileNameBilling.text.toString())
            `object`.addProperty("billing_address_line1",CheckoutActivity.billingAddressLine1.text.toString())
            `object`.addProperty("billing_address_line2", CheckoutActivity.billingAddressLine2.text.toString())
            `object`.addProperty("billing_city", CheckoutActivity.selectBillingCity.text.toString())
            `object`.addProperty("billing_state", "")
            `object`.addProperty("billing_zip", CheckoutActivity.billingZipCode.text.toString())
            `object`.addProperty("billing_country", CheckoutActivity.selectBillingCountry.text.toString())
            `object`.addProperty("billing_email", CheckoutActivity.userProfileEmail.text.toString())
            `object`.addProperty("billing_phonenumber",CheckoutActivity.userProfilePhone.text.toString())
            // When SHIPPING_ENABLE is false, every shipping field is still sent, but as an empty
            // string.
            if(SharedPreference.getInstance()
                    .getBoolean(Constants.SHIPPING_ENABLE)){
                `object`.addProperty("shipping_firstname", CheckoutActivity.userProfileName.text.toString())
                `object`.addProperty("shipping_lastname", CheckoutActivity.userProfileName.text.toString())
                `object`.addProperty("shipping_address_line1", CheckoutActivity.shippingAddressLine1.text.toString())
                `object`.addProperty("shipping_address_line2", CheckoutActivity.shippingAddressLine2.text.toString())
                `object`.addProperty("shipping_city", CheckoutActivity.selectShippingCity.text.toString())
                `object`.addProperty("shipping_zip", CheckoutActivity.shippingZipCode.text.toString())
                `object`.addProperty("shipping_country", CheckoutActivity.selectShippingCountry.text.toString())
                `object`.addProperty("shipping_state", "")
            }else{
                `object`.addProperty("shipping_firstname","")
                `object`.addProperty("shipping_lastname", "")
                `object`.addProperty("shipping_address_line1", "")
                `object`.addProperty("shipping_address_line2","")
                `object`.addProperty("shipping_city","")
                `object`.addProperty("shipping_zip","")
                `object`.addProperty("shipping_country", "")
                `object`.addProperty("shipping_state", "")
            }

            `object`.addProperty("payment_method", payment_method)
            `object`.addProperty("payment_method_title", payment_method_title)
            // set_paid is sent as the string "false", not as a JSON boolean.
            `object`.addProperty("set_paid", "false")
            `object`.addProperty("shipping_method", shipping_method)
            `object`.addProperty("shipping_method_title", shipping_method_title)

            `object`.addProperty("shipping_price", shipping_price)
            // Adding a property whose key already exists replaces it in a Gson JsonObject. When
            // the billing edit layout is visible, the same billing values are written again.
            // Otherwise the billing address fields take the shipping views' values.
            if(CheckoutActivity.billingEditLay.visibility==  View.VISIBLE){
                `object`.addProperty("billing_address_line1",CheckoutActivity.billingAddressLine1.text.toString())
                `object`.addProperty("billing_address_line2", CheckoutActivity.billingAddressLine2.text.toString())
                `object`.addProperty("billing_city", CheckoutActivity.selectBillingCity.text.toString())
                `object`.addProperty("billing_zip", CheckoutActivity.billingZipCode.text.toString())
                `object`.addProperty("billing_country", CheckoutActivity.selectBillingCountry.text.toString())
            }else{
                `object`.addProperty("billing_address_line1",CheckoutActivity.shippingAddressLine1.text.toString())
                `object`.addProperty("billing_address_line2", CheckoutActivity.shippingAddressLine2.text.toString())
                `object`.addProperty("billing_city", CheckoutActivity.selectShippingCity.text.toString())
                `object`.addProperty("billing_zip", CheckoutActivity.shippingZipCode.text.toString())
                `object`.addProperty("billing_country", CheckoutActivity.selectShippingCountry.text.toString())
            }
            // Comma-separated address made of the fields with surrounding whitespace trimmed
            val resultUpdatedShippingAddress = StringBuilder()
            // Each loop below trims characters at or below a space from both ends, like
            // String.trim. The start index moves forward until a visible character is found, then
            // the end index moves back. For example, "  12 Main St \n" gives "12 Main St", and an
            // empty field gives end -1, skips the loop and appends "".
            var startShip1 = 0
            var endShip1 = 0

            val shippingAddressLine1Text = CheckoutActivity.shippingAddressLine1.text.toString()

            endShip1 = shippingAddressLine1Text.length - 1

            var alphabeticaShip1 = false
            while (startShip1 <= endShip1) {
                val c = if (alphabeticaShip1 == false !!) shippingAddressLine1Text[startShip1] else shippingAddressLine1Text[endShip1]
                val item = c <= ' '

                if (!alphabeticaShip1) {
                    if (!item) {
                        alphabeticaShip1 = true
                    } else {
                        startShip1 += 1
                    }
                } else {
                    if (!item) break
                    endShip1 -= 1
                }
            }
            resultUpdatedShippingAddress.append(shippingAddressLine1Text.subSequence(startShip1, endShip1 + 1).toString() + ",")


            // The second shipping line is trimmed the same way; an empty line still adds its
            // comma, giving ",," in the result.
            var startShip2 = 0
            var endShip2 = 0

            val shippingAddressLine2Text = CheckoutActivity.shippingAddressLine2.text.toString()

            endShip2 = shippingAddressLine2Text.length - 1

            var alphabeticShip2 = false
            while (startShip2 <= endShip2) {
                val c = if (alphabeticShip2 == false !!) shippingAddressLine2Text[startShip2] else shippingAddressLine2Text[endShip2]
                val item = c <= ' '

                if (!alphabeticShip2) {
                    if (!item) {
                        alphabeticShip2 = true
                    } else {
                        startShip2 += 1
                    }
                } else {
                    if (!item) break
                    endShip2 -= 1
                }
            }

            resultUpdatedShippingAddress.append(shippingAddressLine2Text.subSequence(startShip2, endShip2 + 1).toString() + ",")


            // City is trimmed third, with the same start and end scan.
            var startShipp = 0
            var endShipp = 0

            val shipppingCityText = CheckoutActivity.selectShippingCity.getText().toString()

            endShipp = shipppingCityText.length - 1

            var alphabetShipp = false
            while (startShipp <= endShipp) {
                val c = if (alphabetShipp == false) shipppingCityText[startShipp] else shipppingCityText[endShipp]
                val item = c <= ' '

                if (!alphabetShipp) {
                    if (!item) {
                        alphabetShipp = true
                    } else {
                        startShipp += 1
                    }
                } else {
                    if (!item) break
                    endShipp -= 1
                }
            }
            resultUpdatedShippingAddress.append(shipppingCityText.subSequence(startShipp, endShipp + 1).toString() + ",")


            // Country comes before the zip code in this address string.
            var startShipC = 0
            var endShipC = 0


            val shippingCountryText = CheckoutActivity.selectShippingCountry.text.toString()

            endShipC = shippingCountryText.length - 1

            var alphabeticalC = false
            while (startShipC <= endShipC) {
                val c = if (alphabeticalC == false !!) shippingCountryText[startShipC] else shippingCountryText[endShipC]
                val item = c <= ' '

                if (!alphabeticalC) {
                    if (!item) {
                        alphabeticalC = true
                    } else {
                        startShipC += 1
                    }
                } else {
                    if (!item) break
                    endShipC -= 1
                }
            }
            resultUpdatedShippingAddress.append(shippingCountryText.subSequence(startShipC, endShipC + 1).toString() + ",")


            // The zip code is appended last, with no trailing comma. For example, "A", "", "City",
            // "Country", "123" give "A,,City,Country,123".
            var startShipPC = 0
            var endShipPC = 0


            val shippingZipCodeText = CheckoutActivity.shippingZipCode.text.toString()

            endShipPC = shippingZipCodeText.length - 1

            var alphabeticalPC = false
            while (startShipPC <= endShipPC) {
                val c = if (alphabeticalPC == false !!) shippingZipCodeText[startShipPC] else shippingZipCodeText[endShipPC]
                val item = c <= ' '

                if (!alphabeticalPC) {
                    if (!item) {
                        alphabeticalPC = true
                    } else {
                        startShipPC += 1
                    }
                } else {
                    if (!item) break
                    endShipPC -= 1
                }
            }
            resultUpdatedShippingAddress.append(shippingZipCodeText.subSequence(startShipPC, endShipPC + 1).toString())
            updatedShippingAddress = resultUpdatedShippingAddress.toString()


            // The billing address string uses the billing views only when their edit layout is
            // visible; otherwise it is built from the shipping views and equals
            // updatedShippingAddress.
            if(CheckoutActivity.billingEditLay.visibility==  View.VISIBLE){

                val resultUpdatedBillingAddress = StringBuilder()
                var startBlll1 = 0
                var endBill1 = 0

                val billingAddressLine1Text = CheckoutActivity.billingAddressLine1.text.toString()

                endBill1 = billingAddressLine1Text.length - 1

                var alphabeticaBill1 = false
                while (startBlll1 <= endBill1) {
                    val c = if (alphabeticaBill1 == false !!) billingAddressLine1Text[startBlll1] else billingAddressLine1Text[endBill1]
                    val item = c <= ' '

                    if (!alphabeticaBill1) {
                        if (!item) {
                            alphabeticaBill1 = true
                        } else {
                            startBlll1 += 1
                        }
                    } else {
                        if (!item) break
                        endBill1 -= 1
                    }
                }
                resultUpdatedBillingAddress.append(billingAddressLine1Text.subSequence(startBlll1, endBill1 + 1).toString() + ",")


                var startBill2 = 0
                var endBill2 = 0

                val billingAddressLine2Text = CheckoutActivity.billingAddressLine2.text.toString()

                endBill2 = billingAddressLine2Text.length - 1

                var alphabeticBill2 = false
                while (startBill2 <= endBill2) {
                    val c = if (alphabeticBill2 == false !!) billingAddressLine2Text[startBill2] else billingAddressLine2Text[endBill2]
                    val item = c <= ' '

                    if (!alphabeticBill2) {
                        if (!item) {
                            alphabeticBill2 = true
                        } else {
                            startBill2 += 1
                        }
                    } else {
                        if (!item) break
                        endBill2 -= 1
                    }
                }
                resultUpdatedBillingAddress.append(billingAddressLine2Text.subSequence(startBill2, endBill2 + 1).toString() + ",")

                var startBillC = 0
                var endBillC = 0


                val billingCityText = CheckoutActivity.selectBillingCity.text.toString()

                endBillC = billingCityText.length - 1

                var alphabeticalBillC = false
                while (startBillC <= endBillC) {
                    val c = if (alphabeticalBillC == false !!) billingCityText[startBillC] else billingCityText[endBillC]
                    val item = c <= ' '

                    if (!alphabeticalBillC) {
                        if (!item) {
                            alphabeticalBillC = true
                        } else {
                            startBillC += 1
                        }
                    } else {
                        if (!item) break
                        endBillC -= 1
                    }
                }
                resultUpdatedBillingAddress.append(billingCityText.subSequence(startBillC, endBillC + 1).toString() + ",")



                var startBillC1 = 0
                var endBillC1 = 0


                val billingCountryText = CheckoutActivity.selectBillingCountry.text.toString()

                endBillC1 = billingCountryText.length - 1

                var alphabeticalBillC1 = false
                while (startBillC1 <= endBillC1) {
                    val c = if (alphabeticalBillC1 == false !!) billingCountryText[startBillC1] else billingCountryText[endBillC1]
                    val item = c <= ' '

                    if (!alphabeticalBillC1) {
                        if (!item) {
                            alphabeticalBillC1 = true
                        } else {
                            startBillC1 += 1
                        }
                    } else {
                        if (!item) break
                        endBillC1 -= 1
                    }
                }
                resultUpdatedBillingAddress.append(billingCountryText.subSequence(startBillC1, endBillC1 + 1).toString() + ",")

                var startBillPC = 0
                var endBillPC = 0


                val billingZipCodeText = CheckoutActivity.billingZipCode.text.toString()

                endBillPC = billingZipCodeText.length - 1

                var alphabeticalBillPC1 = false
                while (startBillPC <= endBillPC) {
                    val c = if (alphabeticalBillPC1 == false !!) billingZipCodeText[startBillPC] else billingZipCodeText[endBillPC]
                    val item = c <= ' '

                    if (!alphabeticalBillPC1) {
                        if (!item) {
                            alphabeticalBillPC1 = true
                        } else {
                            startBillPC += 1
                        }
                    } else {
                        if (!item) break
                        endBillPC -= 1
                    }
                }
                resultUpdatedBillingAddress.append(billingZipCodeText.subSequence(startBillPC, endBillPC + 1).toString())
                updatedBillingAddress = resultUpdatedBillingAddress.toString()

            }else{

                // The same five trims are applied here, but every source is a shipping view.
                val resultUpdatedBillingAddress = StringBuilder()
                var startBlll1 = 0
                var endBill1 = 0

                val billingAddressLine1Text = CheckoutActivity.shippingAddressLine1.text.toString()

                endBill1 = billingAddressLine1Text.length - 1

                var alphabeticaBill1 = false
                while (startBlll1 <= endBill1) {
                    val c = if (alphabeticaBill1 == false !!) billingAddressLine1Text[startBlll1] else billingAddressLine1Text[endBill1]
                    val item = c <= ' '

                    if (!alphabeticaBill1) {
                        if (!item) {
                            alphabeticaBill1 = true
                        } else {
                            startBlll1 += 1
                        }
                    } else {
                        if (!item) break
                        endBill1 -= 1
                    }
                }
                resultUpdatedBillingAddress.append(billingAddressLine1Text.subSequence(startBlll1, endBill1 + 1).toString() + ",")


                var startBill2 = 0
                var endBill2 = 0

                val billingAddressLine2Text = CheckoutActivity.shippingAddressLine2.text.toString()

                endBill2 = billingAddressLine2Text.length - 1

                var alphabeticBill2 = false
                while (startBill2 <= endBill2) {
                    val c = if (alphabeticBill2 == false !!) billingAddressLine2Text[startBill2] else billingAddressLine2Text[endBill2]
                    val item = c <= ' '

                    if (!alphabeticBill2) {
                        if (!item) {
                            alphabeticBill2 = true
                        } else {
                            startBill2 += 1
                        }
                    } else {
                        if (!item) break
                        endBill2 -= 1
                    }
                }
                resultUpdatedBillingAddress.append(billingAddressLine2Text.subSequence(startBill2, endBill2 + 1).toString() + ",")

                var startBillC = 0
                var endBillC = 0


                val billingCityText = CheckoutActivity.selectShippingCity.text.toString()

                endBillC = billingCityText.length - 1

                var alphabeticalBillC = false
                while (startBillC <= endBillC) {
                    val c = if (alphabeticalBillC == false !!) billingCityText[startBillC] else billingCityText[endBillC]
                    val item = c <= ' '

                    if (!alphabeticalBillC) {
                        if (!item) {
                            alphabeticalBillC = true
                        } else {
                            startBillC += 1
                        }
                    } else {
                        if (!item) break
                        endBillC -= 1
                    }
                }
                resultUpdatedBillingAddress.append(billingCityText.subSequence(startBillC, endBillC + 1).toString() + ",")



                var startBillC1 = 0
                var endBillC1 = 0


                val billingCountryText = CheckoutActivity.selectShippingCountry.text.toString()

                endBillC1 = billingCountryText.length - 1

                var alphabeticalBillC1 = false
                while (startBillC1 <= endBillC1) {
                    val c = if (alphabeticalBillC1 == false !!) billingCountryText[startBillC1] else billingCountryText[endBillC1]
                    val item = c <= ' '

                    if (!alphabeticalBillC1) {
                        if (!item) {
                            alphabeticalBillC1 = true
                        } else {
                            startBillC1 += 1
                        }
                    } else {
                        if (!item) break
                        endBillC1 -= 1
                    }
                }
                resultUpdatedBillingAddress.append(billingCountryText.subSequence(startBillC1, endBillC1 + 1).toString() + ",")

                var startBillPC = 0
                var endBillPC = 0


                val billingZipCodeText = CheckoutActivity.shippingZipCode.text.toString()

                endBillPC = billingZipCodeText.length - 1

                var alphabeticalBillPC1 = false
                while (startBillPC <= endBillPC) {
                    val c = if (alphabeticalBillPC1 == false !!) billingZipCodeText[startBillPC] else billingZipCodeText[endBillPC]
                    val item = c <= ' '

                    if (!alphabeticalBillPC1) {
                        if (!item) {
                            alphabeticalBillPC1 = true
                        } else {
                            startBillPC += 1
                        }
                    } else {
                        if (!item) break
                        endBillPC -= 1
                    }
                }
                resultUpdatedBillingAddress.append(billingZipCodeText.subSequence(startBillPC, endBillPC + 1).toString())
                updatedBillingAddress = resultUpdatedBillingAddress.toString()

            }

            Log.d("PaymentActivity",`object`.toString())


            // A coupon entry is added when the stored cart total is non-empty, not when a coupon
            // code exists. It carries the code, a fixed "percent" type, the stored discount and
            // the ids from the saved product id list.
            val couponlines = JsonArray()
            if(!SharedPreference.getInstance().getString(Constants.TOTAL_PRICE_OF_CART).equals("")){
                val object_l = JsonObject()
                object_l.addProperty("code",SharedPreference.getInstance() .getString(Constants.couponCode))

                object_l.addProperty("type",   "percent")
                object_l.addProperty("discount",SharedPreference.getInstance()
                    .getString(Constants.DISCOUNT))

                val jsonArrayItems = JsonArray()
                // The product id list is force-unwrapped, so a missing list throws here.
                val sizeItems = SharedPreference.getInstance().getProductsIdsArrayList()!!.size
                for (i in 0..sizeItems - 1) {
                    jsonArrayItems.add(SharedPreference.getInstance().getProductsIdsArrayList()!!.get(i))
                }
                object_l.add("discount_items",jsonArrayItems)

                couponlines.add(object_l)
            }
            `object`.add("coupon_lines",couponlines)

            val store = SharedPreference.getInstance().getSelectedStore()
            // Unlike create-order, this line force-unwraps the store, so checkout throws when no
            // store is selected.
            `object`.addProperty("currency", store!!.currency)



            // total is the stored final price string, sent as it is with no recomputation from the
            // items.
            `object`.addProperty("total", SharedPreference.getInstance()
                .getString(Constants.FINAL_PRICE))
            Log.e("REQUEST", `object`.toString())
            return Ion.with(this).load(api!!.API_CHECKOUT)
                .setTimeout(60000)
                .setJsonObjectBody(`object`) as Builders.Any.B

        }

        return null
    }

    /**
     * Dispatches on the API type. The payment-options, pay-order and checkout replies must carry
     * success equal to Const.TRUE. A gateways reply arrives as the bare jsonArray argument. A
     * create-order reply is read as the order object itself.
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {

        if (apitype.equals(api!!.API_PAYMENT_OPTIONS)) {
            val gson = Helper.getGson<PaymentObj>(PaymentObj::class.java)
            if (jsonstring.optString(Const.SUCCESS).equals(Const.TRUE)) {

                // getJSONArray throws JSONException when DATA is missing, and the method declares
                // that exception.
                val jsonArray1 = jsonstring.getJSONArray(Const.DATA)
                paymentObjArrayList = ArrayList()
                // Any entry that fails to parse reports to Crashlytics, opens ErrorActivity and
                // returns, so a partial list is never shown.
                for (i in 0 until jsonArray1!!.length()) {
                      try {
                        paymentObj =
                            gson.fromJson<PaymentObj>(jsonArray1.get(i).toString(), PaymentObj::class.java)
                        paymentObjArrayList.add(paymentObj)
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

                setPaymentOptions()

            } else{

                  // A missing message gives an empty toast, and the screen still closes through
                  // ErrorCallBack.
                  val errorMessage = jsonstring.optString(Constants.MESSAGE)
                  ErrorCallBack(errorMessage, apitype)

            }

        }
        else if(apitype == api!!.API_PAY_ORDER){
            // The whole reply, then its DATA object, must pass checkNull. If the top level fails,
            // the failure path runs. If DATA fails, nothing at all happens: no navigation, no
            // error and no cart clearing.
            if (jsonstring.optString(Const.SUCCESS).equals(Const.TRUE)) {


                if (checkNull(jsonstring.toString())) {
                    val jsonObject = jsonstring.getJSONObject(Const.DATA)
                    if (checkNull(jsonObject.toString())) {
                        // optString gives "" for a missing payment_url, which leads to the success
                        // dialog rather than the web view.
                        val checkoutUrl = jsonObject.optString("payment_url")
                        if (checkoutUrl != null && checkoutUrl != "") {
                            val intent = Intent(this@PaymentActivity, WebViewActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString("checkOutUrl", checkoutUrl)
                            bundle.putString("callingClass", Const.FROM_PAYMENT_ACTIVITY)
                            intent.putExtra("extra", bundle)
                            // CLEAR_TOP with NEW_TASK starts the web view for the hosted payment
                            // page.
                            intent.setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                            )
                            startActivity(intent)
                        }
                        else {
                            val alert = AlertDialog.Builder(context).create()
                            val alertLayout = layoutInflater.inflate(
                                R.layout.payment_success,
                                findViewById<ViewGroup>(R.id.root)
                            )
                            val goToHome = alertLayout.findViewById(R.id.goToHome) as AppTextViewRegular
                            val orderStatus =
                                alertLayout.findViewById(R.id.orderStatus) as AppTextViewRegular
                            orderStatus.setText(context.getResources().getString(R.string.orderReceived))

                            val orderStatusContent =
                                alertLayout.findViewById(R.id.orderStatusContent) as AppTextViewRegular
                            orderStatusContent.setText(context.getResources().getString(R.string.orderContent))
                            goToHome.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    val intent =
                                        Intent(context, HomeActivity::class.java)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(intent)
                                    alert.dismiss()
                                }
                            })

                            val viewOrdersBtn =
                                alertLayout.findViewById(R.id.viewOrdersBtn) as Button
                            viewOrdersBtn.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    val intent =
                                        Intent(context, MyOrdersActivity::class.java)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(intent)
                                    alert.dismiss()
                                }
                            })
                            alert.setView(alertLayout)
                            // The dialog cannot be dismissed by back or an outside touch, so only
                            // its two buttons leave it.
                            alert.setCanceledOnTouchOutside(false)
                            alert.setCancelable(false)
                            alert.show()
                        }

                        // The cart is cleared after either the web view or the dialog has been
                        // started.
                        SharedPreference.getInstance().setCartProductsArrayList(ArrayList())
                    }
                }else
                {
                    // On the failure path, only the exact message "Sorry, Payment Failure!" clears
                    // the cart; any message is then shown through ErrorCallBack.
                    if (jsonstring.optString(Constants.MESSAGE)
                            .equals("Sorry, Payment Failure!")
                    ) {
                        SharedPreference.getInstance().setCartProductsArrayList(ArrayList())
                    }
                    val errorMessage = jsonstring.optString(Constants.MESSAGE)
                    ErrorCallBack(errorMessage, apitype)
                }
            }

            else {
                val errorMessage = jsonstring.optString(Constants.MESSAGE)
                ErrorCallBack(errorMessage, apitype)
            }
        }
      else  if (apitype.equals(api!!.API_CHECKOUT)) {
            if (jsonstring.optString(Const.SUCCESS).equals(Const.TRUE)) {

                // getJSONObject throws JSONException when DATA is absent, so the safe call never
                // sees null.
                var checkoutUrl = jsonstring.getJSONObject(Const.DATA)?.optString("payment_url")
                  if (checkoutUrl != null && checkoutUrl != "") {
                      val intent = Intent(this@PaymentActivity, WebViewActivity::class.java)
                      val bundle = Bundle()
                      bundle.putString("checkOutUrl", checkoutUrl)
                      bundle.putString("callingClass", Const.FROM_PAYMENT_ACTIVITY)
                      intent.putExtra("extra", bundle)
                      intent.setFlags(
                          Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                      )
                      startActivity(intent)
                  } else {
                      val alert = AlertDialog.Builder(context).create()
                      val alertLayout = layoutInflater.inflate(
                          R.layout.payment_success,
                          findViewById<ViewGroup>(R.id.root)
                      )
                      val goToHome = alertLayout.findViewById(R.id.goToHome) as AppTextViewRegular
                      val orderStatus =
                          alertLayout.findViewById(R.id.orderStatus) as AppTextViewRegular
                      orderStatus.text = context.resources.getString(R.string.orderReceived)

                      val orderStatusContent =
                          alertLayout.findViewById(R.id.orderStatusContent) as AppTextViewRegular
                      orderStatusContent.text = context.resources.getString(R.string.orderContent)
                      goToHome.setOnClickListener {
                          val intent =
                              Intent(context, HomeActivity::class.java)
                          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                          startActivity(intent)
                          alert.dismiss()

                      }

                      val viewOrdersBtn = alertLayout.findViewById(R.id.viewOrdersBtn) as Button
                      viewOrdersBtn.setOnClickListener {
                          val intent =
                              Intent(context, MyOrdersActivity::class.java)
                          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                          startActivity(intent)
                          alert.dismiss()
                      }
                      alert.setView(alertLayout)
                      alert.setCanceledOnTouchOutside(false)
                      alert.setCancelable(false)
                      alert.show()
                  }

                // The checkout cart is cleared on every success, before the user acts on the web
                // view or the dialog.
                SharedPreference.getInstance().setCartProductsArrayList(ArrayList())
            } else{
                if (jsonstring.optString(Constants.MESSAGE).equals("Sorry, Payment Failure!")) {
                    SharedPreference.getInstance().setCartProductsArrayList(ArrayList())
                }
                val errorMessage = jsonstring.optString(Constants.MESSAGE)
                ErrorCallBack(errorMessage, apitype)
            }
        }
       else if (apitype.equals(api!!.API_PAYMENT_GATEWAYS)) {
            // The gateways reply is read from the jsonArray argument, with no success-flag check.
            // An empty array leaves the list empty and sets no adapter.
            val gson = Helper.getGson<PaymentObj>(PaymentObj::class.java)
            paymentObjArrayList = ArrayList()
            if (jsonArray.length() > 0) {

                for (i in 0 until jsonArray.length()) {
                    try {
                        paymentObj =
                            gson.fromJson<PaymentObj>(jsonArray.get(i).toString(), PaymentObj::class.java)
                        paymentObjArrayList.add(paymentObj)
                    }
                    catch (e: Exception) {
                        // This branch reports through FirebaseCrashlytics custom keys only, then
                        // opens ErrorActivity and stops parsing.
                        e.printStackTrace()
                        FirebaseCrashlytics.getInstance().setCustomKey("requestUrl", requestUrl)
                        FirebaseCrashlytics.getInstance().setCustomKey("request", request)
                        FirebaseCrashlytics.getInstance().setCustomKey(
                            "reason",
                            e.message + "---->" + e.cause
                        )
                        startErrorActivity()
                        return
                    }
                }
                setPaymentOptions()
            }
        } else if (apitype.equals(api!!.API_CREATE_ORDER)) {

            // getInt and getString throw JSONException when id or order_key is missing. Only the
            // checkout URL is optional and falls back to "".
            val orderId = jsonstring.getInt("id").toString()
            val orderKey = jsonstring.getString("order_key")
            var checkoutUrl = ""
            try{
                checkoutUrl = jsonstring.getString("order_checkout_payment_url")
            }catch (e: JSONException){
                checkoutUrl = ""
            }

            // Without a payment URL from the server, the order-pay page URL is built
            val checoutStr =
                if (checkoutUrl == "")
                    "${API.getInstance().API_PAYMENT_URL}/checkout/order-pay/$orderId/?pay_for_order=true&key=$orderKey"
            else
                checkoutUrl

            // For example, id 1500 and key "abc" with no server URL give API_PAYMENT_URL followed
            // by "/checkout/order-pay/1500/?pay_for_order=true&key=abc".
            val bundle =
                Bundle()
            val intent = Intent(
                this@PaymentActivity,
                WebViewActivity::class.java
            )
            bundle.putString("checkOutUrl", checoutStr)
            // Only this launch adds the slug extra and sets no activity flags, unlike the web
            // views opened after checkout or pay-order.
            bundle.putString("slug", getString(R.string.onlyPayment))
            bundle.putString("callingClass", Const.FROM_PAYMENT_ACTIVITY)
            intent.putExtra(
                "extra",
                bundle
            )
            startActivity(intent)
        }
    }

    /**
     * Parses the JSON text into a map and returns false if any top-level value is null. For
     * example, {"success":"true","data":null} gives false. Nested nulls are not checked. Malformed
     * text throws a JsonSyntaxException, which is caught as a JsonParseException, so it also
     * returns false after a Crashlytics report.
     */
    private fun checkNull(jsonobject: String): Boolean {
        try {
            val gson = Gson()
            val type = object : TypeToken<HashMap<String, Any>>() {

            }.type
            val map = gson.fromJson<Map<String,Any>>(jsonobject, type)
            for (key in map.keys) {
                if (map[key] == null) {
                    throw JsonParseException(String.format("%1\$s -> %2\$s", "Null option", key))
                }
            }
            return true
        } catch (e: JsonParseException) {
            e.printStackTrace()
            Crashlytics.setString("requestUrl", requestUrl)
            Crashlytics.setString("request", request)
            Crashlytics.setString("reason", e.message + "---->" + e.cause)
            Crashlytics.logException(e)
            return false
        }

    }

    /**
     * finish keeps back navigation from returning to this screen after the error page.
     */
    private fun startErrorActivity(){
        startActivity(Intent(this, ErrorActivity::class.java))
        finish()
    }

    override fun onClick(view: View) {

    }

    /**
     * Only gateways whose enabled flag is true are listed. The adapter receives nc, and it is kept
     * in the companion field so onDestroy can drop it.
     */
    private fun setPaymentOptions(){

        var filetedList: java.util.ArrayList<PaymentObj> = java.util.ArrayList<PaymentObj>(paymentObjArrayList.filter { it.enabled })
        payment_adapter = Payment_Adapter(context, R.layout.payment_options, filetedList, nc)

        findViewById<ListView>(R.id.paymentListView).setAdapter(payment_adapter)
    }

    /**
     * Every failure handled here shows the message and then leaves through onBackPressed, which
     * closes the screen.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {

        Toast.makeText(this@PaymentActivity, jsonstring, Toast.LENGTH_SHORT).show()
        onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter holds this activity's context, and the companion field outlives the
        // instance, so it is set to null here.
        payment_adapter = null
      // mprogress is force-unwrapped, so nc must have created its progress dialog; it is dismissed
      // only if still showing.
      if(nc.mprogress!!.isShowing){
        nc.mprogress!!.dismiss()
      }
    }

    /**
     * The adapter is stored statically, so every instance of this activity shares the one field,
     * and any instance's onDestroy clears it.
     */
    companion object {
        private var payment_adapter: Payment_Adapter? = null
    }
}
