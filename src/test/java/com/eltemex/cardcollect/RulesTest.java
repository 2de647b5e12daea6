/*
 * Checks the game's rules and saved data directly, without screens. Each test gets a fresh plain
 * Activity and loads Settings from its gamedat preferences, then calls gDAct and gDat and reads
 * the static Settings arrays. It covers rarity, pack contents, buying and the exchange, opening
 * new types, the daily refill, completion percentages, stone bonuses and the order in which saved
 * files are read.
 */
package com.eltemex.cardcollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game's rules (gDAct) and the saved data (Settings) they keep. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    Activity act;
    SharedPreferences prefs;

    @Before
    public void fresh() {
        // Runs before each test, so Settings starts from a fresh activity's empty preferences.
        act = Robolectric.buildActivity(Activity.class).create().get();
        prefs = act.getSharedPreferences("gamedat", 0);
        Settings.initload(act, prefs);
    }

    @Test
    public void rarityFollowsTheDigits() {
        // Pairs of card number and expected rarity from 0 to 4; a failure names the card.
        int[][] cases = { { 777, 4 }, { 111, 4 }, { 11, 3 }, { 99, 3 }, { 500, 3 }, { 121, 2 }, { 101, 2 }, { 30, 1 },
                { 10, 1 }, { 990, 1 }, { 7, 0 }, { 123, 0 } };
        for (int[] c : cases)
            assertEquals("card " + c[0], c[1], gDAct.cardRare(c[0]));
    }

    @Test
    public void packTypesHoldTheirNumbers() {
        // Level 2 counts every card number in a type, such as the 142 multiples of 7 below 1000 in
        // type 0; type -1 counts all 999.
        int[] kinds = { 142, 166, 124, 111, 249, 199, 90, 76, 499, 168, 500 };
        for (int t = 0; t < gDat.GCPACK_MAX; t++)
            assertEquals("type " + t, kinds[t], gDAct.cardKindNum(t, 2));
        assertEquals(999, gDAct.cardKindNum(-1, 2));
        // The prime list runs from 2 up to 997, the largest prime below 1000.
        assertEquals(2, gDAct.getNumPrime(0));
        assertEquals(997, gDAct.getNumPrime(gDat.NUM_PRIME_MAX - 1));
        // A refilled prime box holds only primes.
        gDAct.packResetOne(gDat.GCPACK_PRIME);
        for (int n : Settings.packg[gDat.GCPACK_PRIME])
            assertTrue("card " + n, java.math.BigInteger.valueOf(n).isProbablePrime(30));
    }

    @Test
    public void buyingPaysCountsAndSendsCopiesPastNineToTheExchange() {
        // Every pack of type 0 holds only card 7, which already has 8 copies.
        java.util.Arrays.fill(Settings.packg[0], 7);
        Settings.cardget[7] = 8;
        // Of the three cards, one brings card 7 to the cap of nine and the other two go to the
        // exchange under 7's rarity.
        gDAct.buyPack(0, 2);
        assertEquals(500 - gDAct.packPrice(0), Settings.gpoint);
        assertEquals(9, Settings.cardget[7]);
        assertEquals(2, Settings.exchg_card[gDAct.cardRare(7)]);
        assertEquals(1, Settings.getOther(Settings.OTHERD_PACKBUY));
        // The bought pack is marked sold while pack 1 is still for sale, and the sold pack's cards
        // can still be read.
        assertFalse(gDAct.packBuyFlg(0, 2));
        assertTrue(gDAct.packBuyFlg(0, 1));
        assertEquals(7, gDAct.packGetNo(0, 2, 0));
        Settings.gpoint = 10;
        gDAct.buyPack(0, 3);
        assertEquals(0, Settings.gpoint); // never below 0
    }

    @Test
    public void aNewTypeOpensAfterAWholeBoxOfTheNewest() {
        // Only type 0 is open at first; a whole box of it opens type 1 with every pack for sale.
        assertEquals(1, gDAct.packOpenNum());
        assertFalse(gDAct.packOpenChk());
        Settings.setOther(Settings.OTHERD_PACKBUY, gDat.ONEBOX_PACK);
        assertTrue(gDAct.packOpenChk());
        gDAct.packOpenNow();
        assertEquals(2, gDAct.packOpenNum());
        assertTrue(gDAct.packBuyFlg(1, 9));
        assertFalse(gDAct.packOpenChk()); // now type 1 is the newest
        for (int t = 0; t < gDat.GCPACK_MAX; t++) {
            Settings.packflg[t] = 1;
            Settings.setOther(Settings.OTHERD_PACKBUY + t, gDat.ONEBOX_PACK);
        }
        assertFalse(gDAct.packOpenChk()); // every type is open
    }

    @Test
    public void theDailyCheckRefillsEveryBoxOnceADay() {
        // The first check refills every box.
        gDat.DailyCheck();
        for (int t = 0; t < gDat.GCPACK_MAX; t++)
            assertTrue(gDAct.packBuyFlg(t, 0));
        // A negative card number marks the pack sold, and a second check on the same day leaves it
        // that way.
        Settings.packg[0][0] = -7;
        gDat.DailyCheck();
        assertFalse(gDAct.packBuyFlg(0, 0));
        // Moving dailytime back by one makes the next check refill again.
        Settings.dailytime--;
        gDat.DailyCheck();
        assertTrue(gDAct.packBuyFlg(0, 0));
    }

    @Test
    public void perCentsCountKindsAndCopiesUpToNine() {
        Settings.cardget[7] = 12;
        Settings.cardget[14] = 1;
        // Copies count up to nine each: 12 of card 7 count as 9, plus 1 of card 14, for 10; there
        // are 2 kinds, and 2 of 142 rounds down to 1%.
        assertEquals(2, gDAct.cardKindNum(0, 0));
        assertEquals(10, gDAct.cardKindNum(0, 1));
        assertEquals(1, gDAct.packPercent(0));
        assertEquals(0, gDAct.cardAllPercent());
        for (int n = 7; n < 1000; n += 7)
            Settings.cardget[n] = 1;
        assertEquals(100, gDAct.packPercent(0));
        // All 142 multiples of 7 complete type 0, and 142 of 999 kinds is 14% of the whole set.
        assertEquals(14, gDAct.cardAllPercent());
    }

    @Test
    public void theExchangeTurnsCopiesIntoPointsAndSaves() {
        Settings.exchg_card[0] = 1;
        Settings.exchg_card[4] = 2;
        // One rarity-0 copy at 5 and two rarity-4 copies at 100 make 205, which is added to 500.
        assertEquals(205, gDAct.exchgNum());
        gDAct.exchgNow();
        assertEquals(705, Settings.gpoint);
        assertEquals(0, gDAct.exchgNum());
        assertEquals(1, Settings.exchg_num);
        assertEquals(705, prefs.getInt("gpoint", 0));
    }

    @Test
    public void bonusesRaiseStoneCapacityAndSpeed() {
        assertEquals(100, gDAct.stoneMax());
        assertEquals(900, gDAct.stoneSpd());
        Settings.setOther(Settings.OTHERD_APP_GET, 1);
        Settings.setOther(Settings.OTHERD_APP_GET + 9, 1);
        // Each claimed app, whether index 0 or 9, adds 300 to the cap of 100; index 10 leaves the
        // cap alone and lowers stoneSpd from 900 to 750.
        assertEquals(700, gDAct.stoneMax());
        Settings.setOther(Settings.OTHERD_APP_GET + 10, 1);
        assertEquals(750, gDAct.stoneSpd());
        assertEquals(700, gDAct.stoneMax());
    }

    @Test
    public void savedDataComesFromPrmDatThenFromThePreferences() throws Exception {
        Settings.gpoint = 600;
        Settings.cardget[21] = 3;
        Settings.lasttime = 12345;
        Settings.save();
        // Giving the preferences a different gpoint shows which source each loaded value came
        // from.
        prefs.edit().putInt("gpoint", 777).commit();
        Settings.gpoint = 0;
        Settings.cardget[21] = 0;
        Settings.lasttime = 0;
        Settings.load();
        assertEquals(600, Settings.gpoint); // prm.dat first
        assertEquals(3, Settings.cardget[21]);
        assertEquals(12345, Settings.lasttime);
        File prm = new File(act.getFilesDir(), "prm.dat");
        // A file cut off after two lines makes gpoint come from the preferences instead.
        new FileWriter(prm).append("true\n1\n").close(); // cut short
        Settings.load();
        assertEquals(777, Settings.gpoint); // the preferences after a broken file
        assertEquals(3, Settings.cardget[21]);
        new FileWriter(new File(act.getFilesDir(), "tim.dat")).append("5\n6\n").close();
        Settings.load();
        assertEquals(0, Settings.lasttime); // a broken tim.dat resets the times
    }
}
