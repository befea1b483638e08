package com.obvomex.app12380.Home.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BlogActivityTest : CatalogTestSupport() {

    /** Opens the BlogActivity [home] has just started; returns its title and the posts it lists down to its end. */
    private fun blogScreen(home: HomeActivity): Pair<String, List<String>> {
        val blog = launch<BlogActivity>(nextStarted(home))
        val list = blog.findViewById<RecyclerView>(R.id.blogRecycler)
        val posts = ArrayList<String>()
        // row by row, each page answered first: the last row may ask for the next one
        while (waitFor { !blog.nc.mprogress!!.isShowing } && posts.size < list.adapter!!.itemCount) {
            val i = posts.size
            list.scrollToPosition(i)
            waitFor(2_000) { list.findViewHolderForAdapterPosition(i) != null }
            posts.add(list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.blog_name_bottom).text.toString())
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

    @Test
    fun theEndOfTheListLoadsTheNextPage() {
        val posts = storeData().getAsJsonArray("posts")
        repeat(9) { posts.add(posts[2].asJsonObject.deepCopy().apply { addProperty("id", 900 + it); addProperty("title", "Post ${it + 1}") }) }
        val home = openHome()
        viewWithText(dashboardRow(home, 8), "View all")!!.performClick()
        // 13 posts: a page of 10, then the 3 that the end of the list asks for
        assertEquals(13, blogScreen(home).second.distinct().size)
    }
}
