package com.obvomex.app12380.Home.activity

import android.webkit.WebChromeClient

/**
 * A WebChromeClient subclass with no overrides, constructible only inside its module.
 */
class ProductWebChromeClient internal constructor() : WebChromeClient() {
}
