package com.obvomex.app12380.Home.activity

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

class ProductDetailsActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack {
    private var api: API? = null
    private var product: Product? = null
    private var prodDetailApi = ""
    private var productReviewAPi = ""
    private var variation_api = ""
    /**
     * Branch conditions are runtime strings checked in order, so if two URLs are equal the earlier
     * branch wins. Reaching any api!! condition throws when api is null.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        when (apitype) {
            prodDetailApi -> {
                return Ion.with(this).load(Const.GET, prodDetailApi)
                    .setTimeout(15000)
            }

            api!!.API_PRODUCT_DETAILS_FREQUENT -> {
                return Ion.with(this).load(api!!.API_PRODUCT_DETAILS_FREQUENT)
                    .setTimeout(15000)
            }

            productReviewAPi -> {
                return Ion.with(this).load(Const.GET, productReviewAPi)
                    .setTimeout(15000)
            }

            api!!.API_PRODUCT_DETAILS_RATING -> {
                return Ion.with(this).load(
                    Const.GET, api!!.API_PRODUCT_DETAILS_RATING
                ).addQuery("product_id", product?.id.toString()).setTimeout(15000)
            }

            api!!.API_PRODUCT_DETAILS_RELATED -> {
                return Ion.with(this).load(
                    Const.GET, api!!.API_PRODUCT_DETAILS_RELATED
                ).addQuery(keyParam, valueParam).setTimeout(15000)
            }

            variation_api -> {
                return Ion.with(this).load(Const.GET, variation_api)
                    .addQuery("per_page", "100")
                    .setTimeout(15000)
            }
        }
        // An apitype matching no branch gets null instead of a request builder.
        return null
    }

    private val valueParam: String
        // distinct related product ids, each followed by a comma
        get() {
            val ids: StringBuilder = StringBuilder()
            // For relatedIds [5, 3, 5] this yields "5,3,". A null product or null relatedIds
            // yields an empty string.
            product?.relatedIds?.distinct()?.forEach {
                ids.append(it.toString())
                ids.append(",")
            }
            return ids.toString()
        }

}
