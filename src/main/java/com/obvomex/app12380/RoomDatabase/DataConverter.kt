/*
 * Lets Room keep each of these model types, and lists of them, in one text column by turning them
 * into JSON with Gson and back. Each type has a writer and a reader, and Room picks the pair whose
 * parameter and return types match the field. Both methods of a pair must therefore use the same
 * type. Every method passes null straight through, and each call builds its own Gson instance, so
 * no state is shared.
 */
package com.obvomex.app12380.RoomDatabase

import androidx.room.TypeConverter
import com.obvomex.app12380.ModelClasses.CountryCodes
import com.obvomex.app12380.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app12380.ModelClasses.DashboardModel.Style
import com.obvomex.app12380.ModelClasses.GenericDrawer.Banners
import com.obvomex.app12380.ModelClasses.GenericDrawer.Data
import com.obvomex.app12380.ModelClasses.GenericDrawer.MainCategory
import com.obvomex.app12380.ModelClasses.GenericDrawer.ShareContent
import com.obvomex.app12380.ModelClasses.GenericDrawer._links
import com.obvomex.app12380.ModelClasses.products.Product
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Has no fields, so Room can create it by itself and call the methods in any order; a reader needs
 * only the string that its matching writer produced.
 */
class DataConverter {
    /**
     * A null list returns null before Gson is used, so the column holds SQL NULL rather than the
     * text null.
     */
    @TypeConverter

    fun fromMainCategoriesArraylist(mainCategoriesArrayList: ArrayList<MainCategory>?): String? {
        if (mainCategoriesArrayList == null) {
            return null
        } else {
            val gson = Gson()
            // The anonymous TypeToken subclass keeps the element type that erasure would drop, so
            // Gson builds MainCategory objects; Kotlin's question marks do not reach the Java
            // type.
            val type = object : TypeToken<ArrayList<MainCategory?>?>() {}.type
            return gson.toJson(mainCategoriesArrayList, type)
        }
    }

    @TypeConverter

    fun toMainCategoriesArrayList(mainCategoryString: String?): ArrayList<MainCategory>? {
        return if (mainCategoryString == null) {
            null
        } else {
            val gson = Gson()
            val type = object : TypeToken<ArrayList<MainCategory?>?>() {}.type
            // Text that is not valid JSON makes Gson throw instead of returning null.
            gson.fromJson<ArrayList<MainCategory>>(mainCategoryString, type)
        }
    }

    @TypeConverter

    fun fromDataArray(data: Array<Data>?): String? {
        if (data == null) {
            return null
        } else {
            val gson = Gson()
            // Arrays of Data have their own pair, separate from the ArrayList<Data> pair below,
            // because Room matches converters by exact declared type.
            val type = object : TypeToken<Array<Data?>?>() {}.type
            return gson.toJson(data, type)
        }
    }

    @TypeConverter

    fun toDataArray(dataString: String?): Array<Data>? {
        return if (dataString == null) {
            null
        } else {
            val gson = Gson()
            // This token leaves out the question marks used when writing, but it resolves to the
            // same Java array type, so what fromDataArray writes reads back here.
            gson.fromJson(dataString,
                object : TypeToken<Array<Data>>() {}.type)
        }
    }

    @TypeConverter
    fun fromLinks(links: _links?): String? {
        if (links == null) {
            return null
        } else {
            val gson = Gson()
            // A single _links object is written as a JSON object, not an array, and tolinks reads
            // it back with the same type.
            val type = object : TypeToken<_links?>() {}.type
            return gson.toJson(links, type)
        }
    }

    @TypeConverter
    fun tolinks(dataString: String?): _links? {
        return if (dataString == null) {
            null
        } else {
            val gson = Gson()
            gson.fromJson<_links>(dataString,
                object : TypeToken<_links>() {}.type)
        }
    }

    @TypeConverter
    fun fromCountryCodes(countryCodeArrayList: ArrayList<CountryCodes>?): String? {
        if (countryCodeArrayList == null) {
            return null
        } else {
            val gson = Gson()
            val type = object : TypeToken<ArrayList<CountryCodes>?>() {}.type
            return gson.toJson(countryCodeArrayList, type)
        }
    }

    @TypeConverter
    fun toCountryCodeArrayList(countryCodeArrayListString: String?): ArrayList<CountryCodes>? {
        if (countryCodeArrayListString == null) {
            return null
        } else {
            val gson = Gson()
            val type = object : TypeToken<ArrayList<CountryCodes?>?>() {}.type
            return gson.fromJson<ArrayList<CountryCodes>>(countryCodeArrayListString, type)
        }
    }

    @TypeConverter
    fun fromBanners(countryCodeArrayList: ArrayList<Banners>?): String? {
        if (countryCodeArrayList == null) {
            return null
        } else {
            val gson = Gson()
            val type = object : TypeToken<ArrayList<Banners?>?>() {}.type
            return gson.toJson(countryCodeArrayList, type)
        }
    }

    @TypeConverter
    fun toBanners(bannersString: String?): ArrayList<Banners>? {
        if (bannersString == null) {
            return null
        } else {
            val gson = Gson()
            val type = object : TypeToken<ArrayList<Banners?>?>() {}.type
            return gson.fromJson<ArrayList<Banners>>(bannersString, type)
        }
    }

    @TypeConverter
    fun fromDashboardItems(countryCodeArrayList: ArrayList<DashboardItems>?): String? {
        if (countryCodeArrayList == null) {
            return null
        } else {
            val gson = Gson()
            // An empty list is written as an empty JSON array and read back as an empty list, not
            // as null.
            val type = object : TypeToken<ArrayList<DashboardItems?>?>() {}.type
            return gson.toJson(countryCodeArrayList, type)
        }
    }

    @TypeConverter
    fun toDashboardItems(bannersString: String?): ArrayList<DashboardItems>? {
        if (bannersString == null) {
            return null
        } else {
            val gson = Gson()
            val type = object : TypeToken<ArrayList<DashboardItems?>?>() {}.type
            return gson.fromJson<ArrayList<DashboardItems>>(bannersString, type)
        }
    }

    @TypeConverter
    fun fromStyle(style: Style?): String? {
        if (style == null) {
            return null
        } else {
            val gson = Gson()
            // Style, like _links, is stored as one object, so toStyle expects a JSON object.
            val type = object : TypeToken<Style?>() {}.type
            return gson.toJson(style, type)
        }
    }

    @TypeConverter
    fun toStyle(style: String?): Style? {
        if (style == null) {
            return null
        } else {
            val gson = Gson()
            val type = object : TypeToken<Style?>() {}.type
            return gson.fromJson<Style>(style, type)
        }

    }


    @TypeConverter
    fun fromValue(value: ArrayList<Product>?): String? {
        if (value == null) {
            return null
        } else {
            val gson = Gson()
            // For a list of two products, the column holds a JSON array of two objects in list
            // order.
            val type = object : TypeToken<ArrayList<Product?>?>() {}.type
            return gson.toJson(value, type)
        }
    }

    @TypeConverter
    fun toValue(value: String?): ArrayList<Product>? {
        if (value == null) {
            return null
        } else {
            val gson = Gson()
            val type = object : TypeToken<ArrayList<Product?>?>() {}.type
            return gson.fromJson<ArrayList<Product>>(value, type)
        }

    }

    @TypeConverter
    fun fromShareContent(shareContent: ArrayList<ShareContent>?): String? {
        if (shareContent == null) {
            return null
        } else {
            val gson = Gson()
            val type = object : TypeToken<ArrayList<ShareContent?>?>() {}.type
            return gson.toJson(shareContent, type)
        }
    }

    @TypeConverter
    fun toShareContent(shareContent: String?): ArrayList<ShareContent>? {
        if (shareContent == null) {
            return null
        } else {
            val gson = Gson()
            val type = object : TypeToken<ArrayList<ShareContent?>?>() {}.type
            return gson.fromJson<ArrayList<ShareContent>>(shareContent, type)
        }

    }

    /**
     * ArrayList<Data> is a different declared type from Array<Data>, so fields of each kind use
     * their own pair, even though both pairs write the same JSON array shape.
     */
    @TypeConverter
    fun fromDataContent(shareContent: ArrayList<Data>?): String? {
        if (shareContent == null) {
            return null
        } else {
            val gson = Gson()
            val type = object : TypeToken<ArrayList<Data?>?>() {}.type
            return gson.toJson(shareContent, type)
        }
    }

    @TypeConverter
    fun toDataContent(shareContent: String?): ArrayList<Data>? {
        if (shareContent == null) {
            return null
        } else {
            val gson = Gson()
            val type = object : TypeToken<ArrayList<Data?>?>() {}.type
            // With this token Gson builds a java.util.ArrayList, which matches the declared return
            // type.
            return gson.fromJson<ArrayList<Data>>(shareContent, type)
        }

    }
}
