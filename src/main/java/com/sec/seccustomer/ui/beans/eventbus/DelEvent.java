package com.sec.seccustomer.ui.beans.eventbus;

/**
 * Posted over EventBus to switch the bookings list's delete mode on or off.
 */
public class DelEvent {
    private boolean canDel;

    public DelEvent(boolean canDel) {
        this.canDel = canDel;
    }

    public boolean isCanDel() {
        return canDel;
    }
}
