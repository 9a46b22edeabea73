/*
 * Shows the charge screen. onCreate sets the layout, makes the toolbar back button finish the
 * activity, and places a new ChargeFragment in fr_content.
 */
package com.talvevex.yzz.ui.me.wallet.activity

import android.os.Bundle
import android.view.View

import com.hncxco.library_ui.widget.AppToolBar
import com.talvevex.yzz.R
import com.talvevex.yzz.base.activity.BaseActivity
import com.talvevex.yzz.ui.me.wallet.fragment.ChargeFragment

class ChargeActivity : BaseActivity() {
    private lateinit var toolBar : AppToolBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_charge)
        toolBar = findViewById<View>(R.id.toolbar) as AppToolBar
        toolBar.setOnBackBtnListener {
            finish()
        }
        // This runs after setContentView, so the fr_content container already exists when the
        // transaction commits.
        supportFragmentManager.beginTransaction().add(R.id.fr_content,ChargeFragment()).commit()
    }



}
