/*
 * Walks the nested list pages of SettingsActivity. Tapping a row swaps in a deeper page with its
 * own toolbar title. Each back press climbs one level, and the press made on the top page finishes
 * the activity. Splash runs first, so the store URL and currency the pages show are already saved.
 */
package com.obvomex.app12380.Home.activity

import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import com.obvomex.app12380.AppTestSupport
import com.obvomex.app12380.Login.activity.Splash
import com.obvomex.app12380.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Nothing in the app starts SettingsActivity; it is started directly, after Splash has saved the store. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest : AppTestSupport() {

    @Test
    fun settingsShowsItsPagesAndStepsBack() {
        // nextStarted waits for Splash to route, which means its store load has finished before
        // settings opens.
        nextStarted(Robolectric.buildActivity(Splash::class.java).setup().get())
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        fun page(): Pair<String, List<String>> {
            // Idling lets the page change take effect before the title and rows are read back as
            // strings.
            shadowOf(Looper.getMainLooper()).idle()
            val list = settings.findViewById<ListView>(R.id.settingsList)
            return settings.findViewById<TextView>(R.id.toolbar_title).text.toString() to
                (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        }
        fun pick(i: Int) = shadowOf(settings.findViewById<ListView>(R.id.settingsList)).performItemClick(i)

        assertEquals("Settings" to listOf("Store and currency"), page())
        pick(0)
        assertEquals("Store and currency" to listOf("Store", "Currency"), page())
        pick(0)
        // The Store page lists the base URL of the store server the test talks to.
        assertEquals("Store" to listOf(store.baseUrl), page())
        pick(0)
        // Tapping the URL row returns to the parent page rather than opening anything.
        assertEquals("Store and currency" to listOf("Store", "Currency"), page())
        pick(1)
        assertEquals("Currency" to listOf("USD"), page())
        settings.onBackPressed()
        assertEquals("Store and currency", page().first)
        settings.onBackPressed()
        assertEquals("Settings", page().first)
        // Two back presses only step up a level each; the activity is still open.
        assertFalse(settings.isFinishing)
        settings.onBackPressed()
        // The back press made on the top page finishes the activity.
        assertTrue(settings.isFinishing)
    }
}
