package com.obvomex.app12380.Home.activity

import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.obvomex.app12380.CustomViews.ExpandableTextView
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.NetworkCall
import java.text.NumberFormat

class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {

    lateinit var additionalInfoTable: LinearLayout
    lateinit var additionalLay: CardView
    private var fadedLayForAdditionalInfo: LinearLayout? = null
    private var product: Product? = null
    lateinit var viewProductRow: View
    private var webViewDesc: WebView? = null
    private var webViewShortDesc: WebView? = null
    private var request: String = ""
    private val f: NumberFormat = NumberFormat.getNumberInstance()

    // show complete description
    private fun showFullDescription() {

        webViewDesc!!.settings.javaScriptEnabled = true
        webViewDesc!!.settings.domStorageEnabled = true
        webViewDesc!!.overScrollMode = View.OVER_SCROLL_NEVER
        //Converting dp to pixels
        var pixel = Helper.getPixelsForDp(resources, 3)
        val body: String = "<html><head><style>" +
                "a{" +
                "text-decoration:none !important;" +
                "color: #192F6B;}" +
                "iframe{" +
                "width:100% !important;}" +
                "body{ !important;" +
                "font-size:" + pixel + "px !important;" +
                "color: #192F6B;}" +
                "div{" +
                "max-width: 100%;" +
                "height: auto;}" +
                "</style></head>" +
                "<body>" + product!!.description +
                "</body></html>"
        webViewDesc!!.loadData(body, "text/html", "UTF-8")

    }

    // Load web view For Short description
    private var loadingComplete = false
    private fun setupWebViewForShort() {
        webViewShortDesc!!.settings.javaScriptEnabled = true
        webViewShortDesc!!.settings.textSize = WebSettings.TextSize.SMALLER
        val pixel = Helper.getPixelsForDp(resources, 6)
        val body: String = "<html><head><style>" +
                "@font-face{" +
                "font-family: Montserrat-Light;" +
                " src: url('file:///android_asset/fonts/Montserrat-Light.ttf');" +
                "}" +
                "a{" +
                "text-decoration:none !important;" +
                "color: #192f6b;}" +
                "iframe{" +
                "width:100% !important;" +
                "height:auto;}" +
                "td{" +
                "max-width: 100% !important; " +
                "height:auto;}" +
                "table{" +
                "max-width: 100% !important;" +
                " height:auto;}" +
                "tbody{" +
                "max-width: 100% !important;" +
                " height:auto; }" +
                "img{" +
                "width:100% !important;" +
                "height:auto;}" +
                "image{" +
                "width:100% !important;" +
                "height:auto;}" +
                "video{" +
                "max-width: 100%" +
                " !important;" +
                "height:auto;}" +
                "object{" +
                "max-width: 100% !important;" +
                "height:auto;" +
                "}" +
                "body{" +
                "font-size:" + pixel + "px !important;" +
                "font-family:Montserrat-Light !important;font-weight: Light;color: #192f6b;}" +
                "video{width:100px !important;}" +
                "ul{padding-left:15px!important}" +
                "div{" +
                "max-width: 100%;" +
                "height: auto;}" +
                "</style></head>" +
                "<body>" + product!!.shortDescription!!.replace("href".toRegex(), "h") +
                "</body></html>"
        webViewShortDesc!!.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null)
    }

    private fun setupWebView() {
        webViewDesc = findViewById(R.id.webViewDesc)
        webViewDesc!!.settings.javaScriptEnabled = true
        webViewDesc!!.settings.textSize = WebSettings.TextSize.SMALLER
        webViewDesc!!.webChromeClient = object : WebChromeClient() {
        }
        webViewDesc!!.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                loadingComplete = true
                super.onPageFinished(view, url)
            }
        }

        val displayMetrics = DisplayMetrics()

        val wm = windowManager
        wm.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels

        var videoWidth = (width / 3) - 10

        Log.e("screen width ", videoWidth.toString())
        //Converting dp to pixels
        var pixel = Helper.getPixelsForDp(resources, 6)
        // strip every substring found by returnsubstring from the description
        var description = product!!.description!!
        for (value in returnsubstring(description)) {
            description = description.replace(value, "")
        }
        val body: String = "<html><head><style>" +
                "@font-face{" +
                "font-family: Montserrat-Light;" +
                " src: url('file:///android_asset/fonts/Montserrat-Light.ttf');" +
                "}" +
                ".wp-video-shortcode video{" +
                "" +
                "width:${videoWidth}px !important;" +
                "}" +
                "a{" +
                "text-decoration:none !important;" +
                "color: #192f6b;}" +
                " video{" +
                "width:${videoWidth}px !important;" +
                "}" +
                "td{" +
                "max-width: 100% !important; " +
                "height:auto;}" +
                "table{" +
                "max-width: 100% !important;" +
                " height:auto;}" +
                "tbody{" +
                "max-width: 100% !important;" +
                " height:auto; }" +
                "img{" +
                "max-width:100%" +
                " !important;" +
                "height:auto" +
                "}" +
                "image{" +
                "width:100%" +
                " !important;" +
                "height:auto" +
                "}" +
                "object{" +
                "max-width:100%;" +
                "height:auto}" +
                "iframe{" +
                "width:100% !important;" +
                "}" +
                "object{" +
                "max-width: 100% !important;" +
                "height:auto;" +
                "}" +
                "body{" +
                "font-family:Montserrat-Light !important;" +
                "font-weight: Light;" +
                "color: #192f6b;" +
                "font-size:" + pixel +
                "px !important;" +
                "}" +
                "ul{padding-left:15px!important}" +
                "div{" +
                "max-width: 100%;" +
                "height: auto;}" +
                "</style></head>" +
                "<body>" + description +
                "</body></html>"
        webViewDesc!!.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null)
    }

    private fun updateWebView() {
        webViewDesc!!.visibility = View.VISIBLE
        webViewDesc!!.visibility = View.VISIBLE
    }

    @JavascriptInterface
    fun resize(height: Float) {
        runOnUiThread {
            webViewDesc!!.layoutParams = LinearLayout.LayoutParams(
                resources.displayMetrics.widthPixels,
                (height * resources.displayMetrics.density).toInt()
            )
        }
    }

    //create table for additional info
    private fun addPropertyForAdditionalInfo(name: String, value: String) {   //use this function for adding additional info dynamically


        additionalLay.visibility = View.VISIBLE
        fadedLayForAdditionalInfo!!.visibility = View.GONE


        viewProductRow =
            LayoutInflater.from(this@ProductDetailsActivity).inflate(R.layout.additional_info_data, null)

        LayoutInflater.from(this@ProductDetailsActivity).inflate(R.layout.underline, null)

        if (name.toUpperCase() != "NETWORK" && name.toUpperCase() != "MERCHANT") {

            var label1 = (name + ":" + "\n")
            val mutSpan = SpannableString(label1)
            val foreColorSpan =
                ForegroundColorSpan(ContextCompat.getColor(applicationContext, R.color.initialPriceColor)) //set color
            mutSpan.setSpan(foreColorSpan, 0, mutSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            (viewProductRow.findViewById<View>(R.id.value) as ExpandableTextView).text = mutSpan //set the text


            var label = value
            val mutSpan1 = SpannableString(label)
            val foreColorSpan1 = ForegroundColorSpan(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.varientDescClr
                )
            ) //set color
            mutSpan1.setSpan(
                foreColorSpan1,
                0,
                mutSpan1.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            (viewProductRow.findViewById<View>(R.id.value) as ExpandableTextView).append(
                Html.fromHtml(
                    mutSpan1.toString(),
                    Html.FROM_HTML_MODE_LEGACY
                ).toString()
            )      //set value

            additionalInfoTable.addView(viewProductRow)

        }

    }
}
