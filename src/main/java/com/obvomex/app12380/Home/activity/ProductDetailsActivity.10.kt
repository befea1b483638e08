package com.obvomex.app12380.Home.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.CustomViews.CustomListView
import com.obvomex.app12380.CustomViews.FrequentProdListAdapter
import com.obvomex.app12380.CustomViews.RelatedProductAdapter
import com.obvomex.app12380.CustomViews.ReviewListViewAdapter
import com.obvomex.app12380.ModelClasses.products.Attribute
import com.obvomex.app12380.ModelClasses.products.Image
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.ModelClasses.products.ProductReviews
import com.obvomex.app12380.ModelClasses.products.ReviewsData
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.constants.Constants
import com.bumptech.glide.Glide
import java.text.NumberFormat
import java.util.ArrayList

class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack,
    View.OnClickListener {

    private var totalAmount:Float = 0.0f
    private var total_sum = 0.0f
    private var totalAmountForFrequentSection:Double = 0.0
    private var viewAllReviewVtn: TextView? = null
    lateinit var context: Context
    private var averageRatingLay: RelativeLayout? = null
    private var productRating: ReviewsData? = null
    private var relatedProdLay: LinearLayout? = null
    private var relatedProdRV: RecyclerView? = null
    private var frequently_bought_together: ArrayList<Product>? = null
    private var product: Product? = null
    private var viewAllRelatedProducts: AppTextViewMedium? = null
    private var reviewRatingLay: androidx.cardview.widget.CardView? = null
    private var reviewListView: CustomListView? = null
    private var currentProdImg: ImageView? = null
    private var frequentlyConsLay: CardView? = null
    private var currentProdName: AppTextViewRegular? = null
    private var frequentlyBoughtTotalPrice: AppTextViewMedium? = null
    private var frequentProdList: CustomListView? = null
    lateinit var frequentProdListAdapter: FrequentProdListAdapter
    /**
     * Locale-dependent number formatter shared by every price label on this screen.
     */
    private val f = NumberFormat.getNumberInstance()

    private fun loadFrequentProducts(product: Product) {
        // Reset so that loading again does not add onto the previous bundle total.
        total_sum = 0.0f
        frequentProdList = findViewById(R.id.frequentProdList)
        frequently_bought_together = ArrayList()
        // Each bundled item gets default attribute choices before display; a null bundle list on
        // the product throws here.
        product.frequently_bought_together!!.forEach {
            val sArray = loadSelectedAttributeForFrequentProd(it)
            frequently_bought_together!!.add(sArray)
        }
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
                for (i in 0 until frequently_bought_together!!.size) {
                    // A null price counts as zero; a non-numeric price string throws
                    // NumberFormatException.
                    total_sum += (frequently_bought_together!!.get(i).price_ ?: "0").toFloat()
                }
                // The combined price is the main product plus every bundled item, e.g. 10.5 + (4 +
                // 5.5) = 20.0.
                totalAmount = (this.product!!.price_ ?: "0")!!.toFloat() + total_sum
                // The formatter follows the device locale, so 1234.5 shows as "1,234.5" in a US
                // locale.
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

    private fun addFreqToCart() {
        // The adapter's current list replaces the product's bundle before checkout. This requires
        // loadFrequentProducts to have created the adapter; otherwise the lateinit access throws.
        val list = frequentProdListAdapter.getFrequently_bought_togetherList()
        product!!.frequently_bought_together = list
        proceedToCart()
    }
    /**
     * Fills selected_attributes only when none are set, and mutates and returns the same instance.
     * Each attribute whose name matches a default attribute, ignoring case, gets its first option.
     * When defaultAttribute is empty, every attribute gets its first option. A null
     * defaultAttribute with non-null attributes, or an empty options list, throws.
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
                    // With no default attributes the inner loop never adds anything, so this
                    // fallback is the only path that selects options.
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

    fun showTotalFrequent(total: Double) {
        // Starts from the main product price alone and throws if that price is null.
        totalAmountForFrequentSection = (product!!.price_?.toFloat()!!).plus(total).toDouble()
        frequentlyBoughtTotalPrice!!.text = Constants.currencySymbol+f.format(totalAmountForFrequentSection)
    }
    fun showRemovedFreq(total: Double) {
        // Starts from totalAmount, which already includes every bundled item as computed at load
        // time.
        totalAmountForFrequentSection = totalAmount + total
        frequentlyBoughtTotalPrice!!.text = Constants.currencySymbol+f.format(totalAmountForFrequentSection)
    }
    //Loading related products
    private fun loadRelatedProducts(relatedProduct: java.util.ArrayList<Product>?) {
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
    private fun getRelatedProducts() {
        val intent = Intent(this, ProductsActivity::class.java)
        val bundle = Bundle()
        // The receiving screen reads the product id from the bundle stored under RELATEDPROD.
        bundle.putString(Constants.PRODUCT_ID,  product!!.id!!.toString())
        intent.putExtra(Constants.RELATEDPROD, bundle)
        startActivity(intent)
        Helper.closeKeyboard(context as Activity)
    }
    private fun loadReview(productreview: java.util.ArrayList<ProductReviews>?) {
        var reviewList: java.util.ArrayList<ProductReviews>?
        Log.e("ReviewList",productreview!!.size.toString())
        // At most three reviews are shown inline, so the view-all button appears only when there
        // are more.
        if (productreview.size<=3) {
            viewAllReviewVtn!!.visibility = View.GONE
        } else {
            viewAllReviewVtn!!.visibility = View.VISIBLE
        }
        if(productreview!= null && productreview.size > 0){

        reviewList = productreview
        if(reviewList.size > 3)
            // Copies the first three, so the adapter does not hold a view into the full list.
            reviewList = java.util.ArrayList(reviewList.subList(0,3))
        val reviewAdapter =
            ReviewListViewAdapter(context, R.layout.review_rv_item, reviewList!!)
        reviewListView!!.adapter= reviewAdapter
        reviewRatingLay!!.visibility = View.VISIBLE
        }else{
            // With no reviews, both the average rating and the review card are hidden.
            averageRatingLay!!.visibility = View.GONE
            reviewRatingLay!!.visibility = View.GONE
        }
        viewAllReviewVtn!!.setOnClickListener{
            getAllReviews()
        }
    }
    private fun getAllReviews() {
        val i = Intent(context, AllReviewsActivity::class.java)
        val mBundle = Bundle()
        // A non-zero parentId means reviews belong to the parent product; otherwise the product's
        // own id is used.
        val productId:Int = if (product?.parentId != 0)product?.parentId!! else product?.id!!
        mBundle.putSerializable(Constants.PRODUCT_RATING,productRating)
        mBundle.putString(Constants.PRODUCT_ID,productId.toString())
        mBundle.putString(Constants.AVERAGE_RATING,product!!.averageRating)
        // The rating count is sent as a string, and "0" is sent when it is null.
        mBundle.putSerializable(Constants.totalReviews, (product!!.ratingCount ?: 0).toString())
        i.putExtra(Constants.EXTRAS, mBundle)
        startActivity(i)
        // The review screen slides up while the current screen stays in place underneath.
        overridePendingTransition(R.anim.slide_uppp, R.anim.stay)
        Helper.closeKeyboard(context as Activity)
    }

}
