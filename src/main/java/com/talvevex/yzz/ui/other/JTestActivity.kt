/*
 * A test screen: after the layout is set, tapping button b1 replaces the content of the view named
 * text with a fixed digit string.
 */
package com.talvevex.yzz.ui.other

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.talvevex.yzz.R
import kotlinx.android.synthetic.main.activity_jtest.*

class JTestActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jtest)
        bindListeners()
    }

    private fun bindListeners() {
        b1.setOnClickListener {
            setTestText()
        }
    }

    private fun setTestText() {
        text.text = "00000"
    }
}
