package com.obvomex.app12380.dummyDashboard

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app12380.ModelClasses.StoreModel.AppsSocialLinks
import com.obvomex.app12380.ModelClasses.products.Image
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.ModelClasses.products.Title
import com.obvomex.app12380.R

/**
 * Binds dashboard rows. mContext is used both to build the nested list adapters and to start the
 * activities that open social links.
 */
class RecyclerViewDataAdapter(private val mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must be assigned before socialLinkType runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var socialIcons: AppsSocialLinks


    inner class ItemRowHolderPages(view: View) : RecyclerView.ViewHolder(view) {
        internal var bottomRecycler: RecyclerView


        init {
            bottomRecycler = view.findViewById(R.id.bottomListRecycler)
        }
    }

    // Hides every social icon whose link is empty or not a web address, then opens the link on click.
    private fun socialLinkType(itemRowHolder: SocialLinksItemRowHolder) {
        if (socialIcons.facebook.equals("", ignoreCase = false) or !(socialIcons.facebook ?: "").contains("http")) {
            if (itemRowHolder.facebook != null) {
                itemRowHolder.facebook!!.visibility = View.GONE
            }
        }
        if (socialIcons.googlePlus.equals("", ignoreCase = false) or !(socialIcons.googlePlus ?: "").contains("http")) {
            if (itemRowHolder.googlePlus != null) {
                itemRowHolder.googlePlus!!.visibility = View.GONE
            }
        }
        if (socialIcons.linkedin.equals("", ignoreCase = false) or !(socialIcons.linkedin ?: "").contains("http")) {
            if (itemRowHolder.linkdIn != null) {
                itemRowHolder.linkdIn!!.visibility = View.GONE
            }
        }
        if (socialIcons.instagram.equals("", ignoreCase = false) or !(socialIcons.instagram ?: "").contains("http")) {
            if (itemRowHolder.instagram != null) {
                itemRowHolder.instagram!!.visibility = View.GONE
            }
        }
        if (socialIcons.twitter.equals("", ignoreCase = false) or !(socialIcons.twitter ?: "").contains("http")) {
            if (itemRowHolder.twitter != null) {
                itemRowHolder.twitter!!.visibility = View.GONE
            }
        }
        if (socialIcons.pintrest.equals("", ignoreCase = false) or !(socialIcons.pintrest ?: "").contains("http")) {
            if (itemRowHolder.pintrest != null) {
                itemRowHolder.pintrest!!.visibility = View.GONE
            }
        }
        if (socialIcons.youtube.equals("", ignoreCase = false) or !(socialIcons.youtube ?: "").contains("http")) {
            if (itemRowHolder.youtube != null) {
                itemRowHolder.youtube!!.visibility = View.GONE
            }        }
        if (socialIcons.tumblr.equals("", ignoreCase = false) or !(socialIcons.tumblr ?: "").contains("http")) {
            if (itemRowHolder.tumbLr != null) {
                itemRowHolder.tumbLr!!.visibility = View.GONE
            }
        }
        // Each listener reads socialIcons when the click happens, not when it is bound.
        // Reassigning socialIcons later changes where the tap goes without rebinding.
        itemRowHolder.facebook?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(socialIcons.facebook))
                mContext.startActivity(intent)
            }
        })
        itemRowHolder.googlePlus?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(socialIcons.googlePlus))
                    mContext.startActivity(intent)
                }
            })
        itemRowHolder.linkdIn?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(socialIcons.linkedin))
                    mContext.startActivity(intent)
                }
            })
        itemRowHolder.instagram?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(socialIcons.instagram))
                    mContext.startActivity(intent)
                }
            })
        itemRowHolder.twitter?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(socialIcons.twitter))
                    mContext.startActivity(intent)
                }
            })
        itemRowHolder.pintrest?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(socialIcons.pintrest))
                    mContext.startActivity(intent)
                }
            })
        itemRowHolder.youtube?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(socialIcons.youtube))
                    mContext.startActivity(intent)
                }
            })
        itemRowHolder.tumbLr?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(socialIcons.tumblr))
                    mContext.startActivity(intent)
                }
            })
    }

  
    /**
     * Fills bottomRecycler from dashboardItems.value. With more than four items it shows a capped
     * list plus a "See All Pages" entry; with one to four it shows them all.
     */
    private fun setPageType(
        itemRowHolder: ItemRowHolderPages,
        i: Int,
        dashboardItems: DashboardItems
    ) {
        val itemsSingleRow: ArrayList<Product> = ArrayList()
        val itemsFourRow: ArrayList<Product> = ArrayList()

        val itemListDataAdapter: SectionListDataAdapter_BottomMenu_list
        // A null or empty value gets a fresh empty list, so the adapter never receives null.
        if (dashboardItems.value == null || dashboardItems.value!!.isEmpty()) {
            itemListDataAdapter = SectionListDataAdapter_BottomMenu_list(
                mContext ?: return,
                ArrayList()
            )
        } else {
            itemListDataAdapter = SectionListDataAdapter_BottomMenu_list(
                mContext ?: return,
                dashboardItems.value!!
            )
        }
        // itemsFourRow is still empty at this point and is filled further down.
        val itemListDataAdapterFourRow =
            SectionListDataAdapter_BottomMenu_list(
                mContext ?: return,
                itemsFourRow
            )
        itemRowHolder.bottomRecycler.layoutManager =
            LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        if (dashboardItems.value != null) {
            // The size > 4 check guarantees index 4 exists. The loop copies indices 0 through 4,
            // which is five items. For example, 7 items give five rows, then the "See All Pages"
            // entry makes six.
            if (dashboardItems.value!!.size > 4) {
                var j = 0
                while (j <= 4) {
                    itemsFourRow.add(dashboardItems.value!![j])
                    j++
                }
                // Trailing "See All Pages" entry after the first items
                if (itemsFourRow.size >= 4) {
                    // Placeholder product with no images, empty strings and quantity 0. It stands
                    // for the "See All Pages" row rather than a real item.
                    val product = Product(
                        ArrayList<Image>(),
                        "",
                        ""
                    )
                    product.quantity = 0
                    val title = product.title ?: Title()
                    title.rendered = "See All Pages"
                    itemsFourRow.add(product)
                }
                itemRowHolder.bottomRecycler.adapter =
                    itemListDataAdapterFourRow
            } else {
                // With one to four items, every item is shown through itemListDataAdapter. With an
                // empty or null value, no adapter is assigned here.
                if (!(dashboardItems.value == null || dashboardItems.value!!.isEmpty())) {
                    val product = Product(
                        ArrayList<Image>(),
                        "",
                        ""
                    )
                    product.quantity = 0
                    val title = product.title ?: Title()
                    title.rendered = "See All Pages"
                    itemsSingleRow.add(product)
                    itemRowHolder.bottomRecycler.adapter =
                        itemListDataAdapter
                }
            }
        }
    }

}
