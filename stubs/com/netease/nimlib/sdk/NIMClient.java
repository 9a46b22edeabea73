// Stand-in for the NetEase IM SDK's NIMClient: hands out the in-process IM services; the IM account is the app's signed-in uid.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;

public final class NIMClient {
    private static final MsgService MSG_SERVICE = new MsgService();
    private static final MsgServiceObserve MSG_SERVICE_OBSERVE = new MsgServiceObserve();

    private NIMClient() {
    }

    public static <T> T getService(Class<T> service) {
        if (service == MsgService.class) return service.cast(MSG_SERVICE);
        if (service == MsgServiceObserve.class) return service.cast(MSG_SERVICE_OBSERVE);
        throw new IllegalArgumentException("no IM service " + service.getName());
    }

    public static String getCurrentAccount() {
        return String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());
    }
}
