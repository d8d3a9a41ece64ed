/* The offline Dou Di Zhu table of the libddzjni stand-in (ddzjni.c), shared with the online
 * table (ddzjni_net.c). Seats 1..3 (1 = you); card codes 1..54 as DdzGameView.makeCard reads
 * them; hands kept sorted, highest first. Hold ddz_lock around every call and field access.
 * Not part of the original code. */
#ifndef DDZGAME_H
#define DDZGAME_H

#include <pthread.h>
#include <jni.h>

typedef struct {
    int state;              /* 0 none, 2 bidding, 4 play, 5 over */
    int landlord, base, turn, multiple;
    int passes;             /* passes in a row; >=2: the seat on turn leads */
    int lastType, lastPoint;
    int started;            /* a hand has been dealt */
    int n[4];               /* cards in hand, seats 1..3 */
    jchar hand[4][21];
    int acted[4], pn[4];    /* this round per seat: 0 nothing yet, 1 played pn cards, 2 passed */
    jchar played[4][21];
    jchar bottom[3];
    int bid[4];             /* 9 = not yet */
    int cur[4], score[4];   /* hand result and total per seat */
    jchar face[3];          /* seat ids 0..11 */
} DdzTable;

extern DdzTable ddz;
extern pthread_mutex_t ddz_lock;

void ddz_deal(int match);                   /* shuffle and deal; match: scores back to 100 */
void ddz_bid(int score);                    /* seat 1 bids 0..3; it becomes landlord, play starts */
int ddz_play(int seat, const jchar *c, int n);  /* the seat on turn plays n codes (0 = pass); 1 = done */
int ddz_tick(void);                         /* the seat on turn (not 1) acts; 1 = something changed */
int ddz_hint(jchar *c);                     /* 1: a card for seat 1 in c ([0] n, [1] code); 0: pass */
void ddz_gameinfo(jchar *b);                /* the buffers of ddzgetgameinfo ... */
void ddz_playerinfo(int seat, jchar *b);
void ddz_playinfo(jchar *b);
void ddz_askinfo(jchar *b);
void ddz_buttons(jchar *b);

#endif
