/*
 * Tests three memory games: the arrow path (game 3), the missing card (game 4) and pairs (game 5).
 * The path and card tests wait for gameState 4, where moves are taken, read the answer from
 * private fields and press the keys that solve it. They then make one wrong move and expect
 * subState 3. The pairs test turns cards by setting the cursor directly.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PathCardsPairsTest {
    /**
     * Maps path values 1 to 4 to UP, RIGHT, DOWN, LEFT; value 0 maps to no key.
     */
    private static final int[] ARROWS = {0, Host.UP, Host.RIGHT, Host.DOWN, Host.LEFT};

    @Test
    public void theArrowPathIsShownThenRepeated() {
        GameScreen screen = Host.game(3, 1);
        Host.holdClock(screen);
        Host.waitForPhase(screen, 4);
        byte[] path = (byte[]) Host.get(screen, "resultCells");
        // Six entries at difficulty 1: step 0 is where the path starts and steps 1 to 5 each need
        // one arrow.
        int length = Host.num(screen, "pathLength");
        assertEquals(6, length);
        for (int step = 1; step < length; step++) {
            // Each step's sprite is hidden by phase 4, so the path has to be repeated from memory.
            assertTrue(Host.sprites(screen)[step].isHide());
            Host.key(screen, ARROWS[path[step]]);
        }
        Host.cycle(screen);
        assertEquals(1, Host.num(screen, "solvedCount"));
        assertEquals(2, Host.num(screen, "subState"));

        Host.waitForPhase(screen, 4);
        path = (byte[]) Host.get(screen, "resultCells");
        // path[1]%4+1 is always a different arrow than path[1]: 1 gives 2 and 4 gives 1.
        Host.key(screen, ARROWS[path[1] % 4 + 1]);
        assertEquals(3, Host.num(screen, "subState"));
        assertEquals(2, Host.num(screen, "percent"));
        Host.quit(screen);
    }

    @Test
    public void theCardThatLeftIsFoundInTheLowerRow() {
        GameScreen screen = Host.game(4, 2);
        Host.holdClock(screen);
        // Twelve deals at difficulty 2, each solved and each followed by a new deal.
        for (int round = 0; round < 12; round++) {      // every deal ends
            Host.waitForPhase(screen, 4);
            Sprite[] cards = Host.sprites(screen);
            // At this difficulty the lower row starts at sprite 8, where the cursor starts;
            // answerValue is the frame to find there.
            int answer = Host.num(screen, "answerValue");
            int lower = 8;
            while (cards[lower].getAnime() != answer) {
                lower++;
            }
            for (int i = 8; i < lower; i++) {
                Host.key(screen, Host.RIGHT);
            }
            Host.key(screen, Host.SELECT);
            assertEquals(2, Host.num(screen, "subState"));
            assertEquals(round + 1, Host.num(screen, "solvedCount"));
        }
        Host.waitForPhase(screen, 4);
        Sprite[] cards = Host.sprites(screen);
        int answer = Host.num(screen, "answerValue");
        // LEFT cannot pass card 8. If card 8 is the answer, RIGHT leaves it; otherwise LEFT stays
        // on it. Either way the choice is wrong.
        Host.key(screen, Host.LEFT);               // stays on the lower row's first card
        Host.key(screen, cards[8].getAnime() == answer ? Host.RIGHT : Host.LEFT);
        Host.key(screen, Host.SELECT);
        assertEquals(3, Host.num(screen, "subState"));
        // A miss leaves solvedCount as it was.
        assertEquals(12, Host.num(screen, "solvedCount"));
        Host.quit(screen);
    }

    @Test
    public void everyDealDrawsTheLowerRowFromThreeDifferentCards() {
        GameScreen screen = Host.game(4, 0);
        for (int seed = 0; seed < 100; seed++) {
            Host.deal(screen, seed);
            Sprite[] cards = Host.sprites(screen);
            // At difficulty 0, sprites 0 to 5 are the upper row and 6 to 8 the lower row.
            for (int i = 6; i < 9; i++) {
                int upper = 0;
                // The search ends by i at the latest, since the card matches itself, so upper < 6
                // shows a match in the upper row.
                while (cards[upper].getAnime() != cards[i].getAnime()) {
                    upper++;
                }
                // Each lower card also differs from the next one in turn: 6 against 7, 7 against
                // 8, 8 against 6.
                assertTrue(upper < 6 && cards[i].getAnime() != cards[6 + (i - 5) % 3].getAnime());
            }
        }
    }

    @Test
    public void pairsVanishAndAllFoundDealANewBoard() {
        GameScreen screen = Host.game(5, 1);
        Host.holdClock(screen);
        Sprite[] cards = Host.sprites(screen);
        // 24 cards in 12 pairs; cells holds each card's pair number.
        byte[] pairs = (byte[]) Host.get(screen, "cells");
        assertEquals(24, cards.length);
        // other is the first card after card 0 that belongs to a different pair.
        int other = 1;
        while (pairs[other] == pairs[0]) {
            other++;
        }
        Host.key(screen, Host.SELECT);             // two different cards turn back
        Host.set(screen, "cursor", Byte.valueOf((byte) other));
        Host.key(screen, Host.SELECT);
        // A turned card shows its pair number as its frame. 16 cycles later both cards show frame
        // 15 again.
        assertEquals(pairs[other], cards[other].getAnime());
        Host.cycles(screen, 16);
        assertEquals(15, cards[0].getAnime());
        assertEquals(15, cards[other].getAnime());
        // Turns both cards of each pair in order, and every pair found sets subState 2.
        for (int pair = 0; pair < 12; pair++) {
            for (int i = 0; i < 24; i++) {
                if (pairs[i] == pair) {
                    Host.set(screen, "cursor", Byte.valueOf((byte) i));
                    Host.key(screen, Host.SELECT);
                }
            }
            Host.cycles(screen, 16);
            assertEquals(2, Host.num(screen, "subState"));
        }
        // 22 is the 12 pairs plus 10 more on clearing the board.
        assertEquals(12 + 10, Host.num(screen, "solvedCount"));
        Host.cycle(screen);
        assertEquals(4, Host.num(screen, "gameState"));
        // The new board's first card is shown and face down at frame 15.
        assertTrue(!cards[0].isHide() && cards[0].getAnime() == 15);
        Host.quit(screen);
    }
}
