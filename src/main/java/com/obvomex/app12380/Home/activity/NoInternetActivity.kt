/*
 * Screen that shows the no_internet layout and nothing more, since every callback and initViews
 * have empty bodies.
 */
package com.obvomex.app12380.Home.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.google.gson.JsonObject
import com.koushikdutta.ion.builder.Builders
import org.json.JSONArray
import org.json.JSONObject

class NoInternetActivity:AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    override fun ErrorCallBack(jsonstring: String, apitype: String) {

    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {

    }

    /**
     * Returning null means this activity builds no request for any api type.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject):Builders.Any.B? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.no_internet)
        initViews()
    }

    private fun initViews() {

    }

    /**
     * Not calling super means the back button neither closes nor leaves this screen.
     */
    override fun onBackPressed() {

    }
}
