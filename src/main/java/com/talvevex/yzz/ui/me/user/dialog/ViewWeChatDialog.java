/*
 * Builds a dialog from the shared dialog_me_common layout by adding an EditText in code and
 * relabelling its buttons. Submit trims the input and, if any text remains, passes it to the
 * listener set beforehand; cancel only dismisses.
 */
package com.talvevex.yzz.ui.me.user.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.talvevex.yzz.R;
import com.talvevex.yzz.base.dialog.BaseDialogFragment;

/**
 * Asks the current user for their own WeChat id and hands the trimmed text to the listener.
 */
public class ViewWeChatDialog extends BaseDialogFragment {
    private OnWeChatIdInputListener listener;

    public interface OnWeChatIdInputListener {
        void onWeChatIdInput(String content);
    }

    public void setOnWeChatIdInputListener(OnWeChatIdInputListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_me_common, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText("填写微信号");
        EditText input = new EditText(view.getContext());
        // Giving the field an id lets Android save and restore its text when the view is
        // recreated.
        input.setId(R.id.et_dialog_input);
        input.setHint("请输入你的微信号");
        ((LinearLayout) view.findViewById(R.id.ll_dialog_content)).addView(input);
        ((TextView) view.findViewById(R.id.tv_dialog_ok)).setText("提交");
        view.findViewById(R.id.tv_dialog_ok).setOnClickListener(v -> {
            String content = input.getText().toString().trim();
            // Input of only spaces trims to empty and gets the toast instead; when no listener is
            // set, a valid submit does nothing.
            if (content.isEmpty()) {
                ToastUtils.showShort("请输入微信号");
            } else if (listener != null) {
                // Submitting does not dismiss the dialog; only cancel does here.
                listener.onWeChatIdInput(content);
            }
        });
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dismiss());
    }
}
