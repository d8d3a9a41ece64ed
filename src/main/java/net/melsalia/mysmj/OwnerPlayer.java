/*
 * Holds the state of one card-game seat in public fields, with no methods besides the constructor.
 * The constructor sets ready and seated false, Score to 100 and CurrScore to 0. It fills the five
 * ColorCell arrays and the SingleCard array, each 21 long, and the CardLine arrays of 5, 4 and 4
 * with fresh objects, so their elements are never null. The boolean arrays and the int arrays Pair
 * (11), Three (7) and Bomb (6) start at Java defaults, and next is left null.
 */
package net.melsalia.mysmj;

import app.callbacks.SingleCard;
import app.callbacks.ColorCell;
import app.callbacks.CardLine;

public class OwnerPlayer {
	public boolean ready;
	public boolean seated;
	public int leftnum, FaceId , m_nLastType;
	public String Name;
	public String m_sName;
	public ColorCell[] Card;
	public ColorCell[] OverCard;
	public ColorCell[] PlayedCard;
	public ColorCell[] SendedCard;
	public ColorCell[] GiveCard;

	public boolean[] ShowCard, DrawCard, PlayCard, ShowPlayedCard;
	public boolean Pass, Alert, FightOwner , bDao , bSelectDao;
	public int Score, Supper, CurrScore, CardNum, QuitNum;
	public int[] Pair, Three, Bomb;
	public SingleCard[] Single;
	public boolean[] Joker;
	public CardLine[] SingleLine, PairLine, ThreeLine;
	public int PairNum, ThreeNum, ThreeType, BombNum, SingleNum, SingleLineNum,
			PairLineNum;
	public int ThreeLineNum, JoinType, SendCardNum;
	public OwnerPlayer next;
	public int PlayMin, PlayNum, PlayType, BestNum, PlayCardNum, BigType, HandOutNum;
	public int m_nPassCount;
	public boolean AskMore;
	public boolean[] SendCard;
	public int SendedCardNum, OverCardNum, GiveCardNum;

	public OwnerPlayer() {
		int i;
		ready = false;
		seated = false;

		Card = new ColorCell[21];
		OverCard = new ColorCell[21];
		PlayedCard = new ColorCell[21];
		SendedCard = new ColorCell[21];
		GiveCard = new ColorCell[21];
		ShowPlayedCard = new boolean[21];

		Score = 100;
		CurrScore = 0;
		for (i = 0; i < 21; i++) {
			Card[i] = new ColorCell();
			OverCard[i] = new ColorCell();
			PlayedCard[i] = new ColorCell();
			SendedCard[i] = new ColorCell();
			GiveCard[i] = new ColorCell();
		}

		ShowCard = new boolean[21];
		DrawCard = new boolean[21];
		PlayCard = new boolean[21];

		Pair = new int[11];
		Three = new int[7];
		Bomb = new int[6];
		Single = new SingleCard[21];

		for (i = 0; i < 21; i++) {
			Single[i] = new SingleCard();
		}

		Joker = new boolean[3];

		SingleLine = new CardLine[5];
		PairLine = new CardLine[4];
		ThreeLine = new CardLine[4];
		// SingleLine has five slots and the other two have four, so this loop fills indices 0-3 of
		// all three and SingleLine[4] is filled after it.
		for (i = 0; i < 4; i++) {
			SingleLine[i] = new CardLine();
			PairLine[i] = new CardLine();
			ThreeLine[i] = new CardLine();
		}

		SingleLine[4] = new CardLine();

		SendCard = new boolean[21];
	}
}
