/*
 * RecyclerView holder that finds the men ImageView once, when created, casting the found View to
 * ImageView for later binding.
 */
package com.obvomex.app12380.dashboardViewHolder

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app12380.R

class CategorySectionView(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var men: ImageView

    init {
        men = itemView.findViewById<View>(R.id.men) as ImageView
    }
}
