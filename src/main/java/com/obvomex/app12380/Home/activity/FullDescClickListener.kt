/*
 * A shared, stateless click listener object whose onClick ignores the clicked view.
 */
package com.obvomex.app12380.Home.activity

import android.view.View

internal object FullDescClickListener : View.OnClickListener {
    override fun onClick(v: View) {

    }
}
