/*
 * Binds each order line item to a list row showing its image, name, quantity and price. getView
 * reads the item at the given position from the constructor's list, fills the row's views and
 * starts the image load. The number formatter is set up once in init and reused for every row.
 */
package com.obvomex.app12380

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.ModelClasses.Orders.Line_items
import com.obvomex.app12380.Utils.MyAdapter_myOrder
import com.obvomex.app12380.constants.Constants
import com.bumptech.glide.Glide

import java.text.NumberFormat

class ListviewAdapter(internal var context: Context, internal var resource: Int, internal var myOrderResultData: ArrayList<Line_items>) : ArrayAdapter<Line_items>(context, resource, myOrderResultData) {

    internal var orderId: AppTextViewMedium? = null
    internal var orderDate: AppTextViewRegular? = null
    internal var totalPrice: AppTextViewMedium? = null
    internal var orderStatus: AppTextViewMedium? = null
    internal var payButton: AppTextViewMedium? = null
    internal var cancelButton: AppTextViewMedium? = null
    internal var showMore: TextView? = null
    internal var orderItemList: ListView? = null
    internal var mainLay: LinearLayout? = null
    internal var showMoreLay: LinearLayout? = null
    internal var recyclerAdapter: MyAdapter_myOrder? = null
    /**
     * Overwritten on every getView call, so these hold the views of the most recently bound row.
     */
    internal lateinit var productImage: ImageView
    internal lateinit var productName: AppTextViewMedium
    internal lateinit var productPrice: AppTextViewMedium
    internal lateinit var productQty: TextView
    var pos: Int = 0
    internal var contentLayout: TextView? = null
    /**
     * Default-locale number formatter fixed to exactly two fraction digits, so 12.5 prints as
     * 12.50 and 3.456 as 3.46.
     */
    private val f: NumberFormat

    init {
        f = NumberFormat.getNumberInstance()
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val view = LayoutInflater.from(context).inflate(resource, null, false)

        val line_items = myOrderResultData[position]

        productImage = view.findViewById<View>(R.id.blogImage) as ImageView
        productName = view.findViewById<View>(R.id.productName) as AppTextViewMedium
        productPrice = view.findViewById<View>(R.id.productPrice) as AppTextViewMedium
        productQty = view.findViewById<View>(R.id.productQty) as TextView

        productName.text = line_items.name
        // A null price throws NullPointerException here; for example, a price of 1234.5 in an
        // English locale shows as the currency symbol followed by 1,234.50.
        productPrice.text = Constants.currencySymbol + f.format(line_items.price!!)
        productQty.text = line_items.quantity.toString()

        // Glide shows the placeholder drawable while the image loads and again if the load fails.
        Glide.with(context).load(line_items.image).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(productImage)

        return view
    }
}
