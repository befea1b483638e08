/*
 * DAO for the CountryCodeArrayList table: callers insert, update or delete entities, clear the
 * table with deleteAll, and read one stored entity back.
 */
package com.obvomex.app12380.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.obvomex.app12380.ModelClasses.CountryCodeArrayList

@Dao
interface CountryCodesDao {

    /**
     * REPLACE overwrites an existing row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg address: CountryCodeArrayList)

    @Delete
    fun delete(vararg address: CountryCodeArrayList)

    /**
     * The return type is one object, so only the first row is mapped.
     */
    @Query("select * from CountryCodeArrayList")
    fun getCountryCodeArrayList():CountryCodeArrayList

    @Update
    fun update(vararg address: CountryCodeArrayList)

    @Query("delete from CountryCodeArrayList")
    fun deleteAll()

}
