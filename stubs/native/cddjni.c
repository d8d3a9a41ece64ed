/* Stand-in for libcddjni.so, the Big Two (锄大地) JNI library of net.melsalia.mysmj.GameEngine
 * (the cdd* natives that the Java calls; it has no server). The local game is
 * the smallest one that lets CddGameView run whole hands: 13 cards of a 52-card deck to each of
 * four seats (1 = you), card codes 1..52 as DdzGameView.makeCard reads them, hands sorted highest
 * first in Big Two order (3 lowest, 2 highest; diamonds < clubs < hearts < spades). The holder of
 * the 3 of diamonds leads a match's first hand, the winner the next. A seat's cards are accepted
 * when it holds them; a pass is refused when the seat leads. The other seats lead their lowest
 * single and pass otherwise; the hint offers the lowest card (leading) or the lowest single above
 * a single. A hand ends when a seat has no cards: every other seat pays it one point per card
 * left. Saved games last as long as the process.
 * Rules it doesn't have: an opening play that must hold the 3 of diamonds, combinations and
 * their order (any held cards may be played, on anything), doubled payments for many cards
 * left and the variants of cddsetgamerull (the rule is only kept). */
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include "jnistub.h"

/* ---- local game ---- */
typedef struct {
    int state;              /* 0 none, 4 play, 5 over (DdzGameView's numbers) */
    int turn, winner;       /* seat on turn; the last hand's winner leads the next */
    int passes;             /* passes in a row; >=3: the seat on turn leads */
    int n[5];               /* cards in hand, seats 1..4 */
    jchar hand[5][13];
    int acted[5], pn[5];    /* this round per seat: 1 played pn cards, 2 passed */
    jchar played[5][13];
    int cur[5], score[5];   /* hand result and total per seat */
} CddTable;

static CddTable t, saved;
static int haverec, rule, dirty;   /* dirty: cddontimer reports a change */
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static int key(int c)   /* rank * 4 + suit, diamonds (3) lowest */
{
    int r = c % 13;
    return (r == 0 ? 13 : r == 1 ? 14 : r == 2 ? 16 : r) * 4 + 3 - (c - 1) / 13;
}

static void deal(void)
{
    jchar deck[52];
    for (int i = 0; i < 52; i++) deck[i] = i + 1;
    for (int i = 51; i > 0; i--) {
        int j = rand() % (i + 1);
        jchar c = deck[i]; deck[i] = deck[j]; deck[j] = c;
    }
    for (int s = 1; s <= 4; s++) {
        jchar *h = t.hand[s];
        memcpy(h, deck + 13 * (s - 1), sizeof t.hand[s]);
        for (int i = 1; i < 13; i++)   /* highest first */
            for (int j = i; j > 0 && key(h[j]) > key(h[j - 1]); j--) {
                jchar c = h[j]; h[j] = h[j - 1]; h[j - 1] = c;
            }
        t.n[s] = 13; t.acted[s] = t.pn[s] = 0;
    }
    t.state = 4; t.turn = t.winner; t.passes = 3;
    dirty = 1;
}

/* The seat on turn plays n codes (0 = pass); 1 = done. */
static int play(int s, const jchar *c, int n)
{
    jchar h[13];
    int k = t.n[s];
    if (t.state != 4 || s != t.turn || n > k) return 0;
    if (n == 0) {
        if (t.passes >= 3) return 0;   /* the leader must play */
        t.acted[s] = 2; t.pn[s] = 0; t.passes++;
    } else {
        memcpy(h, t.hand[s], sizeof h);
        for (int i = 0; i < n; i++) {
            int j = 0;
            while (j < k && h[j] != c[i]) j++;
            if (j == k) return 0;      /* not held */
            memmove(h + j, h + j + 1, (--k - j) * sizeof(jchar));
        }
        if (t.passes >= 3) {           /* a new round: the table clears */
            memset(t.acted, 0, sizeof t.acted);
            memset(t.pn, 0, sizeof t.pn);
        }
        memcpy(t.played[s], c, n * sizeof(jchar));
        memcpy(t.hand[s], h, sizeof h); t.n[s] = k;
        t.acted[s] = 1; t.pn[s] = n; t.passes = 0;
    }
    dirty = 1;
    if (t.n[s] == 0) {                 /* the hand is over */
        t.state = 5; t.winner = s; t.cur[s] = 0;
        for (int p = 1; p <= 4; p++)
            if (p != s) { t.cur[p] = -t.n[p]; t.cur[s] += t.n[p]; }
        for (int p = 1; p <= 4; p++) t.score[p] += t.cur[p];
    } else
        t.turn = s % 4 + 1;
    return 1;
}

JNI(jint, cddhaverec)
{
    pthread_mutex_lock(&lock);
    int r = haverec;
    pthread_mutex_unlock(&lock);
    return r;
}

JNI(jint, cddloadgame)
{
    pthread_mutex_lock(&lock);
    if (haverec) { t = saved; dirty = 1; }
    pthread_mutex_unlock(&lock);
    return haverec;
}

/* The seat ids are not kept; a match whose funds ran out is not offered again. */
JNI(jint, cddsavegame, jcharArray gameData)
{
    pthread_mutex_lock(&lock);
    saved = t;
    haverec = t.state && t.score[1] > 0 && t.score[2] > 0 && t.score[3] > 0 && t.score[4] > 0;
    pthread_mutex_unlock(&lock);
    return 1;
}

JNI(jint, cddsetgamerull, jint r)
{
    pthread_mutex_lock(&lock);
    rule = r;
    pthread_mutex_unlock(&lock);
    return 0;
}

/* A new match: scores 100; the holder of the 3 of diamonds (code 42, the lowest card, last in
 * its hand) leads. */
JNI(jint, cddnewgame, jcharArray seatOrder)
{
    int s = 1;
    pthread_mutex_lock(&lock);
    srand(time(NULL));
    for (int p = 1; p <= 4; p++) { t.score[p] = 100; t.cur[p] = 0; }
    deal();
    while (t.hand[s][12] != 42) s++;
    t.turn = t.winner = s;
    pthread_mutex_unlock(&lock);
    return 1;
}

JNI(jint, cddnewplay, jcharArray playerData)
{
    pthread_mutex_lock(&lock);
    deal();
    pthread_mutex_unlock(&lock);
    return 1;
}

/* Seats 2..4 act, one per call: 1 = something changed since the last call. */
JNI(jint, cddontimer)
{
    pthread_mutex_lock(&lock);
    int s = t.turn;
    if (t.state == 4 && s != 1)
        play(s, t.hand[s] + t.n[s] - 1, t.passes >= 3);   /* lowest single, or pass */
    int r = dirty;
    dirty = 0;
    pthread_mutex_unlock(&lock);
    return r;
}

JNI(jint, cddgetgameinfo, jcharArray gameData)   /* [0] state */
{
    pthread_mutex_lock(&lock);
    setc(env, gameData, 0, t.state);
    pthread_mutex_unlock(&lock);
    return 0;
}

JNI(jint, cddgetplayerinfo, jint seat, jcharArray playerData)   /* [0] n, codes from [11] */
{
    if (seat < 1 || seat > 4) return 0;
    pthread_mutex_lock(&lock);
    setc(env, playerData, 0, t.n[seat]);
    fillc(env, playerData, 11, t.hand[seat], t.n[seat]);
    pthread_mutex_unlock(&lock);
    return 0;
}

/* [3] passes in a row, [7] seat on turn, from [20] per seat: flag, n, n codes */
JNI(jint, cddgetgameplayinfo, jcharArray gameData)
{
    jchar b[100] = {0};
    int k = 20;
    pthread_mutex_lock(&lock);
    b[3] = t.passes; b[7] = t.turn;
    for (int s = 1; s <= 4; s++) {
        b[k++] = t.acted[s];
        b[k++] = t.pn[s];
        for (int i = 0; i < t.pn[s]; i++) b[k++] = t.played[s][i];
    }
    pthread_mutex_unlock(&lock);
    fillc(env, gameData, 0, b, k);
    return 0;
}

/* [i] visible, [i+19] enabled: play (1), pass (2) and hint (3) while seat 1 is on turn */
JNI(jint, cddgetgamebuttoninfo, jcharArray protocolData)
{
    pthread_mutex_lock(&lock);
    jchar on = t.state == 4 && t.turn == 1;
    pthread_mutex_unlock(&lock);
    for (int i = 1; i <= 3; i++) {
        setc(env, protocolData, i, on);
        setc(env, protocolData, i + 19, on);
    }
    return 0;
}

JNI(jint, cddgetgamepalyerscore, jintArray scores)   /* (hand, total) per seat 1..4 */
{
    jint b[8];
    pthread_mutex_lock(&lock);
    for (int s = 1; s <= 4; s++) { b[2 * s - 2] = t.cur[s]; b[2 * s - 1] = t.score[s]; }
    pthread_mutex_unlock(&lock);
    filli(env, scores, 0, b, 8);
    return 0;
}

/* [0] n, [1..n] codes; flag 1 with n 0 is a pass. Seat 1 only. */
JNI(jint, cddcheckplaycard, jcharArray protocolData, jint flag)
{
    jchar b[14];
    (*env)->GetCharArrayRegion(env, protocolData, 0, 14, b);
    pthread_mutex_lock(&lock);
    int r = play(1, b + 1, b[0]);
    pthread_mutex_unlock(&lock);
    return r;
}

/* 1 with [0] 1, [1] a card seat 1 may play: the lowest when it leads, else the lowest above
 * the last single played; 0: none (the view then passes) */
JNI(jint, cddhintgivecard, jcharArray protocolData)
{
    int r = 0;
    pthread_mutex_lock(&lock);
    if (t.state == 4 && t.turn == 1) {
        int i = t.n[1] - 1, top = 4;
        if (t.passes < 3) {
            while (t.acted[top] != 1) top--;
            if (t.pn[top] != 1) i = -1;
            while (i >= 0 && key(t.hand[1][i]) < key(t.played[top][0])) i--;
        }
        if (i >= 0) {
            setc(env, protocolData, 0, 1);
            setc(env, protocolData, 1, t.hand[1][i]);
            r = 1;
        }
    }
    pthread_mutex_unlock(&lock);
    return r;
}
