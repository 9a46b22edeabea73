// Stand-in for the iPayNow payment plugin (a billing service): pay(info) answers unpaid unless a test sets paid.
package com.ipaynow.plugin.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;

public final class IpaynowPlugin {
    public static boolean paid;
    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();
    private ResultReceiver receiver;

    private IpaynowPlugin() {
    }

    public static IpaynowPlugin getInstance() {
        return INSTANCE;
    }

    public IpaynowPlugin init(Context context) {
        return this;
    }

    public IpaynowPlugin unCkeckEnvironment() {
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ResultReceiver receiver) {
        this.receiver = receiver;
        return this;
    }

    /**
     * No payment screen opens: the static paid flag fixes the result, which is posted to the main
     * thread.
     */
    public void pay(String info) {
        ResponseParams params = new ResponseParams();
        params.respCode = paid ? "00" : "01";
        params.errorCode = paid ? null : "unavailable";
        params.respMsg = paid ? "paid" : "no payment service here";
        ResultReceiver target = receiver;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) target.onIpaynowTransResult(params);
        });
    }

    public void onActivityDestroy() {
        receiver = null;
    }

    public interface ResultReceiver {
        void onIpaynowTransResult(ResponseParams params);
    }
}
