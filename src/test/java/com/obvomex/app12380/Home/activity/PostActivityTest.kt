package com.obvomex.app12380.Home.activity

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import com.obvomex.app12380.AppTestSupport
import com.obvomex.app12380.Login.activity.Splash
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.constants.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PostActivityTest : AppTestSupport() {

    @Test
    fun postOpensByIdWithItsTitleAndBody() {
        // the store is loaded first; nothing in the app starts this screen, so the test puts the
        // extras it reads: a bundle under Const.extra with the title and the post id
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        nextStarted(splash)
        val extra = Bundle()
        extra.putString(Constants.TITLE, "The summer collection is here")
        extra.putString(Constants.POST_ID, "201")
        val post = launch<PostActivity>(Intent(splash, PostActivity::class.java).putExtra(Const.extra, extra))

        assertEquals("The summer collection is here", post.findViewById<TextView>(R.id.postTitle).text.toString())
        val body = shadowOf(post.findViewById<WebView>(R.id.postWebView))
        assertTrue(waitFor { body.lastLoadDataWithBaseURL != null })
        assertTrue(body.lastLoadDataWithBaseURL.data.contains("<body><p>Light tees and new trainers for warm days.</p></body>"))
    }
}
