/*
 * Shows web content inside a themed WebView and follows a checkout in that WebView until it
 * reaches a payment result page. onCreate calls initViews, which reads the selected store and the
 * "extra" bundle and then either loads the URL picked by the first matching bundle key or builds
 * an HTML blog page locally. CustomWebViewClient checks each URL against the store's success and
 * failure callback URL lists through containsOnce, and a match hides the page and opens
 * successpopup or failurpopup. Both popups clear the stored cart. The client and the popups share
 * state through failurePopupShown, ShowOrHideWebViewInitialUse, type and callingClass. During a
 * checkout, back and up navigation go through the canclepopup confirmation instead of leaving at
 * once.
 */
package com.obvomex.app12380.Home.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app12380.ModelClasses.StoreModel.StoreData
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.util.ArrayList
import java.util.regex.Matcher
import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Also acts as the NetworkCall callback: getAPIB builds the request, and SuccessCallBack or
 * ErrorCallBack turns the response into a result dialog or a jump to the orders screen.
 */
class WebViewActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    /**
     * Created in initViews with this activity as both context and callback.
     */
    lateinit var nc: NetworkCall

    /**
     * The store site's address with a trailing slash; the about-us and travel pages are relative
     * to it.
     */
    var APP_URL = API.getInstance().API_PAYMENT_URL + "/"
    /**
     * Set to "payment" only by the checkout branch of initViews; onPageFinished reads it to decide
     * whether to clear the cart.
     */
    internal var type = ""
    /**
     * Stays "" unless the checkout branch copies the bundle's "callingClass" value, which may be
     * null; onBackPressed and both popups compare against it.
     */
    private var callingClass: String? = ""
    /**
     * The selected store from SharedPreference; its payment_success_callback_urls and
     * payment_fail_callback_urls lists drive the result detection in CustomWebViewClient.
     */
    private var storedata: StoreData? = null
    /**
     * The "extra" bundle from the launching intent; the keys it holds choose the content, and
     * "checkOutUrl" also changes back navigation.
     */
    internal var c: Bundle? = null
    internal lateinit var toolbar: Toolbar
    /**
     * "show" until the first page finishes, and "hide" after that, so only the first load hides
     * the WebView while it draws.
     */
    internal var ShowOrHideWebViewInitialUse = "show"
    private var baseStyle: BaseStyle? = null
    /**
     * Set by failurpopup so onPageFinished neither opens a second failure dialog nor makes the
     * page visible again.
     */
    private var failurePopupShown = false

    /**
     * Kept on the class rather than the instance, so every WebViewActivity sees the same value.
     */
    companion object {
        var title = ""
    }

    /**
     * initViews runs before setUiColor, so the toolbar title text is already set when setUiColor
     * clears the action bar title and leaves only the custom title view showing text.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.travel_web_view)
        initViews()
        setUiColor()
    }

    /**
     * Colors the toolbar, up arrow, title and status bar from the store theme; with no selected
     * store or base style the layout's default colors remain.
     */
    private fun setUiColor() {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        val toolbarTitle = findViewById<AppTextViewMedium>(R.id.toolbar_title)
        // Every color below goes through Helper.colorcodeverify before Color.parseColor, which
        // accepts only strings it can parse.
        baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style
        baseStyle?.let {
            val upArrow =
                ContextCompat.getDrawable(applicationContext, R.mipmap.back)
            upArrow!!.setTint(Color.parseColor(Helper.colorcodeverify(it.header_secondary_color)))
            supportActionBar!!.setHomeAsUpIndicator(upArrow)
            toolbarTitle.setTextColor(Color.parseColor(Helper.colorcodeverify(it.header_secondary_color)))
            toolbar.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(it.header_primary_color)))
            // statusBarColor only takes effect when the window draws system bar backgrounds and
            // the translucent status flag is cleared, so both flags are set first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor =
                    Color.parseColor(Helper.colorcodeverify(it.header_primary_color))
            }
        }
    }

    /**
     * The toolbar up arrow behaves like back during a checkout by opening the cancel confirmation.
     * Elsewhere it calls the base class onBackPressed directly, which skips this class's override
     * and its callingClass checks.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // With no "extra" bundle the elvis branch still navigates back.
                c?.let {
                    if (it.containsKey("checkOutUrl")) {
                        canclepopup()
                    } else {
                        super.onBackPressed()
                    }
                } ?: super.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Sets up the WebView, then walks an if/else chain over the bundle keys; the first key present
     * wins. For example, a bundle with both "checkOutUrl" and "link" loads the checkout URL. The
     * "extra" bundle must be present, because every branch dereferences c with !!.
     */
    private fun initViews() {
        if (SharedPreference.getInstance().selectedStore != null) {
            val data = SharedPreference.getInstance().selectedStore
            storedata = data!!
        }

        // Passes this activity as both the context and the MyNetworkCallBack.
        nc = NetworkCall(this, this)
        callingClass = ""

        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).settings.domStorageEnabled = true
        // The cache, form data and history are cleared and LOAD_NO_CACHE is set, so each launch
        // fetches the pages fresh instead of showing an earlier session's cart or checkout state.
        findViewById<WebView>(R.id.webView).clearCache(true);
        findViewById<WebView>(R.id.webView).clearFormData();
        findViewById<WebView>(R.id.webView).clearHistory();
        findViewById<WebView>(R.id.webView).settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // This client hides the first load, strips page chrome and watches every navigation for
        // payment callback URLs.
        findViewById<WebView>(R.id.webView).webViewClient = CustomWebViewClient()
        // Lets HTTPS pages pull in HTTP resources instead of having the WebView block them.
        findViewById<WebView>(R.id.webView).settings.mixedContentMode =
                WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        findViewById<WebView>(R.id.webView).settings.loadsImagesAutomatically = true
        findViewById<WebView>(R.id.webView).overScrollMode = View.OVER_SCROLL_NEVER

        c = intent.getBundleExtra("extra")
        val intentValue = c!!.getString("slug") ?: ""
        // A "Blog" type shows the literal word as the title; otherwise the slug is turned from
        // HTML into plain text, so "Tours &amp; Trips" displays as "Tours & Trips".
        if (c!!.getString("type") == "Blog") {
            val toolbarTitle = findViewById<AppTextViewMedium>(R.id.toolbar_title)
            toolbarTitle.text = c!!.getString("type")
        } else {
            val toolbarTitle = findViewById<AppTextViewMedium>(R.id.toolbar_title)
            toolbarTitle.text = HtmlCompat.fromHtml(intentValue, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
        }

        // The travel and blog pages are paths under APP_URL, which already ends in a slash, so the
        // paths here start without one.
        if (c!!.containsKey("Accommodation")) {
            findViewById<WebView>(R.id.webView).loadUrl("${APP_URL}travel/accommodation/")
        } else if (c!!.containsKey("Car_Rentals")) {
            findViewById<WebView>(R.id.webView).loadUrl("${APP_URL}travel/car-rentals/")
        } else if (c!!.containsKey("Flights")) {
            findViewById<WebView>(R.id.webView).loadUrl("${APP_URL}travel/flights/")
        } else if (c!!.containsKey("Tours")) {
            findViewById<WebView>(R.id.webView).loadUrl("${APP_URL}travel/tours/")
        } else if (c!!.containsKey("Transport")) {
            findViewById<WebView>(R.id.webView).loadUrl("${APP_URL}travel/transport/")
        } else if (c!!.containsKey("Travel_Necessities")) {
            findViewById<WebView>(R.id.webView).loadUrl("${APP_URL}travel/travel-necessities/")
        } else if (c!!.containsKey("BLOG")) {
            findViewById<WebView>(R.id.webView).loadUrl("${APP_URL}blog/")
        } else if (c!!.containsKey("loadExternalContent")) {
            // External and CMS content URLs are loaded exactly as the caller passed them.
            findViewById<WebView>(R.id.webView).loadUrl(c!!.getString("loadExternalContent"))
        } else if (c!!.containsKey("loadCMSContent")) {
            findViewById<WebView>(R.id.webView).loadUrl(c!!.getString("loadCMSContent"))
        } else if (c!!.containsKey("aboutUs")) {
            findViewById<WebView>(R.id.webView).loadUrl("${APP_URL}about-jane-doe-sampletown")
        } else if (c!!.containsKey("checkOutUrl")) {
            if (intent.getBundleExtra("extra") != null) {
                val extr = intent.getBundleExtra("extra")
                callingClass = extr!!.getString("callingClass")
            }
            findViewById<WebView>(R.id.webView).loadUrl(c!!.getString("checkOutUrl"))
            type = "payment"
        } else if (c!!.containsKey("termsAndConditions")) {
            // The remaining keys load fixed absolute pages instead of APP_URL paths;
            // "termsAndConditions" and "terms-conditions" both open the same page.
            findViewById<WebView>(R.id.webView).loadUrl("https://www.builder.example/terms-conditions/")
        } else if (c!!.containsKey("my-account")) {
            findViewById<WebView>(R.id.webView).loadUrl("https://www.builder.example/my-account/")
        } else if (c!!.containsKey("checkout")) {
            findViewById<WebView>(R.id.webView).loadUrl("https://www.builder.example/checkout/")
        } else if (c!!.containsKey("cart")) {
            findViewById<WebView>(R.id.webView).loadUrl("https://www.builder.example/cart/")
        } else if (c!!.containsKey("terms-conditions")) {
            findViewById<WebView>(R.id.webView).loadUrl("https://www.builder.example/terms-conditions/")
        } else if (c!!.containsKey("shop")) {
            findViewById<WebView>(R.id.webView).loadUrl("https://www.builder.example")
        } else if (c!!.containsKey("blogs")) {
            // The "T" separator of an ISO-style timestamp becomes a space before
            // Helper.ChangeDateToString formats it. A blank date leaves the published line empty.
            // The bundle must carry "date" and "body", because both are read with !!.
            val date = if (c!!.getString("date")?.isNotBlank()!!) {
                Helper.ChangeDateToString(c!!.getString("date")!!.replace("T", " ", false))
            } else {
                ""
            }
            var blogBody = c!!.getString("body")!!
            // Strip bracketed shortcodes such as "[Read More]" from the body
            val arrayListsub = returnsubstring(blogBody)
            // Each substring found by returnsubstring is removed everywhere it occurs, one replace
            // at a time in the order found.
            for(shortcode in arrayListsub) {
                blogBody = blogBody.replace(shortcode, "")
            }
            // The image URL is HTML-escaped so that quotes in it cannot end the src attribute
            // early.
            val image = if (c!!.getString("image").isNullOrBlank()){
                ""
            }else{
                "<p><img class=\"alignnone size-medium wp-image-2636\" src=\"${TextUtils.htmlEncode(c!!.getString("image"))}\" alt=\"alt text\" width=\"100%\" height=\"225\" /></p>\n<p>&nbsp;</p>\n"
            }
            Log.e("bodydata ", blogBody)

            val data =
                "<html>" +
                        "<head>" +
                        "<style> " +
                        "@font-face" +
                        "{" +
                        "font-family: 'Montserrat-Light'; !important;" +
                        " src: url('file:///android_asset/fonts/Montserrat-Light.ttf');" +
                        "} " +
                        "ul{padding-left:15px!important} " +

                        "a{text-decoration:none !important;color: #000000;}" +
                        "img{max-width: 100%; !important;height: auto;}" +
                        " image{max-width: 100%; !important;height: auto;}" +
                        "iframe{width:100% !important;height: auto;}" +
                        "body{ " +
                        "font-family:Montserrat-Light !important; " +
                        "!important;" +
                        "font-size: 14px !important;color: #000000;" +
                        "}" +
                        "h3{margin-right: 20px;margin-left: 20px;margin-top: 20px;}" +
                        ".published{margin-left: 20px;}" +
                        "image{max-width: 100%;height: auto;}" +
                        "video{max-width: 100%;height: auto;}" +
                        ".bodydata{margin-right: 20px;margin-left: 20px;}</style>" +
                        "</head>" +
                        "<body>" +
                        "<h3 class=\"entry-title\">${TextUtils.htmlEncode(HtmlCompat.fromHtml(c!!.getString("slug") ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString())}</h3>" +
                        "<span class=\"published\">$date</span>" +
                        "${image}" +
                        "<div class=\"bodydata\">${blogBody}</div>" +
                        "</body>" +
                        "</html>"

            // With a null base URL the page has no site origin, so any relative links in the body
            // do not resolve to the store.
            findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, data, "text/html", "UTF-8", null)
        } else if (c!!.containsKey("link")) {
            findViewById<WebView>(R.id.webView).loadUrl(c!!.getString("link"))
        } else {
            // With no recognised key, the travel landing page under APP_URL is shown.
            findViewById<WebView>(R.id.webView).loadUrl("${APP_URL}travel")
        }
    }

    /**
     * Returns each bracketed span as a substring that includes its brackets. A "]" is recorded
     * only while there are more "[" than "]" recorded so far, so a stray "]" before any "[" is
     * skipped, and the i-th "]" always lies after the i-th "[". Pairs are made by position over
     * the shorter list. For example, "]x[y]" gives "[y]", "a[x]b[y" gives "[x]", and the nested
     * "[a[b]]" gives "[a[b]" and "[b]]".
     */
    fun returnsubstring(bodydata: String): ArrayList<String> {

        var counterstartstringindex = ArrayList<Int>()
        var counterendstringindex = ArrayList<Int>()
        val arrayList = ArrayList<String>()

        for ((index, i) in bodydata.withIndex()) {
            if (i.toString() == "[") {
                counterstartstringindex.add(index)
            } else if (i.toString() == "]" && counterstartstringindex.size > counterendstringindex.size) {
                counterendstringindex.add(index)
            }
        }
        // All three branches loop over the count of matched pairs. The first applies when some "["
        // remain unclosed, and the second can only be reached when both lists are empty.
        if (counterstartstringindex.size > counterendstringindex.size) {
            for (i in 0 until counterendstringindex.size) {
                val str =
                    bodydata.substring(counterstartstringindex[i], counterendstringindex[i] + 1)
                arrayList.add(str)
            }
        } else if (counterstartstringindex.size < counterendstringindex.size) {
            for (i in 0 until counterstartstringindex.size) {
                val str =
                    bodydata.substring(counterstartstringindex[i], counterendstringindex[i] + 1)
                arrayList.add(str)
            }
        } else {
            for (i in 0 until counterstartstringindex.size) {
                val str =
                    bodydata.substring(counterstartstringindex[i], counterendstringindex[i] + 1)
                arrayList.add(str)
            }
        }

        return arrayList
    }

    /**
     * Builds the request NetworkCall sends: a GET to apitype through Ion with a 25000 ms timeout.
     * The method and apiRequest arguments are not used in building it.
     */
    override fun getAPIB(
        apitype: String,
        method: String,
        apiRequest: JsonObject
    ): Builders.Any.B {
        Log.e("REQUEST", apitype)
        val request: Builders.Any.B = Ion.with(this)
            .load("GET", apitype)
        request.setTimeout(25000)
        return request
    }

    @Throws(JSONException::class)
    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
        // A success field equal to Const.TRUE shows the success dialog. Any other value sends the
        // user straight to MyOrdersActivity with CLEAR_TOP and NEW_TASK.
        if (jsonstring.optString(Const.SUCCESS).equals(Const.TRUE)) {
            val alert: AlertDialog = AlertDialog.Builder(this).create()
            val factory = layoutInflater
            // R.id.root is passed as the inflate root, so the dialog view is built with that
            // parent's layout parameters.
            val view: View = factory.inflate(R.layout.payment_success, findViewById<ViewGroup>(R.id.root))
            view.findViewById<View>(R.id.goToHome)
                .setOnClickListener {
                    val chome = Intent(
                        this@WebViewActivity,
                        HomeActivity::class.java
                    )
                    chome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    chome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(chome)
                    alert.dismiss()
                }
            // The orders button takes the theme's button colors. When baseStyle is null, the null
            // is passed on to Helper.colorcodeverify.
            val viewOrdersBtn = view.findViewById<View>(R.id.viewOrdersBtn)
            viewOrdersBtn.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.button_color
                    )
                )
            )
            (view.findViewById<AppCompatButton>(R.id.viewOrdersBtn))
                .setTextColor(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            baseStyle?.button_text_color
                        )
                    )
                )
            viewOrdersBtn.setOnClickListener {
                val chome = Intent(
                    this@WebViewActivity,
                    MyOrdersActivity::class.java
                )
                chome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                chome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(chome)
                alert.dismiss()
            }
            // The dialog can't be cancelled by back or by an outside touch, so one of its two
            // buttons must be used.
            alert.setView(view)
            alert.setCanceledOnTouchOutside(false)
            alert.setCancelable(false)
            alert.show()
        } else {
            val chome = Intent(
                this@WebViewActivity,
                MyOrdersActivity::class.java
            )
            chome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            chome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(chome)
        }
    }

    /**
     * Shows the same failure dialog as failurpopup, but leaves failurePopupShown and the stored
     * cart unchanged.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Log.e("ERROR", jsonstring)
        val alert: AlertDialog = AlertDialog.Builder(this).create()
        val factory = layoutInflater
        val view: View = factory.inflate(R.layout.payment_fail, findViewById<ViewGroup>(R.id.root))
        view.findViewById<View>(R.id.goToHome).setOnClickListener {
            val chome = Intent(this@WebViewActivity, HomeActivity::class.java)
            chome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            chome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(chome)
            alert.dismiss()
        }
        val viewOrdersBtn = view.findViewById<View>(R.id.viewOrdersBtn)
        viewOrdersBtn.setBackgroundColor(
            Color.parseColor(
                Helper.colorcodeverify(
                    baseStyle?.button_color
                )
            )
        )
        (view.findViewById<AppCompatButton>(R.id.viewOrdersBtn)).setTextColor(
            Color.parseColor(
                Helper.colorcodeverify(
                    baseStyle?.button_text_color
                )
            )
        )
        viewOrdersBtn.setOnClickListener {
            val chome = Intent(
                this@WebViewActivity,
                MyOrdersActivity::class.java
            )
            chome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            chome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(chome)
            alert.dismiss()
        }
        alert.setView(view)
        alert.setCanceledOnTouchOutside(false)
        alert.setCancelable(false)
        alert.show()
    }

    /**
     * During a checkout, back opens the cancel confirmation. The terms page, or an activity with
     * no bundle, goes back at once.
     */
    override fun onBackPressed() {
        if (c != null) {
            if (c!!.containsKey("checkOutUrl")) {
                canclepopup()
            } else {
                // Outside a checkout, callingClass is still the "" set in initViews, so the second
                // test passes and back proceeds.
                if (!(c!!.containsKey("termsAndConditions"))) {
                    if (callingClass == Const.FROM_PAYMENT_ACTIVITY) {
                        super.onBackPressed()
                    }

                    if (callingClass == "") {
                        super.onBackPressed()
                    }
                } else {
                    super.onBackPressed()
                }
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Keeps the first load hidden until it finishes and removes site chrome after each load. Each
     * URL is checked for payment callback terms from storedata, and a match opens the matching
     * result popup.
     */
    inner class CustomWebViewClient : WebViewClient() {

        /**
         * Hiding happens only while ShowOrHideWebViewInitialUse is "show", so later navigations
         * stay on screen while they load.
         */
        override fun onPageStarted(webview: WebView, url: String, favicon: Bitmap?) {
            Log.e("URL_STARTED", url)
            if (ShowOrHideWebViewInitialUse == "show") {
                webview.visibility = View.INVISIBLE
            }
        }

        /**
         * Used on API 24 and later. A term counts only when it occurs exactly once in the URL.
         * When success and failure terms both match, nothing happens. Otherwise exactly one
         * success term opens successpopup, and any failure term opens failurpopup. For example,
         * with success terms ["order-received"] and a URL path /checkout/order-received/55, arrLik
         * has size 1 and the success dialog opens. Two matching success terms with no failure
         * match trigger neither popup.
         */
        override fun shouldOverrideUrlLoading(webview: WebView, request: WebResourceRequest): Boolean {
            Log.e("URL_OVERRIDE", request.url.toString())
            val arrLik = ArrayList<String>()
            val arrLikd = ArrayList<String>()


            if (storedata != null) {
                if (storedata!!.payment_success_callback_urls != null) {
                    for (term in (storedata!!.payment_success_callback_urls ?: ArrayList()).filterNotNull()) {
                        if (containsOnce(request.url.toString(), term)) {
                            arrLik.add(term)
                        }
                    }

                    for (term in (storedata!!.payment_fail_callback_urls ?: ArrayList()).filterNotNull()) {
                        if (containsOnce(request.url.toString(), term)) {
                            arrLikd.add(term)
                        }
                    }
                } else {

                    // A selected store without a success callback list shows this toast on every
                    // navigation check.
                    Toast.makeText(applicationContext, getString(R.string.no_data_match), Toast.LENGTH_SHORT).show()
                }
            }

            if (!arrLik.isNullOrEmpty() && !arrLikd.isNullOrEmpty()) {
            } else {
                if (arrLik.size == 1) {
                    webview.visibility = View.GONE
                    successpopup()
                } else if (arrLikd.size > 0) {
                    webview.visibility = View.GONE
                    failurpopup()
                }
            }
            // Returning false lets the WebView load the URL itself, even after a popup has been
            // opened.
            return false
        }

        /**
         * The string overload serves API levels below 24 and repeats the same matching. It reads
         * storedata with !!, so it relies on initViews having found a selected store.
         */
        override fun shouldOverrideUrlLoading(
            webView: WebView,
            url: String
        ): Boolean {
            Log.e("URL_OVERRIDE", url)
            val arrLik = ArrayList<String>()
            val arrLikd = ArrayList<String>()


            if (storedata!!.payment_success_callback_urls != null) {
                for (term in (storedata!!.payment_success_callback_urls ?: ArrayList()).filterNotNull()) {
                    if (containsOnce(url, term)) {
                        arrLik.add(term)
                    }
                }

                for (term in (storedata!!.payment_fail_callback_urls ?: ArrayList()).filterNotNull()) {
                    if (containsOnce(url, term)) {
                        arrLikd.add(term)
                    }
                }
            } else {

                Toast.makeText(applicationContext, getString(R.string.no_data_match), Toast.LENGTH_SHORT).show()
            }

            if (!arrLik.isNullOrEmpty() && !arrLikd.isNullOrEmpty()) {
            } else {
                if (arrLik.size == 1) {
                    webView.visibility = View.GONE
                    successpopup()
                } else if (arrLikd.size > 0) {
                    webView.visibility = View.GONE
                    failurpopup()
                }
            }
            return false
        }

        /**
         * Each removal runs as its own javascript: URL, so a script that fails because its element
         * is missing does not stop the later ones.
         */
        override fun onPageFinished(view_: WebView, url: String) {

            // Remove the site's header, footer and sidebar widgets from the loaded page
            view_.loadUrl("javascript:(function() { var head = document.getElementsByClassName('et_pb_widget woocommerce widget_product_search')[0];head.parentNode.removeChild(head);})()")
            view_.loadUrl("javascript:(function() { var head = document.getElementsByClassName('et_pb_widget woocommerce widget_recent_reviews')[0];head.parentNode.removeChild(head);})()")
            view_.loadUrl("javascript:(function() { var head = document.getElementsByClassName('et_pb_widget widget_execphp')[0];head.parentNode.removeChild(head);})()")
            view_.loadUrl("javascript:(function() { var head = document.getElementsByTagName('header')[0];head.parentNode.removeChild(head);})()")
            view_.loadUrl("javascript:(function() { var head = document.getElementsByTagName('footer')[0];head.parentNode.removeChild(head);})()")
            view_.loadUrl("javascript:(function() { var head = document.getElementById('header');head.parentNode.removeChild(head);})()")
            view_.loadUrl("javascript:(function() { var head = document.getElementsByClassName('header')[0];head.parentNode.removeChild(head);})()")
            view_.loadUrl("javascript:(function() { var head = document.getElementById('footer');head.parentNode.removeChild(head);})()")
            view_.loadUrl("javascript:(function() { var head = document.getElementsByClassName('footer')[0];head.parentNode.removeChild(head);})()")
            view_.loadUrl("javascript:(function() { var head = document.getElementById('.header');head.parentNode.removeChild(head);})()")
            view_.loadUrl("javascript:(function() { var head = document.getElementsByClassName('.header')[0];head.parentNode.removeChild(head);})()")
            view_.loadUrl("javascript:(function() { var head = document.getElementById('.footer');head.parentNode.removeChild(head);})()")
            view_.loadUrl("javascript:(function() { var head = document.getElementsByClassName('.footer')[0];head.parentNode.removeChild(head);})()")
            view_.loadUrl("javascript:(function() { var head = document.getElementById('#header');head.parentNode.removeChild(head);})()")
            view_.loadUrl("javascript:(function() { var head = document.getElementsByClassName('#header')[0];head.parentNode.removeChild(head);})()")
            view_.loadUrl("javascript:(function() { var head = document.getElementById('#footer');head.parentNode.removeChild(head);})()")
            view_.loadUrl("javascript:(function() { var head = document.getElementsByClassName('#footer')[0];head.parentNode.removeChild(head);})()")

            // Runs the same callback check on the finished URL. A success match only hides the
            // page, because the success dialog comes from shouldOverrideUrlLoading. A failure
            // match opens the failure dialog only if one is not already showing.
            val arrLik = ArrayList<String>()
            val arrLikd = ArrayList<String>()
            if (storedata != null) {
                if (storedata!!.payment_success_callback_urls != null) {
                    for (term in (storedata!!.payment_success_callback_urls ?: ArrayList()).filterNotNull()) {
                        if (containsOnce(url, term)) {
                            arrLik.add(term)
                        }
                    }

                    for (term in (storedata!!.payment_fail_callback_urls ?: ArrayList()).filterNotNull()) {
                        if (containsOnce(url, term)) {
                            arrLikd.add(term)
                        }
                    }
                }else{

                    Toast.makeText(applicationContext, getString(R.string.no_data_match), Toast.LENGTH_SHORT).show()
                }
            }


            if (arrLik.isNullOrEmpty() || arrLikd.isNullOrEmpty()) {
                if (arrLik.size == 1) {
                    view_.visibility = View.GONE
                } else if (arrLikd.size > 0) {
                    view_.visibility = View.GONE
                    if (!failurePopupShown) failurpopup()
                }
            }

            // The cart is cleared once a checkout page loads, but only when the launching intent
            // gave no callingClass.
            if (type.equals("payment") && callingClass == "") {
                SharedPreference.getInstance().cartProductsArrayList = ArrayList()
                SharedPreference.getInstance().putString(Constants.TOTAL_PRICE_OF_CART, "")
            }

            // This runs after the checks above, so it decides the final visibility: the page stays
            // hidden only when the failure dialog has been shown.
            view_.visibility = if (failurePopupShown) View.GONE else View.VISIBLE
            // From here on onPageStarted no longer hides the WebView, and the progress bar is gone
            // for the rest of the session.
            ShowOrHideWebViewInitialUse = "hide"
            findViewById<ProgressBar>(R.id.progressBar1).visibility = View.GONE

            super.onPageFinished(view_, url)
        }
    }

    /**
     * The term is quoted, so characters such as "?" or "." match literally. The method returns
     * true only when the first find succeeds and a second find fails, so "abab" with "ab" gives
     * false and "xab" gives true.
     */
    fun containsOnce(s: String?, substring: String): Boolean {
        val p: Pattern = Pattern.compile(Pattern.quote(substring))
        val m: Matcher = p.matcher(s)
        return m.find() && !m.find()
    }

    /**
     * Shown during a checkout instead of leaving at once; the dialog can't be dismissed by back,
     * so one of its buttons must be chosen.
     */
    fun canclepopup() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Do you really want to cancel this transaction? ")
        builder.setIcon(android.R.drawable.ic_dialog_alert)
        // Inside this lambda, super refers to the base activity's onBackPressed, so "Yes" leaves
        // without passing through this class's override and its dialog again.
        builder.setPositiveButton("Yes") { dialogInterface, which ->
            super.onBackPressed()
        }
        builder.setNeutralButton("Cancel") { dialogInterface, which ->
        }
        val alertDialog: AlertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    /**
     * Clears the saved cart and total, then shows a success dialog that can't be cancelled. Its
     * buttons go home or to the orders screen.
     */
    fun successpopup() {
        SharedPreference.getInstance().cartProductsArrayList = ArrayList()
        SharedPreference.getInstance().putString(Constants.TOTAL_PRICE_OF_CART, "")
        if (callingClass == "") {
            SharedPreference.getInstance().cartProductsArrayList = ArrayList()
            SharedPreference.getInstance().putString(Constants.TOTAL_PRICE_OF_CART, "")
        }

        val alert: AlertDialog = AlertDialog.Builder(this).create()
        val factory = layoutInflater
        val view: View = factory.inflate(R.layout.payment_success, findViewById<ViewGroup>(R.id.root))
        alert.setView(view)
        alert.setCanceledOnTouchOutside(false)
        alert.setCancelable(false)
        // show() runs before the button lookups, so the dialog window used below already holds the
        // inflated view.
        alert.show()

        view.findViewById<View>(R.id.goToHome)
                .setOnClickListener {
                    val chome = Intent(
                            this@WebViewActivity,
                            HomeActivity::class.java
                    )
                    chome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    chome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(chome)
                    // Only this home button also finishes the WebView activity; the other result
                    // dialogs just start the next screen.
                    finish()
                    alert.dismiss()
                }
        val viewOrdersBtn = view.findViewById<View>(R.id.viewOrdersBtn)
        viewOrdersBtn.setBackgroundColor(
                Color.parseColor(
                        Helper.colorcodeverify(
                                baseStyle?.button_color
                        )
                )
        )
        (alert.window!!.decorView.findViewById<AppCompatButton>(R.id.viewOrdersBtn)).setTextColor(
                Color.parseColor(
                        Helper.colorcodeverify(
                                baseStyle?.button_text_color
                        )
                )
        )
        viewOrdersBtn.setOnClickListener {
            val chome = Intent(
                    this@WebViewActivity,
                    MyOrdersActivity::class.java
            )
            chome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            chome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(chome)
            alert.dismiss()
        }
    }

    /**
     * Sets failurePopupShown first, so a later onPageFinished for the same failure URL neither
     * opens a second dialog nor makes the page visible.
     */
    fun failurpopup() {
        failurePopupShown = true
        SharedPreference.getInstance().cartProductsArrayList = ArrayList()
        SharedPreference.getInstance().putString(Constants.TOTAL_PRICE_OF_CART, "")
        if (callingClass == "") {
            SharedPreference.getInstance().cartProductsArrayList = ArrayList()
            SharedPreference.getInstance().putString(Constants.TOTAL_PRICE_OF_CART, "")
        }
        val alert: AlertDialog = AlertDialog.Builder(this).create()
        val factory = layoutInflater
        val view: View = factory.inflate(R.layout.payment_fail, findViewById<ViewGroup>(R.id.root))

        view.findViewById<View>(R.id.goToHome).setOnClickListener {
            val chome = Intent(this@WebViewActivity, HomeActivity::class.java)
            chome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            chome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(chome)
            alert.dismiss()
        }
        val viewOrdersBtn = view.findViewById<AppCompatButton>(R.id.viewOrdersBtn)
        viewOrdersBtn.setBackgroundColor(
                Color.parseColor(
                        Helper.colorcodeverify(
                                baseStyle?.button_color
                        )
                )
        )
        (view.findViewById<AppCompatButton>(R.id.viewOrdersBtn)).setTextColor(
                Color.parseColor(
                        Helper.colorcodeverify(
                                baseStyle?.button_text_color
                        )
                )
        )
        viewOrdersBtn.setOnClickListener {
            val chome = Intent(
                    this@WebViewActivity,
                    MyOrdersActivity::class.java
            )
            chome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            chome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(chome)
            alert.dismiss()
        }
        // Unlike successpopup, this sets the view and shows the dialog only after the buttons are
        // wired.
        alert.setView(view)
        alert.setCanceledOnTouchOutside(false)
        alert.setCancelable(false)
        alert.show()

    }
}
