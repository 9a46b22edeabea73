/*
 * Callback for when a gift has passed its due time.
 */
package com.pelridor.xchat_core.gift;

public interface IGiftCoreClient {
    void onGiftPastDue();
}
