/*
 * Tests the menu's 2 by 2 selector and its four sections: starting a game from the game choice,
 * the music toggle and record reset in the options, and leaving the program from the credits. Each
 * test starts from Host.menu and presses keys for one cycle each, reading private fields by
 * reflection. menuScreen is -1 on the grid, 0 to 3 in an open section and -2 once a game starts.
 * mode 1 is the menu.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class MenuTest {
    @Test
    public void selectorMovesWithinTheGridAndOpensEachSection() {
        GameScreen screen = Host.menu();
        // Pairs of key and the menuCursor that follows, with cells numbered row*2+column. From 1,
        // DOWN gives 3; from 3, LEFT gives 2; from 2, UP gives 0. A move off the grid leaves the
        // cursor where it is.
        int[][] moves = {{Host.LEFT, 0}, {Host.UP, 0}, {Host.RIGHT, 1}, {Host.RIGHT, 1}, {Host.UP, 1},
                         {Host.DOWN, 3}, {Host.DOWN, 3}, {Host.RIGHT, 3}, {Host.LEFT, 2}, {Host.LEFT, 2},
                         {Host.DOWN, 2}, {Host.UP, 0}};
        for (int i = 0; i < moves.length; i++) {
            Host.key(screen, moves[i][0]);
            assertEquals("move " + i, moves[i][1], Host.num(screen, "menuCursor"));
        }
        // Keys that lead from the previous section's cell to the next one's, since closing a
        // section keeps the cursor: none for 0, RIGHT to 1, LEFT and DOWN to 2, RIGHT to 3.
        int[][] paths = {{}, {Host.RIGHT}, {Host.LEFT, Host.DOWN}, {Host.RIGHT}};
        for (int section = 0; section < 4; section++) {
            for (int i = 0; i < paths[section].length; i++) {
                Host.key(screen, paths[section][i]);
            }
            // Section 2 is opened with SOFT1 and the others with SELECT.
            Host.key(screen, section == 2 ? Host.SOFT1 : Host.SELECT);
            assertEquals(section, Host.num(screen, "menuScreen"));
            Host.cycles(screen, 2);
            // SOFT2 closes the section and returns to the grid.
            Host.key(screen, Host.SOFT2);
            assertEquals(-1, Host.num(screen, "menuScreen"));
        }
    }

    @Test
    public void gameChoiceStartsTheChosenGameAndItsEndReturnsToTheMenu() {
        GameScreen screen = Host.menu();
        // RIGHT then SELECT opens section 1, the game choice.
        Host.key(screen, Host.RIGHT);
        Host.key(screen, Host.SELECT);
        Host.cycle(screen);
        Host.key(screen, Host.RIGHT);              // category 1
        // The dialog's rows are category, game and difficulty. DOWN and UP change the row, and
        // LEFT and RIGHT change its value within its range.
        Host.key(screen, Host.DOWN);
        Host.key(screen, Host.RIGHT);
        Host.key(screen, Host.RIGHT);
        Host.key(screen, Host.RIGHT);              // game 2 at most
        Host.key(screen, Host.UP);                 // back to the category
        Host.key(screen, Host.LEFT);
        Host.key(screen, Host.LEFT);               // category 0 at least
        assertEquals(0, Host.num(screen, "familyIndex"));
        // Category 1, game 1 and difficulty 1 give gameIndex 1*3+1 = 4, so the earlier game choice
        // of 2 is not kept.
        Host.key(screen, Host.RIGHT);
        Host.key(screen, Host.DOWN);
        Host.key(screen, Host.RIGHT);
        Host.key(screen, Host.DOWN);
        Host.key(screen, Host.RIGHT);              // difficulty 1
        // The 5 key starts the chosen game.
        Host.digit(screen, 5);
        assertEquals(2, Host.num(screen, "mode"));
        assertEquals(4, Host.num(screen, "gameIndex"));
        assertEquals(1, Host.num(screen, "difficulty"));
        assertEquals(-2, Host.num(screen, "menuScreen"));
        Host.cycle(screen);
        assertEquals(1, Host.num(screen, "gameState"));  // the help dialog
        Host.key(screen, Host.SELECT);             // starts the clock and deals
        Host.cycle(screen);
        // The first SOFT2 opens the quit prompt and the second confirms it; three cycles bring
        // back the grid.
        Host.key(screen, Host.SOFT2);              // the quit prompt
        assertEquals(1, Host.num(screen, "subState"));
        Host.key(screen, Host.SOFT2);
        Host.cycles(screen, 3);
        assertEquals(1, Host.num(screen, "mode"));
        assertEquals(-1, Host.num(screen, "menuScreen"));
    }

    @Test
    public void optionsToggleTheMusicAndResetTheRecordsOnTheSecondPress() {
        GameScreen screen = Host.menu();
        // Stores one evaluation, an average of 60 in record 4 and a count of 1, so the reset has
        // something to clear.
        Recorder.saveRecord(4, (byte) 60);
        Recorder.saveRecord(50, (byte) 1);
        // Record 51, the length of the stored time, must survive the reset.
        int timeLength = Recorder.getRecord(51);
        // DOWN then SELECT opens section 2, the options; its first line toggles the music.
        Host.key(screen, Host.DOWN);
        Host.key(screen, Host.SELECT);
        Host.cycle(screen);
        Host.key(screen, Host.SELECT);
        assertEquals(true, Host.get(screen, "musicOn"));
        // Keeps the first player so that its state can be checked once the music restarts.
        Player first = (Player) Host.get(Host.get(screen, "sound"), "player");
        Host.key(screen, Host.SELECT);
        assertEquals(false, Host.get(screen, "musicOn"));
        Host.key(screen, Host.DOWN);
        Host.key(screen, Host.UP);
        Host.key(screen, Host.SELECT);             // the music line again
        assertEquals(true, Host.get(screen, "musicOn"));
        assertEquals(Player.CLOSED, first.getState());  // the new music's player replaced it
        Host.key(screen, Host.DOWN);
        Host.key(screen, Host.SELECT);             // asks
        // Right after SELECT on the reset line the count is still 1.
        assertEquals(1, Recorder.getRecord(50));
        // The next cycle zeroes records 50 and 4 but keeps record 51.
        Host.cycle(screen);                        // clears
        assertEquals(0, Recorder.getRecord(50));
        assertEquals(0, Recorder.getRecord(4));
        assertEquals(timeLength, Recorder.getRecord(51));
        Host.cycle(screen);                        // reloads
        // The following cycle returns to the grid with no entries loaded.
        assertEquals(-1, Host.num(screen, "menuScreen"));
        assertEquals(0, Host.num(screen, "entryCount"));
    }

    @Test
    public void creditsSelectEndsTheProgramAndReleasesEverything() {
        Host.firstStart();
        // Uses the engine's own screen so that destroyApp releases that same object.
        GameEngine engine = new GameEngine();
        GameScreen screen = (GameScreen) Host.get(engine, "screen");
        screen.init();
        Host.menu(screen);
        // DOWN then RIGHT reaches cell 3, the credits.
        Host.key(screen, Host.DOWN);
        Host.key(screen, Host.RIGHT);
        Host.key(screen, Host.SELECT);
        assertEquals(3, Host.num(screen, "menuScreen"));
        assertTrue(Host.cycle(screen));            // the credit lines
        // SELECT in the credits makes the cycle return false, the value GameEngine's loop stops
        // on.
        assertFalse(Host.key(screen, Host.SELECT));
        engine.destroyApp(false);                  // as GameEngine's loop does then
        // destroyApp clears the engine's screen and the screen's familyIcon and fonts, and sets
        // destroyed.
        assertNull(Host.get(engine, "screen"));
        assertNull(Host.get(screen, "familyIcon"));
        assertNull(Host.get(screen, "fonts"));
        assertEquals(true, Host.get(engine, "destroyed"));
    }
}
