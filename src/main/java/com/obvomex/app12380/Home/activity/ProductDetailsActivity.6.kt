package com.obvomex.app12380.Home.activity

import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.ModelClasses.products.Attribute
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.Utils.Network.NetworkCall

class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener{
    lateinit var viewTreeObserver: ViewTreeObserver
    private var webViewShortDesc: WebView? = null
    private var webViewDesc: WebView? = null
    lateinit var descCnsLay: RelativeLayout
    lateinit var attributeConsLay: CardView

    lateinit var additionalLay: CardView
    private var expandCollapseShortDesc: AppTextViewMedium? = null
    internal lateinit var cart: ImageView
    private var expandCollapseFullDesc: AppTextViewMedium? = null
    private var fullDescConsLay: CardView? = null
    private var webViewHeight = 0f
    private var loadingComplete = false
    private var product: Product? = null

    private var intentedVari = ""
    lateinit var variableProperties: ArrayList<String>
    lateinit var productVariationsArrayList: ArrayList<Product>

    private var intentedClass = ""

    fun loadProductProperties() {
        variableProperties = ArrayList<String>()

            // With null or empty attributes, nothing is added and neither card slides in.
            if (product!!.attributes != null && !(product!!.attributes!!.isEmpty()) ) {
                // Only non-simple products get the selectable attribute card. Simple products list
                // their visible attributes as additional info only.
                if (product!!.type != "simple" ) {
                    slideToRight(attributeConsLay)
                    slideToRight(additionalLay)
                    val sortedProduct = product!!.attributes!!.filter { it.variation == true }
                    val attributeGroup = product!!.attributes!!.filter { it.variation == true }
                    // Variation ids are compared as text against intentedVari, so "42" matches id
                    // 42.
                    val variationGroup = productVariationsArrayList.filter { it.id.toString() == intentedVari }

                    // Coming from the cart, only the first attribute of the matching variation is
                    // shown. If no variation matches, no property row is added.
                    if (intentedClass == "cart") {
                        if (variationGroup.size > 0) {
                            addProperty(
                                variationGroup.first().attributes!![0].name!!,
                                variationGroup.first().attributes!![0].option!!
                            )
                        }
                    } else {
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

                    // With no defaults, additional info is listed only if some attribute is a
                    // variation. With defaults, it is listed whenever a visible attribute exists.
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


        // The list is replaced with an empty one, so nothing collected here remains after the
        // call.
        variableProperties = ArrayList()
    }




    /**
     * Expects defaultAttribute to be non-null and to hold an entry for every variation attribute.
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


    private fun addShortDesc() {
        // The short description section is hidden when the text is null or empty.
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
        if (product!!.description == ""){
            // With no description the cart is clickable at once. Otherwise it becomes clickable
            // only once the description view has been sized.
            cart.isClickable= true
            fullDescConsLay!!.visibility = View.GONE
            expandCollapseFullDesc!!.visibility=View.GONE
        }else {
            fullDescConsLay!!.visibility = View.VISIBLE
            slideToRight(fullDescConsLay!!)
            webViewDesc!!.visibility = View.VISIBLE
            viewTreeObserver = webViewDesc!!.viewTreeObserver
            viewTreeObserver.addOnPreDrawListener(object :
                ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    webViewHeight = webViewDesc!!.measuredHeight.toFloat()
                    // Fix the web view's height once its content has loaded and been measured
                    if (webViewHeight != 0f &&  loadingComplete) {
                        // Pins the view to full screen width and its measured height, e.g. 1080 x
                        // 640 pixels, so later content changes don't resize it.
                        val params = RelativeLayout.LayoutParams(resources.displayMetrics.widthPixels,
                            webViewHeight.toInt())
                        webViewDesc!!.layoutParams = params
                        webViewDesc!!.viewTreeObserver.removeOnPreDrawListener(this)
                        cart.isClickable = true
                        loadingComplete = false
                    }
                    // Returning false cancels each draw pass until the description is measured and
                    // loaded, and again on the frame that removes the listener.
                    return false
                }
            })
            setupWebView()
        }

        expandCollapseFullDesc!!.setOnClickListener {
        }
    }

    override fun onStop() {
        webViewDesc!!.onPause()
        super.onStop()
    }

    /**
     * onPause runs before onStop, so the description view is paused in both.
     */
    override fun onPause() {
        webViewDesc!!.onPause()
        super.onPause()
    }


}
