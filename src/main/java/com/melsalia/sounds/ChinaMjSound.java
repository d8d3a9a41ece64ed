/*
 * Declares int keys for a game's effect and female voice sounds, and its static block fills
 * soundMap with effect keys and womanSoundMap with voice keys, each paired with an integer value.
 * The maps fit loadSfxs: each key is kept in soundIds and each value is passed to SoundPool.load
 * as a resource id, so play(int) with one of these constants finds the loaded sound. manSoundMap
 * is left empty, so loading it adds nothing.
 */
package com.melsalia.sounds;

import java.util.HashMap;

public class ChinaMjSound {
	public static final int ACTION = 1;
	public static final int BUTTON = 2;
	public static final int CHANGEMJ = 3;
	public static final int CHECK = 4;
	public static final int CHOUMA = 5;
	public static final int CLICK = 6;
	public static final int CLICK_UP = 7;
	public static final int DAPAI = 8;
	public static final int GIVEMJ = 9;
	public static final int HIDEMJ = 10;
	public static final int MENUMOVE = 11;
	public static final int MOPAI = 12;
	public static final int MOVE = 13;
	public static final int MSG = 14;
	/**
	 * Value 15 is unused; MSG is 14 and PUNCH is 16.
	 */
	public static final int PUNCH = 16;
	public static final int RING = 17;
	public static final int SELECT = 18;
	public static final int SENDMJ = 19;
	public static final int SEZI = 20;
	public static final int SHOWMJ = 21;
	public static final int START = 22;
	public static final int TA = 23;
	public static final int WIN = 24;
	public static final int COINSOUND = 25;
	// ***********女声**************
	public static final int FEMALE_BING_1 = 33;
	/**
	 * FEMALE_BING_n equals 32 + n, e.g. FEMALE_BING_5 is 37.
	 */
	public static final int FEMALE_BING_2 = 34;
	public static final int FEMALE_BING_3 = 35;
	public static final int FEMALE_BING_4 = 36;
	public static final int FEMALE_BING_5 = 37;
	public static final int FEMALE_BING_6 = 38;
	public static final int FEMALE_BING_7 = 39;
	public static final int FEMALE_BING_8 = 40;
	public static final int FEMALE_BING_9 = 41;
	/**
	 * Keys 60 to 66 are all used, but not in declaration order: XI is 62 and NAN is 61.
	 */
	public static final int FEMALE_DONG = 60;
	public static final int FEMALE_XI = 62;
	public static final int FEMALE_NAN = 61;
	public static final int FEMALE_BEI = 63;
	public static final int FEMALE_HONGZHONG = 64;
	public static final int FEMALE_FACAI = 65;
	public static final int FEMALE_BAIBAN = 66;
	public static final int FEMALE_BUHUA = 71;
	public static final int FEMALE_CHI = 72;
	public static final int FEMALE_GANG = 69;
	public static final int FEMALE_HU = 70;
	public static final int FEMALE_PENG = 67;
	/**
	 * FEMALE_TING has no womanSoundMap entry; the same number 68 appears only as a literal key in
	 * soundMap.
	 */
	public static final int FEMALE_TING = 68;
	public static final int FEMALE_ZIMO = 73;
	
	/**
	 * Holds the effect keys 1 to 25 without 15, plus the literal key 68.
	 */
	public static HashMap soundMap = new HashMap();

	public static HashMap womanSoundMap = new HashMap();

	public static HashMap manSoundMap = new HashMap();

	static {
		// -------------动作及其他--------------//
		soundMap.put(ChinaMjSound.ACTION,2131427328);
		// Keys 1 to 6 here are also keys in CddSound, and 2 is a key in CommonSound; loading two
		// such maps into one soundIds lets the later put replace the earlier id.
		soundMap.put(ChinaMjSound.BUTTON,2131427332);
		soundMap.put(ChinaMjSound.CHANGEMJ, 2131427334);
		soundMap.put(ChinaMjSound.CHECK, 2131427335);
		soundMap.put(ChinaMjSound.CHOUMA, 2131427336);
		soundMap.put(ChinaMjSound.CLICK, 2131427337);
		soundMap.put(ChinaMjSound.CLICK_UP, 2131427338);
		soundMap.put(ChinaMjSound.DAPAI, 2131427341);
		soundMap.put(ChinaMjSound.GIVEMJ, 2131427386);
		soundMap.put(ChinaMjSound.HIDEMJ, 2131427387);
		soundMap.put(ChinaMjSound.MENUMOVE,2131427445);
		soundMap.put(ChinaMjSound.MOPAI,2131427446);
		soundMap.put(ChinaMjSound.MOVE,2131427447);
		soundMap.put(ChinaMjSound.MSG, 2131427448);
		soundMap.put(ChinaMjSound.PUNCH,2131427452);
		soundMap.put(ChinaMjSound.RING,2131427453);
		soundMap.put(ChinaMjSound.SELECT,2131427454);
		soundMap.put(ChinaMjSound.SENDMJ,2131427455);
		soundMap.put(ChinaMjSound.SEZI,2131427456);
		soundMap.put(ChinaMjSound.SHOWMJ,2131427457);
		soundMap.put(ChinaMjSound.START,2131427458);
		soundMap.put(ChinaMjSound.TA, 2131427459);
		soundMap.put(ChinaMjSound.WIN,2131427460);
		soundMap.put(ChinaMjSound.COINSOUND,2131427339);
		// Literal key 68 is the one soundMap entry outside 1 to 25, so after soundMap is loaded,
		// play(68), and thus play(FEMALE_TING), finds this sound.
		soundMap.put(68,2131427374);
		// -------------女声---------------//
		womanSoundMap.put(FEMALE_BING_1, 2131427347);
		// 22 entries in all: one for every FEMALE_ constant except FEMALE_TING.
		womanSoundMap.put(FEMALE_BING_2, 2131427348);
		womanSoundMap.put(FEMALE_BING_3, 2131427349);
		womanSoundMap.put(FEMALE_BING_4, 2131427350);
		womanSoundMap.put(FEMALE_BING_5, 2131427351);
		womanSoundMap.put(FEMALE_BING_6, 2131427352);
		womanSoundMap.put(FEMALE_BING_7, 2131427353);
		womanSoundMap.put(FEMALE_BING_8, 2131427354);
		womanSoundMap.put(FEMALE_BING_9, 2131427355);
		womanSoundMap.put(FEMALE_DONG, 2131427358);
		womanSoundMap.put(FEMALE_XI, 2131427384);
		womanSoundMap.put(FEMALE_NAN, 2131427363);
		womanSoundMap.put(FEMALE_BEI, 2131427346);
		womanSoundMap.put(FEMALE_HONGZHONG, 2131427361);
		womanSoundMap.put(FEMALE_FACAI, 2131427359);
		womanSoundMap.put(FEMALE_BAIBAN, 2131427345);
		womanSoundMap.put(FEMALE_BUHUA, 2131427356);
		womanSoundMap.put(FEMALE_CHI, 2131427357);
		womanSoundMap.put(FEMALE_GANG, 2131427360);
		womanSoundMap.put(FEMALE_HU, 2131427362);
		womanSoundMap.put(FEMALE_PENG, 2131427364);
		womanSoundMap.put(FEMALE_ZIMO, 2131427385);


	}
}
