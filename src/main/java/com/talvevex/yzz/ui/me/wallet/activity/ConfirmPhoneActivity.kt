/*
 * Confirms the logged-in user's phone with an SMS code before password setup. onCreate reads the
 * cached phone and builds a countdown on the get-code label, then bindListeners sends three views'
 * clicks to onClick. Requesting a code starts the countdown and asks the auth core to send an SMS.
 * Confirming passes the phone and the typed code to the presenter, which answers through
 * onSmsCodeError or onVerifySuccess. initData must run before any click, because onClick
 * dereferences countDown with !!.
 */
package com.talvevex.yzz.ui.me.wallet.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.yzz.R
import com.talvevex.yzz.base.activity.BaseMvpActivity
import com.talvevex.yzz.ui.me.wallet.presenter.ConfirmPhonePresenter
import com.talvevex.yzz.ui.me.wallet.view.ConfirmPhoneView
import com.talvevex.yzz.utils.ClickUtils
import com.talvevex.yzz.utils.CountDownTimer
import com.pelridor.erban.libcommon.base.factory.CreatePresenter
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.utils.VerifyPhoneUtils
import com.pelridor.xchat_framework.coremanager.CoreManager

/**
 * The annotation names ConfirmPhonePresenter as the presenter paired with this view, which
 * getMvpPresenter returns.
 */
@CreatePresenter(ConfirmPhonePresenter::class)
class ConfirmPhoneActivity : BaseMvpActivity<ConfirmPhoneView, ConfirmPhonePresenter>(), View.OnClickListener, ConfirmPhoneView {
    //验证码
    private var smsCode: String = ""
    //手机号
    private var phone: String = ""
    //计时器
    private var countDown: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_phone)
        initData()
        bindListeners()
    }

    private fun bindListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<DrawableTextView>(R.id.btn_confirm).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_get_sms_code).setOnClickListener(this)
    }

    private fun initData() {
        // With no cached user, phone stays empty and requesting a code only shows the format toast.
        val userInfo = CoreManager.getCore(IUserCore::class.java).cacheLoginUserInfo
        if(userInfo != null){
            // The phone comes only from the cache and is never typed by the user, so every later
            // request and check uses this value.
            phone = userInfo.phone
            findViewById<TextView>(R.id.tv_phone).text = userInfo.phone
        }
        //初始化计时器
        countDown = CountDownTimer.Builder(this).
                setTextView(findViewById<TextView>(R.id.tv_get_sms_code)).
                build()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ConfirmPhoneActivity::class.java))
        }
    }

    /**
     * 点击事件
     */
    override fun onClick(v: View?) {
        // Rapid repeat taps are dropped here, so a double tap cannot request two codes or submit
        // twice.
        if (ClickUtils.isFastClick()) {
            return
        }

        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_get_sms_code -> {
                //获取验证码
                if (VerifyPhoneUtils.isMatch(phone)) {
                    //开始计时
                    countDown!!.start()
                    // The countdown is started before the request goes out, so the label changes
                    // at once whatever the request's outcome.
                    CoreManager.getCore(IAuthCore::class.java).requestSMSCode(phone, 3)
                } else {
                    toast("请输入正确的手机号码")
                }
            }

            R.id.btn_confirm -> {
                //获取输入框的值
                smsCode = findViewById<EditText>(R.id.et_sms_code).text.toString().trim()
                // The trimmed text is passed even when empty; any length or emptiness check is
                // left to the presenter.
                getMvpPresenter()?.verifyCode(phone, smsCode)
            }
        }

    }

    //验证码错误
    override fun onSmsCodeError(message: String?) {
        toast(message)
        //重置
        countDown!!.stop()
        // The label is rewritten after stopping the timer so that the user can ask for a new code
        // straight away.
        findViewById<TextView>(R.id.tv_get_sms_code).text = "获取验证码"
    }

    /**
     * 验证正确，跳转到下一个界面
     */
    override fun onVerifySuccess() {
        //跳转到设置密码的界面
        SetPasswordActivity.start(this, false)
        // Finishing here means Back from the password screen does not return to this one.
        finish()
    }


}
