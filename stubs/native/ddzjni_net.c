/* Stand-in for libddzjni.so's network part (the ddz* server natives of
 * net.melsalia.mysmj.GameEngine): a plain server inside the library, no socket. Any account
 * logs in; six rooms; a table seats this device with two robots, played on the single-player
 * table of ddzgame.h (taken over while seated). Records use SocketReceiveTask's type codes. It
 * has no registration (refused), no other people, no coin limits per room, no dao round, no
 * rejoining a hand, and one purse of coins for every account. */
#include <stdio.h>
#include <string.h>
#include <time.h>
#include "jnistub.h"
#include "ddzgame.h"

#define TURN 15                 /* seconds per turn, ddzontime */
#define ROUND 20                /* hands a day for the game-count prize */
#define PRIZE 1000

static pthread_cond_t wake = PTHREAD_COND_INITIALIZER;
static jchar q[15 * 129];       /* records waiting for ddzgetmsgbuf */
static int nq, nt, session, online, room, seated, ready, over, hands, today, coins = 10000;
static char text[8][80], name[64], claimed[64];   /* text: ddzgetmessage's, in record order */
static const jchar prize[7] = {5, 10, 15, 20, 30, 40, 50};   /* login prizes / 100 */
static const char *rooms[6] = {"新手場", "初級場", "中級場", "高級場", "大師場", "富豪場"};
static const char *talk[4] = {"我等到", "太好了", "大家好", "差啊"};
static double deadline, botAt;

static double now(void)
{
    struct timespec t;
    clock_gettime(CLOCK_REALTIME, &t);
    return t.tv_sec + t.tv_nsec / 1e9;
}

/* Queues a record (type, [1], [3]) and the text ddzgetmessage gives for it, if any. */
static jchar *put(int type, int a1, int a3, const char *s)
{
    jchar *r = q + 129 * (nq < 15 ? nq++ : 14);
    memset(r, 0, 129 * sizeof *r);
    r[0] = type, r[1] = a1, r[3] = a3;
    if (s && nt < 8)
        strcpy(text[nt++], s);
    pthread_cond_broadcast(&wake);
    return r;
}

/* The table changed: tell the client, restart the turn clock, settle a finished hand. */
static void moved(int type)
{
    put(type, 0, 0, NULL);
    deadline = now() + TURN;
    botAt = now() + 0.6;
    if (ddz.state != 5 || over)
        return;
    over = 1, ready = 0, coins = ddz.score[1];
    if (++today == ROUND) {
        ddz.score[1] = coins += PRIZE;
        put(127, 0, 2, NULL);
    }
    put(19, 0, 0, NULL);   /* tasks: today's hands */
}

/* ---- server session ---- */
JNI(jint, ddzsetchannel, jint channel) { return 0; }

JNI(jint, ddzloginsvr, jstring account, jstring password)
{
    const char *a = (*env)->GetStringUTFChars(env, account, NULL);
    pthread_mutex_lock(&ddz_lock);
    seated = 0;
    snprintf(name, sizeof name, "%s", a);
    online = 1, nq = nt = 0, session++;   /* an older receive loop ends */
    pthread_cond_broadcast(&wake);
    jchar *r = put('f', 0, 0, "歡迎來到鬥地主");
    r[107] = strcmp(claimed, name) != 0;   /* login days; 0 = today's prize taken */
    memcpy(r + 108, prize, sizeof prize);
    put('q', 0, 0, NULL);
    put(19, 0, 0, NULL);
    pthread_mutex_unlock(&ddz_lock);
    (*env)->ReleaseStringUTFChars(env, account, a);
    return 1;
}

JNI(jint, ddzdisconnectsvr)
{
    pthread_mutex_lock(&ddz_lock);
    online = seated = 0;
    pthread_cond_broadcast(&wake);
    pthread_mutex_unlock(&ddz_lock);
    return 0;
}

JNI(jint, ddzsendmsg, jcharArray protocolData)
{
    jchar m[129] = {0};
    (*env)->GetCharArrayRegion(env, protocolData, 0, 129, m);
    pthread_mutex_lock(&ddz_lock);
    switch (online ? m[0] : 0) {
    case 'k':   /* enter a room */
        room = m[1] < 6 ? m[1] : 0;
        put('o', 0, 0, NULL);
        break;
    case 'p':   /* ask for a table: two robots are waiting, ready */
        memset(&ddz, 0, sizeof ddz);
        for (int s = 1; s <= 3; s++)
            ddz.bid[s] = 9, ddz.score[s] = s == 1 ? coins : 10000;
        ddz.face[1] = 6;
        seated = 1, ready = 0, over = 1;
        put(13, 0, 0, NULL);
        put(9, 0, 0, NULL);
        break;
    case 0x66:  /* leave the table; a hand in play is dropped */
        seated = 0;
        break;
    case 0x67:  /* ready: the robots are, so deal */
        if (seated && over) {
            ready = 1, over = 0, hands++;
            ddz_deal(0);
            moved(4);
        }
        break;
    case 1:     /* bid */
        if (seated && ddz.state == 2 && ddz.turn == 1) {
            ddz_bid(m[3]);
            moved(1);
        }
        break;
    case 2:     /* play [3] cards from [4], or pass */
        if (seated && ddz.state == 4 && ddz_play(1, m + 4, m[3]) == 1)
            moved(2);
        break;
    case 3:     /* chat: phrase [1] shown over seat 1 */
        if (m[1] >= 1 && m[1] <= 4)
            put(11, 0, 0, talk[m[1] - 1]);
        break;
    case 8:     /* claim the login prize */
        if (strcmp(claimed, name) != 0) {
            strcpy(claimed, name);
            coins += prize[0] * 100;
            put(127, 0, 1, NULL);
        }
        break;
    }
    pthread_mutex_unlock(&ddz_lock);
    return 0;
}

/* Blocks until records wait (the robots act here, on the server's clock); 0 = disconnected. */
JNI(jint, ddzrecvmsg, jcharArray protocolData)
{
    pthread_mutex_lock(&ddz_lock);
    int my = session;
    while (online && !nq && my == session) {
        if (seated && (ddz.state == 2 || ddz.state == 4) && ddz.turn != 1 && now() >= botAt) {
            if (ddz_tick())
                moved(2);
            botAt = now() + 0.6;
            continue;
        }
        double t = now() + 0.2;
        struct timespec ts = {(time_t) t, (long) ((t - (time_t) t) * 1e9)};
        pthread_cond_timedwait(&wake, &ddz_lock, &ts);
    }
    int n = online && my == session ? 129 * nq : 0;
    pthread_mutex_unlock(&ddz_lock);
    return n;
}

JNI(jint, ddzgetmsgbuf, jcharArray protocolData)
{
    pthread_mutex_lock(&ddz_lock);
    setc(env, protocolData, 0, 129 * nq);   /* [0] = record chars */
    fillc(env, protocolData, 1, q, 129 * nq);
    nq = 0;
    pthread_mutex_unlock(&ddz_lock);
    return 0;
}

JNI(jstring, ddzgetmessage)
{
    char s[80] = "";
    pthread_mutex_lock(&ddz_lock);
    if (nt) {
        strcpy(s, text[0]);
        memmove(text, text[1], sizeof text[0] * --nt);
    }
    pthread_mutex_unlock(&ddz_lock);
    return jstr(env, s);
}

JNI(jint, ddzgetroominfo, jcharArray roomData) { setc(env, roomData, 0, 6); return 0; }
JNI(jstring, ddzgetroomname, jint roomIndex) { return jstr(env, rooms[roomIndex % 6]); }

JNI(jint, ddzgetonline, jintArray playerCount)
{
    jint c[7] = {room};
    for (int i = 0; i < 6; i++)
        c[i + 1] = 12 - 2 * i + (online && i == room);
    filli(env, playerCount, 0, c, 7);
    return 0;
}

JNI(jint, ddzgetmyinfo) { return coins; }

JNI(jstring, ddzgetplayername, jint seat)
{
    return jstr(env, seat == 0 ? name : seat == 1 ? "機器人甲" : "機器人乙");
}

JNI(jint, ddzgettask, jintArray taskData)
{
    jint t[6] = {ROUND, PRIZE, today, today >= ROUND, 0, today >= ROUND ? PRIZE : 0};
    filli(env, taskData, 0, t, 6);
    return 0;
}

/* The seat's table as DdzGameView.GetNetGameInfo reads it. */
JNI(jint, ddznetgetgameinfo, jcharArray gameData)
{
    jchar b[1000] = {0}, k[100] = {0};
    int i = 3;
    pthread_mutex_lock(&ddz_lock);
    for (int s = 1; s <= 3; s++) {
        b[i++] = seated;
        b[i++] = s > 1 || ready;
        b[i++] = ddz.face[s - 1] >= 6;
    }
    b[i++] = ddz.state, b[i++] = ddz.landlord, b[i++] = ddz.base, b[i++] = ddz.turn;
    b[i++] = ddz.started;
    for (int s = 1; s <= 3; s++) {
        b[i++] = ddz.n[s], i++;
        memcpy(b + i, ddz.hand[s], ddz.n[s] * sizeof *b), i += ddz.n[s];
    }
    b[i++] = ddz.state >= 4;
    memcpy(b + i, ddz.bottom, sizeof ddz.bottom), i += 3;
    for (int s = 1; s <= 3; s++)
        b[i++] = ddz.bid[s];
    b[i++] = ddz.lastPoint, i++, b[i++] = ddz.lastType, b[i++] = ddz.passes, i++;
    b[i++] = ddz.multiple, b[i++] = hands, b[i++] = ddz.turn;
    for (int s = 1; s <= 3; s++) {
        b[i++] = ddz.acted[s] != 2, b[i++] = ddz.pn[s];
        memcpy(b + i, ddz.played[s], ddz.pn[s] * sizeof *b), i += ddz.pn[s];
    }
    ddz_buttons(k);
    k[0] = k[19] = seated && over && !ready;   /* ready */
    memcpy(b + i, k, 38 * sizeof *b);
    pthread_mutex_unlock(&ddz_lock);
    fillc(env, gameData, 0, b, 1000);
    return 0;
}

/* Would the play (n = [0] cards from [1]; 0 = pass) be taken? Only tried on a copy. */
JNI(jint, ddznetcheckplaycard, jcharArray protocolData, jint cardCount)
{
    jchar c[21] = {0};
    (*env)->GetCharArrayRegion(env, protocolData, 0, 21, c);
    pthread_mutex_lock(&ddz_lock);
    DdzTable t = ddz;
    int r = seated && ddz.state == 4 && ddz_play(1, c + 1, c[0] < 21 ? c[0] : 20);
    ddz = t;
    pthread_mutex_unlock(&ddz_lock);
    return r == 1;
}

JNI(jint, ddzontime)
{
    pthread_mutex_lock(&ddz_lock);
    int t = seated && (ddz.state == 2 || ddz.state == 4) ? (int) (deadline - now() + 1) : 0;
    pthread_mutex_unlock(&ddz_lock);
    return t > 0 ? t : 0;
}
