/*
 * Room access to recently_viewed_products: insert adds RecentlyViewedProducts rows, update and
 * delete match them by primary key, and deleteAll clears the table.
 */
package com.obvomex.app12380.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.obvomex.app12380.ModelClasses.RecentlyViewedProducts

@Dao
interface RecentlyViewedDao {
    @Insert
    fun insert(vararg address: RecentlyViewedProducts?)

    @Update
    fun update(vararg address: RecentlyViewedProducts?)

    @Delete
    fun delete(vararg address: RecentlyViewedProducts?)

    /**
     * Returns a single row; the query has no ORDER BY, so which row comes first is left to SQLite.
     */
    @Query("Select * from recently_viewed_products")
    fun getRecentlyViewedProducts(): RecentlyViewedProducts

    @Query("Delete from recently_viewed_products")
    fun deleteAll()

}
