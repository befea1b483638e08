package com.obvomex.app12380.Home.activity

import android.content.Context
import android.text.Html
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import com.obvomex.app12380.CustomViews.AppEditTextRegular
import com.obvomex.app12380.ModelClasses.Countries
import com.obvomex.app12380.ModelClasses.State_
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Network.NetworkCall

class CheckoutActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack {

     var context: Context? = null

    fun showPopMenuBilling(v: View) {
        val popup = PopupMenu(context!!, v, Gravity.RIGHT)

        // Requires selectedBillingCountry to be set. The country names are added only when v is
        // that view; otherwise the popup holds only the inflated menu items.
        if (v.id == selectedBillingCountry!!.id) {
            for (i in countryListBillingForPopup.indices) {
                popup.menu.add(Html.fromHtml(countryListBillingForPopup.get(i).name, Html.FROM_HTML_MODE_LEGACY).toString())
            }
        }
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {

                if (v.id == selectedBillingCountry!!.id) {
                    for (i in countryListBillingForPopup.indices) {
                        // The tapped item is matched by its title, which is the HTML-decoded name
                        // added above, so the name must be decoded the same way here. If two
                        // countries decode to the same name, the last one wins.
                        if (Html.fromHtml(countryListBillingForPopup.get(i).name, Html.FROM_HTML_MODE_LEGACY).toString() == item.title) {
                            (v as AppEditTextRegular).setText(Html.fromHtml(countryListBillingForPopup.get(i).name, Html.FROM_HTML_MODE_LEGACY).toString())
                            // The code is HTML-decoded the same way as the name before it is
                            // stored.
                            billingCountryCode = Html.fromHtml(countryListBillingForPopup.get(i).code, Html.FROM_HTML_MODE_LEGACY).toString()
                            if (countryListBillingForPopup.get(i).states.isEmpty()) {
                                // No states for this country: the state field takes free text
                                billingState.setText("")
                                billingState.setClickable(true)
                                billingState.setEnabled(true)
                                billingState.setFocusable(true)
                                billingState.setFocusableInTouchMode(true)
                                // An empty list marks the current billing country as having no
                                // predefined states.
                                billingStateList = ArrayList()
                            } else {
                                billingState.setClickable(true)
                                billingState.setEnabled(true)
                                // Not focusable, so no text can be typed in. The field still takes
                                // clicks, so the state can only be picked from billingStateList.
                                billingState.setFocusable(false)
                                billingState.setFocusableInTouchMode(false)
                                // Cleared so that a state from the previously chosen country is
                                // not kept.
                                billingState.setText("")
                                billingStateList = countryListBillingForPopup.get(i).states
                            }

                        }

                    }

                }

                // Returns true and consumes the click even when no country matched.
                return true
            }

        })
        // Inflating appends comment_menu's items after the country names added above.
        popup.inflate(R.menu.comment_menu)
        popup.show()

    }

    fun showPopMenuShipping(v: View) {
        val popup = PopupMenu(context!!, v, Gravity.RIGHT)

        // Requires selectedShippingCountry to be set. This mirrors showPopMenuBilling for the
        // shipping fields.
        if (v.id == selectedShippingCountry!!.id) {
            for (i in countryListForShippingPopup.indices) {
                popup.menu.add(Html.fromHtml(countryListForShippingPopup.get(i).name, Html.FROM_HTML_MODE_LEGACY).toString())
            }
        }
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {

                if (v.id == selectedShippingCountry!!.id) {
                    for (i in countryListForShippingPopup.indices) {
                        if (Html.fromHtml(countryListForShippingPopup.get(i).name, Html.FROM_HTML_MODE_LEGACY).toString() == item.title) {
                            (v as AppEditTextRegular).setText(Html.fromHtml(countryListForShippingPopup.get(i).name, Html.FROM_HTML_MODE_LEGACY).toString())
                            shippingCountryCode = Html.fromHtml(countryListForShippingPopup.get(i).code, Html.FROM_HTML_MODE_LEGACY).toString()
                            if (countryListForShippingPopup.get(i).states.isEmpty()) {
                                // No states for this country: the state field takes free text
                                shippingState.setText("")
                                shippingState.setClickable(true)
                                shippingState.setEnabled(true)
                                shippingState.setFocusable(true)
                                shippingState.setFocusableInTouchMode(true)
                                shippingStateList = ArrayList()
                            } else {
                                shippingState.setClickable(true)
                                shippingState.setEnabled(true)
                                // Not focusable, so the shipping state can only be picked from
                                // shippingStateList.
                                shippingState.setFocusable(false)
                                shippingState.setFocusableInTouchMode(false)
                                shippingState.setText("")
                                shippingStateList = countryListForShippingPopup.get(i).states
                            }

                        }

                    }

                }

                return true
            }

        })
        popup.inflate(R.menu.comment_menu)
        popup.show()

    }

    fun showPopMenu(v: View) {
        val popup = PopupMenu(context!!, v, Gravity.RIGHT)
        // Unlike the billing and shipping popups, this checks for null first, so an unset view
        // only leaves the country list empty.
        if (selectedBillingCountry != null) {
            if (v.id == selectedBillingCountry!!.id) {
                for (i in billingCountryList.indices) {
                    popup.menu.add(billingCountryList[i])
                }
            }
        }
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                if (selectedBillingCountry != null) {
                    if (v.id == selectedBillingCountry!!.id) {
                        for (i in billingCountryList.indices) {
                            if (billingCountryList[i] == item.title) {
                                (v as AppEditTextRegular).setText(billingCountryList[i])
                            }

                        }

                    }

                }

                return true
            }

        })
        popup.inflate(R.menu.comment_menu)
        popup.show()

    }

    fun setPayment_method(payment_method: String) {
        this.payment_method = payment_method
    }

    fun setPayment_method_title(payment_method_title: String) {
        this.payment_method_title = payment_method_title
    }

    /**
     * Stays empty until setPayment_method and setPayment_method_title are called.
     */
    private var payment_method: String = "";
    private var payment_method_title: String = "";
    internal lateinit var billingCountryList : ArrayList<String>;
    internal var selectedBillingCountry: View? = null
    internal var selectedShippingCountry: View? = null
    /**
     * An empty list means free-text state entry for that address.
     */
    private var billingStateList = ArrayList<State_>()
    private var shippingStateList = ArrayList<State_>()
    private var countryListForShippingPopup = ArrayList<Countries>()
    private var countryListBillingForPopup = ArrayList<Countries>()
    /**
     * Stays empty until a country is picked from its popup.
     */
    private var billingCountryCode: String = ""
    private var shippingCountryCode: String = ""
}
