/*
 * Shows one post. It reads a title and post id from the bundle stored under Const.extra, puts the
 * title in a text view, and asks NetworkCall for the post body. When the response reports success,
 * SuccessCallBack parses it with Gson and loads the post's HTML content into a styled WebView.
 * initViews must run before getArgument, because the request path uses nc and api, which are only
 * set there. The bundle getters are lazy and dereference b, so they are only read after
 * getArgument has checked b for null.
 */
package com.obvomex.app12380.Home.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.webkit.WebSettings
import com.obvomex.app12380.ModelClasses.post.Data
import com.obvomex.app12380.ModelClasses.post.PostData
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.constants.Constants
import com.crashlytics.android.Crashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import androidx.appcompat.app.AppCompatActivity
import kotlinx.android.synthetic.main.activity_post.*
import org.json.JSONArray
import org.json.JSONObject

class PostActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    /**
     * Read once on first access; null when the launching intent has no bundle under Const.extra,
     * and getArgument then closes the screen.
     */
    private val b: Bundle? by lazy {
        intent.getBundleExtra(Const.extra)
    }

    private val postTitle_: String? by lazy {
        b!!.getString(Constants.TITLE)
    }

    private val postId: String? by lazy {
        b!!.getString(Constants.POST_ID)

    }

    private var postData: Data? = null
    private var post_DataArrayList: java.util.ArrayList<PostData>? = null

    /**
     * Hold the body and URL of the last post request, so a parse failure can be reported to
     * Crashlytics with the request that caused it.
     */
    private var request = ""
    private var requestUrl = ""
    internal lateinit var nc: NetworkCall
    internal lateinit var api: API

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post)
        initViews()
        getArgument()
    }

    /**
     * b is checked here before any code reads postTitle_ or postId, whose getters force-unwrap it.
     */
    private fun getArgument() {
        if (b == null) {
            onBackPressed()
        } else {
            getPostData()
            loadPostData()
        }
    }

    private fun getPostData() {
        // The empty JsonObject is not what gets sent: getAPIB ignores apiRequest and builds its
        // own body from postId.
        nc.NetworkAPICall(api.API_GET_POST_DATA, true, Const.POST, JsonObject())
    }

    private fun initViews() {
        api = API.instance
        // The activity serves as both the context and the callback target for NetworkCall.
        nc = NetworkCall(this, this)
        setSupportActionBar(toolbar)
        // The action bar title is cleared because the post title is shown in the postTitle view
        // instead.
        supportActionBar!!.title = null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
    }


    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        // String equality on the endpoint; any other apitype gets a null builder.
        if (apitype.equals(api.API_GET_POST_DATA)) {
            val params = JsonObject()
            // Body sent is {"type":"getPostData","id":<postId>}, built fresh on each call.
            params.addProperty("type", "getPostData")
            params.addProperty("id", postId)
            request = params.toString()
            requestUrl = apitype
            Log.e("REQUEST", params.toString())
            return Ion.with(this)
                    .load(api.API_GET_POST_DATA)
                    .setTimeout(15000)
                    .setJsonObjectBody(params) as Builders.Any.B
        }
        return null
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        val gson = Gson()
        if (apitype.equals(api.API_GET_POST_DATA)) {
            // optString returns an empty string when the success field is missing, so such a
            // response takes the error branch.
            if ((jsonstring.optString(Const.SUCCESS) == Const.TRUE)) {
                // A successful response must carry an object under Const.DATA; only
                // JsonParseException is caught below.
                val mDataObj = jsonstring.getJSONObject(Const.DATA)
                try {
                    postData = gson.fromJson(mDataObj.toString(), Data::class.java)
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    // The failing request's body and URL are attached as custom keys before the
                    // exception is logged. The early return leaves the WebView untouched.
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.logException(e)
                    return
                }

                // postData was just assigned, so the safe call yields null only when post_content
                // itself is null.
                setUpWebView(postData?.post_content)
            } else {
                // A server-side failure is passed to ErrorCallBack with the response's message
                // text.
                val message = jsonstring.optString(Constants.MESSAGE)
                ErrorCallBack(message, apitype)
            }
        }
    }

    private fun loadPostData() {
        postTitle.text = postTitle_
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {

    }


    @SuppressLint("SetJavaScriptEnabled")
    private fun setUpWebView(postContent: String?) {

        // Turned on so that scripts embedded in the post HTML can run; the SetJavaScriptEnabled
        // lint warning is suppressed above.
        postWebView.settings.javaScriptEnabled = true
        postWebView.settings.textSize = WebSettings.TextSize.SMALLER

        // The CSS forces images, iframes, body and div elements to full width and removes side
        // margins from quotes and figures. It sets the font size to the pixel value
        // Helper.getPixelsForDp returns for 20 dp. The post content goes into the body as given.
        val mbody = "<html>" +
                "<head><style>img{width:100%!important}blockquote,figure{margin-left:0px!important;padding-left:0px!important;margin-right:0px!important;padding-right:0px!important}a{text-decoration:none !important;color: #000000;}iframe{width:100% !important;}body,div{width:100% !important;font-size:" + Helper.getPixelsForDp(resources, 20) + "px !important;color: #000000; !important}</style></head>" +
                "<body>" +
                postContent +
                "</body></html>"
        // A wide viewport combined with overview mode scales the page to fit the screen width.
        postWebView.settings.useWideViewPort = true
        postWebView.settings.loadWithOverviewMode = true
        // With a null base URL the page loads as about:blank, so relative links in the post have
        // no site to resolve against.
        postWebView.loadDataWithBaseURL(null, mbody, "text/html", "UTF-8", null)
    }

    override fun onBackPressed() {
        finish()
        // Called right after finish so the slide animations replace the default exit transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        super.onBackPressed()
    }

    override fun onStop() {
        // The WebView is paused in both onStop and onPause; onResume resumes it after super.
        postWebView.onPause()
        super.onStop()
    }

    override fun onPause() {
        postWebView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        postWebView.onResume()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home //Toolbar Back Button
            -> {
                onBackPressed()
                // After navigating back, the soft keyboard is also hidden.
                Helper.closeKeyboard(this)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }


}
