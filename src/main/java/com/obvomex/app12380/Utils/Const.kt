package com.obvomex.app12380.Utils

/**
 * Request-level constants: HTTP methods and header names for NetworkCall and MainFragment, the
 * JSON keys and values the responses are read with, WooCommerce order status slugs, and a few
 * keys that travel in intents or preferences.
 */
object Const {
    // HTTP methods, passed to Ion's load(method, url)
    const val GET = "GET"
    const val POST = "POST"

    // request headers
    const val ACCEPT = "Accept"
    const val AUTHORIZATION = "Authorization"
    const val AMSCLIENTID = "AMS-Client-Id"
    const val AMSCLIENTSECRET = "AMS-Client-Secret"
    const val bearer = "Bearer"

    // preference keys of the signed-in user's tokens
    const val ACCESS_TOKEN = "access_token"
    const val REFRESH_TOKEN = "refresh_token"

    // response JSON: error text, success flag and payload
    const val MESSAGE = "message"
    const val FRAGMENTERROR = "error"
    const val SUCCESS = "success"
    const val TRUE = "true"
    const val DATA = "data"

    // WooCommerce order status slugs
    const val PENDING = "pending"
    const val COMPLETED = "completed"
    const val PROCESSING = "processing"
    const val ANY = "any"
    const val ONHOLD = "on-hold"
    const val CANCELLED = "cancelled"
    const val REFUNDED = "refunded"
    const val FAILED = "failed"
    const val TRASH = "trash"

    // "callingClass" value of a WebViewActivity opened for a payment
    const val FROM_PAYMENT_ACTIVITY = "PaymentActivity"
    // preference key of the last search text
    const val SEARCHED_QUERY = "searched_query"
    // intent key of the Bundle most screens are opened with
    const val extra = "extra"
}
