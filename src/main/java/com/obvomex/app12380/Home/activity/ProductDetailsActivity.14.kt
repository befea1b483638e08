package com.obvomex.app12380.Home.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.obvomex.app12380.CustomViews.AppTextViewLight
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.ModelClasses.StoreModel.AppSettings
import com.obvomex.app12380.ModelClasses.StoreModel.GeneralSettings
import com.obvomex.app12380.ModelClasses.StoreModel.StoreData
import com.obvomex.app12380.ModelClasses.StoreModel.Theme
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.ModelClasses.products.ProductReviews
import com.obvomex.app12380.ModelClasses.products.ReviewsData
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Receives every network response for this screen and picks the handler by matching apitype
 * against the stored endpoint strings. A parse failure in any branch opens the error screen
 * instead of partly updating the view.
 */
class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    lateinit var addToCart: AppTextViewMedium
    private var api: API? = null
    private var bottomProress: ProgressBar? = null
    private var isMatrixAvailable = false
    private var loadingTxt: AppTextViewLight? = null
    private var prodReviewCount: AppTextViewRegular? = null
    private var product: Product? = null
    private var productRating: ReviewsData? = null
    private var productRelated: Product? = null
    lateinit var productReviewArrayList: ArrayList<ProductReviews>
    private var productVariations: Product? = null
    lateinit var productVariationsArrayList: ArrayList<Product>
    lateinit var product_modelArrayList: ArrayList<Product>
    private var product_parent_id = 0
    private var progress_bar: ProgressBar? = null
    private var scrollView: ScrollView? = null
    lateinit var sliderDotspanel: LinearLayout
    lateinit var viewPager: ViewPager
    private var productReviewAPi = ""
    private var prodDetailApi = ""
    private var variation_api = ""
    private var request = ""
    private var requestUrl = ""

    // Routes each API response to the matching screen update by its API type.
    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {

        // prodDetailApi is compared before api is touched, so this branch runs even while api is
        // null. The later branches dereference api with !! and need it set.
        if (apitype == prodDetailApi) {
            val gson = Helper.getGson(Product::class.java)
            // The same screen is refilled when another product loads, so scroll back to the top
            // and drop the old web view first.
            scrollView!!.smoothScrollTo(0, 0)
            destroyWebView()

            product_modelArrayList = ArrayList()

            try {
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

                // An empty description leaves the text already on the product, so earlier content
                // is not blanked.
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



            progress_bar!!.visibility = View.GONE
            bottomProress!!.visibility = View.GONE
            loadingTxt!!.visibility = View.GONE
            getProductBasicInfo()

            // Clearing the adapter and the dot indicators before loadImageSlider keeps the
            // previous product's images and dots from staying behind.
            viewPager.adapter = null
            sliderDotspanel.removeAllViews()

            loadImageSlider()


            addShortDesc()
            loadselectedAttrubute()
            addFullDesc()

            // The bottom loader comes back because more sections load after the basic details.
            bottomProress!!.visibility = View.VISIBLE
            loadingTxt!!.visibility = View.VISIBLE



            if (SharedPreference.getInstance().selectedStore
                    ?: StoreData().theme != null) {
                if (SharedPreference.getInstance().selectedStore!!.theme
                        ?: Theme().app_settings
                        ?: AppSettings().general_settings
                        ?: GeneralSettings().disable_login_signup_module
                        ?: 0 == 1) {
                    addToCart.visibility = View.GONE


                }
            }

        } else if (apitype == api!!.API_PRODUCT_DETAILS_FREQUENT) {
            val gson = Helper.getGson(Product::class.java)

            // Only a success flag equal to Const.TRUE is parsed. Otherwise the server message goes
            // to ErrorCallBack.
            if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {
                val jsonProductsArray = jsonstring.getJSONArray(Const.DATA)
                val productsList = ArrayList<Product>()
                val length = jsonProductsArray.length()
                for (i in 0 until length) {
                    try {
                        // One element that fails to parse aborts the whole list and opens the
                        // error screen.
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
                // Only the first product is used. An empty DATA array makes this index throw.
                val productObj: Product = productsList[0]

                progress_bar!!.visibility = View.GONE


                loadFrequentProducts(productObj)

                bottomProress!!.visibility = View.VISIBLE
                loadingTxt!!.visibility = View.VISIBLE

            } else {
                val message = jsonstring.optString(Constants.MESSAGE)
                ErrorCallBack(message, apitype)
            }
        } else if (apitype == productReviewAPi) {

            val gson = Helper.getGson(Product::class.java)

            // The review list is replaced on each response rather than appended to.
            productReviewArrayList = java.util.ArrayList()

            // run is inline, so the return in the catch leaves SuccessCallBack itself, not just
            // this block.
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

            // The review count becomes tappable only once reviews have arrived.
            prodReviewCount!!.isClickable = true

            loadReview(productReviewArrayList)
            // Related products are requested only after reviews load, so they arrive in a fixed
            // order: reviews, then related.
            getAPI_PRODUCT_DETAILS_RELATED()
            bottomProress!!.visibility = View.VISIBLE
            loadingTxt!!.visibility = View.VISIBLE

        } else if (apitype == api!!.API_PRODUCT_DETAILS_RATING) {
            val gson = Helper.getGson(Product::class.java)

            try {
                // The rating comes from the top-level object; jsonArray is not read here.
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

            // Related products close the chain, so the loaders are hidden here rather than shown
            // again.
            progress_bar!!.visibility = View.GONE
            bottomProress!!.visibility = View.GONE
            loadingTxt!!.visibility = View.GONE
            // With no related products the section is not built, but the loaders are still hidden.
            if (product_modelArrayList.size > 0) {
                loadRelatedProducts(product_modelArrayList)
            }
        } else if (apitype == variation_api) {

            val gson = Helper.getGson(Product::class.java)

            productVariationsArrayList = java.util.ArrayList()

            run {
                var i = 0
                val length = jsonArray.length()
                while (i < length) {
                    try {
                        // As with the other lists, one bad variation aborts the whole set and
                        // opens the error screen.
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
            // isMatrixAvailable turns true only after getVariationMatrix returns, so code running
            // inside that call still sees false. The calls after it run with the flag set.
            getVariationMatrix()
            isMatrixAvailable = true
            getToChangeProductData()
            getProductBasicInfo()
            loadProductProperties()
            addProductInRecentlyViews()
            progress_bar!!.visibility = View.GONE
            bottomProress!!.visibility = View.GONE
            loadingTxt!!.visibility = View.GONE
            // Add to cart is shown first, and the store-settings check below may hide it again.
            addToCart.visibility = View.VISIBLE

            if (SharedPreference.getInstance().selectedStore
                    ?: StoreData().theme != null) {
                if (SharedPreference.getInstance().selectedStore!!.theme
                        ?: Theme().app_settings
                        ?: AppSettings().general_settings
                        ?: GeneralSettings().disable_login_signup_module
                        ?: 0 == 1) {
                    addToCart.visibility = View.GONE


                }
            }


        }

    }

}
