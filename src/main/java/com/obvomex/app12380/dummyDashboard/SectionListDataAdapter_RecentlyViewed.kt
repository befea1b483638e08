/*
 * Binds a list of Product items into card rows for a RecyclerView: the image, the HTML-decoded
 * name, the stock overlay, the rating and the formatted price text. The constructor reads the
 * stored store settings once to choose where the currency symbol goes, and every price string
 * built later depends on that choice. Price text is set in three passes in order: a general
 * on-sale pass, a pass split on variation and other products that can override it, and a final
 * zero-price override. Tapping the image opens ProductDetailsActivity with a shared-element
 * transition, guarded by the HomeFragment.clickInProgress flag, which a Timer clears one second
 * later.
 */
package com.obvomex.app12380.dummyDashboard

import android.app.Activity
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

class SectionListDataAdapter_RecentlyViewed(
    private val mContext: Context,
    private val itemsList: ArrayList<Product>?
) : RecyclerView.Adapter<SectionListDataAdapter_RecentlyViewed.SingleItemRowHolder>() {

    /**
     * Set in init to exactly two fraction digits with English separators, so 12.5 becomes "12.50"
     * and 1234 becomes "1,234.00".
     */
    private val f = NumberFormat.getNumberInstance(Locale.ENGLISH)

    /**
     * Replaced in init by the list from SharedPreference; it is only scanned there for the
     * currency position setting.
     */
    internal var wooCommerceSettingsList = ArrayList<WooCommerceSettings>()

    /**
     * Any value other than "left", "right" or "right_space" falls into the else branches, which put the symbol on
     * the left.
     */
    internal var currencyposition: String = "left"

    /**
     * Every entry is checked, so if "woocommerce_currency_pos" occurs more than once, the last
     * String value wins; non-String values leave "left" in place.
     */
    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
        wooCommerceSettingsList = SharedPreference.getInstance().wooCommerceSettingsList
        for (wcsList in wooCommerceSettingsList) {
            if (wcsList.id == "woocommerce_currency_pos") {
                if (wcsList.value is String) {
                    // The is-String check above means this value is not null here. Lowercasing
                    // with Locale.ROOT turns "Right_Space" into "right_space", which then matches
                    // startsWith("right").
                    val position = wcsList.value as String?
                    currencyposition = position!!.lowercase(Locale.ROOT)
                }
            }
        }
    }

    /**
     * The row is inflated without a parent; RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {
        val v =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.prod_1xn_recently_views, null)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, i: Int) {

        // Not reached for a null list, since getItemCount then returns 0.
        val singleItem = itemsList!![i]

        var image: String? = ""

        // Only the first image is used; with no images the URL stays "" and Glide shows the
        // placeholder.
        val listImages = singleItem.images
        if (listImages != null && listImages.isNotEmpty()) {
            image = if (listImages[0].src != "") listImages[0].src else ""
        }

        // Strips markup and decodes entities, so "Tea &amp; Cake" is shown as "Tea & Cake"; the
        // flag overload exists only from API 24.
        val name = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            Html.fromHtml(singleItem.name, Html.FROM_HTML_MODE_LEGACY).toString()
        } else {
            Html.fromHtml(singleItem.name).toString()
        }

        // Both branches set visibility and alpha because holders are recycled, so a reused row
        // must not keep the faded look of an earlier out-of-stock item.
        when (singleItem.stock_status) {

            "outofstock" -> {

                holder.outofstock.visibility = View.VISIBLE
                holder.imagelayout.alpha = 0.2f
            }
            else -> {

                holder.outofstock.visibility = View.GONE
                holder.imagelayout.alpha = 1f
            }
        }

        holder.productName.text = name

        // First pass. onSale must be non-null here and again below.
        if (singleItem.onSale!!) {
            holder.saleLabel.visibility = View.VISIBLE
            holder.productOriginalPrice.visibility = View.VISIBLE
            holder.productOriginalPrice.paintFlags =
                holder.productOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG


            // Both "right" and "right_space" put the symbol after the number with a space, so
            // regularPrice_ "20" gives "20.00 " plus the symbol; "left" and any other value give
            // the symbol plus "20.00".
            if (singleItem.regularPrice_ != "") {
                if (currencyposition == "left") {
                    holder.productOriginalPrice.text =
                        Constants.currencySymbol + f.format(singleItem.regularPrice_?.toDouble())
                } else if (currencyposition.startsWith("right")) {
                    holder.productOriginalPrice.text =
                        f.format(singleItem.regularPrice_?.toDouble()) + " " + Constants.currencySymbol
                } else {
                    holder.productOriginalPrice.text =
                        Constants.currencySymbol + f.format(singleItem.regularPrice_?.toDouble())
                }
            } else {
                holder.productOriginalPrice.text = ""
            }
            if (singleItem.salePrice_ != "") {
                if (currencyposition == "left") {
                    holder.productSalePrice.text =
                        Constants.currencySymbol + f.format(singleItem.salePrice_?.toDouble())
                } else if (currencyposition.startsWith("right")) {
                    holder.productSalePrice.text =
                        f.format(singleItem.salePrice_?.toDouble()) + " " + Constants.currencySymbol
                } else {
                    holder.productSalePrice.text =
                        Constants.currencySymbol + f.format(singleItem.salePrice_?.toDouble())
                }
            }
        } else {
            holder.saleLabel.visibility = View.GONE
            holder.productOriginalPrice.visibility = View.GONE
            if (!singleItem.price_.isNullOrBlank()) {
                if (currencyposition == "left") {
                    holder.productSalePrice.text =
                        Constants.currencySymbol + f.format(singleItem.price_?.toDouble())
                } else if (currencyposition.startsWith("right")) {
                    holder.productSalePrice.text =
                        f.format(singleItem.price_?.toDouble()) + " " + Constants.currencySymbol
                } else {
                    holder.productSalePrice.text =
                        Constants.currencySymbol + f.format(singleItem.price_?.toDouble())
                }
            } else {
                holder.productSalePrice.text = ""
            }
        }

        // Second pass. For variations this replaces the text set above. Equal min and max show
        // price_ alone; otherwise a range is shown, so min "10" and max "25" with "left" give
        // symbol+"10.00 - "+symbol+"25.00".
        if (singleItem.product_type == "variation") {

            if (singleItem.onSale!!) {
                holder.saleLabel.visibility = View.VISIBLE
                // A variation on sale shows the sale badge but no struck-through original price.
                holder.productOriginalPrice.visibility = View.GONE
                if (singleItem.prod_min_price_ == singleItem.prod_max_price_) {
                    if (currencyposition == "left") {
                        holder.productSalePrice.text =
                            Constants.currencySymbol + f.format(singleItem.price_?.toDouble())
                    } else if (currencyposition.startsWith("right")) {
                        holder.productSalePrice.text =
                            f.format(singleItem.price_?.toDouble()) + " " + Constants.currencySymbol
                    } else {
                        holder.productSalePrice.text =
                            Constants.currencySymbol + f.format(singleItem.price_?.toDouble())
                    }
                } else {
                    if (currencyposition == "left") {
                        holder.productSalePrice.text =
                            Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) + " - " + Constants.currencySymbol + f.format(
                                singleItem.prod_max_price_?.toDouble()
                            )
                    } else if (currencyposition.startsWith("right")) {
                        holder.productSalePrice.text =
                            f.format(singleItem.prod_min_price_?.toDouble()) + " " + Constants.currencySymbol + " - " + f.format(
                                singleItem.prod_max_price_?.toDouble()
                            ) + " " + Constants.currencySymbol
                    } else {
                        holder.productSalePrice.text =
                            Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) + " - " + Constants.currencySymbol + f.format(
                                singleItem.prod_max_price_?.toDouble()
                            )
                    }
                }
            } else {
                // A variation that is not on sale always shows the min to max range, even when
                // both values are equal.
                holder.saleLabel.visibility = View.GONE

                if (currencyposition == "left") {
                    holder.productSalePrice.text =
                        Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) + " - " + Constants.currencySymbol + f.format(
                            singleItem.prod_max_price_?.toDouble()
                        )
                } else if (currencyposition.startsWith("right")) {
                    holder.productSalePrice.text =
                        f.format(singleItem.prod_min_price_?.toDouble()) + " " + Constants.currencySymbol + " - " + f.format(
                            singleItem.prod_max_price_?.toDouble()
                        ) + " " + Constants.currencySymbol
                } else {
                    holder.productSalePrice.text =
                        Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) + " - " + Constants.currencySymbol + f.format(
                            singleItem.prod_max_price_?.toDouble()
                        )
                }
            }
        } else {

            if (singleItem.onSale!!) {
                holder.saleLabel.visibility = View.VISIBLE
                holder.productOriginalPrice.visibility = View.VISIBLE
                holder.productOriginalPrice.paintFlags =
                    holder.productOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                holder.saleLabel.visibility = View.GONE
                holder.productOriginalPrice.visibility = View.GONE
            }
        }

        // Third pass, applied last: a price of 0, such as "0" or "0.00", replaces any text with
        // "0.00" without a symbol and hides the original price.
        if (!singleItem.price_.isNullOrBlank()) {
            if (singleItem.price_?.toFloat() == 0.0f) {
                holder.productSalePrice.text = "0.00"
                holder.productOriginalPrice.visibility = View.GONE
            }
        }

        // A non-blank rating string is parsed to a float for the bar; null or blank hides the bar.
        if (!singleItem.averageRating.isNullOrBlank()) {
            holder.prodRating.visibility = View.VISIBLE
            holder.prodRating.rating = singleItem.averageRating?.toFloat()!!
        } else {
            holder.prodRating.visibility = View.GONE
        }

        // The placeholder is shown while loading and also on failure, which covers the empty URL
        // case.
        Glide.with(mContext)
            .load(image)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder).into(
                holder.productImage
            )

        /*
         * Self Defined Click Listener
         */
        holder.productImage.setOnClickListener(View.OnClickListener {

            // The flag is static and shared with HomeFragment, so a tap here is ignored while any
            // guarded launch from the last second is still pending.
            if (HomeFragment.clickInProgress) {
                return@OnClickListener
            }

            HomeFragment.clickInProgress = true

            // The product goes in whole (putSerializable needs it to be Serializable), together
            // with the resolved image URL, and the bundle is nested under Constants.EXTRAS.
            val baglist = Bundle().apply {

                putSerializable(ProductsActivity.PRODUCT, singleItem)
                putString(ProductsActivity.IMAGE_URL, image)
            }

            val intent = Intent(mContext, ProductDetailsActivity::class.java).apply {

                putExtra(Constants.EXTRAS, baglist)
            }

            // The context must be a HomeActivity or this cast throws. The product name view is
            // paired with VIEW_NAME_HEADER_TITLE, so the details screen must give its title view
            // that same transition name.
            val transitionActivityOptions =
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    mContext as HomeActivity,
                    Pair<View, String>(
                        holder.productName,
                        ProductDetailsActivity.VIEW_NAME_HEADER_TITLE,
                    ),
                )

            // The keyboard is closed before the new activity starts.
            Helper.closeKeyboard(mContext as Activity)

            ActivityCompat.startActivity(
                mContext, intent, transitionActivityOptions.toBundle()
            )
            // The task runs once on the Timer's own thread after 1000 ms; cancelling the timer
            // inside run ends that thread after the flag is cleared.
            val resetTimer = Timer()
            resetTimer.schedule(object : TimerTask() {
                override fun run() {
                    HomeFragment.clickInProgress = false
                    resetTimer.cancel()
                }
            }, 1000)
        })
    }

    /**
     * A null list counts as empty.
     */
    override fun getItemCount(): Int {
        return itemsList?.size ?: 0
    }

    /**
     * Looks up each row's views once so binding only sets their values.
     */
    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {

        var productName: AppTextViewMedium = view.findViewById(R.id.productName)
        var productSalePrice: AppTextViewMedium = view.findViewById(R.id.productSalePrice)
        var productOriginalPrice: AppTextViewMedium = view.findViewById(R.id.productOriginalPrice)
        var outofstock: AppTextViewMedium = view.findViewById(R.id.outofstock)
        var imagelayout: RelativeLayout = view.findViewById(R.id.imagelayout)

        var productImage: ImageView = view.findViewById(R.id.blogImage)
        var prodRating: RatingBar = view.findViewById(R.id.prodRating)
        var saleLabel: ImageView = view.findViewById(R.id.saleLabel)
        var progressBar: ProgressBar = view.findViewById(R.id.progress_bar)

        init {
            // The row is made clickable with no action, so taps on the row outside the image do
            // nothing; only productImage opens the details screen.
            view.setOnClickListener { }
        }
    }
}
