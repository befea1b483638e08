/*
 * Application subclass that adds no startup work beyond the superclass onCreate.
 */
package com.obvomex.app12380

import android.app.Application

class App : Application() {
    private val TAG = App::class.java.simpleName

    override fun onCreate() {
        super.onCreate()
    }
}
