package com.calderel.potionhud.view;

import com.calderel.potionhud.EffectTracker;

/**
 * Holds the one shared instance of each view.
 */
public final class PotionViews {
    /**
     * One shared instance, so entry animations and the fade-out frame persist across frames.
     */
    public static final PotionListView LIST = new PotionListView(EffectTracker::snapshots, false);

    private PotionViews() {
    }
}
