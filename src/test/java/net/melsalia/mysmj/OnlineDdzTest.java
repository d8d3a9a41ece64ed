/*
 * Drives online Dou Di Zhu end to end through Host, which starts the app under Robolectric, taps
 * views, waits on conditions and saves pictures. The private helpers chain in a fixed order: login
 * saves an account and walks the menu, the chooser and the rooms; rooms closes a pending prize
 * panel; sit takes room 0 to a table; dealAndBid readies, takes the deal and bids. Each test
 * starts from one of these steps and checks the game fields the views expose. stop tears the
 * connection down after every test, so no session carries into the next.
 */
package net.melsalia.mysmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 11: online Dou Di Zhu, from the menu's quick start to the rooms, a table and back. */
@RunWith(RobolectricTestRunner.class)
public class OnlineDdzTest {
    @After
    public void stop() {
        // Leave the server as the rooms' back button does, so no receive loop or robot outlives
        // the test (the native table is shared with single-player Dou Di Zhu).
        if (Host.activity != null) {
            // Cleared before the disconnect, which leaves the engine in the same state as the
            // rooms' back button; backFromTheRoomsDisconnectsToTheMenu asserts that state.
            Host.activity.engine.stayLoggedIn = false;
            Host.activity.engine.ddzdisconnectsvr();
        }
        // Runs even when no activity was reached, so a test that failed early still shuts Host
        // down.
        Host.stop();
    }

    /** Quick start with a saved account -> online chooser -> Dou Di Zhu login -> the rooms. */
    private static DdzNetRoomView login(String account) {
        Host.start();
        MenuView menu = Host.await(MenuView.class);
        // Waits for loading to end before saving, so the account and password are in place when
        // the quick start tap needs them.
        Host.await(() -> !menu.showLoading);
        menu.engine.save(account);
        menu.engine.savepwd("secret");
        Host.tap(menu, menu.buttons, 1);
        ChooseGameView choose = Host.await(ChooseGameView.class);
        Host.await(() -> !choose.splashMode);
        Host.tap(choose, choose.buttons, 4);
        DdzNetRoomView rooms = Host.await(DdzNetRoomView.class);
        // Returns only when all three hold: the splash is gone, the room data has arrived and
        // showprize is false.
        Host.await(() -> !rooms.showSplash && rooms.gameEngine.roomInfoLoaded && !rooms.gameEngine.showprize);
        return rooms;
    }

    /** The rooms, the login prize panel closed if this account still has today's prize. */
    private static DdzNetRoomView rooms() {
        DdzNetRoomView rooms = login("ddzplayer");
        // The same account is reused across tests, so today's prize may already be taken; button
        // 12 is tapped only while it shows.
        if (rooms.ButtonArray.GetButton(12).Visibled) Host.tap(rooms, rooms.ButtonArray, 12);
        return rooms;
    }

    /** Room 0, then a seat at a table. */
    private static DdzGameView sit(DdzNetRoomView rooms) {
        Host.tap(rooms, rooms.ButtonArray, 0);
        DdzGameView table = Host.await(DdzGameView.class);
        // Button 0 showing means the table is ready for the first tap in dealAndBid.
        Host.await(() -> !table.loading && table.gameButtons.GetButton(0).Visibled);
        return table;
    }

    /** Ready, then the deal; seat 1 bids 3 and becomes the landlord with the bottom cards. */
    private static void dealAndBid(DdzGameView table) {
        Host.tap(table, table.gameButtons, 0);
        // gameState 2 with button 3 showing is the bidding point, and the deal gives each seat 17
        // cards.
        Host.await(() -> table.gameState == 2 && table.gameButtons.GetButton(3).Visibled);
        assertEquals(17, table.SPlayer.CardNum);
        Host.tap(table, table.gameButtons, 3);
        // After the bid, gameState 4 and the 3 bottom cards bring seat 1 from 17 to 20.
        Host.await(() -> table.gameState == 4 && table.gameButtons.GetButton(5).Visibled);
        assertEquals(1, table.owner);
        assertEquals(20, table.SPlayer.CardNum);
    }

    @Test
    public void playsAHandOnlineAndLeavesToTheRooms() throws Exception {
        DdzNetRoomView rooms = rooms();
        // Six rooms came back from the server's room list.
        assertEquals(6, rooms.gameEngine.roomCount);
        Host.picture(rooms, "ddznet-rooms");
        DdzGameView table = sit(rooms);
        assertEquals(0, table.gameState);
        assertTrue(table.EPlayer.seated && table.EPlayer.ready && table.WPlayer.ready);
        Host.picture(table, "ddznet-table");
        dealAndBid(table);
        // Seat 1 leads its rightmost card; the robots answer on the server's clock.
        Host.tap(table, 1250, 620);
        // Button 5 plays the selected card, and the count drops from 20 to 19 at once, before any
        // server reply.
        Host.tap(table, table.gameButtons, 5);
        assertEquals(19, table.SPlayer.CardNum);
        // The wait passes once lastPlayer is 1 and button 5 shows again, which happens only after
        // the robots have answered.
        Host.await(() -> table.SPlayer.CardNum == 19 && table.lastPlayer == 1
                && table.gameButtons.GetButton(5).Visibled);
        // The next seat either played from its 17 cards or passed.
        assertTrue(table.EPlayer.CardNum < 17 || table.EPlayer.Pass);
        Host.picture(table, "ddznet-play");
        // The stand-in's table has no combination rules: drag over the whole hand and play it.
        int coins = table.SPlayer.Score;
        // The touches are built by hand: down at the left edge, a move to x 1270 at the same y
        // 620, then up, so every card under the drag is selected.
        long t = SystemClock.uptimeMillis();
        table.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 620, 0));
        table.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 1270, 620, 0));
        table.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 1270, 620, 0));
        // Playing the whole hand ends the deal at gameState 5 with a hand score of 6, added to the
        // coins read before the drag.
        Host.tap(table, table.gameButtons, 5);
        Host.await(() -> table.gameState == 5);
        assertEquals(6, table.SPlayer.CurrScore);
        assertEquals(coins + 6, table.SPlayer.Score);
        // The engine's myscore arrives later from the server, so it needs its own wait after the
        // table's Score check.
        Host.await(() -> table.gameEngine.myscore == coins + 6);
        Host.picture(table, "ddznet-result");
        // After the hand the quit button leaves at once.
        Host.tap(table, table.gameButtons, 8);
        // No dialog is clicked here, unlike leavingMidHandDropsTheHand, because the hand has
        // already ended.
        DdzNetRoomView back = Host.await(DdzNetRoomView.class);
        Host.await(() -> !back.showSplash);
    }

    @Test
    public void leavingMidHandDropsTheHand() {
        DdzGameView table = sit(rooms());
        dealAndBid(table);
        // In the middle of a hand, button 8 asks first, and the dialog's positive button confirms
        // the leave.
        Host.tap(table, table.gameButtons, 8);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要退出游戏吗?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DdzNetRoomView rooms = Host.await(DdzNetRoomView.class);
        Host.await(() -> !rooms.showSplash);
        // The new table starts at gameState 0 with no cards, so the dropped hand is not resumed.
        DdzGameView next = sit(rooms);
        assertEquals(0, next.gameState);
        assertEquals(0, next.SPlayer.CardNum);
    }

    @Test
    public void backKeyAtTheTableLeavesToTheRooms() {
        sit(rooms());
        Host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Idling lets the back key's dialog be posted before it is fetched.
        Host.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DdzNetRoomView back = Host.await(DdzNetRoomView.class);
        Host.await(() -> !back.showSplash);
    }

    @Test
    public void backFromTheRoomsDisconnectsToTheMenu() {
        DdzNetRoomView rooms = rooms();
        // Lowered first, so the wait below passes only when the receive loop raises loginDone
        // again on its way out.
        rooms.gameEngine.loginDone = false;
        Host.tap(rooms, rooms.ButtonArray, 6);
        Host.await(MenuView.class);
        // The receive loop ends on the disconnect, without the connection-lost notice.
        Host.await(() -> rooms.gameEngine.loginDone);
        assertFalse(rooms.gameEngine.stayLoggedIn);
    }

    @Test
    public void loginPrizeIsClaimedFromItsPanel() throws Exception {
        // The suffix runs from 0 to 999999, so the account is almost surely new and still has its
        // first-day prize; that is why logincount is 1.
        DdzNetRoomView rooms = login("prize" + SystemClock.elapsedRealtimeNanos() % 1000000);
        // Button 11 showing with button 6 hidden is the state of the prize panel.
        Host.await(() -> rooms.ButtonArray.GetButton(11).Visibled && !rooms.ButtonArray.GetButton(6).Visibled);
        assertEquals(1, rooms.gameEngine.logincount);
        Host.picture(rooms, "ddznet-prize");
        // Coins read before the claim, so the last wait can check that they rose by exactly
        // nPrize[0].
        int coins = rooms.gameEngine.ddzgetmyinfo();
        Host.tap(rooms, rooms.ButtonArray, 11);
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("每日登入獎勵"));
        Host.await(() -> !rooms.ButtonArray.GetButton(11).Visibled && rooms.ButtonArray.GetButton(6).Visibled);
        Host.await(() -> rooms.gameEngine.myscore == coins + rooms.gameEngine.nPrize[0]);
    }
}
