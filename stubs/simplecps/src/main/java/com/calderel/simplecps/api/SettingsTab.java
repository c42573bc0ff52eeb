// Stand-in for one tab of the host HUD mod's settings screen.
package com.calderel.simplecps.api;

import java.util.List;

public record SettingsTab(String id, String label, List<HudModuleSetting> settings) {
}
