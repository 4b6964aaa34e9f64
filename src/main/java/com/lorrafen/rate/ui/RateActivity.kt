/*
 * Activity that asks RateManager to show its dialog on this activity when created.
 */
package com.lorrafen.rate.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import rate.RateManager

public class RateActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RateManager.getInstance().showDialog(this)
    }
}
