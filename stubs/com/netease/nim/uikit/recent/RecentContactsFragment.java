// Stand-in for NIM UIKit's RecentContactsFragment: a plain list of the current account's conversations; a tap goes to the callback.
package com.netease.nim.uikit.recent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class RecentContactsFragment extends Fragment {
    private RecentContactsCallback callback;
    private ListView listView;
    private List<RecentContact> contacts = new ArrayList<>();

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (callback != null) callback.onItemClick(contacts.get(position));
        });
        return listView;
    }

    /**
     * The list and the unread total are rebuilt only on resume, not as messages arrive the way NIM
     * UIKit's fragment does.
     */
    @Override
    public void onResume() {
        super.onResume();
        contacts = NIMClient.getService(MsgService.class).queryRecentContacts();
        List<String> rows = new ArrayList<>();
        int unread = 0;
        for (RecentContact contact : contacts) {
            unread += contact.getUnreadCount();
            rows.add(contact.getContactId() + (contact.getUnreadCount() > 0 ? " (" + contact.getUnreadCount() + ")" : "")
                    + ": " + digest(contact));
        }
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1, rows));
        if (callback != null) {
            callback.onRecentContactsLoaded();
            callback.onUnreadCountChange(unread);
        }
    }

    private String digest(RecentContact contact) {
        IMMessage message = contact.getRecentMessage();
        // The callback's getDigestOfTipMsg is never called here.
        String digest = callback == null || message.getAttachment() == null ? null
                : callback.getDigestOfAttachment(contact, message.getAttachment());
        return digest != null ? digest : digestOf(message);
    }

    public static String digestOf(IMMessage message) {
        if (message.getContent() != null && !message.getContent().isEmpty()) return message.getContent();
        return message.getAttachment() == null ? "" : message.getAttachment().toJson(false);
    }
}
