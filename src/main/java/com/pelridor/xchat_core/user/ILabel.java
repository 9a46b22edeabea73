package com.pelridor.xchat_core.user;

/** A home-list entry as the label list shows it. */
public interface ILabel {
    String getProxyCover();

    String getProxyLabel();

    String getProxyTitle();

    String getProxyOnLineCount();

    String roomId();
}
