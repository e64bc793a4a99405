/*
 * Stores one integer counter per panel class in the preferences named arto-settings, keyed by the
 * class's simple name, so two panel classes with the same simple name share a counter.
 */
package com.symedex.arto;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Settings kept across runs: how often each panel's new-user help has been shown.
 */
public class Settings {
	private static Preferences prefs() {
		return Gdx.app.getPreferences("arto-settings");
	}

	private static String helpKey(Class<?> panel) {
		return "help-shown-" + panel.getSimpleName();
	}

	/** The help shows until it has been shown once. */
	public static boolean toShowHelp(Class<?> panel) {
		return prefs().getInteger(helpKey(panel), 0) < 1;
	}

	public static void incTimesOfHelpShown(Class<?> panel) {
		Preferences prefs = prefs();
		prefs.putInteger(helpKey(panel), prefs.getInteger(helpKey(panel), 0) + 1);
		// The flush writes the increment out before the method returns.
		prefs.flush();
	}
}
