/*
 * Covers the path from cart to order summary. A guest's checkout tap opens a login dialog on the
 * cart; a correct sign-in there starts CheckoutActivity and clears the guest flag. The checkout
 * form's fields are static members of CheckoutActivity, so the test reads and fills them directly.
 * A missing billing line blocks proceeding, and the country and state choosers are driven through
 * pick. A ticked address checkbox adds a separate shipping block, and its values reach
 * OrderSummaryActivity in a serialized ShippingModelReq.
 */
package com.obvomex.app12380.Home.activity

import android.view.View
import android.widget.EditText
import com.obvomex.app12380.ModelClasses.ShippingModelReq
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CheckoutActivityTest : ShopTestSupport() {

    @Test
    fun guestCheckoutAsksToSignInAndAWrongPasswordShowsItsError() {
        openApp()
        val cart = addToCart(102)
        cart.findViewById<View>(R.id.checkout).performClick()
        val dialog = cart.alert!!
        assertTrue(dialog.isShowing)
        dialog.findViewById<EditText>(R.id.inputPhoneOrEmail)!!.setText("jane@example.com")
        dialog.findViewById<EditText>(R.id.inputPassword)!!.setText("wrong")
        val login = dialog.findViewById<View>(R.id.loginbutton)!!
        login.performClick()
        expect("Message: Incorrect e-mail or password.") { ShadowToast.getTextOfLatestToast() }
        // After a failed attempt the login button stays visible for another try and the user is
        // still a guest.
        assertEquals(View.VISIBLE, login.visibility)
        assertTrue(SharedPreference.getInstance().getBoolean(Constants.IS_GUEST))

        dialog.findViewById<EditText>(R.id.inputPassword)!!.setText("secret123")
        login.performClick()
        // The retry with the right password starts checkout, clears the guest flag and closes the
        // dialog.
        assertEquals(CheckoutActivity::class.java.name, nextStarted(cart).component!!.className)
        assertFalse(SharedPreference.getInstance().getBoolean(Constants.IS_GUEST))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun formNeedsItsFieldsPicksCountryAndStateAndShipsToADifferentAddress() {
        val checkout = openCheckout(102)
        assertEquals("United States (US)", CheckoutActivity.selectBillingCountry.text.toString())
        val proceed = checkout.findViewById<View>(R.id.proceedToPayment)
        // Emptying the first billing line is enough to block proceeding: the field gets the
        // billing-address error and no activity is started.
        CheckoutActivity.billingAddressLine1.setText("")
        proceed.performClick()
        assertEquals(checkout.getString(R.string.billing_address), CheckoutActivity.billingAddressLine1.error)
        assertNull(shadowOf(checkout).nextStartedActivity)

        // the store sells to US, CA, GB, IN and DE; a country's states come with it
        CheckoutActivity.selectBillingCountry.performClick()
        assertEquals(listOf("United States (US)", "Canada", "India", "United Kingdom (UK)", "Germany"), pick("Canada"))
        assertEquals("Canada", CheckoutActivity.selectBillingCountry.text.toString())
        // Changing the country clears the state picked for the previous one.
        assertEquals("", CheckoutActivity.billingState.text.toString())
        CheckoutActivity.billingState.performClick()
        assertEquals(listOf("Ontario", "Quebec", "British Columbia"), pick("Ontario"))
        CheckoutActivity.billingAddressLine1.setText("1 Front St")
        CheckoutActivity.selectBillingCity.setText("Toronto")
        CheckoutActivity.billingZipCode.setText("M5J 2N1")

        // Ticking the checkbox reveals the shipping block, so a different address is sent.
        checkout.findViewById<View>(R.id.addressCheckbox).performClick()
        assertEquals(View.VISIBLE, checkout.findViewById<View>(R.id.shippingAddressParentLay).visibility)
        CheckoutActivity.shippingFirstName.setText("John")
        proceed.performClick()
        val next = nextStarted(checkout)
        assertEquals(OrderSummaryActivity::class.java.name, next.component!!.className)
        val req = next.getBundleExtra(CheckoutActivity.EXTRA)!!.getSerializable(CheckoutActivity.APPLICABLE_SHIPPING_REQ) as ShippingModelReq
        // The request carries codes rather than the labels shown: Ontario becomes ON and Canada
        // becomes CA.
        assertEquals(listOf("1 Front St", "Toronto", "ON", "CA"), req.billing.run { listOf(address_1, city, state, country) })
        // Only the first name was typed; the other shipping fields keep the values the form
        // already held.
        assertEquals(listOf("John", "San Francisco", "CA", "US"), req.shipping.run { listOf(first_name, city, state, country) })
    }
}
