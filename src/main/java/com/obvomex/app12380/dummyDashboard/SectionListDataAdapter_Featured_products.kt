/*
 * Binds a nullable list of products into card rows, each showing a plain-text name, a price
 * string, sale and out-of-stock markers, a rating and a Glide-loaded image. The constructor reads
 * the store's currency position once from the shared-preference settings. Every price on every row
 * is then built from that position plus a two-decimal English number format. Tapping a card opens
 * the product detail screen with the product and its image URL in a bundle, with a shared-element
 * transition on the title. A click flag on HomeFragment's companion, cleared by a timer after one
 * second, blocks repeated taps.
 */
package com.obvomex.app12380.dummyDashboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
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
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * itemsList may be null: getItemCount then returns 0, so the list is never read in
 * onBindViewHolder. mContext is used for Glide and for starting the detail screen, and the tap
 * handler casts it to HomeActivity and Activity, so it must be that activity for clicks to work.
 */
class SectionListDataAdapter_Featured_products(
    private val mContext: Context,
    private val itemsList: ArrayList<Product>?
) :
    RecyclerView.Adapter<SectionListDataAdapter_Featured_products.SingleItemRowHolder>() {

    /**
     * Locale.ENGLISH fixes the decimal point to "." and the grouping separator to ",", whatever
     * the device locale, so 1234.5 formats as "1,234.50".
     */
    private val f = NumberFormat.getNumberInstance(Locale.ENGLISH)

    /**
     * Initializers run in declaration order, so the format is configured before the settings block
     * below runs. With both limits at 2, 3 prints as "3.00" and 2.5 as "2.50".
     */
    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
    }

    /**
     * Filled from SharedPreference in the init block below. Nothing else in this adapter reads it
     * after that loop.
     */
    internal var wooCommerceSettingsList:ArrayList<WooCommerceSettings> = ArrayList()
    /**
     * Always replaced in the init block below before any row is bound.
     */
    internal var currencyposition=""

    /**
     * Defaults to "left". Only a String value for woocommerce_currency_pos replaces it,
     * lowercased, and the last matching entry wins. Any value other than "left", "right" or "right_space" is
     * formatted like "left".
     */
    init {
        currencyposition="left"
        wooCommerceSettingsList = SharedPreference.getInstance().getWooCommerceSettingsList()
        for (item in wooCommerceSettingsList){
            if (item.id.equals("woocommerce_currency_pos")){
                // The is-String check means the cast below cannot fail, and because a String value
                // is not null, the elvis fallback to "" never applies here.
                if (item.value is String) {

                    val value: Any? = item.value ?: ""
                    val valueString = value as String
                    currencyposition = valueString.lowercase(Locale.ROOT)
                }
            }
        }

    }

    /**
     * Every row uses the same layout, so the view type i is ignored. Inflating with a null parent
     * drops the root element's layout_ attributes, and RecyclerView assigns its default layout
     * params instead.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {

        val v = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.list_single_card_5, null)
        return SingleItemRowHolder(v)
    }

    /**
     * Holders are reused across positions, so each visibility and alpha below is set on both
     * branches; otherwise a hidden divider, faded image or sale badge from an earlier row would
     * carry over.
     */
    override fun onBindViewHolder(holder: SingleItemRowHolder, i: Int) {
        val singleItem = itemsList!![i]
        var image: String? = ""
        val size = itemsList!!.size

        // Only the last row hides its divider line; with 5 items that is position 4.
        if (i == size - 1) {
            holder.line.visibility = View.GONE
        } else {
            holder.line.visibility = View.VISIBLE
        }

        // Only the first image is used. With no images, or an empty first src, image keeps its
        // initial value, and that same value is also handed to the detail screen on tap.
        if (!singleItem.images.isNullOrEmpty()) {
            if (singleItem.images!![0].src != "") {
                image = singleItem.images!![0].src
            }
        }
        var text: Spanned? = null
        // FROM_HTML_MODE_LEGACY exists only from API 24. Both calls strip tags and decode
        // entities, e.g. "Tea &amp; Cake" becomes "Tea & Cake".
        text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(singleItem.name, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(singleItem.name)
        }
        // The plain-text title is what the row shows and what the shared-element transition
        // animates.
        val str_title = text.toString()

        // Only the exact status "outofstock" shows the label and fades the image block to 20%
        // opacity.
        if (singleItem.stock_status.equals("outofstock")) {
            holder.outofstock.visibility = View.VISIBLE
            holder.imagelayout.alpha = 0.2f
        } else {
            holder.outofstock.visibility = View.GONE
            holder.imagelayout.alpha = 1.0f
        }
        holder.productName.setText(str_title)
        // Variation products show one price when min and max match, else a range. The check
        // compares toString results, so two null bounds both read "null" and count as equal. With
        // symbol "€", min "10" and max "25" give "€10.00 - €25.00" for left, or "10.00 € - 25.00
        // €" for right.
        if (singleItem.product_type.equals("variation")) {
            // onSale must not be null here or !! throws. Variations on sale show the sale badge
            // but never a struck-through original price.
            if (singleItem.onSale!!) {
                holder.saleLabel.visibility = View.VISIBLE
                holder.productOriginalPrice.visibility = View.GONE
                if (singleItem.prod_min_price_.toString().equals(singleItem.prod_max_price_.toString())) {
                    if (currencyposition.equals("left")) {
                        holder.productSalePrice.setText("" + Constants.currencySymbol + f.format(singleItem.price_?.toDouble()))
                    } else if (currencyposition.startsWith("right")) {
                        holder.productSalePrice.setText("" + f.format(singleItem.price_?.toDouble()) + " " + Constants.currencySymbol)
                    } else {
                        holder.productSalePrice.setText("" + Constants.currencySymbol + f.format(singleItem.price_?.toDouble()))
                    }

                } else {

                    if (currencyposition.equals("left")) {
                        holder.productSalePrice.setText(
                            "" + Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) + " - " + Constants.currencySymbol + f.format(
                                singleItem.prod_max_price_?.toDouble()
                            )
                        )
                    } else if (currencyposition.startsWith("right")) {
                        holder.productSalePrice.setText(
                            "" + f.format(singleItem.prod_min_price_?.toDouble()) + " " + Constants.currencySymbol + " - " + f.format(
                                singleItem.prod_max_price_?.toDouble()
                            ) + " " + Constants.currencySymbol
                        )
                    } else {
                        holder.productSalePrice.setText(
                            "" + Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) + " - " + Constants.currencySymbol + f.format(
                                singleItem.prod_max_price_?.toDouble()
                            )
                        )
                    }
                }
            } else {
                // The price logic below repeats the on-sale branch. Only the badge differs, which
                // is hidden here.
                holder.saleLabel.visibility = View.GONE
                holder.productOriginalPrice.visibility = View.GONE
                if (singleItem.prod_min_price_.toString().equals(singleItem.prod_max_price_.toString())) {
                    if (currencyposition.equals("left")) {
                        holder.productSalePrice.setText("" + Constants.currencySymbol + f.format(singleItem.price_?.toDouble()))
                    } else if (currencyposition.startsWith("right")) {
                        holder.productSalePrice.setText("" + f.format(singleItem.price_?.toDouble()) + " " + Constants.currencySymbol)
                    } else {
                        holder.productSalePrice.setText("" + Constants.currencySymbol + f.format(singleItem.price_?.toDouble()))
                    }

                } else {
                    if (currencyposition.equals("left")) {
                        holder.productSalePrice.setText(
                            "" + Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) + " - " + Constants.currencySymbol + f.format(
                                singleItem.prod_max_price_?.toDouble()
                            )
                        )
                    } else if (currencyposition.startsWith("right")) {
                        holder.productSalePrice.setText(
                            "" + f.format(singleItem.prod_min_price_?.toDouble()) + " " + Constants.currencySymbol + " - " + f.format(
                                singleItem.prod_max_price_?.toDouble()
                            ) + " " + Constants.currencySymbol
                        )
                    } else {
                        holder.productSalePrice.setText(
                            "" + Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) + " - " + Constants.currencySymbol + f.format(
                                singleItem.prod_max_price_?.toDouble()
                            )
                        )
                    }
                }
            }

        } else {
            // Simple products on sale show the regular price struck through and the sale price.
            // When salePrice_ is blank, price_ is shown instead.
            if (singleItem.onSale!!) {
                holder.saleLabel.visibility = View.VISIBLE
                holder.productOriginalPrice.visibility = View.VISIBLE
                // OR-ing the flag keeps the view's other paint flags and adds the strike-through.
                holder.productOriginalPrice.setPaintFlags(holder.productOriginalPrice.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
                if (!singleItem.regularPrice_.isNullOrBlank()) {
                    if (currencyposition.equals("left")) {
                        holder.productOriginalPrice.setText("" + Constants.currencySymbol + f.format(singleItem.regularPrice_?.toDouble()))
                    } else if (currencyposition.startsWith("right")) {
                        holder.productOriginalPrice.setText("" + f.format(singleItem.regularPrice_?.toDouble()) + " " + Constants.currencySymbol)
                    } else {
                        holder.productOriginalPrice.setText("" + Constants.currencySymbol + f.format(singleItem.regularPrice_?.toDouble()))
                    }
                } else {
                    // A blank regular price empties the text, but the view stays visible.
                    holder.productOriginalPrice.setText("")
                }
                if (!singleItem.salePrice_.isNullOrBlank()) {
                    if (currencyposition.equals("left")) {
                        holder.productSalePrice.setText("" + Constants.currencySymbol + f.format(singleItem.salePrice_?.toDouble()))
                    } else if (currencyposition.startsWith("right")) {
                        holder.productSalePrice.setText("" + f.format(singleItem.salePrice_?.toDouble()) + " " + Constants.currencySymbol)
                    } else {
                        holder.productSalePrice.setText("" + Constants.currencySymbol + f.format(singleItem.salePrice_?.toDouble()))
                    }
                } else {
                    if (currencyposition.equals("left")) {
                        holder.productSalePrice.setText("" + Constants.currencySymbol + f.format(singleItem.price_?.toDouble()))
                    } else if (currencyposition.startsWith("right")) {
                        holder.productSalePrice.setText("" + f.format(singleItem.price_?.toDouble()) + " " + Constants.currencySymbol)
                    } else {
                        holder.productSalePrice.setText("" + Constants.currencySymbol + f.format(singleItem.price_?.toDouble()))
                    }

                }

            } else {
                // Products not on sale hide both the badge and the original price, leaving only
                // price_.
                holder.saleLabel.visibility = View.GONE
                holder.productOriginalPrice.visibility = View.GONE

                if (!singleItem.price_.isNullOrBlank()) {
                    if (currencyposition.equals("left")) {
                        holder.productSalePrice.setText("" + Constants.currencySymbol + f.format(singleItem.price_?.toDouble()))
                    } else if (currencyposition.startsWith("right")) {
                        holder.productSalePrice.setText("" + f.format(singleItem.price_?.toDouble()) + " " + Constants.currencySymbol)
                    } else {
                        holder.productSalePrice.setText("" + Constants.currencySymbol + f.format(singleItem.price_?.toDouble()))
                    }

                } else {
                    // A blank price leaves the price text empty rather than showing a symbol
                    // alone.
                    holder.productSalePrice.setText("")
                }
            }
        }

        // This runs after every branch above and overrides it. A price_ that parses to zero, such
        // as "0" or "0.00", replaces any formatted text with "0.00", with no currency symbol, and
        // hides the original price. toFloat throws NumberFormatException on non-numeric text.
        if (!singleItem.price_.isNullOrBlank()) {
            if (singleItem.price_?.toFloat() == 0.toFloat()) {
                holder.productSalePrice.setText("0.00")
                holder.productOriginalPrice.visibility = View.GONE
            }
        }

        // averageRating must be numeric when not null or blank. A null or blank rating hides
        // the bar.
        if (singleItem.averageRating.isNullOrBlank()) {
            holder.prodRating.visibility = View.GONE
        } else {
            holder.prodRating.visibility = View.VISIBLE
            holder.prodRating.rating = singleItem.averageRating?.toFloat()!!
        }

        // Glide ties the request to mContext's lifecycle and shows the placeholder drawable both
        // while loading and when the load fails.
        Glide.with(mContext).load(image)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .into(holder.productImage)
        // A new listener is set on each bind, replacing the previous one, so a recycled holder
        // always opens the product and image of its current position.
        holder.parentLay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Ignore further taps until the detail screen has had time to open
                if (HomeFragment.Companion.clickInProgress) {
                    return
                }
                // The flag is raised before the activity starts, so a second tap that arrives
                // during the transition returns early.
                HomeFragment.Companion.clickInProgress = true
                val bundle = Bundle()
                // The product and its image URL are nested in a bundle under Constants.EXTRAS
                // rather than placed on the intent directly, so the detail screen must read that
                // bundle first.
                bundle.putSerializable(ProductsActivity.Companion.PRODUCT, singleItem)
                bundle.putString(ProductsActivity.Companion.IMAGE_URL, image)
                val i = Intent(mContext, ProductDetailsActivity::class.java)
                i.putExtra(Constants.EXTRAS, bundle)
                // This pairs the title view with the transition name VIEW_NAME_HEADER_TITLE, and
                // the title only animates if the detail screen gives a view that same name. The
                // cast throws ClassCastException if mContext is not a HomeActivity.
                val activityOptions =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                        (mContext as HomeActivity?)!!,
                        Pair<View, String>(holder.productName, ProductDetailsActivity.Companion.VIEW_NAME_HEADER_TITLE)
                    )
                // The keyboard is closed before the new screen opens, so it does not stay up over
                // the detail screen.
                Helper.closeKeyboard((mContext as Activity))
                ActivityCompat.startActivity(mContext, i, activityOptions.toBundle())
                // Timer runs its task on its own background thread. After 1000 ms the task clears
                // the shared flag and cancels the timer so that thread ends. Each tap creates a
                // fresh Timer.
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        HomeFragment.Companion.clickInProgress = false
                        timer.cancel()
                    }
                }, 1000)
            }
        })
    }

    /**
     * A null list yields 0 rows, which keeps onBindViewHolder from dereferencing it.
     */
    override fun getItemCount(): Int {
        return itemsList?.size ?: 0
    }

    /**
     * The view references are looked up once per holder and reused on every bind.
     */
    inner class SingleItemRowHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        var productName: AppTextViewMedium
        var productSalePrice: AppTextViewMedium
        var productOriginalPrice: AppTextViewMedium
        var outofstock: AppTextViewMedium
        var productImage: ImageView
        internal var parentLay: RelativeLayout
        internal var imagelayout: RelativeLayout
        var prodRating: RatingBar
        var saleLabel: ImageView
        var progressBar: ProgressBar
        var line: View

        internal var lay: LinearLayout? = null

        internal var model: Product? = null

        /**
         * The !! on each lookup makes holder creation throw at once if list_single_card_5 lacks
         * one of these ids, instead of failing later during binding.
         */
        init {
            productName = view.findViewById(R.id.productName)!!
            productSalePrice = view.findViewById(R.id.productSalePrice)!!
            productOriginalPrice = view.findViewById(R.id.productOriginalPrice)!!
            outofstock = view.findViewById(R.id.outofstock)!!
            productImage = view.findViewById(R.id.blogImage)!!
            parentLay = view.findViewById(R.id.parentLay)!!
            imagelayout = view.findViewById(R.id.imagelayout)!!
            prodRating = view.findViewById(R.id.prodRating)!!
            saleLabel = view.findViewById(R.id.saleLabel)!!
            progressBar = view.findViewById(R.id.progress_bar)!!
            line = view.findViewById(R.id.toPlayLine)!!
        }
    }
}
