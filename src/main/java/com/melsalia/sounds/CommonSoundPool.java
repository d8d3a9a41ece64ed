package com.melsalia.sounds;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.melsalia.utils.TLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Maps CommonSound keys to SoundPool ids. initSounds must run first.
 */
public class CommonSoundPool {
	// 当前手机的声音
	public int volume;

	public SoundPool soundPool;

	public Context context;

	/*
	 * 为了记录相应的音效索引 
	 */
	public final HashMap soundIds = new HashMap();

	/**
	 * 播放声音
	 * 
	 * @param index
	 */
	public void play(int index) {
		//soundPool初始化了 并且 索引里面有值就执行
		if (null != soundPool && null != soundIds && soundIds.containsKey(index)) {
			AudioManager audioManager=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			// This stores the stream volume for play(int, int) only. This call plays once at
			// relative volume 1.
			volume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			soundPool.play((Integer) soundIds.get(index), 1, 1, 1, 0, 1f);
		}
	}

	/**
	 * 播放声音
	 * 
	 * @param index
	 * @param loop 定义是否循环播放  -1为循环， 0 为不循环
	 */
	public void play(int index, int loop) {
		// index must already be loaded and the pool initialized, since nothing here is checked.
		// volume is a step of the music stream; the pool takes a gain from 0 to 1.
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		float gain = (float) volume / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		soundPool.play((Integer) soundIds.get(index), gain, gain, 1, loop, 1f);
	}

	/**
	 * 释放资源
	 */
	public void destroy() {
		context = null;
		// release invalidates all ids. Calling destroy twice, or before initSounds, dereferences a
		// null soundPool.
		soundPool.release();
		soundPool = null;
		soundIds.clear();
		soundPool = null;
	}

	/**
	 * 初始化 声音池
	 * @param context
	 */
	public void initSounds(final Context context) {
		this.context = context.getApplicationContext();
		// 最大音频数目
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		AudioManager audioManager=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		volume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * 导入声音 
	 * @param resId
	 * @param sc
	 */
	public void loadSfx(int resId, int sc) {
		// sc doubles as key and load priority. Unlike loadSfxs, an id of 0 is stored too.
		soundIds.put(sc, soundPool.load(context, resId, sc));
	}

	/**
	 * 根据映射 导入所有文件 
	 * @param idMap
	 */
	public void loadSfxs(Map idMap) {
		// Exceptions stop loading at the failing entry and are only printed.
		try {
			Iterator it = idMap.keySet().iterator();
			//遍历集合 导入相应的 声音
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
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadsichuan(){
	}
}
