/*
 * Bottom dialog that shows an amount and lets the user choose one of two payment options. Callers
 * set the amount and the listener before showing it. onViewCreated renders the amount with spans
 * and wires the two option backgrounds: each sets payType (2 or 1), swaps the highlight drawables
 * and flips the check icons. Confirm passes the current payType to the listener and dismisses.
 * Cancel only dismisses. payType starts at 1, the value the wx_pay option sets.
 */
package com.talvevex.yzz.ui.me.wallet.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.yzz.R
import com.talvevex.yzz.base.dialog.BaseDialogFragment

/**
 * 会员开通的的界面
 *
 */
class PayMemberDialog : BaseDialogFragment() {

    /**
     * When this stays null, confirm just dismisses without reporting a choice.
     */
    private var listener: OnSendClickListener? = null
    //数量
    private var amount = -1
    //支付类型
    private var payType = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog!!.window
        // The content view is passed only for layout params; attachToRoot is false because the
        // fragment attaches the returned view itself.
        val root = inflater.inflate(R.layout.dialog_pay_member_layout, window!!.findViewById<ViewGroup>(android.R.id.content), false)
        isCancelable = true
        // A transparent window background lets the layout's own shapes show without the default
        // dialog frame.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle)
        //设置宽高
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // With full width and wrap height, bottom gravity pins the dialog to the screen bottom.
        window.setGravity(Gravity.BOTTOM)
        return root
    }

    /**
     * The amount is read once here, so setAmount must be called before the view is created; later
     * calls do not redraw it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<DrawableTextView>(R.id.dt_confirm).setOnClickListener {
            // The listener is called before dismiss, with whichever option was last tapped.
            listener?.onSend(payType)
            dismiss()
        }
        view.findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
            dismiss()
        }
        //展示充值的金额
        SpanUtils.with(view.findViewById<TextView>(R.id.tv_value))
                .append(amount.toString())
                .setBold()
                .setForegroundColor(ColorUtils.getColor(R.color.color_200E32))
                .setFontSize(40, true)
                .append("  ")
                .append("元")
                .setFontSize(15, true)
                .create()
        view.findViewById<View>(R.id.v_ali_pay_bg).setOnClickListener {
            payType = 2
            //设置选中状态
            context?.let { context ->
                view.findViewById<View>(R.id.v_ali_pay_bg).background = ContextCompat.getDrawable(context, R.drawable.shape_7550ff_r9)
                view.findViewById<View>(R.id.v_wx_pay_bg).background = ContextCompat.getDrawable(context, R.drawable.shape_e8e8e8_r9)
            }
            view.findViewById<ImageView>(R.id.iv_ali_pay).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.iv_wx_pay).visibility = View.INVISIBLE

        }
        view.findViewById<View>(R.id.v_wx_pay_bg).setOnClickListener {
            payType = 1
            //设置选中状态
            context?.let { context ->
                view.findViewById<View>(R.id.v_wx_pay_bg).background = ContextCompat.getDrawable(context, R.drawable.shape_7550ff_r9)
                view.findViewById<View>(R.id.v_ali_pay_bg).background = ContextCompat.getDrawable(context, R.drawable.shape_e8e8e8_r9)
            }
            view.findViewById<ImageView>(R.id.iv_ali_pay).visibility = View.INVISIBLE
            view.findViewById<ImageView>(R.id.iv_wx_pay).visibility = View.VISIBLE

        }
    }

    /**
     * Only stores the value; the displayed text is built in onViewCreated.
     */
    fun setAmount(amount: Int) {
        this.amount = amount
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * payType is 1 for the wx_pay option and 2 for the ali_pay option, as set by the click
     * handlers above.
     */
    interface OnSendClickListener {
        fun onSend(payType: Int)
    }

    fun setListener(listener: OnSendClickListener) {
        this.listener = listener
    }

}
