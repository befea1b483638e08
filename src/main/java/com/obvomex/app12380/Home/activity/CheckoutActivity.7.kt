package com.obvomex.app12380.Home.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app12380.CustomViews.AppEditTextRegular
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.ModelClasses.Countries
import com.obvomex.app12380.ModelClasses.ShippingModelReq
import com.obvomex.app12380.ModelClasses.State_
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.io.Serializable

class CheckoutActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack{

    private var api: API? = null
    lateinit var nc: NetworkCall
    lateinit var addressCheckbox: CheckBox
    lateinit var defaultCheckbox: CheckBox
    lateinit var proceedToPayment: AppTextViewMedium
    private var userId = ""
    private val applicableShippingReq = ShippingModelReq()

    //Countries
    private var selectedBillingCountry: View? = null
    private var countryListBillingForPopup = ArrayList<Countries>()
    private var sendingBillingCountryCode =""
    private var selectedShippingCountry: View? = null
    private var countryListForShippingPopup = ArrayList<Countries>()
    private var sendingShippingCoountryCode: String =""
    // Selected billing state
    private var selectedBillingState: View? = null
    private var billingStateCodes:String =""
    private var billingStateList = ArrayList<State_>()
    // Selected shipping state
    private var selectedShippingState: View? = null
    private var shippingStateList = ArrayList<State_>()
    private var shippingStateCode: String = ""

    //Layouts
    private var shippingAddressParentLay: LinearLayout? = null
    private var countryDisable :Boolean = false
    companion object{
        private lateinit var APPLICABLE_SHIPPING_REQ: String
        private lateinit var EXTRA: String
        private lateinit var COUNTRY_STATUS: String

        lateinit var shippingFirstName:AppEditTextRegular
        lateinit var shippingLastName:AppEditTextRegular
        lateinit var shippingCompany:AppEditTextRegular
        lateinit var shippingAddressLine1:AppEditTextRegular
        lateinit var shippingAddressLine2:AppEditTextRegular
        lateinit var shippingZipCode:AppEditTextRegular
        lateinit var billingFirstName:AppEditTextRegular
        lateinit var billingLastName:AppEditTextRegular
        lateinit var billingCompany:AppEditTextRegular
        lateinit var billingAddressLine1:AppEditTextRegular
        lateinit var billingAddressLine2:AppEditTextRegular
        lateinit var billingZipCode:AppEditTextRegular
        lateinit var userProfileEmail:AppEditTextRegular
        lateinit var userProfilePhone:AppEditTextRegular
        lateinit var shippingState:AppEditTextRegular
        lateinit var billingState:AppEditTextRegular
        lateinit var billingEditLay:LinearLayout
        lateinit var selectShippingCity: AppEditTextRegular
        lateinit var selectShippingCountry:AppEditTextRegular
        lateinit var selectBillingCountry:AppEditTextRegular
        lateinit var selectBillingCity:AppEditTextRegular
    }

    /*This function converts JSON string to map and checks if any key has value set to null*/
    private fun checkNull(jsonobject: String):Boolean{
        var flag = false

        try {
            // Malformed JSON raises JsonSyntaxException, a subclass of JsonParseException, so it
            // is caught below and the method returns false.
            val map = Gson().fromJson<Map<String,String?> >(jsonobject, object : TypeToken<Map<String, String?>>() {}.type)
            for (c in map.keys){
                if (map[c] == null){
                    throw JsonParseException(String.format("%1\$s -> %2\$s", "Null option", c))
                }
            }
            // Reached only when every value is non-null. An empty object "{}" also ends here and
            // counts as valid.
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
        val intent = Intent().setClass(this, ErrorActivity::class.java)
        startActivity(intent)
        // Finishing stops Back from returning to checkout after the error screen opens.
        finish()
    }


    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // The raw error string from the network layer is shown to the user as is. apitype is not
        // used.
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }

    override fun onClick(view: View) {
        // Cleared on every click, so it stays set only right after a tap on the billing country
        // picker.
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

            R.id.addressCheckbox -> {
                // The else-if branch below is the plain negation of this check, so exactly one
                // branch runs.
                if (addressCheckbox.isChecked) {
                    shippingAddressParentLay?.visibility = View.VISIBLE
                } else if (!addressCheckbox.isChecked) {
                    shippingAddressParentLay?.visibility = View.GONE
                    // Unchecking hides the separate shipping address, so proceedToPayment then
                    // builds shipping from the billing fields.
                    clearShippingValidation()
                }
            }

            R.id.proceedToPayment -> {
                // When the separate shipping layout is missing or hidden, the shipping block below
                // is filled from the billing fields instead.
                if (shippingAddressParentLay!=null&&shippingAddressParentLay?.visibility == View.VISIBLE) {
                    // applicableShippingReq is one instance reused across taps. Each tap
                    // overwrites its fields rather than starting fresh.
                    applicableShippingReq.userId = userId
                    applicableShippingReq.shipping.first_name = shippingFirstName.text.toString()
                    applicableShippingReq.shipping.last_name = shippingLastName.text.toString()
                    applicableShippingReq.shipping.company = shippingCompany.text.toString()
                    applicableShippingReq.shipping.address_1 = shippingAddressLine1.text.toString()
                    applicableShippingReq.shipping.address_2 = shippingAddressLine2.text.toString()
                    applicableShippingReq.shipping.city = selectShippingCity.text.toString()
                    // With no state list for the country, the typed text itself is sent as the
                    // state instead of a code.
                    if(shippingStateList.isEmpty()){
                        // The trim predicate drops every leading and trailing char up to ' ',
                        // which includes control chars, not only spaces.
                        shippingStateCode = shippingState.text.toString().trim { it <= ' ' }
                    }else{
                        // The last entry whose decoded name equals the trimmed text wins. If none
                        // matches, shippingStateCode keeps the value from an earlier tap, so a
                        // stale code can be sent.
                        for(i5 in 0 until shippingStateList.size){
                            // Names are decoded with Html.fromHtml before comparing, so an entry
                            // stored as "A &amp; B" matches the shown text "A & B".
                            val firstName =  Html.fromHtml(shippingStateList[i5].name, Html.FROM_HTML_MODE_LEGACY).toString()
                            if(firstName == shippingState.text.toString().trim { it <= ' ' }){
                                shippingStateCode = Html.fromHtml(shippingStateList[i5].code, Html.FROM_HTML_MODE_LEGACY).toString()
                            }
                        }
                    }
                    applicableShippingReq.shipping.state = shippingStateCode
                    applicableShippingReq.shipping.postcode = shippingZipCode.text.toString()
                    for(i in 0 until  countryListForShippingPopup.size)
                    {
                        val name = Html.fromHtml(countryListForShippingPopup[i].name, Html.FROM_HTML_MODE_LEGACY).toString()
                        // Unlike the state match, this compares the untrimmed text. If nothing
                        // matches, the previous country code is kept.
                        if(name == selectShippingCountry.text.toString()) {
                            sendingShippingCoountryCode = Html.fromHtml(countryListForShippingPopup[i].code, Html.FROM_HTML_MODE_LEGACY).toString()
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
                        val name = Html.fromHtml(countryListBillingForPopup[i].name, Html.FROM_HTML_MODE_LEGACY).toString()
                        if(name == selectBillingCountry.text.toString()) {
                            sendingBillingCountryCode = Html.fromHtml(countryListBillingForPopup[i].code, Html.FROM_HTML_MODE_LEGACY).toString()
                        }
                    }
                    applicableShippingReq.shipping.country = sendingBillingCountryCode
                    // This repeats the billing state lookup done again below. Both write
                    // billingStateCodes with the same rule: last match wins, and the old value is
                    // kept when nothing matches.
                    if(billingStateList.isEmpty()){
                        billingStateCodes = billingState.text.toString().trim { it <= ' ' }
                    }else{
                        for(i5 in 0 until billingStateList.size){
                            val firstName =  Html.fromHtml(billingStateList[i5].name, Html.FROM_HTML_MODE_LEGACY).toString()
                            if(firstName == billingState.text.toString().trim { it <= ' ' }){
                                billingStateCodes = Html.fromHtml(billingStateList[i5].code, Html.FROM_HTML_MODE_LEGACY).toString()
                            }
                        }
                    }
                    applicableShippingReq.shipping.state = billingStateCodes
                }
                // When billing fields are hidden, billing is copied from the shipping fields.
                // Phone and email are set on billing only, in both branches.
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
                        val name = Html.fromHtml(countryListBillingForPopup[i].name, Html.FROM_HTML_MODE_LEGACY).toString()
                        if(name == selectBillingCountry.text.toString()) {
                            sendingBillingCountryCode = Html.fromHtml(countryListBillingForPopup[i].code, Html.FROM_HTML_MODE_LEGACY).toString()
                        }
                    }
                    applicableShippingReq.billing.country = sendingBillingCountryCode
                    applicableShippingReq.billing.phone = userProfilePhone.text.toString()
                    if(billingStateList.isEmpty()){
                        billingStateCodes = billingState.text.toString().trim { it <= ' ' }
                    }else{
                        for(i5 in 0 until billingStateList.size){
                            val firstName =  Html.fromHtml(billingStateList[i5].name, Html.FROM_HTML_MODE_LEGACY).toString()
                            if(firstName == billingState.text.toString().trim { it <= ' ' }){
                                billingStateCodes = Html.fromHtml(billingStateList[i5].code, Html.FROM_HTML_MODE_LEGACY).toString()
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
                        val name = Html.fromHtml(countryListForShippingPopup[i].name, Html.FROM_HTML_MODE_LEGACY).toString()
                        if(name == selectShippingCountry.text.toString()) {
                            sendingShippingCoountryCode = Html.fromHtml(countryListForShippingPopup[i].code, Html.FROM_HTML_MODE_LEGACY).toString()
                        }
                    }
                    applicableShippingReq.billing.country = sendingShippingCoountryCode
                    applicableShippingReq.billing.phone = userProfilePhone.text.toString()
                    if(shippingStateList.isEmpty()){
                        shippingStateCode = shippingState.text.toString().trim { it <= ' ' }
                    }else{
                        for(i5 in 0 until shippingStateList.size){
                            val firstName =  Html.fromHtml(shippingStateList[i5].name, Html.FROM_HTML_MODE_LEGACY).toString()
                            if(firstName == shippingState.text.toString().trim { it <= ' ' }){
                                shippingStateCode = Html.fromHtml(shippingStateList[i5].code, Html.FROM_HTML_MODE_LEGACY).toString()
                            }
                        }
                    }
                    applicableShippingReq.billing.state = shippingStateCode
                    applicableShippingReq.billing.email = userProfileEmail.text.toString()
                }
                if(validateCheckoutDetails()){
                    // countryDisable picks the next screen. True goes to PaymentActivity and also
                    // passes the flag; false goes to OrderSummaryActivity.
                    if (countryDisable){
                        if(defaultCheckbox.isChecked){
                            Log.e("Click1","IF1")
                            // With the default box checked, no screen is opened here. An empty
                            // JsonObject is posted to the edit-profile endpoint, and api!! throws
                            // if api is null.
                            nc.NetworkAPICall(api!!.getAPI_EDIT_PROFILE(), true, Const.POST, JsonObject())
                        }else{
                            Log.e("Click2","ELSE2")
                            val mIntent = Intent(this, PaymentActivity::class.java)
                            val args = Bundle()
                            // The cast throws ClassCastException at runtime unless
                            // ShippingModelReq implements Serializable.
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
}
