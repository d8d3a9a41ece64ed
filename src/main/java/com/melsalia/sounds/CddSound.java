/*
 * soundMap pairs the key constants with integer values shaped for loadSfxs: keys go into soundIds,
 * values go to SoundPool.load as resource ids.
 */
package com.melsalia.sounds;

import java.util.HashMap;

/**
 * 川斗声音
 */
public class CddSound {

	// 开始
	public static final int STARTSOUND = 1;
	// 胜利
	public static final int WINSOUND = 2;
	// 失败
	public static final int LOSESOUND = 3;
	// 按钮
	public static final int BUTTONSOUND = 4;
	//出牌
	public static final int OUTCARDSOUND=5;
	//过
	public static final int PASSSOUND=6;
	//报警
	public static final int BAOJINGSOUND=11;
	/**
	 * Neither alarm key has a soundMap entry, so play(int) ignores both after a load from
	 * soundMap.
	 */
	public static final int BAOJINGSOUND1=12;

	
	public static HashMap soundMap = new HashMap();

	public static HashMap womanSoundMap=new HashMap();
	

	public static HashMap manSoundMap=new HashMap();
	
	static {
		soundMap.put(STARTSOUND,2131427458);
		soundMap.put(WINSOUND,2131427460);
		soundMap.put(LOSESOUND,2131427343);	
		
		soundMap.put(OUTCARDSOUND,2131427449);	
		soundMap.put(PASSSOUND,2131427451);
		soundMap.put(BUTTONSOUND,2131427332);	
	}

}
