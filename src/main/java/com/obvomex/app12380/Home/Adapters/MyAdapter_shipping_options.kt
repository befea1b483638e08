/*
 * Shows the available shipping methods as radio rows, each with its title and its cost in the
 * store's currency. The constructor reads the store's currency position once from the WooCommerce
 * settings kept in SharedPreference. getView inflates a new row for each position and strips
 * markup from the title. It decodes the currency symbol, places it according to currencyposition
 * and checks and highlights the row whose index equals OrderSummaryActivity.selectedIndex. The
 * list is not handed to ArrayAdapter, so getCount and getView both read shippingArrayList
 * directly.
 */
package com.obvomex.app12380.Home.Adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.RadioButton

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.Home.activity.OrderSummaryActivity
import com.obvomex.app12380.ModelClasses.Shipping.ShippingZoneMethods
import com.obvomex.app12380.ModelClasses.WooCommerceSettings
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.SharedPreference

import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

class MyAdapter_shipping_options(
    private val context_: Context,
    private val resource: Int,
    private val shippingArrayList: ArrayList<ShippingZoneMethods>
) :
    ArrayAdapter<ShippingZoneMethods>(context_, resource) {
    private val f = NumberFormat.getNumberInstance()
    internal var wooCommerceSettingsList: ArrayList<WooCommerceSettings>
    /**
     * This stays "left" when no usable woocommerce_currency_pos setting exists.
     */
    internal var currencyposition = "left"

    init {
        wooCommerceSettingsList = ArrayList()
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
        // This replaces the empty list assigned just above.
        wooCommerceSettingsList = SharedPreference.instance.wooCommerceSettingsList
        // Read the store's currency position setting
        for (woo in wooCommerceSettingsList) {
            // Only String values count, and the last matching setting wins. Lowercasing with
            // Locale.ROOT turns "Right_Space" into "right_space" whatever the device locale.
            if (woo.id == "woocommerce_currency_pos" && woo.value is String) {
                val temp: String = (woo.value ?: "") as String
                currencyposition = temp.toLowerCase(Locale.ROOT)
            }
        }


    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val shippingMethods = shippingArrayList[position]
        val inflater = LayoutInflater.from(context_)

        // The lint warning about not reusing convertView is suppressed, and a new row is inflated
        // each time.
        @SuppressLint("ViewHolder") val view = inflater.inflate(resource, null, false)

        val shipping_select: RadioButton = view.findViewById(R.id.radio)
        // The radio button ignores taps, so its checked state comes only from the selectedIndex
        // comparison below.
        shipping_select.isClickable = false

        val shippingType: AppTextViewMedium = view.findViewById(R.id.shippingType)
        val shippingPrice: AppTextViewMedium = view.findViewById(R.id.price)

        // Converting the HTML to a plain string drops tags and decodes entities, so "Flat &amp;
        // Fast" shows as "Flat & Fast". A null title gives empty text.
        shippingType.text = HtmlCompat.fromHtml(shippingMethods?.title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

        val currencysymbol: String
        // API 24 and later use the flags overload, while older versions use the single-argument
        // form. Both yield the decoded symbol plus a trailing space. selectedStore is asserted
        // non-null.
        currencysymbol = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(SharedPreference.instance.selectedStore!!.currency_symbol, 0)
                .toString() + " "
        } else {
            Html.fromHtml(SharedPreference.instance.selectedStore!!.currency_symbol)
                .toString() + " "
        }
        // "left" gives symbol first, e.g. "$ 5.00". "right" and "right_space" give "5.00 $ ". Any other value falls
        // back to symbol first.
        if (currencyposition == "left") {
            // A null cost is shown as "0.00". For example, a cost of 5 becomes "$ 5.00".
            shippingPrice.text = "$currencysymbol" + f.format(shippingMethods?.cost ?: 0.0)
        } else if (currencyposition.startsWith("right")) {
            shippingPrice.text =
                "" + f.format(shippingMethods?.cost ?: 0.0) + " " + currencysymbol
        } else {
            shippingPrice.text =
                "" + currencysymbol + f.format(shippingMethods?.cost ?: 0.0)
        }
        // Checked state and colour are worked out while each row is built, so a new selectedIndex
        // only shows once the rows are built again.
        if (OrderSummaryActivity.selectedIndex == position) {
            shippingType.setTextColor(
                ContextCompat.getColor(
                    context_,
                    R.color.innerSecondaryTxtColor
                )
            )
            shipping_select.isChecked = true
        } else {
            shipping_select.isChecked = false
            shippingType.setTextColor(Color.parseColor("#7581A1"))
        }

        return view
    }

    /**
     * The super constructor received no list, so ArrayAdapter's own list is empty. Without this
     * override the list would report zero rows.
     */
    override fun getCount(): Int {
        return shippingArrayList.size
    }
}
