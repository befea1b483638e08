/*
 * Checks off the UI thread whether Room holds dashboard items and, if any exist, posts a UI-thread
 * adapter refresh; exceptions are only logged.
 */
package com.obvomex.app12380.Home.activity

import android.util.Log
import com.obvomex.app12380.RoomDatabase.AppDataBase

inline fun HomeActivity.DashboardThreadTask(){
    try {
        // The DAO list is queried twice, once for null and once for emptiness.
        if (AppDataBase.getAppDatabase(ctx).dashboardItemsDao().dashboardArrayList != null
            && !AppDataBase.getAppDatabase(ctx).dashboardItemsDao().dashboardArrayList.isEmpty()
        ) {
            this.runOnUiThread(Runnable {
                DashboardNotifyRunnable()
            })

        }

    }catch (ex:Exception){
        ex.printStackTrace()
        Log.e("dashboard fragment issue: ",ex.toString())

    }

}
