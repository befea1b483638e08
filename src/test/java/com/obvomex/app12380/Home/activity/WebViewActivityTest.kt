/*
 * Opens BlogActivity as the drawer's Blogs entry does, taps the newest post's image and checks
 * that WebViewActivity shows that post. The check reads the HTML handed to loadDataWithBaseURL,
 * which the Robolectric WebView shadow records, and looks for the title, date, image and body
 * fragments in it.
 */
package com.obvomex.app12380.Home.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.AppTestSupport
import com.obvomex.app12380.Login.activity.Splash
import com.obvomex.app12380.R
import com.obvomex.app12380.constants.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest : AppTestSupport() {

    @Test
    fun blogPostShowsTitleDateImageAndBody() {
        // the drawer's Blogs entry opens the blog list; its newest post is tapped
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        // Waiting for Splash to route means the store is saved before the blog list asks for
        // posts.
        nextStarted(splash)
        val blogs = Bundle()
        blogs.putString(Constants.SECTION_NAME_LABEL, "Blogs")
        val list = launch<BlogActivity>(Intent(splash, BlogActivity::class.java).putExtra("blogs", blogs))
        val grid = list.findViewById<RecyclerView>(R.id.blogRecycler)
        // waitFor returns true once the first row is bound, so a missing row fails here instead of
        // at the !! below.
        assertTrue(waitFor { grid.findViewHolderForAdapterPosition(0) != null })
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.blogImage).performClick()

        val web = launch<WebViewActivity>(nextStarted(list))
        assertEquals("Blog", web.findViewById<TextView>(R.id.toolbar_title).text.toString())
        val page = shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data
        for (part in listOf("<h3 class=\"entry-title\">The summer collection is here</h3>",
                "<span class=\"published\">01 Jun 2024</span>",
                "src=\"" + store.baseUrl + "/images/post-summer.png\"",
                "<div class=\"bodydata\"><p>Light tees and new trainers for warm days.</p></div>")) {
            // The fragment is the failure message, so a failed check names the missing part.
            assertTrue(part, page.contains(part))
        }
    }
}
