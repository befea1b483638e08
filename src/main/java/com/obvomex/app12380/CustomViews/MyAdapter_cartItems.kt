/*
 * Shows the cart's products in a RecyclerView and keeps the cart total in step with them. The
 * constructor reads the store's currency position once from SharedPreference. onBindViewHolder
 * then fills each row with the decoded name, the chosen attributes, the first image, the formatted
 * price and the quantity. It also zeroes rows whose stock status in CartActivity.cartproductverify
 * differs from the product's. ProductVH handles the plus, minus and delete buttons by changing the
 * shared Product objects, saving the list back to SharedPreference and calling computeTotal, which
 * pushes the sum and any coupon discount to the host. The context must be a CartActivity, because
 * several steps cast it to one.
 */
package com.obvomex.app12380.CustomViews

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app12380.Home.activity.CartActivity
import com.obvomex.app12380.Home.activity.ProductDetailsActivity
import com.obvomex.app12380.Home.activity.ProductsActivity
import com.obvomex.app12380.ModelClasses.CartProductVerify
import com.obvomex.app12380.ModelClasses.WooCommerceSettings
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * Holds the very list it is given, so quantity changes made here are seen by anyone else holding
 * the same list, and the list is written back to SharedPreference after each change.
 */
class MyAdapter_cartItems(context: Context, productArrayList: ArrayList<Product>) :
    RecyclerView.Adapter<MyAdapter_cartItems.ProductVH>() {

    internal var context: Context
    internal var productArrayList: ArrayList<Product>
    internal var itemQuantity = 1
    internal var itemQuan = 0

    /**
     * Locale.ENGLISH fixes the decimal point to "." and the grouping to "," whatever the device
     * locale is. With the two fraction digits set in init, 1234.5 prints as "1,234.50" and 5
     * prints as "5.00".
     */
    private val f = NumberFormat.getNumberInstance(Locale.ENGLISH)
    internal var decimalFormat = DecimalFormat("#.##")
    internal var modelPosition: Int = 0
    internal var mImage = ""

    /**
     * Running cart total shared by onBindViewHolder, which subtracts unavailable items from it,
     * and computeTotal, which rebuilds it from scratch.
     */
    internal var totalAmount = 0f
    internal var totalAmountForItemFloat = 0f

    internal var wooCommerceSettingsList = ArrayList<WooCommerceSettings>()
    /**
     * Used when no currency-position setting is found. Any value other than "left" or one starting
     * with "right" is laid out like "left".
     */
    internal var currencyposition = "left"

    init {
        this.context = context
        this.productArrayList = productArrayList
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
        wooCommerceSettingsList =
            SharedPreference.getInstance().wooCommerceSettingsList
        // Only a String value is taken, and if the setting appears more than once the last entry
        // wins. Lowercasing makes "Right_Space" match the startsWith("right") checks in
        // onBindViewHolder.
        for (i in 0 until wooCommerceSettingsList.size) {
            var e = wooCommerceSettingsList[i]
            if (e.id == "woocommerce_currency_pos" && e.value is String) {
                currencyposition = (e.value ?: "") as String
                currencyposition = currencyposition.lowercase(Locale.ROOT)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductVH {
        val context = parent.context
        val inflater = LayoutInflater.from(context)

        // The cast cannot fail, because getViewHolder always returns a ProductVH.
        return getViewHolder(parent, inflater) as ProductVH
    }

    private fun getViewHolder(parent: ViewGroup, inflater: LayoutInflater): RecyclerView.ViewHolder? {
        // Passing parent with attachToRoot false lets the row layout keep its layout params
        // without being added to the parent twice.
        val v1 = inflater.inflate(R.layout.product_cart_item, parent, false)
        return ProductVH(v1)
    }

    override fun onBindViewHolder(holder: ProductVH, position: Int) {
        var imgSrc: String? = ""
        val model = productArrayList[position]
        Log.e("ProductTypeCart", model.type.toString())
        Log.e("ProductTypeCartParentID", model.parentId.toString())

        if (model != null) {

            // A product that can only be bought once gets no plus or minus buttons. Its quantity
            // can only change through deletion.
            if (model.soldIndividually == true) {
                holder.addProduct.visibility = View.GONE
                holder.removeProduct.visibility = View.GONE
            } else {
                holder.addProduct.visibility = View.VISIBLE
                holder.removeProduct.visibility = View.VISIBLE

            }

            val DecodedName: String
            // FROM_HTML_MODE_LEGACY exists only from API 24. Older devices use the deprecated
            // single-argument form. Either way, entities such as "&amp;" in the name become plain
            // text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                DecodedName = Html.fromHtml(model.name, Html.FROM_HTML_MODE_LEGACY).toString()
            } else {
                DecodedName = Html.fromHtml(model.name).toString()
            }

            holder.productName.text = DecodedName

            var attributes: String = ""
            // userSelectionList must be non-null. Duplicates are dropped before joining, so
            // ["Red","XL","Red"] becomes "Red,XL,".
            if (model.userSelectionList!!.isNotEmpty()) {
                model.userSelectionList!!.distinct().forEach { item -> attributes += item + "," }
            }

            // Drop trailing separators from the joined attribute list
            var pos = attributes.length - 1
            var selectedAttributes: String = ""
            while (pos >= 0) {
                if (Character.isLetterOrDigit(attributes[pos])) {
                    selectedAttributes = attributes.substring(0, pos + 1)
                    break
                }
                pos--
            }

            Log.e("Attributes", selectedAttributes)
            Log.e("VariationId", model.id.toString())


            // Same trim again, and this result is the one shown. The text view is made visible
            // even when the result is empty.
            pos = attributes.length - 1
            var selectedAttribute: String = ""
            while (pos >= 0) {
                if (Character.isLetterOrDigit(attributes[pos])) {
                    selectedAttribute = attributes.substring(0, pos + 1)
                    break
                }
                pos--
            }

            holder.selectedAttributeTxt.text = selectedAttribute
            holder.selectedAttributeTxt.visibility = View.VISIBLE
            holder.selectedAttributeTxt.setTextColor(context.resources.getColor(R.color.initialPriceColor))

            // Only the first image is used. If it has no usable src, imgSrc stays blank and the
            // placeholder branch below runs.
            if (model.images != null && model.images!!.isNotEmpty()) {
                val image_ = model.images!![0]

                if (image_?.src != "") {
                    imgSrc = image_?.src
                } else if (image_.src != "") {
                    imgSrc = image_.src
                } else if (image_.src != "") {
                    imgSrc = image_.src
                } else if (image_.src != "") {
                    imgSrc = image_.src
                }

            }

            // The progress bar is shown while Glide loads. Both listener callbacks hide it and
            // return false, so Glide still puts the image or the error placeholder into the view
            // itself.
            if (!imgSrc.isNullOrBlank()) {
                holder.progressBar.visibility = View.VISIBLE
                Glide.with(context).load(imgSrc).placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .listener(object : RequestListener<Drawable?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            holder.progressBar.visibility = View.GONE
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable?>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            holder.progressBar.visibility = View.GONE
                            return false
                        }

                    })
                    .into(holder.productImage)
            } else {
                holder.progressBar.visibility = View.GONE
                // Clearing cancels any load still pending for a recycled row, so an old image
                // cannot land on top of the placeholder afterwards.
                Glide.with(context).clear(holder.productImage)
                holder.productImage.setImageResource(R.drawable.placeholder)
            }

            // Gives the holder its Product before any button can be clicked, because onClick reads
            // the lateinit model. The image click listener set further down replaces the one
            // installed here.
            holder.setImageListener(model)

            // onSale must be non-null. Sale prices put a space on both sides of the symbol: "$
            // 12.50" on the left, or "12.50 $" for any position starting with "right". A
            // salePrice_ that does not parse formats as "0.00".
            if (model.onSale!!) {
                if (currencyposition == "left") {
                    holder.productPrice.text =
                        "${Constants.currencySymbol} ${f.format(
                            model.salePrice_?.toDoubleOrNull() ?: "0".toDouble()
                        )}"
                } else if (currencyposition.startsWith("right")) {
                    holder.productPrice.text =
                        "${f.format(
                            model.salePrice_?.toDoubleOrNull() ?: "0".toDouble()
                        )} ${Constants.currencySymbol}"
                } else {
                    holder.productPrice.text =
                        "${Constants.currencySymbol} ${f.format(
                            model.salePrice_?.toDoubleOrNull() ?: "0".toDouble()
                        )}"
                }
            } else {
                // For the regular price, the left layout has no space, for example "$12.50". Any
                // position other than "left", "right" or "right_space" falls back to the left layout.
                if (model.price_ != null && model.price_!!.isNotBlank()) {
                    if (currencyposition == "left") {
                        holder.productPrice.text =
                            "${Constants.currencySymbol}${
                                f.format(
                                    model.price_?.toDoubleOrNull() ?: "0".toDouble()
                                )
                            }"
                    } else if (currencyposition.startsWith("right")) {
                        holder.productPrice.text =
                            "${
                                f.format(
                                    model.price_?.toDoubleOrNull() ?: "0".toDouble()
                                )
                            } ${Constants.currencySymbol}"
                    } else {
                        holder.productPrice.text =
                            "${Constants.currencySymbol}${
                                f.format(
                                    model.price_?.toDoubleOrNull() ?: "0".toDouble()
                                )
                            }"
                    }
                } else {
                    // Unlike the formatted branches, this literal has one fraction digit and no
                    // currency symbol.
                    holder.productPrice.text = "0.0"
                }
            }

            holder.productCount.text = model.quantity.toString()

            // Opens the product details with a shared-element transition of the image and the
            // name. The product travels serialized in the bundle together with the resolved image
            // URL. The "class" and "vari" extras carry "cart" and this row's product id as text.
            holder.productImage.setOnClickListener {
                val bundle = Bundle()
                bundle.putString(Constants.TITLE, "")
                bundle.putSerializable(
                    ProductsActivity.PRODUCT,
                    model
                )
                bundle.putString(
                    ProductsActivity.IMAGE_URL,
                    imgSrc
                )
                val intent = Intent(context, ProductDetailsActivity::class.java)
                intent.putExtra(Constants.EXTRAS, bundle)
                intent.putExtra("class", "cart")
                intent.putExtra("vari", productArrayList[position].id.toString())

                val activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    context as CartActivity,
                    androidx.core.util.Pair(
                        holder.productImage,
                        ProductDetailsActivity.VIEW_NAME_HEADER_IMAGE
                    ),
                    androidx.core.util.Pair(
                        holder.productName,
                        ProductDetailsActivity.VIEW_NAME_HEADER_TITLE
                    )
                )

                // The context is cast to CartActivity here and again for the transition, so this
                // adapter only works inside that activity. Request code 0 is what the result comes
                // back with.
                Helper.closeKeyboard(context as CartActivity)
                ActivityCompat.startActivityForResult(
                    context as Activity,
                    intent,
                    0,
                    activityOptions.toBundle()
                )

            }

        }

        // Products whose stock status changed on the server are zeroed out
        if (CartActivity.cartproductverify != null) {
            val productsArray = CartActivity.cartproductverify as CartProductVerify
            for (lineitem in productsArray.line_items) {
                if (lineitem.product_id == model.id) {
                    if (lineitem.status != model.status) {
                        holder.addProduct.visibility = View.INVISIBLE
                        holder.removeProduct.visibility = View.INVISIBLE
                        holder.productCount.text = "0"
                        holder.productPrice.text = context.getString(R.string.product_not_available)

                        totalAmount -= (model.price * model.quantity!!)

                        (context as CartActivity).setTotalForCart(totalAmount.toDouble())
                        model.quantity = 0
                    }
                }
            }
        }

        // Binding the first row rebuilds the total from the whole list. This replaces any running
        // subtraction made above with a fresh sum in which unavailable items already count as
        // zero.
        if (position == 0) {
            computeTotal()
        }

    }

    override fun getItemCount(): Int {
        return productArrayList.size
    }

    /**
     * Each button click acts on the holder's current model, which onBindViewHolder sets through
     * setImageListener.
     */
    inner class ProductVH internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        internal lateinit var model: Product

        var productName: AppTextViewMedium = itemView.findViewById(R.id.productName)
        var productImage: ImageView = itemView.findViewById(R.id.blogImage)
        internal var productPrice: AppTextViewMedium = itemView.findViewById(R.id.productPrice)
        internal var productCount: AppTextViewMedium = itemView.findViewById(R.id.productCount)
        internal var addProduct: ImageView = itemView.findViewById(R.id.addProduct)
        internal var removeProduct: ImageView = itemView.findViewById(R.id.removeProduct)
        var deleteProduct: ImageView = itemView.findViewById(R.id.deleteProduct)
        internal var size: AppTextViewMedium = itemView.findViewById(R.id.selecteSize)
        internal var sizeLay: LinearLayout = itemView.findViewById(R.id.sizeLay)
        internal var selectedAttributeTxt: AppTextViewRegular = itemView.findViewById(R.id.selectedAttributeTxt)
        internal var progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)


        init {
            addProduct.setOnClickListener(this)
            deleteProduct.setOnClickListener(this)
            removeProduct.setOnClickListener(this)
            productImage.setOnClickListener(this)
        }

        fun setImageListener(model: Product) {
            this.model = model
            productImage.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            var found = 0
            when (view.id) {
                R.id.addProduct -> {

                    // The increment changes the shared Product object directly, so computeTotal
                    // sees the new quantity even if no save below happens.
                    model.quantity = model.quantity!! + 1
                    var index = 0
                    // Looks for a product with the same id. Without attributes, the model is moved
                    // to that index and the list is saved. With attributes, the list is saved only
                    // when both products have the same number of attributes and every name and
                    // option pair matches up to the last index. The inner break only leaves the
                    // attribute loop, not the outer one.
                    for (i in 0 until productArrayList.size) {
                        if (productArrayList[i].id == model.id) {
                            index = i
                            if (model.attributes!!.size == 0) {
                                productArrayList.remove(model)
                                productArrayList.add(index, model)
                                SharedPreference.getInstance().cartProductsArrayList = productArrayList
                                break
                            } else if (productArrayList[index].attributes!!.size.equals(model.attributes!!.size)) {
                                // Persist only when every attribute name and option matches
                                found = 0
                                for (j in 0 until productArrayList[index].attributes!!.size) {
                                    if (model.attributes!![j].name == productArrayList[index].attributes!![j].name && model.attributes!![j].option == productArrayList[index].attributes!![j].option) {
                                        if (found == 0 && productArrayList[index].attributes!!.size - 1 == j) {
                                            productArrayList.remove(model)
                                            productArrayList.add(index, model)
                                            SharedPreference.getInstance().cartProductsArrayList = productArrayList
                                            break
                                        }
                                    } else {
                                        found = 1
                                    }
                                }
                            }
                        }
                    }

                    // Every row is redrawn, because quantity and price text may change, and the
                    // total is recomputed.
                    notifyDataSetChanged()
                    computeTotal()

                }

                R.id.removeProduct -> {
                    // Quantity never goes below 1 through this button; removing an item fully
                    // needs the delete button. The redraw and total below still run when nothing
                    // changed.
                    if (model.quantity!! > 1) {

                        model.quantity = model.quantity!! - 1
                        var index = 0
                        for (i in 0 until productArrayList.size) {
                            if (productArrayList[i].id == model.id) {
                                index = i
                                if (model.attributes!!.size == 0) {
                                    productArrayList.remove(model)
                                    productArrayList.add(index, model)
                                    SharedPreference.getInstance().cartProductsArrayList = productArrayList
                                    break
                                } else if (productArrayList[index].attributes!!.size.equals(model.attributes!!.size)) {
                                    found = 0
                                    for (j in 0 until productArrayList[index].attributes!!.size) {
                                        if (model.attributes!![j].name == productArrayList[index].attributes!![j].name && model.attributes!![j].option == productArrayList[index].attributes!![j].option) {
                                            if (found == 0 && productArrayList[index].attributes!!.size - 1 == j) {
                                                productArrayList.remove(model)
                                                productArrayList.add(index, model)
                                                SharedPreference.getInstance().cartProductsArrayList = productArrayList
                                                break
                                            }
                                        } else {
                                            found = 1
                                        }
                                    }
                                }
                            }
                        }
                    }
                    notifyDataSetChanged()
                    computeTotal()

                }
                // Asks for confirmation first. Only the Yes button removes the product, saves the
                // shortened list and refreshes the rows and total. No just dismisses the dialog.
                R.id.deleteProduct -> {
                    AlertDialog.Builder(context).setMessage(context.resources.getString(R.string.deleteProd))
                        .setPositiveButton(context.resources.getString(R.string.yes), object : DialogInterface.OnClickListener {
                            override fun onClick(arg0: DialogInterface, arg1: Int) {
                                productArrayList.remove(model)
                                SharedPreference.getInstance().cartProductsArrayList = productArrayList
                                notifyDataSetChanged()
                                computeTotal()
                            }
                        }).setNegativeButton(context.resources.getString(R.string.no), null).show()
                }
            }
        }
    }

    /**
     * Uses the same status comparison as onBindViewHolder, so computeTotal excludes items the
     * server reports with a different status. Does nothing until CartActivity.cartproductverify is
     * set.
     */
    private fun zeroIfUnavailable(product: Product) {
        val verify = CartActivity.cartproductverify ?: return
        for (lineitem in verify.line_items) {
            if (lineitem.product_id == product.id && lineitem.status != product.status) {
                product.quantity = 0
            }
        }
    }

    /**
     * Sums quantity times price_ for every product, skipping a price_ that equals "". A null
     * price_ counts as 0, but a non-numeric one makes toFloat throw NumberFormatException.
     * Quantity must be non-null. For example, 2 × "10.5" plus 1 × "4" gives 25.0.
     */
    fun computeTotal() {
        if (productArrayList.size > 0) {
            totalAmount = 0.0f
            var index = 0
            while (index < productArrayList.size) {

                zeroIfUnavailable(productArrayList[index])
                itemQuan = productArrayList[index].quantity!!

                if (productArrayList.get(index).price_ != "") {
                    totalAmount = totalAmount + itemQuan * (productArrayList[index].price_ ?: "0").toFloat()
                }
                index++
            }
            // When a discount is active, it is recalculated as a percentage of the new total. For
            // example, a total of 200 with a coupon amount of "10" sets discount to 20. This needs
            // applyCouponResult to be non-null. The value passed to setTotalForCart below is the
            // undiscounted sum.
            if ((context as CartActivity).discount > 0) {
                var tempTotalAmount = totalAmount
                tempTotalAmount = tempTotalAmount * ((context as CartActivity).applyCouponResult!!.amount ?: "0").toFloat() / 100

                (context as CartActivity).discount = tempTotalAmount
            }

            (context as CartActivity).setTotalForCart(totalAmount.toDouble())
        } else {
            (context as CartActivity).setTotalForCart(0.0)

        }

    }
}
