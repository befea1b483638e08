package com.obvomex.app12380.Home.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app12380.R

/**
 * Static screen the other screens open when a store answer can't be read; Back returns to the
 * screen below.
 */
class ErrorActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_error)
    }
}
