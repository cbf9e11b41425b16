package game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SumsEquationSignsTest {
    /** Sets the equation's slots 0 to 6: numbers at even slots, signs (10 + - * /) at odd ones. */
    private static int equation(GameScreen screen, int[] slots) {
        for (int i = 0; i < slots.length; i++) {
            Host.sprites(screen)[i].setAnimation(slots[i], 0, false);
        }
        // The sprites must be set before this call, because solveEquation reads the equation from
        // their animations.
        return ((Number) Host.call(screen, "solveEquation")).intValue();
    }

    @Test
    public void sumsAreAnsweredDigitByDigit() {
        GameScreen screen = Host.game(6, 2);
        Host.holdClock(screen);
        Host.waitForPhase(screen, 4);
        String answer = (String) Host.get(screen, "answerText");
        // Each character of answerText is typed as one digit key, so a multi-digit answer takes
        // several presses.
        for (int i = 0; i < answer.length(); i++) {
            Host.digit(screen, answer.charAt(i) - '0');
        }
        // The solved count and subState are checked only after a further cycle.
        Host.cycle(screen);
        assertEquals(1, Host.num(screen, "solvedCount"));
        assertEquals(2, Host.num(screen, "subState"));
        Host.waitForPhase(screen, 4);
        answer = (String) Host.get(screen, "answerText");
        // Adding one modulo 10 always gives a wrong first digit, for example '9' becomes 0.
        Host.digit(screen, (answer.charAt(0) - '0' + 1) % 10);
        // A single wrong digit already ends the round as failed and moves gameState to 2.
        assertEquals(3, Host.num(screen, "subState"));
        assertEquals(2, Host.num(screen, "gameState"));
        Host.quit(screen);
    }

    @Test
    public void everyOperationIsWholeAndItsAnswerRight() {
        GameScreen screen = Host.game(6, 2);
        for (int seed = 0; seed < 1000; seed++) {
            Host.deal(screen, seed);
            Sprite[] shown = Host.sprites(screen);
            int[] numbers = new int[2];
            int operation = 0;
            // Sprites before cursor - 1 are read left to right: animations under 10 are digits
            // added in base ten to the left number until a sign (10 to 13) appears, then to the
            // right one, so 1, 2, 11, 3 gives 12 and 3.
            for (int i = 0; i < Host.num(screen, "cursor") - 1; i++) {
                int anime = shown[i].getAnime();
                if (anime >= 10) {
                    operation = anime;
                } else {
                    numbers[operation == 0 ? 0 : 1] = numbers[operation == 0 ? 0 : 1] * 10 + anime;
                }
            }
            int result = operation == 10 ? numbers[0] + numbers[1] : operation == 11 ? numbers[0] - numbers[1]
                    : operation == 12 ? numbers[0] * numbers[1] : numbers[0] / numbers[1];
            assertEquals("seed " + seed, Integer.toString(result), Host.get(screen, "answerText"));
            // A dealt division must leave no remainder.
            assertEquals(0, operation == 13 ? numbers[0] % numbers[1] : 0);
            // A dealt subtraction must have a right number strictly smaller than the left, so its
            // answer is positive.
            assertEquals(true, operation != 11 || numbers[1] < numbers[0]);
        }
    }

    @Test
    public void theEquationCountsWhenThePlacedNumbersGiveItsResult() {
        GameScreen screen = Host.game(7, 0);
        Host.holdClock(screen);
        // Each entry is the count of RIGHT presses before each SELECT; round 0 takes the tiles 1
        // to 4 in their dealt order.
        int[][] orders = {{0, 0, 0, 0}, {3, 0, 0, 0}, {3, 0, 0, 0}};   // moves right before each pick
        int[] signs = {11, 11, 10};
        int[] results = {2, 3, 2};                 // solved, failed, solved in another order
        for (int round = 0; round < 3; round++) {
            Host.waitForPhase(screen, 4);
            // answerValue is set to solveEquation's own result, so only placing the numbers so
            // that they give that value solves the round.
            Host.set(screen, "answerValue", Integer.valueOf(
                    equation(screen, new int[] {1, signs[round], 2, signs[round], 3, signs[round], 4})));
            for (int i = 0; i < 4; i++) {
                Host.sprites(screen)[12 + i].setAnimation(i + 1, 0, false);
            }
            for (int i = 0; i < 4; i++) {
                for (int move = 0; move < orders[round][i]; move++) {
                    Host.key(screen, Host.RIGHT);
                }
                Host.key(screen, Host.SELECT);
            }
            Host.cycle(screen);
            assertEquals("round " + round, results[round], Host.num(screen, "subState"));
            // subState is put back to 0 so that the next round can start.
            Host.set(screen, "subState", Short.valueOf((short) 0));
        }
        assertEquals(2, Host.num(screen, "solvedCount"));
        Host.quit(screen);
    }

    @Test
    public void theSignsCountWhenTheyGiveTheResult() {
        GameScreen screen = Host.game(8, 0);
        Host.holdClock(screen);
        // Round 0 picks the signs in their dealt order and rebuilds 2 + 3 - 4 * 5; round 1 moves
        // first and expects a failed round.
        int[][] orders = {{0, 0, 0}, {2, 0, 0}};
        int[] results = {2, 3};
        for (int round = 0; round < 2; round++) {
            Host.waitForPhase(screen, 4);
            Host.set(screen, "answerValue", Integer.valueOf(equation(screen, new int[] {2, 10, 3, 11, 4, 12, 5})));
            for (int i = 0; i < 3; i++) {
                Host.sprites(screen)[12 + i].setAnimation(10 + i, 0, false);
            }
            for (int i = 0; i < 3; i++) {
                for (int move = 0; move < orders[round][i]; move++) {
                    Host.key(screen, Host.RIGHT);
                }
                Host.key(screen, Host.SELECT);
            }
            Host.cycle(screen);
            assertEquals("round " + round, results[round], Host.num(screen, "subState"));
        }
        assertEquals(1, Host.num(screen, "solvedCount"));
        Host.quit(screen);
    }

    @Test
    public void solveEquationPutsProductsAndQuotientsFirst() {
        GameScreen screen = Host.game(8, 0);
        // Products and quotients are worked first, left to right: 2 + 3 * 4 - 6 = 2 + 12 - 6 = 8,
        // and 8 / 2 / 2 * 3 = 2 * 3 = 6.
        assertEquals(8, equation(screen, new int[] {2, 10, 3, 12, 4, 11, 6}));
        assertEquals(-15, equation(screen, new int[] {2, 10, 3, 11, 4, 12, 5}));
        assertEquals(6, equation(screen, new int[] {8, 13, 2, 13, 2, 12, 3}));
        assertEquals(4, equation(screen, new int[] {9, 11, 2, 12, 3, 10, 1}));
        assertEquals(0, equation(screen, new int[] {9, 13, 0, 10, 3, 10, 1}));
    }
}
