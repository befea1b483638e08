/*
 * Shows one store order passed in through the launching intent: its id, coloured status, creation
 * date, billing and shipping contact blocks, payment method, line items and money totals. onCreate
 * binds the toolbar and amount views, themes the header from the selected store's base style, then
 * has setData read the serialized order, fill the text views, turn country and state codes into
 * names using the shared master country list, format every amount to two decimals and attach the
 * line-item list. Back in onCreate, the store's currency position setting decides which side of
 * each amount the currency symbol goes on, and only rows with a non-zero amount are shown.
 * initViews must run before setUiColor and before the amount rows are touched, since both use the
 * views it binds.
 */
package com.obvomex.app12380.Home.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.ModelClasses.Countries
import com.obvomex.app12380.ModelClasses.Orders.Data
import com.obvomex.app12380.ModelClasses.Orders.Line_items
import com.obvomex.app12380.ModelClasses.State_
import com.obvomex.app12380.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app12380.ModelClasses.WooCommerceSettings
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.MyOrderdetailList_adapter
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

/**
 * All screen state is filled in one pass during onCreate; nothing in this class reloads the order
 * after it is first shown.
 */
class OrderDetailsActivity : AppCompatActivity() {

    /**
     * Header colours from the selected store's theme; it stays null when no store or theme is
     * available, and then setUiColor leaves the layout's default colours in place.
     */
    private var baseStyle: BaseStyle? = null

    /**
     * Assigned only inside setData when an order is present, so it is never initialised when the
     * screen opens without one.
     */
    internal lateinit var adapterMyOrdersProduct: RecyclerView.Adapter<*>
    internal lateinit var myOrdersRecyclerView: RecyclerView
    internal lateinit var toolbar: Toolbar
    /**
     * The order shown on this screen, read from the intent's bundle under the key "orderlist"; it
     * stays null when the intent carries no bundle under Constants.EXTRAS.
     */
    var data: Data? = null
    /**
     * Refers to the order's own line_items list, which is handed to the adapter without copying.
     */
    var lineItems: ArrayList<Line_items>? = null
    /**
     * Uses the English locale, so amounts always have a dot before the decimals and commas between
     * thousands, whatever the device locale; with the two-decimal limits from the init block,
     * 1234.5 becomes "1,234.50" and 0 becomes "0.00".
     */
    val f: NumberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH)
    /**
     * Formatted totals that onCreate compares with "0.00"; because they are lateinit, reading one
     * before setData has assigned it throws UninitializedPropertyAccessException.
     */
    lateinit var shippingTotalAmount: String
    lateinit var shippingTaxAmount: String
    lateinit var discountTaxAmount: String
    lateinit var discountTotalAmount: String
    lateinit var totalTaxAmount: String
    lateinit var totalAmount: String
    lateinit var cartTaxAmount: String

    /**
     * Label and price views for the amount rows, bound in initViews; onCreate always makes a label
     * visible together with its price view.
     */
    var cartTax: AppTextViewRegular? = null
    var cTaxPrice: AppTextViewRegular? = null
    var disTax: AppTextViewRegular? = null
    var disTaxPrice: AppTextViewRegular? = null
    var disTotalTax: AppTextViewRegular? = null
    var disTotalTaxPrice: AppTextViewRegular? = null
    var shippingTax: AppTextViewRegular? = null
    var shipTaxPrice: AppTextViewRegular? = null
    var totalShipping: AppTextViewRegular? = null
    var totalShippingPrice: AppTextViewRegular? = null
    var totalTax: AppTextViewRegular? = null
    var totalTaxPrice: AppTextViewRegular? = null
    var total: AppTextViewRegular? = null
    var totalPrice: AppTextViewRegular? = null

    /**
     * Names resolved for the order's billing and shipping locations; they stay empty until setData
     * finds a match, and the state names then fall back to the raw state code. billingCountryCode
     * holds the order's raw billing country code, used for that comparison.
     */
    private var billingCountryName = ""
    private var billingCountryCode = ""
    private var billingStateName = ""
    private var billingStateCode = ""
    private var shippingStateName = ""
    private var shippingCountryName = ""
    /**
     * Copies of the shared master country list for the billing and shipping lookups; setData
     * appends to them, so they would grow if setData ran twice on the same instance.
     */
    private var countryListForShippingPopup: ArrayList<Countries> = ArrayList()
    private var countryListBillingForPopup: ArrayList<Countries> = ArrayList()
    /**
     * States of the matched country; they stay empty when no country matched or the country lists
     * no states, which leaves the state name to its raw-code fallback.
     */
    private var billingStateList: ArrayList<State_> = ArrayList()
    private var shippingStateList: ArrayList<State_> = ArrayList()

    /**
     * Must stay below the declaration of f, because Kotlin runs property initialisers and init
     * blocks in the order they are written.
     */
    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
    }

    /**
     * Replaced in onCreate by the saved WooCommerce settings; only the currency position entry is
     * read from it.
     */
    internal var wooCommerceSettingsList = ArrayList<WooCommerceSettings>()

    /**
     * Lower-cased currency position; "left" remains when no settings entry with this id carries a
     * String value.
     */
    internal var currencyposition = "left"

    /**
     * The call order matters: initViews binds the toolbar and amount views that setUiColor and the
     * amount checks use, and setUiColor needs the support action bar that initViews installs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_details)

        initViews()

        setUiColor()

        // Plays the enter animation pair; onBackPressed plays the reverse slide pair on the way
        // out.
        overridePendingTransition(R.anim.enter, R.anim.exit)
        // setData must run before the amount checks below, because it is the only place the
        // amounts (shippingTotalAmount to cartTaxAmount) are assigned, and it assigns them only
        // when an order was passed.
        setData()

        // The settings come from the SharedPreference singleton rather than from the order itself.
        wooCommerceSettingsList = SharedPreference.getInstance().wooCommerceSettingsList

        // Every entry is checked with no break, so if the id appears more than once the last
        // String value wins; an entry whose value is not a String is skipped and the current
        // position kept.
        for (obj in wooCommerceSettingsList) {

            if (obj.id == "woocommerce_currency_pos" && obj.value is String) {
                currencyposition = (obj.value as String).toLowerCase(Locale.ROOT)
            }
        }
        // Each amount row is made visible only when its formatted text is not exactly "0.00";
        // otherwise its visibility stays as the layout sets it. "left" and any unrecognised
        // position put the symbol directly before the number, as in "$12.50". "right" and "right_space" put it
        // after a space, as in "12.50 $".
        if (!discountTaxAmount.equals("0.00")) {
            disTax!!.visibility = View.VISIBLE
            disTaxPrice!!.visibility = View.VISIBLE
            if(currencyposition.equals("left")) {
                disTaxPrice!!.setText(Constants.currencySymbol + discountTaxAmount)
            }else if(currencyposition.startsWith("right")){
                disTaxPrice!!.setText(discountTaxAmount + " " + Constants.currencySymbol)
            }else{
                disTaxPrice!!.setText(Constants.currencySymbol + discountTaxAmount)
            }
        }
        // discount_total is shown in the row whose views have the ids textView3 and discountprice.
        if (!discountTotalAmount.equals("0.00")) {
            disTotalTax!!.visibility = View.VISIBLE
            disTotalTaxPrice!!.visibility = View.VISIBLE
            if(currencyposition.equals("left")) {
                disTotalTaxPrice!!.setText(Constants.currencySymbol + discountTotalAmount)
            }else if(currencyposition.startsWith("right")){
                disTotalTaxPrice!!.setText(discountTotalAmount + " " + Constants.currencySymbol)
            }else{
                disTotalTaxPrice!!.setText(Constants.currencySymbol + discountTotalAmount)
            }
        }
        // shipping_total fills the row bound to R.id.shippingTax and R.id.shippingTaxPrice, while
        // shipping_tax below fills the totalShipping row; the pairing follows the view ids, not
        // the field names.
        if (!shippingTotalAmount.equals("0.00")) {
            shippingTax!!.visibility = View.VISIBLE
            shipTaxPrice!!.visibility = View.VISIBLE
            if(currencyposition.equals("left")) {
                shipTaxPrice!!.setText(Constants.currencySymbol + shippingTotalAmount)
            }else if(currencyposition.startsWith("right")){
                shipTaxPrice!!.setText(shippingTotalAmount + " " + Constants.currencySymbol)
            }else{
                shipTaxPrice!!.setText(Constants.currencySymbol + shippingTotalAmount)
            }
        }
        if (!shippingTaxAmount.equals("0.00")) {
            totalShipping!!.visibility = View.VISIBLE
            totalShippingPrice!!.visibility = View.VISIBLE
            if(currencyposition.equals("left")) {
                totalShippingPrice!!.setText(Constants.currencySymbol + shippingTaxAmount)
            }else if(currencyposition.startsWith("right")){
                totalShippingPrice!!.setText(shippingTaxAmount + " " + Constants.currencySymbol)
            }else{
                totalShippingPrice!!.setText(Constants.currencySymbol + shippingTaxAmount)
            }
        }
        // The total tax row uses ids totaltax and total_tax_value.
        if (!totalTaxAmount.equals("0.00")) {
            totalTax!!.visibility = View.VISIBLE
            totalTaxPrice!!.visibility = View.VISIBLE
            if(currencyposition.equals("left")) {
                totalTaxPrice!!.setText(Constants.currencySymbol + totalTaxAmount)
            }else if(currencyposition.startsWith("right")){
                totalTaxPrice!!.setText(totalTaxAmount + " " + Constants.currencySymbol)
            }else{
                totalTaxPrice!!.setText(Constants.currencySymbol + totalTaxAmount)
            }
        }
        if (!totalAmount.equals("0.00")) {
            total!!.visibility = View.VISIBLE
            totalPrice!!.visibility = View.VISIBLE
            if(currencyposition.equals("left")) {
                totalPrice!!.setText(Constants.currencySymbol + totalAmount)
            }else if(currencyposition.startsWith("right")){
                totalPrice!!.setText(totalAmount + " " + Constants.currencySymbol)
            }else{
                totalPrice!!.setText(Constants.currencySymbol + totalAmount)
            }
        }
        // The cart tax row is the last one; every row runs the same three-way position check.
        if (!cartTaxAmount.equals("0.00")) {
            cartTax!!.visibility = View.VISIBLE
            cTaxPrice!!.visibility = View.VISIBLE
            if(currencyposition.equals("left")) {
                cTaxPrice!!.setText(Constants.currencySymbol + cartTaxAmount)
            }else if(currencyposition.startsWith("right")){
                cTaxPrice!!.setText(cartTaxAmount + " " + Constants.currencySymbol)
            }else{
                cTaxPrice!!.setText(Constants.currencySymbol + cartTaxAmount)
            }
        }
    }

    /**
     * Reads the order and fills every order-specific view; when no order arrives, no view is
     * filled and the line-item list gets no adapter.
     */
    private fun setData() {
        val args = intent.getBundleExtra(Constants.EXTRAS)
        if (args != null) {
            // The cast to a non-null Data requires the bundle to hold a Data object under this
            // key.
            data = args.getSerializable("orderlist") as Data
        }
        if (data != null) {
            findViewById<AppTextViewRegular>(R.id.orderidvalue).setText("#" + data!!.id)
            findViewById<AppTextViewRegular>(R.id.typeofpayemt).setText(data!!.status)
            // The status text is coloured by exact match against the Const values: completed uses
            // R.color.stock, processing uses R.color.processing, the seven other listed statuses
            // use R.color.red, and any other status keeps the colour set in the layout.
            when {
                data!!.status == Const.PENDING -> {
                    findViewById<AppTextViewRegular>(R.id.typeofpayemt).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.red
                        )
                    )
                }
                data!!.status == Const.COMPLETED -> findViewById<AppTextViewRegular>(R.id.typeofpayemt).setTextColor(
                    ContextCompat.getColor(this, R.color.stock)
                )
                data!!.status == Const.PROCESSING -> {
                    findViewById<AppTextViewRegular>(R.id.typeofpayemt).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.processing
                        )
                    )
                }
                data!!.status == Const.ANY -> {
                    findViewById<AppTextViewRegular>(R.id.typeofpayemt).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.red
                        )
                    )
                }
                data!!.status == Const.ONHOLD -> {
                    findViewById<AppTextViewRegular>(R.id.typeofpayemt).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.red
                        )
                    )
                }
                data!!.status == Const.CANCELLED -> {
                    findViewById<AppTextViewRegular>(R.id.typeofpayemt).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.red
                        )
                    )
                }
                data!!.status == Const.REFUNDED -> {
                    findViewById<AppTextViewRegular>(R.id.typeofpayemt).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.red
                        )
                    )
                }
                data!!.status == Const.FAILED -> {
                    findViewById<AppTextViewRegular>(R.id.typeofpayemt).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.red
                        )
                    )
                }
                data!!.status == Const.TRASH -> {
                    findViewById<AppTextViewRegular>(R.id.typeofpayemt).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.red
                        )
                    )
                }
            }
            // The "T" separator in the creation timestamp is replaced by a space before
            // Helper.ChangeDateToString converts it, so a value shaped like "yyyy-MM-ddTHH:mm:ss"
            // arrives as "yyyy-MM-dd HH:mm:ss"; the result goes into the view with id
            // product_price.
            findViewById<AppTextViewRegular>(R.id.product_price).setText(
                Helper.ChangeDateToString(data!!.date_created!!.replace("T", " "))
            )
            findViewById<AppTextViewRegular>(R.id.emailid).setText(data!!.billing!!.email)
            // The whole billing block, with its heading, divider and spacer, is hidden only when
            // name, company, email, phone and first address line are all empty; last name and the
            // other address parts are not checked.
            if (data!!.billing!!.first_name.equals("") && data!!.billing!!.company.equals("") && data!!.billing!!.email.equals("") && data!!.billing!!.phone.equals("") && data!!.billing!!.address_1.equals(
                    ""
                )
            ) {
                findViewById<AppTextViewRegular>(R.id.billing).visibility = View.GONE
                findViewById<AppTextViewRegular>(R.id.billingLine).visibility = View.GONE
                findViewById<AppTextViewRegular>(R.id.billingName).visibility = View.GONE
                findViewById<AppTextViewRegular>(R.id.billingCompany).visibility = View.GONE
                findViewById<AppTextViewRegular>(R.id.billingEmail).visibility = View.GONE
                findViewById<AppTextViewRegular>(R.id.billingPhone).visibility = View.GONE
                findViewById<AppTextViewRegular>(R.id.billingAddress).visibility = View.GONE
                findViewById<AppTextViewMedium>(R.id.space1).visibility = View.GONE
            }
            // Shipping has no email or phone rows, so only the name, company and first address
            // line decide whether its block is hidden.
            if (data!!.shipping!!.first_name.equals("") && data!!.shipping!!.company.equals("") && data!!.shipping!!.address_1.equals(
                    ""
                )
            ) {
                findViewById<AppTextViewRegular>(R.id.shipping).visibility = View.GONE
                findViewById<AppTextViewRegular>(R.id.shippingLine).visibility = View.GONE
                findViewById<AppTextViewRegular>(R.id.shippingName).visibility = View.GONE
                findViewById<AppTextViewRegular>(R.id.shippingCompany).visibility = View.GONE
                findViewById<AppTextViewRegular>(R.id.shippingAddress).visibility = View.GONE
                findViewById<AppTextViewMedium>(R.id.space2).visibility = View.GONE
            }
            // Even when the block stays visible, each row is hidden on its own when its field is
            // empty; the name row joins first and last name with a space, so an empty last name
            // leaves a trailing space.
            if (data!!.billing!!.first_name.equals("")) {
                findViewById<AppTextViewRegular>(R.id.billingName).visibility = View.GONE
            } else {
                findViewById<AppTextViewRegular>(R.id.billingName).text =
                    data!!.billing!!.first_name + " " + data!!.billing!!.last_name
            }
            if (data!!.billing!!.company.equals("")) {
                findViewById<AppTextViewRegular>(R.id.billingCompany).visibility = View.GONE
            } else {
                findViewById<AppTextViewRegular>(R.id.billingCompany).text =
                    data!!.billing!!.company
            }
            if (data!!.billing!!.email.equals("")) {
                findViewById<AppTextViewRegular>(R.id.billingEmail).visibility = View.GONE
            } else {
                findViewById<AppTextViewRegular>(R.id.billingEmail).text = data!!.billing!!.email
            }
            if (data!!.billing!!.phone.equals("")) {
                findViewById<AppTextViewRegular>(R.id.billingPhone).visibility = View.GONE
            } else {
                findViewById<AppTextViewRegular>(R.id.billingPhone).text = data!!.billing!!.phone
            }

            // toString turns a null country into the text "null", which matches no country code
            // and leaves billingCountryName empty.
            billingCountryCode = data!!.billing!!.country.toString()
            // Both lookup lists are filled from the same master list, so billing and shipping are
            // resolved against the same set of countries.
            val countryCodeListMaster = SharedPreference.getInstance().masterCountryCodeList
            for (`object` in countryCodeListMaster) {
                countryListBillingForPopup.add(`object`)
            }

            for (`object` in countryCodeListMaster) {
                countryListForShippingPopup.add(`object`)
            }

            val billingCountryListSize = countryListBillingForPopup.size

            // Linear scan with no break: codes are HTML-decoded before comparing, and if several
            // entries decode to the same code, the last one sets the name and the state list.
            for (i in 0 until billingCountryListSize) {
                if (HtmlCompat.fromHtml(countryListBillingForPopup[i].code, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        .toString() == billingCountryCode
                ) {
                    billingCountryName =
                        HtmlCompat.fromHtml(countryListBillingForPopup[i].name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                    Log.e("BILLINGCOUNTRYNAME", billingCountryName)
                    Log.e(
                        "BillingCountryCode1",
                        HtmlCompat.fromHtml(countryListBillingForPopup[i].code, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                    )

                    // An empty state list is replaced by a new empty list; otherwise the country's
                    // own list is used directly, not copied.
                    if (countryListBillingForPopup[i].states.isEmpty()) {
                        billingStateList = ArrayList()
                    } else {
                        billingStateList = countryListBillingForPopup[i].states
                    }
                }
            }

            val billingStateListListSize = billingStateList.size

            // Order state codes are compared with the decoded state codes in the same way, and
            // billingStateName keeps the last match.
            for (k in 0 until billingStateListListSize) {
                if (HtmlCompat.fromHtml(billingStateList[k].code, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        .toString() == data!!.billing!!.state
                ) {

                    billingStateName =
                        HtmlCompat.fromHtml(billingStateList[k].name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                    Log.e("BILLINGSTATENAME", billingStateName)
                }
            }

            // With no match, the raw state code from the order is shown instead, and a null state
            // becomes the text "null"; the country name has no such fallback and stays empty.
            if (billingStateName.length == 0) {
                billingStateName = data!!.billing!!.state.toString()
                Log.e("BILLINGSTATENAME1", billingStateName)
            }

            // The address line joins six parts with ", " in a fixed order: address_1, address_2,
            // country name, city, state name, postcode; empty parts still get their separator, so
            // a blank address_2 gives two commas in a row, as in "A, , B".
            if (data!!.billing!!.address_1.equals("")) {
                findViewById<AppTextViewRegular>(R.id.billingAddress).visibility = View.GONE
            } else {
                findViewById<AppTextViewRegular>(R.id.billingAddress).text =
                    data!!.billing!!.address_1 + "," + " " + data!!.billing!!.address_2 + "," + " " + billingCountryName + "," + " " + data!!.billing!!.city +
                            "," + " " + billingStateName + "," + " " + data!!.billing!!.postcode
            }

            //SHIPPING DETAILS
            if (data!!.shipping!!.first_name.equals("")) {
                findViewById<AppTextViewRegular>(R.id.shippingName).visibility = View.GONE
            } else {
                findViewById<AppTextViewRegular>(R.id.shippingName).text =
                    data!!.shipping!!.first_name + " " + data!!.shipping!!.last_name
            }
            if (data!!.shipping!!.company.equals("")) {
                findViewById<AppTextViewRegular>(R.id.shippingCompany).visibility = View.GONE
            } else {
                findViewById<AppTextViewRegular>(R.id.shippingCompany).text =
                    data!!.shipping!!.company
            }

            // Repeats the billing lookup on its own copy of the country list, compared with the
            // shipping country code.
            val shippingCountryListSize = countryListForShippingPopup.size

            for (i in 0 until shippingCountryListSize) {
                if (HtmlCompat.fromHtml(countryListForShippingPopup[i].code, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        .toString() == data!!.shipping!!.country.toString()
                ) {
                    shippingCountryName =
                        HtmlCompat.fromHtml(countryListForShippingPopup[i].name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                    Log.e("SHIPPINGCOUNTRYNAME", shippingCountryName)

                    if (countryListForShippingPopup[i].states.isEmpty()) {
                        shippingStateList = ArrayList()
                    } else {
                        shippingStateList = countryListForShippingPopup[i].states
                    }
                }
            }

            val shippingStateListSize = shippingStateList.size

            // The shipping state is matched the same way as billing, with the last match winning.
            for (j in 0 until shippingStateListSize) {
                if (HtmlCompat.fromHtml(shippingStateList[j].code, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        .toString() == data!!.shipping!!.state
                ) {
                    shippingStateName =
                        HtmlCompat.fromHtml(shippingStateList[j].name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                    Log.e("SHIPPINGSTATENAME", shippingStateName)
                }
            }

            // The same raw-code fallback as for billing applies when no shipping state matched.
            if (shippingStateName.length == 0) {
                shippingStateName = data!!.shipping!!.state.toString()
                Log.e("SHIPPINGSTATENAME1", shippingStateName)

            }

            // Uses the same six-part, comma-separated format as the billing address, with the
            // shipping country and state names.
            if (data!!.shipping!!.address_1.equals("")) {
                findViewById<AppTextViewRegular>(R.id.shippingAddress).visibility = View.GONE
            } else {
                findViewById<AppTextViewRegular>(R.id.shippingAddress).text =
                    data!!.shipping!!.address_1 + "," + " " + data!!.shipping!!.address_2 + "," + " " + shippingCountryName + "," + " " + data!!.shipping!!.city +
                            "," + " " + shippingStateName + "," + " " + data!!.shipping!!.postcode
            }

            // Each amount string is parsed with toFloat and reformatted by f, so "12.5" gives
            // "12.50" and "1500" gives "1,500.00"; toFloat throws NumberFormatException for text
            // that is not a number, and a Float keeps only about seven significant digits, so very
            // large totals can be rounded before formatting.
            shippingTotalAmount = f.format(data!!.shipping_total!!.toFloat())
            shippingTaxAmount = f.format(data!!.shipping_tax!!.toFloat())
            discountTaxAmount = f.format(data!!.discount_tax!!.toFloat())
            discountTotalAmount = f.format(data!!.discount_total!!.toFloat())
            totalTaxAmount = f.format(data!!.total_tax!!.toFloat())
            totalAmount = f.format(data!!.total!!.toFloat())
            cartTaxAmount = f.format(data!!.cart_tax!!.toFloat())

            findViewById<AppTextViewRegular>(R.id.paymentmethodvalue).text =
                data!!.payment_method_title
            // The line items are passed to the adapter uncopied and listed top to bottom by a
            // non-reversed vertical LinearLayoutManager.
            lineItems = data!!.line_items!!
            myOrdersRecyclerView =
                findViewById<View>(R.id.myOrdersDetailRecyclerViewadapter) as RecyclerView
            val llmData = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            myOrdersRecyclerView.layoutManager = llmData

            adapterMyOrdersProduct =
                MyOrderdetailList_adapter(this@OrderDetailsActivity, lineItems!!)
            myOrdersRecyclerView.adapter = adapterMyOrdersProduct
        }
    }

    /**
     * Only the toolbar's up arrow is handled here; it goes through onBackPressed so it plays the
     * same exit animation as the back button, and every other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Installs the toolbar as the support action bar with a null title, so only the custom
     * toolbar_title view shows the screen name, and turns on the up arrow; the amount views are
     * then bound by id.
     */
    private fun initViews() {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle(null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        (findViewById<View>(R.id.toolbar_title) as AppTextViewMedium).text =
            resources.getString(R.string.myOrdersDetails)

        disTax = findViewById(R.id.discountTax)
        disTaxPrice = findViewById(R.id.discountTaxPrice)

        disTotalTax = findViewById(R.id.textView3)
        disTotalTaxPrice = findViewById(R.id.discountprice)
        shippingTax = findViewById(R.id.shippingTax)
        shipTaxPrice = findViewById(R.id.shippingTaxPrice)
        totalShipping = findViewById(R.id.totalShipping)
        totalShippingPrice = findViewById(R.id.shippingprice)
        cartTax = findViewById(R.id.cartTax)
        cTaxPrice = findViewById<View>(R.id.cartTaxPrice) as AppTextViewRegular
        totalTax = findViewById(R.id.totaltax)
        totalTaxPrice = findViewById(R.id.total_tax_value)
        total = findViewById(R.id.total)
        totalPrice = findViewById(R.id.totalvalue)
    }

    /**
     * Applies the store's header colours: the back arrow and title use header_secondary_color, and
     * the toolbar and status bar use header_primary_color. Each value passes through
     * Helper.colorcodeverify before Color.parseColor, which throws IllegalArgumentException for a
     * string it cannot parse.
     */
    private fun setUiColor() {
        baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style

        if (baseStyle != null) {
            // The back drawable is tinted and then set as the up indicator; without this the
            // default arrow keeps its own colour.
            val drawable = resources.getDrawable(R.mipmap.back)

            drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )

            supportActionBar!!.setHomeAsUpIndicator(drawable)

            toolbar.setBackgroundColor(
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

            // Status bar colouring needs API 21; the system-bar flag lets the window draw its own
            // status bar background, and clearing the translucent flag keeps the colour from being
            // overlaid. Below API 21 the status bar is left unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = this.window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.parseColor(
                    Helper.colorcodeverify(baseStyle?.header_primary_color)
                )
            }
        }
    }

    /**
     * finish is followed by the slide pair so the closing animation of this activity replaces the
     * default transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }
}
