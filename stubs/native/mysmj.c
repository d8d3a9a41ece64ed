/* Stand-in for libmysmj.so, the mahjong JNI library of net.melsalia.mysmj.GameEngine
 * (its un-prefixed natives); the online ones are in mysmj_net.c. The local game is the
 * smallest table that GameView runs whole hands on (the table itself is in mjgame.h): a
 * shuffled wall of 84 tiles, 13 to each of seats 0..2, seat 0 discards by tap, the other
 * seats draw and discard a random tile, the wall out ends the hand as a draw, and the last
 * to discard pays 2500 to each other seat. It has no claims (chi, peng, gang), no wins or
 * fans, no flowers, no wild tile, no dice values or deal animation (a hand starts in the
 * dice state for 50 ticks), no sounds, no items, no AI play, and it ignores the rules from
 * setrull. A save lasts as long as the process. */
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include "jnistub.h"
#include "mjgame.h"

/* ---- local game ---- */
struct mjtable mj;
pthread_mutex_t mj_lock = PTHREAD_MUTEX_INITIALIZER;
static struct mjtable saved;
static int rec;

#define L(...) do { pthread_mutex_lock(&mj_lock); __VA_ARGS__; pthread_mutex_unlock(&mj_lock); } while (0)

static int bysuit(const void *a, const void *b)
{
    const jchar *x = a, *y = b;
    return x[1] != y[1] ? x[1] - y[1] : x[0] - y[0];
}

static void take(struct mjseat *p)   /* the next wall tile goes to hand[n] */
{
    memcpy(p->hand[p->n], mj.wall[mj.taken++], sizeof p->hand[0]);
    p->drawn = 1;
}

void mj_deal(void)
{
    int i, j;
    jchar t[2];
    for (i = 0; i < 84; i++) {   /* 21 kinds x 4: 1-9 of suit 2, honours 1-7, suit 1 rank 1, suit 4 ranks 1-4 */
        j = i / 4;
        mj.wall[i][0] = j < 9 ? j + 1 : j < 16 ? j - 8 : j < 17 ? 1 : j - 16;
        mj.wall[i][1] = j < 9 ? 2 : j < 16 ? 3 : j < 17 ? 1 : 4;
    }
    for (i = 83; i > 0; i--) {
        j = rand() % (i + 1);
        memcpy(t, mj.wall[i], sizeof t);
        memcpy(mj.wall[i], mj.wall[j], sizeof t);
        memcpy(mj.wall[j], t, sizeof t);
    }
    mj.taken = mj.turn = mj.timer = 0;
    for (i = 0; i < 4; i++) {
        j = mj.seat[i].score;
        memset(&mj.seat[i], 0, sizeof mj.seat[i]);
        mj.seat[i].score = j;
    }
    for (i = 0; i < 39; i++) {
        take(&mj.seat[i % 3]);
        mj.seat[i % 3].n++;
    }
    for (i = 0; i < 3; i++) {
        mj.seat[i].drawn = 0;
        qsort(mj.seat[i].hand, 13, sizeof t, bysuit);
    }
    take(&mj.seat[0]);
    mj.state = 3;   /* the dice: mj_tick starts play */
}

void mj_newgame(void)
{
    srand(time(NULL));
    for (int i = 0; i < 4; i++)
        mj.seat[i].score = 10000;
    mj_deal();
}

int mj_discard(int seat, int rank, int suit)
{
    struct mjseat *p = &mj.seat[seat];
    int i = p->n;
    if (mj.state != 1 || mj.turn != seat || !p->drawn)
        return -4;
    while (i >= 0 && (p->hand[i][0] != rank || p->hand[i][1] != suit))
        i--;
    if (i < 0)
        return -4;
    memcpy(p->give[p->gived++], p->hand[i], sizeof p->hand[0]);
    memmove(p->hand[i], p->hand[i + 1], (p->n - i) * sizeof p->hand[0]);
    memset(p->hand[p->n], 0, sizeof p->hand[0]);
    p->drawn = 0;
    qsort(p->hand, p->n, sizeof p->hand[0], bysuit);
    for (i = 0; i < 4; i++)
        mj.seat[i].played = i == seat;
    mj.turn = (seat + 1) % 3;
    mj.timer = 0;
    return 0;
}

int mj_tick(void)
{
    struct mjseat *p = &mj.seat[mj.turn];
    int i;
    if (mj.state == 3 && ++mj.timer >= 50) {   /* the dice are thrown: play starts */
        mj.state = 1;
        mj.timer = 0;
        return 2;
    }
    if (mj.state != 1 || (mj.turn ? ++mj.timer < 5 : p->drawn))
        return 0;
    if (mj.taken == 84) {   /* a drawn hand: the last to discard pays 2500 to each other seat */
        for (i = 0; i < 3; i++)
            mj.seat[i].score += mj.seat[i].delta = i == (mj.turn + 2) % 3 ? -5000 : 2500;
        mj.state = 2;
        return 1;
    }
    take(p);
    if (mj.turn) {
        i = rand() % (p->n + 1);
        mj_discard(mj.turn, p->hand[i][0], p->hand[i][1]);
    }
    return 1;
}

void mj_info(jchar *b)
{
    int s, i, k = 100;
    b[0] = mj.state;
    b[73] = mj.state == 1 && !mj.turn && mj.seat[0].drawn;
    for (s = 0; s < 4; s++) {
        struct mjseat *p = &mj.seat[s];
        b[k++] = p->n;
        for (i = 0; i <= p->n; i++) {   /* the hand, then bHand and the drawn tile */
            if (i == p->n)
                b[k++] = p->drawn;
            b[k++] = p->hand[i][0];
            b[k++] = p->hand[i][1];
        }
        b[k++] = 0;   /* no melds */
        b[k++] = p->gived;
        for (i = 0; i < p->gived; i++) {
            b[k++] = p->give[i][0];
            b[k++] = p->give[i][1];
        }
        b[k++] = p->played;
        if (p->played)
            memcpy(b + k, p->give[p->gived - 1], sizeof p->give[0]);
        k += 6;   /* played tile, action, bting, bRoundOver, bGangDone */
        for (i = 0; i <= p->n; i++)
            b[k++] = 1;   /* enabled */
        k += 5;   /* bhu, hu tile, win groups, flowers */
        b[k++] = 1;
        b[k++] = s + 1;   /* winds */
        k += 2;
    }
    b[k + 11] = 1;   /* buttons 0..7 hidden, 5 (next hand) enabled */
    k += 16;
    b[k++] = mj.taken - 1;   /* 83 - this = tiles left */
    k++;
    b[k] = mj.turn;
}

void mj_scores(jint *s)
{
    for (int i = 0; i < 4; i++) {
        s[105 * i] = mj.seat[i].delta;
        s[105 * i + 2] = mj.seat[i].score;
    }
}

JNI(jint, haverec) { return rec; }
JNI(jint, loadgame) { L(mj = saved); return 0; }

JNI(jint, savegame, jcharArray gameData)
{
    /* kept until the next save; a match whose funds ran out is not offered again */
    L(saved = mj, rec = mj.state && mj.seat[0].score > 0 && mj.seat[1].score > 0 && mj.seat[2].score > 0);
    return 0;
}

JNI(jint, setrull, jint rule1, jint rule2, jint rule3, jint rule4,
    jint rule5, jint rule6, jint rule7, jint rule8) { return 0; }
JNI(jint, newgame, jcharArray seatOrder) { L(mj_newgame()); return 0; }
JNI(jint, newplay, jcharArray playerData) { L(mj_deal()); return 0; }

JNI(jint, ontimer)   /* 1 = the table changed, 2 = play starts: redraw */
{
    int r;
    L(r = mj_tick());
    return r;
}

JNI(jint, getgameinfo, jcharArray gameData)
{
    jchar b[2000] = {0};
    L(mj_info(b));
    fillc(env, gameData, 0, b, 2000);
    return 0;
}

JNI(jint, getgamepalyerscore, jintArray scores)
{
    jint s[420] = {0};
    L(mj_scores(s));
    filli(env, scores, 0, s, 420);
    return 0;
}

JNI(jint, getplayeraction, jcharArray actionData) { return 0; }
JNI(jint, getsoundlist, jcharArray soundData) { return 0; }

JNI(jint, playmj, jcharArray actionData)   /* -4 = not seat 0's turn, or not its tile */
{
    jchar t[2];
    int r;
    (*env)->GetCharArrayRegion(env, actionData, 0, 2, t);
    L(r = mj_discard(0, t[0], t[1]));
    return r;
}

JNI(jint, playerchimj, jcharArray playerChiMjData) { return 0; }
JNI(jint, chooseaction, jcharArray gameData) { return 0; }
JNI(jint, huanpaiitem, jcharArray itemData) { return 0; }
JNI(jint, sethideitem) { return 0; }
JNI(jint, behume) { return -1; }      /* >=0 = "fan too low" toast */
JNI(jint, behuother) { return -1; }
