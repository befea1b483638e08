/*
 * Runnable that writes the captured DrawerItems to the debug log under two tags.
 */
package com.obvomex.app12380.Home.activity

import android.util.Log
import com.obvomex.app12380.ModelClasses.GenericDrawer.DrawerItems

class DrawerItemsFetchedLogRunnable(private val drawerItemsFetched: DrawerItems) : Runnable {
    override fun run() {
        Log.d("Drawer_items Fetched", drawerItemsFetched.toString())
        Log.d("Drawer_items",drawerItemsFetched.toString())
    }

}
