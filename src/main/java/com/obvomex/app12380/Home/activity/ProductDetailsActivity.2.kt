package com.obvomex.app12380.Home.activity

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.CustomViews.FrequentProdListAdapter
import com.obvomex.app12380.ModelClasses.StoreModel.SubscriptionAddOns
import com.obvomex.app12380.ModelClasses.WooCommerceSettings
import com.obvomex.app12380.ModelClasses.products.Attribute
import com.obvomex.app12380.ModelClasses.products.Image
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.ModelClasses.products.ProductReviews
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.ViewPagerAdapter
import java.util.Locale

class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener{

    lateinit var productImage: ImageView
    lateinit var productName: AppTextViewMedium
    lateinit var variableProperties: ArrayList<String>


    internal lateinit var nc: NetworkCall

    internal lateinit var viewProductRow: View

    internal lateinit var product_modelArrayList: ArrayList<Product>
    internal lateinit var productReviewArrayList: ArrayList<ProductReviews>
    internal var frequently_bought_together: ArrayList<Product>? = null

    lateinit var userSelectionObjList: ArrayList<String>
    internal var totalAmount: Float = 0f

    internal var isMatrixAvailable: Boolean = false

    internal lateinit var mainImage: Bitmap
    internal lateinit var scaled: Bitmap

    internal lateinit var imageArrayList: ArrayList<Image>
    internal lateinit var imageUrls: ArrayList<String>

    internal lateinit var selected_attribute: List<Attribute>

    internal lateinit var selectedView: View

    internal lateinit var totalRating: AppTextViewRegular

    internal lateinit var searchEditText: EditText
    lateinit var closeSearch: ImageView
    internal lateinit var viewTreeObserver: ViewTreeObserver

    internal lateinit var fadedLayFullDesc: LinearLayout
    internal lateinit var fadedLayShortDesc: LinearLayout

    /**
     * Transition names for the shared header image and title, applied to the views in onCreate.
     */
    companion object {
        private var VIEW_NAME_HEADER_IMAGE: String? = null
        private var VIEW_NAME_HEADER_TITLE: String? = null
    }
    var categoryId: String? = ""

    internal var image1Path: String? = ""
    internal var image2Path: String? = ""
    internal var image3Path: String? = ""
    /**
     * Request codes kept distinct so results from the image picker and the camera can be told
     * apart.
     */
    internal var SELECT_IMAGE = 1
    internal var REQUEST_CAMERA_EDIT = 2

    internal var uri: Uri? = null

    internal var pictureName: String = ""
    internal var selectedPath: String? = ""

    internal lateinit var viewPagerAdapter: ViewPagerAdapter
    internal var photoURI: Uri? = null
    var cameraFilePathTemp: String = ""
    var imageUrl: String? = ""

    internal var poweredImage: ImageView? = null
    internal var poweredRel: RelativeLayout? = null
    internal var file1: TextView? = null
    internal var file2: TextView? = null
    internal var file3: TextView? = null
    var subscription_add_ons = SubscriptionAddOns()
    var variationimageposition = 0
    var variationimageenable = false
    internal var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = ArrayList()
    internal lateinit var frequentProdListAdapter: FrequentProdListAdapter
    /**
     * Used whenever the settings list has no String value for "woocommerce_currency_pos".
     */
    internal var currencyposition = "left"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_details)
        getArguments()
        initViews()

        // initViews() must run first, since productImage and productName are lateinit and reading
        // them before assignment throws.
        ViewCompat.setTransitionName(productImage, VIEW_NAME_HEADER_IMAGE)
        ViewCompat.setTransitionName(productName, VIEW_NAME_HEADER_TITLE)

        getAPI_PRODUCT_DETAILS_RATING()
        getAPI_PRODUCT_DETAILS_REVIEWS()
        getAPI_PRODUCT_DETAILS_RELATED()
        setUiColor()
        // If no entry has this id, currencyposition keeps its "left" default; the loop does not
        // break, so a later matching entry overrides an earlier one.
        for (i in wooCommerceSettingsList)
        {
            if (i.id.equals("woocommerce_currency_pos")) {
                // Only String values are taken; a value of any other type leaves the current
                // position unchanged.
                if (i.value is String) {
                    currencyposition = (i.value ?: "") as String
                }
            }
        }

    }

    /**
     * language must be non-null, as the Locale constructor throws on null.
     */
    private fun applyLanguage(context: Context?, language: String?) {
        val locale = Locale(language)
        val res = resources
        val dm = res.displayMetrics
        // Changes the process-wide default locale, not only this activity's, so other
        // locale-dependent formatting follows it too.
        Locale.setDefault(locale)
        val conf = res.configuration
        conf.setLocale(locale)
        // Updates this activity's resources in place, so strings loaded afterwards use the new
        // locale.
        res.updateConfiguration(conf, dm)
    }
}
