/*
 * Drives online mahjong through Host under Robolectric: the login and registration screens, quick
 * registration, the saved-account quick start, the room list, a table and the prize claims. The
 * helpers build on each other. menu leads to loginScreen and login; rooms waits for the room list,
 * roomList also closes the prize, and table seats the player. message reads and dismisses the
 * newest message dialog, so each check sees only the next one. stop disconnects after every test,
 * so no receive thread runs into the next.
 */
package net.melsalia.mysmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs 6-10: login, registration, quick registration, quick start, the mahjong room list, a
 * table, leaving it, the prizes and back to the menu, against the server of the native stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineMahjongTest {
    @After
    public void stop() {
        if (Host.activity != null) {
            // Leaves the server as the room list's back button does, so no receive thread is left.
            Host.activity.engine.stayLoggedIn = false;
            Host.activity.engine.disconnectsvr();
        }
        // Runs even when no activity was reached, so an early failure still stops Host.
        Host.stop();
    }

    private static MenuView menu() {
        Host.start();
        MenuView menu = Host.await(MenuView.class);
        // Returns only after loading, so callers can tap at once.
        Host.await(() -> !menu.showLoading);
        return menu;
    }

    /** The menu's quick start without a saved account opens the login screen. */
    private static LoginView loginScreen() {
        MenuView menu = menu();
        Host.tap(menu, menu.buttons, 1);
        // The login view must be the group's first child, or the cast fails.
        return (LoginView) Host.await(LoginViewGroup.class).getChildAt(0);
    }

    private static void login(LoginView login, String name, String password) {
        // Fills both fields, then button 1 submits; nothing is awaited here, so callers wait for
        // the message or the rooms themselves.
        login.group.accountField.input.setText(name);
        login.group.passwordField.input.setText(password);
        Host.tap(login, login.buttons, 1);
    }

    /** The text of the message dialog that came last (handler 103). */
    private static String message() {
        // The login's progress dialog is an AlertDialog too.
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // OK is clicked and the shadow is reset, so the next call cannot return this same dialog;
        // without the reset its wait would pass at once.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String text = shadowOf(d).getMessage().toString();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowAlertDialog.reset();
        return text;
    }

    /** Logged in: the room list once its rooms have come, with the day's login prize shown. */
    private static NetRoomView rooms() {
        NetRoomView rooms = Host.await(NetRoomView.class);
        // isReady marks the rooms as loaded, and button 13 showing is the day's login prize, which
        // every caller here expects.
        Host.await(() -> rooms.isReady && rooms.buttons.GetButton(13).Visibled);
        return rooms;
    }

    /** Logged in from the login screen; the login prize closed. */
    private static NetRoomView roomList() {
        login(loginScreen(), "player1", "secret1");
        NetRoomView rooms = rooms();
        // Button 14 closes the prize panel before the rooms are used.
        Host.tap(rooms, rooms.buttons, 14);
        return rooms;
    }

    /** A room tapped: the server seats the player and the table opens. */
    private static GameView table(NetRoomView rooms) {
        // The tap on room 0 waits until the splash has ended.
        Host.await(() -> !rooms.showSplash);
        Host.tap(rooms, rooms.buttons, 0);
        GameView table = Host.await(GameView.class);
        // initializing false means the table is set up and can take taps.
        Host.await(() -> !table.initializing);
        return table;
    }

    @Test
    public void loginOpensTheRoomList() throws Exception {
        LoginView login = loginScreen();
        login(login, "player1", "secret1");
        NetRoomView rooms = rooms();
        // The receive loop's answer ended the login's wait.
        Host.await(() -> !login.progressDialog.isShowing());
        Host.picture(rooms, "online-login-prize");
        Host.tap(rooms, rooms.buttons, 14);
        Host.picture(rooms, "online-rooms");
        // The server lists four rooms, so of the six buttons checked only 0 to 3 show.
        assertEquals(4, rooms.engine.roomCount);
        assertEquals("初級房", rooms.engine.roomNames[1]);
        assertEquals(9, rooms.engine.roomPlayerCounts[1]);
        assertEquals("player1", rooms.engine.account);
        for (int i = 0; i < 6; i++) assertEquals(i < 4, rooms.buttons.GetButton(i).Visibled);
    }

    @Test
    public void loginScreenChecksFieldsAndGoesBack() throws Exception {
        LoginView login = loginScreen();
        Host.picture(login, "online-login");
        // With an empty name the name check fails first, even though the password is valid.
        login(login, "", "secret1");
        assertEquals("用戶名不合法", message());
        // A three-letter password is under the 4 to 12 range.
        login(login, "player1", "abc");
        assertEquals("密碼長度必須為4-12位", message());
        // Button 4 only shows a message, and the login screen stays.
        Host.tap(login, login.buttons, 4);
        assertEquals("找回密碼請郵件：support@mail.example", message());
        // Button 0 goes back to the menu.
        Host.tap(login, login.buttons, 0);
        Host.await(MenuView.class);
    }

    @Test
    public void registrationLogsIn() throws Exception {
        LoginView login = loginScreen();
        Host.tap(login, login.buttons, 2);
        RegistView reg = (RegistView) Host.await(RegistViewGroup.class).getChildAt(0);
        // The fields are static on RegistViewGroup, so they are set through the class, not through
        // reg.
        RegistViewGroup.accountField.input.setText("newplayer");
        RegistViewGroup.passwordField.input.setText("secret2");
        RegistViewGroup.emailField.input.setText("new@mail.example");
        // Button 3 clears maleSelected, and after registering the engine reports mysex 1.
        Host.tap(reg, reg.buttons, 3);
        assertFalse(reg.maleSelected);
        Host.picture(reg, "online-register");
        Host.tap(reg, reg.buttons, 1);
        // Registration logs straight in, so the room list follows the success message.
        assertEquals("註冊成功！", message());
        NetRoomView rooms = rooms();
        assertEquals("newplayer", rooms.engine.account);
        assertEquals(1, rooms.engine.mysex);
    }

    @Test
    public void registrationNeedsTheAgreementAndShowsItsTerms() {
        LoginView login = loginScreen();
        Host.tap(login, login.buttons, 2);
        RegistView reg = (RegistView) Host.await(RegistViewGroup.class).getChildAt(0);
        // Buttons 4 and 5 open their pages through ACTION_VIEW intents, read back from the shadow
        // activity in order.
        Host.tap(reg, reg.buttons, 4);
        Intent terms = shadowOf(Host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://www.mahjongstudio.example/terms.html", terms.getDataString());
        Host.tap(reg, reg.buttons, 5);
        assertEquals("https://www.mahjongstudio.example/privacy.html",
                shadowOf(Host.activity).getNextStartedActivity().getDataString());
        // Button 6 toggles the agreement box, which starts checked: the first tap unchecks it so
        // submit is refused, and the second checks it again.
        Host.tap(reg, reg.buttons, 6);
        Host.tap(reg, reg.buttons, 1);
        assertEquals("請先勾選同意使用者條款。", message());
        Host.tap(reg, reg.buttons, 6);
        Host.tap(reg, reg.buttons, 1);
        assertEquals("賬號未輸入", message());
        // registerDone holds even after an attempt refused for the empty account.
        assertTrue(reg.engine.registerDone);
    }

    @Test
    public void quickRegistrationLogsInWithAGeneratedAccount() {
        MenuView menu = menu();
        // Button 2 registers with no screen in between and lands in the rooms.
        Host.tap(menu, menu.buttons, 2);
        NetRoomView rooms = rooms();
        // The account, shown on failure, must be guest plus four digits, for example guest0042.
        assertTrue(rooms.engine.account, rooms.engine.account.matches("guest\\d{4}"));
        // The account is kept for the quick start.
        assertEquals(rooms.engine.account, menu.loadname());
    }

    @Test
    public void quickStartLogsInWithTheSavedAccount() {
        MenuView menu = menu();
        // Saving first lets the quick start skip the login screen that loginScreen reaches.
        menu.engine.save("player3");
        menu.engine.savepwd("secret3");
        Host.tap(menu, menu.buttons, 1);
        ChooseGameView choose = Host.await(ChooseGameView.class);
        Host.await(() -> !choose.splashMode);
        // On the chooser, button 3 leads to the mahjong rooms, while OnlineDdzTest taps 4 for Dou
        // Di Zhu.
        Host.tap(choose, choose.buttons, 3);
        NetRoomView rooms = rooms();
        assertEquals("player3", rooms.engine.account);
    }

    @Test
    public void aTableDealsAndTakesADiscard() throws Exception {
        GameView table = table(roomList());
        // Seat 0 is the logged-in player.
        assertEquals("player1", table.engine.nickNames[0]);
        assertTrue(table.game.players[1].m_bDoubleScore);
        Host.picture(table, "online-table-seated");
        // The ready button, as the table's frames show it.
        Host.await(() -> {
            // Each poll draws a frame before checking, so the check sees what the latest frame set
            // up.
            Host.frame(table);
            return table.buttons.GetButton(5).Visibled;
        });
        Host.tap(table, table.buttons, 5);
        // The deal is done when gameState is 1 and seat 0 holds the turn and must discard from its
        // 13 tiles.
        Host.await(() -> table.game.gameState == 1 && table.game.mustDiscard && table.game.players[0].bHand);
        assertEquals(13, table.game.players[0].CardNum);
        // Discarding tile 0 lets seat 1 answer, so both discard counts reach 1.
        MahjongTest.tapTile(table, 0);
        Host.await(() -> table.game.players[0].GivedMjNum == 1 && table.game.players[1].GivedMjNum == 1);
        Host.picture(table, "online-table");
    }

    @Test
    public void leavingTheTableReturnsToTheRooms() {
        GameView table = table(roomList());
        // Before any deal, button 8 leaves without a confirm dialog.
        Host.tap(table, table.buttons, 8);
        NetRoomView rooms = Host.await(NetRoomView.class);
        assertFalse(rooms.engine.isWaitingRoom);
        // The server has let the seat go: a new table opens on the next room tap.
        table(rooms);
    }

    @Test
    public void backKeyAtTheTableLeavesToTheRooms() {
        table(roomList());
        Host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Idling lets the back key's dialog be posted before it is fetched.
        Host.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        NetRoomView back = Host.await(NetRoomView.class);
        Host.await(() -> !back.showSplash);
    }

    @Test
    public void backFromTheRoomsDisconnectsToTheMenu() {
        NetRoomView rooms = roomList();
        // loginDone is lowered and the dialogs are reset first, so the waits below see only what
        // the back button causes.
        rooms.engine.loginDone = false;
        ShadowAlertDialog.reset();
        Host.tap(rooms, rooms.buttons, 6);
        Host.await(MenuView.class);
        // The receive loop ended (it raises loginDone last) without the connection-lost message.
        Host.await(() -> rooms.engine.loginDone);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void prizeClaimsAreAnswered() throws Exception {
        login(loginScreen(), "player1", "secret1");
        NetRoomView rooms = rooms();
        // Coins read before the claim; the daily prize adds 1000.
        int coins = rooms.engine.getmyinfo();
        Host.tap(rooms, rooms.buttons, 13);
        assertTrue(message().startsWith("你已經成功領取每日登入獎勵"));
        Host.await(() -> !rooms.buttons.GetButton(13).Visibled && rooms.buttons.GetButton(6).Visibled);
        Host.await(() -> rooms.engine.myscore == coins + 1000);
        // The video reward: its button once an ad has loaded, the ad, then the claim.
        Host.await(() -> rooms.engine.rewardedAdLoaded);
        Host.picture(rooms, "online-video-button");
        // Button 10 is the video claim, shown and enabled only after an ad has loaded.
        assertTrue(rooms.buttons.GetButton(10).Visibled && rooms.buttons.GetButton(10).Enabled);
        Host.tap(rooms, rooms.buttons, 10);
        // The first dialog asks before the ad; the reset drops it so message waits for the reward
        // notice.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowAlertDialog.reset();
        assertEquals("您已经成功领取1000游戏币奖励!", message());
        // nNetVideo is 1 after this single claim.
        assertEquals(1, rooms.engine.nNetVideo);
    }
}
