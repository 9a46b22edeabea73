// Stand-in for the NetEase IM SDK's MsgServiceObserve: observers of received messages, kept per IM account.
package com.netease.nimlib.sdk.msg;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgServiceObserve {
    private final Map<String, List<Observer<List<IMMessage>>>> observers = new HashMap<>();

    /**
     * An observer is filed under the account current at this call and hears only messages sent to
     * that account.
     */
    public synchronized void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        List<Observer<List<IMMessage>>> list = observers.get(NIMClient.getCurrentAccount());
        if (list == null) observers.put(NIMClient.getCurrentAccount(), list = new ArrayList<>());
        list.remove(observer);
        if (register) list.add(observer);
    }

    synchronized void deliver(String account, IMMessage message) {
        List<Observer<List<IMMessage>>> list = observers.get(account);
        if (list == null) return;
        for (Observer<List<IMMessage>> observer : new ArrayList<>(list)) {
            new Handler(Looper.getMainLooper()).post(() -> observer.onEvent(Collections.singletonList(message)));
        }
    }
}
