package com.obvomex.app12380.Home.activity

import android.content.Context
import android.text.Html
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import com.obvomex.app12380.CustomViews.AppEditTextRegular
import com.obvomex.app12380.ModelClasses.State_
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Network.NetworkCall

class  CheckoutActivity  : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener  {

    /**
     * These views live in the companion, so every instance of this activity shares one set.
     * Reading any of them before it is assigned throws UninitializedPropertyAccessException.
     */
    companion object
    {
    lateinit var anchorView: View

    lateinit var selectShippingCountry: AppEditTextRegular
    lateinit var selectBillingCountry: AppEditTextRegular

    lateinit var selectShippingCity: AppEditTextRegular
    lateinit var selectBillingCity: AppEditTextRegular


    lateinit var shippingFirstName: AppEditTextRegular
    lateinit var shippingLastName: AppEditTextRegular
    lateinit var shippingAddressLine1: AppEditTextRegular

    lateinit var shippingAddressLine2 : AppEditTextRegular

    lateinit var shippingState : AppEditTextRegular

    lateinit var shippingZipCode : AppEditTextRegular

    lateinit var billingAddressLine1: AppEditTextRegular

    lateinit var billingZipCode : AppEditTextRegular

}

    private var context: Context? = null

    internal var selectedBillingState: View? = null
    internal var selectedShippingState:View? = null

    private var billingStateList = ArrayList<State_>()
    private var shippingStateList = ArrayList<State_>()


    private fun showPopMenuShippingState(anchorView: View) {
        // Throws if context or selectedShippingState is null when the menu opens.
        val menu = PopupMenu(context!!, anchorView, Gravity.RIGHT)

        // States are added only when the anchor is the shipping state view. Otherwise, or when the
        // list is empty, the menu holds just the inflated resource items.
        if (anchorView.id == selectedShippingState!!.id) {
            for (i in shippingStateList.indices) {
                menu.menu.add(Html.fromHtml(shippingStateList[i].name, Html.FROM_HTML_MODE_LEGACY).toString())
            }

        }
        // Put the picked state name into the anchor field
        menu.setOnMenuItemClickListener { item ->
            if (anchorView.id == selectedShippingState!!.id) {
                for (i in shippingStateList.indices) {
                    // Items are matched by their decoded text, so the field always gets the plain
                    // name and never the raw HTML.
                    if (Html.fromHtml(shippingStateList[i].name, Html.FROM_HTML_MODE_LEGACY).toString() == item.title) {
                        (anchorView as AppEditTextRegular).setText(Html.fromHtml(shippingStateList[i].name, Html.FROM_HTML_MODE_LEGACY).toString())
                    }


                }
            }

            // Returning true consumes every click, including items that match no state and leave
            // the field unchanged.
            true
        }


        // Inflating after the add calls puts the resource items into the same menu as the states.
        menu.inflate(R.menu.comment_menu)
        menu.show()
    }

    private fun showPopMenuBillingState(anchorView: View) {
        val menu = PopupMenu(context!!, anchorView, Gravity.RIGHT)

        if (anchorView.id == selectedBillingState!!.id) {
            for (i in billingStateList.indices) {
                menu.menu.add(Html.fromHtml(billingStateList[i].name, Html.FROM_HTML_MODE_LEGACY).toString())
            }

        }
        menu.setOnMenuItemClickListener { item ->

            if (anchorView.id == selectedBillingState!!.id) {
                for (i in billingStateList.indices) {
                    if (Html.fromHtml(billingStateList[i].name, Html.FROM_HTML_MODE_LEGACY).toString() == item.title) {
                        (anchorView as AppEditTextRegular).setText(Html.fromHtml(billingStateList[i].name, Html.FROM_HTML_MODE_LEGACY).toString())
                    }


                }
            }
            true
        }


        menu.inflate(R.menu.comment_menu)
        menu.show()
    }

   private fun clearShippingValidation(){

        shippingFirstName.error=null
        shippingLastName.error=null
        shippingAddressLine1.error=null
        shippingAddressLine2.error=null
        selectShippingCity.error=null
        selectShippingCountry.error=null
        shippingState.error=null
        shippingZipCode.error=null

   }

    private fun clearBillingValidation(){

        billingAddressLine1.error=null
        selectBillingCity.error=null
        selectBillingCountry.error=null
        billingZipCode.error=null




    }


}
