/*
 * End-to-end Robolectric tests that play the game by tapping design points on the GL view through
 * a Host, with frames ticked between steps. They check the current screen's class name, the static
 * Settings and gDAct values, the saved preferences and files, and the intents started. mainMenu
 * gets past the two tutorial pages of a first start to reach the main menu.
 */
package com.eltemex.cardcollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import java.io.File;

import lib.ruckygames.CPoint;
import lib.ruckygames.RKLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralvira.framework.impl.GLGraphics;

/** What a player does, played through the host as a person would. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    final Host h = new Host();

    /** Taps the screen pixel under a design point and waits until the button has acted. */
    void tap(float x, float y) {
        GLGraphics g = h.act.getGLGraphics();
        int[] loc = new int[2];
        h.glView().getLocationOnScreen(loc);
        CPoint p = CPoint.center(x, y);
        // Game units map to pixels by realWidth / width and realHeight / height, and y adds the
        // view's top on screen because the host taps in screen coordinates; with 640 pixels for
        // 320 units, x 160 becomes 320.
        h.tap(p.x * g.getRealWidth() / g.getWidth(), loc[1] + p.y * g.getRealHeight() / g.getHeight());
        h.tick(15);
    }

    String screen() {
        return h.act.getCurrentScreen().getClass().getSimpleName();
    }

    SharedPreferences prefs() {
        // The preferences file the game saves under; mode 0 keeps it private to the app.
        return h.act.getSharedPreferences("gamedat", 0);
    }

    Intent started() {
        // Each call takes the next intent from Robolectric's record, so a test reads one intent
        // per action that starts one.
        return shadowOf(h.act).getNextStartedActivity();
    }

    void mainMenu() {
        h.start().tick(20);
        // The first OK shows tutorial page two, and the second reaches the main menu and marks the
        // tutorial seen.
        tap(160, 424);
        tap(160, 424);
    }

    @Test
    public void startShowsTheTutorialFirstAndTheMainMenuAfter() {
        h.start();
        // On a first start, the loading screen leads to the tutorial within 20 ticks.
        assertEquals("FirstLoadScreen", screen());
        h.tick(20);
        assertEquals("TutorialScreen", screen());
        // The tutorial flag, once saved, makes the restart skip straight to the main menu.
        Settings.setOther(Settings.OTHERD_TUTO, 1);
        Settings.save();
        h.restart();
        h.tick(20);
        assertEquals("MainMenuScreen", screen());
    }

    @Test
    public void tutorialOkShowsPageTwoThenSavesItAsSeen() {
        h.start().tick(20);
        tap(160, 424);
        assertEquals("TutorialScreen", screen());
        // The flag is written only after page two.
        assertEquals(0, prefs().getInt("otherdata" + Settings.OTHERD_TUTO, 0));
        tap(160, 424);
        assertEquals("MainMenuScreen", screen());
        assertEquals(1, prefs().getInt("otherdata" + Settings.OTHERD_TUTO, 0));
    }

    @Test
    public void mainMenuStonesAccrueAndTurnIntoPoints() {
        mainMenu();
        assertEquals(100, Settings.stone); // the first start fills the stones
        tap(160, 360); // the goblet
        // From the starting 500 points, the 100 stones add one point each.
        assertEquals(600, Settings.gpoint);
        assertEquals(0, Settings.stone);
        h.tick(gDAct.stoneSpd() + 80); // the goblet shows, then a stone falls
        assertEquals(1, Settings.stone);
        // Sets up a waiting flying stone at 40, 400; catching it adds 2 points to the 600.
        gDat.stoneSet(2);
        gDat.st_flg[0] = gDat.RNDSTONEF_WAIT;
        gDat.st_pos[0] = new CPoint(40, 400);
        tap(40, 400); // a flying stone
        assertEquals(602, Settings.gpoint);
        tap(160, 254);
        assertEquals("OthersScreen", screen());
        // Coming back adds stones for the time away, taking the count from 1 to 4.
        Settings.lasttime -= 95000; // away for 95 seconds
        tap(48, 20);
        assertEquals("MainMenuScreen", screen());
        assertEquals(4, Settings.stone);
        tap(160, 126);
        assertEquals("CardshopScreen", screen());
    }

    @Test
    public void cardShopBuysABoxAndOpensTheNextType() {
        mainMenu();
        tap(160, 126);
        tap(160, 400); // OK
        tap(224, 184); // all packs
        tap(160, 400); // BUY
        h.tick(10);
        assertEquals(0, Settings.gpoint);
        // Each card of the ten packs is either counted as a copy, up to nine per card, or sent to
        // the exchange by rarity, so together they make the 30 cards bought.
        assertEquals(30, gDAct.cardKindNum(gDat.GCPACK_7, 1) + Settings.exchg_card[0] + Settings.exchg_card[1]
                + Settings.exchg_card[2] + Settings.exchg_card[3] + Settings.exchg_card[4]);
        // The banner is hidden during the opening and shown again once the result is up.
        assertEquals(View.INVISIBLE, h.act.findViewById(R.id.adView).getVisibility());
        h.tick(20);
        tap(160, 50); // skip the opening
        h.tick(20);
        assertEquals(View.VISIBLE, h.act.findViewById(R.id.adView).getVisibility());
        tap(60, 400); // share
        String text = started().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("I opened 10 packs of 'The Load of Clear Stream'"));
        // Sharing the result pays 10 points.
        assertEquals(10, Settings.gpoint);
        tap(160, 400); // OK: a whole box bought opens the next type
        assertEquals(2, gDAct.packOpenNum());
        assertTrue(gDAct.packBuyFlg(gDat.GCPACK_7, 0)); // the sold-out box is refilled
    }

    @Test
    public void cardListShowsTypesPagesAndABigCard() throws Exception {
        mainMenu();
        // Card 7 is owned three times and card 14 once: two kinds of the multiples-of-7 type.
        Settings.cardget[7] = 3;
        Settings.cardget[14] = 1;
        tap(160, 190);
        assertEquals("ClistScreen", screen());
        tap(288, 224); // next type: multiples of 7
        tap(60, 400); // share
        String text = started().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT);
        // That is 2 of 142 kinds, which rounds down to 1%, and 4 of 1278 copies, where 1278 is 142
        // kinds times nine copies.
        assertTrue(text, text.startsWith("The Load of Clear Stream 1%[2/142 , 4/1278]"));
        tap(160, 400); // OK: the list, on the page of the first card owned
        tap(248, 404); // next page
        assertEquals(1, field(h.act.getCurrentScreen(), "page"));
        tap(72, 404);
        tap(40, 72); // card 7
        assertEquals(0, field(h.act.getCurrentScreen(), "card_big_pic"));
    }

    /**
     * Reads a private int field declared on the object's own class; getDeclaredField doesn't
     * search parent classes, so a field declared there throws NoSuchFieldException.
     */
    static int field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(o);
    }

    @Test
    public void othersSetsTheVolumeOpensTheSiteAndRefusesAnEmptyExchange() {
        mainMenu();
        tap(160, 254);
        // The right tap raises the sound level from 2 to 3, and two left taps lower it to 1.
        tap(232, 288);
        assertEquals(3, Settings.getOther(Settings.OTHERD_SE));
        tap(88, 288);
        tap(88, 288);
        assertEquals(1, Settings.getOther(Settings.OTHERD_SE));
        tap(160, 162); // nothing to exchange
        assertEquals("OthersScreen", screen());
        tap(160, 384);
        // The site button starts an intent whose data is RKLib.url.
        assertEquals(RKLib.url, started().getData());
        tap(160, 98);
        assertEquals("ShopScreen", screen());
    }

    @Test
    public void bonusClaimsAnInstalledAppAndOpensAStorePage() {
        mainMenu();
        // Marks the package as installed so that the bonus finds it.
        h.install("com.eltemex.app4");
        tap(160, 254);
        tap(160, 98);
        tap(160, 386); // get bonus
        assertEquals(1, Settings.getOther(Settings.OTHERD_APP_GET));
        // Each claimed app adds 300 to the cap of 100.
        assertEquals(400, gDAct.stoneMax());
        tap(78, 176); // app 5, not installed
        assertEquals("market://details?id=com.eltemex.app5", started().getDataString());
    }

    @Test
    public void exchangeTurnsCopiesIntoPoints() {
        mainMenu();
        // Two copies of rarity 4 are worth 100 each, which brings 500 to 700.
        Settings.exchg_card[4] = 2;
        tap(160, 254);
        tap(160, 162);
        assertEquals("ConvertScreen", screen());
        tap(160, 400);
        assertEquals(700, Settings.gpoint);
        assertEquals(0, Settings.exchg_card[4]);
        assertEquals(1, Settings.exchg_num);
    }

    @Test
    public void backKeyLeadsBackAndExitsFromTheMainMenu() {
        mainMenu();
        tap(160, 254);
        // Back from a sub-screen returns to the main menu after its fade, and back on the main
        // menu finishes the activity.
        h.back();
        h.tick(10);
        assertEquals("MainMenuScreen", screen());
        assertFalse(h.act.isFinishing());
        h.back();
        assertTrue(h.act.isFinishing());
    }

    @Test
    public void optionsMenuTogglesSoundAndOpensMoreApps() {
        mainMenu();
        // Item 0 turns sound off and saves 0 at once; choosing it again restores level 2.
        h.menu(0);
        assertEquals(0, prefs().getInt("otherdata" + Settings.OTHERD_SE, -1));
        h.menu(0);
        assertEquals(2, Settings.getOther(Settings.OTHERD_SE));
        // Item 1 starts an intent on RKLib.url.
        h.menu(1);
        assertEquals(RKLib.url, started().getData());
    }

    @Test
    public void savedDataSurvivesARestart() {
        mainMenu();
        tap(160, 360);
        h.tick(50); // the goblet shows
        tap(160, 254); // leaving the main menu saves
        assertTrue(new File(h.act.getFilesDir(), "prm.dat").exists());
        long last = Settings.lasttime;
        // Zeroing the statics shows that the values after restart come from the saved data.
        Settings.gpoint = 0;
        Settings.lasttime = 0;
        h.restart();
        h.tick(20);
        assertEquals("MainMenuScreen", screen());
        assertEquals(600, Settings.gpoint);
        // The restart may write a newer time, so only at-least is checked.
        assertTrue(Settings.lasttime >= last);
    }

    @Test
    public void pauseResumeAndANewSurfaceKeepTheGameRunning() {
        mainMenu();
        Settings.gpoint = 123;
        h.pause();
        assertEquals(123, prefs().getInt("gpoint", 0)); // the main menu saves on pause
        h.resume();
        // A new surface, and the game must still take taps after it.
        h.surface();
        tap(160, 360);
        // The goblet adds the 100 stones to 123.
        assertEquals(223, Settings.gpoint);
        assertEquals("MainMenuScreen", screen());
        assertEquals(View.VISIBLE, h.act.findViewById(R.id.adView).getVisibility());
    }
}
