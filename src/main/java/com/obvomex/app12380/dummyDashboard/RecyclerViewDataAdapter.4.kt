package com.obvomex.app12380.dummyDashboard

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.Home.activity.HomeActivity
import com.obvomex.app12380.Home.activity.ProductDetailsActivity
import com.obvomex.app12380.Home.activity.ProductsActivity
import com.obvomex.app12380.Home.fragment.HomeFragment
import com.obvomex.app12380.ModelClasses.DashboardModel.DashboardItems
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.constants.Constants
import com.bumptech.glide.Glide
import java.text.NumberFormat
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class RecyclerViewDataAdapter(
    private val mContext: Context,
    private var dashboardItemsArrayList: ArrayList<DashboardItems>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Sets where Constants.currencySymbol goes. "left" puts it before the amount with no space,
     * and "right" puts it after with one space. Any other value, including the initial empty
     * string, falls back to the left layout. With "$" and 25 the results are "$25" and "25 $".
     */
    var currencyposition: String? = ""
    /**
     * Fixed to Locale.US so the grouping and decimal marks don't follow the device locale. The
     * default pattern keeps up to three fraction digits and drops trailing zeros: 1234.5 prints as
     * "1,234.5", 19.90 as "19.9" and 12.3456 as "12.346".
     */
    private val f = NumberFormat.getInstance(Locale.US)

    // Fills one dashboard row with up to three product cards: names, images, prices,
    // sale labels, ratings and click handlers.
    private fun setPatternType1Ratio2(
        itemRowHolder: ItemRowHolder_,
        position: Int,
        dashboardItems: DashboardItems?
    ) {
        // A null row binds nothing, so a recycled holder keeps the views from its previous row.
        if (dashboardItems != null) {

            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            shape.cornerRadius = 15f
            // Unlike the colours below, this value goes straight to Color.parseColor, which throws
            // IllegalArgumentException unless it is a valid colour string such as "#RRGGBB". Style
            // is read from the list at position, not from dashboardItems, so the list and that
            // entry's style must both be non-null.
            shape.setColor(Color.parseColor(dashboardItemsArrayList!![position].style!!.section_button_color))

            // value must be non-null. The first card below reads index 0 with no size check, so
            // the list also needs at least one product, even though the view-all check just below
            // allows an empty one.
            val prdDashboardSectionsArrayList = dashboardItems.value!!
            // The view-all button needs all three conditions: view_more set, enable equal to 1,
            // and a non-empty product list. Each failing case hides only the button, so newPro_Lay
            // and newCard keep whatever state they had.
            if (dashboardItemsArrayList!![position].style!!.view_more) {
                if (dashboardItemsArrayList!![position].enable == 1) {
                    if (prdDashboardSectionsArrayList.isNotEmpty()) {
                        itemRowHolder.newPro_Lay.visibility = View.VISIBLE
                        itemRowHolder.dashboard_newlyPro_btn_type.visibility = View.VISIBLE
                        itemRowHolder.dashboard_newlyPro_btn_type.text = mContext.resources.getString(R.string.viewAll)
                        itemRowHolder.dashboard_newlyPro_btn_type.isAllCaps = false
                        itemRowHolder.newCard.background = shape
                        itemRowHolder.dashboard_newlyPro_btn_type.setTextColor(Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![position].style!!.section_button_text_color)))
                        itemRowHolder.newPro_Lay.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![position].style!!.section_bg_color)))
                        itemRowHolder.newlyProduct_itemTitle.setTextColor(Color.parseColor(Helper.colorcodeverify(dashboardItemsArrayList!![position].style!!.section_heading_color)))

                        // This opens the full product list for the section. The name and label go
                        // into a bundle stored under Constants.DASHBOARD.
                        itemRowHolder.dashboard_newlyPro_btn_type.setOnClickListener {
                            val intent = Intent(mContext, ProductsActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString(Constants.SECTION_NAME, dashboardItems.name)
                            bundle.putString(Constants.SECTION_NAME_LABEL, dashboardItems.label)
                            intent.putExtra(Constants.DASHBOARD, bundle)
                            mContext.startActivity(intent)
                        }

                    } else {
                        itemRowHolder.dashboard_newlyPro_btn_type.visibility = View.GONE
                    }

                } else {
                    itemRowHolder.dashboard_newlyPro_btn_type.visibility = View.GONE
                }
            } else {
                itemRowHolder.dashboard_newlyPro_btn_type.visibility = View.GONE
            }
            // The title is set in every case, including when the view-all button is hidden.
            itemRowHolder.newlyProduct_itemTitle.text = dashboardItems.label

            // Product names can carry HTML markup and entities, and fromHtml turns them into plain
            // text. The mode flag exists only from API 24, so older devices use the one-argument
            // form.
            val productName1 =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(prdDashboardSectionsArrayList[0].name, Html.FROM_HTML_MODE_LEGACY).toString()
                } else {
                    Html.fromHtml(prdDashboardSectionsArrayList[0].name).toString()
                }

            itemRowHolder.newly_product_productName_1.text = productName1

            // These are declared at this scope so the click listeners at the end capture the URL
            // chosen during binding. They stay null for a product with no images, and Glide then
            // shows the placeholder drawable.
            var product_image_1: String? = null
            var product_image_2: String? = null
            var product_image_3: String? = null
            // Only the first image of each product is used.
            if (!prdDashboardSectionsArrayList[0].images.isNullOrEmpty()) {
                if (prdDashboardSectionsArrayList[0].images!![0].src != "") {
                    product_image_1 = prdDashboardSectionsArrayList[0].images!![0].src
                } else {
                    if (prdDashboardSectionsArrayList[0].images!![0].src != "") {
                        product_image_1 = prdDashboardSectionsArrayList[0].images!![0].src
                    } else {
                        product_image_1 = ""
                    }

                }
            }

            // Both branches set visibility and alpha because holders are recycled. An out-of-stock
            // card is dimmed to 20% opacity with its overlay shown, and a card that is back in
            // stock has to be restored to full opacity.
            if (prdDashboardSectionsArrayList[0].stock_status == "outofstock") {
                itemRowHolder.outofstock_product_one.visibility = View.VISIBLE
                itemRowHolder.lay_one.alpha = 0.2f
            } else {
                itemRowHolder.outofstock_product_one.visibility = View.GONE
                itemRowHolder.lay_one.alpha = 1.0f
            }

            if (prdDashboardSectionsArrayList[0].product_type == "variation") {
                if (prdDashboardSectionsArrayList[0].onSale!!) {
                    itemRowHolder.newly_Pord_SaleLabel_1.visibility = View.VISIBLE

                    itemRowHolder.newly_productOriginalPrice_1.visibility = View.GONE

                    // Min and max are compared as text, not as numbers, so "10" and "10.00" count
                    // as different. With symbol "$" that pair produces the range "$10 - $10". When
                    // the two strings match, price_ is shown instead of either bound.
                    if (prdDashboardSectionsArrayList[0].prod_min_price_.toString() == prdDashboardSectionsArrayList[0].prod_max_price_.toString()) {
                        if (currencyposition == "left") {
                            // With symbol "$" and price_ "1234.5", left gives "$1,234.5" and right
                            // gives "1,234.5 $".
                            itemRowHolder.newly_productSalePrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].price_?.toDouble())
                        } else if (currencyposition == "right") {
                            itemRowHolder.newly_productSalePrice_1.text =
                                f.format(prdDashboardSectionsArrayList[0].price_?.toDouble()) + " " + Constants.currencySymbol
                        } else {
                            itemRowHolder.newly_productSalePrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].price_?.toDouble())
                        }
                    } else {
                        if (currencyposition == "left") {
                            // With symbol "$", min 10 and max 25, left gives "$10 - $25" and right
                            // gives "10 $ - 25 $".
                            itemRowHolder.newly_productSalePrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].prod_min_price_?.toDouble()) +
                                        " - " + Constants.currencySymbol +
                                        f.format(prdDashboardSectionsArrayList[0].prod_max_price_?.toDouble())
                        } else if (currencyposition == "right") {
                            itemRowHolder.newly_productSalePrice_1.text =
                                f.format(prdDashboardSectionsArrayList[0].prod_min_price_?.toDouble()) + " " + Constants.currencySymbol +
                                        " - " + f.format(prdDashboardSectionsArrayList[0].prod_max_price_?.toDouble()) + " " +
                                        Constants.currencySymbol
                        } else {
                            itemRowHolder.newly_productSalePrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].prod_min_price_?.toDouble()) +
                                        " - " + Constants.currencySymbol +
                                        f.format(prdDashboardSectionsArrayList[0].prod_max_price_?.toDouble())
                        }
                    }
                } else {
                    itemRowHolder.newly_Pord_SaleLabel_1.visibility = View.GONE

                    if (prdDashboardSectionsArrayList[0].prod_min_price_.toString() == prdDashboardSectionsArrayList[0].prod_max_price_.toString()) {
                        if (currencyposition == "left") {
                            itemRowHolder.newly_productSalePrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].price_?.toDouble())
                        } else if (currencyposition == "right") {
                            itemRowHolder.newly_productSalePrice_1.text =
                                f.format(prdDashboardSectionsArrayList[0].price_?.toDouble()) + " " + Constants.currencySymbol
                        } else {
                            itemRowHolder.newly_productSalePrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].price_?.toDouble())
                        }
                    } else {
                        if (currencyposition == "left") {
                            itemRowHolder.newly_productSalePrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].prod_min_price_?.toDouble()) +
                                        " - " + Constants.currencySymbol +
                                        f.format(prdDashboardSectionsArrayList[0].prod_max_price_?.toDouble())
                        } else if (currencyposition == "right") {
                            itemRowHolder.newly_productSalePrice_1.text =
                                f.format(prdDashboardSectionsArrayList[0].prod_min_price_?.toDouble()) + " " + Constants.currencySymbol +
                                        " - " + f.format(prdDashboardSectionsArrayList[0].prod_max_price_?.toDouble()) + " " +
                                        Constants.currencySymbol
                        } else {
                            itemRowHolder.newly_productSalePrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].prod_min_price_?.toDouble()) +
                                        " - " + Constants.currencySymbol +
                                        f.format(prdDashboardSectionsArrayList[0].prod_max_price_?.toDouble())
                        }
                    }
                }
            } else {
                // not a variation
                if (prdDashboardSectionsArrayList[0].onSale!!) {
                    itemRowHolder.newly_Pord_SaleLabel_1.visibility = View.VISIBLE

                    itemRowHolder.newly_productOriginalPrice_1.visibility = View.VISIBLE

                    // The strike-through flag is only ever added to this view, never cleared.
                    // Branches that don't want it hide the view instead.
                    itemRowHolder.newly_productOriginalPrice_1.paintFlags =
                        itemRowHolder.newly_productOriginalPrice_1.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                    if (!prdDashboardSectionsArrayList[0].regularPrice_.isNullOrBlank()) {
                        if (currencyposition == "left") {
                            itemRowHolder.newly_productOriginalPrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].regularPrice_?.toDouble())
                        } else if (currencyposition == "right") {
                            itemRowHolder.newly_productOriginalPrice_1.text =
                                f.format(prdDashboardSectionsArrayList[0].regularPrice_?.toDouble()) + " " + Constants.currencySymbol
                        } else {
                            itemRowHolder.newly_productOriginalPrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].regularPrice_?.toDouble())
                        }
                    }

                    // The sale price falls back to price_ when salePrice_ is blank.
                    if (!prdDashboardSectionsArrayList[0].salePrice_.isNullOrBlank()) {
                        if (currencyposition == "left") {
                            itemRowHolder.newly_productSalePrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].salePrice_?.toDouble())
                        } else if (currencyposition == "right") {
                            itemRowHolder.newly_productSalePrice_1.text =
                                f.format(prdDashboardSectionsArrayList[0].salePrice_?.toDouble()) + " " + Constants.currencySymbol
                        } else {
                            itemRowHolder.newly_productSalePrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].salePrice_?.toDouble())
                        }
                    } else {
                        if (currencyposition == "left") {
                            itemRowHolder.newly_productSalePrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].price_?.toDouble())
                        } else if (currencyposition == "right") {
                            itemRowHolder.newly_productSalePrice_1.text =
                                f.format(prdDashboardSectionsArrayList[0].price_?.toDouble()) + " " + Constants.currencySymbol
                        } else {
                            itemRowHolder.newly_productSalePrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].price_?.toDouble())
                        }
                    }
                } else {

                    itemRowHolder.newly_Pord_SaleLabel_1.visibility = View.GONE
                    itemRowHolder.newly_productOriginalPrice_1.visibility = View.GONE

                    if (!prdDashboardSectionsArrayList[0].price_.isNullOrBlank()) {
                        if (currencyposition == "left") {
                            itemRowHolder.newly_productSalePrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].price_?.toDouble())

                        } else if (currencyposition == "right") {
                            itemRowHolder.newly_productSalePrice_1.text =
                                f.format(prdDashboardSectionsArrayList[0].price_?.toDouble()) + " " + Constants.currencySymbol
                        } else {
                            itemRowHolder.newly_productSalePrice_1.text =
                                Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[0].price_?.toDouble())
                        }
                    } else {
                        // Card one leaves the price empty when price_ is blank, while cards two
                        // and three put "0.0" in the same case.
                        itemRowHolder.newly_productSalePrice_1.text = ""
                    }
                }
            }


            // This runs after every price branch above, so a zero price_ overrides whatever text
            // was set there and hides the original price. Card one shows the literal "0.00", while
            // cards two and three show the callForPrice string. price_ must parse as a float or
            // toFloat throws.
            if (!prdDashboardSectionsArrayList[0].price_.isNullOrBlank()) {
                if (prdDashboardSectionsArrayList[0].price_?.toFloat() == 0.0f) {
                    itemRowHolder.newly_productSalePrice_1.text = "0.00"
                    itemRowHolder.newly_productOriginalPrice_1.visibility = View.GONE
                }
            }
            // The same drawable serves as the placeholder while loading and as the error image, so
            // a failed or missing image looks the same as one still loading.
            Glide.with(mContext).load(product_image_1)
                .placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(
                    itemRowHolder.newly_product_img_1
                )

            val averageRatingProduct = prdDashboardSectionsArrayList[0].averageRating
            // The safe call yields null when averageRating is null, and the !! then throws, so
            // averageRating must be non-null here. An empty or blank string is what hides the
            // stars, and any other value must parse as a float or toFloat throws.
            if(averageRatingProduct?.isNullOrBlank()!!){
                itemRowHolder.prodRating_1.visibility = View.GONE
            }else{
                itemRowHolder.prodRating_1.visibility = View.VISIBLE
                itemRowHolder.prodRating_1.rating = averageRatingProduct?.toFloat()!!
            }

            // The second card is shown only when a second product exists. Otherwise
            // averageRatingLay goes INVISIBLE rather than GONE, so it still takes up its space in
            // the row.
            if (prdDashboardSectionsArrayList.size > 1) {
                itemRowHolder.averageRatingLay.visibility = View.VISIBLE
                val productName2 =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(prdDashboardSectionsArrayList[1].name, Html.FROM_HTML_MODE_LEGACY).toString()
                    } else {
                        Html.fromHtml(prdDashboardSectionsArrayList[1].name).toString()
                    }

                // From here card two follows card one's rules, except that a blank price shows
                // "0.0" and a zero price shows callForPrice.
                if (prdDashboardSectionsArrayList[1].stock_status == "outofstock") {
                    itemRowHolder.outofstock_product_two.visibility = View.VISIBLE
                    itemRowHolder.lay_two.alpha = 0.2f
                } else {
                    itemRowHolder.outofstock_product_two.visibility = View.GONE
                    itemRowHolder.lay_two.alpha = 1.0f
                }

                itemRowHolder.newly_product_productName_2.text = productName2
                if (!prdDashboardSectionsArrayList[1].images.isNullOrEmpty()) {
                    if (prdDashboardSectionsArrayList[1].images!![0].src != "") {
                        product_image_2 = prdDashboardSectionsArrayList[1].images!![0].src
                    } else {
                        if (prdDashboardSectionsArrayList[1].images!![0].src != "") {
                            product_image_2 = prdDashboardSectionsArrayList[1].images!![0].src
                        } else {
                            product_image_2 = ""
                        }

                    }
                }
                if (prdDashboardSectionsArrayList[1].product_type == "variation") {
                    if (prdDashboardSectionsArrayList[1].onSale!!) {
                        itemRowHolder.newly_Pord_SaleLabel_2.visibility = View.VISIBLE
                        itemRowHolder.newly_productOriginalPrice_2.visibility = View.GONE

                        if (prdDashboardSectionsArrayList[1].prod_min_price_.toString() == prdDashboardSectionsArrayList[1].prod_max_price_.toString()) {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].price_?.toDouble())
                            } else if (currencyposition == "right") {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    f.format(prdDashboardSectionsArrayList[1].price_?.toDouble()) + " " + Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].price_?.toDouble())
                            }
                        } else {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].prod_min_price_?.toDouble()) +
                                            " - " + Constants.currencySymbol +
                                            f.format(prdDashboardSectionsArrayList[1].prod_max_price_?.toDouble())
                            } else if (currencyposition == "right") {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    f.format(prdDashboardSectionsArrayList[1].prod_min_price_?.toDouble()) + " " + Constants.currencySymbol +
                                            " - " + f.format(prdDashboardSectionsArrayList[1].prod_max_price_?.toDouble()) + " " +
                                            Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].prod_min_price_?.toDouble()) +
                                            " - " + Constants.currencySymbol +
                                            f.format(prdDashboardSectionsArrayList[1].prod_max_price_?.toDouble())
                            }
                        }
                    } else {
                        itemRowHolder.newly_Pord_SaleLabel_2.visibility = View.GONE
                        if (prdDashboardSectionsArrayList[1].prod_min_price_.toString() == prdDashboardSectionsArrayList[1].prod_max_price_.toString()) {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].price_?.toDouble())
                            } else if (currencyposition == "right") {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    f.format(prdDashboardSectionsArrayList[1].price_?.toDouble()) + " " +
                                            Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].price_?.toDouble())
                            }
                        } else {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].prod_min_price_?.toDouble()) +
                                            " - " + Constants.currencySymbol +
                                            f.format(prdDashboardSectionsArrayList[1].prod_max_price_?.toDouble())
                            } else if (currencyposition == "right") {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    f.format(prdDashboardSectionsArrayList[1].prod_min_price_?.toDouble()) + " " + Constants.currencySymbol +
                                            " - " + f.format(prdDashboardSectionsArrayList[1].prod_max_price_?.toDouble()) + " " +
                                            Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].prod_min_price_?.toDouble()) +
                                            " - " + Constants.currencySymbol +
                                            f.format(prdDashboardSectionsArrayList[1].prod_max_price_?.toDouble())
                            }
                        }
                    }
                } else {
                    // not a variation
                    if (prdDashboardSectionsArrayList[1].onSale!!) {
                        itemRowHolder.newly_Pord_SaleLabel_2.visibility = View.VISIBLE
                        itemRowHolder.newly_productOriginalPrice_2.visibility = View.VISIBLE
                        itemRowHolder.newly_productOriginalPrice_2.paintFlags =
                            itemRowHolder.newly_productOriginalPrice_2.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                        if (!prdDashboardSectionsArrayList[1].regularPrice_.isNullOrBlank()) {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productOriginalPrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].regularPrice_?.toDouble())
                            } else if (currencyposition == "right") {
                                itemRowHolder.newly_productOriginalPrice_2.text =
                                    f.format(prdDashboardSectionsArrayList[1].regularPrice_?.toDouble()) + " " + Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productOriginalPrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].regularPrice_?.toDouble())
                            }
                        }

                        if (!prdDashboardSectionsArrayList[1].salePrice_.isNullOrBlank()) {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].salePrice_?.toDouble())
                            } else if (currencyposition == "right") {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    f.format(prdDashboardSectionsArrayList[1].salePrice_?.toDouble()) + " " +
                                            Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].salePrice_?.toDouble())
                            }
                        } else {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].price_?.toDouble())
                            } else if (currencyposition == "right") {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    f.format(prdDashboardSectionsArrayList[1].price_?.toDouble()) + " " + Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].price_?.toDouble())
                            }
                        }
                    } else {

                        itemRowHolder.newly_Pord_SaleLabel_2.visibility = View.GONE
                        itemRowHolder.newly_productOriginalPrice_2.visibility = View.GONE

                        if (!prdDashboardSectionsArrayList[1].price_.isNullOrBlank()) {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].price_?.toDouble())
                            } else if (currencyposition == "right") {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    f.format(prdDashboardSectionsArrayList[1].price_?.toDouble()) + " " +
                                            Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productSalePrice_2.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[1].price_?.toDouble())
                            }
                        } else {
                            itemRowHolder.newly_productSalePrice_2.text = "0.0"
                        }
                    }
                }


                // A zero price on this card shows the callForPrice string instead of a number.
                if (!prdDashboardSectionsArrayList[1].price_.isNullOrBlank()) {
                    if (prdDashboardSectionsArrayList[1].price_?.toFloat() == 0.0f) {
                        itemRowHolder.newly_productSalePrice_2.text =
                            mContext.getString(R.string.callForPrice)
                        itemRowHolder.newly_productOriginalPrice_2.visibility = View.GONE
                    }
                }
                Glide.with(mContext).load(product_image_2)
                    .placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(
                        itemRowHolder.newly_product_img_2
                    )

                val averageRatingProduct2 = prdDashboardSectionsArrayList[1].averageRating
                // As for card one, averageRating must be non-null here; a blank string hides the
                // stars.
                if(averageRatingProduct2?.isNullOrBlank()!!){
                    itemRowHolder.prodRating_2.visibility = View.GONE
                }else{
                    itemRowHolder.prodRating_2.visibility = View.VISIBLE
                    itemRowHolder.prodRating_2.rating = averageRatingProduct2?.toFloat()!!
                }
            } else {
                itemRowHolder.averageRatingLay.visibility = View.INVISIBLE
            }


            // The same rule applies to the third card: lay3 is made INVISIBLE rather than GONE
            // when there is no third product, so it keeps its space.
            if (prdDashboardSectionsArrayList.size > 2) {
                itemRowHolder.lay3.visibility = View.VISIBLE
                val productName3 =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(prdDashboardSectionsArrayList[2].name, Html.FROM_HTML_MODE_LEGACY).toString()
                    } else {
                        Html.fromHtml(prdDashboardSectionsArrayList[2].name).toString()
                    }

                // Card three follows the same rules as card two.
                if (prdDashboardSectionsArrayList[2].stock_status == "outofstock") {
                    itemRowHolder.outofstock_product_three.visibility = View.VISIBLE
                    itemRowHolder.lay_three.alpha = 0.2f
                } else {
                    itemRowHolder.outofstock_product_three.visibility = View.GONE
                    itemRowHolder.lay_three.alpha = 1.0f
                }

                itemRowHolder.newly_product_productName_3.text = productName3
                if (!prdDashboardSectionsArrayList[2].images.isNullOrEmpty()) {
                    if (prdDashboardSectionsArrayList[2].images!![0].src != "") {
                        product_image_3 = prdDashboardSectionsArrayList[2].images!![0].src
                    } else {
                        if (prdDashboardSectionsArrayList[2].images!![0].src != "") {
                            product_image_3 = prdDashboardSectionsArrayList[2].images!![0].src
                        } else {
                            product_image_3 = ""
                        }

                    }
                }
                if (prdDashboardSectionsArrayList[2].product_type == "variation") {
                    if (prdDashboardSectionsArrayList[2].onSale!!) {
                        itemRowHolder.newly_Pord_SaleLabel_3.visibility = View.VISIBLE
                        itemRowHolder.newly_productOriginalPrice_3.visibility = View.GONE

                        if (prdDashboardSectionsArrayList[2].prod_min_price_.toString() == prdDashboardSectionsArrayList[2].prod_max_price_.toString()) {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].price_?.toDouble())
                            } else if (currencyposition == "right") {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    f.format(prdDashboardSectionsArrayList[2].price_?.toDouble()) + " " + Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].price_?.toDouble())
                            }
                        } else {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].prod_min_price_?.toDouble()) +
                                            " - " + Constants.currencySymbol +
                                            f.format(prdDashboardSectionsArrayList[2].prod_max_price_?.toDouble())
                            } else if (currencyposition == "right") {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    f.format(prdDashboardSectionsArrayList[2].prod_min_price_?.toDouble()) + " " +
                                            Constants.currencySymbol + " - " + f.format(prdDashboardSectionsArrayList[2].prod_max_price_?.toDouble()) + " " +
                                            Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].prod_min_price_?.toDouble()) +
                                            " - " + Constants.currencySymbol +
                                            f.format(prdDashboardSectionsArrayList[2].prod_max_price_?.toDouble())
                            }
                        }
                    } else {
                        itemRowHolder.newly_Pord_SaleLabel_3.visibility = View.GONE
                        if (prdDashboardSectionsArrayList[2].prod_min_price_.toString() == prdDashboardSectionsArrayList[2].prod_max_price_.toString()) {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].price_?.toDouble())
                            } else if (currencyposition == "right") {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    f.format(prdDashboardSectionsArrayList[2].price_?.toDouble()) + " " + Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].price_?.toDouble())
                            }
                        } else {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].prod_min_price_?.toDouble()) +
                                            " - " + Constants.currencySymbol +
                                            f.format(prdDashboardSectionsArrayList[2].prod_max_price_?.toDouble())
                            } else if (currencyposition == "right") {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    f.format(prdDashboardSectionsArrayList[2].prod_min_price_?.toDouble()) + " " + Constants.currencySymbol +
                                            " - " + f.format(prdDashboardSectionsArrayList[2].prod_max_price_?.toDouble()) + " " +
                                            Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].prod_min_price_?.toDouble()) +
                                            " - " + Constants.currencySymbol +
                                            f.format(prdDashboardSectionsArrayList[2].prod_max_price_?.toDouble())
                            }
                        }
                    }
                } else {
                    // not a variation
                    if (prdDashboardSectionsArrayList[2].onSale!!) {
                        itemRowHolder.newly_Pord_SaleLabel_3.visibility = View.VISIBLE
                        itemRowHolder.newly_productOriginalPrice_3.visibility = View.VISIBLE
                        itemRowHolder.newly_productOriginalPrice_3.paintFlags =
                            itemRowHolder.newly_productOriginalPrice_3.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                        if (!prdDashboardSectionsArrayList[2].regularPrice_.isNullOrBlank()) {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productOriginalPrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].regularPrice_?.toDouble())
                            } else if (currencyposition == "right") {
                                itemRowHolder.newly_productOriginalPrice_3.text =
                                    f.format(prdDashboardSectionsArrayList[2].regularPrice_?.toDouble()) + " " + Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productOriginalPrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].regularPrice_?.toDouble())
                            }
                        }

                        if (!prdDashboardSectionsArrayList[2].salePrice_.isNullOrBlank()) {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].salePrice_?.toDouble())
                            } else if (currencyposition == "right") {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    f.format(prdDashboardSectionsArrayList[2].salePrice_?.toDouble()) + " " + Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].salePrice_?.toDouble())
                            }
                        } else {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].price_?.toDouble())
                            } else if (currencyposition == "right") {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    f.format(prdDashboardSectionsArrayList[2].price_?.toDouble()) + " " + Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].price_?.toDouble())
                            }
                        }
                    } else {

                        itemRowHolder.newly_Pord_SaleLabel_3.visibility = View.GONE
                        itemRowHolder.newly_productOriginalPrice_3.visibility = View.GONE

                        if (!prdDashboardSectionsArrayList[2].price_.isNullOrBlank()) {
                            if (currencyposition == "left") {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].price_?.toDouble())
                            } else if (currencyposition == "right") {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    f.format(prdDashboardSectionsArrayList[2].price_?.toDouble()) + " " + Constants.currencySymbol
                            } else {
                                itemRowHolder.newly_productSalePrice_3.text =
                                    Constants.currencySymbol + f.format(prdDashboardSectionsArrayList[2].price_?.toDouble())
                            }
                        } else {
                            itemRowHolder.newly_productSalePrice_3.text = "0.0"
                        }
                    }
                }


                if (!prdDashboardSectionsArrayList[2].price_.isNullOrBlank()) {
                    if (prdDashboardSectionsArrayList[2].price_?.toFloat() == 0.0f) {
                        itemRowHolder.newly_productSalePrice_3.text =
                            mContext.getString(R.string.callForPrice)
                        itemRowHolder.newly_productOriginalPrice_3.visibility = View.GONE
                    }
                }
                Glide.with(mContext).load(product_image_3)
                    .placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(
                        itemRowHolder.newly_product_img_3
                    )

                val averageRatingProduct3 = prdDashboardSectionsArrayList[2].averageRating
                // As for card one, averageRating must be non-null here; a blank string hides the
                // stars.
                if(averageRatingProduct3?.isNullOrBlank()!!){
                    itemRowHolder.prodRating_3.visibility = View.GONE
                }else{
                    itemRowHolder.prodRating_3.visibility = View.VISIBLE
                    itemRowHolder.prodRating_3.rating = averageRatingProduct3?.toFloat()!!
                }
            } else {
                itemRowHolder.lay3.visibility = View.INVISIBLE
            }



            // clickInProgress is a shared static flag, so a tap on any card, in any row, is
            // ignored until the flag is cleared 1000 ms after the last accepted tap. The reset
            // runs on the Timer's own thread, not the main thread, and each accepted tap starts a
            // new Timer.
            itemRowHolder.newly_product_img_1.setOnClickListener {
                if (HomeFragment.clickInProgress) {
                    return@setOnClickListener
                } else {
                    HomeFragment.clickInProgress = true
                    val bundle = Bundle()
                    // This passes the product object and the image URL chosen during binding; the
                    // URL is null when the product has no image.
                    bundle.putSerializable(ProductsActivity.PRODUCT, dashboardItems.value!![0])
                    bundle.putString(ProductsActivity.IMAGE_URL, product_image_1)

                    val intent = Intent(mContext, ProductDetailsActivity::class.java)
                    intent.putExtra(Constants.EXTRAS, bundle)
                    // The cast requires this adapter to be created with a HomeActivity as its
                    // context; any other Context throws ClassCastException on tap. For the
                    // transition, the product-name view is shared with the detail screen under
                    // VIEW_NAME_HEADER_TITLE.
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        mContext as HomeActivity,
                        Pair(itemRowHolder.newly_product_productName_1, ProductDetailsActivity.VIEW_NAME_HEADER_TITLE)
                    )

                    Helper.closeKeyboard(mContext)
                    ActivityCompat.startActivity(mContext, intent, options.toBundle())
                    Timer().schedule(object : TimerTask() {
                        override fun run() {
                            HomeFragment.clickInProgress = false
                        }
                    }, 1000)
                }
            }

            itemRowHolder.newly_product_img_2.setOnClickListener {
                if (HomeFragment.clickInProgress) {
                    return@setOnClickListener
                } else {
                    HomeFragment.clickInProgress = true
                    val bundle = Bundle()
                    // The list is read again at tap time, not at bind time, so it must still hold
                    // a second product when the tap happens.
                    bundle.putSerializable(ProductsActivity.PRODUCT, dashboardItems.value!![1])
                    bundle.putString(ProductsActivity.IMAGE_URL, product_image_2)
                    val intent = Intent(mContext, ProductDetailsActivity::class.java)
                    intent.putExtra(Constants.EXTRAS, bundle)
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        mContext as HomeActivity,
                        Pair(itemRowHolder.newly_product_productName_2, ProductDetailsActivity.VIEW_NAME_HEADER_TITLE)
                    )
                    Helper.closeKeyboard(mContext)

                    ActivityCompat.startActivity(mContext, intent, options.toBundle())
                    Timer().schedule(object : TimerTask() {
                        override fun run() {
                            HomeFragment.clickInProgress = false
                        }
                    }, 1000)

                }
            }

            itemRowHolder.newly_product_img_3.setOnClickListener {
                if (HomeFragment.clickInProgress) {
                    return@setOnClickListener
                } else {
                    HomeFragment.clickInProgress = true
                    val bundle = Bundle()
                    // This is read at tap time as well and needs a third product in the list then.
                    bundle.putSerializable(ProductsActivity.PRODUCT, dashboardItems.value!![2])
                    bundle.putString(ProductsActivity.IMAGE_URL, product_image_3)
                    val intent = Intent(mContext, ProductDetailsActivity::class.java)
                    intent.putExtra(Constants.EXTRAS, bundle)
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        mContext as HomeActivity,
                        Pair(itemRowHolder.newly_product_productName_3, ProductDetailsActivity.VIEW_NAME_HEADER_TITLE)
                    )
                    Helper.closeKeyboard(mContext)

                    ActivityCompat.startActivity(mContext, intent, options.toBundle())
                    Timer().schedule(object : TimerTask() {
                        override fun run() {
                            HomeFragment.clickInProgress = false
                        }
                    }, 1000)
                }
            }
        }
    }

}
