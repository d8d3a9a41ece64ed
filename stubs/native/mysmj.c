/* Stand-in for libmysmj.so, the mahjong JNI library of net.melsalia.mysmj.GameEngine
 * (its un-prefixed natives). No server and no game yet: logins are refused, nothing is
 * received, and the local table stays empty. A game goes into the "local game" part. */
#include "jnistub.h"

/* ---- server session ---- */
JNI(jint, loginsvr, jstring account, jstring password) { return 0; }   /* 0 = refused */
JNI(jint, connectsvr, jcharArray regInfo) { return 0; }
JNI(jint, disconnectsvr) { return 0; }
JNI(jint, reginfo, jstring name, jstring password, jstring email, jchar gender) { return 0; }
JNI(jint, recvreginfomsg, jcharArray regInfo) { return 1; }   /* anything but 1 loops */
JNI(jint, recvregmsg, jcharArray regInfo) { return -1; }      /* 0 loops */
JNI(jint, quickreg, jcharArray regInfo) { return 0; }
JNI(jint, quickreginfo, jcharArray regInfo) { return 0; }
JNI(jint, sendmsg, jcharArray protocolData) { return 0; }
JNI(jint, sendtalk, jstring message) { return 0; }
JNI(jint, recvmsg, jcharArray protocolData) { return 0; }     /* <=0 = disconnected */

JNI(jint, getmsgbuf, jcharArray protocolData)
{
    setc(env, protocolData, 0, 0);   /* [0] = record chars; Java never clears it */
    return 0;
}

JNI(jstring, getmessage) { return jstr(env, ""); }
JNI(jint, getroominfo, jcharArray roomData) { return 0; }
JNI(jstring, getroomname, jint roomIndex) { return jstr(env, ""); }
JNI(jint, getonline, jintArray playerCount) { return 0; }
JNI(jint, getmyinfo) { return 0; }
JNI(jint, getmyid) { return 0; }
JNI(jint, getmysex) { return 0; }
JNI(jstring, getplayername, jint seat) { return jstr(env, ""); }
JNI(jstring, getnetusername) { return jstr(env, ""); }
JNI(jstring, getnetuserpwd) { return jstr(env, ""); }
JNI(jint, gettask, jintArray taskData) { return 0; }
JNI(jint, netgetgameinfo, jcharArray gameData) { return 0; }
JNI(jint, onnettimer) { return 0; }
JNI(jint, ontime) { return 0; }
JNI(jint, chimj, jint playerIndex) { return 0; }
JNI(jint, netplayerchimj, jcharArray mjData) { return 0; }
JNI(jint, gangcount) { return 0; }
JNI(jint, chicount) { return 0; }

/* ---- local game ---- */
JNI(jint, haverec) { return 0; }
JNI(jint, loadgame) { return 0; }
JNI(jint, savegame, jcharArray gameData) { return 0; }
JNI(jint, getplayerid, jcharArray playerNames) { return 0; }
JNI(jint, setrull, jint rule1, jint rule2, jint rule3, jint rule4,
    jint rule5, jint rule6, jint rule7, jint rule8) { return 0; }
JNI(jint, newgame, jcharArray seatOrder) { return 0; }
JNI(jint, newplay, jcharArray playerData) { return 0; }
JNI(jint, ontimer) { return 0; }   /* 0 = nothing changed */
JNI(jint, ontimer1) { return 0; }
JNI(jint, getgameinfo, jcharArray gameData) { return 0; }

JNI(jint, getgamepalyerscore, jintArray scores)
{
    for (jsize p = 0; p < 4; p++)   /* 105 ints per seat, [2] = score, must be >0 */
        seti(env, scores, 105 * p + 2, 10000);
    return 0;
}

JNI(jint, getplayeraction, jcharArray actionData) { return 0; }
JNI(jint, getsoundlist, jcharArray soundData) { return 0; }
JNI(jint, playmj, jcharArray actionData) { return 0; }
JNI(jint, playerchimj, jcharArray playerChiMjData) { return 0; }
JNI(jint, chooseaction, jcharArray gameData) { return 0; }
JNI(jint, huanpaiitem, jcharArray itemData) { return 0; }
JNI(jint, sethideitem) { return 0; }
JNI(jint, behume) { return -1; }      /* >=0 = "fan too low" toast */
JNI(jint, behuother) { return -1; }

/* ---- test hooks ---- */
JNI(jint, settestmode, jint mode) { return 0; }
JNI(jint, setspeed, jint speed) { return 0; }
JNI(jstring, getteststring) { return jstr(env, ""); }
