/*
 * Callbacks for a refresh started from home, and for its end.
 */
package com.pelridor.xchat_core.home;

public interface IHomeCoreClient {
    void OnRefreshByHome();

    void onRefreshEnd();
}
