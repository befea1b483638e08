package com.obvomex.app12380.Home.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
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
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.obvomex.app12380.CustomViews.AppTextViewLight
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.CustomViews.CustomListView
import com.obvomex.app12380.CustomViews.FrequentProdListAdapter
import com.obvomex.app12380.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app12380.ModelClasses.StoreModel.SubscriptionAddOns
import com.obvomex.app12380.ModelClasses.WooCommerceSettings
import com.obvomex.app12380.ModelClasses.products.Attribute
import com.obvomex.app12380.ModelClasses.products.Image
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.ModelClasses.products.ProductReviews
import com.obvomex.app12380.ModelClasses.products.ReviewsData
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.ViewPagerAdapter
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Timer

/**
 * The activity is its own network callback and click listener, so one click handler serves every
 * view that registers it and network results arrive on this instance.
 */
class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {
    /**
     * Every lateinit field below throws UninitializedPropertyAccessException if read before it is
     * assigned, so read it only after its assignment has run.
     */
    internal lateinit var context: Context
    lateinit var viewProductRow: View
    internal lateinit var productImage: ImageView
    private lateinit var expandCollapseForAddInfo: AppTextViewMedium
    internal lateinit var productName: AppTextViewMedium
    private lateinit var prodRating: RatingBar
    internal var description: String? = null
    internal var title: String? = null
    internal lateinit var mainToolLay: RelativeLayout
    internal lateinit var cart: ImageView
    internal lateinit var search: ImageView
    private lateinit var productSku: AppTextViewMedium
    lateinit var searchEditText: EditText
    private lateinit var progress_bar: ProgressBar
    private lateinit var productVariations: Product
    internal lateinit var productVariationsArrayList: ArrayList<Product>
    internal lateinit var tableLayout: TableLayout
    lateinit var selected_attribute: MutableList<Attribute>
    lateinit var imageArrayList: ArrayList<Image>
    lateinit var viewPagerAdapter: ViewPagerAdapter
    internal lateinit var viewPager: ViewPager
    private lateinit var poweredImage: ImageView
    private lateinit var poweredRel: RelativeLayout
    lateinit var nc: NetworkCall
    lateinit var mainImage: Bitmap
    lateinit var scaled: Bitmap
    /**
     * Map values are typed Any, so each read needs a cast, and a wrong type fails at runtime.
     */
    private lateinit var variationMapList: ArrayList<Map<String, Any>>
    private lateinit var variationMap: Map<String, Any>
    lateinit var product_modelArrayList: ArrayList<Product>
    /**
     * Starts false and remains so until a match sets it.
     */
    private var combination_found = false
    internal lateinit var marker: TextView
    private lateinit var uri: Uri
    private lateinit var photoURI: Uri
    private var variationimageposition: Int = 0
    private var isMatrixAvailable: Boolean = false
    lateinit var frequentProdListAdapter: FrequentProdListAdapter
    private lateinit var frequentProdList: CustomListView
    private lateinit var relatedProdRV: RecyclerView
    private lateinit var mNetworkReceiver: BroadcastReceiver
    /**
     * Null until a Timer is created, so callers must check it before use.
     */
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
     * Starts at 0; the dots array is lateinit and must be created before any element is read.
     */
    private var dotscount: Int = 0
    lateinit var dots: Array<ImageView>
    private var browse = 0
    private lateinit var fadedLayForAdditionalInfo: LinearLayout
    private lateinit var productDataLay: LinearLayout
    private lateinit var api: API
    lateinit var selectedView: View
    /**
     * Null until a value view is chosen; unlike selectedView, it can be checked instead of
     * throwing.
     */
    internal var selectedValue: View? = null
    lateinit var viewTreeObserver: ViewTreeObserver
    private var mCurrentPosition = 0
    private var selectedViewPagerPosition = 0
    private lateinit var fullDescConsLay: CardView
    internal lateinit var descCnsLay: RelativeLayout
    internal lateinit var sliderDotspanel: LinearLayout
    private lateinit var loadingTxt: AppTextViewLight
    private lateinit var initLayoutParams: ViewGroup.LayoutParams
    /**
     * Stays null until assigned, so every read must handle the null case.
     */
    internal var product: Product? = null
    private var productid: Int = 0
    private var product_parent_id: Int = 0
    private lateinit var scrollView: ScrollView
    private lateinit var rating_reviewLay: RelativeLayout
    lateinit var totalRating: AppTextViewRegular
    private lateinit var totalReview: AppTextViewRegular
    private lateinit var averageRatingLay: RelativeLayout
    private lateinit var oneStarReviewCount: AppTextViewRegular
    private lateinit var twoStarReviewCount: AppTextViewRegular
    private lateinit var threeStarReviewCount: AppTextViewRegular
    private lateinit var fourStarReviewCount: AppTextViewRegular
    private lateinit var fiveStarReviewCount: AppTextViewRegular
    private lateinit var oneStarProgressBar: ProgressBar
    private lateinit var twoStarProgressBar: ProgressBar
    private lateinit var threeStarProgressBar: ProgressBar
    private lateinit var fourStarProgressBar: ProgressBar
    private lateinit var fiveStarProgressBar: ProgressBar
    private lateinit var fadedLayForReviewRV: LinearLayout
    private var totalReview_ = 0
    private lateinit var productRating: ReviewsData
    lateinit var productReviewArrayList: ArrayList<ProductReviews>
    private lateinit var prodReviewCount: AppTextViewRegular
    private lateinit var reviewListView: CustomListView
    private lateinit var reviewRatingLay: CardView
    private lateinit var viewAllReviewVtn: TextView
    private var productReviewAPi: String = ""
    private var prodDetailApi: String = ""
    private lateinit var currentProdName: AppTextViewRegular
    private lateinit var currentProdImg: ImageView
    internal lateinit var addToCart: AppTextViewMedium
    private lateinit var addBothToCartBtn: AppTextViewMedium
    /**
     * 0.toFloat() is simply 0.0f; the sum starts at zero.
     */
    private var total_sum: Float = 0.toFloat()
    internal lateinit var attributeConsLay: CardView
    internal lateinit var productDiscountPrice: AppTextViewMedium
    private lateinit var priceLay: RelativeLayout
    private var defValue: String = ""

    private var defValue_: String = ""

    private var defKey: String = ""
    private var idList: String = ""
    private var loadingComplete: Boolean = false
    private var variation_api: String = ""
    private lateinit var webViewDesc: WebView
    private lateinit var webViewShortDesc: WebView
    private lateinit var webViewvarientDesc: WebView
    private var webViewHeight: Float = 0.toFloat()
    private var request: String = ""
    private var requestUrl: String = ""
    private var categoryId: String = ""
    private var image1Path: String = ""
    private var image2Path: String = ""
    private var image3Path: String = ""
    private lateinit var file1: TextView
    private lateinit var file2: TextView
    private lateinit var file3: TextView
    private var SELECT_IMAGE = 1
    private var REQUEST_CAMERA_EDIT = 2
    private var pictureName: String = ""
    lateinit var closeSearch: ImageView
    private var selectedPath: String = ""
    private lateinit var baseStyle: BaseStyle
    private var cameraFilePathTemp: String = ""
    /**
     * Both formatters use the device's default locale, so grouping and decimal marks vary; for
     * example, 1234.5 formats as "1,234.5" in US English but "1.234,5" in German. NumberFormat is
     * not thread-safe, so keep each instance on one thread.
     */
    private val f: NumberFormat = NumberFormat.getNumberInstance()
    private val numberFormat: NumberFormat = NumberFormat.getNumberInstance()
private var imageUrl:String=""
    private lateinit var productRelated: Product
    private lateinit var relatedProdLay: LinearLayout
    private lateinit var viewAllRelatedProducts: AppTextViewMedium
    private var selectedVariationID: Int = 0
    private lateinit var expandCollapseShortDesc: AppTextViewMedium
    private lateinit var expandCollapseFullDesc: AppTextViewMedium
    lateinit var fadedLayShortDesc: LinearLayout
    lateinit var fadedLayFullDesc: LinearLayout
    private lateinit var frequentlyConsLay: CardView
    private lateinit var frequently_bought_together:ArrayList<Product>
    private lateinit var frequentlyBoughtTotalPrice:AppTextViewMedium
    private var totalAmountForFrequentSection:Double= 0.0
    private var totalAmount:Float= 0.0f
    /**
     * Nullable, unlike the other progress bars, so reads need a null check.
     */
    private var bottomProress: ProgressBar?= null
    /**
     * Starts true, so the first pass can be told apart from later ones.
     */
    private var firstInit:Boolean=true
    /**
     * Starts as a default instance rather than lateinit, so it is never uninitialized.
     */
    private  var subscription_add_ons:SubscriptionAddOns= SubscriptionAddOns()
    private var intentedClass:String=""
    private var intentedVari:String=""
    /**
     * Starts as an empty list, so it can be iterated before any settings are added.
     */
    private var wooCommerceSettingsList:ArrayList<WooCommerceSettings> = ArrayList()
    private var variationimageenable: Boolean=false
    /**
     * Defaults to "left" until another value is assigned.
     */
    private  var currencyposition:String="left"
    internal lateinit var searchEditTextLay:LinearLayout
    lateinit var imageUrls:ArrayList<String>
    /**
     * These are plain string constants held in vars, so a misspelling wherever the same text must
     * match is not caught at compile time.
     */
    private var VIEW_NAME_HEADER_IMAGE = "detail:header:image"
    private var VIEW_NAME_HEADER_TITLE = "detail:header:title"
    private var IMAGE_URL = "image_url"
}
