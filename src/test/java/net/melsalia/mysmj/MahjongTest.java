/*
 * Plays single-player mahjong from the menu, through ChooseGameView, InputView and RullView, to
 * GameView. It checks whole hands, a refused discard, relative seats, quitting and resuming, and
 * the end of a match. Seat 0 is the player and discards tile 0 whenever it must. game.gameState 1
 * is treated as play and 2 as the score screen. Progress depends on drawing frames, so the waits
 * call Host.frame on each round. AppTest reuses newMatch to reach the mahjong table.
 */
package net.melsalia.mysmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.callbacks.PlayerState;

/** Job 3: single-player mahjong, from the menu through InputView and RullView to whole hands. */
@RunWith(RobolectricTestRunner.class)
public class MahjongTest {
    @After
    public void stop() {
        Host.stop();
    }

    /** The shown dialog, or null. */
    static AlertDialog dialog() {
        // The latest dialog can be one already dismissed, so only a showing dialog is returned.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? d : null;
    }

    static void answer(int button) {
        // This assumes a dialog is showing; with none, dialog() returns null and the click throws.
        dialog().getButton(button).performClick();
        Host.idle();
    }

    /** Menu button 0, then mahjong on ChooseGameView; the "continue?" dialog answered by button. */
    static void chooseMahjong(int button) {
        Host.choose(3, button);
    }

    /** A new match: restart, the avatar on InputView, OK on RullView, then the dealt table. */
    static GameView newMatch() {
        chooseMahjong(AlertDialog.BUTTON_NEGATIVE);
        InputView input = Host.await(InputView.class);
        // Button 0 on InputView takes the avatar, and button 2 on RullView is OK.
        Host.tap(input, input.buttons, 0);
        RullView rull = Host.await(RullView.class);
        Host.await(() -> !rull.loading);
        Host.tap(rull, rull.buttons, 2);
        return dealt(Host.await(GameView.class));
    }

    /** Frames drawn until the dice are over and seat 0 holds its drawn tile. */
    static GameView dealt(GameView v) {
        Host.await(() -> {
            Host.frame(v);
            // Seat 0 is dealt in once play is under way, it must discard and it holds its drawn
            // tile.
            return v.game.gameState == 1 && v.game.mustDiscard && v.game.players[0].bHand;
        });
        return v;
    }

    /** Taps hand tile i of seat 0 where the view's own hit test finds it. */
    static void tapTile(GameView v, int i) {
        // The hand row sits 123 units up from the bottom of the 1280 design, converted to this
        // screen's height; the touch aims at the middle of a tile.
        int y = v.nHeight - v.changePix_Y_1280(123, v.nHeight) + v.mjheight / 2;
        int x = 0;
        while (x < v.nWidth && v.GetChoose(x, y) != i) x++;
        Host.tap(v, x + v.mjwidth / 2, y);
    }

    /** Frames drawn, and a discard whenever it is seat 0's turn, until the score screen. */
    static void playHand(GameView v) {
        Host.await(() -> {
            Host.frame(v);
            if (v.game.gameState == 2) return true;
            // Seat 0 always discards its first tile.
            if (v.game.mustDiscard && v.game.players[0].bHand) tapTile(v, 0);
            return false;
        });
    }

    /** The score screen, drawn until it shows its next-hand button (after the interstitial). */
    static void scoreScreen(GameView v, String picture) throws Exception {
        Host.await(() -> {
            Host.frame(v);
            // Button 5 is the next-hand button.
            return v.buttons.GetButton(5).Visibled;
        });
        Host.picture(v, picture);
    }

    @Test
    public void playsWholeHands() throws Exception {
        GameView v = newMatch();
        assertEquals(13, v.game.players[0].CardNum);
        assertEquals(44, v.GetCCCount());
        Host.picture(v, "mj-dealt");
        tapTile(v, 0);
        assertEquals(1, v.game.players[0].GivedMjNum);
        Host.await(() -> v.game.players[2].GivedMjNum == 1 && v.game.mustDiscard);
        Host.picture(v, "mj-round");
        playHand(v);
        assertEquals(0, v.GetCCCount());
        scoreScreen(v, "mj-score");
        assertEquals(5000, v.game.players[2].score);
        Host.tap(v, v.buttons, 5);
        dealt(v);
        assertEquals(0, v.game.players[0].GivedMjNum);
        assertEquals(12500, v.game.players[1].score);
    }

    @Test
    public void discardRefusedOffTurn() {
        GameView v = newMatch();
        // With the timer cancelled, mustDiscard stays false after the first discard, so the second
        // tap is refused.
        v.timer.cancel();   // the other seats stand still
        tapTile(v, 0);
        Host.await(() -> !v.game.mustDiscard);
        tapTile(v, 0);
        assertEquals(1, v.game.players[0].GivedMjNum);
        assertEquals(13, v.game.players[0].CardNum);
    }

    /** Each seat sees another on the side where that one sees it: 0 and 2 pair, 1 is opposite. */
    @Test
    public void relativeSeatsAgree() {
        for (int a = 0; a < 4; a++) {
            for (int b = 0; b < 4; b++) {
                if (a != b) assertEquals(2, PlayerState.GetRelativeSeat(a, b) + PlayerState.GetRelativeSeat(b, a));
            }
        }
    }

    @Test
    public void quitSavesAndContinueResumes() throws Exception {
        GameView v = newMatch();
        tapTile(v, 0);
        // first is read from seat 0's first discard to match it after resuming.
        char first = v.game.players[0].GivedMj[0].first;
        Host.await(() -> v.game.mustDiscard);
        Host.tap(v, v.buttons, 8);
        answer(AlertDialog.BUTTON_POSITIVE);
        Host.await(MenuView.class);

        chooseMahjong(AlertDialog.BUTTON_POSITIVE);
        GameView resumed = dealt(Host.await(GameView.class));
        // Resuming builds a new GameView rather than reusing the old one.
        assertNotEquals(v, resumed);
        assertEquals(first, resumed.game.players[0].GivedMj[0].first);
        Host.picture(resumed, "mj-resumed");
        Host.tap(resumed, resumed.buttons, 8);
        answer(AlertDialog.BUTTON_POSITIVE);

        chooseMahjong(AlertDialog.BUTTON_NEGATIVE);
        Host.await(InputView.class);
    }

    @Test
    public void matchEndsWhenFundsRunOut() throws Exception {
        GameView v = newMatch();
        playHand(v);
        scoreScreen(v, "mj-score1");
        Host.tap(v, v.buttons, 5);
        playHand(v);
        // After the second hand, seat 2 has no money left, which ends the match.
        assertEquals(0, v.game.players[2].score);
        scoreScreen(v, "mj-score2");
        Host.tap(v, v.buttons, 5);
        // The positive button acknowledges the match-over dialog.
        answer(AlertDialog.BUTTON_POSITIVE);
        Host.await(MenuView.class);
        chooseMahjong(AlertDialog.BUTTON_POSITIVE);   // an ended match is not offered again
        Host.await(InputView.class);
    }
}
