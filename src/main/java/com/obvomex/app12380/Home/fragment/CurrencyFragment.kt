/*
 * Lists the saved store's currency as the one choice. A tap saves it as the temporary currency and
 * hands Back to SettingsActivity.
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
import com.obvomex.app12380.Utils.SharedPreference

/**
 * Currency list of the settings: the saved store's currency. Picking it keeps it as the temporary
 * currency choice and goes back to StoreAndCurrency.
 */
class CurrencyFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_settings_list, container, false)
        (requireActivity() as SettingsActivity).setToolbarTitle(getString(R.string.currency))
        val currency = SharedPreference.getInstance().selectedStore?.currency
        val list = view.findViewById<ListView>(R.id.settingsList)
        // listOfNotNull gives an empty list when no store is saved or the store has no currency,
        // so then there is nothing to tap.
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, listOfNotNull(currency))
        // The list has at most one row, so any tap means this currency.
        list.setOnItemClickListener { _, _, _, _ ->
            SharedPreference.getInstance().setTempSelectedCurrency(currency)
            requireActivity().onBackPressed()
        }
        return view
    }
}
