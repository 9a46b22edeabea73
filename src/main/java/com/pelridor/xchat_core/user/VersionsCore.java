package com.pelridor.xchat_core.user;

import com.pelridor.xchat_framework.util.util.Json;

/** The server's client configuration (payment switches and channels). */
public interface VersionsCore {
    boolean canUseAliPay();

    boolean canUseWXPay();

    Json getConfigData();
}
