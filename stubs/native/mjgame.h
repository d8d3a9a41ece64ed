/* The mahjong table of the libmysmj stand-in (mysmj.c), shared with the online table
 * (mysmj_net.c). Not part of the original code. Seats 0..2 play (0 = this device, 1 right,
 * 2 left); seat 3 stays empty. Hold mj_lock around every call. */
#ifndef MJGAME_H
#define MJGAME_H

#include <jni.h>
#include <pthread.h>

struct mjseat {
    int n, drawn, gived, played, score, delta;   /* drawn: holds hand[n]; played: gived[] ends on the table */
    jchar hand[15][2], give[52][2];              /* (rank, suit) */
};
struct mjtable {
    int state, turn, taken, timer;   /* state 0 none, 1 play, 2 hand over, 3 dice;
                                        turn = seat to act */
    jchar wall[84][2];
    struct mjseat seat[4];
};
extern struct mjtable mj;
extern pthread_mutex_t mj_lock;

void mj_newgame(void);   /* scores back to 10000, then mj_deal() */
void mj_deal(void);      /* shuffled wall, 13 tiles to seats 0..2; seat 0 draws: state 3, its turn */
int mj_discard(int seat, int rank, int suit);   /* 0 done, turn passes on; -4 not its turn / tile */
int mj_tick(void);       /* after 50 ticks the dice end (state 1); the seat on turn (not 0) draws
                            and discards, or seat 0 draws; the wall out ends the hand (state 2,
                            scores moved). 1 = changed, 2 = play started */
void mj_info(jchar *b);  /* getgameinfo's char[2000] as seat 0 sees the table */
void mj_scores(jint *s); /* getgamepalyerscore's 4 x 105 ints */

#endif
