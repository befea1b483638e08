/*
 * Gson type token that preserves the generic HashMap<String, Any> type at runtime.
 */
package com.obvomex.app12380.Home.activity

import com.google.gson.reflect.TypeToken
import java.util.HashMap

class CheckoutActivityCheckNullRetMap1 : TypeToken<HashMap<String, Any>>()
