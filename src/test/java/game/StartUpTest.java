/*
 * Drives a fresh GameScreen from start-up through the splash, the language flags, the music prompt
 * and the intro to the menu, feeding keys and cycles through Host and checking the screen's fields
 * after each step.
 */
package game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartUpTest {
    @Test
    public void startUpReachesTheMenuWithTheChosenLanguage() {
        GameScreen screen = Host.screen();
        Host.cycles(screen, 2);
        assertEquals(1, Host.num(screen, "startUpStep"));
        Host.key(screen, Host.SELECT);             // leaves the splash
        Host.cycles(screen, 2);
        Host.key(screen, Host.UP);                 // wraps from flag 0 to flag 5
        assertEquals(5, Host.num(screen, "language"));
        Host.key(screen, Host.SELECT);
        HandlerFonts fonts = (HandlerFonts) Host.get(screen, "fonts");
        // Once the language is chosen, the fonts' text table holds "170" at index 170.
        assertEquals("170", fonts._texts[170]);
        Host.cycle(screen);
        Host.key(screen, Host.SOFT1);              // music on
        assertEquals(true, Host.get(screen, "musicOn"));
        Host.cycles(screen, 2);
        Host.key(screen, Host.SELECT);             // leaves the intro
        // Leaving the intro sets mode to 1; two more cycles then leave menuScreen at -1.
        assertEquals(1, Host.num(screen, "mode"));
        Host.cycles(screen, 2);
        assertEquals(-1, Host.num(screen, "menuScreen"));
    }
}
