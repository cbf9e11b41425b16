/*
 * Tests the pipes (game 0), minesweeper (game 1) and connect-four (game 2) games. A cell's state
 * is its sprite's animation frame, which the helpers read and set. The tests set frames or board
 * values to build a known position. They then press keys, or call findConnectedPipe and
 * evaluateBoard by reflection, and check the score, subState and the next deal.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PipesMinesweeperConnectFourTest {
    private static int anime(GameScreen screen, int cell) {
        return Host.sprites(screen)[cell].getAnime();
    }

    private static void setAnime(GameScreen screen, int cell, int anime) {
        Host.sprites(screen)[cell].setAnimation(anime, 0, false);
    }

    @Test
    public void pipesJoinedFromEdgeToEdgeCountAndAreReplaced() {
        GameScreen screen = Host.game(0, 0);
        Host.holdClock(screen);
        assertEquals(4, Host.num(screen, "gameState"));
        assertEquals(-1, ((Number) Host.call(screen, "findConnectedPipe")).intValue());   // dealt unjoined
        int width = Host.num(screen, "gridWidth");
        int cells = Host.num(screen, "cellCount");
        for (int i = 0; i < cells; i++) {
            // Frame 4 in cells 1 to width-1 and 5 everywhere else, so cell 0 alone keeps row 0
            // from joining; turning it takes it from 5 to 4.
            setAnime(screen, i, i > 0 && i < width ? 4 : 5);   // row 0 joined but for cell 0
        }
        // LEFT and UP take the cursor to cell 0.
        Host.key(screen, Host.LEFT);
        Host.key(screen, Host.UP);
        assertEquals(0, Host.num(screen, "solvedCount"));
        Host.key(screen, Host.SELECT);             // turns cell 0 from 5 to 4
        assertEquals(1, Host.num(screen, "solvedCount"));
        assertEquals(2, Host.num(screen, "subState"));
        assertEquals(3, ((byte[]) Host.get(screen, "cells"))[width - 1]);
        // Eight cycles later a new unjoined board is in play.
        Host.cycles(screen, 8);
        assertEquals(4, Host.num(screen, "gameState"));
        assertEquals(-1, ((Number) Host.call(screen, "findConnectedPipe")).intValue());

        // A clock of -1 ends the round with subState 5.
        Host.set(screen, "timeLeft", Long.valueOf(-1));
        Host.cycle(screen);
        assertEquals(5, Host.num(screen, "subState"));
        assertEquals(6, Host.num(screen, "percent"));
        // After the banner the clock is back at 60 seconds.
        Host.cycles(screen, 60);                   // the game-over banner, then a new minute
        assertEquals(60, ((Long) Host.get(screen, "timeLeft")).intValue());
        Host.quit(screen);
    }

    @Test
    public void pipesTurnWithinTheirFamily() {
        GameScreen screen = Host.game(0, 0);
        // Pairs of frame before and after one SELECT. 0 to 3 turn upward and wrap from 3 to 0, 4
        // and 5 swap, 6 to 9 turn downward with 6 wrapping to 9, and 10 stays.
        int[][] turns = {{0, 1}, {3, 0}, {4, 5}, {5, 4}, {6, 9}, {9, 8}, {10, 10}};
        for (int i = 0; i < turns.length; i++) {
            for (int cell = 0; cell < Host.num(screen, "cellCount"); cell++) {
                // Every cell is reset to 5 each round so that the last turn does not carry over.
                setAnime(screen, cell, 5);
            }
            setAnime(screen, 0, turns[i][0]);
            Host.key(screen, Host.SELECT);
            assertEquals("from " + turns[i][0], turns[i][1], anime(screen, 0));
        }
    }

    @Test
    public void minesweeperOpensSafeCellsAndAMineDealsAgain() {
        GameScreen screen = Host.game(1, 1);
        Host.holdClock(screen);
        byte[] board = (byte[]) Host.get(screen, "cells");
        // At difficulty 1 cellCount is 14, the number of mines on the 8 by 8 board, where 9 marks
        // a mine.
        assertEquals(14, Host.num(screen, "cellCount"));
        int mines = 0;
        int zero = -1;
        for (int i = 0; i < 64; i++) {
            mines += board[i] == 9 ? 1 : 0;
            // zero is the first cell whose value is 0.
            zero = board[i] == 0 && zero < 0 ? i : zero;
        }
        assertEquals(14, mines);
        Host.set(screen, "cursor", Byte.valueOf((byte) zero));
        Host.key(screen, Host.SELECT);             // an empty cell opens its neighbours
        int column = zero % 8;
        // Every cell within one row and one column of zero now shows its value as its frame.
        // Comparing i%8 with the column keeps cells on the far edge from counting as neighbours.
        for (int i = 0; i < 64; i++) {
            if (Math.abs(i % 8 - column) <= 1 && Math.abs(i / 8 - zero / 8) <= 1) {
                assertEquals(board[i], anime(screen, i));
            }
        }
        int presses = 1;
        for (int i = 0; i < 64; i++) {
            // Frame 10 is a closed cell; opening every closed cell that is not a mine clears the
            // board.
            if (board[i] != 9 && anime(screen, i) == 10) {
                Host.set(screen, "cursor", Byte.valueOf((byte) i));
                Host.key(screen, Host.SELECT);
                presses++;
            }
        }
        assertEquals(2, Host.num(screen, "subState"));
        // solvedCount is one per opening press plus 20 for clearing the board.
        assertEquals(presses + 20, Host.num(screen, "solvedCount"));
        Host.cycle(screen);
        assertEquals(4, Host.num(screen, "gameState"));
        // Cell 0 shows the closed frame 10 again on the new board.
        assertEquals(10, anime(screen, 0));        // a new board

        board = (byte[]) Host.get(screen, "cells");
        int mine = 0;
        while (board[mine] != 9) {
            mine++;
        }
        Host.set(screen, "cursor", Byte.valueOf((byte) mine));
        Host.key(screen, Host.SELECT);
        // Opening a mine sets subState 3, and gameState stays 3 while its animation runs.
        assertEquals(3, Host.num(screen, "subState"));
        assertEquals(3, Host.num(screen, "gameState"));
        Host.cycles(screen, 30);                   // the mine's animation, then a new board
        assertEquals(4, Host.num(screen, "gameState"));
        Host.quit(screen);
    }

    @Test
    public void connectFourCountsAWinAndTheAnswerThatLoses() {
        GameScreen screen = Host.game(2, 0);
        Host.holdClock(screen);
        // At difficulty 0 the clock starts at 120 seconds.
        assertEquals(120, ((Long) Host.get(screen, "timeLeft")).intValue());
        // The board is 7 cells wide and its bottom row starts at 42. Frame 2 is the player's
        // piece, set here in columns 0 to 2.
        for (int cell = 42; cell < 45; cell++) {
            setAnime(screen, cell, 2);
        }
        // Three RIGHTs put the cursor on column 3, and SELECT drops the fourth piece into cell 45.
        for (int i = 0; i < 3; i++) {
            Host.key(screen, Host.RIGHT);
        }
        Host.key(screen, Host.SELECT);
        Host.cycles(screen, 8);
        assertEquals(1, Host.num(screen, "solvedCount"));
        assertEquals(2, Host.num(screen, "subState"));
        Host.cycles(screen, 20);                   // the line blinks, then a new board
        assertEquals(4, Host.num(screen, "gameState"));
        // On the new board cell 45 is empty, frame 0.
        assertEquals(0, anime(screen, 45));

        for (int cell = 42; cell < 45; cell++) {
            // Frame 1 is the phone's piece, three of them along the bottom row.
            setAnime(screen, cell, 1);
        }
        Host.key(screen, Host.SELECT);             // column 0, on the phone's pieces
        Host.cycles(screen, 20);
        assertEquals(3, Host.num(screen, "subState"));
        // The phone answers at 45 with its fourth piece in the row, and the board is lost.
        assertEquals(1, anime(screen, 45));        // the phone's answer
        Host.quit(screen);
    }

    @Test
    public void evaluateBoardFindsFourInEveryDirectionAndThreats() {
        GameScreen screen = Host.game(2, 0);
        byte[] cells = (byte[]) Host.get(screen, "cells");
        byte[] line = (byte[]) Host.get(screen, "resultCells");
        int[][][] boards = {
            {{48, 2}, {40, 2}, {32, 2}, {24, 2}},      // diagonal up to the left
            {{42, 1}, {36, 1}, {30, 1}, {24, 1}},      // diagonal up to the right
            {{45, 1}, {38, 1}, {31, 1}, {24, 1}},      // column
            {{43, 2}, {44, 2}, {45, 2}}};              // three with a playable gap
        // Expected results: 0 for the player's four (piece 2), 3 for the phone's four (piece 1)
        // and 1 for the player's open three.
        int[] results = {0, 3, 3, 1};
        for (int b = 0; b < boards.length; b++) {
            // Each board starts from an empty grid so that no earlier piece counts.
            java.util.Arrays.fill(cells, (byte) 0);
            for (int i = 0; i < boards[b].length; i++) {
                cells[boards[b][i][0]] = (byte) boards[b][i][1];
            }
            assertEquals("board " + b, results[b], ((Number) Host.call(screen, "evaluateBoard")).intValue());
            if (results[b] != 1) {
                // For a four, resultCells holds four x,y pairs, x at even places and y at odd
                // ones, and each must be a filled cell y*7+x. Cell 24 is x 3, y 3.
                for (int i = 0; i < 4; i++) {
                    assertTrue(cells[line[2 * i + 1] * 7 + line[2 * i]] != 0);
                }
            }
        }
    }
}
