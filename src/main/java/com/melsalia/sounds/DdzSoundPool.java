package com.melsalia.sounds;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.melsalia.utils.TLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Maps DdzSound keys (301-312, 330-375, 391-436, all disjoint) to SoundPool ids. Call initSounds
 * before anything else and destroy last.
 */
public class DdzSoundPool {
    public SoundPool soundPool;

    public Context context;

    public final HashMap soundIds = new HashMap();

    public void play(int index) {
        if (null != soundPool && soundIds.containsKey(index)) {
            soundPool.play((Integer) soundIds.get(index), 1, 1, 1, 0, 1f);
        }
    }

    public void destroy() {
        context = null;
        soundPool.release();
        soundPool = null;
        soundIds.clear();
    }

    public void initSounds(final Context context) {
        this.context = context.getApplicationContext();
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    }

    public void loadSfxs(Map idMap) {
        try {
            Iterator it = idMap.keySet().iterator();
            while (it.hasNext()) {
                int idkey = (Integer) it.next();
                int id = soundPool.load(context, (Integer) idMap.get(idkey), 1);
                if (id > 0) {
                    soundIds.put(idkey, id);
                } else {
                    TLog.e("sound", "导入失败id=" + idkey);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
