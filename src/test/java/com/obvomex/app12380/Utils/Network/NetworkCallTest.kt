/*
 * Checks that NetworkCall sends each answer to the right callback of this class, which acts as its
 * MyNetworkCallBack. A loopback HttpServer replies with whatever status and body the test last
 * set. Each call clears answer, starts the request and waits until SuccessCallBack or
 * ErrorCallBack fills it in, so calls run one at a time against that shared state. The second test
 * signs in, spoils the saved access token and expects the next call to still succeed with a new
 * token.
 */
package com.obvomex.app12380.Utils.Network

import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.obvomex.app12380.AppTestSupport
import com.obvomex.app12380.Login.fragment.Signin
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * NetworkCall's status handling: a loopback server of the test answers each case; the token
 * refresh goes to the store server stand-in, as in the app.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkCallTest : AppTestSupport(), NetworkCall.MyNetworkCallBack {

    private lateinit var local: HttpServer
    private lateinit var activity: FragmentActivity
    /**
     * The server's handler reads this and body on every exchange, so answering() sets both before
     * each request.
     */
    private var status = 200
    private var body = ""
    private var answer: String? = null
    private var answerObject = JSONObject()

    @Before
    fun startLocal() {
        // Port 0 lets the system pick a free port; answering() reads it back from local.address.
        local = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        local.createContext("/") { ex ->
            val bytes = body.toByteArray()
            // A length of -1 tells HttpServer there is no body, as the 204 case needs; an empty
            // body with length 0 would be sent chunked instead.
            ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        local.start()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun stopLocal() = local.stop(0)

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        val b = Ion.with(activity).load(method, apitype)
        // Only POST sends the request as a JSON body; other methods send no body.
        return if (method == Const.POST) b.setJsonObjectBody(apiRequest) as Builders.Any.B else b
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        answerObject = jsonstring
        // The object and the array are joined into one string, so one assertion checks both.
        answer = "$jsonstring $jsonArray"
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        answer = "error: $jsonstring"
    }

    private fun call(url: String, method: String = Const.GET, request: JsonObject = JsonObject()): String? {
        // Clearing the last answer makes waitFor wait for this call's callback, not a stale
        // result.
        answer = null
        NetworkCall(this, activity).NetworkAPICall(url, false, method, request)
        waitFor { answer != null }
        return answer
    }

    private fun answering(code: Int, text: String): String? {
        status = code
        body = text
        return call("http://127.0.0.1:${local.address.port}/x")
    }

    @Test
    fun statusesReachTheRightCallBack() {
        assertEquals("{\"id\":7} []", answering(200, "{\"id\":7}"))
        // An array body, even after a leading newline, is expected in the array argument, with an
        // empty object.
        assertEquals("{} [1,2]", answering(200, "\n[1,2]"))
        assertEquals("{\"id\":8} []", answering(201, "{\"id\":8}"))
        assertEquals("{} []", answering(204, ""))
        // A 422 with a JSON message is expected to pass that message on; a 422 without one, or a
        // 503, gives the generic error string.
        assertEquals("error: Coupon expired", answering(422, "{\"message\":\"Coupon expired\"}"))
        val generic = "error: " + activity.getString(R.string.exception_api_error_message)
        assertEquals(generic, answering(422, "Unprocessable"))
        assertEquals(generic, answering(503, "{\"message\":\"down\"}"))
        // With the server stopped the connection fails, and even a 200 case must end in the
        // generic error.
        local.stop(0)
        assertEquals(generic, answering(200, "{}"))
    }

    @Test
    fun expiredTokenIsRenewedAndTheRequestRepeated() {
        // the client credentials, as Splash stores them before any store call
        SharedPreference.instance.putString(Constants.AMS_CLIENT_ID, API.instance.AMS_CLIENT_ID)
        SharedPreference.instance.putString(Constants.AMS_CLIENT_SECRET, API.instance.AMS_CLIENT_SECRET)
        val signIn = JsonObject()
        signIn.addProperty("email", "jane@example.com")
        signIn.addProperty("password", "secret123")
        call(API.instance.API_SIGNIN, Const.POST, signIn)
        // answerObject still holds the sign-in answer that SuccessCallBack stored.
        Signin.startSession(answerObject)
        // Overwriting the saved token makes the next call need a renewal before it can succeed.
        SharedPreference.instance.putString(Const.ACCESS_TOKEN, "expired")

        call(API.instance.API_USER_DETAILS)
        assertEquals("jane@example.com", answerObject.getString("email"))
        // A changed saved token shows that the renewal ran, not just that the request was
        // repeated.
        assertNotEquals("expired", SharedPreference.instance.getString(Const.ACCESS_TOKEN))
    }
}
