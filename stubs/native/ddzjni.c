/* Stand-in for libddzjni.so, the dou dizhu JNI library of net.melsalia.mysmj.GameEngine
 * (its ddz* natives; the server part is in ddzjni_net.c). The smallest offline game: 17 cards
 * each and 3 bottom cards; only seat 1 (you) bids, the others pass and the bidder (also on
 * "no bid", at 1) is landlord with the bottom cards; no dao round. It has no card-combination
 * rules: any cards a seat holds may be played, on anything. The other seats lead their lowest
 * card, answer a single with the lowest higher single and pass otherwise; the hint offers the
 * same. A hand ends when a seat has no cards: the landlord wins or loses 2 x base, the others
 * the base each. Saved games last as long as the process. */
#include <stdlib.h>
#include <time.h>
#include "jnistub.h"
#include "ddzgame.h"

DdzTable ddz;
pthread_mutex_t ddz_lock = PTHREAD_MUTEX_INITIALIZER;
static DdzTable saved;
static int haverec, dirty;   /* dirty: ddzontimer reports a change */

static int ddz_point(int c)
{
    int r = c % 13;
    return c > 52 ? c - 34 : r == 0 ? 13 : r == 1 ? 14 : r == 2 ? 16 : r;
}

static int key(int c) { return ddz_point(c) * 8 + (c - 1) / 13; }

static void sort(jchar *h, int n)   /* highest first */
{
    for (int i = 1; i < n; i++)
        for (int j = i; j > 0 && key(h[j]) > key(h[j - 1]); j--) {
            jchar t = h[j]; h[j] = h[j - 1]; h[j - 1] = t;
        }
}

void ddz_deal(int match)
{
    jchar deck[54];
    if (match) srand(time(NULL));
    for (int i = 0; i < 54; i++) deck[i] = i + 1;
    for (int i = 53; i > 0; i--) {
        int j = rand() % (i + 1);
        jchar t = deck[i]; deck[i] = deck[j]; deck[j] = t;
    }
    for (int s = 1; s <= 3; s++) {
        ddz.n[s] = 17;
        for (int i = 0; i < 17; i++) ddz.hand[s][i] = deck[(s - 1) * 17 + i];
        sort(ddz.hand[s], 17);
        ddz.acted[s] = ddz.pn[s] = ddz.cur[s] = 0;
        ddz.bid[s] = 9;
        if (match) ddz.score[s] = 100;
    }
    for (int i = 0; i < 3; i++) ddz.bottom[i] = deck[51 + i];
    ddz.state = 2; ddz.turn = 1; ddz.landlord = ddz.base = 0;
    ddz.passes = 2; ddz.lastType = ddz.lastPoint = 0; ddz.multiple = 1; ddz.started = 1;
    dirty = 1;
}

void ddz_bid(int score)
{
    if (ddz.state != 2) return;
    ddz.bid[1] = score; ddz.bid[2] = ddz.bid[3] = 0;
    ddz.landlord = 1; ddz.base = score > 0 ? score : 1;
    for (int i = 0; i < 3; i++) ddz.hand[1][17 + i] = ddz.bottom[i];
    ddz.n[1] = 20; sort(ddz.hand[1], 20);
    ddz.state = 4; ddz.turn = 1;
}

int ddz_play(int seat, const jchar *c, int n)
{
    if (ddz.state != 4 || seat != ddz.turn) return 0;
    if (n == 0) {
        if (ddz.passes >= 2) return 0;   /* the leader must play */
        ddz.acted[seat] = 2; ddz.pn[seat] = 0; ddz.passes++;
        ddz.turn = seat % 3 + 1;
        return 1;
    }
    jchar h[21]; int m = ddz.n[seat];
    for (int i = 0; i < m; i++) h[i] = ddz.hand[seat][i];
    for (int k = 0; k < n; k++) {
        int i = 0;
        while (i < m && h[i] != c[k]) i++;
        if (i == m) return 0;            /* not in the hand */
        h[i] = h[--m];
    }
    if (ddz.passes >= 2)                 /* a new round clears the table */
        for (int s = 1; s <= 3; s++) ddz.acted[s] = ddz.pn[s] = 0;
    for (int k = 0; k < n; k++) ddz.played[seat][k] = c[k];
    sort(ddz.played[seat], n);
    sort(h, m);
    for (int i = 0; i < m; i++) ddz.hand[seat][i] = h[i];
    ddz.n[seat] = m; ddz.acted[seat] = 1; ddz.pn[seat] = n; ddz.passes = 0;
    ddz.lastPoint = ddz_point(ddz.played[seat][0]);
    ddz.lastType = n == 1 ? 1 : n == 2 && ddz.lastPoint == ddz_point(ddz.played[seat][1]) ? 2 : 0;
    if (m > 0) {
        ddz.turn = seat % 3 + 1;
        return 1;
    }
    ddz.state = 5;                       /* seat has no cards: the hand is over */
    for (int s = 1; s <= 3; s++) {
        int d = (seat == ddz.landlord) == (s == ddz.landlord) ? ddz.base : -ddz.base;
        ddz.cur[s] = s == ddz.landlord ? 2 * d : d;
        ddz.score[s] += ddz.cur[s];
    }
    return 1;
}

static int choose(int s)   /* index of the card seat s plays, -1 = pass */
{
    int i = ddz.n[s] - 1;
    if (ddz.passes >= 2) return i;
    if (ddz.lastType != 1) return -1;
    while (i >= 0 && ddz_point(ddz.hand[s][i]) <= ddz.lastPoint) i--;
    return i;
}

int ddz_tick(void)
{
    int s = ddz.turn, r = dirty;
    dirty = 0;
    if (ddz.state != 4 || s == 1) return r;
    int i = choose(s);
    return ddz_play(s, i < 0 ? NULL : &ddz.hand[s][i], i >= 0);
}

int ddz_hint(jchar *c)
{
    int i = ddz.state == 4 && ddz.turn == 1 ? choose(1) : -1;
    if (i < 0) return 0;
    c[0] = 1; c[1] = ddz.hand[1][i];
    return 1;
}

void ddz_gameinfo(jchar *b)
{
    b[0] = ddz.state; b[1] = ddz.landlord; b[2] = ddz.base;
    b[5] = ddz.state >= 3;
    for (int i = 0; i < 3; i++) b[6 + i] = ddz.bottom[i];
}

void ddz_playerinfo(int seat, jchar *b)
{
    b[0] = ddz.n[seat];
    for (int i = 0; i < ddz.n[seat]; i++) b[11 + i] = ddz.hand[seat][i];
}

void ddz_playinfo(jchar *b)
{
    b[0] = ddz.lastPoint; b[2] = ddz.lastType; b[3] = ddz.passes; b[5] = ddz.multiple;
    b[7] = ddz.turn;
    int k = 20;
    for (int s = 1; s <= 3; s++) {
        b[k++] = ddz.acted[s] != 2;   /* 1 played (or nothing yet), else passed */
        b[k++] = ddz.pn[s];
        for (int i = 0; i < ddz.pn[s]; i++) b[k++] = ddz.played[s][i];
    }
}

void ddz_askinfo(jchar *b)
{
    b[0] = ddz.landlord; b[1] = ddz.base; b[3] = ddz.state == 2 && ddz.turn == 1;
    for (int s = 1; s <= 3; s++) b[3 + s] = ddz.bid[s];
}

void ddz_buttons(jchar *b)
{
    int lo = ddz.state == 2 ? 1 : 5, hi = ddz.state == 2 ? 4 : 7;
    if (ddz.turn == 1 && (ddz.state == 2 || ddz.state == 4))
        for (int i = lo; i <= hi; i++) b[i] = b[i + 19] = 1;
}

/* ---- JNI: each native holds the lock and answers from the table ---- */
#define LOCK pthread_mutex_lock(&ddz_lock)
#define UNLOCK pthread_mutex_unlock(&ddz_lock)

static jint put(JNIEnv *env, jcharArray a, void (*f)(jchar *))
{
    jchar b[100] = {0};
    LOCK; f(b); UNLOCK;
    fillc(env, a, 0, b, 100);
    return 1;
}

JNI(jint, ddzhaverec) { return haverec; }

JNI(jint, ddzloadgame)
{
    LOCK; if (haverec) ddz = saved; dirty = 1; UNLOCK;
    return haverec;
}

JNI(jint, ddzsavegame, jcharArray gameData)
{
    LOCK;
    (*env)->GetCharArrayRegion(env, gameData, 0, 3, ddz.face);
    /* a match whose funds ran out is not offered again */
    saved = ddz; haverec = ddz.started && ddz.score[1] > 0 && ddz.score[2] > 0 && ddz.score[3] > 0;
    UNLOCK;
    return haverec;
}

JNI(jint, ddzgetplayerid, jcharArray playerNames)
{
    LOCK; fillc(env, playerNames, 0, ddz.face, 3); UNLOCK;
    return 1;
}

JNI(jint, ddznewgame, jcharArray seatOrder) { LOCK; ddz_deal(1); UNLOCK; return 1; }
JNI(jint, ddznewplay, jcharArray playerData) { LOCK; ddz_deal(0); UNLOCK; return 1; }
JNI(jint, ddzontimer) { LOCK; int r = ddz_tick(); UNLOCK; return r; }   /* 0 = nothing changed */
JNI(jint, ddzgetgameinfo, jcharArray gameData) { return put(env, gameData, ddz_gameinfo); }

JNI(jint, ddzgetplayerinfo, jint playerIndex, jcharArray playerData)
{
    jchar b[100] = {0};
    LOCK; ddz_playerinfo(playerIndex, b); UNLOCK;
    fillc(env, playerData, 0, b, 100);
    return 1;
}

JNI(jint, ddzgetgameplayinfo, jcharArray protocolData) { return put(env, protocolData, ddz_playinfo); }
JNI(jint, ddzgetgameaskscoreinfo, jcharArray protocolData) { return put(env, protocolData, ddz_askinfo); }
JNI(jint, ddzgetgamebuttoninfo, jcharArray protocolData) { return put(env, protocolData, ddz_buttons); }
JNI(jint, ddzgetdaopaiinfo, jcharArray protocolData) { return 0; }

JNI(jint, ddzgetgamepalyerscore, jintArray scores)
{
    jint v[6];
    LOCK;
    for (int s = 1; s <= 3; s++) {   /* (CurrScore, Score) per seat */
        v[2 * s - 2] = ddz.cur[s];
        v[2 * s - 1] = ddz.score[s];
    }
    UNLOCK;
    filli(env, scores, 0, v, 6);
    return 1;
}

JNI(jint, ddzpushaskscore, jint score) { LOCK; ddz_bid(score); UNLOCK; return 1; }
JNI(jint, ddzpushdaopai, jint seat) { return 0; }

JNI(jint, ddzcheckplaycard, jcharArray protocolData, jint cardCount)
{
    jchar b[100];
    (*env)->GetCharArrayRegion(env, protocolData, 0, 100, b);
    LOCK; int r = ddz_play(1, b + 1, cardCount == 1 ? 0 : b[0]); UNLOCK;
    return r;
}

JNI(jint, ddzhintgivecard, jcharArray protocolData)
{
    jchar b[2];
    LOCK; int r = ddz_hint(b); UNLOCK;
    if (r) fillc(env, protocolData, 0, b, 2);
    return r;
}
