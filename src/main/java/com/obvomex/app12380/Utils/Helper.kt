package com.obvomex.app12380.Utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.net.ConnectivityManager
import android.util.Log
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ListView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Shared helpers: connectivity, Gson instances, colour and font checks for values that come from
 * the store theme, the soft keyboard, date text, e-mail checks and small view utilities.
 */
object Helper {

    /** Colour used when a theme colour is missing or cannot be read. */
    private const val DEFAULT_COLOR = "#000000"

    /** Font used when a theme font is not among the app's assets (path without ".ttf"). */
    private const val DEFAULT_FONT = "fonts/Montserrat-Regular"

    fun isConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        return info != null && info.isConnected
    }

    /**
     * The Gson every response model is parsed with; cls names the model the caller parses.
     */
    fun <T> getGson(cls: Class<T>): Gson {
        return GsonBuilder().create()
    }

    /**
     * A Gson that rejects a cls object whose FieldRequiredShippingAndTaxes fields are missing.
     */
    fun <T> getGsonForShippingAndTaxes(cls: Class<T>): Gson {
        return GsonBuilder()
            .registerTypeAdapter(cls, JsonDeserializerWithOptionsShippingAndTaxes<T>())
            .create()
    }

    /**
     * Returns a colour string Color.parseColor accepts: the value itself, with "#" added when it
     * is missing and "#RGB" widened to "#RRGGBB". A null, blank or unreadable value gives black.
     */
    fun colorcodeverify(color: String?): String {
        var code = color?.trim() ?: ""
        if (code.isEmpty()) return DEFAULT_COLOR
        if (!code.startsWith("#")) code = "#$code"
        if (code.length == 4) {
            code = "#" + code[1] + code[1] + code[2] + code[2] + code[3] + code[3]
        }
        return try {
            Color.parseColor(code)
            code
        } catch (e: IllegalArgumentException) {
            Log.e("colorcodeverify", "unreadable colour: $color")
            DEFAULT_COLOR
        }
    }

    /**
     * fontFileName is a file name like "Roboto.ttf". Returns the asset path of that font without
     * ".ttf" when the app ships it under assets/fonts, else the path of the default font.
     */
    fun checksystemfont(fontFileName: String, context: Context): String {
        val fonts = try {
            context.assets.list("fonts") ?: arrayOf()
        } catch (e: Exception) {
            arrayOf<String>()
        }
        return if (fonts.contains(fontFileName)) {
            "fonts/" + fontFileName.removeSuffix(".ttf")
        } else {
            DEFAULT_FONT
        }
    }

    fun isValidEmailCom(email: String): Boolean {
        return Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$").matches(email)
    }

    fun isEmailValid(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * True when the permission is already granted. Otherwise it is requested with requestCode,
     * the answer comes to the activity's onRequestPermissionsResult, and false is returned.
     */
    fun verifyPermission(permission: String, activity: Activity, requestCode: Int): Boolean {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true
        }
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
        return false
    }

    /**
     * Hides the soft keyboard of the activity's focused view. A context that is not an Activity
     * has no window to hide it from, and nothing happens.
     */
    fun closeKeyboard(context: Context?) {
        val activity = context as? Activity ?: return
        val view = activity.currentFocus ?: View(activity)
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * "2020-03-05 14:20:00" becomes "05 Mar 2020". Text in another form is returned unchanged.
     */
    fun ChangeDateToString(date: String): String {
        return try {
            val parsed = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date)
            if (parsed == null) date else SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(parsed)
        } catch (e: ParseException) {
            date
        }
    }

    fun getPixelsForDp(resources: Resources, dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics
        ).toInt()
    }

    /**
     * Sizes a ListView inside a scrolling parent to the full height of its rows, so every row
     * shows without the list scrolling on its own.
     */
    fun setListViewHeightBasedOnChildren(listView: ListView) {
        val adapter = listView.adapter ?: return
        val widthSpec = View.MeasureSpec.makeMeasureSpec(listView.width, View.MeasureSpec.UNSPECIFIED)
        var totalHeight = 0
        for (i in 0 until adapter.count) {
            val item = adapter.getView(i, null, listView)
            if (item.layoutParams == null) {
                item.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED)
            totalHeight += item.measuredHeight
        }
        val params = listView.layoutParams
        params.height = totalHeight + listView.dividerHeight * (adapter.count - 1).coerceAtLeast(0)
        listView.layoutParams = params
        listView.requestLayout()
    }

    fun showErrorDialog(activity: Activity, title: String, message: String, view: View) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
