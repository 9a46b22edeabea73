/*
 * Provides one shared confirm-dialog listener whose OK action opens the recharge screen; the
 * private constructor forces callers to use instance.
 */
package com.talvevex.yzz.ui.common.widget.anchorcall

import com.blankj.utilcode.util.ActivityUtils
import com.talvevex.yzz.ui.common.widget.dialog.DialogManager
import com.talvevex.yzz.ui.me.wallet.activity.ChargeActivity

class GoToChargeListener private constructor() : DialogManager.ConfirmDialogListener {
    override fun onOk() {
        ActivityUtils.startActivity(ChargeActivity::class.java)
    }

    companion object {
        val instance = GoToChargeListener()
    }
}
