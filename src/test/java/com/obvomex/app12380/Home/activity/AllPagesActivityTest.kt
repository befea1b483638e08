/*
 * Opens the home screen and scrolls its dashboard until "See All Pages" shows. Tapping it must
 * open AllPagesActivity with five pages in a fixed order. Tapping "Contact" must open
 * WebViewActivity titled with that page. The WebView must load that page's URL on the test's store
 * server, and that URL must return the page text.
 */
package com.obvomex.app12380.Home.activity

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.AppTestSupport
import com.obvomex.app12380.R
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AllPagesActivityTest : AppTestSupport() {

    @Test
    fun seeAllPagesListsTheDashboardPagesAndOpensOneInTheWebView() {
        val home = openHome()
        val dashboard = dashboardOf(home)
        // the pages section sits low on the dashboard: scroll up from its end until it shows
        var seeAll: View? = null
        // Each position from the last one back gets up to a second to bind before the next one is
        // tried.
        for (i in dashboard.adapter!!.itemCount - 1 downTo 0) {
            dashboard.scrollToPosition(i)
            // The lambda also stores the found view in seeAll, so the loop breaks with it set.
            if (waitFor(1_000) { viewWithText(dashboard, "See All Pages").also { seeAll = it } != null }) break
        }
        assertNotNull(seeAll)
        seeAll!!.performClick()

        val pages = launch<AllPagesActivity>(nextStarted(home))
        val list = pages.findViewById<RecyclerView>(R.id.allPagesRecycler)
        // Waits until exactly five rows are bound before their names are read.
        assertTrue(waitFor { list.childCount == 5 })
        assertEquals(listOf("About Us", "Contact", "Privacy Policy", "Terms and Conditions", "Shipping & Returns"),
            (0 until 5).map { list.getChildAt(it).findViewById<TextView>(R.id.bottom_list_name).text.toString() })
        viewWithText(list, "Contact")!!.performClick()

        val web = launch<WebViewActivity>(nextStarted(pages))
        assertEquals("Contact", web.findViewById<TextView>(R.id.toolbar_title).text.toString())
        val link = shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        // The link is the store server's base URL plus the page path.
        assertEquals(store.baseUrl + "/page/contact/", link)
        // Fetches the loaded link over HTTP to check that the server serves the contact page's
        // text.
        assertTrue(URL(link).readText().contains("Write to shop@example.com"))
    }
}
