/*
 * Fills the shared settings list with two rows, store first and currency second. A tap swaps the
 * matching list page into SettingsActivity's container.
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

/**
 * Settings page with the two choices, store and currency; each opens its own list.
 */
class StoreAndCurrency : Fragment() {

    companion object {
        fun newInstance(): StoreAndCurrency {
            return StoreAndCurrency()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_settings_list, container, false)
        (requireActivity() as SettingsActivity).setToolbarTitle(getString(R.string.store_and_currency))
        val list = view.findViewById<ListView>(R.id.settingsList)
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, listOf(getString(R.string.store), getString(R.string.currency)))
        // Row 0 is the store entry, and any other position is the currency entry, following the
        // order of the list above.
        list.setOnItemClickListener { _, _, position, _ ->
            val next = if (position == 0) StoreFragment() else CurrencyFragment()
            // Unlike the step from Settings, this replace is not added to the back stack.
            parentFragmentManager.beginTransaction().replace(R.id.container, next).commit()
        }
        return view
    }
}
