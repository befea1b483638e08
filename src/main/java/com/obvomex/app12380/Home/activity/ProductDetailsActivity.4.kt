package com.obvomex.app12380.Home.activity

import android.content.Context
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TableLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.ViewPager
import com.obvomex.app12380.CustomViews.AppTextViewLight
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.CustomViews.CustomListView
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.bumptech.glide.Glide
import java.text.NumberFormat
import java.util.ArrayList

/**
 * Product detail screen. It receives network results through NetworkCall.MyNetworkCallBack and
 * routes view clicks through its own onClick.
 */
class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    lateinit var context: Context

    private var productDataLay: LinearLayout? = null

    lateinit var productPrice: AppTextViewMedium
    lateinit var stockStatus: AppTextViewMedium

    lateinit var productImage: ImageView
    lateinit var viewPager: ViewPager
    lateinit var saleLabel: ImageView

    private var prodRating: RatingBar? = null

    private var fullDescConsLay: CardView? = null
    private var frequentlyConsLay: CardView? = null
    private var frequentProdList: CustomListView? = null

    private var poweredRel: RelativeLayout? = null
    private var poweredImage: ImageView? = null
    private var scrollView: ScrollView? = null
    private var webViewDesc: WebView? = null
    private var initLayoutParams: ViewGroup.LayoutParams? = null
    private var webViewShortDesc: WebView? = null
    private var webViewvarientDesc: WebView? = null


    private var expandCollapseForAddInfo: AppTextViewMedium? = null
    private var fadedLayForAdditionalInfo: LinearLayout? = null
    lateinit var additionalLay: CardView
    lateinit var attributeConsLay: CardView
    private var loadingTxt: AppTextViewLight? = null
    private var averageRatingLay: RelativeLayout? = null

    private var viewAllReviewVtn: TextView? = null
    private var reviewRatingLay: CardView? = null
    private var reviewListView: CustomListView? = null
    private var fadedLayForReviewRV: LinearLayout? = null


    lateinit var descCnsLay: RelativeLayout
    private var currentProdImg: ImageView? = null
    private var currentProdName: AppTextViewRegular? = null
    private var frequentlyBoughtTotalPrice: AppTextViewMedium? = null
    private var addBothToCartBtn: AppTextViewMedium? = null
    private var priceLay: RelativeLayout? = null
    private var rating_reviewLay: RelativeLayout? = null

    private var expandCollapseShortDesc: AppTextViewMedium? = null
    lateinit var fadedLayShortDesc: LinearLayout

    private var expandCollapseFullDesc: AppTextViewMedium? = null
    lateinit var fadedLayFullDesc: LinearLayout
    private var productid: Int = 0
    private var selectedVariationID: Int = 0
    private var progress_bar: ProgressBar? = null
    private var bottomProress: ProgressBar? = null
    lateinit var userSelectionObjList: ArrayList<String>

    lateinit var addToCart: AppTextViewMedium

    internal lateinit var mainToolLay: RelativeLayout

    lateinit var search: ImageView
    internal lateinit var searchEditText: EditText
    internal lateinit var searchEditTextLay: LinearLayout
    lateinit var closeSearch: ImageView

    lateinit var additionalInfoTable: LinearLayout
    lateinit var cart: ImageView

    private var product: Product? = null
    /**
     * f is set to exactly two decimals in initViews, so 12.5 prints as "12.50". Separators follow
     * the default locale.
     */
    private val f = NumberFormat.getNumberInstance()
    /**
     * numberFormat is set to exactly one decimal in initViews, so 3.46 prints as "3.5".
     */
    private val numberFormat = NumberFormat.getNumberInstance()
    private var imageUrl: String? = ""
    lateinit var totalRating: AppTextViewRegular
    lateinit var productName: AppTextViewMedium
    lateinit var productDiscountPrice: AppTextViewMedium
    lateinit var tableLayout: TableLayout
    private var productSku: AppTextViewMedium? = null
    lateinit var marker: TextView
    lateinit var sliderDotspanel: LinearLayout
    private var totalReview: AppTextViewRegular? = null
    private var prodReviewCount: AppTextViewRegular? = null
    private var fiveStarProgressBar: ProgressBar? = null
    private var fourStarProgressBar: ProgressBar? = null
    private var threeStarProgressBar: ProgressBar? = null
    private var twoStarProgressBar: ProgressBar? = null
    private var oneStarProgressBar: ProgressBar? = null
    private var fiveStarReviewCount: AppTextViewRegular? = null
    private var fourStarReviewCount: AppTextViewRegular? = null
    private var threeStarReviewCount: AppTextViewRegular? = null
    private var twoStarReviewCount: AppTextViewRegular? = null
    private var oneStarReviewCount: AppTextViewRegular? = null

    private fun initViews() {
        userSelectionObjList = ArrayList()
        // product may still be null here, so the selection list is reset only when a product is
        // already set.
        product?.setUserSelectionList(arrayListOf())
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
        numberFormat.minimumFractionDigits = 1
        numberFormat.maximumFractionDigits = 1
        context = this


        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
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
        // Kept right after lookup, before the rest of setup touches the description web view.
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
        // Add to cart stays hidden until a path below reveals it. In this method, only the
        // simple-product branch shows it.
        addToCart.visibility = View.GONE
        prodReviewCount!!.isClickable = false

        tableLayout = findViewById(R.id.properties_grid)

        additionalInfoTable = findViewById(R.id.additionalInfoTable)
        sliderDotspanel = findViewById<View>(R.id.SliderDots) as LinearLayout
        addToCart.setOnClickListener(this)
        addBothToCartBtn!!.setOnClickListener(this)
        // setOnClickListener makes a view clickable, so disabling has to come after the listener
        // is attached, or the listener would re-enable it.
        addToCart.isClickable = false
        marker = findViewById(R.id.marker)
        cart = findViewById(R.id.cart)
        cart.setOnClickListener(this)
        // Same ordering as addToCart: attach the listener first, then disable the view.
        cart.isClickable = false

        search = findViewById(R.id.search)

        // The handler reads mainToolLay, searchEditTextLay and searchEditText, which are assigned
        // further down. This works because it only runs on a click, after initViews has finished.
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
                    // Clears the query so the field is empty when search is opened again.
                    searchEditText.setText("")

                    // Returning true consumes the search action. Every other action, including the
                    // enter key, falls through to default handling.
                    return true
                }
                return false
            }
        })
        loadImage()

        productDataLay!!.visibility = View.VISIBLE
        // The layout is made visible first so the slide animation has something to show.
        slideToTop(productDataLay!!)
        // A product with no type only gets its image shown. Text, slider and descriptions are
        // filled in only when a type is present.
        if (product!!.type != null) {
            // parentId 0 marks a top-level product. Of these, only "simple" ones get basic info
            // and attributes here. Other top-level types wait for the variation call below.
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
                // An empty or null URL skips Glide, which leaves whatever the view already shows.
                // A failed load falls back to the placeholder.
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
        if (product != null) {
            // For a variation, productid is the parent's id and selectedVariationID is the
            // variation's own id. Example: variation 57 under parent 12 gives productid 12 and
            // selectedVariationID 57.
            if (product!!.parentId != null) {
                if (product!!.parentId!! == 0) {
                    productid = product!!.id!!
                    // Top-level product: use its default variation, or 0 when it has none.
                    selectedVariationID = product!!.ams_default_variation_id ?: 0
                    //to get default varialtion id
                } else {
                    productid = product!!.parentId!!
                    //to get variable id
                    selectedVariationID = product!!.id!!
                }
            } else {
                // A null parentId is treated like a top-level product.
                productid = product!!.id!!
                selectedVariationID = product!!.ams_default_variation_id ?: 0
                //to get default varialtion id
            }
            // Any type other than "simple", including a null type, goes through the variation
            // request.
            if (product!!.type != "simple") {
                callProductVariationApi()
            } else {
                getProductBasicInfo()
                loadProductProperties()
                addProductInRecentlyViews()
                addToCart.visibility = View.VISIBLE
            }
        }
        // Runs on every path, even when product is null.
        productDetailsapi()

    }

}
