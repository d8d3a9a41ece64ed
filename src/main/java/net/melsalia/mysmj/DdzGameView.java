/*
 * Draws a three-seat card game on a SurfaceView and turns touches into moves for a GameEngine,
 * which holds the rules either locally (the ddz calls) or through a server (ddznet calls and
 * ddzsendmsg). Game state comes back from the engine as char buffers. GetGameStatus (offline) or
 * GetNetGameInfo (online) decodes them into gameState, owner, the three OwnerPlayer seats and
 * button visibility. onDraw paints only from those fields, and bneedredraw is set whenever they
 * change. The constructor starts gameLoop on its own thread, surfaceCreated starts the draw thread
 * and a 100 ms timer task, and OnTimer advances the tick counters and animation frames. Cards
 * travel as codes 1..54 that makeCard turns into ColorCell values, and every hand array is used
 * from index 1.
 */
package net.melsalia.mysmj;

import helpers.LayoutHelper;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.sounds.DdzSound;
import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;

import app.callbacks.ColorCell;
import app.callbacks.DdzGameViewDrawThread;
import app.callbacks.DdzGameViewInitTask;
import app.callbacks.DdzGameViewQuitListener;
import app.callbacks.DdzGameViewSaveListener;
import app.callbacks.DdzGameViewTimerTask;
import app.callbacks.IntPair;
import app.callbacks.NoOpClickListener;

import util.StrUtil;

import java.util.Random;
import java.util.Timer;

@SuppressLint("WrongCall")
public class DdzGameView extends SurfaceView implements SurfaceHolder.Callback, GestureDetector.OnGestureListener {
	/**
	 * Hand-type codes compared against CurrType by PlaySound and zhenrenyuyin, alongside several
	 * small two-letter groups that reuse the same numbers. PAIR, PE and RT are all 2, for example,
	 * so values are only meaningful within their own group.
	 */
	public final static int BAP = 13;
	public final static int BOMB = 11;
	public final static int BT = 3;
	public final static int FK = 0;
	public final static int JK = 4;
	public final static int MH = 1;
	public final static int NONE = 0;
	public final static int PAIR = 2;
	public final static int PAIRLINE = 6;
	public final static int PE = 2;
	public final static int PLANEP = 10;
	public final static int PLANESI = 9;
	public final static int PS = 1;
	public final static int PW = 3;
	public final static int RT = 2;
	public final static int SINGLE = 1;
	public final static int SINGLELINE = 7;
	public final static int SUPPER = 12;
	public final static int TAP = 5;
	public final static int TAS = 4;
	public final static int THREE = 3;
	public final static int THREELINE = 8;

	/**
	 * gameState holds the engine's own state byte (message[0] offline, or read from the net
	 * buffer) and is compared directly with these constants, so their numbering has to match the
	 * engine's.
	 */
	public final static int gsAskScore = 2; // 叫分
	public final static int gsDao = 3; // 倒牌
	public final static int gsGameOver = 5;
	public final static int gsNoStar = 0;
	public final static int gsPlay = 4; // 出牌
	public final static int gsSend = 1; // 发牌

	/**
	 * End index of a drag selection, 1-based into SPlayer's hand, kept with selectStart while
	 * selecting is true. DrawPlayer masks every card between the two, inclusive.
	 */
	public int selectEnd;
	/**
	 * Type of the last hand played, taken from the play-info buffer. PlaySound uses it to choose
	 * an animation and a voice.
	 */
	public int CurrType;
	/**
	 * The bitmaps below are decoded in init (talkBubble in newbutton) and recycled by
	 * destroyBitmap. JoyDraw skips any that are null or recycled, so a frame drawn before init or
	 * after destruction just leaves those images out.
	 */
	public Bitmap gameCenterBk;
	public Bitmap gameSelectMask;
	public Bitmap gameAskScoreBk;
	public Bitmap gameBombAni;
	public Bitmap gamePlaneAni;
	public Bitmap gameStraightAni;
	public Bitmap gameLowCardAlert;
	public Bitmap gameDaoMark;
	public Bitmap gameRocketAni;
	public Bitmap gamePlayerInfoBk;
	public Bitmap gameLeftCountBk;
	public Bitmap gameRightCountBk;
	public Bitmap gameTurnMark;
	/**
	 * Eleven entries: digits 0-9 at their own index, plus the minus sign at index 10 used by
	 * DrawClockNum for negative values.
	 */
	public Bitmap[] clockDigits;
	/**
	 * Ten digit images indexed by digit value, used only by DrawNum for the side players' card
	 * counts.
	 */
	public Bitmap[] scoreDigits;
	// 按钮
	public BitButtonArray gameButtons;
	// 聊天
	public BitButtonArray talkButtons;
	/**
	 * Background drawn behind the four chat phrase buttons while they are open (online only).
	 */
	public Bitmap talkBubble;
	// 重绘用定时器
	public Timer renderTimer;
	/**
	 * Two images: in the bidding phase every seat shows index 1, and once an owner exists the
	 * owner's seat switches to index 0.
	 */
	public Bitmap[] gameAvatar;
	public Bitmap gameBgrnd;
	/**
	 * 56 slots: 0-53 are card faces at the index DrawCard computes from suit and point, 54 is the
	 * card back, and 55 is the owner mark drawn over the owner's last card.
	 */
	public Bitmap[] gameCard;
	public Bitmap gameChengji;
	public Bitmap gameDefen;
	public Bitmap gameGive;
	public Bitmap gameHint;
	public Bitmap gameLeftCardBk;
	public Bitmap gameLose1;
	public Bitmap gameLose2;
	public Bitmap gameLoseBanner;
	public Bitmap gameNetStart;
	public Bitmap gameNoScore;
	public Bitmap gamePass;
	public Bitmap gameRightCardBk;
	public Bitmap gameScore1;
	public Bitmap gameScore2;
	public Bitmap gameScore3;
	/**
	 * Chat bubble backgrounds: index 1 is used for the bubble at the right-hand position and index
	 * 0 for the other two.
	 */
	public Bitmap[] gameShuohua;
	public Bitmap gameUp;
	public Bitmap gameWin1;
	public Bitmap gameWin2;
	public Bitmap gameWinBanner;
	// 用于重绘的子线程
	public DdzGameViewDrawThread renderThread;
	/**
	 * Seat 1-3 of the last play, read from the play info. DrawPlayed starts drawing from the seat
	 * after it, the hint button works only when it is 1, and seat 1's play buttons are refreshed
	 * only then.
	 */
	public int lastPlayer;
	public boolean m_bSelect;
	/**
	 * Point of the last play, passed to zhenrenyuyin so the voice can name the rank.
	 */
	public int lastPoint;
	/**
	 * Bidding sub-state from the ask-score info. When it is 1, GetGameStatus also pulls button
	 * visibility for bid buttons 1-4.
	 */
	public int askScoreState;
	/**
	 * Dao sub-state from the dao info. When it is 1, visibility and enabled flags for buttons
	 * 13-18 are refreshed.
	 */
	public int daoState;
	/**
	 * True between a touch-down on a hand card (drag mode) and the following touch-up. OnMove and
	 * OnMouseUp act only while it is set.
	 */
	public boolean selecting;
	/**
	 * When set, onDraw paints only the splash and a waiting message and skips the table entirely.
	 */
	public boolean reseating = false;
	/**
	 * Set once by destroyBitmap. onDraw returns immediately afterwards, and a second destroyBitmap
	 * call does nothing.
	 */
	public boolean destroyed = false;
	/**
	 * While true, onDraw shows the loading screen, touches are swallowed after the gesture
	 * detector, and every sound path returns early.
	 */
	public boolean loading = true;
	/**
	 * Runnable handed to a new Thread at the end of the constructor.
	 */
	public final DdzGameViewInitTask gameLoop = new DdzGameViewInitTask(this);
	public boolean AutoPlay = false;
	/**
	 * Current phase, one of the gs constants.
	 */
	public int gameState = 0;
	/**
	 * Whether the three bottom cards are known and drawn at the top of the screen. NewPlay clears
	 * it.
	 */
	public boolean bottomCardsShown = false;
	public int baseScore = 0;
	public int multiple = 0;
	/**
	 * Value from slot 3 of the play info. Once it reaches 2, pass and hint do nothing, and an
	 * online timeout plays the last hand card instead of passing.
	 */
	public int bombCount = 0;
	/**
	 * Guards the one-time read of owner, base score, bottom cards and the owner's enlarged hand
	 * when bidding ends. NewPlay resets it for the next round.
	 */
	public boolean biddingDone = false;
	/**
	 * Seat number 1-3 of the owner, used with WhoToPlayer and to pick avatars and the owner mark.
	 */
	public int owner = 1;
	/**
	 * Cleared when the player touches empty space during game over, hiding the result panel. The
	 * next touch-up sets it again.
	 */
	public boolean showResult = true;
	/**
	 * Offline, GetGameStatus sets it on the first game-over read so the final play info, scores
	 * and win or lose sound are handled once. The restart button then chooses NewPlay over NewGame
	 * while it is set.
	 */
	public boolean playStarted = false;
	/**
	 * Seat whose turn it is online. It positions the countdown mark, and OnTimer acts for the
	 * player only when it is 1.
	 */
	public int m_nWhoIsOnTurn = 1;
	public boolean m_bYuYin = false;
	public int selectStart = 0;
	/**
	 * 2 makes a touch-down on the hand start a drag selection; any other value toggles a single
	 * card at once.
	 */
	public int m_nSelectCardType = 2;
	/**
	 * Screen width and height; the 480x320 defaults are replaced by the engine's screen size in
	 * newbutton and again in init.
	 */
	public int nWeight = 480;
	public int nHeight = 320;
	/**
	 * Horizontal step between overlapping hand cards, recomputed on every DrawPlayer call.
	 * GetSelect, OnMouseUp and OnMove use the value from the last frame drawn.
	 */
	public int nCardBetween = 20;
	public int nCardWeight = 44;
	public int nCardHeight = 59;
	/**
	 * How far a selected card is raised; init sets 20 scaled pixels on screens at least 800 wide,
	 * otherwise 16.
	 */
	public int nSelectHeight = 12;
	/**
	 * Distance from the screen bottom to the top of the unraised hand. init resets it to 30 scaled
	 * pixels plus the card height.
	 */
	public int SHEIGHT = Utils.changePix_Y(59);
	public int nCardBackWeight = 44;
	public int nCardbackHeight = 59;
	public int nCardWeightEW = 44;
	public int nCardHeightEW = 59;
	/**
	 * Seconds left for the current turn online, refreshed every tenth OnTimer call. At 10 or less
	 * the turn mark blinks.
	 */
	public int turnCountdown = 0;
	/**
	 * 0 or 1, flipped every second online OnTimer call, choosing which half of the turn-mark strip
	 * is shown.
	 */
	public int turnBlink = 0;
	/**
	 * Rounds played. NewGame zeroes it, NewPlay adds one, and online it is overwritten from the
	 * server buffer.
	 */
	public int PlayTurn = 0;
	/**
	 * Flipped between 1 and 2 each time sound is switched back on, then passed to SortSPlayer.
	 */
	public int nType = 1;
	/**
	 * When 1 the first win or lose frame is drawn, otherwise the second.
	 */
	public int nChengjiAni = 0;
	public boolean m_bAskTimer = false;
	public int m_nAskTimer = 1;
	public int m_nAlertIdx = 0;
	/**
	 * Tick counters that let OnTimer run work every Nth call: timerTick every 2, idleTick every 4
	 * offline, netTick every 10 online, blinkTick every 2.
	 */
	public int timerTick = 0;
	public int resultwinx = 0;
	public int resultwiny = 0;
	public String resultstring = "";
	public int idleTick = 0;
	public int netTick = 0;
	public int blinkTick = 0;
	/**
	 * Frame counter of the end-of-round score animation, 0..16. DrawChengji reveals the result
	 * panel, and DrawPlayer the other hands, only once it reaches 16.
	 */
	public int chengjiStep = 0;
	/**
	 * Ensures the offline round end asks the handler for its message 21 only once; the restart
	 * button sets it again.
	 */
	public boolean adPending = true;
	/**
	 * Raised whenever visible state changes, including after each touch and timer step that alters
	 * the table.
	 */
	public boolean bneedredraw = true;
	// 游戏引擎
	public final GameEngine gameEngine;
	// 手势类
	public final GestureDetector gestureDetector;
	/**
	 * Twelve display names; faceIds are clamped to 0..11 so they stay inside this range.
	 */
	public String[] RoleName;
	/**
	 * Ten slots, of which only 0-3 are filled. Chat phrase n (1-4) is shown as talkstr[n - 1].
	 */
	public String[] talkstr;
	/**
	 * Per-seat face id (index = seat - 1). PlaySound uses the WOMAN sound set below 6 and the MAN
	 * set from 6 up.
	 */
	public final int[] faceIds;
	/**
	 * The three bottom cards, filled by copying so these objects are never shared with a hand.
	 */
	public final ColorCell[] bottomCards;
	/**
	 * Scratch rectangles reused by DrawTable.
	 */
	public final Rect srcRect;
	public final Rect dstRect;
	public OwnerPlayer SPlayer;
	public OwnerPlayer EPlayer;
	public OwnerPlayer WPlayer;
	/**
	 * Unscaled start positions of each seat's floating score at round end; index 0 is seat 1 at
	 * the bottom, 1 is seat 2 on the right, 2 is seat 3 on the left.
	 */
	public final IntPair[] seatPos;
	/**
	 * Snapshot of SPlayer.ShowCard (slots 0-20) taken when a drag starts, so a drag that ends on
	 * its start card can be undone before the single card is toggled.
	 */
	public final boolean[] savedShowCard;
	/**
	 * Indexed by seat 1-3 (slot 0 unused): whether the seat's bid bubble is shown and which bid
	 * value 0-3 it shows.
	 */
	public final boolean[] scoreShown;
	public final int[] scoreOf;

	/**
	 * Registers with the engine, builds the three seats and both button arrays, then sets up the
	 * first round for offline play: a saved game is loaded when resuming and one exists, otherwise
	 * a new game is started. Online play does neither here. Finally gameLoop starts on its own
	 * thread.
	 */
	public DdzGameView(Context context, GameEngine engine) {
		super(context);

		gameEngine = engine;
		if (gameEngine != null) {
			gameEngine.setDdzGameView(this);
		}

		// This view is the gesture listener, and only onFling does any work.
		gestureDetector = new GestureDetector(this);
		gestureDetector.setIsLongpressEnabled(true);// 设置可以长按

		// Registering for surface callbacks is what later starts and stops the draw thread and
		// timer.
		this.getHolder().addCallback(this);
		this.setFocusable(true);

		loading = true;
		destroyed = false;

		RoleName = new String[12];
		RoleName[0] = "小靜";
		RoleName[1] = "兔兔";
		RoleName[2] = "甜甜";
		RoleName[3] = "阿花";
		RoleName[4] = "阿梅";
		RoleName[5] = "胡小美";
		RoleName[6] = "小白";
		RoleName[7] = "滑板小子";
		RoleName[8] = "小金";
		RoleName[9] = "怪叔叔";
		RoleName[10] = "阿酷";
		RoleName[11] = "Boy";

		talkstr = new String[10];
		talkstr[0] = "快点吧，我等到花儿都谢了";
		talkstr[1] = "你的牌打的也太好了";
		talkstr[2] = "大家好，很高兴见到各位！";
		talkstr[3] = "又断网了，网络怎么这么差啊";

		faceIds = new int[3];

		bottomCards = new ColorCell[3];
		bottomCards[0] = new ColorCell();
		bottomCards[1] = new ColorCell();
		bottomCards[2] = new ColorCell();

		srcRect = new Rect();
		dstRect = new Rect();

		SPlayer = new OwnerPlayer();
		EPlayer = new OwnerPlayer();
		WPlayer = new OwnerPlayer();

		SPlayer.Name = "阿酷";
		WPlayer.Name = "甜甜";
		EPlayer.Name = "滑板小子";

		// 结算时各座位得分的起始位置
		seatPos = new IntPair[3];
		for (int i = 0; i < 3; i++) {
			seatPos[i] = new IntPair();
		}
		// Base coordinates before Utils.changePix scaling: bottom seat at (440, 320), right at
		// (620, 180), left at (60, 180).
		seatPos[0].first = 440;
		seatPos[0].second = 320;
		seatPos[1].first = 620;
		seatPos[1].second = 180;
		seatPos[2].first = 60;
		seatPos[2].second = 180;

		savedShowCard = new boolean[21];
		scoreShown = new boolean[4];
		scoreOf = new int[4];

		// Seat ids outside 0..11 fall back to 0; for example an id of 15 becomes 0.
		for (int i = 0; i < 3; i++) {
			faceIds[i] = gameEngine.seatIds[i];
			if (faceIds[i] < 0 || faceIds[i] >= 12) {
				faceIds[i] = 0;
			}
		}

		SPlayer.Name = "玩家";
		EPlayer.Name = "玩家";
		WPlayer.Name = "玩家";

		// Hand flags run from 1 to 20: ShowCard true means the card sits in the hand, PlayCard
		// true means it is selected to play.
		for (int i = 1; i <= 20; i++) {
			SPlayer.ShowCard[i] = true;
			SPlayer.PlayCard[i] = false;
		}

		// Must run before the branches below, which already change button 0's visibility.
		newbutton();

		// Three cases: offline resume with a saved record, offline resume without one, and a fresh
		// offline start. The last two share the same new-game sequence.
		boolean resume = gameEngine.resumeGame;
		if (resume && !gameEngine.isOnline) {
			// A result of 1 means a saved game exists, so it is loaded and the view rebuilds
			// scores, state and hands from the engine.
			if (gameEngine.ddzhaverec() == 1) {
				gameButtons.GetButton(0).Visibled = false;
				gameEngine.ddzloadgame();

				// Score buffer layout used everywhere: [0]/[1] are the bottom seat's round and
				// total score, [2]/[3] the right seat's, [4]/[5] the left seat's.
				int[] scores = new int[10];
				gameEngine.ddzgetgamepalyerscore(scores);
				SPlayer.CurrScore = scores[0];
				SPlayer.Score = scores[1];
				EPlayer.CurrScore = scores[2];
				EPlayer.Score = scores[3];
				WPlayer.CurrScore = scores[4];
				WPlayer.Score = scores[5];
				GetGameStatus();
				RequestPlayerCard();

				// Seat ids from the save replace both seatIds and faceIds directly, without the
				// 0..11 clamp applied above.
				char[] playerid = new char[10];
				gameEngine.ddzgetplayerid(playerid);

				for (int i = 0; i < 3; i++) {
					gameEngine.seatIds[i] = playerid[i];
					faceIds[i] = playerid[i];
				}
			} else {
				gameButtons.GetButton(0).Visibled = false;

				// NewGame sets totals to 100 and the round counter to 1, and the engine's score
				// buffer read afterwards overwrites those totals.
				NewGame();

				// A result of 0 only prints a stack trace from an exception thrown and caught in
				// place; setup continues either way.
				if (gameEngine.ddznewgame(gameEngine.context.getPackageName()
						.toCharArray()) == 0) {
					try {
						throw new Exception("something wrong");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				int[] scores = new int[10];
				gameEngine.ddzgetgamepalyerscore(scores);
				SPlayer.CurrScore = scores[0];
				SPlayer.Score = scores[1];
				EPlayer.CurrScore = scores[2];
				EPlayer.Score = scores[3];
				WPlayer.CurrScore = scores[4];
				WPlayer.Score = scores[5];

				RequestPlayerCard();
				// Set first as a default; GetGameStatus then replaces it with the engine's actual
				// state.
				gameState = gsAskScore;

				GetGameStatus();// 得到最开始的状态
			}
		} else if (!resume && !gameEngine.isOnline) {
			gameButtons.GetButton(0).Visibled = false;

			NewGame();

			if (gameEngine.ddznewgame(gameEngine.context.getPackageName()
					.toCharArray()) == 0) {
				try {
					throw new Exception("something wrong");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			int[] scores = new int[10];
			gameEngine.ddzgetgamepalyerscore(scores);
			SPlayer.CurrScore = scores[0];
			SPlayer.Score = scores[1];
			EPlayer.CurrScore = scores[2];
			EPlayer.Score = scores[3];
			WPlayer.CurrScore = scores[4];
			WPlayer.Score = scores[5];

			RequestPlayerCard();
			gameState = gsAskScore;

			GetGameStatus();// 得到最开始的状态
		}

		// 开启线程
		Thread thread = new Thread(gameLoop);
		// From here gameLoop runs in parallel with the UI thread and shares every field of this
		// view.
		thread.start();
	}

	// 将获取的牌换成正常值
	public static ColorCell makeCard(int card) {
		// Codes outside 1..54 return a blank ColorCell.
		ColorCell one = new ColorCell();

		if ((card < 1) || (card > 54))
			return one;

		one.character = (char) card;

		// Suit is (code - 1) / 13: codes 1-13 give 0, 14-26 give 1, 27-39 give 2, 40-52 give 3,
		// and 53-54 give 4.
		switch ((card - 1) / 13) {
		case 0:
			one.Color = 0;
			break;
		case 1:
			one.Color = 1;
			break;
		case 2:
			one.Color = 2;
			break;
		case 3:
			one.Color = 3;
			break;
		case 4:
			one.Color = 4;
			break;
		}

		// Point is code % 13, then remapped so it orders by strength: 0 becomes 13, 1 becomes 14,
		// 2 becomes 16, and 3-12 stay as they are. Code 14 gives suit 1 point 14, code 13 gives
		// suit 0 point 13, code 40 gives suit 3 point 14.
		int iPoint = (card % 13);
		one.Point = iPoint;

		// Codes 53 and 54 become suit 4 with points 19 and 20, so 15, 17 and 18 are never
		// produced.
		if (one.Color == 4) {
			if (iPoint == 1)
				iPoint = 19;
			else
				iPoint = 20;
		} else {
			if (iPoint == 0) {
				one.Point = 13;
				return one;
			} else if (iPoint == 1) {
				iPoint = 14;
			} else if (iPoint == 2) {
				iPoint = 16;
			} else {
				return one;
			}
		}

		one.Point = iPoint;
		return one;
	}

	/**
	 * True only when card1 is strictly larger: higher point, or equal point with a higher suit
	 * number. Identical cards give false, so sorts built on it leave equal cards alone.
	 */
	public boolean BigCard(ColorCell card1, ColorCell card2) {
		if (card1.Point > card2.Point)
			return true;
		else if (card1.Point == card2.Point) {
			if (card1.Color > card2.Color)
				return true;
		}

		return false;
	}

	/**
	 * Copies field by field rather than sharing objects, so Card, PlayedCard and bottomCards slots
	 * can be overwritten without one changing another.
	 */
	public void CopyCard(ColorCell to, ColorCell from) {
		to.Color = from.Color;
		to.Point = from.Point;
		to.character = from.character;
	}

	/**
	 * Reverses makeCard to find the face image: each suit has a base (suit 3 → 1, 2 → 14, 1 → 27,
	 * 0 → 40, 4 → 53), points 14 and 16 (19 and 20 for suit 4) become 1 and 2, and the index is
	 * base + point - 2.
	 */
	public void DrawCard(Canvas g, ColorCell number, int xlocation,
			int ylocation, boolean direction) {
		int base;
		switch (number.Color) {
		case 0:
			base = 40;
			break;
		case 1:
			base = 27;
			break;
		case 2:
			base = 14;
			break;
		case 3:
			base = 1;
			break;
		case 4:
			base = 53;
			break;
		default:
			base = 0;
			break;
		}
		int rank = number.Point;
		if (number.Color != 4) {
			if (rank == 14)
				rank = 1;
			else if (rank == 16)
				rank = 2;
		} else {
			if (rank == 19)
				rank = 1;
			else if (rank == 20)
				rank = 2;
		}
		// Worked values: suit 3 point 14 → 0, suit 3 point 3 → 2, suit 0 point 13 → 51, points 19
		// and 20 → 52 and 53. Out-of-range indices, such as from an unknown suit, draw nothing.
		int picIndex = base + rank - 2;
		if ((picIndex >= 0) && (picIndex <= 54))
			JoyDraw(g, gameCard[picIndex], xlocation, ylocation, null);
	}

	/**
	 * Runs only at game over after play started and while showResult is set. Offline it first
	 * plays 16 frames of floating scores, then requests the handler's message 21 once and waits
	 * while bshowingad is true. After that it shows the restart button and the result panel.
	 * Online it goes straight to the panel.
	 */
	public void DrawChengji(Canvas g) {
		if ((gameState == gsGameOver) && playStarted && showResult) {
			if (!gameEngine.isOnline) {
				boolean bneedshowad;

				// Each frame draws every seat's round score 4 scaled pixels higher and 8 alpha
				// steps fainter; at step 10 a score sits 40 scaled pixels up with alpha 20.
				if (chengjiStep < 16) {
					int remain = 16 - chengjiStep;
					if (remain < 0)
						remain = 0;

					if (remain > 0) {
						for (int i = 1; i <= 3; i++) {
							int score = WhoToPlayer(i).CurrScore;
							int posx = Utils.changePix_X(seatPos[i - 1].first);
							int posy = Utils.changePix_Y(seatPos[i - 1].second);
							DrawDefen(g, score, posx, posy - Utils.changePix_Y(4) * chengjiStep,
									100 - chengjiStep * 8);
						}
					}
					bneedshowad = true;
				} else {
					bneedshowad = false;
				}

				// Returning here keeps the panel hidden until chengjiStep reaches 16, and each
				// call advances one frame and asks for a redraw.
				if (chengjiStep < 16) {
					gameButtons.GetButton(0).Visibled = false;
					chengjiStep++;
					bneedredraw = true;
					return;
				}

				// The request is sent only after the animation ends, and adPending stops it
				// repeating on later frames.
				if (adPending && !bneedshowad) {
					gameEngine.bshowingad = true;
					gameEngine.bcpclose = false;
					gameEngine.handler.sendEmptyMessage(21);
					adPending = false;
				}

				// While the engine reports that content is showing, the panel and the restart
				// button stay hidden.
				if (gameEngine.bshowingad) {
					gameButtons.GetButton(0).Visibled = false;
					return;
				}
				gameButtons.GetButton(0).Visibled = true;
			}

			Paint titlePaint = new Paint();
			titlePaint.setTextSize(Utils.changePix_Y(22));
			titlePaint.setAntiAlias(true);
			titlePaint.setColor(Color.WHITE);

			// The panel is centred horizontally at the top, and the three round scores sit at
			// fixed offsets 232, 278 and 320 below it.
			int mstringbegin = LayoutHelper.centerOffset(gameChengji, nWeight, 2);
			int ylocation = Utils.changePix_Y(0);

			JoyDraw(g, gameChengji, mstringbegin, ylocation, null);

			DrawClockNum(g, SPlayer.CurrScore, Utils.changePix_X(468) + mstringbegin,
					Utils.changePix_Y(232) + ylocation);
			DrawClockNum(g, EPlayer.CurrScore, Utils.changePix_X(468) + mstringbegin,
					Utils.changePix_Y(278) + ylocation);
			DrawClockNum(g, WPlayer.CurrScore, Utils.changePix_X(468) + mstringbegin,
					Utils.changePix_Y(320) + ylocation);

			Bitmap banner;
			int xlocation;
			// The banner follows the local player's own round score, where zero counts as a win;
			// the character art below follows the owner's score instead.
			if (SPlayer.CurrScore >= 0) {
				banner = gameWinBanner;
				xlocation = LayoutHelper.centerOffset(gameWinBanner, gameEngine.screenWidth, 2);
			} else {
				banner = gameLoseBanner;
				xlocation = LayoutHelper.centerOffset(gameLoseBanner, gameEngine.screenWidth, 2);
			}
			JoyDraw(g, banner, xlocation, Utils.changePix_Y(120), null);

			int ownerScore = WhoToPlayer(owner).CurrScore;

			if (ownerScore >= 0) {
				if (nChengjiAni == 1)
					JoyDraw(g, gameWin1, Utils.changePix_X(440),
							Utils.changePix_Y(60), null);
				else
					JoyDraw(g, gameWin2, Utils.changePix_X(440),
							Utils.changePix_Y(60), null);
			} else {
				if (nChengjiAni == 1)
					JoyDraw(g, gameLose1, Utils.changePix_X(440),
							Utils.changePix_Y(60), null);
				else
					JoyDraw(g, gameLose2, Utils.changePix_X(440),
							Utils.changePix_Y(60), null);
			}
		}
	}

	/**
	 * Draws a number with clockDigits images. A negative value first draws the minus image and
	 * moves one digit width right, then draws the absolute value.
	 */
	public void DrawClockNum(Canvas g, int iNum, int mstringbegin,
			int ylocation) {
		int number = iNum;

		if (number < 0) {
			number = 0 - number;

			JoyDraw(g, clockDigits[10], mstringbegin, ylocation
					- Utils.changePix_Y(6), null);
			mstringbegin += clockDigits[0].getWidth();
		}

		int[] n = new int[10];

		for (int i = 0; i < 10; i++)
			n[i] = 0;
		// Seven or more digits switch to text in units of ten thousand: 2345678 prints as "234万".
		if (number >= 1000000) {
			Paint titlePaint = new Paint();
			titlePaint.setTextSize(Utils.changePix_Y(20));
			titlePaint.setAntiAlias(true);
			titlePaint.setColor(Color.rgb(251, 223, 110));
			g.drawText(Integer.toString(number / 10000) + "万", mstringbegin,
					Utils.changePix_Y(10) + ylocation, titlePaint);
			return;
		}

		// Splits the value into six decimal digits from n[5] down to n[0]; 305 becomes n[2]=3,
		// n[1]=0, n[0]=5.
		n[5] = number / 100000;
		number -= n[5] * 100000;
		n[4] = number / 10000;
		number -= n[4] * 10000;
		n[3] = number / 1000;
		number -= n[3] * 1000;
		n[2] = number / 100;
		number -= n[2] * 100;
		n[1] = number / 10;
		number -= n[1] * 10;
		n[0] = number % 10;

		// inumbegin counts digits already drawn, which sets each digit's tile offset and lets
		// zeros after the first non-zero digit through; 305 draws 3, 0, 5 at offsets 0, 1, 2.
		int inumbegin = 0;
		for (int i = 5; i >= 0; i--) {
			if ((n[i] >= 0) && (n[i] <= 9)) {
				if ((inumbegin > 0) || (n[i] > 0) || (i == 0)) {// 跳过前导零
					JoyDraw(g, clockDigits[n[i]],
							LayoutHelper.offsetByTiles(clockDigits[0], inumbegin, mstringbegin),
							ylocation - Utils.changePix_Y(6), null);
					inumbegin++;
				}
			}
		}
	}

	/**
	 * gameDefen is a strip of 12 equal frames: frames 0 and 1 are the sign slot and digit d is
	 * frame 2 + d. Each frame is shown by clipping to one frame width and shifting the strip left,
	 * and alpha fades the whole number.
	 */
	public void DrawDefen(Canvas g, int iNum, int mstringbegin,
			int ylocation, int alpha) {
		Paint paint = new Paint();
		paint.setAlpha(alpha);
		int number = iNum;

		// Non-negative values show frame 0 in the sign slot; negative values shift the strip one
		// frame left to show frame 1 and continue with the absolute value.
		if (number >= 0) {
			g.save();
			g.clipRect(mstringbegin, ylocation, LayoutHelper.frameRight(
					gameDefen, 12, mstringbegin), ylocation + gameDefen.getHeight());
			JoyDraw(g, gameDefen, mstringbegin, ylocation, paint);
		} else {
			number = 0 - number;
			g.save();
			g.clipRect(mstringbegin, ylocation, LayoutHelper.frameRight(
					gameDefen, 12, mstringbegin), ylocation + gameDefen.getHeight());

			int frameWidth = gameDefen.getWidth() / 12;
			JoyDraw(g, gameDefen, mstringbegin - frameWidth, ylocation, paint);
		}
		g.restore();

		// Digits start right after the sign frame.
		mstringbegin = LayoutHelper.frameRight(gameDefen, 12, mstringbegin);

		int[] n = new int[10];

		for (int i = 0; i < 10; i++)
			n[i] = 0;
		// For seven-digit values only the sign frame appears.
		if (number >= 1000000) {
			return;
		}

		n[5] = number / 100000;
		number -= n[5] * 100000;
		n[4] = number / 10000;
		number -= n[4] * 10000;
		n[3] = number / 1000;
		number -= n[3] * 1000;
		n[2] = number / 100;
		number -= n[2] * 100;
		n[1] = number / 10;
		number -= n[1] * 10;
		n[0] = number % 10;

		int inumbegin = 0;
		for (int i = 5; i >= 0; i--) {
			if ((n[i] >= 0) && (n[i] <= 9)) {
				if ((inumbegin > 0) || (n[i] > 0) || (i == 0)) {// 跳过前导零
					// For digit 7 in the second position, the clip covers the second slot and the
					// strip moves left 9 frame widths so frame 9 lands there.
					int dingwidth = (gameDefen.getWidth() / 12) * inumbegin;
					g.save();
					g.clipRect(mstringbegin + dingwidth, ylocation,
							LayoutHelper.frameRight(gameDefen, 12,
									mstringbegin + dingwidth), ylocation
									+ gameDefen.getHeight());
					JoyDraw(g, gameDefen,
							mstringbegin + dingwidth
									- ((gameDefen.getWidth() / 12) * (2 + n[i])),
							ylocation, paint);
					g.restore();
					inumbegin++;
				}
			}
		}
	}

	/**
	 * Non-negative values under a million are drawn with scoreDigits, negatives as plain yellow
	 * text, and values of a million or more not at all.
	 */
	public void DrawNum(Canvas g, int iNum, int mstringbegin, int ylocation) {
		if (iNum < 0) {
			Paint titlePaint = new Paint();
			titlePaint.setTextSize(Utils.changePix_Y(22));
			titlePaint.setAntiAlias(true);
			titlePaint.setColor(Color.YELLOW);

			g.drawText(Integer.toString(iNum), mstringbegin, ylocation
					+ Utils.changePix_Y(20), titlePaint);
			return;
		}

		int[] n = new int[10];

		for (int i = 0; i < 10; i++)
			n[i] = 0;
		if (iNum >= 1000000) {
			return;
		}

		n[5] = iNum / 100000;
		iNum -= n[5] * 100000;
		n[4] = iNum / 10000;
		iNum -= n[4] * 10000;
		n[3] = iNum / 1000;
		iNum -= n[3] * 1000;
		n[2] = iNum / 100;
		iNum -= n[2] * 100;
		n[1] = iNum / 10;
		iNum -= n[1] * 10;
		n[0] = iNum % 10;

		int inumbegin = 0;
		for (int i = 5; i >= 0; i--) {
			if ((n[i] >= 0) && (n[i] <= 9)) {
				if ((inumbegin > 0) || (n[i] > 0) || (i == 0)) {// 跳过前导零
					JoyDraw(g, scoreDigits[n[i]],
							LayoutHelper.offsetByTiles(scoreDigits[0], inumbegin, mstringbegin),
							ylocation - Utils.changePix_Y(6), null);
					inumbegin++;
				}
			}
		}
	}

	// 画出各玩家刚出的牌或"不出"
	public void DrawPlayed(Canvas g) {
		// The vertical base for the side seats is 140 scaled pixels; on screens 480 wide or less
		// the card steps are fixed at 20 and 15 pixels.
		int height = Utils.changePix_Y(140);

		int xaddWidth = Utils.changePix_X(25);
		int xaddWidthcpu = Utils.changePix_X(20);

		if (this.nWeight <= 480) {
			xaddWidth = 20;
			xaddWidthcpu = 15;
		}

		// Nothing is drawn until the engine has reported a seat 1-3 as last player.
		if ((lastPlayer < 1) || (lastPlayer > 3))
			return;

		// Walks all three seats starting after lastPlayer, so the last player's cards are drawn
		// last and on top; lastPlayer 2 gives the order 3, 1, 2.
		int i = GetNextPlayer(lastPlayer);

		for (int k = 1; k <= 3; k++) {
			OwnerPlayer thePlayer = WhoToPlayer(i);
			int xlocation;
			int ylocation;
			// A passing seat shows the pass image at a fixed spot for that seat instead of cards.
			if (thePlayer.Pass) {
				switch (i) {
				case 1:
					xlocation = LayoutHelper.centerScaled(60, nWeight, 2);
					ylocation = nHeight - SHEIGHT - Utils.changePix_Y(40);
					if (nWeight >= 800)
						ylocation -= Utils.changePix_Y(10);
					break;
				case 2:
					xlocation = nWeight - nCardBackWeight
							- Utils.changePix_X(40) - gamePass.getWidth();
					ylocation = height;
					break;
				case 3:
					xlocation = Utils.changePix_X(35) + nCardBackWeight;
					ylocation = height;
					break;
				default:
					xlocation = 0;
					ylocation = 0;
					break;
				}

				JoyDraw(g, gamePass, xlocation, ylocation, null);
			} else {
				// Seat 1's row is centred on its own span; seat 2's is right-aligned against its
				// card back, where a single card uses the wider step; seat 3's starts just right
				// of its card back.
				switch (i) {
				case 1:
					xlocation = LayoutHelper.centerScaled(60,
							nWeight - (thePlayer.SendCardNum - 1) * xaddWidth, 2);
					ylocation = nHeight - SHEIGHT - Utils.changePix_Y(80)
							- Utils.changePix_Y(30);
					break;
				case 2:
					if (thePlayer.SendCardNum == 1) {
						xlocation = nWeight - nCardBackWeight - xaddWidth - nCardWeightEW;
					} else {
						xlocation = nWeight - nCardBackWeight
								- (thePlayer.SendCardNum - 1) * xaddWidthcpu
								- nCardWeightEW;
					}
					xlocation -= Utils.changePix_X(40);
					ylocation = height - Utils.changePix_Y(20);
					break;
				case 3:
					xlocation = Utils.changePix_X(35) + nCardBackWeight;
					ylocation = height - Utils.changePix_Y(20);
					break;
				default:
					xlocation = 0;
					ylocation = 0;
					break;
				}

				// The owner mark goes on the last card of the owner's row. Side rows drop 30
				// scaled pixels once the end-of-round animation is over and the other hands are
				// laid out above them.
				if (i == 1) {
					for (int j = 1; j <= thePlayer.SendCardNum; j++) {
						int cardX = (j - 1) * xaddWidth + xlocation;
						DrawSmallCard(g, thePlayer.PlayedCard[j], cardX, ylocation, true);
						if ((j == thePlayer.SendCardNum) && (i == owner)) {
							DrawSmallCardDiZhu(g, cardX, ylocation);
						}
					}
				} else {
					for (int j = 1; j <= thePlayer.SendCardNum; j++) {
						int cardX = (j - 1) * xaddWidthcpu + xlocation;
						if (gameState == gsGameOver && chengjiStep >= 16) {
							DrawSmallCard(g, thePlayer.PlayedCard[j], cardX,
									ylocation + Utils.changePix_Y(30), true);
							if (j == thePlayer.SendCardNum && i == owner) {
								DrawSmallCardDiZhu(g, cardX, ylocation + Utils.changePix_Y(30));
							}
						} else {
							DrawSmallCard(g, thePlayer.PlayedCard[j], cardX, ylocation, true);
							if (j == thePlayer.SendCardNum && i == owner) {
								DrawSmallCardDiZhu(g, cardX, ylocation);
							}
						}
					}
				}
			}
			i = GetNextPlayer(i);
		}
	}

	/**
	 * Finds the face index the same way as DrawCard, then stretches the whole face into a 90x122
	 * box on the 1280-wide scale.
	 */
	public void DrawSmallCard(Canvas g, ColorCell theCard, int x, int y,
			boolean yuncai) {
		int base;
		switch (theCard.Color) {
		case 0:
			base = 40;
			break;
		case 1:
			base = 27;
			break;
		case 2:
			base = 14;
			break;
		case 3:
			base = 1;
			break;
		case 4:
			base = 53;
			break;
		default:
			base = 0;
			break;
		}
		int rank = theCard.Point;
		if (theCard.Color != 4) {
			if (rank == 14)
				rank = 1;
			else if (rank == 16)
				rank = 2;
		} else {
			if (rank == 19)
				rank = 1;
			else if (rank == 20)
				rank = 2;
		}
		int idx = base + rank - 2;
		if ((idx >= 0) && (idx <= 54)) {
			Rect src = new Rect();
			src.set(0, 0, gameCard[0].getWidth(), gameCard[0].getHeight());

			Rect dst = new Rect();
			// The size matches DrawSmallCardDiZhu, so the owner mark covers the card exactly.
			dst.set(x, y, x + Utils.changePix_X_1280(90), y + Utils.changePix_Y_1280(122));

			g.drawBitmap(gameCard[idx], src, dst, null);
		}
	}

	/**
	 * Same index lookup as DrawCard, but only the top-left 80x108 region of the face is drawn,
	 * shrunk to 45x61; onDraw uses it for the three bottom cards.
	 */
	public void DrawSmallCardDp(Canvas g, ColorCell theCard, int x, int y,
			boolean yuncai) {
		int base;
		switch (theCard.Color) {
		case 0:
			base = 40;
			break;
		case 1:
			base = 27;
			break;
		case 2:
			base = 14;
			break;
		case 3:
			base = 1;
			break;
		case 4:
			base = 53;
			break;
		default:
			base = 0;
			break;
		}
		int rank = theCard.Point;
		if (theCard.Color != 4) {
			if (rank == 14)
				rank = 1;
			else if (rank == 16)
				rank = 2;
		} else {
			if (rank == 19)
				rank = 1;
			else if (rank == 20)
				rank = 2;
		}
		int idx = base + rank - 2;
		if ((idx >= 0) && (idx <= 54)) {
			Rect src = new Rect();
			src.set(0, 0, Utils.changePix_X_1280(80), Utils.changePix_Y_1280(108));

			Rect dst = new Rect();
			dst.set(x, y, x + Utils.changePix_X_1280(45), y + Utils.changePix_Y_1280(61));

			g.drawBitmap(gameCard[idx], src, dst, null);
		}
	}

	/**
	 * Counts cards with the given point among slots 1..iCardNum.
	 */
	public int GetCardNum(ColorCell[] card, int iCardNum, int Point) {
		int gotnumber = 0;
		for (int j = 1; j <= iCardNum; j++) {
			if (card[j].Point == Point)
				gotnumber++;
		}
		return gotnumber;
	}

	// sorttype 为 1 时按同点数张数分组排列（双王在最前）
	public void SortCardBy(ColorCell[] card, int iCardCount, int direction,
			int sorttype) {
		// With any other sorttype, direction 0 sorts ascending and anything else descending, by an
		// exchange sort over slots 1..iCardCount using BigCard.
		if (sorttype != 1) {
			if (direction == 0) {
				for (int i = 1; i < iCardCount; i++) {
					for (int j = i + 1; j <= iCardCount; j++) {
						if (BigCard(card[i], card[j]))
							SwapCard(card, i, j);
					}
				}
			} else {
				for (int i = 1; i < iCardCount; i++) {
					for (int j = i + 1; j <= iCardCount; j++) {
						if (!BigCard(card[i], card[j]))
							SwapCard(card, i, j);
					}
				}
			}
		} else {
			// Grouping starts from the descending order, so both jokers (suit 4) end up in slots 1
			// and 2 when the hand holds both.
			SortCardBy(card, iCardCount, 1, 0);

			ColorCell[] sortedCard = new ColorCell[21];
			for (int a = 0; a < 21; a++)
				sortedCard[a] = new ColorCell();

			ColorCell theCard = card[1];
			int countPossible = 4;
			int iJustSorted = 2;
			int startIdx;

			// Both jokers are taken first and the scan starts at slot 3; otherwise it starts at
			// slot 1.
			if ((theCard.Color == 4) && (card[2].Color == 4)) {
				CopyCard(sortedCard[1], theCard);
				CopyCard(sortedCard[2], card[2]);
				startIdx = 4;
			} else {
				startIdx = 2;
				iJustSorted = 0;
			}

			// Passes for group sizes 4, 3, 2 and 1 append each run of exactly that many equal
			// points, skipping points already appended. Points 13, 9, 9, 9, 5, 5, 4 become 9, 9,
			// 9, 5, 5, 13, 4.
			for (int i = countPossible; i >= 1; i--) {
				int runPoint = card[startIdx - 1].Point;
				int currCount = 1;

				for (int j = startIdx; j <= iCardCount; j++) {
					int point = card[j].Point;

					if (point == runPoint)
						currCount++;
					else {
						if (currCount == i) {
							boolean bNeedAppend = true;
							for (int k = 1; k <= iJustSorted; k++) {
								if (sortedCard[k].Point == runPoint) {
									bNeedAppend = false;
								}
							}
							if (bNeedAppend) {
								for (int k = 1; k <= iCardCount; k++) {
									if (card[k].Point == runPoint && ++iJustSorted <= 20) {
										CopyCard(sortedCard[iJustSorted], card[k]);
									}
								}
							}
						}
						runPoint = point;
						currCount = 1; // 重新开始计数
					}
				}

				if (currCount == i) {
					boolean bNeedAppend = true;
					for (int k = 1; k <= iJustSorted; k++) {
						if (sortedCard[k].Point == runPoint) {
							bNeedAppend = false;
						}
					}

					if (bNeedAppend) {
						for (int k = 1; k <= iCardCount; k++) {
							if (card[k].Point == runPoint && ++iJustSorted <= 20) {
								CopyCard(sortedCard[iJustSorted], card[k]);
							}
						}
					}
				}
			}
			// The grouped order is copied back only when every card was placed; otherwise the hand
			// stays in plain descending order.
			if (iJustSorted == iCardCount) {
				for (int i = 1; i <= iCardCount; i++) {
					CopyCard(card[i], sortedCard[i]);
				}
			}
		}
	}

	/**
	 * Swaps two hand cards by copying their fields through a temporary.
	 */
	public void SwapCard(OwnerPlayer thePlayer, int i, int j) {
		ColorCell that = new ColorCell();

		CopyCard(that, thePlayer.Card[i]);
		CopyCard(thePlayer.Card[i], thePlayer.Card[j]);
		CopyCard(thePlayer.Card[j], that);
	}

	// 出牌按钮
	public final void playSelectedCards() {
		// Both an empty selection and a hidden play button make this a no-op, which also guards
		// the fling path.
		if (SPlayer.PlayCardNum == 0)
			return;// 没有出牌

		if (!gameButtons.GetButton(5).Visibled)
			return;

		// Check buffer: [0] holds the count, then the raw codes of the selected cards in hand
		// order.
		char[] cards = new char[100];

		cards[0] = (char) SPlayer.PlayCardNum;

		int k = 1;
		for (int j = 1; j <= SPlayer.CardNum; j++) {
			if (SPlayer.PlayCard[j]) {
				cards[k] = SPlayer.Card[j].character;
				k++;
			}
		}

		// The second argument is 0 here and 1 in the pass paths.
		if (gameEngine.isOnline) {
			if (gameEngine.ddznetcheckplaycard(cards, 0) == 1) {
				gameButtons.GetButton(5).Visibled = false;
				gameButtons.GetButton(6).Visibled = false;
				gameButtons.GetButton(7).Visibled = false;

				SPlayer.Pass = false;
				SPlayer.SendCardNum = SPlayer.PlayCardNum;

				// PlayedCard has to be filled before the selection flags are cleared below,
				// because this loop reads them.
				k = 1;
				for (int j = 1; j <= SPlayer.CardNum; j++) {
					if (SPlayer.PlayCard[j]) {
						CopyCard(SPlayer.PlayedCard[k], SPlayer.Card[j]);
						k++;
					}
				}

				// All 20 flags are reset, not just CardNum of them, so no stale selection survives
				// in slots beyond the hand.
				for (int j = 1; j <= 20; j++) {
					SPlayer.PlayCard[j] = false;
					SPlayer.ShowCard[j] = true;
				}
				SPlayer.PlayCardNum = 0;

				// 出牌消息：[0]=2，[3]=张数，之后为各张牌
				char[] msg = new char[129];
				for (int i = 0; i < 129; i++)
					msg[i] = 0;

				msg[0] = 2;
				msg[3] = (char) SPlayer.SendCardNum;
				for (int j = 1; j <= SPlayer.SendCardNum; j++) {
					msg[j + 3] = SPlayer.PlayedCard[j].character;
				}

				gameEngine.ddzsendmsg(msg);

				GetNetGameInfo();
				return;
			}
			// A rejected play clears the whole selection and leaves the buttons visible for
			// another try.
			for (int j = 1; j <= 20; j++) {
				SPlayer.PlayCard[j] = false;
				SPlayer.ShowCard[j] = true;
			}
		} else {
			// Offline, an accepted play reloads every hand and the engine state so the next seat's
			// turn is picked up.
			if (gameEngine.ddzcheckplaycard(cards, 0) == 1) {
				gameButtons.GetButton(5).Visibled = false;
				gameButtons.GetButton(6).Visibled = false;
				gameButtons.GetButton(7).Visibled = false;

				SPlayer.Pass = false;
				SPlayer.SendCardNum = SPlayer.PlayCardNum;

				k = 1;
				for (int j = 1; j <= SPlayer.CardNum; j++) {
					if (SPlayer.PlayCard[j]) {
						CopyCard(SPlayer.PlayedCard[k], SPlayer.Card[j]);
						k++;
					}
				}

				for (int j = 1; j <= 20; j++) {
					SPlayer.PlayCard[j] = false;
					SPlayer.ShowCard[j] = true;
				}
				SPlayer.PlayCardNum = 0;

				RequestPlayerCard();
				GetGameStatus();
				return;
			}
			for (int j = 1; j <= 20; j++) {
				SPlayer.PlayCard[j] = false;
				SPlayer.ShowCard[j] = true;
			}
		}
		SPlayer.PlayCardNum = 0;
	}

	// 载入所有图片并设置按钮位置
	public void init() {
		// Array sizes fix valid indices: 56 card images, 2 avatars, 10 score digits, 11 clock
		// images and 2 chat bubbles.
		gameCard = new Bitmap[56];
		gameAvatar = new Bitmap[2];
		scoreDigits = new Bitmap[10];
		clockDigits = new Bitmap[11];
		gameShuohua = new Bitmap[2];

		gameBgrnd = Utils.From1280Strech(getResources(), 2131099808);
		gameCenterBk = From1280(getResources(), 2131099670);
		gameUp = From1280(getResources(), 2131100163);

		// Screen size is first taken from the stretched background and later replaced by the
		// engine's screen size.
		nWeight = gameBgrnd.getWidth();
		nHeight = gameBgrnd.getHeight();

		gameWin1 = From1280(getResources(), 2131100165);
		gameWin2 = From1280(getResources(), 2131100166);
		gameLose1 = From1280(getResources(), 2131099973);
		gameLose2 = From1280(getResources(), 2131099974);

		gameAskScoreBk = From1280(getResources(), 2131099658);
		gameBombAni = From1280(getResources(), 2131099664);
		gameStraightAni = From1280(getResources(), 2131100131);
		gamePlaneAni = From1280(getResources(), 2131100036);
		gameLowCardAlert = From1280(getResources(), 2131099652);
		gameDaoMark = From1280(getResources(), 2131099666);
		gameRocketAni = From1280(getResources(), 2131099864);
		gameNetStart = From1280(getResources(), 2131099993);
		gamePlayerInfoBk = From1280(getResources(), 2131100107);
		gameLeftCountBk = From1280(getResources(), 2131099665);
		gameRightCountBk = From1280(getResources(), 2131099666);
		gameTurnMark = From1280(getResources(), 2131099784);

		gamePass = From1280(getResources(), 2131100034);

		gameShuohua[0] = From1280(getResources(), 2131100153);
		gameShuohua[1] = From1280(getResources(), 2131100154);

		gameWinBanner = From1280(getResources(), 2131100167);
		gameLoseBanner = From1280(getResources(), 2131099975);

		gameChengji = Utils.From1280Strech(getResources(), 2131100168);
		gameDefen = From1280(getResources(), 2131100018);

		scoreDigits[0] = From1280(getResources(), 2131100022);
		scoreDigits[1] = From1280(getResources(), 2131100023);
		scoreDigits[2] = From1280(getResources(), 2131100024);
		scoreDigits[3] = From1280(getResources(), 2131100025);
		scoreDigits[4] = From1280(getResources(), 2131100026);
		scoreDigits[5] = From1280(getResources(), 2131100027);
		scoreDigits[6] = From1280(getResources(), 2131100028);
		scoreDigits[7] = From1280(getResources(), 2131100029);
		scoreDigits[8] = From1280(getResources(), 2131100030);
		scoreDigits[9] = From1280(getResources(), 2131100031);

		clockDigits[0] = From1280(getResources(), 2131100007);
		clockDigits[1] = From1280(getResources(), 2131100008);
		clockDigits[2] = From1280(getResources(), 2131100010);
		clockDigits[3] = From1280(getResources(), 2131100011);
		clockDigits[4] = From1280(getResources(), 2131100012);
		clockDigits[5] = From1280(getResources(), 2131100013);
		clockDigits[6] = From1280(getResources(), 2131100014);
		clockDigits[7] = From1280(getResources(), 2131100015);
		clockDigits[8] = From1280(getResources(), 2131100016);
		clockDigits[9] = From1280(getResources(), 2131100017);
		// 负号
		clockDigits[10] = From1280(getResources(), 2131100009);

		gameSelectMask = From1280(getResources(), 2131099979);

		// 以下是牌面
		gameCard[0] = From1280(getResources(), 2131099891);
		gameCard[1] = From1280(getResources(), 2131099902);
		gameCard[2] = From1280(getResources(), 2131099913);
		gameCard[3] = From1280(getResources(), 2131099924);
		gameCard[4] = From1280(getResources(), 2131099935);
		gameCard[5] = From1280(getResources(), 2131099941);
		gameCard[6] = From1280(getResources(), 2131099942);
		gameCard[7] = From1280(getResources(), 2131099943);
		gameCard[8] = From1280(getResources(), 2131099944);
		gameCard[9] = From1280(getResources(), 2131099892);
		gameCard[10] = From1280(getResources(), 2131099893);
		gameCard[11] = From1280(getResources(), 2131099894);
		gameCard[12] = From1280(getResources(), 2131099895);
		gameCard[13] = From1280(getResources(), 2131099896);
		gameCard[14] = From1280(getResources(), 2131099897);
		gameCard[15] = From1280(getResources(), 2131099898);
		gameCard[16] = From1280(getResources(), 2131099899);
		gameCard[17] = From1280(getResources(), 2131099900);
		gameCard[18] = From1280(getResources(), 2131099901);
		gameCard[19] = From1280(getResources(), 2131099903);
		gameCard[20] = From1280(getResources(), 2131099904);
		gameCard[21] = From1280(getResources(), 2131099905);
		gameCard[22] = From1280(getResources(), 2131099906);
		gameCard[23] = From1280(getResources(), 2131099907);
		gameCard[24] = From1280(getResources(), 2131099908);
		gameCard[25] = From1280(getResources(), 2131099909);
		gameCard[26] = From1280(getResources(), 2131099910);
		gameCard[27] = From1280(getResources(), 2131099911);
		gameCard[28] = From1280(getResources(), 2131099912);
		gameCard[29] = From1280(getResources(), 2131099914);
		gameCard[30] = From1280(getResources(), 2131099915);
		gameCard[31] = From1280(getResources(), 2131099916);
		gameCard[32] = From1280(getResources(), 2131099917);
		gameCard[33] = From1280(getResources(), 2131099918);
		gameCard[34] = From1280(getResources(), 2131099919);
		gameCard[35] = From1280(getResources(), 2131099920);
		gameCard[36] = From1280(getResources(), 2131099921);
		gameCard[37] = From1280(getResources(), 2131099922);
		gameCard[38] = From1280(getResources(), 2131099923);
		gameCard[39] = From1280(getResources(), 2131099925);
		gameCard[40] = From1280(getResources(), 2131099926);
		gameCard[41] = From1280(getResources(), 2131099927);
		gameCard[42] = From1280(getResources(), 2131099928);
		gameCard[43] = From1280(getResources(), 2131099929);
		gameCard[44] = From1280(getResources(), 2131099930);
		gameCard[45] = From1280(getResources(), 2131099931);
		gameCard[46] = From1280(getResources(), 2131099932);
		gameCard[47] = From1280(getResources(), 2131099933);
		gameCard[48] = From1280(getResources(), 2131099934);
		gameCard[49] = From1280(getResources(), 2131099936);
		gameCard[50] = From1280(getResources(), 2131099937);
		gameCard[51] = From1280(getResources(), 2131099938);
		gameCard[52] = From1280(getResources(), 2131099939);
		gameCard[53] = From1280(getResources(), 2131099940);
		// 牌背
		gameCard[54] = From1280(getResources(), 2131100037);
		// 地主标记
		gameCard[55] = From1280(getResources(), 2131099969);

		gameAvatar[0] = From1280(getResources(), 2131099989);
		gameAvatar[1] = From1280(getResources(), 2131099990);

		// Hand layout is measured from the loaded face bitmap, so every hand position depends on
		// this image's size.
		nCardWeight = gameCard[1].getWidth();
		nCardHeight = gameCard[1].getHeight();
		nCardBackWeight = gameCard[54].getWidth();
		nCardbackHeight = gameCard[54].getHeight();

		// The side card-back size is then forced to fixed scaled values of 44x59, replacing the
		// measured size.
		nCardBackWeight = Utils.changePix_X(44);
		nCardbackHeight = Utils.changePix_Y(59);

		nCardWeightEW = Utils.changePix_X(60);
		nCardHeightEW = Utils.changePix_Y(80);

		nWeight = gameBgrnd.getWidth();
		nHeight = gameBgrnd.getHeight();
		nWeight = gameEngine.screenWidth;
		nHeight = gameEngine.screenHeight;

		// Computed after nCardHeight is known; buttonTop below and every hand position depend on
		// it.
		SHEIGHT = Utils.changePix_Y(30) + nCardHeight;// 底部牌的位置

		From1280(getResources(), 2131100019);

		// Bid buttons 1-4 and the pass and hint buttons 6-7 get a second image and the flag set
		// below; the other buttons do not.
		gameButtons.GetButton(1).bitButtonGray = From1280(getResources(), 2131099744);
		gameButtons.GetButton(2).bitButtonGray = From1280(getResources(), 2131099747);
		gameButtons.GetButton(3).bitButtonGray = From1280(getResources(), 2131099750);
		gameButtons.GetButton(4).bitButtonGray = From1280(getResources(), 2131099733);
		gameButtons.GetButton(6).bitButtonGray = From1280(getResources(), 2131099672);
		gameButtons.GetButton(7).bitButtonGray = From1280(getResources(), 2131099696);

		// 以下是聊天面板
		talkButtons.SetButtonPos(0, Utils.changePix_X(755), Utils.changePix_Y(320));
		talkButtons.SetButtonPos(1, Utils.changePix_X(268), Utils.changePix_Y(183));
		talkButtons.SetButtonPos(2, Utils.changePix_X(268), Utils.changePix_Y(215));
		talkButtons.SetButtonPos(3, Utils.changePix_X(268), Utils.changePix_Y(247));
		talkButtons.SetButtonPos(4, Utils.changePix_X(268), Utils.changePix_Y(279));

		// The chat button is placed left of the exit button and the sound button, with 20 scaled
		// pixels of gap.
		int d = LayoutHelper.alignRight(talkButtons, 0, nWeight);
		d = LayoutHelper.alignRight(gameButtons, 8, d);
		talkButtons.SetButtonPos(0, LayoutHelper.alignRight(gameButtons, 11, d) - Utils.changePix_X(20), 0);

		for (int i = 1; i < 5; i++) {
			talkButtons.GetButton(i).Visibled = false;
		}
		if (!gameEngine.isOnline)
			talkButtons.GetButton(0).Visibled = false;

		gameButtons.GetButton(1).gameButtonFlag = true;
		gameButtons.GetButton(2).gameButtonFlag = true;
		gameButtons.GetButton(3).gameButtonFlag = true;
		gameButtons.GetButton(4).gameButtonFlag = true;
		gameButtons.GetButton(6).gameButtonFlag = true;
		gameButtons.GetButton(7).gameButtonFlag = true;

		// 声音开关
		gameButtons.GetButton(11).Visibled = false;
		gameButtons.GetButton(12).Visibled = false;
		(gameEngine.soundOn ? gameButtons.GetButton(11) : gameButtons.GetButton(12)).Visibled = true;

		// Button rows sit above the hand: 40 scaled pixels over it, raised another 40 scaled on
		// screens at least 800 wide, or 20 pixels on smaller ones.
		int bidLeft = LayoutHelper.centerScaled(30,
				nWeight - gameButtons.GetButton(1).GetWidth() * 4, 2);
		int buttonTop = nHeight - SHEIGHT - Utils.changePix_Y(40);
		int selectHeight;
		if (gameEngine.screenWidth >= 800) {
			buttonTop -= Utils.changePix_X(40);
			selectHeight = Utils.changePix_Y(20);
		} else {
			buttonTop -= 20;
			selectHeight = 16;
		}

		this.nSelectHeight = selectHeight;

		// Restart button 0 is centred horizontally at 400 scaled pixels from the top.
		gameButtons.SetButtonPos(0,
				(nWeight - gameButtons.GetButton(0).GetWidth()) / 2,
				Utils.changePix_Y(400));

		// 不叫和1-3分
		gameButtons.SetButtonPos(1, bidLeft, buttonTop);
		// Bid buttons sit in one row, each shifted by one button width and 10 more scaled pixels.
		gameButtons.SetButtonPos(2, Utils.changePix_X(10) + bidLeft
				+ gameButtons.GetButton(1).GetWidth(), buttonTop);
		gameButtons.SetButtonPos(3, Utils.changePix_X(20) + bidLeft
				+ gameButtons.GetButton(1).GetWidth() * 2, buttonTop);
		gameButtons.SetButtonPos(4, Utils.changePix_X(30) + bidLeft
				+ gameButtons.GetButton(1).GetWidth() * 3, buttonTop);

		// 出牌，不出，提示
		int playLeft = LayoutHelper.centerScaled(20,
				nWeight - gameButtons.GetButton(5).GetWidth() * 3, 2);
		// Left to right the row is pass (6), hint (7), play (5).
		gameButtons.SetButtonPos(6, playLeft, buttonTop);
		gameButtons.SetButtonPos(7, Utils.changePix_X(10) + playLeft
				+ gameButtons.GetButton(1).GetWidth(), buttonTop);
		gameButtons.SetButtonPos(5, Utils.changePix_X(20) + playLeft
				+ gameButtons.GetButton(1).GetWidth() * 2, buttonTop);

		// 退出按钮
		gameButtons.SetButtonPos(8, nWeight - gameButtons.GetButton(8).GetWidth(), 0);

		// Buttons 9 and 10 sit side by side near the vertical middle.
		LayoutHelper.placeButton(86, nHeight / 2, gameButtons, 9,
				nWeight / 2 + Utils.changePix_X(40));
		LayoutHelper.placeButton(86, nHeight / 2, gameButtons, 10,
				nWeight / 2 + Utils.changePix_X(106));

		// Sound-on and sound-off share one spot left of the exit button; only one is visible at a
		// time.
		gameButtons.SetButtonPos(11, LayoutHelper.alignRight(gameButtons, 11,
				LayoutHelper.alignRight(gameButtons, 8, nWeight)) - Utils.changePix_X(10), 0);
		gameButtons.SetButtonPos(12, LayoutHelper.alignRight(gameButtons, 11,
				LayoutHelper.alignRight(gameButtons, 8, nWeight)) - Utils.changePix_X(10), 0);

		// 倒牌按钮
		gameButtons.SetButtonPos(13, LayoutHelper.centerScaled(40,
				nWeight - gameButtons.GetButton(13).GetWidth() * 2, 2), buttonTop);
		// The three dao/no-dao pairs 13/14, 15/16 and 17/18 share the same two positions, so at
		// most one pair is meant to be visible.
		gameButtons.SetButtonPos(14, LayoutHelper.centerScaled(40,
				nWeight - gameButtons.GetButton(13).GetWidth() * 2, 2)
				+ Utils.changePix_X(40) + gameButtons.GetButton(13).GetWidth(), buttonTop);
		gameButtons.SetButtonPos(15, LayoutHelper.centerScaled(40,
				nWeight - gameButtons.GetButton(13).GetWidth() * 2, 2), buttonTop);
		gameButtons.SetButtonPos(16, LayoutHelper.centerScaled(40,
				nWeight - gameButtons.GetButton(13).GetWidth() * 2, 2)
				+ Utils.changePix_X(40) + gameButtons.GetButton(13).GetWidth(), buttonTop);
		gameButtons.SetButtonPos(17, LayoutHelper.centerScaled(40,
				nWeight - gameButtons.GetButton(13).GetWidth() * 2, 2), buttonTop);
		gameButtons.SetButtonPos(18, LayoutHelper.centerScaled(40,
				nWeight - gameButtons.GetButton(13).GetWidth() * 2, 2)
				+ Utils.changePix_X(40) + gameButtons.GetButton(13).GetWidth(), buttonTop);

		// Buttons 19 and 20 share one spot; onDraw shows one of them each frame according to
		// isOnline.
		gameButtons.SetButtonPos(19, (nWeight - gameButtons.GetButton(0).GetWidth()) / 2
				+ Utils.changePix_X(140), Utils.changePix_Y(400));
		gameButtons.SetButtonPos(20, (nWeight - gameButtons.GetButton(0).GetWidth()) / 2
				+ Utils.changePix_X(140), Utils.changePix_Y(400));

		if (resultwiny < 0)
			resultwiny = 0;

		// Start with every action button hidden except exit; the engine's state later decides
		// which ones appear.
		for (int idx = 0; idx <= 10; idx++) {
			gameButtons.GetButton(idx).Visibled = false;// 先把按钮都隐藏了再说
		}

		gameButtons.GetButton(8).Visibled = true;

		for (int idx = 13; idx <= 18; idx++) {
			gameButtons.GetButton(idx).Visibled = false;
		}
	}

	/**
	 * Paints back to front in this order: background, bottom cards, avatars, dao marks, bid
	 * bubbles, scores and counts, turn timer, hand, played cards, alerts, results, animations,
	 * ready marks, buttons, chat. Anything drawn later covers earlier layers.
	 */
	@Override
	public void onDraw(Canvas g) {
		if (destroyed) {
			return;
		}

		if (g == null) {
			return;
		}

		// Each frame starts from black, so nothing from the previous frame survives.
		g.drawColor(Color.BLACK);

		// Reseating and loading screens return before any table image is read, so they work before
		// init has decoded anything.
		if (reseating) {
			if (MelsaliaApplication.getInstance().splashBitmap != null) {
				JoyDraw(g, MelsaliaApplication.getInstance().splashBitmap, 0, 0, null);
			}

			Paint titlePaint = new Paint();
			titlePaint.setColor(Color.GRAY);
			titlePaint.setTextSize(Utils.changePix_Y(22));
			titlePaint.setAntiAlias(true);
			titlePaint.setTypeface(Typeface.create(Typeface.SANS_SERIF,
					Typeface.BOLD));
			titlePaint.setTextAlign(Paint.Align.CENTER);
			g.drawText("正在重新分配座位，请稍后...", Utils.changePix_X(400),
					Utils.changePix_Y(430), titlePaint);

			return;
		}

		// 载入资源
		if (loading) {
			if (MelsaliaApplication.getInstance().splashBitmap != null) {
				JoyDraw(g, MelsaliaApplication.getInstance().splashBitmap, 0, 0, null);
			}

			Paint titlePaint = new Paint();
			titlePaint.setColor(Color.GRAY);
			titlePaint.setTextSize(Utils.changePix_Y(22));
			titlePaint.setAntiAlias(true);
			titlePaint.setTypeface(Typeface.create(Typeface.SANS_SERIF,
					Typeface.BOLD));
			titlePaint.setTextAlign(Paint.Align.CENTER);
			g.drawText("正在加载资源文件，请稍后...", Utils.changePix_X(400),
					Utils.changePix_Y(430), titlePaint);

			return;
		}

		// Horizontal offset that centres the background; only the left-seat alert uses it,
		// together with the vertical offset.
		int mstringbegin = LayoutHelper.centerOffset(gameBgrnd, nWeight, 2);
		int mbottomtop = (nHeight - gameBgrnd.getHeight()) / 2;

		JoyDraw(g, gameBgrnd, 0, 0, null);

		JoyDraw(g, gameUp, Utils.changePix_X(498), 0, null);

		// 底牌
		if (((gameState == gsPlay) || (gameState == gsDao) || (playStarted) || (gameState == gsNoStar))
				&& (bottomCardsShown)) {
			// Bottom cards sit in a row at the top, 36 scaled pixels apart.
			for (int j = 0; j < 3; j++) {
				DrawSmallCardDp(g, bottomCards[j],
						Utils.changePix_X(508 + j * 36), Utils.changePix_Y(6),
						true);
			}
		}

		int avatarTop = Utils.changePix_Y(90);

		// Before an owner exists every side seat shows avatar 1; afterwards the owner's seat shows
		// avatar 0. Online, unseated seats get no avatar.
		if ((gameState != gsPlay) && (gameState != gsGameOver) && (gameState != gsDao)) {
			if ((!gameEngine.isOnline) || (WPlayer.seated))
				JoyDraw(g, gameAvatar[1], 0, avatarTop, null);
			if ((!gameEngine.isOnline) || (EPlayer.seated))
				JoyDraw(g, gameAvatar[1], nWeight - gameAvatar[0].getWidth(), avatarTop, null);
		} else {
			int leftAvatar = (owner == 3) ? 0 : 1;
			if ((!gameEngine.isOnline) || (WPlayer.seated))
				JoyDraw(g, gameAvatar[leftAvatar], 0, avatarTop, null);
			int rightAvatar = (owner == 2) ? 0 : 1;
			if ((!gameEngine.isOnline) || (EPlayer.seated))
				JoyDraw(g, gameAvatar[rightAvatar], nWeight - gameAvatar[0].getWidth(), avatarTop, null);
		}

		// Dao marks appear only once play or dao has begun, beside each seat that chose it.
		if ((gameState == gsPlay) || (gameState == gsGameOver)
				|| (gameState == gsDao)) {
			if (SPlayer.bDao) {
				JoyDraw(g, gameDaoMark, Utils.changePix_X(5),
						nHeight - SHEIGHT - Utils.changePix_Y(30), null);
			}

			if (EPlayer.bDao) {
				JoyDraw(g, gameDaoMark,
						nWeight - gameCard[54].getWidth() - Utils.changePix_X(20)
								- gameDaoMark.getWidth(),
						Utils.changePix_Y(26) + gameAvatar[0].getHeight() + avatarTop, null);
			}

			if (WPlayer.bDao) {
				JoyDraw(g, gameDaoMark,
						Utils.changePix_X(20) + gameCard[54].getWidth(),
						Utils.changePix_Y(26) + gameAvatar[0].getHeight() + avatarTop, null);
			}
		}

		// 各玩家叫的分
		if (gameState == gsAskScore) {
			// The bid sprite has 4 frames indexed by bid 0-3. Clipping to one quarter and shifting
			// left by scoreOf quarters shows a bid of 2 as the third frame.
			int yy = (this.nWeight < 480) ? 90 : Utils.changePix_Y(140);

			for (int pnum = 1; pnum <= 3; pnum++) {
				if (scoreShown[pnum]) {
					int xx;
					int y;

					switch (pnum) {
					case 1:
						xx = LayoutHelper.centerScaled(58, nWeight, 2);
						y = nHeight - SHEIGHT - 70;
						break;
					case 2:
						xx = nWeight - nCardBackWeight - Utils.changePix_X(35)
								- gameAskScoreBk.getWidth() / 4;
						y = yy;
						break;
					case 3:
						xx = Utils.changePix_X(35) + nCardBackWeight;
						y = yy;
						break;
					default:
						xx = 0;
						y = 0;
						break;
					}

					g.save();
					g.clipRect(xx, y, LayoutHelper.frameRight(gameAskScoreBk, 4, xx),
							y + gameAskScoreBk.getHeight());
					JoyDraw(g, gameAskScoreBk, xx - gameAskScoreBk.getWidth()
							/ 4 * scoreOf[pnum], y, null);
					g.restore();
				}
			}
		}

		Paint titlePaint = new Paint();
		titlePaint.setTextSize(Utils.changePix_Y(22));
		titlePaint.setAntiAlias(true);
		titlePaint.setColor(Color.WHITE);

		// On screens 480 wide or less the text size is a fixed 12 pixels instead of scaled.
		if (this.nWeight <= 480)
			titlePaint.setTextSize(12.0F);

		JoyDraw(g, gameLeftCountBk, Utils.changePix_X(580),
				Utils.changePix_Y(454), null);
		JoyDraw(g, gameRightCountBk, Utils.changePix_X(665),
				Utils.changePix_Y(454), null);

		// Base score and multiple are drawn in the two boxes at the bottom right.
		DrawClockNum(g, baseScore, Utils.changePix_X(620), Utils.changePix_Y(464));
		DrawClockNum(g, multiple, Utils.changePix_X(705), Utils.changePix_Y(464));

		int cardNumOffset;
		// Online, names and totals appear only for seated players, and the card-back stack and
		// count sit lower: offset 62 instead of 40.
		if (gameEngine.isOnline) {
			titlePaint.setTextSize(Utils.changePix_Y(20));

			// Names over 12 characters are cut to 10 plus "..", so a 15-character name becomes 12.
			// This rewrites Name; GetNetGameInfo sets it again from nickNames.
			if (EPlayer.Name.length() > 12) {
				EPlayer.Name = EPlayer.Name.substring(0, 10);
				EPlayer.Name = StrUtil.build(new StringBuilder(), EPlayer.Name, "..");
			}
			if (WPlayer.Name.length() > 12) {
				WPlayer.Name = WPlayer.Name.substring(0, 10);
				WPlayer.Name = StrUtil.build(new StringBuilder(), WPlayer.Name, "..");
			}

			DrawClockNum(g, SPlayer.Score, Utils.changePix_X(120),
					Utils.changePix_Y(464));

			// The right-hand name is right-aligned to the screen edge and the left-hand name
			// starts at x 0.
			if (EPlayer.seated) {
				titlePaint.setTextAlign(Paint.Align.RIGHT);
				g.drawText(EPlayer.Name, Utils.changePix_X(800),
						Utils.changePix_Y_1280(28) + avatarTop + gameAvatar[0].getHeight()
								+ gamePlayerInfoBk.getHeight(), titlePaint);

				JoyDraw(g, gamePlayerInfoBk,
						gameEngine.screenWidth - gamePlayerInfoBk.getWidth(),
						Utils.changePix_X_1280(0) + avatarTop + gameAvatar[0].getHeight(), null);

				DrawClockNum(g, EPlayer.Score,
						gameEngine.screenWidth - gamePlayerInfoBk.getWidth() + Utils.changePix_X(26),
						Utils.changePix_Y_1280(15) + avatarTop + gameAvatar[0].getHeight());
			}
			if (WPlayer.seated) {
				titlePaint.setTextAlign(Paint.Align.LEFT);
				g.drawText(WPlayer.Name, 0,
						Utils.changePix_Y_1280(28) + avatarTop + gameAvatar[0].getHeight()
								+ gamePlayerInfoBk.getHeight(), titlePaint);

				JoyDraw(g, gamePlayerInfoBk, Utils.changePix_X(0),
						Utils.changePix_X_1280(0) + avatarTop + gameAvatar[0].getHeight(), null);

				DrawClockNum(g, WPlayer.Score, Utils.changePix_X(26),
						Utils.changePix_Y_1280(15) + avatarTop + gameAvatar[0].getHeight());
			}

			JoyDraw(g, gameCard[54], nWeight - gameCard[54].getWidth()
					- Utils.changePix_X(20), Utils.changePix_Y(48)
					+ gameAvatar[0].getHeight() + avatarTop, null);

			JoyDraw(g, gameCard[54], Utils.changePix_X(20),
					Utils.changePix_Y(48) + gameAvatar[0].getHeight() + avatarTop, null);

			cardNumOffset = 62;
		} else {
			JoyDraw(g, gamePlayerInfoBk,
					gameEngine.screenWidth - gamePlayerInfoBk.getWidth(),
					Utils.changePix_X_1280(0) + avatarTop + gameAvatar[0].getHeight(), null);

			DrawClockNum(g, EPlayer.Score,
					gameEngine.screenWidth - gamePlayerInfoBk.getWidth() + Utils.changePix_X(26),
					Utils.changePix_Y_1280(15) + avatarTop + gameAvatar[0].getHeight());

			JoyDraw(g, gamePlayerInfoBk, Utils.changePix_X(0),
					Utils.changePix_X_1280(0) + avatarTop + gameAvatar[0].getHeight(), null);

			DrawClockNum(g, WPlayer.Score, Utils.changePix_X(26),
					Utils.changePix_Y_1280(15) + avatarTop + gameAvatar[0].getHeight());
			DrawClockNum(g, SPlayer.Score, Utils.changePix_X(120),
					Utils.changePix_Y(464));

			JoyDraw(g, gameCard[54], nWeight - gameCard[54].getWidth()
					- Utils.changePix_X(20), Utils.changePix_Y(26)
					+ gameAvatar[0].getHeight() + avatarTop, null);

			JoyDraw(g, gameCard[54], Utils.changePix_X(20),
					Utils.changePix_Y(26) + gameAvatar[0].getHeight() + avatarTop, null);

			cardNumOffset = 40;
		}

		// 东、西两家剩余张数
		if (EPlayer.CardNum > 9) {
			// Counts of 10 or more start 7 scaled pixels further left, so one- and two-digit
			// counts end at about the same place.
			DrawNum(g, EPlayer.CardNum, nWeight - Utils.changePix_X(48),
					Utils.changePix_Y(cardNumOffset) + gameAvatar[0].getHeight() + avatarTop);
		} else {
			DrawNum(g, EPlayer.CardNum, nWeight - Utils.changePix_X(41),
					Utils.changePix_Y(cardNumOffset) + gameAvatar[0].getHeight() + avatarTop);
		}

		if (WPlayer.CardNum > 9) {
			DrawNum(g, WPlayer.CardNum, Utils.changePix_X(21),
					Utils.changePix_Y(cardNumOffset) + gameAvatar[0].getHeight() + avatarTop);
		} else {
			DrawNum(g, WPlayer.CardNum, Utils.changePix_X(28),
					Utils.changePix_Y(cardNumOffset) + gameAvatar[0].getHeight() + avatarTop);
		}

		titlePaint.setTextSize(Utils.changePix_Y(22));

		// 联网时的出牌倒计时
		if (gameEngine.isOnline && (gameState == gsAskScore || gameState == gsDao || gameState == gsPlay)) {
			// The turn mark sits beside whichever seat is on turn, and above the hand for seat 1.
			int yy = Utils.changePix_Y(140);
			int xx;

			switch (m_nWhoIsOnTurn) {
			case 1:
				xx = Utils.changePix_X(140);
				yy = nHeight - SHEIGHT - Utils.changePix_Y(80);
				break;
			case 2:
				xx = nWeight - nCardBackWeight - Utils.changePix_X(65)
						- gameTurnMark.getWidth() / 2;
				break;
			case 3:
				xx = Utils.changePix_X(65) + nCardBackWeight;
				break;
			default:
				yy = 0;
				xx = 0;
				break;
			}

			// On narrow screens the side seats' marks move 30 pixels up.
			if (this.nWeight <= 480) {
				if (m_nWhoIsOnTurn == 2 || m_nWhoIsOnTurn == 3)
					yy -= 30;
			}

			// The mark strip has 2 frames. With 10 seconds or less left, turnBlink picks the frame
			// so it alternates; otherwise frame 0 stays.
			g.save();
			g.clipRect(xx, yy, LayoutHelper.frameRight(gameTurnMark, 2, xx), yy
					+ gameTurnMark.getHeight());

			if (turnCountdown <= 10) {
				JoyDraw(g, gameTurnMark, xx - gameTurnMark.getWidth() / 2 * turnBlink, yy, null);
			} else {
				JoyDraw(g, gameTurnMark, xx, yy, null);
			}

			g.restore();

			// Countdown digits sit 15 and 27 scaled pixels inside the mark.
			DrawCountdown(g, turnCountdown, Utils.changePix_X(15) + xx, Utils
					.changePix_Y(27) + yy);
		}

		// 画牌
		DrawPlayer(g);
		// 画出牌
		DrawPlayed(g);

		// The bottom seat's avatar follows the same rule as the side seats: 0 when it owns the
		// round during play.
		int iOwnerAvatar = 1;
		if ((gameState == gsPlay) || (gameState == gsGameOver)
				|| (gameState == gsDao)) {
			iOwnerAvatar = (owner == 1) ? 0 : 1;
		}
		if ((!gameEngine.isOnline) || (SPlayer.seated))
			JoyDraw(g, gameAvatar[iOwnerAvatar], 0,
					nHeight - Utils.changePix_Y(80), null);

		// 剩牌不多时的报警
		if (SPlayer.CardNum <= 2 && gameState == gsPlay) {
			// The alert sprite has 4 frames chosen by m_nAlertIdx, which cycles, and appears for
			// any seat holding 2 or fewer cards during play.
			int alertX = Utils.changePix_X(110);
			int alertY = nHeight - SHEIGHT - Utils.changePix_Y(50);
			g.save();
			g.clipRect(alertX, alertY, LayoutHelper.frameRight(gameLowCardAlert, 4, alertX),
					alertY + gameLowCardAlert.getHeight());
			JoyDraw(g, gameLowCardAlert, alertX
					- gameLowCardAlert.getWidth() / 4 * m_nAlertIdx,
					alertY, null);
			g.restore();
		}

		if (EPlayer.CardNum <= 2 && gameState == gsPlay) {
			int alertX = nWeight - Utils.changePix_X(110)
					- gameLowCardAlert.getWidth() / 4;
			int alertY = Utils.changePix_Y(80);
			g.save();
			g.clipRect(alertX, alertY, LayoutHelper.frameRight(gameLowCardAlert, 4, alertX),
					alertY + gameLowCardAlert.getHeight());
			JoyDraw(g, gameLowCardAlert, alertX
					- gameLowCardAlert.getWidth() / 4 * m_nAlertIdx,
					alertY, null);
			g.restore();
		}

		if (WPlayer.CardNum <= 2 && gameState == gsPlay) {
			int alertX = mstringbegin - Utils.changePix_X(20) + Utils.changePix_X(100);
			int alertY = mbottomtop + Utils.changePix_Y(80);
			g.save();
			g.clipRect(alertX, alertY, LayoutHelper.frameRight(gameLowCardAlert, 4, alertX),
					alertY + gameLowCardAlert.getHeight());
			JoyDraw(g, gameLowCardAlert, alertX
					- gameLowCardAlert.getWidth() / 4 * m_nAlertIdx,
					alertY, null);
			g.restore();
		}

		// 成绩
		DrawChengji(g);

		// Frame index and type come from the engine fields that OnTimer advances. Type 1 has 7
		// frames rising 15 pixels per frame, type 2 has 5 frames, type 3 slides a single image
		// left by a tenth of the width per frame, and type 4 has 10 frames rising 20 pixels each.
		if (gameEngine.m_bDrawAni) {
			if (gameEngine.m_nAniType == 1) {
				// The bomb's clip bottom moves up with the image, so the visible window rises with
				// it.
				int aniX = (nWeight - gameBombAni.getWidth() / 7) / 2;
				int aniY = nHeight - gameBombAni.getHeight() - nCardHeight;

				g.save();
				g.clipRect(aniX, aniY, LayoutHelper.frameRight(gameBombAni, 7, aniX),
						aniY - gameEngine.m_nAniIdx * 15 + gameBombAni.getHeight());
				JoyDraw(g, gameBombAni, aniX - gameBombAni.getWidth() * gameEngine.m_nAniIdx / 7,
						aniY - gameEngine.m_nAniIdx * 15, null);
				g.restore();
			} else if (gameEngine.m_nAniType == 2) {
				Log.v("123", "drawshunzi");
				int aniX = (nWeight - gameStraightAni.getWidth() / 5) / 2;
				int aniY = (nHeight - gameStraightAni.getHeight()) / 2 - Utils.changePix_Y(100);

				g.save();
				g.clipRect(aniX, aniY, LayoutHelper.frameRight(gameStraightAni, 5, aniX),
						aniY + gameStraightAni.getHeight());
				JoyDraw(g, gameStraightAni, aniX - gameStraightAni.getWidth() * gameEngine.m_nAniIdx / 5,
						aniY, null);
				g.restore();
			} else if (gameEngine.m_nAniType == 3) {
				JoyDraw(g, gamePlaneAni, nWeight - gamePlaneAni.getWidth() - (nWeight / 10) * gameEngine.m_nAniIdx,
						(nHeight - gamePlaneAni.getHeight()) / 2, null);
			} else if (gameEngine.m_nAniType == 4) {
				int aniX = (nWeight - gameRocketAni.getWidth() / 10) / 2;
				int aniY = nHeight - gameRocketAni.getHeight() - nCardHeight - Utils.changePix_Y(60)
						- gameEngine.m_nAniIdx * 20;

				g.save();
				g.clipRect(aniX, aniY, LayoutHelper.frameRight(gameRocketAni, 10, aniX),
						aniY + gameRocketAni.getHeight());
				JoyDraw(g, gameRocketAni, aniX - gameRocketAni.getWidth() * gameEngine.m_nAniIdx / 10,
						aniY, null);
				g.restore();
			}
		}

		// 联网时显示已准备好的玩家
		if (gameEngine.isOnline) {
			// Between rounds, online, a ready mark appears at each seat that is seated and ready.
			if (gameState == gsNoStar || gameState == gsGameOver) {
				for (int ii = 1; ii <= 3; ii++) {
					OwnerPlayer thePlayer = this.WhoToPlayer(ii);
					if (thePlayer.seated && thePlayer.ready) {
						int y = Utils.changePix_Y(140);
						int x;

						switch (ii) {
						case 1:
							x = LayoutHelper.centerOffset(gameNetStart, nWeight, 2);
							y = nHeight - SHEIGHT - Utils.changePix_Y(10);
							break;
						case 2:
							x = nWeight - nCardBackWeight - Utils.changePix_X(35)
									- gameNetStart.getWidth();
							break;
						case 3:
							x = Utils.changePix_X(35) + nCardBackWeight;
							break;
						default:
							x = 0;
							y = 0;
							break;
						}
						JoyDraw(g, gameNetStart, x, y, null);
					}
				}
			}
		}

		// Buttons 19 and 20 are recomputed every frame from button 0, and online button 20 is also
		// forced visible between rounds.
		gameButtons.GetButton(19).Visibled = false;
		gameButtons.GetButton(20).Visibled = false;

		if (gameButtons.GetButton(0).Visibled) {
			if (gameEngine.isOnline)
				gameButtons.GetButton(20).Visibled = true;
			else
				gameButtons.GetButton(19).Visibled = true;
		}

		if (gameEngine.isOnline)
			if ((gameState == gsNoStar) || (gameState == gsGameOver))
				gameButtons.GetButton(20).Visibled = true;

		gameButtons.Draw(g);

		if (gameEngine.isOnline) {
			// While the phrase list is open, each of the four phrase buttons shows its text, 3 and
			// 23 scaled pixels inside.
			if (this.talkButtons.GetButton(1).Visibled) {
				JoyDraw(g, talkBubble, Utils.changePix_X(255), Utils.changePix_Y(113), null);
			}
			talkButtons.Draw(g);

			titlePaint.setColor(Color.rgb(255, 244, 216));
			titlePaint.setTextSize(Utils.changePix_Y(18));
			titlePaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
			titlePaint.setTextAlign(Paint.Align.LEFT);
			if (talkButtons.GetButton(1).Visibled) {
				for (int i = 1; i <= 4; i++) {
					g.drawText(talkstr[i - 1], talkButtons.GetButton(i).left + Utils.changePix_X(3),
							talkButtons.GetButton(i).top + Utils.changePix_Y(23), titlePaint);
				}
			}

			titlePaint.setColor(Color.rgb(143, 92, 32));

			// Incoming chat: each of the three bubble slots shows while its timer is positive and
			// only for phrase numbers 1-4, so an out-of-range number draws nothing.
			if (gameEngine.nshuohuatime[0] > 0) {
				if ((gameEngine.nshuohua[0] >= 1) && (gameEngine.nshuohua[0] <= 4)) {
					int bubbleX = Utils.changePix_X(0);
					int bubbleY = Utils.changePix_Y(252);

					JoyDraw(g, gameShuohua[0], bubbleX, bubbleY, null);

					g.drawText(talkstr[gameEngine.nshuohua[0] - 1], bubbleX + Utils.changePix_X(8),
							bubbleY + Utils.changePix_Y(28), titlePaint);
				}
			}

			if (gameEngine.nshuohuatime[1] > 0) {
				if ((gameEngine.nshuohua[1] >= 1) && (gameEngine.nshuohua[1] <= 4)) {
					int bubbleX = Utils.changePix_X(500);
					int bubbleY = Utils.changePix_Y(130);

					JoyDraw(g, gameShuohua[1], bubbleX, bubbleY, null);
					g.drawText(talkstr[gameEngine.nshuohua[1] - 1], bubbleX + Utils.changePix_X(8),
							bubbleY + Utils.changePix_Y(28), titlePaint);
				}
			}

			if (gameEngine.nshuohuatime[2] > 0) {
				if ((gameEngine.nshuohua[2] >= 1) && (gameEngine.nshuohua[2] <= 4)) {
					int bubbleX = Utils.changePix_X(55);
					int bubbleY = Utils.changePix_Y(130);

					JoyDraw(g, gameShuohua[0], bubbleX, bubbleY, null);
					g.drawText(talkstr[gameEngine.nshuohua[2] - 1], bubbleX + Utils.changePix_X(8),
							bubbleY + Utils.changePix_Y(28), titlePaint);
				}
			}
		}
	}

	/**
	 * Gestures are offered first, so a qualifying upward fling plays the selected cards and ends
	 * handling before any button or hand logic runs.
	 */
	@Override
	@SuppressLint("WrongCall")
	public boolean onTouchEvent(MotionEvent event) {
		// 检测手势动作
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}

		// While loading, everything past the gesture detector is swallowed.
		if (loading) {
			return true;
		}

		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP) {
			bneedredraw = true;

			// A touch-up always ends a pending drag first, even when it then lands on a button.
			OnMouseUp((int) event.getX(), (int) event.getY());

			// A touch-up after the result panel was hidden only brings it back.
			if ((gameState == gsGameOver) && (!showResult)) {
				bneedredraw = true;
				showResult = true;
				return true;
			}

			// A negative index means no button was hit. Buttons 9 and 10 are checked on their own
			// and override the array's answer.
			int clicked = gameButtons.OnMouseUp((int) event.getX(), (int) event.getY());

			if (gameButtons.GetButton(9).OnMouseUp((int) event.getX(), (int) event.getY()))
				clicked = 9;
			else if (gameButtons.GetButton(10).OnMouseUp((int) event.getX(), (int) event.getY()))
				clicked = 10;

			// Restart resets the score animation and hides itself. Online it only reports ready;
			// offline it first checks for broke players.
			if (clicked == 0) {
				chengjiStep = 0;
				gameButtons.GetButton(0).Visibled = false;
				if (gameEngine.isOnline) {
					char[] msg = new char[129];
					for (int i = 0; i < 129; i++)
						msg[i] = 0;

					msg[0] = 0x67;
					gameEngine.ddzsendmsg(msg);// 告诉服务器本座位已准备好

					bneedredraw = true;
					return true;
				}

				adPending = true;

				String brokeNames;
				boolean bNeedShowGameOver;

				// Every seat with a total of 0 or less is listed, joined by 和, for example the
				// local player and the right seat give "你和" plus that seat's name.
				if (SPlayer.Score <= 0) {
					brokeNames = "你";
					bNeedShowGameOver = true;
				} else {
					brokeNames = "";
					bNeedShowGameOver = false;
				}

				if (EPlayer.Score <= 0) {
					brokeNames = bNeedShowGameOver ? brokeNames + "和" + EPlayer.Name : EPlayer.Name;
					bNeedShowGameOver = true;
				}

				if (WPlayer.Score <= 0) {
					brokeNames = bNeedShowGameOver ? brokeNames + "和" + WPlayer.Name : WPlayer.Name;
					bNeedShowGameOver = true;
				}

				// With a broke player the session ends in a dialog showing the number of rounds,
				// and its listener handles what comes next.
				if (bNeedShowGameOver) {
					resultstring = StrUtil.concat(brokeNames, "的资金已经输完，游戏结束。");
					String message = resultstring + "\n总共进行了" + Integer.toString(PlayTurn) + "局游戏";

					new AlertDialog.Builder(gameEngine.context)
							.setIcon(2131099951)
							.setTitle("斗地主")
							.setMessage(message)
							.setPositiveButton("确定",
									new DdzGameViewSaveListener(this))
							.show();
				} else {
					// After a finished round only a new round starts; otherwise a whole new game
					// starts and scores are reloaded from the engine.
					if (playStarted) {
						NewPlay();
						if (gameEngine.ddznewplay(gameEngine.context
								.getPackageName().toCharArray()) == 0) {
							try {
								throw new Exception("something wrong");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						NewGame();

						if (gameEngine.ddznewgame(gameEngine.context
								.getPackageName().toCharArray()) == 0) {
							try {
								throw new Exception("something wrong");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						int[] scores = new int[10];
						gameEngine.ddzgetgamepalyerscore(scores);
						SPlayer.CurrScore = scores[0];
						SPlayer.Score = scores[1];
						EPlayer.CurrScore = scores[2];
						EPlayer.Score = scores[3];
						WPlayer.CurrScore = scores[4];
						WPlayer.Score = scores[5];
					}

					// Hands are reloaded and the phase is set to bidding directly.
					RequestPlayerCard();
					gameState = gsAskScore;
				}
			} else if ((clicked >= 1) && (clicked <= 4)) {
				// Bid buttons are ignored outside bidding, and all four hide as soon as one is
				// pressed.
				if (gameState == gsAskScore) {
					for (int i = 1; i <= 4; i++)
						gameButtons.GetButton(i).Visibled = false;

					int bid = clicked;

					// 4号按钮是不叫，对应0分
					if (bid == 4)
						bid = 0;

					// Online the bid goes out as a type-1 message with the value in slot 3;
					// offline it goes to the engine and the state is refreshed at once.
					if (gameEngine.isOnline) {
						char[] msg = new char[129];
						for (int i = 0; i < 129; i++)
							msg[i] = 0;

						msg[0] = 1;
						msg[3] = (char) bid;
						gameEngine.ddzsendmsg(msg);
					} else {
						gameEngine.ddzpushaskscore(bid);
						GetGameStatus();
					}
				}
			} else if (clicked == 5) {
				playSelectedCards();
				bneedredraw = true;
				return true;
			} else if (clicked == 6) {
				// 不出
				if (bombCount < 2) {
					// The pass path clears any selection first, so a rejected pass still leaves no
					// cards raised.
					for (int k = 1; k <= 20; k++) {
						SPlayer.PlayCard[k] = false;
						SPlayer.ShowCard[k] = true;
					}
					SPlayer.PlayCardNum = 0;

					// An empty list (count 0) with mode 1 asks the engine whether passing is
					// allowed.
					char[] cards = new char[100];
					cards[0] = 0;

					// Online, an accepted pass is a type-2 message with count 0, and the view
					// waits for the server instead of refreshing.
					if (gameEngine.isOnline) {
						if (gameEngine.ddznetcheckplaycard(cards, 1) == 1) {
							gameButtons.GetButton(5).Visibled = false;
							gameButtons.GetButton(6).Visibled = false;
							gameButtons.GetButton(7).Visibled = false;

							SPlayer.Pass = true;
							SPlayer.SendCardNum = 0;

							char[] msg = new char[129];
							for (int i = 0; i < 129; i++)
								msg[i] = 0;

							msg[0] = 2;
							msg[3] = 0;
							gameEngine.ddzsendmsg(msg);

							bneedredraw = true;
							return true;
						}
						for (int j = 1; j <= 20; j++) {
							SPlayer.PlayCard[j] = false;
							SPlayer.ShowCard[j] = true;
						}
						SPlayer.PlayCardNum = 0;
					} else if (gameEngine.ddzcheckplaycard(cards, 1) == 1) {
						gameButtons.GetButton(5).Visibled = false;
						gameButtons.GetButton(6).Visibled = false;
						gameButtons.GetButton(7).Visibled = false;

						SPlayer.Pass = true;
						SPlayer.SendCardNum = 0;

						RequestPlayerCard();
						GetGameStatus();
					} else {
						for (int j = 1; j <= 20; j++) {
							SPlayer.PlayCard[j] = false;
							SPlayer.ShowCard[j] = true;
						}
						SPlayer.PlayCardNum = 0;
					}
				}
			} else if (clicked == 7) {
				// 提示
				if (bombCount >= 2 || lastPlayer != 1)
					return true;

				// Result 0 means nothing can beat the table and is handled exactly like pressing
				// pass; 1 means hintcard holds a count and codes to select; any other value clears
				// the selection.
				char[] hintcard = new char[100];
				int hint = gameEngine.ddzhintgivecard(hintcard);

				if (hint == 0) {
					// 没有可出的牌，按不出处理
					hintcard[0] = 0;
					if (gameEngine.isOnline) {
						if (gameEngine.ddznetcheckplaycard(hintcard, 1) == 1) {
							gameButtons.GetButton(5).Visibled = false;
							gameButtons.GetButton(6).Visibled = false;
							gameButtons.GetButton(7).Visibled = false;

							SPlayer.Pass = true;
							SPlayer.SendCardNum = 0;

							char[] msg = new char[129];
							for (int i = 0; i < 129; i++)
								msg[i] = 0;

							msg[0] = 2;
							msg[3] = 0;
							gameEngine.ddzsendmsg(msg);

							bneedredraw = true;
							return true;
						}
						for (int j = 1; j <= 20; j++) {
							SPlayer.PlayCard[j] = false;
							SPlayer.ShowCard[j] = true;
						}
						SPlayer.PlayCardNum = 0;
					} else if (gameEngine.ddzcheckplaycard(hintcard, 1) == 1) {
						gameButtons.GetButton(5).Visibled = false;
						gameButtons.GetButton(6).Visibled = false;
						gameButtons.GetButton(7).Visibled = false;

						SPlayer.Pass = true;
						SPlayer.SendCardNum = 0;

						RequestPlayerCard();
						GetGameStatus();
					} else {
						for (int j = 1; j <= 20; j++) {
							SPlayer.PlayCard[j] = false;
							SPlayer.ShowCard[j] = true;
						}
						SPlayer.PlayCardNum = 0;
					}
				} else if (hint == 1) {
					// 把提示的牌选起来
					for (int j = 0; j <= SPlayer.CardNum; j++) {
						SPlayer.PlayCard[j] = false;
						SPlayer.ShowCard[j] = true;
					}
					SPlayer.PlayCardNum = 0;
					// The hinted count is trusted as the selection size, and each hinted code
					// marks the first hand card with that code.
					SPlayer.PlayCardNum = hintcard[0];

					for (int i = 1; i <= SPlayer.PlayCardNum; i++) {
						char c = hintcard[i];
						for (int j = 1; j <= SPlayer.CardNum; j++) {
							if (SPlayer.Card[j].character == c) {
								SPlayer.PlayCard[j] = true;
								SPlayer.ShowCard[j] = false;
								break;
							}
						}
					}

					// Online, a hint of zero cards is sent as a pass.
					if (gameEngine.isOnline && SPlayer.PlayCardNum == 0) {
						char[] msg = new char[129];
						for (int i = 0; i < 129; i++)
							msg[i] = 0;

						msg[0] = 2;
						msg[3] = 0;
						gameEngine.ddzsendmsg(msg);

						bneedredraw = true;
						return true;
					}
				} else {
					// Any other hint result just clears the selection.
					for (int j = 0; j <= SPlayer.CardNum; j++) {
						SPlayer.PlayCard[j] = false;
						SPlayer.ShowCard[j] = true;
					}
					SPlayer.PlayCardNum = 0;
				}
			} else if (clicked == 8) {
				// 退出
				if (gameEngine.isOnline && (gameState == gsNoStar || gameState == gsGameOver)) {
					// Online between rounds, exit sends this message and notifies the handler
					// straight away; during play or offline a confirmation dialog is shown first.
					char[] msg = new char[129];
					for (int i = 0; i < 129; i++)
						msg[i] = 0;

					msg[0] = 0x66;
					gameEngine.ddzsendmsg(msg);
					gameEngine.handler.sendEmptyMessage(15);
				} else {
					new AlertDialog.Builder(gameEngine.context)
							.setIcon(2131099951)
							.setTitle("斗地主")
							.setMessage("您确定要退出游戏吗?")
							.setNegativeButton("取消", new NoOpClickListener())
							.setPositiveButton("确定", new DdzGameViewQuitListener(this))
							.show();
				}
			}

			// Buttons 9 and 10 both just hide the pair.
			if (clicked == 9 || clicked == 10) {
				gameButtons.GetButton(9).Visibled = false;
				gameButtons.GetButton(10).Visibled = false;
			} else if (clicked == 11) {
				// 关闭声音
				gameEngine.soundOn = false;
				gameButtons.GetButton(11).Visibled = false;
				gameButtons.GetButton(12).Visibled = true;
			} else if (clicked == 12) {
				// 打开声音
				gameEngine.soundOn = true;
				gameButtons.GetButton(12).Visibled = false;
				gameButtons.GetButton(11).Visibled = true;
				// Switching sound back on also flips nType between 1 and 2 and passes it to
				// SortSPlayer.
				if (nType == 1)
					nType = 2;
				else
					nType = 1;
				SortSPlayer(nType);
			} else if (clicked == 13 || clicked == 15 || clicked == 17) {
				// 倒牌
				for (int i = 13; i <= 18; i++)
					gameButtons.GetButton(i).Visibled = false;

				// The local dao is marked and the type-4 animation restarts from frame 0 before
				// the choice is sent, so it shows without waiting for the engine.
				SPlayer.bDao = true;
				gameEngine.m_nAniType = 4;
				gameEngine.m_nAniIdx = 0;
				gameEngine.m_bDrawAni = true;

				// Online the choice is a type-6 message with 1 in slot 3; offline the sound plays
				// and the engine state is refreshed.
				if (gameEngine.isOnline) {
					char[] msg = new char[129];
					for (int i = 0; i < 129; i++)
						msg[i] = 0;

					msg[0] = 6;
					msg[3] = 1;
					gameEngine.ddzsendmsg(msg);
				} else {
					if (gameEngine.soundOn && LoadedSound()) {
						MelsaliaApplication.getInstance().ddzsoundPool.play(DdzSound.FANBEISOUND);
					}
					gameEngine.ddzpushdaopai(1);
					GetGameStatus();
				}
			} else if (clicked == 14 || clicked == 16 || clicked == 18) {
				// 不倒
				for (int i = 13; i <= 18; i++)
					gameButtons.GetButton(i).Visibled = false;

				// No-dao mirrors dao with value 0, and no animation or sound.
				SPlayer.bDao = false;

				if (gameEngine.isOnline) {
					char[] msg = new char[129];
					for (int i = 0; i < 129; i++)
						msg[i] = 0;

					msg[0] = 6;
					msg[3] = 0;
					gameEngine.ddzsendmsg(msg);
				} else {
					gameEngine.ddzpushdaopai(0);
					GetGameStatus();
				}
			} else if (clicked == 19) {
				// Saves the offline game, then notifies the handler.
				gameEngine.ddzsave();
				gameEngine.handler.sendEmptyMessage(12);
			} else if (clicked == 20) {
				// 换桌
				reseating = true;
				// Setting reseating makes onDraw show only the waiting text until it is cleared.
				Message message = Message.obtain();
				message.what = 111;
				message.obj = "正在为您重新配桌...";
				gameEngine.handler.sendMessage(message);

				// Two messages go out in order: the same code that online exit sends, then a
				// second message with three set bytes.
				char[] msg = new char[129];
				for (int i = 0; i < 129; i++)
					msg[i] = 0;
				msg[0] = 0x66;
				gameEngine.ddzsendmsg(msg);

				for (int i = 0; i < 129; i++)
					msg[i] = 0;
				msg[0] = 0x70;
				msg[1] = 0x13;
				msg[2] = 1;
				gameEngine.ddzsendmsg(msg);
			}

			// Any hit button consumes the event and asks for a redraw.
			if (clicked >= 0) {
				bneedredraw = true;
				return true;
			}
		} else if (action == MotionEvent.ACTION_MOVE) {
			// Moves only matter while a drag is in progress; OnMove ignores them otherwise.
			OnMove((int) event.getX(), (int) event.getY());
		} else if (action == MotionEvent.ACTION_DOWN) {
			// Online, the chat controls take the touch-down first: button 0 opens or closes the
			// phrase list, and a phrase sends a type-3 message with its number in slot 1 and
			// closes the list.
			if (gameEngine.isOnline) {
				int talkclicked = talkButtons.OnClick((int) event.getX(), (int) event.getY());
				if (talkclicked == 0) {
					if (talkButtons.GetButton(1).Visibled)
						for (int j = 1; j <= 4; j++) talkButtons.GetButton(j).Visibled = false;
					else
						for (int j = 1; j <= 4; j++) talkButtons.GetButton(j).Visibled = true;
				} else if (talkclicked >= 1 && talkclicked <= 4) {
					char[] msg = new char[129];
					for (int i = 0; i < 129; i++) msg[i] = 0;

					msg[0] = 0x03;
					msg[1] = (char) talkclicked;
					gameEngine.ddzsendmsg(msg);
					for (int j = 1; j <= 4; j++) talkButtons.GetButton(j).Visibled = false;
				}

				// A hit on any chat button ends handling here.
				if (talkclicked >= 0) return true;
			}

			// A touch anywhere else closes an open phrase list.
			if (talkButtons.GetButton(1).Visibled) {
				for (int j = 1; j <= 4; j++) talkButtons.GetButton(j).Visibled = false;
			}

			int clicked = gameButtons.OnClick((int) event.getX(), (int) event.getY());

			// A miss on every button during game over hides the result panel so the table can be
			// seen.
			if ((clicked == -1) && (gameState == gsGameOver)) {
				showResult = false;
				bneedredraw = true;
				return true;
			}

			if (clicked >= 0) {
				bneedredraw = true;
				return true;
			}

			// With AutoSend 1 a hit on the hand starts a drag in drag mode, or toggles one card
			// otherwise.
			if (SelectCard((int) event.getX(), (int) event.getY(), 1)) {
				bneedredraw = true;
				return true;
			}

			// A touch on empty table clears the whole selection.
			SPlayer.PlayCardNum = 0;
			// 清除所有的选择
			for (int k = 1; k <= SPlayer.CardNum; k++) {
				SPlayer.PlayCard[k] = false;
				SPlayer.ShowCard[k] = true;
			}
			bneedredraw = true;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Same field-wise swap as the seat version, but on any card array.
	 */
	public void SwapCard(ColorCell[] card, int i, int j) {
		ColorCell that = new ColorCell();

		CopyCard(that, card[i]);
		CopyCard(card[i], card[j]);
		CopyCard(card[j], that);
	}

	/**
	 * Rebuilds PlayCard and PlayCardNum from ShowCard, the flag that actually records selection; a
	 * hidden card counts as selected.
	 */
	public int CalcPlayCardNum() {
		SPlayer.PlayCardNum = 0;

		for (int i = 1; i <= SPlayer.CardNum; i++) {
			if (!SPlayer.ShowCard[i]) {
				SPlayer.PlayCard[i] = true;
				SPlayer.PlayCardNum++;
			} else
				SPlayer.PlayCard[i] = false;
		}

		return SPlayer.PlayCardNum;
	}

	public void DrawCountdown(Canvas g, int iNum, int mstringbegin,
			int ylocation) {
		Paint titlePaint = new Paint();
		titlePaint.setTextSize(Utils.changePix_Y(22));
		titlePaint.setAntiAlias(true);
		titlePaint.setColor(Color.BLACK);
		titlePaint.setTypeface(Typeface.create(Typeface.SANS_SERIF,
				Typeface.BOLD));

		// Values under 10 get a leading zero, so 7 shows as "07".
		if (iNum >= 10)
			g.drawText(Integer.toString(iNum), mstringbegin, ylocation
					+ Utils.changePix_Y(12), titlePaint);
		else
			g.drawText("0" + Integer.toString(iNum), mstringbegin, ylocation
					+ Utils.changePix_Y(12), titlePaint);
	}

	public void DrawGame() {
	}

	public void DrawPlayer(Canvas g) {
		int nCardnum = SPlayer.CardNum;

		// With fewer than 5 cards the spacing is computed as if there were 5, so a short hand does
		// not spread across the screen.
		if (nCardnum < 5)
			nCardnum = 5;

		// Step is (width - card width) / (count - 1), capped at 50 scaled pixels. An 800-wide
		// screen with a 60-pixel card and 17 cards gives 740 / 16 = 46.
		this.nCardBetween = (nWeight - nCardWeight) / (nCardnum - 1);

		if (this.nCardBetween >= Utils.changePix_X(50))
			this.nCardBetween = Utils.changePix_X(50);

		// Left edge that centres the hand; GetSelect and OnMouseUp rebuild the same formula to map
		// touches back to cards.
		int xlocation = (nWeight - (SPlayer.CardNum - 1) * nCardBetween - nCardWeight) / 2;

		for (int k = 1; k <= SPlayer.CardNum; k++) {
			int cardX = nCardBetween * (k - 1) + xlocation;
			// Unselected cards sit at the base line, selected ones nSelectHeight higher, and the
			// drag mask covers every card between selectStart and selectEnd in both cases.
			if (!SPlayer.PlayCard[k]) {
				DrawCard(g, SPlayer.Card[k], cardX, nHeight - SHEIGHT, true);

				// 拖选时的遮罩
				if (m_nSelectCardType == 2 && selecting) {
					// The mask range is ordered so a drag to the left covers the same cards as one
					// to the right.
					int min = selectEnd >= selectStart ? selectStart : selectEnd;
					int max = selectEnd >= selectStart ? selectEnd : selectStart;
					if (max - min < 0)
						continue;

					if ((k >= min) && (k <= max)) {
						JoyDraw(g, gameSelectMask, cardX, nHeight - SHEIGHT, null);
					}

					if ((k == SPlayer.CardNum) && (owner == 1)
							&& ((gameState == gsPlay) || (gameState == gsGameOver))) {
						JoyDraw(g, gameCard[55], cardX, nHeight - SHEIGHT, null);
					}
				}

				// The owner mark is drawn over the local player's last card whenever seat 1 is the
				// owner.
				if ((k == SPlayer.CardNum) && (owner == 1)) {
					JoyDraw(g, gameCard[55], cardX, nHeight - SHEIGHT, null);
				}
			} else {// 选中的牌要抬高一些
				DrawCard(g, SPlayer.Card[k], cardX,
						nHeight - SHEIGHT - nSelectHeight, true);

				if (m_nSelectCardType == 2 && selecting) {
					int min = selectEnd >= selectStart ? selectStart : selectEnd;
					int max = selectEnd >= selectStart ? selectEnd : selectStart;
					if (max - min < 0)
						continue;

					if ((k >= min) && (k <= max)) {
						JoyDraw(g, gameSelectMask, cardX,
								nHeight - SHEIGHT - nSelectHeight, null);
					}
				}

				if ((k == SPlayer.CardNum) && (owner == 1)
						&& ((gameState == gsPlay) || (gameState == gsGameOver))) {
					JoyDraw(g, gameCard[55], cardX,
							nHeight - SHEIGHT - nSelectHeight, null);
				}
			}
		}

		// 结算时摊开另外两家剩下的牌
		int yd = Utils.changePix_Y(120);

		// Online, the step counter is forced to 16, so the other hands are laid out as soon as a
		// round is over.
		if (gameEngine.isOnline)
			chengjiStep = 16;

		if ((gameState == gsGameOver) && (chengjiStep >= 16)) {
			int dingweiWidthdelta = Utils.changePix_X(25);
			// The right seat's remaining cards are right-aligned and the left seat's start at x 0,
			// both 25 scaled pixels apart at 120 scaled pixels down.
			int begintoprint = nWeight - nCardWeightEW - (EPlayer.CardNum - 1) * dingweiWidthdelta;

			for (int k = 1; k <= EPlayer.CardNum; k++) {
				if (gameState == gsGameOver) {
					DrawSmallCard(g, EPlayer.Card[k],
							(k - 1) * dingweiWidthdelta + begintoprint, yd, true);
				}
			}
		}

		if ((gameState == gsGameOver) && (chengjiStep >= 16)) {
			int dingweiWidthdelta = Utils.changePix_X(25);

			for (int k = 1; k <= WPlayer.CardNum; k++) {
				if (gameState == gsGameOver)
					DrawSmallCard(g, WPlayer.Card[k],
							(k - 1) * dingweiWidthdelta, yd, true);
			}
		}
	}

	/**
	 * Plain white text, 20 scaled pixels below the given top.
	 */
	public void DrawShuzi(Canvas g, int number, int xlocation, int ylocation) {
		Paint titlePaint = new Paint();
		titlePaint.setTextSize(Utils.changePix_Y(22));
		titlePaint.setAntiAlias(true);
		titlePaint.setColor(Color.WHITE);

		g.drawText(Integer.toString(number), xlocation, ylocation
				+ Utils.changePix_Y(20), titlePaint);
	}

	/**
	 * Stretches the owner mark to the same 90x122 box DrawSmallCard uses, so it lands exactly on a
	 * small card.
	 */
	public void DrawSmallCardDiZhu(Canvas g, int x, int y) {
		Rect src = new Rect();
		src.set(0, 0, gameCard[55].getWidth(), gameCard[55].getHeight());

		Rect dst = new Rect();
		dst.set(x, y, x + Utils.changePix_X_1280(90), y + Utils.changePix_Y_1280(122));

		g.drawBitmap(gameCard[55], src, dst, null);
	}

	/**
	 * Draws the background's top-left 100x100 pixels into dstRect.
	 */
	public void DrawTable(Canvas g) {
		srcRect.left = 0;
		srcRect.top = 0;
		srcRect.right = 100;
		srcRect.bottom = 100;

		g.drawBitmap(gameBgrnd, srcRect, this.dstRect, null);
	}

	public Bitmap From1280(Resources r, int id) {
		// On a 1280x720 screen images are decoded with decodeBgResource; every other size goes
		// through Utils.decode1280.
		if ((MelsaliaApplication.getInstance().screenWidth == 1280)
				&& (MelsaliaApplication.getInstance().screenHeight == 720)) {
			return Utils.decodeBgResource(r, id);
		}
		return Utils.decode1280(r, id);
	}

	public void GetGameStatus() {
		// Offline poll: reads the engine state into gameState, then decodes the info buffer that
		// belongs to that phase. It refreshes the matching buttons and sounds, and always ends by
		// requesting a redraw.
		char[] message = new char[100];

		gameEngine.ddzgetgameinfo(message);
		gameState = message[0];

		int iPlaySound = 3;

		// 叫分已结束，取得地主和底牌
		if (((gameState == gsDao) || (gameState == gsPlay)) && !biddingDone) {
			// On the first read after bidding: owner in [1] and base score in [2]. When [5] is 1,
			// bottom cards are in [6..8]. The owner's hand is then reloaded because it now
			// includes the bottom cards.
			biddingDone = true;
			owner = message[1];
			baseScore = message[2];

			if (message[5] == 1) {
				bottomCardsShown = true;
				for (int i = 0; i < 3; i++) {
					CopyCard(bottomCards[i], makeCard(message[i + 6]));
				}
			}

			// Player info layout: [0] is the card count and cards start at [11]; 17 cards fill
			// [11..27].
			gameEngine.ddzgetplayerinfo(owner, message);
			OwnerPlayer thePlayer = WhoToPlayer(owner);
			thePlayer.CardNum = message[0];

			for (int j = 1; j <= thePlayer.CardNum; j++) {
				CopyCard(thePlayer.Card[j], makeCard(message[j + 10]));
			}
		}

		// The restart button appears on every game-over poll, but the final play and scores are
		// read only once per round.
		if (gameState == gsGameOver) {
			gameButtons.GetButton(0).Visibled = true;

			if (!playStarted) {
				playStarted = true;

				// Play info layout: [0] last point, [2] hand type, [3] bombCount, [5] multiple,
				// [7] last player. From [20] each seat has a played flag (1 = played), a count,
				// then that many codes.
				gameEngine.ddzgetgameplayinfo(message);
				lastPoint = message[0];
				CurrType = message[2];
				bombCount = message[3];
				multiple = message[5];
				lastPlayer = message[7];

				// If seat 1 played 2 cards and seat 2 passed: [20]=1, [21]=2, [22..23] codes,
				// [24]=0, [25]=0, and seat 3 starts at [26].
				int k = 20;

				for (int i = 1; i <= 3; i++) {
					OwnerPlayer thePlayer = WhoToPlayer(i);

					if (message[k] == 1)
						thePlayer.Pass = false;
					else
						thePlayer.Pass = true;
					thePlayer.SendCardNum = message[k + 1];
					k += 2;

					for (int j = 1; j <= thePlayer.SendCardNum; j++) {
						CopyCard(thePlayer.PlayedCard[j], makeCard(message[k]));
						k++;
					}
				}

				if (!gameEngine.isOnline)
					PlaySound(lastPlayer);

				RequestPlayerCard();

				int[] scores = new int[10];
				gameEngine.ddzgetgamepalyerscore(scores);
				SPlayer.CurrScore = scores[0];
				SPlayer.Score = scores[1];
				EPlayer.CurrScore = scores[2];
				EPlayer.Score = scores[3];
				WPlayer.CurrScore = scores[4];
				WPlayer.Score = scores[5];

				// A round score above 0 plays the win sound; 0 or less plays the lose sound.
				if (LoadedSound()) {
					if (SPlayer.CurrScore > 0) {
						if (gameEngine.soundOn) {
							MelsaliaApplication.getInstance().ddzsoundPool.play(DdzSound.WINSOUND);
						}
					} else if (gameEngine.soundOn) {
						MelsaliaApplication.getInstance().ddzsoundPool.play(DdzSound.LOSESOUND);
					}
				}
			}
		} else if (gameState == gsAskScore) {
			// Ask-score layout: [0] owner, [1] base score, [3] sub-state, [4..6] each seat's bid,
			// where 9 means not bid yet.
			gameEngine.ddzgetgameaskscoreinfo(message);

			owner = message[0];
			baseScore = message[1];
			askScoreState = message[3];// 1:表示按钮可见

			for (int i = 1; i <= 3; i++) {
				if (message[i + 3] == 9) {
					scoreShown[i] = false;
					scoreOf[i] = 0;
				} else {
					scoreShown[i] = true;
					scoreOf[i] = message[i + 3];
				}
			}

			// Button info layout: visibility for button i in [i], enabled flag in [i + 19].
			if (askScoreState == 1) {
				gameEngine.ddzgetgamebuttoninfo(message);

				for (int i = 1; i <= 4; i++) {
					if (message[i] == 1)
						gameButtons.GetButton(i).Visibled = true;
					else
						gameButtons.GetButton(i).Visibled = false;

					if (message[i + 19] == 1)
						gameButtons.GetButton(i).Enabled = true;
					else
						gameButtons.GetButton(i).Enabled = false;
				}
			}
		} else if (gameState == gsDao) {
			// Dao layout: [3] sub-state and [4..6] the dao flags for seats 1, 2 and 3.
			gameEngine.ddzgetdaopaiinfo(message);

			daoState = message[3];

			if (message[4] == 1)
				SPlayer.bDao = true;
			else
				SPlayer.bDao = false;

			// The animation and sound fire only when a side seat changes from no to yes, so
			// repeated polls do not replay them.
			if (message[5] == 1) {
				if (!EPlayer.bDao) {
					EPlayer.bDao = true;
					gameEngine.m_nAniType = 4;
					gameEngine.m_nAniIdx = 0;
					gameEngine.m_bDrawAni = true;

					if ((gameEngine.soundOn) && (LoadedSound())) {
						MelsaliaApplication.getInstance().ddzsoundPool.play(DdzSound.FANBEISOUND);
					}
				}
			} else
				EPlayer.bDao = false;

			if (message[6] == 1) {
				if (!WPlayer.bDao) {
					WPlayer.bDao = true;
					gameEngine.m_nAniType = 4;
					gameEngine.m_nAniIdx = 0;
					gameEngine.m_bDrawAni = true;

					if ((gameEngine.soundOn) && (LoadedSound())) {
						MelsaliaApplication.getInstance().ddzsoundPool.play(DdzSound.FANBEISOUND);
					}
				}
			} else
				WPlayer.bDao = false;

			if (daoState == 1) {
				gameEngine.ddzgetgamebuttoninfo(message);

				for (int i = 13; i <= 18; i++) {
					if (message[i] == 1)
						gameButtons.GetButton(i).Visibled = true;
					else
						gameButtons.GetButton(i).Visibled = false;

					if (message[i + 19] == 1)
						gameButtons.GetButton(i).Enabled = true;
					else
						gameButtons.GetButton(i).Enabled = false;
				}
			}
		} else if (gameState == gsPlay) {
			// Same play-info layout as the game-over read above.
			gameEngine.ddzgetgameplayinfo(message);
			lastPoint = message[0];
			CurrType = message[2];
			bombCount = message[3];
			multiple = message[5];
			lastPlayer = message[7];

			int k = 20;

			for (int i = 1; i <= 3; i++) {
				OwnerPlayer thePlayer = WhoToPlayer(i);

				if (message[k] == 1)
					thePlayer.Pass = false;
				else
					thePlayer.Pass = true;
				thePlayer.SendCardNum = message[k + 1];
				k += 2;

				for (int j = 1; j <= thePlayer.SendCardNum; j++) {
					CopyCard(thePlayer.PlayedCard[j], makeCard(message[k]));
					k++;
				}
			}

			RequestPlayerCard();

			// Play, pass and hint visibility is refreshed only when the engine reports seat 1 as
			// last player.
			if (lastPlayer == 1) {
				gameEngine.ddzgetgamebuttoninfo(message);

				for (int i = 5; i <= 7; i++) {
					if (message[i] == 1)
						gameButtons.GetButton(i).Visibled = true;
					else
						gameButtons.GetButton(i).Visibled = false;

					if (message[i + 19] == 1)
						gameButtons.GetButton(i).Enabled = true;
					else
						gameButtons.GetButton(i).Enabled = false;
				}
			}

			// Sound normally follows lastPlayer; when that is seat 1 with the play button showing,
			// it is played for seat 3 instead.
			if (lastPlayer != 1 || !gameButtons.GetButton(5).Visibled) {
				iPlaySound = lastPlayer;
			}

			if (!gameEngine.isOnline)
				PlaySound(iPlaySound);
		}

		bneedredraw = true;
	}

	public void GetNetGameInfo() {
		// Online counterpart of GetGameStatus: walks one server buffer with a moving cursor i, so
		// every field must be consumed in exactly this order, even ones left unused.
		char[] message = new char[1000];

		gameEngine.ddznetgetgameinfo(message);

		// 各座位的在座、准备和头像信息
		int i = 3;

		// Per seat, from index 3: seated, ready, and a face flag. Face 1 sets id 6, which selects
		// the MAN sounds in PlaySound; anything else sets 0. Index 12 is reached after the three
		// seats.
		for (int w = 1; w <= 3; w++) {
			OwnerPlayer thisplayer = WhoToPlayer(w);

			if (message[i] == 1)
				thisplayer.seated = true;
			else
				thisplayer.seated = false;

			if (message[i + 1] == 1)
				thisplayer.ready = true;
			else
				thisplayer.ready = false;

			if (message[i + 2] == 1) {
				thisplayer.FaceId = 6;
				gameEngine.seatIds[w - 1] = 6;
				faceIds[w - 1] = 6;
			} else {
				thisplayer.FaceId = 0;
				gameEngine.seatIds[w - 1] = 0;
				faceIds[w - 1] = 0;
			}
			i += 3;
		}

		// Next: state, owner, base score, seat on turn, and a started flag.
		gameState = message[i++];
		owner = message[i++];

		baseScore = message[i++];
		m_nWhoIsOnTurn = message[i++];

		if (message[i++] == 1)
			playStarted = true;
		else
			playStarted = false;

		// Each seat then gives its card count, its dao flag and that many card codes.
		for (int ii = 1; ii <= 3; ii++) {
			OwnerPlayer thePlayer = WhoToPlayer(ii);

			if (thePlayer == null)
				return;

			thePlayer.CardNum = message[i++];

			if (message[i++] == 1)
				thePlayer.bDao = true;
			else
				thePlayer.bDao = false;

			for (int j = 1; j <= thePlayer.CardNum; j++) {
				CopyCard(thePlayer.Card[j], makeCard(message[i++]));
			}
		}

		// Bottom cards take 4 slots whether known or not; the 3 code slots are skipped when the
		// flag is off.
		if (message[i++] == 1) {
			bottomCardsShown = true;

			for (int j = 0; j < 3; j++) {
				CopyCard(bottomCards[j], makeCard(message[i++]));
			}
		} else {
			bottomCardsShown = false;
			i += 3;
		}

		// Three bids, where 9 means not bid yet.
		for (int pnum = 1; pnum <= 3; pnum++) {
			if (message[i] != 9) {
				scoreShown[pnum] = true;
				scoreOf[pnum] = message[i];
			} else {
				scoreShown[pnum] = false;
				scoreOf[pnum] = 0;
			}
			i++;
		}

		// Two of these slots are read into locals and not used further, but they still advance the
		// cursor.
		lastPoint = message[i++];

		int wm = message[i++];

		CurrType = message[i++];
		bombCount = message[i++];

		int fm = message[i++];

		multiple = message[i++];
		PlayTurn = message[i++];
		lastPlayer = message[i++];

		for (int ii = 1; ii <= 3; ii++) {
			OwnerPlayer thePlayer = WhoToPlayer(ii);

			if (message[i++] == 1)
				thePlayer.Pass = false;
			else
				thePlayer.Pass = true;

			thePlayer.SendCardNum = message[i++];

			for (int j = 1; j <= thePlayer.SendCardNum; j++) {
				CopyCard(thePlayer.PlayedCard[j], makeCard(message[i++]));
			}
		}

		// 19 visibility slots for buttons 0-18 follow. Only 0-7 and 13-18 are applied; the rest
		// are stepped over to keep the cursor aligned.
		for (int ii = 0; ii <= 18; ii++) {
			if ((ii >= 0) && (ii <= 4) || ((ii >= 5) && (ii <= 7))
					|| (ii >= 13) && (ii <= 18)) {
				if (message[i++] == 1)
					gameButtons.GetButton(ii).Visibled = true;
				else
					gameButtons.GetButton(ii).Visibled = false;
			} else {
				i++;
			}
		}

		for (int ii = 0; ii <= 18; ii++) {
			if ((ii >= 0) && (ii <= 4) || ((ii >= 5) && (ii <= 7))
					|| (ii >= 13) && (ii <= 18)) {
				if (message[i++] == 1)
					gameButtons.GetButton(ii).Enabled = true;
				else
					gameButtons.GetButton(ii).Enabled = false;
			} else {
				i++;
			}
		}

		// Three 40-slot blocks follow and are copied into locals without being used further.
		char[] paccumul = new char[10 * 4];

		for (int ii = 0; ii < 10 * 4; ii++) {
			int num = i++;
			if (message[num] == 0)
				paccumul[ii] = ' ';
			else
				paccumul[ii] = message[num];
		}

		char[] m_sPlayerName = new char[10 * 4];

		for (int ii = 0; ii < 10 * 4; ii++) {
			m_sPlayerName[ii] = message[i++];
		}

		char[] m_sPlayerPicID = new char[10 * 4];

		for (int ii = 0; ii < 10 * 4; ii++) {
			m_sPlayerPicID[ii] = message[i++];
		}

		// Names come from gameEngine.nickNames, not from this buffer.
		SPlayer.Name = gameEngine.nickNames[0];
		EPlayer.Name = gameEngine.nickNames[1];
		WPlayer.Name = gameEngine.nickNames[2];

		int nPlayerPicID = message[i];

		// Scores come from a separate engine call, not this buffer. The local round score is also
		// handed back to the engine.
		int[] scores = new int[10];
		gameEngine.ddzgetgamepalyerscore(scores);
		SPlayer.CurrScore = scores[0];
		SPlayer.Score = scores[1];
		EPlayer.CurrScore = scores[2];
		EPlayer.Score = scores[3];
		WPlayer.CurrScore = scores[4];
		WPlayer.Score = scores[5];
		gameEngine.myscore = SPlayer.CurrScore;

		bneedredraw = true;
	}

	/**
	 * Seat rotation 1 → 2 → 3 → 1; any other value also returns 1.
	 */
	public int GetNextPlayer(int iPlayer) {
		if (iPlayer == 1)
			return 2;
		if (iPlayer == 2)
			return 3;
		return 1;
	}

	public int GetSelect(int x, int y) {
		// Maps a touch to a hand index 1..CardNum, or -1. It counts only inside the band from the
		// raised card top to the unraised card bottom, and horizontally from the hand's left edge
		// to one card past its last step.
		int yclickpos = nHeight - SHEIGHT;

		if ((y >= yclickpos - nSelectHeight)
				&& (y <= yclickpos + nCardHeight)) {
			int handLeft = (nWeight - (SPlayer.CardNum - 1) * nCardBetween - nCardWeight) / 2;
			int nRightmostPos = handLeft + SPlayer.CardNum * nCardBetween + nCardWeight;
			if ((x >= handLeft) && (x <= nRightmostPos)) {

				// With left edge 100 and step 40, x = 185 gives 85 / 40 + 1 = 3. Because cards
				// overlap, this is the rightmost card whose left edge is at or before x.
				int num = (x - handLeft) / nCardBetween + 1;

				if (num <= SPlayer.CardNum) {
					if (num < 1)
						num = 1;
				} else
					num = SPlayer.CardNum;

				// A raised card touched below where it now ends really means a lower card to its
				// left: the search goes left to the first unraised card and accepts it only if x
				// is within that card's width.
				if (SPlayer.PlayCard[num]) {
					if (y > yclickpos + nCardHeight - nSelectHeight) {
						// 点在抬起的牌下方，往左找未抬起的牌
						num--;
						while (num >= 1) {
							if (SPlayer.PlayCard[num])
								num--;
							else {
								if ((x < (num - 1) * nCardBetween + handLeft + nCardWeight)
										&& (x > (num - 1) * nCardBetween + handLeft))
									return num;
								else
									return -1;
							}
						}

						return -1;
					}
				} else {
					// An unraised card touched above its top really means a raised card to its
					// left, found and checked the same way.
					if (y < yclickpos) {
						// 点在未抬起的牌上方，往左找抬起的牌
						num--;
						while (num >= 1) {
							if (!SPlayer.PlayCard[num])
								num--;
							else {
								if (x < (num - 1) * nCardBetween + handLeft + nCardWeight)
									return num;
								else
									return -1;
							}
						}

						return -1;
					}
				}

				return num;
			}
		}
		return -1;
	}

	/**
	 * Skips null canvases and null or recycled bitmaps, which is what lets frames be drawn before
	 * init or after destroyBitmap.
	 */
	public void JoyDraw(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint) {
		if (canvas != null && bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, x, y, paint);
		}
	}

	public void Load3DAvatar() {
		gameAvatar[0] = From1280(getResources(), 2131099860);
		gameAvatar[1] = From1280(getResources(), 2131099862);
		gameAvatar[2] = From1280(getResources(), 2131099861);
		gameAvatar[3] = From1280(getResources(), 2131099863);
	}

	/**
	 * Sounds need the resources loaded and the shared sound pool present.
	 */
	public boolean LoadedSound() {
		return !loading && MelsaliaApplication.getInstance().ddzsoundPool != null;
	}

	/**
	 * Starts a fresh game: totals of 100, the round counter reset, and NewPlay, which brings the
	 * counter to 1.
	 */
	public void NewGame() {
		Log.e("123", "newgame");
		SPlayer.Score = 100;
		WPlayer.Score = 100;
		EPlayer.Score = 100;

		PlayTurn = 0;
		NewPlay();
	}

	/**
	 * Resets per-round view state: bottom cards, bidding, bids, passes, played cards, dao marks
	 * and selection. Hands themselves are reloaded from the engine afterwards.
	 */
	public void NewPlay() {
		bottomCardsShown = false;

		biddingDone = false;

		m_bAskTimer = false;

		PlayTurn++;
		playStarted = false;

		scoreShown[3] = false;
		scoreShown[2] = false;
		scoreShown[1] = false;

		m_nWhoIsOnTurn = 1;

		EPlayer.Pass = false;
		WPlayer.Pass = false;
		SPlayer.Pass = false;

		EPlayer.SendCardNum = 0;
		WPlayer.SendCardNum = 0;
		SPlayer.SendCardNum = 0;

		EPlayer.bDao = false;
		WPlayer.bDao = false;
		SPlayer.bDao = false;

		for (int i = 1; i <= 20; i++) {
			SPlayer.ShowCard[i] = true;
			SPlayer.PlayCard[i] = false;
		}
	}

	public int OnMouseUp(int x, int y) {
		// Finishes a drag on touch-up: finds the card under the release point, clamps it to the
		// hand, then toggles either the start card alone or the whole range.
		if ((m_nSelectCardType == 2) && selecting) {
			selecting = false;

			int select = GetSelect(x, y);

			// A release outside any card is clamped to an end card: left of the hand gives 1,
			// right of it gives CardNum, anything between is computed from the step.
			if (select == -1) {
				// 放在手牌的两头
				if (x < 0)
					x = 0;

				int handLeft = (nWeight
						- (SPlayer.CardNum - 1) * nCardBetween - nCardWeight) / 2;
				int nRightmostPos = handLeft + SPlayer.CardNum
						* nCardBetween + nCardWeight;
				if (x < handLeft)
					select = 1;
				else if (x > nRightmostPos)
					select = SPlayer.CardNum;
				else
					select = (x - handLeft) / nCardBetween + 1;
				if (select <= 0)
					select = 1;
				else if (select > SPlayer.CardNum)
					select = SPlayer.CardNum;
			}

			if (select == selectStart) {// 只点了一张牌，恢复拖选前的状态后翻转这一张
				// A tap on one card restores the snapshot first, so the toggle acts on the state
				// from before the drag.
				for (int l = 0; l < 21; l++) {
					SPlayer.ShowCard[l] = savedShowCard[l];
				}

				if (SPlayer.ShowCard[select]) {
					SPlayer.ShowCard[select] = false;
					SPlayer.PlayCard[select] = true;
				} else {
					SPlayer.ShowCard[select] = true;
					SPlayer.PlayCard[select] = false;
				}
				// The count adjusted here and in the loops below is replaced by CalcPlayCardNum,
				// which recounts from ShowCard.
				SPlayer.PlayCardNum = SPlayer.ShowCard[select] ? SPlayer.PlayCardNum - 1 : SPlayer.PlayCardNum + 1;

				CalcPlayCardNum();
				return 0;
			}

			// Every card between start and release, inclusive, flips independently; dragging from
			// 3 to 6 flips cards 3, 4, 5 and 6.
			if (select > selectStart) {
				// 拖到右方就把右方的都翻过来
				for (int i = selectStart; i <= select; i++) {
					if (SPlayer.ShowCard[i]) {
						SPlayer.ShowCard[i] = false;
						SPlayer.PlayCard[i] = true;
						SPlayer.PlayCardNum++;
					} else {
						SPlayer.ShowCard[i] = true;
						SPlayer.PlayCard[i] = false;
						SPlayer.PlayCardNum--;
					}
				}
			} else {
				// 拖到左方就把左方的都翻过来
				for (int i = select; i <= selectStart; i++) {
					if (SPlayer.ShowCard[i]) {
						SPlayer.ShowCard[i] = false;
						SPlayer.PlayCard[i] = true;
						SPlayer.PlayCardNum++;
					} else {
						SPlayer.ShowCard[i] = true;
						SPlayer.PlayCard[i] = false;
						SPlayer.PlayCardNum--;
					}
				}
			}

			CalcPlayCardNum();
		}

		return 0;
	}

	public int OnMove(int x, int y) {
		// Tracks the card under the finger while dragging, clamped to 1..CardNum, so DrawPlayer
		// can mask the range.
		if ((m_nSelectCardType == 2) && selecting) {
			int select = GetSelect(x, y);

			if (select == -1) {
				int px = x < 0 ? 0 : x;

				select = (px - (nWeight - (SPlayer.CardNum - 1) * nCardBetween - nCardWeight) / 2)
						/ nCardBetween + 1;

				if (select <= 0)
					select = 1;
				else if (select > SPlayer.CardNum)
					select = SPlayer.CardNum;
			}

			// A redraw is requested only when the card under the finger changes.
			if (selectEnd == select) return 0;

			selectEnd = select;
			bneedredraw = true;
		}

		return 0;
	}

	public void OnTimer() {
		// Online, every tenth call reads the server countdown and, when it hits 0 on the player's
		// turn, acts for them: bid 0, decline dao, or pass. If bombCount is 2 or more it plays the
		// rightmost card instead of passing. Offline, every fourth call polls the engine.
		if (gameEngine.isOnline) {
			netTick++;
			if (netTick >= 10) {
				netTick = 0;

				turnCountdown = gameEngine.ddzontime();// 取得服务器的倒计时

				// 倒计时到了还没操作，自动代为操作
				if (turnCountdown == 0 && m_nWhoIsOnTurn == 1) {
					if ((gameState == gsAskScore)
							&& gameButtons.GetButton(4).Visibled) {
						for (int idx = 1; idx <= 4; idx++)
							gameButtons.GetButton(idx).Visibled = false;

						if (gameEngine.isOnline) {
							char[] msg = new char[129];
							for (int i = 0; i < 129; i++)
								msg[i] = 0;

							msg[0] = 1;
							msg[3] = 0;
							gameEngine.ddzsendmsg(msg);
							GetNetGameInfo();
						}
					} else if (gameState == gsDao) {
						// The timeout dao choice is always no.
						for (int idx = 13; idx <= 18; idx++)
							gameButtons.GetButton(idx).Visibled = false;

						SPlayer.bDao = false;

						if (gameEngine.isOnline) {
							char[] msg = new char[129];
							for (int i = 0; i < 129; i++)
								msg[i] = 0;

							msg[0] = 6;
							msg[3] = 0;
							gameEngine.ddzsendmsg(msg);
							GetNetGameInfo();
						}
					} else if (gameState == gsPlay && gameButtons.GetButton(5).Visibled
							&& lastPlayer == 1) {
						// The single rightmost card is marked, copied to PlayedCard, and sent as a
						// one-card type-2 message.
						if (bombCount >= 2) {
							// 出最后一张牌
							for (int j = 0; j <= SPlayer.CardNum; j++) {
								SPlayer.PlayCard[j] = false;
								SPlayer.ShowCard[j] = true;
							}
							SPlayer.PlayCardNum = 1;
							SPlayer.PlayCard[SPlayer.CardNum] = true;
							SPlayer.ShowCard[SPlayer.CardNum] = false;
							SPlayer.Pass = false;
							SPlayer.SendCardNum = 1;

							int k = 1;
							for (int j = 1; j <= SPlayer.CardNum; j++) {
								if (SPlayer.PlayCard[j]) {
									CopyCard(SPlayer.PlayedCard[k], SPlayer.Card[j]);
									k++;
								}
							}

							for (int j = 1; j <= 20; j++) {
								SPlayer.PlayCard[j] = false;
								SPlayer.ShowCard[j] = true;
							}
							SPlayer.PlayCardNum = 0;

							char[] msg = new char[129];
							for (int i = 0; i < 129; i++)
								msg[i] = 0;

							msg[0] = 2;
							msg[3] = (char) SPlayer.SendCardNum;
							for (int j = 1; j <= SPlayer.SendCardNum; j++) {
								msg[j + 3] = SPlayer.PlayedCard[j].character;
							}

							gameEngine.ddzsendmsg(msg);
						} else {
							gameButtons.GetButton(5).Visibled = false;
							gameButtons.GetButton(6).Visibled = false;
							gameButtons.GetButton(7).Visibled = false;

							SPlayer.Pass = true;
							SPlayer.SendCardNum = 0;

							char[] msg = new char[129];
							for (int i = 0; i < 129; i++)
								msg[i] = 0;

							msg[0] = 2;
							msg[3] = 0;
							gameEngine.ddzsendmsg(msg);
						}
						// Every automatic action refreshes from the server buffer at once.
						GetNetGameInfo();
					}
				}
			}

			// The blink frame flips every second call, so the mark alternates on each blink step.
			blinkTick++;
			if (blinkTick >= 2) {
				blinkTick = 0;
				turnBlink++;
				if (turnBlink > 1) turnBlink = 0;
			}
			bneedredraw = true;
		} else {
			idleTick++;
			if (idleTick >= 4) {
				idleTick = 0;
				// A result of 1 or more means the engine changed state, and only then is it
				// decoded.
				if (gameEngine.ddzontimer() >= 1) {
					GetGameStatus();
				}
			}
		}

		// Types 3 and 4 advance every call and stop after frame 9.
		if (gameEngine.m_bDrawAni) {
			if (gameEngine.m_nAniType == 3) {
				gameEngine.m_nAniIdx++;
				if (gameEngine.m_nAniIdx >= 10) {
					gameEngine.m_bDrawAni = false;
				}
			} else if (gameEngine.m_nAniType == 4) {
				gameEngine.m_nAniIdx++;
				if (gameEngine.m_nAniIdx >= 10) {
					gameEngine.m_bDrawAni = false;
				}
			}
			bneedredraw = true;
		}

		timerTick++;

		if (timerTick >= 2) {
			timerTick = 0;

			// Types 1 and 2 advance every second call and stop at 7 and 5 frames, matching the
			// strips onDraw slices.
			if (gameEngine.m_bDrawAni) {
				if (gameEngine.m_nAniType == 1) {
					gameEngine.m_nAniIdx++;
					if (gameEngine.m_nAniIdx >= 7) {// 7帧动画
						gameEngine.m_bDrawAni = false;
					}
				} else if (gameEngine.m_nAniType == 2) {
					gameEngine.m_nAniIdx++;
					if (gameEngine.m_nAniIdx >= 5) {// 5帧动画
						gameEngine.m_bDrawAni = false;
					}
				}
				bneedredraw = true;
			}

			// 报警图标轮换
			m_nAlertIdx++;
			if (m_nAlertIdx >= 4)
				m_nAlertIdx = 0;
		}
	}

	public void PlaySound(int iPlayer) {
		// Starts animations for the last play of seat iPlayer, then plays its voice, or a random
		// pass line when the seat passed. The voice step needs soundOn, while animations start
		// regardless.
		if (loading)
			return;

		if (MelsaliaApplication.getInstance().ddzsoundPool == null)
			return;

		// When the hands still add up to 54, no card has been played yet, so nothing plays.
		int playedNumber = SPlayer.CardNum + WPlayer.CardNum
				+ EPlayer.CardNum;

		if (playedNumber < 54 && iPlayer >= 1 && iPlayer <= 3) {
			if (!WhoToPlayer(iPlayer).Pass) {
				if ((CurrType == PLANEP) || (CurrType == PLANESI)) {
					gameEngine.m_nAniType = 3;
					gameEngine.m_nAniIdx = 0;
					gameEngine.m_bDrawAni = true;
				}
				if (CurrType == SINGLELINE) {
					gameEngine.m_nAniType = 2;
					gameEngine.m_nAniIdx = 0;
					gameEngine.m_bDrawAni = true;
				}
			}

			// Bomb-type plays (BOMB and SUPPER) always get the type-1 animation, and the sound
			// only when allowed.
			if (((CurrType == BOMB) || (CurrType == SUPPER)) && !WhoToPlayer(iPlayer).Pass) {
				if (gameEngine.soundOn && LoadedSound()) {
					MelsaliaApplication.getInstance().ddzsoundPool.play(DdzSound.BOMBSOUND);
				}
				gameEngine.m_nAniType = 1;
				gameEngine.m_nAniIdx = 0;
				gameEngine.m_bDrawAni = true;
			}
		}

		if (!gameEngine.soundOn)
			return;

		if (SPlayer.CardNum + WPlayer.CardNum + EPlayer.CardNum < 54
				&& iPlayer >= 1 && iPlayer <= 3) {
			if (!WhoToPlayer(iPlayer).Pass) {
				// Face ids 6 and up use the MAN voices, lower ones the WOMAN voices.
				if (faceIds[iPlayer - 1] < 6) {
					zhenrenyuyin(CurrType, lastPoint, false);
				} else {
					zhenrenyuyin(CurrType, lastPoint, true);
				}
			} else {
				// Pass lines pick one of four consecutive ids starting at the base constant,
				// chosen at random.
				Random r = new Random();

				if (faceIds[iPlayer - 1] < 6) {
					MelsaliaApplication.getInstance().ddzsoundPool.play(r.nextInt(4) + DdzSound.WOMANBUYAO1);
				} else {
					MelsaliaApplication.getInstance().ddzsoundPool.play(r.nextInt(4) + DdzSound.MANBUYAO1);
				}
			}
		}
	}

	public void RequestPlayerCard() {
		// Reloads all three hands from the engine, with count in [0] and codes from [11],
		// overwriting any local order.
		char[] message = new char[100];

		for (int i = 1; i <= 3; i++) {
			gameEngine.ddzgetplayerinfo(i, message);
			OwnerPlayer thePlayer = WhoToPlayer(i);
			thePlayer.CardNum = message[0];

			// Cards beyond the new count keep their old values and are ignored because loops stop
			// at CardNum.
			for (int j = 1; j <= thePlayer.CardNum; j++) {
				CopyCard(thePlayer.Card[j], makeCard(message[j + 10]));
			}
		}
	}

	public boolean SelectCard(int x, int y, int AutoSend) {
		// With AutoSend other than 1, it toggles the touched card together with its adjacent
		// equal-point neighbours. With 1, drag mode starts a drag, otherwise one card toggles.
		// Returns false on a miss.
		int select = GetSelect(x, y);

		if (select == -1)
			return false;

		if (SPlayer.CardNum == 0) {
			return false;
		}

		// Neighbours count as a group when their point matches, or when both are jokers (19 or
		// 20). The walk stops at the first different card each way; tapping the middle of three
		// adjacent 9s flips all three.
		if (AutoSend != 1) {
			SPlayer.ShowCard[select] = !SPlayer.ShowCard[select];

			// 与所点的牌点数相同（或同为王）的相邻牌一起翻转
			for (int i = select - 1; i >= 1; i--) {
				if (SPlayer.Card[i].Point == SPlayer.Card[select].Point) {
					SPlayer.ShowCard[i] = SPlayer.ShowCard[select];
				} else if (((SPlayer.Card[select].Point == 19) || (SPlayer.Card[select].Point == 20))
						&& ((SPlayer.Card[i].Point == 19) || (SPlayer.Card[i].Point == 20))) {
					SPlayer.ShowCard[i] = SPlayer.ShowCard[select];
				} else {
					break;
				}
			}

			for (int i = select + 1; i <= SPlayer.CardNum; i++) {
				if (SPlayer.Card[i].Point == SPlayer.Card[select].Point) {
					SPlayer.ShowCard[i] = SPlayer.ShowCard[select];
				} else if (((SPlayer.Card[select].Point == 19) || (SPlayer.Card[select].Point == 20))
						&& ((SPlayer.Card[i].Point == 19) || (SPlayer.Card[i].Point == 20))) {
					SPlayer.ShowCard[i] = SPlayer.ShowCard[select];
				} else {
					break;
				}
			}

			// The selection count is rebuilt from ShowCard after the group flip.
			SPlayer.PlayCardNum = 0;
			for (int j = 1; j <= SPlayer.CardNum; j++) {
				SPlayer.PlayCard[j] = !SPlayer.ShowCard[j];
				if (!SPlayer.ShowCard[j])
					SPlayer.PlayCardNum++;
			}

			return true;
		}

		// The snapshot covers all 21 slots so OnMouseUp can restore it exactly.
		if (m_nSelectCardType == 2) {
			// 开始拖选
			selecting = true;
			selectStart = select;
			selectEnd = select;

			for (int i = 0; i < 21; i++) savedShowCard[i] = SPlayer.ShowCard[i];

			return true;
		}

		// Single-card mode keeps the count incrementally instead of recounting.
		SPlayer.ShowCard[select] = !SPlayer.ShowCard[select];

		if (!SPlayer.ShowCard[select]) {
			SPlayer.PlayCardNum++;
			SPlayer.PlayCard[select] = true;
		} else {
			SPlayer.PlayCardNum--;
			SPlayer.PlayCard[select] = false;
		}

		return true;
	}

	/**
	 * Sorts a seat's hand ascending with BigCard.
	 */
	public void SortPlayer(OwnerPlayer thePlayer) {
		for (int i = 1; i < thePlayer.CardNum; i++) {
			for (int j = i + 1; j <= thePlayer.CardNum; j++) {
				if (BigCard(thePlayer.Card[i], thePlayer.Card[j]))
					SwapCard(thePlayer, i, j);
			}
		}
	}

	public void SortSPlayer(int newType) {
	}

	/**
	 * On the player's own turn, hides the play controls and copies the selection flags into
	 * SendCard.
	 */
	public void UserPlayCard() {
		if (gameState == gsPlay && m_nWhoIsOnTurn == 1) {
			gameButtons.GetButton(5).Visibled = false;
			gameButtons.GetButton(6).Visibled = false;
			gameButtons.GetButton(7).Visibled = false;

			for (int i = 1; i <= SPlayer.CardNum; i++) {
				SPlayer.SendCard[i] = SPlayer.PlayCard[i];
			}
		}
	}

	/**
	 * Seat 2 is the right player, 3 the left, and every other value, including 0 or out-of-range
	 * numbers, the local player.
	 */
	public OwnerPlayer WhoToPlayer(int owner) {
		if (owner == 2)
			return EPlayer;
		if (owner == 3)
			return WPlayer;
		return SPlayer;
	}

	public void destroyBitmap() {
		// Runs once: destroyed is set before recycling, so onDraw stops touching bitmaps and a
		// second call does nothing.
		if (destroyed) {
			return;
		}
		destroyed = true;

		if (gameButtons != null) {
			gameButtons.destroy();
		}

		Utils.recycle(gameBgrnd);
		Utils.recycle(gameUp);
		Utils.recycle(gameCenterBk);
		Utils.recycle(gameWin1);
		Utils.recycle(gameChengji);
		Utils.recycle(gameWin2);
		Utils.recycle(gameLose1);
		Utils.recycle(gameLose2);
		Utils.recycle(gameDefen);
		Utils.recycle(gameAskScoreBk);
		Utils.recycle(gameBombAni);
		Utils.recycle(gameStraightAni);
		Utils.recycle(gamePlaneAni);
		Utils.recycle(gameLowCardAlert);
		Utils.recycle(gameDaoMark);
		Utils.recycle(gameRocketAni);
		Utils.recycle(gameTurnMark);
		Utils.recycle(gamePass);
		Utils.recycle(gameWinBanner);
		Utils.recycle(gameLoseBanner);
		Utils.recycle(gamePlayerInfoBk);
		Utils.recycle(gameLeftCountBk);
		Utils.recycle(gameRightCountBk);
		Utils.recycle(gameNetStart);
		Utils.recycle(gameCard);
		Utils.recycle(gameAvatar);
		Utils.recycle(scoreDigits);
		Utils.recycle(clockDigits);
		Utils.recycle(gameShuohua);
	}

	/**
	 * Reports whether the given seat passed, using WhoToPlayer's mapping.
	 */
	public boolean getPlayerPass(int playID) {
		return WhoToPlayer(playID).Pass;
	}

	// 按钮序号：0 开始，1-4 叫分（4为不叫），5 出牌，6 不出，7 提示，8 退出，
	// 9/10 退出确认，11/12 声音开关，13-18 倒牌/不倒，19 存档返回，20 换桌
	public void newbutton() {
		// Screen size is set here because it runs from the constructor, before init.
		nWeight = gameEngine.screenWidth;
		nHeight = gameEngine.screenHeight;

		gameButtons = new BitButtonArray();

		talkButtons = new BitButtonArray();

		// Index order is the call order, so the 21 calls must stay in this sequence for the
		// numbering in the comment above to hold.
		gameButtons.NewButton1280(getResources(), 2131099751, "");
		gameButtons.NewButton1280(getResources(), 2131099742, "");
		gameButtons.NewButton1280(getResources(), 2131099745, "");
		gameButtons.NewButton1280(getResources(), 2131099748, "");
		gameButtons.NewButton1280(getResources(), 2131099731, "");
		gameButtons.NewButton1280(getResources(), 2131099812, "");
		gameButtons.NewButton1280(getResources(), 2131099809, "");
		gameButtons.NewButton1280(getResources(), 2131099694, "");
		gameButtons.NewButton1280(getResources(), 2131099815, "");
		gameButtons.NewButton1280(getResources(), 2131099774, "");
		gameButtons.NewButton1280(getResources(), 2131099775, "");
		gameButtons.NewButton1280(getResources(), 2131099819, "");
		gameButtons.NewButton1280(getResources(), 2131099817, "");
		gameButtons.NewButton1280(getResources(), 2131099703, "");
		gameButtons.NewButton1280(getResources(), 2131099673, "");
		gameButtons.NewButton1280(getResources(), 2131099703, "");
		gameButtons.NewButton1280(getResources(), 2131099673, "");
		gameButtons.NewButton1280(getResources(), 2131099703, "");
		gameButtons.NewButton1280(getResources(), 2131099673, "");
		gameButtons.NewButton1280(getResources(), 2131099991, "");
		gameButtons.NewButton1280(getResources(), 2131099776, "");

		talkBubble = From1280(getResources(), 2131100156);

		// Chat button 0 opens and closes the list, and buttons 1-4 are the four phrase slots, all
		// sharing one image.
		talkButtons.NewButton1280(getResources(), 2131099867, "");
		talkButtons.NewButton1280(getResources(), 2131100172, "");
		talkButtons.NewButton1280(getResources(), 2131100172, "");
		talkButtons.NewButton1280(getResources(), 2131100172, "");
		talkButtons.NewButton1280(getResources(), 2131100172, "");
	}

	@Override
	public final void onDetachedFromWindow() {
		Log.e("123", "onDetachedFromWindow");
		// The surface and its draw thread go first, then the bitmaps and sounds.
		super.onDetachedFromWindow();
		// Bitmaps are recycled before the engine lets go of this view and before the shared sounds
		// are destroyed.
		destroyBitmap();
		gameEngine.releaseDdzGameView();

		MelsaliaApplication.getInstance().destroyddzSound();
	}

	// 按下的时候立即执行
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false keeps the detector from consuming the touch-down, so onTouchEvent goes
		// on to its own ACTION_DOWN handling.
		return false;
	}

	// 向上快速滑动时出牌
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only a fling moving up (negative vertical velocity) over more than 100 pixels counts.
		int dy = (int) (e2.getY() - e1.getY());
		if (velocityY >= 0 || Math.abs(dy) <= 100)
			return false;

		// A fling with nothing selected falls through to normal touch handling.
		boolean bselect = false;
		for (int i = 1; i <= SPlayer.CardNum; i++) {
			if (SPlayer.PlayCard[i]) {
				bselect = true;
			}
		}

		if (!bselect)
			return false;

		// Ends any drag, so the following touch-up does not toggle the cards that were just
		// played.
		playSelectedCards();

		selecting = false;

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Not consuming scrolls leaves ACTION_MOVE to drive drag selection.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Not consuming taps leaves ACTION_UP to reach the button logic.
		return false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// The draw thread is asked to repaint after size or format changes.
		bneedredraw = true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		TLog.v("123", "GameView::surfaceCreated");

		// 开启重绘线程
		renderThread = new DdzGameViewDrawThread(getHolder(), this);
		// A new thread is made on every surface creation, because a finished Thread cannot be
		// started again.
		renderThread.setFlag(true);
		renderThread.start();

		// 每0.1秒调用一次定时任务
		renderTimer = new Timer();
		renderTimer.schedule(new DdzGameViewTimerTask(this), 0L, 100L);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		TLog.v("123", "GameView::surfaceDestroyed");

		// The thread is told to stop, then joined, retrying after any interrupt, so it has ended
		// before the surface goes away.
		renderThread.setFlag(false);

		boolean retry = true;
		while (retry) {
			try {
				renderThread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}

		// The timer is cancelled only after the draw thread has stopped, and the next
		// surfaceCreated builds a new one.
		renderTimer.cancel();

		if (!gameEngine.isOnline)// 单机时把牌局存起来
			gameEngine.ddzsave();
	}

	public void zhenrenyuyin(int soundtype, int soundpoint, boolean sex) {
		// Picks one voice id from the hand type and point, with sex choosing the MAN or WOMAN set.
		// It returns silently while loading, without a sound pool, with sound off, or for a type
		// or point with no voice.
		if (loading)
			return;

		if (MelsaliaApplication.getInstance().ddzsoundPool == null)
			return;

		if (!gameEngine.soundOn)
			return;

		int soundId;
		switch (soundtype) {
		// Singles: jokers (19, 20), 16 and 14 have their own constants. Points 3-13 are computed
		// as a fixed offset plus the point, so point 5 gives 395 or 334.
		case SINGLE:
			if (soundpoint == 19)
				soundId = sex ? DdzSound.MAN14 : DdzSound.WOMAN14;
			else if (soundpoint == 20)
				soundId = sex ? DdzSound.MAN15 : DdzSound.WOMAN15;
			else if (soundpoint == 16)
				soundId = sex ? DdzSound.MAN2 : DdzSound.WOMAN2;
			else if (soundpoint == 14)
				soundId = sex ? DdzSound.MAN1 : DdzSound.WOMAN1;
			else if (soundpoint >= 3 && soundpoint <= 14)
				soundId = sex ? soundpoint + 390 : soundpoint + 329;
			else
				return;
			break;
		// Pairs use offsets 405 and 344 the same way, with 16 and 14 special-cased. A pair of any
		// other point, such as jokers, has no voice.
		case PAIR:
			if (soundpoint == 16)
				soundId = sex ? DdzSound.MANDUI2 : DdzSound.WOMANDUI2;
			else if (soundpoint == 14)
				soundId = sex ? DdzSound.MANDUI1 : DdzSound.WOMANDUI1;
			else if (soundpoint >= 3 && soundpoint <= 14)
				soundId = sex ? soundpoint + 405 : soundpoint + 344;
			else
				return;
			break;
		// Every other hand type has a single voice per set, whatever the point.
		case THREE:
			soundId = sex ? DdzSound.MANSANGE : DdzSound.WOMANSANGE;
			break;
		case TAS:
			soundId = sex ? DdzSound.MANSANDAIYI : DdzSound.WOMANSANDAIYI;
			break;
		case TAP:
			soundId = sex ? DdzSound.MANSANDAIYIDUI : DdzSound.WOMANSANDAIYIDUI;
			break;
		case PAIRLINE:
			soundId = sex ? DdzSound.MANLIANDUI : DdzSound.WOMANLIANDUI;
			break;
		case SINGLELINE:
			soundId = sex ? DdzSound.MANSHUNZI : DdzSound.WOMANSHUNZI;
			break;
		case PLANESI:
		case PLANEP:
			soundId = sex ? DdzSound.MANFEIJI : DdzSound.WOMANFEIJI;
			break;
		case BOMB:
			soundId = sex ? DdzSound.MANZHADAN : DdzSound.WOMANZHADAN;
			break;
		case SUPPER:
			soundId = sex ? DdzSound.MANWANGZHA : DdzSound.WOMANWANGZHA;
			break;
		default:
			return;
		}

		MelsaliaApplication.getInstance().ddzsoundPool.play(soundId);
	}
}
