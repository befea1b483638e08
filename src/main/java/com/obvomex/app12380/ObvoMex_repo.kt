package com.obvomex.app12380

import android.app.Application
import android.os.AsyncTask

import com.obvomex.app12380.ModelClasses.GenericDrawer.DrawerItems
import com.obvomex.app12380.RoomDatabase.AppDataBase
import com.obvomex.app12380.RoomDatabase.DrawerItemsDao

//access room storage
class ObvoMex_repo //access room db
constructor(application: Application) {

    private val drawerItemsDao: DrawerItemsDao

    //***** get queries ******//
    val drawer: DrawerItems

    private class getAsyncTask internal constructor(private val mAsyncTaskDao: DrawerItemsDao) : AsyncTask<Void, Void, DrawerItems>() {

        //background task to fetch drawer items from room db
        override fun doInBackground(vararg voids: Void): DrawerItems? {
            // Runs off the main thread, so the DAO query does not block the UI.
            return mAsyncTaskDao.drawer
        }
    }

    //***** insert queries ******//
    fun insert(drawerItems: DrawerItems) {
        // Returns at once; the row is written later on a background thread, so a read right after
        // may not see it.
        insertAsyncTask(drawerItemsDao).execute(drawerItems)
    }

    //***** insert async task *****//
    private class insertAsyncTask internal constructor(private val mAsyncTaskDao: DrawerItemsDao) : AsyncTask<DrawerItems, Void, Void>() {

        //background task to insert drawer items in room db
        override fun doInBackground(vararg params: DrawerItems): Void? {
            // Only the first argument is stored; any further items passed to execute are ignored.
            mAsyncTaskDao.insert(params[0])
            return null
        }
    }

    init {

        // One database instance comes from AppDataBase.getAppDatabase; the DAO and the drawer read
        // below both go through it.
        val db = AppDataBase.getAppDatabase(application)
        drawerItemsDao = db.drawerItemsDao()
        // drawer is read once when the repository is created
        drawer = drawerItemsDao.drawer
    }
}
