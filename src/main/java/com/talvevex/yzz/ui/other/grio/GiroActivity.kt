/*
 * Lets the user send an entered amount to another user identified by uid. The receiver uid arrives
 * as an intent extra. It is used both to look up the receiver's name and avatar, which
 * onRequestUserInfo shows, and as the transfer target. A confirm tap or the keyboard's done action
 * parses the amount into diamondAmount and asks the presenter for wallet info. onWalletInfo then
 * compares the balance with that stored amount and requests the transfer, and onTransferSuccess
 * closes the screen.
 */
package com.talvevex.yzz.ui.other.grio

import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import com.blankj.utilcode.util.ActivityUtils
import com.talvevex.yzz.R
import com.talvevex.yzz.base.activity.BaseMvpActivity
import com.talvevex.yzz.ui.other.grio.presenter.GiroPresenter
import com.talvevex.yzz.ui.other.grio.view.GiroView
import com.talvevex.yzz.utils.ImageLoader
import com.pelridor.xchat_framework.util.util.StringUtils
import com.pelridor.erban.libcommon.base.factory.CreatePresenter
import com.pelridor.xchat_core.pay.bean.WalletInfo
import com.pelridor.xchat_core.user.IUserClient
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import kotlinx.android.synthetic.main.activity_giro.*

@CreatePresenter(GiroPresenter::class)
class GiroActivity : BaseMvpActivity<GiroView, GiroPresenter>(), GiroView {


    // If there is no top activity, no screen is started and the caller is not told.
    companion object Launcher {
        fun start(receiverUid: Long) {
            val curActivity = ActivityUtils.getTopActivity()
            curActivity?.run {
                val intent = Intent(curActivity, GiroActivity::class.java)
                intent.putExtra("receiver_uid_extra", receiverUid)
                startActivity(intent)
            }
        }
    }

    // Both start at -1: receiverUid keeps it when the extra is absent, and diamondAmount keeps it
    // until an amount is parsed.
    private var receiverUid: Long = -1
    private var diamondAmount = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_giro)
        val intent = intent

        intent?.run {
            if (intent.hasExtra("receiver_uid_extra")) receiverUid = intent.getLongExtra(
                "receiver_uid_extra",
                -1
            )
        }

        setupToolbar()
        setupInputListeners()
        loadUserInfo()
    }

    private fun loadUserInfo() {
        // With no receiver extra, this looks up uid -1.
        CoreManager.getCore(IUserCore::class.java).getCacheUserInfoByUid(receiverUid, true)
    }

    private fun setupToolbar() {
        title_bar_layout.ivLeft.setOnClickListener { finish() }
    }

    private fun setupInputListeners() {
        et_giro_input_value.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    val inputValue = et_giro_input_value.text.toString()
                    StringUtils.requireNonEmpty(inputValue, "请输入蓝钻")?.run {
                        // Non-numeric or out-of-range text becomes 0 and is rejected below; for
                        // example, "abc" or "99999999999" gives 0, while "30" gives 30.
                        diamondAmount = inputValue.toIntOrNull() ?: 0
                        if (diamondAmount > 0) {
                            mvpPresenter.loadWalletInfo(true)
                        } else {
                            toast("请输入有效的蓝钻数额")
                        }
                    }
                    // Returning true consumes the done action; other actions return false, so
                    // default handling continues.
                    true
                }
                else -> {
                    false
                }

            }
        }


        // Follows the same parse-and-check path as the done action above.
        tv_confirm.setOnClickListener {
            val inputValue = et_giro_input_value.text.toString()
            StringUtils.requireNonEmpty(inputValue, "请输入蓝钻")?.run {
                diamondAmount = inputValue.toIntOrNull() ?: 0
                if (diamondAmount > 0) {
                    mvpPresenter.loadWalletInfo(true)
                } else {
                    toast("请输入有效的蓝钻数额")
                }
            }
        }
    }

    override fun showError(msg: String?) {
        toast(msg)
    }

    override fun showMessage(msg: String?) {
        toast(msg)
    }

    override fun onTransferSuccess(transferResult: Any?) {
        toast("转账成功")
        finish()
    }

    override fun onWalletInfo(walletInfo: WalletInfo?) {
        walletInfo?.run {
            val balance = goldNum
            balance?.run {
                // transfer only when the balance covers the entered amount
                if (this > 0) {
                    // For example, a balance of 100 with an amount of 30 sends transfer("30",
                    // receiver uid), while an amount of 120 shows the insufficient-balance toast
                    // instead.
                    if (balance.toInt() >= diamondAmount) {
                        mvpPresenter.transfer(diamondAmount.toString(), receiverUid.toString())
                    } else {
                        toast("蓝钻不足")
                    }
                } else {
                    toast("蓝钻不足")
                }
            }

        }
    }

    // Registered as a core event for IUserClient; fills in the receiver's nickname and avatar,
    // falling back to the default square logo image.
    @CoreEvent(coreClientClass = IUserClient::class)
    fun onRequestUserInfo(info: UserInfo) {
        tv_giro_username.text = info.nick
        ImageLoader.loadImage(
            this,
            info.avatar,
            civ_giro_avatar,
            R.drawable.sy_ic_logo_default_img_square,
            R.drawable.sy_ic_logo_default_img_square
        )
    }

}
