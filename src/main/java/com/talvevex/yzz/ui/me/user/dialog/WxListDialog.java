/*
 * Shows a nick and its WeChat ids in the shared dialog_me_common layout, one selectable TextView
 * per id, with the cancel button hidden and the ok button closing the dialog.
 */
package com.talvevex.yzz.ui.me.user.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvevex.yzz.R;
import com.talvevex.yzz.base.dialog.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a user's WeChat ids, one a line.
 */
public class WxListDialog extends BaseDialogFragment {
    private String nick = "";
    private final List<String> wxIds = new ArrayList<>();

    /**
     * Copies the ids into the dialog's own list; call it before showing the dialog, because the
     * lines are built only once, in onViewCreated.
     */
    public void setData(String nick, List<String> wxIds) {
        this.nick = nick;
        this.wxIds.clear();
        this.wxIds.addAll(wxIds);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_me_common, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(nick + "的微信号");
        LinearLayout content = view.findViewById(R.id.ll_dialog_content);
        for (String wxId : wxIds) {
            TextView line = new TextView(view.getContext());
            line.setText(wxId);
            // Selectable text lets the user copy an id.
            line.setTextIsSelectable(true);
            content.addView(line);
        }
        view.findViewById(R.id.tv_dialog_ok).setOnClickListener(v -> dismiss());
        // GONE rather than INVISIBLE, so the hidden button takes no space.
        view.findViewById(R.id.tv_dialog_cancel).setVisibility(View.GONE);
    }
}
