/*
 * Anonymous TypeToken subclass keeps the HashMap<String, Any> type for Gson parsing.
 */
package com.obvomex.app12380.Home.activity

import com.google.gson.reflect.TypeToken

import java.util.HashMap

fun HomeActivity.checkNullRetMapType() = object:TypeToken<HashMap<String, Any>>(){}
