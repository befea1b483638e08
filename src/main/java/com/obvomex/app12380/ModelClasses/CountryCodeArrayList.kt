package com.obvomex.app12380.ModelClasses

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A list of country codes kept as one row of CountryCodeArrayList (JSON text through
 * DataConverter).
 */
@Entity(tableName = "CountryCodeArrayList")
class CountryCodeArrayList {
    @PrimaryKey(autoGenerate = true)
    var DATABASE_ID: Int = 0
    var countryCodes: ArrayList<CountryCodes>? = null
}
