/*
 * Room access to the DrawerData table of Data rows; update and delete match rows by primary key,
 * and getDrawer reads back one row.
 */
package com.obvomex.app12380.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.obvomex.app12380.ModelClasses.GenericDrawer.Data

@Dao
interface DrawerDataDao {
    @Insert
    fun insert(vararg address: Data?)

    @Update
    fun update(vararg address: Data?)

    @Delete
    fun delete(vararg address: Data?)

    @Query("Select * from DrawerData")
    fun getDrawer(): Data
}
