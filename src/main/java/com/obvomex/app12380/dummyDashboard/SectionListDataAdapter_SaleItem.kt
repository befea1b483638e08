/*
 * A RecyclerView adapter that turns a list of Product objects into sale-item tiles showing the
 * name, an out-of-stock badge, price text, a rating and an image, and opens a product details
 * screen when the image is tapped. The constructor reads the store's currency-position setting
 * once. Every price string in onBindViewHolder is then built from that setting and a two-decimal
 * formatter. onBindViewHolder picks price views by product type and sale state, then replaces the
 * price with "0.00" when it parses as zero. Image taps share HomeFragment.clickInProgress with
 * other code; the flag is set on a tap and cleared by a timer one second later. mContext must be a
 * HomeActivity, because the click handler casts it.
 */
package com.obvomex.app12380.dummyDashboard

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout

import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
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

/**
 * A null itemsList is treated as an empty list by getItemCount, so onBindViewHolder is only
 * reached when the list is non-null.
 */
class SectionListDataAdapter_SaleItem(
    private val mContext: Context,
    private val itemsList: ArrayList<Product>?
) : RecyclerView.Adapter<SectionListDataAdapter_SaleItem.SingleItemRowHolder>() {

    /**
     * Uses English digits and grouping with exactly two decimals, so 1234.5 formats as "1,234.50"
     * and 3 as "3.00".
     */
    private val f: NumberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH)
    internal var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = ArrayList()
    /**
     * Stays "left" unless the settings hold a String value for woocommerce_currency_pos.
     */
    internal var currencyposition = "left"

    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
        // The settings are read once per adapter, so a later change to the stored settings is not
        // seen until a new adapter is built.
        wooCommerceSettingsList = SharedPreference.getInstance().wooCommerceSettingsList
        // If several entries share the id, the last String one wins.
        for (wooCommerceSettings in wooCommerceSettingsList) {
            if (wooCommerceSettings.id == "woocommerce_currency_pos") {
                // Only a String setting is applied; any other value keeps "left". A value other
                // than "left", "right" or "right_space" is rendered like "left" below.
                if (wooCommerceSettings.value is String) {
                    val value = if (wooCommerceSettings.value != null) wooCommerceSettings.value else ""
                    // Lowercasing lets "Right_Space" match the startsWith("right") checks below.
                    currencyposition = (value as String).lowercase()
                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        val v: View = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.prod_2xn_saleitem, viewGroup, false)
        return SingleItemRowHolder(v)
    }

    /**
     * Rows are recycled, so every branch below sets the visibility of the sale label and the
     * original price and writes the sale price text; otherwise a row would keep values from an
     * earlier product.
     */
    override fun onBindViewHolder(holder: SingleItemRowHolder, i: Int) {

        val singleItem = itemsList!![i]
        var image = ""


        // image stays empty unless the first image has a non-empty src, and an empty image selects
        // the placeholder path further down.
        if (singleItem.images != null && singleItem.images!!.size > 0) {
            if (singleItem.images!![0].src != "") {
                image = singleItem.images!![0].src
            }
        }

        // Decodes HTML entities in the name, so "A &amp; B" shows as "A & B".
        // FROM_HTML_MODE_LEGACY needs API 24 or newer.
        val prodName: String =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                singleItem.name,
                Html.FROM_HTML_MODE_LEGACY
            ).toString() else Html.fromHtml(singleItem.name).toString()

        holder.productName.text=prodName


        // Only the exact status "outofstock" shows the badge, and the image area is dimmed to 20%
        // opacity; any other status restores full opacity.
        if (singleItem.stock_status=="outofstock"){
            holder.outofstock.visibility=View.VISIBLE
            holder.imagelayout.alpha=0.2f
        }else{
            holder.outofstock.visibility=View.GONE
            holder.imagelayout.alpha=1.0f
        }


        // Variations never show a struck-through original price. onSale must be non-null here and
        // in the simple-product branch, because a null value throws.
        if (singleItem.product_type == "variation") {

            if (singleItem.onSale!!){
                holder.saleLabel.visibility = View.VISIBLE
                holder.productOriginalPrice.visibility = View.GONE

                // Min and max are compared as strings, so a single price shows when they match.
                // With min 10 and max 10, "left" gives the symbol then "10.00". With min 5 and max
                // 12.5, "left" gives symbol "5.00 - " symbol "12.50", and any "right..." value
                // gives "5.00 symbol - 12.50 symbol".
                if (singleItem.prod_min_price_.toString() == singleItem.prod_max_price_.toString()){
                    if (currencyposition == "left") {
                        holder.productSalePrice.text = Constants.currencySymbol + f.format(singleItem.price_?.toDouble())
                    } else if (currencyposition.startsWith("right")) {
                        holder.productSalePrice.text = f.format(singleItem.price_?.toDouble()) + " " + Constants.currencySymbol
                    } else {
                        holder.productSalePrice.text = Constants.currencySymbol + f.format(singleItem.price_?.toDouble())
                    }
                }else{
                    if (currencyposition == "left") {
                        holder.productSalePrice.text = Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) + " - " + Constants.currencySymbol + f.format(singleItem.prod_max_price_?.toDouble())
                    } else if (currencyposition.startsWith("right")) {
                        holder.productSalePrice.text = f.format(singleItem.prod_min_price_?.toDouble()) + " " + Constants.currencySymbol + " - " + f.format(singleItem.prod_max_price_?.toDouble()) + " " + Constants.currencySymbol
                    } else {
                        holder.productSalePrice.text = Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) + " - " + Constants.currencySymbol + f.format(singleItem.prod_max_price_?.toDouble())
                    }
                }

            }else{
                // The text is the same as in the on-sale variation case; only the sale label
                // differs.
                holder.saleLabel.visibility = View.GONE
                holder.productOriginalPrice.visibility = View.GONE

                if (singleItem.prod_min_price_.toString() == singleItem.prod_max_price_.toString()){
                    if (currencyposition == "left") {
                        holder.productSalePrice.text = Constants.currencySymbol + f.format(singleItem.price_?.toDouble())
                    } else if (currencyposition.startsWith("right")) {
                        holder.productSalePrice.text = f.format(singleItem.price_?.toDouble()) + " " + Constants.currencySymbol
                    } else {
                        holder.productSalePrice.text = Constants.currencySymbol + f.format(singleItem.price_?.toDouble())
                    }
                }else{
                    if (currencyposition == "left") {
                        holder.productSalePrice.text = Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) + " - " + Constants.currencySymbol + f.format(singleItem.prod_max_price_?.toDouble())
                    } else if (currencyposition.startsWith("right")) {
                        holder.productSalePrice.text = f.format(singleItem.prod_min_price_?.toDouble()) + " " + Constants.currencySymbol + " - " + f.format(singleItem.prod_max_price_?.toDouble()) + " " + Constants.currencySymbol
                    } else {
                        holder.productSalePrice.text = Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) + " - " + Constants.currencySymbol + f.format(singleItem.prod_max_price_?.toDouble())
                    }
                }

            }

        } else {

            // Simple products on sale show the regular price struck through beside the sale price.
            if (singleItem.onSale!!){
                holder.saleLabel.visibility = View.VISIBLE
                holder.productOriginalPrice.visibility = View.VISIBLE
                // The strike-through flag is added and never removed, but the view is hidden
                // whenever this branch is not taken.
                holder.productOriginalPrice.setPaintFlags(holder.productOriginalPrice.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)

                // A blank regular price leaves the struck-through view visible but empty.
                if (singleItem.regularPrice_.isNullOrBlank()){
                    holder.productOriginalPrice.text = ""
                }else{
                    if (currencyposition == "left") {
                        holder.productOriginalPrice.text = Constants.currencySymbol + f.format(singleItem.regularPrice_?.toDouble())
                    } else if (currencyposition.startsWith("right")) {
                        holder.productOriginalPrice.text = f.format(singleItem.regularPrice_?.toDouble()) + " " + Constants.currencySymbol
                    } else {
                        holder.productOriginalPrice.text = Constants.currencySymbol + f.format(singleItem.regularPrice_?.toDouble())
                    }
                }

                // When salePrice_ is blank, the current price_ is shown as the sale price instead.
                if (singleItem.salePrice_.isNullOrBlank()){

                    if (currencyposition == "left") {
                        holder.productSalePrice.text = Constants.currencySymbol + f.format(singleItem.price_?.toDouble())
                    } else if (currencyposition.startsWith("right")) {
                        holder.productSalePrice.text = f.format(singleItem.price_?.toDouble()) + " " + Constants.currencySymbol
                    } else {
                        holder.productSalePrice.text = Constants.currencySymbol + f.format(singleItem.price_?.toDouble())
                    }

                }else{
                    if (currencyposition == "left") {
                        holder.productSalePrice.text = Constants.currencySymbol + f.format(singleItem.salePrice_?.toDouble())
                    } else if (currencyposition.startsWith("right")) {
                        holder.productSalePrice.text = f.format(singleItem.salePrice_?.toDouble()) + " " + Constants.currencySymbol
                    } else {
                        holder.productSalePrice.text = Constants.currencySymbol + f.format(singleItem.salePrice_?.toDouble())
                    }
                }

            }else{
                holder.saleLabel.visibility = View.GONE
                holder.productOriginalPrice.visibility = View.GONE

                // A blank price leaves the price text empty rather than formatting it.
                if (singleItem.price_.isNullOrBlank()){

                    holder.productSalePrice.text = ""

                }else{

                    if (currencyposition == "left") {
                        holder.productSalePrice.text = Constants.currencySymbol + f.format(singleItem.price_?.toDouble())
                    } else if (currencyposition.startsWith("right")) {
                        holder.productSalePrice.text = f.format(singleItem.price_?.toDouble()) + " " + Constants.currencySymbol
                    } else {
                        holder.productSalePrice.text = Constants.currencySymbol + f.format(singleItem.price_?.toDouble())
                    }

                }

            }

        }

        // This runs after the branches above and overrides them. For example, "0" or "0.0" both
        // become 0f, so the text becomes "0.00" with no currency symbol and the original price is
        // hidden. Blank prices are skipped because toFloat would throw on them.
        if (!singleItem.price_.isNullOrBlank()){

            if (singleItem.price_?.toFloat() == 0.00f) {
                holder.productSalePrice.text = "0.00"
                holder.productOriginalPrice.visibility = View.GONE
            }

        }

        // averageRating may be null or blank; otherwise it must parse as a float.
        if (singleItem.averageRating.isNullOrBlank()) {
            holder.prodRating.visibility = View.GONE
        } else {
            holder.prodRating.visibility = View.VISIBLE
            holder.prodRating.rating = singleItem.averageRating?.toFloat()!!
        }

        // image is never null here, so only the empty case goes to the else branch.
        if (!image.isNullOrBlank()) {

            Glide.with(mContext)
                .load(image)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.productImage)
        } else {
            // Clearing cancels any pending load for this recycled view, so a slow request for an
            // earlier product cannot replace the placeholder afterwards.
            Glide.with(mContext).clear(holder.productImage)
            holder.productImage.setImageResource(R.drawable.placeholder)
        }

        // The listener captures this bind's singleItem and image; rebinding the holder replaces it
        // with a new one.
        holder.productImage.setOnClickListener{

            // Taps are dropped while the shared flag is set, so a double tap cannot start two
            // details screens.
            if (HomeFragment.clickInProgress) {
                return@setOnClickListener
            }
            HomeFragment.clickInProgress = true

            val bundle = Bundle()
            // The whole Product goes into the extras, which requires Product to be Serializable.
            bundle.putSerializable(ProductsActivity.PRODUCT, singleItem)
            bundle.putString(ProductsActivity.IMAGE_URL, image)

            val intent = Intent(mContext, ProductDetailsActivity::class.java)
            intent.putExtra(Constants.EXTRAS, bundle)

            // The product name view is linked to the details screen's header title name, so the
            // title animates between the two screens. The cast fails if mContext is not a
            // HomeActivity.
            val option = ActivityOptionsCompat.makeSceneTransitionAnimation(
                mContext as HomeActivity,
                Pair.create(
                    holder.productName, ProductDetailsActivity.VIEW_NAME_HEADER_TITLE
                )
            )
            Helper.closeKeyboard(mContext)
            ActivityCompat.startActivity(mContext, intent, option.toBundle())

            // Allow the next product click once the transition has started
            val timer = Timer()
            // The task runs on the Timer's own background thread after 1000 ms. It cancels its
            // Timer so the thread ends, and each tap creates a new Timer.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    HomeFragment.clickInProgress = false
                    timer.cancel()
                }
            }, 1000)

        }

    }

    override fun getItemCount(): Int {
        // Returns 0 when the list is null.
        return itemsList?.size ?: 0
    }

    /**
     * Each view is looked up once per holder and reused on every bind; the product image comes
     * from the view with id blogImage.
     */
    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        var productName: AppTextViewMedium = view.findViewById<View>(R.id.productName) as AppTextViewMedium
        var productSalePrice: AppTextViewMedium = view.findViewById<View>(R.id.productSalePrice) as AppTextViewMedium
        var productOriginalPrice: AppTextViewMedium = view.findViewById<View>(R.id.productOriginalPrice) as AppTextViewMedium
        var productImage: ImageView = view.findViewById<View>(R.id.blogImage) as ImageView
        var saleLabel: ImageView = view.findViewById<View>(R.id.saleLabel) as ImageView
        var prodRating: RatingBar = view.findViewById<View>(R.id.prodRating) as RatingBar
        var outofstock: AppTextViewMedium = view.findViewById<View>(R.id.outofstock) as AppTextViewMedium
        var productmainlayout: LinearLayout = view.findViewById<View>(R.id.productmainlayout) as LinearLayout
        var imagelayout: RelativeLayout = view.findViewById<View>(R.id.imagelayout) as RelativeLayout

        init {
            // Row clicks are consumed without action; only the image opens the product
            view.setOnClickListener{

            }
        }
    }

}
