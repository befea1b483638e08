/*
 * Runnable that logs the captured DrawerItems under the Drawer_items debug tag.
 */
package com.obvomex.app12380.Home.activity

import android.util.Log
import com.obvomex.app12380.ModelClasses.GenericDrawer.DrawerItems

class DrawerItemsLogRunnable(private val drawerItemsFetched: DrawerItems) : Runnable {
    override fun run() {
        Log.d("Drawer_items",drawerItemsFetched.toString())
    }

}
