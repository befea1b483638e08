package com.obvomex.app12380.Home.activity

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.text.Html
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.ModelClasses.StoreModel.AppSettings
import com.obvomex.app12380.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app12380.ModelClasses.StoreModel.GeneralSettings
import com.obvomex.app12380.ModelClasses.StoreModel.StoreData
import com.obvomex.app12380.ModelClasses.StoreModel.SubscriptionAddOns
import com.obvomex.app12380.ModelClasses.StoreModel.Theme
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import com.google.gson.JsonObject

class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {
    private var webViewDesc: WebView? = null
    lateinit var addToCart: AppTextViewMedium
    lateinit var marker: TextView
    lateinit var nc: NetworkCall
    private var product: Product? = null
    private var api: API? = null
    private var variation_api: String = ""
    private var title: String? = null
    private var product_parent_id: Int = 0
    private var selectedVariationID: Int = 0
    private var productDataLay: LinearLayout? = null
    private var categoryId: String? = ""
    private var imageUrl: String? = ""
    private var poweredRel: RelativeLayout? = null
    lateinit var search: ImageView
    lateinit var cart: ImageView
    private var baseStyle: BaseStyle? = null
    private var subscription_add_ons = SubscriptionAddOns()
    private var intentedClass: String? = ""
    private var intentedVari: String? = ""


    private fun setUiColor() {
        // Each missing level falls back to an empty default, so a store without a theme still
        // yields a usable add-ons object.
        subscription_add_ons = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).subscription_add_ons ?: SubscriptionAddOns()
        // The powered-by bar shows only when the white-label status is exactly 0. A null status or
        // feature hides it.
        if (subscription_add_ons.white_label_feature?.status == 0) {
            poweredRel?.visibility = RelativeLayout.VISIBLE
        } else {
            poweredRel?.visibility = RelativeLayout.GONE
        }
        baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style
        // Without a base style, none of the header, button or status-bar colours are applied, and
        // the views keep their layout colours.
        if (baseStyle != null) {
            search.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            cart.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            val upArrow: Drawable = ContextCompat.getDrawable(applicationContext, R.mipmap.back)!!
            upArrow.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            supportActionBar!!.setHomeAsUpIndicator(upArrow)
            findViewById<AppTextViewMedium>(R.id.toolbar_title).setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            val myAnim = AnimationUtils.loadAnimation(this, R.anim.add_to_cart_slide_up)
            addToCart.startAnimation(myAnim)
            addToCart.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))
            addToCart.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            if (Build.VERSION.SDK_INT >= 21) {
                val window = this.window
                // statusBarColor only takes effect when the window draws system bar backgrounds
                // and the status bar is not translucent.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            }
        }

    }

    private fun getAPI_PRODUCT_DETAILS_RATING() {
        nc.NetworkAPICall(api!!.API_PRODUCT_DETAILS_RATING, false, Const.GET, JsonObject())
    }

    private fun callProductVariationApi() {
        var productParentIdNew: Int?
        // This api is called to get the variations of the product
        productParentIdNew = product?.id
        // Throws when the product or its id is null, so a product must have been loaded from the
        // intent first.
        product_parent_id = product?.id!!
        Log.e("ProductIDDDDDDDMAin", "productDetailsParent" + product?.parentId.toString())
        // A non-zero parentId marks this product as a variation. The parent id goes into the URL
        // and the product's own id becomes the selected variation. For id 57 and parentId 12, the
        // URL ends in "12/variations" and selectedVariationID is 57.
        if (product?.parentId != null) {
            if (product?.parentId != 0) {
                product_parent_id = product!!.parentId!!
                selectedVariationID = product!!.id!!
                productParentIdNew = product?.parentId
            } else
                selectedVariationID = product!!.ams_default_variation_id ?: 0
        } else
            selectedVariationID = product!!.ams_default_variation_id ?: 0
        variation_api = api!!.API_PRODUCT_VARIATION + productParentIdNew + "/" + "variations"

        nc.NetworkAPICall(variation_api, false, Const.GET, JsonObject())
    }


    /**
     * Collects every bracketed run, brackets included, pairing the i-th '[' with the i-th ']' by
     * order of appearance; for "a[b]c[d]" it returns "[b]" and "[d]". Each '[' needs a matching
     * ']' after it, and nested brackets are not paired.
     */
    fun returnsubstring(bodydata: String): ArrayList<String>
    {
        val anchorStartIndices: ArrayList<Int> = ArrayList()
        val anchorEndIndices: ArrayList<Int> = ArrayList()
        val anchorTagOpen = "["
        val anchorTagClose = "]"
        for (i in bodydata.indices) {

            if (bodydata[i].toString() == anchorTagOpen) {
                anchorStartIndices.add(i)
            } else if (bodydata[i].toString() == anchorTagClose) {
                anchorEndIndices.add(i)
            }
        }
        val strRef: String = bodydata
        val updatedData : ArrayList<String> = ArrayList()
        for (i in 0 until anchorStartIndices.size) {
            val startIndex: Int = anchorStartIndices[i]
            val endIndex: Int = anchorEndIndices[i]
            val anchorContent: String = strRef.substring(startIndex, endIndex + 1)
           updatedData.add(anchorContent)
        }

        return updatedData

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the badge matches the cart after returning from other screens.
        setMarker()
        if ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme != null) {
            val appSettings = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()
            // With the login/signup module disabled, both adding to the cart and opening it are
            // hidden.
            if (((appSettings.general_settings ?: GeneralSettings()).disable_login_signup_module ?: 0) == 1) {
                addToCart.visibility = LinearLayout.GONE
                findViewById<FrameLayout>(R.id.cartLay).visibility = View.INVISIBLE
            }
        }
        if (webViewDesc != null) {
            webViewDesc!!.onResume()
        }
    }

    private fun setMarker() {
        // A null cart list leaves the badge as it was.
        if (SharedPreference.getInstance().cartProductsArrayList != null) {
            if (SharedPreference.getInstance().cartProductsArrayList.size > 0) {
                marker.visibility = View.VISIBLE
                marker.text = "" + SharedPreference.getInstance().cartProductsArrayList.size
            } else
                marker.visibility = View.GONE
        }
    }

    private fun getArguments() {
        api = API.getInstance()
        // nc and api are first set here, so the network calls above depend on this running before
        // them.
        nc = NetworkCall(this, this)
        addToCart = findViewById(R.id.addToCart)
        val args = intent.getBundleExtra(Constants.EXTRAS)
        intentedClass = intent.getStringExtra("class")
        intentedVari = intent.getStringExtra("vari")
        Log.e("WhatIsClassVari",intentedVari.toString())
        if (args != null) {
            title = args.getString(Constants.TITLE)
            // A bundle without the product extra makes this cast throw.
            product = args.getSerializable(ProductsActivity.PRODUCT) as Product
            Log.e("ProductIDDDDDDDBundle", "productDetailsParent" + product?.parentId.toString())
            categoryId = args.getString(Constants.CATEGORY_ID)
            imageUrl = args.getString(ProductsActivity.IMAGE_URL)
            findViewById<AppTextViewMedium>(R.id.toolbar_title).text = Html.fromHtml(product!!.name, Html.FROM_HTML_MODE_LEGACY).toString()
        }
        if (intent.getStringExtra("class") != null) {
            product?.selected_attributes = ArrayList()
        } else {
            product?.selected_attributes = ArrayList()
        }
    }

    override fun onBackPressed() {
        // Hides the details layout, then after 200 ms finishes through
        // supportFinishAfterTransition, which plays the reverse activity transition when one was
        // used.
        if (imageUrl != null) {
            productDataLay!!.visibility = View.GONE
            Handler().postDelayed({
                supportFinishAfterTransition()
            }, 200)
        } else {
            finish()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            Helper.closeKeyboard(this)
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow goes through onBackPressed, so it exits with the same animation
            // as the back key.
            android.R.id.home -> {
                onBackPressed()
                Helper.closeKeyboard(this)
                true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }
}
