// Stand-in for NIM UIKit's session (chat) screen: a plain screen listing the messages of one conversation.
package com.netease.nim.uikit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only, with no input box or send button, unlike the chat screen of NIM UIKit.
 */
public class SessionActivity extends Activity {
    static final String EXTRA_ACCOUNT = "account";
    static final String EXTRA_TYPE = "type";
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_ACCOUNT));
        listView = new ListView(this);
        root.addView(title);
        root.addView(listView);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<String> rows = new ArrayList<>();
        for (IMMessage m : NIMClient.getService(MsgService.class).queryMessages(getIntent().getStringExtra(EXTRA_ACCOUNT),
                (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_TYPE))) {
            rows.add(m.getFromAccount() + ": " + RecentContactsFragment.digestOf(m));
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
