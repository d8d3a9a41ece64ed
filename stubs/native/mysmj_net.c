/* Stand-in for the network part of libmysmj.so (the mahjong JNI library of
 * net.melsalia.mysmj.GameEngine): a plain game server inside the library, no socket. A login
 * queues 129-char records that recvmsg hands over a batch at a time (getmsgbuf) and the
 * receive thread reads. It accepts every account and password, keeps one purse for all of
 * them, and every login is the day's first (no calendar is kept). A table seats the player
 * with two others; it plays the single-player game of mysmj.c (mjgame.h): no claims, no chat,
 * no pay, no reconnection. */
#include <stdio.h>
#include <string.h>
#include <time.h>
#include "jnistub.h"
#include "mjgame.h"

static pthread_mutex_t net = PTHREAD_MUTEX_INITIALIZER;   /* taken before mj_lock */
static pthread_cond_t arrived = PTHREAD_COND_INITIALIZER;
static jobject owner;                     /* the GameEngine logged in; NULL: none */
static jchar queue[32][129], batch[15 * 129];
static char qtext[32][160], text[160];    /* a record's getmessage() text */
static int queued, batched;
static char user[64], regname[64];
static int regsex, guests, coins = 10000, games, prizegot, videogot;
static int seated, ready, changed, secs;
static const char *const rooms[] = { "新手房", "初級房", "中級房", "高級房" };

static int mine(JNIEnv *env, jobject self)
{
    return owner && (*env)->IsSameObject(env, owner, self);
}

/* Queues a record of the type; a full queue overwrites its last record. */
static jchar *push(int type, const char *t)
{
    int i = queued < 32 ? queued++ : 31;
    memset(queue[i], 0, sizeof queue[i]);
    queue[i][0] = type;
    snprintf(qtext[i], sizeof qtext[i], "%s", t);
    pthread_cond_broadcast(&arrived);
    return queue[i];
}

/* A fresh table (or none): state 0, scores 10000, the single-player game not left running. */
static void clear(int seat)
{
    seated = seat;
    ready = 0;
    pthread_mutex_lock(&mj_lock);
    memset(&mj, 0, sizeof mj);
    for (int i = 0; i < 3; i++)
        mj.seat[i].score = 10000;
    pthread_mutex_unlock(&mj_lock);
}

static void drop(JNIEnv *env)
{
    if (owner)
        (*env)->DeleteGlobalRef(env, owner);
    owner = NULL;
    queued = batched = 0;
    if (seated)
        clear(0);
    pthread_cond_broadcast(&arrived);
}

/* ---- server session ---- */
JNI(jint, loginsvr, jstring account, jstring password)
{
    const char *a = (*env)->GetStringUTFChars(env, account, NULL);
    pthread_mutex_lock(&net);
    drop(env);
    owner = (*env)->NewGlobalRef(env, self);
    snprintf(user, sizeof user, "%s", a);
    prizegot = videogot = 0;                      /* once a day: every login is a new day */
    jchar *f = push('f', "歡迎來到三人麻將，祝您玩得愉快！");
    f[107] = 1;                                   /* login day 1 */
    for (int i = 0; i < 7; i++)                   /* the day prizes / 100 */
        f[108 + i] = (jchar[]){ 10, 12, 15, 18, 22, 25, 30 }[i];
    push('~', "");
    push(19, "");                                 /* tasks: gettask */
    push('q', "");
    pthread_mutex_unlock(&net);
    (*env)->ReleaseStringUTFChars(env, account, a);
    return 1;
}

JNI(jint, disconnectsvr)
{
    pthread_mutex_lock(&net);
    if (mine(env, self))
        drop(env);
    pthread_mutex_unlock(&net);
    return 0;
}

JNI(jint, reginfo, jstring name, jstring password, jstring email, jchar gender)
{
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    pthread_mutex_lock(&net);
    snprintf(regname, sizeof regname, "%s", n);
    regsex = gender ? 0 : 1;                      /* 1 = male; getmysex: 0 = male */
    pthread_mutex_unlock(&net);
    (*env)->ReleaseStringUTFChars(env, name, n);
    return 1;
}

JNI(jint, recvreginfomsg, jcharArray regInfo)
{
    pthread_mutex_lock(&net);
    strcpy(text, "註冊成功！");
    pthread_mutex_unlock(&net);
    setc(env, regInfo, 0, 1);                     /* [0] 1 = registered */
    return 1;
}

JNI(jint, recvregmsg, jcharArray regInfo)
{
    char name[21], pwd[13];
    jchar r[33] = { 1 };                          /* [0] 1, name [1..20], password [21..32] */
    pthread_mutex_lock(&net);
    int n = (int) (time(NULL) + ++guests) % 10000;
    pthread_mutex_unlock(&net);
    snprintf(name, sizeof name, "guest%04d", n);
    snprintf(pwd, sizeof pwd, "mj%04d", n);
    for (int i = 0; name[i]; i++)
        r[1 + i] = name[i];
    for (int i = 0; pwd[i]; i++)
        r[21 + i] = pwd[i];
    fillc(env, regInfo, 0, r, 33);
    return 1;
}

JNI(jint, quickreg, jcharArray regInfo) { return 1; }

static jchar code(const jchar *t)                /* GameView.MjToChar */
{
    return t[1] == 4 ? t[0] + 135 : t[1] * 36 + t[0] - 1;
}

static void discard(jchar c)
{
    jchar t[2] = { c > 135 ? c - 135 : c % 36 + 1, c > 135 ? 4 : c / 36 };
    pthread_mutex_lock(&mj_lock);
    int r = mj.state == 1 ? mj_discard(0, t[0], t[1]) : -4;
    pthread_mutex_unlock(&mj_lock);
    if (r == 0) {
        push(2, "")[3] = c;                       /* [1] seat 0, [3] the tile */
        changed = 1;
    }
}

static void prize(int kind)                       /* 0 login day, 1 games played, 3 video */
{
    jchar *r = push(127, "");
    if (kind == 0)
        coins += 1000;
    else if (kind == 1 && games >= 20 && !prizegot)
        prizegot = 1, coins += 1000, r[3] = 2;
    else if (kind == 3 && !videogot)
        videogot = 1, coins += 1000, r[3] = 4;
    else
        r[3] = 3;                                 /* nothing to claim: tasks only */
}

JNI(jint, sendmsg, jcharArray protocolData)
{
    jchar m[4] = { 0 };
    (*env)->GetCharArrayRegion(env, protocolData, 0, 4, m);
    pthread_mutex_lock(&net);
    if (mine(env, self)) {
        switch (m[0]) {
        case 'q':                                 /* a table: names, then seated */
            clear(1);
            push(13, "");
            push(9, "");
            break;
        case 'f': clear(0); break;                /* leave it */
        case 'g':                                 /* ready: deal */
            pthread_mutex_lock(&mj_lock);
            if (seated && (mj.state == 0 || mj.state == 2))
                mj_deal(), ready = changed = 1;
            pthread_mutex_unlock(&mj_lock);
            break;
        case 2: discard(m[3]); break;
        case 8: prize(m[3]); break;
        }                                         /* 104 keep-alive, 107 room, 1 claims: no answer */
    }
    pthread_mutex_unlock(&net);
    return 0;
}

JNI(jint, sendtalk, jstring message) { return 0; }

/* Waits for queued records: at most 15 a batch, and one getmessage() text. 0 = logged out. */
JNI(jint, recvmsg, jcharArray protocolData)
{
    int n = 0, said = 0;
    pthread_mutex_lock(&net);
    while (mine(env, self) && !queued) {
        struct timespec t;
        clock_gettime(CLOCK_REALTIME, &t);
        t.tv_sec++;
        pthread_cond_timedwait(&arrived, &net, &t);
    }
    if (mine(env, self)) {
        for (; n < queued && n < 15; n++)
            if (qtext[n][0]) {
                if (said++)
                    break;
                strcpy(text, qtext[n]);
            }
        memcpy(batch, queue, sizeof queue[0] * n);
        memmove(queue, queue[n], sizeof queue[0] * (queued - n));
        memmove(qtext, qtext[n], sizeof qtext[0] * (queued - n));
        queued -= n;
        batched = n;
    }
    pthread_mutex_unlock(&net);
    return n * 129;
}

JNI(jint, getmsgbuf, jcharArray protocolData)
{
    pthread_mutex_lock(&net);
    setc(env, protocolData, 0, batched * 129);   /* [0] = record chars; Java never clears it */
    fillc(env, protocolData, 1, batch, batched * 129);
    batched = 0;
    pthread_mutex_unlock(&net);
    return 0;
}

JNI(jstring, getmessage)
{
    pthread_mutex_lock(&net);
    jstring s = jstr(env, text);
    pthread_mutex_unlock(&net);
    return s;
}

JNI(jint, getroominfo, jcharArray roomData) { setc(env, roomData, 0, 4); return 0; }
JNI(jstring, getroomname, jint roomIndex) { return jstr(env, rooms[roomIndex & 3]); }

JNI(jint, getonline, jintArray playerCount)
{
    filli(env, playerCount, 0, (jint[]){ 0, 18, 9, 6, 3 }, 5);   /* [0] room, players per room */
    return 0;
}

JNI(jint, getmyinfo) { return coins; }
JNI(jint, getmyid) { return 10001; }

JNI(jint, getmysex)
{
    pthread_mutex_lock(&net);
    int s = strcmp(user, regname) ? 0 : regsex;
    pthread_mutex_unlock(&net);
    return s;
}

JNI(jstring, getplayername, jint seat)
{
    pthread_mutex_lock(&net);
    jstring s = jstr(env, seat == 0 ? user : seat == 1 ? "阿明" : seat == 2 ? "小美" : "");
    pthread_mutex_unlock(&net);
    return s;
}

JNI(jint, gettask, jintArray taskData)
{
    pthread_mutex_lock(&net);
    jint t[8] = { 20, 1000, games, prizegot, 1, 1000, videogot, 1000 };
    pthread_mutex_unlock(&net);
    filli(env, taskData, 0, t, 8);
    return 0;
}

/* ---- the table ---- */
JNI(jint, netgetgameinfo, jcharArray gameData)
{
    jchar b[15] = { 0 };
    pthread_mutex_lock(&net);
    int male = strcmp(user, regname) || regsex == 0;
    for (int p = 0; p < 3; p++) {                 /* seated, ready, male */
        b[3 + 3 * p] = seated;
        b[4 + 3 * p] = p ? 1 : ready;
        b[5 + 3 * p] = p ? p == 1 : male;
    }
    pthread_mutex_unlock(&net);
    fillc(env, gameData, 0, b, 15);
    return 0;
}

/* Every 20 ms: the other seats play (mj_tick paces them); 2 = the table changed. */
JNI(jint, onnettimer)
{
    int r = 0;
    pthread_mutex_lock(&net);
    pthread_mutex_lock(&mj_lock);
    int s = mj.turn, g = mj.seat[s].gived;
    if (seated && mj_tick()) {
        changed = 1;
        if (mj.seat[s].gived > g) {               /* a discard */
            jchar *d = push(2, "");
            d[1] = s;
            d[3] = code(mj.seat[s].give[g]);
        }
        if (mj.state == 2) {                      /* hand over: not ready for the next yet */
            games++, ready = 0;
            push(20, "");                         /* tasks: the games played */
        }
    }
    pthread_mutex_unlock(&mj_lock);
    if (changed)
        changed = 0, secs = 15, r = 2;
    pthread_mutex_unlock(&net);
    return r;
}

JNI(jint, ontime)                                 /* about once a second: the turn's countdown */
{
    pthread_mutex_lock(&net);
    int s = secs > 0 ? --secs : 0;
    pthread_mutex_unlock(&net);
    return s;
}

JNI(jint, chimj, jint playerIndex) { return 0; }
JNI(jint, netplayerchimj, jcharArray mjData) { return 0; }
JNI(jint, gangcount) { return 0; }
JNI(jint, chicount) { return 0; }
