/*
 * Refreshes the HomeFragment in homeContainer by notifying its adapter, and must run on the UI
 * thread.
 */
package com.obvomex.app12380.Home.activity

import com.obvomex.app12380.Home.fragment.HomeFragment
import com.obvomex.app12380.R

inline fun HomeActivity.DashboardNotifyRunnable(){
    val frag = supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment?
    frag!!.adapter.notifyDataSetChanged()
}
