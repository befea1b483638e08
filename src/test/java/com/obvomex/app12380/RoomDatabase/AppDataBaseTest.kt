/*
 * Round-trips one drawer row and one dashboard row through the database from
 * AppDataBase.getAppDatabase. It checks that the fields kept as converted columns read back
 * intact: the drawer's data array, the style and the product list. Room refuses queries on the
 * main thread, so the work runs on a worker thread. Results and any throwable are copied into
 * locals and checked after join.
 */
package com.obvomex.app12380.RoomDatabase

import android.app.Application
import com.obvomex.app12380.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app12380.ModelClasses.DashboardModel.Style
import com.obvomex.app12380.ModelClasses.GenericDrawer.Data
import com.obvomex.app12380.ModelClasses.GenericDrawer.DrawerItems
import com.obvomex.app12380.ModelClasses.products.Product
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A drawer row and a dashboard row go through the database the app opens
 * (AppDataBase.getAppDatabase) and come back with their JSON-converted columns intact.
 * The plain Application keeps the app's SDK start-up out of this database test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDataBaseTest {

    @Test
    fun drawerAndDashboardRowsAreReadBack() {
        var drawer: DrawerItems? = null
        var dashboard: List<DashboardItems> = emptyList()
        // These locals are written by the worker and read only after join, which makes the writes
        // visible to the test thread.
        var failure: Throwable? = null
        // Room refuses the main thread, so this runs on a worker thread and is joined, as the app does.
        val worker = Thread {
            try {
                // @Config makes this a plain Application, so no app start-up runs before the
                // database opens.
                val db = AppDataBase.getAppDatabase(RuntimeEnvironment.getApplication())

                val shoes = Data()
                shoes.id = 7
                shoes.title = "Shoes"
                shoes.slug = "shoes"
                // Backticks are needed because object is a Kotlin keyword.
                shoes.`object` = "product_cat"
                val drawerItems = DrawerItems()
                drawerItems.setData(arrayOf(shoes))
                db.drawerItemsDao().insert(drawerItems)
                // The drawer row is read back through the same DAO right after insert.
                drawer = db.drawerItemsDao().drawer

                val style = Style()
                style.view_type = "prod_2x2"
                style.view_more = true
                val section = DashboardItems()
                section.name = "new_products"
                section.label = "New arrivals"
                section.position = "1"
                section.enable = 1
                section.style = style
                // The price goes in as the string "12.50" and is checked later as a float.
                section.value = arrayListOf(Product(ArrayList(), "Shirt", "12.50"))
                db.dashboardItemsDao().insert(section)
                dashboard = db.dashboardItemsDao().dashboardArrayList
            } catch (t: Throwable) {
                // Catching Throwable keeps assertion errors and exceptions from dying with the
                // thread; the test thread rethrows them.
                failure = t
            }
        }
        worker.start()
        worker.join()
        // Rethrowing here reports the worker's own failure instead of a later null from !!.
        failure?.let { throw it }

        val menu = drawer!!.data
        assertEquals(1, menu.size)
        assertEquals(7, menu[0].id)
        assertEquals("Shoes", menu[0].title)
        assertEquals("product_cat", menu[0].`object`)
        // The inserted row got a positive DATABASE_ID.
        assertTrue(drawer!!.getDATABASE_ID() > 0)

        assertEquals(1, dashboard.size)
        val row = dashboard[0]
        assertEquals("new_products", row.name)
        assertEquals("New arrivals", row.label)
        assertEquals(1, row.enable)
        assertEquals("prod_2x2", row.style!!.view_type)
        assertTrue(row.style!!.view_more)
        assertEquals("Shirt", row.value!![0].name)
        // "12.50" reads back as 12.5f; a delta of 0 needs exact equality, which holds because 12.5
        // is exact in a float.
        assertEquals(12.5f, row.value!![0].getPrice(), 0f)
    }
}
