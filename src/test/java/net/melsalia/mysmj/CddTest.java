/*
 * Plays single-player Big Two from the menu, through ChooseGameView, into CddGameView. It covers
 * dealing, leading and passing, the hint, scoring, saving on quit, and the end of a match. The
 * helpers turn hand positions into touch coordinates and use Host.await to wait for the view's own
 * threads to bring play back to you, which shows as play button 1 becoming visible. Player and
 * card arrays are used from index 1, and seats 2 to 4 are the other players.
 */
package net.melsalia.mysmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 5: single-player Big Two (ChooseGameView -> CddGameView) and the branches it rests on. */
@RunWith(RobolectricTestRunner.class)
public class CddTest {
    @After
    public void stop() {
        Host.stop();
    }

    /** Menu -> chooser -> Big Two; a saved game's dialog gets the given button. Waits for your turn. */
    static CddGameView fromMenu(int dialogButton) {
        // Host.choose starts the activity itself when none is running. The wait also covers the
        // opening seats, which may play before your turn comes.
        Host.choose(5, dialogButton);
        CddGameView v = Host.await(CddGameView.class);
        Host.await(() -> !v.loading && v.gameButtons.GetButton(1).Visibled);
        return v;
    }

    /** A finger pressed on card a of your hand and lifted over card b. */
    static void drag(CddGameView v, int a, int b) {
        // The touch lands 10 units below the top of the hand strip, which starts at nHeight -
        // SHEIGHT.
        int y = v.nHeight - v.SHEIGHT + 10;
        long t = SystemClock.uptimeMillis();
        // Card a is hit at handLeft + (a - 1) * nCardBetween + 5. For example, with handLeft 200
        // and nCardBetween 40, card 3 is hit at x = 285, just inside its visible left edge.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.handLeft() + (a - 1) * v.nCardBetween + 5, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.handLeft() + (b - 1) * v.nCardBetween + 5, y, 0));
        Host.idle();
    }

    /** Your whole hand selected by a drag and played: you win the hand; frames until its next-hand button. */
    static void playAll(CddGameView v) {
        drag(v, 1, v.SPlayer.CardNum);
        Host.tap(v, v.gameButtons, 1);
        // Frames are drawn inside the wait because the game-over button appears only as the result
        // screen advances frame by frame.
        Host.await(() -> {
            Host.frame(v);
            return v.gameState == CddGameView.gsGameOver && v.gameButtons.GetButton(0).Visibled;
        });
    }

    /** Plays your lowest card (selected by a tap) and waits until the other seats have passed. */
    private static void playLowest(CddGameView v) {
        int n = v.SPlayer.CardNum;
        // The last card in the hand, at index CardNum, is taken to be the lowest one.
        char lowest = v.SPlayer.Card[n].character;
        // A drag that starts and ends on the same card works as a tap on that card.
        drag(v, n, n);
        assertTrue(v.SPlayer.PlayCard[n]);
        Host.tap(v, v.gameButtons, 1);
        assertEquals(n - 1, v.SPlayer.CardNum);
        assertEquals(lowest, v.SPlayer.PlayedCard[1].character);
        Host.await(() -> v.gameButtons.GetButton(1).Visibled);
    }

    private static char[] hand(CddGameView v) {
        char[] h = new char[v.SPlayer.CardNum];
        for (int k = 1; k <= h.length; k++) h[k - 1] = v.SPlayer.Card[k].character;
        return h;
    }

    @Test
    public void playsWholeHands() throws Exception {
        Host.start();
        CddGameView v = fromMenu(AlertDialog.BUTTON_NEGATIVE);
        // Every seat starts the match with a score of 100.
        for (int i = 1; i <= 4; i++) assertEquals(100, v.players[i].Score);
        int cards = 0;
        // Cards still held plus cards already sent make up the full deck of 52.
        for (int i = 1; i <= 4; i++) cards += v.players[i].CardNum + v.players[i].SendCardNum;
        assertEquals(52, cards); // the holder of the 3 of diamonds may have led it
        Host.picture(v, "cdd_dealt");

        playLowest(v);
        assertTrue(v.players[2].Pass && v.players[3].Pass && v.players[4].Pass);
        Host.picture(v, "cdd_answered");

        playAll(v);
        int won = 0;
        for (int i = 2; i <= 4; i++) {
            // Each loser's CurrScore is minus the number of cards it still holds, and the winner
            // gains their total. For example, if the losers hold 5, 3 and 9 cards, they end at 95,
            // 97 and 91, and you end at 117.
            assertEquals(-v.players[i].CardNum, v.players[i].CurrScore);
            assertEquals(100 + v.players[i].CurrScore, v.players[i].Score);
            won -= v.players[i].CurrScore;
        }
        assertEquals(won, v.SPlayer.CurrScore);
        assertEquals(100 + won, v.SPlayer.Score);
        Host.picture(v, "cdd_over");

        Host.tap(v, v.gameButtons, 0);
        Host.await(() -> v.gameButtons.GetButton(1).Visibled); // the winner leads
        // The next hand deals 13 cards to every seat.
        for (int i = 1; i <= 4; i++) assertEquals(13, v.players[i].CardNum);
    }

    @Test
    public void theLeaderCannotPassAndHintOffersTheLowestCard() {
        Host.start();
        CddGameView v = fromMenu(AlertDialog.BUTTON_NEGATIVE);
        // Your lowest card beats the 3 of diamonds an opening seat led, so the hint always has one.
        Host.tap(v, v.gameButtons, 3);
        int n = v.SPlayer.CardNum;
        // Only card n, the lowest card, is selected by the hint.
        for (int k = 1; k <= n; k++) assertEquals(k == n, v.SPlayer.PlayCard[k]);
        Host.tap(v, v.gameButtons, 1);
        Host.await(() -> v.gameButtons.GetButton(1).Visibled);

        // Button 2 is pass. It is refused because you now lead, so you are still the last player
        // and hold the card count left after the hinted play.
        Host.tap(v, v.gameButtons, 2);
        assertFalse(v.SPlayer.Pass);
        assertEquals(1, v.lastPlayer);
        assertEquals(n - 1, v.SPlayer.CardNum);
    }

    @Test
    public void quitSavesAndTheChooserContinuesOrRestarts() {
        Host.start();
        CddGameView v = fromMenu(AlertDialog.BUTTON_NEGATIVE);
        playLowest(v);
        String hand = new String(hand(v));

        // Button 4 quits; the positive button on its dialog saves the game.
        Host.tap(v, v.gameButtons, 4);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Continuing restores the same hand, card for card.
        CddGameView resumed = fromMenu(AlertDialog.BUTTON_POSITIVE);
        assertEquals(hand, new String(hand(resumed)));

        Host.tap(resumed, resumed.gameButtons, 4);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Restarting ignores the save and deals a fresh 13 cards.
        CddGameView restarted = fromMenu(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(13, restarted.SPlayer.CardNum);
    }

    @Test
    public void theMatchEndsWhenASeatIsBrokeAndIsNotOfferedAgain() {
        Host.start();
        CddGameView v = fromMenu(AlertDialog.BUTTON_NEGATIVE);
        playAll(v);
        // Hands are won until one of the other seats has a score of 0 or below.
        while (v.players[2].Score > 0 && v.players[3].Score > 0 && v.players[4].Score > 0) {
            Host.tap(v, v.gameButtons, 0);
            Host.await(() -> v.gameButtons.GetButton(1).Visibled);
            playAll(v);
        }
        // With a seat broke, the next-hand button opens a match-over dialog instead of dealing.
        Host.tap(v, v.gameButtons, 0);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(MenuView.class);

        // The chooser starts a new match.
        CddGameView again = fromMenu(AlertDialog.BUTTON_POSITIVE);
        // Even though continue was chosen, the ended match is not resumed: every seat is back to
        // 100.
        for (int i = 1; i <= 4; i++) assertEquals(100, again.players[i].Score);
    }
}
