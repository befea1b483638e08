/*
 * Binds a nullable list of products into rows that show the name, first image, rating, stock state
 * and a price string, with the currency symbol placed by a stored store setting. The constructor
 * reads that setting once from SharedPreference, so a later change only shows up in a new adapter.
 * onBindViewHolder picks one of four price layouts from product_type and onSale, then replaces the
 * text with a call-for-price string when price_ parses to zero. Tapping the image opens
 * ProductDetailsActivity with the product and image URL and a shared-element transition, and
 * tapping elsewhere in the row shows a toast of the name.
 */
package com.obvomex.app12380.CustomViews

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
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.Home.activity.ProductDetailsActivity
import com.obvomex.app12380.Home.activity.ProductsActivity
import com.obvomex.app12380.ModelClasses.WooCommerceSettings
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import com.bumptech.glide.Glide
import java.text.NumberFormat
import java.util.Locale

/**
 * For an image tap to work, mContext must be a ProductDetailsActivity, because the click handler
 * casts it to one. A null itemsList gives zero rows, so binding never runs without a list.
 */
class RelatedProductAdapter(private val mContext: Context, private val itemsList: ArrayList<Product>?) :
    RecyclerView.Adapter<RelatedProductAdapter.SingleItemRowHolder>() {

    /**
     * Set in init to exactly two fraction digits, using the default locale's grouping and decimal
     * marks. For example, 1234.5 becomes "1,234.50" in an English locale.
     */
    private val f = NumberFormat.getNumberInstance()
    /**
     * Read only in init. The only entry used is the one whose id is woocommerce_currency_pos.
     */
    internal var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = ArrayList()
    /**
     * Defaults to "left". Only a String setting replaces it, and any value other than "left",
     * "right" or "right_space" takes the else branches, which match the left layout.
     */
    internal var currencyposition = "left"

    /**
     * The loop does not stop at the first match, so if several entries share the currency id, the
     * last String value wins. A non-String value leaves the default unchanged.
     */
    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
        wooCommerceSettingsList = SharedPreference.instance.wooCommerceSettingsList
        for (wooCommerceSettings in wooCommerceSettingsList) {
            if (wooCommerceSettings.id == "woocommerce_currency_pos") {
                if (wooCommerceSettings.value is String) {
                    // Lowercasing with Locale.ROOT lets values such as "Right_Space" still match
                    // the lowercase tests in onBindViewHolder.
                    currencyposition = (wooCommerceSettings.value as String? ?: "").lowercase(
                        Locale.ROOT
                    )
                }
            }

        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SingleItemRowHolder {
        // Inflating with a null parent means the layout_ attributes on the row's root element are
        // not applied against the RecyclerView.
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.prod_1xn_recently_views, null)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, i: Int) {
        // The non-null assertion holds because getItemCount returns 0 when itemsList is null.
        val singleItem = itemsList!![i]
        var imageUrl: String? = ""
        // Only the first image is used. imageUrl stays "" when there are no images or the first
        // src is empty, and the image code below then shows the placeholder.
        if (singleItem.images != null && singleItem.images?.isNotEmpty() == true)
            imageUrl = if (singleItem.images?.get(0)!!.src != "") {
                singleItem.images?.get(0)?.src
            } else if (singleItem.images?.get(0)!!.src != "") {
                singleItem.images?.get(0)?.src
            } else {
                ""
            }
        // Decodes HTML in the name, e.g. "&amp;" becomes "&". Legacy mode on N and later; older
        // APIs use the one-argument overload.
        var name: String?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            name = Html.fromHtml(singleItem.name, Html.FROM_HTML_MODE_LEGACY).toString()
        } else {
            name = Html.fromHtml(singleItem.name).toString()
        }
        // Both branches set visibility and alpha because holders are recycled. Without the reset,
        // an in-stock product could keep the 0.2 fade left by an out-of-stock row.
        if (singleItem.stock_status == "outofstock") {
            holder.outofstock.visibility = View.VISIBLE
            holder.imagelayout.alpha = 0.2F
        } else {
            holder.outofstock.visibility = View.GONE
            holder.imagelayout.alpha = 1F
        }
        holder.productName.text = name
        // averageRating may be null or blank; any other value must parse as a float.
        if (singleItem.averageRating.isNullOrBlank()) {
            holder.prodRating.visibility = View.GONE
        } else {
            holder.prodRating.visibility = View.VISIBLE
            holder.prodRating.rating = singleItem.averageRating?.toFloat()!!
        }

        // Variation products never show a struck-through original price. When min and max differ
        // they show a range, e.g. min "10" and max "25" with symbol "$" on the left give "$10.00 -
        // $25.00".
        if (singleItem.product_type == "variation") {
            // onSale must be non-null here and at the matching check for other product types, or
            // the assertion throws.
            if (singleItem.onSale!!) {
                holder.saleLabel.visibility = View.VISIBLE
                holder.productOriginalPrice.visibility = View.GONE
                // The comparison is on text, so two null bounds count as equal ("null" == "null")
                // and price_ is shown. "10" and "10.0" count as different and produce a range.
                if (singleItem.prod_min_price_.toString() == singleItem.prod_max_price_.toString()) {
                    // The same three-way pattern repeats throughout. "left" and any unrecognised
                    // value put the symbol first with no space ("$10.00"). Both "right" and
                    // "right_space" match startsWith and put it after a space ("10.00 $").
                    if (currencyposition == "left") {
                        (Constants.currencySymbol + f.format(singleItem.price_?.toDouble()))
                            .also { holder.productSalePrice.text = it }
                    } else if (currencyposition.startsWith("right")) {
                        "${f.format(singleItem.price_?.toDouble())} ${Constants.currencySymbol}".also {
                            holder.productSalePrice.text =
                                it
                        }
                    } else {
                        (Constants.currencySymbol + f.format(singleItem.price_?.toDouble()))
                            .also { holder.productSalePrice.text = it }
                    }
                } else {
                    // In the range form each bound gets its own symbol. With a right position, 10
                    // and 25 become "10.00 $ - 25.00 $".
                    if (currencyposition == "left") {
                        (Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) + " - " + Constants.currencySymbol + f.format(
                            singleItem.prod_max_price_?.toDouble()
                        )).also { holder.productSalePrice.text = it }
                    } else if (currencyposition.startsWith("right")) {
                        (f.format(singleItem.prod_min_price_?.toDouble()) + " " + Constants.currencySymbol + " - " +
                                f.format(singleItem.prod_max_price_?.toDouble()) + " " + Constants.currencySymbol).also { holder.productSalePrice.text = it }
                    } else {
                        (Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) + " - " + Constants.currencySymbol + f.format(
                            singleItem.prod_max_price_?.toDouble()
                        )).also { holder.productSalePrice.text = it }
                    }
                }
            } else {
                // This text matches the on-sale variation branch. Only the sale label's visibility
                // differs.
                holder.saleLabel.visibility = View.GONE
                holder.productOriginalPrice.visibility = View.GONE
                if (singleItem.prod_min_price_.toString() == singleItem.prod_max_price_.toString()) {
                    if (currencyposition == "left") {
                        (Constants.currencySymbol + f.format(singleItem.price_?.toDouble()))
                            .also { holder.productSalePrice.text = it }
                    } else if (currencyposition.startsWith("right")) {
                        "${f.format(singleItem.price_?.toDouble())} ${Constants.currencySymbol}".also {
                            holder.productSalePrice.text = it
                        }
                    } else {
                        (Constants.currencySymbol + f.format(singleItem.price_?.toDouble()))
                            .also { holder.productSalePrice.text = it }
                    }
                } else {
                    if (currencyposition == "left") {
                        (Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) + " - " + Constants.currencySymbol + f.format(
                            singleItem.prod_max_price_?.toDouble()
                        )).also { holder.productSalePrice.text = it }
                    } else if (currencyposition.startsWith("right")) {
                        (f.format(singleItem.prod_min_price_?.toDouble()) + " " + Constants.currencySymbol + " - " + f.format(
                            singleItem.prod_max_price_?.toDouble()
                        ) + " " + Constants.currencySymbol).also { holder.productSalePrice.text = it }
                    } else {
                        (Constants.currencySymbol + f.format(singleItem.prod_min_price_?.toDouble()) + " - " + Constants.currencySymbol + f.format(
                            singleItem.prod_max_price_?.toDouble()
                        )).also { holder.productSalePrice.text = it }
                    }
                }
            }

        } else {
            // Simple products on sale show both prices. The strike-through flag is added with or,
            // never removed, and the branches that don't want it hide the view instead.
            if (singleItem.onSale!!) {
                holder.saleLabel.visibility = View.VISIBLE
                holder.productOriginalPrice.visibility = View.VISIBLE
                holder.productOriginalPrice.paintFlags =
                    holder.productOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                // If regularPrice_ is null or empty, the original price view stays visible but
                // shows empty text.
                if (!singleItem.regularPrice_.isNullOrEmpty()) {
                    if (currencyposition == "left") {
                        "${Constants.currencySymbol}${f.format(singleItem.regularPrice_?.toDouble())}".also {
                            holder.productOriginalPrice.text =
                                it
                        }
                    } else if (currencyposition.startsWith("right")) {
                        "${f.format(singleItem.regularPrice_?.toDouble())} ${Constants.currencySymbol}".also {
                            holder.productOriginalPrice.text =
                                it
                        }
                    } else {
                        "${Constants.currencySymbol}${f.format(singleItem.regularPrice_?.toDouble())}".also {
                            holder.productOriginalPrice.text =
                                it
                        }
                    }
                } else {
                    holder.productOriginalPrice.text = ""
                }

                // The sale price comes from salePrice_ when it is present. Otherwise it falls back
                // to price_.
                if (!singleItem.salePrice_.isNullOrEmpty()) {
                    if (currencyposition == "left") {
                        "${Constants.currencySymbol}${f.format(singleItem.salePrice_?.toDouble())}".also {
                            holder.productSalePrice.text =
                                it
                        }
                    } else if (currencyposition.startsWith("right")) {
                        "${f.format(singleItem.salePrice_?.toDouble())} ${Constants.currencySymbol}".also {
                            holder.productSalePrice.text =
                                it
                        }
                    } else {
                        "${Constants.currencySymbol}${f.format(singleItem.salePrice_?.toDouble())}".also {
                            holder.productSalePrice.text =
                                it
                        }
                    }
                } else {
                    if (currencyposition == "left") {
                        "${Constants.currencySymbol}${f.format(singleItem.price_?.toDouble())}".also {
                            holder.productSalePrice.text =
                                it
                        }
                    } else if (currencyposition.startsWith("right")) {
                        "${f.format(singleItem.price_?.toDouble())} ${Constants.currencySymbol}".also {
                            holder.productSalePrice.text =
                                it
                        }
                    } else {
                        "${Constants.currencySymbol}${f.format(singleItem.price_?.toDouble())}".also {
                            holder.productSalePrice.text =
                                it
                        }
                    }

                }
            } else {
                holder.saleLabel.visibility = View.GONE
                holder.productOriginalPrice.visibility = View.GONE
                // A null or blank price_ shows the literal "0.0" with no symbol. The zero check
                // below then skips, because it also needs a non-blank price_.
                if (!singleItem.price_.isNullOrBlank()) {
                    if (currencyposition == "left") {
                        "${Constants.currencySymbol}${f.format(singleItem.price_?.toDouble())}".also {
                            holder.productSalePrice.text =
                                it
                        }
                    } else if (currencyposition.startsWith("right")) {
                        "${f.format(singleItem.price_?.toDouble())} ${Constants.currencySymbol}".also {
                            holder.productSalePrice.text =
                                it
                        }
                    } else {
                        "${Constants.currencySymbol}${f.format(singleItem.price_?.toDouble())}".also {
                            holder.productSalePrice.text =
                                it
                        }
                    }
                } else {
                    holder.productSalePrice.text = "0.0"
                }
            }

        }
        // This runs after every branch, so it overrides whatever price text was set. Any price_
        // that parses to 0F, such as "0" or "0.00", shows the call-for-price string and hides the
        // original price. The sale label keeps the state set above.
        if (!singleItem.price_.isNullOrBlank()) {
            if (singleItem.price_?.toFloat() == 0F) {
                holder.productSalePrice.text = mContext.getString(R.string.callForPrice)
                holder.productOriginalPrice.visibility = View.GONE
            }
        }

        // An image is loaded only for a non-blank URL; otherwise the row shows the placeholder.
        // The placeholder shows both while loading and on failure.
        if (!imageUrl.isNullOrBlank()) {
            // Glide.with(mContext) ties the request to that context's lifecycle.
            Glide.with(mContext)
                .load(imageUrl)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.productImage)
        } else {
            // Clearing cancels any load still pending from this recycled holder's previous
            // product, so it cannot replace the placeholder later.
            Glide.with(mContext).clear(holder.productImage)
            holder.productImage.setImageResource(R.drawable.placeholder)
        }

            // The listener captures this bind's singleItem and imageUrl. Each bind replaces it, so
            // a recycled row opens its current product.
            holder.productImage.setOnClickListener { view ->

                val bundle = Bundle()
                bundle.putSerializable(ProductsActivity.PRODUCT, singleItem)
                bundle.putString(ProductsActivity.IMAGE_URL, imageUrl)
                val intent = Intent(mContext, ProductDetailsActivity::class.java)
                intent.putExtra(Constants.EXTRAS, bundle)
                // The image and name are paired with the transition names ProductDetailsActivity
                // defines, which lets the opened screen animate them as shared elements. The
                // keyboard is closed before the activity starts.
                val b: Bundle?
                b = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    mContext as ProductDetailsActivity,
                    Pair<View, String>(holder.productImage, ProductDetailsActivity.VIEW_NAME_HEADER_IMAGE),
                    Pair<View, String>(holder.productName, ProductDetailsActivity.VIEW_NAME_HEADER_TITLE)
                ).toBundle()
                Helper.closeKeyboard(mContext)
                ActivityCompat.startActivity(mContext, intent, b)
            }
    }

    /**
     * A null list counts as empty rather than throwing.
     */
    override fun getItemCount(): Int {
        return itemsList?.size ?: 0
    }

    /**
     * Looks up the row's views once per inflated layout. onBindViewHolder then only sets their
     * contents and visibility.
     */
    inner class SingleItemRowHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        var productName: AppTextViewMedium = itemView.findViewById(R.id.productName)
        var productSalePrice: AppTextViewMedium = itemView.findViewById(R.id.productSalePrice)
        var productOriginalPrice: AppTextViewMedium = itemView.findViewById(R.id.productOriginalPrice)
        var outofstock: AppTextViewMedium = itemView.findViewById(R.id.outofstock)
        var imagelayout: RelativeLayout = itemView.findViewById(R.id.imagelayout)
        var productImage: ImageView = itemView.findViewById(R.id.blogImage)
        var saleLabel: ImageView = itemView.findViewById(R.id.saleLabel)
        var prodRating: RatingBar = itemView.findViewById(R.id.prodRating)
        var progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)

        init {
            // Fires for taps on the row outside the image, since the image has its own listener
            // set in onBindViewHolder. It shows whatever name text is bound at tap time.
            itemView.setOnClickListener { v ->
                Toast.makeText(v.context, productName.text, Toast.LENGTH_SHORT).show()
            }
        }

    }

}
