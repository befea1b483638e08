/*
 * Shows a list of products that are frequently bought together, each row with an image, a name, a
 * formatted price and a checkbox. getView binds each row. A checkbox change writes the product's
 * isFrequentBought flag and calls computeTotal, which adds up the prices of all checked products
 * and sends the sum to the hosting ProductDetailsActivity. Tapping a row opens that product's
 * details with a shared-element transition. The context must be a ProductDetailsActivity, because
 * the total and click paths cast to it.
 */
package com.obvomex.app12380.CustomViews

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import com.obvomex.app12380.Home.activity.ProductDetailsActivity
import com.obvomex.app12380.Home.activity.ProductsActivity
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.MyAdapter_myOrder
import com.obvomex.app12380.constants.Constants
import com.bumptech.glide.Glide
import java.text.NumberFormat

/**
 * The adapter reads and writes the flags on the list it was given, so isFrequentBought must be
 * non-null on every product before a row is bound or a total is computed.
 */
class FrequentProdListAdapter(
    internal var context: Context,
    internal var resource: Int,
    frequently_bought_togetherList: ArrayList<Product>
) : ArrayAdapter<Product>(context, resource, frequently_bought_togetherList) {


    /**
     * These view fields are overwritten each time a row is bound, so they hold only the most
     * recently bound row's views.
     */
    internal lateinit var frequentProdImg: ImageView
    internal lateinit var frequentProdName: AppTextViewRegular
    internal lateinit var frequentProdPrice: AppTextViewMedium
    internal var recyclerAdapter: MyAdapter_myOrder? = null
    var pos: Int = 0
    internal lateinit var frequentProdCb: CheckBox
    internal var total_sum: Float = 0.toFloat()
    internal var totalAmountForFrequentSection: Float = 0.toFloat()
    internal lateinit var parentLay: RelativeLayout
    /**
     * Positions that have already been bound once, so the default checked state is applied only on
     * a row's first display.
     */
    private val flaggedPositions = HashSet<Int>()


    /**
     * Formats prices with exactly two decimals in the default locale, so 12.5 is shown as 12.50.
     */
    private val f = NumberFormat.getNumberInstance()

    var frequently_bought_togetherList: ArrayList<Product> = frequently_bought_togetherList
        internal set

    init {
        f.setMinimumFractionDigits(2)
        f.setMaximumFractionDigits(2)


    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val view = LayoutInflater.from(context).inflate(resource, null, false)

        val product = frequently_bought_togetherList[position]

        frequentProdImg = view.findViewById(R.id.frequentProdImg)

        frequentProdName = view.findViewById(R.id.frequentProdName)
        frequentProdPrice = view.findViewById(R.id.frequentProdPrice)
        frequentProdCb = view.findViewById(R.id.frequentProdCb)
        parentLay = view.findViewById(R.id.parentLay)
        frequentProdName.text = product.getName()

        // The image URL is kept in the view's tag only when the first image has a non-empty
        // source, and the click handler relies on that tag.
        if (!product.getImages().isNullOrEmpty())
            if (product.getImages()!!.get(0).getImg_src() != null && !product.getImages()!!
                    .get(
                        0
                    ).getImg_src().equals("")
            ) {

                frequentProdImg.tag = product.getImages()!!.get(0).getImg_src()

            } else parentLay.setClickable(false)




        // The row's views are copied into locals so the click listener keeps this row's views and
        // not the shared fields, which later rows replace.
        val rowImg = frequentProdImg
        val rowName = frequentProdName
        parentLay.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                // A row with no image URL in its tag ignores the tap.
                var path = rowImg.tag as? String ?: return

                val i = Intent(context, ProductDetailsActivity::class.java)

                val b = Bundle()

                b.putSerializable(ProductsActivity.PRODUCT, product)
                b.putString(ProductsActivity.IMAGE_URL, path)
                i.putExtra(Constants.EXTRAS, b)

                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    (context as ProductDetailsActivity),
                    Pair(rowImg, ProductDetailsActivity.VIEW_NAME_HEADER_IMAGE),
                    Pair(
                        rowName,
                        ProductDetailsActivity.VIEW_NAME_HEADER_TITLE
                    )
                )

                Helper.closeKeyboard(context as ProductDetailsActivity)

                ActivityCompat.startActivity(context, i, options.toBundle())


            }
        })

        // This requires the images list to be non-null, even though the check above allowed null.
        if (product.getImages()!!.size > 0)
            if (product.getImages()!!.get(0).getImg_src() != "")
                Glide.with(context)
                    .load(product.getImages()!!.get(0).getImg_src())
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(frequentProdImg)

        if (product.getOnSale()!!) {
            frequentProdPrice.text =
                "${Constants.currencySymbol} ${f.format(product.getPrice_()?.toDouble())}"
        } else frequentProdPrice.text =
            Constants.currencySymbol + " " + f.format(product.getPrice_()?.toDouble())

        // For example, the first time position 2 is bound it is marked as bought. When it is bound
        // again after scrolling, add returns false and the user's choice is kept.
        if (flaggedPositions.add(position)) frequently_bought_togetherList[position].isFrequentBought = true
        frequentProdCb.isChecked = frequently_bought_togetherList[position].isFrequentBought!!
        // the checkbox tag holds the item's position in the list
        frequentProdCb.tag = position
        // Both branches store the new state for the tagged position and then recompute the whole
        // total rather than adjusting it.
        frequentProdCb.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, b: Boolean) {
                val pos = compoundButton.tag as Int
                if (b) {
                    frequently_bought_togetherList[pos].isFrequentBought = true
                   computeTotal()
                } else {
                    frequently_bought_togetherList[pos].isFrequentBought = false
                   computeTotal()
                }
            }
        })

        return view
    }


    /**
     * The sum is rebuilt from zero over every product. For example, with checked prices of 10.00
     * and 5.50, 15.5 is passed to showTotalFrequent. A checked product with a null price throws.
     */
    fun computeTotal() {

        total_sum = 0f
        for (item in frequently_bought_togetherList) {
            if (item.isFrequentBought!!) total_sum += item.getPrice_()?.toFloat()!!
        }

        (context as ProductDetailsActivity).showTotalFrequent(total_sum.toDouble())

    }

    /**
     * Marks the tagged product as bought, then sums and reports the total the same way
     * computeTotal does.
     */
    private fun calculateTotalToAdd(compoundButton: CompoundButton) {
        val pos = compoundButton.tag as Int
        frequently_bought_togetherList[pos].isFrequentBought = true

        total_sum = 0f
        for (item in frequently_bought_togetherList) {
            if (item.isFrequentBought!!) total_sum += item.getPrice_()?.toFloat()!!
        }

        (context as ProductDetailsActivity).showTotalFrequent(total_sum.toDouble())

    }

    /**
     * Unmarks the tagged product, recomputes the sum and reports it through showRemovedFreq.
     */
    private fun computeTotalToRemove(compoundButton: CompoundButton) {
        val pos = compoundButton.tag as Int
        frequently_bought_togetherList[pos].isFrequentBought = false

        total_sum = 0f
        for (item in frequently_bought_togetherList) {
            if (item.isFrequentBought!!) total_sum += item.getPrice_()?.toFloat()!!
        }

        (context as ProductDetailsActivity).showRemovedFreq(total_sum.toDouble())


    }


}
