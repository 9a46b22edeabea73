// Stand-in for the NetEase IM SDK's CustomMessageConfig: per-message options.
package com.netease.nimlib.sdk.msg.model;

public class CustomMessageConfig {
    public boolean enablePush = true;
}
