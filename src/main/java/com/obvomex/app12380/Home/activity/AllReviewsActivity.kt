/*
 * Shows one product's rating breakdown and a paged list of its reviews. The rating section is
 * built once from the launching intent's extras, while reviews come through NetworkCall: it asks
 * getAPIB for the request builder, then reports back through SuccessCallBack or ErrorCallBack, and
 * each callback recognises its request by comparing apitype with productReviewAPi. PAGE,
 * retrievedReviews and isLoading are shared between those callbacks and the scroll listener. A
 * page of exactly PER_PAGE reviews adds a loading footer and lets the next scroll to the bottom
 * fetch more, while a shorter page makes the bottom scroll show the end message instead.
 */
package com.obvomex.app12380.Home.activity

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app12380.CustomViews.AllReviewAdapter
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.CustomSpanSize
import com.obvomex.app12380.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app12380.ModelClasses.StoreModel.StoreData
import com.obvomex.app12380.ModelClasses.StoreModel.Theme
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.ModelClasses.products.ProductReviews
import com.obvomex.app12380.ModelClasses.products.ReviewsData
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Const
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.API
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import com.crashlytics.android.Crashlytics
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders

import java.text.NumberFormat

import kotlinx.android.synthetic.main.all_reviews_activity.*

import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as the NetworkCall callback target, so every request it starts is answered through getAPIB,
 * SuccessCallBack and ErrorCallBack below.
 */
class AllReviewsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    internal lateinit var allReviewAdapter: AllReviewAdapter
    internal lateinit var reviewsData: ProductReviews
    /**
     * Set once the end-of-reviews toast has been shown, so later scrolls past the end do not
     * repeat it.
     */
    internal var isLastPageHandled: Boolean = false

    internal lateinit var gridLayoutManager: GridLayoutManager
    /**
     * Formats the average rating with exactly one fraction digit, as set in initView, using the
     * device's default locale.
     */
    private val f = NumberFormat.getNumberInstance()
    internal lateinit var nc: NetworkCall
    private var ctx: Context? = null
    private var api: API? = null
    private var baseStyle: BaseStyle? = null
    private var isLastPage: Boolean = false
    /**
     * Holds the largest single star count, which calculateRating uses as the divisor for every
     * progress bar.
     */
    private var totalReview_ = 0
    private var averageRating: String? = ""
    private var productRating: ReviewsData? = null
    internal lateinit var toolbar: Toolbar
    internal lateinit var reviews_modelArrayList: ArrayList<ProductReviews>
    internal var allReviewlArrayList: ArrayList<ReviewsData>? = null
    private var isLoading: Boolean = false
    /**
     * Size of the most recent page. Comparing it with PER_PAGE is the only test of whether more
     * pages exist.
     */
    internal var retrievedReviews = 0;
    /**
     * One-based number of the next page to request. It is sent by getAPIB and advanced only after
     * a page parses without error.
     */
    internal var PAGE = 1
    /**
     * Page size sent as per_page. A response of exactly this many items is treated as "more may
     * follow".
     */
    internal var PER_PAGE = 20

    companion object {
        private val PAGE_START = 0
        /**
         * Lives in the companion object, so its value is shared by every instance of this
         * activity, not held per screen.
         */
        var morereview = false
    }

    private var currentPage = PAGE_START
    private var request: String = ""
    private var requestUrl: String = ""
    /**
     * Serves both as the request URL and as the key that getAPIB, SuccessCallBack and
     * ErrorCallBack match against apitype, so it must hold the same string from request to
     * callback.
     */
    private var productReviewAPi: String = ""

    var productId: String? = ""
    private var totalReviews: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.all_reviews_activity)
        // initView must run before loadAllReviews because it creates nc and api, and before
        // loadRatingSection because it sets the number format. allReviewAdapter, which the success
        // path uses, is only assigned in setRecyclerAdapter.
        getArguments()
        initView()
        loadRatingSection()
        loadAllReviews()
        setRecyclerAdapter()
        setUiColor()

    }

    /**
     * Title text and colours are applied only when the selected store has a theme. Otherwise the
     * toolbar keeps its layout defaults and toolbar_titles is not filled here.
     */
    private fun setUiColor() {

        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        val actionbar = supportActionBar
        // The built-in title is cleared because the title is shown in the separate toolbar_titles
        // view.
        actionbar!!.title = null
        actionbar.setDisplayHomeAsUpEnabled(true)
        actionbar.setDisplayShowHomeEnabled(true)

        if (SharedPreference.getInstance().selectedStore?.theme != null) {
            // Fall back to default style objects when parts of the stored theme are missing
            baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                ?: Theme()).base_style ?: BaseStyle()

            if (baseStyle != null) {
                // Each theme colour passes through Helper.colorcodeverify before Color.parseColor,
                // which throws IllegalArgumentException on a string it cannot parse.
                toolbar.setBackgroundColor(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            baseStyle
                                ?.header_primary_color
                        )
                    )
                )
                val toolbarTitle = findViewById<View>(R.id.toolbar_titles) as AppTextViewMedium
                toolbarTitle.text = resources.getString(R.string.review)
                toolbarTitle.setTextColor(
                    Color.parseColor(
                        Helper.colorcodeverify(baseStyle?.header_secondary_color)
                    )
                )
                val upArrow =
                    ContextCompat.getDrawable(
                        applicationContext, R.mipmap.back
                    )
                // The back icon is tinted with the same secondary colour as the title, so it stays
                // visible against the primary header colour.
                upArrow!!.setTint( Color.parseColor(
                    Helper.colorcodeverify(baseStyle
                        ?.header_secondary_color)))
                actionbar!!.setHomeAsUpIndicator(upArrow)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun getArguments() {
        val bundle = intent.getBundleExtra(Constants.EXTRAS)
        if (bundle != null) {
            productId = bundle.getString(Constants.PRODUCT_ID)
            averageRating = bundle.getString(Constants.AVERAGE_RATING)
            totalReviews = bundle.getString(Constants.totalReviews)
            productRating = bundle.getSerializable(Constants.PRODUCT_RATING) as ReviewsData?
        }
    }

    /**
     * Ranges are tested from highest to lowest, so a boundary value takes the higher drawable: 4.0
     * gives star_5, 3.5 gives star_4, 0.4 gives star_1. A value above 5 or below 0 matches no
     * branch and leaves the background unchanged.
     */
    private fun loadRatingSection() {
        if (averageRating!!.toDouble() in 4.0..5.0) {
            averageRatingLay!!.setBackgroundResource(R.drawable.star_5)
        } else if (averageRating!!.toDouble() in 3.0..4.0) {
            averageRatingLay!!.setBackgroundResource(R.drawable.star_4)
        } else if (averageRating!!.toDouble() in 2.0..3.0) {
            averageRatingLay!!.setBackgroundResource(R.drawable.star_3)
        } else if (averageRating!!.toDouble() in 1.0..2.0) {
            averageRatingLay!!.setBackgroundResource(R.drawable.star_2)
        } else if (averageRating!!.toDouble() >= 0 && averageRating!!.toDouble() < 1.0) {
            averageRatingLay!!.setBackgroundResource(R.drawable.star_1)
        }
        // With one fraction digit, 4 is shown as "4.0" and 3.67 as "3.7".
        totalRating!!.setText(f.format(averageRating?.toDouble()))
        totalReview!!.setText("${totalReviews} reviews")
        fiveStarReviewCount!!.setText(productRating!!.rating5.toString())
        fourStarReviewCount!!.setText(productRating!!.rating4.toString())
        threeStarReviewCount!!.setText(productRating!!.rating3.toString())
        twoStarReviewCount!!.setText(productRating!!.rating2.toString())
        oneStarReviewCount!!.setText(productRating!!.rating1.toString())
        // Sorting the five counts in descending order and taking the first gives the maximum. Bars
        // are therefore scaled against the most common rating, not against the total number of
        // reviews.
        var maxList = ArrayList<Int>()
        maxList.add(productRating?.rating5!!)
        maxList.add(productRating?.rating4!!)
        maxList.add(productRating?.rating3!!)
        maxList.add(productRating?.rating2!!)
        maxList.add(productRating?.rating1!!)
        maxList.sortWith(reverseOrder())
        // The largest count is the 100% base for every bar.
        totalReview_ = maxList[0]
        // The count is read back from the text just set and parsed as an Int, so that text must
        // stay a plain integer string.
        fiveStarProgressBar!!.setProgress(calculateRating(fiveStarReviewCount!!.text.toString().toInt()))
        fiveStarProgressBar!!.setProgressTintList(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.star_5
                )
            )
        )
        fourStarProgressBar!!.setProgress(calculateRating(fourStarReviewCount!!.text.toString().toInt()))
        fourStarProgressBar!!.setProgressTintList(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.star_4
                )
            )
        )
        threeStarProgressBar!!.setProgress(calculateRating(threeStarReviewCount!!.text.toString().toInt()))
        threeStarProgressBar!!.setProgressTintList(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.star_3
                )
            )
        )
        twoStarProgressBar!!.setProgress(calculateRating(twoStarReviewCount!!.text.toString().toInt()))
        twoStarProgressBar!!.setProgressTintList(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.star_2
                )
            )
        )
        oneStarProgressBar!!.setProgress(calculateRating(oneStarReviewCount!!.text.toString().toInt()))
        oneStarProgressBar!!.setProgressTintList(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.star_1
                )
            )
        )

    }
    /**
     * The result is truncated toward zero, so 2 of 3 gives 66, not 67, and the most common rating
     * always gives 100 when it is above zero.
     */
    private fun calculateRating(i: Int): Int {
        var cal: Int
        // Gives a percentage of totalReview_. For example, 3 of 12 gives 25. totalReview_ is 0 only
        // when every count is 0, and 0/0 gives NaN, which becomes 0.
        cal = (i.toDouble() / totalReview_.toDouble() * 100).toInt()
        return cal
    }

    /**
     * After the activity finishes, it slides down while the screen beneath stays in place.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.stay, R.anim.slide_downn)

    }
    /**
     * Sets morereview, which loadMoreItems checks before it requests any further page.
     */
    private fun loadAllReviews() {
        morereview=true
        productReviewAPi = "${api!!.API_PRODUCT_DETAILS_REVIEWS}" + "?per_page=4" + "&product_id=" + productId
        // The request object is empty. The actual query parameters are added in getAPIB.
        nc.NetworkAPICall(productReviewAPi, false, Const.GET, JsonObject())
    }
    private fun initView() {
        ctx = this@AllReviewsActivity
        api = API.getInstance()
        nc = NetworkCall(this, ctx!!)
        f.minimumFractionDigits=1
        f.maximumFractionDigits=1
    }

    /**
     * Returns null for any apitype other than productReviewAPi. Whatever method the caller passed,
     * the request is built with Const.GET, and it adds per_page, page and product_id to the URL
     * with a 45-second timeout.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        var builders: Builders.Any.B? = null
        if (apitype == productReviewAPi) {
            requestUrl = apitype
            builders =
                Ion.with(this@AllReviewsActivity)
                    .load(Const.GET, productReviewAPi)
                    .addQuery("per_page", PER_PAGE.toString())
                    .addQuery("page", PAGE.toString())
                    .addQuery("product_id", productId)
                    .setTimeout(45000)
        }
        return builders
    }

    /**
     * Handles a review page: parses each array element into ProductReviews, then appends the page
     * to the adapter and advances PAGE.
     */
    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
        if (apitype == productReviewAPi) {
            val gson = Helper.getGson(Product::class.java)
            val globalObj = jsonArray
            // Taken from the raw array length before parsing, so it counts elements even if
            // parsing later stops early.
            retrievedReviews = globalObj.length()
            reviews_modelArrayList = ArrayList()
            for (i in 0 until globalObj.length()) {
                try {
                    reviewsData = gson!!.fromJson(
                        globalObj.get(i).toString(),
                        ProductReviews::class.java
                    )
                    reviews_modelArrayList.add(reviewsData)

                } catch (error: JsonParseException) {
                    // A single unparsable review abandons the whole page. The request details go
                    // to Crashlytics, the error screen opens, and PAGE is not advanced.
                    error.printStackTrace()
                    Crashlytics.setString("requestUrl", requestUrl)
                    Crashlytics.setString("request", request)
                    Crashlytics.setString("reason", "${error.message}---->${error.cause}")
                    Crashlytics.logException(error)
                    startErrorActivity()

                    return
                }
            }
            // PAGE is still 1 only for the first successful response, which also has the
            // full-screen spinner to hide.
            if (PAGE == 1) {

                loadFirstPage()
            } else
                loadNextPage()
            // Incremented after the adapter update, so the next getAPIB call asks for the
            // following page.
            PAGE++
        }
    }

    /**
     * Removes the footer shown while this page loaded and clears isLoading, so the scroll listener
     * may trigger again.
     */
    private fun loadNextPage() {
        allReviewAdapter.removeLoadingFooter()
        isLoading = false

        allReviewAdapter.addAllProducts(reviews_modelArrayList)
        // For example, 20 items with PER_PAGE 20 adds a footer, while 7 items adds none and marks
        // the end.
        if (retrievedReviews == PER_PAGE)
            allReviewAdapter.addLoadingFooter()
    }

    /**
     * Same as loadNextPage but with no footer to remove. It hides the initial spinner instead.
     */
    private fun loadFirstPage() {

        main_progress!!.setVisibility(View.GONE)

        allReviewAdapter.addAllProducts(reviews_modelArrayList)
        if (retrievedReviews == PER_PAGE)
            allReviewAdapter.addLoadingFooter()
    }

    private fun setRecyclerAdapter() {

        allReviewAdapter = AllReviewAdapter(this)
        // A single span makes the grid behave as a one-column list. It can be passed as a
        // LinearLayoutManager because GridLayoutManager extends it.
        gridLayoutManager = GridLayoutManager(this, 1)

        val customSpanSize = CustomSpanSize()

        gridLayoutManager.setSpanSizeLookup(customSpanSize)


        allReviewRV!!.setLayoutManager(gridLayoutManager);
        allReviewRV!!.setItemAnimator(DefaultItemAnimator());
        allReviewRV!!.setAdapter(allReviewAdapter)

        allReviewRV!!.addOnScrollListener(object :
            PaginationScrollListener(gridLayoutManager as LinearLayoutManager) {
            private var isLoading_ = false

            override fun isLastPage(): Boolean {
                return isLastPage
            }

            fun setLoading_(isLoading_: Boolean) {
                this.isLoading_ = isLoading_
            }

            // Reports the activity's isLoading field, not this listener's own isLoading_ field, so
            // loadNextPage and ErrorCallBack control when loading is allowed again.
            override fun isLoading_(): Boolean {
                return isLoading
            }

            override fun loadMoreItems() {
                // Set before the request so further scroll events are ignored until a response or
                // error clears it.
                isLoading = true
                currentPage += 1

                //Network call
                if (morereview) {
                    // The URL is rebuilt to the same string as in loadAllReviews, so the callbacks
                    // still match apitype. The page fetched is chosen by PAGE in getAPIB.
                    productReviewAPi =
                        "${api!!.API_PRODUCT_DETAILS_REVIEWS}" + "?per_page=4" + "&product_id=" + productId
                    nc.NetworkAPICall(productReviewAPi, false, Const.POST, JsonObject())
                }

                Log.e("AdapterItems", allReviewRV!!.adapter!!.itemCount.toString() + "")

            }
        })
    }

    /**
     * finish removes this screen, so going back from the error screen does not return here.
     */
    private fun startErrorActivity() {
        val intent = Intent(this, com.obvomex.app12380.Home.activity.ErrorActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // This check compares against productReviewAPi. The progress view is
        // hidden and the message is shown for any failed call.
        if (apitype == productReviewAPi) {
            // Clearing the flag lets the next scroll to the bottom retry the same PAGE, since PAGE
            // was not advanced.
            isLoading = false
            main_progress!!.setVisibility(View.GONE)
            // The item count includes the loading footer if one is present, so the list is hidden
            // only when the adapter holds nothing at all.
            if (allReviewRV!!.adapter!!.itemCount <= 0) {
                allReviewRV!!.setVisibility(View.GONE)
            }
        }

        main_progress!!.setVisibility(View.GONE)

        // The error text from NetworkCall is shown to the user as it was received.
        Toast.makeText(ctx, jsonstring, Toast.LENGTH_SHORT).show()

    }

    /**
     * Shows the end-of-reviews toast at most once for the life of this activity.
     */
    private fun lastPage() {
        // Posting to the RecyclerView runs this after the current scroll callback completes, not
        // in the middle of it.
        allReviewRV!!.post {
            if (!this.isLastPageHandled) {
                Log.e("AdapterItems", allReviewRV!!.adapter!!.itemCount.toString() + "")
                Toast.makeText(
                    ctx,
                    getString(R.string.all_review_displayed),
                    Toast.LENGTH_SHORT
                ).show()
                main_progress!!.setVisibility(View.GONE)
                this.isLastPageHandled = true
            }
        }
    }

    /**
     * Decides on each scroll whether to fetch another page or report the end, based on whether the
     * last item is visible and on the size of the last page.
     */
    abstract inner class PaginationScrollListener(internal var layoutManager: LinearLayoutManager) :
        RecyclerView.OnScrollListener() {
        /**
         * The end is reached when the visible count plus the first visible position covers all
         * items. For example, with 21 items (20 reviews and the footer), first position 15 and 6
         * visible, 21 >= 21 triggers loadMoreItems.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

            //if there are still pages to load

            if (!isLoading_() && retrievedReviews == PER_PAGE) {
                //if at the end of page reaches

                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                    && firstVisibleItemPosition >= 0
                ) {
                    loadMoreItems()
                }
            } else if (!isLoading_() && retrievedReviews < PER_PAGE) {
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                    && firstVisibleItemPosition >= 0
                ) {
                    // Reached when the last page was shorter than PER_PAGE and the user has
                    // scrolled to its end.
                    lastPage()

                }

            }
        }

        /**
         * Implementations must set the loading flag that isLoading_ reports. Otherwise each scroll
         * event at the bottom would start another request.
         */
        protected abstract fun loadMoreItems()
        abstract fun isLastPage(): Boolean
        abstract fun isLoading_(): Boolean

    }
}
