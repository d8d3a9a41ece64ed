package net.melsalia.mysmj;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import app.callbacks.CharPair;
import app.callbacks.EntryBuffer;
import app.callbacks.PlayerState;

/**
 * This class draws the table and copies the engine's state into the game model through
 * fixed-layout char and int buffers.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback
{
    public final GameEngine engine;
    public final Game game;

    public final boolean[] buhuaDone = new boolean[4];
    public final int[] lastCCCount = new int[4];

    public int mjwidth = 45;
    public int mjheight = 71;
    public Bitmap tileBitmap;
    public Bitmap[] tileBitmaps2;

    public BitButtonArray buttons;
    public BitButton button;

    public int nWidth=480;
    public int nHeight=320;

    public int errorCode;

    public final char[] charBuffer;
    public final int[] scoreBuffer;
    public final int[] cardFlags;

    public int defenAnimFrame;



    /**
     * Returns the index of the hand tile of seat 0 under (x, y): 0 to CardNum - 1 for hand tiles,
     * CardNum for the drawn tile, or -1 for a miss.
     */
    public int GetChoose(int x, int y)
    {
        int tileWidth = this.tileBitmaps2[0].getWidth();
        // Thirteen slots plus the drawn tile and a gap are centred. With nWidth 1280, tileWidth 80
        // and a gap scaling to 34, left = (1280 - 1040 - 80 - 34) / 2 = 63.
        int left = (this.nWidth - tileWidth * 13 - tileWidth - this.changePix_X_1280(34, this.nWidth)) / 2;
        // Fewer tiles shift the row right by one width per tile. For example, CardNum 10 gives
        // start = 80 * 3 + 63 = 303.
        int start = tileWidth * (13 - this.game.players[0].CardNum) + left;
        this.changePix_Y_1280(720);
        int bottomMargin = this.changePix_Y_1280(123, this.nHeight);
        int top = this.nHeight - bottomMargin;
        if (x < start)
        {
            return -1;
        }
        else if (x <= start + this.mjwidth * this.game.players[0].CardNum)
        {
            int index = (x - start) / this.mjwidth;
            // x >= start here, so index is never negative. It reaches CardNum only when x lies
            // exactly on the row's right edge, and that enabled flag exists.
            if (!this.game.players[0].m_bEnabled[index])
            {
                return -1;
            }
            else if (index >= 0 && index < this.game.players[0].CardNum)
            {
                return y >= top && y <= top + this.mjheight ? index : -1;
            }
            else
            {
                // This is only reached when index equals CardNum; the drawn-tile test is used
                // instead.
                int handLeft = start + this.game.players[0].CardNum * tileWidth + this.changePix_X_1280(34, this.nWidth);
                return !this.game.players[0].bHand || x < handLeft || x > handLeft + tileWidth || !this.game.players[0].m_bEnabled[this.game.players[0].CardNum] || y < top || y > top + this.mjheight ? -1 : this.game.players[0].CardNum;
            }
        }
        else
        {
            int handLeft = start + this.game.players[0].CardNum * tileWidth + this.changePix_X_1280(34, this.nWidth);
            return !this.game.players[0].bHand || x < handLeft || x > handLeft + tileWidth || !this.game.players[0].m_bEnabled[this.game.players[0].CardNum] || y < top || y > top + this.mjheight ? -1 : this.game.players[0].CardNum;
        }
    }

    public void GetGameInfo()
    {
        this.engine.getgameinfo(this.charBuffer);
        this.game.dealerSeat = this.charBuffer[0];
        this.buttons.GetButton(5).Visibled = false;
        // This must run before the per-seat loop, because the hu check at the end of each seat
        // reads IsTileUsed, which GetGameScore fills.
        this.GetGameScore();
        int pos = 1;
        for (int n = 0; n < 72; ++n)
        {
            this.game.wallTiles[n] = this.charBuffer[pos++];
        }

        // Flags in this buffer count as true only when equal to 1.
        if (this.charBuffer[pos++] == 1)
        {
            this.game.isPaused = true;
        }
        else
        {
            this.game.isPaused = false;
        }

        this.game.m_nMiniFan = this.charBuffer[pos++];
        if (this.charBuffer[pos++] == 1)
        {
            this.game.g_bUseCaiShen = true;
        }
        else
        {
            this.game.g_bUseCaiShen = false;
        }

        // In this header CaiShen is read suit first, while tiles in the per-seat records are read
        // value first.
        this.game.m_CaiShen.suit = this.charBuffer[pos++];
        this.game.m_CaiShen.value = this.charBuffer[pos++];
        // A timer of 9 restarts the animation counter, at 30 in a network game and at 20
        // otherwise.
        if ((this.game.nDefenTimer = this.charBuffer[pos++]) == 9)
        {
            this.defenAnimFrame = 20;
            if (this.engine.isInGame)
            {
                this.defenAnimFrame = 30;
            }
        }

        if (this.charBuffer[pos++] == 1)
        {
            this.game.m_bAllowTan = true;
        }
        else
        {
            this.game.m_bAllowTan = false;
        }

        // the network game overrides the previous value; the slot is always consumed
        if (this.engine.isInGame)
        {
            if (this.charBuffer[pos] == 1)
            {
                this.game.m_bAllowTan = true;
            }
            else
            {
                this.game.m_bAllowTan = false;
            }
        }
        ++pos;

        if (this.charBuffer[pos++] == 1)
        {
            this.game.m_bAllowFeiChi = true;
        }
        else
        {
            this.game.m_bAllowFeiChi = false;
        }

        if (this.charBuffer[pos++] == 1)
        {
            this.game.m_bFapaiAni = true;
        }
        else
        {
            this.game.m_bFapaiAni = false;
        }

        // pos is not advanced, but it is reset just below.
        this.game.m_nFapaiAni = this.charBuffer[pos];

        // per-player data starts at a fixed offset
        pos = 100;
        for (int seat = 0; seat < 4; ++seat)
        {
            PlayerState player = this.game.players[seat];
            // Each count is checked before the loop that indexes by it. A count over its limit
            // sets errorCode (21 to 25), reports, and returns at once. Earlier seats stay updated,
            // and the buttons and game fields read after this loop keep their old values.
            if ((player.CardNum = this.charBuffer[pos++]) > 14)
            {
                player.CardNum = 0;
                this.errorCode = 21;
                this.Reportbug();
                return;
            }

            for (int n = 0; n < player.CardNum; ++n)
            {
                CharPair tile = player.Mj[n];
                tile.value = this.charBuffer[pos++];
                tile.suit = this.charBuffer[pos++];
            }

            if (this.charBuffer[pos++] == 1)
            {
                player.bHand = true;
            }
            else
            {
                player.bHand = false;
            }

            player.HandMj.value = this.charBuffer[pos++];
            player.HandMj.suit = this.charBuffer[pos++];
            if ((player.gMjNum = this.charBuffer[pos++]) > 5)
            {
                player.gMjNum = 0;
                this.errorCode = 22;
                this.Reportbug();
                return;
            }

            // Each meld takes 26 chars: type, position, four tiles of five chars each (value,
            // suit, flag, linked value, linked suit), then gang type, source seat and the claimed
            // tile.
            for (int g = 0; g < player.gMjNum; ++g)
            {
                EntryBuffer group = player.gMj[g];
                group.groupType = this.charBuffer[pos++];
                group.groupPos = this.charBuffer[pos++];

                for (int t = 0; t < 4; ++t)
                {
                    group.tiles[t].value = this.charBuffer[pos++];
                    group.tiles[t].suit = this.charBuffer[pos++];
                    group.tileFlags[t] = this.charBuffer[pos++];
                    group.linkedTiles[t].value = this.charBuffer[pos++];
                    group.linkedTiles[t].suit = this.charBuffer[pos++];
                }

                player.m_nGangType[g] = this.charBuffer[pos++];
                player.gMjPos[g] = this.charBuffer[pos++];
                player.gMjMing[g].value = this.charBuffer[pos++];
                player.gMjMing[g].suit = this.charBuffer[pos++];
                player.setGangMj(PlayerState.GetRelativeSeat(seat, (char) player.gMjPos[g]), player.gMjMing[g], g);
            }

            if ((player.GivedMjNum = this.charBuffer[pos++]) > 52)
            {
                player.GivedMjNum = 0;
                this.errorCode = 23;
                this.Reportbug();
                return;
            }

            for (int n = 0; n < player.GivedMjNum; ++n)
            {
                CharPair given = player.GivedMj[n];
                given.value = this.charBuffer[pos++];
                given.suit = this.charBuffer[pos++];
            }

            if (this.charBuffer[pos++] == 1)
            {
                player.bDrawPlay = true;
            }
            else
            {
                player.bDrawPlay = false;
            }

            player.PlayedMj.value = this.charBuffer[pos++];
            player.PlayedMj.suit = this.charBuffer[pos++];
            if (player.bDrawPlay)
            {
                this.game.reserveTiles.suit = player.PlayedMj.suit;
                this.game.reserveTiles.value = player.PlayedMj.value;
            }

            player.action = this.charBuffer[pos++];
            if (this.charBuffer[pos++] == 1)
            {
                player.bting = true;
            }
            else
            {
                player.bting = false;
            }

            if (this.charBuffer[pos++] == 1)
            {
                player.bRoundOver = true;
            }
            else
            {
                player.bRoundOver = false;
            }

            if (this.charBuffer[pos++] == 1)
            {
                player.bGangDone = true;
            }
            else
            {
                player.bGangDone = false;
            }

            // CardNum + 1 flags are read. The extra one, at index CardNum, belongs to the drawn
            // tile and is what GetChoose returns for it.
            for (int n = 0; n <= player.CardNum; ++n)
            {
                if (this.charBuffer[pos++] == 1)
                {
                    player.m_bEnabled[n] = true;
                }
                else
                {
                    player.m_bEnabled[n] = false;
                }
            }

            if (this.charBuffer[pos++] == 1)
            {
                player.bhu = true;
            }
            else
            {
                player.bhu = false;
            }

            char huValue = this.charBuffer[pos++];
            player.TempTile.value = huValue;
            char huSuit = this.charBuffer[pos++];
            player.TempTile.suit = huSuit;
            player.humj.value = huValue;
            player.humj.suit = huSuit;
            if ((player.curIndex = this.charBuffer[pos++]) > 5)
            {
                player.curIndex = 0;
                this.errorCode = 24;
                this.Reportbug();
                return;
            }

            // These groups use the same 22-char layout as melds but without the four trailing gang
            // fields.
            for (int g = 0; g < player.curIndex; ++g)
            {
                EntryBuffer group = player.m_MaxGetMj[g];
                group.groupType = this.charBuffer[pos++];
                group.groupPos = this.charBuffer[pos++];

                for (int t = 0; t < 4; ++t)
                {
                    group.tiles[t].value = this.charBuffer[pos++];
                    group.tiles[t].suit = this.charBuffer[pos++];
                    group.tileFlags[t] = this.charBuffer[pos++];
                    group.linkedTiles[t].value = this.charBuffer[pos++];
                    group.linkedTiles[t].suit = this.charBuffer[pos++];
                }
            }

            if ((player.m_nBuhua = this.charBuffer[pos++]) > 20)
            {
                player.m_nBuhua = 0;
                this.errorCode = 25;
                this.Reportbug();
                return;
            }

            for (int n = 0; n < player.m_nBuhua; ++n)
            {
                CharPair flower = player.BuhuaMj[n];
                flower.value = this.charBuffer[pos++];
                flower.suit = this.charBuffer[pos++];
            }

            player.m_nQuanFeng = this.charBuffer[pos++];
            player.m_nMenFeng = this.charBuffer[pos++];
            player.m_nZiFan = this.charBuffer[pos++];
            player.m_nHuaFan = this.charBuffer[pos++];
            if (player.bhu && this.game.dealerSeat == 2)
            {
                if (!player.IsTileUsed[86])
                {
                    player.addHuaMj(player.TempTile);
                }
                else
                {
                    player.TempTile.value = 0;
                    player.TempTile.suit = 0;
                    player.humj.value = 0;
                    player.humj.suit = 0;
                }
            }
        }

        for (int n = 0; n <= 7; ++n)
        {
            if (this.charBuffer[pos++] == 1)
            {
                this.buttons.GetButton(n).Visibled = true;
            }
            else
            {
                this.buttons.GetButton(n).Visibled = false;
            }

            if (this.charBuffer[pos++] == 1)
            {
                this.buttons.GetButton(n).Enabled = true;
            }
            else
            {
                this.buttons.GetButton(n).Enabled = false;
            }
        }

        this.buttons.GetButton(4).Visibled = false;
        int slot = 1;
        // Buttons are placed right to left from x 680 in steps of 75. Button 3 sits at 680, button
        // 2 at 605, and each later visible one takes the next step. If button 2 is hidden, the
        // next button shown takes 605.
        if (this.buttons.GetButton(3).Visibled)
        {
            this.buttons.GetButton(6).Visibled = this.buttons.GetButton(6).Enabled;
            this.buttons.GetButton(0).Visibled = this.buttons.GetButton(0).Enabled;
            this.buttons.GetButton(1).Visibled = this.buttons.GetButton(1).Enabled;
            this.buttons.GetButton(7).Visibled = this.buttons.GetButton(7).Enabled;
            this.buttons.GetButton(2).Visibled = this.buttons.GetButton(2).Enabled;
            this.buttons.SetButtonPos(3, this.changePix_X(680), this.changePix_Y(300));
            if (this.buttons.GetButton(2).Visibled)
            {
                this.buttons.SetButtonPos(2, this.changePix_X(605), this.changePix_Y(300));
                slot = 2;
            }

            if (this.buttons.GetButton(1).Visibled)
            {
                this.buttons.SetButtonPos(1, this.changePix_X(680 - slot * 75), this.changePix_Y(300));
                ++slot;
            }

            if (this.buttons.GetButton(0).Visibled)
            {
                this.buttons.SetButtonPos(0, this.changePix_X(680 - slot * 75), this.changePix_Y(300));
                ++slot;
            }

            if (this.buttons.GetButton(6).Visibled)
            {
                this.buttons.SetButtonPos(6, this.changePix_X(680 - slot * 75), this.changePix_Y(300));
                ++slot;
            }

            if (this.buttons.GetButton(7).Visibled)
            {
                this.buttons.SetButtonPos(7, this.changePix_X(680 - slot * 75), this.changePix_Y(300));
            }
        }

        // This runs after the enabled flags are read, so it overrides them. It disables every hand
        // tile matching CaiShen, and the drawn tile too when bHand is set.
        if (this.game.g_bUseCaiShen && !this.game.m_bAllowTan)
        {
            for (int n = 0; n <= this.game.players[0].CardNum; ++n)
            {
                ;
            }

            int n = 0;
            int handIndex;
            while (n < this.game.players[0].CardNum)
            {
                if (this.game.players[0].Mj[n].suit == this.game.m_CaiShen.suit && this.game.players[0].Mj[n].value == this.game.m_CaiShen.value)
                {
                    this.game.players[0].m_bEnabled[n] = false;
                }

                ++n;
            }

            handIndex = this.game.players[0].CardNum;
            if (this.game.players[0].bHand && this.game.players[0].HandMj.suit == this.game.m_CaiShen.suit && this.game.players[0].HandMj.value == this.game.m_CaiShen.value)
            {
                this.game.players[0].m_bEnabled[handIndex] = false;
            }
        }

        this.game.CurrMjIndex = this.charBuffer[pos++];
        if (this.charBuffer[pos++] == 1)
        {
            this.game.waitingForAction = true;
        }
        else
        {
            this.game.waitingForAction = false;
        }

        this.game.drawCount = this.charBuffer[pos++];
        this.game.sezipoint[0] = this.charBuffer[pos++];
        this.game.sezipoint[1] = this.charBuffer[pos++];
        this.game.lastDiscardSeat = this.charBuffer[pos++];
        this.game.tileCount = this.charBuffer[pos++];
        if (this.charBuffer[pos++] == 1)
        {
            this.game.isFinished = true;
        }
        else
        {
            this.game.isFinished = false;
        }

        this.game.finishInfo = this.charBuffer[pos++];
        char tailValue = this.charBuffer[pos];

        // The chi buttons are hidden on every refresh and shown again only when the checks below
        // pass.
        this.buttons.GetButton(13).Visibled = false;
        this.buttons.GetButton(14).Visibled = false;
        this.buttons.GetButton(15).Visibled = false;
        if (this.game.players[0].bGangDone && this.buttons.GetButton(3).Visibled && !this.buttons.GetButton(6).Visibled)
        {
            int caiShenCount = 0;

            // Only the CardNum hand tiles are counted; the drawn tile is left out.
            for (int n = 0; n < this.game.players[0].CardNum; ++n)
            {
                if (this.game.players[0].Mj[n].suit == this.game.m_CaiShen.suit && this.game.players[0].Mj[n].value == this.game.m_CaiShen.value)
                {
                    ++caiShenCount;
                }
            }

            // a missing neighbour tile may be replaced by a CaiShen when FeiChi is allowed
            char tileValue = this.game.reserveTiles.value;
            // && binds tighter than ||, so a chi shows when both neighbours are held, or when
            // FeiChi is on and the number of missing neighbours is at most caiShenCount. For
            // example, with reserve tile 5 and a 4 but no 3 in hand, one CaiShen is enough for
            // button 13.
            if (tileValue >= 3 && (this.game.players[0].TheMjCount(this.game.reserveTiles.suit, this.game.reserveTiles.value - 2) >= 1 && this.game.players[0].TheMjCount(this.game.reserveTiles.suit, this.game.reserveTiles.value - 1) >= 1 || this.game.m_bAllowFeiChi && (this.game.players[0].TheMjCount(this.game.reserveTiles.suit, this.game.reserveTiles.value - 2) == 0 ? 1 : 0)
                    + (this.game.players[0].TheMjCount(this.game.reserveTiles.suit, this.game.reserveTiles.value - 1) == 0 ? 1 : 0) <= caiShenCount))
            {
                this.buttons.GetButton(13).Visibled = true;
            }

            if (tileValue >= 2 && tileValue <= 8 && (this.game.players[0].TheMjCount(this.game.reserveTiles.suit, this.game.reserveTiles.value - 1) >= 1 && this.game.players[0].TheMjCount(this.game.reserveTiles.suit, this.game.reserveTiles.value + 1) >= 1 || this.game.m_bAllowFeiChi && (this.game.players[0].TheMjCount(this.game.reserveTiles.suit, this.game.reserveTiles.value - 1) == 0 ? 1 : 0)
                    + (this.game.players[0].TheMjCount(this.game.reserveTiles.suit, this.game.reserveTiles.value + 1) == 0 ? 1 : 0) <= caiShenCount))
            {
                this.buttons.GetButton(14).Visibled = true;
            }

            if (tileValue <= 7 && (this.game.players[0].TheMjCount(this.game.reserveTiles.suit, this.game.reserveTiles.value + 1) >= 1 && this.game.players[0].TheMjCount(this.game.reserveTiles.suit, this.game.reserveTiles.value + 2) >= 1 || this.game.m_bAllowFeiChi && (this.game.players[0].TheMjCount(this.game.reserveTiles.suit, this.game.reserveTiles.value + 1) == 0 ? 1 : 0)
                    + (this.game.players[0].TheMjCount(this.game.reserveTiles.suit, this.game.reserveTiles.value + 2) == 0 ? 1 : 0) <= caiShenCount))
            {
                this.buttons.GetButton(15).Visibled = true;
            }

            int chiSlot = 1;
            // Visible chi buttons are packed from x 552 leftwards in steps of 120, giving 552, 432
            // and 312.
            for (int buttonIndex = 13; buttonIndex <= 15; ++buttonIndex)
            {
                if (this.buttons.GetButton(buttonIndex).Visibled)
                {
                    this.buttons.SetButtonPos(buttonIndex, this.changePix_X(672 - chiSlot * 120), this.changePix_Y(292));
                    ++chiSlot;
                }
            }
        }

        if (this.engine.isInGame)
        {
            this.GetNetGameInfo();
        }

        this.engine.isEnabled = true;
        int soundCount = 0;

        // This is capped at 20 calls, so a sound list that keeps returning nonzero cannot stall
        // the refresh.
        while (soundCount < 20 && this.PlaySoundList() != 0)
        {
            ++soundCount;
        }

        // lastCCCount[0] records the count already reported, so the short-fan message is sent once
        // per change rather than on every refresh.
        if (this.game.drawCount == 0 && this.game.players[0].bHand && this.lastCCCount[0] != this.GetCCCount())
        {
            this.lastCCCount[0] = this.GetCCCount();
            int nValue = this.engine.behume();
            if (nValue >= 0)
            {
                String content = "番数(" + Integer.toString(nValue) + ")不足5番，不能胡牌";
                Message msg = Message.obtain();
                msg.what = 111;
                msg.obj = content;
                this.engine.handler.sendMessage(msg);
            }
        }
    }

    public void GetGameScore()
    {
        this.engine.getgamepalyerscore(this.scoreBuffer);
        int pos = 0;

        for(int seat = 0; seat < 4; ++seat) {
            this.game.players[seat].currscore = this.scoreBuffer[pos++];
            this.game.players[seat].fan = this.scoreBuffer[pos++];
            this.game.players[seat].score = this.scoreBuffer[pos++];
            this.game.players[seat].nDefen = this.scoreBuffer[pos++];

            // Index 0 of IsTileUsed is never written here. Each seat takes 4 + 88 + 7 + 6 = 105
            // ints, 420 in all.
            for(int fanIndex = 1; fanIndex <= 88; ++fanIndex) {
                if (this.scoreBuffer[pos++] == 1) {
                    this.game.players[seat].IsTileUsed[fanIndex] = true;
                } else {
                    this.game.players[seat].IsTileUsed[fanIndex] = false;
                }
            }

            for(int n = 0; n <= 6; ++n) {
                if (this.scoreBuffer[pos++] == 1) {
                    this.game.players[seat].IsPlayerSelected[n] = true;
                } else {
                    this.game.players[seat].IsPlayerSelected[n] = false;
                }
            }

            // the next six values of each player are not used
            pos += 6;

            // Flag 88 is cleared before the rule below may clear 22 and 48, so 88 drops whenever
            // either of them was set on input.
            if (this.game.players[seat].IsTileUsed[48]) {
                this.game.players[seat].IsTileUsed[88] = false;
            }

            if (this.game.players[seat].IsTileUsed[22]) {
                this.game.players[seat].IsTileUsed[88] = false;
            }

            // When both are set they are replaced by flag 13. The check on 63 then sees 22 already
            // cleared.
            if (this.game.players[seat].IsTileUsed[22] && this.game.players[seat].IsTileUsed[48]) {
                this.game.players[seat].IsTileUsed[13] = true;
                this.game.players[seat].IsTileUsed[22] = false;
                this.game.players[seat].IsTileUsed[48] = false;
            }

            if (this.game.players[seat].IsTileUsed[22] && this.game.players[seat].IsTileUsed[63]) {
                this.game.players[seat].IsTileUsed[22] = false;
            }
        }

    }

}
