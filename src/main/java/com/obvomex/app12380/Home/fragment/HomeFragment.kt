package com.obvomex.app12380.Home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvomex.app12380.Home.activity.HomeActivity
import com.obvomex.app12380.R
import com.obvomex.app12380.dummyDashboard.RecyclerViewDataAdapter

/**
 * The dashboard inside HomeActivity's homeContainer: the stored dashboard sections in one list.
 * A loading placeholder covers the list until the activity has saved a fresh dashboard; pulling
 * down asks the activity for it again.
 */
class HomeFragment : Fragment() {

    lateinit var adapter: RecyclerViewDataAdapter
    var swipRefreshLay: SwipeRefreshLayout? = null
    private var dashboardRecycler: RecyclerView? = null
    private var shimmerLay: View? = null

    companion object {
        /**
         * Shared by every dashboard tap handler: true while a tap is being handled, so a second
         * tap within the next second is ignored.
         */
        var clickInProgress: Boolean = false

        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        swipRefreshLay = view.findViewById(R.id.swipRefreshLay)
        dashboardRecycler = view.findViewById(R.id.dashboardRecycler)
        shimmerLay = view.findViewById(R.id.shimmerLay)
        dashboardRecycler!!.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        setRecyclerAdapter()
        swipRefreshLay!!.setOnRefreshListener { (requireActivity() as HomeActivity).getUpdatedData() }
        return view
    }

    /**
     * Hides the loading placeholder.
     */
    fun disableShimmer() {
        shimmerLay?.visibility = View.GONE
    }

    /**
     * Builds a new adapter, which reads the dashboard sections stored in Room, and shows it. The
     * adapter's row handlers need the HomeActivity as their context.
     */
    fun setRecyclerAdapter() {
        adapter = RecyclerViewDataAdapter(requireActivity())
        dashboardRecycler?.adapter = adapter
    }
}
