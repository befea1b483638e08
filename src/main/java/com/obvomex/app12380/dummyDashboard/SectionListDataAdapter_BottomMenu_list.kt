/*
 * Shows menu entries as text rows, each with its HTML-decoded title. A divider follows every row
 * except the last. The entry titled `See All Pages` is coloured blue and opens `AllPagesActivity`.
 * Every other entry opens `WebViewActivity` with its `link` and `slug`. Unlike the blog tiles,
 * these taps are not debounced.
 */
package com.obvomex.app12380.dummyDashboard

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.Home.activity.AllPagesActivity
import com.obvomex.app12380.Home.activity.WebViewActivity
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R

class SectionListDataAdapter_BottomMenu_list(private val mContext: Context, private val menuList: ArrayList<Product>) :
    RecyclerView.Adapter<SectionListDataAdapter_BottomMenu_list.SingleItemRowHolder>() {

    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {

        var listName: AppTextViewRegular = itemView.findViewById(R.id.bottom_list_name)
        var line: TextView = itemView.findViewById(R.id.bottom_list_line)
        /**
         * Captured from the freshly inflated view before any bind recolours it, so a holder reused
         * after the blue entry can get its original colours back.
         */
        val defaultColors = listName.textColors
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SectionListDataAdapter_BottomMenu_list.SingleItemRowHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dash_bottom_list_layout, null)

        return SingleItemRowHolder(view)
    }

    override fun getItemCount(): Int {
        return menuList.size
    }

    override fun onBindViewHolder(holder: SectionListDataAdapter_BottomMenu_list.SingleItemRowHolder, position: Int) {

        val title = menuList[position].title?.rendered ?: ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.listName.text = Html.fromHtml(title, 0).toString()
        } else {
            holder.listName.text = Html.fromHtml(title).toString()
        }

        // Compares the raw title, before HTML decoding; the `else` branch restores the colours
        // because holders are recycled.
        if (title == "See All Pages") {

            holder.listName.setTextColor(Color.parseColor("#0000FF"))
        } else {
            holder.listName.setTextColor(holder.defaultColors)
        }
        // Hides the divider only under the last row, so with 3 entries rows 0 and 1 show it;
        // resetting to visible undoes a hide left on a recycled holder.
        if (position == menuList.size - 1)
            holder.line.visibility = View.GONE
        else
            holder.line.visibility = View.VISIBLE

        // Keeps the decoded text shown in this row; the tap handler compares against it, not
        // against the raw title.
        val text = holder.listName.getText()

        holder.listName.setOnClickListener(View.OnClickListener {

            if (text == "See All Pages") {

                val intent = Intent(mContext , AllPagesActivity::class.java)
                mContext.startActivity(intent)
            } else {
                // `menuList[position]` is read at tap time with the position captured at bind, and
                // a null title throws.
                val i = Intent(mContext, WebViewActivity::class.java)
                val bundle = Bundle()
                // These entries use the `link` key, while the blog adapters send `blogs`.
                bundle.putString("link", menuList[position].link)
                bundle.putString("slug", menuList[position].title!!.rendered)
                i.putExtra("extra", bundle)
                ContextCompat.startActivity(mContext, Intent(i), bundle)
            }


        })


    }

}
