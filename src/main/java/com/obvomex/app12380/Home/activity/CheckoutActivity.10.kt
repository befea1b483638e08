package com.obvomex.app12380.Home.activity

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app12380.CustomViews.AppEditTextRegular
import com.obvomex.app12380.Utils.Network.NetworkCall

// Shared address and profile form fields and the string keys, held in the companion object.
class CheckoutActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    companion object {
         /**
          * Only this class can assign these keys, but any code can read them. Reading one before
          * it is set throws UninitializedPropertyAccessException.
          */
         lateinit var APPLICABLE_SHIPPING_REQ: String; private set
         lateinit var EXTRA: String; private set
         lateinit var COUNTRY_STATUS: String; private set

        /**
         * These fields are shared by every instance of this activity, so the instance that
         * assigned one last owns it. Reading any field before its first assignment throws
         * UninitializedPropertyAccessException.
         */
        lateinit var shippingFirstName: AppEditTextRegular
        lateinit var shippingLastName: AppEditTextRegular
        lateinit var shippingCompany: AppEditTextRegular
        lateinit var shippingAddressLine1: AppEditTextRegular
        lateinit var shippingAddressLine2: AppEditTextRegular
        lateinit var shippingState: AppEditTextRegular
        lateinit var shippingZipCode: AppEditTextRegular
        lateinit var billingFirstName: AppEditTextRegular
        lateinit var billingLastName: AppEditTextRegular
        lateinit var billingCompany: AppEditTextRegular
        lateinit var billingAddressLine1: AppEditTextRegular
        lateinit var billingAddressLine2: AppEditTextRegular
        lateinit var billingState: AppEditTextRegular
        lateinit var billingZipCode: AppEditTextRegular

        lateinit var userProfileEmail: AppEditTextRegular
        lateinit var userProfileName: AppEditTextRegular
        lateinit var userProfilePhone: AppEditTextRegular
        lateinit var userProfileNameBilling: AppEditTextRegular
        lateinit var selectBillingCountry: AppEditTextRegular
        lateinit var selectBillingCity: AppEditTextRegular
        lateinit var selectShippingCountry: AppEditTextRegular
        lateinit var selectShippingCity: AppEditTextRegular
        lateinit var billingEditLay: LinearLayout

    }
}
