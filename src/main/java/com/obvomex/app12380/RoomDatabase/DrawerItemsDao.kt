/*
 * Room access to the drawer_items table, which stores DrawerItems rows and reads one back through
 * the drawer property.
 */
package com.obvomex.app12380.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.obvomex.app12380.ModelClasses.GenericDrawer.DrawerItems

@Dao
interface DrawerItemsDao {
    @Insert
    fun insert(vararg address: DrawerItems?)

    @Update
    fun update(vararg address: DrawerItems?)

    @Delete
    fun delete(vararg address: DrawerItems?)

    /**
     * Room runs this query each time the property is read; when there are several rows, only the
     * first is returned.
     */
    @get:Query("Select * from drawer_items")
    val drawer: DrawerItems

    @Query("Delete from drawer_items")
    fun deleteAll()

}
