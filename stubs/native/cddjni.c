/* Stand-in for libcddjni.so, the Big Two JNI library of net.melsalia.mysmj.GameEngine
 * (its cdd* natives). No server and no game yet: logins are refused, nothing is
 * received, and the local table stays empty. A game goes into the "local game" part. */
#include "jnistub.h"

/* ---- server session ---- */
JNI(jint, cddconnectsvr, jcharArray protocolData) { return 0; }
JNI(jint, cdddisconnectsvr) { return 0; }
JNI(jint, cddrecvreginfomsg, jcharArray protocolData) { return 1; }
JNI(jint, cddrecvregmsg, jcharArray protocolData) { return -1; }
JNI(jint, cddquickreg, jcharArray protocolData) { return 0; }
JNI(jint, cddquickreginfo, jcharArray protocolData) { return 0; }
JNI(jint, cddsendmsg, jcharArray protocolData) { return 0; }
JNI(jint, cddrecvmsg, jcharArray protocolData) { return 0; }   /* <=0 = disconnected */

JNI(jint, cddgetmsgbuf, jcharArray protocolData)
{
    setc(env, protocolData, 0, 0);   /* [0] = record chars */
    return 0;
}

JNI(jstring, cddgetmessage) { return jstr(env, ""); }
JNI(jint, cddgetroominfo, jcharArray roomData) { return 0; }
JNI(jstring, cddgetroomname, jint roomIndex) { return jstr(env, ""); }
JNI(jint, cddgetonline, jintArray playerCount) { return 0; }
JNI(jstring, cddgetplayername, jint seat) { return jstr(env, ""); }
JNI(jint, cddnetgetgameinfo, jcharArray gameData) { return 0; }
JNI(jint, cddnetgetgamestatus, jcharArray statusData) { return 0; }
JNI(jint, cddnetcheckplaycard, jcharArray protocolData, jint cardCount) { return 0; }
JNI(jint, cddontime) { return 0; }

/* ---- local game ---- */
JNI(jint, cddinitgu) { return 0; }
JNI(jint, cddclosegu) { return 0; }
JNI(jint, cddhaverec) { return 0; }
JNI(jint, cddloadgame) { return 0; }
JNI(jint, cddsavegame, jcharArray gameData) { return 0; }
JNI(jint, cddgetplayerid, jcharArray playerNames) { return 0; }
JNI(jint, cddsetgamerull, jint rule) { return 0; }
JNI(jint, cddsetsorttype, jint sortType) { return 0; }
JNI(jint, cddnewgame, jcharArray seatOrder) { return 0; }
JNI(jint, cddnewplay, jcharArray playerData) { return 0; }
JNI(jint, cddontimer) { return 0; }
JNI(jint, cddgetgameinfo, jcharArray gameData) { return 0; }
JNI(jint, cddgetplayerinfo, jint seat, jcharArray playerData) { return 0; }
JNI(jint, cddgetgameplayinfo, jcharArray gameData) { return 0; }
JNI(jint, cddgetgameaskscoreinfo, jcharArray protocolData) { return 0; }
JNI(jint, cddgetgamebuttoninfo, jcharArray protocolData) { return 0; }
JNI(jint, cddgetdaopaiinfo, jcharArray protocolData) { return 0; }
JNI(jint, cddgetgamepalyerscore, jintArray scores) { return 0; }   /* layout unknown */
JNI(jint, cddpushaskscore, jint score) { return 0; }
JNI(jint, cddpushdaopai, jint cardIndex) { return 0; }
JNI(jint, cddcheckplaycard, jcharArray protocolData, jint cardCount) { return 0; }
JNI(jint, cddhintgivecard, jcharArray protocolData) { return 0; }

/* ---- test hooks ---- */
JNI(jstring, cddgetteststring) { return jstr(env, ""); }
