/*
 * Goes through Arto.platform(), so it works only after Arto.initInstance has run.
 */
package com.symedex.arto;

/**
 * The UI's sounds.
 */
public class SoundManager {
	public static void click() {
		Arto.platform().playSystemClickSound();
	}
}
