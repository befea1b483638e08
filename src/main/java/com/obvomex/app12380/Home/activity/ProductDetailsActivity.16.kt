package com.obvomex.app12380.Home.activity

import android.content.res.ColorStateList
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.ModelClasses.products.ReviewsData
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.google.gson.JsonObject
import java.text.NumberFormat

class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack,
    View.OnClickListener {
    lateinit var nc: NetworkCall
    private var product: Product? = null
    private var api: API? = null
    /**
     * Uses the device's default locale, so the decimal separator follows the user's settings.
     */
    private val numberFormat = NumberFormat.getNumberInstance()
    lateinit var totalRating: AppTextViewRegular
    private var totalReview: AppTextViewRegular? = null

    private var oneStarReviewCount: AppTextViewRegular? = null
    private var twoStarReviewCount: AppTextViewRegular? = null
    private var threeStarReviewCount: AppTextViewRegular? = null
    private var fourStarReviewCount: AppTextViewRegular? = null
    private var fiveStarReviewCount: AppTextViewRegular? = null
    private var reviewRatingLay: CardView? = null
    private var averageRatingLay: RelativeLayout? = null
    private var productReviewAPi = ""

    private var maxRatingCount = 0

    private var oneStarProgressBar: ProgressBar? = null
    private var twoStarProgressBar: ProgressBar? = null
    private var threeStarProgressBar: ProgressBar? = null
    private var fourStarProgressBar: ProgressBar? = null
    private var fiveStarProgressBar: ProgressBar? = null

    private fun loadRating(productRating: ReviewsData?) {
        slideToRight(reviewRatingLay!!)

        // Badge background follows the range the average rating falls in
        when (product!!.averageRating!!.toDouble()) {
            in 4.0..5.0 -> averageRatingLay!!.setBackgroundResource(R.drawable.star_5)
            in 3.0..4.0 -> averageRatingLay!!.setBackgroundResource(R.drawable.star_4)
            in 2.0..3.0 -> averageRatingLay!!.setBackgroundResource(R.drawable.star_3)
            in 1.0..2.0 -> averageRatingLay!!.setBackgroundResource(R.drawable.star_2)
            else -> {
                // Averages below 1.0 or above 5.0 reach this branch.
                if (product?.averageRating?.toFloat() == 1f) {
                    averageRatingLay!!.setBackgroundResource(R.drawable.star_1)
                }
            }
        }


        totalRating.text = numberFormat.format(product?.averageRating?.toDouble())
        // A missing rating count shows "0 reviews".
        totalReview!!.text = (product!!.ratingCount ?: 0).toString()+" reviews"

        // These are safe calls, so a null count shows "null" here. The !! reads below then throw
        // for that count.
        fiveStarReviewCount!!.text = productRating?.rating5.toString()
        fourStarReviewCount!!.text = productRating?.rating4.toString()
        threeStarReviewCount!!.text = productRating?.rating3.toString()
        twoStarReviewCount!!.text = productRating?.rating2.toString()
        oneStarReviewCount!!.text = productRating?.rating1.toString()

        val list: MutableList<Int> = ArrayList()
        list.add(productRating!!.rating5!!)
        list.add(productRating.rating4!!)
        list.add(productRating.rating3!!)
        list.add(productRating.rating2!!)
        list.add(productRating.rating1!!)
        // After the descending sort, list[0] is the largest of the five star counts. For example,
        // counts 10, 3, 0, 0 and 1 give 10.
        list.sortDescending()

        maxRatingCount = list[0]

        // If every count is zero, the breakdown card is hidden. The bars below are still filled.
        if (maxRatingCount == 0) {
            reviewRatingLay!!.visibility = View.GONE
        }

        // Each bar's count is parsed back from the text set above, so that text must stay a plain
        // integer.
        fiveStarProgressBar!!.progress = calculateRating(
            fiveStarReviewCount!!.text.toString().toInt()
        )
        fiveStarProgressBar!!.progressTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                applicationContext,
                R.color.star_5
            )
        )


        fourStarProgressBar!!.progress = calculateRating(
            fourStarReviewCount!!.text.toString().toInt()
        )
        fourStarProgressBar!!.progressTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                applicationContext,
                R.color.star_4
            )
        )

        threeStarProgressBar!!.progress = calculateRating(
            threeStarReviewCount!!.text.toString().toInt()
        )
        threeStarProgressBar!!.progressTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                applicationContext,
                R.color.star_3
            )
        )

        twoStarProgressBar!!.progress = calculateRating(
            twoStarReviewCount!!.text.toString().toInt()
        )
        twoStarProgressBar!!.progressTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                applicationContext,
                R.color.star_2
            )
        )

        oneStarProgressBar!!.progress = calculateRating(
            oneStarReviewCount!!.text.toString().toInt()
        )
        oneStarProgressBar!!.progressTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                applicationContext,
                R.color.star_1
            )
        )
    }

    private fun getAPI_PRODUCT_DETAILS_FREQUENT() {

        nc.NetworkAPICall(
            api!!.API_PRODUCT_DETAILS_FREQUENT,
            false,
            Const.POST,
            JsonObject()
        )

    }

    private fun getAPI_PRODUCT_DETAILS_REVIEWS() {

        // Requests at most 4 reviews for this product. A null product puts "null" into product_id.
        productReviewAPi = api!!.API_PRODUCT_DETAILS_REVIEWS + "?per_page=4&product_id=" +
                product?.id

        nc.NetworkAPICall(
            productReviewAPi,
            false,
            Const.GET,
            JsonObject()
        )

    }


    private fun getAPI_PRODUCT_DETAILS_RELATED() {

        nc.NetworkAPICall(
            api!!.API_PRODUCT_DETAILS_RELATED,
            false,
            Const.GET,
            JsonObject()
        )

    }

}
