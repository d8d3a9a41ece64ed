package net.melsalia.mysmj;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.melsalia.utils.Utils;
import app.callbacks.CharPair;
import app.callbacks.IntPair;
import app.callbacks.PlayerState;

/**
 * Surface view that draws the table. Sizes and positions are scaled from 800x480 and 1280-based
 * layouts to nWidth x nHeight.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    public final GameEngine engine;
    /**
     * Suits other than 4 take 36 codes each, so suit 1 rank 5 gives 1*36+5-1 = 40. Suit 4 is
     * placed after them, so rank 2 gives 2+135 = 137.
     */
    public int		MjToChar(CharPair Mj)
    {
        if( Mj.second == 4 )
            return Mj.first + 135;
        return Mj.second * 36 + Mj.first - 1;
    }
    public void drawSmallMj(Canvas context, CharPair Mj, int x, int y, int dir)
    {
        // map suit and rank to an index into tileBitmaps2
        int nMj = 0;
        // Index map into tileBitmaps2: suit 0 rank 1..9 gives 0..8 and suit 1 rank 1..9 gives
        // 9..17. Suit 3 adds 9, so rank 1 gives 10. Suit 4 adds 16 and is capped, and any other
        // suit maps like suit 0. Suit 0 with rank 0 is handled separately and uses index 1.
        if( Mj.second == 0 && Mj.first == 0 )
            nMj = 1;
        else if( Mj.second == 0  )
            nMj = Mj.first-1;
        else if( Mj.second == 1 )
            nMj = Mj.first-1 + 9;
        else if( Mj.second == 3 )
            nMj = Mj.first-1 + 10;
        else if( Mj.second == 4 )
        {
            nMj = Mj.first + 16;
            // Ranks 13 and 14 both land on 29, and rank 15 or above lands on 30. Rank 12 gives 28
            // unchanged; rank 14 gives 30, which becomes 29.
            if (nMj>=31)
                nMj = 30;
            else if (nMj>=29)
                nMj = 29;
        }
        else
            nMj = Mj.first-1;

        // highlight the tile when it equals the one selected by the local player
        boolean isSelected = false;
        // Only players[0] drives the highlight, whichever hand the tile being drawn belongs to.
        PlayerState curPlayer = game.players[0];
        if (curPlayer.SelectIndex >= 0 && curPlayer.SelectIndex < curPlayer.CardNum) {
            // The match is by suit and rank, not by position, so every copy of the selected tile
            // that is drawn gets highlighted.
            if (curPlayer.Mj[curPlayer.SelectIndex].first == Mj.first && curPlayer.Mj[curPlayer.SelectIndex].second == Mj.second) {
                isSelected = true;
            }
        } else if (curPlayer.SelectIndex == curPlayer.CardNum) {
            if (curPlayer.HandMj.first == Mj.first && curPlayer.HandMj.second == Mj.second) {
                isSelected = true;
            }
        }

        // An index outside the range, such as rank 0 in suit 2 (index -1), draws nothing at all,
        // not even the tile back.
        if (nMj>=0 && nMj<34)
        {
            // dir 0 draws the face upright, 1 rotates it 270 degrees and 2 rotates it 90 degrees;
            // any other dir draws nothing. The face is scaled 0.4584 over a back scaled 0.8, and
            // the offsets move it onto that back.
            if(dir==0)
            {
                drawByScale(context, tileBitmap, x, y, 0.8f, isSelected, 0);
                drawByScale(context, tileBitmaps2[ nMj ], x, y-changePix_Y_1280(4), 0.4584f, isSelected, 0);
            }
            else if(dir==1)
            {
                drawByScale(context,rightTileBack,x, y, 0.8f, isSelected, 0);
                drawByScale(context, tileBitmaps2[ nMj ],
                            x + changePix_X_1280(14, nWidth),
                            y - changePix_Y_1280(62, nHeight), 0.4584f,  isSelected, 270);
            }
            else if( dir==2 )
            {
                drawByScale(context, bgBitmap, x, y, 0.8f, isSelected, 0);
                drawByScale(context, tileBitmaps2[ nMj], x-changePix_X_1280(50, nWidth), y-changePix_Y_1280(14, nHeight), 0.4584f,  isSelected, 90);
            }
        }
    }
    public final Game game;
    public final char[] chars;
    public int nWidth = 480;
    public int nHeight = 320;
    /**
     * Scales an x from an 800-wide layout to nWidth. Multiplying first keeps precision, and the
     * integer division truncates: 480*350/800 = 210.
     */
    public int		changePix_X( int x )
    {
        return  nWidth * x / 800;
    }
    public int		changePix_X_1280( int x )
    {
        // The one-argument form uses the current nWidth, so results shift if nWidth changes after
        // layout.
        return  changePix_X_1280( x, nWidth );
    }
    public int		changePix_Y( int y )
    {
        // Scales a y from a 480-high layout to nHeight, truncating: 320*247/480 = 164.
        return  nHeight * y / 480;
    }
    public int		changePix_Y_1280( int y )
    {
        return  changePix_Y_1280( y, nHeight );
    }

    public BitButtonArray buttons;
    public BitButtonArray sideButtons;
    public BitButton  actionButton;
    public BitButton  button1;
    public BitButton  button3;
    public BitButton  button;

    public IntPair[] actionPositions;
    public IntPair[] defenPositions;
    public Bitmap avatarBitmaps[];

    public Bitmap bitmaps[];
    public Bitmap tileBitmap;
    public Bitmap rightTileBack;
    public Bitmap bgBitmap;
    public Bitmap tileBitmaps2[];
    public Bitmap backBitmaps[];
    public Bitmap handBitmaps[];
    public Bitmap actionBitmaps[];
    public Bitmap buttonImage;
    public Bitmap buttonBgImage;
    public Bitmap cursorBitmap;
    public Bitmap bonusTiles[];
    public Bitmap bgImage;
    public Bitmap defenDigits;
    public Bitmap cornerImage;
    public Bitmap arrowBitmap;
    public Bitmap flowerBitmap;
    public Bitmap frameBitmap;
    public Bitmap bannerBitmap;
    public Bitmap numberBitmaps[];
    public Bitmap actionBitmaps2[];
    public Bitmap backgroundBitmap;
    public Bitmap juShouBitmap;
    public Bitmap ownerBannerBitmap = null;
    public Bitmap endBitmap = null;
    public Bitmap centerTalkBubble = null;
    public Bitmap MjDis[];
    public int		mjwidth=45,  mjheight = 71;
    /**
     * Loads all bitmaps and lays out the buttons in one pass. Needs engine, buttons with at least
     * 24 entries and sideButtons with at least 5. nWidth and nHeight must already be final, since
     * positions are computed only here.
     */
    public void InitBitmap()
    {
        // These use the Utils scaling, not this view's nWidth-based helpers. In the 800x480 layout
        // index 0 sits at the bottom, 1 on the right, 2 on the left and 3 at the top.
        actionPositions = new IntPair[4];
        for( int i = 0; i < 4; i++ )
            actionPositions[i] = new IntPair(1);

        actionPositions[0].first = Utils.changePix_X(350); actionPositions[0].second = Utils.changePix_Y(280);
        actionPositions[1].first = Utils.changePix_X(615); actionPositions[1].second = Utils.changePix_Y(150);
        actionPositions[3].first = Utils.changePix_X(350); actionPositions[3].second = Utils.changePix_Y(75);
        actionPositions[2].first = Utils.changePix_X(130); actionPositions[2].second = Utils.changePix_Y(150);

        defenPositions = new IntPair[4];
        for( int i = 0; i < 4; i ++ )
            defenPositions[i] = new IntPair(1);

        // Unlike actionPositions, these are stored as raw numbers and not scaled here.
        defenPositions[0].first = 440; defenPositions[0].second = 320;
        defenPositions[1].first = 620; defenPositions[1].second = 180;
        defenPositions[3].first = 500; defenPositions[3].second = 95;
        defenPositions[2].first = 60; defenPositions[2].second = 180;

        bitmaps = new Bitmap[10];
        MjDis = new Bitmap[6];
        bitmaps[0] = From1280( getResources(), 2131100120 );
        bitmaps[1] = From1280( getResources(), 2131100121 );
        bitmaps[2] = From1280( getResources(), 2131100122 );
        bitmaps[3] = From1280( getResources(), 2131100123 );
        bitmaps[4] = From1280( getResources(), 2131100124 );
        bitmaps[5] = From1280( getResources(), 2131100125 );
        bitmaps[6] = From1280( getResources(), 2131100126 );
        bitmaps[7] = From1280( getResources(), 2131100127 );
        bitmaps[8] = From1280( getResources(), 2131100128 );
        bitmaps[9] = From1280( getResources(), 2131100119 );

        MjDis[0] =  From1280( getResources(), 2131100113 );
        MjDis[1] =  From1280( getResources(), 2131100114 );
        MjDis[2] =  From1280( getResources(), 2131100115 );
        MjDis[3] =  From1280( getResources(), 2131100116 );
        MjDis[4] =  From1280( getResources(), 2131100117 );
        MjDis[5] =  From1280( getResources(), 2131100118 );
        buttons.GetButton( 7 ).Visibled = false;
        buttons.GetButton( 8 ).Visibled = true;

        // Buttons 9 and 10 share one position, so exactly one of them is shown, chosen by the
        // connection state.
        if( engine.isConnected )
        {
            buttons.GetButton( 9 ).Visibled = true;
            buttons.GetButton( 10 ).Visibled = false;
        }
        else
        {
            buttons.GetButton( 9 ).Visibled = false;
            buttons.GetButton( 10 ).Visibled = true;
        }

        buttons.GetButton( 0 );
        button1 = buttons.GetButton( 1 );
        buttons.GetButton( 2 );
        actionButton = buttons.GetButton( 3 );
        buttons.GetButton( 4 );
        button = buttons.GetButton( 6 );
        button3 = buttons.GetButton(7);

        actionBitmaps2 = new Bitmap[5];
        // This hides 0..4. Button 5 is left as it is, and 6 and 7 are hidden just below through
        // their fields.
        for( int i = 0; i < 5; i++ )
            buttons.GetButton(i).Visibled = false;

        button3.Visibled = false;
        button.Visibled = false;
        // Only the down images of buttons 0, 1, 2 and 6 differ by paySlot; 3, 4 and 5 load the
        // same resources in both branches.
        if( engine.paySlot == 2 )
        {
            buttons.GetButton( 0 ).bitButtonDown = From1280( getResources(), 2131099835 );
            buttons.GetButton( 1 ).bitButtonDown = From1280( getResources(), 2131099829 );
            buttons.GetButton( 2 ).bitButtonDown = From1280( getResources(), 2131099832 );
            buttons.GetButton( 3 ).bitButtonDown = From1280( getResources(), 2131099683 );
            buttons.GetButton( 4 ).bitButtonDown = From1280( getResources(), 2131099680 );
            buttons.GetButton( 5 ).bitButtonDown = From1280( getResources(), 2131099752 );
            buttons.GetButton( 6 ).bitButtonDown = From1280( getResources(), 2131099826 );
        }
        else
        {
            buttons.GetButton( 0 ).bitButtonDown = From1280( getResources(), 2131099735 );
            buttons.GetButton( 1 ).bitButtonDown = From1280( getResources(), 2131099690 );
            buttons.GetButton( 2 ).bitButtonDown = From1280( getResources(), 2131099701 );
            buttons.GetButton( 3 ).bitButtonDown = From1280( getResources(), 2131099683 );
            buttons.GetButton( 4 ).bitButtonDown = From1280( getResources(), 2131099680 );
            buttons.GetButton( 5 ).bitButtonDown = From1280( getResources(), 2131099752 );
            buttons.GetButton( 6 ).bitButtonDown = From1280( getResources(), 2131099677 );
        }
        buttons.GetButton( 7 ).bitButtonDown = From1280( getResources(), 2131099754 );
        buttons.GetButton( 8 ).bitButtonDown = From1280( getResources(), 2131099693 );
        buttons.GetButton( 9 ).bitButtonDown = From1280( getResources(), 2131100145 );
        buttons.GetButton( 10 ).bitButtonDown = From1280( getResources(), 2131100143 );
        buttons.GetButton( 11 ).bitButtonDown = From1280( getResources(), 2131099777 );
        buttons.GetButton( 12 ).bitButtonDown = From1280( getResources(), 2131099992 );
        buttons.GetButton( 13 ).bitButtonDown = From1280( getResources(), 2131099781 );
        buttons.GetButton( 14 ).bitButtonDown = From1280( getResources(), 2131099781 );
        buttons.GetButton( 15 ).bitButtonDown = From1280( getResources(), 2131099781 );
        buttons.GetButton( 16 ).bitButtonDown = From1280( getResources(), 2131100130 );
        buttons.GetButton( 17 ).bitButtonDown = From1280( getResources(), 2131100170 );
        buttons.GetButton( 18 ).bitButtonDown = From1280( getResources(), 2131099715 );
        buttons.GetButton( 19 ).bitButtonDown = From1280( getResources(), 2131099961 );
        buttons.GetButton( 20 ).bitButtonDown = From1280( getResources(), 2131099963 );
        buttons.GetButton( 21 ).bitButtonDown = From1280( getResources(), 2131099965 );
        buttons.GetButton( 22 ).bitButtonDown = From1280( getResources(), 2131099712 );
        buttons.GetButton( 23 ).bitButtonDown = From1280( getResources(), 2131099717 );
        
        buttons.SetButtonPos( 3, changePix_X ( 176 ), changePix_Y ( 247 ) );
        buttons.SetButtonPos( 6, changePix_X ( 252 ), changePix_Y ( 247 ) );
        buttons.SetButtonPos( 0, changePix_X ( 326 ), changePix_Y ( 247 ) );
        buttons.SetButtonPos( 1, changePix_X ( 403 ), changePix_Y ( 247 ) );
        buttons.SetButtonPos( 7, changePix_X ( 479 ), changePix_Y ( 247 ) );
        buttons.SetButtonPos( 2, changePix_X ( 555 ), changePix_Y ( 247 ) );

        // In a game button 5 is centred horizontally; otherwise it sits at (960,430) in 1280-based
        // units.
        if( engine.isInGame )
            buttons.SetButtonPos( 5, (nWidth - buttons.GetButton(5).GetWidth()) / 2, changePix_Y_1280 ( 600 ) );
        else
            buttons.SetButtonPos( 5, changePix_X_1280( 960 ), changePix_Y_1280( 430 ) );
        // This is computed from the 430 position even when isInGame moved button 5 to 600. It is
        // the screen height minus that top, the button's height and a 30-unit margin.
        engine.nNewBannerAllowHeight = engine.screenHeight - changePix_Y_1280 ( 430 )-buttons.GetButton(5).GetHeight() - changePix_Y_1280 ( 30 );
        Log.v("123", "gameEngine.nNewBannerAllowHeight=" + Integer.toString(engine.nNewBannerAllowHeight) + " height" + Integer.toString(engine.screenHeight));
        // changePix_X(800) equals nWidth, so this centres button 4 horizontally.
        buttons.SetButtonPos( 4, (changePix_X ( 800 ) - buttons.GetButton(4).GetWidth() ) / 2, changePix_Y ( 329 ) );

        buttons.SetButtonPos( 8, changePix_X ( 800 ) - buttons.GetButton(8).GetWidth(), 0 );
        // Buttons 9 and 10 are positioned from button 8's width: two widths plus a 2-unit gap in
        // from the right edge, which puts them left of button 8.
        buttons.SetButtonPos( 9, changePix_X ( 800 ) - buttons.GetButton(8).GetWidth() * 2 - changePix_X(2), 0 );
        buttons.SetButtonPos(10, changePix_X ( 800 )  - buttons.GetButton(8).GetWidth()*2 -changePix_X (2), 0);
        buttons.SetButtonPos( 11, changePix_X ( 570 ), changePix_Y ( 0 ) );
        buttons.SetButtonPos( 12, changePix_X ( 450 ), changePix_Y ( 400 ) );
        // This overrides the position set for button 11 two lines above; the last call wins.
        buttons.SetButtonPos( 11, changePix_X_1280( 700 ), changePix_Y_1280( 430 ) );
        buttons.SetButtonPos( 16, changePix_X ( 240 ), changePix_Y ( 173 ) );
        buttons.SetButtonPos( 17, changePix_X ( 240 ), changePix_Y ( 403 ) );
        buttons.SetButtonPos( 18, changePix_X ( 800 ) - buttons.GetButton(18).GetWidth()-changePix_X( 0 ), changePix_Y( 300 ) );
        buttons.SetButtonPos ( 19, Utils.changePix_X(207), Utils.changePix_Y(185) );
        buttons.SetButtonPos ( 20, Utils.changePix_X(345), Utils.changePix_Y(185) );
        buttons.SetButtonPos ( 21, Utils.changePix_X(480), Utils.changePix_Y(185) );
        buttons.SetButtonPos ( 22, Utils.changePix_X(300), Utils.changePix_Y(300) );
        buttons.SetButtonPos ( 23, Utils.changePix_X(430), Utils.changePix_Y(300) );
        buttons.GetButton( 11 ).Visibled = false;
        buttons.GetButton( 12 ).Visibled = false;
        buttons.GetButton( 19 ).Visibled = false;
        buttons.GetButton( 20 ).Visibled = false;
        buttons.GetButton( 21 ).Visibled = false;
        buttons.GetButton( 22 ).Visibled = false;
        buttons.GetButton( 23 ).Visibled = false;
        buttons.GetButton( 18 ).Visibled = false;

        sideButtons.SetButtonPos( 0, Utils.changePix_X(138), Utils.changePix_Y(300) );
        // This overrides the line above, so side button 0 ends at (50,0).
        sideButtons.SetButtonPos( 0, Utils.changePix_X(50), Utils.changePix_Y(0) );
        sideButtons.SetButtonPos( 1, Utils.changePix_X(268), Utils.changePix_Y(183) );
        sideButtons.SetButtonPos( 2, Utils.changePix_X(268), Utils.changePix_Y(215) );
        sideButtons.SetButtonPos( 3, Utils.changePix_X(268), Utils.changePix_Y(247) );
        sideButtons.SetButtonPos( 4, Utils.changePix_X(268), Utils.changePix_Y(279) );
        // Side buttons 1..4 start hidden; button 0 stays visible only in a game.
        for( int i = 1; i < 5; i++ )
            sideButtons.GetButton(i).Visibled = false;
        if( !engine.isInGame )
        {
            sideButtons.GetButton( 0 ).Visibled = false;
        }

        backgroundBitmap = Utils.From1280Strech( getResources(), 2131100147 );

        // Slot order must agree with the suit/rank index map in drawSmallMj.
        tileBitmaps2 = new Bitmap[32];
        tileBitmaps2[0] = From1280( getResources(), 2131100044 );
        tileBitmaps2[1] = From1280( getResources(), 2131100045 );
        tileBitmaps2[2] = From1280( getResources(), 2131100046 );
        tileBitmaps2[3] = From1280( getResources(), 2131100047 );
        tileBitmaps2[4] = From1280( getResources(), 2131100048 );
        tileBitmaps2[5] = From1280( getResources(), 2131100049 );
        tileBitmaps2[6] = From1280( getResources(), 2131100050 );
        tileBitmaps2[7] = From1280( getResources(), 2131100051 );
        tileBitmaps2[8] = From1280( getResources(), 2131100052 );
        tileBitmaps2[9] = From1280( getResources(), 2131100073 );
        tileBitmaps2[10] = From1280( getResources(), 2131100053 );
        tileBitmaps2[11] = From1280( getResources(), 2131100054 );
        tileBitmaps2[12] = From1280( getResources(), 2131100055 );
        tileBitmaps2[13] = From1280( getResources(), 2131100056 );
        tileBitmaps2[14] = From1280( getResources(), 2131100057 );
        tileBitmaps2[15] = From1280( getResources(), 2131100058 );
        tileBitmaps2[16] = From1280( getResources(), 2131100059 );
        tileBitmaps2[17] = From1280( getResources(), 2131100060 );
        tileBitmaps2[18] = From1280( getResources(), 2131100061 );
        tileBitmaps2[19] = From1280( getResources(), 2131100062 );
        tileBitmaps2[20] = From1280( getResources(), 2131100063 );
        tileBitmaps2[21] = From1280( getResources(), 2131100064 );
        tileBitmaps2[22] = From1280( getResources(), 2131100065 );
        tileBitmaps2[23] = From1280( getResources(), 2131100066 );
        tileBitmaps2[24] = From1280( getResources(), 2131100067 );
        tileBitmaps2[25] = From1280( getResources(), 2131100068 );
        tileBitmaps2[26] = From1280( getResources(), 2131100069 );
        tileBitmaps2[27] = From1280( getResources(), 2131100070 );
        tileBitmaps2[28] = From1280( getResources(), 2131100071 );
        tileBitmaps2[29] = From1280( getResources(), 2131100074 );
        tileBitmaps2[30] = From1280( getResources(), 2131100075 );
        tileBitmaps2[31] = From1280( getResources(), 2131100043 );
        // Tile size is taken from the first face image, replacing the 45x71 defaults, so this must
        // follow the loads above.
        mjwidth = tileBitmaps2[0].getWidth();
        mjheight = tileBitmaps2[0].getHeight();
        backBitmaps = new Bitmap[2];
        backBitmaps[0] = From1280( getResources(), 2131099766 );
        backBitmaps[1] = From1280( getResources(), 2131099765 );
        handBitmaps = new Bitmap[4];
        // Entries 0 and 1 load the same image.
        handBitmaps[0] = From1280(getResources(), 2131099771);
        handBitmaps[1] = From1280(getResources(), 2131099771);
        handBitmaps[2] = From1280(getResources(), 2131099772);
        handBitmaps[3] = From1280(getResources(), 2131099773);
        tileBitmap = From1280(getResources(), 2131100150);
        bgBitmap = From1280(getResources(), 2131100149);
        rightTileBack = From1280( getResources(), 2131100152 );
        actionBitmaps = new Bitmap[8];
        if( engine.paySlot == 2 )
        {
            actionBitmaps[0] = From1280( getResources(), 2131099855 );

            actionBitmaps[1] = From1280( getResources(), 2131099846 );
            actionBitmaps[2] = From1280( getResources(), 2131099847 );
            actionBitmaps[3] = From1280( getResources(), 2131099843 );
            actionBitmaps[4] = From1280( getResources(), 2131099842 );

            actionBitmaps[5] = From1280( getResources(), 2131099856 );
            actionBitmaps[6] = From1280( getResources(), 2131099858 );
            actionBitmaps[7] = From1280( getResources(), 2131099949 );
        }
        else
        {
            actionBitmaps[0] = From1280(getResources(), 2131100035);

            actionBitmaps[1] = From1280(getResources(), 2131099884);
            actionBitmaps[2] = From1280(getResources(), 2131099948);
            actionBitmaps[3] = From1280(getResources(), 2131099821);
            actionBitmaps[4] = From1280(getResources(), 2131099779);

            actionBitmaps[5] = From1280(getResources(), 2131100076);
            actionBitmaps[6] = From1280(getResources(), 2131100157);
            actionBitmaps[7] = From1280(getResources(), 2131099949);
        }

        if( engine.paySlot == 2 )
            buttonBgImage = From1280( getResources(), 2131099848 );
        else
            buttonBgImage = From1280( getResources(), 2131099950 );
        flowerBitmap = From1280( getResources(), 2131100104 );
        buttonImage = From1280( getResources(), 2131100105 );
        frameBitmap = From1280( getResources(), 2131100106 );
        if( engine.paySlot == 2 )
            cursorBitmap = From1280( getResources(), 2131099844 );
        else
            cursorBitmap = From1280( getResources(), 2131099822 );
        bonusTiles = new  Bitmap[4];
        if( engine.paySlot == 2 )
        {
            bonusTiles[0] = From1280( getResources(), 2131099845 );
            bonusTiles[1] = From1280( getResources(), 2131099857 );
            bonusTiles[2] = From1280( getResources(), 2131099859 );
            bonusTiles[3] = From1280( getResources(), 2131099994 );
        }
        else
        {
            bonusTiles[0] = From1280( getResources(), 2131099823);
            bonusTiles[1] =  From1280(getResources(), 2131100146);
            bonusTiles[2] = From1280( getResources(), 2131100164 );
            bonusTiles[3] = From1280( getResources(), 2131099994 );
        }

        bgImage = From1280( getResources(), 2131099978 );
        arrowBitmap = From1280( getResources(), 2131099977 );
        juShouBitmap = From1280( getResources(), 2131099993 );
        cornerImage = From1280( getResources(), 2131100103 );
        defenDigits = From1280( getResources(), 2131100018 );

        bannerBitmap = From1280( getResources(), 2131099876 );

        numberBitmaps = new Bitmap[10];
        numberBitmaps[0] = From1280( getResources(), 2131100132 );
        numberBitmaps[1] = From1280( getResources(), 2131100133 );
        numberBitmaps[2] = From1280( getResources(), 2131100134 );
        numberBitmaps[3] = From1280( getResources(), 2131100135 );
        numberBitmaps[4] = From1280( getResources(), 2131100136 );
        numberBitmaps[5] = From1280( getResources(), 2131100137 );
        numberBitmaps[6] = From1280( getResources(), 2131100138 );
        numberBitmaps[7] = From1280( getResources(), 2131100139 );
        numberBitmaps[8] = From1280( getResources(), 2131100140 );
        numberBitmaps[9] = From1280( getResources(), 2131100141 );

        actionBitmaps2[0] = From1280(getResources(), 2131099655);
        actionBitmaps2[1] = From1280(getResources(), 2131099657);
        // Entries 2 and 3 share one image; the array itself was allocated earlier in this method.
        actionBitmaps2[2] = From1280(getResources(), 2131099656);
        actionBitmaps2[3] = From1280(getResources(), 2131099656);
        actionBitmaps2[4] = From1280(getResources(), 2131099653);

        // These load only in a game. Otherwise they keep their previous value, which is null
        // unless an earlier call loaded them, so drawing code must cope with null.
        if( engine.isInGame )
        {
            ownerBannerBitmap = From1280( getResources(), 2131100154 );
            endBitmap = From1280( getResources(), 2131100155 );
            centerTalkBubble = From1280(getResources(), 2131100153);
        }
    }

    public void newavatar ()
    {
        avatarBitmaps = new Bitmap[4];
        // In a game, seats 0 and 1 use fixed images and seats 2 and 3 come from InitRole(3) and
        // InitRole(4).
        if( engine.isInGame )
        {
            avatarBitmaps[0] = From1280(getResources(), 2131099659);
            avatarBitmaps[1] = From1280(getResources(), 2131099660);
            avatarBitmaps[2] = InitRole( 3 );
            avatarBitmaps[3] = InitRole( 4 );
        }
        else
        {
            // Outside a game, a seat id below 6 picks InitRole(0), and 6 or above picks
            // InitRole(1).
            avatarBitmaps[0] = InitRole( engine.seatIds[0] < 6 ? 0 : 1 );
            avatarBitmaps[1] = InitRole( engine.seatIds[1] < 6 ? 0 : 1 );
            avatarBitmaps[2] = InitRole( engine.seatIds[2] < 6 ? 0 : 1 );
            avatarBitmaps[3] = InitRole( engine.seatIds[3] < 6 ? 0 : 1 );
        }

    }
}
