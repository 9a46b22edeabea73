/*
 * Resets a forgotten password by phone: the get-code button checks the number, starts a countdown
 * on itself and asks the auth core for an SMS code. Confirm re-reads all four fields, validates
 * them and asks the auth core for the reset. Outcomes arrive as IAuthClient events: reset success
 * toasts and closes, reset failure toasts, and SMS failure stops the countdown and restores the
 * button label. Two eye icons toggle masking of the password fields independently, and ViewHelper
 * is attached in onResume and detached in onPause.
 */
package com.talvevex.yzz.ui.login.activity

import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.TextView
import com.hncxco.library_ui.widget.AppToolBar
import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.yzz.R
import com.talvevex.yzz.base.activity.BaseMvpActivity
import com.talvevex.yzz.utils.ClickUtils
import com.talvevex.yzz.utils.CountDownTimer
import com.talvevex.yzz.utils.ViewHelper
import com.pelridor.erban.libcommon.base.factory.CreatePresenter
import com.pelridor.xchat_core.auth.IAuthClient
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.login.presenter.ResetPwPresenter
import com.pelridor.xchat_core.login.view.IResetPwView
import com.pelridor.xchat_core.utils.VerifyPhoneUtils
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import kotlinx.android.synthetic.main.ac_forget_pwd.*

/**
 * 忘记密码
 */
@CreatePresenter(value = ResetPwPresenter::class)
class ForgetPwdActivity : BaseMvpActivity<IResetPwView, ResetPwPresenter>(), View.OnClickListener, IResetPwView {

    // Holds the trimmed phone last read by either the get-code or confirm handler.
    private var phone = ""
    // True while the field is masked; each tap flips it and swaps the icon and transformation
    // together.
    private var pwdHidden = true
    private var repeatPwdHidden = true
    // Built in initViews; started on a code request, stopped in onSmsFail and released in
    // onDestroy.
    private var codeTimer: CountDownTimer? = null
    private var viewHelper: ViewHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_forget_pwd)
        initViews()
        initListeners()
    }

    private fun initListeners() {
        iv_is_show.setOnClickListener(this)
        iv_repeat_is_show.setOnClickListener(this)
        findViewById<DrawableTextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<AppToolBar>(R.id.title_bar_layout).setOnBackBtnListener(View.OnClickListener {
            finish()
        })
    }

    private fun initViews() {
        codeTimer = CountDownTimer.Builder(this)
                .setTextView(findViewById<TextView>(R.id.tv_get_code)).build()
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickUtils.isFastClick()) return
                phone = et_phone.text.toString().trim()
                if (VerifyPhoneUtils.isMatch(phone)) {
                    // The countdown starts before the request is sent; onSmsFail stops it if
                    // sending fails.
                    codeTimer!!.start()
                    CoreManager.getCore(IAuthCore::class.java).requestSMSCode(phone, 3)
                } else {
                    toast("请输入正确的手机号码")
                }
            }
        })
        // Attached and detached with the resume/pause lifecycle below.
        viewHelper = ViewHelper(ll_main, ll_show_content)
    }

    override fun onClick(v: View?) {
        // Taps that ClickUtils.isFastClick flags are dropped for every button handled here.
        if (ClickUtils.isFastClick()) return
        when (v?.id) {
            R.id.iv_is_show -> {
                //显示密码
                if (pwdHidden) {
                    pwdHidden = false
                    iv_is_show.setImageResource(R.drawable.sy_ic_login_act_pwd_show)
                    et_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {//隐藏密码
                    pwdHidden = true
                    iv_is_show.setImageResource(R.drawable.sy_ic_login_act_pwd_hide)
                    et_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                // Puts the cursor back at the end of the text after the transformation changes.
                et_pwd.setSelection(et_pwd.length())
            }
            R.id.iv_repeat_is_show -> {//重复显示密码
                if (repeatPwdHidden) {
                    repeatPwdHidden = false
                    iv_repeat_is_show.setImageResource(R.drawable.sy_ic_login_act_pwd_show)
                    et_repeat_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {//隐藏密码
                    repeatPwdHidden = true
                    iv_repeat_is_show.setImageResource(R.drawable.sy_ic_login_act_pwd_hide)
                    et_repeat_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                et_repeat_pwd.setSelection(et_repeat_pwd.length())
            }
            R.id.tv_confirm -> {
                // Confirm reads the phone again, so a number edited after requesting the code is
                // the one sent.
                phone = et_phone.text.toString().trim()
                val pwd = et_pwd.text.toString().trim()
                val repeatPwd = et_repeat_pwd.text.toString().trim()
                val code = et_code.text.toString().trim()
                //验证输入数据
                if (validateInput(phone, pwd, repeatPwd, code)) {
                    //重置密码
                    CoreManager.getCore(IAuthCore::class.java).requestResetPsw(phone, code, pwd)
                }
            }
            else -> {
            }
        }
    }

    /**
     * 验证输入数据
     */
    private fun validateInput(phone: String, pwd: String, repeatPwd: String, code: String): Boolean {
        // Checks run in order and the first failure shows its toast and stops. Phone is checked
        // only by length here, e.g. a 10-digit entry is rejected.
        if (TextUtils.isEmpty(phone) || phone.length != 11) {
            toast("请输入手机号")
            return false
        }
        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码")
            return false
        }
        if (TextUtils.isEmpty(pwd)
                || TextUtils.isEmpty(repeatPwd)) {
            toast("请输入密码")
            return false
        }
        // Only the minimum of 6 is checked here; e.g. "abc12" (5 characters) is rejected.
        if (pwd.length < 6 || repeatPwd.length < 6) {
            toast("密码位数有误，请输入6-16位的密码")
            return false
        }
        // Both values were trimmed by the caller, so surrounding spaces do not cause a mismatch.
        if (pwd != repeatPwd) {
            toast("密码不一致，请重新输入")
            return false
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        viewHelper?.detach()
    }

    override fun onResume() {
        super.onResume()
        viewHelper?.attach()
    }

    override fun onDestroy() {
        // The timer is released before the base teardown; the dialog dismissal follows it.
        codeTimer?.release()
        super.onDestroy()
        getDialogManager()?.dismissDialog()
    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onModifyPsw() {
        toast("重置密码成功！")
        finish()
    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onModifyPswFail(error: String) {
        toast(error)
    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onSmsSuccess() {

    }

    @CoreEvent(coreClientClass = IAuthClient::class)
    fun onSmsFail(error: String) {
        // Stopping the countdown and restoring the label lets the user ask for a code again at
        // once.
        codeTimer!!.stop()
        findViewById<TextView>(R.id.tv_get_code).text = "获取验证码"
        toast(error)
    }
}
