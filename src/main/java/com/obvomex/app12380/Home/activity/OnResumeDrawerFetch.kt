/*
 * Loads the drawer items from Room into drawerItems, run through OnResumeDrawerTask's runnable.
 */
package com.obvomex.app12380.Home.activity

import com.obvomex.app12380.RoomDatabase.AppDataBase

inline fun HomeActivity.OnResumeDrawerFetch() {
    drawerItems = AppDataBase.getAppDatabase(this).drawerItemsDao().drawer
}
