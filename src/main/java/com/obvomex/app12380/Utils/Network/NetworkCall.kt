/*
 * Sends JSON HTTP requests through Ion and turns each response into a call on a caller-supplied
 * MyNetworkCallBack. The callback builds the request through getAPIB. NetworkCall then adds
 * headers, a timeout and a string-plus-response callback, and sorts the outcome by HTTP status: a
 * parsed body goes to SuccessCallBack, and every failure goes to ErrorCallBack with a readable
 * message. A 401 on the main overload asks the refresh-token endpoint for a new access token,
 * stores it and repeats the request. If the refresh is also refused, stored preferences and three
 * Room tables are cleared and the app restarts at LoginActivity. One Progress dialog per instance
 * is shown before a request and hidden or dismissed on the paths that finish it.
 */
package com.obvomex.app12380.Utils.Network

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.obvomex.app12380.CustomViews.Progress
import com.obvomex.app12380.Login.activity.LoginActivity
import com.obvomex.app12380.R
import com.obvomex.app12380.RoomDatabase.AppDataBase
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.Utils.wacApp
import com.obvomex.app12380.constants.Constants
import com.google.gson.JsonObject
import com.koushikdutta.async.future.FutureCallback
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.Response
import com.koushikdutta.ion.builder.Builders
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * myCBI both builds each request and receives its result. context must be a FragmentActivity
 * because init casts it; any other Context throws ClassCastException at construction. Every call
 * made through one instance shares the same dialog and accessToken.
 */
class NetworkCall(
  val myCBI: MyNetworkCallBack,
  val context: Context
) {

  /**
   * getAPIB must return a builder, because both overloads apply !! to it. SuccessCallBack gets a
   * JSONObject and a JSONArray, and at most one of them holds parsed data: an array body fills the
   * JSONArray and leaves the object empty, an object body does the reverse, and a 204 leaves both
   * empty.
   */
  interface MyNetworkCallBack {
    /**
     * In the 200/201 path a JSONException thrown by an implementation is caught by the same catch
     * that handles parse errors, so it can also lead to an ErrorCallBack after SuccessCallBack has
     * run.
     */
    @Throws(JSONException::class)
    fun SuccessCallBack(
      jsonstring: JSONObject,
      apitype: String,
      method: String,
      jsonArray: JSONArray,
      apiRequest: JsonObject
    )

    /**
     * jsonstring is a display message: a string resource, one of this class's fixed texts, or the
     * server's own message field.
     */
    fun ErrorCallBack(jsonstring: String, apitype: String)
    /**
     * The returned builder must already carry the URL, verb and body for apiType. NetworkCall only
     * adds headers, a timeout and the callback.
     */
    fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B?
  }

  /**
   * These fixed texts are used on the 401, 422, 204 and 400–405 paths. The 200/201, 5xx,
   * no-response and offline paths use string resources instead.
   */
  val jsonparsing_error_message = "Something went wrong with server"
  val exception_api_error_message = "Something went wrong kindly try again"
  private val APPLICATION_JSON = "application/json"

  /**
   * Set once in init and never reassigned here, so it is non-null after construction, which the
   * later !! uses depend on.
   */
  var mprogress: Progress?=null
  /**
   * The main overload rebuilds this from SharedPreference on every connected call, so the raw
   * token written after a refresh is only an intermediate value.
   */
  var accessToken = ""

/**
 * The dialog can't be cancelled, so it stays up until one of the completion paths below hides or
 * dismisses it.
 */
init {
   mprogress=Progress(context as FragmentActivity)
   mprogress!!.setCancelable(false)
  }


  /**
   * apiType is passed back in every callback and is compared with API_REFRESH_TOKEN to decide
   * whether a 401 may trigger a refresh. method and apiRequest are only passed through to getAPIB
   * and SuccessCallBack.
   */
  fun NetworkAPICall(
    apiType: String,
    showprogress: Boolean,
    method: String,
    apiRequest: JsonObject
  ) {

    // The dialog is shown before the connectivity check, so the offline branch at the end must
    // dismiss it again.
    if (showprogress) {
      mprogress?.show()
    }

    Log.e("NetworkAPI Interface", "=======RequestType--->$method========$apiType")

    // Without a connection no request is built, and the caller gets the internet error message.
    if (Helper.isConnected(context)) {

      // An empty stored token gives an empty Authorization value. A stored token "abc" gives
      // Const.bearer + " abc".
      accessToken = if (SharedPreference.instance?.getString(Const.ACCESS_TOKEN) == "") {
        ""

      } else {
        Const.bearer + " " + SharedPreference.instance?.getString(Const.ACCESS_TOKEN)

      }

      Log.e(
        "AMSCLIENTID", SharedPreference.instance?.getString(Constants.AMS_CLIENT_ID)
      )

      // The timeout is 60 × 1000 = 60000 ms. setHeader replaces an existing value, while
      // Authorization and the demo pair use addHeader. The demo header name and value are filled
      // in only when wacApp.IS_DEMO is set.
      myCBI.getAPIB(apiType, method, apiRequest)!!
        .setLogging("MyLogs", Log.ERROR)
        .setTimeout(60 * 1000)
        .setHeader(Const.ACCEPT, APPLICATION_JSON)
        .setHeader(
          Const.AMSCLIENTID, SharedPreference.instance?.getString(Constants.AMS_CLIENT_ID)
        )
        .setHeader(
          Const.AMSCLIENTSECRET, SharedPreference.instance?.getString(Constants.AMS_CLIENT_SECRET)
        )
        .setHeader("Content-Type", APPLICATION_JSON)
        .addHeader(Const.AUTHORIZATION, accessToken)

        .setHeader("X-App-Device-Type", "Android")
        .setHeader("X-App-Ver", SharedPreference.instance?.getString(Constants.VERSIONNAME))
        .setHeader("X-App-Code-Ver", Constants.APP_CODE_VERSION)
        .addHeader(
          if (wacApp.IS_DEMO) "X-App-Demo-Token" else null,
          if (wacApp.IS_DEMO) Constants.APP_DEMO_TOKEN else null
        )
        .asString()
        .withResponse()
        .setCallback(object : FutureCallback<Response<String?>> {
          // A null result means no HTTP response came back, which goes to the final else. A
          // non-null result with a non-null e is handled inside each status branch.
          override fun onCompleted(e: Exception?, result: Response<String?>?) {

            if (result != null) {
              // Only 200 and 201 (e.g. a created order) reach the JSON parsing below. 400, 403,
              // 404 and 405 skip to the last branch, which reports the server's message field.
              // Every other code goes through the 401/422/204/5xx chain.
              val mStatusCode = result.headers.code()

              // Only in this branch does the body become a SuccessCallBack with parsed JSON.
              if (mStatusCode == Constants.CODE_200 || mStatusCode == Constants.CODE_201) {
                try {
                  if (e == null) {
                    // A 200 or 201 with a null or empty body is reported as a server parse error,
                    // not as success.
                    if (result.result != null && result.result!!.length != 0) {
                      Log.e("RESPONSE", result.result!!)
                      // The dialog is dismissed only when the context is an Activity that isn't
                      // finishing, so the window of a closing screen is left alone.
                      if (showprogress) {
                        if (mprogress != null) {
                          if (context is Activity) {
                            if (!(context as Activity).isFinishing) {
                              mprogress?.dismiss()
                            }
                          }
                        }
                      }
                      // Newlines are removed only for this prefix test. For example, "\n[1,2]"
                      // becomes "[1,2]" and is parsed as an array, while " {…}" with a leading
                      // space starts with neither character and is reported as a parse error.
                      if (result.result!!.replace("\n", "").startsWith("[")) {
                        val jsonobject = JSONArray(result.result)
                        // For array responses, the request passed back is the body Ion actually
                        // sent, or an empty JsonObject when the request had no body. The
                        // apiRequest argument is not used here.
                        if (result.request.body != null) {
                          myCBI.SuccessCallBack(
                            JSONObject(),
                            apiType,
                            method,
                            jsonobject,
                            (result.request.body.get() as JsonObject).asJsonObject
                          )
                        } else {
                          myCBI.SuccessCallBack(
                            JSONObject(),
                            apiType,
                            method,
                            jsonobject,
                            JsonObject()
                          )
                        }
                      } else if (result.result!!.replace("\n", "").startsWith("{")) {
                        // A malformed object body makes this constructor throw JSONException,
                        // which the catch below turns into an error message.
                        val jsonobject = JSONObject(result.result)
                        myCBI.SuccessCallBack(
                          jsonobject,
                          apiType,
                          method,
                          JSONArray(),
                          apiRequest
                        )
                      } else {
                        // A body starting with neither "[" nor "{" (after newlines are removed) is
                        // reported as a server parse error.
                        myCBI.ErrorCallBack(
                          context.getString(R.string.jsonparsing_error_message),
                          apiType
                        )
                      }
                    } else {
                      if (showprogress) {
                        if (mprogress != null) {
                          if (context is Activity) {
                            if (!(context as Activity).isFinishing) {
                              mprogress?.dismiss()
                            }
                          }
                        }
                      }
                      myCBI.ErrorCallBack(
                        context.getString(R.string.jsonparsing_error_message),
                        apiType
                      )
                    }
                  } else {
                    // The status code was 200 or 201, but Ion reported an exception, so the
                    // generic error message is sent.
                    if (showprogress) {
                      if (mprogress != null) {
                        if (context is Activity) {
                          if (!(context as Activity).isFinishing) {
                            mprogress?.dismiss()
                          }
                        }
                      }
                    }
                    Log.e("ERROR", e.toString())
                    myCBI.ErrorCallBack(
                      context.getString(R.string.exception_api_error_message),
                      apiType
                    )
                  }
                } catch (e1: JSONException) {
                  // With showprogress set, an error is sent only when the context is an Activity,
                  // even one that is finishing. Without showprogress, an error is sent only when
                  // the Activity isn't finishing. Otherwise the exception is just printed.
                  if (showprogress && mprogress != null) {
                    if (context is Activity) {
                      if (!(context as Activity).isFinishing) {
                        mprogress?.dismiss()
                      }
                      myCBI.ErrorCallBack(
                        context.getString(R.string.exception_api_error_message),
                        apiType
                      )
                    }
                  } else if (context is Activity && !context.isFinishing) {
                    myCBI.ErrorCallBack(
                      context.getString(R.string.exception_api_error_message),
                      apiType
                    )
                  }
                  e1.printStackTrace()
                }
              } else if (mStatusCode != Constants.CODE_201 && mStatusCode != Constants.CODE_400
                && mStatusCode != Constants.CODE_403 && mStatusCode != Constants.CODE_404
                && mStatusCode != Constants.CODE_405
              ) {
                // The refresh is skipped when the failing request was the refresh call itself;
                // that case goes to the else at the end of this block.
                if (mStatusCode == Constants.CODE_401) {
                  // A null body becomes "", which fails the length check below, so an empty 401
                  // reports a parse error and never starts a refresh.
                  val responseString = result.result ?: ""
                  Log.e("RESPONSE", responseString)
                  // A 401 on any request but API_REFRESH_TOKEN itself renews the token and
                  // repeats the request. A 401 on the refresh call falls to the else branch below.
                  if (apiType != API.instance.API_REFRESH_TOKEN) {
                    try {
                      if (e == null) {
                        if (responseString.length != 0) {
                          // Ask for a new access token and repeat the request with it
                          val jsonObject = JsonObject()
                          // The refresh request sends only {"refresh_token": <stored value>} with
                          // an Accept header. It carries no Authorization or client headers and
                          // uses the same 60000 ms timeout.
                          jsonObject.addProperty(
                            "refresh_token",
                            SharedPreference.instance?.getString(Const.REFRESH_TOKEN)
                          )
                          (Ion.with(context)
                            .load(API.instance.API_REFRESH_TOKEN)
                            .setTimeout(60 * 1000)
                            .setJsonObjectBody(jsonObject) as Builders.Any.B)
                            .setHeader(Const.ACCEPT, APPLICATION_JSON)
                            .asString()
                            .withResponse()
                            .setCallback(object : FutureCallback<Response<String?>> {
                              // This inner callback's e and result shadow the outer ones and
                              // describe only the refresh response.
                              override fun onCompleted(e: Exception?, result: Response<String?>?) {
                                if (result != null) {
                                  val code = result.headers.code()
                                  // Only a 200 from the refresh endpoint leads to storing a token
                                  // and retrying. Any other code except 401 reports the generic
                                  // error.
                                  if (code == Constants.CODE_200) {
                                    val responseString = result.result
                                    if (showprogress) {
                                      mprogress!!.hide()
                                    }
                                    try {
                                      if (e == null) {
                                        if (responseString != null && responseString.length != 0) {
                                          // If the refresh body is not JSON or has no
                                          // "access_token" field, the exception goes to the catch
                                          // below, and the caller gets the server parse message.
                                          val jsonObject = JSONObject(responseString)
                                          // The token must be stored before the retry, because
                                          // NetworkAPICall reads ACCESS_TOKEN from
                                          // SharedPreference again. The retry always shows
                                          // progress, whatever showprogress was.
                                          accessToken = jsonObject.getString("access_token")
                                          SharedPreference.instance?.putString(Const.ACCESS_TOKEN, accessToken)
                                          NetworkAPICall(apiType, true, method, apiRequest)
                                        } else {
                                          myCBI.ErrorCallBack(jsonparsing_error_message, apiType)
                                        }
                                      } else {
                                        if (showprogress) {
                                          mprogress!!.hide()
                                        }
                                        myCBI.ErrorCallBack(exception_api_error_message, apiType)
                                      }
                                    } catch (e2: Exception) {
                                      e2.printStackTrace()
                                      myCBI.ErrorCallBack(jsonparsing_error_message, apiType)
                                    }
                                  } else if (code == Constants.CODE_401) {
                                    // Session can't be renewed: clear local data and go back to login
                                    SharedPreference.instance?.deletePreference()
                                    // The Room deletes run on a separate thread because Room
                                    // rejects database queries on the main thread unless that is
                                    // explicitly allowed.
                                    val thread = Thread(Runnable {
                                      // Each table is emptied by passing its current rows to
                                      // delete. For the drawer and dashboard tables, the check is
                                      // only that the DAO is not null.
                                      if (AppDataBase.getAppDatabase(context).recentlyViewedDao()
                                          .getRecentlyViewedProducts() != null
                                      ) {
                                        AppDataBase.getAppDatabase(context).recentlyViewedDao().delete(
                                          AppDataBase.getAppDatabase(context).recentlyViewedDao()
                                            .getRecentlyViewedProducts()
                                        )
                                      }
                                      if (AppDataBase.getAppDatabase(context).drawerItemsDao() != null) {
                                        AppDataBase.getAppDatabase(context).drawerItemsDao().delete(
                                          AppDataBase.getAppDatabase(context).drawerItemsDao().drawer
                                        )
                                      }
                                      if (AppDataBase.getAppDatabase(context).dashboardItemsDao() != null) {
                                        AppDataBase.getAppDatabase(context).dashboardItemsDao().delete(
                                          AppDataBase.getAppDatabase(context).dashboardItemsDao()
                                            .dashboardArrayList
                                        )
                                      }
                                    })
                                    // join blocks the callback thread until the tables are
                                    // cleared, so the local data is gone before the activities
                                    // close and LoginActivity opens.
                                    thread.start()
                                    try {
                                      thread.join()
                                    } catch (e2: InterruptedException) {
                                      e2.printStackTrace()
                                    }
                                    (context as Activity).finishAffinity()
                                    // finishAffinity needs context to be an Activity, or the cast
                                    // throws. It closes this task's activities, then LoginActivity
                                    // is started from the same context.
                                    val intent = Intent(context, LoginActivity::class.java)
                                    context.startActivity(intent)
                                  } else {
                                    if (showprogress) {
                                      mprogress!!.hide()
                                    }
                                    myCBI.ErrorCallBack(exception_api_error_message, apiType)
                                  }
                                } else {
                                  if (showprogress) {
                                    mprogress!!.hide()
                                  }
                                  myCBI.ErrorCallBack(exception_api_error_message, apiType)
                                }
                              }
                            })
                        } else {
                          // The first request got a 401 with an empty body, so no refresh is tried
                          // and a parse error is reported.
                          if (showprogress) {
                            mprogress!!.hide()
                          }
                          myCBI.ErrorCallBack(jsonparsing_error_message, apiType)
                        }
                      } else {
                        if (showprogress) {
                          mprogress!!.hide()
                        }
                        myCBI.ErrorCallBack(exception_api_error_message, apiType)
                      }
                    } catch (e2: JSONException) {
                      // A JSONException here is only printed, and the caller gets no callback.
                      e2.printStackTrace()
                    }
                  } else {
                    // The parse result is thrown away. Whatever the body holds, a 401 from the
                    // refresh endpoint itself always reports the parse-error text.
                    try { JSONObject(responseString) } catch (e2: JSONException) { e2.printStackTrace() }
                    if (showprogress) {
                      mprogress!!.hide()
                    }
                    myCBI.ErrorCallBack(jsonparsing_error_message, apiType)
                  }
                } else if (mStatusCode == Constants.CODE_422) {
                  val responseString = result.result!!
                  Log.e("RESPONSE", responseString)
                  if (showprogress) {
                    mprogress!!.hide()
                  }
                  try {
                    if (e == null) {
                      if (responseString.length != 0) {
                        // A body that isn't JSON, or that has no field named by Const.MESSAGE,
                        // throws here, and the catch reports the generic message.
                        val jsonObject = JSONObject(responseString)
                        if (showprogress) {
                          mprogress!!.hide()
                        }
                        myCBI.ErrorCallBack(jsonObject.getString(Const.MESSAGE), apiType)
                      } else {
                        if (showprogress) {
                          mprogress!!.hide()
                        }
                        myCBI.ErrorCallBack(jsonparsing_error_message, apiType)
                      }
                    } else {
                      if (showprogress) {
                        mprogress!!.hide()
                      }
                      myCBI.ErrorCallBack(exception_api_error_message, apiType)
                    }
                  } catch (e2: JSONException) {
                    e2.printStackTrace()
                    myCBI.ErrorCallBack(exception_api_error_message, apiType)
                  }
                } else if (mStatusCode == Constants.CODE_204) {
                  val responseString = result.result!!
                  Log.e("RESPONSE", responseString)
                  if (showprogress) {
                    mprogress!!.hide()
                  }
                  try {
                    if (e == null) {
                      if (showprogress) {
                        mprogress!!.hide()
                      }
                      myCBI.SuccessCallBack(
                        JSONObject(),
                        apiType,
                        method,
                        JSONArray(),
                        apiRequest
                      )
                    } else {
                      if (showprogress) {
                        mprogress!!.hide()
                      }
                      myCBI.ErrorCallBack(exception_api_error_message, apiType)
                    }
                  } catch (e2: JSONException) {
                    e2.printStackTrace()
                  }
                } else if (mStatusCode in 500..510) {
                  if (showprogress) {
                    mprogress!!.hide()
                  }
                  myCBI.ErrorCallBack(
                    context.getString(R.string.exception_api_error_message),
                    apiType
                  )
                } else {
                  // This catches status codes not matched above, such as 302 or 429, and reports
                  // the generic error message.
                  if (showprogress) {
                    if (mprogress != null) {
                      if (context is Activity) {
                        if (!(context as Activity).isFinishing) {
                          mprogress?.dismiss()
                        }
                      }
                    }
                  }
                  myCBI.ErrorCallBack(
                    context.getString(R.string.exception_api_error_message),
                    apiType
                  )
                }
              } else {
                // Covers 400, 403, 404 and 405. A body that is not JSON, or that has no message
                // field, falls to the catch and gives the generic message.
                val responseString = result.result!!
                // The raw error body is logged before parsing, so it can be seen even when the
                // message field is missing.
                Log.e("RESPONSE", responseString)
                try {
                  if (e == null) {
                    if (responseString.length != 0) {
                      val jsonObject = JSONObject(responseString)
                      if (showprogress) {
                        mprogress!!.hide()
                      }
                      // With a body whose message field is "Out of stock", the caller receives
                      // "Message: Out of stock".
                      myCBI.ErrorCallBack(
                        "Message: " + jsonObject.getString(Const.MESSAGE),
                        apiType
                      )
                    } else {
                      if (showprogress) {
                        mprogress!!.hide()
                      }
                      myCBI.ErrorCallBack(jsonparsing_error_message, apiType)
                    }
                  } else {
                    if (showprogress) {
                      mprogress!!.hide()
                    }
                    myCBI.ErrorCallBack(exception_api_error_message, apiType)
                  }
                } catch (e2: JSONException) {
                  e2.printStackTrace()
                  myCBI.ErrorCallBack(exception_api_error_message, apiType)
                }
              }
            } else {
              // No response object came back (for example, the connection failed or timed out), so
              // the caller gets the generic error message.
              if (showprogress) {
                if (mprogress != null) {
                  if (context is Activity) {
                    if (!(context as Activity).isFinishing) {
                      mprogress?.dismiss()
                    }
                  }
                }
              }
              myCBI.ErrorCallBack(context.getString(R.string.exception_api_error_message), apiType)
            }
          }
        })
    } else {
      // The dialog was shown at the start of the call, so it must be closed here, where no request
      // callback will ever run.
      if (showprogress) {
        mprogress!!.dismiss()
      }
      myCBI.ErrorCallBack(context.getString(R.string.internet_error_message), apiType)
    }
  }

   /**
    * Sends a similar request with different rules. The Authorization header is built from the
    * Constants.authorization preference, and is always prefixed with Const.bearer, even when that
    * value is empty. It adds a fixed "key" header and sets no timeout, client or app headers. Only
    * 200 counts as success, so a 201 or 401 gets the generic error and there is no token refresh.
    */
   fun NetworkAPICall(
    apiType: String,
    showprogress: Boolean,
    method: String,
    apiRequest: JsonObject,
    bol: Boolean
  ) {
    if (showprogress) {
      mprogress?.show()
    }

    Log.e("NetworkAPI Interface", "=======RequestType--->$method========$apiType")

    // As in the main overload, being offline skips the request and reports the internet error
    // message.
    if (Helper.isConnected(context)) {
      myCBI.getAPIB(apiType, method, apiRequest)!!
        .setLogging("MyLogs", Log.ERROR)
        .setHeader(Const.ACCEPT, APPLICATION_JSON)
        .setHeader(
          Const.AUTHORIZATION, Const.bearer + " " + SharedPreference.instance?.getString(Constants.authorization)
        )
        .setHeader("key", "YOUR_API_KEY")
        .setHeader("Content-Type", APPLICATION_JSON)
        .asString()
        .withResponse()
        .setCallback(object : FutureCallback<Response<String?>> {
          override fun onCompleted(e: Exception?, result: Response<String?>?) {
            if (result != null) {
              val mStatusCode = result.headers.code()
              // Only a 200 goes on to the parsing below. Every other code reports the generic
              // error and returns at once.
              if (mStatusCode == Constants.CODE_200) {

              } else {
                if (showprogress) {
                  if (mprogress != null) {
                    if (context is Activity) {
                      if (!(context as Activity).isFinishing) {
                        mprogress?.dismiss()
                      }
                    }
                  }
                }
                myCBI.ErrorCallBack(
                  context.getString(R.string.exception_api_error_message),
                  apiType
                )
                return
              }
              try {
                if (e == null) {
                  // A 200 with a null or empty body is reported as a parse error.
                  if (result.result != null && result.result!!.length != 0) {
                    Log.e("RESPONSE", result.result!!)
                    if (showprogress) {
                      if (mprogress != null) {
                        if (context is Activity) {
                          if (!(context as Activity).isFinishing) {
                            mprogress?.dismiss()
                          }
                        }
                      }
                    }
                    // Unlike the main overload, no newlines are removed, so "\n{…}" starts with
                    // neither "[" nor "{" and is reported as a parse error.
                    if (result.result!!.startsWith("[")) {
                      val jsonobject = JSONArray(result.result)
                      // As in the main overload, the body Ion sent is passed back for array
                      // responses, or an empty JsonObject when the request had no body.
                      if (result.request.body != null) {
                        myCBI.SuccessCallBack(
                          JSONObject(),
                          apiType,
                          method,
                          jsonobject,
                          (result.request.body.get() as JsonObject).asJsonObject
                        )
                      } else {
                        myCBI.SuccessCallBack(
                          JSONObject(),
                          apiType,
                          method,
                          jsonobject,
                          JsonObject()
                        )
                      }
                    } else if (result.result!!.startsWith("{")) {
                      val jsonobject = JSONObject(result.result)
                      myCBI.SuccessCallBack(
                        jsonobject,
                        apiType,
                        method,
                        JSONArray(),
                        apiRequest
                      )
                    } else {
                      myCBI.ErrorCallBack(
                        context.getString(R.string.jsonparsing_error_message),
                        apiType
                      )
                    }
                  } else {
                    if (showprogress) {
                      if (mprogress != null) {
                        if (context is Activity) {
                          if (!(context as Activity).isFinishing) {
                            mprogress?.dismiss()
                          }
                        }
                      }
                    }
                    myCBI.ErrorCallBack(
                      context.getString(R.string.jsonparsing_error_message),
                      apiType
                    )
                  }
                } else {
                  // The status was 200, but Ion reported an exception, so the generic message is
                  // sent after the dialog is closed.
                  if (showprogress) {
                    if (mprogress != null) {
                      if (context is Activity) {
                        if (!(context as Activity).isFinishing) {
                          mprogress?.dismiss()
                        }
                      }
                    }
                  }
                  Log.e("ERROR", e.toString())
                  myCBI.ErrorCallBack(
                    context.getString(R.string.exception_api_error_message),
                    apiType
                  )
                }
              } catch (e1: JSONException) {
                // The same reporting rules as the main overload's catch apply: whether an error is
                // sent depends on showprogress and on the Activity's finishing state.
                if (showprogress && mprogress != null) {
                  if (context is Activity) {
                    if (!(context as Activity).isFinishing) {
                      mprogress?.dismiss()
                    }
                    myCBI.ErrorCallBack(
                      context.getString(R.string.exception_api_error_message),
                      apiType
                    )
                  }
                } else if (context is Activity && !context.isFinishing) {
                  myCBI.ErrorCallBack(
                    context.getString(R.string.exception_api_error_message),
                    apiType
                  )
                }
                e1.printStackTrace()
              }
            } else {
              // No response object came back, so the dialog is dismissed if the Activity is still
              // active and the generic error is reported.
              if (showprogress) {
                if (mprogress != null) {
                  if (context is Activity) {
                    if (!(context as Activity).isFinishing) {
                      mprogress?.dismiss()
                    }
                  }
                }
              }
              myCBI.ErrorCallBack(context.getString(R.string.exception_api_error_message), apiType)
            }
          }
        })
    } else {
      // The dialog is dismissed here because it was shown before the connectivity check and no
      // request callback will close it.
      if (showprogress) {
        mprogress!!.dismiss()
      }
      myCBI.ErrorCallBack(context.getString(R.string.internet_error_message), apiType)
    }
  }
}
