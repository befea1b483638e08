package com.obvomex.app12380.Home.activity

import android.content.Context
import android.content.Intent
import android.transition.Transition
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.obvomex.app12380.ModelClasses.products.Image
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.ViewPagerAdapter
import com.bumptech.glide.Glide
import com.google.gson.JsonObject

class ProductDetailsActivity : AppCompatActivity(),
    NetworkCall.MyNetworkCallBack,
    View.OnClickListener {

    lateinit var context: Context

    private var dotscount: Int = 0
    lateinit var viewPager: ViewPager
    lateinit var viewPagerAdapter: ViewPagerAdapter
    lateinit var imageArrayList: ArrayList<Image>
    lateinit var dots: Array<ImageView?>
    lateinit var sliderDotspanel: LinearLayout
    private var api: API? = null
    private var selectedViewPagerPosition = 0
    lateinit var imageUrls: ArrayList<String>

    lateinit var searchEditText: EditText

    private var prodDetailApi: String = ""


    lateinit var nc: NetworkCall

    private var product: Product? = null


    private fun productDetailsapi() {
        // The request URL is API_PRODUCT_DETAILS with productid appended, e.g. id 42 gives the
        // base path followed by "42". api must be set before this call.
        prodDetailApi = "${this.api!!.API_PRODUCT_DETAILS}$productid"
        nc.NetworkAPICall(prodDetailApi, false, Const.GET
                , JsonObject())
    }

    lateinit var productImage: ImageView
    private var productid = 0
    private fun loadImage() {
        // Falls back to an empty URL when the image list is null or empty or the first src is
        // blank.
        val imageUrl = if (product?.images.isNullOrEmpty() == false && product!!.images!!.size > 0 && product!!.images!![0].src != "") {
            // Image available at position 0
            product!!.images!![0].src
        }
        else {
            // No source found
            ""
        }

        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(productImage)
    }

    private fun addTransitionListener(): Boolean {
        // configProduct waits until the shared element enter transition ends. The listener removes
        // itself on end or cancel, so it runs once per transition, and a cancel never calls
        // configProduct.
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
        // Always returns true.
        return true
    }

    private fun configProduct() {
        viewPager.visibility = View.VISIBLE
        productImage.visibility = View.GONE


        // A non-null image list always wins here; the fallbacks only matter when it is null
        val productImgUrl: String? = if (product != null) {
            // When product is null the whole expression yields an empty URL, and the Glide load
            // below is skipped.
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


        // Glide only runs for a non-empty URL; otherwise productImage keeps its current drawable.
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

    fun slideToTop(view: View) {
        val topDown = AnimationUtils.loadAnimation(this, R.anim.slide_from_bottom_to_top)
        view.visibility = View.VISIBLE
        view.startAnimation(topDown)
    }

    fun slideToRight(view: View) {
        val topDown = AnimationUtils.loadAnimation(this, R.anim.right)
        view.visibility = View.VISIBLE
        view.startAnimation(topDown)
    }

    private var variationimageenable:Boolean = false
    private var variationimageposition:Int = 0
    private fun loadImageSlider() {
        //slider
        imageArrayList = product!!.images ?: ArrayList()

        imageUrls = ArrayList()
        // Only non-empty sources go into imageUrls, but the adapter also receives the full
        // imageArrayList.
        for (image in imageArrayList) {
            if (image.src != "") {
                imageUrls.add(image.src!!)
            } else if (image.src != "") {
                imageUrls.add(image.src!!)
            } else if (image.src != "") {
                imageUrls.add(image.src!!)
            }
        }

        viewPagerAdapter = ViewPagerAdapter(this@ProductDetailsActivity, imageUrls, imageArrayList)
        viewPager.adapter = viewPagerAdapter
        // Starts on variationimageposition, which the dot highlighted below must match.
        viewPager.setCurrentItem(variationimageposition)


        // The dot panel is hidden when there are zero or one image URLs.
        if (imageUrls.size <= 1) {
            sliderDotspanel.visibility = View.GONE
        } else {
            sliderDotspanel.visibility = View.VISIBLE
        }


        // One dot per adapter page, counted from the adapter rather than from imageUrls.
        dotscount = viewPagerAdapter.count
        dots = arrayOfNulls(dotscount)

        for (i in 0 until dotscount) {
            dots[i] = ImageView(this@ProductDetailsActivity)
            dots[i]?.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.non_active_dot))

            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

            params.setMargins(0, 0, 0, 0)
            dots[i]?.setPadding(4, 0, 4, 0)

            // Dots are appended to sliderDotspanel; this method does not remove views already in
            // it.
            sliderDotspanel.addView(dots[i], params)
        }


        /**set default position**/
        if (dots.isNullOrEmpty() == false) {
            // With variation images enabled, the dot at variationimageposition is highlighted;
            // otherwise the first dot is.
            if(variationimageenable){
                dots[variationimageposition]?.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.active_dot))

            }else{
                dots[0]?.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.active_dot))
            }
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Every dot is reset before the selected one is marked, so exactly one dot stays
            // active.
            override fun onPageSelected(position: Int) {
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


    private fun performSearch() {
        // Trims spaces and control characters at both ends, e.g. "  shoes " becomes "shoes". Blank
        // input opens no search.
        if (searchEditText.text.toString().trim { it <= ' ' } != "") {
            val searchIntent = Intent(this, ProductsActivity::class.java)
            searchIntent.putExtra("searchKeyword", searchEditText.text.toString().trim { it <= ' ' })
            Helper.closeKeyboard(this)
            startActivity(searchIntent)
        }
    }

}
