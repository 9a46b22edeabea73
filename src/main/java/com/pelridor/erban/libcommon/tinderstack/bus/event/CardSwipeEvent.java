/*
 * Event carrying a swipe distance, which TinderStackLayout applies as a final, animated top-card
 * offset.
 */
package com.pelridor.erban.libcommon.tinderstack.bus.event;

public class CardSwipeEvent {

    private final int swipeDistance;

    public CardSwipeEvent(int swipeDistance) {
        this.swipeDistance = swipeDistance;
    }

    public int getSwipeDistance() {
        return swipeDistance;
    }
}
