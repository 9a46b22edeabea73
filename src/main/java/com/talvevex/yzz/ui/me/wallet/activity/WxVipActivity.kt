package com.talvevex.yzz.ui.me.wallet.activity

import android.os.Bundle

import com.talvevex.yzz.R
import com.talvevex.yzz.base.activity.BaseActivity
import com.talvevex.yzz.ui.me.wallet.fragment.WxVipFragment

class WxVipActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wx_vip)

        // Added without a back-stack entry; back finishes the activity.
        supportFragmentManager.beginTransaction().add(R.id.fr_content,WxVipFragment()).commit()
    }



}
