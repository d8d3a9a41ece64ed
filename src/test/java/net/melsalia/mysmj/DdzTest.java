/*
 * Plays single-player Dou Di Zhu through DdzGameView: the deal, a bid of 3, leading, the hint and
 * passing, scoring, quitting with a save, the end of a match and the online button. The tests
 * never call Host.start, because Host.choose starts the activity when none is running. SPlayer is
 * seat 1 and plays by touch, while EPlayer and WPlayer answer on the view's timer, which is why
 * the helpers wait on button visibility. Touch positions come from the same centring arithmetic
 * that lays out the hand.
 */
package net.melsalia.mysmj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 4: single-player Dou Di Zhu (DdzGameView on the libddzjni stand-in). */
@RunWith(RobolectricTestRunner.class)
public class DdzTest {

    @After
    public void stop() {
        Host.stop();
    }

    /** Menu -> chooser -> Dou Di Zhu; a saved game's "continue?" dialog is answered with resume. */
    private DdzGameView open(boolean resume) {
        // resume maps to the positive button of the "continue?" dialog and restart to the negative
        // one; with no saved game the dialog never appears and the button is unused.
        Host.choose(4, resume ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
        DdzGameView v = Host.await(DdzGameView.class);
        Host.await(() -> !v.loading);
        Host.frame(v);
        return v;
    }

    private int cardX(DdzGameView v, int i) {
        // The hand is centred, so its left edge is (width - (count - 1) * between - cardWidth) /
        // 2. For example, with width 1280, 20 cards, between 40 and card width 100, that is (1280
        // - 760 - 100) / 2 = 210, and card 20 is hit at 210 + 760 + 5 = 975.
        return (v.nWeight - (v.SPlayer.CardNum - 1) * v.nCardBetween - v.nCardWeight) / 2
                + (i - 1) * v.nCardBetween + 5;
    }

    private int cardY(DdzGameView v) {
        // The touch aims at the vertical middle of a card in the hand strip.
        return v.nHeight - v.SHEIGHT + v.nCardHeight / 2;
    }

    /** A finger pressed on the first card, drawn across the hand and lifted on the last one. */
    private void selectAll(DdzGameView v) {
        long t = SystemClock.uptimeMillis();
        int y = cardY(v);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cardX(v, 1), y, 0));
        // The finger moves at 400 ms and lifts at 800 ms, both on the last card, so the drag
        // covers the whole hand.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, cardX(v, v.SPlayer.CardNum), y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, cardX(v, v.SPlayer.CardNum), y, 0));
    }

    /** Bid 3: seat 1 is landlord with the bottom cards and leads. */
    private void bid(DdzGameView v) {
        Host.await(() -> v.gameButtons.GetButton(3).Visibled);
        // Button 3 is the bid of 3.
        Host.tap(v, v.gameButtons, 3);
        assertEquals(DdzGameView.gsPlay, v.gameState);
        assertEquals(1, v.owner);
        // The 17 dealt cards plus the 3 bottom cards make 20.
        assertEquals(20, v.SPlayer.CardNum);
        assertTrue(v.gameButtons.GetButton(5).Visibled);
        Host.frame(v);
    }

    /** Seat 1 selects its lowest card by a tap and plays it; the others answer on the timer. */
    private int leadLowest(DdzGameView v) {
        // The hand is ordered from high to low Point, as the first test checks, so Card[20] is the
        // lowest.
        int low = v.SPlayer.Card[20].Point;
        Host.tap(v, cardX(v, 20), cardY(v));
        assertEquals(1, v.SPlayer.PlayCardNum);
        // Button 5 plays the selected cards.
        Host.tap(v, v.gameButtons, 5);
        assertEquals(19, v.SPlayer.CardNum);
        assertEquals(low, v.SPlayer.PlayedCard[1].Point);
        // Returns once the timer-driven seats have answered and button 5 is shown to seat 1 again.
        Host.await(() -> v.lastPlayer == 1 && v.gameButtons.GetButton(5).Visibled);
        return low;
    }

    /** The rest of the hand in one play, then the result frames and the ad step up to the start button. */
    private void playOut(DdzGameView v) {
        Host.frame(v);
        selectAll(v);
        assertEquals(v.SPlayer.CardNum, v.SPlayer.PlayCardNum);
        Host.tap(v, v.gameButtons, 5);
        // Playing the whole remaining hand ends the game at once.
        assertEquals(DdzGameView.gsGameOver, v.gameState);
        Host.await(() -> {
            Host.frame(v);
            return v.gameButtons.GetButton(0).Visibled;
        });
    }

    private void quit(DdzGameView v) {
        Host.tap(v, v.gameButtons, 8);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(MenuView.class);
    }

    @Test
    public void playsWholeHandsFromTheChooser() throws Exception {
        DdzGameView v = open(false);
        assertEquals(DdzGameView.gsAskScore, v.gameState);
        assertEquals(17, v.SPlayer.CardNum);
        assertEquals(17, v.EPlayer.CardNum);
        assertEquals(17, v.WPlayer.CardNum);
        // The deal is sorted from high to low Point.
        for (int i = 1; i < 17; i++) assertTrue(v.SPlayer.Card[i].Point >= v.SPlayer.Card[i + 1].Point);
        Host.picture(v, "ddz_deal");

        bid(v);
        int low = leadLowest(v);
        // Someone beat seat 1's lowest card.
        assertTrue(v.EPlayer.Pass ? v.WPlayer.PlayedCard[1].Point > low : v.EPlayer.PlayedCard[1].Point > low);
        Host.picture(v, "ddz_play");

        playOut(v);
        // The landlord's 6 is the 3 that each of the two opponents pays: 100 + 6 = 106 and 100 - 3
        // = 97.
        assertEquals(6, v.SPlayer.CurrScore);
        assertEquals(-3, v.EPlayer.CurrScore);
        assertEquals(-3, v.WPlayer.CurrScore);
        assertEquals(106, v.SPlayer.Score);
        assertEquals(97, v.WPlayer.Score);
        Host.picture(v, "ddz_result");

        Host.tap(v, v.gameButtons, 0);
        Host.await(() -> v.gameState == DdzGameView.gsAskScore && v.gameButtons.GetButton(1).Visibled);
        assertEquals(17, v.SPlayer.CardNum);
        // The next hand's bidding starts at seat 2.
        assertEquals(2, v.PlayTurn);
        assertEquals(106, v.SPlayer.Score);
    }

    @Test
    public void passIsRefusedWhenLeadingAndHintOffersAHigherCard() {
        DdzGameView v = open(false);
        bid(v);
        // Button 6 is pass; seat 1 may not pass while it leads.
        Host.tap(v, v.gameButtons, 6);
        assertFalse(v.SPlayer.Pass);
        assertEquals(20, v.SPlayer.CardNum);
        assertTrue(v.gameButtons.GetButton(5).Visibled);

        // Someone beats the lowest card, so seat 1 follows: the hint picks a higher single of its
        // own (or passes when it has none), and a pass is taken.
        leadLowest(v);
        assertTrue(v.bombCount < 2);
        // Button 7 is the hint.
        Host.tap(v, v.gameButtons, 7);
        if (!v.SPlayer.Pass) {
            assertEquals(1, v.SPlayer.PlayCardNum);
            int j = 1;
            while (!v.SPlayer.PlayCard[j]) j++;
            // The hinted card must be higher than lastPoint, the Point of the play it answers.
            assertTrue(v.SPlayer.Card[j].Point > v.lastPoint);
            Host.tap(v, v.gameButtons, 6);
        }
        assertTrue(v.SPlayer.Pass);
        // After the pass, button 5 is hidden until play comes back round.
        assertFalse(v.gameButtons.GetButton(5).Visibled);
        assertEquals(19, v.SPlayer.CardNum);
    }

    @Test
    public void quitSavesAndContinueResumesOrRestarts() {
        DdzGameView v = open(false);
        bid(v);
        leadLowest(v);
        // The 19 remaining cards are recorded by character to compare them after resuming.
        char[] hand = new char[19];
        for (int i = 0; i < 19; i++) hand[i] = v.SPlayer.Card[i + 1].character;
        quit(v);

        DdzGameView resumed = open(true);
        assertEquals(DdzGameView.gsPlay, resumed.gameState);
        assertEquals(1, resumed.owner);
        assertEquals(19, resumed.SPlayer.CardNum);
        char[] again = new char[19];
        for (int i = 0; i < 19; i++) again[i] = resumed.SPlayer.Card[i + 1].character;
        assertArrayEquals(hand, again);
        quit(resumed);

        DdzGameView restarted = open(false);
        assertEquals(DdzGameView.gsAskScore, restarted.gameState);
        assertEquals(17, restarted.SPlayer.CardNum);
        // A restart drops the saved match, so the score is back to 100.
        assertEquals(100, restarted.SPlayer.Score);
    }

    @Test
    public void matchEndsWhenFundsRunOutAndIsNotOfferedAgain() {
        DdzGameView v = open(false);
        bid(v);
        playOut(v);
        // Hands are played until one seat's score reaches 0 or below.
        while (v.SPlayer.Score > 0 && v.EPlayer.Score > 0 && v.WPlayer.Score > 0) {
            Host.tap(v, v.gameButtons, 0);
            bid(v);
            playOut(v);
        }
        Host.tap(v, v.gameButtons, 0);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The match-over dialog names the seat that ran out of funds.
        assertTrue(shadowOf(d).getMessage().toString().contains("的资金已经输完"));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(MenuView.class);

        // The chooser starts a new match.
        DdzGameView again = open(true);
        assertEquals(DdzGameView.gsAskScore, again.gameState);
        assertEquals(100, again.WPlayer.Score);
    }

    @Test
    public void goOnlineButtonOpensTheLogin() {
        DdzGameView v = open(false);
        bid(v);
        playOut(v);
        Host.frame(v);
        // Button 19 appears on the result screen once another frame has been drawn.
        Host.tap(v, v.gameButtons, 19);
        // Message 12: the Dou Di Zhu login, which asks for an account when none is saved.
        Host.await(LoginViewGroup.class);
        assertTrue(Host.activity.engine.isOnline);
        // The engine switches to online mode with m_nMelsaLia set to 2.
        assertEquals(2, Host.activity.engine.m_nMelsaLia);
    }
}
