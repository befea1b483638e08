/*
 * Sends a server request on behalf of a fragment and passes the outcome to the subclass's
 * callbacks. A subclass supplies the request builder through getAPIB. NetworkAPICall checks
 * connectivity, can show the blocking progress dialog created in onCreate, and adds the common
 * headers: the stored token, client id and secret, app version and device type. It then reads the
 * response as a string along with its status code. The status code decides what happens next:
 * success statuses go to SuccessCallBack, and everything else goes to ErrorCallBack with either a
 * server-supplied message or one of the fixed texts. onCreate must run before NetworkAPICall,
 * because both the dialog and the stored activity are set there.
 */
package com.obvomex.app12380.common

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.obvomex.app12380.CustomViews.Progress
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.Utils.wacApp
import com.obvomex.app12380.constants.Constants
import com.google.gson.JsonObject
import com.koushikdutta.async.future.FutureCallback
import com.koushikdutta.ion.Response
import com.koushikdutta.ion.builder.Builders
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Base for fragments that call the server: a subclass builds the request in getAPIB, and the
 * outcome comes back through SuccessCallBack or ErrorCallBack.
 */
abstract class MainFragment : Fragment() {
    /**
     * Created in onCreate and shared by every call. Because it is lateinit, reading it before
     * onCreate throws UninitializedPropertyAccessException, so NetworkAPICall and onDestroy both
     * depend on onCreate having run first.
     */
    lateinit var mprogress: Progress
    /**
     * Captured in onCreate and replaceable through setActivity. NetworkAPICall uses it for the log
     * tag and for the connectivity check.
     */
    private var activity: Activity? = null

    var progressBar: ProgressBar? = null
    /**
     * Fixed texts passed to ErrorCallBack: one for an empty or unparsable body, one for a request
     * that completed with an exception, and one for having no connection before any request is
     * sent.
     */
    private val jsonparsing_error_message = "Something went wrong with server"
    private val exception_api_error_message = "Something went wrong kindly try again"
    private val internet_error_message = "No internet connection"

    /**
     * These three values are read again from SharedPreference at the start of each connected call,
     * so they hold the values used by the most recent request.
     */
    private var accessToken = ""
    private val APPLICATION_JSON = "application/json"
    private var AMS_CLIENT_SECRET = ""
    private var AMS_CLIENT_ID = ""

    /**
     * Receives a parsed success. For a body starting with "{", the object arrives in jsonstring
     * and jsonArray is empty. For "[", the array arrives in jsonArray and jsonstring is empty. For
     * the 204 status, both are empty. On the 200 path, a JSONException thrown here is caught by
     * NetworkAPICall and reported through ErrorCallBack as the parse-error text.
     */
    @Throws(JSONException::class)
    abstract fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    )

    /**
     * Receives a readable message and the apiType of the failed call. It is also called when there
     * is no connection, before any request is made.
     */
    abstract fun ErrorCallBack(jsonstring: String, apitype: String)
    /**
     * Returns the builder for the request; NetworkAPICall then adds the shared headers to it. If
     * it returns null, the ?. chain stops, so nothing is sent and neither callback runs.
     */
    abstract fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B?


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made non-cancelable so the user cannot dismiss it while a request is running. Each
        // outcome path hides it when showprogress was true.
        mprogress = Progress(getActivity())
        mprogress.setCancelable(false)
        activity = getActivity()
    }

    fun getStoredActivity(): Activity? {
        return activity
    }

    /**
     * NetworkAPICall reads this value with !!, so it must be non-null whenever a call is made.
     */
    fun setActivity(activity: Activity?) {
        this.activity = activity
    }


    /**
     * apiType and method are passed back unchanged to the callbacks, so one subclass can tell its
     * requests apart. showprogress controls both showing the dialog now and hiding it when the
     * outcome is reported.
     */
    fun NetworkAPICall(apiType: String, showprogress: Boolean, method: String, apiRequest: JsonObject) {
        Log.e(activity!!.localClassName, "+++++++RequestType--->" + method + "++++" + apiType)
        // With no connection, the request is never built and ErrorCallBack receives
        // internet_error_message immediately, before this method returns.
        if (getStoredActivity()?.let { Helper.isConnected(it) }!!) {
            if (showprogress) {
                mprogress.show()
            }

            // An empty stored token gives an empty Authorization value. Otherwise the value is
            // Const.bearer, a space, then the token; a stored token "abc" becomes Const.bearer
            // followed by " abc".
            accessToken = if (SharedPreference.getInstance().getString(Const.ACCESS_TOKEN).equals("")) {
                ""
            } else {
                Const.bearer + " " + SharedPreference.getInstance().getString(Const.ACCESS_TOKEN)
            }
            Log.e("AccessToken", accessToken.isNotEmpty().toString())

            AMS_CLIENT_SECRET = SharedPreference.getInstance().getString(Constants.AMS_CLIENT_SECRET)
            AMS_CLIENT_ID = SharedPreference.getInstance().getString(Constants.AMS_CLIENT_ID)


            // Headers are added after getAPIB builds the request, so every request gets the same
            // set. asString().withResponse() keeps the status code next to the body, which lets
            // the branch below switch on the code even for error statuses.
            getAPIB(apiType, method, apiRequest)?.setLogging("MyLogs", Log.ERROR)
                ?.setHeader(Const.ACCEPT, APPLICATION_JSON)
                ?.setHeader(Const.AMSCLIENTID, AMS_CLIENT_ID)
                ?.setHeader(Const.AMSCLIENTSECRET, AMS_CLIENT_SECRET)
                ?.setHeader("Content-Type", APPLICATION_JSON)
                ?.setHeader("X-App-Device-Type", "Android")
                ?.setHeader(
                    "X-App-Ver",
                    SharedPreference.getInstance().getString(Constants.VERSIONNAME)
                )
                ?.setHeader("X-App-Code-Ver", Constants.APP_CODE_VERSION)
                ?.addHeader(if (wacApp.IS_DEMO) "X-App-Demo-Token" else null, if (wacApp.IS_DEMO) Constants.APP_DEMO_TOKEN else null)
                ?.setHeader(Const.AUTHORIZATION, accessToken)
                ?.asString()
                ?.withResponse()
                ?.setCallback(object : FutureCallback<Response<String>> {
                    override fun onCompleted(e: Exception?, result: Response<String>?) {
                        // A null result means no response arrived at all. That case goes to the
                        // final else branch, which reports the generic error string resource.
                        if (result != null) {
                            // Statuses 500 to 505 reach the else branch without triggering a
                            // callback and are reported once, after the when, using the raw body
                            // as the message. For example, 503 passes the else branch untouched
                            // and is reported by the check after the when. By contrast, 302 gets
                            // the generic error in the else branch and nothing afterwards.
                            when (result.headers.code()) {
                                Constants.CODE_200 -> {
                                    Log.e("RESPONSE", result.result ?: "")
                                    if (showprogress) {
                                        mprogress.hide()
                                    }
                                    try {
                                        // A completed request can still carry an exception. In
                                        // that case the body is ignored and the generic retry
                                        // message is reported.
                                        if (e == null) {
                                            if (result.result.length != 0) {
                                                if (showprogress) {
                                                    mprogress.hide()
                                                }
                                                // The first character of the body decides its shape.
                                                // "[" is parsed as an array and "{" as an object.
                                                // Anything else, including leading whitespace, is
                                                // reported as a parse error using the string
                                                // resource.
                                                if (result.result.startsWith("[")) {
                                                    val jsonarray: JSONArray = JSONArray(result.result)
                                                    // For array responses, the request handed back to
                                                    // the subclass is the body read off the sent request
                                                    // and cast to JsonObject. When the request had no
                                                    // body, an empty JsonObject is passed instead.
                                                    if (result.getRequest().getBody() != null) {
                                                        SuccessCallBack(
                                                            JSONObject(),
                                                            apiType,
                                                            method,
                                                            jsonarray,
                                                            (result.getRequest()
                                                                .getBody()
                                                                .get() as JsonObject).asJsonObject
                                                        )
                                                    } else {
                                                        SuccessCallBack(
                                                            JSONObject(), apiType,
                                                            method,
                                                            jsonarray,
                                                            JsonObject()
                                                        )
                                                    }

                                                } else if (result.result.startsWith("{")) {
                                                    // Object responses hand back the apiRequest that was
                                                    // passed to NetworkAPICall, not the body read from
                                                    // the request.
                                                    val jsonobject = JSONObject(result.result)
                                                    SuccessCallBack(
                                                        jsonobject,
                                                        apiType,
                                                        method,
                                                        JSONArray(),
                                                        apiRequest
                                                    )
                                                } else {
                                                    ErrorCallBack(
                                                        context!!.getString(R.string.jsonparsing_error_message),
                                                        apiType
                                                    )
                                                }
                                            } else {
                                                if (showprogress) {
                                                    mprogress.hide()
                                                }
                                                // An empty body on a success status counts as a
                                                // parse failure, not as an empty success.
                                                ErrorCallBack(jsonparsing_error_message, apiType)
                                            }
                                        } else {
                                            if (showprogress) {
                                                mprogress.hide()
                                            }
                                            ErrorCallBack(exception_api_error_message, apiType)
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                        ErrorCallBack(jsonparsing_error_message, apiType)
                                    }

                                }
                                // These codes are reported as errors using the server's
                                // Const.FRAGMENTERROR field. If that field is missing, getString
                                // throws JSONException, which is caught below and reported
                                // through ErrorCallBack.
                                Constants.CODE_201, Constants.CODE_400, Constants.CODE_401, Constants.CODE_403, Constants.CODE_404, Constants.CODE_405 -> {
                                    Log.e("RESPONSE", result.result ?: "")
                                    if (showprogress) {
                                        mprogress.hide()
                                    }
                                    try {
                                        if (e == null) {
                                            if (result.result.length != 0) {
                                                // Error bodies are always parsed as a JSON object.
                                                // An array or a non-JSON body throws JSONException
                                                // and is reported through the catch below.
                                                val jsonobject = JSONObject(result.result)
                                                if (showprogress) {
                                                    mprogress.hide()
                                                }
                                                ErrorCallBack(
                                                    "Message: " + jsonobject.getString(Const.FRAGMENTERROR),
                                                    apiType
                                                )
                                            } else {
                                                if (showprogress) {
                                                    mprogress.hide()
                                                }
                                                ErrorCallBack(jsonparsing_error_message, apiType)
                                            }
                                        } else {
                                            if (showprogress) {
                                                mprogress.hide()
                                            }
                                            ErrorCallBack(exception_api_error_message, apiType)
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                        ErrorCallBack(jsonparsing_error_message, apiType)
                                    }

                                }
                                // A 204 response without an exception counts as success. The body
                                // is not parsed, and SuccessCallBack receives empty JSON
                                // containers plus the original apiRequest. A JSONException from
                                // SuccessCallBack is only printed here, and no ErrorCallBack
                                // follows.
                                Constants.CODE_204 -> {
                                    Log.e("RESPONSE", result.result)
                                    if (showprogress) {
                                        mprogress.hide()
                                    }
                                    try {
                                        if (e == null) {
                                            if (showprogress) {
                                                mprogress.hide()
                                            }
                                            SuccessCallBack(
                                                JSONObject(),
                                                apiType,
                                                method,
                                                JSONArray(),
                                                apiRequest
                                            )
                                        } else {
                                            if (showprogress) {
                                                mprogress.hide()
                                            }
                                            ErrorCallBack(exception_api_error_message, apiType)
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }

                                }
                                // Unlike the group above, 422 takes its message from the
                                // Const.MESSAGE field. A missing field throws, and the catch turns
                                // that into the parse-error text.
                                Constants.CODE_422 -> {
                                    Log.e("RESPONSE", result.result ?: "")
                                    if (showprogress) {
                                        mprogress.hide()
                                    }
                                    try {
                                        if (e == null) {
                                            if (result.result.length != 0) {
                                                val jsonobject = JSONObject(result.result)
                                                if (showprogress) {
                                                    mprogress.hide()
                                                }
                                                ErrorCallBack(
                                                    "Message: " + jsonobject.getString(Const.MESSAGE),
                                                    apiType
                                                )
                                            } else {
                                                if (showprogress) {
                                                    mprogress.hide()
                                                }
                                                ErrorCallBack(jsonparsing_error_message, apiType)
                                            }
                                        } else {
                                            if (showprogress) {
                                                mprogress.hide()
                                            }
                                            ErrorCallBack(exception_api_error_message, apiType)
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                        ErrorCallBack(jsonparsing_error_message, apiType)
                                    }

                                }
                                else -> {
                                    // Codes 500 to 505 are kept out of this branch so that the
                                    // check after the when reports them exactly once.
                                    if (result.headers.code() !in 500..505) {
                                        if (showprogress) {
                                            mprogress.hide()
                                        }
                                        ErrorCallBack(exception_api_error_message, apiType)
                                    }
                                }
                            }
                            // Runs after the when for every non-null response. Only codes 500 to
                            // 505 pass this check, and their message is the body text itself, not
                            // a fixed string.
                            if (result.headers.code() in 500..505) {
                                if (showprogress) {
                                    mprogress.hide()
                                }
                                ErrorCallBack(result.result.toString(), apiType)
                            }
                        } else {
                            // Uses the string resource version of the generic message, not the
                            // field text used in the other exception paths.
                            if (showprogress) {
                                mprogress.hide()
                            }
                            ErrorCallBack(
                                resources.getString(R.string.exception_api_error_message),
                                apiType
                            )
                        }
                    }
                })
        } else {
            if (showprogress) {
                mprogress.hide()
            }
            ErrorCallBack(internet_error_message, apiType)
        }
    }


    /**
     * Dismisses the dialog if it is still showing so it does not outlive the fragment. This relies
     * on onCreate having initialized mprogress.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mprogress.isShowing) {
            mprogress.dismiss()
        }
    }
}
