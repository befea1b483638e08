/*
 * Declares the MesuredHeightWebView class in the CustomViews package.
 */
package com.obvomex.app12380.CustomViews

class MesuredHeightWebView
