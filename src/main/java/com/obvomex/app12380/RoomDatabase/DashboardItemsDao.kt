/*
 * DAO for the dashboard_items table: it inserts with replacement, updates, deletes given rows or
 * all rows, and exposes every stored row as a list property.
 */
package com.obvomex.app12380.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.obvomex.app12380.ModelClasses.DashboardModel.DashboardItems

@Dao
interface DashboardItemsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg address: DashboardItems)

    /**
     * Unlike the other write methods, this takes a List rather than varargs.
     */
    @Delete
    fun delete(address: List<DashboardItems>)

    /**
     * Each read of this property runs the query again and returns all rows.
     */
    @get:Query("select * from dashboard_items")
    val dashboardArrayList: List<DashboardItems>

    @Update
    fun update(vararg address: DashboardItems)

    @Query("delete from dashboard_items")
    fun deleteAll()

}
