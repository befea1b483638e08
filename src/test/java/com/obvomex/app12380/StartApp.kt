package com.obvomex.app12380

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.Home.activity.HomeActivity
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start command on this host (not part of the test run: surefire's default includes
 * don't match this name):  mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * The store server stand-in runs on loopback (AppTestSupport); the launcher activity of the
 * manifest starts as the launcher would, and each activity it starts is followed. Each screen is
 * printed (toolbar title, list sizes) and drawn to target/screens/NN-Name.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // a 1080x1920 phone
class StartApp : AppTestSupport() {

    private val screens = File("target/screens").apply { mkdirs() }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("START ${app.javaClass.name}, store at ${store.baseUrl}")
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        var n = 0
        while (intent != null && n < 10) {
            val current: Activity = launch(intent)
            var next: Intent? = null
            // an activity routes on at once or after its store calls; 8 quiet seconds end the start
            waitFor(8_000) { next = shadowOf(current).nextStartedActivity; next != null }
            show(current, "%02d-%s".format(++n, current.javaClass.simpleName))
            activity = current
            intent = next
        }
        val drawer = views(activity!!.window.decorView).filterIsInstance<DrawerLayout>().firstOrNull()
        if (drawer != null) {
            drawer.openDrawer(GravityCompat.START, false)
            show(activity, "%02d-%s-drawer".format(n, activity.javaClass.simpleName))
        }
        val dashboard = activity.findViewById<RecyclerView>(R.id.dashboardRecycler)?.adapter?.itemCount ?: 0
        val menu = (activity.findViewById<ViewGroup>(R.id.list_view)?.getChildAt(0) as? ListView)?.count ?: 0
        println("END at ${activity.javaClass.simpleName}: dashboard $dashboard rows, drawer $menu rows")
        assertTrue("the start ends on HomeActivity with its dashboard",
            activity is HomeActivity && dashboard > 0 && menu > 0)
    }

    /** Prints what [activity] shows and writes its screen to target/screens/[name].png. */
    private fun show(activity: Activity, name: String) {
        val root = activity.window.decorView
        val all = views(root)
        val bar = all.filterIsInstance<Toolbar>().firstOrNull()
        val title = bar?.title?.takeIf { it.isNotBlank() } ?: bar?.let { b ->
            views(b).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotBlank() }
                .joinToString(" | ") { it.text }
        }
        val lists = all.filter { it.isShown }.mapNotNull { v ->
            when (v) {
                is RecyclerView -> "${idName(v)}=${v.adapter?.itemCount ?: 0}"
                is ListView -> "${idName(v)}=${v.count}"
                else -> null
            }
        }
        println("SCREEN $name: title '${title ?: activity.title}'; lists $lists")
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(screens, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun idName(v: View): String =
        if (v.id != View.NO_ID) v.resources.getResourceEntryName(v.id)
        else "${(v.parent as? View)?.let { idName(it) } ?: ""}/${v.javaClass.simpleName}"
}
