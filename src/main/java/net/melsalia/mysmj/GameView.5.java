package net.melsalia.mysmj;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.TLog;

import app.callbacks.DismissDialogListener;
import app.callbacks.PlayerState;
import app.callbacks.SaveGameClickListener;
import app.callbacks.SendStateClickListener;

import util.StrUtil;
import java.util.Timer;

public class GameView extends SurfaceView
        implements SurfaceHolder.Callback {
    public Timer timer;
    public BitButtonArray bButtons;
    public BitButton actionButton;
    public BitButton discardLockButton;
    public BitButton menuButton;
    public BitButtonArray sideButtons;
    public boolean reseating = false;
    public final boolean[] buhuaDone = new boolean[4];
    public final int[] buhuaCounts = new int[4];
    public boolean canPass = true;
    public boolean itemFlag = false;
    public int hintCount = 0;
    public final int fanLimit;
    public int itemEffectTime;
    public boolean dealerFlag;
    public boolean actionFlagU0;
    public boolean actionFlagX0;
    public boolean actionFlagY0;
    public boolean actionFlagZ0;
    public boolean dragging;
    public final Context mContext;
    public final GameEngine Engine;
    public final Game game;
    public final char[] msgBuffer;
    public String[] talkstr;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While dealerFlag is set, every touch is consumed and nothing reaches the buttons or the
        // superclass.
        if (dealerFlag) return true;
        int rtmp;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragging = false;
            GameEngine Engine = this.Engine;
            Game game = this.game;
            Engine.isEnabled = true;
            if (Engine.isInGame) {
                // Side buttons get the press first while in game. Button 0 toggles the four talk
                // buttons as a group, using button 1's state as the group state.
                rtmp = sideButtons.OnClick((int) event.getX(), (int) event.getY());
                if (rtmp == 0) {
                    if (sideButtons.GetButton(1).Visibled) {
                        for (int i = 1; i <= 4; ++i) {
                            sideButtons.GetButton(i).Visibled = false;
                        }
                    } else {
                        for (int i = 1; i <= 4; ++i) {
                            sideButtons.GetButton(i).Visibled = true;
                        }
                    }
                } else if (rtmp >= 1 && rtmp <= 4) {
                    // A talk line is sent only when nshuohuatime[0] is 0, but the talk buttons
                    // close either way. talkstr must have at least four entries.
                    if (Engine.nshuohuatime[0] == 0) {
                        Engine.sendtalk(talkstr[rtmp - 1]);
                    }
                    for (int i = 1; i <= 4; ++i) {
                        sideButtons.GetButton(i).Visibled = false;
                    }
                }
                // Any side-button hit, including 0, consumes the press.
                if (rtmp >= 0) return true;
            }

            // A press outside the side buttons closes an open talk menu before the main buttons
            // are tested.
            if (sideButtons.GetButton(1).Visibled) {
                for (int i = 1; i <= 4; ++i) {
                    sideButtons.GetButton(i).Visibled = false;
                }
            }
            rtmp = bButtons.OnClick(
                    (int) event.getX(), (int) event.getY() );
            if (rtmp >= 0) {
                Engine.isEnabled = true;
                return true;
            }
            // With itemFlag set, the first press that misses every button clears it and is not
            // consumed.
            if (itemFlag) {
                Engine.isEnabled = true;
                itemFlag = false;
                return false;
            } else if (rtmp == -1 && game.dealerSeat == 2) {
                canPass = false;
                Engine.handler.sendEmptyMessage(61);
                myDraw();
                Engine.isEnabled = true;
                return true;
            }

            if (rtmp < 0) {
                game.players[0].SelectIndex = -1;
                // Button 22 being visible means tile-pick mode for the item. Presses then only
                // toggle tile marks.
                if (bButtons.GetButton(22).Visibled) {
                    game.players[0].SelectIndex = GetChoose(
                            (int) event.getX(), (int) event.getY() );

                    PlayerState P = game.players[0];
                    // CardNum is a valid index here, so the selection arrays hold CardNum + 1
                    // entries, the last being the drawn hand tile slot.
                    if ((P.SelectIndex >= 0 && (P.SelectIndex <= P.CardNum))) {
                        if (!P.m_bSelected[P.SelectIndex]) {
                            int cnt = 0;
                            for (int i = 0; i <= P.CardNum; ++i) {
                                if (P.m_bSelected[i]) {
                                    cnt++;
                                }
                            }
                            // At most three tiles can be marked for the item. Unmarking below is
                            // always allowed and has no limit.
                            if (cnt < 3) {
                                if (!dealerFlag &&
                                        MelsaliaApplication.getInstance().soundPool != null
                                        && Engine.isConnected) {
                                    MelsaliaApplication.getInstance()
                                            .soundPool.play(18);
                                }
                                P.m_bSelected[P.SelectIndex] = true;
                            }
                        } else {
                            P.m_bSelected[P.SelectIndex] = false;
                            if (!dealerFlag && MelsaliaApplication.getInstance().soundPool != null
                                    && Engine.isConnected) {
                                MelsaliaApplication.getInstance().soundPool.play(18);
                            }
                        }
                    } else {
                        return false;
                    }
                    Engine.isEnabled = true;
                    return false;
                }
                PlayerState PS;
                PS = game.players[0];
                // With bting set or dealerSeat 2, the press skips tile choice and falls through to
                // the button and drag checks.
                if (PS.bGangDone || PS.bRoundOver) {
                    if (PS.bting || game.dealerSeat == 2) {
                    } else {
                        PS.SelectIndex = GetChoose((int) event.getX(),
                                (int) event.getY() );

                        // An index out of 0..CardNum or on a disabled tile is turned into -1, and
                        // -1 is what gets passed on below.
                        if (PS.SelectIndex < 0 || PS.SelectIndex > PS.CardNum
                                || !PS.m_bEnabled[PS.SelectIndex]) {
                            PS.SelectIndex = -1;
                        }

                        Log.v("123", "game.Player[PS].SelectIndex=" + Integer.toString(PS.SelectIndex));
                        if (PS.bRoundOver) {
                            int re;
                            if (Engine.isInGame) {
                                // On this path only result 2 sends an action; the gang path below
                                // needs result 1. Any other result returns without calling
                                // GetGameInfo.
                                re = Engine.chimj(PS.SelectIndex);
                                if (re == 2) {
                                    // Online actions go out as 129-char messages with the kind in
                                    // [0] and the action code in [3]. Offline ones go to
                                    // chooseaction as a 10-char array.
                                    char[] ch1 = new char[129];
                                    for (int i = 0; i < 129; i++)
                                        ch1[i] = 0;
                                    ch1[0] = 1;
                                    ch1[3] = (char) 3;
                                    Engine.sendmsg(ch1);
                                } else {
                                    return false;
                                }
                            } else {
                                char[] ch1 = new char[10];
                                ch1[0] = 0x01;
                                ch1[1] = 0x01;
                                ch1[2] = (char) (PS.SelectIndex);
                                Engine.chooseaction(ch1);
                            }
                            GetGameInfo();

                            return false;
                        } else if (PS.bGangDone) {
                            TLog.v("onTouchEvent", "m_bChi access");
                            int re;
                            if (Engine.isInGame) {
                                re = Engine.chimj(game.players[0].SelectIndex);
                                if (re == 1) {
                                    char[] ch1 = new char[129];
                                    for (int i = 0; i < 129; i++)
                                        ch1[i] = 0;
                                    ch1[0] = 1;
                                    ch1[3] = (char) 5;
                                    Engine.sendmsg(ch1);
                                } else {
                                    return false;
                                }
                            } else {
                                char[] ch1 = new char[10];
                                ch1[0] = 0x06;
                                ch1[1] = 0x01;
                                ch1[2] = (char) (game.players[0].SelectIndex);
                                Engine.chooseaction(ch1);
                            }
                            GetGameInfo();
                        }
                        return false;
                    }
                }
                // actionFlagZ0 is the one condition that later lets a dragged tile be sent while
                // discardLockButton is visible.
                if (bButtons.GetButton(3).Visibled && bButtons.GetButton(3).Enabled
                        && bButtons.GetButton(7).Enabled && !bButtons.GetButton(0).Enabled
                        && !bButtons.GetButton(1).Enabled && !bButtons.GetButton(2).Enabled
                        && !bButtons.GetButton(6).Enabled) {
                    actionFlagZ0 = true;
                }
                // A drag can start only with dealerSeat 1, the game paused and a drawn tile in
                // hand. If button 1 and actionButton are both active, the press is consumed
                // without dragging.
                if (game.dealerSeat == 1) {
                    if (game.isPaused && game.players[0].bHand) {
                        if (!bButtons.GetButton(1).Visibled || !actionButton.Enabled) {
                            if (ChooseMj((int) event.getX(), (int) event.getY())) {
                                dragging = true;
                                game.players[0].SelectIndex = GetChoose((int) event.getX(),
                                        (int) event.getY() );

                                myDraw();

                                // isEnabled is cleared after myDraw and stays cleared until a
                                // later event sets it.
                                Engine.isEnabled = false;
                                return true;
                            }
                        } else {
                            return true;
                        }
                    }
                }


            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (dragging) {
                int selectIndex = game.players[0].SelectIndex;
                game.players[0].SelectIndex = GetChoose((int) event.getX(),
                        (int) event.getY() );
                // isEnabled is only set when the finger moves onto a different tile.
                if (selectIndex != game.players[0].SelectIndex) {
                    Engine.isEnabled = true;
                }
            }
            bButtons.OnMove((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (game.dealerSeat == 2) {
                // Read canPass, then reset it, so a press that cleared it affects only its own
                // release. A later release goes through the normal path again.
                boolean _ccp = canPass;
                canPass = true;
                if (!_ccp) {
                    myDraw();
                    Engine.isEnabled = true;
                    return super.onTouchEvent(event);
                }
            }

            Engine.isEnabled = true;
            rtmp = bButtons.OnMouseUp((int) event.getX(), (int) event.getY());
            final Context pc = this.mContext;
            if (rtmp == 5) {
                bButtons.GetButton(5).Visibled = false;
                canPass = true;
                actionFlagX0 = false;
                actionFlagY0 = false;
                hintCount = 0;
                // Button 5 resets the hint offset and the pass/action flags before the next round
                // is started or sent.
                InitLast();
                if (Engine.isInGame) {
                    if (actionFlagU0) Engine.handler.sendEmptyMessage(62);
                    char[] ch1 = new char[129];
                    for (int i = 0; i < 129; i++)
                        ch1[i] = 0;
                    ch1[0] = 'g';
                    Engine.sendmsg(ch1);
                    Engine.isEnabled = true;
                    return super.onTouchEvent(event);
                }
                String losername = "";
                boolean bAnyLose = false;
                // Only seats 0 to 2 are checked for a score at or below zero. Seat 3 never ends
                // the game here. Several losers are joined in seat order, e.g. seats 0 and 2 give
                // the seat-0 label followed by the seat-2 label.
                for (int i = 0; i < 3; ++i) {
                    if (game.players[i].score <= 0) {
                        if (i == 0) {
                            losername = "你" ;
                            bAnyLose = true;
                        } else if (i == 1) {

                            if (bAnyLose == false) {
                                losername = "下家";
                            } else {
                                losername = StrUtil.concat(losername, "和下家");
                            }
                            bAnyLose = true;
                        } else if (i == 2) {
                            if (bAnyLose == false) {
                                losername = "上家";
                            } else {
                                losername = StrUtil.concat(losername, "和上家");
                            }
                            bAnyLose = true;
                        }
                    }
                }
                if (bAnyLose == false) {
                    if (actionFlagU0) Engine.handler.sendEmptyMessage(62);

                    if (game.dealerSeat == 2) {
                        Engine.newplay(pc.getPackageName()
                                .toCharArray()
);
                    } else {
                        PlayerState psi1 = game.players[1];
                        PlayerState psi3 = game.players[3];
                        // A fresh game (any dealerSeat but 2) refills all four scores to 10000
                        // before newgame. newplay keeps the current scores.
                        game.players[0].score = game.players[2].score =
                                psi1.score =
                                        psi3.score = 10000;
                        Engine.newgame(pc.getPackageName()
                                .toCharArray()
);
                    }
                    // These must run after newgame/newplay, so buhuaCounts snapshots the new
                    // deal's m_nBuhua values.
                    for (int i = 0; i < 4; ++i) {
                        buhuaDone[i] = false;
                    }
                    for (int i = 0; i < 4; ++i) {
                        buhuaCounts[i] = game.players[i].m_nBuhua;
                    }
                    GetGameInfo();
                } else {
                    String kc = "的資金已經輸完，遊戲結束。";
                    new AlertDialog.Builder(pc)
                            .setIcon(R.drawable.icon)
                            .setTitle(R.string.app_name)
                            .setMessage(StrUtil.concat(losername, kc))
                            .setCancelable(false)
                            .setPositiveButton("確定",
                                    new SaveGameClickListener(this)).show();
                }

            }
            // Offline, the button number itself is the action code in ch1[0].
            if (rtmp == 0 || rtmp == 1 || rtmp == 2 || rtmp == 3 || rtmp == 6 || rtmp == 7) {
                if (!Engine.isInGame) {
                    char[] ch1 = new char[10];
                    ch1[0] = (char) (rtmp);
                    Engine.chooseaction(ch1);
                } else {
                    if (rtmp == 7) {
                        // && binds tighter than ||, so this reads: a matching tile among the
                        // regular tiles, or (a drawn hand tile exists and it matches m_CaiShen).
                        if (game.players[0].TheMjCount(game.m_CaiShen.suit,
                                game.m_CaiShen.rank) > 0 || game.players[0].bHand
                                && game.players[0].HandMj.suit == game.m_CaiShen.suit
                                && game.players[0].HandMj.rank == game.m_CaiShen.rank) {
                            // PlayedMj is set to the m_CaiShen tile before MjToChar encodes it.
                            // Without a matching tile the tap is ignored.
                            game.players[0].PlayedMj.rank = game.m_CaiShen.rank;
                            game.players[0].PlayedMj.suit = game.m_CaiShen.suit;
                            char[] ch1 = new char[129];
                            for (int i = 0; i < 129; i++)
                                ch1[i] = 0;
                            ch1[0] = 2;
                            ch1[3] = (char) MjToChar(game.players[0].PlayedMj);
                            Engine.sendmsg(ch1);
                            GetGameInfo();
                            return false;
                        }
                        return false;
                    }
                    {
                        char[] ch1 = new char[129];
                        for (int i = 0; i < 129; i++)
                            ch1[i] = 0;
                        ch1[0] = 1;
                        // Most buttons map to code rtmp + 2 (0 -> 2, 1 -> 3, 2 -> 4). Button 3
                        // sends 0, and buttons 6 and 1 are adjusted below.
                        ch1[3] = (char) (rtmp + 2);
                        if (rtmp == 3) ch1[3] = 0;
                        if (rtmp == 6) {
                            int chicount = Engine.chicount();
                            // A single possible chi sends code 5 and none sends 0. With more than
                            // one, nothing is sent here and only the view state is refreshed.
                            if (chicount == 1) {
                                ch1[3] = 5;
                            } else if (chicount == 0) {
                                ch1[3] = 0;
                            } else {
                                GetGameInfo();
                                return false;
                            }
                        }
                        if (rtmp == 1) {
                            // Gang counts 1 and 5 keep code 3, count 2 sends nothing, and any
                            // other count sends 0.
                            switch (Engine.gangcount()) {
                                case 1:
                                case 5:
                                    break;
                                case 2:
                                    GetGameInfo();
                                    return false;
                                default:
                                    ch1[3] = 0;
                                    break;
                            }
                        }
                        Engine.sendmsg(ch1);
                    }
                }
                GetGameInfo();
            } else if (rtmp == 8) {
                // Only when in game with dealerSeat 0 or 2 is the 'f' message sent directly.
                // Everything else asks for confirmation first.
                if (Engine.isInGame &&
                        (game.dealerSeat == 0 || game.dealerSeat == 2)) {
                    char[] ch1 = new char[129];
                    for (int i = 0; i < 129; i++) {
                        ch1[i] = 0;
                    }
                    ch1[0] = 'f';
                    Engine.sendmsg(ch1);
                    Engine.handler.sendEmptyMessage(8);
                } else {
                    new AlertDialog.Builder(pc)
                            .setIcon(R.drawable.icon)
                            .setTitle(R.string.app_name)
                            .setMessage("要結束遊戲返回主菜單嗎?")
                            .setNegativeButton("取消", new DismissDialogListener())
                            .setPositiveButton("確定",
                                    new SendStateClickListener(this)).show();
                }
            } else if (rtmp == 9) {
                // Buttons 9 and 10 swap visibility and toggle Engine.isConnected. That flag also
                // gates every soundPool.play call in this method.
                bButtons.GetButton(9).Visibled = false;
                bButtons.GetButton(10).Visibled = true;
                Engine.isConnected = false;
            } else if (rtmp == 10) {
                bButtons.GetButton(10).Visibled = false;
                bButtons.GetButton(9).Visibled = true;
                Engine.isConnected = true;
            } else if (rtmp == 11)
            {
                if (actionFlagU0) Engine.handler.sendEmptyMessage(62);
                reseating = true;
                Message dm = Message.obtain();
                dm.what = 111;
                dm.obj = "正在重新配桌...";
                Engine.handler.sendMessage(dm);
                char[] ch1 = new char[129];
                for (int i = 0; i < 129; i++) ch1[i] = 0;
                ch1[0] = 'f';
                Engine.sendmsg(ch1);
                // Clear the array again before building the second message, so no leftover from
                // the 'f' message can leak into the 'q' one.
                for (int i = 0; i < 129; i++) ch1[i] = 0;
                ch1[0] = 'q';
                ch1[1] = 0x13;
                ch1[2] = 0x01;
                Engine.sendmsg(ch1);
            } else if (rtmp == 13) {
                if (Engine.isInGame) {
                    if (game.m_bAllowFeiChi) {
                        char[] ch1 = new char[10];
                        // ch1 holds two tiles as rank/suit pairs: [0]=rank,[1]=suit and
                        // [2]=rank,[3]=suit. Buttons 13, 14 and 15 pair reserveTiles with ranks
                        // (-2,-1), (-1,+1) and (+1,+2). With rank 5 that gives 3-4, 4-6 and 6-7.
                        ch1[1] = (char) (game.reserveTiles.suit);
                        ch1[0] = (char) (game.reserveTiles.rank - 2);
                        ch1[3] = (char) (game.reserveTiles.suit);
                        ch1[2] = (char) (game.reserveTiles.rank - 1);
                        Engine.netplayerchimj(ch1);
                        char[] ch = new char[129];
                        for (int i = 0; i < 129; i++) {
                            ch[i] = 0;
                        }
                        ch[0] = 1;
                        ch[3] = 5;
                        Engine.sendmsg(ch);
                        GetGameInfo();
                    } else {
                        // Without m_bAllowFeiChi, only the lowest companion tile is looked up by
                        // index and handed to chimj. The action is sent only when chimj returns 1.
                        game.players[0].SelectIndex =
                                game.players[0].GetMjIdx(game.reserveTiles.suit, game.reserveTiles.rank - 2);
                        if (Engine.chimj(game.players[0].SelectIndex) == 1) {
                            char[] ch = new char[129];
                            for (int i = 0; i < 129; i++) {
                                ch[i] = 0;
                            }
                            ch[0] = 1;
                            ch[3] = 5;
                            Engine.sendmsg(ch);
                            GetGameInfo();

                        }
                    }

                } else {
                    char[] ch1 = new char[10];

                    if (game.m_bAllowFeiChi) {
                        ch1[1] = (char) (game.reserveTiles.suit);
                        ch1[0] = (char) (game.reserveTiles.rank - 2);
                        ch1[3] = (char) (game.reserveTiles.suit);
                        ch1[2] = (char) (game.reserveTiles.rank - 1);
                        Engine.playerchimj(ch1);
                    } else {
                        ch1[0] = 0x06;
                        ch1[1] = 0x01;
                        ch1[2] = (char) (game.players[0].
                                GetMjIdx(game.reserveTiles.suit, game.reserveTiles.rank - 2));
                        Engine.chooseaction(ch1);
                    }

                    GetGameInfo();
                }
            } else if (rtmp == 14) {
                if (Engine.isInGame) {
                    if (game.m_bAllowFeiChi) {
                        char[] ch1 = new char[10];
                        ch1[1] = (char) (game.reserveTiles.suit);
                        ch1[0] = (char) (game.reserveTiles.rank - 1);
                        ch1[3] = (char) (game.reserveTiles.suit);
                        ch1[2] = (char) (game.reserveTiles.rank + 1);
                        Engine.netplayerchimj(ch1);
                        char[] ch = new char[129];
                        for (int i = 0; i < 129; i++) {
                            ch[i] = 0;
                        }
                        ch[0] = 1;
                        ch[3] = 5;
                        Engine.sendmsg(ch);
                        GetGameInfo();
                    } else {
                        game.players[0].SelectIndex =
                                game.players[0].GetMjIdx(game.reserveTiles.suit, game.reserveTiles.rank - 1);
                        if (Engine.chimj(game.players[0].SelectIndex) == 1) {
                            char[] ch = new char[129];
                            for (int i = 0; i < 129; i++) {
                                ch[i] = 0;
                            }
                            ch[0] = 1;
                            ch[3] = 5;
                            Engine.sendmsg(ch);
                            GetGameInfo();

                        }
                    }
                } else {
                    char[] ch1 = new char[10];

                    if (game.m_bAllowFeiChi) {
                        ch1[1] = (char) (game.reserveTiles.suit);
                        ch1[0] = (char) (game.reserveTiles.rank - 1);
                        ch1[3] = (char) (game.reserveTiles.suit);
                        ch1[2] = (char) (game.reserveTiles.rank + 1);
                        Engine.playerchimj(ch1);
                    } else {
                        ch1[0] = 0x06;
                        ch1[1] = 0x01;
                        ch1[2] = (char) (game.players[0].
                                GetMjIdx(game.reserveTiles.suit, game.reserveTiles.rank - 1));
                        Engine.chooseaction(ch1);
                    }

                    GetGameInfo();
                }
            } else if (rtmp == 15) {
                if (Engine.isInGame) {
                    if (game.m_bAllowFeiChi) {
                        char[] ch1 = new char[10];
                        ch1[1] = (char) (game.reserveTiles.suit);
                        ch1[0] = (char) (game.reserveTiles.rank + 1);
                        ch1[3] = (char) (game.reserveTiles.suit);
                        ch1[2] = (char) (game.reserveTiles.rank + 2);
                        Engine.netplayerchimj(ch1);
                        char[] ch = new char[129];
                        for (int i = 0; i < 129; i++) {
                            ch[i] = 0;
                        }
                        ch[0] = 1;
                        ch[3] = 5;
                        Engine.sendmsg(ch);
                        GetGameInfo();
                    } else {
                        game.players[0].SelectIndex =
                                game.players[0].GetMjIdx(game.reserveTiles.suit, game.reserveTiles.rank + 1);
                        if (Engine.chimj(game.players[0].SelectIndex) == 1) {
                            char[] ch = new char[129];
                            for (int i = 0; i < 129; i++) {
                                ch[i] = 0;
                            }
                            ch[0] = 1;
                            ch[3] = 5;
                            Engine.sendmsg(ch);
                            GetGameInfo();

                        }
                    }
                } else {
                    char[] ch1 = new char[10];

                    if (game.m_bAllowFeiChi) {
                        ch1[1] = (char) (game.reserveTiles.suit);
                        ch1[0] = (char) (game.reserveTiles.rank + 1);
                        ch1[3] = (char) (game.reserveTiles.suit);
                        ch1[2] = (char) (game.reserveTiles.rank + 2);
                        Engine.playerchimj(ch1);
                    } else {
                        ch1[0] = 0x06;
                        ch1[1] = 0x01;
                        ch1[2] = (char) (game.players[0].
                                GetMjIdx(game.reserveTiles.suit, game.reserveTiles.rank + 1));
                        Engine.chooseaction(ch1);
                    }

                    GetGameInfo();
                }
            } else if (rtmp == 16) {
                // Paging back stops at offset 0.
                if (hintCount > 0) hintCount--;
                return false;
            } else if (rtmp == 17) {
                // Page forward through the fan list of the winning hand
                int huIndex = -1;
                // Only the first winning seat in seat order is counted. huFans is read over 0..88
                // and extraFans over 0..8.
                for (int i = 0; i < 4; ++i) {
                    if (game.players[i].bhu) {
                        huIndex = i;
                        break;
                    }
                }
                PlayerState winner = huIndex >= 0 ? game.players[huIndex] : null;
                if (winner != null) {
                    int fanCount = 0;
                    for (int i = 0; i <= 88; i++) {
                        if (winner.huFans[i]) fanCount++;
                    }
                    for (int i = 0; i <= 8; i++) {
                        if (winner.extraFans[i]) fanCount++;
                    }
                    // Advance only while at least fanLimit + 1 fans remain past the current
                    // offset, so hintCount stops at fanCount - fanLimit. With fanLimit 5 and 12
                    // fans, 6 becomes 7 (12 - 6 = 6 >= 6), and at 7 it stays (12 - 7 = 5 < 6).
                    if (fanCount - hintCount >= fanLimit + 1) {
                        hintCount++;
                    }
                }
                return false;
            } else if (rtmp == 18) {
                // Button 18 toggles item mode. A press that misses all buttons turns it off again.
                itemFlag = !itemFlag;
                return false;
            } else if (rtmp == 19) {
                bButtons.GetButton(22).Visibled = true;
                bButtons.GetButton(23).Visibled = true;
                // The <= bound also clears the drawn-tile slot.
                for (int i = 0; i <= game.players[0].CardNum; ++i) {
                    game.players[0].m_bSelected[i] = false;
                }
                itemFlag = false;
                Engine.isEnabled = true;
            } else if (rtmp == 22) {
                // Items 21 and 22 work only on this player's own turn while button 3 is hidden.
                if (game.currentPlayer != 0 || bButtons.GetButton(3).Visibled) {
                    Message dm = Message.obtain();
                    dm.what = 103;
                    dm.obj = "請在輪到你出牌的時候使用道具。";
                    Engine.handler.sendMessage(dm);
                    return false;
                }
                int i = 0;
                // An item is spent before the tile swap is built. With no items left, the tap does
                // nothing.
                if (Engine.nItemCount > 0) {
                    Engine.nItemCount--;
                } else {
                    return false;
                }
                if (!dealerFlag && MelsaliaApplication.getInstance().soundPool != null
                        && Engine.isConnected) {
                    MelsaliaApplication.getInstance()
                            .soundPool.play(3);
                }
                char[] kt = new char[4 + 5 + 1];
                int t = 0;
                for (i = 0; i < game.players[0].CardNum; ++i) {
                    if (game.players[0].m_bSelected[i]) {
                        kt[t++] = game.players[0].Mj[i].suit;
                        kt[t++] = game.players[0].Mj[i].rank;
                    }
                }
                // The loop above stops at i == CardNum, so this checks the slot after the last
                // regular tile, which holds the drawn hand tile. t <= 4 means at most two tiles
                // were packed, so kt gets at most three suit/rank pairs (6 of its 10 chars) and
                // the rest stay zero.
                if (t <= 4 && game.players[0].bHand && game.players[0].m_bSelected[i]) {
                    kt[t++] = game.players[0].HandMj.suit;
                    kt[t++] = game.players[0].HandMj.rank;
                }
                Engine.huanpaiitem(kt);
                GetGameInfo();
                bButtons.GetButton(22).Visibled = false;
                bButtons.GetButton(23).Visibled = false;
                Engine.isEnabled = true;
            } else if (rtmp == 23) {
                bButtons.GetButton(22).Visibled = false;
                bButtons.GetButton(23).Visibled = false;
                Engine.isEnabled = true;
            } else if (rtmp == 21) {
                if (game.currentPlayer != 0 || bButtons.GetButton(3).Visibled) {
                    Message dm = Message.obtain();
                    dm.what = 103;
                    dm.obj = "請在輪到你出牌的時候使用道具。";
                    Engine.handler.sendMessage(dm);
                    return false;
                }
                if (Engine.nItemCount > 0) {
                    Engine.nItemCount--;
                } else {
                    return false;
                }
                Engine.sethideitem();
                if (!dealerFlag && MelsaliaApplication.getInstance().soundPool != null
                        && Engine.isConnected) {
                    MelsaliaApplication.getInstance()
                            .soundPool.play(10);
                }
                itemFlag = false;
                Engine.isEnabled = true;
            } else if (rtmp == 20) {
                if (Engine.nItemCount > 0) {
                    Engine.nItemCount--;
                } else {
                    return false;
                }
                if (!dealerFlag && MelsaliaApplication.getInstance().soundPool != null
                        && Engine.isConnected) {
                    MelsaliaApplication.getInstance()
                            .soundPool.play(21);
                }
                itemFlag = false;
                itemEffectTime = 500;
                Engine.isEnabled = true;
                return false;
            }
            if (dragging) {
                dragging = false;
                // A release counts as a discard only where ChooseMj accepts the position. An
                // active action button consumes it instead.
                if (ChooseMj((int) event.getX(), (int) event.getY())) {
                    if (bButtons.GetButton(1).Visibled && actionButton.Enabled) {
                        return true;
                    }
                    if (Engine.isInGame) {
                        // A visible discardLockButton blocks the online discard unless
                        // actionFlagZ0 was set on an earlier press. This return leaves SelectIndex
                        // and isPaused unchanged.
                        if (discardLockButton.Visibled && !actionFlagZ0) return false;
                        char[] ch1 = new char[129];
                        for (int i = 0; i < 129; i++)
                            ch1[i] = 0;
                        ch1[0] = 2;
                        ch1[3] = (char) MjToChar(game.players[0].PlayedMj);
                        Engine.sendmsg(ch1);
                        game.players[0].SelectIndex = -1;
                        game.isPaused = false;
                        Log.v("123", "sendmsg");
                    } else {
                        char[] ch1 = new char[10];
                        ch1[0] = game.players[0].PlayedMj.rank;
                        ch1[1] = game.players[0].PlayedMj.suit;
                        int re = Engine.playmj(ch1);
                        game.players[0].SelectIndex = -1;
                        // Negative playmj results are rejected discards. Each one gets its own
                        // message, and -3 puts the tile's rank into the text.
                        if (re == -1) {
                            Message dm = Message.obtain();
                            dm.what = 103;
                            dm.obj = "摸牌之後才能下飛。";
                            Engine.handler.sendMessage(dm);
                        } else if (re == -2) {
                            Message dm = Message.obtain();
                            dm.what = 103;
                            dm.obj = "不能吃碰哪張打出哪張。";
                            Engine.handler.sendMessage(dm);
                        } else if (re == -3) {
                            String dd = "這樣吃牌之後不能打出"
                                    + Integer.toString(game.players[0].PlayedMj.rank) + "筒";
                            Message dm = Message.obtain();
                            dm.what = 103;
                            dm.obj = dd;
                            Engine.handler.sendMessage(dm);
                        }
                    }
                    GetGameInfo();
                    myDraw();
                    Engine.isEnabled = false;
                }
            }
            // dragging is cleared on every release, including ones that returned no discard.
            dragging = false;
        }
        return super.onTouchEvent(event);
    }


}
