package com.obvomex.app12380.Home.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.InputType
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app12380.CustomViews.AppEditTextLight
import com.obvomex.app12380.CustomViews.AppEditTextRegular
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.CustomViews.MyAdapter_cartItems
import com.obvomex.app12380.Login.fragment.Signin
import com.obvomex.app12380.ModelClasses.CartProductVerify
import com.obvomex.app12380.ModelClasses.Coupon
import com.obvomex.app12380.ModelClasses.LineItem
import com.obvomex.app12380.ModelClasses.StoreModel.StoreData
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.Utils.wacApp
import com.obvomex.app12380.constants.Constants
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import org.json.JSONArray
import org.json.JSONObject

import java.text.NumberFormat
import java.util.Arrays
import java.util.Locale

/**
 * The cart: lists the products kept in SharedPreference (MyAdapter_cartItems), checks them with the
 * store (cartproductverify), applies and removes a coupon and shows the totals. Checkout goes
 * through CartActivityCheckoutClickListener, which asks a guest to sign in first in the ck_login dialog; the
 * dialog's sign-in, sign-up, forgot-password, Facebook and Google steps run through the
 * CartActivity* helper listeners and callbacks created here.
 */
class CartActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {

    companion object {
        /**
         * The store's current status of the cart's products. It holds no lines until the store
         * has answered, so meanwhile no line counts as changed.
         */
        var cartproductverify: CartProductVerify? = null

        // MyAdapter_cartItems opens the product screen for a result with request code 0.
        private const val PRODUCT_DETAILS_REQUEST = 0
        private const val GOOGLE_SIGN_IN_REQUEST = 9001
    }

    // Kinds of sign-in held in SIGNUP_TYPE while one is under way; 0 means none.
    val FB_SIGNUP = 1
    val GOOGLE_TYPE = 2
    val EMAIL_SIGNUP = 3
    var SIGNUP_TYPE = 0
    var EMAIL = ""
    var PASSWORD = ""
    var fbAccessToken = ""
    // The social account (profile {"id","email","name"} and token) the next sign-in request uses.
    private var socialProfile: JSONObject? = null
    private var googleIdToken = ""
    private var forgotEmail = ""

    // The guest sign-in dialog (ck_login) and its views, set by CartActivityCheckoutClickListener.
    var alert: AlertDialog? = null
    lateinit var progressLogin: ProgressBar
    lateinit var inputPhoneOrEmailSignIn: AppEditTextLight
    lateinit var inputPasswordSignIn: AppEditTextLight
    var loginProgress: ProgressDialog? = null
    private var loginButton: View? = null
    var loginModuleColor: StoreData? = null
    var isKeyBoardAlreadyHideForLogin = false
    var isSpaceAllowed = false
    // Set while a guest who tapped "apply" signs in; the coupon is applied once signed in.
    var applyCouponClicked = false

    lateinit var couponCode: AppEditTextRegular
    lateinit var codeApplied: AppTextViewMedium
    lateinit var couponLay: LinearLayout
    lateinit var couponAppliedLinear: LinearLayout
    private lateinit var applyCoupon: AppTextViewMedium
    private lateinit var removeCoupon: AppTextViewRegular
    private lateinit var subTotalPrice: AppTextViewRegular
    private lateinit var discountLay: LinearLayout
    private lateinit var discountPrice: AppTextViewRegular
    private lateinit var totalPrice: AppTextViewMedium
    private lateinit var emptyCart: AppTextViewRegular
    private lateinit var cartRecyclerView: RecyclerView
    private lateinit var checkout: AppTextViewMedium

    /**
     * Cart total after the discount, formatted like "1,234.50"; readers strip the commas.
     */
    var finalcartvalue = "0.00"
    // Coupon discount in money; MyAdapter_cartItems recomputes it from applyCouponResult.
    var discount = 0f
    var discountString: String? = ""
    /**
     * Cart subtotal before the discount. Setting it shows the totals again.
     */
    var totalForCart = 0f
        set(value) {
            field = value
            showTotals()
        }
    var applyCouponResult: Coupon? = null
    // The product this screen was opened with (from the product screen); it is added to the cart.
    var product: Product? = null

    lateinit var nc: NetworkCall
    var api: API? = null
    private lateinit var checkoutClickListener: CartActivityCheckoutClickListener
    private lateinit var callbackManager: CallbackManager
    private lateinit var cartAdapter: MyAdapter_cartItems
    private val f: NumberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.title = null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        overridePendingTransition(R.anim.enter, R.anim.exit)

        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
        api = API.getInstance()
        nc = NetworkCall(this, this)
        callbackManager = CallbackManager.Factory.create()
        checkoutClickListener = CartActivityCheckoutClickListener(this)
        initViews()
        setUiColor()

        product = intent.getSerializableExtra(ProductsActivity.PRODUCT) as Product?
        // Added once: a screen recreated from saved state already has it in the cart.
        if (savedInstanceState == null) {
            product?.let { addToCart(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-read every time: another screen (payment) may have emptied the cart meanwhile.
        showCart()
    }

    private fun initViews() {
        findViewById<AppTextViewMedium>(R.id.toolbar_title).text = getString(R.string.cart)
        cartRecyclerView = findViewById(R.id.cartRecyclerView)
        cartRecyclerView.layoutManager = LinearLayoutManager(this)
        emptyCart = findViewById(R.id.emptyCart)
        couponLay = findViewById(R.id.couponLay)
        couponCode = findViewById(R.id.couponCode)
        applyCoupon = findViewById(R.id.applyCoupon)
        couponAppliedLinear = findViewById(R.id.couponAppliedLinear)
        codeApplied = findViewById(R.id.codeApplied)
        removeCoupon = findViewById(R.id.removeCoupon)
        subTotalPrice = findViewById(R.id.subTotalPrice)
        discountLay = findViewById(R.id.discountLay)
        discountPrice = findViewById(R.id.discountPrice)
        totalPrice = findViewById(R.id.totalPrice)
        checkout = findViewById(R.id.checkout)

        couponAppliedLinear.visibility = View.GONE
        removeCoupon.setOnClickListener(CartActivityRemoveCouponClickListener(this))
        applyCoupon.setOnClickListener {
            // A guest signs in first; the coupon is applied once that is done.
            if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
                applyCouponClicked = true
                checkoutClickListener.onClick(it)
                joinLoginDialog()
            } else {
                applyCoupon()
            }
        }
        checkout.setOnClickListener {
            checkoutClickListener.onClick(it)
            joinLoginDialog()
        }
    }

    private fun setUiColor() {
        val baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style ?: return
        val upArrow = ContextCompat.getDrawable(applicationContext, R.mipmap.back)
        upArrow!!.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle.header_secondary_color)))
        supportActionBar!!.setHomeAsUpIndicator(upArrow)
        findViewById<AppTextViewMedium>(R.id.toolbar_title).setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle.header_secondary_color)))
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle.header_primary_color)))
        checkout.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle.button_color)))
        checkout.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle.button_text_color)))
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle.header_primary_color))
        }
    }

    /**
     * Adds a product to the saved cart. The same product (same id and chosen attributes) gets one
     * more of it, unless it is sold individually; a new one starts with quantity 1.
     */
    private fun addToCart(newProduct: Product) {
        val cartList = SharedPreference.getInstance().getCartProductsArrayList()
        val line = cartList.firstOrNull { it.id == newProduct.id && sameAttributes(it, newProduct) }
        if (line == null) {
            newProduct.quantity = 1
            cartList.add(newProduct)
        } else if (line.soldIndividually != true) {
            line.quantity = (line.quantity ?: 0) + 1
        }
        SharedPreference.getInstance().cartProductsArrayList = cartList
    }

    private fun sameAttributes(a: Product, b: Product): Boolean {
        val first = a.attributes ?: ArrayList()
        val second = b.attributes ?: ArrayList()
        if (first.size != second.size) return false
        for (i in first.indices) {
            if (first[i].name != second[i].name || first[i].option != second[i].option) return false
        }
        return true
    }

    private fun showCart() {
        val cartList = SharedPreference.getInstance().getCartProductsArrayList()
        cartproductverify = CartProductVerify()
        cartAdapter = MyAdapter_cartItems(this, cartList)
        cartRecyclerView.adapter = cartAdapter
        emptyCart.visibility = if (cartList.isEmpty()) View.VISIBLE else View.GONE
        // Totals of the saved lines right away; the adapter refreshes them as rows change.
        cartAdapter.computeTotal()

        if (cartList.isNotEmpty()) {
            nc.NetworkAPICall(api!!.API_CART_VERIFY, false, Const.POST, JsonObject())
        }
    }

    /**
     * Called by MyAdapter_cartItems with the subtotal before the discount.
     */
    fun setTotalForCart(total: Double) {
        totalForCart = total.toFloat()
    }

    private fun showTotals() {
        val symbol = HtmlCompat.fromHtml(Constants.currencySymbol, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
        finalcartvalue = f.format(totalForCart - discount)
        discountString = if (discount > 0) f.format(discount) else ""
        subTotalPrice.text = "$symbol ${f.format(totalForCart)}"
        discountLay.visibility = if (discount > 0) View.VISIBLE else View.GONE
        discountPrice.text = "- $symbol $discountString"
        totalPrice.text = "$symbol $finalcartvalue"
    }

    private fun applyCoupon() {
        if (couponCode.text.toString().trim { it <= ' ' } == "") {
            couponCode.error = getString(R.string.enter_coupon_code)
            couponCode.requestFocus()
            return
        }
        nc.NetworkAPICall(api!!.API_APPLY_COUPON, true, Const.POST, JsonObject())
    }

    /**
     * After CartActivityCheckoutClickListener has shown a guest the sign-in dialog, its remaining views get
     * the helper listeners. A signed-in user gets no dialog, and a closed one is left alone.
     */
    private fun joinLoginDialog() {
        val dialog = alert ?: return
        if (!dialog.isShowing) return
        dialog.findViewById<View>(R.id.cross)?.setOnClickListener(CartActivityCancelListener(checkoutClickListener))
        dialog.findViewById<View>(R.id.forgotPassword)?.setOnClickListener(CartActivityForgotClickListener(checkoutClickListener))
        dialog.findViewById<View>(R.id.signup)?.setOnClickListener(CartActivitySignUpClickListener(checkoutClickListener))
        dialog.findViewById<View>(R.id.facebookSignUp)?.setOnClickListener(CartActivityFacebookClickListener(checkoutClickListener))
    }

    /**
     * The guest is signed in: the step the dialog stopped goes on, the coupon or else checkout.
     */
    private fun onSignedIn() {
        alert?.dismiss()
        if (applyCouponClicked) {
            applyCouponClicked = false
            applyCoupon()
        } else {
            checkoutClickListener.onClick(checkout)
        }
    }

    fun hideLoginProgress(button: View?) {
        loginProgress?.dismiss()
        loginProgress = null
        if (::progressLogin.isInitialized) progressLogin.visibility = View.GONE
        button?.visibility = View.VISIBLE
    }

    //=================================== SIGN-IN ===========================================

    /**
     * Signs in with an e-mail (isEmail) or a user name / phone (isPhone) and password.
     */
    fun loginWithUsername(
        user: String, password: String, isPhone: Boolean, isEmail: Boolean,
        button: AppTextViewMedium, isHtmlLogin: Boolean, firstName: String, lastName: String
    ) {
        loginButton = button
        EMAIL = user
        PASSWORD = password
        // The e-mail path, whatever social step was left unfinished before.
        SIGNUP_TYPE = 0
        socialProfile = null
        CartActivitySignInClickListener(checkoutClickListener).onClick(button)
    }

    fun validateSignIn(): Boolean {
        // A social account brings its own credentials.
        if (SIGNUP_TYPE != 0) return socialProfile != null
        var valid = true
        if (inputPhoneOrEmailSignIn.text.toString().trim { it <= ' ' } == "") {
            inputPhoneOrEmailSignIn.error = getString(R.string.errorNullFieldsDesc)
            valid = false
        }
        if (inputPasswordSignIn.text.toString() == "") {
            inputPasswordSignIn.error = getString(R.string.errorNullFieldsDesc)
            valid = false
        }
        if (!valid) hideLoginProgress(loginButton)
        return valid
    }

    /** The dialog's Facebook button: logs in with the Facebook account. */
    fun loginWithFacebook() {
        facebookLogin()
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"))
    }

    /**
     * Registers the callback the Facebook result goes to: the sign-up one while FB_SIGNUP is set
     * (the dialog's "sign up with Facebook"), else the login one.
     */
    fun facebookLogin() {
        LoginManager.getInstance().registerCallback(
            callbackManager,
            if (SIGNUP_TYPE == FB_SIGNUP) CartActivityFacebookRegisterCallback(this) else CartActivityFacebookLoginCallback(this)
        )
    }

    fun handleFacebookLoginAccessToken(token: AccessToken) {
        FirebaseAuth.getInstance().signInWithCredential(FacebookAuthProvider.getCredential(token.token))
    }

    fun handleFacebookSignUpAccessToken(token: AccessToken) {
        handleFacebookLoginAccessToken(token)
    }

    /**
     * The Facebook /me profile ({"id","name","email"}): signs in to the store with it and the
     * Facebook token.
     */
    fun getfacebookProfileInfo(obj: JSONObject) {
        socialProfile = obj
        EMAIL = obj.optString("email")
        SIGNUP_TYPE = FB_SIGNUP
        CartActivitySignInClickListener(checkoutClickListener).onClick(checkout)
    }

    /**
     * Signing up with Facebook is a sign-in with the profile: the store creates the customer for a
     * new e-mail.
     */
    fun getfacebookProfileInfoRegister(obj: JSONObject) {
        getfacebookProfileInfo(obj)
    }

    /** The dialog's Google button: prepares the Google client, then starts Google sign-in. */
    fun getgoogleclient() {
        wacApp.mGoogleSignInClient = GoogleSignIn.getClient(
            this,
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
        )
        CartActivityGoogleClickListener(checkoutClickListener).onClick(checkout)
    }

    fun googlesignIn() {
        startActivityForResult(wacApp.mGoogleSignInClient!!.signInIntent, GOOGLE_SIGN_IN_REQUEST)
    }

    fun openForgotDialog() {
        val emailInput = AppEditTextLight(this)
        emailInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        emailInput.hint = getString(R.string.cart_login_email_hint)
        if (::inputPhoneOrEmailSignIn.isInitialized) emailInput.setText(inputPhoneOrEmailSignIn.text.toString())
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.cart_forgot_password))
            .setView(emailInput)
            .setPositiveButton(getString(R.string.cart_send)) { _, _ ->
                forgotEmail = emailInput.text.toString().trim { it <= ' ' }
                nc.NetworkAPICall(api!!.API_FORGOT_PASSWORD, true, Const.POST, JsonObject())
            }
            .setNegativeButton(getString(android.R.string.cancel), null)
            .show()
    }

    /** Sign-up happens in OtpActivity, which answers RESULT_OK once the new customer is signed in. */
    fun openSignupDialog() {
        isKeyBoardAlreadyHideForLogin = true
        val signup = Intent(this, OtpActivity::class.java).putExtra(Constants.SIGNUP, 1)
        startActivityForResult(signup, Constants.IS_SIGNED_UP)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // The product screen opened from a cart row hands back the product to add.
            PRODUCT_DETAILS_REQUEST -> if (resultCode == Activity.RESULT_OK) {
                (data?.getSerializableExtra(ProductsActivity.PRODUCT) as Product?)?.let { addToCart(it) }
            }
            Constants.IS_SIGNED_UP -> if (resultCode == Activity.RESULT_OK) onSignedIn()
            GOOGLE_SIGN_IN_REQUEST -> {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                if (task.isSuccessful && task.result != null) {
                    val account = task.result!!
                    socialProfile = JSONObject().put("id", account.id).put("email", account.email)
                        .put("name", account.displayName)
                    googleIdToken = account.idToken ?: ""
                    EMAIL = account.email ?: ""
                    SIGNUP_TYPE = GOOGLE_TYPE
                    CartActivitySignInClickListener(checkoutClickListener).onClick(checkout)
                } else {
                    SIGNUP_TYPE = 0
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onDestroy() {
        super.onDestroy()
        loginProgress?.dismiss()
        if (nc.mprogress!!.isShowing) {
            nc.mprogress!!.dismiss()
        }
    }

    //=================================== NETWORK/API CALLS ===========================================

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        val jsonObject: JsonObject
        when (apitype) {
            // {"line_items":[{"product_id":"57","quantity":2}, ...]} with each line's own id
            api!!.API_CART_VERIFY -> {
                val lineItems = JsonArray()
                for (line in SharedPreference.getInstance().getCartProductsArrayList()) {
                    lineItems.add(Gson().toJsonTree(LineItem(line.id.toString(), line.quantity ?: 0)))
                }
                jsonObject = JsonObject()
                jsonObject.add("line_items", lineItems)
            }
            // {"code":"SAVE10","cart_total":25.0}
            api!!.API_APPLY_COUPON -> {
                jsonObject = JsonObject()
                jsonObject.addProperty("code", couponCode.text.toString().trim { it <= ' ' })
                jsonObject.addProperty("cart_total", totalForCart)
            }
            // {"email","password"}, or a social account's body (Signin.socialBody)
            api!!.API_SIGNIN -> {
                val profile = socialProfile
                if (SIGNUP_TYPE == EMAIL_SIGNUP || profile == null) {
                    jsonObject = JsonObject()
                    jsonObject.addProperty("email", EMAIL)
                    jsonObject.addProperty("password", PASSWORD)
                } else if (SIGNUP_TYPE == GOOGLE_TYPE) {
                    jsonObject = Signin.socialBody("google", googleIdToken, profile)
                } else {
                    jsonObject = Signin.socialBody("facebook", fbAccessToken, profile)
                }
            }
            api!!.API_FORGOT_PASSWORD -> {
                jsonObject = JsonObject()
                jsonObject.addProperty("email", forgotEmail)
            }
            else -> return null
        }
        Log.e("REQUEST", apitype)
        return Ion.with(this)
            .load(Const.POST, apitype)
            .setTimeout(15000)
            .setJsonObjectBody(jsonObject) as Builders.Any.B
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        // The store may wrap an answer as {"success":"true","data":{...}}; the bare object is read
        // the same way.
        val data = jsonstring.optJSONObject(Const.DATA) ?: jsonstring
        if (jsonstring.optString(Const.SUCCESS, Const.TRUE) != Const.TRUE) {
            ErrorCallBack(jsonstring.optString(Constants.MESSAGE), apitype)
            return
        }
        when (apitype) {
            api!!.API_CART_VERIFY -> {
                try {
                    cartproductverify = Helper.getGson(CartProductVerify::class.java)
                        .fromJson(data.toString(), CartProductVerify::class.java)
                } catch (je: JsonParseException) {
                    je.printStackTrace()
                }
                // Rows whose product changed on the store now show as not available.
                cartAdapter.notifyDataSetChanged()
            }
            api!!.API_APPLY_COUPON -> {
                try {
                    applyCouponResult = Helper.getGson(Coupon::class.java).fromJson(data.toString(), Coupon::class.java)
                } catch (je: JsonParseException) {
                    je.printStackTrace()
                    ErrorCallBack(getString(R.string.jsonparsing_error_message), apitype)
                    return
                }
                codeApplied.text = couponCode.text.toString().trim { it <= ' ' }
                couponLay.visibility = View.GONE
                couponAppliedLinear.visibility = View.VISIBLE
                discount = totalForCart * (applyCouponResult!!.amount ?: "0").toFloat() / 100
                showTotals()
            }
            api!!.API_SIGNIN -> {
                Signin.startSession(data)
                hideLoginProgress(loginButton)
                onSignedIn()
            }
            api!!.API_FORGOT_PASSWORD -> {
                Toast.makeText(this, getString(R.string.reset_password_sent), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        when (apitype) {
            // Without the store's answer the saved lines stay orderable.
            api!!.API_CART_VERIFY -> {
                Log.e("CART_VERIFY", jsonstring)
                return
            }
            api!!.API_SIGNIN -> hideLoginProgress(loginButton)
            // A refused code is cleared, so checkout does not carry it on to the order.
            api!!.API_APPLY_COUPON -> couponCode.setText("")
        }
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }
}
