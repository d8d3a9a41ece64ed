package com.melsalia.sounds;

/**
 * The Dou Di Zhu table's sounds: the same pool as the Big Two table's, over DdzSound's maps.
 */
public class DdzSoundPool extends CddSoundPool {
}
