package com.calderel.potionhud;

/**
 * Routes this module's domain events to whatever is listening.
 *
 * <p>This is the only place the module's own events leave the module. They are
 * forwarded to the host HUD's bus when that mod is installed, and otherwise
 * dropped silently, so emitting an event is always safe regardless of which
 * other mods happen to be loaded.</p>
 */
public final class PotionEvents {

    private PotionEvents() {}

    /** Forwards {@code event} to every other mod subscribed to the host HUD's bus. */
    public static void emit(Object event) {
        // A null event is dropped here so the bus never receives one.
        if (event == null) {
            return;
        }
        HudCompat.forwardEvent(event);
    }
}
