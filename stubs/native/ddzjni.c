/* Stand-in for libddzjni.so, the dou dizhu JNI library of net.melsalia.mysmj.GameEngine
 * (its ddz* natives). No server and no game yet: logins are refused, nothing is
 * received, and the local table stays empty. A game goes into the "local game" part. */
#include "jnistub.h"

/* ---- server session ---- */
JNI(jint, ddzsetchannel, jint channel) { return 0; }
JNI(jint, ddzloginsvr, jstring account, jstring password) { return 0; }   /* 0 = refused */
JNI(jint, ddzconnectsvr, jcharArray protocolData) { return 0; }
JNI(jint, ddzdisconnectsvr) { return 0; }
JNI(jint, ddzreginfo, jstring nickName, jstring password, jchar gender) { return 0; }
JNI(jint, ddzrecvreginfomsg, jcharArray protocolData) { return 1; }
JNI(jint, ddzrecvregmsg, jcharArray protocolData) { return -1; }
JNI(jint, ddzquickreg, jcharArray protocolData) { return 0; }
JNI(jint, ddzquickreginfo, jcharArray protocolData) { return 0; }
JNI(jint, ddzsendmsg, jcharArray protocolData) { return 0; }
JNI(jint, ddzrecvmsg, jcharArray protocolData) { return 0; }   /* <=0 = disconnected */

JNI(jint, ddzgetmsgbuf, jcharArray protocolData)
{
    setc(env, protocolData, 0, 0);   /* [0] = record chars */
    return 0;
}

JNI(jstring, ddzgetmessage) { return jstr(env, ""); }
JNI(jint, ddzgetroominfo, jcharArray roomData) { return 0; }
JNI(jstring, ddzgetroomname, jint roomIndex) { return jstr(env, ""); }
JNI(jint, ddzgetonline, jintArray playerCount) { return 0; }
JNI(jint, ddzgetmyinfo) { return 0; }
JNI(jstring, ddzgetplayername, jint seat) { return jstr(env, ""); }
JNI(jint, ddzgettask, jintArray taskData) { return 0; }
JNI(jint, ddznetgetgameinfo, jcharArray gameData) { return 0; }
JNI(jint, ddznetgetgamestatus, jcharArray statusData) { return 0; }
JNI(jint, ddznetcheckplaycard, jcharArray protocolData, jint cardCount) { return 0; }
JNI(jint, ddzontime) { return 0; }

/* ---- local game ---- */
JNI(jint, ddzinitgu) { return 0; }
JNI(jint, ddzclosegu) { return 0; }
JNI(jint, ddzhaverec) { return 0; }
JNI(jint, ddzloadgame) { return 0; }
JNI(jint, ddzsavegame, jcharArray gameData) { return 0; }
JNI(jint, ddzgetplayerid, jcharArray playerNames) { return 0; }
JNI(jint, ddzsetgamerull, jboolean isPublic, jboolean isSpecial,
    jboolean isPair45, jboolean isDoubleAce) { return 0; }
JNI(jint, ddznewgame, jcharArray seatOrder) { return 0; }
JNI(jint, ddznewplay, jcharArray playerData) { return 0; }
JNI(jint, ddzontimer) { return 0; }   /* 0 = nothing changed */
JNI(jint, ddzgetgameinfo, jcharArray gameData) { return 0; }
JNI(jint, ddzgetplayerinfo, jint playerIndex, jcharArray playerData) { return 0; }
JNI(jint, ddzgetgameplayinfo, jcharArray protocolData) { return 0; }
JNI(jint, ddzgetgameaskscoreinfo, jcharArray protocolData) { return 0; }
JNI(jint, ddzgetgamebuttoninfo, jcharArray protocolData) { return 0; }
JNI(jint, ddzgetdaopaiinfo, jcharArray protocolData) { return 0; }

JNI(jint, ddzgetgamepalyerscore, jintArray scores)
{
    for (jsize p = 0; p < 3; p++)   /* (CurrScore, Score) per seat, Score must be >0 */
        seti(env, scores, 2 * p + 1, 100);
    return 0;
}

JNI(jint, ddzpushaskscore, jint score) { return 0; }
JNI(jint, ddzpushdaopai, jint seat) { return 0; }
JNI(jint, ddzcheckplaycard, jcharArray protocolData, jint cardCount) { return 0; }
JNI(jint, ddzhintgivecard, jcharArray protocolData) { return 0; }

/* ---- test hooks ---- */
JNI(jint, ddzsettestmode, jint mode) { return 0; }
JNI(jstring, ddzgetteststring) { return jstr(env, ""); }
