/*
 * Translates between this mod's anchor enum and the host HUD's position enum in both directions,
 * pairing the matching corners and the center. Null input and any constant without its own case
 * fall back to top-left, so a constant added to either enum becomes top-left until a case is
 * written for it.
 */
package com.calderel.potionhud.modules;

import com.calderel.potionhud.PotionHudConfig;
import com.calderel.simplecps.SimpleCPSConfig;

final class AnchorMap {
	private AnchorMap() {
	}

	static SimpleCPSConfig.Position toHud(PotionHudConfig.Anchor anchor) {
		if (anchor == null) return SimpleCPSConfig.Position.TOP_LEFT;
		return switch (anchor) {
			case TOP_RIGHT -> SimpleCPSConfig.Position.TOP_RIGHT;
			case BOTTOM_LEFT -> SimpleCPSConfig.Position.BOTTOM_LEFT;
			case BOTTOM_RIGHT -> SimpleCPSConfig.Position.BOTTOM_RIGHT;
			case CENTER -> SimpleCPSConfig.Position.CENTER;
			default -> SimpleCPSConfig.Position.TOP_LEFT;
		};
	}

	static PotionHudConfig.Anchor fromHud(SimpleCPSConfig.Position position) {
		if (position == null) return PotionHudConfig.Anchor.TOP_LEFT;
		return switch (position) {
			case TOP_RIGHT -> PotionHudConfig.Anchor.TOP_RIGHT;
			case BOTTOM_LEFT -> PotionHudConfig.Anchor.BOTTOM_LEFT;
			case BOTTOM_RIGHT -> PotionHudConfig.Anchor.BOTTOM_RIGHT;
			case CENTER -> PotionHudConfig.Anchor.CENTER;
			default -> PotionHudConfig.Anchor.TOP_LEFT;
		};
	}
}
