package com.obvomex.app12380.Home.activity

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.obvomex.app12380.CustomViews.AppEditTextRegular
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.ModelClasses.Countries
import com.obvomex.app12380.ModelClasses.ShippingModelReq
import com.obvomex.app12380.ModelClasses.State_
import com.obvomex.app12380.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app12380.ModelClasses.WooCommerceSettings
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import java.util.ArrayList

/**
 * The activity itself is the listener for network results and for view clicks, so both kinds of
 * event arrive at this one object.
 */
class CheckoutActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    internal var toolbar: Toolbar? = null
    private lateinit var toolbar_title: AppTextViewMedium
    private var context: Context? = null
    private lateinit var api: API
    private var baseStyle: BaseStyle? = null
    internal var selectedBillingCountry: View? = null
    internal var selectedShippingCountry: View? = null
    internal var selectedBillingState: View? = null
    internal var selectedShippingState: View? = null
    /**
     * Text fields start as empty strings rather than null, so reads need no null check.
     */
    private var userId: String = ""
    internal var billingContactLay: LinearLayout? = null
    internal var shippingAddressParentLay: LinearLayout? = null
    internal lateinit var defaultLinear: LinearLayout
    internal var countryCode: AppEditTextRegular? = null
    internal lateinit var defaultCheckbox: CheckBox
    internal lateinit var addressCheckbox: CheckBox
    internal lateinit var checkboxBilingLay: LinearLayout
    internal lateinit var proceedToPayment: AppTextViewMedium
    internal lateinit var shippingCheckLine: TextView
    internal lateinit var shippingAddText: AppTextViewMedium
    private var shippingLName: String = ""
    private var shippingFName: String = ""
    private var addressonebilling: String = ""
    private var addressoneShipping: String = ""
    /**
     * Built once when the activity object is constructed. The reference cannot be reassigned, but
     * it may still be updated through its members.
     */
    val applicableShippingReq = ShippingModelReq()
    internal var updatedShippingAddress = ""
    internal var updatedBillingAddress = ""
    internal var USES: String = ""

    private var countryDisable = false
    /**
     * Members of the companion object are held once for the class, not per instance, so every
     * CheckoutActivity object reads and writes the same set of fields.
     */
    companion object {
        private var APPLICABLE_SHIPPING_REQ: String = "applicable_shipping_req"
        private var EXTRA: String = "extra"
        private var COUNTRY_STATUS: String = "country_status"
        /**
         * Reading any of these lateinit fields before it is assigned throws
         * UninitializedPropertyAccessException.
         */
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

    internal var payment_method: String = ""
    internal var payment_method_title: String = ""

    private var request: String = ""
    private var requestUrl: String = ""

    /**
     * State lists start out empty rather than null, so code that walks them before they are filled
     * simply sees no entries.
     */
    private var billingStateList =
        java.util.ArrayList<State_>()

    private var shippingStateList =
        java.util.ArrayList<State_>()

    /**
     * This must be assigned before its first read, or the access throws.
     */
    internal lateinit var masterCountryCodeListList: ArrayList<Countries>
    /**
     * The country lists for the shipping and billing popups are kept separate, so each one can be
     * filled on its own.
     */
    private var countryListForShippingPopup = java.util.ArrayList<Countries>()

    private var countryListBillingForPopup =
        java.util.ArrayList<Countries>()

    internal var product: Product? = null

    private var billingCountryCode: String = ""
    private var shippingCountryCode: String = ""

    private var billingCountryName: String = ""
    private var shippingCountryName: String = ""
    lateinit var nc: NetworkCall
    internal lateinit var wooCommerceSettingsList: ArrayList<WooCommerceSettings>

    private var sendingBillingCountryCode: String = ""
    private var sendingShippingCoountryCode: String = ""

    private var billingStateCodes: String = ""
    private var shippingStateCode: String = ""

    private var billingStateName: String = ""
    private var shippingStateName: String = ""

    internal lateinit var billingCountryList: ArrayList<String>


}
