package com.obvomex.app12380.ModelClasses.products

import com.google.gson.annotations.SerializedName

/**
 * One customer review of a product (WooCommerce products/reviews). rating is 0 to 5; date_created
 * is ISO "yyyy-MM-ddTHH:mm:ss"; review is HTML.
 */
class ProductReviews {
    var reviewer: String? = null
    var reviewer_avatar_urls: AvatarUrls = AvatarUrls()
    var date_created: String = ""
    var rating: Int = 0
    var review: String? = null

    /** The reviewer's picture in three sizes, keyed "24", "48" and "96" (pixels). */
    class AvatarUrls {
        @SerializedName("24")
        var twoFour: String = ""

        @SerializedName("48")
        var fourEight: String = ""

        @SerializedName("96")
        var nineSix: String = ""
    }
}
