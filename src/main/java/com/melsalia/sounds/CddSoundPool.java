/*
 * Wraps one Android SoundPool: initSounds creates it and reads the music volume, loadSfx or
 * loadSfxs map caller keys to pool sound ids in soundIds, play looks keys up, and destroy releases
 * the pool. Loads need initSounds first, as they use soundPool and context.
 */
package com.melsalia.sounds;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.melsalia.utils.TLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CddSoundPool {
	//当前手机的声音
	public int volume;

	public SoundPool soundPool;

	public Context context;

	/*
	 * 为了记录相应的音效索引 
	 */
	public final HashMap soundIds = new HashMap();

	/**
	 * Plays once at gain 1; an unknown key or missing pool is ignored. The volume read here only
	 * feeds play(int, int).
	 */
	public void play(int index) {
		//soundPool初始化了 并且 索引里面有值就执行
		if (null != soundPool && null != soundIds && soundIds.containsKey(index)) {
			AudioManager audioManager=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			volume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			TLog.e("sound", "play:"+index+","+soundIds.get(index));
			soundPool.play((Integer) soundIds.get(index), 1, 1, 1, 0, 1f);
		}
	}

	public void play(int index, int loop) {
		// No checks here: index must already be in soundIds, or unboxing null throws
		// NullPointerException.
		// volume is a step of the music stream; the pool takes a gain from 0 to 1.
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Example: volume 7 on a 15-step stream gives gain 7/15, about 0.47.
		float gain = (float) volume / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		soundPool.play((Integer) soundIds.get(index), gain, gain, 1, loop, 1f);
	}

	public void destroy() {
		context = null;
		// A second destroy, or one before initSounds, throws here because soundPool is null.
		soundPool.release();
		soundPool = null;
		soundIds.clear();
		soundPool = null;
	}

	public void initSounds(final Context context) {
		this.context = context;
		// 最大音频数目
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		AudioManager audioManager=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		volume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void loadSfx(int resId, int sc) {
		// sc serves as both key and load priority, and the returned id is stored even when it is
		// 0, unlike in loadSfxs.
		soundIds.put(sc, soundPool.load(context, resId, sc));
	}

	/**
	 * 
	 * @param idMap
	 */
	public void loadSfxs(Map idMap) {
		Iterator it = idMap.keySet().iterator();
		while (it.hasNext()) {
			int idkey=(Integer) it.next();
			int idvalue=(Integer) idMap.get(idkey);
			int id = soundPool.load(context,idvalue, 1);
			if(id>0){
				soundIds.put(idkey,id);
				TLog.e("sound", "导入成功id="+idkey);
			}else{
				TLog.e("sound", "导入失败id="+idkey);
			}			
		}
	}
}
