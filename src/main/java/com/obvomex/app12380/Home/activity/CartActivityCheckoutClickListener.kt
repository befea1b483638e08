/*
 * Handles the cart's checkout button. On each click it compares every cart product stored in
 * SharedPreference with the line items in CartActivity.cartproductverify, and any status mismatch
 * blocks checkout with a toast. A guest then gets a login dialog built from the ck_login layout
 * and coloured from the selected store's login screen settings; its social, username/password and
 * sign-up controls call back into CartActivity. A signed-in user with a non-empty cart has the
 * coupon, total and discount written to SharedPreference before CheckoutActivity starts. All state
 * it reads or sets lives on the CartActivity it was built with, such as alert, progressLogin,
 * loginProgress and the sign-in fields.
 */
package com.obvomex.app12380.Home.activity

import android.app.ProgressDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat

import com.obvomex.app12380.CustomViews.AppEditTextLight
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.AppTextViewRegular
import com.obvomex.app12380.ModelClasses.StoreModel.AppSettings
import com.obvomex.app12380.ModelClasses.StoreModel.AwsDirectory
import com.obvomex.app12380.ModelClasses.StoreModel.GeneralSettings
import com.obvomex.app12380.ModelClasses.StoreModel.LoginBackground
import com.obvomex.app12380.ModelClasses.StoreModel.LoginRegister
import com.obvomex.app12380.ModelClasses.StoreModel.LoginsignupScreen
import com.obvomex.app12380.ModelClasses.StoreModel.StoreData
import com.obvomex.app12380.ModelClasses.StoreModel.Theme
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.Utils.wacApp
import com.obvomex.app12380.constants.Constants
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputLayout

import java.io.Serializable

/**
 * Holds only the owning CartActivity; every dialog, flag and login call goes through it, so this
 * listener must be attached to a button of that same activity.
 */
class CartActivityCheckoutClickListener(internal val activity: CartActivity) : View.OnClickListener {
    override fun onClick(view: View?) {

        // Integer flag: 1 means every cart product still matches the store's answer, 0 means at
        // least one does not. It starts at 1, so an empty cart or an empty line_items list leaves
        // it at 1.
        var isProductAvailable = 1

        // A cart product whose status differs from the verified line item is no longer available
        for (order in SharedPreference.getInstance().getCartProductsArrayList()) {
            // CartActivity sets cartproductverify with no lines until the store has answered.
            for (i in CartActivity.cartproductverify!!.line_items) {

                // Matches by id and flags a mismatch only when the status differs. For example, a
                // cart item with id 7 and status 1 against a line item with product_id 7 and
                // status 0 sets the flag to 0. A cart product with no line item of the same id
                // never changes the flag.
                if (i.product_id == order.id && i.status != order.status)
                {
                    isProductAvailable = 0
                    // Leaves only the inner loop. The outer loop still visits the remaining cart
                    // products, but nothing sets the flag back to 1.
                    break
                }

            }
        }

        // Guests must log in from a dialog; signed-in users go straight to checkout in the else
        // branch below.
        if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {

            // An unavailable product stops the guest before the dialog is built, so none of the
            // dialog code below runs in that case.
            if (isProductAvailable == 0)
                Toast.makeText(
                    activity,
                    activity.getString(R.string.remove_not_available_product),
                    Toast.LENGTH_SHORT
                ).show()
            else {
                val builder = AlertDialog.Builder(
                    activity
                )
                // The dialog object exists before its content view does; the layout is attached
                // later with setView, just before show.
                activity.alert = builder.create()
                // Only the cross button or a successful login path can close the dialog, because a
                // touch outside it is ignored.
                activity.alert!!.setCanceledOnTouchOutside(false)
                val inflater = activity.getLayoutInflater()
                val dialoglayout = inflater.inflate(R.layout.ck_login, activity.findViewById<ViewGroup>(R.id.root))
                val sign_up = dialoglayout.findViewById<View>(R.id.sign_up) as LinearLayout
                val login_button = dialoglayout.findViewById<AppTextViewMedium>(R.id.loginbutton)
                // Stored on the activity so the login button's listener can show it, and activity
                // code can reach it after the request.
                activity.progressLogin = dialoglayout.findViewById<ProgressBar>(R.id.progress_ck_login)
                val facebook_login =
                    dialoglayout.findViewById<LinearLayout>(R.id.facebook_login)
                val socialButtonLinear =
                    dialoglayout.findViewById<LinearLayout>(R.id.socialButtonLinear)
                val googlelogin = dialoglayout.findViewById<LinearLayout>(R.id.google_login)
                val root = dialoglayout.findViewById<View>(R.id.root) as RelativeLayout
                val backgroundImage = dialoglayout.findViewById<View>(R.id.loginbackgroundimage) as ImageView
                val cross = dialoglayout.findViewById<View>(R.id.cross) as ImageView
                val inputPhoneOrEmail =dialoglayout.findViewById<View>(R.id.inputPhoneOrEmail) as AppEditTextLight
                val inputPassword =dialoglayout.findViewById<View>(R.id.inputPassword) as AppEditTextLight
                val dontHave =dialoglayout.findViewById<View>(R.id.donthave) as AppTextViewRegular
                val signupUp =dialoglayout.findViewById<View>(R.id.signup) as AppTextViewMedium
                val or =dialoglayout.findViewById<View>(R.id.or) as AppTextViewRegular
                val loginHeader =dialoglayout.findViewById<View>(R.id.loginheadertext) as AppTextViewMedium

                val usernameInput0 =dialoglayout.findViewById<View>(R.id.emal_address_0) as TextInputLayout
                val passwordInput0=dialoglayout.findViewById<View>(R.id.password_edittext_0) as TextInputLayout
                val passIcon=dialoglayout.findViewById<View>(R.id.passIcon) as ImageView
                val userIcon=dialoglayout.findViewById<View>(R.id.userIcon) as ImageView
                val socialLoginText=dialoglayout.findViewById<View>(R.id.socialLoginText) as AppTextViewRegular

                val facebooktext=dialoglayout.findViewById<View>(R.id.facebooktext) as AppTextViewRegular
                val googleText=dialoglayout.findViewById<View>(R.id.googletext) as AppTextViewRegular


                // The same two fields are also kept as locals here. The activity copies are what
                // the login button reads when the user taps it.
                activity.inputPhoneOrEmailSignIn = dialoglayout.findViewById(R.id.inputPhoneOrEmail)
                activity.inputPasswordSignIn = dialoglayout.findViewById(R.id.inputPassword)
                // Password variation masks the typed text; the Light font is set again after it
                // because the input type change can reset the typeface.
                inputPassword.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                val light = Typeface.createFromAsset(
                    activity.getAssets(), "fonts/Montserrat-Light.ttf"
                )
                inputPassword.setTypeface(light)
                 // Button colours come from the selected store before any null check, so the
                 // button is tinted even when no store is selected. The same fields are applied
                 // again further down when a store exists.
                 login_button?.background?.setTint(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            SharedPreference.getInstance().selectedStore?.theme?.loginsignup_screen?.login_screen_button_color
                        )
                    )
                )

                login_button.setTextColor(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            SharedPreference.getInstance().selectedStore?.theme?.loginsignup_screen?.login_screen_button_text_color
                        )
                    )
                )

                // Social login buttons are only considered when a store is selected and
                // wacApp.IS_DEMO is true. Otherwise their visibility and the minimum heights stay
                // as the layout defines them.
                if (SharedPreference.getInstance().selectedStore != null && wacApp.IS_DEMO) {

                    var socialFBLogin = 0
                    var socialGoogleLogin = 0
                    // Each missing level of the settings chain is replaced by a fresh default
                    // object, so a null theme or settings block reads as a default value instead
                    // of throwing. Only a value of exactly 1 enables the option.
                    if (((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                            ?: Theme()).app_settings ?: AppSettings()).general_settings
                            ?: GeneralSettings()).social_login_fb_allowed_bool == 1) {
                        socialFBLogin = 1
                    }

                    if (((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                            ?: Theme()).app_settings ?: AppSettings()).general_settings
                            ?: GeneralSettings()).social_login_google_allowed_bool == 1) {
                        socialGoogleLogin = 1
                    }

                    // Showing either social button also shows the shared container and the caption
                    // above it, so one allowed provider is enough to make the social row appear.
                    if (socialFBLogin == 1){


                        facebook_login.visibility = View.VISIBLE
                        socialButtonLinear.visibility = View.VISIBLE
                        socialLoginText.visibility = View.VISIBLE

                    }

                    if (socialGoogleLogin == 1) {
                        googlelogin.visibility = View.VISIBLE
                        socialButtonLinear.visibility = View.VISIBLE
                        socialLoginText.visibility = View.VISIBLE

                    }

                    // Both providers together need more room: minimum height 400 px for the dialog
                    // root and background image, against 300 px when at most one provider is
                    // allowed.
                    if (socialFBLogin == 1 && socialGoogleLogin == 1){
                        socialLoginText.visibility = View.VISIBLE
                        socialButtonLinear.visibility = View.VISIBLE
                        root.minimumHeight = 400
                        backgroundImage.minimumHeight = 400

                    }
                    else{
                        root.minimumHeight = 300
                        backgroundImage.minimumHeight = 300

                    }

                }

                var usersRegistration = 0
                // Same default-object chain as the social flags, but not gated by IS_DEMO, so the
                // sign-up row can appear in any build once registration is allowed.
                if (((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                        ?: Theme()).app_settings ?: AppSettings()).general_settings
                        ?: GeneralSettings()).user_registration_allowed_bool == 1) {
                    usersRegistration = 1
                }



                if (usersRegistration == 1) {
                    sign_up.visibility = View.VISIBLE
                    }

                    // Skipped if no store is selected. Everything below reads this store's login
                    // screen settings.
                    activity.loginModuleColor = SharedPreference.getInstance().selectedStore
                    // loginModuleColor is the store read above; each theme level falls back to an
                    // empty default object so the colour reads below cannot hit a null parent.
                    if (activity.loginModuleColor != null) {
                        val theme: Theme = activity.loginModuleColor?.theme ?: Theme()
                        val loginScreen: LoginsignupScreen = theme.loginsignup_screen ?: LoginsignupScreen()

                        // A background image takes priority over a background colour; the colour
                        // branches run only when the image name is null or blank.
                        if (!loginScreen.login_screen_bg_image.isNullOrBlank()) {
                            // Built as aws_url/user_id/app_id/ followed by the background
                            // directory and the image name joined directly. For example, base B,
                            // user 5, app 9, directory bg/ and image a.png give B/5/9/bg/a.png, so
                            // any separator must come from the directory value. Missing ids become
                            // 0.
                            val url: String =
                                (activity.loginModuleColor?.aws_url ?: "") + "/" + (loginScreen.user_id ?: 0) + "/" +
                                        (loginScreen.app_id ?: 0) + "/" +
                                        ((((activity.loginModuleColor?.aws_directory ?: AwsDirectory()).loginRegister
                                            ?: LoginRegister()).loginBackground ?: LoginBackground()).background ?: "") + "" +
                                        (loginScreen.login_screen_bg_image ?: "")
                            Log.e("popup url ", url)
                            // Glide loads the image asynchronously into the dialog's background
                            // view, so the dialog can show before the image arrives.
                            Glide.with(activity).load(url).into(backgroundImage)
                        } else if ((loginScreen.login_screen_bg_color ?: "") == ""

                        ) {
                            // An absent or empty colour falls back to black.
                            root.setBackgroundColor(Color.parseColor("#000000"))
                        } else {
                            root.setBackgroundColor(
                                Color.parseColor(
                                    Helper.colorcodeverify(
                                        loginScreen.login_screen_bg_color
                                            ?: "#000000"
                                    )
                                )
                            )
                        }

                        // From here on, colours go through Helper.colorcodeverify before
                        // Color.parseColor, which accepts strings such as #RRGGBB or #AARRGGBB.
                        // The secondary colour tints inputs, hints and the "or" text; the primary
                        // colour tints icons, labels, the header and the cross.
                        ViewCompat.setBackgroundTintList(inputPhoneOrEmail, ColorStateList.valueOf(
                            Color.parseColor(
                                Helper.colorcodeverify(
                                    loginScreen.login_screen_secondary_color
                                        ?: "#94b4ff"
                                )
                            )
                        ))

                        ViewCompat.setBackgroundTintList(inputPassword, ColorStateList.valueOf(
                            Color.parseColor(
                                Helper.colorcodeverify(
                                    loginScreen.login_screen_secondary_color
                                        ?: "#94b4ff"
                                )
                            )
                        ))

                        // TextInputLayout keeps its own hint colour apart from the inner field's
                        // hint, so the wrapper and the field are both tinted.
                        usernameInput0.setDefaultHintTextColor( ColorStateList.valueOf(
                            Color.parseColor(
                                Helper.colorcodeverify(
                                    loginScreen.login_screen_secondary_color
                                        ?: "#94b4ff"
                                )
                            )
                        ))
                        usernameInput0.backgroundTintList = ColorStateList.valueOf(Color.parseColor( Helper.colorcodeverify(
                            loginScreen.login_screen_secondary_color
                                ?: "#94b4ff"
                        )))
                        passwordInput0.setDefaultHintTextColor( ColorStateList.valueOf(
                            Color.parseColor(
                                Helper.colorcodeverify(
                                    loginScreen.login_screen_secondary_color
                                        ?: "#94b4ff"
                                )
                            )
                        ))
                        passwordInput0.backgroundTintList = ColorStateList.valueOf(Color.parseColor( Helper.colorcodeverify(
                            loginScreen.login_screen_secondary_color
                                ?: "#94b4ff"
                        )))

                        // setTint acts on the drawable the ImageView currently holds, so it
                        // applies to whatever image the layout assigned.
                        passIcon.drawable.setTint(Color.parseColor(Helper.colorcodeverify(loginScreen.login_screen_primary_color
                            ?: "#ffffff")))
                        userIcon.drawable.setTint(Color.parseColor(Helper.colorcodeverify(loginScreen.login_screen_primary_color
                            ?: "")))

                        inputPhoneOrEmail.setTextColor(
                            Color.parseColor(
                                Helper.colorcodeverify(
                                    loginScreen.login_screen_secondary_color
                                )
                            )
                        )
                        googleText.setTextColor(Color.parseColor(Helper.colorcodeverify(loginScreen.login_screen_primary_color)))
                        facebooktext.setTextColor(Color.parseColor(Helper.colorcodeverify(loginScreen.login_screen_primary_color)))
                        inputPhoneOrEmail.setHintTextColor(
                            Color.parseColor(
                                Helper.colorcodeverify(
                                    loginScreen.login_screen_secondary_color
                                )
                            )
                        )

                        inputPassword.setTextColor(
                            Color.parseColor(
                                Helper.colorcodeverify(
                                    loginScreen.login_screen_secondary_color
                                )
                            )
                        )
                        inputPassword.setHintTextColor(
                            Color.parseColor(
                                Helper.colorcodeverify(
                                    loginScreen.login_screen_secondary_color
                                )
                            )
                        )

                        dontHave.setTextColor(
                            Color.parseColor(
                                Helper.colorcodeverify(
                                    loginScreen.login_screen_primary_color
                                )
                            )
                        )

                        or.setTextColor(
                            Color.parseColor(
                                Helper.colorcodeverify(
                                    loginScreen.login_screen_secondary_color
                                )
                            )
                        )
                        signupUp.setTextColor(
                            Color.parseColor(
                                Helper.colorcodeverify(
                                    loginScreen.login_screen_primary_color
                                )
                            )
                        )
                        loginHeader.setTextColor(
                            Color.parseColor(
                                Helper.colorcodeverify(
                                    loginScreen.login_screen_primary_color
                                )
                            )
                        )

                        socialLoginText.setTextColor(Color.parseColor(Helper.colorcodeverify(loginScreen.login_screen_primary_color)))

                        // Overrides the early button tint with this store's login screen values,
                        // which come from the same selectedStore.
                        login_button?.background?.setTint(
                            Color.parseColor(
                                Helper.colorcodeverify(
                                    loginScreen.login_screen_button_color
                                )
                            )
                        )

                        login_button.setTextColor(
                            Color.parseColor(
                                Helper.colorcodeverify(
                                    loginScreen.login_screen_button_text_color
                                )
                            )
                        )

                        cross.drawable.setTint(
                            Color.parseColor(
                                Helper.colorcodeverify(
                                    loginScreen.login_screen_primary_color
                                )
                            )
                        )


                    }


                // The cross is the only control here that just closes the dialog and nothing else.
                cross.setOnClickListener(View.OnClickListener { activity.alert!!.dismiss() })
                // Closes the login dialog first, if it is showing, so it is not left on top of the
                // Facebook flow that activity.loginWithFacebook starts.
                facebook_login.setOnClickListener(View.OnClickListener {
                    if (isProductAvailable == 0) Toast.makeText(
                        activity,
                        activity.getString(R.string.remove_not_available_product),
                        Toast.LENGTH_SHORT
                    ).show() else {
                        if (Build.VERSION.SDK_INT < 29) ProgressDialog(
                            activity,
                            R.style.MyAlertDialogStyle
                        ) else ProgressDialog(activity)
                        if (activity.alert != null && activity.alert!!.isShowing()) {
                            activity.alert!!.dismiss()
                        }
                        activity.loginWithFacebook()

                    }
                })
                // Same order as the Facebook button: dismiss the dialog, then hand over to
                // activity.getgoogleclient.
                googlelogin.setOnClickListener(View.OnClickListener {
                    if (isProductAvailable == 0) Toast.makeText(
                        activity,
                        activity.getString(R.string.remove_not_available_product),
                        Toast.LENGTH_SHORT
                    ).show() else {
                        if (Build.VERSION.SDK_INT < 29) ProgressDialog(
                            activity,
                            R.style.MyAlertDialogStyle
                        ) else ProgressDialog(activity)
                        if (activity.alert != null && activity.alert!!.isShowing()) {
                            activity.alert!!.dismiss()
                        }
                        activity.getgoogleclient()
                    }
                })
                // Lambda parameter view is the tapped login button; it is hidden during the
                // attempt and passed on to the error dialog.
                login_button.setOnClickListener(View.OnClickListener { view ->
                    if (isProductAvailable == 0) Toast.makeText(
                        activity,
                        activity.getString(R.string.remove_not_available_product),
                        Toast.LENGTH_SHORT
                    ).show() else {
                        // Clears two activity flags before a login attempt; the sign-up links
                        // below set isKeyBoardAlreadyHideForLogin to true instead.
                        activity.isKeyBoardAlreadyHideForLogin = false
                        activity.isSpaceAllowed = false
                        // INVISIBLE keeps the button's space in the layout while the progress bar
                        // takes its place.
                        view.visibility = View.INVISIBLE
                        activity.progressLogin!!.visibility = View.VISIBLE
                        // Read once per tap from SharedPreference and passed through unchanged to
                        // loginWithUsername.
                        val isHtmlLogin: Boolean =
                            SharedPreference.getInstance().getBoolean(Constants.IS_HTML_LOGIN)
                        // Below API 29 the progress dialog uses the app's MyAlertDialogStyle
                        // theme; otherwise the default theme. Both branches show it, make it
                        // non-cancelable, swap in the progress layout and store it on
                        // activity.loginProgress.
                        if (Build.VERSION.SDK_INT < 29) {
                            val dialog1 = ProgressDialog(
                                activity,
                                R.style.MyAlertDialogStyle
                            )
                            dialog1.show()
                            dialog1.setCancelable(false)
                            dialog1.setContentView(R.layout.progress)
                            activity.loginProgress = dialog1
                        } else {
                            val dialog = ProgressDialog(activity)
                            dialog.show()
                            dialog.setCancelable(false)
                            dialog.setContentView(R.layout.progress)
                            activity.loginProgress = dialog
                        }
                        // Both fields must be non-empty, checked on their text as typed, so a
                        // field holding only spaces passes.
                        if (!TextUtils.isEmpty(activity.inputPhoneOrEmailSignIn!!.text.toString()) && !TextUtils.isEmpty(
                                activity.inputPasswordSignIn!!.text.toString()
                            )
                        ) {
                            // Input that Helper.isEmailValid accepts is sent with the third and
                            // fourth flags set to false and true; anything else, such as a phone
                            // number, is sent with them swapped. The button, the HTML-login flag
                            // and two empty strings are passed the same way in both calls.
                            if (Helper.isEmailValid(activity.inputPhoneOrEmailSignIn!!.text.toString())) {


                                activity.loginWithUsername(
                                    activity.inputPhoneOrEmailSignIn!!.text.toString(),
                                    activity.inputPasswordSignIn!!.text.toString(),
                                    false,
                                    true,
                                    login_button,
                                    isHtmlLogin,
                                    "",""
                                )
                            } else {
                                activity.loginWithUsername(
                                    activity.inputPhoneOrEmailSignIn!!.text.toString(),
                                    activity.inputPasswordSignIn!!.text.toString(),
                                    true,
                                    false,
                                    login_button,
                                    isHtmlLogin,
                                    "",""
                                )
                            }
                        } else {
                            // Empty fields show an error dialog anchored to the login button
                            // instead of sending a request, and the button comes back.
                            activity.hideLoginProgress(view)
                            // The error dialog gets the login button as its anchor view.
                            Helper.showErrorDialog(
                                activity,
                                activity.getString(R.string.errorNullFieldsTitle),
                                activity.getString(R.string.errorNullFieldsDesc),
                                view
                            )
                        }
                    }
                })
                // The "don't have an account" text and the sign-up row both open OtpActivity with
                // SIGNUP set to 1. The result returns to CartActivity under request code
                // Constants.IS_SIGNED_UP.
                dontHave.setOnClickListener(View.OnClickListener {
                    activity.isKeyBoardAlreadyHideForLogin = true
                    val signup = Intent(activity, OtpActivity::class.java).putExtra(Constants.SIGNUP, 1)
                    activity.startActivityForResult(signup, Constants.IS_SIGNED_UP)
                })
                sign_up.setOnClickListener(View.OnClickListener {
                    activity.isKeyBoardAlreadyHideForLogin = true
                    val signup = Intent(activity, OtpActivity::class.java).putExtra(Constants.SIGNUP, 1)
                    activity.startActivityForResult(signup, Constants.IS_SIGNED_UP)
                })


                // The content is attached only after every view has been found, coloured and
                // wired, then the dialog is shown.
                activity.alert!!.setView(dialoglayout)
                activity.alert!!.show()
            }
        } else {
            // Signed-in path: an unavailable product blocks checkout with the same toast the guest
            // sees.
            if (isProductAvailable == 0) Toast.makeText(
                activity,
                activity.getString(R.string.remove_not_available_product),
                Toast.LENGTH_SHORT
            ).show() else {
                // An empty cart never reaches checkout. With no cart products the loop above
                // leaves the flag at 1, so this size check is what shows the add-item toast.
                if (SharedPreference.getInstance().getCartProductsArrayList().size > 0) {
                    // Trimming with it <= ' ' strips leading and trailing spaces and control
                    // characters from the coupon text before it is stored.
                    SharedPreference.getInstance().putString(
                        Constants.couponCode,
                        activity.couponCode.text.toString().trim { it <= ' ' }
                    )
                    // Stored as plain text with commas removed, for example 1,299.50 becomes
                    // 1299.50, so later code can parse it as a number.
                    SharedPreference.getInstance().putString(
                        Constants.TOTAL_PRICE_OF_CART,
                        java.lang.String.valueOf(activity.finalcartvalue).trim { it <= ' ' }
                            .replace(",", "")
                    )
                    SharedPreference.getInstance()
                        .putString(
                            Constants.DISCOUNT,
                            java.lang.String.valueOf(activity.discount)
                        )
                    // The !! throws NullPointerException if discountString is still null when
                    // checkout is tapped.
                    SharedPreference.getInstance().putString(
                        Constants.DISCOUNT_STRING,
                        activity.discountString!!
                    )



                    // Reads no cart data itself. CheckoutActivity gets the product extra here and
                    // the four SharedPreference values written just above.
                    val checkout = Intent(activity,CheckoutActivity::class.java)
                    // product is null when the cart was opened without one; it is passed on as is.
                    checkout.putExtra(ProductsActivity.PRODUCT, activity.product as Serializable?)
                    activity.startActivity(checkout)
                } else Toast.makeText(
                    activity,
                    activity.getString(R.string.add_item_cart),
                    Toast.LENGTH_SHORT
                ).show()

            }
        }
    }

}
