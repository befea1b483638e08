package com.obvomex.app12380.Home.activity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app12380.ModelClasses.RecentlyViewedProducts
import com.obvomex.app12380.ModelClasses.products.Attribute
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.RoomDatabase.AppDataBase
import com.obvomex.app12380.Utils.Network.NetworkCall

class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack,
    View.OnClickListener {


    internal lateinit var context: Context
    internal var product: Product? = null

    lateinit var productVariationsArrayList: ArrayList<Product>
    private var product_parent_id = 0
    private var selectedVariationID = 0



    lateinit var selected_attribute:MutableList<Attribute>
    private var defValue_ = "";
    var idList = ""

    /**
     * Runs once per product: it returns early when selected_attributes is already filled, so
     * existing selections are kept.
     */
    private fun loadselectedAttrubute() {
        if (product!!.selected_attributes != null && product!!.selected_attributes!!.size != 0) return
        product!!.selected_attributes = ArrayList()
        selected_attribute =
            ArrayList()
        // Defaults are built only when the first attribute is a variation attribute; otherwise
        // selected_attributes is left as the empty list set above.
        if (!product?.attributes!!.isNullOrEmpty() && product?.attributes!!.get(0).variation == true) {

            product?.attributes?.let { attributes ->
                for (attribute in attributes
                    .filter { it.variation == true }) {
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
                                    // A case-insensitive name match against a default attribute
                                    // adds the entry and moves on to the next default.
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

                    // With no default attributes, each variation attribute starts on its first
                    // option, without slug or options.
                    if (product!!.defaultAttribute == null || product!!.defaultAttribute!!.isEmpty()) {
                        attribute1.name = attribute.name
                        attribute1.option = attribute.options!![0]
                        selected_attribute.add(attribute1)
                    }
                }
            }

            // Covers every attribute, not only variation ones, and adds to the same list built
            // above.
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
                    // An empty default list still gives each attribute an entry; option is set
                    // only when options exist.
                    if (product!!.defaultAttribute!!.size == 0) {
                        attribute1.name = attribute.name
                        if (!attribute.options.isNullOrEmpty())
                            attribute1.option = attribute.options!![0]
                        selected_attribute.add(attribute1)

                    }
                }
            }
            product!!.selected_attributes = selected_attribute
        }
    }


    /**
     * Room calls run on a worker thread, but join() blocks the caller until the list has been
     * saved.
     */
    private fun addProductInRecentlyViews() {
        if (product != null) {
            val thread = Thread {
                val recentlyViewedProducts =
                    AppDataBase.getAppDatabase(context).recentlyViewedDao()
                        .getRecentlyViewedProducts()
                if (recentlyViewedProducts != null) {
                    // The stored row is deleted and a rebuilt one inserted in its place.
                    AppDataBase.getAppDatabase(context).recentlyViewedDao()
                        .delete(recentlyViewedProducts)
                    val arrayList = recentlyViewedProducts.recentlyViewedProducts
                    if (arrayList != null) {
                        // An earlier entry with the same id is removed so the product moves to the
                        // front instead of appearing twice.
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
                            // With 10 entries, dropping index 9 and prepending keeps the size at
                            // 10.
                            arrayList.removeAt(9)
                            arrayList.add(0, product!!)
                        }
                        val products = RecentlyViewedProducts()
                        products.recentlyViewedProducts = arrayList
                        AppDataBase.getAppDatabase(context).recentlyViewedDao()
                            .insert(products)
                    }
                } else {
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
     * finish() keeps this screen out of the back stack behind the error screen.
     */
    private fun startErrorActivity() {
        val intent = Intent(this, ErrorActivity::class.java)
        startActivity(intent)
        finish()
    }


    private fun proceedToCart() {
        Log.e("WhatisText", defValue_)

        // This text means no variation option has been chosen yet, so nothing is validated.
        if(defValue_.equals("Select an option")) {
            Toast.makeText(context, getString(R.string.choose_option), Toast.LENGTH_SHORT).show()
        }else{

            // Only a variable parent product is swapped for its selected variation; other products
            // go straight to validation.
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
                    // The variation's attributes become the defaults for the next attribute
                    // selection.
                    product?.defaultAttribute = list.first().attributes

                    // Parent images are replaced only when the variation has its own image.
                    if(list.first().image!=null){
                    product?.images?.clear()
                    product?.images?.add(list.first().image!!)}
                    // Parent descriptions are kept unless the variation has a non-empty one.
                    if (list.first().description != null && list.first().description != ""){

                        product?.description =  list.first().description
                    }
                    if (list.first().shortDescription != null && list.first().shortDescription != ""){

                        product?.shortDescription =  list.first().shortDescription
                    }
                }
            }
            validateProduct()
        }
    }


    companion object
}
