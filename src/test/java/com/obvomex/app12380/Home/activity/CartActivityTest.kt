/*
 * Drives the cart screen through a shared shop setup: each test opens the app, fills the cart with
 * products by id through addToCart, then acts on the views and checks the shown amounts, the line
 * items held in CartActivity's static cartproductverify, and the cart kept in SharedPreference.
 * Three helpers read a label's last word, read a text inside a list row, or click a view inside a
 * row. They find each row by its position among the RecyclerView's laid-out children, not by
 * adapter position. The tests cover quantity changes and deletion, coupons, and a line that went
 * out of stock.
 */
package com.obvomex.app12380.Home.activity

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.SharedPreference
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CartActivityTest : ShopTestSupport() {

    /**
     * Keeps only the text after the last space, so a label such as "Total: $ 23.50" reads "23.50";
     * a label with no space is returned whole.
     */
    private fun amount(cart: CartActivity, id: Int) = cart.findViewById<TextView>(id).text.toString().substringAfterLast(' ')

    /**
     * A missing row or view makes the chain null, which toString turns into the text "null", so a
     * check against it fails instead of throwing.
     */
    private fun rowText(cart: CartActivity, i: Int, id: Int) =
        cart.findViewById<RecyclerView>(R.id.cartRecyclerView).getChildAt(i)?.findViewById<TextView>(id)?.text.toString()

    /**
     * Unlike rowText this throws if the row or the view is absent.
     */
    private fun tap(cart: CartActivity, i: Int, id: Int) =
        cart.findViewById<RecyclerView>(R.id.cartRecyclerView).getChildAt(i).findViewById<View>(id).performClick()

    @Test
    fun cartListsLinesAndRecomputesTotalsOnQuantityAndDelete() {
        openApp()
        // Logo T-shirt on sale at 11.50, Wool Beanie at 12.00
        val cart = addToCart(102, 108)
        expect(2) { CartActivity.cartproductverify?.line_items?.size }
        expect(2) { cart.findViewById<RecyclerView>(R.id.cartRecyclerView).childCount }
        // 11.50 + 12.00 = 23.50.
        expect("23.50") { amount(cart, R.id.totalPrice) }

        tap(cart, 0, R.id.addProduct)
        expect("2") { rowText(cart, 0, R.id.productCount) }
        // Two T-shirts and the beanie: 2 × 11.50 + 12.00 = 35.00.
        expect("35.00") { amount(cart, R.id.subTotalPrice) }

        tap(cart, 1, R.id.deleteProduct)
        // Deleting asks for confirmation, given here by the positive button of the latest dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        expect("23.00") { amount(cart, R.id.totalPrice) }
        // Only the T-shirt stays in the stored cart, with the raised quantity of 2.
        expect(listOf(102 to 2)) { SharedPreference.getInstance().getCartProductsArrayList().map { it.id to it.quantity } }
    }

    @Test
    fun couponAppliesItsDiscountIsRemovedAndARejectedOneShowsWhy() {
        openApp()
        signIn()
        val cart = addToCart(102, 108)
        expect("23.50") { amount(cart, R.id.totalPrice) }
        cart.couponCode.setText("SAVE10")
        cart.findViewById<View>(R.id.applyCoupon).performClick()
        expect(View.VISIBLE) { cart.couponAppliedLinear.visibility }
        expect("SAVE10") { cart.codeApplied.text.toString() }
        // The discount is a tenth of 23.50, and 23.50 − 2.35 = 21.15.
        expect("2.35") { amount(cart, R.id.discountPrice) }
        expect("21.15") { amount(cart, R.id.totalPrice) }

        cart.findViewById<View>(R.id.removeCoupon).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        expect(View.VISIBLE) { cart.couponLay.visibility }
        expect(View.GONE) { cart.findViewById<View>(R.id.discountLay).visibility }
        expect("23.50") { amount(cart, R.id.totalPrice) }

        cart.couponCode.setText("OLD5")
        cart.findViewById<View>(R.id.applyCoupon).performClick()
        // A rejected code shows the store's message as a toast, clears the field, keeps the
        // applied-coupon row hidden and leaves the total untouched.
        expect("Message: This coupon has expired.") { ShadowToast.getTextOfLatestToast() }
        expect("") { cart.couponCode.text.toString() }
        expect(View.GONE) { cart.couponAppliedLinear.visibility }
        expect("23.50") { amount(cart, R.id.totalPrice) }
    }

    @Test
    fun lineOutOfStockOnTheServerShowsUnavailableAndBlocksCheckout() {
        openApp()
        signIn()
        // Pullover Hoodie (39.00) went out of stock on the store after it was put in the cart
        val cart = addToCart(108, 104)
        // The second row, the hoodie, shows the not-available text in place of a price, with a
        // count of 0.
        expect(cart.getString(R.string.product_not_available)) { rowText(cart, 1, R.id.productPrice) }
        expect("0") { rowText(cart, 1, R.id.productCount) }
        // Only the beanie counts, so the hoodie's 39.00 is left out of the total.
        expect("12.00") { amount(cart, R.id.totalPrice) }

        cart.findViewById<View>(R.id.checkout).performClick()
        expect(cart.getString(R.string.remove_not_available_product)) { ShadowToast.getTextOfLatestToast() }
        // Checkout is refused with a toast and no activity is started.
        assertNull(shadowOf(cart).nextStartedActivity)
    }
}
