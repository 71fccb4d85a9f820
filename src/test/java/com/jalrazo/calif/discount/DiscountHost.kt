package com.jalrazo.calif.discount

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** An AppCompat host for the discount screens, as MainActivity is for the discount graph. */
class DiscountHost : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
    }
}
