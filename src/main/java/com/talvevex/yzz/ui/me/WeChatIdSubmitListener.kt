/*
 * Sends a typed WeChat id as a profile update for the logged-in user, then closes the dialog it
 * came from.
 */
package com.talvevex.yzz.ui.me

import com.talvevex.yzz.ui.me.user.dialog.ViewWeChatDialog
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreManager

class WeChatIdSubmitListener(private val dialog: ViewWeChatDialog) : ViewWeChatDialog.OnWeChatIdInputListener {
    override fun onWeChatIdInput(content: String) {
        // The update object is new, so only uid and wxId are filled and other fields keep
        // UserInfo's defaults.
        val userInfo = UserInfo()
        userInfo.uid = CoreManager.getCore(IAuthCore::class.java).currentUid
        userInfo.wxId = content

        CoreManager.getCore(IUserCore::class.java).requestUpdateUserInfo(userInfo)

        dialog.dismiss()
    }
}
