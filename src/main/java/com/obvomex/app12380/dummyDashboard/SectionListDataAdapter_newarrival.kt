/*
 * Binds a list of products into sale-item cards, showing each one's name, a price text and an
 * image, and opening a detail screen when the image is tapped. The price text depends on two
 * choices: whether the product is a variation or a normal product, and whether it is on sale.
 * After both, a zero price replaces the text with the call-for-price string. A tap sets a static
 * click guard on HomeFragment, starts ProductDetailsActivity with a shared-element transition, and
 * a timer clears the guard one second later.
 */
package com.obvomex.app12380.dummyDashboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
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

@Suppress("DEPRECATION")
class SectionListDataAdapter_newarrival(private val mContext: Context, private val itemsList: ArrayList<Product>?) :
    RecyclerView.Adapter<SectionListDataAdapter_newarrival.SingleItemRowHolder>() {

    /**
     * One formatter serves every bind and always gives two fraction digits, so 12.5 becomes
     * "12.50" and 1234.5 becomes "1,234.50" in an English locale.
     */
    private val f: NumberFormat
    init {
        f = NumberFormat.getNumberInstance()
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {
        // The view is inflated with a null parent, so the RecyclerView supplies the layout params
        // and the root's XML size attributes are ignored.
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.prod_2xn_saleitem, null)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, i: Int) {
        // getItemCount returns 0 for a null list, so binding only happens when the list exists.
        val singleItem = itemsList!![i]
        var image = ""
        // The image stays empty when there are no images or the first src is empty. That empty
        // value picks the placeholder branch below and is still put into the detail bundle.
        if (!singleItem.images.isNullOrEmpty() && singleItem.images!![0].src != "") {
            image = singleItem.images!![0].src
        }

        holder.productName.text = singleItem.name
        Log.e("onsale", singleItem.purchasable.toString())


        // Variation products show either one price or a min–max range and never show the
        // struck-through original price. The two branches differ only in whether the sale label is
        // visible.
        if (singleItem.product_type == "variation") {  // variant product
            if (singleItem.onSale!!) {
                holder.saleLabel.visibility = View.VISIBLE
                holder.productOriginalPrice.visibility = View.GONE
                // The check compares string forms, so two null bounds ("null" equals "null") fall
                // through to price_. With min 10 and max 25 and the symbol S, the text is "S10.00
                // - S25.00".
                if (singleItem.prod_min_price_.toString() == singleItem.prod_max_price_.toString()) {  // if min price equal to max price
                    holder.productSalePrice.text = Constants.currencySymbol + f.format(singleItem.price_?.toDouble())
                } else {
                    holder.productSalePrice.text = Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) +
                            " - " + Constants.currencySymbol+ f.format(singleItem.prod_max_price_?.toDouble())
                }
            } else {
                holder.saleLabel.visibility = View.GONE
                holder.productOriginalPrice.visibility = View.GONE
                if (singleItem.prod_min_price_.toString() == singleItem.prod_max_price_.toString()) {  // if min price equal to max price
                    holder.productSalePrice.text = Constants.currencySymbol + f.format(singleItem.price_?.toDouble())
                } else {
                    holder.productSalePrice.text = Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) +
                            " - " + Constants.currencySymbol + f.format(singleItem.prod_max_price_?.toDouble())
                }
            }
        } else {  // normal product
            if (singleItem.onSale!!) {
                holder.saleLabel.visibility = View.VISIBLE
                holder.productOriginalPrice.visibility = View.VISIBLE
                // The strike flag is ORed in and never removed, but every other branch hides this
                // view, so it only shows here.
                holder.productOriginalPrice.paintFlags = holder.productOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.productOriginalPrice.text = Constants.currencySymbol + f.format(singleItem.regularPrice_?.toDouble())
                holder.productSalePrice.text = Constants.currencySymbol + f.format(singleItem.salePrice_?.toDouble())
            } else {
                holder.saleLabel.visibility = View.GONE
                holder.productOriginalPrice.visibility = View.GONE
                if (!singleItem.price_.isNullOrBlank()){
                    holder.productSalePrice.text = Constants.currencySymbol + f.format(singleItem.price_?.toDouble())
                }else{
                    // A blank price shows "0.0" without the currency symbol.
                    holder.productSalePrice.text = "0.0"
                }

            }
        }
        // set call 4 price if price=0
        if (!singleItem.price_.isNullOrBlank()){
            val price = singleItem.price_?.toFloat()
            // This check runs after the branches above, so it overrides any sale or range text.
            // For example, "0.00" parses to 0f and shows the call-for-price string instead.
            if (price==0f) {
                holder.productSalePrice.text = mContext.getString(R.string.callForPrice)
                holder.productOriginalPrice.visibility = View.GONE
            }
        }

        if (!image.isNullOrBlank()) {
            Glide.with(mContext)
                    .load(image)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(holder.productImage)
        } else {
            // Clearing first cancels any pending load for the item this holder showed before, so a
            // late result can't replace the placeholder.
            Glide.with(mContext).clear(holder.productImage)
            holder.productImage.setImageResource(R.drawable.placeholder)
        }


        // A new listener is set on each bind and replaces the old one. It captures this bind's
        // product and image.
        holder.productImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // The guard is static and shared with HomeFragment, so a second tap anywhere that
                // checks it is ignored until the timer clears it.
                if (HomeFragment.clickInProgress) {
                    return
                }
                HomeFragment.clickInProgress = true


                val bundle = Bundle()

                bundle.putSerializable(ProductsActivity.PRODUCT, singleItem)
                bundle.putString(ProductsActivity.IMAGE_URL, image)

                val nextScreen = Intent(mContext, ProductDetailsActivity::class.java)
                nextScreen.putExtra(Constants.EXTRAS, bundle)

                // Each pair links a view to a transition name that ProductDetailsActivity uses as
                // a shared-element target.
                val p1 = Pair.create(holder.productImage as View,
                        ProductDetailsActivity.VIEW_NAME_HEADER_IMAGE)
                val p2 = Pair.create(
                        holder.productName as View,
                        ProductDetailsActivity.VIEW_NAME_HEADER_TITLE)

                // The cast requires the context to be a HomeActivity; any other context throws
                // ClassCastException here.
                val options = ActivityOptionsCompat
                        .makeSceneTransitionAnimation(mContext as HomeActivity, p1, p2)

                Helper.closeKeyboard((mContext as Activity?)!!)
                ActivityCompat.startActivity(mContext, nextScreen, options.toBundle())

                // release the click guard after a short delay
                val t = Timer()
                // The task runs on the Timer's own thread after 1000 ms. Cancelling inside the
                // task ends that thread once the guard is cleared.
                t.schedule(object : TimerTask() {
                    override fun run() {
                        HomeFragment.clickInProgress = false
                        t.cancel()
                    }
                }, 1000)


            }
        })

    }

    override fun getItemCount(): Int {
        return itemsList?.size ?: 0
    }


    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {


        var productName = view.findViewById<View>(R.id.productName) as AppTextViewMedium
        var productSalePrice = view.findViewById<View>(R.id.productSalePrice) as AppTextViewMedium
        var productOriginalPrice = view.findViewById<View>(R.id.productOriginalPrice) as AppTextViewMedium
        var productImage = view.findViewById<View>(R.id.blogImage) as ImageView
        var saleLabel = view.findViewById<View>(R.id.saleLabel) as ImageView
        var prodRating = view.findViewById<View>(R.id.prodRating) as RatingBar


        init {

            // The empty listener makes the whole row clickable so it takes taps, while only the
            // image opens the detail screen.
            view.setOnClickListener { }
        }
    }

}
