/*
 * Listener for praise requests: each request reports either its result or an error message string.
 */
package com.pelridor.xchat_core.praise;

public interface IPraiseClient {
    void onIsLiked(boolean isPraised, long uid);

    void onIsLikedFail(String error);

    void onPraise(long uid);

    void onPraiseFaith(String error);

    void onCanceledPraise(long uid, boolean showNotice);

    void onCanceledPraiseFaith(String error);
}
