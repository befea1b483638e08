package com.obvomex.app12380.Login.activity

import com.obvomex.app12380.AppTestSupport
import com.obvomex.app12380.Home.activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashTest : AppTestSupport() {

    @Test
    fun splashLoadsStoreAndOpensHome() {
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        val next = nextStarted(splash)
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        val home = launch<HomeActivity>(next)
        waitFor { false }
    }
}
