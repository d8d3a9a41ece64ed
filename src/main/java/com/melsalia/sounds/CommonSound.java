/*
 * Holds a one-entry soundMap keyed by COINSOUND, in the shape loadSfxs takes.
 */
package com.melsalia.sounds;

import java.util.HashMap;

public class CommonSound {

	public static final int COINSOUND = 2;

	public static HashMap soundMap;
	static {
		soundMap = new HashMap();
		soundMap.put(COINSOUND,2131427339);
	}
}
