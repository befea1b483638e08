package com.obvomex.app12380.Home.activity

import android.text.Html
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app12380.CustomViews.AppEditTextRegular
import com.obvomex.app12380.ModelClasses.Countries
import com.obvomex.app12380.ModelClasses.State_
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

/**
 * Screen that gathers billing and shipping details. It builds its network requests through
 * getAPIB, the NetworkCall.MyNetworkCallBack hook.
 */
class CheckoutActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack,
    View.OnClickListener {
    private var api: API? = null
    private var request: String = ""
    private var requestUrl: String = ""
    private var USES: String = ""

    private var countryListForShippingPopup: ArrayList<Countries> = ArrayList<Countries>()
    private var countryListBillingForPopup: ArrayList<Countries> = ArrayList<Countries>()
    private var billingStateList: ArrayList<State_> = ArrayList<State_>()
    private var shippingStateList: ArrayList<State_> = ArrayList<State_>()

    private var billingCountryCode: String = ""
    private var shippingCountryCode: String = ""
    private var billingStateCodes: String = ""
    private var shippingStateCode: String = ""


    /**
     * Returns a configured Ion builder for the given endpoint and HTTP method, or null when no
     * branch matches. Every matching branch sets requestUrl to apitype before returning, so the
     * response can be linked to the endpoint that produced it.
     */
    override fun getAPIB(
        apitype: String,
        method: String,
        apiRequest: JsonObject
    ): Builders.Any.B? {

        // Branches are tested top to bottom and the first match wins. The first two check both the
        // URL and the method; the last three check only the URL.
        return when {
            // api must be assigned before this is called, because the !! throws
            // NullPointerException if it is null.
            apitype == api!!.API_USER_DETAILS && method == Const.GET -> {
                requestUrl = apitype
                Ion.with(this@CheckoutActivity).load(
                    Const.GET, api!!.API_USER_DETAILS
                ).setTimeout(15000)
            }

            apitype == api!!.API_EDIT_PROFILE && method == Const.POST -> {
                val jsonObject = JsonObject()

                // The top-level name always comes from the billing inputs, even when the billing
                // form is hidden and the billing block is filled from the shipping inputs.
                jsonObject.addProperty(
                    "first_name",
                    billingFirstName.text.toString().trim { it <= ' ' }
                )
                jsonObject.addProperty(
                    "last_name",
                    billingLastName.text.toString().trim { it <= ' ' }
                )

                val billingJson = JsonObject()
                // A visible billing form supplies the billing block. Otherwise the shipping inputs
                // fill it, and email is not added in that case.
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
                    // When a state list is loaded, the typed state name is mapped to its code.
                    // When no list is loaded, the typed text is sent as the state.
                    if (billingStateList.isNotEmpty()) {
                        for (i in billingStateList.indices) {

                            // Names and codes may hold HTML entities, so they are decoded before
                            // comparing, e.g. "&amp;" becomes "&". This lets them match what the
                            // input field shows.
                            val state = Html.fromHtml(
                                billingStateList[i].name,
                                Html.FROM_HTML_MODE_LEGACY
                            ).toString()
                            // The loop does not stop at a match, so the last matching entry wins.
                            // If nothing matches, billingStateCodes keeps its value from an
                            // earlier call, or "" on first use.
                            if (state == billingState.text.toString().trim { it <= ' ' }) {
                                billingStateCodes = Html.fromHtml(
                                    billingStateList[i].code,
                                    Html.FROM_HTML_MODE_LEGACY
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

                    // There is no fallback for country. If no name matches, billingCountryCode
                    // keeps its earlier value, or "" on first use, and that value is sent.
                    for (i in countryListBillingForPopup.indices) {

                        val country = Html.fromHtml(
                            countryListBillingForPopup[i].name,
                            Html.FROM_HTML_MODE_LEGACY
                        ).toString()
                        if (country == selectBillingCountry.text.toString().trim { it <= ' ' }) {
                            billingCountryCode = Html.fromHtml(
                                countryListBillingForPopup[i].code,
                                Html.FROM_HTML_MODE_LEGACY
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


                    // Billing block built from the shipping inputs. Phone still comes from
                    // userProfilePhone.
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

                    // Same name-to-code rules as the billing state lookup. With no match,
                    // shippingStateCode keeps its earlier value.
                    if (shippingStateList.isNotEmpty()) {
                        for (i in shippingStateList.indices) {

                            val state = Html.fromHtml(
                                shippingStateList[i].name,
                                Html.FROM_HTML_MODE_LEGACY
                            ).toString()
                            if (state == shippingState.text.toString().trim { it <= ' ' }) {
                                shippingStateCode = Html.fromHtml(
                                    shippingStateList[i].code,
                                    Html.FROM_HTML_MODE_LEGACY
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

                    // With an empty or unmatched country list, shippingCountryCode keeps its
                    // earlier value, or "".
                    for (i in countryListForShippingPopup.indices) {

                        val country = Html.fromHtml(
                            countryListForShippingPopup[i].name,
                            Html.FROM_HTML_MODE_LEGACY
                        ).toString()
                        if (country == selectShippingCountry.text.toString().trim { it <= ' ' }) {
                            shippingCountryCode = Html.fromHtml(
                                countryListForShippingPopup[i].code,
                                Html.FROM_HTML_MODE_LEGACY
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
                // When shippingAddressParentLay is null, the visibility check below is false, so
                // the shipping inputs are used.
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

                    // The state and country lookups run again here. They give the same codes as
                    // the billing block only when the billing form was visible and the inputs have
                    // not changed.
                    if (billingStateList.isNotEmpty()) {
                        for (i in billingStateList.indices) {

                            val state = Html.fromHtml(
                                billingStateList[i].name,
                                Html.FROM_HTML_MODE_LEGACY
                            ).toString()
                            if (state == billingState.text.toString().trim { it <= ' ' }) {
                                billingStateCodes = Html.fromHtml(
                                    billingStateList[i].code,
                                    Html.FROM_HTML_MODE_LEGACY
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

                        val country = Html.fromHtml(
                            countryListBillingForPopup[i].name,
                            Html.FROM_HTML_MODE_LEGACY
                        ).toString()
                        if (country == selectBillingCountry.text.toString().trim { it <= ' ' }) {
                            billingCountryCode = Html.fromHtml(
                                countryListBillingForPopup[i].code,
                                Html.FROM_HTML_MODE_LEGACY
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
                    // A visible shipping form supplies every shipping field from the shipping
                    // inputs.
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
                    // When shippingStateList is empty, the raw typed text is sent as the state
                    // code.
                    if (shippingStateList.isNotEmpty()) {
                        for (i in shippingStateList.indices) {

                            val state = Html.fromHtml(
                                shippingStateList[i].name,
                                Html.FROM_HTML_MODE_LEGACY
                            ).toString()
                            if (state == shippingState.text.toString().trim { it <= ' ' }) {
                                shippingStateCode = Html.fromHtml(
                                    shippingStateList[i].code,
                                    Html.FROM_HTML_MODE_LEGACY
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

                        val country = Html.fromHtml(
                            countryListForShippingPopup[i].name,
                            Html.FROM_HTML_MODE_LEGACY
                        ).toString()
                        if (country == selectShippingCountry.text.toString().trim { it <= ' ' }) {
                            shippingCountryCode = Html.fromHtml(
                                countryListForShippingPopup[i].code,
                                Html.FROM_HTML_MODE_LEGACY
                            )
                                .toString()
                        }
                    }

                    shippingJson.addProperty(
                        "country",
                        shippingCountryCode
                    )
                }
                // The body always carries both address blocks and an empty meta_data array, even
                // when one block was copied from the other.
                jsonObject.add("billing", billingJson)
                jsonObject.add("shipping", shippingJson)
                jsonObject.add("meta_data", JsonArray())
                // The serialized body is kept in request so the sent payload is available after
                // this returns.
                request = jsonObject.toString()

                Log.e("REQUESTEDITProfile", jsonObject.toString())

                requestUrl = apitype
                // The profile update gets a 30-second timeout; every other request here uses 15
                // seconds.
                Ion.with(this@CheckoutActivity).load(
                    Const.POST, api!!.API_EDIT_PROFILE
                ).setTimeout(30000)
                    .setJsonObjectBody(jsonObject) as Builders.Any.B
            }


            // The method argument is not checked here. The request always carries the type
            // "country" and the current USES value as its JSON body.
            apitype == api!!.API_GET_COUNTRY -> {
                val jsonObject = JsonObject()
                jsonObject.addProperty("type", "country")
                // USES is sent as is, so "" is sent if nothing has set it.
                jsonObject.addProperty("uses", USES)
                request = jsonObject.toString()


                requestUrl = apitype
                Log.e("REQUEST", jsonObject.toString())
                Ion.with(this@CheckoutActivity).load(
                    api!!.API_GET_COUNTRY
                ).setTimeout(15000)
                    .setJsonObjectBody(jsonObject) as Builders.Any.B
            }

            apitype == api!!.API_GET_COUNTRIES -> {
                requestUrl = apitype
                Ion.with(this@CheckoutActivity).load(
                    Const.GET, api!!.API_GET_COUNTRIES
                ).setTimeout(15000)
            }

            apitype == api!!.API_WOOCOMMERCE_SETTINGS -> {

                requestUrl = apitype
                Ion.with(this@CheckoutActivity).load(
                    Const.GET, api!!.API_WOOCOMMERCE_SETTINGS
                ).setTimeout(15000)
            }

            else -> {
                // Any other endpoint or method pair yields no builder.
                null

            }

        }

    }

    /**
     * Nullable; the shipping-block choice above treats null the same as a visible form.
     */
    private var shippingAddressParentLay: LinearLayout? = null

    /**
     * These views are static, so they are shared by every instance of the activity and outlive any
     * single one. Reading one before it is assigned throws UninitializedPropertyAccessException.
     */
    companion object {
        lateinit var userProfilePhone: AppEditTextRegular
        lateinit var userProfileEmail: AppEditTextRegular

        lateinit var selectBillingCountry: AppEditTextRegular

        lateinit var shippingFirstName: AppEditTextRegular
        lateinit var shippingLastName: AppEditTextRegular
        lateinit var shippingCompany: AppEditTextRegular
        lateinit var shippingAddressLine1: AppEditTextRegular
        lateinit var shippingAddressLine2: AppEditTextRegular
        lateinit var selectShippingCity: AppEditTextRegular
        lateinit var selectShippingCountry: AppEditTextRegular
        lateinit var shippingState: AppEditTextRegular
        lateinit var shippingZipCode: AppEditTextRegular


        lateinit var billingFirstName: AppEditTextRegular
        lateinit var billingLastName: AppEditTextRegular
        lateinit var billingCompany: AppEditTextRegular
        lateinit var billingAddressLine1: AppEditTextRegular
        lateinit var billingAddressLine2: AppEditTextRegular
        lateinit var selectBillingCity: AppEditTextRegular
        lateinit var billingState: AppEditTextRegular
        lateinit var billingZipCode: AppEditTextRegular



        /**
         * Its visibility decides whether the billing block is taken from the billing inputs or the
         * shipping inputs.
         */
        lateinit var billingEditLay: LinearLayout

    }
}
