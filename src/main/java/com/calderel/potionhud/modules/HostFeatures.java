/*
 * Checks once, when the class loads, whether the host's HudModule type has a public no-argument
 * getSettingsTabs method; any lookup failure counts as absent.
 */
package com.calderel.potionhud.modules;

import com.calderel.simplecps.api.HudModule;

final class HostFeatures {
	static final boolean SETTINGS_TABS = hasMethod("getSettingsTabs");

	private HostFeatures() {
	}

	private static boolean hasMethod(String name) {
		try {
			HudModule.class.getMethod(name);
			return true;
		} catch (NoSuchMethodException | RuntimeException e) {
			return false;
		}
	}
}
