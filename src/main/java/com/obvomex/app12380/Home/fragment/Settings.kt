/*
 * Sets the settings title on SettingsActivity's toolbar and fills the shared settings list layout
 * with one row, whose tap swaps in the next page.
 */
package com.obvomex.app12380.Home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.obvomex.app12380.Home.activity.SettingsActivity
import com.obvomex.app12380.R
import com.obvomex.app12380.constants.Constants

/**
 * First settings page of SettingsActivity: one entry, "Store and currency", which opens
 * StoreAndCurrency.
 */
class Settings : Fragment() {

    companion object {
        fun newInstance(): Settings {
            return Settings()
        }
    }

    /**
     * The title is set through a cast, so the host has to be SettingsActivity or this throws.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_settings_list, container, false)
        (requireActivity() as SettingsActivity).setToolbarTitle(getString(R.string.settings_title))
        val list = view.findViewById<ListView>(R.id.settingsList)
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, listOf(getString(R.string.store_and_currency)))
        // Any tap leads to the same page, since the list holds one row. The replace goes on the
        // back stack under Constants.storeAndCurrency, so Back pops it and this page returns.
        list.setOnItemClickListener { _, _, _, _ ->
            parentFragmentManager.beginTransaction().replace(R.id.container, StoreAndCurrency.newInstance(), Constants.storeAndCurrency).addToBackStack(Constants.storeAndCurrency).commit()
        }
        return view
    }
}
