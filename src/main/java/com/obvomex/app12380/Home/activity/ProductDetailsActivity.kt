/*
 * Shows one store product in full: the Product passed in the intent bundle is shown first, then
 * refreshed by requests for details, variations, rating, reviews and related products. All of
 * those responses return through SuccessCallBack and are told apart by comparing apitype with
 * endpoint strings kept in fields. Every render step (getProductBasicInfo, loadImageSlider,
 * addShortDesc, addFullDesc, loadProductProperties) reads the single mutable `product` field, so a
 * variation is applied by copying its price, stock, image and descriptions onto that object and
 * re-rendering. For variable products the fetched variations are flattened into id/option maps in
 * variationMapList; attribute rows open popup menus filtered through those maps, and a choice
 * picks the matching variation. Add-to-cart checks the choices, copies the selected variation in
 * again, checks the locally stored cart for sold-individually items and stock, then opens
 * CartActivity or returns the product as the activity result.
 */
package com.obvomex.app12380.Home.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.transition.Transition
import android.util.DisplayMetrics
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TableLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.obvomex.app12380.CustomViews.AppTextViewLight
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.CustomViews.CustomListView
import com.obvomex.app12380.CustomViews.ExpandableTextView
import com.obvomex.app12380.CustomViews.FrequentProdListAdapter
import com.obvomex.app12380.CustomViews.RelatedProductAdapter
import com.obvomex.app12380.CustomViews.ReviewListViewAdapter
import com.obvomex.app12380.ModelClasses.RecentlyViewedProducts
import com.obvomex.app12380.ModelClasses.StoreModel.AppSettings
import com.obvomex.app12380.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app12380.ModelClasses.StoreModel.GeneralSettings
import com.obvomex.app12380.ModelClasses.StoreModel.StoreData
import com.obvomex.app12380.ModelClasses.StoreModel.SubscriptionAddOns
import com.obvomex.app12380.ModelClasses.StoreModel.Theme
import com.obvomex.app12380.ModelClasses.WooCommerceSettings
import com.obvomex.app12380.ModelClasses.products.Attribute
import com.obvomex.app12380.ModelClasses.products.Image
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.ModelClasses.products.ProductReviews
import com.obvomex.app12380.ModelClasses.products.ReviewsData
import com.obvomex.app12380.R
import com.obvomex.app12380.RoomDatabase.AppDataBase
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.GetFilePath
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.Utils.ViewPagerAdapter
import com.obvomex.app12380.constants.Constants
import com.bumptech.glide.Glide
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import java.io.FileNotFoundException
import java.io.IOException
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.Timer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xml.sax.XMLReader

/**
 * Acts as its own network callback: nc is built with this activity twice, getAPIB supplies the
 * request builder for an endpoint string, and SuccessCallBack or ErrorCallBack receive the
 * outcome; it also listens for clicks on the cart icon, addToCart and addBothToCartBtn.
 */
class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {
    /**
     * Assigned to this in initViews and used for Glide, adapters, popup theming and intents, so
     * nothing that reads it may run before initViews.
     */
    internal lateinit var context: Context
    lateinit var viewProductRow: View
    internal lateinit var productImage: ImageView
    private var expandCollapseForAddInfo: AppTextViewMedium? = null
    internal lateinit var productName: AppTextViewMedium
    private var prodRating: RatingBar? = null
    internal var description: String? = null
    private var title: String? = null
    internal lateinit var mainToolLay: RelativeLayout
    internal lateinit var cart: ImageView
    internal lateinit var search: ImageView
    private var productSku: AppTextViewMedium? = null
    lateinit var searchEditText: EditText
    private var progress_bar: ProgressBar? = null
    /**
     * Holds the most recently parsed variation while the variation response is read; each one is
     * also appended to productVariationsArrayList.
     */
    private var productVariations: Product? = null
    /**
     * Filled only by the variation response; loadProductProperties for non-simple products,
     * showPopMenu, getToChangeProductData, proceedToCart and onClick read it, so they need that
     * response to have arrived first.
     */
    internal lateinit var productVariationsArrayList: ArrayList<Product>
    internal lateinit var tableLayout: TableLayout
    /**
     * Scratch list rebuilt by loadselectedAttrubute; only its copy with one entry per name is
     * stored on the product.
     */
    lateinit var selected_attribute: MutableList<Attribute>
    lateinit var imageArrayList: ArrayList<Image>
    lateinit var viewPagerAdapter: ViewPagerAdapter
    internal lateinit var viewPager: ViewPager
    private var poweredImage: ImageView? = null
    private var poweredRel: RelativeLayout? = null
    lateinit var nc: NetworkCall
    lateinit var mainImage: Bitmap
    lateinit var scaled: Bitmap
    /**
     * Map values are typed Any, so each read needs a cast, and a wrong type fails at runtime.
     * Each map holds one variation, keyed by attribute name. The values read for attribute names
     * must be Strings or the casts below throw.
     */
    private var variationMapList: ArrayList<Map<String, Any>>? = null
    /**
     * Reassigned to a fresh map for each variation in getVariationMatrix, so maps already added to
     * variationMapList are not changed by the next pass.
     */
    private lateinit var variationMap:MutableMap<String, Any>
    /**
     * Shared scratch list: the details response and a popup choice put this.product at index 0 and
     * read it back, while the related-products response fills it with related items; each path
     * replaces the list before using it.
     */
    lateinit var product_modelArrayList: ArrayList<Product>
    private var combination_found = false
    internal lateinit var marker: TextView
    internal var uri: Uri? = null
    private var photoURI: Uri? = null
    /**
     * Index into imageArrayList of the selected variation's image; used as the ViewPager's start
     * page and, when variationimageenable is set, as the dot marked active.
     */
    private var variationimageposition: Int = 0
    /**
     * Set once the variation response is handled, so a details response arriving later re-applies
     * the selected variation over the parent fields it copies.
     */
    private var isMatrixAvailable: Boolean = false
    lateinit var frequentProdListAdapter: FrequentProdListAdapter
    private var frequentProdList: CustomListView? = null
    private var relatedProdRV: RecyclerView? = null
    private lateinit var mNetworkReceiver: BroadcastReceiver
    internal var timer: Timer? = null
    internal lateinit var stockStatus: AppTextViewMedium
    internal lateinit var saleLabel: ImageView
    internal lateinit var productPrice: AppTextViewMedium
    internal lateinit var additionalInfoTable: LinearLayout
    internal lateinit var additionalLay: CardView
    lateinit var variableProperties: ArrayList<String>
    internal lateinit var valueList: ArrayList<String>
    lateinit var userSelectionObjList: ArrayList<String>
    /**
     * Number of page indicators, taken from the adapter count in loadImageSlider and read by the
     * page-change listener.
     */
    private var dotscount: Int = 0
    lateinit var dots: Array<ImageView?>
    /**
     * Selects which of file1, file2 or file3 an image result fills (1, 2 or 3); onClick sets it to
     * 0 on each click.
     */
    private var browse = 0
    private var fadedLayForAdditionalInfo: LinearLayout? = null
    private var productDataLay: LinearLayout? = null
    private var api: API? = null
    lateinit var selectedView: View
    internal var selectedValue: View? = null
    lateinit var viewTreeObserver: ViewTreeObserver
    private var mCurrentPosition = 0
    /**
     * Page last selected in the ViewPager, handed to ZoomActivity as the start position.
     */
    private var selectedViewPagerPosition = 0
    private var fullDescConsLay: CardView? = null
    internal lateinit var descCnsLay: RelativeLayout
    internal lateinit var sliderDotspanel: LinearLayout
    private var loadingTxt: AppTextViewLight? = null
    /**
     * The description WebView's layout params as inflated; destroyWebView puts them back so a new
     * description is measured from the layout's own size rather than from a height pinned earlier.
     */
    private var initLayoutParams: ViewGroup.LayoutParams? = null
    internal var product: Product? = null
    /**
     * Id used in the details URL: the parent id when the screen was opened on a variation, the
     * product's own id otherwise.
     */
    private var productid: Int = 0
    /**
     * Parent id written back onto product in proceedToCart, so the cart entry carries the parent
     * alongside the variation id.
     */
    private var product_parent_id: Int = 0
    private var scrollView: ScrollView? = null
    private var rating_reviewLay: RelativeLayout? = null
    lateinit var totalRating: AppTextViewRegular
    private var totalReview: AppTextViewRegular? = null
    private var averageRatingLay: RelativeLayout? = null
    private var oneStarReviewCount: AppTextViewRegular? = null
    private var twoStarReviewCount: AppTextViewRegular? = null
    private var threeStarReviewCount: AppTextViewRegular? = null
    private var fourStarReviewCount: AppTextViewRegular? = null
    private var fiveStarReviewCount: AppTextViewRegular? = null
    private var oneStarProgressBar: ProgressBar? = null
    private var twoStarProgressBar: ProgressBar? = null
    private var threeStarProgressBar: ProgressBar? = null
    private var fourStarProgressBar: ProgressBar? = null
    private var fiveStarProgressBar: ProgressBar? = null
    private var fadedLayForReviewRV: LinearLayout? = null
    /**
     * Largest single star count; calculateRating divides by it, so the fullest bar reads 100.
     */
    private var totalReview_ = 0
    /**
     * Result of the rating request; getProductBasicInfo reads total_star_ratings from it and
     * getAllReviews forwards it, so it stays null until that response arrives.
     */
    private var productRating: ReviewsData? = null
    lateinit var productReviewArrayList: ArrayList<ProductReviews>
    private var prodReviewCount: AppTextViewRegular? = null
    private var reviewListView: CustomListView? = null
    private var reviewRatingLay: CardView? = null
    private var viewAllReviewVtn: TextView? = null
    /**
     * Full reviews URL, kept so getAPIB and SuccessCallBack can recognise that request by its
     * apitype string.
     */
    private var productReviewAPi: String = ""
    /**
     * Details URL built in productDetailsapi from productid and matched against apitype the same
     * way.
     */
    private var prodDetailApi: String = ""
    private var currentProdName: AppTextViewRegular? = null
    private var currentProdImg: ImageView? = null
    internal lateinit var addToCart: AppTextViewMedium
    private var addBothToCartBtn: AppTextViewMedium? = null
    private var total_sum: Float = 0.toFloat()
    internal lateinit var attributeConsLay: CardView
    internal lateinit var productDiscountPrice: AppTextViewMedium
    private var priceLay: RelativeLayout? = null
    /**
     * Value of the last row added by addProperty; getDefaultProductId reads it together with
     * defKey.
     */
    private var defValue: String = ""
    /**
     * Starts as the last value added by addProperty and is replaced by each popup choice;
     * proceedToCart refuses to continue while it equals "Select an option".
     */
    private var defValue_: String = ""
    /**
     * Attribute name of the last row added by addProperty.
     */
    private var defKey: String = ""
    /**
     * Id of the matched variation as text; set by the popup handler, getToChangeProductData,
     * getDefaultProductId and proceedToCart.
     */
    private var idList: String = ""
    /**
     * Set by the description WebView's onPageFinished; the pre-draw listener in addFullDesc waits
     * for it together with a non-zero height, then clears it.
     */
    private var loadingComplete: Boolean = false
    /**
     * Variations URL built in callProductVariationApi and matched against apitype like the other
     * stored URLs.
     */
    private var variation_api: String = ""
    private var webViewDesc: WebView? = null
    private var webViewShortDesc: WebView? = null
    private var webViewvarientDesc: WebView? = null
    /**
     * Last measured height of the description WebView, in pixels.
     */
    private var webViewHeight: Float = 0.toFloat()
    private var request: String = ""
    private var requestUrl: String = ""
    private var categoryId: String? = ""
    private var image1Path: String? = ""
    private var image2Path: String? = ""
    private var image3Path: String? = ""
    private var file1: TextView? = null
    private var file2: TextView? = null
    private var file3: TextView? = null
    /**
     * Request codes compared in onActivityResult to route a result to the gallery or the camera
     * handler.
     */
    private var SELECT_IMAGE = 1
    private var REQUEST_CAMERA_EDIT = 2
    private var pictureName: String = ""
    lateinit var closeSearch: ImageView
    private var selectedPath: String? = ""
    private var baseStyle: BaseStyle? = null
    private var cameraFilePathTemp: String = ""
    /**
     * Price formatter with exactly two fraction digits (set in initViews), so 12.5 prints as 12.50
     * in an English locale.
     */
    private val f: NumberFormat = NumberFormat.getNumberInstance()
    /**
     * Rating formatter with exactly one fraction digit, so an average of 4.56 prints as 4.6.
     */
    private val numberFormat: NumberFormat = NumberFormat.getNumberInstance()
    /**
     * Image URL from the bundle; onBackPressed uses the shared-element exit when it is non-null,
     * and initViews loads it when the product has no type.
     */
    private var imageUrl: String? = ""
    private var productRelated: Product? = null
    private var relatedProdLay: LinearLayout? = null
    private var viewAllRelatedProducts: AppTextViewMedium? = null
    /**
     * Variation to show and add to the cart: the default variation for a parent product, or the
     * product's own id when opened on a variation; 0 when the parent has no default.
     */
    private var selectedVariationID: Int = 0
    private var expandCollapseShortDesc: AppTextViewMedium? = null
    private var expandCollapseFullDesc: AppTextViewMedium? = null
    lateinit var fadedLayShortDesc: LinearLayout
    lateinit var fadedLayFullDesc: LinearLayout
    private var frequentlyConsLay: CardView? = null
    /**
     * Frequently bought items after loadSelectedAttributeForFrequentProd has given each one
     * selected attributes.
     */
    private var frequently_bought_together: ArrayList<Product>? = null
    private var frequentlyBoughtTotalPrice: AppTextViewMedium? = null
    /**
     * Total shown after showTotalFrequent or showRemovedFreq recompute it.
     */
    private var totalAmountForFrequentSection:Double= 0.0
    /**
     * Main product price plus the prices of all frequently bought items, computed in
     * loadFrequentProducts and used as the base in showRemovedFreq.
     */
    private var totalAmount:Float= 0.0f
    /**
     * Nullable, like the other progress bars, so reads need a null check.
     */
    private var bottomProress: ProgressBar?= null
    /**
     * True until the first getProductBasicInfo call, which hides addToCart once so the button only
     * appears after a later call decides its state.
     */
    private var firstInit:Boolean=true
    private  var subscription_add_ons:SubscriptionAddOns= SubscriptionAddOns()
    /**
     * The "class" extra; when present, cart clicks and accepted validation return to the caller
     * instead of opening CartActivity, and the value "cart" selects the variation named by
     * intentedVari.
     */
    private var intentedClass: String? = ""
    /**
     * The "vari" extra, compared as text with variation ids in loadProductProperties.
     */
    private var intentedVari: String? = ""
    private var wooCommerceSettingsList:ArrayList<WooCommerceSettings> = ArrayList()
    /**
     * Set once a popup choice finds the chosen variation's image in the slider, so loadImageSlider
     * marks that page's dot instead of the first.
     */
    private var variationimageenable: Boolean=false
    /**
     * Currency position, "left" unless onCreate finds a String woocommerce_currency_pos entry.
     */
    private  var currencyposition:String="left"
    internal lateinit var searchEditTextLay:LinearLayout
    lateinit var imageUrls:ArrayList<String>
    /**
     * Largest of the five star counts from the last rating response.
     */
    private var maxRatingCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_details)
        // getArguments sets api, nc and product, which initViews needs; initViews in turn sets the
        // toolbar and views that setUiColor tints, so these calls must keep this order.
        getArguments()
        initViews()

        // These names must equal the ones the opening screen gives its image and title views, or
        // the shared-element transition has nothing to pair.
        ViewCompat.setTransitionName(productImage, VIEW_NAME_HEADER_IMAGE)
        ViewCompat.setTransitionName(productName, VIEW_NAME_HEADER_TITLE)

        // The rating, reviews and related requests go out together and can answer in any order;
        // the reviews response and a rating failure each start another request, so related
        // products can be requested more than once.
        getAPI_PRODUCT_DETAILS_RATING()
        getAPI_PRODUCT_DETAILS_REVIEWS()
        getAPI_PRODUCT_DETAILS_RELATED()
        setUiColor()
        // Scans the stored store settings for the currency position entry; the last matching
        // String value wins.
        for (i in wooCommerceSettingsList)
        {
            if (i.id.equals("woocommerce_currency_pos")) {
                if (i.value is String) {
                    currencyposition = (i.value ?: "") as String
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Refreshed on each resume because the cart can change while another screen is on top.
        setMarker()
        // Hides add-to-cart and the cart icon when the store sets disable_login_signup_module to
        // 1; a missing store, theme or setting falls back to defaults whose flag counts as 0.
        if ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme != null) {
            val appSettings = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()
            if (((appSettings.general_settings ?: GeneralSettings()).disable_login_signup_module ?: 0) == 1) {
                addToCart.visibility = LinearLayout.GONE
                findViewById<FrameLayout>(R.id.cartLay).visibility = View.INVISIBLE
            }
        }
        // Resumes the description WebView paused in onPause or onStop.
        if (webViewDesc != null) {
            webViewDesc!!.onResume()
        }
    }

    override fun onPause() {
        // Only the full-description WebView is paused; the short and variant description views are
        // left running.
        webViewDesc!!.onPause()
        super.onPause()
    }

    override fun onStop() {
        webViewDesc!!.onPause()
        super.onStop()
    }

    override fun onDestroy() {
        // cancel stops the timer's thread and purge drops its cancelled tasks before the
        // description WebView is destroyed.
        if (timer != null) {
            timer!!.cancel()
            timer!!.purge()
        }
        webViewDesc!!.destroy()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // With an image URL from the opener, the product data is hidden and the finish is delayed
        // 200 ms so the shared-element transition runs in reverse; without one, the screen slides
        // out to the right.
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
            // The toolbar's up arrow behaves like the back key.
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK results are handled
        super.onActivityResult(requestCode, resultCode, data)
        // Gallery results need data, which is dereferenced at once; camera results pass data along
        // as it is, since that handler reads photoURI instead.
        if (resultCode == Activity.RESULT_OK) if (requestCode == SELECT_IMAGE) onSelectImageGalleryResult(
            data!!
        ) else if (requestCode == REQUEST_CAMERA_EDIT) onSelectImageCameraResult(data)
    }

    private fun getArguments() {
        // Also creates api and nc, so it must run before any request is made.
        api = API.getInstance()
        nc = NetworkCall(this, this)
        addToCart = findViewById(R.id.addToCart)
        val args = intent.getBundleExtra(Constants.EXTRAS)
        intentedClass = intent.getStringExtra("class")
        intentedVari = intent.getStringExtra("vari")
        Log.e("WhatIsClassVari",intentedVari.toString())
        if (args != null) {
            title = args.getString(Constants.TITLE)
            // The bundle must carry a Product under ProductsActivity.PRODUCT; a missing or
            // different value fails this cast.
            product = args.getSerializable(ProductsActivity.PRODUCT) as Product
            Log.e("ProductIDDDDDDDBundle", "productDetailsParent" + product?.parentId.toString())
            categoryId = args.getString(Constants.CATEGORY_ID)
            imageUrl = args.getString(ProductsActivity.IMAGE_URL)
            // HtmlCompat turns entities in the name into plain characters for the toolbar title.
            findViewById<AppTextViewMedium>(R.id.toolbar_title).text = HtmlCompat.fromHtml(product!!.name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
        }
        // Both branches start selected_attributes empty, which lets the first
        // loadselectedAttrubute call build it, since that method returns early on a non-empty
        // list.
        if (intent.getStringExtra("class") != null) {
            product?.selected_attributes = ArrayList()
        } else {
            product?.selected_attributes = ArrayList()
        }
    }

    private fun setUiColor() {
        // White-label add-on: status 0 shows the powered-by row, any other value or a missing
        // add-on hides it.
        subscription_add_ons = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).subscription_add_ons ?: SubscriptionAddOns()
        if (subscription_add_ons.white_label_feature?.status == 0) {
            poweredRel?.visibility = RelativeLayout.VISIBLE
        } else {
            poweredRel?.visibility = RelativeLayout.GONE
        }
        baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style
        // Without a base style nothing is tinted and the layout's own colours stay.
        if (baseStyle != null) {
            // The header secondary colour goes to the search and cart icons, the back arrow and
            // the title; each value passes through Helper.colorcodeverify before Color.parseColor.
            search.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            cart.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            val upArrow: Drawable = ContextCompat.getDrawable(applicationContext, R.mipmap.back)!!
            upArrow.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            // supportActionBar is set in initViews, so this method must run after it.
            supportActionBar!!.setHomeAsUpIndicator(upArrow)
            findViewById<AppTextViewMedium>(R.id.toolbar_title).setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            // The add-to-cart button slides up and takes the button colours.
            val myAnim = AnimationUtils.loadAnimation(this, R.anim.add_to_cart_slide_up)
            addToCart.startAnimation(myAnim)
            addToCart.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_color)))
            addToCart.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.button_text_color)))
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            // statusBarColor needs API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and
            // FLAG_TRANSLUCENT_STATUS cleared for the colour to show.
            if (Build.VERSION.SDK_INT >= 21) {
                val window = this.window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            }
        }

    }

    /**
     * Shows the cart size as a badge, so 3 items give "3"; an empty cart hides it and a null list
     * leaves it as it was.
     */
    private fun setMarker() {
        if (SharedPreference.getInstance().cartProductsArrayList != null) {
            if (SharedPreference.getInstance().cartProductsArrayList.size > 0) {
                marker.visibility = View.VISIBLE
                marker.text = "" + SharedPreference.getInstance().cartProductsArrayList.size
            } else
                marker.visibility = View.GONE
        }
    }

    private fun initViews() {
        userSelectionObjList = ArrayList()
        // The product's selection list starts empty; the popup handler and getToChangeProductData
        // append to it.
        product?.setUserSelectionList(arrayListOf())
        // Formatter settings are fixed here, before any price or rating is rendered.
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
        numberFormat.minimumFractionDigits = 1
        numberFormat.maximumFractionDigits = 1
        context = this


        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        // The built-in title is cleared so only toolbar_title, filled in getArguments, shows the
        // name.
        supportActionBar!!.title = null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        productDataLay = findViewById(R.id.productDataLay)
        productName = findViewById(R.id.productName)
        productImage = findViewById(R.id.blogImage)
        productPrice = findViewById(R.id.productPrice)
        productSku = findViewById(R.id.productSku)
        productDiscountPrice = findViewById(R.id.productDiscountPrice)
        viewPager = findViewById(R.id.viewPager)
        saleLabel = findViewById(R.id.saleLabel)
        prodRating = findViewById(R.id.prodRating)
        stockStatus = findViewById(R.id.stockStatus)
        fullDescConsLay = findViewById(R.id.fullDescConsLay)
        frequentlyConsLay = findViewById(R.id.frequentlyConsLay)
        frequentProdList = findViewById(R.id.frequentProdList)
        poweredRel = findViewById(R.id.poweredLin)
        poweredImage = findViewById(R.id.poweredImage)
        scrollView = findViewById(R.id.scrollView)
        webViewDesc = findViewById(R.id.webViewDesc)
        // Captured before any resize so destroyWebView can restore the original size.
        initLayoutParams = webViewDesc!!.layoutParams
        webViewShortDesc = findViewById(R.id.webViewShortDesc)
        webViewvarientDesc = findViewById(R.id.varientDesc)


        totalRating = findViewById(R.id.totalRating)
        totalReview = findViewById(R.id.totalReview)
        prodReviewCount = findViewById(R.id.prodReviewCount)
        fiveStarProgressBar = findViewById(R.id.fiveStarProgressBar)
        fourStarProgressBar = findViewById(R.id.fourStarProgressBar)
        threeStarProgressBar = findViewById(R.id.threeStarProgressBar)
        twoStarProgressBar = findViewById(R.id.twoStarProgressBar)
        oneStarProgressBar = findViewById(R.id.oneStarProgressBar)
        fiveStarReviewCount = findViewById(R.id.fiveStarReviewCount)
        fourStarReviewCount = findViewById(R.id.fourStarReviewCount)
        threeStarReviewCount = findViewById(R.id.threeStarReviewCount)
        twoStarReviewCount = findViewById(R.id.twoStarReviewCount)
        oneStarReviewCount = findViewById(R.id.oneStarReviewCount)

        fadedLayForAdditionalInfo = findViewById(R.id.fadedLayForAdditionalInfo)
        expandCollapseForAddInfo = findViewById(R.id.expandCollapseForAddInfo)
        additionalLay = findViewById(R.id.additionalLay)
        attributeConsLay = findViewById(R.id.attributeConsLay)
        loadingTxt = findViewById(R.id.loadingTxt)
        averageRatingLay = findViewById(R.id.averageRatingLay)

        reviewRatingLay = findViewById(R.id.reviewRatingLay)
        reviewListView = findViewById(R.id.reviewListView)
        fadedLayForReviewRV = findViewById(R.id.fadedLayForReviewRV)
        viewAllReviewVtn = findViewById(R.id.viewAllReviewVtn)


        descCnsLay = findViewById(R.id.descCnsLay)
        currentProdImg = findViewById(R.id.currentProdImg)
        currentProdName = findViewById(R.id.currentProdName)
        frequentlyBoughtTotalPrice = findViewById(R.id.frequentlyBoughtTotalPrice)
        addBothToCartBtn = findViewById(R.id.addBothToCartBtn)
        rating_reviewLay = findViewById(R.id.rating_reviewLay)
        priceLay = findViewById(R.id.priceLay)


        expandCollapseShortDesc = findViewById(R.id.readmore_readless_Txt)
        fadedLayShortDesc = findViewById(R.id.fadedLay)

        expandCollapseFullDesc = findViewById(R.id.expandCollapseFullDesc)
        fadedLayFullDesc = findViewById(R.id.fadedLayForFullDesc)

        progress_bar = findViewById(R.id.progress_bar)
        bottomProress = findViewById(R.id.bottomProress)
        // The button stays hidden and inert until product data decides its state in
        // getProductBasicInfo.
        addToCart.visibility = View.GONE
        prodReviewCount!!.isClickable = false

        tableLayout = findViewById(R.id.properties_grid)

        additionalInfoTable = findViewById(R.id.additionalInfoTable)
        sliderDotspanel = findViewById<View>(R.id.SliderDots) as LinearLayout
        addToCart.setOnClickListener(this)
        addBothToCartBtn!!.setOnClickListener(this)
        addToCart.isClickable = false
        marker = findViewById(R.id.marker)
        cart = findViewById(R.id.cart)
        cart.setOnClickListener(this)
        // The cart icon becomes clickable in addFullDesc, either at once when there is no
        // description or after the description's height is pinned.
        cart.isClickable = false

        search = findViewById(R.id.search)

        // mainToolLay, searchEditTextLay and searchEditText are assigned below; the listener reads
        // them only when tapped, after this method has finished.
        search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mainToolLay.visibility = View.GONE
                searchEditTextLay.visibility = View.VISIBLE
                searchEditText.requestFocus()
                Helper.showKeyboard(this@ProductDetailsActivity)
            }
        })

        searchEditTextLay = findViewById(R.id.searchEditTextLay)

        mainToolLay = findViewById(R.id.mainToolLay)

        closeSearch = findViewById(R.id.closeSearch)
        closeSearch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                Helper.closeKeyboard(this@ProductDetailsActivity)
                searchEditTextLay.visibility = View.GONE
                mainToolLay.visibility = View.VISIBLE
            }
        })

        searchEditText = findViewById(R.id.searchEditText)
        searchEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Identifier of the action. This will be either the identifier you supplied,
                // or EditorInfo.IME_NULL if being called due to the enter key being pressed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch()
                    searchEditText.setText("")

                    return true
                }
                return false
            }
        })
        // Shows the first image while data loads; context must already be set, which happens
        // above.
        loadImage()

        productDataLay!!.visibility = View.VISIBLE
        slideToTop(productDataLay!!)
        // With a known type the bundle's data is rendered right away: a product whose parentId is
        // null or non-zero always, one with parentId 0 only when simple, since a parent variable
        // product waits for its variations.
        if (product!!.type != null) {
            if (product?.parentId != null && product?.parentId == 0) {
                if (product?.type.equals("simple")) {
                    getProductBasicInfo()
                    loadselectedAttrubute()
                    addProductInRecentlyViews()
                }
            } else {
                getProductBasicInfo()
                loadselectedAttrubute()
                addProductInRecentlyViews()
            }
            // Slider and descriptions are drawn for every typed product, and the single header
            // image gives way to the pager.
            loadImageSlider()
            addShortDesc()
            addFullDesc()
            productImage.visibility = View.GONE
            viewPager.visibility = View.VISIBLE
        } else {
            //for fullscreen image
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                addTransitionListener()
            ) {
                // addTransitionListener always returns true, so on API 21 and later the header
                // image loads now and configProduct renders the rest when the enter transition
                // ends.
                if (imageUrl != null && imageUrl != "") {
                    Glide.with(this)
                        .load(imageUrl)
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(productImage)
                }
            } else {
                loadFullSizeImage()
            }
        }
        // Example: opened on variation 57 of parent 40 gives productid 40 and selectedVariationID
        // 57; opened on parent 40 whose default variation is 41 gives productid 40 and
        // selectedVariationID 41.
        if (product != null) {
            if (product!!.parentId != null) {
                if (product!!.parentId!! == 0) {
                    productid = product!!.id!!
                    selectedVariationID = product!!.ams_default_variation_id ?: 0
                    //to get default varialtion id
                } else {
                    productid = product!!.parentId!!
                    //to get variable id
                    selectedVariationID = product!!.id!!
                }
            } else {
                productid = product!!.id!!
                selectedVariationID = product!!.ams_default_variation_id ?: 0
                //to get default varialtion id
            }
            // A null type also counts as not simple here and fetches variations; simple products
            // render their attributes and show the button at once.
            if (product!!.type != "simple") {
                callProductVariationApi()
            } else {
                getProductBasicInfo()
                loadProductProperties()
                addProductInRecentlyViews()
                addToCart.visibility = View.VISIBLE
            }
        }
        // The details request goes out for every product, including simple ones already rendered,
        // and its response redraws the screen.
        productDetailsapi()

    }

    private fun performSearch() {
        // Trimming drops every character up to a space, so a query of only spaces or control
        // characters starts no search.
        if (searchEditText.text.toString().trim { it <= ' ' } != "") {
            val searchIntent = Intent(this, ProductsActivity::class.java)
            searchIntent.putExtra("searchKeyword", searchEditText.text.toString().trim { it <= ' ' })
            Helper.closeKeyboard(this)
            startActivity(searchIntent)
        }
    }

    fun slideToTop(view: View) {
        val topDown = AnimationUtils.loadAnimation(this, R.anim.slide_from_bottom_to_top)
        // The view is made visible before animating so the slide can be seen.
        view.visibility = View.VISIBLE
        view.startAnimation(topDown)
    }

    fun slideToRight(view: View) {
        val topDown = AnimationUtils.loadAnimation(this, R.anim.right)
        view.visibility = View.VISIBLE
        view.startAnimation(topDown)
    }

    /**
     * Sets the default locale and pushes it into this activity's resources, so strings resolved
     * afterwards use that language.
     */
    private fun applyLanguage(context: Context?, language: String?) {
        val locale = Locale(language)
        val res = resources
        val dm = res.displayMetrics
        Locale.setDefault(locale)
        val conf = res.configuration
        conf.setLocale(locale)
        res.updateConfiguration(conf, dm)
    }

    private fun productDetailsapi() {
        // The URL is the details endpoint with productid appended, so id 40 gives
        // API_PRODUCT_DETAILS followed by 40; it is stored so the response can be recognised.
        prodDetailApi = "${this.api!!.API_PRODUCT_DETAILS}$productid"
        nc.NetworkAPICall(prodDetailApi, false, Const.GET
                , JsonObject())
    }

    /**
     * Requests variations of the parent: for variation 57 of parent 40 the URL ends in
     * 40/variations and selectedVariationID becomes 57; a parent uses its own id and its default
     * variation.
     */
    private fun callProductVariationApi() {
        var productParentIdNew: Int?
        // This api is called to get the variations of the product
        productParentIdNew = product?.id
        product_parent_id = product?.id!!
        Log.e("ProductIDDDDDDDMAin", "productDetailsParent" + product?.parentId.toString())
        if (product?.parentId != null) {
            if (product?.parentId != 0) {
                product_parent_id = product!!.parentId!!
                selectedVariationID = product!!.id!!
                productParentIdNew = product?.parentId
            } else
                selectedVariationID = product!!.ams_default_variation_id ?: 0
        } else
            selectedVariationID = product!!.ams_default_variation_id ?: 0
        // Built from API_PRODUCT_VARIATION plus the id and "/variations", and kept in
        // variation_api for matching the response.
        variation_api = api!!.API_PRODUCT_VARIATION + productParentIdNew + "/" + "variations"

        nc.NetworkAPICall(variation_api, false, Const.GET, JsonObject())
    }

    private fun getAPI_PRODUCT_DETAILS_RATING() {
        // The product_id query is added in getAPIB, not here.
        nc.NetworkAPICall(api!!.API_PRODUCT_DETAILS_RATING, false, Const.GET, JsonObject())
    }

    private fun getAPI_PRODUCT_DETAILS_FREQUENT() {

        // getAPIB's branch for this endpoint names no method when it loads it.
        nc.NetworkAPICall(
            api!!.API_PRODUCT_DETAILS_FREQUENT,
            false,
            Const.POST,
            JsonObject()
        )

    }

    private fun getAPI_PRODUCT_DETAILS_REVIEWS() {

        // per_page is 4 while at most 3 reviews are shown, so a fourth one tells loadReview to
        // offer the full list; the parent id is used when this is a variation.
        productReviewAPi = api!!.API_PRODUCT_DETAILS_REVIEWS + "?per_page=4&product_id=" +
                (if (product?.parentId != null && product?.parentId != 0) product?.parentId else product?.id)

        nc.NetworkAPICall(
            productReviewAPi,
            false,
            Const.GET,
            JsonObject()
        )

    }

    private fun getAPI_PRODUCT_DETAILS_RELATED() {

        // The related ids are sent as the include query built from keyParam and valueParam.
        nc.NetworkAPICall(
            api!!.API_PRODUCT_DETAILS_RELATED,
            false,
            Const.GET,
            JsonObject()
        )

    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        // Each stored URL maps to an Ion builder with a 15000 ms timeout; branches are tried top
        // to bottom, so if two stored strings were equal the earlier branch wins, and an unknown
        // apitype returns null.
        when (apitype) {
            prodDetailApi -> {
                return Ion.with(this).load(Const.GET, prodDetailApi)
                    .setTimeout(15000)
            }

            api!!.API_PRODUCT_DETAILS_FREQUENT -> {
                return Ion.with(this).load(api!!.API_PRODUCT_DETAILS_FREQUENT)
                    .setTimeout(15000)
            }

            productReviewAPi -> {
                return Ion.with(this).load(Const.GET, productReviewAPi)
                    .setTimeout(15000)
            }

            api!!.API_PRODUCT_DETAILS_RATING -> {
                // Ratings are asked for by the parent id when this is a variation, else by the
                // product id.
                return Ion.with(this).load(
                    Const.GET, api!!.API_PRODUCT_DETAILS_RATING
                ).addQuery("product_id", (if (product?.parentId != null && product?.parentId != 0) product?.parentId else product?.id).toString()).setTimeout(15000)
            }

            api!!.API_PRODUCT_DETAILS_RELATED -> {
                return Ion.with(this).load(
                    Const.GET, api!!.API_PRODUCT_DETAILS_RELATED
                ).addQuery(keyParam, valueParam).setTimeout(15000)
            }

            variation_api -> {
                // At most 100 variations come back in one page.
                return Ion.with(this).load(Const.GET, variation_api)
                    .addQuery("per_page", "100")
                    .setTimeout(15000)
            }
        }
        return null
    }

    /**
     * Example: relatedIds [5, 7, 5] give "5,7,"; null or empty ids give an empty string.
     */
    private val valueParam: String
        // distinct related product ids, each followed by a comma
        get() {
            val ids: StringBuilder = StringBuilder()
            product?.relatedIds?.distinct()?.forEach {
                ids.append(it.toString())
                ids.append(",")
            }
            return ids.toString()
        }

    /**
     * Query name paired with valueParam in the related-products request.
     */
    private val keyParam: String
        get() {
            return "include"
        }

    /**
     * Receives every network response for this screen and picks the handler by matching apitype
     * against the stored endpoint strings. A parse failure in any branch opens the error screen
     * instead of partly updating the view.
     */
    // Routes each API response to the matching screen update by its API type.
    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {

        // Details response: fields are copied onto the existing product object instead of
        // replacing it, so fields not copied here, such as attributes, defaultAttribute,
        // selected_attributes and the selection list, keep their current values.
        if (apitype == prodDetailApi) {
            val gson = Helper.getGson(Product::class.java)
            // Scroll to top and reset the description WebView's height so the redrawn description
            // is measured afresh.
            scrollView!!.smoothScrollTo(0, 0)
            destroyWebView()

            product_modelArrayList = ArrayList()

            try {
                // This local product shadows the field; this.product is the one on screen.
                val product = gson.fromJson(jsonstring.toString(), Product::class.java)

                if (product.parentId.toString().isEmpty()) {
                    if (product.parentId == null || product.parentId != 0) {
                        product_parent_id = product.parentId!!
                    }

                }
                this.product?.id = product.id

                Log.e("ProductIDDDDDDD", "productDetails" + this.product?.id.toString())
                this.product?.name = product.name ?: ""

                this.product?.slug = product.slug ?: ""
                this.product?.permalink = product.permalink ?: ""

                this.product?.type = product.type ?: ""
                this.product?.status = product.status ?: ""
                this.product?.featured = product.featured

                // An empty description keeps the current text; any other value, null included,
                // replaces it. The short description follows the same rule.
                if (!product.description.equals("")) {
                    this.product?.description = product.description
                }
                if (!product.shortDescription.equals("")) {
                    this.product?.shortDescription = product.shortDescription
                }
                this.product?.sku = product.sku
                this.product?.price_ = product.price_
                this.product?.regularPrice_ = product.regularPrice_
                this.product?.salePrice_ = product.salePrice_
                this.product?.priceHtml = product.priceHtml
                this.product?.onSale = product.onSale
                this.product?.purchasable = product.purchasable
                this.product?.totalSales = product.totalSales
                this.product?.virtual = product.virtual
                this.product?.downloadable = product.downloadable
                this.product?.downloads = product.downloads
                this.product?.downloadLimit = product.downloadLimit
                this.product?.downloadExpiry = product.downloadExpiry
                this.product?.externalUrl = product.externalUrl
                this.product?.buttonText = product.buttonText
                this.product?.taxClass = product.taxClass
                this.product?.taxStatus = product.taxStatus
                this.product?.manage_stock = product.manage_stock
                this.product?.stockQuantity = product.stockQuantity
                this.product?.stock_status = product.stock_status
                this.product?.backorders = product.backorders
                this.product?.backordersAllowed = product.backordersAllowed
                this.product?.backordered = product.backordered
                this.product?.soldIndividually = product.soldIndividually
                this.product?.weight = product.weight
                this.product?.dimensions = product.dimensions
                this.product?.shippingRequired = product.shippingRequired
                this.product?.shippingTaxable = product.shippingTaxable
                this.product?.shippingClass = product.shippingClass
                this.product?.shippingClassId = product.shippingClassId
                this.product?.reviewsAllowed = product.reviewsAllowed
                this.product?.averageRating = product.averageRating
                this.product?.ratingCount = product.ratingCount
                this.product?.relatedIds = product.relatedIds
                this.product?.upsellIds = product.upsellIds
                this.product?.crossSellIds = product.crossSellIds
                this.product?.parentId = product.parentId
                Log.e("ProductIDDDDDDD", "productDetailsParent" + this.product?.parentId.toString())
                this.product?.purchaseNote = product.purchaseNote
                this.product?.categories = product.categories
                this.product?.images = product.images


                this.product?.groupedProducts = product.groupedProducts
                this.product?.shippingClassId = product.shippingClassId

                // The object is added and read straight back, so product ends as the same
                // instance.
                product_modelArrayList.add(this.product!!)
            } catch (e: JsonParseException) {
                e.printStackTrace()
                Crashlytics.setString("requestUrl", requestUrl)
                Crashlytics.setString("request", request)
                Crashlytics.setString("reason", "" + e.message + "---->" + e.cause)
                Crashlytics.logException(e)
                startErrorActivity()
                return
            }

            product = product_modelArrayList[0]
            // Variations that arrived first are applied again over the parent's fields just copied.
            if (isMatrixAvailable) getToChangeProductData()



            // The progress views are hidden while rendering and the bottom loader is shown again
            // afterwards; only the related and variation branches leave it hidden.
            progress_bar!!.visibility = View.GONE
            bottomProress!!.visibility = View.GONE
            loadingTxt!!.visibility = View.GONE
            getProductBasicInfo()

            // Clearing the adapter and dots before loadImageSlider keeps the indicator count equal
            // to the new image count.
            viewPager.adapter = null
            sliderDotspanel.removeAllViews()

            loadImageSlider()


            addShortDesc()
            loadselectedAttrubute()
            addFullDesc()

            bottomProress!!.visibility = View.VISIBLE
            loadingTxt!!.visibility = View.VISIBLE



            // Same login/signup switch as in onResume: when set, add-to-cart stays hidden after
            // rendering.
            if ((SharedPreference.getInstance().selectedStore
                    ?: StoreData()).theme != null) {
                if (((((SharedPreference.getInstance().selectedStore!!.theme
                        ?: Theme()).app_settings
                        ?: AppSettings()).general_settings
                        ?: GeneralSettings()).disable_login_signup_module
                        ?: 0) == 1) {
                    addToCart.visibility = View.GONE


                }
            }

        } else if (apitype == api!!.API_PRODUCT_DETAILS_FREQUENT) {
            val gson = Helper.getGson(Product::class.java)

            // Frequently-bought response: the success flag must equal Const.TRUE and the data
            // array must hold at least one product, whose frequently_bought_together list is
            // shown.
            if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {
                val jsonProductsArray = jsonstring.getJSONArray(Const.DATA)
                val productsList = ArrayList<Product>()
                val length = jsonProductsArray.length()
                for (i in 0 until length) {
                    try {
                        val dataObj: Product = gson.fromJson(jsonProductsArray[i].toString(), Product::class.java)
                        productsList.add(dataObj)
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        Crashlytics.setString("requestUrl", requestUrl)
                        Crashlytics.setString("request", request)
                        Crashlytics.setString("reason", "" + e.message + "---->" + e.cause)
                        Crashlytics.logException(e)
                        startErrorActivity()
                        return
                    }

                }
                val productObj: Product = productsList[0]

                progress_bar!!.visibility = View.GONE


                loadFrequentProducts(productObj)

                bottomProress!!.visibility = View.VISIBLE
                loadingTxt!!.visibility = View.VISIBLE

            } else {
                // A failed response is routed to ErrorCallBack with its message.
                val message = jsonstring.optString(Constants.MESSAGE)
                ErrorCallBack(message, apitype)
            }
        } else if (apitype == productReviewAPi) {

            // Reviews response: the array argument, not the object, carries the reviews; one
            // unparsable review sends the user to the error screen.
            val gson = Helper.getGson(Product::class.java)

            productReviewArrayList = java.util.ArrayList()

            run {
                var i = 0
                val length = jsonArray.length()
                while (i < length) {
                    try {
                        val productReview: ProductReviews = gson.fromJson(jsonArray[i].toString(), ProductReviews::class.java)
                        productReviewArrayList.add(productReview)
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        Crashlytics.setString("requestUrl", requestUrl)
                        Crashlytics.setString("request", request)
                        Crashlytics.setString("reason", "" + e.message + "---->" + e.cause)
                        Crashlytics.logException(e)
                        startErrorActivity()
                        return
                    }

                    i++
                }
            }

            progress_bar!!.visibility = View.GONE

            // The review count becomes tappable once review data exists.
            prodReviewCount!!.isClickable = true

            loadReview(productReviewArrayList)
            // Related products are requested after reviews arrive.
            getAPI_PRODUCT_DETAILS_RELATED()
            bottomProress!!.visibility = View.VISIBLE
            loadingTxt!!.visibility = View.VISIBLE

        } else if (apitype == api!!.API_PRODUCT_DETAILS_RATING) {
            // Rating response: the whole object becomes ReviewsData, holding the five star counts.
            val gson = Helper.getGson(Product::class.java)

            try {
                productRating = gson.fromJson(jsonstring.toString(), ReviewsData::class.java)
            } catch (e: JsonParseException) {
                e.printStackTrace()
                Crashlytics.setString("requestUrl", requestUrl)
                Crashlytics.setString("request", request)
                Crashlytics.setString("reason", "" + e.message + "---->" + e.cause)
                Crashlytics.logException(e)
                startErrorActivity()
                return
            }

            progress_bar!!.visibility = View.GONE

            prodReviewCount!!.isClickable = true

            loadRating(productRating)
            bottomProress!!.visibility = View.VISIBLE
            loadingTxt!!.visibility = View.VISIBLE


        } else if (apitype == api!!.API_PRODUCT_DETAILS_RELATED) {
            // Related response: each item becomes a Product in product_modelArrayList, replacing
            // whatever that list held.
            val gson = Helper.getGson(Product::class.java)

            product_modelArrayList = java.util.ArrayList()

            run {
                var i = 0
                val length = jsonArray.length()
                while (i < length) {
                    try {


                        productRelated = gson.fromJson(jsonArray[i].toString(), Product::class.java)
                        product_modelArrayList.add(productRelated!!)
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        Crashlytics.setString("requestUrl", requestUrl)
                        Crashlytics.setString("request", request)
                        Crashlytics.setString("reason", "" + e.message + "---->" + e.cause)
                        Crashlytics.logException(e)
                        startErrorActivity()
                        return
                    }

                    i++
                }
            }

            progress_bar!!.visibility = View.GONE
            bottomProress!!.visibility = View.GONE
            loadingTxt!!.visibility = View.GONE
            // With no related items the related section keeps its layout visibility.
            if (product_modelArrayList.size > 0) {
                loadRelatedProducts(product_modelArrayList)
            }
        } else if (apitype == variation_api) {

            // Variation response: up to 100 variations parsed from the array.
            val gson = Helper.getGson(Product::class.java)

            productVariationsArrayList = java.util.ArrayList()

            run {
                var i = 0
                val length = jsonArray.length()
                while (i < length) {
                    try {
                        productVariations = gson.fromJson(jsonArray[i].toString(), Product::class.java)

                        productVariationsArrayList.add(productVariations!!)
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        Crashlytics.setString("requestUrl", requestUrl)
                        Crashlytics.setString("request", request)
                        Crashlytics.setString("reason", "" + e.message + "---->" + e.cause)
                        Crashlytics.logException(e)
                        startErrorActivity()
                        return
                    }

                    i++
                }
            }
            Log.e("checkselectedID", productVariationsArrayList.size.toString())
            // Order matters: the matrix is built from the variations first, the flag is set, the
            // selected variation is copied onto product, and only then are price, attribute rows
            // and recently viewed updated.
            getVariationMatrix()
            isMatrixAvailable = true
            getToChangeProductData()
            getProductBasicInfo()
            loadProductProperties()
            addProductInRecentlyViews()
            progress_bar!!.visibility = View.GONE
            bottomProress!!.visibility = View.GONE
            loadingTxt!!.visibility = View.GONE
            addToCart.visibility = View.VISIBLE

            if ((SharedPreference.getInstance().selectedStore
                    ?: StoreData()).theme != null) {
                if (((((SharedPreference.getInstance().selectedStore!!.theme
                        ?: Theme()).app_settings
                        ?: AppSettings()).general_settings
                        ?: GeneralSettings()).disable_login_signup_module
                        ?: 0) == 1) {
                    addToCart.visibility = View.GONE


                }
            }


        }

    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Log.e("ERROR", jsonstring)
        jsonstring.equals("No internet connection")
        // Failures keep the request chain moving: a failed rating starts the reviews request and
        // failed reviews start the related one.
        if (apitype == api!!.API_PRODUCT_DETAILS_RATING) {
            getAPI_PRODUCT_DETAILS_REVIEWS()
        }
        if (apitype == productReviewAPi) {
            getAPI_PRODUCT_DETAILS_RELATED()
        }
        // hide add-to-cart when the store disables login/signup
        if ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme != null) {
            val disableLoginSignup = (((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                ?: Theme()).app_settings ?: AppSettings()).general_settings ?: GeneralSettings())
                .disable_login_signup_module ?: 0)
            if (disableLoginSignup == 1) {
                addToCart.visibility = View.GONE
            }
        }
    }

    private fun loadImage() {
        val imageUrl = if (product?.images.isNullOrEmpty() == false && product!!.images!!.size > 0 && product!!.images!![0].src != "") {
            // Image available at position 0
            product!!.images!![0].src
        }
        else {
            // No source found
            ""
        }

        // Glide shows the placeholder drawable while loading and as the error image.
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(productImage)
    }

    private fun addTransitionListener(): Boolean {
        // Requires a shared-element enter transition on the window; its duration is set to 200 ms,
        // and the listener removes itself at end or cancel so configProduct runs at most once per
        // transition.
        val transition = window.sharedElementEnterTransition!!
        transition.duration = 200

        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
                configProduct()
                transition.removeListener(this)
            }

            override fun onTransitionResume(transition: Transition) {
            }

            override fun onTransitionPause(transition: Transition) {
            }

            override fun onTransitionCancel(transition: Transition) {
                transition.removeListener(this)
            }

            override fun onTransitionStart(transition: Transition) {
            }
        })
        // Always true, so in initViews this call matters only for its side effect.
        return true
    }

    /**
     * Runs when the enter transition ends: swaps the header image for the pager and renders the
     * same sections as a details response.
     */
    private fun configProduct() {
        viewPager.visibility = View.VISIBLE
        productImage.visibility = View.GONE


        // A non-null image list always wins here; the fallbacks only matter when it is null
        val productImgUrl: String? = if (product != null) {
            if ((product!!.images ?: Image("").src) != "") {
                product!!.images!!.firstOrNull()?.src ?: ""
            } else if ((product!!.images ?: Image("").src) != "") {
                product!!.images!![0].src
            } else if ((product!!.images ?: Image().src) != "") {
                product!!.images!![0].src
            } else {
                // No source found
                ""
            }
        } else {
            ""
        }


        // The header image is reloaded only with a non-empty URL.
        if (productImgUrl != "") {
            Glide.with(this).load(productImgUrl).placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder).into(productImage)
        }

        addProductInRecentlyViews()
        getProductBasicInfo()
        loadImageSlider()
        addShortDesc()
        loadselectedAttrubute()
        addFullDesc()
    }

    /**
     * Rebuilds the pager and its dot indicators from product.images.
     */
    private fun loadImageSlider() {
        //slider
        imageArrayList = product!!.images ?: ArrayList()

        // Only images with a non-empty source become pages.
        imageUrls = ArrayList()
        for (image in imageArrayList) {
            if (image.src != "") {
                imageUrls.add(image.src!!)
            } else if (image.src != "") {
                imageUrls.add(image.src!!)
            } else if (image.src != "") {
                imageUrls.add(image.src!!)
            }
        }

        // The adapter gets both the URL list and the full image list.
        viewPagerAdapter = ViewPagerAdapter(this@ProductDetailsActivity, imageUrls, imageArrayList)
        viewPager.adapter = viewPagerAdapter
        // Starts on the selected variation's image when one was found, else on page 0.
        viewPager.setCurrentItem(variationimageposition)


        // Indicators are hidden for zero or one image.
        if (imageUrls.size <= 1) {
            sliderDotspanel.visibility = View.GONE
        } else {
            sliderDotspanel.visibility = View.VISIBLE
        }


        // One dot per adapter page; the array is recreated on each call.
        dotscount = viewPagerAdapter.count
        dots = arrayOfNulls(dotscount)

        for (i in 0 until dotscount) {
            dots[i] = ImageView(this@ProductDetailsActivity)
            dots[i]?.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.non_active_dot))

            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

            params.setMargins(0, 0, 0, 0)
            dots[i]?.setPadding(4, 0, 4, 0)

            sliderDotspanel.addView(dots[i], params)
        }


        /**set default position**/
        if (dots.isNullOrEmpty() == false) {
            if(variationimageenable){
                // variationimageposition indexes the new dots array here, so it must be below
                // dotscount.
                dots[variationimageposition]?.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.active_dot))

            }else{
                dots[0]?.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.active_dot))
            }
        }

        // A new listener is added on each call; every listener reads dots and dotscount when a
        // page changes, so all of them act on the current array.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Example: swiping to page 2 of 4 resets all four dots and marks the third one
                // active.
                selectedViewPagerPosition = position
                for (i in 0 until dotscount) {
                    dots[i]?.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.non_active_dot))
                }
                dots[position]?.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.active_dot))
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun loadFullSizeImage() {

    }

    fun startZoomActitvity() {
        // Closes the search bar and keyboard, then opens ZoomActivity on the current page with the
        // full image list.
        closeSearch.performClick()
        Helper.closeKeyboard(context as ProductDetailsActivity)
        var intent = Intent(context, ZoomActivity::class.java)
        var bundle = Bundle()
        bundle.putSerializable("position", selectedViewPagerPosition)
        bundle.putSerializable(Constants.IMGLIST, imageArrayList)
        intent.putExtra(Constants.EXTRAS, bundle)
        context.startActivity(intent)

    }

    /**
     * Fits the longer side to maxSize keeping the aspect ratio: 800x600 with 200 gives 200x150,
     * 600x800 gives 150x200, and a square goes through the else branch to 200x200.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var width = image.width
        var height = image.height

        val bitmapRatio = width.toFloat() / height.toFloat()
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    /**
     * Fills name, rating stars, price, SKU, stock label, variant description and the add-to-cart
     * state from product; it is called again after each data change.
     */
    private fun getProductBasicInfo() {
        // averageRating is a string that must parse as a number; stars show only above zero.
        if (!(product?.averageRating?.toFloat()!!.toDouble() <= 0.0)) {
            prodRating!!.visibility = View.VISIBLE
            prodRating!!.rating = product?.averageRating?.toFloat()!!
        }
        // Html.fromHtml turns tags and entities in the name into plain text; the flag form needs
        // API 24.
        productName.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(product!!.name, Html.FROM_HTML_MODE_LEGACY).toString()
        }else {
            Html.fromHtml(product!!.name).toString()
        }
        priceLay!!.visibility = View.VISIBLE
        rating_reviewLay!!.visibility = View.VISIBLE

        // Button state by case: not published, not purchasable, out of stock, or a price of "" or
        // "0" give a disabled button with an explanatory label; published, purchasable, in stock
        // with price "19" gives an active add-to-cart button.
        if (product?.status != getString(R.string.publish)) {
            /** an unpublished/private product cannot be added to the cart **/
            addToCart.visibility = View.VISIBLE
            addToCart.text = getString(R.string.product_not_unavailable)
            addToCart.isClickable = false
        } else {
            if(product?.purchasable == true){
                if (product?.stock_status.equals(getString(R.string.in_stock))) {
                    if(product!!.price_=="" || product!!.price_=="0"){
                        addToCart.visibility = View.VISIBLE
                        addToCart.text = getString(R.string.product_not_unavailable)
                        addToCart.isClickable = false
                    }else{
                        addToCart.visibility = View.VISIBLE
                        addToCart.text = getString(R.string.addToCart)
                        addToCart.isClickable = true
                    }

                    // The in-stock label is set here, but its visibility is decided again below by
                    // manage_stock.
                    stockStatus.visibility = View.VISIBLE
                    stockStatus.text = getString(R.string.instock)
                    stockStatus.setTextColor(ContextCompat.getColor(applicationContext, R.color.stock))
                }else{
                    addToCart.visibility = View.VISIBLE
                    addToCart.text = getString(R.string.outOfStock)
                    addToCart.setBackgroundColor(resources.getColor(R.color.callClr))
                    addToCart.isClickable = false
                }
            }else{
                addToCart.visibility = View.VISIBLE
                addToCart.text = getString(R.string.unpurchasable)
                addToCart.isClickable = false
            }
        }


        // Runs after the branches above, so the stock label shows only when stock is managed,
        // whatever they set.
        product!!.apply {
            if (manage_stock == true) {
                stockStatus.visibility = View.VISIBLE
            } else {
                stockStatus.visibility = View.GONE
            }
        }
        // Before the rating response arrives productRating is null and the review count is left as
        // it was; a zero total hides it.
        if (productRating?.total_star_ratings != null) {
            if (productRating?.total_star_ratings != 0) {
                prodReviewCount!!.text = (product!!.ratingCount ?: 0).toString() + " reviews"
            } else {
                prodReviewCount!!.visibility = View.GONE
            }
        }
        product?.let {
            // On sale, the regular price is struck through and the sale price, or price_ when no
            // sale price is set, is shown: regular "30" and sale "25" give 30.00 crossed out and
            // 25.00, each with the currency symbol. Prices must parse as numbers.
            if (it.onSale != null) {
                if (it.onSale!!) {
                    saleLabel.visibility = View.VISIBLE
                    productDiscountPrice.visibility = View.VISIBLE
                    productDiscountPrice.paintFlags =
                        productDiscountPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    if (!it.regularPrice_.isNullOrEmpty()) {
                        productDiscountPrice.text =
                            Constants.currencySymbol + f.format(
                                (it.regularPrice_ ?: "0").toDouble()
                            ).toString()
                    }

                    if (!it.salePrice_.isNullOrEmpty()) {
                        productPrice.text =
                            Constants.currencySymbol + f.format((it.salePrice_ ?: 0).toString().toDouble()).toString()
                    } else {
                        productPrice.text =
                            Constants.currencySymbol + f.format((it.price_ ?: "0").toDouble()).toString()
                    }
                } else {
                    saleLabel.visibility = View.GONE
                    productDiscountPrice.visibility = View.GONE
                    // Not on sale: a blank price shows the unavailable text and disables the
                    // button; any other price is formatted and enables it.
                    if (it.price_.isNullOrBlank()) {
                        productPrice.text = getString(R.string.product_not_unavailable)
                        productDiscountPrice.visibility = View.GONE
                        addToCart.isClickable = false
                    } else if (!it.price_.isNullOrBlank()) {
                        productPrice.text =
                            Constants.currencySymbol + f.format((it.price_ ?: "0").toDouble()).toString()
                        addToCart.isClickable = true
                    } else {
                        productPrice.text = "Not Available"
                        addToCart.isClickable = false
                    }
                }

            }
            Log.e("SKU", product!!.sku.toString())
            // The SKU line appears only for a non-empty SKU; otherwise the view is left as it was.
            if (it.sku != null) {
                if (it.sku != "") {
                    productSku!!.visibility = View.VISIBLE
                    productSku!!.text = "SKU: " + it.sku.toString()
                }
            }

            // Hides the button on the first call only, whatever was decided above; later calls
            // keep their decision.
            if (firstInit) {
                addToCart.visibility = View.GONE
                firstInit = false
            }
            // A variation description is shown in its own WebView with inline CSS sized from 5 dp;
            // an empty one clears the view and null leaves it unchanged.
            if (it.variation_description != null) {
                if (it.variation_description != "") {
                    webViewvarientDesc!!.visibility = View.VISIBLE
                    webViewvarientDesc!!.settings.apply {
                        javaScriptEnabled = true
                        textSize = WebSettings.TextSize.SMALLER
                    }
                    val fontSize = Helper.getPixelsForDp(resources, 5)
                    val data: String? =
                        "<html><head><style>@font-face{font-family: Montserrat-Light; src: url('file:///android_asset/fonts/Montserrat-Light.ttf');}" +
                                "a{text-decoration:none !important;color: #192f6b;}iframe{width:100% !important; height:auto;}" +
                                "td{max-width: 100% !important; height:auto;}table{max-width: 100% !important; height:auto;}" +
                                "tbody{max-width: 100% !important; height:auto; }img{" +
                                "max-width:100% !important; height:auto}image{max-width: 100%;height:auto}" +
                                "video{max-width: 100% !important;height:auto;}" +
                                "object{max-width: 100% !important;height:auto;}" +
                                "body{ font-family:Montserrat-Light!important!important;font-weight: Light;" +
                                "color: #192f6b;font-size:" + fontSize + "px !important;}" +
                                "ul{padding-left:15px!important}div{max-width: 100%;height: auto;}" +
                                "</style></head><body>" + it.variation_description + "</body></html>"
                    webViewvarientDesc!!.loadDataWithBaseURL(null, data!!, "text/html", "UTF-8", null)
                    Log.d("webviewHeight",webViewvarientDesc!!.height.toString())
                }else{
                    webViewvarientDesc!!.loadDataWithBaseURL(null,"","text/html","UTF-8",null)
                }
            }

            // A blank price hides the button last, overriding every earlier visibility.
            if (it.price_.isNullOrBlank()) {
                addToCart.visibility = View.GONE
            }
        }
    }

    private fun addShortDesc() {
        // A null or empty short description hides its card; otherwise the card slides in and the
        // WebView is loaded.
        if (product!!.shortDescription == null || product!!.shortDescription == "") {
            descCnsLay.visibility = View.GONE
            expandCollapseShortDesc!!.visibility=View.GONE
        } else {
            descCnsLay.visibility = View.VISIBLE
            slideToRight(descCnsLay)
            webViewShortDesc!!.visibility = View.VISIBLE
            setupWebViewForShort()
        }
    }

    private fun addFullDesc() {
        // Only the empty string counts as no description; then the cart icon is enabled at once
        // because no height has to be waited for.
        if (product!!.description == ""){
            cart.isClickable= true
            fullDescConsLay!!.visibility = View.GONE
            expandCollapseFullDesc!!.visibility=View.GONE
        }else {
            fullDescConsLay!!.visibility = View.VISIBLE
            slideToRight(fullDescConsLay!!)
            webViewDesc!!.visibility = View.VISIBLE
            viewTreeObserver = webViewDesc!!.viewTreeObserver
            // Each pre-draw reads the measured height and returning false cancels that draw pass;
            // once content has loaded and has a height, the WebView is pinned to that height at
            // full screen width and the listener removes itself.
            viewTreeObserver.addOnPreDrawListener(object :
                ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    webViewHeight = webViewDesc!!.measuredHeight.toFloat()
                    // Fix the web view's height once its content has loaded and been measured
                    if (webViewHeight != 0f &&  loadingComplete) {
                        val params = RelativeLayout.LayoutParams(resources.displayMetrics.widthPixels,
                            webViewHeight.toInt())
                        webViewDesc!!.layoutParams = params
                        webViewDesc!!.viewTreeObserver.removeOnPreDrawListener(this)
                        cart.isClickable = true
                        // Cleared so the next description load waits for its own onPageFinished.
                        loadingComplete = false
                    }
                    return false
                }
            })
            setupWebView()
        }

        expandCollapseFullDesc!!.setOnClickListener {
        }
    }

    // show complete description
    private fun showFullDescription() {

        // Loads the description through loadData, with no base URL, a 3 dp font size and links
        // styled without underline, after turning on JavaScript and DOM storage.
        webViewDesc!!.settings.javaScriptEnabled = true
        webViewDesc!!.settings.domStorageEnabled = true
        webViewDesc!!.overScrollMode = View.OVER_SCROLL_NEVER
        //Converting dp to pixels
        var pixel = Helper.getPixelsForDp(resources, 3)
        val body: String = "<html><head><style>" +
                "a{" +
                "text-decoration:none !important;" +
                "color: #192F6B;}" +
                "iframe{" +
                "width:100% !important;}" +
                "body{ !important;" +
                "font-size:" + pixel + "px !important;" +
                "color: #192F6B;}" +
                "div{" +
                "max-width: 100%;" +
                "height: auto;}" +
                "</style></head>" +
                "<body>" + product!!.description +
                "</body></html>"
        webViewDesc!!.loadData(body, "text/html", "UTF-8")

    }

    /**
     * Wraps the short description in an HTML page whose inline CSS keeps media and tables within
     * the screen width and sets a 6 dp font.
     */
    private fun setupWebViewForShort() {
        webViewShortDesc!!.settings.javaScriptEnabled = true
        webViewShortDesc!!.settings.textSize = WebSettings.TextSize.SMALLER
        val pixel = Helper.getPixelsForDp(resources, 6)
        // Each "href" in the short description becomes "h", so anchors in it carry no link target.
        val body: String = "<html><head><style>" +
                "@font-face{" +
                "font-family: Montserrat-Light;" +
                " src: url('file:///android_asset/fonts/Montserrat-Light.ttf');" +
                "}" +
                "a{" +
                "text-decoration:none !important;" +
                "color: #192f6b;}" +
                "iframe{" +
                "width:100% !important;" +
                "height:auto;}" +
                "td{" +
                "max-width: 100% !important; " +
                "height:auto;}" +
                "table{" +
                "max-width: 100% !important;" +
                " height:auto;}" +
                "tbody{" +
                "max-width: 100% !important;" +
                " height:auto; }" +
                "img{" +
                "width:100% !important;" +
                "height:auto;}" +
                "image{" +
                "width:100% !important;" +
                "height:auto;}" +
                "video{" +
                "max-width: 100%" +
                " !important;" +
                "height:auto;}" +
                "object{" +
                "max-width: 100% !important;" +
                "height:auto;" +
                "}" +
                "body{" +
                "font-size:" + pixel + "px !important;" +
                "font-family:Montserrat-Light !important;font-weight: Light;color: #192f6b;}" +
                "video{width:100px !important;}" +
                "ul{padding-left:15px!important}" +
                "div{" +
                "max-width: 100%;" +
                "height: auto;}" +
                "</style></head>" +
                "<body>" + product!!.shortDescription!!.replace("href".toRegex(), "h") +
                "</body></html>"
        webViewShortDesc!!.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null)
    }

    /**
     * Looks the view up again, enables JavaScript and sets a client that keeps link taps from
     * navigating and marks loadingComplete when the page finishes, for addFullDesc's height
     * listener.
     */
    private fun setupWebView() {
        webViewDesc = findViewById(R.id.webViewDesc)
        webViewDesc!!.settings.javaScriptEnabled = true
        webViewDesc!!.settings.textSize = WebSettings.TextSize.SMALLER
        webViewDesc!!.webChromeClient = object : WebChromeClient() {
        }
        webViewDesc!!.webViewClient = object : WebViewClient() {
            // Returning true consumes every link tap, so the description page does not navigate
            // away.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                loadingComplete = true
                super.onPageFinished(view, url)
            }
        }

        val displayMetrics = DisplayMetrics()

        val wm = windowManager
        wm.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels

        // Videos take a third of the screen width minus 10 pixels, so a 1080 px wide screen gives
        // 350.
        var videoWidth = (width / 3) - 10

        Log.e("screen width ", videoWidth.toString())
        //Converting dp to pixels
        var pixel = Helper.getPixelsForDp(resources, 6)
        // strip every substring found by returnsubstring from the description
        var description = product!!.description!!
        // Example: "Intro [x] end" becomes "Intro  end".
        for (value in returnsubstring(description)) {
            description = description.replace(value, "")
        }
        val body: String = "<html><head><style>" +
                "@font-face{" +
                "font-family: Montserrat-Light;" +
                " src: url('file:///android_asset/fonts/Montserrat-Light.ttf');" +
                "}" +
                ".wp-video-shortcode video{" +
                "" +
                "width:${videoWidth}px !important;" +
                "}" +
                "a{" +
                "text-decoration:none !important;" +
                "color: #192f6b;}" +
                " video{" +
                "width:${videoWidth}px !important;" +
                "}" +
                "td{" +
                "max-width: 100% !important; " +
                "height:auto;}" +
                "table{" +
                "max-width: 100% !important;" +
                " height:auto;}" +
                "tbody{" +
                "max-width: 100% !important;" +
                " height:auto; }" +
                "img{" +
                "max-width:100%" +
                " !important;" +
                "height:auto" +
                "}" +
                "image{" +
                "width:100%" +
                " !important;" +
                "height:auto" +
                "}" +
                "object{" +
                "max-width:100%;" +
                "height:auto}" +
                "iframe{" +
                "width:100% !important;" +
                "}" +
                "object{" +
                "max-width: 100% !important;" +
                "height:auto;" +
                "}" +
                "body{" +
                "font-family:Montserrat-Light !important;" +
                "font-weight: Light;" +
                "color: #192f6b;" +
                "font-size:" + pixel +
                "px !important;" +
                "}" +
                "ul{padding-left:15px!important}" +
                "div{" +
                "max-width: 100%;" +
                "height: auto;}" +
                "</style></head>" +
                "<body>" + description +
                "</body></html>"
        webViewDesc!!.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null)
    }

    private fun updateWebView() {
        webViewDesc!!.visibility = View.VISIBLE
        webViewDesc!!.visibility = View.VISIBLE
    }

    /**
     * Callable from page JavaScript; the height is in CSS pixels and is scaled by density, so 300
     * at density 2.75 gives 825, and the change is posted to the UI thread because such calls
     * arrive on another thread.
     */
    @JavascriptInterface
    fun resize(height: Float) {
        runOnUiThread {
            webViewDesc!!.layoutParams = LinearLayout.LayoutParams(
                resources.displayMetrics.widthPixels,
                (height * resources.displayMetrics.density).toInt()
            )
        }
    }

    /**
     * Collects every bracketed run, brackets included, pairing the i-th '[' with the i-th ']' by
     * order of appearance; for "a[b]c[d]" it returns "[b]" and "[d]". Unpaired brackets and pairs
     * whose ']' comes before the '[' are skipped, and nested brackets are not paired.
     */
    fun returnsubstring(bodydata: String): ArrayList<String>
    {
        val anchorStartIndices: ArrayList<Int> = ArrayList()
        val anchorEndIndices: ArrayList<Int> = ArrayList()
        val anchorTagOpen = "["
        val anchorTagClose = "]"
        // Positions of '[' and ']' are recorded in two separate lists, each in order of
        // appearance.
        for (i in bodydata.indices) {

            if (bodydata[i].toString() == anchorTagOpen) {
                anchorStartIndices.add(i)
            } else if (bodydata[i].toString() == anchorTagClose) {
                anchorEndIndices.add(i)
            }
        }
        val strRef: String = bodydata
        val updatedData : ArrayList<String> = ArrayList()
        // Pairs are formed by index up to the shorter list, so surplus brackets of either kind are
        // ignored.
        for (i in 0 until minOf(anchorStartIndices.size, anchorEndIndices.size)) {
            val startIndex: Int = anchorStartIndices[i]
            val endIndex: Int = anchorEndIndices[i]
            if (endIndex < startIndex) continue
            val anchorContent: String = strRef.substring(startIndex, endIndex + 1)
           updatedData.add(anchorContent)
        }

        return updatedData

    }

    /**
     * Wraps text in a CDATA section: "a<b" gives "<![CDATA[a<b]]>".
     */
    fun convertToHtml(htmlString: String): String {
        return "<![CDATA[" + htmlString + "]]>"
    }

    /**
     * Puts back the layout params captured in initViews, undoing a height pinned by addFullDesc or
     * resize.
     */
    fun destroyWebView() {
        webViewDesc!!.layoutParams = initLayoutParams
    }

    /**
     * Html.TagHandler for tags Html.fromHtml leaves to it: a closing ul appends a newline and each
     * opening li inserts the bullet string at the end of the output.
     */
    inner class UlTagHandler : Html.TagHandler {
        override fun handleTag(
            opening: Boolean,
            tag: String,
            output: Editable,
            xmlReader: XMLReader
        ) {
            val boldStyle = StyleSpan(Typeface.BOLD)
            if (tag == "ul") {
                if (!opening) {
                    output.append("\n")
                }
            }

            if (tag == "li") {
                if (opening == true) {
                    output.insert(output.length, "<b> \n\t\u2022 </b>")
                }
            }
        }
    }

    /**
     * Builds attribute rows (addProperty) and additional-info rows (addPropertyForAdditionalInfo)
     * for the current product; nothing happens when attributes are null or empty.
     */
    fun loadProductProperties() {
        variableProperties = ArrayList<String>()

            if (product!!.attributes != null && !(product!!.attributes!!.isEmpty()) ) {
                if (product!!.type != "simple" ) {
                    // Variable products get rows for variation attributes, chosen by how the
                    // screen was opened.
                    slideToRight(attributeConsLay)
                    slideToRight(additionalLay)
                    val sortedProduct = product!!.attributes!!.filter { it.variation == true }
                    val attributeGroup = product!!.attributes!!.filter { it.variation == true }
                    // Variation ids are compared as text with the "vari" extra; a null extra
                    // matches none.
                    val variationGroup = productVariationsArrayList.filter { it.id.toString() == intentedVari }

                    // Opened from the cart, only the first attribute of that variation gets a row.
                    if (intentedClass == "cart") {
                        if (variationGroup.size > 0) {
                            addProperty(
                                variationGroup.first().attributes!![0].name!!,
                                variationGroup.first().attributes!![0].option!!
                            )
                        }
                    } else {
                        // Otherwise one row per variation attribute shows its default option, "-"
                        // when defaults exist but none names it, or "Select an option" when there
                        // are no defaults.
                        for (attribute in attributeGroup) {
                            if (!product?.defaultAttribute.isNullOrEmpty()) {
                                val defaultAttribute = product!!.defaultAttribute!!.filter {
                                    it.name == attribute.name
                                }
                                var targetDefaultAttribute: Attribute? = null

                                if (defaultAttribute.size > 0) {
                                    targetDefaultAttribute = product!!.defaultAttribute!!.filter {
                                        it.name == attribute.name
                                    }.first()
                                }

                                addProperty(
                                    attribute.name!!,
                                    if (targetDefaultAttribute == null) "-" else targetDefaultAttribute.option!!
                                )
                            } else {
                                addProperty(attribute.name!!, "Select an option")
                            }
                        }
                    }

                    // Visible attributes are listed as additional info with options joined by
                    // commas, so ["S", "M"] gives "S,M"; the first block does this when there are
                    // no defaults and some variation attribute exists, the second when defaults
                    // exist.
                    if (product?.defaultAttribute == null || product?.defaultAttribute?.isEmpty()!!) {
                        if (!sortedProduct.isEmpty()) {
                            for (attribute in product!!.attributes!!) {
                                if (attribute.visible == true) {
                                    addPropertyForAdditionalInfo(
                                        attribute.name!!,
                                        if (attribute.options == null) "" else TextUtils.join(
                                            ",",
                                            attribute.options!!
                                        )
                                    )
                                }
                            }
                        }
                    }

                    if (!product?.defaultAttribute.isNullOrEmpty()) {
                        for (attribute in product!!.attributes!!) {
                            if (attribute.visible == true) {
                                addPropertyForAdditionalInfo(
                                    attribute.name!!,
                                    if (attribute.options == null) "" else TextUtils.join(
                                        ",",
                                        attribute.options!!
                                    )
                                )
                            }
                        }
                    }

                } else {
                    // Simple products get additional info only, no selectable rows.
                    if (!product?.attributes.isNullOrEmpty()) {
                        for (attribute in product!!.attributes!!) {
                            if (attribute.visible == true) {
                                addPropertyForAdditionalInfo(
                                    attribute.name!!, if (attribute.options == null) "" else TextUtils.join(","
                                    , attribute.options!!)
                                )
                            }
                        }
                    }
                }
            }


        variableProperties = ArrayList()
    }

    /**
     * One row per variation attribute with the option of the default entry of the same name;
     * defaultAttribute must be non-null and hold each such name, since first() throws when nothing
     * matches.
     */
    fun loadProductProperties_() {
        variableProperties = ArrayList<String>()

        if (product!!.attributes != null && !(product!!.attributes!!.isEmpty()) ) {
            slideToRight(attributeConsLay)
            slideToRight(additionalLay)
            val attributeGroup =
                product!!.attributes!!.filter { it.variation == true }
            for (attribute in attributeGroup) {
                val targetDefaultAttribute = product!!.defaultAttribute!!.filter {
                    it.name == attribute.name
                }.first()
                addProperty(attribute.name!!, if (targetDefaultAttribute == null) "" else targetDefaultAttribute.option!!)
            }
        }

    }

    //create table for additional info
    private fun addPropertyForAdditionalInfo(name: String, value: String) {   //use this function for adding additional info dynamically


        // Adding any row reveals the additional-info card and removes its fade overlay.
        additionalLay.visibility = View.VISIBLE
        fadedLayForAdditionalInfo!!.visibility = View.GONE


        viewProductRow =
            LayoutInflater.from(this@ProductDetailsActivity).inflate(R.layout.additional_info_data, null)

        LayoutInflater.from(this@ProductDetailsActivity).inflate(R.layout.underline, null)

        // Rows named NETWORK or MERCHANT, in any case, are skipped.
        if (name.toUpperCase() != "NETWORK" && name.toUpperCase() != "MERCHANT") {

            // The label is the name plus a colon and a line break in one colour, and the value is
            // appended after Html conversion to plain text, so name "Size" and value "S,M" show
            // "Size:" with "S,M" on the next line.
            var label1 = (name + ":" + "\n")
            val mutSpan = SpannableString(label1)
            val foreColorSpan =
                ForegroundColorSpan(ContextCompat.getColor(applicationContext, R.color.initialPriceColor)) //set color
            mutSpan.setSpan(foreColorSpan, 0, mutSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            (viewProductRow.findViewById<View>(R.id.value) as ExpandableTextView).text = mutSpan //set the text


            var label = value
            val mutSpan1 = SpannableString(label)
            val foreColorSpan1 = ForegroundColorSpan(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.varientDescClr
                )
            ) //set color
            mutSpan1.setSpan(
                foreColorSpan1,
                0,
                mutSpan1.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            (viewProductRow.findViewById<View>(R.id.value) as ExpandableTextView).append(
                HtmlCompat.fromHtml(
                    mutSpan1.toString(),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                ).toString()
            )      //set value

            additionalInfoTable.addView(viewProductRow)

        }

    }

    // Builds one key/value attribute row, wires its value view to open a menu of the values
    // still available for that attribute, and adds the row to the table.
    private fun addProperty(key: String, value: String) {
        attributeConsLay.visibility = View.VISIBLE
        viewProductRow = LayoutInflater.from(this).inflate(
            R.layout.product_row,
            null
        )
        LayoutInflater.from(this).inflate(
            R.layout.underline,
            null
        )
        // NETWORK and MERCHANT, in any case, get no row.
        if (key.toUpperCase() != "NETWORK" && key.toUpperCase() != "MERCHANT") {
            // Each added row overwrites defKey, defValue and defValue_, so they describe the last
            // row.
            defKey = key
            defValue = value

            defValue_ = value
            (viewProductRow.findViewById<View>(R.id.key) as AppTextViewMedium).setText(key)
            (viewProductRow.findViewById<View>(R.id.value) as AppTextViewMedium).setText(value)
            // With defaults, a tap filters variations by the default option of each other
            // attribute; otherwise the second listener reads defaults at tap time and skips
            // attributes without one. Each loop attaches its listener once and breaks, so it acts
            // as a non-empty check.
            if (!product!!.defaultAttribute.isNullOrEmpty()) {
                for (attribute in product!!.defaultAttribute ?: ArrayList()) {

                    (viewProductRow.findViewById<View>(R.id.value) as AppTextViewMedium).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            Helper.closeKeyboard(this@ProductDetailsActivity)
                            closeSearch.performClick()
                            selectedValue = v
                            valueList = ArrayList<String>()
                            // Finds the table row whose value view was tapped and reads its key.
                            for (j in 0 until tableLayout.childCount) {
                                if (tableLayout.getChildAt(j)
                                        .findViewById<AppTextViewMedium>(R.id.value) != null
                                ) {
                                    if (tableLayout.getChildAt(j)
                                            .findViewById<AppTextViewMedium>(R.id.value) == selectedValue
                                    ) {
                                        val key =
                                            (tableLayout.getChildAt(j)
                                                .findViewById<View>(R.id.key) as AppTextViewMedium).text.toString()
                                        // Defaults of every attribute other than the tapped one.
                                        val allAttributes =
                                            (product?.defaultAttribute)?.filter { aa -> aa.name != key } as ArrayList<Attribute>

                                        val selectedAttributes =
                                            ArrayList<Map<String, Any>>()

                                        // Keep the variations whose other attributes match the default options
                                        for (v in variationMapList ?: ArrayList<Map<String, Any>>()) {


                                            var include = true

                                            for (attri in allAttributes) {
                                                if (v.get(attri.name) != null) {
                                                    // Only letters and digits are compared,
                                                    // case-sensitively, so "Dark-Blue" matches "Dark
                                                    // Blue" but not "dark blue"; a variation without
                                                    // that attribute is not excluded.
                                                    val inputVal =
                                                        (v.get(attri.name) as String).filter { it.isLetterOrDigit() }
                                                    val optionVal =
                                                        attri.option?.filter { it.isLetterOrDigit() }
                                                    if (inputVal != optionVal) {

                                                        include = false
                                                        break
                                                    }
                                                }
                                            }

                                            if (include) {
                                                selectedAttributes.add(v)
                                            }
                                        }

                                        // Each matching variation adds its value for this key, so
                                        // a value shared by several matching variations is listed
                                        // once per variation.
                                        for (map in selectedAttributes) {
                                            if (map.get(key) != null) {
                                                valueList.add(map.get(key) as String)
                                            }

                                        }

                                        // No matching variation: fall back to all options of the attribute
                                        if (valueList.size <= 0) {
                                            val selectedAttributes =
                                                ArrayList(product!!.attributes!!.filter { aa -> aa.name == key })
                                            // The fallback takes the attribute's full option list,
                                            // which must be an ArrayList of strings.
                                            valueList = selectedAttributes.first().options as ArrayList<String>
                                        }
                                    }
                                }

                            }
                            // valueList is ready before the menu is built from it.
                            showPopMenu(v!!)
                        }
                    })
                    break
                }

            } else {
                // Without defaults the listener is attached only when the first attribute has
                // options.
                if (!product!!.attributes!![0].options.isNullOrEmpty()) {
                    for (attribute in product!!.attributes!![0].options!!) {
                        (viewProductRow.findViewById<View>(R.id.value) as AppTextViewMedium).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                Helper.closeKeyboard(this@ProductDetailsActivity)
                                closeSearch.performClick()
                                selectedValue = v
                                valueList = ArrayList<String>()
                                for (j in 0 until tableLayout.childCount) {
                                    if (tableLayout.getChildAt(j)
                                            .findViewById<AppTextViewMedium>(R.id.value) != null
                                    ) {
                                        if (tableLayout.getChildAt(j)
                                                .findViewById<AppTextViewMedium>(R.id.value) == selectedValue
                                        ) {
                                            val key =
                                                (tableLayout.getChildAt(j)
                                                    .findViewById<View>(R.id.key) as AppTextViewMedium).text.toString()
                                            val allAttributes =
                                                (product?.attributes)?.filter { aa -> aa.name != key } as ArrayList<Attribute>

                                            val selectedAttributes =
                                                ArrayList<Map<String, Any>>()

                                            for (v in variationMapList
                                                ?: ArrayList<Map<String, Any>>()) {


                                                var include = true

                                                for (attri in allAttributes) {
                                                    if (v.get(attri.name) != null) {
                                                        val inputVal = (v.get(attri.name) as String)
                                                        // Only attributes with a default option constrain
                                                        // the match, so with no defaults every variation
                                                        // passes.
                                                        val selectedOption = product?.defaultAttribute?.firstOrNull { it.name == attri.name }?.option
                                                        if (selectedOption != null && inputVal.filter { it.isLetterOrDigit() } != selectedOption.filter { it.isLetterOrDigit() }) {
                                                            include = false
                                                            break
                                                        }

                                                    }
                                                }

                                                if (include) {
                                                    selectedAttributes.add(v)
                                                }
                                            }

                                            for (map in selectedAttributes) {
                                                if (map.get(key) != null) {
                                                    valueList.add(map.get(key) as String)
                                                }

                                            }

                                            if (valueList.size <= 0) {
                                                val selectedAttributes =
                                                    ArrayList(product!!.attributes!!.filter { aa -> aa.name == key })
                                                valueList = selectedAttributes.first().options as ArrayList<String>
                                            }
                                        }
                                    }

                                }
                                showPopMenu(v!!)
                            }
                        })
                        break
                    }
                }

            }

            // The row is added whether or not a listener was attached.
            tableLayout.addView(viewProductRow)
        }
    }

    /**
     * Builds a popup of valueList for a tapped value view and applies the chosen value.
     */
    fun showPopMenu(v: View) {
        // Remembered on the activity; the menu itself works on v.
        selectedView = v

        val wrapper = ContextThemeWrapper(context, R.style.popupMenuStyle)
        val popup = PopupMenu(wrapper, v)
        // Every row's value view has the id R.id.value, so this holds for any value view once one
        // has been tapped.
        if (selectedValue != null && v.id == selectedValue!!.id) {

            if (valueList.size > 0) {
                val mSize = valueList.size
                for (i in 0 until mSize) {
                    popup.menu.add(valueList[i])
                }
            }
        }
        // Picking an item writes it into the row, records it as the default for that attribute,
        // finds the first variation matching all defaults and copies that variation onto product
        // before re-rendering.
        popup.setOnMenuItemClickListener { item ->
            combination_found = false
            product?.userSelectionList = ArrayList<String>()
            if (valueList.size > 0 && selectedValue != null && v.id == selectedValue!!.id) {
                val nSize = valueList.size
                for (i in 0 until nSize) {
                    if (valueList[i] == item.title) {
                        (v as AppTextViewMedium).text = valueList[i]

                        // Finds the row holding the tapped view to read the attribute name.
                        for (k in 0 until tableLayout!!.childCount) {
                            if (tableLayout!!.getChildAt(k).findViewById<View>(R.id.value) != null) {
                                if (tableLayout!!.getChildAt(k).findViewById<View>(R.id.value) === v) {
                                    val key_ = tableLayout!!.getChildAt(k)
                                        .findViewById<View>(R.id.key) as AppTextViewMedium
                                    val s: String = key_.getText().toString()

                                    val value_ = v.getText().toString()
                                    Log.e("WhatisText", "AfterChange" + v.getText().toString())

                                    defValue_ = value_

                                    product?.userSelectionList?.add(value_)

                                    var defaultAttributeList =
                                        ArrayList<Attribute>()
                                    val attributeList =
                                        ArrayList<Attribute>()
                                    if (product?.defaultAttribute != null) {
                                        defaultAttributeList = product?.defaultAttribute as ArrayList<Attribute>
                                    }
                                    if (product?.defaultAttribute == null) {
                                        product?.defaultAttribute = ArrayList()
                                    }

                                    // Update-or-append: defaults [Color=Red, Size=S] and a choice
                                    // of Size=M give [Color=Red, Size=M]; a choice for an
                                    // attribute not yet listed is appended.
                                    var addDefault = true
                                    for (pattern in defaultAttributeList) {

                                        if (pattern.name == s) {
                                            pattern.option = value_
                                            addDefault = false
                                        }
                                        attributeList.add(pattern)
                                    }
                                    if (addDefault) {
                                        val attToAdd = Attribute()
                                        attToAdd.name = s
                                        attToAdd.option = value_
                                        attributeList.add(attToAdd)
                                    }

                                    product!!.defaultAttribute = attributeList

                                    idList = ""

                                    val miniList =
                                        ArrayList<Map<String, Any?>>()
                                    if (variationMapList != null) {
                                        for (data in variationMapList!!) {
                                            Log.e("AfterVariationCahnge",data.toString())
                                            // A variation matches when every selected attribute it defines
                                            // has the same letters and digits as the chosen option
                                            val conditionsMet = attributeList.all { attribute ->
                                                val value = data[attribute.name]
                                                if (value != null) {
                                                    val attributeValue = (value as String).filter { it.isLetterOrDigit() }
                                                    attributeValue == attribute.option?.filter { it.isLetterOrDigit() }
                                                } else {
                                                    true
                                                }
                                            }

                                            if (conditionsMet) {
                                                miniList.add(data)
                                            }
                                        }
                                    }



                                    if (miniList.size > 0) {
                                        // The first matching variation wins; the matrix stores its
                                        // id as a string.
                                        idList = miniList[0]["id"] as String

                                        try {
                                            var product_: Product? = null
                                            product_modelArrayList = ArrayList()

                                            // The string id is converted back to compare with
                                            // parsed variation ids; the last variation with that
                                            // id is kept.
                                            val id = idList.toInt()
                                            for (product2 in productVariationsArrayList) {
                                                if (product2.id == id) {
                                                    product_ = product2
                                                }
                                            }

                                            if (product_ != null) {
                                                // Copies the variation's id, prices, stock, flags
                                                // and parent id; descriptions only when not blank.
                                                product?.id = product_.id
                                                selectedVariationID = product_.id!!
                                                Log.e("ProductIDDDDDDD","variationChange"+product?.id.toString())
                                                product?.featured = product_.featured
                                                if (!product_ .description.isNullOrBlank()) {
                                                    product?.description = product_.description
                                                }
                                                if (!product_ .shortDescription.isNullOrBlank()) {
                                                    product?.shortDescription =
                                                        product_ .shortDescription
                                                }
                                                product?.sku = product_.sku
                                                product?.catalogVisibility = product_ .catalogVisibility
                                                product?.price_ = product_ .price_
                                                product?.regularPrice_ = product_ .regularPrice_
                                                product?.salePrice_ = product_ .salePrice_

                                                product?.onSale = product_ .onSale

                                                product?.purchasable = product_ .purchasable

                                                product?.virtual = product_ .virtual

                                                product?.manage_stock = product_ .manage_stock

                                                product?.stockQuantity = product_.stockQuantity

                                                product?.stock_status = product_ .stock_status

                                                product?.shippingClassId = product_ .shippingClassId

                                                product?.parentId = product_ .parentId

                                                // Finds the slider page whose source equals the
                                                // variation's image; each match sets the position
                                                // and rebuilds the slider at once.
                                                var globalImagePositionIndex = 0
                                                for (image in imageArrayList) {
                                                    if (image.src.equals(product_ .image?.src)) {

                                                        Log.e(
                                                            "getpostion ",
                                                            globalImagePositionIndex.toString()
                                                        )
                                                        variationimageposition = globalImagePositionIndex
                                                        variationimageenable = true
                                                        loadImageSlider()

                                                    }
                                                    globalImagePositionIndex++
                                                }
                                                product_modelArrayList.add(product!!)
                                            }

                                        } catch (e: JsonParseException) {
                                            e.printStackTrace()
                                            Crashlytics.setString("requestUrl", requestUrl)
                                            Crashlytics.setString("request", request)
                                            Crashlytics.setString(
                                                "reason",
                                                e.message + "---->" + e.cause
                                            )
                                            Crashlytics.logException(e)
                                            startErrorActivity()
                                        }
                                        // product is set to the entry added above, the same object
                                        // it already held.
                                        product = product_modelArrayList[0]

                                        progress_bar!!.visibility = View.GONE
                                        bottomProress!!.visibility = View.GONE
                                        loadingTxt!!.visibility = View.GONE

                                        // Re-renders with the copied variation and returns to the
                                        // top.
                                        getProductBasicInfo()

                                        // Adapter and dots are cleared so the slider is rebuilt
                                        // with fresh indicators.
                                        viewPager!!.adapter = null
                                        sliderDotspanel!!.removeAllViews()

                                        loadImageSlider()
                                        addShortDesc()
                                        addFullDesc()
                                        scrollView!!.smoothScrollTo(0, 0)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // True marks the menu click as handled.
            true
        }
        popup.inflate(R.menu.comment_menu)
        popup.show()
    }

    // Copies the data of the selected variation onto the current variable product.
    private fun getToChangeProductData(){
        // Only variable products whose parentId is 0 and that have variations get a variation
        // copied in; other variable products lose their defaults so rows show no default.
        if (product?.type.equals("variable")) {
            Log.e("ProductIDDDDDDDTestUp","variable${product?.parentId.toString()}")
            if (product?.parentId ==0 && product?.variations!!.size > 0) {
                Log.e("ParentIF","if")
                idList = selectedVariationID.toString()
                val list = productVariationsArrayList.filter {
                        obj -> obj.id.toString() == selectedVariationID.toString()
                }
                if(list.size>0){
                    // Trace: parent 40 with selected variation 41 becomes parentId 40 and id 41;
                    // since parentId is then non-zero, a later call takes the else branch.
                    product?.parentId = product?.id
                    Log.e("ProductIDDDDDDDTest","variable${product?.parentId.toString()}")
                    if (product?.id !=null) {
                        product?.id = list.first().id
                        Log.e("ProductIDDDDDDD","variable${product?.id.toString()}")
                        Log.e("ProductIDDDDDDD","variable1${list.first().id}")
                    }
                    product?.price_ = list.first().price_

                    product?.salePrice_ = list.first().salePrice_

                    product?.regularPrice_ = list.first().regularPrice_

                    product?.sku = list.first().sku

                    product?.purchasable = list.first().purchasable

                    product?.virtual = list.first().virtual

                    product?.manage_stock = list.first().manage_stock

                    product?.stockQuantity = list.first().stockQuantity


                    product?.onSale = list.first().onSale

                    product?.stock_status = list.first().stock_status


                    // The variation's own attributes become the defaults, so each row shows its
                    // option.
                    product?.defaultAttribute = list.first().attributes

                    if (list.first().attributes!!.isNotEmpty() && product?.userSelectionList!=null){
                        product?.userSelectionList?.add(list.first().attributes!![0].option!!)

                    }

                    if (list.first().image !=null){
                        // The gallery is cut down to the variation's image when it has one.
                        product?.images?.clear()
                        product?.images?.add(list.first().image!!)
                    }

                    if (list.first().description !=null && list.first().description != ""){
                        product?.description = list.first().description
                    }

                    if (list.first().shortDescription !=null && list.first().shortDescription != ""){
                        product?.shortDescription = list.first().shortDescription
                    }
                    // loadselectedAttrubute returns at once if selected_attributes was already
                    // built.
                    loadselectedAttrubute()

                }else{
                    Log.e("checkselectedID","selectedID1 ${selectedVariationID}")
                    Log.e("checkselectedID","selectedID1 $idList")
                    // No matching variation: defaults are cleared but the id is kept.
                    product?.defaultAttribute = null
                    idList = selectedVariationID.toString()
                    loadselectedAttrubute()

                }


            }
            else{
                Log.e("checkselectedID","selectedID2 ${selectedVariationID}")
                Log.e("checkselectedID","selectedID2 $idList")
                Log.e("ParentIF","else")
                product?.defaultAttribute = null
                idList = selectedVariationID.toString()
                loadselectedAttrubute()

            }
        }
    }

    // Builds one map per variation: its id plus the option of each variation attribute.
    private fun getVariationMatrix(){

        // product.attributes must be non-null; only attributes flagged as variation become keys.
        val variationAttributes = product?.attributes?.filter {
            it.variation == true
        } as ArrayList<Attribute>
        variationMapList = ArrayList()
        for (productVariation in productVariationsArrayList){
            variationMap = mutableMapOf()
            // Example: variation 41 with Color=Red and Size=M gives {id=41, Color=Red, Size=M},
            // all values strings.
            variationMap["id"] = productVariation.id.toString()
            for (attribute in variationAttributes){
                for (attri in productVariation.attributes!!){
                    if (attri.name == attribute.name){
                        // A null option fails this cast; a null name becomes the key "null".
                        variationMap[attri.name.toString()] = attri.option as String
                    }
                }

            }
            variationMapList?.add(variationMap)
        }
        variationMapList?.forEach { Log.e("RRRR", it.toString()) }
    }

    private fun loadselectedAttrubute() {
        // Selected attributes are built once; a non-empty list means that has happened.
        if (product!!.selected_attributes != null && product!!.selected_attributes!!.size != 0) return
        product!!.selected_attributes = ArrayList()
        selected_attribute =
            ArrayList()
        // Nothing is built unless the first attribute is a variation one, and then
        // selected_attributes stays empty for the next call to retry.
        if (!product?.attributes!!.isNullOrEmpty() && product?.attributes!!.get(0).variation == true) {

            product?.attributes?.let { attributes ->
                for (attribute in attributes
                    .filter { it.variation == true }) {
                    // Each branch takes the attribute's first option, not the default's option;
                    // defaults only decide which attributes are included.
                    val attribute1 = Attribute()
                    product?.let { product ->
                        if (product.defaultAttribute != null) {
                            for (defaultAttribute in product.defaultAttribute!!) {
                                if (attribute.name!!.toLowerCase() == defaultAttribute.name!!.toLowerCase()) {
                                    attribute1.name = attribute.name
                                    attribute1.option = attribute.options!![0]
                                    attribute1.slug = attribute.slug
                                    attribute1.options = attribute.options
                                    selected_attribute.add(attribute1)
                                    continue
                                }
                                attribute1.name = attribute.name
                                attribute1.option = attribute.options!![0]
                                attribute1.slug = attribute.slug
                                attribute1.options = attribute.options
                                selected_attribute.add(attribute1)
                            }
                        }
                    }

                    // With no defaults, each variation attribute is added with its first option,
                    // so Size [S, M, L] gives Size=S.
                    if (product!!.defaultAttribute == null || product!!.defaultAttribute!!.isEmpty()) {
                        attribute1.name = attribute.name
                        attribute1.option = attribute.options!![0]
                        selected_attribute.add(attribute1)
                    }
                }
            }

            // Second pass over all attributes: those named in the defaults, compared
            // case-insensitively, or every one when the default list is empty.
            for (attribute in product!!.attributes!!) {
                val attribute1 = Attribute()
                if (product?.defaultAttribute != null) {
                    for (defaultAttribute in product?.defaultAttribute!!) {
                        if (attribute.name!!.toLowerCase() == defaultAttribute.name!!.toLowerCase()) {
                            attribute1.name = attribute.name
                            attribute1.option = attribute.options!![0]
                            attribute1.slug = attribute.slug
                            attribute1.options = attribute.options
                            selected_attribute.add(attribute1)
                            break
                        }

                    }
                    if (product!!.defaultAttribute!!.size == 0) {
                        attribute1.name = attribute.name
                        if (!attribute.options.isNullOrEmpty())
                            attribute1.option = attribute.options!![0]
                        selected_attribute.add(attribute1)

                    }
                }
            }
            // distinctBy keeps the first entry per name, removing the repeats the loops above add.
            product!!.selected_attributes = ArrayList(selected_attribute.distinctBy { it.name })
        }
    }

    @Throws(IOException::class)
    private fun getDefaultProductId(): String {
        // Writes defKey and defValue into the defaults, updating the entry of that name or
        // appending one.
        val name = defKey
        val value = defValue
        val defaultData = product?.defaultAttribute as ArrayList<Attribute>

        val newList = ArrayList<Attribute>()
        var isNewItem = true
        defaultData.forEach {
            if (it.name == name) {
                it.option = value
                isNewItem = false
            }
            newList.add(it)
        }
        if (isNewItem) {
            val a = Attribute()
            a.name = name
            a.option = value
            newList.add(a)
        }

        product!!.defaultAttribute = newList

        idList = ""
        val result = mutableListOf<Map<String, Any?>>()

        // keep the variations whose attribute values all match the selected options
        variationMapList?.forEach {
            // Comparison ignores case and keeps only letters and digits, so "Navy-Blue" matches
            // "navy blue"; attributes missing from a variation do not exclude it.
            var isMatch = true
            for (item in newList) {
                if (it[item.name] != null) {
                    if ((it[item.name] as String).filter { it.isLetterOrDigit() }.lowercase(Locale.getDefault()) != item.option?.filter { it.isLetterOrDigit() }!!.lowercase(Locale.getDefault())) {
                        isMatch = false
                        break
                    }
                }
            }

            if (isMatch) {
                result.add(it)
            }
        }
       if (result.isNotEmpty()) {
           idList = result.first()["id"] as String

       }

        idList = product!!.variations!![0].toString()
        return idList

    }

    private fun loadRating(productRating: ReviewsData?) {
        // Slides the section in, then picks the badge: ranges are tried top down so a boundary
        // takes the higher badge, 4.0 giving star_5 and 3.5 giving star_4; values below 0 or above
        // 5 set none.
        slideToRight(reviewRatingLay!!)

        // Badge background follows the range the average rating falls in
        when (product!!.averageRating!!.toDouble()) {
            in 4.0..5.0 -> averageRatingLay!!.setBackgroundResource(R.drawable.star_5)
            in 3.0..4.0 -> averageRatingLay!!.setBackgroundResource(R.drawable.star_4)
            in 2.0..3.0 -> averageRatingLay!!.setBackgroundResource(R.drawable.star_3)
            in 1.0..2.0 -> averageRatingLay!!.setBackgroundResource(R.drawable.star_2)
            else -> {
                if (product!!.averageRating!!.toDouble() >= 0 && product!!.averageRating!!.toDouble() < 1.0) {
                    averageRatingLay!!.setBackgroundResource(R.drawable.star_1)
                }
            }
        }


        // averageRating is a string; "4.56" shows as 4.6.
        totalRating.text = numberFormat.format(product?.averageRating?.toDouble())
        totalReview!!.text = (product!!.ratingCount ?: 0).toString()+" reviews"

        // Counts go into the text views and are parsed back below for the bars.
        fiveStarReviewCount!!.text = productRating?.rating5.toString()
        fourStarReviewCount!!.text = productRating?.rating4.toString()
        threeStarReviewCount!!.text = productRating?.rating3.toString()
        twoStarReviewCount!!.text = productRating?.rating2.toString()
        oneStarReviewCount!!.text = productRating?.rating1.toString()

        val list: MutableList<Int> = ArrayList()
        // All five counts must be non-null here.
        list.add(productRating!!.rating5!!)
        list.add(productRating.rating4!!)
        list.add(productRating.rating3!!)
        list.add(productRating.rating2!!)
        list.add(productRating.rating1!!)
        // Sorted descending so index 0 is the largest count, so [5, 8, 1, 0, 2] gives 8.
        list.sortDescending()

        maxRatingCount = list[0]
        // The largest count is the 100% base of the bars.
        totalReview_ = maxRatingCount

        // All counts zero hides the section; loadReview can also hide or show it, and whichever
        // call runs later wins.
        if (maxRatingCount == 0) {
            reviewRatingLay!!.visibility = View.GONE
        }

        // Bar percentages: counts 8 and 3 against a largest of 8 make the bars read 100 and 37.
        fiveStarProgressBar!!.progress = calculateRating(
            fiveStarReviewCount!!.text.toString().toInt()
        )
        fiveStarProgressBar!!.progressTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                applicationContext,
                R.color.star_5
            )
        )


        fourStarProgressBar!!.progress = calculateRating(
            fourStarReviewCount!!.text.toString().toInt()
        )
        fourStarProgressBar!!.progressTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                applicationContext,
                R.color.star_4
            )
        )

        threeStarProgressBar!!.progress = calculateRating(
            threeStarReviewCount!!.text.toString().toInt()
        )
        threeStarProgressBar!!.progressTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                applicationContext,
                R.color.star_3
            )
        )

        twoStarProgressBar!!.progress = calculateRating(
            twoStarReviewCount!!.text.toString().toInt()
        )
        twoStarProgressBar!!.progressTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                applicationContext,
                R.color.star_2
            )
        )

        oneStarProgressBar!!.progress = calculateRating(
            oneStarReviewCount!!.text.toString().toInt()
        )
        oneStarProgressBar!!.progressTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                applicationContext,
                R.color.star_1
            )
        )
    }

    private fun calculateRating(ratingCount: Int): Int {
        // The result is a whole percentage of the largest star count, truncated toward zero. For
        // example, 3 against 8 gives 37. With no ratings (totalReview_ 0) every count is 0, and
        // 0/0 gives NaN, which becomes 0.
        return ((ratingCount.toDouble() / totalReview_) * 100).toInt()
    }

    /**
     * Shows up to three reviews, hiding the section when none arrived.
     */
    private fun loadReview(productreview: java.util.ArrayList<ProductReviews>?) {
        var reviewList: java.util.ArrayList<ProductReviews>?
        Log.e("ReviewList",productreview!!.size.toString())
        // With per_page 4, a fourth review means more exist, so the view-all button appears.
        if (productreview.size<=3) {
            viewAllReviewVtn!!.visibility = View.GONE
        } else {
            viewAllReviewVtn!!.visibility = View.VISIBLE
        }
        if(productreview!= null && productreview.size > 0){

        reviewList = productreview
        if(reviewList.size > 3)
            // Only the first three reviews are listed.
            reviewList = java.util.ArrayList(reviewList.subList(0,3))
        val reviewAdapter =
            ReviewListViewAdapter(context, R.layout.review_rv_item, reviewList!!)
        reviewListView!!.adapter= reviewAdapter
        reviewRatingLay!!.visibility = View.VISIBLE
        }else{
            // No reviews hides the average badge and the section, even if loadRating showed them.
            averageRatingLay!!.visibility = View.GONE
            reviewRatingLay!!.visibility = View.GONE
        }
        // View-all opens AllReviewsActivity.
        viewAllReviewVtn!!.setOnClickListener{
            getAllReviews()
        }
    }

    private fun getAllReviews() {
        val i = Intent(context, AllReviewsActivity::class.java)
        val mBundle = Bundle()
        // Uses parentId when it is not 0, which requires parentId to be non-null; a parent product
        // uses its own id.
        val productId:Int = if (product?.parentId != 0)product?.parentId!! else product?.id!!
        mBundle.putSerializable(Constants.PRODUCT_RATING,productRating)
        mBundle.putString(Constants.PRODUCT_ID,productId.toString())
        mBundle.putString(Constants.AVERAGE_RATING,product!!.averageRating)
        mBundle.putSerializable(Constants.totalReviews, (product!!.ratingCount ?: 0).toString())
        i.putExtra(Constants.EXTRAS, mBundle)
        startActivity(i)
        overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
        Helper.closeKeyboard(context as Activity)
    }

    /**
     * Builds the frequently-bought card from the first product of the response.
     */
    private fun loadFrequentProducts(product: Product) {
        total_sum = 0.0f
        frequentProdList = findViewById(R.id.frequentProdList)
        frequently_bought_together = ArrayList()
        // Each item gets selected attributes from its first options before being stored.
        product.frequently_bought_together!!.forEach {
            val sArray = loadSelectedAttributeForFrequentProd(it)
            frequently_bought_together!!.add(sArray)
        }
        // The list is also stored on the product, so the cart path can take it.
        this.product!!.frequently_bought_together = frequently_bought_together

        if (frequently_bought_together!=null){
            if (frequently_bought_together!!.size>0){
                frequentlyConsLay!!.visibility = View.VISIBLE
                slideToRight(frequentlyConsLay!!)
                currentProdName!!.text= this.product!!.name?:""
                val img = (this.product!!.images ?: Image("").img_src) as String
                if (img != "") {
                    currentProdImg?.let {
                        Glide.with(context).load(img).placeholder(R.drawable.placeholder).error(
                            R.drawable.placeholder
                        ).into(
                            it
                        )
                    }
                }
                // Total is the main price plus every item's price, so "20" with "5" and "7.5"
                // gives 32.50; prices must parse as floats and null counts as 0.
                for (i in 0 until frequently_bought_together!!.size) {
                    total_sum += (frequently_bought_together!!.get(i).price_ ?: "0").toFloat()
                }
                totalAmount = (this.product!!.price_ ?: "0")!!.toFloat() + total_sum
                frequentlyBoughtTotalPrice!!.text = Constants.currencySymbol+f.format(totalAmount)
                frequentProdListAdapter =
                    FrequentProdListAdapter(
                        context,
                        R.layout.frequent_prod_list_item,
                        frequently_bought_together!!
                    )
                frequentProdList!!.adapter = frequentProdListAdapter
            }else{
                frequentlyConsLay!!.visibility = View.GONE
            }
        }else{
            frequentlyConsLay!!.visibility = View.GONE
        }
    }

    /**
     * Takes the list held by the adapter onto the product and goes through the normal cart path.
     */
    private fun addFreqToCart() {
        val list = frequentProdListAdapter.frequently_bought_togetherList
        product!!.frequently_bought_together = list
        proceedToCart()
    }

    /**
     * Only items without selected attributes are filled: each attribute whose name matches a
     * default, case-insensitively, or every attribute when there are no defaults, gets its first
     * option; defaultAttribute must be non-null whenever attributes is.
     */
    private fun loadSelectedAttributeForFrequentProd(product: Product):Product {
        if ((product.selected_attributes?: ArrayList()).isEmpty()) {
            product.selected_attributes = ArrayList()
            val attributes = ArrayList<Attribute>()
            if (product.attributes!=null) {
                product.attributes!!.forEach {
                    val attribute = Attribute()
                    for (dA in product.defaultAttribute!!) {
                        if (it.name!!.toLowerCase()==dA.name!!.toLowerCase()) {
                            attribute.name = it.name
                            attribute.option = it.options!![0]
                            attributes.add(attribute)
                            break
                        }
                    }
                    if (product.defaultAttribute!!.size == 0) {
                        attribute.name = it.name
                        attribute.option = it.options!![0]
                        attributes.add(attribute)
                    }
                }
            }
            product.selected_attributes = attributes
        }
        return product
    }

    /**
     * Main price plus the given total, so price "20" and 5.0 give 25.00.
     */
    fun showTotalFrequent(total: Double) {
        totalAmountForFrequentSection = (product!!.price_?.toFloat()!!).plus(total).toDouble()
        frequentlyBoughtTotalPrice!!.text = Constants.currencySymbol+f.format(totalAmountForFrequentSection)
    }

    /**
     * Adds the given amount to totalAmount, so 32.5 and -7.5 give 25.00.
     */
    fun showRemovedFreq(total: Double) {
        totalAmountForFrequentSection = totalAmount + total
        frequentlyBoughtTotalPrice!!.text = Constants.currencySymbol+f.format(totalAmountForFrequentSection)
    }

    //Loading related products
    private fun loadRelatedProducts(relatedProduct: java.util.ArrayList<Product>?) {
        // Views are looked up here; the list scrolls horizontally, and the view-all listener is
        // attached only for more than three items.
        relatedProdLay = findViewById(R.id.relatedProdLay)
        viewAllRelatedProducts = findViewById(R.id.viewAllRelatedProducts)
        relatedProdRV = findViewById(R.id.relatedProdRV)
        if (relatedProduct!=null){
            if (relatedProduct!!.size>0){
                relatedProdLay!!.visibility = View.VISIBLE
                relatedProdRV!!.visibility = View.VISIBLE
                val relatedProdAdapter = RelatedProductAdapter(this, relatedProduct)
                val layoutManager = LinearLayoutManager(this)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL

                relatedProdRV!!.layoutManager = layoutManager
                relatedProdRV!!.adapter = relatedProdAdapter
                if (relatedProduct.size>3){
                    viewAllRelatedProducts!!.visibility = View.GONE
                    viewAllRelatedProducts!!.setText(R.string.viewAll)
                    viewAllRelatedProducts!!.setOnClickListener {
                        getRelatedProducts()
                    }
                }else{
                    viewAllRelatedProducts!!.visibility = View.GONE
                }
            }else{
                relatedProdLay!!.visibility = View.GONE
            }
        }else{
            relatedProdLay!!.visibility = View.GONE
        }
    }

    /**
     * Opens ProductsActivity with this product's id under RELATEDPROD.
     */
    private fun getRelatedProducts() {
        val intent = Intent(this, ProductsActivity::class.java)
        val bundle = Bundle()
        bundle.putString(Constants.PRODUCT_ID,  product!!.id!!.toString())
        intent.putExtra(Constants.RELATEDPROD, bundle)
        startActivity(intent)
        Helper.closeKeyboard(context as Activity)
    }

    override fun onClick(view: View) {
        // Clears the image slot selector on each click.
        browse = 0

        when (view.id) {
            R.id.cart -> {
                // Opened with a "class" extra, the cart icon just closes this screen back to the
                // caller.
                if (intent.getStringExtra("class") != null) {
                    finish()
                } else {
                    startActivity(Intent(this, CartActivity::class.java))
                    Helper.closeKeyboard(this)
                }
            }
            R.id.addBothToCartBtn -> addFreqToCart()

            R.id.addToCart -> {

                // Add-to-cart passes when the number of variation attributes equals the number of
                // defaults (Color and Size with two defaults), when every attribute is a variation
                // one, when opened from the cart and it equals the first variation's attribute
                // count, or for simple products; otherwise a toast asks for a choice. The third
                // test calls first() before checking the class, so the variation list must be
                // non-empty when the first two fail.
                if ((product?.attributes as ArrayList<Attribute>).count { it.variation == true } == product?.defaultAttribute?.size) {
                    Log.e("OnClick", "Default")
                    // An 80 ms vibration confirms, and frequent items are dropped so only this
                    // product goes on.
                    val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                    v.vibrate(80)
                    product!!.frequently_bought_together = null

                    proceedToCart()
                } else if ((product?.attributes as ArrayList<Attribute>).count { it.variation == true } == product?.attributes?.size) {
                    val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                    v.vibrate(80)
                    product!!.frequently_bought_together = null
                    proceedToCart()

                    Log.e(
                        "OnClick",
                        "Attribute"
                    )
                } else if ((product?.attributes as ArrayList<Attribute>).count { it.variation == true }
                    == productVariationsArrayList.first().attributes!!.size && intentedClass == "cart"
                ) {
                    val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                    v.vibrate(80)
                    product!!.frequently_bought_together = null
                    proceedToCart()
                    Log.e("OnClick", "Cart")
                } else {
                    if (product?.type == "simple") {
                        val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                        v.vibrate(80)
                        product!!.frequently_bought_together = null
                        proceedToCart()
                        Log.e("OnClick", "Simple")
                    } else {
                        Toast.makeText(context, getString(R.string.choose_option), Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }
        }
    }

    /**
     * The name is the app name, a timestamp in yyyyMMdd_HHmmss and ".jpg", so two calls in the
     * same second give the same name.
     */
    private fun getPictureName(): String {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        return resources.getString(R.string.app_name) + timeStamp + ".jpg"

    }

    /**
     * Decodes the picked image, resolves its file path, and stores path and file name in the slot
     * chosen by browse.
     */
    private fun onSelectImageGalleryResult(data: Intent) {
        val uri = data.data
        try {
            mainImage=   contentResolver.openInputStream(uri!!).use { BitmapFactory.decodeStream(it) }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Toast.makeText(this, "Unable to open Image", Toast.LENGTH_SHORT).show()
        }

        val src = data.data
        selectedPath = GetFilePath.getPath(this, src!!)
        Log.i("Image File Path", "" + selectedPath!!)

        if (browse == 1) {
            image1Path = selectedPath
            // The file name is the last non-empty path segment: "/a/b/c.jpg" gives "c.jpg" and
            // "/a/b/" gives "b".
            file1!!.text = uri!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray().last()
        } else if (browse == 2) {
            image2Path = selectedPath
            file2!!.text =uri!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray().last()
        } else if (browse == 3) {
            file3!!.text = uri!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray().last()
            image3Path = selectedPath
        }
    }

    /**
     * Reads the photo from photoURI rather than the result data, keeps a copy scaled to at most
     * 200 pixels on its longer side, and fills the browse slot with cameraFilePathTemp.
     */
    private fun onSelectImageCameraResult(data: Intent?) {
        try {
            mainImage = contentResolver.openInputStream(photoURI!!).use { BitmapFactory.decodeStream(it) }
            scaled = getResizedBitmap(mainImage, 200)
            selectedPath = cameraFilePathTemp

            if (browse == 1) {
                image1Path = selectedPath
                file1!!.text = photoURI!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray().last()
            } else if (browse == 2) {
                file2!!.text = photoURI!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray().last()
                image2Path = selectedPath
            } else if (browse == 3) {
                file3!!.text = photoURI!!.path!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray().last()
                image3Path = selectedPath
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Toast.makeText(this, "Unable to open Image", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Last step before the cart: checks the choice, applies the selected variation, then
     * validates.
     */
    private fun proceedToCart() {
        Log.e("WhatisText", defValue_)

        // The last row's value must not still be the placeholder text.
        if(defValue_.equals("Select an option")) {
            Toast.makeText(context, getString(R.string.choose_option), Toast.LENGTH_SHORT).show()
        }else{

            // Variable products still at parent level get the selected variation copied in first,
            // so parent 40 with selected 41 goes on with parentId 40 and id 41.
            if ("variable".equals(product?.type, false) && (product?.parentId == 0 || product?.parentId==null)
            ) {

                Log.e("IfMai","yes")

                idList =selectedVariationID.toString()
                val list = productVariationsArrayList
                    .filter { idList == it.id.toString() } as ArrayList<Product>
                if (list.size > 0) {
                    //replacing values
                    product?.parentId = product_parent_id
                    product?.id = list.first().id
                    Log.e("ProductIDDDDDDD", "proceedToCart" + list.first().id)
                    product?.price_ = list.first().price_
                    product?.salePrice_ = list.first().salePrice_
                    product?.regularPrice_ = list.first().regularPrice_
                    product?.sku = list.first().sku
                    product?.purchasable = list.first().purchasable
                    product?.virtual = list.first().virtual
                    product?.manage_stock = list.first().manage_stock
                    product?.stockQuantity = list.first().stockQuantity
                    product?.onSale = list.first().onSale
                    product?.stock_status = list.first().stock_status
                    product?.defaultAttribute = list.first().attributes

                    if(list.first().image!=null){
                    product?.images?.clear()
                    product?.images?.add(list.first().image!!)}
                    if (list.first().description != null && list.first().description != ""){

                        product?.description =  list.first().description
                    }
                    if (list.first().shortDescription != null && list.first().shortDescription != ""){

                        product?.shortDescription =  list.first().shortDescription
                    }
                }
            }
            // validateProduct then applies the cart checks and decides where the product goes.
            validateProduct()
        }
    }

    /**
     * Puts this product at the front of the stored recently viewed list.
     */
    private fun addProductInRecentlyViews() {
        if (product != null) {
            // Database work runs on a worker thread, and join makes the caller wait until the list
            // is saved.
            val thread = Thread {
                val recentlyViewedProducts =
                    AppDataBase.getAppDatabase(context).recentlyViewedDao()
                        .getRecentlyViewedProducts()
                if (recentlyViewedProducts != null) {
                    // The stored row is deleted and reinserted with the updated list.
                    AppDataBase.getAppDatabase(context).recentlyViewedDao()
                        .delete(recentlyViewedProducts)
                    val arrayList = recentlyViewedProducts.recentlyViewedProducts
                    if (arrayList != null) {
                        // An existing entry with the same id is removed first, so revisiting moves
                        // it to the front.
                        for (i in arrayList.indices) {
                            if (arrayList[i].id == product!!.id) {
                                arrayList.removeAt(i)
                                break
                            }
                        }
                        // keep at most 10 entries, newest first
                        if (arrayList.size < 10) {
                            arrayList.add(0, product!!)
                        } else {
                            // A full list of 10 drops index 9, the oldest, before the new entry
                            // goes first, so it stays at 10.
                            arrayList.removeAt(9)
                            arrayList.add(0, product!!)
                        }
                        val products = RecentlyViewedProducts()
                        products.recentlyViewedProducts = arrayList
                        AppDataBase.getAppDatabase(context).recentlyViewedDao()
                            .insert(products)
                    }
                } else {
                    // With no stored row yet, a new one holds this product alone.
                    val products = RecentlyViewedProducts()
                    val recentlyViewedProductArrayList =
                        ArrayList<Product>()
                    recentlyViewedProductArrayList.add(product!!)
                    products.recentlyViewedProducts = (recentlyViewedProductArrayList)
                    AppDataBase.getAppDatabase(context).recentlyViewedDao()
                        .insert(products)
                }
            }

            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Opens the error screen and closes this one; parse failures in the callbacks end here.
     */
    private fun startErrorActivity() {
        val intent = Intent(this, ErrorActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Checks the locally stored cart before handing the product on.
     */
    private fun validateProduct() {
        val localCartList = SharedPreference.getInstance().cartProductsArrayList
        // 1 :: manage stock 2 :: vise false

        if (product?.manage_stock == true) {
            // noStock being true means the product may go on: found in the cart with quantity
            // below stock (2 of 5 proceeds, 5 of 5 only shows a toast), or absent from the cart
            // with stock above 0.
            var noStock = false
            if (localCartList.isNotEmpty()) {
                val stockQ = product?.stockQuantity ?: 0
                var isFound = false
                var isUnique = false
                localCartList.forEach {
                    if (it.id == product?.id) {
                        Log.e("ProductIDDDDDDD", "localsave" + product?.id.toString())
                        Log.e("ParentKiIdIf", product?.parentId.toString())
                        isFound = true
                        if (it.soldIndividually == true) {
                            isUnique = true
                        } else if ((it.quantity!!) < (product?.stockQuantity)!!) {
                            noStock = true
                        } else {
                            Toast.makeText(context, "Not in stock", Toast.LENGTH_SHORT).show()
                        }
                    }

                }
                if (!isFound && stockQ > 0) {
                    noStock = true
                }
                // A sold-individually item already in the cart blocks the add and disables the
                // button.
                if (isUnique) {
                    addToCart.isClickable = false
                    Toast.makeText(context, getString(R.string.allowed_subs), Toast.LENGTH_SHORT)
                        .show()
                } else if (noStock) {
                    // With a "class" extra the product goes back as RESULT_OK; otherwise
                    // CartActivity opens with it; this screen closes in both cases.
                    if (intent.getStringExtra("class") != null) {
                        setResult(Activity.RESULT_OK, Intent().putExtra(ProductsActivity.PRODUCT, product))
                        finish()
                    } else {
                        val intent = Intent(this, CartActivity::class.java)
                        intent.putExtra(ProductsActivity.PRODUCT, product)
                        startActivity(intent)
                        finish()
                    }
                }
            } else {
                // An empty cart skips the stock check and goes straight to CartActivity.
                val intent = Intent(this, CartActivity::class.java)
                intent.putExtra(ProductsActivity.PRODUCT, product)
                startActivity(intent)
                finish()
            }
        } else if (localCartList.isNotEmpty() == true) {
            // 2 :: stock not managed
            var isUnique = false
            // With unmanaged stock only a sold-individually match blocks the add.
            localCartList.forEach {
                if (it.id == product?.id) {
                    Log.e("ProductIDDDDDDD", "localelse" + product?.id.toString())
                    Log.e("ParentKiIdElse", product?.parentId.toString())
                    if (it.soldIndividually == true) {
                        isUnique = true
                    }
                }

            }
            if (isUnique) {
                addToCart.isClickable = false
                Toast.makeText(context, getString(R.string.allowed_subs), Toast.LENGTH_SHORT).show()
            } else {
                if (intent.getStringExtra("class") != null) {
                    setResult(Activity.RESULT_OK, Intent().putExtra(ProductsActivity.PRODUCT, product))
                    finish()
                } else {
                    val intent = Intent(this, CartActivity::class.java)
                    intent.putExtra(ProductsActivity.PRODUCT, product)
                    startActivity(intent)
                    finish()
                }
            }
        } else {
            // An empty cart with unmanaged stock also goes straight to CartActivity, even with a
            // "class" extra.
            val intent = Intent(this, CartActivity::class.java)
            intent.putExtra(ProductsActivity.PRODUCT, product)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Same checks against a cart list supplied by the caller; each accepted path returns the
     * product as RESULT_OK instead of opening CartActivity, and a cart entry whose stockQuantity
     * exceeds the product's lets it through.
     */
    private fun validateProductFromCart(cartList: ArrayList<Product>) {
        // 1 :: manage stock
        if (product?.manage_stock == true) {
            var noStock = false
            if (cartList.isNotEmpty() == true) {
                var isUnique = false
                cartList.forEach {
                    if (it.id == product?.id) {
                        if (it.soldIndividually == true) {
                            isUnique = true
                        } else if ((it.stockQuantity)!! > (product?.stockQuantity)!!) {
                            noStock = true
                        } else {
                            Toast.makeText(context, "Not in stock", Toast.LENGTH_SHORT).show()
                        }
                    }

                }
                if (isUnique) {
                    addToCart.isClickable = false
                    Toast.makeText(context, getString(R.string.allowed_subs), Toast.LENGTH_SHORT)
                        .show()
                } else if (noStock) {
                    setResult(Activity.RESULT_OK, Intent().putExtra(ProductsActivity.PRODUCT, product))
                    finish()
                }
            } else {
                setResult(Activity.RESULT_OK, Intent().putExtra(ProductsActivity.PRODUCT, product))
                finish()
            }
        } else {
            // 2 :: stock not managed
            if (cartList.isNotEmpty() == true) {
                var isUnique = false
                cartList.forEach {
                    if (it.id == product?.id && it.soldIndividually == true) {
                        isUnique = true
                    }

                }
                if (isUnique) {
                    addToCart.isClickable = false
                    Toast.makeText(context, getString(R.string.allowed_subs), Toast.LENGTH_SHORT)
                        .show()
                } else {
                    setResult(Activity.RESULT_OK, Intent().putExtra(ProductsActivity.PRODUCT, product))
                    finish()
                }
            } else {
                setResult(Activity.RESULT_OK, Intent().putExtra(ProductsActivity.PRODUCT, product))
                finish()
            }
        }
    }

    companion object {
        /**
         * Transition names of the shared header image and title, set on the views in onCreate and
         * passed by the screens that open this one.
         */
        const val VIEW_NAME_HEADER_IMAGE = "detail:header:image"
        const val VIEW_NAME_HEADER_TITLE = "detail:header:title"
        /**
         * Key name for an image URL extra.
         */
        const val IMAGE_URL = "image_url"

        /**
         * Divides by densityDpi/160, so 300 px at 480 dpi gives 100 dp.
         */
        fun convertPixelsToDp(px: Float, context: Context): Float {
            val resources = context.resources
            val metrics = resources.displayMetrics
            val dp = px / (metrics.densityDpi / 160f)
            return dp
        }
    }
}
