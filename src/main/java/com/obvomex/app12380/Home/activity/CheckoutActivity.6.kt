package com.obvomex.app12380.Home.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app12380.CustomViews.AppEditTextRegular
import com.obvomex.app12380.ModelClasses.Countries
import com.obvomex.app12380.ModelClasses.ShippingModelReq
import com.obvomex.app12380.ModelClasses.State_
import com.obvomex.app12380.ModelClasses.WooCommerceSettings
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import com.crashlytics.android.Crashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CheckoutActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    private var api: API? = null

    lateinit var masterCountryCodeListList: ArrayList<Countries>
    lateinit var wooCommerceSettingsList: ArrayList<WooCommerceSettings>

    lateinit var addressCheckbox: CheckBox
    lateinit var checkboxBilingLay: LinearLayout
    private var selectedBillingCountry: View? = null
    private var userId = ""
    private var shippingLName = ""
    private var shippingFName = ""
    private var addressonebilling = ""
    private var addressoneShipping = ""
    private val applicableShippingReq: ShippingModelReq = ShippingModelReq()
    private var updatedShippingAddress = ""
    private var updatedBillingAddress = ""
    private var request = ""
    private var requestUrl = ""
    lateinit var billingCountryList: ArrayList<String>
    private var billingStateList = ArrayList<State_>()
    private var shippingStateList = ArrayList<State_>()
    private var countryListForShippingPopup = ArrayList<Countries>()
    private var countryListBillingForPopup = ArrayList<Countries>()
    private var billingCountryName = ""
    private var shippingCountryName = ""
    private var billingStateName = ""
    private var shippingStateName = ""
    private var countryDisable: Boolean = false

    companion object {
        /**
         * Both keys are lateinit, so they must be assigned before an edit-profile success arrives,
         * or reading them throws.
         */
        private lateinit var APPLICABLE_SHIPPING_REQ: String
        private lateinit var EXTRA: String
        /**
         * These views live in the companion and are lateinit, so they must be bound before user
         * details arrive. They outlive the activity instance that set them.
         */
        lateinit var selectShippingCountry: AppEditTextRegular
        lateinit var selectBillingCountry: AppEditTextRegular
        lateinit var selectBillingCity: AppEditTextRegular
        lateinit var selectShippingCity: AppEditTextRegular
        lateinit var billingEditLay: LinearLayout
        lateinit var billingFirstName: AppEditTextRegular
        lateinit var billingLastName: AppEditTextRegular
        lateinit var billingCompany: AppEditTextRegular
        lateinit var billingState: AppEditTextRegular
        lateinit var billingZipCode: AppEditTextRegular
        lateinit var billingAddressLine1: AppEditTextRegular
        lateinit var billingAddressLine2: AppEditTextRegular

        lateinit var shippingFirstName: AppEditTextRegular
        lateinit var shippingLastName: AppEditTextRegular
        lateinit var shippingCompany: AppEditTextRegular
        lateinit var shippingState: AppEditTextRegular
        lateinit var shippingZipCode: AppEditTextRegular
        lateinit var shippingAddressLine1: AppEditTextRegular
        lateinit var shippingAddressLine2: AppEditTextRegular
        lateinit var userProfileName: AppEditTextRegular
        lateinit var userProfileEmail: AppEditTextRegular
        lateinit var userProfilePhone: AppEditTextRegular
    }

    // Handles API responses: fills the billing and shipping forms from the user details and
    // stores the country and WooCommerce settings lists.
    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {

        val gson = Gson()

        if (apitype == api!!.API_USER_DETAILS && method == Const.GET) {

            Log.e("Success", "SuccessGET")
            val billingJsonObject = jsonstring.getJSONObject("billing")
            val shippingJsonObject = jsonstring.getJSONObject("shipping")

            val billingFirstName = billingJsonObject.getString("first_name")
            val billingLastName = billingJsonObject.getString("last_name")
            val billingCompany = billingJsonObject.getString("company")
            val userEmail = billingJsonObject.getString("email")
            val billingAddress1 = billingJsonObject.getString("address_1")
            addressonebilling = billingAddress1
            val billingAddress2 = billingJsonObject.getString("address_2")
            val billingCity = billingJsonObject.getString("city")
            val billingPostcode = billingJsonObject.getString("postcode")
            val billingCountryCode = billingJsonObject.getString("country")
            // Codes are compared after HTML decoding, so an entity-encoded code still matches the
            // plain code in the response. The loop never breaks, so the last match wins. With no
            // match, billingCountryName and billingStateList keep their previous values, which
            // start as "" and an empty list.
            for (i in countryListBillingForPopup.indices) {
                if (Html.fromHtml(countryListBillingForPopup[i].code, Html.FROM_HTML_MODE_LEGACY).toString() == billingCountryCode) {
                    billingCountryName = Html.fromHtml(countryListBillingForPopup[i].name, Html.FROM_HTML_MODE_LEGACY).toString()
                    Log.e("BILLINGCOUNTRYNAME", billingCountryName)

                    // A country without states gets a new empty list, so the raw state string is
                    // shown instead of a name.
                    if (countryListBillingForPopup[i].states.isEmpty()) {
                        billingStateList = ArrayList()
                    } else {
                        billingStateList = countryListBillingForPopup[i].states
                    }
                }
            }
            val billingPhone = billingJsonObject.getString("phone")
            val billingState = billingJsonObject.getString("state")

            // This has to run after the country loop, because it reads the state list that loop
            // picked. With no state list, the raw state value is shown as the name. With no
            // matching state code, the previous name stays.
            if (billingStateList.isEmpty()) {
                billingStateName = billingState
            } else {
                for (i in billingStateList.indices) {
                    if (Html.fromHtml(billingStateList[i].code, Html.FROM_HTML_MODE_LEGACY).toString() == billingState) {
                        billingStateName = Html.fromHtml(billingStateList[i].name, Html.FROM_HTML_MODE_LEGACY).toString()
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
            // This mirrors the billing lookup: the last match wins, and if nothing matches the
            // earlier name and state list stay.
            for (i in countryListForShippingPopup.indices) {
                if (Html.fromHtml(countryListForShippingPopup[i].code, Html.FROM_HTML_MODE_LEGACY).toString() == shippingCountryCode) {
                    shippingCountryName = Html.fromHtml(countryListForShippingPopup[i].name, Html.FROM_HTML_MODE_LEGACY).toString()
                    Log.e("SHIPPINGCOUNTRYNAME", shippingCountryName)

                    if (countryListForShippingPopup[i].states.isEmpty()) {
                        shippingStateList = ArrayList()
                    } else {
                        shippingStateList = countryListForShippingPopup[i].states
                    }
                }
            }
            val shippingState = shippingJsonObject.getString("state")
            // With no state list, the raw shipping state is shown. Otherwise the name comes from
            // the matching code, and the old name stays if none matches.
            if (shippingStateList.isEmpty()) {
                shippingStateName = shippingState
            } else {
                for (i in shippingStateList.indices) {
                    if (Html.fromHtml(shippingStateList[i].code, Html.FROM_HTML_MODE_LEGACY).toString() == shippingState) {
                        shippingStateName = Html.fromHtml(shippingStateList[i].name, Html.FROM_HTML_MODE_LEGACY).toString()
                        Log.e("SHIPPINGSTATENAME", shippingStateName)
                    }
                }
            }

            val userID = jsonstring.getString("id")
            this.userId = userID
            val userEmail1 = jsonstring.getString("email")
            val userFirstName = jsonstring.getString("first_name")
            val userLastName = jsonstring.getString("last_name")

            // The profile name uses the shipping first and last names set a few lines above, not
            // the account's first_name and last_name.
            userProfileName.setText("$shippingFName $shippingLName")

            // The billing email is preferred. The account-level email is used only when the
            // billing email is empty.
            if (userEmail == "") {
                userProfileEmail.setText(userEmail1)
            } else {
                userProfileEmail.setText(userEmail)
            }

            userProfilePhone.setText(billingPhone)

            // The parts are joined with commas and empty ones are not dropped. For example, "1
            // High St", "", "Leeds", "United Kingdom", "", "LS1" gives "1 High St,,Leeds,United
            // Kingdom,,LS1".
            updatedShippingAddress = "$shippingAddress1,$shippingAddress2,$shippingCity,$shippingCountryName,$shippingStateName,$shippingPostcode"
            updatedBillingAddress = "$billingAddress1,$billingAddress2,$billingCity,$billingCountryName,$billingStateName,$billingPostcode"

            billingZipCode.setText(billingPostcode)
            // An empty billing name falls back to the account's first and last name.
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

            billingEditLay.visibility = View.VISIBLE
            // When countryDisable is set, the same-address checkbox is hidden. Otherwise it is
            // shown and reset to unchecked every time user details load.
            if (countryDisable){
                checkboxBilingLay.visibility=View.GONE
            }else{
                checkboxBilingLay.visibility=View.VISIBLE
                addressCheckbox.setChecked(false)
            }

        } else if (apitype == api!!.API_EDIT_PROFILE && method == Const.POST) {

            Log.e("Success", "SuccessPOST")

            // With countryDisable, checkout goes straight to PaymentActivity and also passes
            // country_status. Otherwise it goes to OrderSummaryActivity. Both get the same
            // applicableShippingReq instance as a Serializable, under the APPLICABLE_SHIPPING_REQ
            // key, inside the EXTRA bundle.
            if (countryDisable){
                val intent = Intent(this, PaymentActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable(APPLICABLE_SHIPPING_REQ, applicableShippingReq)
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

            // Success is checked as a string against Const.TRUE. Anything else, including a
            // missing flag, passes the message to ErrorCallBack.
            if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {

                val jsonArray = jsonstring.getJSONArray(Const.DATA)
                // The list is rebuilt on every response, so earlier entries are discarded.
                billingCountryList = ArrayList()

                for (j in 0 until (jsonArray.length())) {
                    billingCountryList.add(jsonArray.getString(j))
                }

                // This throws if selectedBillingCountry was never set before the request.
                showPopMenu(selectedBillingCountry!!)

            } else {
                val jsonMsg = jsonstring.optString(Constants.MESSAGE)
                ErrorCallBack(jsonMsg, apitype)
            }

        } else if (apitype == api!!.API_GET_COUNTRIES) {

            val gson = Helper.getGson(Countries::class.java)

            masterCountryCodeListList = ArrayList()

            for (i in 0 until (jsonArray.length())) {
                // Each entry is parsed on its own, so a malformed one is skipped and reported
                // while the rest are still kept.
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
            // The list is stored in SharedPreference before getCountryList() is called.
            val sharedPreference = SharedPreference.getInstance()
            sharedPreference.masterCountryCodeList = masterCountryCodeListList
            getCountryList()

        } else if (apitype == api!!.API_WOOCOMMERCE_SETTINGS) {

            val gson = Helper.getGson(WooCommerceSettings::class.java)

            wooCommerceSettingsList = ArrayList()

            for (i in 0 until (jsonArray.length())) {
                // As with countries, a bad entry is reported and skipped, and the list holds only
                // the entries that parsed.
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

        }
    }

}
