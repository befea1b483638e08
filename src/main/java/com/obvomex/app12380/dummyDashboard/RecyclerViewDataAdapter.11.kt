package com.obvomex.app12380.dummyDashboard

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.AppTextViewSemiBold
import com.obvomex.app12380.R

/**
 * Adapter for dashboard sections. The holders below are inner classes, so each one keeps a
 * reference to the adapter that created it and can only be built through an adapter instance.
 */
class RecyclerViewDataAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Takes a nullable view only to assert it, so passing null throws NullPointerException before
     * any lookup runs.
     */
    inner class ItemRowHolderFeatured internal constructor(view: View?) :
        RecyclerView.ViewHolder(view!!), View.OnClickListener {

        lateinit var itemTitle: AppTextViewMedium
        lateinit var recycler_view_list: RecyclerView
        lateinit var dashboard_btn_type: AppTextViewSemiBold
        lateinit var featuredButtonCard: CardView
        lateinit var backgroundLay: RelativeLayout
        lateinit var txtbtn: RelativeLayout
        lateinit var viewPager: ViewPager
        lateinit var bannername: AppTextViewMedium


        init {
            // After this assertion the compiler smart-casts view to non-null, so the later lookups
            // need no further check. Every id looked up here must exist in the inflated layout,
            // because the properties are non-null.
            this.itemTitle = view!!.findViewById(R.id.itemTitle)
            this.recycler_view_list = view.findViewById(R.id.recycler_view_list)
            this.dashboard_btn_type = view.findViewById(R.id.dashboard_btn_type)
            // The property name differs from the layout id, so search for R.id.featuredAllViews
            // when tracing this card.
            this.featuredButtonCard = view.findViewById(R.id.featuredAllViews)
            this.backgroundLay = view.findViewById(R.id.backgroundLay)
            this.txtbtn = view.findViewById(R.id.txtbtn)
            this.viewPager = view.findViewById(R.id.viewPager)
            this.bannername = view.findViewById(R.id.bannername)

        }

        override fun onClick(view: View) {}
    }

    inner class ItemRowHolder_ internal constructor(view: View) :
        RecyclerView.ViewHolder(view), View.OnClickListener {

        private lateinit var newlyRelate: RelativeLayout
        private lateinit var lay_one: RelativeLayout
        private lateinit var lay_two: RelativeLayout
        private lateinit var lay_three: RelativeLayout
        /**
         * These plain vars must be assigned in init or the class does not compile. The private
         * lateinit ones could be set later, but init also sets all of them.
         */
        internal var newly_product_img_1: ImageView
        internal var newly_product_img_2: ImageView
        internal var newly_product_img_3: ImageView
        internal var outofstock_product_one: AppTextViewMedium
        internal var outofstock_product_two: AppTextViewMedium
        internal var outofstock_product_three: AppTextViewMedium
        internal var newly_product_productName_1: AppTextViewMedium
        internal var newly_product_productName_2: AppTextViewMedium
        internal var newly_product_productName_3: AppTextViewMedium
        internal var newly_productSalePrice_1: AppTextViewMedium
        private lateinit var newly_productSalePrice_2: AppTextViewMedium
        private lateinit var newly_productSalePrice_3: AppTextViewMedium
        private lateinit var newly_productOriginalPrice_1: AppTextViewMedium
        private lateinit var newly_productOriginalPrice_2: AppTextViewMedium
        private lateinit var newly_productOriginalPrice_3: AppTextViewMedium
        private lateinit var newlyProduct_itemTitle: AppTextViewMedium
        private lateinit var dashboard_newlyPro_btn_type: AppTextViewSemiBold
        private lateinit var newCard: CardView
        private lateinit var newPro_Lay: RelativeLayout
        private lateinit var newly_Pord_SaleLabel_1: ImageView
        private lateinit var newly_Pord_SaleLabel_2: ImageView
        private lateinit var newly_Pord_SaleLabel_3: ImageView
        private lateinit var prodRating_1: RatingBar
        private lateinit var prodRating_2: RatingBar
        private lateinit var prodRating_3: RatingBar
        private lateinit var progressBar_first: ProgressBar
        private lateinit var progressBar_second: ProgressBar
        private lateinit var progressBar_third: ProgressBar
        private lateinit var averageRatingLay: RelativeLayout
        private lateinit var lay3: RelativeLayout


        init {
            newlyRelate = view.findViewById(R.id.newlyRelate)
            lay_one = view.findViewById(R.id.lay_one)
            lay_two = view.findViewById(R.id.lay_two)
            lay_three = view.findViewById(R.id.lay_three)
            newly_product_img_1 = view.findViewById(R.id.newly_product_img_1)
            newly_product_img_2 = view.findViewById(R.id.newly_product_img_2)
            newly_product_img_3 = view.findViewById(R.id.newly_product_img_3)
            outofstock_product_one = view.findViewById(R.id.outofstock_product_one)
            outofstock_product_two = view.findViewById(R.id.outofstock_product_two)
            outofstock_product_three = view.findViewById(R.id.outofstock_product_three)
            newly_product_productName_1 = view.findViewById(R.id.newly_product_productName_1)
            newly_product_productName_2 = view.findViewById(R.id.newly_product_productName_2)
            newly_product_productName_3 = view.findViewById(R.id.newly_product_productName_3)
            newly_productSalePrice_1 = view.findViewById(R.id.newly_productSalePrice_1)
            newly_productSalePrice_2 = view.findViewById(R.id.newly_productSalePrice_2)
            newly_productSalePrice_3 = view.findViewById(R.id.newly_productSalePrice_3)
            newly_productOriginalPrice_1 = view.findViewById(R.id.newly_productOriginalPrice_1)
            newly_productOriginalPrice_2 = view.findViewById(R.id.newly_productOriginalPrice_2)
            newly_productOriginalPrice_3 = view.findViewById(R.id.newly_productOriginalPrice_3)
            newlyProduct_itemTitle = view.findViewById(R.id.newlyProduct_itemTitle)
            dashboard_newlyPro_btn_type = view.findViewById(R.id.dashboard_newlyPro_btn_type)
            newCard = view.findViewById(R.id.newCard)
            newPro_Lay = view.findViewById(R.id.newPro_Lay)

            newly_Pord_SaleLabel_1 = view.findViewById(R.id.newly_Pord_SaleLabel_1)
            newly_Pord_SaleLabel_2 = view.findViewById(R.id.newly_Pord_SaleLabel_2)
            newly_Pord_SaleLabel_3 = view.findViewById(R.id.newly_Pord_SaleLabel_3)
            prodRating_1 = view.findViewById(R.id.prodRating_1)
            prodRating_2 = view.findViewById(R.id.prodRating_2)
            prodRating_3 = view.findViewById(R.id.prodRating_3)
            // The first bar binds to R.id.progress_bar, not to an id with a "_first" suffix. The
            // second and third bars do use suffixed ids.
            progressBar_first = view.findViewById(R.id.progress_bar)
            progressBar_second = view.findViewById(R.id.progress_bar_second)
            progressBar_third = view.findViewById(R.id.progress_bar_third)
            averageRatingLay = view.findViewById(R.id.averageRatingLay)

            lay3 = view.findViewById(R.id.lay3)


            // Setting a listener makes the image clickable, so taps on it stop at this holder and
            // do not reach the enclosing layout.
            newly_product_img_1.setOnClickListener(this)
        }

        override fun onClick(view: View) {
        }
    }

    inner class ItemRowHolderPages(view: View) : RecyclerView.ViewHolder(view) {

        internal var bottomRecycler: RecyclerView

        init {
            // The view behind R.id.bottomListRecycler must be a RecyclerView, or this lookup fails
            // when the holder is constructed.
            bottomRecycler = view.findViewById(R.id.bottomListRecycler)
        }


    }
}
