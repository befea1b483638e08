/*
 * Binds a list of Product records into product cards that show a name, an image, a rating and a
 * price placed according to the shop's currency-position setting. The constructor reads the stored
 * WooCommerce settings once to choose the currency position. Each bind then uses that position
 * with a two-decimal English number format. Binding fills the SingleItemRowHolder views and loads
 * the first image through Glide. It also wires an image tap that opens ProductDetailsActivity with
 * a shared-element transition, guarded by a static flag on HomeFragment that a timer clears one
 * second later.
 */
package com.obvomex.app12380.dummyDashboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.text.HtmlCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.Home.activity.HomeActivity
import com.obvomex.app12380.Home.activity.ProductDetailsActivity
import com.obvomex.app12380.Home.activity.ProductsActivity
import com.obvomex.app12380.Home.fragment.HomeFragment
import com.obvomex.app12380.ModelClasses.WooCommerceSettings
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import com.bumptech.glide.Glide
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class SectionListDataAdapter_YourCart(private val mContext: Context, private val itemsList: ArrayList<Product>?) : RecyclerView.Adapter<SectionListDataAdapter_YourCart.SingleItemRowHolder>() {

    /**
     * The English locale fixes a dot decimal separator and comma grouping whatever the device
     * locale is, so with both fraction limits at 2, 1234.5 formats as "1,234.50".
     */
    private val f: NumberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH)
    internal var wooCommerceSettingsList = ArrayList<WooCommerceSettings>()
    /**
     * Stays "left" when no setting matches or when its value is not a String.
     */
    internal var currencyposition = "left"

    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2

        wooCommerceSettingsList = SharedPreference.getInstance().wooCommerceSettingsList

        // The loop never breaks, so if the id appears twice, the last String value wins.
        // Lowercasing lets "Right_Space" still match the startsWith("right") checks.
        for (i in wooCommerceSettingsList) {
            if (i.id == "woocommerce_currency_pos") {
                if (i.value is String) {
                    currencyposition = ((i.value ?: "") as String).lowercase()
                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SingleItemRowHolder {
        val v: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.prod_1xn_recently_views, null)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, position: Int) {

        // getItemCount returns 0 for a null list, so binding is only reached when itemsList holds
        // items.
        val singleItem = itemsList!![position]

        // Stays an empty string when there is no first image or its src is empty, and that value
        // goes both to Glide and into the tap bundle as IMAGE_URL.
        var image: String? = ""
        if (singleItem.images != null
                        && !singleItem.images!!.isEmpty()
                        && singleItem.images!![0].src != "") {
            image = singleItem.images!![0].src
        }

        // fromHtml decodes entities in the name, so "&amp;" becomes "&", and toString drops any
        // styling spans.
        holder.productName.text = HtmlCompat.fromHtml(singleItem.name, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()


        // The strike flag is OR'd into the existing paint flags, so other flags on the view are
        // kept.
        if (singleItem.onSale!!) {
            holder.saleLabel.visibility = View.VISIBLE
            holder.productOriginalPrice.visibility = View.VISIBLE
            holder.productOriginalPrice.paintFlags = holder.productOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            // "left" and any unrecognised position put the symbol before the amount with no space.
            // Only "right" and "right_space" append it after a space.
            if (currencyposition == "left") {

                // A null or unparseable price becomes 0.0, so "abc" shows as the symbol followed
                // by "0.00".
                holder.productOriginalPrice.text = Constants.currencySymbol + "" + f.format(singleItem.regularPrice_?.toDoubleOrNull() ?: 0.0)
                holder.productSalePrice.text = Constants.currencySymbol + "" + f.format(singleItem.salePrice_?.toDoubleOrNull() ?: 0.0)
            } else if (currencyposition.startsWith("right")) {
                // For example, a regular price of "25" shows as "25.00", a space, then the symbol,
                // for both "right" and "right_space".
                holder.productOriginalPrice.text =
                        f.format(singleItem.regularPrice_?.toDoubleOrNull() ?: 0.0) + " " + Constants.currencySymbol
                holder.productSalePrice.text =
                        f.format(singleItem.salePrice_?.toDoubleOrNull() ?: 0.0) + " " + Constants.currencySymbol
            } else {
                holder.productOriginalPrice.text = Constants.currencySymbol + "" + f.format(singleItem.regularPrice_?.toDoubleOrNull() ?: 0.0)
                holder.productSalePrice.text = Constants.currencySymbol + "" + f.format(singleItem.salePrice_?.toDoubleOrNull() ?: 0.0)
            }
        } else {

            // Holders are recycled, so these views must be hidden explicitly or they could keep
            // VISIBLE from an earlier sale item.
            holder.saleLabel.visibility = View.GONE
            holder.productOriginalPrice.visibility = View.GONE

            // A blank price leaves the text empty instead of showing a formatted zero.
            if (!singleItem.price_.isNullOrBlank()) {
                if (currencyposition == "left") {
                    holder.productSalePrice.text = Constants.currencySymbol + f.format(singleItem.price_?.toDoubleOrNull() ?: 0.0)
                } else if (currencyposition.startsWith("right")) {
                    holder.productSalePrice.text = f.format(singleItem.price_?.toDoubleOrNull() ?: 0.0) + " " + Constants.currencySymbol
                } else {
                    holder.productSalePrice.text = Constants.currencySymbol + f.format(singleItem.price_?.toDoubleOrNull() ?: 0.0)
                }
            } else {
                holder.productSalePrice.text = ""
            }
        }

        // Free products show a bare zero price without the struck-through original
        if (!singleItem.price_.isNullOrBlank()) {
            // Runs after the branches above, so it overrides whatever price text they set; "0" and
            // "0.00" both parse to 0.0f.
            if (singleItem.price_?.toFloatOrNull() == 0.0f) {
                holder.productSalePrice.text = "0.00"
                holder.productOriginalPrice.visibility = View.GONE
            }
        }

        // A value such as "4.50" sets the rating to 4.5; blank or null hides the bar.
        if (singleItem.averageRating.isNullOrBlank()) {
            holder.prodRating.visibility = View.GONE
        } else {
            holder.prodRating.visibility = View.VISIBLE
            holder.prodRating.rating = singleItem.averageRating!!.toFloat()
        }

        Glide.with(mContext)
                .load(image)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.productImage)

        // The listener is replaced on every bind, so it always captures this position's singleItem
        // and image.
        holder.productImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A second tap while the flag is set returns immediately, which prevents stacked
                // detail screens from quick repeated taps.
                if (HomeFragment.clickInProgress) return
                HomeFragment.clickInProgress = true

                val bundle = Bundle()
                bundle.putSerializable(ProductsActivity.PRODUCT, singleItem)
                bundle.putString(ProductsActivity.IMAGE_URL, image)

                val intent = Intent(mContext, ProductDetailsActivity::class.java)
                intent.putExtra(Constants.EXTRAS, bundle)

                // The image and title are paired with the detail screen's transition names. This
                // cast, and the Activity cast below, require mContext to be a HomeActivity.
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        mContext as HomeActivity, Pair<View, String>(holder.productImage, ProductDetailsActivity.VIEW_NAME_HEADER_IMAGE), Pair<View, String>(holder.productName, ProductDetailsActivity.VIEW_NAME_HEADER_TITLE))

                Helper.closeKeyboard(mContext as Activity?)

                ActivityCompat.startActivity(mContext, intent, options.toBundle())

                // The timer runs on its own thread. It clears the flag after 1000 ms, then cancels
                // itself so that thread ends.
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        HomeFragment.clickInProgress = false
                        timer.cancel()
                    }
                }, 1000)
            }
        })
    }

    override fun getItemCount(): Int {
        return itemsList?.size ?: 0
    }

    /**
     * Looks up views from prod_1xn_recently_views; the product image uses the blogImage id.
     */
    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {

        var productName: AppTextViewMedium = itemView.findViewById(R.id.productName)
        var productSalePrice: AppTextViewMedium = itemView.findViewById(R.id.productSalePrice)
        var productOriginalPrice: AppTextViewMedium = itemView.findViewById(R.id.productOriginalPrice)
        var productImage: ImageView = itemView.findViewById(R.id.blogImage)
        var prodRating: RatingBar = itemView.findViewById(R.id.prodRating)
        var saleLabel: ImageView = itemView.findViewById(R.id.saleLabel)
    }
}
