package com.obvomex.app12380.Login.TestAppModule.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.Login.TestAppModule.Models.DataUserApps
import com.obvomex.app12380.R
import com.bumptech.glide.Glide

/**
 * Grid of the portal user's apps, one tile each with the app's icon and name. A tap reports the
 * tile's position to the listener. The loading footer is an extra tile after the apps, not an
 * entry of the list, so it never mixes with the apps of the next page.
 */
class AppsPagesAdapter(
    internal var context: Context,
    private val appsArrayList: ArrayList<DataUserApps>,
    private val clickListener: ItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var isLoadingAdded = false

    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < appsArrayList.size) ITEM else LOADING
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == ITEM) {
            AppViewHolder(inflater.inflate(R.layout.list_item_apps, parent, false))
        } else {
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.list_item_apps_loading, parent, false)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AppViewHolder) {
            val app = appsArrayList[position]
            holder.appName.text = app.getApp_name()
            // The placeholder stays for the tiles without an icon url (demo and create entries).
            Glide.with(context).load(app.getImage())
                .placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
                .into(holder.appImage)
        }
    }

    override fun getItemCount(): Int {
        return appsArrayList.size + if (isLoadingAdded) 1 else 0
    }

    /**
     * Empties the list the adapter was given (the activity's own list), for a new search.
     */
    fun removeAll() {
        appsArrayList.clear()
        isLoadingAdded = false
        notifyDataSetChanged()
    }

    fun addLoadingFooter() {
        isLoadingAdded = true
        notifyItemInserted(appsArrayList.size)
    }

    inner class AppViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var appImage: ImageView = view.findViewById(R.id.appImage)
        internal var appName: AppTextViewMedium = view.findViewById(R.id.appName)

        init {
            view.setOnClickListener { v -> clickListener.onItemClick(v, adapterPosition) }
        }
    }

    companion object {
        private const val ITEM = 0
        private const val LOADING = 1
    }
}
