/*
 * Holds shared game state and drawing helpers as statics: screen switching, a once-per-day reset,
 * frame-based elapsed time from a saved timestamp, digit and card sprite drawing, a small pool of
 * animated stone sprites, and text for social posts. Screen changes take two steps: pushState
 * records the target and starts a fade, and chgState later swaps the screen. stonePic advances the
 * stone state through stoneLoop before drawing each slot. timep_chk and timep_set share
 * Settings.lasttime. Every number drawer moves the caller's pos in place.
 */
package com.eltemex.cardcollect;

import ralvira.framework.Game;
import ralvira.framework.impl.GLGame;

import java.util.Calendar;

import lib.ruckygames.CColor;
import lib.ruckygames.CPoint;
import lib.ruckygames.CRect;
import lib.ruckygames.RKGraphic;
import lib.ruckygames.RKLib;

public class gDat
{

	/**
	 * Rarity indices select colors in picRareColU/D, card sprite offsets such as PTS_CARD_NR +
	 * rare, and the rare[] counts in tweetResult; GCRARE_MAX is the count, 5.
	 */
	public static final int GCRARE_NR = 0;
	public static final int GCRARE_R = 1;
	public static final int GCRARE_SR = 2;
	public static final int GCRARE_SS = 3;
	public static final int GCRARE_SSS = 4;
	public static final int GCRARE_MAX = GCRARE_SSS + 1;

	/**
	 * Pack identifiers; the chained constants make GCPACK_MAX equal 11, which matches the eleven
	 * names in each post-text array.
	 */
	public static final int GCPACK_7 = 0;
	public static final int GCPACK_6 = 1;
	public static final int GCPACK_8 = 2;
	public static final int GCPACK_9 = 3;
	public static final int GCPACK_4 = 4;
	public static final int GCPACK_5 = 5;
	public static final int GCPACK_11 = GCPACK_5 + 1;
	public static final int GCPACK_13 = GCPACK_11 + 1;
	public static final int GCPACK_2 = GCPACK_13 + 1;
	public static final int GCPACK_PRIME = GCPACK_2 + 1;
	public static final int GCPACK_1 = GCPACK_PRIME + 1;
	public static final int GCPACK_MAX = GCPACK_1 + 1;

	public static final int GCPACK_XMAX = 16;

	// ---

	public static final int ALLCARD_MAX = 1000;
	public static final int CARDCTT_MAX = 9;
	public static final int ONEPACK_CARD = 3;
	public static final int NUM_PRIME_MAX = 168;

	// ---

	public static final int ONEBOX_PACK = 10; // 10pack
	/**
	 * 3 * 10 gives 30.
	 */
	public static final int ONEBOX_ALLPACK = 3 * ONEBOX_PACK;

	// ---

	public static final int RNDSTONE_MAX = 10; // stone slots

	/**
	 * stoneLoop moves NEW to WAIT and OUT to NO by incrementing the flag, so these values must
	 * stay consecutive in this order.
	 */
	public static final int RNDSTONEF_CHK = 0;
	public static final int RNDSTONEF_NEW = 1;
	public static final int RNDSTONEF_WAIT = 2;
	public static final int RNDSTONEF_OUT = 3;
	public static final int RNDSTONEF_NO = 4;

	/**
	 * Per-slot data for up to 10 stones: state flag, frame counter within the state, rotation step
	 * and position. stmax is the spawn interval, stpat the layout pattern and stc the spawn
	 * counter.
	 */
	public static int st_flg[] = new int[RNDSTONE_MAX];
	public static int stmax, stpat, stc;
	public static int st_ctt[] = new int[RNDSTONE_MAX];
	public static int st_turn[] = new int[RNDSTONE_MAX];
	public static CPoint st_pos[] = new CPoint[RNDSTONE_MAX];

	// ---

	public static final int PCHANGE_FADE = 16;
	public static final int PCHANGE_SPD = 4; // ---

	public static final int GMSTATE_MAINMENU = 0;
	public static final int GMSTATE_CARDSHOP = 1;
	public static final int GMSTATE_CLIST = 2;
	public static final int GMSTATE_GSHOP = 3;
	public static final int GMSTATE_OTHERS = 4;
	public static final int GMSTATE_CONVERT = 5;
	public static final int GMSTATE_TUTORIAL = 6;

	// ゲーム本処理に関して

	public static int mode = 0;

	/**
	 * Screen state before the last chgState.
	 */
	public static int bef_state = 0;

	/**
	 * Screen state currently shown.
	 */
	public static int now_state = 0;

	/**
	 * Target state, set by pushState or chgState(Game, int) before chgState(Game) applies it.
	 */
	public static int next_state = 0;

	/**
	 * Background scroll frame counter, wrapped in picBgMov.
	 */
	public static int bgctt;

	/**
	 * gfps frames per second times 600 seconds, minus one: the last frame index of ten minutes.
	 */
	public static final int GMTIME_MAX = RKLib.gfps * 60 * 10 - 1;

	// ---

	public static boolean inter_pic = false;

	// ---

	public static void init()
	{
	}

	// ---

	public static void pushState(int state)
	{
		// Only records the target and starts the fade; the screen is not replaced until
		// chgState(Game) runs.
		next_state = state;
		RKLib.FadeInit();
	}

	// ---

	public static void chgState(Game mygame)
	{
		// The previous state is saved before now_state is overwritten. A state with no case still
		// updates now_state but leaves the current screen set.
		bef_state = now_state;
		now_state = next_state;
		switch (now_state)
		{
			case GMSTATE_MAINMENU:
				mygame.setScreen(new MainMenuScreen(mygame));
			break;
			case GMSTATE_CARDSHOP:
				mygame.setScreen(new CardshopScreen(mygame));
			break;
			case GMSTATE_CLIST:
				mygame.setScreen(new ClistScreen(mygame));
			break;
			case GMSTATE_GSHOP:
				mygame.setScreen(new ShopScreen(mygame));
			break;
			case GMSTATE_CONVERT:
				mygame.setScreen(new ConvertScreen(mygame));
			break;
			case GMSTATE_OTHERS:
				mygame.setScreen(new OthersScreen(mygame));
			break;
			case GMSTATE_TUTORIAL:
				mygame.setScreen(new TutorialScreen(mygame));
			break;
		}
	}

	// ---

	public static void chgState(Game mygame, int state)
	{
		next_state = state;
		chgState(mygame);
	}

	// ---

	public static void adInterPush(GLGame gm)
	{
		// The counter is incremented first, and the ad shows when it is 1 mod 5. Reset at 4 makes
		// it run 1, 2, 3, 4, 0, so the ad shows on the first call of every four.
		Settings.addOther(Settings.OTHERD_AD_INTER, 1);
		if (Settings.otherdata[Settings.OTHERD_AD_INTER] % 5 == 1)
		{
			gm.showInter();
			inter_pic = true;
		}

		if (RKLib.langJp())
		{ //日本語
			if (Settings.otherdata[Settings.OTHERD_AD_INTER] >= 4) Settings.otherdata[Settings.OTHERD_AD_INTER] = 0;
		}
		else
		{ //他
			if (Settings.otherdata[Settings.OTHERD_AD_INTER] >= 4) Settings.otherdata[Settings.OTHERD_AD_INTER] = 0;
		}
	}

	// ---

	public static int todayGet()
	{
		Calendar cal = Calendar.getInstance();

		// Month is a zero-based index, so month * 50 + day is at most 11 * 50 + 31 = 581, below
		// 800. Each calendar day therefore gets a distinct, increasing key.
		return (cal.get(Calendar.YEAR) * 800) + (cal.get(Calendar.MONTH) * 50) + cal.get(Calendar.DATE);
	}

	// ---

	public static void DailyCheck()
	{
		int dn = todayGet();
		// On a key matching the stored one, it returns early, so repeated calls within a day
		// trigger only one packResetAll.
		if (Settings.dailytime == dn) return;

		Settings.dailytime = dn;

		gDAct.packResetAll(); // daily reset

	}

	// ---

	public static void timep_save()
	{
		// Stores the time data in Settings, then persists Settings.
		Settings.timeSave();
		Settings.save();
	}

	// ---

	public static int timep_chk()
	{
		int tt = 0;
		long nowt = System.currentTimeMillis();

		RKLib.Log(Settings.lasttime + " | " + nowt);

		// If the stored time is ahead of the clock, it returns 0 and keeps lasttime, so elapsed
		// time resumes from the old stamp.
		if (Settings.lasttime > nowt) // clock set back ?
		{
			tt = 0;
		}
		else
		{
			// Milliseconds are truncated to whole seconds before the conversion to frames; with
			// gfps of 30, 2500 ms gives 2 * 30 = 60.
			long lt = (nowt - Settings.lasttime) / 1000 * RKLib.gfps;
			if (lt < 0)
			{
				tt = 0;
			}
			else if (lt >= 99999999)
			{
				// Clamped so the cast to int below cannot overflow.
				tt = 99999999;
			}
			else
			{
				tt = (int) lt;
			}

			RKLib.Log("tt  " + tt);

			// Resets the base so the next call measures only the time since this one.
			Settings.lasttime = System.currentTimeMillis();
		}

		return tt;
	}

	// ---

	public static void timep_set()
	{
		Settings.lasttime = System.currentTimeMillis();
		timep_save();
	}

	// ---

	public static int picRareColU(int rare)
	{
		// Text color per rarity, indexed 0 to 4; a rarity outside that range throws
		// ArrayIndexOutOfBoundsException.
		int[] col = {0xffffff, 0xffffff, 0x0d5805, 0x440062, 0xfff100};

		return col[rare];
	}

	// ---

	public static int picRareColD(int rare)
	{
		// Second color per rarity, used for the large digits on cards; same 0 to 4 index range.
		int[] col = {0xffffff, 0xffffff, 0xfff45c, 0xffffff, 0xffff00};

		return col[rare];
	}

	// ---

	public static void picParts(int no, CPoint pos, CPoint sc, float a)
	{
		RKGraphic.drawSprite(Assets.GpartsReg(no), CPoint.center(pos), sc, new CColor(a));
	}

	// ---

	public static void picParts(int no, CPoint pos, float a)
	{
		RKGraphic.drawSprite(Assets.GpartsReg(no), CPoint.center(pos), a);
	}

	// ---

	public static void picParts(int no, CPoint pos)
	{
		picParts(no, pos, 1.0f);
	}

	// ---

	public static void picPartsRot(int no, CPoint pos, float rot, float a)
	{
		RKGraphic.drawSprite(Assets.GpartsReg(no), CPoint.center(pos), new CPoint(1, 1), new CColor(a), rot);
	}

	// ---

	public static void picPartsCol(int no, CPoint pos, int col, float a)
	{
		RKGraphic.drawSprite(Assets.GpartsReg(no), CPoint.center(pos), new CColor(col, a));
	}

	// ---

	public static void picParts(int no, CPoint pos, float rot, float sc, float a)
	{
		RKGraphic.drawSprite(Assets.GpartsReg(no), CPoint.center(pos), new CPoint(sc, sc), new CColor(a), rot);
	}

	// ---

	public static void picBNum(int num, CPoint pos)
	{
		// The loop uses kt as the digit count and draws from the last digit leftward, 24 px apart,
		// with an extra 12 px and a separator before every third digit. The start shift is half
		// the total width, so pos is the center. For 1234, kt=4 shifts 3*12 + 1*6 = 42, half of
		// 3*24 + 12 = 84.
		int kt = RKLib.KetaGet(num);
		pos.x += (kt - 1) * 12 + (kt - 1) / 3 * 6;
		for (int j = 0, n = 1; j < kt; ++j, n *= 10)
		{
			// Because of j <= 0, a num of 0 still draws one digit.
			if (num >= n || j <= 0)
			{
				if (j % 3 == 0 && j > 0)
				{
					pos.x += 4;
					picParts(Assets.PTS_BNUMC, new CPoint(pos.x, pos.y + 4));
					pos.x -= 16;
				}
				picParts(Assets.PTS_BNUM + ((num / n) % 10), pos);
				pos.x -= 24;
			}
			else
			{
				break;
			}
		}
	}

	// ---

	public static void picSNum(int num, CPoint pos, boolean stone)
	{
		// Not centered: the last digit sits at pos and digits extend left 12 px each, with
		// separators. The stone icon lands at the final pos, left of the number.
		int kt = RKLib.KetaGet(num);
		for (int j = 0, n = 1; j < kt; ++j, n *= 10)
		{
			if (num >= n || j <= 0)
			{
				if (j % 3 == 0 && j > 0)
				{
					pos.x += 3;
					picPartsCol(Assets.PTS_SNUMC, new CPoint(pos.x, pos.y + 2), 0x2E73, 1.0f);
					pos.x -= 8;
				}
				picPartsCol(Assets.PTS_SNUM + ((num / n) % 10), pos, 0x2E73, 1.0f);
				pos.x -= 12;
			}
			else
			{
				break;
			}
		}
		if (stone) picParts(Assets.PTS_PSTONE, pos);
	}

	// ---

	public static void picSNum(int num, CPoint pos)
	{
		picSNum(num, pos, false);
	}

	// ---

	public static void picSNumC(int num, CPoint pos)
	{
		int kt = RKLib.KetaGet(num);
		// Shifting by (kt - 1) * 6, half of 12 px per gap, centers the digits on pos.
		pos.x += (kt - 1) * 6;
		for (int j = 0, n = 1; j < kt; ++j, n *= 10)
		{
			if (num >= n || j <= 0)
			{
				picPartsCol(Assets.PTS_SNUM + ((num / n) % 10), pos, 0x2E73, 1.0f);
				pos.x -= 12;
			}
			else
			{
				break;
			}
		}
	}

	// ---

	public static void picSNumL(int num, CPoint pos)
	{
		int kt = RKLib.KetaGet(num);
		pos.x += (kt - 1) * 6;
		for (int j = 0, n = 1; j < kt; ++j, n *= 10)
		{
			if (num >= n || j <= 0)
			{
				picPartsCol(Assets.PTS_SNUM + ((num / n) % 10), pos, 0xfff100, 1.0f);
				pos.x -= 12;
			}
			else
			{
				break;
			}
		}
	}

	// ---

	public static void picSNumLRed(int num, CPoint pos)
	{
		int kt = RKLib.KetaGet(num);
		pos.x += (kt - 1) * 6;
		for (int j = 0, n = 1; j < kt; ++j, n *= 10)
		{
			if (num >= n || j <= 0)
			{
				picPartsCol(Assets.PTS_SNUM + ((num / n) % 10), pos, 0xff0000, 1.0f);
				pos.x -= 12;
			}
			else
			{
				break;
			}
		}
	}

	// ---

	public static void picCANum(int num, CPoint pos, int rare)
	{
		int kt = RKLib.KetaGet(num);
		// Tiny digits 4 px apart; the shift of (kt - 1) * 2 centers them.
		pos.x += (kt - 1) * 2;
		for (int j = 0, n = 1; j < kt; ++j, n *= 10)
		{
			if (num >= n || j <= 0)
			{
				picPartsCol(Assets.PTS_CANUM + ((num / n) % 10), pos, picRareColU(rare), 1.0f);
				pos.x -= 4;
			}
			else
			{
				break;
			}
		}
	}

	// ---

	public static void picCBNum(int num, CPoint pos, int rare)
	{
		int kt = RKLib.KetaGet(num);
		pos.x += (kt - 1) * 6;
		for (int j = 0, n = 1; j < kt; ++j, n *= 10)
		{
			if (num >= n || j <= 0)
			{
				picPartsCol(Assets.PTS_CBNUM + ((num / n) % 10), pos, picRareColD(rare), 1.0f);
				pos.x -= 12;
			}
			else
			{
				break;
			}
		}
	}

	// ---

	public static void picMiniCard(int num, CPoint pos)
	{
		// A num of zero or less draws the empty-card sprite and no number.
		if (num <= 0)
		{
			picParts(Assets.PTS_CARD_NO, pos);
		}
		else
		{
			// Rarity picks the card frame sprite and both digit colors.
			int rare = gDAct.cardRare(num);
			picParts(Assets.PTS_CARD_NR + rare, pos);
			picCANum(num, new CPoint(pos.x, pos.y - 28), rare);
			picCBNum(num, new CPoint(pos.x, pos.y - 6), rare);
		}
	}

	// ---

	public static void picCParts(int no, CPoint pos, float a)
	{
		RKGraphic.drawSprite(Assets.CpartsReg(no), CPoint.center(pos), a);
	}

	// ---

	public static void picCParts(int no, CPoint pos)
	{
		picCParts(no, pos, 1.0f);
	}

	// ---

	public static void picCParts(int no, CPoint pos, float rot, float sc, float a)
	{
		RKGraphic.drawSprite(Assets.CpartsReg(no), CPoint.center(pos), new CPoint(sc, sc), new CColor(a), rot);
	}

	// ---

	public static void picCPartsSc(int no, CPoint pos, CPoint sc, float a)
	{
		RKGraphic.drawSprite(Assets.CpartsReg(no), CPoint.center(pos), sc, new CColor(a));
	}

	// ---

	public static void picCPartsCol(int no, CPoint pos, int col, float a)
	{
		RKGraphic.drawSprite(Assets.CpartsReg(no), CPoint.center(pos), new CColor(col, a));
	}

	// ---

	public static void picCCANum(int num, CPoint pos, int rare, float a)
	{
		int kt = RKLib.KetaGet(num);
		pos.x += (kt - 1) * 6;
		for (int j = 0, n = 1; j < kt; ++j, n *= 10)
		{
			if (num >= n || j <= 0)
			{
				picCPartsCol(Assets.PTC_SNUM + ((num / n) % 10), pos, picRareColU(rare), a);
				pos.x -= 12;
			}
			else
			{
				break;
			}
		}
	}

	// ---

	public static void picCCBNum(int num, CPoint pos, int rare, float a)
	{
		int kt = RKLib.KetaGet(num);
		// Large digits 40 px apart; the shift of (kt - 1) * 20 centers them.
		pos.x += (kt - 1) * 20;
		for (int j = 0, n = 1; j < kt; ++j, n *= 10)
		{
			if (num >= n || j <= 0)
			{
				picCPartsCol(Assets.PTC_CNUM + ((num / n) % 10), pos, picRareColD(rare), a);
				pos.x -= 40;
			}
			else
			{
				break;
			}
		}
	}

	// ---

	public static void picBigCard(int num, CPoint pos, float a)
	{
		// Unlike picMiniCard, a num of zero or less draws nothing.
		if (num > 0)
		{
			int rare = gDAct.cardRare(num);
			picCParts(Assets.PTC_CARD_NR + rare, pos, a);
			picCCANum(num, new CPoint(pos.x, pos.y - 96), rare, a);
			picCCBNum(num, new CPoint(pos.x, pos.y - 20), rare, a);
		}
	}

	// ---

	public static void picBigCard(int num, CPoint pos)
	{
		picBigCard(num, pos, 1.0f);
	}

	// ---

	public static void picBlack(CRect rect, float a)
	{
		// Stretches one sprite by the rect width and height, with rect.x and rect.y as the
		// position.
		picCPartsSc(Assets.PTC_BLACK, new CPoint(rect.x, rect.y), new CPoint(rect.w, rect.h), a);
	}

	// ---

	public static void picWhite(CRect rect, float a)
	{
		picCPartsSc(Assets.PTC_WHITE, new CPoint(rect.x, rect.y), new CPoint(rect.w, rect.h), a);
	}

	// ---

	public static void picBgMov(boolean spdup)
	{
		float pn;
		bgctt++;
		if (spdup) bgctt += 3;
		// 22720 is a multiple of both periods used below, 142 frames for y (568/4) and 40 for x,
		// so wrapping causes no visible jump, even with the +4 speed-up.
		if (bgctt >= 22720) bgctt -= 22720;
		pn = (bgctt * 4) % 568; // y

		// Two copies 568 px apart, so the second fills the gap as the first scrolls up.
		picCPartsSc(Assets.PTC_BGL, new CPoint(160, 240 - pn), new CPoint(332, 1), 1.0f);
		picCPartsSc(Assets.PTC_BGL, new CPoint(160, 808 - pn), new CPoint(332, 1), 1.0f);

		pn = (bgctt * 1) % 40; // x
		picCParts(Assets.PTC_BGB, new CPoint(140 + pn, 240));

	}

	// ---

	public static void picBgMov()
	{
		picBgMov(false);
	}

	// ---

	public static void stoneSet(int pat)
	{
		stpat = pat;
		// Pattern 0 spawns every 40 frames and others every 90. stc starts at RKLib.rand(10) - 8,
		// which staggers the first spawn, and all slots are cleared.
		stmax = (pat == 0) ? 40 : 90;
		stc = RKLib.rand(10) - 8;
		for (int i = 0; i < RNDSTONE_MAX; ++i)
		{
			st_flg[i] = RNDSTONEF_NO;
		}
	}

	// ---

	public static void stoneLoop()
	{
		int i;
		for (i = 0; i < RNDSTONE_MAX; ++i)
		{
			if (st_flg[i] == RNDSTONEF_NO) continue;
			st_turn[i]++;
			// NEW and OUT last 5 frames; flg++ then moves NEW to WAIT and OUT to NO.
			if (st_flg[i] == RNDSTONEF_NEW || st_flg[i] == RNDSTONEF_OUT)
			{
				st_ctt[i]++;
				if (st_ctt[i] >= 5)
				{
					st_ctt[i] = 0;
					st_flg[i]++;
				}
			}
			else if (st_flg[i] == RNDSTONEF_WAIT)
			{
				st_ctt[i]++;
				// A stone waits gfps * 15 frames, 15 seconds, before fading out.
				if (st_ctt[i] >= RKLib.gfps * 15)
				{
					st_ctt[i] = 0;
					st_flg[i] = RNDSTONEF_OUT;
				}
			}
			else if (st_flg[i] == RNDSTONEF_CHK)
			{
				// CHK plays for 8 frames, then frees the slot.
				st_ctt[i]++;
				if (st_ctt[i] >= 8)
				{
					st_ctt[i] = 0;
					st_flg[i] = RNDSTONEF_NO;
				}
			}
		}

		stc++;
		if (stc >= stmax)
		{ // new
			// The counter restarts at a random offset, even when no slot is free and nothing
			// spawns.
			stc = RKLib.rand(20);
			for (i = 0; i < RNDSTONE_MAX; ++i)
			{
				if (st_flg[i] == RNDSTONEF_NO)
				{
					st_flg[i] = RNDSTONEF_NEW;
					st_ctt[i] = 0;
					// stonePic turns this into -5 degrees per step, so rand(72) covers the full
					// 360 degree range.
					st_turn[i] = RKLib.rand(360 / 5);
					// Each pattern places the stone in a band on the left edge or the mirrored
					// band at 320 - x on the right.
					if (stpat == 0)
					{
						if (RKLib.rand(2) < 1)
						{// left
							st_pos[i] = new CPoint(16 + RKLib.rand(36), 352 + RKLib.rand(76));
						}
						else
						{
							st_pos[i] = new CPoint(320 - (16 + RKLib.rand(36)), 352 + RKLib.rand(76));
						}
					}
					else if (stpat == 1)
					{
						if (RKLib.rand(2) < 1)
						{// left
							st_pos[i] = new CPoint(16 + RKLib.rand(24), 72 + RKLib.rand(240));
						}
						else
						{
							st_pos[i] = new CPoint(320 - (16 + RKLib.rand(24)), 72 + RKLib.rand(240));
						}
					}
					else if (stpat == 2)
					{
						if (RKLib.rand(2) < 1)
						{// left
							st_pos[i] = new CPoint(16 + RKLib.rand(60), 300 + RKLib.rand(112));
						}
						else
						{
							st_pos[i] = new CPoint(320 - (16 + RKLib.rand(60)), 300 + RKLib.rand(112));
						}
					}
					// Only the first free slot is filled, so each spawn adds at most one stone.
					break;
				}
			}
		}
	}

	// ---

	public static void stonePic()
	{
		float q, rot;
		int cc;
		// Advances the animation before drawing, so calling this once per frame sets the animation
		// speed.
		stoneLoop();
		for (int i = 0; i < RNDSTONE_MAX; ++i)
		{
			if (st_flg[i] == RNDSTONEF_NO) continue;

			cc = st_ctt[i];
			rot = -st_turn[i] * 5;
			if (st_flg[i] == RNDSTONEF_NEW)
			{
				// NEW fades in with alpha from getSinf180 over its 5 frames; OUT below uses one
				// minus the same curve.
				picPartsRot(Assets.PTS_PSTONE, st_pos[i], rot, RKLib.getSinf180(cc, 5));
			}
			else if (st_flg[i] == RNDSTONEF_WAIT)
			{
				picPartsRot(Assets.PTS_PSTONE, st_pos[i], rot, 1.0f);
			}
			else if (st_flg[i] == RNDSTONEF_OUT)
			{
				picPartsRot(Assets.PTS_PSTONE, st_pos[i], rot, 1.0f - RKLib.getSinf180(cc, 5));
			}
			else if (st_flg[i] == RNDSTONEF_CHK)
			{
				q = RKLib.getSinf180(cc, 8);
				// CHK draws the stone sprite listed as PTS_STONECR, growing from scale 0.4 while
				// fading from 1 to 0.
				picParts(Assets.PTS_STONECR, st_pos[i], rot, 0.4f + 1.0f * q, 1.0f - q);
			}
		}
	}

	// ----------------- Tweet(Post)

	public static String tweetCList(int pno)
	{
		int per, num1, max1, num2, max2;
		// pno 0 means all cards, so it keeps this label; pno n uses name n - 1.
		String pname = "ALL CARDS";

		String urlhash = "#cardcollect http://games.example/app/?info=app&ano=98&type=and ";

		if (!RKLib.langJp())
		{
			String pack_nameus[] = {"The Load of Clear Stream", "Collision of Dancing Fire", "Equilibrium of Calm Wind", "Fertility of Giving Earth", "Whispers of Ice Flower", "The Extracted Souls", "The Twisted Lights",
					"The Messenger from Ruin", "The Number of Division - EVEN", "The Number of Out of Nothing - PRIME", "The Number of Distortion - ODD"};
			if (pno > 0) pname = pack_nameus[pno - 1]; // 0 : all
		}
		else
		{
			String pack_namejp[] = {"炎舞の衝突", "清流の導き", "風凪の均衡", "豊穣なる大地", "氷花の囁き", "融出し魂", "二筋の光明", "破滅からの使者", "全てを分かつ数・偶", "空虚が生んだ数・素", "歪みを求めし数・奇"};
			if (pno > 0) pname = pack_namejp[pno - 1]; // 0 : all
		}

		if (pno > 0)
		{
			// max2 treats the second figure as copies owned, out of CARDCTT_MAX (9) per kind.
			int i = pno - 1;
			per = gDAct.packPercent(i);
			num1 = gDAct.cardKindNum(i, 0);
			max1 = gDAct.cardKindNum(i, 2);
			num2 = gDAct.cardKindNum(i, 1);
			max2 = max1 * CARDCTT_MAX;
		}
		else
		{
			per = gDAct.cardAllPercent();
			// -1 requests figures across all packs.
			num1 = gDAct.cardKindNum(-1, 0);
			max1 = gDAct.cardKindNum(-1, 2);
			num2 = gDAct.cardKindNum(-1, 1);
			max2 = max1 * CARDCTT_MAX;
		}

		// It yields, for example, "ALL CARDS 50%[10/20 , 30/180] " followed by the tag; %% prints
		// a literal percent sign.
		return String.format("%s %d%%[%d/%d , %d/%d] %s ", pname, per, num1, max1, num2, max2, urlhash);

	}

	// ---

	public static String tweetResult(int pack_no, int pack_ctt, int rare[])
	{
		String pack_name[];
		String s, str = "";

		String urlhash = "#cardcollect http://games.example/app/?info=app&ano=98&type=and ";

		if (!RKLib.langJp())
		{
			String pack_nameus[] = {"The Load of Clear Stream", "Collision of Dancing Fire", "Equilibrium of Calm Wind", "Fertility of Giving Earth", "Whispers of Ice Flower", "The Extracted Souls", "The Twisted Lights",
					"The Messenger from Ruin", "The Number of Division - EVEN", "The Number of Out of Nothing - PRIME", "The Number of Distortion - ODD"};

			// Rarities are listed from highest down, and any with a zero count is left out.
			if (rare[GCRARE_SSS] > 0) str += " " + rare[GCRARE_SSS] + " of SSS,";
			if (rare[GCRARE_SS] > 0) str += " " + rare[GCRARE_SS] + " of SS,";
			if (rare[GCRARE_SR] > 0) str += " " + rare[GCRARE_SR] + " of SR,";
			if (rare[GCRARE_R] > 0) str += " " + rare[GCRARE_R] + " of R,";
			if (rare[GCRARE_NR] > 0) str += " " + rare[GCRARE_NR] + " of NR";
			// Here pack_no indexes the names directly from 0, unlike the pno - 1 in tweetCList.
			s = "I opened " + (pack_ctt) + " packs of '" + pack_nameus[pack_no] + "' , then I got " + str + ". " + urlhash;
		}
		else
		{
			if (rare[GCRARE_SSS] > 0) str += "、SSS" + rare[GCRARE_SSS] + "枚";
			if (rare[GCRARE_SS] > 0) str += "、SS" + rare[GCRARE_SS] + "枚";
			if (rare[GCRARE_SR] > 0) str += "、SR" + rare[GCRARE_SR] + "枚";
			if (rare[GCRARE_R] > 0) str += "、R" + rare[GCRARE_R] + "枚";
			if (rare[GCRARE_NR] > 0) str += "、NR" + rare[GCRARE_NR] + "枚";

			pack_name = new String[] {"炎舞の衝突", "清流の導き", "風凪の均衡", "豊穣なる大地", "氷花の囁き", "融出し魂", "二筋の光明", "破滅からの使者", "全てを分かつ数・偶", "空虚が生んだ数・素", "歪みを求めし数・奇"};
			// Japanese version of the sentence: pack name, pack count, then the rarity list built
			// above.
			s = pack_name[pack_no] + "を" + pack_ctt + "パック開封し" + str + "を手に入れました。 " + urlhash;
		}

		return s;
	}

}
