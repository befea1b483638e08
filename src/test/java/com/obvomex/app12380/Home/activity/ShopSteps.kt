package com.obvomex.app12380.Home.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.obvomex.app12380.AppTestSupport
import com.obvomex.app12380.Login.activity.LoginActivity
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.SharedPreference
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals

/* Steps the order tests share: jane signed in through the app, and orders placed on the store server. */

/** Splash to Home (HomeScreens.openHome), then jane signs in on LoginActivity as the drawer's Login entry opens it. */
fun AppTestSupport.signInJane() {
    val login = launch<LoginActivity>(Intent(openHome(), LoginActivity::class.java))
    login.findViewById<EditText>(R.id.inputEmailText).setText("jane@example.com")
    login.findViewById<EditText>(R.id.inputPassword).setText("secret123")
    login.findViewById<View>(R.id.signin).performClick()
    assertEquals(HomeActivity::class.java.name, nextStarted(login).component!!.className)
}

/** A store server call with the app's client credentials and jane's bearer token. */
fun AppTestSupport.storeCall(method: String, path: String, body: String? = null): JsonElement {
    val c = URL(store.baseUrl + path).openConnection() as HttpURLConnection
    c.requestMethod = method
    c.setRequestProperty(Const.AMSCLIENTID, API.getInstance().AMS_CLIENT_ID)
    c.setRequestProperty(Const.AMSCLIENTSECRET, API.getInstance().AMS_CLIENT_SECRET)
    c.setRequestProperty(Const.AUTHORIZATION, "Bearer " + SharedPreference.getInstance().getString(Const.ACCESS_TOKEN))
    if (body != null) {
        c.doOutput = true
        c.outputStream.use { it.write(body.toByteArray()) }
    }
    return JsonParser.parseString(c.inputStream.bufferedReader().readText())
}

/** A pending order of one beanie for jane in California, as a checkout would place it. */
fun AppTestSupport.placeOrder() = storeCall("POST", "/api/orders/create",
    """{"line_items":[{"product_id":108,"quantity":1}],"payment_method":"card",
       "billing":{"first_name":"Jane","address_1":"1 Main St","city":"Fresno","state":"CA","postcode":"93650","country":"US","email":"jane@example.com"},
       "shipping":{"first_name":"Jane","address_1":"1 Main St","city":"Fresno","state":"CA","postcode":"93650","country":"US"}}"""
).asJsonObject
