/*
 * Full-screen translucent dialog showing progress_layout that the back key cannot cancel; a null
 * activity throws at construction.
 */
package com.obvomex.app12380.CustomViews

import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import com.obvomex.app12380.R

class Progress(context: FragmentActivity?) : Dialog(context!!, android.R.style.Theme_Translucent_NoTitleBar) {
    init {
        setContentView(R.layout.progress_layout)
        setCancelable(false)
    }
}
