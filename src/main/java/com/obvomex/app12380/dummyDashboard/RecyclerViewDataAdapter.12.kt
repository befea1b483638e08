package com.obvomex.app12380.dummyDashboard

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.AppTextViewSemiBold
import com.obvomex.app12380.R

/**
 * Rows are held as Any, so each binding step has to check the element's type before reading it.
 */
class RecyclerViewDataAdapter(private val context: Context, dataList: ArrayList<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val dataList: ArrayList<Any>

    init {
        // Keeps the caller's list itself, not a copy. Changes made to that list elsewhere need a
        // matching notify call before RecyclerView draws them.
        this.dataList = dataList
    }


    // Row holder keeping references to the views of a dashboard product row.
    inner class ItemRowHolder_(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * None of these properties are nullable, and the init block sets each one. The inflated
         * layout must contain every id looked up there. A missing id makes findViewById return
         * null, and the assignment then throws at holder creation.
         */
        internal var newlyRelate: RelativeLayout
        internal var lay_one: RelativeLayout
        internal var lay_two: RelativeLayout
        internal var lay_three: RelativeLayout
        /**
         * The _1, _2 and _3 views come in parallel sets, and each set must keep the same length
         * when one is added or removed.
         */
        internal var newly_productSalePrice_1: AppTextViewMedium
        internal var newly_productSalePrice_2: AppTextViewMedium
        internal var newly_productSalePrice_3: AppTextViewMedium
        internal var newly_productOriginalPrice_1: AppTextViewMedium
        internal var newly_productOriginalPrice_2: AppTextViewMedium
        internal var newly_productOriginalPrice_3: AppTextViewMedium
        internal var newlyProduct_itemTitle: AppTextViewMedium
        internal var dashboard_newlyPro_btn_type: AppTextViewSemiBold
        internal var newCard: CardView
        internal var newPro_Lay: RelativeLayout
        internal var newly_Pord_SaleLabel_1: ImageView
        internal var newly_Pord_SaleLabel_2: ImageView
        internal var newly_Pord_SaleLabel_3: ImageView
        internal var prodRating_1: RatingBar
        internal var prodRating_2: RatingBar
        internal var prodRating_3: RatingBar
        internal var progressBar_first: ProgressBar
        internal var progressBar_second: ProgressBar
        internal var progressBar_third: ProgressBar
        internal var averageRatingLay: RelativeLayout
        internal var lay3: RelativeLayout
        override fun onClick(view: View) {

        }

        /**
         * Each view is looked up once per holder, so later bindings reuse these references instead
         * of searching the view tree again.
         */
        init {
            newlyRelate = itemView.findViewById(R.id.newlyRelate)
            lay_one = itemView.findViewById(R.id.lay_one)
            lay_two = itemView.findViewById(R.id.lay_two)
            lay_three = itemView.findViewById(R.id.lay_three)
            newly_productSalePrice_1 = itemView.findViewById(R.id.newly_productSalePrice_1)
            newly_productSalePrice_2 = itemView.findViewById(R.id.newly_productSalePrice_2)
            newly_productSalePrice_3 = itemView.findViewById(R.id.newly_productSalePrice_3)
            newly_productOriginalPrice_1 = itemView.findViewById(R.id.newly_productOriginalPrice_1)
            newly_productOriginalPrice_2 = itemView.findViewById(R.id.newly_productOriginalPrice_2)
            newly_productOriginalPrice_3 = itemView.findViewById(R.id.newly_productOriginalPrice_3)
            newlyProduct_itemTitle = itemView.findViewById(R.id.newlyProduct_itemTitle)
            dashboard_newlyPro_btn_type = itemView.findViewById(R.id.dashboard_newlyPro_btn_type)
            newCard = itemView.findViewById(R.id.newCard)
            newPro_Lay = itemView.findViewById(R.id.newPro_Lay)
            newly_Pord_SaleLabel_1 = itemView.findViewById(R.id.newly_Pord_SaleLabel_1)
            newly_Pord_SaleLabel_2 = itemView.findViewById(R.id.newly_Pord_SaleLabel_2)
            newly_Pord_SaleLabel_3 = itemView.findViewById(R.id.newly_Pord_SaleLabel_3)
            prodRating_1 = itemView.findViewById(R.id.prodRating_1)
            prodRating_2 = itemView.findViewById(R.id.prodRating_2)
            prodRating_3 = itemView.findViewById(R.id.prodRating_3)
            progressBar_first = itemView.findViewById(R.id.progressBar_first)
            progressBar_second = itemView.findViewById(R.id.progressBar_second)
            progressBar_third = itemView.findViewById(R.id.progressBar_third)
            averageRatingLay = itemView.findViewById(R.id.averageRatingLay)
            lay3 = itemView.findViewById(R.id.lay3)
        }
    }
}
