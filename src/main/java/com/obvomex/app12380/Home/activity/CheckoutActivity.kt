/*
 * Collects billing, shipping and contact details for a checkout, loads the store's allowed
 * countries and the user's saved addresses, then either saves those details to the profile or
 * passes them straight on to the next screen. On a cold cache, startup runs as a chain: the
 * settings reply triggers the countries request, and the countries reply triggers the user-details
 * request. getAPIB builds each request and SuccessCallBack handles each reply, both keyed on the
 * same API constants. getCountryList turns the cached settings and master country list into two
 * popup lists, and the pickers, the profile request and the proceed handler all search those lists
 * by decoded name to find codes. The form views live in the companion object, and a proceed click
 * copies them into applicableShippingReq, validates them, then saves or navigates.
 */
package com.obvomex.app12380.Home.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.obvomex.app12380.CustomViews.AppEditTextRegular
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.ModelClasses.Countries
import com.obvomex.app12380.ModelClasses.ShippingModelReq
import com.obvomex.app12380.ModelClasses.State_
import com.obvomex.app12380.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app12380.ModelClasses.WooCommerceSettings
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import com.crashlytics.android.Crashlytics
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
import java.io.Serializable
import java.util.ArrayList

// Checkout screen. The validation routine checks shipping, billing and contact
// fields, focuses the first invalid field and reports whether the checkout
// details are complete.
/**
 * Screen that gathers billing and shipping details. It builds its network requests through
 * getAPIB, the NetworkCall.MyNetworkCallBack hook.
 * The activity itself is the listener for network results and for view clicks, so both kinds of
 * event arrive at this one object.
 */
class CheckoutActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    internal var toolbar: Toolbar? = null
    private var toolbar_title: AppTextViewMedium? = null
    /**
     * Set to this in initViews; every popup reads it with !!, so no popup can be shown before
     * initViews has run.
     */
    private var context: Context? = null
    /**
     * Singleton from API.getInstance(), set in initViews; its constants identify each request in
     * getAPIB and each reply in SuccessCallBack, so both methods must compare against the same
     * members.
     */
    private var api: API? = null
    /**
     * Theme taken from the selected store in setUiColor; when it is null no colors are applied and
     * the layout's own colors stay.
     */
    private var baseStyle: BaseStyle? = null
    /**
     * Each of these holds the view of the most recent tap on that picker; onClick stores it and
     * the popup methods compare the anchor's id against it before adding or applying items.
     */
    internal var selectedBillingCountry: View? = null
    internal var selectedShippingCountry: View? = null
    internal var selectedBillingState: View? = null
    internal var selectedShippingState: View? = null
    /**
     * Filled from the id in the user-details reply and copied into applicableShippingReq on
     * proceed; it stays empty if that reply has not arrived yet.
     */
    private var userId: String = ""
    internal var billingContactLay: LinearLayout? = null
    internal var shippingAddressParentLay: LinearLayout? = null
    /**
     * The row holding the save-as-default checkbox; it is hidden when the shipping setting is
     * "disabled".
     */
    internal lateinit var defaultLinear: LinearLayout
    internal var countryCode: AppEditTextRegular? = null
    /**
     * Starts checked in initViews. When checked at proceed, the profile is saved first and the
     * next screen opens only from the edit-profile reply; when unchecked, the next screen opens at
     * once.
     */
    internal lateinit var defaultCheckbox: CheckBox
    /**
     * Toggles the shipping form. The requests are shaped by the form's visibility, not by this
     * box's checked state.
     */
    internal lateinit var addressCheckbox: CheckBox
    internal lateinit var checkboxBilingLay: LinearLayout
    internal lateinit var proceedToPayment: AppTextViewMedium
    internal lateinit var shippingCheckLine: TextView
    internal lateinit var shippingAddText: AppTextViewMedium
    /**
     * Shipping names kept from the user-details reply; their concatenation with a space fills
     * userProfileName.
     */
    private var shippingLName: String = ""
    private var shippingFName: String = ""
    private var addressonebilling: String = ""
    private var addressoneShipping: String = ""
    /**
     * One instance for the activity, filled field by field on each proceed click and handed to the
     * next screen as a Serializable bundle extra; values from an earlier click stay until
     * overwritten.
     */
    val applicableShippingReq = ShippingModelReq()
    internal var updatedShippingAddress = ""
    internal var updatedBillingAddress = ""
    /**
     * Sent as the "uses" property of the API_GET_COUNTRY request body.
     */
    internal var USES: String = ""

    /**
     * Becomes true when the ship-to setting is "disabled". It then hides the shipping sections,
     * skips the shipping checks in validation, keeps the checkbox row hidden after the profile
     * loads, and sends proceed to PaymentActivity with COUNTRY_STATUS instead of
     * OrderSummaryActivity.
     */
    private var countryDisable = false
    /**
     * Members of the companion object are held once for the class, not per instance, so every
     * CheckoutActivity object reads and writes the same set of fields.
     * The views in the companion object are shared by every instance and are set only in initViews, so
     * a newer CheckoutActivity replaces them. Reading one before initViews has run throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        /**
         * Bundle keys for the hand-off: the request goes under APPLICABLE_SHIPPING_REQ, the
         * disabled-shipping flag under COUNTRY_STATUS, and the whole bundle is put in the intent
         * under EXTRA.
         */
        val APPLICABLE_SHIPPING_REQ: String = "applicable_shipping_req"
        val EXTRA: String = "extra"
        val COUNTRY_STATUS: String = "country_status"
        /**
         * The two state-popup methods take a parameter also named anchorView, which hides this
         * field inside them.
         */
        lateinit var anchorView: View

        lateinit var billingState: AppEditTextRegular
        lateinit var billingZipCode: AppEditTextRegular
        lateinit var billingAddressLine2: AppEditTextRegular
        lateinit var billingAddressLine1: AppEditTextRegular
        lateinit var billingCompany: AppEditTextRegular
        lateinit var userProfileNameBilling: AppEditTextRegular
        lateinit var shippingState: AppEditTextRegular
        lateinit var shippingZipCode: AppEditTextRegular
        lateinit var shippingAddressLine2: AppEditTextRegular
        lateinit var shippingAddressLine1: AppEditTextRegular
        lateinit var shippingCompany: AppEditTextRegular
        lateinit var userProfileName: AppEditTextRegular
        lateinit var userProfilePhone: AppEditTextRegular
        lateinit var userProfileEmail: AppEditTextRegular
        lateinit var billingFirstName: AppEditTextRegular
        lateinit var billingLastName: AppEditTextRegular
        lateinit var shippingLastName: AppEditTextRegular
        lateinit var shippingFirstName: AppEditTextRegular
        lateinit var selectShippingCountry: AppEditTextRegular
        lateinit var selectShippingCity: AppEditTextRegular
        lateinit var selectBillingCountry: AppEditTextRegular
        lateinit var selectBillingCity: AppEditTextRegular
        lateinit var billingEditLay: LinearLayout
    }

    private var payment_method: String = "";
    private var payment_method_title: String = "";

    /**
     * The last request body as a string and the API constant of the last built request; both are
     * attached to Crashlytics reports when an item in a countries or settings reply fails to
     * parse.
     */
    private var request: String = ""
    private var requestUrl: String = ""

    /**
     * State lists start out empty rather than null, so code that walks them before they are filled
     * simply sees no entries.
     * An empty list means free-text state entry for that address.
     */
    private var billingStateList =
        java.util.ArrayList<State_>()

    private var shippingStateList =
        java.util.ArrayList<State_>()

    /**
     * Assigned only when the countries reply arrives, then cached in SharedPreference; on the
     * cached startup path getCountryList reads the cache directly and this stays unassigned.
     */
    internal lateinit var masterCountryCodeListList: ArrayList<Countries>
    /**
     * Countries offered in the shipping picker, built by getCountryList from the ship-to settings.
     */
    private var countryListForShippingPopup = java.util.ArrayList<Countries>()

    /**
     * Countries offered in the billing picker, built by getCountryList from the allowed-countries
     * settings; the shipping list copies it when the ship-to value is empty.
     */
    private var countryListBillingForPopup =
        java.util.ArrayList<Countries>()

    internal var product: Product? = null

    /**
     * Code of the billing or shipping country, set when a country is picked and set again from the
     * field text when the profile request is built.
     */
    private var billingCountryCode: String = ""
    private var shippingCountryCode: String = ""

    private var billingCountryName: String = ""
    private var shippingCountryName: String = ""
    /**
     * Created in initViews with this activity as both callback and context; every request is sent
     * through NetworkAPICall, and onDestroy reads its progress dialog.
     */
    lateinit var nc: NetworkCall
    /**
     * Assigned from the settings reply and then cached in SharedPreference; getCountryList reads
     * the cached copy.
     */
    internal lateinit var wooCommerceSettingsList: ArrayList<WooCommerceSettings>

    /**
     * Country codes looked up from the field text during proceed; when no decoded name matches,
     * they keep the code from an earlier lookup, or stay empty if there was none.
     */
    private var sendingBillingCountryCode: String = ""
    private var sendingShippingCoountryCode: String = ""

    /**
     * State codes that go to the server: the code of the state entry whose decoded name equals the
     * field text, or the trimmed text itself when the country has no state list.
     */
    private var billingStateCodes: String = ""
    private var shippingStateCode: String = ""

    /**
     * Display names of the saved states, resolved from their codes in the user-details handler and
     * written into the state fields.
     */
    private var billingStateName: String = ""
    private var shippingStateName: String = ""

    /**
     * Plain country names from the API_GET_COUNTRY reply; they fill the popup built by
     * showPopMenu.
     */
    internal lateinit var billingCountryList: ArrayList<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkout)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        overridePendingTransition(R.anim.enter, R.anim.exit)
        // The product arrives as a Serializable extra under ProductsActivity.PRODUCT; with no
        // extras it stays null and the log line prints "null".
        intent?.let {
            it.extras?.let {
                product=it.getSerializable(ProductsActivity.PRODUCT) as Product?
            }
            Log.e("VirtualCheckout",product?.virtual.toString())
        }
        // Must come before any request: initViews creates api and nc, which the calls below
        // dereference, and binds the views that the reply handlers write into.
        initViews()
        // The settings list is fetched only when the country cache is also empty. With cached
        // countries, getCountryList runs straight away on whatever settings are already cached.
        // On an empty cache settings, countries and then the profile are fetched one after the
        // other: the country lists need the settings, and the profile's names need the lists.
        if (SharedPreference.instance.masterCountryCodeList.isEmpty()){
            if (SharedPreference.instance.wooCommerceSettingsList.isEmpty()){
                nc.NetworkAPICall(api!!.API_WOOCOMMERCE_SETTINGS, false, Const.GET,JsonObject())
            } else nc.NetworkAPICall(api!!.API_GET_COUNTRIES, false, Const.GET,JsonObject())
        }
        else{
            getCountryList()
            getUserDetails()
        }
      // Runs after initViews because it colors toolbar_title and proceedToPayment, which are bound
      // there.
      setUiColor()
    }

    /**
     * Colors the toolbar, title, up arrow, proceed button and status bar from the store theme.
     * Every color string passes through Helper.colorcodeverify before Color.parseColor, which
     * throws IllegalArgumentException for a string it cannot parse.
     */
    private fun setUiColor() {
        baseStyle= SharedPreference.instance.selectedStore?.theme?.base_style
        if(baseStyle!=null) {
            val upArrow: Drawable? = ContextCompat.getDrawable(applicationContext,
                R.mipmap.back)
            upArrow!!.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            supportActionBar!!.setHomeAsUpIndicator(upArrow)
            toolbar_title!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            toolbar_title!!.text = getString(R.string.checkout)
            proceedToPayment.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))
            proceedToPayment.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
            toolbar!!.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            )

            //applying status bar color
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                val window = window
                // The status bar color only shows when the window draws the system bar backgrounds
                // and is not translucent, so both flags are set before the color.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor =
                    Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            }
        }
    }


    /**
     * Builds the billing and shipping country lists from two cached sources: the master country
     * list and the store settings, which are matched by their id. The billing list follows the
     * allowed-countries mode and the shipping list the ship-to mode. The billing loop must run
     * before the shipping loop, because the empty ship-to value copies the finished billing list.
     */
    private fun getCountryList() {

        // The billing list starts fresh here, while shipping entries are appended to whatever
        // countryListForShippingPopup already holds.
        countryListBillingForPopup=ArrayList()
        val masterCountryCode=SharedPreference.instance.masterCountryCodeList
        val wooCommerceSettings= SharedPreference.instance.wooCommerceSettingsList
        // Each of the five filters collects every setting whose id equals one option; all matching
        // entries are kept and processed, not only the first.
        val allowedCountryList=ArrayList<WooCommerceSettings>()
        wooCommerceSettings?.forEach {
            if (it.id=="woocommerce_allowed_countries"){
                allowedCountryList.add(it)
            }
        }
        val allCountryExceptList=ArrayList<WooCommerceSettings>()
        wooCommerceSettings?.forEach {
            if (it.id=="woocommerce_all_except_countries"){
                allCountryExceptList.add(it)
            }
        }

        val specificCountryList=ArrayList<WooCommerceSettings>()
        wooCommerceSettings?.forEach {
            if (it.id=="woocommerce_specific_allowed_countries"){
                specificCountryList.add(it)
            }
        }
        val shiptoCountriesList=ArrayList<WooCommerceSettings>()
        wooCommerceSettings?.forEach {
            if (it.id=="woocommerce_ship_to_countries"){
                shiptoCountriesList.add(it)


            }
        }
        val shipspecificCountryList=ArrayList<WooCommerceSettings>()
        wooCommerceSettings?.forEach {
            if (it.id=="woocommerce_specific_ship_to_countries"){
                shipspecificCountryList.add(it)
            }
        }

        // Mode values: "all" copies every master country, "all_except" copies them all and then
        // drops the listed codes, "specific" keeps only the listed codes; any other value adds
        // nothing and leaves the billing picker empty.
        allowedCountryList?.forEach { firstLoop->
            when(firstLoop.value.toString()){
                "all"->{
                    masterCountryCode?.forEach {
                        countryListBillingForPopup.add(it)
                    }
                }
                "all_except"->{
                    masterCountryCode?.forEach {
                        countryListBillingForPopup.add(it)
                    }
                    // Drop the excluded country codes from the full list
                    allCountryExceptList?.forEach {secondLoop->
                        if (secondLoop.value is String) {
                            // retainAll keeps only entries whose code differs, e.g. a master list
                            // of US, CA and MX with the excluded value "CA" leaves US and MX.
                            countryListBillingForPopup.retainAll { it.code != secondLoop.value }
                        }
                        else if (secondLoop.value is java.util.ArrayList<*>) {
                            (secondLoop.value as ArrayList<String>).forEach { thirdLoop ->
                                countryListBillingForPopup.retainAll { it.code != thirdLoop }
                            }
                        }

                    }
                }
                "specific"->{
                    // A setting value holds either one code as a String or a list of codes, so
                    // each mode handles both shapes; a value of any other type adds nothing.
                    specificCountryList?.forEach {secondLoop->
                        if (secondLoop.value is String) {
                            masterCountryCode?.forEach {thirdLoop->
                                if (thirdLoop?.code==secondLoop.value){
                                    countryListBillingForPopup.add(thirdLoop)
                                }
                            }

                        }
                        else if (secondLoop.value is java.util.ArrayList<*>) {
                            // The outer loop runs over the master list, so the result keeps master
                            // order: codes ["US","CA"] with master order CA then US give CA then
                            // US. A code missing from the master list adds nothing.
                            masterCountryCode?.forEach {thirdLoop->
                                (secondLoop.value as ArrayList<String>).forEach { forthLoop ->
                                    if (thirdLoop?.code==forthLoop){
                                        countryListBillingForPopup.add(thirdLoop)
                                    }

                                }
                            }
                        }

                    }

                }
            }
        }
        // Ship-to modes: "all" copies the master list, "disabled" hides the shipping UI and sets
        // countryDisable, an empty value reuses the billing list, and "specific" keeps the listed
        // codes.
        shiptoCountriesList?.forEach { firstLoop->
            when(firstLoop.value.toString()){
                "all"->{
                    masterCountryCode?.forEach {
                        countryListForShippingPopup.add(it)
                    }
                }
                "disabled"->{
                    // Shipping is disabled: hide the shipping address section
                    countryDisable=true

                    shippingAddressParentLay?.visibility=View.GONE
                    checkboxBilingLay.visibility=View.GONE
                    shippingAddText.visibility=View.GONE
                    shippingCheckLine.visibility=View.GONE
                    // The default checkbox row is hidden as well, but defaultCheckbox keeps its
                    // checked state, so proceed can still save the profile.
                    defaultLinear.visibility=View.GONE

                }
                ""->{
                    // With an empty ship-to value, shipping offers exactly the billing countries
                    // built by the first loop.
                    countryListBillingForPopup?.forEach {
                        countryListForShippingPopup.add(it)
                    }

                }

                "specific"->{
                    shipspecificCountryList?.forEach {secondLoop->
                        if (secondLoop.value is String) {
                            masterCountryCode?.forEach {thirdLoop->
                                if (thirdLoop?.code==secondLoop.value){
                                    countryListForShippingPopup.add(thirdLoop)
                                }
                            }

                        }
                        else if (secondLoop.value is java.util.ArrayList<*>) {
                            masterCountryCode?.forEach {thirdLoop->
                                (secondLoop.value as ArrayList<String>).forEach { forthLoop ->
                                    if (thirdLoop?.code==forthLoop){
                                        countryListForShippingPopup.add(thirdLoop)
                                    }

                                }
                            }
                        }

                    }

                }
            }
        }
    }

    /**
     * Shows or hides the shipping form and its checkbox row from the SHIPPING_ENABLE preference,
     * the same flag that validateCheckoutDetails reads before running the shipping checks.
     */
    private fun setDefaultUI(){
        if (SharedPreference.getInstance().getBoolean(Constants.SHIPPING_ENABLE)){
            shippingAddressParentLay?.visibility = View.VISIBLE
            checkboxBilingLay.visibility = View.VISIBLE
        }else{
            shippingAddressParentLay?.visibility = View.GONE
            checkboxBilingLay.visibility = View.GONE
        }
    }

    /**
     * The toolbar up arrow goes through onBackPressed, so it gets the same slide-out animation as
     * the back key.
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
     * super.onBackPressed already finishes the activity, and finish on a finishing activity has no
     * further effect; overridePendingTransition right after finishing sets the exit animation.
     */
    override fun onBackPressed() {

        super.onBackPressed()

        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)

    }


    /**
     * Sends the user-details GET; the reply handler fills both forms, so the country lists must be
     * built before that reply arrives.
     */
    private fun getUserDetails(){
        nc.NetworkAPICall(api!!.API_USER_DETAILS, true, Const.GET, JsonObject())
    }

    /**
     * A dialog still showing when its activity is destroyed leaks its window, so the network
     * progress dialog is dismissed here; nc is lateinit, so this relies on initViews having run.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (nc.mprogress!!.isShowing){
            nc.mprogress!!.dismiss()
        }
    }
    /**
     * Must run first in onCreate: it creates api and nc, which every request needs, and binds the
     * companion views and member views that all later handlers read.
     */
    private fun initViews(){

        api=API.getInstance()

        context=this

        // Starts empty so that showPopMenu can walk it before any country-names reply has arrived.
        billingCountryList = arrayListOf()
        nc = NetworkCall(this, context!!)


        userProfileName=findViewById(R.id.userProfileName)
        userProfileNameBilling=findViewById(R.id.userProfileNameBilling)
        userProfilePhone=findViewById(R.id.userProfilePhone)
        userProfileEmail=findViewById(R.id.userProfileEmail)
        shippingAddressParentLay=findViewById(R.id.shippingAddressParentLay)
        billingContactLay=findViewById(R.id.billingContactLay)

        selectShippingCity=findViewById(R.id.selectShippingCity)
        selectShippingCountry=findViewById(R.id.selectShippingCountry)
        billingZipCode=findViewById(R.id.billingZipCode)
        shippingZipCode=findViewById(R.id.shippingZipCode)
        selectBillingCity=findViewById(R.id.selectBillingCity)
        selectBillingCountry=findViewById(R.id.selectBillingCountry)
        shippingFirstName=findViewById(R.id.shippingFirstName)
        shippingLastName=findViewById(R.id.shippingLastName)
        shippingAddressLine1=findViewById(R.id.shippingAddressLine1)
        shippingAddressLine2=findViewById(R.id.shippingAddressLine2)
        shippingState= findViewById(R.id.shippingState)
        billingState= findViewById(R.id.billingState)
        checkboxBilingLay= findViewById(R.id.checkboxBilingLay)
        shippingAddText= findViewById(R.id.shippingAddText)
        shippingCheckLine= findViewById(R.id.shippingCheckLine)
        defaultLinear= findViewById(R.id.setDefault)
        addressCheckbox= findViewById(R.id.addressCheckbox)
        defaultCheckbox= findViewById(R.id.setDefaultCheckbox)
        // Checked by default, so proceeding saves the entered addresses to the profile unless the
        // user unchecks the box.
        defaultCheckbox.isChecked = true

        toolbar_title = findViewById(R.id.toolbar_title)

        //billing
        billingFirstName = findViewById(R.id.billingFirstName)
        billingLastName = findViewById(R.id.billingLastName)
        billingCompany = findViewById(R.id.company)
        shippingCompany = findViewById(R.id.companyShipping)
        billingAddressLine1 = findViewById(R.id.billingAddressLine1)
        billingAddressLine2 = findViewById(R.id.billingAddressLine2)
        billingEditLay = findViewById(R.id.billingAddressLay)
        proceedToPayment = findViewById(R.id.proceedToPayment)

        // The activity is the click listener for every picker, checkbox and button here; onClick
        // routes each tap by view id.
        selectShippingCity.setOnClickListener(this)
        selectShippingCountry.setOnClickListener(this)
        selectBillingCity.setOnClickListener(this)
        selectBillingCountry.setOnClickListener(this)
        addressCheckbox.setOnClickListener(this)
        defaultCheckbox.setOnClickListener(this)
        proceedToPayment.setOnClickListener(this)
        shippingState.setOnClickListener(this)
        // setOnClickListener makes a view clickable, so the state fields are made unclickable
        // after it; picking a country turns them back on.
        shippingState.isClickable = false
        billingState.setOnClickListener(this)
        billingState.isClickable = false

    }

    /**
     * Lists the billing countries by decoded name under the tapped field. Picking one writes the
     * name into the field, stores its code, clears the state text and swaps in that country's
     * state list. A country with no states makes the state field typeable; one with states makes
     * it unfocusable, so a tap opens the state popup through onClick instead of the keyboard.
     */
    fun showPopMenuBilling(v: View) {
        val popup = PopupMenu(context!!, v, Gravity.RIGHT)

        // Country items are added only when the anchor is the field onClick just recorded;
        // otherwise the popup holds only the items from comment_menu.
        if (v.id == selectedBillingCountry!!.id) {
            for (i in countryListBillingForPopup.indices) {
                popup.menu.add(HtmlCompat.fromHtml(countryListBillingForPopup.get(i).name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString())
            }
        }
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {

                if (v.id == selectedBillingCountry!!.id) {
                    for (i in countryListBillingForPopup.indices) {
                        // Matching is by decoded name against the item title, so if two countries
                        // decode to the same name, the later one in the list wins; titles that
                        // match no country change nothing.
                        if (HtmlCompat.fromHtml(countryListBillingForPopup.get(i).name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString() == item.title) {
                            (v as AppEditTextRegular).setText(HtmlCompat.fromHtml(countryListBillingForPopup.get(i).name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString())
                            billingCountryCode = HtmlCompat.fromHtml(countryListBillingForPopup.get(i).code, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                            if (countryListBillingForPopup.get(i).states.isEmpty()) {
                                // No states for this country: the state field takes free text
                                billingState.setText("")
                                billingState.setClickable(true)
                                billingState.setEnabled(true)
                                billingState.setFocusable(true)
                                billingState.setFocusableInTouchMode(true)
                                billingStateList = ArrayList()
                            } else {
                                billingState.setClickable(true)
                                billingState.setEnabled(true)
                                billingState.setFocusable(false)
                                billingState.setFocusableInTouchMode(false)
                                billingState.setText("")
                                billingStateList = countryListBillingForPopup.get(i).states
                            }

                        }

                    }

                }

                return true
            }

        })
        // inflate adds the comment_menu items after the country items already added to the same
        // menu.
        popup.inflate(R.menu.comment_menu)
        popup.show()

    }

    /**
     * Shipping twin of showPopMenuBilling, acting on countryListForShippingPopup,
     * shippingCountryCode, the shipping state field and shippingStateList in the same way.
     */
    fun showPopMenuShipping(v: View) {
        val popup = PopupMenu(context!!, v, Gravity.RIGHT)

        if (v.id == selectedShippingCountry!!.id) {
            for (i in countryListForShippingPopup.indices) {
                popup.menu.add(HtmlCompat.fromHtml(countryListForShippingPopup.get(i).name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString())
            }
        }
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {

                if (v.id == selectedShippingCountry!!.id) {
                    for (i in countryListForShippingPopup.indices) {
                        if (HtmlCompat.fromHtml(countryListForShippingPopup.get(i).name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString() == item.title) {
                            (v as AppEditTextRegular).setText(HtmlCompat.fromHtml(countryListForShippingPopup.get(i).name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString())
                            shippingCountryCode = HtmlCompat.fromHtml(countryListForShippingPopup.get(i).code, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                            if (countryListForShippingPopup.get(i).states.isEmpty()) {
                                // No states for this country: the state field takes free text
                                shippingState.setText("")
                                shippingState.setClickable(true)
                                shippingState.setEnabled(true)
                                shippingState.setFocusable(true)
                                shippingState.setFocusableInTouchMode(true)
                                shippingStateList = ArrayList()
                            } else {
                                shippingState.setClickable(true)
                                shippingState.setEnabled(true)
                                shippingState.setFocusable(false)
                                shippingState.setFocusableInTouchMode(false)
                                shippingState.setText("")
                                shippingStateList = countryListForShippingPopup.get(i).states
                            }

                        }

                    }

                }

                return true
            }

        })
        popup.inflate(R.menu.comment_menu)
        popup.show()

    }

    /**
     * Popup of plain names from billingCountryList, the list filled by the API_GET_COUNTRY reply,
     * which opens this popup itself. A pick only sets the field text; no code and no state list
     * change.
     */
    fun showPopMenu(v: View) {
        val popup = PopupMenu(context!!, v, Gravity.RIGHT)
        if (selectedBillingCountry != null) {
            if (v.id == selectedBillingCountry!!.id) {
                for (i in billingCountryList.indices) {
                    popup.menu.add(billingCountryList[i])
                }
            }
        }
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                if (selectedBillingCountry != null) {
                    if (v.id == selectedBillingCountry!!.id) {
                        for (i in billingCountryList.indices) {
                            if (billingCountryList[i] == item.title) {
                                (v as AppEditTextRegular).setText(billingCountryList[i])
                            }

                        }

                    }

                }

                return true
            }

        })
        popup.inflate(R.menu.comment_menu)
        popup.show()

    }

    fun setPayment_method(payment_method: String) {
        this.payment_method = payment_method
    }

    fun setPayment_method_title(payment_method_title: String) {
        this.payment_method_title = payment_method_title
    }

    /**
     * Returns the request builder for each API constant and records that constant in requestUrl
     * for Crashlytics. User details and the profile save also need a matching method; any other
     * combination yields null. The apiRequest argument is not read: each body is built here from
     * the current field values. Timeouts are in milliseconds.
     */
    override fun getAPIB(
        apitype: String,
        method: String,
        apiRequest: JsonObject
    ): Builders.Any.B? {

        return when {
            apitype == api!!.API_USER_DETAILS && method == Const.GET -> {
                requestUrl = apitype
                Ion.with(this@CheckoutActivity).load(
                    Const.GET, api!!.API_USER_DETAILS
                ).setTimeout(15000)
            }

            // Profile save body: top-level first and last name, a billing object, a shipping
            // object and an empty meta_data array. Each object is filled from whichever form is
            // visible, so a hidden form is replaced by the other form's fields.
            apitype == api!!.API_EDIT_PROFILE && method == Const.POST -> {
                val jsonObject = JsonObject()

                jsonObject.addProperty(
                    "first_name",
                    billingFirstName.text.toString().trim { it <= ' ' }
                )
                jsonObject.addProperty(
                    "last_name",
                    billingLastName.text.toString().trim { it <= ' ' }
                )

                val billingJson = JsonObject()
                // With the billing form visible, billing comes from the billing fields; otherwise
                // the shipping fields fill the billing object, and that branch adds no email
                // entry.
                if (billingEditLay.visibility == View.VISIBLE) {

                    billingJson.addProperty(
                        "first_name",
                        billingFirstName.text.toString().trim { it <= ' ' }
                    )

                    billingJson.addProperty(
                        "last_name",
                        billingLastName.text.toString().trim { it <= ' ' }
                    )

                    billingJson.addProperty(
                        "email",
                        userProfileEmail.text.toString().trim { it <= ' ' }
                    )

                    billingJson.addProperty(
                        "company",
                        billingCompany.text.toString().trim { it <= ' ' }
                    )

                    billingJson.addProperty(
                        "address_1",
                        billingAddressLine1.text.toString().trim { it <= ' ' }
                    )

                    billingJson.addProperty(
                        "address_2",
                        billingAddressLine2.text.toString().trim { it <= ' ' }
                    )

                    billingJson.addProperty(
                        "city",
                        selectBillingCity.text.toString().trim { it <= ' ' }
                    )
                    // The field text is matched against each entry's decoded name, and the last
                    // match sets the code; with no match the field keeps its earlier value. With
                    // no state list the text itself is sent, e.g. a typed "Bavaria" goes out as
                    // "Bavaria".
                    if (billingStateList.isNotEmpty()) {
                        for (i in billingStateList.indices) {

                            // Names and codes may hold HTML entities, so they are decoded before
                            // comparing, e.g. "&amp;" becomes "&". This lets them match what the
                            // input field shows.
                            val state = HtmlCompat.fromHtml(
                                billingStateList[i].name,
                                HtmlCompat.FROM_HTML_MODE_LEGACY
                            ).toString()
                            if (state == billingState.text.toString().trim { it <= ' ' }) {
                                billingStateCodes = HtmlCompat.fromHtml(
                                    billingStateList[i].code,
                                    HtmlCompat.FROM_HTML_MODE_LEGACY
                                )
                                    .toString()
                            }
                        }
                    } else {
                        billingStateCodes = billingState.text.toString().trim { it <= ' ' }
                    }
                    billingJson.addProperty(
                        "state",
                        billingStateCodes
                    )

                    billingJson.addProperty(
                        "postcode",
                        billingZipCode.text.toString().trim { it <= ' ' }
                    )

                    // The country code is found again from the field text, so a name filled in
                    // from the saved profile also yields a code; with no matching name,
                    // billingCountryCode keeps its previous value.
                    for (i in countryListBillingForPopup.indices) {

                        val country = HtmlCompat.fromHtml(
                            countryListBillingForPopup[i].name,
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        ).toString()
                        if (country == selectBillingCountry.text.toString().trim { it <= ' ' }) {
                            billingCountryCode = HtmlCompat.fromHtml(
                                countryListBillingForPopup[i].code,
                                HtmlCompat.FROM_HTML_MODE_LEGACY
                            )
                                .toString()
                        }
                    }

                    billingJson.addProperty(
                        "country",
                        billingCountryCode
                    )

                    billingJson.addProperty(
                        "phone",
                        userProfilePhone.text.toString().trim { it <= ' ' }
                    )


                } else {


                    billingJson.addProperty(
                        "first_name",
                        shippingFirstName.text.toString().trim { it <= ' ' }
                    )

                    billingJson.addProperty(
                        "last_name",
                        shippingLastName.text.toString().trim { it <= ' ' }
                    )

                    billingJson.addProperty(
                        "company",
                        shippingCompany.text.toString().trim { it <= ' ' }
                    )

                    billingJson.addProperty(
                        "address_1",
                        shippingAddressLine1.text.toString().trim { it <= ' ' }
                    )

                    billingJson.addProperty(
                        "address_2",
                        shippingAddressLine2.text.toString().trim { it <= ' ' }
                    )

                    billingJson.addProperty(
                        "city",
                        selectShippingCity.text.toString().trim { it <= ' ' }
                    )

                    if (shippingStateList.isNotEmpty()) {
                        for (i in shippingStateList.indices) {

                            val state = HtmlCompat.fromHtml(
                                shippingStateList[i].name,
                                HtmlCompat.FROM_HTML_MODE_LEGACY
                            ).toString()
                            if (state == shippingState.text.toString().trim { it <= ' ' }) {
                                shippingStateCode = HtmlCompat.fromHtml(
                                    shippingStateList[i].code,
                                    HtmlCompat.FROM_HTML_MODE_LEGACY
                                )
                                    .toString()
                            }
                        }
                    } else {
                        shippingStateCode = shippingState.text.toString().trim { it <= ' ' }
                    }
                    billingJson.addProperty(
                        "state",
                        shippingStateCode
                    )

                    billingJson.addProperty(
                        "postcode",
                        shippingZipCode.text.toString().trim { it <= ' ' }
                    )

                    // Same lookup for the shipping country; with no matching name,
                    // shippingCountryCode keeps the code from the last pick or lookup.
                    for (i in countryListForShippingPopup.indices) {

                        val country = HtmlCompat.fromHtml(
                            countryListForShippingPopup[i].name,
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        ).toString()
                        if (country == selectShippingCountry.text.toString().trim { it <= ' ' }) {
                            shippingCountryCode = HtmlCompat.fromHtml(
                                countryListForShippingPopup[i].code,
                                HtmlCompat.FROM_HTML_MODE_LEGACY
                            )
                                .toString()
                        }
                    }

                    billingJson.addProperty(
                        "country",
                        shippingCountryCode
                    )

                    billingJson.addProperty(
                        "phone",
                        userProfilePhone.text.toString().trim { it <= ' ' }
                    )


                }
                val shippingJson = JsonObject()
                // A hidden shipping form means the shipping address is taken from the billing fields
                if (shippingAddressParentLay?.visibility == View.GONE) {


                    shippingJson.addProperty(
                        "first_name",
                        billingFirstName.text.toString().trim { it <= ' ' }
                    )
                    shippingJson.addProperty(
                        "last_name",
                        billingLastName.text.toString().trim { it <= ' ' }
                    )
                    shippingJson.addProperty(
                        "company",
                        billingCompany.text.toString().trim { it <= ' ' }
                    )

                    billingJson.addProperty(
                        "email",
                        userProfileEmail.text.toString().trim { it <= ' ' }
                    )


                    shippingJson.addProperty(
                        "address_1",
                        billingAddressLine1.text.toString().trim { it <= ' ' }
                    )

                    shippingJson.addProperty(
                        "address_2",
                        billingAddressLine2.text.toString().trim { it <= ' ' }
                    )

                    shippingJson.addProperty(
                        "city",
                        selectBillingCity.text.toString().trim { it <= ' ' }
                    )

                    if (billingStateList.isNotEmpty()) {
                        for (i in billingStateList.indices) {

                            val state = HtmlCompat.fromHtml(
                                billingStateList[i].name,
                                HtmlCompat.FROM_HTML_MODE_LEGACY
                            ).toString()
                            if (state == billingState.text.toString().trim { it <= ' ' }) {
                                billingStateCodes = HtmlCompat.fromHtml(
                                    billingStateList[i].code,
                                    HtmlCompat.FROM_HTML_MODE_LEGACY
                                )
                                    .toString()
                            }
                        }
                    } else {
                        billingStateCodes = billingState.text.toString().trim { it <= ' ' }
                    }
                    shippingJson.addProperty(
                        "state",
                        billingStateCodes
                    )
                    shippingJson.addProperty(
                        "postcode",
                        billingZipCode.text.toString().trim { it <= ' ' }
                    )

                    for (i in countryListBillingForPopup.indices) {

                        val country = HtmlCompat.fromHtml(
                            countryListBillingForPopup[i].name,
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        ).toString()
                        if (country == selectBillingCountry.text.toString().trim { it <= ' ' }) {
                            billingCountryCode = HtmlCompat.fromHtml(
                                countryListBillingForPopup[i].code,
                                HtmlCompat.FROM_HTML_MODE_LEGACY
                            )
                                .toString()
                        }
                    }

                    shippingJson.addProperty(
                        "country",
                        billingCountryCode
                    )
                    shippingJson.addProperty(
                        "phone",
                        userProfilePhone.text.toString().trim { it <= ' ' }
                    )

                } else {
                    shippingJson.addProperty(
                        "first_name",
                        shippingFirstName.text.toString().trim { it <= ' ' }
                    )
                    shippingJson.addProperty(
                        "last_name",
                        shippingLastName.text.toString().trim { it <= ' ' }
                    )
                    shippingJson.addProperty(
                        "company",
                        shippingCompany.text.toString().trim { it <= ' ' }
                    )

                    shippingJson.addProperty(
                        "address_1",
                        shippingAddressLine1.text.toString().trim { it <= ' ' }
                    )

                    shippingJson.addProperty(
                        "address_2",
                        shippingAddressLine2.text.toString().trim { it <= ' ' }
                    )

                    shippingJson.addProperty(
                        "city",
                        selectShippingCity.text.toString().trim { it <= ' ' }
                    )
                    if (shippingStateList.isNotEmpty()) {
                        for (i in shippingStateList.indices) {

                            val state = HtmlCompat.fromHtml(
                                shippingStateList[i].name,
                                HtmlCompat.FROM_HTML_MODE_LEGACY
                            ).toString()
                            if (state == shippingState.text.toString().trim { it <= ' ' }) {
                                shippingStateCode = HtmlCompat.fromHtml(
                                    shippingStateList[i].code,
                                    HtmlCompat.FROM_HTML_MODE_LEGACY
                                )
                                    .toString()
                            }
                        }
                    } else {
                        shippingStateCode = shippingState.text.toString().trim { it <= ' ' }
                    }
                    shippingJson.addProperty(
                        "state",
                        shippingStateCode
                    )

                    shippingJson.addProperty(
                        "postcode",
                        shippingZipCode.text.toString().trim { it <= ' ' }
                    )

                    for (i in countryListForShippingPopup.indices) {

                        val country = HtmlCompat.fromHtml(
                            countryListForShippingPopup[i].name,
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        ).toString()
                        if (country == selectShippingCountry.text.toString().trim { it <= ' ' }) {
                            shippingCountryCode = HtmlCompat.fromHtml(
                                countryListForShippingPopup[i].code,
                                HtmlCompat.FROM_HTML_MODE_LEGACY
                            )
                                .toString()
                        }
                    }

                    shippingJson.addProperty(
                        "country",
                        shippingCountryCode
                    )
                }
                // Both address objects are always sent, whichever forms are visible, and meta_data
                // goes as an empty array.
                jsonObject.add("billing", billingJson)
                jsonObject.add("shipping", shippingJson)
                jsonObject.add("meta_data", JsonArray())
                // Kept so that a later parse failure can report the body to Crashlytics.
                request = jsonObject.toString()

                Log.e("REQUESTEDITProfile", jsonObject.toString())

                requestUrl = apitype
                Ion.with(this@CheckoutActivity).load(
                    Const.POST, api!!.API_EDIT_PROFILE
                ).setTimeout(30000)
                    .setJsonObjectBody(jsonObject) as Builders.Any.B
            }


            // Country-names request: a JSON body with type "country" and the current USES value.
            // Here load gets only the URL, while the other cases name the method explicitly.
            apitype == api!!.API_GET_COUNTRY -> {
                val jsonObject = JsonObject()
                jsonObject.addProperty("type", "country")
                jsonObject.addProperty("uses", USES)
                request = jsonObject.toString()


                requestUrl = apitype
                Log.e("REQUEST", jsonObject.toString())
                Ion.with(this@CheckoutActivity).load(
                    api!!.API_GET_COUNTRY
                ).setTimeout(15000)
                    .setJsonObjectBody(jsonObject) as Builders.Any.B
            }

            // Master country list, fetched with a plain GET; the reply is read from jsonArray.
            apitype == api!!.API_GET_COUNTRIES -> {
                requestUrl = apitype
                Ion.with(this@CheckoutActivity).load(
                    Const.GET, api!!.API_GET_COUNTRIES
                ).setTimeout(15000)
            }

            // Store settings list, fetched with a plain GET; its reply leads on to the countries
            // request when no countries are cached.
            apitype == api!!.API_WOOCOMMERCE_SETTINGS -> {

                requestUrl = apitype
                Ion.with(this@CheckoutActivity).load(
                    Const.GET, api!!.API_WOOCOMMERCE_SETTINGS
                ).setTimeout(15000)
            }

            else -> {
                null

            }

        }

    }

    // Handles API responses: fills the billing and shipping forms from the user details and
    // stores the country and WooCommerce settings lists.
    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {

        val gson = Gson()

        // getString throws JSONException when a key is missing, and the method declares that
        // exception rather than catching it, so every key read below must be present in the reply.
        if (apitype == api!!.API_USER_DETAILS && method == Const.GET) {

            Log.e("Success", "SuccessGET")
            val billingJsonObject = jsonstring.getJSONObject("billing")
            val shippingJsonObject = jsonstring.getJSONObject("shipping")

            // These locals hide the companion views of the same names, which is why the views are
            // written further down through the CheckoutActivity prefix.
            val billingFirstName = billingJsonObject.getString("first_name")
            val billingLastName = billingJsonObject.getString("last_name")
            val billingCompany = billingJsonObject.getString("company")
            val userEmail = billingJsonObject.getString("email")
            val billingAddress1 = billingJsonObject.getString("address_1")
            addressonebilling = billingAddress1
            val billingAddress2 = billingJsonObject.getString("address_2")
            val billingCity = billingJsonObject.getString("city")
            val billingPostcode = billingJsonObject.getString("postcode")
            // This local also hides the field, so the loop does not change the member
            // billingCountryCode. The loop maps the saved code to its decoded name and picks that
            // country's state list; with no matching country, billingStateList and the name keep
            // their earlier values.
            val billingCountryCode = billingJsonObject.getString("country")
            for (i in countryListBillingForPopup.indices) {
                if (HtmlCompat.fromHtml(countryListBillingForPopup[i].code, HtmlCompat.FROM_HTML_MODE_LEGACY).toString() == billingCountryCode) {
                    billingCountryName = HtmlCompat.fromHtml(countryListBillingForPopup[i].name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                    Log.e("BILLINGCOUNTRYNAME", billingCountryName)

                    if (countryListBillingForPopup[i].states.isEmpty()) {
                        billingStateList = ArrayList()
                    } else {
                        billingStateList = countryListBillingForPopup[i].states
                    }
                }
            }
            val billingPhone = billingJsonObject.getString("phone")
            val billingState = billingJsonObject.getString("state")

            // Without a state list the saved value is shown as it is; with one, the saved code is
            // turned into the name of its entry. If no code matches, billingStateName keeps its
            // earlier value.
            if (billingStateList.isEmpty()) {
                billingStateName = billingState
            } else {
                for (i in billingStateList.indices) {
                    if (HtmlCompat.fromHtml(billingStateList[i].code, HtmlCompat.FROM_HTML_MODE_LEGACY).toString() == billingState) {
                        billingStateName = HtmlCompat.fromHtml(billingStateList[i].name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                        Log.e("BILLINGSTATENAME", billingStateName)
                    }
                }
            }


            val shippingFirstName = shippingJsonObject.getString("first_name")
            this.shippingFName = shippingFirstName
            val shippingLastName = shippingJsonObject.getString("last_name")
            this.shippingLName = shippingLastName
            val shippingCompany = shippingJsonObject.getString("company")
            val shippingAddress1 = shippingJsonObject.getString("address_1")
            addressoneShipping = shippingAddress1
            val shippingAddress2 = shippingJsonObject.getString("address_2")
            val shippingCity = shippingJsonObject.getString("city")
            val shippingPostcode = shippingJsonObject.getString("postcode")
            val shippingCountryCode = shippingJsonObject.getString("country")
            // Same code-to-name lookup for the shipping country, which also picks the shipping
            // state list used by the lookup below.
            for (i in countryListForShippingPopup.indices) {
                if (HtmlCompat.fromHtml(countryListForShippingPopup[i].code, HtmlCompat.FROM_HTML_MODE_LEGACY).toString() == shippingCountryCode) {
                    shippingCountryName = HtmlCompat.fromHtml(countryListForShippingPopup[i].name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                    Log.e("SHIPPINGCOUNTRYNAME", shippingCountryName)

                    if (countryListForShippingPopup[i].states.isEmpty()) {
                        shippingStateList = ArrayList()
                    } else {
                        shippingStateList = countryListForShippingPopup[i].states
                    }
                }
            }
            val shippingState = shippingJsonObject.getString("state")
            if (shippingStateList.isEmpty()) {
                shippingStateName = shippingState
            } else {
                for (i in shippingStateList.indices) {
                    if (HtmlCompat.fromHtml(shippingStateList[i].code, HtmlCompat.FROM_HTML_MODE_LEGACY).toString() == shippingState) {
                        shippingStateName = HtmlCompat.fromHtml(shippingStateList[i].name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                        Log.e("SHIPPINGSTATENAME", shippingStateName)
                    }
                }
            }

            // The id and the account-level email and names come from the top level of the reply,
            // not from the address objects.
            val userID = jsonstring.getString("id")
            this.userId = userID
            val accountEmail = jsonstring.getString("email")
            val userFirstName = jsonstring.getString("first_name")
            val userLastName = jsonstring.getString("last_name")

            // The contact name field shows the shipping names, not the billing ones.
            userProfileName.setText("$shippingFName $shippingLName")

            // An empty billing email falls back to the account email.
            if (userEmail == "") {
                userProfileEmail.setText(accountEmail)
            } else {
                userProfileEmail.setText(userEmail)
            }

            userProfilePhone.setText(billingPhone)

            updatedShippingAddress = "$shippingAddress1,$shippingAddress2,$shippingCity,$shippingCountryName,$shippingStateName,$shippingPostcode"
            updatedBillingAddress = "$billingAddress1,$billingAddress2,$billingCity,$billingCountryName,$billingStateName,$billingPostcode"

            billingZipCode.setText(billingPostcode)
            // Empty billing names fall back to the account's first and last names.
            if (billingFirstName == "") {
                CheckoutActivity.billingFirstName.setText(userFirstName)
            } else {
                CheckoutActivity.billingFirstName.setText(billingFirstName)
            }
            if (billingLastName == "") {
                CheckoutActivity.billingLastName.setText(userLastName)
            } else {
                CheckoutActivity.billingLastName.setText(billingLastName)
            }
            CheckoutActivity.billingCompany.setText(billingCompany)
            CheckoutActivity.billingAddressLine1.setText(billingAddress1)
            CheckoutActivity.billingAddressLine2.setText(billingAddress2)
            CheckoutActivity.selectBillingCountry.setText(billingCountryName)
            CheckoutActivity.billingState.setText(billingStateName)
            CheckoutActivity.selectBillingCity.setText(billingCity)
            shippingZipCode.setText(shippingPostcode)
            CheckoutActivity.shippingFirstName.setText(shippingFName)
            CheckoutActivity.shippingLastName.setText(shippingLName)
            CheckoutActivity.shippingCompany.setText(shippingCompany)
            CheckoutActivity.shippingAddressLine1.setText(shippingAddress1)
            CheckoutActivity.shippingAddressLine2.setText(shippingAddress2)
            selectShippingCountry.setText(shippingCountryName)
            CheckoutActivity.shippingState.setText(shippingStateName)
            selectShippingCity.setText(shippingCity)

            // After a load the billing form is always shown; the different-address row is shown
            // unchecked unless shipping is disabled.
            billingEditLay.visibility = View.VISIBLE
            if (countryDisable){
                checkboxBilingLay.visibility=View.GONE
            }else{
                checkboxBilingLay.visibility=View.VISIBLE
                addressCheckbox.setChecked(false)
            }

        } else if (apitype == api!!.API_EDIT_PROFILE && method == Const.POST) {

            Log.e("Success", "SuccessPOST")

            // Profile saved, so move on: disabled shipping goes to PaymentActivity with the status
            // flag, otherwise OrderSummaryActivity; both receive applicableShippingReq as filled
            // by the proceed click.
            if (countryDisable){
                val intent = Intent(this, PaymentActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable(APPLICABLE_SHIPPING_REQ, applicableShippingReq)
                // This literal key has the same value as COUNTRY_STATUS.
                bundle.putBoolean("country_status",countryDisable)
                intent.putExtra(EXTRA, bundle)
                startActivity(intent)
            }else{
                val intent = Intent(this, OrderSummaryActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable(APPLICABLE_SHIPPING_REQ, applicableShippingReq)
                intent.putExtra(EXTRA, bundle)
                startActivity(intent)
            }

        } else if (apitype == api!!.API_GET_COUNTRY) {

            // On success the returned names replace billingCountryList and showPopMenu opens on
            // selectedBillingCountry; on failure the server message goes to ErrorCallBack.
            if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {

                val jsonArray = jsonstring.getJSONArray(Const.DATA)
                billingCountryList = ArrayList()

                for (j in 0 until (jsonArray.length())) {
                    billingCountryList.add(jsonArray.getString(j))
                }

                showPopMenu(selectedBillingCountry!!)

            } else {
                val jsonMsg = jsonstring.optString(Constants.MESSAGE)
                ErrorCallBack(jsonMsg, apitype)
            }

        } else if (apitype == api!!.API_GET_COUNTRIES) {

            // Countries come from jsonArray, not jsonstring. Each item is parsed on its own, so
            // one bad item is logged to Crashlytics with the request context and skipped while the
            // rest still load.
            val gson = Helper.getGson(Countries::class.java)

            masterCountryCodeListList = ArrayList()

            for (i in 0 until (jsonArray.length())) {
                try {
                    val country =
                        gson.fromJson(jsonArray.get(i).toString(), Countries::class.java)
                    masterCountryCodeListList.add(country)

                } catch (ex: JsonParseException) {
                    ex.printStackTrace()
                    //Crashlytics
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString(
                        "reason",
                        ex.message + "---->" + ex.cause
                    )
                    Crashlytics.logException(ex)
                }
            }
            val sharedPreference = SharedPreference.getInstance()
            // Cached before getCountryList, which reads the cache rather than this field; the
            // profile is requested only after the lists are built.
            sharedPreference.masterCountryCodeList = masterCountryCodeListList
            getCountryList()
            getUserDetails()

        } else if (apitype == api!!.API_WOOCOMMERCE_SETTINGS) {

            // Same per-item parsing for the settings; a bad item is reported and skipped.
            val gson = Helper.getGson(WooCommerceSettings::class.java)

            wooCommerceSettingsList = ArrayList()

            for (i in 0 until (jsonArray.length())) {
                try {
                    val country =
                        gson.fromJson(jsonArray.get(i).toString(), WooCommerceSettings::class.java)
                    wooCommerceSettingsList.add(country)

                } catch (ex: JsonParseException) {
                    ex.printStackTrace()
                    //Crashlytics
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString(
                        "reason",
                        ex.message + "---->" + ex.cause
                    )
                    Crashlytics.logException(ex)
                }
            }
            val sharedPreference = SharedPreference.getInstance()
            sharedPreference.wooCommerceSettingsList = wooCommerceSettingsList
            // onCreate requests settings only when the country cache is empty, so on that path
            // this goes on to the countries request; with countries cached, this branch ends after
            // storing the settings.
            if (sharedPreference.masterCountryCodeList.isEmpty()) {
                nc.NetworkAPICall(api!!.API_GET_COUNTRIES, false, Const.GET, JsonObject())
            }

        }
    }

    /*This function converts JSON string to map and checks if any key has value set to null*/
    private fun checkNull(jsonobject: String):Boolean{
        // Parses a JSON object string into a map of strings and returns true only if no value is
        // null, e.g. {"a":"x"} gives true and {"a":null} gives false. Malformed JSON throws
        // JsonSyntaxException, a JsonParseException subclass, so it also gives false.
        var flag = false

        try {
            val map = Gson().fromJson<Map<String,String?> >(jsonobject, object : TypeToken<Map<String, String?>>() {}.type)
            for (c in map.keys){
                if (map[c] == null){
                    throw JsonParseException(String.format("%1\$s -> %2\$s", "Null option", c))
                }
            }
            flag = true

        }
        catch (ex : JsonParseException){
            ex.printStackTrace()
            ex.message+"---->"+ex.cause
            flag = false
        }

        return flag
    }

    /**
     * This function is used to redirect to error activity
     */
    private fun startErrorActivity (){
        // finish removes this screen, so going back from the error screen does not return here.
        val intent = Intent().setClass(this, ErrorActivity::class.java)
        startActivity(intent)
        finish()
    }


    /**
     * Shows the message as a short toast and leaves the screen state as it was.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }

    override fun onClick(view: View) {
        // Cleared on every click, so it holds a view only while the latest tap was on the billing
        // country field; the pickers and showPopMenu compare against it.
        selectedBillingCountry = null
        when (view.id) {
            R.id.billingState -> {
                selectedBillingState = view
                showPopMenuBillingState(view)
            }
            R.id.selectShippingCountry -> {
                selectedShippingCountry = view
                showPopMenuShipping(view)
            }
            R.id.selectBillingCountry -> {
                selectedBillingCountry = view
                showPopMenuBilling(view)
            }
            R.id.shippingState -> {
                selectedShippingState = view
                showPopMenuShippingState(view)
            }

            // Checked shows the shipping form; unchecked hides it and removes its error markers,
            // so hidden fields keep no errors.
            R.id.addressCheckbox -> {
                if (addressCheckbox.isChecked) {
                    shippingAddressParentLay?.visibility = View.VISIBLE
                } else if (!addressCheckbox.isChecked) {
                    shippingAddressParentLay?.visibility = View.GONE
                    clearShippingValidation()
                }
            }

            R.id.proceedToPayment -> {
                // The shipping part comes from the shipping form when it is visible, else from the
                // billing fields. Field text is copied untrimmed and country names are compared
                // untrimmed, while state names are compared after trimming.
                if (shippingAddressParentLay!=null&&shippingAddressParentLay?.visibility == View.VISIBLE) {
                    applicableShippingReq.userId = userId
                    applicableShippingReq.shipping.first_name = shippingFirstName.text.toString()
                    applicableShippingReq.shipping.last_name = shippingLastName.text.toString()
                    applicableShippingReq.shipping.company = shippingCompany.text.toString()
                    applicableShippingReq.shipping.address_1 = shippingAddressLine1.text.toString()
                    applicableShippingReq.shipping.address_2 = shippingAddressLine2.text.toString()
                    applicableShippingReq.shipping.city = selectShippingCity.text.toString()
                    if(shippingStateList.isEmpty()){
                        shippingStateCode = shippingState.text.toString().trim { it <= ' ' }
                    }else{
                        for(i5 in 0 until shippingStateList.size){
                            // Names are decoded with Html.fromHtml before comparing, so an entry
                            // stored as "A &amp; B" matches the shown text "A & B".
                            val firstName =  HtmlCompat.fromHtml(shippingStateList[i5].name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                            if(firstName == shippingState.text.toString().trim { it <= ' ' }){
                                shippingStateCode = HtmlCompat.fromHtml(shippingStateList[i5].code, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                            }
                        }
                    }
                    applicableShippingReq.shipping.state = shippingStateCode
                    applicableShippingReq.shipping.postcode = shippingZipCode.text.toString()
                    for(i in 0 until  countryListForShippingPopup.size)
                    {
                        val name = HtmlCompat.fromHtml(countryListForShippingPopup[i].name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                        if(name == selectShippingCountry.text.toString()) {
                            sendingShippingCoountryCode = HtmlCompat.fromHtml(countryListForShippingPopup[i].code, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                        }
                    }
                    applicableShippingReq.shipping.country = sendingShippingCoountryCode

                } else {
                    applicableShippingReq.userId = userId
                    applicableShippingReq.shipping.first_name = billingFirstName.text.toString()
                    applicableShippingReq.shipping.last_name = billingLastName.text.toString()
                    applicableShippingReq.shipping.company = billingCompany.text.toString()
                    applicableShippingReq.shipping.address_1 = billingAddressLine1.text.toString()
                    applicableShippingReq.shipping.address_2 = billingAddressLine2.text.toString()
                    applicableShippingReq.shipping.city = selectBillingCity.text.toString()
                    applicableShippingReq.shipping.postcode = billingZipCode.text.toString()
                    for(i in 0 until  countryListBillingForPopup.size)
                    {
                        val name = HtmlCompat.fromHtml(countryListBillingForPopup[i].name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                        if(name == selectBillingCountry.text.toString()) {
                            sendingBillingCountryCode = HtmlCompat.fromHtml(countryListBillingForPopup[i].code, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                        }
                    }
                    applicableShippingReq.shipping.country = sendingBillingCountryCode
                    if(billingStateList.isEmpty()){
                        billingStateCodes = billingState.text.toString().trim { it <= ' ' }
                    }else{
                        for(i5 in 0 until billingStateList.size){
                            val firstName =  HtmlCompat.fromHtml(billingStateList[i5].name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                            if(firstName == billingState.text.toString().trim { it <= ' ' }){
                                billingStateCodes = HtmlCompat.fromHtml(billingStateList[i5].code, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                            }
                        }
                    }
                    applicableShippingReq.shipping.state = billingStateCodes
                }
                // The billing part comes from the billing form when billingEditLay is visible,
                // else from the shipping fields; phone and email always come from the contact
                // fields.
                if (billingEditLay.visibility == View.VISIBLE){
                    applicableShippingReq.billing.first_name = billingFirstName.text.toString()
                    applicableShippingReq.billing.last_name = billingLastName.text.toString()
                    applicableShippingReq.billing.company = billingCompany.text.toString()
                    applicableShippingReq.billing.address_1 = billingAddressLine1.text.toString()
                    applicableShippingReq.billing.address_2 = billingAddressLine2.text.toString()
                    applicableShippingReq.billing.city = selectBillingCity.text.toString()
                    applicableShippingReq.billing.postcode = billingZipCode.text.toString()
                    for(i in 0 until  countryListBillingForPopup.size)
                    {
                        val name = HtmlCompat.fromHtml(countryListBillingForPopup[i].name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                        if(name == selectBillingCountry.text.toString()) {
                            sendingBillingCountryCode = HtmlCompat.fromHtml(countryListBillingForPopup[i].code, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                        }
                    }
                    applicableShippingReq.billing.country = sendingBillingCountryCode
                    applicableShippingReq.billing.phone = userProfilePhone.text.toString()
                    if(billingStateList.isEmpty()){
                        billingStateCodes = billingState.text.toString().trim { it <= ' ' }
                    }else{
                        for(i5 in 0 until billingStateList.size){
                            val firstName =  HtmlCompat.fromHtml(billingStateList[i5].name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                            if(firstName == billingState.text.toString().trim { it <= ' ' }){
                                billingStateCodes = HtmlCompat.fromHtml(billingStateList[i5].code, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                            }
                        }
                    }
                    applicableShippingReq.billing.state = billingStateCodes
                    applicableShippingReq.billing.email = userProfileEmail.text.toString()
                }
                else {
                    applicableShippingReq.billing.first_name = shippingFirstName.text.toString()
                    applicableShippingReq.billing.last_name = shippingLastName.text.toString()
                    applicableShippingReq.billing.company = shippingCompany.text.toString()
                    applicableShippingReq.billing.address_1 = shippingAddressLine1.text.toString()
                    applicableShippingReq.billing.address_2 = shippingAddressLine2.text.toString()
                    applicableShippingReq.billing.city = selectShippingCity.text.toString()
                    applicableShippingReq.billing.postcode = shippingZipCode.text.toString()
                    for(i in 0 until  countryListForShippingPopup.size)
                    {
                        val name = HtmlCompat.fromHtml(countryListForShippingPopup[i].name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                        if(name == selectShippingCountry.text.toString()) {
                            sendingShippingCoountryCode = HtmlCompat.fromHtml(countryListForShippingPopup[i].code, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                        }
                    }
                    applicableShippingReq.billing.country = sendingShippingCoountryCode
                    applicableShippingReq.billing.phone = userProfilePhone.text.toString()
                    if(shippingStateList.isEmpty()){
                        shippingStateCode = shippingState.text.toString().trim { it <= ' ' }
                    }else{
                        for(i5 in 0 until shippingStateList.size){
                            val firstName =  HtmlCompat.fromHtml(shippingStateList[i5].name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                            if(firstName == shippingState.text.toString().trim { it <= ' ' }){
                                shippingStateCode = HtmlCompat.fromHtml(shippingStateList[i5].code, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                            }
                        }
                    }
                    applicableShippingReq.billing.state = shippingStateCode
                    applicableShippingReq.billing.email = userProfileEmail.text.toString()
                }
                // The request object is filled before validation, so it changes even when
                // validation fails. With defaultCheckbox checked the profile is saved and the
                // reply navigates; unchecked, navigation happens here at once. countryDisable
                // selects PaymentActivity, otherwise OrderSummaryActivity.
                if(validateCheckoutDetails()){
                    if (countryDisable){
                        if(defaultCheckbox.isChecked){
                            Log.e("Click1","IF1")
                            nc.NetworkAPICall(api!!.getAPI_EDIT_PROFILE(), true, Const.POST, JsonObject())
                        }else{
                            Log.e("Click2","ELSE2")
                            val mIntent = Intent(this, PaymentActivity::class.java)
                            val args = Bundle()
                            args.putSerializable(APPLICABLE_SHIPPING_REQ ,applicableShippingReq as Serializable)
                            args.putBoolean(COUNTRY_STATUS,countryDisable)
                            mIntent.putExtra(EXTRA, args)
                            startActivity(mIntent)
                        }
                    }else {
                        if(defaultCheckbox.isChecked){
                            Log.e("Click3","IF3")
                            nc.NetworkAPICall(api!!.getAPI_EDIT_PROFILE(), true, Const.POST, JsonObject())
                        }else {
                            Log.e("Click4","ELSE4")
                            val mIntent = Intent(this, OrderSummaryActivity::class.java)
                            val args = Bundle()
                            args.putSerializable(APPLICABLE_SHIPPING_REQ,applicableShippingReq as Serializable)
                            mIntent.putExtra(EXTRA, args)
                            startActivity(mIntent)
                        }
                    }
                }
            }
        }
    }

    /**
     * Lists the decoded names of the current shipping state list, so a country with no states
     * gives a popup with only the comment_menu items. A pick writes only the name; the code is
     * looked up from the text when a request is built.
     */
    private fun showPopMenuShippingState(anchorView: View) {
        val menu = PopupMenu(context!!, anchorView, Gravity.RIGHT)

        if (anchorView.id == selectedShippingState!!.id) {
            for (i in shippingStateList.indices) {
                menu.menu.add(HtmlCompat.fromHtml(shippingStateList[i].name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString())
            }

        }
        // Put the picked state name into the anchor field
        menu.setOnMenuItemClickListener { item ->
            if (anchorView.id == selectedShippingState!!.id) {
                for (i in shippingStateList.indices) {
                    if (HtmlCompat.fromHtml(shippingStateList[i].name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString() == item.title) {
                        (anchorView as AppEditTextRegular).setText(HtmlCompat.fromHtml(shippingStateList[i].name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString())
                    }


                }
            }

            true
        }


        menu.inflate(R.menu.comment_menu)
        menu.show()
    }

    /**
     * Billing twin of showPopMenuShippingState, listing billingStateList under the billing state
     * field.
     */
    private fun showPopMenuBillingState(anchorView: View) {
        val menu = PopupMenu(context!!, anchorView, Gravity.RIGHT)

        if (anchorView.id == selectedBillingState!!.id) {
            for (i in billingStateList.indices) {
                menu.menu.add(HtmlCompat.fromHtml(billingStateList[i].name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString())
            }

        }
        menu.setOnMenuItemClickListener { item ->

            if (anchorView.id == selectedBillingState!!.id) {
                for (i in billingStateList.indices) {
                    if (HtmlCompat.fromHtml(billingStateList[i].name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString() == item.title) {
                        (anchorView as AppEditTextRegular).setText(HtmlCompat.fromHtml(billingStateList[i].name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString())
                    }


                }
            }
            true
        }


        menu.inflate(R.menu.comment_menu)
        menu.show()
    }

   /**
    * Removes the error markers from the shipping fields; onClick calls it when the shipping form
    * is hidden.
    */
   private fun clearShippingValidation(){

        shippingFirstName.error=null
        shippingLastName.error=null
        shippingAddressLine1.error=null
        shippingAddressLine2.error=null
        selectShippingCity.error=null
        selectShippingCountry.error=null
        shippingState.error=null
        shippingZipCode.error=null

   }

    /**
     * Removes the error markers from four billing fields; the billing name, email and phone fields
     * keep theirs.
     */
    private fun clearBillingValidation(){

        billingAddressLine1.error=null
        selectBillingCity.error=null
        selectBillingCountry.error=null
        billingZipCode.error=null




    }

        /**
         * Each failed check sets its field's error and sets cancel; focusView keeps the first
         * failed field in check order: shipping fields, billing names, email, phone, then billing
         * address. Returns true only when no check failed.
         */
        private fun validateCheckoutDetails(): Boolean {
            var cancel = false
            var focusView: View? = null
            val isShippingInfoVisible =
                SharedPreference.getInstance().getBoolean(Constants.SHIPPING_ENABLE)
            // The shipping checks need SHIPPING_ENABLE to be true, shipping not disabled, and
            // either the box checked or the shipping form visible.
            if (isShippingInfoVisible) {
                // True only when the box is unchecked and the form is not visible; e.g. an
                // unchecked box with the form visible still runs the shipping checks.
                val isDifferentNotChecked =
                    !addressCheckbox.isChecked && shippingAddressParentLay?.visibility != View.VISIBLE
                if (!isDifferentNotChecked) {
                    if (!countryDisable) {
                        // Check for a valid shipping First name.
                        if (TextUtils.isEmpty(shippingFirstName.text.toString())) {
                            if (focusView == null)
                                focusView = shippingFirstName
                            shippingFirstName.error = getString(R.string.first_name)
                            cancel = true
                        }
                        // Check for a valid shipping Last name.
                        if (TextUtils.isEmpty(shippingLastName.text.toString())) {
                            if (focusView == null) focusView = shippingLastName
                            shippingLastName.error = getString(R.string.last_name)
                            cancel = true
                        }
                        // Check for a valid shipping Address.
                        if (TextUtils.isEmpty(shippingAddressLine1.text.toString())) {
                            if (focusView == null) focusView = shippingAddressLine1
                            shippingAddressLine1.error = getString(R.string.enter_shipping_address)
                            cancel = true
                        }

                        if (TextUtils.isEmpty(selectShippingCity.text.toString())) {
                            if (focusView == null)
                                focusView = selectShippingCity
                            selectShippingCity.error = getString(R.string.shipping_city)
                            cancel = true
                        }
                        if (TextUtils.isEmpty(selectShippingCountry.text.toString())) {
                            if (focusView == null)
                                focusView = selectShippingCountry
                            selectShippingCountry.error = getString(R.string.shipping_country)
                            cancel = true
                        }
                        if (TextUtils.isEmpty(shippingState.text.toString())) {
                            if (focusView == null)
                                focusView = shippingState
                            shippingState.error = getString(R.string.shipping_state)
                            cancel = true
                        }
                        if (TextUtils.isEmpty(shippingZipCode.text.toString())) {
                            if (focusView == null)
                                focusView = shippingZipCode
                            shippingZipCode.error = getString(R.string.shipping_zipcode)
                            cancel = true
                        }
                    }
                }
            }

            // Check for a valid billing First name.
            if (TextUtils.isEmpty(billingFirstName.text.toString())) {
                if (focusView == null) focusView = billingFirstName
                billingFirstName.error = getString(R.string.billing_fname)
                cancel = true
            }

            // Check for a valid billing Last name.
            if (TextUtils.isEmpty(billingLastName.text.toString())) {
                if (focusView == null) focusView = billingLastName
                billingLastName.error = getString(R.string.billing_lname)
                cancel = true
            }

            // Check for a valid Email.
            val email = userProfileEmail.text.toString().trim { it <= ' ' }
            // The email is trimmed first and then judged by Helper.isValidEmailCom.
            if (!Helper.isValidEmailCom(email)) {
                if (focusView == null) focusView = userProfileEmail
                userProfileEmail.error = getString(R.string.valid_email)
                cancel = true
            }
            // Check for a valid Phone number.
            if (TextUtils.isEmpty(userProfilePhone.text.toString())) {
                if (focusView == null) focusView = userProfilePhone
                userProfilePhone.error = getString(R.string.enter_phonenumber)
                cancel = true
            }
            // Lengths from 5 to 13 characters pass, e.g. "12345" passes while "1234" fails. An
            // empty phone fails both checks, and the second message replaces the first.
            val length = userProfilePhone.text.toString().length
            if (length > 13 || length < 5) {
                if (focusView == null) focusView = userProfilePhone
                userProfilePhone.error = getString(R.string.valid_phone_number)
                cancel = true
            }
            // The billing address checks run only while the billing form is shown.
            if (billingEditLay.visibility == View.VISIBLE) {
                if (TextUtils.isEmpty(billingAddressLine1.text.toString())) {
                    if (focusView == null)
                        focusView = billingAddressLine1
                    billingAddressLine1.error = getString(R.string.billing_address)
                    cancel = true
                }
                if (TextUtils.isEmpty(selectBillingCity.text.toString())) {
                    if (focusView == null)
                        focusView = selectBillingCity
                    selectBillingCity.error = getString(R.string.blilling_city)
                    cancel = true
                }
                if (TextUtils.isEmpty(selectBillingCountry.text.toString())) {
                    if (focusView == null)
                        focusView = selectBillingCountry
                    selectBillingCountry.error = getString(R.string.billing_country)
                    cancel = true
                }
                if (TextUtils.isEmpty(billingState.text.toString())) {
                    if (focusView == null)
                        focusView = billingState
                    billingState.error = getString(R.string.billing_state)
                    cancel = true
                }
                if (TextUtils.isEmpty(billingZipCode.text.toString())) {
                    if (focusView == null)
                        focusView = billingZipCode
                    billingZipCode.error = getString(R.string.billing_zipcode)
                    cancel = true
                }
            }
            // Move focus to the first field that failed validation.
            focusView?.requestFocus()
            return !cancel
        }
}
