/*
 * DAO for the category_items table: rows are written through insert, update or delete, or cleared
 * with deleteAll, and read back through getCategorydata.
 */
package com.obvomex.app12380.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.obvomex.app12380.ModelClasses.GenericFilter.CategoryListData

@Dao
interface CategoryListDao {

    /**
     * REPLACE overwrites a row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg address: CategoryListData)

    @Delete
    fun delete(vararg address: CategoryListData)

    /**
     * The return type is a single object, so Room maps only the first row returned by the query.
     */
    @Query("select * from category_items")
    fun getCategorydata():CategoryListData

    @Update
    fun update(vararg address: CategoryListData)

    @Query("delete from category_items")
    fun deleteAll()

}
