/*
 * Shows product reviews in a RecyclerView, with an optional "loading" row at the end. Reviews go
 * into one backing list through addAllProducts or addModel, and each insert is reported to the
 * RecyclerView. While isLoadingAdded is set, getItemViewType treats the last entry as the loading
 * row. onCreateViewHolder then inflates the progress layout for that row and the review layout for
 * every other row, and onBindViewHolder fills the review rows. Callers should call
 * removeLoadingFooter before adding the next batch. Otherwise the empty placeholder stays among
 * the real reviews, and the last real review is drawn as the loading row.
 */
package com.obvomex.app12380.CustomViews

import android.content.Context
import android.os.Build
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.ModelClasses.Movie
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.ModelClasses.products.ProductReviews
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Helper
import com.bumptech.glide.Glide
import java.text.NumberFormat

class AllReviewAdapter(private val context: Context)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var movies: MutableList<Movie>

    private var isLoadingAdded = false
    private var title: String? = null
    private val f = NumberFormat.getNumberInstance()
    internal var mImage = ""
    /**
     * Holds the real reviews and, while isLoadingAdded is true, one trailing empty ProductReviews
     * placeholder. getItemCount therefore includes the loading row.
     */
    private val reviews_modelArrayList: ArrayList<ProductReviews> = ArrayList()

    init {
        // Fixes the output at exactly two fraction digits, so 4.5 formats as "4.50" in a locale
        // that uses a period.
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
    }

    interface VIEW_TYPES {
        companion object {
            private val Product = 0
            private var Progress = 1

            val product: Int
                get() = Product

            val progress: Int
                get() = Progress
        }
    }

    /**
     * The placeholder counts as an entry, so this is true only when there are no reviews and no
     * loading row.
     */
    fun isEmpty(): Boolean {
        return itemCount == 0
    }


    /**
     * viewType comes from getItemViewType and is ITEM (0) or LOADING (1). Any other value leaves
     * holder null, and the !! below throws NullPointerException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        val inflater = LayoutInflater.from(parent.context)

        when (viewType) {
            ITEM -> holder = getViewHolder(parent, inflater)
            LOADING -> {
                val v2 = inflater.inflate(R.layout.item_progress, parent, false)
                holder = LoadingVH(v2)
            }
        }

        return holder!!
    }

    private fun getViewHolder(parent: ViewGroup, inflater: LayoutInflater): RecyclerView.ViewHolder {
        val v1 = inflater.inflate(R.layout.all_review_single_item, parent, false)
        return ProductVH(v1)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The entry is fetched before the type check, so the loading row also reads its
        // placeholder, but only the ITEM branch uses it.
        val product_models = reviews_modelArrayList.get(position)
        when (getItemViewType(position)) {
            ITEM -> {
                val reviewVH = holder as ProductVH
                reviewVH.userName.setText(product_models.reviewer)
                // Picks the first non-empty avatar URL in the order nineSix, fourEight, twoFour.
                // For example, if nineSix is "" and fourEight is set, fourEight is loaded. If all
                // three are empty, link is "".
                val link = if (!product_models.reviewer_avatar_urls.nineSix.equals("")) {
                    product_models.reviewer_avatar_urls.nineSix
                } else if (!product_models.reviewer_avatar_urls.fourEight.equals("")) {
                    product_models.reviewer_avatar_urls.fourEight
                } else if (!product_models.reviewer_avatar_urls.twoFour.equals("")) {
                    product_models.reviewer_avatar_urls.twoFour
                } else {
                    ""
                }
                Glide.with(context)
                        .load(link)
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(reviewVH.userProfilePic)
                // Replaces the "T" between the date part and the time part with a space before
                // Helper.ChangeDateToString converts the value.
                reviewVH.userReviewDate.setText(Helper.ChangeDateToString(product_models.date_created.replace("T", " ")))
                // The rating goes through its string form to a Float, so a rating of 4 becomes "4"
                // and then 4.0f.
                reviewVH.userRating.rating = product_models.rating.toString().toFloat()
                // The two-argument Html.fromHtml exists only from API 24 (N). Older devices use
                // the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    reviewVH.userReviewContent.setText(Html.fromHtml(product_models.review, Html.FROM_HTML_MODE_LEGACY))
                } else {
                    reviewVH.userReviewContent.setText(Html.fromHtml(product_models.review))
                }

            }

            // The loading row has no data to bind, so this branch only writes a log entry.
            LOADING -> Log.e("Loading","")
        }
    }

    override fun getItemCount(): Int {
        return reviews_modelArrayList.size
    }


    /**
     * For example, with three entries and isLoadingAdded true, position 2 is LOADING and positions
     * 0 and 1 are ITEM.
     */
    override fun getItemViewType(position: Int): Int {
        // While isLoadingAdded is true, the last entry is the placeholder added as loading footer.
        return if (position == reviews_modelArrayList.size - 1 && isLoadingAdded) LOADING else ITEM
    }

    /**
     * Notifies only the new last position, so the RecyclerView inserts one row instead of
     * rebinding the whole list.
     */
    fun addModel(model: ProductReviews) {
        reviews_modelArrayList.add(model)
        notifyItemInserted(reviews_modelArrayList.size - 1)
    }

    /**
     * Appends the reviews one at a time, each with its own insert notification. If the loading
     * placeholder is still present, the new reviews land after it.
     */
    fun addAllProducts(reviews_modelArrayList: ArrayList<ProductReviews>) {
        title = title
        for (category_model in reviews_modelArrayList) {
            addModel(category_model)
        }
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding does not search the view
     * tree again.
     */
    protected inner class ProductVH internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener{
        internal var userProfilePic: ImageView
        internal var userName: AppTextViewMedium
        internal var userReviewDate: AppTextViewRegular
        internal var userReviewContent: AppTextViewRegular
        internal var userRating: RatingBar


        /**
         * This is lateinit, so reading it before setImageListener runs throws
         * UninitializedPropertyAccessException.
         */
        internal lateinit var model: Product

        init {
            userProfilePic = itemView.findViewById<ImageView>(R.id.userProfilePic)
            userName = itemView.findViewById<AppTextViewMedium>(R.id.userName)
            userReviewDate = itemView.findViewById<AppTextViewRegular>(R.id.userReviewDate)
            userReviewContent = itemView.findViewById<AppTextViewRegular>(R.id.userReviewContent)
            userRating = itemView.findViewById<RatingBar>(R.id.userRating)
            userReviewContent = itemView.findViewById<AppTextViewRegular>(R.id.userReviewContent)
        }

        fun setImageListener(model: Product) {
            this.model = model
        }

        override fun onClick(v: View) {
            when (v.id) {

            }
        }
    }

    /**
     * Works on movies, not on the review list. movies is lateinit and must be assigned before this
     * call. Matching uses equals, and an absent item changes nothing.
     */
    fun remove(city: Movie) {
        val position = movies.indexOf(city)
        if (position > -1) {
            movies.removeAt(position)
            notifyItemRemoved(position)
        }
    }


    /**
     * Removes only the first entry equal to reviewsData and notifies its position. If reviewsData
     * is not in the list, nothing happens.
     */
    fun remove(reviewsData: ProductReviews) {
        val position = reviews_modelArrayList.indexOf(reviewsData)
        if (position > -1) {
            reviews_modelArrayList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun removeAll() {
        // Clears the flag as well, so the last entry added after the reset is not mistaken for the
        // loading row.
        isLoadingAdded = false
        reviews_modelArrayList.clear()
        notifyDataSetChanged()
    }

    protected inner class LoadingVH internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The footer is an empty placeholder entry after the real reviews.
     */
    fun addLoadingFooter() {
        /**
         * The flag is set before the placeholder is appended, so the new last position is typed
         * LOADING from its first bind.
         */
        isLoadingAdded = true
        addModel(ProductReviews())
    }

    /**
     * Drops the last entry, the placeholder added as footer. On an empty list, get(-1) throws
     * IndexOutOfBoundsException.
     */
    fun removeLoadingFooter() {
        isLoadingAdded = false

        val position = reviews_modelArrayList.size - 1
        val city = getReviewData(position)

        if (city != null) {
            reviews_modelArrayList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Returns the entry at position. A position outside 0 to size - 1 throws
     * IndexOutOfBoundsException.
     */
    fun getReviewData(position: Int): ProductReviews {
        return reviews_modelArrayList.get(position)
    }

    /**
     * Row types returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    companion object {
        private val ITEM = 0
        private var LOADING = 1
    }

}
