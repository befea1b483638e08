/*
 * Starts the demo dashboard directly and checks that its list shows vertically with the expected
 * sample data.
 */
package com.obvomex.app12380.dummyDashboard

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The demo dashboard, which nothing in the app starts, started directly. */
@RunWith(RobolectricTestRunner::class)
class DummyDashboardActivityTest {

    @Test
    fun demoDashboardShowsItsSectionList() {
        val demo = Robolectric.buildActivity(DummyDashboardActivity::class.java).setup().get()
        val list = demo.findViewById<RecyclerView>(R.id.my_recycler_view)
        assertTrue(list.isShown)
        assertEquals(LinearLayoutManager.VERTICAL, (list.layoutManager as LinearLayoutManager).orientation)
        // The sample data holds seven sections titled "Section 1" to "Section 7", in that order.
        assertEquals((1..7).map { "Section $it" }, demo.allSampleData.map { it.headerTitle })
        // In the first section, the six item lists are expected to hold 6, 4, 6, 4, 6 and 3 items,
        // in the order listed.
        assertEquals(listOf(6, 4, 6, 4, 6, 3), demo.allSampleData[0].let {
            listOf(it.catItemsSection, it.saletemsSection, it.recentlytemsSection, it.featuretemsSection,
                it.carttemsSection, it.newlytemsSection).map { s -> s.size }
        })
    }
}
