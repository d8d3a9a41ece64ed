/*
 * Declares int keys for a game's effects and for paired female and male voice cues, then fills
 * three static maps from those keys to integer values. Effect keys lie in 301 to 312, female keys
 * in 330 to 375 and male keys in 391 to 436, so no key is shared and all three maps can be loaded
 * into one pool's soundIds through loadSfxs without one entry replacing another. None of these
 * keys falls in the 1 to 73 range used by CddSound, ChinaMjSound and CommonSound. Each value is
 * what loadSfxs passes to SoundPool.load as a resource id.
 */
package com.melsalia.sounds;

import java.util.HashMap;

/**
 * 斗地主音乐
 */
public class DdzSound {

	// 开始
	public static final int STARTSOUND = 301;
	// 胜利
	public static final int WINSOUND = 302;
	// 失败
	public static final int LOSESOUND = 303;
	// 金币
	public static final int COINSOUND = 304;

	// 单张
	public static final int DANISOUND = 309;
	// 不要
	public static final int BUYAOSOUND = 310;

	/**
	 * Unlike CddSound's alarm keys, these two have ddzsoundMap entries.
	 */
	public static final int BAOJINGSOUND=311;
	public static final int BAOJINGSOUND1=312;

	
	/**
	 * WOMAN1 to WOMAN15 are 330 to 344, so WOMANn is 329 + n, e.g. WOMAN10 is 339.
	 */
	public static final int WOMAN1=330;
	public static final int WOMAN2=331;
	public static final int WOMAN3=332;
	public static final int WOMAN4=333;
	public static final int WOMAN5=334;
	public static final int WOMAN6=335;
	public static final int WOMAN7=336;
	public static final int WOMAN8=337;
	public static final int WOMAN9=338;
	public static final int WOMAN10=339;
	public static final int WOMAN11=340;
	public static final int WOMAN12=341;
	public static final int WOMAN13=342;
	public static final int WOMAN14=343;
	public static final int WOMAN15=344;
	/**
	 * WOMANDUIn is 344 + n, e.g. WOMANDUI13 is 357, continuing straight on from WOMAN15.
	 */
	public static final int WOMANDUI1=345;
	public static final int WOMANDUI2=346;
	public static final int WOMANDUI3=347;
	public static final int WOMANDUI4=348;
	public static final int WOMANDUI5=349;
	public static final int WOMANDUI6=350;
	public static final int WOMANDUI7=351;
	public static final int WOMANDUI8=352;
	public static final int WOMANDUI9=353;
	public static final int WOMANDUI10=354;
	public static final int WOMANDUI11=355;
	public static final int WOMANDUI12=356;
	public static final int WOMANDUI13=357;  
	/**
	 * The female block runs without a gap up to WOMANBUYAO4 at 375: 46 keys from 330.
	 */
	public static final int WOMANSANDAIYI=358;
	public static final int WOMANSANDAIYIDUI=359;
	public static final int WOMANSANGE=360;
	public static final int WOMANSHUNZI=361;
	public static final int WOMANLIANDUI=362;
	public static final int WOMANSIDAIER=363;
	public static final int WOMANSIDAILIANGDUI=364;
	public static final int WOMANFEIJI=365;
	public static final int WOMANZHADAN=366;
	public static final int WOMANWANGZHA=367;
	public static final int WOMANBUJIAO=368;
	public static final int WOMANJIAODIZHU=369;
	/**
	 * The voice alarm keys 370 and 371 are separate from the effect alarm keys 311 and 312, each
	 * with its own map entry.
	 */
	public static final int WOMANBAOJING1=370;
	public static final int WOMANBAOJING2=371;
	/**
	 * The four voice keys 372 to 375 are separate from the effect key BUYAOSOUND at 310.
	 */
	public static final int WOMANBUYAO1=372;
	public static final int WOMANBUYAO2=373;
	public static final int WOMANBUYAO3=374;
	public static final int WOMANBUYAO4=375;

	
	/**
	 * Each male constant is its female counterpart plus 61, in the same order: MAN1 391 = WOMAN1
	 * 330 + 61, MANZHADAN 427 = WOMANZHADAN 366 + 61, MANBUYAO4 436 = WOMANBUYAO4 375 + 61.
	 */
	public static final int MAN1=391;
	public static final int MAN2=392;
	public static final int MAN3=393;
	public static final int MAN4=394;
	public static final int MAN5=395;
	public static final int MAN6=396;
	public static final int MAN7=397;
	public static final int MAN8=398;
	public static final int MAN9=399;
	public static final int MAN10=400;
	public static final int MAN11=401;
	public static final int MAN12=402;
	public static final int MAN13=403;
	public static final int MAN14=404;
	public static final int MAN15=405;
	/**
	 * MANDUIn is 405 + n, e.g. MANDUI1 is 406.
	 */
	public static final int MANDUI1=406;
	public static final int MANDUI2=407;
	public static final int MANDUI3=408;
	public static final int MANDUI4=409;
	public static final int MANDUI5=410;
	public static final int MANDUI6=411;
	public static final int MANDUI7=412;
	public static final int MANDUI8=413;
	public static final int MANDUI9=414;
	public static final int MANDUI10=415;
	public static final int MANDUI11=416;
	public static final int MANDUI12=417;
	public static final int MANDUI13=418;  
	public static final int MANSANDAIYI=419;
	public static final int MANSANDAIYIDUI=420;
	public static final int MANSANGE=421;
	public static final int MANSHUNZI=422;
	public static final int MANLIANDUI=423;
	public static final int MANSIDAIER=424;
	public static final int MANSIDAILIANGDUI=425;
	public static final int MANFEIJI=426;
	public static final int MANZHADAN=427;
	public static final int MANWANGZHA=428;
	public static final int MANBUJIAO=429;
	public static final int MANJIAODIZHU=430;
	public static final int MANBAOJING1=431;
	public static final int MANBAOJING2=432;
	public static final int MANBUYAO1=433;
	public static final int MANBUYAO2=434;
	public static final int MANBUYAO3=435;
	public static final int MANBUYAO4=436;

	


	// 炸弹
	public static final int BOMBSOUND = 307;
	// 翻倍
	public static final int FANBEISOUND = 308;
 
	/**
	 * Ten effect entries: keys 301 to 312 except 305 and 306.
	 */
	public static HashMap ddzsoundMap = new HashMap();

	/**
	 * 46 entries, one for every female constant from WOMAN1 to WOMANBUYAO4.
	 */
	public static HashMap ddzwomanSoundMap=new HashMap();
	

	/**
	 * 46 entries, one for every male constant from MAN1 to MANBUYAO4.
	 */
	public static HashMap ddzmanSoundMap=new HashMap();
	
	static {
		// Keys are written as literals, not constants, but each equals one: 301 is STARTSOUND, 304
		// COINSOUND, 307 BOMBSOUND, 310 BUYAOSOUND. Renumbering a constant therefore needs the
		// matching key changed here too.
		ddzsoundMap.put(301,2131427342);
		ddzsoundMap.put(302,2131427460);
		ddzsoundMap.put(303,2131427343);	
		ddzsoundMap.put(304,2131427339);	

		ddzsoundMap.put(307,2131427331);	
		ddzsoundMap.put(308,2131427344);	
		ddzsoundMap.put(309,2131427340);	
		ddzsoundMap.put(310,2131427333);	
		ddzsoundMap.put(311,2131427329);	
		ddzsoundMap.put(312,2131427330);	

		//女人
		ddzwomanSoundMap.put(330,2131427461);
		// Each female key appears once; the values do not rise with the keys (339 gets a smaller
		// value than 331), so entries must be edited by key, not by position.
		ddzwomanSoundMap.put(331,2131427468);	
		ddzwomanSoundMap.put(332,2131427469);	
		ddzwomanSoundMap.put(333,2131427470);	
		ddzwomanSoundMap.put(334,2131427471);	
		ddzwomanSoundMap.put(335,2131427472);	
		ddzwomanSoundMap.put(336,2131427473);	
		ddzwomanSoundMap.put(337,2131427474);		
		ddzwomanSoundMap.put(338,2131427475);
		ddzwomanSoundMap.put(339,2131427462);
		ddzwomanSoundMap.put(340,2131427463);
		ddzwomanSoundMap.put(341,2131427464);
		ddzwomanSoundMap.put(342,2131427465);
		ddzwomanSoundMap.put(343,2131427466);
		ddzwomanSoundMap.put(344,2131427467);
		ddzwomanSoundMap.put(345,2131427488);
		ddzwomanSoundMap.put(346,2131427493);
		ddzwomanSoundMap.put(347,2131427494);
		ddzwomanSoundMap.put(348,2131427495);
		ddzwomanSoundMap.put(349,2131427496);
		ddzwomanSoundMap.put(350,2131427497);
		ddzwomanSoundMap.put(351,2131427498);
		ddzwomanSoundMap.put(352,2131427499);
		ddzwomanSoundMap.put(353,2131427500);
		ddzwomanSoundMap.put(354,2131427489);
		ddzwomanSoundMap.put(355,2131427490);
		ddzwomanSoundMap.put(356,2131427491);
		ddzwomanSoundMap.put(357,2131427492);		
		ddzwomanSoundMap.put(358,2131427509);		
		ddzwomanSoundMap.put(359,2131427510);		
		ddzwomanSoundMap.put(360,2131427511);		
		ddzwomanSoundMap.put(361,2131427512);		
		ddzwomanSoundMap.put(362,2131427504);		
		ddzwomanSoundMap.put(363,2131427513);		
		ddzwomanSoundMap.put(364,2131427514);		
		ddzwomanSoundMap.put(365,2131427501);		
		ddzwomanSoundMap.put(366,2131427516);		
		ddzwomanSoundMap.put(367,2131427515);		
		ddzwomanSoundMap.put(368,2131427479);		
		ddzwomanSoundMap.put(369,2131427503);		
		ddzwomanSoundMap.put(370,2131427476);		
		ddzwomanSoundMap.put(371,2131427477);		
		ddzwomanSoundMap.put(372,2131427481);	
		ddzwomanSoundMap.put(373,2131427482);		
		ddzwomanSoundMap.put(374,2131427483);		
		ddzwomanSoundMap.put(375,2131427484);	

		//男人
		ddzmanSoundMap.put(391,2131427389);
		// The male entries list their keys in the same order as the female entries, each key 61
		// above its female twin, so a change to one voice usually needs the matching line in both
		// blocks.
		ddzmanSoundMap.put(392,2131427396);	
		ddzmanSoundMap.put(393,2131427397);	
		ddzmanSoundMap.put(394,2131427398);	
		ddzmanSoundMap.put(395,2131427399);	
		ddzmanSoundMap.put(396,2131427400);	
		ddzmanSoundMap.put(397,2131427401);	
		ddzmanSoundMap.put(398,2131427402);		
		ddzmanSoundMap.put(399,2131427403);
		ddzmanSoundMap.put(400,2131427390);
		ddzmanSoundMap.put(401,2131427391);
		ddzmanSoundMap.put(402,2131427392);
		ddzmanSoundMap.put(403,2131427393);
		ddzmanSoundMap.put(404,2131427394);
		ddzmanSoundMap.put(405,2131427395);
		ddzmanSoundMap.put(406,2131427416);
		ddzmanSoundMap.put(407,2131427421);
		ddzmanSoundMap.put(408,2131427422);
		ddzmanSoundMap.put(409,2131427423);
		ddzmanSoundMap.put(410,2131427424);
		ddzmanSoundMap.put(411,2131427425);
		ddzmanSoundMap.put(412,2131427426);
		ddzmanSoundMap.put(413,2131427427);
		ddzmanSoundMap.put(414,2131427428);
		ddzmanSoundMap.put(415,2131427417);
		ddzmanSoundMap.put(416,2131427418);
		ddzmanSoundMap.put(417,2131427419);
		ddzmanSoundMap.put(418,2131427420);		
		ddzmanSoundMap.put(419,2131427437);		
		ddzmanSoundMap.put(420,2131427438);		
		ddzmanSoundMap.put(421,2131427439);		
		ddzmanSoundMap.put(422,2131427440);		
		ddzmanSoundMap.put(423,2131427432);		
		ddzmanSoundMap.put(424,2131427441);		
		ddzmanSoundMap.put(425,2131427442);		
		ddzmanSoundMap.put(426,2131427429);		
		ddzmanSoundMap.put(427,2131427444);		
		ddzmanSoundMap.put(428,2131427443);		
		ddzmanSoundMap.put(429,2131427407);		
		ddzmanSoundMap.put(430,2131427431);		
		ddzmanSoundMap.put(431,2131427404);		
		ddzmanSoundMap.put(432,2131427405);		
		ddzmanSoundMap.put(433,2131427409);	
		ddzmanSoundMap.put(434,2131427410);		
		ddzmanSoundMap.put(435,2131427411);		
		ddzmanSoundMap.put(436,2131427412);	
	}

}
