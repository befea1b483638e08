package com.obvomex.app12380.Home.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.AppTestSupport
import com.obvomex.app12380.Login.activity.Splash
import com.obvomex.app12380.R
import com.obvomex.app12380.structure.MultiLevelListView
import com.koushikdutta.ion.Ion
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Splash loads the store and opens Home as on a first launch; returns Home once its dashboard is listed. */
fun AppTestSupport.openHome(): HomeActivity {
    val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
    return homeReady(launch(nextStarted(splash)))
}

/** Waits until [home] has shown what its own requests (store settings, menu, dashboard) answer. */
fun AppTestSupport.homeReady(home: HomeActivity): HomeActivity {
    waitFor {
        home.findViewById<View>(R.id.shimmerLay).visibility == View.GONE &&
            Ion.getDefault(home).getPendingRequestCount(home) == 0 && shadowOf(Looper.getMainLooper()).isIdle
    }
    return home
}

fun dashboardOf(home: HomeActivity): RecyclerView = home.findViewById(R.id.dashboardRecycler)

/** Scrolls the dashboard to section [i] and returns its row view. */
fun AppTestSupport.dashboardRow(home: HomeActivity, i: Int): View {
    val list = dashboardOf(home)
    (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(i, 0)
    waitFor(2_000) { list.findViewHolderForAdapterPosition(i) != null }
    return list.findViewHolderForAdapterPosition(i)!!.itemView
}

/** The texts on screen inside [v]. */
fun shownTexts(v: View): List<String> = when {
    !v.isShown -> emptyList()
    v is TextView -> listOf(v.text.toString())
    v is ViewGroup -> (0 until v.childCount).flatMap { shownTexts(v.getChildAt(it)) }
    else -> emptyList()
}

/** The view on screen inside [v] that shows [text]. */
fun viewWithText(v: View, text: String): View? = when {
    !v.isShown -> null
    v is TextView && v.text.toString() == text -> v
    v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { viewWithText(v.getChildAt(it), text) }.firstOrNull()
    else -> null
}

/**
 * Waits until Home's drawer is [open] or closed. The host draws no frames, so the slide is moved
 * on as a drawn frame would, through the drawer's computeScroll.
 */
fun AppTestSupport.drawerSettles(home: HomeActivity, open: Boolean): Boolean =
    waitFor(3_000) { home.drawer.computeScroll(); home.drawer.isDrawerOpen(GravityCompat.START) == open }

fun drawerList(home: HomeActivity) = home.findViewById<MultiLevelListView>(R.id.list_view).getChildAt(0) as ListView

/** Scrolls the drawer to row [i] and taps it. */
fun tapRow(home: HomeActivity, i: Int) {
    val list = drawerList(home)
    list.setSelection(i)
    shadowOf(Looper.getMainLooper()).idle()
    list.performItemClick(list.getChildAt(i - list.firstVisiblePosition), i, list.adapter.getItemId(i))
}

/** The drawer's rows as the multi-level list draws them: label and whether the row shows. */
fun drawerRows(home: HomeActivity): List<Pair<String, Boolean>> {
    val rows = drawerList(home)
    return (0 until rows.adapter.count).map {
        val row = rows.adapter.getView(it, null, rows)
        row.findViewById<TextView>(R.id.dataItemName).text.toString() to
            (row.findViewById<View>(R.id.mainLay).visibility == View.VISIBLE)
    }
}
