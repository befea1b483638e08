package com.obvomex.app12380.Home.activity

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.ModelClasses.Countries
import com.obvomex.app12380.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app12380.ModelClasses.WooCommerceSettings
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.google.gson.JsonObject

class CheckoutActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {
    private var toolbar:Toolbar?=null
    private var toolbar_title:AppTextViewMedium?=null
    private var baseStyle: BaseStyle? = null
    private var countryDisable=false
    private var shippingAddressParentLay: LinearLayout?=null
    private var product: Product?=null
    lateinit var nc: NetworkCall
    private var api: API?=null
    lateinit var wooCommerceSettingsList:ArrayList<WooCommerceSettings>
    lateinit var defaultLinear:LinearLayout
    lateinit var shippingCheckLine:TextView
    lateinit var shippingAddText:AppTextViewMedium
    lateinit var checkboxBilingLay:LinearLayout
    lateinit var proceedToPayment:AppTextViewMedium
    private var countryListForShippingPopup=ArrayList<Countries>()
    private var countryListBillingForPopup=ArrayList<Countries>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkout)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // This clears the default action bar title. The visible title is set on toolbar_title in
        // setUiColor.
        supportActionBar!!.title = null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        overridePendingTransition(R.anim.enter, R.anim.exit)
        intent?.let {
            it.extras?.let {
                // The cast is to a nullable type, so a missing extra leaves product null instead
                // of throwing.
                product=it.getSerializable(ProductsActivity.PRODUCT) as Product?
            }
            Log.e("VirtualCheckout",product?.virtual.toString())
        }
        // initViews must run before getCountryList and setUiColor, since both use the lateinit
        // views it is expected to set, such as proceedToPayment and defaultLinear.
        initViews()
        getUserDetails()
        // The settings list is fetched only when the country cache is also empty. With cached
        // countries, getCountryList runs straight away on whatever settings are already cached.
        if (SharedPreference.instance.masterCountryCodeList.isEmpty()){
            nc.NetworkAPICall(api!!.API_GET_COUNTRIES, false, Const.GET,JsonObject())
            if (SharedPreference.instance.wooCommerceSettingsList.isEmpty()){
                nc.NetworkAPICall(api!!.API_WOOCOMMERCE_SETTINGS, false, Const.GET,JsonObject())
            }
        }
        else{
            getCountryList()
        }
      setUiColor()
    }

    private fun setUiColor() {
        baseStyle= SharedPreference.instance.selectedStore?.theme?.base_style
        // With no store theme, none of these colours are applied and toolbar_title text is never
        // set.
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
                // statusBarColor only takes effect when the window draws system bar backgrounds
                // and translucent status is cleared.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor =
                    Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            }
        }
    }


    private fun getCountryList() {

        countryListBillingForPopup=ArrayList()
        val masterCountryCode=SharedPreference.instance.masterCountryCodeList
        val wooCommerceSettings= SharedPreference.instance.wooCommerceSettingsList
        val allowedCountryList=ArrayList<WooCommerceSettings>()
        // Every entry with a matching id is collected, and a null settings list yields empty
        // lists.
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

        // Billing countries are built before shipping countries because the empty ship-to value
        // below copies the finished billing list.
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
                            // This removes every country whose code matches the excluded one. For
                            // example, master [US, CA, IN] with "CA" excluded gives [US, IN].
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
                    specificCountryList?.forEach {secondLoop->
                        if (secondLoop.value is String) {
                            // The result keeps master-list order, not the order in the setting. A
                            // code missing from the master list is skipped silently.
                            masterCountryCode?.forEach {thirdLoop->
                                if (thirdLoop?.code==secondLoop.value){
                                    countryListBillingForPopup.add(thirdLoop)
                                }
                            }

                        }
                        else if (secondLoop.value is java.util.ArrayList<*>) {
                            // The master list is the outer loop, so this branch also keeps
                            // master-list order. A code repeated in the setting is added once per
                            // repeat.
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
        // Ship-to values other than the four handled here add nothing, which leaves the shipping
        // list empty.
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

                    // shippingAddressParentLay is nullable and uses a safe call. The others are
                    // lateinit, so this branch needs initViews to have run first.
                    shippingAddressParentLay?.visibility=View.GONE
                    checkboxBilingLay.visibility=View.GONE
                    shippingAddText.visibility=View.GONE
                    shippingCheckLine.visibility=View.GONE
                    defaultLinear.visibility=View.GONE

                }
                ""->{
                    // An empty ship-to setting means shipping uses the same countries as billing.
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


}
