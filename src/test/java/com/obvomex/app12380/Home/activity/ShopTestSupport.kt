package com.obvomex.app12380.Home.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.obvomex.app12380.AppTestSupport
import com.obvomex.app12380.Login.activity.Splash
import com.obvomex.app12380.R
import com.obvomex.app12380.Login.fragment.Signin
import com.obvomex.app12380.ModelClasses.products.Product
import com.obvomex.app12380.Utils.Helper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Steps the cart, checkout, summary and payment tests share: the app opened through Splash (store
 * and client keys kept), jane signed in, and products handed to the cart as the product screen
 * hands them (CartActivity started with the PRODUCT extra).
 */
abstract class ShopTestSupport : AppTestSupport() {

    val app = RuntimeEnvironment.getApplication()

    /** The cart's last check outlives a test in this JVM. */
    @Before
    fun freshCart() {
        CartActivity.cartproductverify = null
    }

    /** Waits until [actual] gives [expected] (the app answers on the main looper), then checks it. */
    fun <T> expect(expected: T, actual: () -> T) {
        waitFor { actual() == expected }
        assertEquals(expected, actual())
    }

    fun openApp() {
        nextStarted(Robolectric.buildActivity(Splash::class.java).setup().get())
    }

    /** The store's sign-in answer kept as the app keeps it. */
    fun signIn() {
        Signin.startSession(JSONObject(storeCall("POST", "/api/customers/signin", """{"email":"jane@example.com","password":"secret123"}""").toString()))
    }

    fun product(id: Int): Product =
        Helper.getGson(Product::class.java).fromJson(storeCall("GET", "/api/products/$id"), Product::class.java)

    /** Each product added from its product screen; the cart screen of the last one. */
    fun addToCart(vararg ids: Int): CartActivity =
        ids.map { launch<CartActivity>(Intent(app, CartActivity::class.java).putExtra(ProductsActivity.PRODUCT, product(it))) }.last()

    /** Jane's checkout as the cart opens it (with [coupon] applied), once her profile has filled the form. */
    fun openCheckout(vararg ids: Int, coupon: String? = null): CheckoutActivity {
        openApp()
        signIn()
        val cart = addToCart(*ids)
        if (coupon != null) {
            cart.couponCode.setText(coupon)
            cart.findViewById<View>(R.id.applyCoupon).performClick()
            expect(View.VISIBLE) { cart.couponAppliedLinear.visibility }
        }
        cart.findViewById<View>(R.id.checkout).performClick()
        val checkout = launch<CheckoutActivity>(nextStarted(cart))
        expect("California") { CheckoutActivity.billingState.text.toString() }
        return checkout
    }

    /** The order summary checkout opens for jane's profile address. */
    fun openSummary(vararg ids: Int, coupon: String? = null): OrderSummaryActivity {
        val checkout = openCheckout(*ids, coupon = coupon)
        checkout.findViewById<View>(R.id.proceedToPayment).performClick()
        return launch(nextStarted(checkout))
    }

    /** Taps [item] in the picker list that is showing; answers what the list offered. */
    fun pick(item: String): List<String> {
        val list = views(shadowOf(app).latestPopupWindow.contentView).filterIsInstance<ListView>().first()
        val titles = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        val i = titles.indexOf(item)
        list.performItemClick(list.adapter.getView(i, null, list), i, list.adapter.getItemId(i))
        waitFor { true }
        return titles
    }

    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
