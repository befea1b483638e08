package com.obvomex.app12380.Home.activity

import android.content.Context
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app12380.CustomViews.AppEditTextRegular
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import com.google.gson.JsonObject

/**
 * The views in the companion object are shared by every instance and are set only in initViews, so
 * a newer CheckoutActivity replaces them. Reading one before initViews has run throws
 * UninitializedPropertyAccessException.
 */
class CheckoutActivity:AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    companion object {
        lateinit var userProfileName: AppEditTextRegular
        lateinit var userProfileNameBilling: AppEditTextRegular
        lateinit var userProfilePhone: AppEditTextRegular
        lateinit var userProfileEmail: AppEditTextRegular
        lateinit var selectShippingCity: AppEditTextRegular
        lateinit var selectShippingCountry: AppEditTextRegular
        lateinit var selectBillingCity: AppEditTextRegular
        lateinit var selectBillingCountry: AppEditTextRegular
        lateinit var shippingFirstName: AppEditTextRegular
        lateinit var shippingLastName: AppEditTextRegular
        lateinit var shippingAddressLine1: AppEditTextRegular
        lateinit var shippingAddressLine2: AppEditTextRegular
        lateinit var shippingZipCode: AppEditTextRegular
        lateinit var billingZipCode: AppEditTextRegular
        lateinit var shippingState: AppEditTextRegular
        lateinit var billingState: AppEditTextRegular

        //billing
        lateinit var billingFirstName: AppEditTextRegular
        lateinit var billingLastName: AppEditTextRegular
        lateinit var billingCompany: AppEditTextRegular
        lateinit var shippingCompany: AppEditTextRegular
        lateinit var billingAddressLine1: AppEditTextRegular
        lateinit var billingAddressLine2: AppEditTextRegular
        lateinit var billingEditLay: LinearLayout
    }

    private var context: Context? = null
    lateinit var shippingAddText: AppTextViewMedium
    lateinit var defaultCheckbox: CheckBox
    lateinit var checkboxBilingLay: LinearLayout
    lateinit var defaultLinear: LinearLayout
    lateinit var addressCheckbox: CheckBox
    lateinit var shippingCheckLine : TextView

    private var shippingAddressParentLay: LinearLayout? = null
    private var billingContactLay: LinearLayout? = null

    lateinit var proceedToPayment: AppTextViewMedium

    lateinit var billingCountryList : ArrayList<String>

    private var api: API? = null
    lateinit var nc: NetworkCall
    private var toolbar_title: AppTextViewMedium? =null


    /**
     * Call only after initViews, since checkboxBilingLay is lateinit. The shipping section and the
     * billing checkbox row are always shown or hidden together, based on the SHIPPING_ENABLE flag.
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
     * The toolbar's up button is routed through onBackPressed so it gets the same slide-out
     * animation as the back key.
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

    override fun onBackPressed() {

        super.onBackPressed()

        // overridePendingTransition must follow finish to apply to this exit transition.
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)

    }


    private fun getUserDetails(){
        // The GET request carries an empty JSON body. This needs initViews to have run first, or
        // api!! throws.
        nc.NetworkAPICall(api!!.API_USER_DETAILS, true, Const.GET, JsonObject())
    }

    /**
     * This assumes initViews ran and that nc.mprogress is non-null, otherwise it throws. A dialog
     * still showing is dismissed so it does not outlive the window.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (nc.mprogress!!.isShowing){
            nc.mprogress!!.dismiss()
        }
    }
    private fun initViews(){

        api=API.getInstance()

        context=this

        billingCountryList = arrayListOf()
        // The context is assigned first because NetworkCall is given context!!.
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
        // Setting the checked state in code does not fire the click listener attached below.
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

        selectShippingCity.setOnClickListener(this)
        selectShippingCountry.setOnClickListener(this)
        selectBillingCity.setOnClickListener(this)
        selectBillingCountry.setOnClickListener(this)
        addressCheckbox.setOnClickListener(this)
        defaultCheckbox.setOnClickListener(this)
        proceedToPayment.setOnClickListener(this)
        shippingState.setOnClickListener(this)
        // setOnClickListener makes a view clickable again, so isClickable = false has to come
        // after it to take effect.
        shippingState.isClickable = false
        billingState.setOnClickListener(this)
        billingState.isClickable = false

    }

}
