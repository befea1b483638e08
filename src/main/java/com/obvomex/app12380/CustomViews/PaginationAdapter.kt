/*
 * Turns a growing list of Product records into RecyclerView rows for a paged product list, with a
 * progress row at the end while a page loads. Callers append products with addAllProducts or
 * addModel, and wrap each fetch in addLoadingFooter and removeLoadingFooter. The footer is a blank
 * Product kept in the same list, and isLoadingAdded tells getItemViewType that the last slot is
 * that footer. The footer has to be removed before the next page is appended, or it sits mid-list
 * and is bound as a product. Binding fills in the name, stock state, rating, image and a price
 * placed by currencyposition, and wires an image tap to ProductDetailsActivity.
 */
package com.obvomex.app12380.CustomViews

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
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout

import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.text.HtmlCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app12380.Home.activity.ProductDetailsActivity
import com.obvomex.app12380.Home.activity.ProductsActivity
import com.obvomex.app12380.ModelClasses.Movie
import com.obvomex.app12380.ModelClasses.WooCommerceSettings
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.constants.Constants
import com.bumptech.glide.Glide

import java.text.NumberFormat
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * The image-tap paths cast context, so it must be a ProductsActivity. title is passed to the
 * detail screen and replaced by addAllProducts.
 */
class PaginationAdapter(private val context: Context, private var title: String?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list for every row, products and the loading footer alike; indexes here are adapter
     * positions.
     */
    private val product_modelArrayList: ArrayList<Product> = ArrayList()
    /**
     * True only between addLoadingFooter and removeLoadingFooter or removeAll; while true, the
     * last list entry is drawn as the progress row.
     */
    private var isLoadingAdded = false
    /**
     * Formats every shown amount with exactly two decimals and English grouping, so 1234.5 becomes
     * "1,234.50".
     */
    private val f: NumberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH)
    /**
     * Settings scanned by the init block for the woocommerce_currency_pos entry.
     */
    internal var wooCommerceSettingsList: ArrayList<WooCommerceSettings> = ArrayList()
    internal var mImage: String? = ""
    /**
     * Only "right" and "right_space" put the symbol after the amount, separated by a space. "left" and
     * any other value put the symbol directly before the amount.
     */
    internal var currencyposition = "left"
    init {

        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
        // The loop reads the list as it is during construction; later changes to
        // wooCommerceSettingsList are not scanned again. Values are lowercased with the root
        // locale, so "Right_Space" becomes "right_space".
        for (list in wooCommerceSettingsList) {
            if (list.id == "woocommerce_currency_pos") {
                // Non-string values are skipped, which leaves the default "left".
                if (list.value is String) {
                    val value: String = (list.value as String?) ?: ""
                    currencyposition = value.lowercase(Locale.ROOT)
                }
            }
        }
    }

    /**
     * Counts the loading footer too, so an adapter holding only the footer is not empty.
     */
    fun isEmpty(): Boolean {

        return itemCount == 0
    }

    /**
     * Holds the same 0 and 1 codes as ITEM and LOADING in the companion object; getItemViewType
     * returns the companion values.
     */
    interface VIEW_TYPES {
        companion object {
            val product = 0
            val progress = 1
        }
    }

    /**
     * Kept apart from the product rows; it is set only through setMovies and read by getMovies and
     * remove(Movie).
     */
    private var movies: MutableList<Movie>? = null

    fun getMovies(): List<Movie>? = movies

    fun setMovies(movies: MutableList<Movie>) {
        this.movies = movies
    }

    /**
     * Inflates product_item for ITEM and item_progress for LOADING; any other type leaves
     * viewHolder null, and the !! assertion throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder? = null
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            ITEM -> viewHolder = getViewHolder(parent, inflater)
            LOADING -> {
                val v2 = inflater.inflate(R.layout.item_progress, parent, false)
                viewHolder = LoadingVH(v2)
            }
        }
        return viewHolder!!
    }

    private fun getViewHolder(parent: ViewGroup, inflater: LayoutInflater): RecyclerView.ViewHolder {
        val v1 = inflater.inflate(R.layout.product_item, parent, false)
        return ProductVH(v1)
    }

    /**
     * The product is fetched before the type check, so the footer's blank Product is read as well,
     * but only ITEM rows use it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model: Product = product_modelArrayList[position]
        when (getItemViewType(position)) {
            ITEM -> {
                val productVH = holder as ProductVH
                val product_name_ = model.name
                val result: CharSequence
                // Decodes HTML entities and strips tags from the name, so "Tea &amp; Cake" shows
                // as "Tea & Cake".
                result = HtmlCompat.fromHtml(product_name_, HtmlCompat.FROM_HTML_MODE_LEGACY)
                val product_name = result.toString()
                // Each branch sets both visibility and alpha, so a recycled view never keeps the
                // faded look of an earlier out-of-stock row.
                if(product_modelArrayList[position].stock_status.equals("outofstock")) {
                    productVH.outofstock.visibility = View.VISIBLE
                    productVH.imagelayout.alpha = 0.2f
                } else {
                    productVH.outofstock.visibility = View.GONE
                    productVH.imagelayout.alpha = 1f
                }
                productVH.productName.text = product_name

                // A non-numeric rating makes toFloat throw NumberFormatException; a blank or null
                // rating hides the bar.
                if (!model.averageRating.isNullOrBlank()) {
                    productVH.prodRating.visibility = View.VISIBLE
                    productVH.prodRating.rating = model.averageRating?.toFloat()!!
                } else {
                    productVH.prodRating.visibility = View.GONE
                }
                // Image URL for this row, also handed to the detail screen on click
                var image: String? = ""
                // Uses the first product image when its src is non-empty, otherwise an empty URL.
                // The blog medium image is used only when images is null, not when it is an empty
                // list.
                if (model.images != null) {
                    if (model.images?.size!! > 0) {
                        image = if (model.images?.get(0)?.src.equals(
                                "",
                                ignoreCase = true
                            ))
                        {
                            ""
                        } else {
                            model.images?.get(0)?.src
                        }
                    }
                } else {
                    if (model.blog_images != null) image = model.blog_images!!.medium
                }
                // mImage is shared by all rows and overwritten on each bind, so it holds this
                // row's URL only for the Glide load below; the click handler captures the local
                // image instead.
                mImage = image

                // Variation products show one price or a min-max range and no struck-through
                // original; other products can show the regular and sale prices side by side.
                if(model.product_type.equals("variation")) {

                    // SET SALE PRICE
                    if (model.onSale!!) {
                    // A variation on sale shows the sale badge but never the original price.
                    productVH.saleLabel.visibility = View.VISIBLE
                    productVH.productOriginalPrice.visibility = View.GONE
                    // Bounds that are equal as strings show the single price_; unequal bounds show
                    // a range.
                    if (java.lang.String.valueOf(model.prod_min_price_) == java.lang.String.valueOf(model.prod_max_price_)) {
                        if (currencyposition.lowercase(Locale.getDefault()) == "left") {
                            productVH.productSalePrice.text =
                                Constants.currencySymbol + f.format(model.price_?.toDouble())
                        } else {
                            if (currencyposition.lowercase(Locale.getDefault()).startsWith("right")) {
                                // Example: price_ "12" and symbol "€" give "12.00 €".
                                productVH.productSalePrice.text =
                                    f.format(model.price_?.toDouble()) + " " + Constants.currencySymbol
                            } else {
                                productVH.productSalePrice.text =
                                    Constants.currencySymbol + f.format(model.price_?.toDouble())
                            }
                        }
                    } else {
                        // With position "left" and bounds 5 and 20 the text is "$5.00 - $20.00";
                        // the right-hand form puts the symbol after each bound: "5.00 $ - 20.00
                        // $".
                        if (currencyposition.lowercase(Locale.getDefault()) == "left") {
                            productVH.productSalePrice.text =
                                Constants.currencySymbol + f.format(model.prod_min_price_?.toDouble()) + " - " +
                                        Constants.currencySymbol + f.format(model.prod_max_price_?.toDouble())
                        } else {
                            if (currencyposition.lowercase(Locale.getDefault()).startsWith("right")) {
                                productVH.productSalePrice.text =
                                    f.format(model.prod_min_price_?.toDouble()) + " " + Constants.currencySymbol + " - " + f.format(
                                        model.prod_max_price_?.toDouble()
                                    ) + " " + Constants.currencySymbol
                            } else {
                                productVH.productSalePrice.text =
                                    Constants.currencySymbol + f.format(model.prod_min_price_?.toDouble()) + " - " +
                                            Constants.currencySymbol + f.format(model.prod_max_price_?.toDouble())
                            }
                        }
                    }
                } else {
                    //  HIDE SALE LABEL AND ORIGINAL PRICE
                    productVH.saleLabel.visibility = View.GONE
                    productVH.productOriginalPrice.visibility = View.GONE
                    // Same single-or-range rule as the sale case, with the badge and the original
                    // price hidden.
                    if (java.lang.String.valueOf(model.prod_min_price_) == java.lang.String.valueOf(model.prod_max_price_))
                    {
                        if (currencyposition.lowercase(Locale.getDefault()) == "left") {
                            productVH.productSalePrice.text =
                                Constants.currencySymbol + f.format(model.price_?.toDouble())
                        } else if (currencyposition.startsWith("right")) {
                            productVH.productSalePrice.text =
                                f.format(model.price_?.toDouble()) + " " + Constants.currencySymbol
                        } else {
                            productVH.productSalePrice.text =
                                Constants.currencySymbol + f.format(model.price_?.toDouble())
                        }
                    } else {
                        if (currencyposition == "left") {
                            productVH.productSalePrice.text =
                                Constants.currencySymbol + f.format(model.prod_min_price_?.toDouble()) + " - " +
                                        Constants.currencySymbol + f.format(model.prod_max_price_?.toDouble())
                        } else{
                            if (currencyposition.startsWith("right")) {

                                productVH.productSalePrice.text =
                                    f.format(model.prod_min_price_?.toDouble()) + " " + Constants.currencySymbol + " - " + f.format(model.prod_max_price_?.toDouble()) + " " + Constants.currencySymbol

                            } else{
                                productVH.productSalePrice.text =
                                    Constants.currencySymbol + f.format(model.prod_min_price_?.toDouble()) + " - " +
                                            Constants.currencySymbol + f.format(model.prod_max_price_?.toDouble())
                            }
                        }
                    }
                }
                } else {
                    // For non-variation products, the sale case strikes through the regular price
                    // and shows the sale price next to it.
                    if (model.onSale!!) {
                        productVH.saleLabel.visibility = View.VISIBLE
                        productVH.productOriginalPrice.visibility = View.VISIBLE
                        // The flag is ORed onto the existing flags, so setting it again on a
                        // recycled view changes nothing. It is not cleared in the not-on-sale
                        // branch, which hides the view instead.
                        productVH.productOriginalPrice.paintFlags =
                            productVH.productOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        // A blank regular price leaves the struck-through field empty instead of
                        // formatting a missing number.
                        if (!model.regularPrice_.isNullOrBlank()) {
                            if (currencyposition == "left") {
                                productVH.productOriginalPrice.text =
                                    Constants.currencySymbol + f.format(model.regularPrice_?.toDouble())
                            } else if (currencyposition.startsWith("right")) {
                                productVH.productOriginalPrice.text =
                                    f.format(model.regularPrice_?.toDouble()) + " " + Constants.currencySymbol
                            } else {
                                productVH.productOriginalPrice.text =
                                    Constants.currencySymbol + f.format(model.regularPrice_?.toDouble())
                            }
                        } else {
                            productVH.productOriginalPrice.text = ""
                        }

                        // When salePrice_ is blank, price_ is shown as the current price instead.
                        if (model.salePrice_.isNullOrBlank()) {
                            if (currencyposition == "left") {
                                productVH.productSalePrice.text =
                                    Constants.currencySymbol + f.format(model.price_?.toDouble())
                            } else {
                                if (currencyposition.startsWith("right")) {
                                    productVH.productSalePrice.text =
                                        f.format(model.price_?.toDouble()) + " " + Constants.currencySymbol
                                } else {
                                    productVH.productSalePrice.text =
                                        Constants.currencySymbol + f.format(model.price_?.toDouble())
                                }
                            }
                        } else{
                            if (currencyposition == "left") {
                                productVH.productSalePrice.text =
                                    Constants.currencySymbol + f.format(model.salePrice_?.toDouble())
                            } else {
                                if (currencyposition.startsWith("right")) {
                                    productVH.productSalePrice.text =
                                        f.format(model.salePrice_?.toDouble()) + " " + Constants.currencySymbol
                                } else {
                                    productVH.productSalePrice.text =
                                        Constants.currencySymbol + f.format(model.salePrice_?.toDouble())
                                }
                            }
                        }
                    } else {
                        productVH.saleLabel.visibility = View.GONE
                        productVH.productOriginalPrice.visibility = View.GONE

                        // A blank price_ gives an empty price field, so no parse is attempted.
                        if (model.price_.isNullOrBlank()) {
                            productVH.productSalePrice.text = ""

                        } else {
                            if (currencyposition == "left") {
                                productVH.productSalePrice.text =
                                    Constants.currencySymbol + f.format(model.price_?.toDouble())
                            } else {
                                if (currencyposition.startsWith("right")) {
                                    productVH.productSalePrice.text =
                                        f.format(model.price_?.toDouble()) + " " + Constants.currencySymbol
                                } else {
                                    productVH.productSalePrice.text =
                                        Constants.currencySymbol + f.format(model.price_?.toDouble())
                                }
                            }
                        }
                    }
                }

                // Runs after all the price branches and overrides them. price_ "0" or "0.00" shows
                // a plain "0.00" with no currency symbol and hides the original price.
                if ((!model.price_.isNullOrBlank()) && model.price_?.toFloat() == 0.00.toFloat()) {
                    productVH.productOriginalPrice.visibility = View.GONE
                    productVH.productSalePrice.text = "0.00"
                }

                // Missing or failing image URLs, the empty string included, fall back to the
                // placeholder drawable.
                Glide.with(context).load(mImage).placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)

                    .into(productVH.productImage)

                // Replaces any listener set earlier on this recycled view, including one from
                // ProductVH.setImageListener, and captures this bind's model and image.
                productVH.productImage.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // clickInProgress is shared through ProductsActivity, so a second tap
                        // within about a second of the first is ignored. A double tap therefore
                        // opens one detail screen.
                        if (ProductsActivity.clickInProgress) {
                            return
                        }
                        ProductsActivity.clickInProgress = true
                        val extras = Bundle()
                        extras.putString(Constants.TITLE, title)
                        extras.putSerializable(ProductsActivity.PRODUCT, model)
                        extras.putString(ProductsActivity.IMAGE_URL, image)

                        val intent = Intent(context, ProductDetailsActivity::class.java)
                        intent.putExtra(Constants.EXTRAS, extras)
                        // The cast throws ClassCastException unless the adapter was built with a
                        // ProductsActivity context.
                        val activity = context as ProductsActivity
                        // Pairs the product name view with the detail screen's header transition
                        // name for a shared-element animation.
                        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            activity,
                            Pair(productVH.productName, ProductDetailsActivity.VIEW_NAME_HEADER_TITLE)
                        )

                        Helper.closeKeyboard(context as Activity)
                        ActivityCompat.startActivity(context, intent, options.toBundle())

                        // The timer resets the flag on its own thread after 1000 ms, then cancels
                        // itself so that thread ends.
                        val timer = Timer()
                        timer.schedule(object : TimerTask() {
                            override fun run() {
                                ProductsActivity.clickInProgress = false
                                timer.cancel()
                            }
                        }, 1000)
                    }

                })
            }
            // The progress row needs no data; binding it only writes a log line.
            LOADING -> Log.e("Loading","")
        }
    }

    override fun getItemCount(): Int {
        return product_modelArrayList.size
    }

    /**
     * Example: with eleven entries and the footer added, position 10 is LOADING and positions 0–9
     * are ITEM. Without the flag, the last entry is an ordinary product.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == product_modelArrayList.size - 1 && isLoadingAdded) LOADING else ITEM
    }

    /**
     * Notifies a single insertion at the new tail, so the list animates instead of rebinding every
     * row.
     */
    fun addModel(model: Product) {
        product_modelArrayList.add(model)
        notifyItemInserted(product_modelArrayList.size - 1)
    }

    /**
     * The title is stored before the rows are added. Click handlers read the title field at tap
     * time, so rows bound earlier also pass the new title.
     */
    fun addAllProducts(product_modelArrayList: ArrayList<Product>, title: String) {
        this.title = title
        for (result in product_modelArrayList) {
            addModel(result)
        }
    }

    /**
     * Looks the item up in movies, which must have been set through setMovies first or the !!
     * throws. The position notified is that index.
     */
    fun remove(city: Movie) {
        val position = movies!!.indexOf(city)
        if (position > -1) {
            movies!!.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Removes the first equal product; a product not in the list gives -1 and nothing changes.
     */
    fun remove(product: Product) {
        val position = product_modelArrayList.indexOf(product)
        if (position > -1) {
            product_modelArrayList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Clears the footer flag along with the list, so the next appended entry is not taken for the
     * footer.
     */
    fun removeAll() {
        isLoadingAdded=false
        product_modelArrayList.clear()
        notifyDataSetChanged()
    }

    /**
     * The footer is a blank Product at the tail, so it must be appended after the page's products.
     */
    fun addLoadingFooter() {
        isLoadingAdded = true
        addModel(Product(ArrayList(), "", ""))
    }

    /**
     * Assumes the tail entry is the footer. The flag is cleared first so no LOADING row remains;
     * on an empty list, position -1 makes getProduct throw.
     */
    fun removeLoadingFooter() {
        isLoadingAdded = false
        val position = product_modelArrayList.size - 1
        val product = getProduct(position)
        if (product != null) {
            product_modelArrayList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * The index access throws IndexOutOfBoundsException for a position outside the list; it never
     * returns null.
     */
    fun getProduct(position: Int): Product? {
        return product_modelArrayList[position]
    }

    /**
     * Looks up the row views once per holder; onBindViewHolder does not touch progressBar or
     * productmainlayout.
     */
    protected inner class ProductVH(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var productName: AppTextViewMedium = itemView.findViewById(R.id.productName)
        var productmainlayout: LinearLayout = itemView.findViewById(R.id.productmainlayout)
        var outofstock: AppTextViewMedium = itemView.findViewById(R.id.outofstock)
        var productSalePrice: AppTextViewMedium = itemView.findViewById(R.id.productSalePrice)
        var productOriginalPrice: AppTextViewMedium = itemView.findViewById(R.id.productOriginalPrice)
        var saleLabel: ImageView = itemView.findViewById(R.id.saleLabel)
        var productImage: ImageView = itemView.findViewById(R.id.blogImage)
        var prodRating: RatingBar = itemView.findViewById(R.id.prodRating)
        var progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)
        var imagelayout: RelativeLayout = itemView.findViewById(R.id.imagelayout)
        /**
         * Set only by setImageListener and read by onClick, so a tap that reaches onClick before
         * that call fails as an uninitialized lateinit.
         */
        internal lateinit var model: Product

        fun setImageListener(model: Product) {
            this.model = model
            productImage.setOnClickListener(this)
        }

        /**
         * Unlike the listener set in onBindViewHolder, this path has no double-tap guard or
         * transition, and it passes the product id instead of the image URL.
         */
        override fun onClick(view: View) {
            if (view.id == R.id.blogImage) {
                val i = Intent(context, ProductDetailsActivity::class.java)

                val b = Bundle()
                b.putString(Constants.TITLE, title)
                b.putString(
                    Constants.PRODUCT_ID,
                    java.lang.String.valueOf(model.id)
                )
                b.putSerializable(ProductsActivity.PRODUCT, model)

                i.putExtra(Constants.EXTRAS, b)
                Helper.closeKeyboard(context as ProductsActivity)
                context.startActivity(i)
            }
        }
    }

    /**
     * Plain holder for the progress row; it keeps no fields.
     */
    protected inner class LoadingVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * ITEM and LOADING are the codes returned by getItemViewType and switched on in
     * onCreateViewHolder and onBindViewHolder.
     */
    companion object {
        private const val ITEM = 0
        private var LOADING = 1
    }
}
