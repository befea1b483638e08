/*
 * Builds the order summary's price rows from a ShippingAndTaxesNew response: the constructor keeps
 * its data.cart list, getCount reports that list's size and getView inflates a fresh row per
 * position from it, filling the name and amount labels.
 */
package com.obvomex.app12380.Home.Adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.text.HtmlCompat

import com.obvomex.app12380.CustomViews.AppTextViewLight
import com.obvomex.app12380.ModelClasses.ShippingAndTaxesNew.Cart
import com.obvomex.app12380.ModelClasses.ShippingAndTaxesNew.ShippingAndTaxesNew
import com.obvomex.app12380.R

/**
 * Lists the price breakdown of the order summary: one row per data.cart line, its name and amount.
 */
class MyAdapter_taxes_listing(
    private val context_: Context,
    private val resource: Int,
    shippingAndTaxesNew: ShippingAndTaxesNew
) :
    ArrayAdapter<Cart>(context_, resource) {
    /**
     * A response without data or without cart gives an empty list, so the adapter shows no rows
     * instead of failing.
     */
    private val cartLines: ArrayList<Cart> = shippingAndTaxesNew.data?.cart ?: ArrayList()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val line = cartLines[position]
        @SuppressLint("ViewHolder") val view = LayoutInflater.from(context_).inflate(resource, null, false)

        // The name is parsed as HTML and shown as plain text; a null name shows as empty.
        view.findViewById<AppTextViewLight>(R.id.taxName).text = HtmlCompat.fromHtml(line.name ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
        view.findViewById<AppTextViewLight>(R.id.taxAmount).text = line.amount ?: ""

        return view
    }

    /**
     * Nothing is ever added to the ArrayAdapter's own list, so without this override the count
     * would be zero and no row would show.
     */
    override fun getCount(): Int {
        return cartLines.size
    }
}
