/*
 * RecyclerView holder that looks up the kidss ImageView once, when created, so binding code can
 * reuse it.
 */
package com.obvomex.app12380.dashboardViewHolder

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app12380.R

class BannerSectionView(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var kidss: ImageView


    init {
        kidss = itemView.findViewById(R.id.kidss)
    }
}
