/*
 * Binds a list of customer orders to a RecyclerView: one card per order shows its id, status, date
 * and total, a summary of its first line item, and a nested list of all its line items. The number
 * format and the currency position are set once, at construction, from the stored WooCommerce
 * settings. Each bind then reads the selected store's theme to colour the pay button. Pending
 * orders get pay and cancel buttons: pay opens PaymentActivity itself, while cancel is passed to
 * ItemClickListener. Tapping a card opens OrderDetailsActivity, and an empty Data entry serves as
 * a loading footer that the methods at the end append and remove.
 */
package com.obvomex.app12380.Utils

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.CustomViews.AppTextViewSemiBold
import com.obvomex.app12380.Home.activity.MyOrdersActivity
import com.obvomex.app12380.Home.activity.OrderDetailsActivity
import com.obvomex.app12380.Home.activity.PaymentActivity
import com.obvomex.app12380.ListviewAdapter
import com.obvomex.app12380.ModelClasses.Orders.Data
import com.obvomex.app12380.ModelClasses.Orders.Line_items
import com.obvomex.app12380.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app12380.ModelClasses.StoreModel.StoreData
import com.obvomex.app12380.ModelClasses.StoreModel.Theme
import com.obvomex.app12380.ModelClasses.WooCommerceSettings
import com.obvomex.app12380.R
import com.obvomex.app12380.constants.Constants
import com.bumptech.glide.Glide

import java.io.Serializable
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

/**
 * The list is stored as passed, not copied, so addModel and removeLoadingFooter also change the
 * caller's list. Clicks cast context to MyOrdersActivity, so the adapter must be built with that
 * activity.
 */
class MyAdapter_myOrder(
    internal var context: Context,
    private val myOrderResultDataArraylist: ArrayList<Data>,
    private val animationUp: Animation,
    private val animationDown: Animation,
    private val clickListener: ItemClickListener
) :
    RecyclerView.Adapter<MyAdapter_myOrder.MyOrderViewHolder>() {

    private val COUNTDOWN_RUNNING_TIME = 500
    /**
     * Reassigned on every bind, so it holds the adapter made for the row bound most recently; each
     * row's nested RecyclerView keeps its own reference.
     */
    private var orderlistadpter: MyOrderList_adapter? = null
    private lateinit var dff: ArrayList<Line_items>
    /**
     * English format with comma grouping and a period as the decimal mark; init fixes it at
     * exactly two decimals, so 1234.5 becomes "1,234.50".
     */
    private val f: NumberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH)
    /**
     * Read at click time by every holder, so a later setItemClickListener call also redirects rows
     * already created.
     */
    private lateinit var onItemClickListener: ItemClickListener
    private var isLoadingAdded = false
    private lateinit var adapter: ListviewAdapter
    /**
     * Shared across rows and overwritten by each bind; it is only meaningful inside the bind that
     * set it.
     */
    private var line_itemsArrayList: ArrayList<Line_items>? = ArrayList()
    private lateinit var baseStyle: BaseStyle
    internal var wooCommerceSettingsList =
        ArrayList<WooCommerceSettings>()
    /**
     * Stays "left" unless the settings hold a String value under woocommerce_currency_pos.
     */
    internal var currencyposition = "left"

    /**
     * Replaces the listener whether or not one is set; onCreateViewHolder falls back to the
     * constructor's listener only when this was never called.
     */
    fun setItemClickListener(clickListener: ItemClickListener) {
        onItemClickListener = clickListener
    }

    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    companion object {
        /**
         * Intent extra key under which the pay button stores its order bundle.
         */
        val PAY_ORDER = "pay_order"
    }

    init {

        // Settings are read once here, so a currency position changed later shows only in a new
        // adapter.
        wooCommerceSettingsList = SharedPreference.getInstance().wooCommerceSettingsList
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
        for (commerceSettingsObj in wooCommerceSettingsList) {

            if (commerceSettingsObj.id.equals("woocommerce_currency_pos")) {
                if (commerceSettingsObj.value is String) {
                    // Lowercased so that a value such as "Right" still matches the comparisons in
                    // onBindViewHolder.
                    currencyposition =
                        (commerceSettingsObj.value ?: "").toString().lowercase(Locale.ROOT)
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyOrderViewHolder {
        var view = LayoutInflater.from(parent.context).inflate(
            R.layout.order_item_recycler_view,
            parent, false
        )
        // Ensures the cancel button's listener is set before any holder can be clicked.
        if (!::onItemClickListener.isInitialized) onItemClickListener = clickListener
        return MyOrderViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyOrderViewHolder, position: Int) {

        val data: Data = myOrderResultDataArraylist[position]

        // The loading footer (line_items null) binds nothing, so its row is hidden: a recycled
        // holder would still show the order it held before.
        holder.itemView.visibility = if (data.line_items != null) View.VISIBLE else View.INVISIBLE
        if (data.line_items != null) {
            line_itemsArrayList = data.line_items

            // With no selected store, or a theme without base_style, the button keeps whatever
            // background and text colour the recycled view already had.
            var storeData = SharedPreference.getInstance().selectedStore ?: StoreData()
            var base_style = (storeData.theme ?: Theme()).base_style
            if (base_style != null) {
                baseStyle = base_style

                var gradientDrawable = GradientDrawable()
                gradientDrawable.shape = GradientDrawable.RECTANGLE
                // The button falls back to black when the theme leaves it unset, and its text
                // then to white; a text colour left unset on a set button stays black. parseColor
                // takes "#RRGGBB" or "#AARRGGBB".
                gradientDrawable.setColor(
                    Color.parseColor(
                        baseStyle.button_color ?: "#000000"
                    )
                )
                gradientDrawable.cornerRadius = 10f
                holder.payButton.setBackground(gradientDrawable)
                holder.payButton.setTextColor(
                    Color.parseColor(
                        baseStyle.button_text_color ?: if (baseStyle.button_color == null) "#FFFFFF" else "#000000"
                    )
                )

            }

            holder.orderId.setText("#" + data.id)
            // Capitalises only the first character, so "on-hold" is shown as "On-hold".
            holder.orderStatus.setText(
                (data.status ?: "").substring(0, 1).uppercase(Locale.getDefault())
                        + (data.status ?: "").substring(1)
            )
            // Hidden by default; only the PENDING branch shows it again, so the branches that also
            // hide it just repeat this.
            holder.cancelButton.visibility = View.GONE

            // Only this branch shows the pay and cancel buttons. Every branch sets the pay button,
            // since a recycled row may still show it.
            if (data.status == Const.PENDING) {
                holder.orderStatus.setTextColor((ContextCompat.getColor(context, R.color.red)))
                holder.payButton.visibility = View.VISIBLE
                holder.cancelButton.visibility = View.VISIBLE

            } else if (data.status == Const.COMPLETED) {
                holder.orderStatus.setTextColor((ContextCompat.getColor(context, R.color.stock)))
                holder.payButton.visibility = View.GONE
                holder.cancelButton.visibility = View.GONE

            } else if (data.status == Const.PROCESSING) {
                holder.orderStatus.setTextColor((ContextCompat.getColor(context, R.color.processing)))
                holder.payButton.visibility = View.GONE
            } else if (data.status == Const.ANY) {
                holder.orderStatus.setTextColor((ContextCompat.getColor(context, R.color.red)))
                holder.payButton.visibility = View.GONE
                holder.cancelButton.visibility = View.GONE
            } else if (data.status == Const.ONHOLD) {
                holder.orderStatus.setTextColor((ContextCompat.getColor(context, R.color.red)))
                holder.payButton.visibility = View.GONE
                holder.cancelButton.visibility = View.GONE
            } else if (data.status == Const.CANCELLED) {
                holder.orderStatus.setTextColor((ContextCompat.getColor(context, R.color.red)))
                holder.payButton.visibility = View.GONE
                holder.cancelButton.visibility = View.GONE
            } else if (data.status == Const.REFUNDED) {
                holder.orderStatus.setTextColor((ContextCompat.getColor(context, R.color.red)))
                holder.payButton.visibility = View.GONE
                holder.cancelButton.visibility = View.GONE
            } else if (data.status == Const.FAILED) {
                holder.orderStatus.setTextColor((ContextCompat.getColor(context, R.color.red)))
                holder.payButton.visibility = View.GONE
                holder.cancelButton.visibility = View.GONE
            } else if (data.status == Const.TRASH) {
                holder.orderStatus.setTextColor((ContextCompat.getColor(context, R.color.red)))
                holder.payButton.visibility = View.GONE
                holder.cancelButton.visibility = View.GONE
            } else {
                holder.payButton.visibility = View.GONE
                holder.cancelButton.visibility = View.GONE
            }

            if (line_itemsArrayList != null) {
                // A new nested adapter is built on each bind and attached to this row's inner list
                // further down.
                orderlistadpter =
                    MyOrderList_adapter(context, line_itemsArrayList as ArrayList<Line_items>)
                // With no line items the summary fields are not set, and a recycled view keeps the
                // product it showed before.
                if ((line_itemsArrayList as ArrayList<Line_items>).isNotEmpty()) {
                holder.productName.setText((line_itemsArrayList as ArrayList<Line_items>)[0].name ?: "")
                // "right" and "right_space" append the symbol after a space: 9.5 becomes "9.50 $". "left" and any
                // other value, such as "left_space", put it first: "$9.50".
                if (currencyposition.equals("left")) {
                    holder.productPrice.setText(Constants.currencySymbol + f.format((line_itemsArrayList as ArrayList<Line_items>)[0].price ?: 0f))

                } else if (currencyposition.startsWith("right")) {
                    holder.productPrice.setText(f.format((line_itemsArrayList as ArrayList<Line_items>)[0].price ?: 0f) + " "+  Constants.currencySymbol)
                } else {
                    holder.productPrice.setText(Constants.currencySymbol + f.format((line_itemsArrayList as ArrayList<Line_items>)[0].price ?: 0f))
                }
                holder.productQty.setText(((line_itemsArrayList as ArrayList<Line_items>)[0].quantity?:0).toString())
                Glide.with(context).load((line_itemsArrayList as ArrayList<Line_items>)[0].image)
                    .placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
                    .into(holder.productImage)
                }

            }

            // A fresh vertical layout manager is attached on each bind, replacing the one from the
            // row's previous order.
            val gridLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            holder.myOrdersRecyclerViewadapter.layoutManager = gridLayoutManager
            holder.myOrdersRecyclerViewadapter.adapter = orderlistadpter

            // The listener is set only for pending orders; for other statuses the button is
            // hidden, and any listener left from an earlier bind stays attached.
            if (data.status == Const.PENDING) {

                // Pending orders go to the payment options in pay-order mode, which read this
                // bundle under PAY_ORDER
                holder.payButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {

                        var bundle = Bundle()
                        bundle.putString("order_id", data.id)
                        bundle.putString("order_key", data.order_key)
                        bundle.putString("total_amount", data.total)
                        // Null when the order has no line items; the currency comes from the first
                        // item, not from the order.
                        bundle.putString("currency", data.line_items!!.firstOrNull()?.currency)
                        // Counts line entries, not units: two items with quantity 3 each give "2".
                        bundle.putString("total_item", data.line_items!!.size.toString() + "")
                        bundle.putString("calling_class", "myOrder")
                        val intent = Intent(context, PaymentActivity::class.java)
                        intent.putExtra(PAY_ORDER, bundle)
                        // CLEAR_TOP reuses an existing PaymentActivity in the task and finishes
                        // any activities above it.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        (context as MyOrdersActivity).startActivity(intent)


                    }
                })
            }


            // The "T" between date and time is replaced with a space before Helper parses it.
            holder.orderDate.setText(Helper.ChangeDateToString((data.date_created ?: "").replace("T", " ", false)))
            if (currencyposition.equals("left")) {
                // The total is a String parsed as a Float, then formatted like the item price:
                // "1234.5" with "left" gives the symbol followed by "1,234.50".
                holder.totalPrice.setText(Constants.currencySymbol + f.format((data.total ?: "").toFloat()))
            } else if (currencyposition.startsWith("right")) {
                holder.totalPrice.setText(f.format((data.total ?: "").toFloat()) + " "+  Constants.currencySymbol)
            } else {
                holder.totalPrice.setText(Constants.currencySymbol + f.format((data.total ?: "").toFloat()))
            }
        }

    }

    /**
     * Includes the loading footer while one is present.
     */
    override fun getItemCount(): Int {
        return myOrderResultDataArraylist.size
    }

    /**
     * Inner so that its click listeners can reach the adapter's list, context and current
     * listener.
     */
    inner class MyOrderViewHolder(layoutView: View) : RecyclerView.ViewHolder(layoutView) {

        internal var orderId: AppTextViewSemiBold = itemView.findViewById(R.id.orderId)
        internal var orderStatus: AppTextViewMedium = itemView.findViewById(R.id.orderStatus)
        internal var totalPrice: AppTextViewSemiBold = itemView.findViewById(R.id.totalPrice)
        internal var payButton: AppTextViewMedium = itemView.findViewById(R.id.payButton)
        internal var cancelButton: AppTextViewMedium = itemView.findViewById(R.id.cancleButtons)
        internal var orderDate: AppTextViewRegular = itemView.findViewById(R.id.orderDate)
        internal var productImage: ImageView = itemView.findViewById(R.id.blogImage)
        internal var productName: AppTextViewMedium = itemView.findViewById(R.id.productName)
        internal var productPrice: AppTextViewMedium = itemView.findViewById(R.id.productPrice)
        internal var productQty: TextView = itemView.findViewById(R.id.productQty)
        internal lateinit var myOrdersRecyclerViewadapter: RecyclerView

        init {
            // This nested list shows every line item of the order, while the fields above
            // summarise only the first.
            myOrdersRecyclerViewadapter = itemView.findViewById(R.id.myOrdersRecyclerViewadapter)

            cancelButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Passes the adapter position read at click time; this can be
                    // RecyclerView.NO_POSITION while the row is being removed or rebound.
                    onItemClickListener.onItemClick(v, getAdapterPosition())
                }
            })

            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The loading footer (no line_items) has no order to show.
                    if (myOrderResultDataArraylist[position].line_items == null) return
                    // position here is the holder's own getPosition(), read at click time, so it
                    // follows rows that have moved since binding.
                    val intent = Intent(context, OrderDetailsActivity::class.java)
                    val bundle = Bundle()
                    // The order is cast to Serializable, so Data must implement it or the tap
                    // throws ClassCastException.
                    bundle.putSerializable(
                        "orderlist",
                        myOrderResultDataArraylist[position] as Serializable
                    )
                    intent.putExtra(Constants.EXTRAS, bundle)
                    (context as MyOrdersActivity).startActivity(intent)

                }


            })
        }

    }

    /**
     * Appends at the end and notifies only that one slot, so the existing rows are not rebound.
     */
    fun addModel(model: Data) {
        myOrderResultDataArraylist.add(model)
        notifyItemInserted(myOrderResultDataArraylist.size - 1)
    }

    /**
     * The empty Data has no line items, so it is bound as a hidden row and ignored when tapped.
     */
    fun addLoadingFooter() {
        isLoadingAdded = true
        addModel(Data())
    }

    /**
     * Removes whatever entry is last, so call it only after addLoadingFooter and before appending
     * new orders; on an empty list getProduct throws.
     */
    fun removeLoadingFooter() {
        isLoadingAdded = false

        val position = myOrderResultDataArraylist.size - 1
        val result = getProduct(position)

        if (result != null) {
            myOrderResultDataArraylist.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Plain index access, so an index outside 0 until size throws IndexOutOfBoundsException.
     */
    fun getProduct(position: Int): Data {
        return myOrderResultDataArraylist[position]
    }
}
