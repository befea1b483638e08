package com.obvomex.app12380.Home.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Editable
import android.text.Html
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.ModelClasses.StoreModel.AppSettings
import com.obvomex.app12380.ModelClasses.StoreModel.GeneralSettings
import com.obvomex.app12380.ModelClasses.StoreModel.StoreData
import com.obvomex.app12380.ModelClasses.StoreModel.Theme
import com.obvomex.app12380.ModelClasses.products.Attribute
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import java.io.IOException
import java.util.Locale
import java.util.Timer
import org.xml.sax.XMLReader

class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    lateinit var context: Context
    lateinit var addToCart: AppTextViewMedium
    private var timer: Timer? = null
    private var product: Product? = null
    private var idList = ""
    private var webViewDesc: WebView? = null
    private var api: API? = null
    private var variationMapList: ArrayList<Map<String, Any?>>? = null
    private var defValue = ""
    private var defKey = ""
    private var productReviewAPi = ""

    @Throws(IOException::class)
    private fun getDefaultProductId(): String {
        val name = defKey
        val value = defValue
        // The product and its defaultAttribute must already be set before a selection is applied,
        // or this cast throws.
        val defaultData = product?.defaultAttribute as ArrayList<Attribute>

        val newList = ArrayList<Attribute>()
        var isNewItem = true
        // The chosen option replaces the value of an attribute with the same name. If no attribute
        // has that name, a new one is appended below.
        defaultData.forEach {
            if (it.name == name) {
                it.option = value
                isNewItem = false
            }
            newList.add(it)
        }
        if (isNewItem) {
            val a = Attribute()
            a.name = name
            a.option = value
            newList.add(a)
        }

        product!!.defaultAttribute = newList

        // Cleared before matching so an id from an earlier selection is not carried over.
        idList = ""
        val result = mutableListOf<Map<String, Any?>>()

        // keep the variations whose attribute values all match the selected options
        variationMapList?.forEach {
            var isMatch = true
            for (item in newList) {
                if (it[item.name] != null) {
                    // Both sides keep only letters and digits and are lowercased, so "Extra-Large"
                    // and "extra large" both compare as "extralarge". An attribute the variation
                    // map lacks is skipped, so that variation matches any value for it.
                    if ((it[item.name] as String).filter { it.isLetterOrDigit() }.lowercase(Locale.getDefault()) != item.option?.filter { it.isLetterOrDigit() }!!.lowercase(Locale.getDefault())) {
                        isMatch = false
                        break
                    }
                }
            }

            if (isMatch) {
                result.add(it)
            }
        }
       // When several variations match, the first one in variationMapList is taken.
       if (result.isNotEmpty()) {
           idList = result.first()["id"] as String

       }

        idList = product!!.variations!![0].toString()
        return idList

    }

    private fun validateProduct() {
        val localCartList = SharedPreference.getInstance().cartProductsArrayList
        // 1 :: manage stock 2 :: vise false

        if (product?.manage_stock == true) {
            var noStock = false
            // With an empty local cart there is nothing to check against, so the product goes
            // straight to the cart.
            if (localCartList.isNotEmpty()) {
                val stockQ = product?.stockQuantity ?: 0
                var isFound = false
                var isUnique = false
                localCartList.forEach {
                    if (it.id == product?.id) {
                        Log.e("ProductIDDDDDDD", "localsave" + product?.id.toString())
                        Log.e("ParentKiIdIf", product?.parentId.toString())
                        isFound = true
                        if (it.soldIndividually == true) {
                            isUnique = true
                        } else if ((it.quantity!!) < (product?.stockQuantity)!!) {
                            noStock = true
                        } else {
                            Toast.makeText(context, "Not in stock", Toast.LENGTH_SHORT).show()
                        }
                    }

                }
                // A product not yet in the cart proceeds only with positive stock. With zero stock
                // and no cart entry, nothing happens.
                if (!isFound && stockQ > 0) {
                    noStock = true
                }
                if (isUnique) {
                    addToCart.isClickable = false
                    Toast.makeText(context, getString(R.string.allowed_subs), Toast.LENGTH_SHORT)
                        .show()
                } else if (noStock) {
                    // A "class" extra means the screen was opened for a result, so the product
                    // goes back to the caller instead of opening CartActivity.
                    if (intent.getStringExtra("class") != null) {
                        setResult(Activity.RESULT_OK, Intent().putExtra(ProductsActivity.PRODUCT, product))
                        finish()
                    } else {
                        val intent = Intent(this, CartActivity::class.java)
                        intent.putExtra(ProductsActivity.PRODUCT, product)
                        startActivity(intent)
                        finish()
                    }
                }
            } else {
                val intent = Intent(this, CartActivity::class.java)
                intent.putExtra(ProductsActivity.PRODUCT, product)
                startActivity(intent)
                finish()
            }
        } else if (localCartList.isNotEmpty() == true) {
            // 2 :: stock not managed
            var isUnique = false
            localCartList.forEach {
                if (it.id == product?.id) {
                    Log.e("ProductIDDDDDDD", "localelse" + product?.id.toString())
                    Log.e("ParentKiIdElse", product?.parentId.toString())
                    if (it.soldIndividually == true) {
                        isUnique = true
                    }
                }

            }
            if (isUnique) {
                addToCart.isClickable = false
                Toast.makeText(context, getString(R.string.allowed_subs), Toast.LENGTH_SHORT).show()
            } else {
                if (intent.getStringExtra("class") != null) {
                    setResult(Activity.RESULT_OK, Intent().putExtra(ProductsActivity.PRODUCT, product))
                    finish()
                } else {
                    val intent = Intent(this, CartActivity::class.java)
                    intent.putExtra(ProductsActivity.PRODUCT, product)
                    startActivity(intent)
                    finish()
                }
            }
        } else {
            val intent = Intent(this, CartActivity::class.java)
            intent.putExtra(ProductsActivity.PRODUCT, product)
            startActivity(intent)
            finish()
        }
    }
    private fun validateProductFromCart(cartList: ArrayList<Product>) {
        // 1 :: manage stock
        if (product?.manage_stock == true) {
            var noStock = false
            if (cartList.isNotEmpty() == true) {
                var isUnique = false
                cartList.forEach {
                    if (it.id == product?.id) {
                        if (it.soldIndividually == true) {
                            isUnique = true
                        } else if ((it.stockQuantity)!! > (product?.stockQuantity)!!) {
                            noStock = true
                        } else {
                            Toast.makeText(context, "Not in stock", Toast.LENGTH_SHORT).show()
                        }
                    }

                }
                if (isUnique) {
                    addToCart.isClickable = false
                    Toast.makeText(context, getString(R.string.allowed_subs), Toast.LENGTH_SHORT)
                        .show()
                } else if (noStock) {
                    setResult(Activity.RESULT_OK, Intent().putExtra(ProductsActivity.PRODUCT, product))
                    finish()
                }
            } else {
                setResult(Activity.RESULT_OK, Intent().putExtra(ProductsActivity.PRODUCT, product))
                finish()
            }
        } else {
            // 2 :: stock not managed
            if (cartList.isNotEmpty() == true) {
                var isUnique = false
                cartList.forEach {
                    if (it.id == product?.id && it.soldIndividually == true) {
                        isUnique = true
                    }

                }
                if (isUnique) {
                    addToCart.isClickable = false
                    Toast.makeText(context, getString(R.string.allowed_subs), Toast.LENGTH_SHORT)
                        .show()
                } else {
                    setResult(Activity.RESULT_OK, Intent().putExtra(ProductsActivity.PRODUCT, product))
                    finish()
                }
            } else {
                setResult(Activity.RESULT_OK, Intent().putExtra(ProductsActivity.PRODUCT, product))
                finish()
            }
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Log.e("ERROR", jsonstring)
        jsonstring.equals("No internet connection")
        // A failed rating call still starts the reviews call, and a failed reviews call still
        // starts the related call, so one error does not stop the later sections from loading.
        if (apitype == api!!.API_PRODUCT_DETAILS_RATING) {
            getAPI_PRODUCT_DETAILS_REVIEWS()
        }
        if (apitype == productReviewAPi) {
            getAPI_PRODUCT_DETAILS_RELATED()
        }
        // hide add-to-cart when the store disables login/signup
        if ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme != null) {
            // Each missing level falls back to an empty object, so absent settings count as 0 and
            // leave the button visible.
            val disableLoginSignup = (((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                ?: Theme()).app_settings ?: AppSettings()).general_settings ?: GeneralSettings())
                .disable_login_signup_module ?: 0)
            if (disableLoginSignup == 1) {
                addToCart.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        // Cancel stops future runs and purge drops tasks still queued, so nothing fires against a
        // destroyed activity.
        if (timer != null) {
            timer!!.cancel()
            timer!!.purge()
        }
        // webViewDesc must have been created by now, or this throws.
        webViewDesc!!.destroy()
        super.onDestroy()
    }

    private fun loadFullSizeImage() {

    }
    private fun getKeyParam(): String {
        return "include"
    }


    companion object {
        /**
         * These have no value until assigned, and reading one first throws
         * UninitializedPropertyAccessException.
         */
        lateinit var VIEW_NAME_HEADER_IMAGE: String
            private set
        lateinit var VIEW_NAME_HEADER_TITLE: String
            private set
        lateinit var IMAGE_URL: String

        fun convertPixelsToDp(px: Float, context: Context): Float {
            val resources = context.resources
            val metrics = resources.displayMetrics
            // densityDpi/160 is the scale factor. At 320 dpi it is 2, so 100 px becomes 50 dp.
            val dp = px / (metrics.densityDpi / 160f)
            return dp
        }
    }

    inner class UlTagHandler : Html.TagHandler {
        override fun handleTag(
            opening: Boolean,
            tag: String,
            output: Editable,
            xmlReader: XMLReader
        ) {
            val boldStyle = StyleSpan(Typeface.BOLD)
            if (tag == "ul") {
                if (!opening) {
                    // A closing ul adds a line break so text after the list starts on its own
                    // line.
                    output.append("\n")
                }
            }

            if (tag == "li") {
                if (opening == true) {
                    // Each opening li appends a newline, a tab and a bullet at the end of the text
                    // built so far.
                    output.insert(output.length, "<b> \n\t\u2022 </b>")
                }
            }
        }
    }


}
