/*
 * Shows an age confirmation screen and styles it from the store data saved in SharedPreference.
 * onCreate inflates the layout, then initviews looks up the views and wires the two click
 * handlers, and then setUiColor paints them from the theme. The accept button opens LoginActivity.
 * The close text writes a boolean flag. Both handlers finish this activity, so it leaves the back
 * stack either way.
 */
package com.obvomex.app12380.Home.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvomex.app12380.CustomViews.AppTextViewMedium
import com.obvomex.app12380.CustomViews.AppTextViewSemiBold
import com.obvomex.app12380.Login.activity.LoginActivity
import com.obvomex.app12380.ModelClasses.StoreModel.BaseStyle
import com.obvomex.app12380.ModelClasses.StoreModel.LoginsignupScreen
import com.obvomex.app12380.ModelClasses.StoreModel.StoreData
import com.obvomex.app12380.R
import com.obvomex.app12380.Utils.Helper
import com.obvomex.app12380.Utils.SharedPreference
import com.obvomex.app12380.constants.Constants
import com.bumptech.glide.Glide

class AgeValidateActivity : AppCompatActivity() {
    private var textcloseapp: AppTextViewSemiBold? = null
    private var btnacceptage: AppTextViewMedium? = null

    private var background_image: ImageView? = null
    private var image_logo: ImageView? = null
    private var parent_layout: ConstraintLayout? = null
    private var logo_text: AppTextViewSemiBold? = null
    private var textagecontent: AppTextViewSemiBold? = null
    /**
     * Set from the selected store's theme.base_style inside setUiColor; it stays null when no
     * store is selected and is read afterwards for the status bar.
     */
    private var baseStyle: BaseStyle? = null
    /**
     * Holds the selected store, or an empty StoreData if that read returns null; every theme
     * lookup in setUiColor goes through it.
     */
    private var loginModuleColor: StoreData? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_age_validate)

        // Must run before setUiColor, which dereferences these views with !! and would throw if
        // they were still null.
        initviews()
        setUiColor()
    }

    private fun initviews() {
        background_image = findViewById(R.id.background_image)
        image_logo = findViewById(R.id.image_logo)
        parent_layout = findViewById(R.id.parent_layout)
        logo_text = findViewById(R.id.logo_text)
        textcloseapp = findViewById(R.id.textcloseapp)
        btnacceptage = findViewById(R.id.btnacceptage)
        textagecontent = findViewById(R.id.textagecontent)

        // Stores true under Constants.AGE_ABOVE18 and closes the screen without opening any other
        // activity.
        textcloseapp!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                SharedPreference.getInstance()
                    .putBoolean(Constants.AGE_ABOVE18, true);
                finish()

            }
        })

        // Starts the login screen and then finishes this one, so pressing back from login does not
        // return here.
        btnacceptage!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                var mainIntent = Intent(this@AgeValidateActivity, LoginActivity::class.java)
                startActivity(mainIntent)
                finish()

            }
        })

    }


    private fun setUiColor() {
        // All theme styling runs only when a store is selected; with none, the views keep their
        // layout defaults.
        if (SharedPreference.getInstance().getSelectedStore() !== null) {
            baseStyle = SharedPreference.getInstance().getSelectedStore()?.theme?.base_style
            loginModuleColor = SharedPreference.getInstance().getSelectedStore() ?: StoreData()


            // A background image takes priority over a colour; the colour branch runs only when
            // the image name is null or empty.
            if (loginModuleColor?.theme?.loginsignup_screen?.login_screen_bg_image.isNullOrEmpty()) {
                // A null colour falls back to the LoginsignupScreen default; an empty string
                // result gives plain black instead of going through colorcodeverify.
                if ((loginModuleColor?.theme?.loginsignup_screen?.login_screen_bg_color
                        ?: LoginsignupScreen().login_screen_bg_color) == ""
                ) {
                    //black
                    parent_layout?.setBackgroundColor(Color.parseColor("#000000"))
                } else {
                    parent_layout?.setBackgroundColor(
                        Color.parseColor(
                            Helper.colorcodeverify(
                                loginModuleColor?.theme?.loginsignup_screen?.login_screen_bg_color
                                    ?: LoginsignupScreen().login_screen_bg_color ?: "",
                            )
                        )
                    )
                }
            } else {
                // Joins aws_url, user_id, app_id, the background directory and the image name with
                // slashes, for example base + 7 + 3 + dir + bg.png gives base/7/3/dirbg.png. No
                // slash is added between directory and file, and any null in the !! chain throws.
                val loginbgimageurl =
                    StringBuilder().append(loginModuleColor?.aws_url + "/").append(
                        loginModuleColor?.theme!!.loginsignup_screen!!.user_id
                    ).append("/")
                        .append(loginModuleColor?.theme!!.loginsignup_screen!!.app_id).append("/")
                        .append(loginModuleColor?.aws_directory!!.loginRegister!!.loginBackground!!.background + "")
                        .append(loginModuleColor?.theme!!.loginsignup_screen!!.login_screen_bg_image)
                        .toString();
                // Logs the full background URL at error level.
                Log.e("login background", loginbgimageurl)
                Glide.with(this).load(loginbgimageurl).into(background_image!!)

            }



            // A null or blank logo image name switches to a text logo, which uses the configured
            // text and optional colour.
            if (loginModuleColor?.theme?.loginsignup_screen?.login_screen_app_logo_image.isNullOrBlank()) {
                image_logo!!.visibility = View.GONE
                logo_text!!.visibility = View.VISIBLE
                logo_text!!.setText(
                    loginModuleColor?.theme?.loginsignup_screen?.login_screen_app_logo_text
                        ?: LoginsignupScreen().login_screen_app_logo_text ?: ""
                )
                // The text colour is applied only when the resolved string is non-empty; otherwise
                // the view keeps its layout colour.
                if (((loginModuleColor?.theme?.loginsignup_screen?.login_screen_app_logo_text_color
                        ?: LoginsignupScreen().login_screen_app_logo_text_color ?: "")) != ""
                ) {
                    logo_text!!.setTextColor(
                        Color.parseColor(
                            Helper.colorcodeverify(
                                loginModuleColor?.theme?.loginsignup_screen?.login_screen_app_logo_text_color
                                    ?: LoginsignupScreen().login_screen_app_logo_text_color ?: "",
                            )
                        )
                    )
                }

            } else {
                image_logo!!.visibility = View.VISIBLE
                image_logo!!.visibility = View.GONE
                // Unlike the background URL, each segment here has a fallback: user_id and app_id
                // become 0 and the logo directory becomes an empty string, so building the URL
                // cannot throw on nulls.
                val logourl =
                    StringBuilder().append(loginModuleColor?.aws_url + "/").append(
                        loginModuleColor?.theme?.loginsignup_screen?.user_id
                            ?: LoginsignupScreen().user_id ?: 0
                    ).append("/")
                        .append(
                            loginModuleColor?.theme?.loginsignup_screen?.app_id
                                ?: LoginsignupScreen().app_id ?: 0
                        ).append("/")
                        .append(
                            loginModuleColor?.aws_directory?.loginRegister?.loginLogo?.logo ?: ""
                                    + ""
                        )
                        .append(loginModuleColor?.theme?.loginsignup_screen?.login_screen_app_logo_image)
                        .toString();

                // These final visibility settings decide what is shown; the image view is shown
                // and the text logo hidden.
                image_logo!!.visibility = View.VISIBLE
                logo_text!!.visibility = View.GONE
                Glide.with(this).load(logourl).into(image_logo!!)
            }


            // The age text and the close text both use the primary colour, which defaults to black
            // when both the theme value and the default are null.
            textagecontent!!.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        loginModuleColor?.theme?.loginsignup_screen?.login_screen_primary_color
                            ?: LoginsignupScreen().login_screen_primary_color ?: "#000000",
                    )
                )
            )
            textcloseapp!!.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        loginModuleColor?.theme?.loginsignup_screen?.login_screen_primary_color
                            ?: LoginsignupScreen().login_screen_primary_color ?: "#000000",
                    )
                )
            )
            // The tint applies only if the button has a background drawable; a null background
            // skips it silently.
            btnacceptage!!.background?.let {
                it.setTint(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            loginModuleColor?.theme?.loginsignup_screen?.login_screen_button_color
                                ?: LoginsignupScreen().login_screen_button_color ?: "",
                        )
                    )
                )
            }
            btnacceptage!!.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        loginModuleColor?.theme?.loginsignup_screen?.login_screen_button_text_color
                            ?: LoginsignupScreen().login_screen_button_text_color
                            ?: "#000000",
                    )
                )
            )


        }
        // Runs even when no store was selected, in which case baseStyle is still null when passed
        // to colorcodeverify.
        if (Build.VERSION.SDK_INT >= 21)
        {
            window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
        }
    }


}
