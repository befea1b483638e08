package com.obvomex.app12380.Home.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.TableLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.ModelClasses.products.Attribute
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.NetworkCall

class ProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, View.OnClickListener {


    lateinit var attributeConsLay: CardView

    internal lateinit var tableLayout: TableLayout
    internal var product: Product? = null
    lateinit var viewProductRow: View
    /**
     * Each map holds one variation, keyed by attribute name. The values read for attribute names
     * must be Strings or the casts below throw.
     */
    private var variationMapList: ArrayList<Map<String, Any>>? = null
    private var defValue: String = ""
    private var defValue_: String = ""
    private var defKey: String = ""

    // Builds one key/value attribute row, wires its value view to open a menu of the values
    // still available for that attribute, and adds the row to the table.
    private fun addProperty(key: String, value: String) {
        attributeConsLay.visibility = View.VISIBLE
        viewProductRow = LayoutInflater.from(this).inflate(
            R.layout.product_row,
            null
        )
        LayoutInflater.from(this).inflate(
            R.layout.underline,
            null
        )
        // Keys equal to NETWORK or MERCHANT in any letter case get no row, but the card above is
        // still made visible.
        if (key.toUpperCase() != "NETWORK" && key.toUpperCase() != "MERCHANT") {
            // These fields keep the key and value of the most recently added row, so each call
            // overwrites them.
            defKey = key
            defValue = value

            defValue_ = value
            (viewProductRow.findViewById<View>(R.id.key) as AppTextViewMedium).setText(key)
            (viewProductRow.findViewById<View>(R.id.value) as AppTextViewMedium).setText(value)
            // With default attributes, the menu offers the values of variations that agree with
            // the other attributes' default options. Without them, the first attribute's options
            // must be non-empty for the row to get a listener.
            if (!product!!.defaultAttribute.isNullOrEmpty()) {
                // The break at the end means the listener is set once, and only when the list has
                // at least one entry.
                for (attribute in product!!.defaultAttribute ?: ArrayList()) {

                    (viewProductRow.findViewById<View>(R.id.value) as AppTextViewMedium).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            Helper.closeKeyboard(this@ProductDetailsActivity)
                            closeSearch.performClick()
                            selectedValue = v
                            valueList = ArrayList<String>()
                            // Finds the table row whose value view was clicked, to recover that
                            // row's key.
                            for (j in 0 until tableLayout.childCount) {
                                if (tableLayout.getChildAt(j)
                                        .findViewById<AppTextViewMedium>(R.id.value) != null
                                ) {
                                    if (tableLayout.getChildAt(j)
                                            .findViewById<AppTextViewMedium>(R.id.value) == selectedValue
                                    ) {
                                        val key =
                                            (tableLayout.getChildAt(j)
                                                .findViewById<View>(R.id.key) as AppTextViewMedium).text.toString()
                                        // defaultAttribute is non-empty on this path, so the
                                        // filter yields a list for the cast.
                                        val allAttributes =
                                            (product?.defaultAttribute)?.filter { aa -> aa.name != key } as ArrayList<Attribute>

                                        val selectedAttributes =
                                            ArrayList<Map<String, Any>>()

                                        // Keep the variations whose other attributes match the default options
                                        for (v in variationMapList ?: ArrayList<Map<String, Any>>()) {


                                            var include = true

                                            for (attri in allAttributes) {
                                                // A variation that lacks this attribute is not
                                                // excluded by it.
                                                if (v.get(attri.name) != null) {
                                                    // Only letters and digits are compared, so
                                                    // "Navy-Blue" and "Navy Blue" both become
                                                    // "NavyBlue". Letter case still has to match.
                                                    val inputVal =
                                                        (v.get(attri.name) as String).filter { it.isLetterOrDigit() }
                                                    val optionVal =
                                                        attri.option?.filter { it.isLetterOrDigit() }
                                                    if (inputVal != optionVal) {

                                                        include = false
                                                        break
                                                    }
                                                }
                                            }

                                            if (include) {
                                                selectedAttributes.add(v)
                                            }
                                        }

                                        // Values are not de-duplicated, so a value shared by
                                        // several matching variations is listed more than once.
                                        for (map in selectedAttributes) {
                                            if (map.get(key) != null) {
                                                valueList.add(map.get(key) as String)
                                            }

                                        }

                                        // No matching variation: fall back to all options of the attribute
                                        if (valueList.size <= 0) {
                                            val selectedAttributes =
                                                ArrayList(product!!.attributes!!.filter { aa -> aa.name == key })
                                            valueList = selectedAttributes.first().options as ArrayList<String>
                                        }
                                    }
                                }

                            }
                            // v is the clicked view, so it is non-null when the framework calls
                            // onClick.
                            showPopMenu(v!!)
                        }
                    })
                    break
                }

            } else {
                // product must be set and attributes must have at least one entry, or this line
                // throws.
                if (!product!!.attributes!![0].options.isNullOrEmpty()) {
                    for (attribute in product!!.attributes!![0].options!!) {
                        (viewProductRow.findViewById<View>(R.id.value) as AppTextViewMedium).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                Helper.closeKeyboard(this@ProductDetailsActivity)
                                closeSearch.performClick()
                                selectedValue = v
                                valueList = ArrayList<String>()
                                for (j in 0 until tableLayout.childCount) {
                                    if (tableLayout.getChildAt(j)
                                            .findViewById<AppTextViewMedium>(R.id.value) != null
                                    ) {
                                        if (tableLayout.getChildAt(j)
                                                .findViewById<AppTextViewMedium>(R.id.value) == selectedValue
                                        ) {
                                            val key =
                                                (tableLayout.getChildAt(j)
                                                    .findViewById<View>(R.id.key) as AppTextViewMedium).text.toString()
                                            // On this path, the other attributes come from
                                            // attributes rather than defaultAttribute.
                                            val allAttributes =
                                                (product?.attributes)?.filter { aa -> aa.name != key } as ArrayList<Attribute>

                                            val selectedAttributes =
                                                ArrayList<Map<String, Any>>()

                                            for (v in variationMapList
                                                ?: ArrayList<Map<String, Any>>()) {


                                                var include = true

                                                for (attri in allAttributes) {
                                                    if (v.get(attri.name) != null) {
                                                        val inputVal = (v.get(attri.name) as String)


                                                        break

                                                    }
                                                }

                                                if (include) {
                                                    selectedAttributes.add(v)
                                                }
                                            }

                                            for (map in selectedAttributes) {
                                                if (map.get(key) != null) {
                                                    valueList.add(map.get(key) as String)
                                                }

                                            }

                                            // The same fallback as above applies, with the same
                                            // requirement that key is among attributes.
                                            if (valueList.size <= 0) {
                                                val selectedAttributes =
                                                    ArrayList(product!!.attributes!!.filter { aa -> aa.name == key })
                                                valueList = selectedAttributes.first().options as ArrayList<String>
                                            }
                                        }
                                    }

                                }
                                showPopMenu(v!!)
                            }
                        })
                        break
                    }
                }

            }

            // Only rows that passed the key check are added. Each call appends a new row below the
            // existing ones.
            tableLayout.addView(viewProductRow)
        }
    }

}
