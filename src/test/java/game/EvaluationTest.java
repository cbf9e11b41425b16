/*
 * Tests the evaluation feature: the graph of stored evaluations, browsing it, running a new
 * evaluation of one game per category, the delay before another one may start, and the start time
 * stored on a first start. graphOf writes evaluations straight into the record store through
 * Recorder. It then drives a fresh GameScreen through Host to the menu and opens the graph. The
 * tests read private fields by reflection. Records outlive a GameScreen, and the restart check
 * depends on that.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EvaluationTest {
    /** Records count evaluations whose averages are 10, 20, 30 ... and opens the results graph. */
    private static GameScreen graphOf(int count, boolean timeAllowed) {
        // Host.screen deletes the record store first, so only the records written below and what
        // init writes exist.
        GameScreen screen = Host.screen();
        for (int i = 0; i < count; i++) {
            // Each entry has five slots and only slot i*5+4 is written: i=0 gives record 4 = 10,
            // i=1 gives record 9 = 20, i=2 gives record 14 = 30. Slots i*5 to i*5+3 stay zero.
            Recorder.saveRecord(i * 5 + 4, (byte) (10 * (i + 1)));
        }
        // Record 50 holds the number of stored evaluations.
        Recorder.saveRecord(50, (byte) count);
        if (!timeAllowed) {
            // Writes the digits of a time one second ago as characters from record 52 on, in the
            // form the first-start test reads back, so the twelve-hour wait has not passed.
            String now = Long.toString(System.currentTimeMillis() - 1000);
            for (int i = 0; i < now.length(); i++) {
                Recorder.saveRecord(52 + i, (byte) now.charAt(i));
            }
        }
        // The menu's first cell is section 0, which SELECT opens; two cycles let the graph load.
        Host.menu(screen);
        Host.key(screen, Host.SELECT);
        Host.cycles(screen, 2);
        return screen;
    }

    @Test
    public void theGraphBrowsesTheRecordedEvaluations() {
        GameScreen screen = graphOf(3, true);
        assertEquals(3, Host.num(screen, "entryCount"));
        // graphData uses the record numbering, so slot 14 is the third entry's average.
        assertEquals(30, ((byte[]) Host.get(screen, "graphData"))[14]);
        // Pairs of key and the entryIndex that follows: RIGHT gives 2, LEFT stops at 0 without
        // wrapping, and RIGHT from 0 gives 1.
        int[][] moves = {{Host.RIGHT, 2}, {Host.LEFT, 1}, {Host.LEFT, 0}, {Host.LEFT, 0}, {Host.RIGHT, 1}};
        for (int i = 0; i < moves.length; i++) {
            Host.key(screen, moves[i][0]);
            assertEquals("move " + i, moves[i][1], Host.num(screen, "entryIndex"));
        }
        // With timeAllowed, the start time that init stored twelve hours back is kept, so the wait
        // has passed.
        assertEquals(true, Host.get(screen, "delayPassed"));
    }

    @Test
    public void anEvaluationRunsOneGameOfEachCategoryAndStoresTheAverage() {
        // Two entries exist, so the new evaluation becomes entry 2, with slots 10 to 14.
        GameScreen screen = graphOf(2, true);
        Host.key(screen, Host.LEFT);               // browsing does not move the new entry's slots
        Host.key(screen, Host.SELECT);
        assertEquals(true, Host.get(screen, "recording"));
        // Each round starts a game in mode 2 at difficulty 1, and gameIndex/3 equals the round, so
        // the categories come in order.
        for (int category = 0; category < 4; category++) {
            Host.cycle(screen);
            assertEquals(2, Host.num(screen, "mode"));
            assertEquals(1, Host.num(screen, "difficulty"));
            assertEquals(category, Host.num(screen, "gameIndex") / 3);
            Host.cycle(screen);
            Host.key(screen, Host.SELECT);         // leaves the help dialog
            Host.cycles(screen, 3);
            // Forces the score to 12, 24, 36 and 48 in turn, and sets the clock to -1 so that the
            // next cycle ends the game with subState 4.
            Host.set(screen, "solvedCount", Integer.valueOf(12 * (category + 1)));
            Host.set(screen, "timeLeft", Long.valueOf(-1));
            Host.cycle(screen);
            assertEquals(4, Host.num(screen, "subState"));
            Host.cycles(screen, 20);               // the evaluation animation
            assertEquals(2, Host.num(screen, "mode"));
            Host.key(screen, Host.SOFT1);
        }
        Host.cycle(screen);
        // The count goes from 2 to 3. Slots 10 to 13 hold the round results and slot 14 holds
        // their integer average.
        assertEquals(3, Recorder.getRecord(50));
        int sum = 0;
        for (int k = 0; k < 4; k++) {
            sum += Recorder.getRecord(10 + k);
        }
        assertTrue(sum > 0);
        assertEquals(sum / 4, Recorder.getRecord(14));
        // Entry 1's average in slot 9 and its slot 5 are left as graphOf wrote them.
        assertEquals(20, Recorder.getRecord(9));
        assertEquals(0, Recorder.getRecord(5));
        assertEquals(3, Host.num(screen, "entryCount"));
        assertEquals(2, Host.num(screen, "entryIndex"));

        GameScreen restarted = new GameScreen();  // records kept between runs
        restarted.init();
        // The new screen rebuilds entryCount and graphData from the stored records alone.
        Host.menu(restarted);
        assertEquals(3, Host.num(restarted, "entryCount"));
        assertEquals(sum / 4, ((byte[]) Host.get(restarted, "graphData"))[14]);
    }

    @Test
    public void aNewEvaluationWaitsTwelveHoursAndStopsAtTen() {
        GameScreen screen = graphOf(2, false);
        // The time stored one second ago blocks the new evaluation, and SELECT leaves recording
        // false.
        assertEquals(false, Host.get(screen, "delayPassed"));
        Host.key(screen, Host.SELECT);
        assertFalse((Boolean) Host.get(screen, "recording"));
        // With ten entries and the wait passed, SELECT still starts nothing and the screen stays
        // in mode 1.
        screen = graphOf(10, true);
        Host.key(screen, Host.SELECT);
        assertFalse((Boolean) Host.get(screen, "recording"));
        assertEquals(1, Host.num(screen, "mode"));
    }

    @Test
    public void theFirstStartStoresATimeTwelveHoursBack() {
        Host.screen();
        StringBuffer time = new StringBuffer();
        // Record 51 holds the number of characters and records 52 on hold the decimal digits.
        for (int i = 0; i < Recorder.getRecord(51); i++) {
            time.append((char) Recorder.getRecord(52 + i));
        }
        long back = System.currentTimeMillis() - Long.parseLong(time.toString());
        // 43,200,000 ms is twelve hours; the extra 60,000 ms covers the time between init and this
        // check.
        assertTrue(back >= 43200000L && back < 43260000L);
    }
}
