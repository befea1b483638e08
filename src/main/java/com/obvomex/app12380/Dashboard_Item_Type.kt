/*
 * Pairs a section type code with an int payload; the companion constants give the seven section
 * codes, numbered 0 through 6.
 */
package com.obvomex.app12380

class Dashboard_Item_Type(var type: Int,
                          var data: Int) {


    companion object {
        val BANNER_SECTION=0
        val CATEGORY_SECTION=1
        val SALEITEM_SECTION=2
        val RECENTLY_VIEWD_SECTION=3
        val FEATURED_PRODUCTS_SECTION=4
        val YOUR_CART_SECTION=5
        val NEWLY_ADDED_PRODUCTS_SECTION=6
    }
}
