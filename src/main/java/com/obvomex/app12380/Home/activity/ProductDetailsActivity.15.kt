package com.obvomex.app12380.Home.activity

import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app12380.ModelClasses.products.Attribute
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.Utils.Network.NetworkCall
import java.util.ArrayList

class ProductDetailsActivity : AppCompatActivity(),NetworkCall.MyNetworkCallBack,View.OnClickListener {
    private var product: Product? = null
    lateinit var productVariationsArrayList: ArrayList<Product>
    private var selectedVariationID: Int = 0
    private lateinit var variationMap:MutableMap<String, Any>
    private var variationMapList: ArrayList<MutableMap<String, Any>>? = null


    private var idList = ""

    // Copies the data of the selected variation onto the current variable product.
    private fun getToChangeProductData(){
        if (product?.type.equals("variable")) {
            Log.e("ProductIDDDDDDDTestUp","variable${product?.parentId.toString()}")
            // Copies only while parentId is 0, so a variation is applied once. After that, calls
            // take the else branch, which clears defaultAttribute.
            if (product?.parentId ==0 && product?.variations!!.size > 0) {
                Log.e("ParentIF","if")
                idList = selectedVariationID.toString()
                val list = productVariationsArrayList.filter {
                        // Ids are compared as strings, so the two id types need not match.
                        obj -> obj.id.toString() == selectedVariationID.toString()
                }
                if(list.size>0){
                    // Store the original id as parentId before id is overwritten. Once parentId is
                    // nonzero, later calls skip this branch.
                    product?.parentId = product?.id
                    Log.e("ProductIDDDDDDDTest","variable${product?.parentId.toString()}")
                    if (product?.id !=null) {
                        product?.id = list.first().id
                        Log.e("ProductIDDDDDDD","variable${product?.id.toString()}")
                        Log.e("ProductIDDDDDDD","variable1${list.first().id}")
                    }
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


                    product?.defaultAttribute = list.first().attributes

                    if (list.first().attributes!!.isNotEmpty() && product?.userSelectionList!=null){
                        // Only the first attribute's option is appended to the user selection.
                        product?.userSelectionList?.add(list.first().attributes!![0].option!!)

                    }

                    // When the variation has an image, the whole image list is replaced by that
                    // one image.
                    if (list.first().image !=null){
                        product?.images?.clear()
                        product?.images?.add(list.first().image!!)
                    }

                    // A null or empty variation description keeps the parent's text. The same rule
                    // applies to shortDescription below.
                    if (list.first().description !=null && list.first().description != ""){
                        product?.description = list.first().description
                    }

                    if (list.first().shortDescription !=null && list.first().shortDescription != ""){
                        product?.shortDescription = list.first().shortDescription
                    }
                    loadselectedAttrubute()

                }else{
                    Log.e("checkselectedID","selectedID1 ${selectedVariationID}")
                    Log.e("checkselectedID","selectedID1 $idList")
                    // No variation matches selectedVariationID, so the default attribute selection
                    // is dropped.
                    product?.defaultAttribute = null
                    idList = selectedVariationID.toString()
                    loadselectedAttrubute()

                }


            }
            else{
                Log.e("checkselectedID","selectedID2 ${selectedVariationID}")
                Log.e("checkselectedID","selectedID2 $idList")
                Log.e("ParentIF","else")
                product?.defaultAttribute = null
                idList = selectedVariationID.toString()
                loadselectedAttrubute()

            }
        }
    }

    // Builds one map per variation: its id plus the option of each variation attribute.
    private fun getVariationMatrix(){

        val variationAttributes = product?.attributes?.filter {
            it.variation == true
        } as ArrayList<Attribute>
        variationMapList = ArrayList()
        for (productVariation in productVariationsArrayList){
            // Each variation gets a fresh map so entries in variationMapList are not shared.
            variationMap = mutableMapOf()
            variationMap["id"] = productVariation.id.toString()
            // Only attributes with variation == true become keys. For example, variation 42 with
            // option "Red" for "Color" gives {id=42, Color=Red}.
            for (attribute in variationAttributes){
                for (attri in productVariation.attributes!!){
                    if (attri.name == attribute.name){
                        variationMap[attri.name.toString()] = attri.option as String
                    }
                }

            }
            variationMapList?.add(variationMap)
        }
        variationMapList?.forEach { Log.e("RRRR", it.toString()) }
    }
}
