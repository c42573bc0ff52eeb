// Stand-in for the host HUD mod's combo event: posted for each hit of a streak.
package com.calderel.simplecps.api.event;

public record ComboStreakEvent(int streak) {
}
