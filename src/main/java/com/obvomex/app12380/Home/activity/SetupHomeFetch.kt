/*
 * Loads the drawer items from Room into drawerItems, run through SetupHomeTask's runnable.
 */
package com.obvomex.app12380.Home.activity

import com.obvomex.app12380.RoomDatabase.AppDataBase

inline fun HomeActivity.SetupHomeFetch(){
    drawerItems = AppDataBase.getAppDatabase(this).drawerItemsDao().drawer
}
