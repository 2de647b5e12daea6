/*
 * Runs under Robolectric and hands the file named by the script property to Host.play, printing to
 * standard output.
 */
package com.eltemex.cardcollect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: plays the script named by -Dscript=FILE in the Robolectric host. */
@RunWith(RobolectricTestRunner.class)
public class Play {
    @Test
    public void play() throws Exception {
        new Host().play(System.getProperty("script"), System.out);
    }
}
