/*
 * Binds each product in a nullable list to a row showing its name, first image and a price string,
 * and opens a product details screen when the image is tapped. onCreateViewHolder inflates the
 * row, SingleItemRowHolder looks up its views once, and onBindViewHolder chooses the price layout
 * from product_type and onSale before a zero price may replace that text. A static click flag on
 * HomeFragment is shared by every row to block repeated taps, and a one-second timer clears it.
 */
package com.obvomex.app12380.dummyDashboard

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.Home.activity.HomeActivity
import com.obvomex.app12380.Home.activity.ProductDetailsActivity
import com.obvomex.app12380.Home.activity.ProductsActivity
import com.obvomex.app12380.Home.fragment.HomeFragment
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.constants.Constants
import com.bumptech.glide.Glide

import java.text.NumberFormat
import java.util.Timer
import java.util.TimerTask

class SectionListDataAdapter_Prod1xn(
    private val mContext: Context,
    private val itemsList: ArrayList<Product>?
) : RecyclerView.Adapter<SectionListDataAdapter_Prod1xn.SingleItemRowHolder>() {

    /**
     * Always shows exactly two decimals in the default locale, so 5 becomes 5.00 and 1234.5
     * becomes 1,234.50 in an English locale.
     */
    private val f: NumberFormat = NumberFormat.getNumberInstance()
    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {
        val v: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.prod_1xn_recently_views, viewGroup, false)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, i: Int) {
        // The non-null assertion holds because getItemCount reports zero rows for a null list, so
        // no bind happens.
        val singleItem = itemsList!![i]
        var feature: String? = ""
        // feature stays empty when images is null or empty or the first src is empty, which
        // selects the placeholder branch below.
        if (singleItem.images?.isNotEmpty() == true) {
            feature = if (singleItem.images!![0].src != "") singleItem.images!![0].src else ""
        }

        holder.productName.text = singleItem.name

        // Variation products never show a struck-through original price; they show one price, or a
        // min–max range when the two bounds differ as strings, e.g. 10 and 15 give $10.00 -
        // $15.00.
        if (singleItem.product_type == "variation") {
            // In this branch onSale only toggles the sale label, and both arms build the same
            // price text.
            if (singleItem.onSale!!) {
                holder.saleLabel.visibility = View.VISIBLE
                holder.productOriginalPrice.visibility = View.GONE
                if (singleItem.prod_min_price_.toString() == singleItem.prod_max_price_.toString()) {
                    holder.productSalePrice.text = "${Constants.currencySymbol}${f.format(singleItem.price_?.toDouble())}"
                } else
                    holder.productSalePrice.text =
                        Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) + " - " + Constants.currencySymbol + f.format(singleItem.prod_max_price_?.toDouble())
            } else {
                holder.saleLabel.visibility = View.GONE
                holder.productOriginalPrice.visibility = View.GONE
                if (singleItem.prod_min_price_.toString() == singleItem.prod_max_price_.toString()) {
                    holder.productSalePrice.text = "${Constants.currencySymbol}${f.format(singleItem.price_?.toDouble())}"
                } else
                    holder.productSalePrice.text =
                        Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) + " - " + Constants.currencySymbol + f.format(singleItem.prod_max_price_?.toDouble())
            }
        } else {
            if (singleItem.onSale!!) {
                holder.saleLabel.visibility = View.VISIBLE
                holder.productOriginalPrice.visibility = View.VISIBLE
                // The strike-through flag is OR-ed in so the view's other paint flags are kept.
                holder.productOriginalPrice.paintFlags =
                    holder.productOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.productOriginalPrice.text =
                    Constants.currencySymbol + f.format(singleItem.regularPrice_?.toDouble())
                holder.productSalePrice.text =
                    "${Constants.currencySymbol}${f.format(singleItem.salePrice_?.toDouble())}"
            } else {
                holder.saleLabel.visibility = View.GONE
                holder.productOriginalPrice.visibility = View.GONE
                // A null or blank price shows the literal 0.0 with no currency symbol.
                if (singleItem.price_.isNullOrBlank()) {
                    holder.productSalePrice.text = "0.0"
                } else {
                    holder.productSalePrice.text =
                        "${Constants.currencySymbol}${f.format(singleItem.price_?.toDouble())}"
                }
            }

        }
        // This runs after every branch, so a price that parses to zero (e.g. "0" or "0.00")
        // replaces any text above with the call-for-price string, even for sale items. A blank
        // price is skipped, so its 0.0 text stays.
        if (!singleItem.price_.isNullOrBlank() && singleItem.price_?.toFloat() == 0.0f) {
            holder.productSalePrice.text = mContext.getString(R.string.callForPrice)
            holder.productOriginalPrice.visibility = View.GONE
        }

        // With no first image URL no load is started; any earlier load is cleared and the placeholder shown.
        if (!feature.isNullOrBlank()) {
            Glide.with(mContext).load(feature)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.productImage)
        } else {
            Glide.with(mContext).clear(holder.productImage)
            holder.productImage.setImageResource(R.drawable.placeholder)
        }

        // The listener is set again on each bind, so it captures the product and image URL of the
        // current position.
        holder.productImage.setOnClickListener {
            // The flag is static and shared across rows, so a second tap anywhere is ignored until
            // the timer clears it.
            if (!HomeFragment.clickInProgress) {
                HomeFragment.clickInProgress = true
                val intent = Intent(mContext, ProductDetailsActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable(ProductsActivity.PRODUCT, singleItem)
                bundle.putString(ProductsActivity.IMAGE_URL, feature)
                intent.putExtra(Constants.EXTRAS, bundle)
                // The cast requires mContext to be a HomeActivity, and any other Context throws
                // here.
                Helper.closeKeyboard(mContext as HomeActivity)
                mContext.startActivity(intent)

                // Reset the click event enable flag after tap timeout
                val timer = Timer()
                // The TimerTask runs on the Timer's own background thread after 1000 ms, clears
                // the flag, then cancels the timer so its thread ends.
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        HomeFragment.clickInProgress = false
                        timer.cancel()
                    }
                }, 1000)
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows rather than an exception.
        return if (null != itemsList) itemsList.size else 0
    }

    /**
     * Caches the row's child views so each bind reuses them instead of searching the layout again.
     */
    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        var productName: AppTextViewMedium
        var productSalePrice: AppTextViewMedium
        var productOriginalPrice: AppTextViewMedium
        var productImage: ImageView
        var prodRating: RatingBar
        var saleLabel: ImageView

        init {
            productName = view.findViewById(R.id.productName)
            productSalePrice = view.findViewById(R.id.productSalePrice)
            productOriginalPrice = view.findViewById(R.id.productOriginalPrice)
            productImage = view.findViewById(R.id.blogImage)
            prodRating = view.findViewById(R.id.prodRating)
            saleLabel = view.findViewById(R.id.saleLabel)

            view.setOnClickListener {

            }
        }
    }
}
