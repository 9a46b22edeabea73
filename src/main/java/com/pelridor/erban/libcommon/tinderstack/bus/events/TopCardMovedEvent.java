/*
 * Event carrying the top card's current horizontal offset.
 */
package com.pelridor.erban.libcommon.tinderstack.bus.events;

public class TopCardMovedEvent {

    private final float posX;

    public TopCardMovedEvent(float posX) {
        this.posX = posX;
    }

    public float getPosX() {
        return posX;
    }
}
