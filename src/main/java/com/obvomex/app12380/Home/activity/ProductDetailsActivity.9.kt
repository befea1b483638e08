package com.obvomex.app12380.Home.activity

import android.graphics.Paint
import android.os.Build
import android.text.Html
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.ModelClasses.products.ReviewsData
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.constants.Constants
import java.text.NumberFormat

// Product details screen. getProductBasicInfo fills it with the basic details of the
// product: rating, name, prices, stock status, SKU and variation description.
class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {
    lateinit var addToCart: AppTextViewMedium
    lateinit var productDiscountPrice: AppTextViewMedium
    lateinit var productName: AppTextViewMedium
    lateinit var productPrice: AppTextViewMedium
    lateinit var saleLabel: ImageView
    lateinit var stockStatus: AppTextViewMedium
    private var firstInit = true
    private var prodRating: RatingBar? = null
    private var prodReviewCount: AppTextViewRegular? = null
    private var productRating: ReviewsData? = null
    private var product: Product? = null
    private var webViewvarientDesc: WebView? = null

    private var productSku: AppTextViewMedium? = null
    private var priceLay: RelativeLayout? = null
    private var rating_reviewLay: RelativeLayout? = null
    private val f: NumberFormat = NumberFormat.getNumberInstance()

    private fun getProductBasicInfo() {
        if (!(product?.averageRating?.toFloat()!!.toDouble() <= 0.0)) {
            prodRating!!.visibility = View.VISIBLE
            prodRating!!.rating = product?.averageRating?.toFloat()!!
        }
        productName.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(product!!.name, Html.FROM_HTML_MODE_LEGACY).toString()
        }else {
            Html.fromHtml(product!!.name).toString()
        }
        priceLay!!.visibility = View.VISIBLE
        rating_reviewLay!!.visibility = View.VISIBLE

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


        product!!.apply {
            if (manage_stock == true) {
                stockStatus.visibility = View.VISIBLE
            } else {
                stockStatus.visibility = View.GONE
            }
        }
        if (productRating?.total_star_ratings != null) {
            if (productRating?.total_star_ratings != 0) {
                prodReviewCount!!.text = (product!!.ratingCount ?: 0).toString() + " reviews"
            } else {
                prodReviewCount!!.visibility = View.GONE
            }
        }
        product?.let {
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
            if (it.sku != null) {
                if (it.sku != "") {
                    productSku!!.visibility = View.VISIBLE
                    productSku!!.text = "SKU: " + it.sku.toString()
                }
            }

            if (firstInit) {
                addToCart.visibility = View.GONE
                firstInit = false
            }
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

            if (it.price_.isNullOrBlank()) {
                addToCart.visibility = View.GONE
            }
        }
    }

}
