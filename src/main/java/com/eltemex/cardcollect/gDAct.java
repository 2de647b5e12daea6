/*
 * Keeps the card game's rules over the static Settings data. These cover which numbers each pack
 * type holds, boxes of packs drawn at random, buying a pack, the copy limit, rarity, the exchange
 * of surplus copies for points, and stone capacity and speed from app bonuses. packResetOne fills
 * a box, and buyPack buys it pack by pack, marking each pack by negating its card numbers.
 * packOpenChk and packOpenNow open the next type once a box of the newest one is bought. Copies
 * past the limit wait in exchg_card by rarity until exchgNow turns them into points.
 */
package com.eltemex.cardcollect;

import lib.ruckygames.RKLib;

// ゲームのルール（パック・カード・ポイント・石・交換）

public class gDAct
{

	private static final int PACK_PRICE_BASE = 50; // price of pack type 0
	private static final int PACK_PRICE_STEP = 10; // each later type costs this much more

	/**
	 * Pack types 0..8 hold the multiples of these numbers; 9 the primes, 10 the odd numbers. The
	 * same filter as ClistScreen.cardlistMake.
	 */
	private static final int[] PACK_DIV = {7, 6, 8, 9, 4, 5, 11, 13, 2};

	private static final int[] EXCHG_POINT = {5, 10, 20, 50, 100}; // points a copy, by rarity

	private static final int STONE_MAX_BASE = 100;
	private static final int STONE_MAX_APP = 300; // capacity a bonus (OTHERD_APP_GET+0..9)
	private static final int STONE_SPD_BASE = RKLib.gfps * 30; // ticks a stone
	private static final int STONE_SPD_APP = 20; // per cent faster a bonus (OTHERD_APP_GET+10..14)
	private static final int APP_CUP_NUM = 10;
	private static final int APP_SPD_NUM = 5;

	private static int[] prime = null;

	// ---

	public static int cardRare(int n)
	{
		// a is the hundreds digit, b the tens and c the units. For example, 777 is SSS, 300 SS,
		// 121 SR, 44 SS, 130 R and 57 NR; numbers under 10 only reach the last two tests.
		int a = n / 100, b = (n / 10) % 10, c = n % 10;

		if (n >= 100)
		{
			if (a == b && b == c) return gDat.GCRARE_SSS;
			if (n % 100 == 0) return gDat.GCRARE_SS;
			if (a == c) return gDat.GCRARE_SR;
		}
		else if (n >= 10 && b == c)
		{
			return gDat.GCRARE_SS;
		}
		if (c == 0) return gDat.GCRARE_R;
		return gDat.GCRARE_NR;
	}

	// ---

	/** Card n (1..999) belongs to pack type type; -1 is every card. */
	private static boolean packCard(int type, int n)
	{
		if (type == -1) return true;
		if (type == gDat.GCPACK_PRIME)
		{
			// A linear scan over the prime table, which getNumPrime builds on first use.
			for (int p = 0; p < gDat.NUM_PRIME_MAX; p++)
			{
				if (getNumPrime(p) == n) return true;
			}
			return false;
		}
		if (type == gDat.GCPACK_1) return n % 2 == 1;
		// Pack type 4 has divisor 4, so 8, 12 and 16 belong to it and 10 does not.
		return n % PACK_DIV[type] == 0;
	}

	// ---

	public static int getNumPrime(int i)
	{
		// Built once, on the first call, by trial division of each n below ALLCARD_MAX by the
		// primes found so far, up to its square root: 9 is stopped by 3, and 11 passes 2 and 3
		// because 5 × 5 > 11.
		if (prime == null)
		{
			int[] p = new int[gDat.NUM_PRIME_MAX];
			int k = 0;
			for (int n = 2; n < gDat.ALLCARD_MAX; n++)
			{
				boolean ok = true;
				for (int j = 0; j < k && p[j] * p[j] <= n; j++)
				{
					if (n % p[j] == 0)
					{
						ok = false;
						break;
					}
				}
				if (ok) p[k++] = n;
			}
			prime = p;
		}
		return prime[i];
	}

	// ---

	public static int packOpenNum()
	{
		int n = 0;
		for (int i = 0; i < gDat.GCPACK_MAX; i++)
		{
			// packOpenNow sets the flag at the index equal to this count, so opened types form a
			// run from 0 and the count is the next type to open.
			if (Settings.packflg[i] != 0) n++;
		}
		return n;
	}

	// ---

	public static boolean packOpenChk()
	{
		int n = packOpenNum();
		// The newest open type is n-1; a whole box of it bought opens the next one.
		return n < gDat.GCPACK_MAX && Settings.getOther(Settings.OTHERD_PACKBUY + n - 1) >= gDat.ONEBOX_PACK;
	}

	// ---

	public static void packOpenNow()
	{
		int n = packOpenNum();
		if (n >= gDat.GCPACK_MAX) return;
		Settings.packflg[n] = 1;
		// The newly opened type gets a fresh box at once.
		packResetOne(n);
	}

	// ---

	public static int packPrice(int type)
	{
		// Type 3 costs 50 + 10 × 3 = 80 points.
		return PACK_PRICE_BASE + PACK_PRICE_STEP * type;
	}

	// ---

	/** Pack i of the box is still there; a bought pack keeps its cards negated. */
	public static boolean packBuyFlg(int type, int i)
	{
		// The pack's first card stands for the whole pack, since buyPack negates all of its cards
		// together.
		return Settings.packg[type][i * gDat.ONEPACK_CARD] > 0;
	}

	// ---

	public static int packGetNo(int type, int i, int j)
	{
		return Math.abs(Settings.packg[type][i * gDat.ONEPACK_CARD + j]);
	}

	// ---

	public static void buyPack(int type, int i)
	{
		// The price goes through pointChg, so the balance never drops below 0.
		pointChg(-packPrice(type));
		Settings.addOther(Settings.OTHERD_PACKBUY + type, 1);
		for (int j = 0; j < gDat.ONEPACK_CARD; j++)
		{
			int n = packGetNo(type, i, j);
			// Up to 9 copies are kept; a copy past that waits for the exchange.
			if (Settings.cardget[n] < gDat.CARDCTT_MAX) Settings.cardget[n]++;
			else Settings.exchg_card[cardRare(n)]++;
			Settings.packg[type][i * gDat.ONEPACK_CARD + j] = -n;
		}
	}

	// ---

	/** A new box: 30 cards drawn from the type's numbers. */
	public static void packResetOne(int type)
	{
		// Candidates are every card of the type, listed once, and each of the ONEBOX_ALLPACK slots
		// takes a uniform random pick, so a box can repeat a card.
		int[] nums = new int[gDat.ALLCARD_MAX];
		int cnt = 0;
		for (int n = 1; n < gDat.ALLCARD_MAX; n++)
		{
			if (packCard(type, n)) nums[cnt++] = n;
		}
		for (int i = 0; i < gDat.ONEBOX_ALLPACK; i++)
		{
			Settings.packg[type][i] = nums[RKLib.rand(cnt)];
		}
	}

	// ---

	public static void packResetAll()
	{
		for (int i = 0; i < gDat.GCPACK_MAX; i++)
		{
			packResetOne(i);
		}
	}

	// ---

	public static int packPercent(int type)
	{
		// Whole per cent, rounded down: 12 kinds owned of 40 gives 30.
		return cardKindNum(type, 0) * 100 / cardKindNum(type, 2);
	}

	// ---

	public static int cardAllPercent()
	{
		return packPercent(-1);
	}

	// ---

	/** k=0 kinds owned, 1 copies owned (9 at most a kind), 2 kinds in the type (-1: all cards). */
	public static int cardKindNum(int type, int k)
	{
		int num = 0;
		for (int n = 1; n < gDat.ALLCARD_MAX; n++)
		{
			if (!packCard(type, n)) continue;
			if (k == 0)
			{
				if (Settings.cardget[n] > 0) num++;
			}
			else if (k == 1)
			{
				num += Math.min(Settings.cardget[n], gDat.CARDCTT_MAX);
			}
			else
			{
				num++;
			}
		}
		return num;
	}

	// ---

	public static void pointChg(int n)
	{
		Settings.gpoint += n;
		// The balance is clamped at 0, so 30 points minus 80 leaves 0.
		if (Settings.gpoint < 0) Settings.gpoint = 0;
	}

	// ---

	public static int exchgNum()
	{
		int pt = 0;
		for (int i = 0; i < gDat.GCRARE_MAX; i++)
		{
			// Each rarity index is weighted by EXCHG_POINT: 3 copies at index 0 and 1 at index 2
			// give 3 × 5 + 1 × 20 = 35 points.
			pt += Settings.exchg_card[i] * EXCHG_POINT[i];
		}
		return pt;
	}

	// ---

	public static void exchgNow()
	{
		pointChg(exchgNum());
		for (int i = 0; i < gDat.GCRARE_MAX; i++)
		{
			Settings.exchg_card[i] = 0;
		}
		// exchg_num counts the exchanges made, and the result is saved at once.
		Settings.exchg_num++;
		Settings.save();
	}

	// ---

	public static int stoneMax()
	{
		int mx = STONE_MAX_BASE;
		for (int i = 0; i < APP_CUP_NUM; i++)
		{
			// Each of the first ten bonus slots adds capacity, so two set give 100 + 2 × 300 =
			// 700.
			if (Settings.getOther(Settings.OTHERD_APP_GET + i) > 0) mx += STONE_MAX_APP;
		}
		return mx;
	}

	// ---

	public static int stoneSpd()
	{
		int per = 100;
		for (int i = APP_CUP_NUM; i < APP_CUP_NUM + APP_SPD_NUM; i++)
		{
			if (Settings.getOther(Settings.OTHERD_APP_GET + i) > 0) per += STONE_SPD_APP;
		}
		// Per-cent speed turns into fewer ticks a stone: with two speed bonuses per is 140, and
		// the base of 30 × 30 = 900 ticks becomes 90000 / 140 = 642.
		return STONE_SPD_BASE * 100 / per;
	}

}
