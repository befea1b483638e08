/*
 * Shows brand filter entries as a checklist in a RecyclerView and keeps a running count of ticked
 * brands. At construction it copies the saved selection for the filter at BrandsActivity.position
 * from SharedPreference and reports its size to the hosting BrandsActivity, so the Context must be
 * that activity. Binding a row ticks it if its name is saved. A checkbox click updates the row's
 * Data, the activity's count and the stored selectedCount. brandist keeps every loaded entry so
 * filter can rebuild the shown list from it.
 */
package com.obvomex.app12380.CustomViews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app12380.Home.activity.BrandsActivity
import com.obvomex.app12380.ModelClasses.GenericFilter.Data
import com.obvomex.app12380.ModelClasses.GenericFilter.Links
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.SharedPreference

import java.util.Locale

class BrandsAdapter(
    private val mContext: Context,
    private val genericFilterDataArrayList: ArrayList<Data>
) :
    RecyclerView.Adapter<BrandsAdapter.MyViewHolder>() {
    private val inflater: LayoutInflater
    val SelectedBrandsList: ArrayList<String>? = null
    /**
     * Master copy of all loaded entries. filter searches it and addModel appends to it.
     */
    val brandist: ArrayList<Data>
    /**
     * Guards the one-time pass in onBindViewHolder that flags saved selections on the Data
     * objects.
     */
    internal var isExecuted = false
    /**
     * Working copy of the saved brand names, never null after init. Unchecking a row removes its
     * name here.
     */
    private var selectedBrandsList: ArrayList<String>? = null
    private var isLoadingAdded = false
    /**
     * Starts at the saved selection's size and moves by one per checkbox click, never below zero.
     */
    var selectedBrandsCount = 0

    open inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: AppTextViewMedium
        var cb: CheckBox
        var parentLay: RelativeLayout

        init {
            name = itemView.findViewById<View>(R.id.title) as AppTextViewMedium
            cb = itemView.findViewById<View>(R.id.brandcheck) as CheckBox
            parentLay = itemView.findViewById<View>(R.id.parentLay) as RelativeLayout
        }
    }

    protected inner class LoadingVH(itemView: View) : MyViewHolder(itemView)

    companion object {
        private const val ITEM = 0
        private var LOADING = 1
    }

    init {
        selectedBrandsList = SharedPreference.getInstance().filtersArrayList!!.get(
            BrandsActivity.position
        ).selectedItems
        inflater = LayoutInflater.from(mContext)
        brandist = ArrayList()
        brandist.addAll(genericFilterDataArrayList)
        // The new ArrayList is a copy, so removals here leave the list stored in SharedPreference
        // untouched.
        selectedBrandsList =
            SharedPreference.getInstance().filtersArrayList!!.get(BrandsActivity.position).selectedItems?.let { ArrayList(it) }
        if (selectedBrandsList == null) {
            selectedBrandsList = ArrayList()
        } else {
            // With 3 saved names, the count starts at 3 and the activity shows it at once.
            selectedBrandsCount = selectedBrandsList!!.size
            (mContext as BrandsActivity).setSelectedCount(selectedBrandsCount)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var viewHolder: MyViewHolder? = null
        val inflater = LayoutInflater.from(
            parent.context
        )
        when (viewType) {
            ITEM -> viewHolder = getViewHolder(parent, inflater)
            LOADING -> {
                val v2 = inflater.inflate(R.layout.item_progress, parent, false)
                viewHolder = LoadingVH(v2)
            }
        }
        // Only ITEM and LOADING produce a holder. Any other view type makes the !! throw.
        return viewHolder!!
    }

    private fun getViewHolder(parent: ViewGroup, inflater: LayoutInflater): MyViewHolder {
        val viewHolder: MyViewHolder
        val v1 = inflater.inflate(R.layout.brands_listview_item, parent, false)
        viewHolder = MyViewHolder(v1)
        return viewHolder
    }

    override fun onBindViewHolder(holder: MyViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Entries with an empty name keep their holder, but the row is collapsed with GONE.
        if (genericFilterDataArrayList.get(position).name != "") {
            holder.parentLay.visibility = View.VISIBLE
            holder.name.text = genericFilterDataArrayList[position].name
            holder.cb.isChecked = genericFilterDataArrayList.get(position).isSelected
            holder.cb.tag = genericFilterDataArrayList.get(position)
        } else {
            holder.parentLay.visibility = View.GONE
        }
        // The listener captures the bound position. Checking raises the count (3 becomes 4) and
        // pushes it to the activity and the stored selectedCount. Unchecking also drops the name
        // from selectedBrandsList and subtracts one only while the count is above zero.
        holder.cb.setOnClickListener { view ->
            val cb = view as CheckBox
            if (cb.isChecked) {
                cb.setTextColor(Color.parseColor("#7581A1"))
                val data = cb.tag as Data
                data.isSelected = true
                genericFilterDataArrayList[position].isSelected = cb.isChecked
                selectedBrandsCount = selectedBrandsCount + 1
                (mContext as BrandsActivity).setSelectedCount(selectedBrandsCount)
                SharedPreference.getInstance().filtersArrayList!!.get(
                    BrandsActivity.position
                ).selectedCount = selectedBrandsCount
            } else {
                val data = cb.tag as Data
                data.isSelected = false
                selectedBrandsList!!.remove(data.name)
                genericFilterDataArrayList[position].isSelected = cb.isChecked
                if (selectedBrandsCount > 0) {
                    selectedBrandsCount = selectedBrandsCount - 1
                    (mContext as BrandsActivity).setSelectedCount(selectedBrandsCount)
                }
                SharedPreference.getInstance().filtersArrayList!!.get(
                    BrandsActivity.position
                ).selectedCount = selectedBrandsCount
            }
        }
        // A name still in selectedBrandsList shows checked even if its Data flag is false.
        for (i in selectedBrandsList!!.indices) {
            if (genericFilterDataArrayList.get(position).name == selectedBrandsList!![i]) {
                holder.cb.isChecked = true
            }
        }
        // The flagging loop runs only if the first bind is position 0, and isExecuted is set
        // either way. It marks matching entries in both lists.
        if (!isExecuted) {
            if (position == 0) for (j in genericFilterDataArrayList.indices) {
                for (i in selectedBrandsList!!.indices) {
                    if (genericFilterDataArrayList[j].name == selectedBrandsList!![i]) {
                        genericFilterDataArrayList[j].isSelected = true
                        brandist[j].isSelected = true
                    }
                }
            }
            isExecuted = true
        }
        // Writes the shown checkbox state back so the Data flag matches the row.
        genericFilterDataArrayList[position].isSelected = holder.cb.isChecked
    }

    override fun getItemCount(): Int {
        return genericFilterDataArrayList.size
    }

    fun addModel(model: Data) {
        brandist.add(model)
        notifyItemInserted(brandist.size - 1)
    }

    fun addAllProducts(product_modelArrayList: ArrayList<Data>?) {
        for (p in product_modelArrayList!!) addModel(p)
    }

    /**
     * Appends a placeholder with blank text and zero numbers. removeLoadingFooter then takes off
     * the last brandist entry.
     */
    fun addLoadingFooter() {
        isLoadingAdded = true
        addModel(
            Data(
                Links(),
                false,
                0,
                "",
                "",
                "",
                "",
                "",
                0,
                0,
                ArrayList(),
                0,
                ArrayList(),
                false
            )
        )
    }

    fun removeLoadingFooter() {
        isLoadingAdded = false
        val position = brandist.size - 1
        val item = getProduct(position)
        if (item != null) {
            brandist.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun getProduct(position: Int): Data? {
        return brandist[(position)]
    }

    /**
     * Refills BrandsActivity.genericFilterDataArrayList from brandist. An empty query restores
     * everything. Otherwise matching is a case-insensitive substring check, so "ni" or "NI" both
     * keep "Nike". Then the whole list redraws.
     */
    fun filter(charText: String) {
        var charText = charText
        charText = charText.lowercase(Locale.getDefault())
        BrandsActivity.genericFilterDataArrayList!!.clear()
        if (charText.length == 0) {
            BrandsActivity.genericFilterDataArrayList!!.addAll(brandist)
        } else {
            for (wp in brandist) {
                if (wp.name.lowercase(Locale.getDefault()).contains(charText)) {
                    BrandsActivity.genericFilterDataArrayList!!.add(wp)
                }
            }
        }
        notifyDataSetChanged()
    }

}
