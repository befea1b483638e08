package com.obvomex.app12380.constants

/**
 * App-wide keys: preference keys, intent and bundle keys, fragment tags, HTTP status codes, the
 * values sent in the app headers, and the currency symbol of the selected store.
 */
object Constants {
    /** Prefix of every price shown; set from the store's currency_symbol once it is loaded. */
    var currencySymbol = ""

    // headers: X-App-Code-Ver, and X-App-Demo-Token in demo mode (no demo token is set up)
    const val APP_CODE_VERSION = "2.1.10"
    const val APP_DEMO_TOKEN = ""

    // HTTP status codes
    const val CODE_200 = 200
    const val CODE_201 = 201
    const val CODE_204 = 204
    const val CODE_400 = 400
    const val CODE_401 = 401
    const val CODE_403 = 403
    const val CODE_404 = 404
    const val CODE_405 = 405
    const val CODE_422 = 422

    // request code of the sign-up screen opened from the cart
    const val IS_SIGNED_UP = 101

    // JSON key of a server message
    const val MESSAGE = "message"

    // preference keys (wacApp reads AMS_CLIENT_ID by this literal name)
    const val currencySymbolKey = "currencySymbol"
    const val AMS_CLIENT_ID = "AMS_CLIENT_ID"
    const val AMS_CLIENT_SECRET = "AMS_CLIENT_SECRET"
    const val VERSIONNAME = "VERSIONNAME"
    const val authorization = "authorization"
    const val LOGIN_SESSION = "LOGIN_SESSION"
    const val IS_GUEST = "IS_GUEST"
    const val IS_PORTAL = "IS_PORTAL"
    const val IS_PORTAL_SESSION = "IS_PORTAL_SESSION"
    const val IS_SKIP_PORTAL = "IS_SKIP_PORTAL"
    const val IS_NOT_FIRSTITME = "IS_NOT_FIRSTITME"
    const val AGE_ABOVE18 = "AGE_ABOVE18"
    const val SHIPPING_ENABLE = "SHIPPING_ENABLE"
    const val APPLYING_FILTER = "APPLYING_FILTER"
    const val IS_HTML_LOGIN = "IS_HTML_LOGIN"
    const val DETECTED_COUNTRY = "DETECTED_COUNTRY"
    const val MAX_VALUE = "MAX_VALUE"
    const val MIN_VALUE = "MIN_VALUE"
    const val TOTAL_PRICE_OF_CART = "TOTAL_PRICE_OF_CART"
    const val couponCode = "couponCode"
    const val DISCOUNT = "DISCOUNT"
    const val email = "email"

    // intent keys holding a Bundle (EXTRAS is the same "extra" key several screens read by name)
    const val EXTRAS = "extra"
    const val DASHBOARD = "dashboard"
    const val RELATEDPROD = "relatedProd"

    // bundle and intent keys
    const val CATEGORY_ID = "category_id"
    const val CATEGORIES_ID = "categories_id"
    const val PRODUCT_ID = "product_id"
    const val POST_ID = "post_id"
    const val TITLE = "title"
    const val SECTION_NAME = "section_name"
    const val SECTION_NAME_LABEL = "section_name_label"
    const val STICKY = "sticky"
    const val AVERAGE_RATING = "average_rating"
    const val PRODUCT_RATING = "product_rating"
    const val totalReviews = "totalReviews"
    const val IMGLIST = "imgList"
    const val FINAL_PRICE = "final_price"
    const val DISCOUNT_STRING = "discount_string"
    const val SIGNUP = "signup"

    // fragment tags and back-stack names
    const val signIn = "signIn"
    const val signUp = "signUp"
    const val forgotPassword = "forgotPassword"
    const val settings = "settings"
    const val storeAndCurrency = "storeAndCurrency"
    const val homeFragment = "homeFragment"
}
