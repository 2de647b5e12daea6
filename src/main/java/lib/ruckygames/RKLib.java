/*
 * Shared static helpers and state for the screens. They cover the GL screen size and tick rate,
 * logging gated by PackageSet's debug flag, random numbers and number easing. They also hold the
 * fade flags that FadeInit and FadeNo set and RKGameState advances, sharing text through a
 * chooser, and the catalogue of other apps with their icons on one texture. All of it is static,
 * so every screen shares it and it survives screen changes.
 */
package lib.ruckygames;

import android.content.Intent;
import android.net.Uri;

import java.util.Locale;
import java.util.Random;

import ralvira.framework.gl.Texture;
import ralvira.framework.gl.TextureRegion;
import ralvira.framework.impl.GLGame;

public class RKLib {
    /** Width of the screen in GL units. */
    public static final int gwidth = 640;
    /** Height of the screen in GL units, after the display's aspect (RKGameActivity). */
    public static int gheight;
    /** Ticks a second. */
    public static final int gfps = 30;
    /** The maker's page. */
    public static final Uri url = Uri.parse("http://games.example/");

    private static final Random rnd = new Random();
    private static String pkgname = "";
    private static boolean debuggable = false;

    /** Fade between screens: 0 none, 1 fading out, 2 fading in; fadec counts up to the full fade. */
    static int fadef = 0;
    static int fadec = 0;

    /**
     * A placeholder catalogue of the maker's apps: app number n is package
     * "com.eltemex.app" + n, its icon cell n of the 8 x 6 icon sheet rkapps.png.
     */
    private static final String APP_PKG = "com.eltemex.app";
    private static final int APP_NUM = 43;
    private static final int APP_ICON = 64;
    private static final int APP_ICON_COLS = 8;
    private static Texture apptex;

    public static void Log(String s) {
        // Nothing is logged until PackageSet turns debugging on; pkgname is the log tag.
        if (debuggable)
            android.util.Log.d(pkgname, s);
    }

    public static void PackageSet(String pkg, boolean debug) {
        pkgname = pkg;
        debuggable = debug;
    }

    public static boolean langJp() {
        return Locale.getDefault().getLanguage().equals("ja");
    }

    /** 0 .. n-1 */
    public static int rand(int n) {
        // Random.nextInt throws for n of 0 or less.
        return rnd.nextInt(n);
    }

    /** Decimal digits of n; 1 for 0. */
    public static int KetaGet(int n) {
        int k = 1;
        // 0 gives 1 and 999 gives 3; a negative n also gives 1.
        while (n >= 10) {
            n /= 10;
            k++;
        }
        return k;
    }

    /** Eases from 0 to 1 along half a sine wave as c goes from 0 to max. */
    public static float getSinf180(float c, float max) {
        if (c <= 0)
            return 0;
        if (c >= max)
            return 1;
        // Halfway, at c = max / 2, this gives (1 − cos 90°) / 2 = 0.5.
        return (float) ((1 - Math.cos(Math.PI * c / max)) / 2);
    }

    /** One tick's step of a shown number toward the live one: a quarter of the gap, at least 1. */
    public static int ChgScore(int target, int shown) {
        int d = target - shown;
        int st = d / 4;
        // A gap under 4 would give a step of 0, so the sign of the gap is used instead: 100 from 0
        // steps to 25, 3 from 0 steps to 1, and equal values stay.
        if (st == 0)
            st = Integer.signum(d);
        return shown + st;
    }

    /** Starts the fade-out, from the shade a fade-in has reached; when it ends the screen changes (RKGameState). */
    public static void FadeInit() {
        // Starts from 0 only when no fade runs; during a fade-in fadec is kept, so the fade-out
        // darkens from the current shade.
        if (fadef == 0)
            fadec = 0;
        fadef = 1;
    }

    /** Shows the screen at once, with no fade. */
    public static void FadeNo() {
        fadef = 0;
        fadec = 0;
    }

    public static void sharePush(GLGame game, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A null title leaves the chooser's title to the system.
        game.startActivity(Intent.createChooser(intent, null));
    }

    public static void rkAppLoad(GLGame game) {
        // rkAppReload and rkAppTexreg use this texture, so rkAppLoad must run first.
        apptex = new Texture(game, "rkapps.png");
    }

    public static void rkAppReload() {
        apptex.reload();
    }

    /** The app number of a package of the catalogue, or -1. */
    public static int rkAppGetNameNo(String pkg) {
        for (int i = 0; i < APP_NUM; i++) {
            if (pkg.equals(APP_PKG + i))
                return i;
        }
        return -1;
    }

    public static Uri rkAppGetUrl(int no) {
        return Uri.parse("market://details?id=" + APP_PKG + no);
    }

    public static TextureRegion rkAppTexreg(int no) {
        // Icon no sits at column no % 8 and row no / 8 of 64-pixel cells, so app 10 is at (128,
        // 64).
        return new TextureRegion(apptex, (no % APP_ICON_COLS) * APP_ICON, (no / APP_ICON_COLS) * APP_ICON, APP_ICON,
                APP_ICON);
    }

    /** The maker's server news: nothing in the game reads it, so nothing is loaded. */
    public static void serverRKLoad(GLGame game) {
    }

    public static void serverRKReload() {
    }
}
