/*
 * Shows a web page in the layout's WebView, with its address built from the selected store's
 * site_url; the fragment keeps no other state and has no callbacks.
 */
package com.obvomex.app12380.Login.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.fragment.app.Fragment

import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.SharedPreference

/**
 * The store's terms and conditions page, opened from Signup. Back returns to Signup
 * (LoginActivity.onCustomBackPress).
 */
class TermsAndConditions : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_terms_and_conditions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The store's pages live at <site_url>/page/<slug>/.
        val siteUrl = SharedPreference.getInstance().getSelectedStore()?.site_url ?: ""
        // trimEnd prevents a double slash: site_url "S/" and "S" both give
        // "S/page/terms-and-conditions/". With no store, only the path is loaded.
        view.findViewById<WebView>(R.id.termsWebView).loadUrl(siteUrl.trimEnd('/') + "/page/terms-and-conditions/")
    }

    companion object {

        fun newInstance(): Fragment {
            return TermsAndConditions()
        }
    }
}
