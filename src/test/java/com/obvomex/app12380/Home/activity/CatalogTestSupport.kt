package com.obvomex.app12380.Home.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.obvomex.app12380.AppTestSupport
import com.obvomex.app12380.Login.activity.Splash
import com.obvomex.app12380.R
import com.obvomex.app12380.constants.Constants
import com.obvomex.app12380.drawer.data.BaseItem
import com.obvomex.app12380.structure.MultiLevelListView
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storeserver.StoreServer

/** The catalogue screens' tests: the app as Splash leaves it, and what a user reads off the lists. */
abstract class CatalogTestSupport : AppTestSupport() {

    val app get() = RuntimeEnvironment.getApplication()

    /** Runs Splash until it opens Home: client credentials, the selected store and its currency are stored. */
    fun startApp() {
        nextStarted(Robolectric.buildActivity(Splash::class.java).setup().get())
    }

    /** Runs what is due on the main looper (layout passes, posted work). */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The store stand-in's data this test may add to (more rows than one page holds). */
    fun storeData(): JsonObject =
        StoreServer::class.java.getDeclaredField("db").apply { isAccessible = true }.get(store) as JsonObject

    /** Adds [n] copies of product [id] to the store, named "<name> 1".."<name> n", none sold unless [edit] says. */
    fun addCopies(id: Int, n: Int, edit: JsonObject.(Int) -> Unit = {}) {
        val products = storeData().getAsJsonArray("products")
        val model = products.first { it.asJsonObject["id"].asInt == id }.asJsonObject
        repeat(n) {
            products.add(model.deepCopy().apply {
                addProperty("id", 900 + it)
                addProperty("name", model["name"].asString + " " + (it + 1))
                addProperty("total_sales", 0)
                edit(it + 1)
            })
        }
    }

    /** Names of the rows a multi-level list shows. */
    fun rows(list: MultiLevelListView): List<String> {
        val lv = list.getChildAt(0) as ListView
        return (0 until lv.adapter.count).map { (lv.adapter.getItem(it) as BaseItem).name }
    }

    /** Taps the row named [name]. */
    fun tapRow(list: MultiLevelListView, name: String) {
        val lv = list.getChildAt(0) as ListView
        val pos = rows(list).indexOf(name)
        lv.performItemClick(lv.adapter.getView(pos, null, lv), pos, pos.toLong())
    }

    /** The rows of a list, each bound as the list binds it (the loading row left out). */
    fun boundRows(list: RecyclerView): List<View> {
        val adapter = list.adapter!!
        return (0 until adapter.itemCount).filter { adapter.getItemViewType(it) == 0 }.map {
            val vh = adapter.createViewHolder(list, 0)
            adapter.bindViewHolder(vh, it)
            vh.itemView
        }
    }

    /** Product names of a products grid. */
    fun gridNames(grid: RecyclerView) = boundRows(grid).map { it.findViewById<TextView>(R.id.productName).text.toString() }

    /** As the dashboard's category tiles and the category tree open a category. */
    fun categoryIntent(title: String, id: Int): Intent = Intent(app, ProductsActivity::class.java)
        .putExtra("extra", Bundle().apply { putString(Constants.TITLE, title); putInt(Constants.CATEGORY_ID, id) })

    /** From Splash to the category's list, then a tap on the picture of [name]: the product screen's intent. */
    fun productIntent(title: String, id: Int, name: String): Intent {
        startApp()
        val list = launch<ProductsActivity>(categoryIntent(title, id))
        val grid = list.findViewById<RecyclerView>(R.id.main_recycler)
        waitFor { grid.adapter!!.itemCount > 0 }
        boundRows(grid).first { it.findViewById<TextView>(R.id.productName).text == name }.findViewById<View>(R.id.blogImage).performClick()
        return nextOf(list, ProductDetailsActivity::class.java)
    }

    /** The intent [from] starts next, checked to open [cls]. */
    fun <T : Activity> nextOf(from: Activity, cls: Class<T>): Intent {
        val next = nextStarted(from)
        assertEquals(cls.name, next.component!!.className)
        return next
    }
}
