package com.obvomex.app12380.Home.activity

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app12380.CustomViews.AppEditTextRegular
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.Network.NetworkCall
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants

// Checkout screen. The validation routine checks shipping, billing and contact
// fields, focuses the first invalid field and reports whether the checkout
// details are complete.
class CheckoutActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack,
        View.OnClickListener
    {

        lateinit var addressCheckbox: CheckBox
        private var countryDisable: Boolean = false
        private var shippingAddressParentLay: LinearLayout? = null

        // Every check runs with no early return, so all invalid fields get their error at once.
        // The order of the checks decides which field gets focus. Returns true only when no check
        // failed.
        private fun validateCheckoutDetails(): Boolean {
            var cancel = false
            var focusView: View? = null
            val isShippingInfoVisible =
                SharedPreference.getInstance().getBoolean(Constants.SHIPPING_ENABLE)
            if (isShippingInfoVisible) {
                // Shipping fields are checked only when the checkbox is checked or the shipping
                // layout is visible. A null layout counts as not visible.
                val isDifferentNotChecked =
                    !addressCheckbox.isChecked && shippingAddressParentLay?.visibility != View.VISIBLE
                if (!isDifferentNotChecked) {
                    // When countryDisable is true, all shipping checks are skipped even if the
                    // shipping section is shown.
                    if (!countryDisable) {
                        // Check for a valid shipping First name.
                        if (TextUtils.isEmpty(shippingFirstName.text.toString())) {
                            // Focus is set only by the first failure, so later failures never take
                            // focus away from an earlier field.
                            if (focusView == null)
                                focusView = shippingFirstName
                            shippingFirstName.error = getString(R.string.first_name)
                            cancel = true
                        }
                        // Check for a valid shipping Last name.
                        if (TextUtils.isEmpty(shippingLastName.text.toString())) {
                            if (focusView == null) focusView = shippingLastName
                            shippingLastName.error = getString(R.string.last_name)
                            cancel = true
                        }
                        // Check for a valid shipping Address.
                        if (TextUtils.isEmpty(shippingAddressLine1.text.toString())) {
                            if (focusView == null) focusView = shippingAddressLine1
                            shippingAddressLine1.error = getString(R.string.enter_shipping_address)
                            cancel = true
                        }

                        if (TextUtils.isEmpty(selectShippingCity.text.toString())) {
                            if (focusView == null)
                                focusView = selectShippingCity
                            selectShippingCity.error = getString(R.string.shipping_city)
                            cancel = true
                        }
                        if (TextUtils.isEmpty(selectShippingCountry.text.toString())) {
                            if (focusView == null)
                                focusView = selectShippingCountry
                            selectShippingCountry.error = getString(R.string.shipping_country)
                            cancel = true
                        }
                        if (TextUtils.isEmpty(shippingState.text.toString())) {
                            if (focusView == null)
                                focusView = shippingState
                            shippingState.error = getString(R.string.shipping_state)
                            cancel = true
                        }
                        if (TextUtils.isEmpty(shippingZipCode.text.toString())) {
                            if (focusView == null)
                                focusView = shippingZipCode
                            shippingZipCode.error = getString(R.string.shipping_zipcode)
                            cancel = true
                        }
                    }
                }
            }

            // Check for a valid billing First name.
            if (TextUtils.isEmpty(billingFirstName.text.toString())) {
                if (focusView == null) focusView = billingFirstName
                billingFirstName.error = getString(R.string.billing_fname)
                cancel = true
            }

            // Check for a valid billing Last name.
            if (TextUtils.isEmpty(billingLastName.text.toString())) {
                if (focusView == null) focusView = billingLastName
                billingLastName.error = getString(R.string.billing_lname)
                cancel = true
            }

            // Check for a valid Email.
            val email = userProfileEmail.text.toString().trim { it <= ' ' }
            if (!Helper.isValidEmailCom(email)) {
                if (focusView == null) focusView = userProfileEmail
                userProfileEmail.error = getString(R.string.valid_email)
                cancel = true
            }
            // Check for a valid Phone number.
            if (TextUtils.isEmpty(userProfilePhone.text.toString())) {
                if (focusView == null) focusView = userProfilePhone
                userProfilePhone.error = getString(R.string.enter_phonenumber)
                cancel = true
            }
            // The length is taken on the untrimmed text, so spaces and a leading "+" count.
            // Lengths 5 to 13 pass, for example "12345" or "+911234567890". "1234" fails, and so
            // does a 14-character entry.
            val length = userProfilePhone.text.toString().length
            // An empty phone also fails this range check, so its error replaces the
            // enter_phonenumber message set above.
            if (length > 13 || length < 5) {
                if (focusView == null) focusView = userProfilePhone
                userProfilePhone.error = getString(R.string.valid_phone_number)
                cancel = true
            }
            // Billing address fields are required only while billingEditLay is visible. Billing
            // names, email and phone are always required.
            if (billingEditLay.visibility == View.VISIBLE) {
                if (TextUtils.isEmpty(billingAddressLine1.text.toString())) {
                    if (focusView == null)
                        focusView = billingAddressLine1
                    billingAddressLine1.error = getString(R.string.billing_address)
                    cancel = true
                }
                if (TextUtils.isEmpty(selectBillingCity.text.toString())) {
                    if (focusView == null)
                        focusView = selectBillingCity
                    selectBillingCity.error = getString(R.string.blilling_city)
                    cancel = true
                }
                if (TextUtils.isEmpty(selectBillingCountry.text.toString())) {
                    if (focusView == null)
                        focusView = selectBillingCountry
                    selectBillingCountry.error = getString(R.string.billing_country)
                    cancel = true
                }
                if (TextUtils.isEmpty(billingState.text.toString())) {
                    if (focusView == null)
                        focusView = billingState
                    billingState.error = getString(R.string.billing_state)
                    cancel = true
                }
                if (TextUtils.isEmpty(billingZipCode.text.toString())) {
                    if (focusView == null)
                        focusView = billingZipCode
                    billingZipCode.error = getString(R.string.billing_zipcode)
                    cancel = true
                }
            }
            // Move focus to the first field that failed validation.
            focusView?.requestFocus()
            // A true result means the checkout details are complete.
            return !cancel
        }

    }
