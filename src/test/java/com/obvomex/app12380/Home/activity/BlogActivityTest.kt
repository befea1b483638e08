package com.obvomex.app12380.Home.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.AppTestSupport
import com.obvomex.app12380.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BlogActivityTest : AppTestSupport() {

    /** Opens the BlogActivity [home] has just started; returns its title and the posts it lists. */
    private fun blogScreen(home: HomeActivity): Pair<String, List<String>> {
        val blog = launch<BlogActivity>(nextStarted(home))
        val list = blog.findViewById<RecyclerView>(R.id.blogRecycler)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        val posts = (0 until list.adapter!!.itemCount).map {
            list.scrollToPosition(it)
            waitFor(2_000) { list.findViewHolderForAdapterPosition(it) != null }
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.blog_name_bottom).text.toString()
        }
        return blog.findViewById<TextView>(R.id.toolbar_title).text.toString() to posts
    }

    @Test
    fun blogSectionsOpenBlogActivityWithTheirPosts() {
        val home = openHome()
        // "View all" of the posts section: every post, newest first
        viewWithText(dashboardRow(home, 8), "View all")!!.performClick()
        assertEquals("Popular posts" to listOf("The summer collection is here", "How to pick a hoodie",
            "Caring for leather boots", "Our new store opens"), blogScreen(home))
        // a blog topic tile: that category's posts only
        (viewWithText(dashboardRow(home, 9), "News")!!.parent as View).performClick()
        assertEquals("News" to listOf("The summer collection is here", "Our new store opens"), blogScreen(home))
    }
}
