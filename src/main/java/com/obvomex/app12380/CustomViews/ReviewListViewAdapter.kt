/*
 * Builds one list row per ProductReviews entry, showing the reviewer's name, avatar, formatted
 * date, star rating and HTML review body. Each getView call inflates a new row, looks up its child
 * views into the shared lateinit fields and fills them from reviewData[position]. The divider
 * under the last entry is hidden.
 */
package com.obvomex.app12380.CustomViews

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.text.HtmlCompat

import com.obvomex.app12380.ModelClasses.products.ProductReviews
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.MyAdapter_myOrder
import com.bumptech.glide.Glide

import java.text.NumberFormat
import java.util.ArrayList

class ReviewListViewAdapter(
    internal var context: Context,
    internal var resource: Int,
    internal var reviewData: ArrayList<ProductReviews>
) : ArrayAdapter<ProductReviews>(context, resource, reviewData) {
    /**
     * These view fields are reassigned on every getView call, so they only ever point at the row
     * bound most recently.
     */
    internal lateinit var userName: AppTextViewMedium
    internal lateinit var userReviewDate: AppTextViewRegular
    internal lateinit var userProfilePic: ImageView
    internal lateinit var userRating: RatingBar
    internal lateinit var userReviewContent: AppTextViewRegular
    internal lateinit var line: TextView
    var pos: Int = 0
    internal var recyclerAdapter: MyAdapter_myOrder? = null
    private val f = NumberFormat.getNumberInstance()

    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val inflater = LayoutInflater.from(context)
        // The row is inflated with no parent and convertView is ignored, so every call builds a
        // new view.
        val view = inflater.inflate(resource, null, false)

        val reviews = reviewData[position]

        userName = view.findViewById(R.id.userName)
        userReviewDate = view.findViewById(R.id.userReviewDate)
        userProfilePic = view.findViewById(R.id.userProfilePic)
        userRating = view.findViewById(R.id.userRating)
        userReviewContent = view.findViewById(R.id.userReviewContent)
        line = view.findViewById(R.id.line)

        userName.text = reviews.reviewer

        // Use the largest available avatar size
        var image = ""

        // reviewer_avatar_urls is asserted non-null, and a null value throws here. The sizes are
        // tried in the order nineSix, fourEight, twoFour, and image stays empty when all three are
        // empty.
        if (reviews.reviewer_avatar_urls!!.nineSix != "") {
            image = reviews.reviewer_avatar_urls!!.nineSix
        } else if (reviews.reviewer_avatar_urls!!.fourEight != "") {
            image = reviews.reviewer_avatar_urls!!.fourEight
        } else if (reviews.reviewer_avatar_urls!!.twoFour != "") {
            image = reviews.reviewer_avatar_urls!!.twoFour
        }

        Glide.with(context).load(image)
            .placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
            .into(userProfilePic!!)


        // A timestamp shaped like "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd HH:mm:ss" before
        // Helper.ChangeDateToString formats it.
        userReviewDate.text = Helper.ChangeDateToString(reviews.date_created.replace("T", " "))
        // The rating goes through its string form to become a Float, so an integer 4 becomes "4"
        // and then 4.0f.
        userRating.rating = reviews.rating.toString().toFloat()
        userReviewContent.text = HtmlCompat.fromHtml(reviews.review, HtmlCompat.FROM_HTML_MODE_LEGACY)


        // Only the last position hides the divider. Because rows are never reused, other rows keep
        // the layout's default visibility and need no reset.
        if (position == reviewData.size - 1) {
            line.visibility = View.GONE
        }


        return view
    }
}
