/*
 * Room database that stores five entity tables and uses DataConverter for column types Room cannot
 * store directly. Callers get one shared instance through getAppDatabase and reach each table
 * through its DAO accessor.
 */
package com.obvomex.app12380.RoomDatabase

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.obvomex.app12380.ModelClasses.CountryCodeArrayList
import com.obvomex.app12380.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app12380.ModelClasses.GenericFilter.CategoryListData
import com.obvomex.app12380.ModelClasses.GenericDrawer.DrawerItems
import com.obvomex.app12380.ModelClasses.RecentlyViewedProducts

/**
 * At version 5, fallbackToDestructiveMigration means any schema version change drops and recreates
 * every table, and stored rows are lost.
 */
@Database(
    entities = [DrawerItems::class, RecentlyViewedProducts::class,
        CountryCodeArrayList::class, DashboardItems::class, CategoryListData::class],
    version = 5,
    exportSchema = false
)
@TypeConverters(DataConverter::class)
abstract class AppDataBase : RoomDatabase() {


    companion object {

        @Volatile
        private var instance: AppDataBase? = null

        fun getAppDatabase(context: Context): AppDataBase {
            // Double-checked locking: the outer check skips the lock once built, and the inner
            // check stops two threads that both saw null from each building a database.
            if (instance == null) synchronized(this) {
            if (instance == null) {

                // Using applicationContext keeps the long-lived instance from holding on to an
                // Activity.
                instance =
                    Room.databaseBuilder(
                        context.applicationContext,
                        AppDataBase::class.java, "obvomex_db"
                    )
                        .fallbackToDestructiveMigration()
                        .build()
            }
            }
            return instance!!
        }

    }

    abstract fun drawerItemsDao(): DrawerItemsDao

    abstract fun recentlyViewedDao(): RecentlyViewedDao

    abstract fun countryCodesDao(): CountryCodesDao

    abstract fun dashboardItemsDao(): DashboardItemsDao

    abstract fun categorylist(): CategoryListDao

}
