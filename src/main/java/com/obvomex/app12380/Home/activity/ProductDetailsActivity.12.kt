package com.obvomex.app12380.Home.activity

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import com.obvomex.app12380.CustomViews.AppTextViewLight
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.ModelClasses.products.Attribute
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonParseException

/*
 * This file holds one part of ProductDetailsActivity. It covers the variation
 * popup menu, the bitmap scaling helper and the web view cleanup. The members
 * below are declared in other parts and are used here:
 *
 *   internal val productVariationsArrayList: ArrayList<Product>
 *   internal val tableLayout: TableLayout
 *   internal val viewPager: ViewPager
 *   internal val sliderDotspanel: LinearLayout
 *   internal val imageArrayList: ArrayList<Image>
 *   internal var product_modelArrayList: ArrayList<Product>
 *   var variationimageposition: Int
 *   var variationimageenable: Boolean
 *   private fun loadImageSlider()
 *   private fun addShortDesc()
 *   private fun addFullDesc()
 *   private fun getProductBasicInfo()
 *   private fun startErrorActivity()
 */
class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    lateinit var context: Context

    // Product
    internal var product: Product? = null
    private var scrollView: ScrollView? = null
    internal lateinit var valueList: ArrayList<String>
    private var variationMapList: ArrayList<Map<String, Any?>>? = null
    private var defValue_ = ""

    private var webViewDesc: WebView? = null
    private var initLayoutParams: ViewGroup.LayoutParams? = null

    private var selectedVariationID = 0
    private var idList = ""
    private var request = ""
    private var requestUrl = ""

    private var combination_found = false

    private var bottomProress: ProgressBar? = null
    private var progress_bar: ProgressBar? = null
    private var loadingTxt: AppTextViewLight? = null

    private var description: String? = null
    internal var selectedValue: View? = null
    lateinit var selectedView: View

    /**
     * Scales so the longer side becomes maxSize and the aspect ratio is kept. For 800x400 with
     * maxSize 200 the ratio is 2.0, giving 200x100. For 300x600 the ratio is 0.5, giving 100x200.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var width = image.width
        var height = image.height

        val bitmapRatio = width.toFloat() / height.toFloat()
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            // A square image (ratio exactly 1) takes this branch and becomes maxSize by maxSize.
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    fun showPopMenu(v: View) {
        selectedView = v

        val wrapper = ContextThemeWrapper(context, R.style.popupMenuStyle)
        val popup = PopupMenu(wrapper, v)
        // Values are listed only when v is the view held in selectedValue. For any other view the
        // menu holds only the items inflated below.
        if (selectedValue != null && v.id == selectedValue!!.id) {

            if (valueList.size > 0) {
                val mSize = valueList.size
                for (i in 0 until mSize) {
                    popup.menu.add(valueList[i])
                }
            }
        }
        // Every click clears combination_found and the user's selections before the chosen value
        // is applied.
        popup.setOnMenuItemClickListener { item ->
            combination_found = false
            product?.userSelectionList = ArrayList<String>()
            if (valueList.size > 0 && selectedValue != null && v.id == selectedValue!!.id) {
                val nSize = valueList.size
                for (i in 0 until nSize) {
                    if (valueList[i] == item.title) {
                        (v as AppTextViewMedium).text = valueList[i]

                        // Finds the table row whose value view is v. That row's key label gives
                        // the attribute name to update.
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

                                    var addDefault = true
                                    // Copies the default attributes in order and overwrites the
                                    // option of the one named s. The Attribute objects are changed
                                    // in place, so the old list sees the new option too. With
                                    // defaults Color=Red, Size=M, choosing Size=L gives Color=Red,
                                    // Size=L.
                                    for (pattern in defaultAttributeList) {

                                        if (pattern.name == s) {
                                            pattern.option = value_
                                            addDefault = false
                                        }
                                        attributeList.add(pattern)
                                    }
                                    // No default had this name, so it is added at the end.
                                    // Choosing Fit=Slim after the example above gives Color=Red,
                                    // Size=L, Fit=Slim.
                                    if (addDefault) {
                                        val attToAdd = Attribute()
                                        attToAdd.name = s
                                        attToAdd.option = value_
                                        attributeList.add(attToAdd)
                                    }

                                    // Replaces the whole list, including the empty list set just
                                    // above when none existed.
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
                                                // A variation that does not define this attribute
                                                // does not rule it out.
                                                if (value != null) {
                                                    // Only letters and digits are compared, so
                                                    // "Extra-Large" and "Extra Large" match, but case
                                                    // still counts.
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
                                        // When several variations match, the first in
                                        // variationMapList is chosen.
                                        idList = miniList[0]["id"] as String

                                        try {
                                            var product_: Product? = null
                                            product_modelArrayList = ArrayList()

                                            val id = idList.toInt()
                                            // If several variations share the id, the last one
                                            // wins.
                                            for (product2 in productVariationsArrayList) {
                                                if (product2.id == id) {
                                                    product_ = product2
                                                }
                                            }

                                            if (product_ != null) {
                                                // The parent product takes the variation's id and
                                                // fields. Only the two descriptions keep the
                                                // parent's text when the variation's is blank. The
                                                // other fields are copied even when empty.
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

                                                var globalImagePositionIndex = 0
                                                // Points the slider at the image whose src equals
                                                // the variation's image. loadImageSlider runs once
                                                // for each match, before the full rebuild below.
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
                                            // Records the request context as custom keys before
                                            // the exception is logged, so the report carries them.
                                            Crashlytics.setString("requestUrl", requestUrl)
                                            Crashlytics.setString("request", request)
                                            Crashlytics.setString(
                                                "reason",
                                                e.message + "---->" + e.cause
                                            )
                                            Crashlytics.logException(e)
                                            startErrorActivity()
                                        }
                                        // The updated product in product_modelArrayList becomes
                                        // the current product for the view refresh below.
                                        product = product_modelArrayList[0]

                                        progress_bar!!.visibility = View.GONE
                                        bottomProress!!.visibility = View.GONE
                                        loadingTxt!!.visibility = View.GONE

                                        getProductBasicInfo()

                                        // Clears the old adapter and slider dots before
                                        // loadImageSlider rebuilds the gallery for the chosen
                                        // variation.
                                        viewPager!!.adapter = null
                                        sliderDotspanel!!.removeAllViews()

                                        loadImageSlider()
                                        addShortDesc()
                                        addFullDesc()
                                        // Scrolls back to the top so the updated price and images
                                        // are in view.
                                        scrollView!!.smoothScrollTo(0, 0)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Returning true marks the menu click as handled.
            true
        }
        // Inflated items are added after the values listed above.
        popup.inflate(R.menu.comment_menu)
        popup.show()
    }

    fun destroyWebView() {
        // Puts back the layout params saved in initLayoutParams.
        webViewDesc!!.layoutParams = initLayoutParams
    }

}
