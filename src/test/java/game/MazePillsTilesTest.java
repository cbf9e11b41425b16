/*
 * Tests the maze (game 9), pill board (game 10) and picture tiles (game 11), each reached through
 * Host.game. Each test reads the board from the private cells array and plays it with key presses.
 * route finds the exit by a breadth-first search over the wall bits, and launchAtPieceZero fires
 * the ball at a chosen piece. A solved board sets subState 2, and the next cycle deals a new one;
 * a wrong move sets subState 3.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MazePillsTilesTest {
    /** The arrow keys from the player's cell to the exit, found through the wall bits. */
    private static int[] route(GameScreen screen) {
        int size = Host.num(screen, "boardSize");
        byte[] walls = (byte[]) Host.get(screen, "cells");
        int[] from = new int[size * size];
        java.util.Arrays.fill(from, -1);
        // The player starts in column 0 of boardRow, so its cell index is boardRow*size.
        int start = Host.num(screen, "boardRow") * size;
        int[] queue = new int[size * size];
        int head = 0;
        int tail = 0;
        queue[tail++] = start;
        // from[start] = start marks the start as visited and ends the walk back below.
        from[start] = start;
        // Each step holds the wall bit that blocks it, the cell offset and the key: bit 8 is up, 4
        // right, 2 down and 1 left. With size 9, DOWN adds 9.
        int[][] steps = {{8, -size, Host.UP}, {4, 1, Host.RIGHT}, {2, size, Host.DOWN}, {1, -1, Host.LEFT}};
        int exit = -1;
        // Search breadth-first until a cell taken from the queue lies in the last column with its
        // right wall bit clear, which is the exit.
        while (exit < 0) {
            int cell = queue[head++];
            if (cell % size == size - 1 && (walls[cell] & 4) == 0) {
                exit = cell;
            }
            for (int i = 0; i < 4; i++) {
                // A neighbour is queued only if no wall bit blocks the step and it has no
                // predecessor yet, so each cell is queued at most once.
                if ((walls[cell] & steps[i][0]) == 0 && from[cell + steps[i][1]] < 0) {
                    from[cell + steps[i][1]] = cell;
                    queue[tail++] = cell + steps[i][1];
                }
            }
        }
        int[] keys = new int[0];
        // Walks back from the exit through from, putting each step's key in front, so the keys
        // come out in order from the start.
        for (int cell = exit; cell != start; cell = from[cell]) {
            int[] longer = new int[keys.length + 1];
            System.arraycopy(keys, 0, longer, 1, keys.length);
            for (int i = 0; i < 4; i++) {
                // Only the step whose offset equals cell minus its predecessor writes longer[0];
                // the other three keep it.
                longer[0] = cell - from[cell] == steps[i][1] ? steps[i][2] : longer[0];
            }
            keys = longer;
        }
        return keys;
    }

    @Test
    public void theMazeIsWalkedToTheExitAndANewOneIsBuilt() {
        GameScreen screen = Host.game(9, 2);
        Host.holdClock(screen);
        assertEquals(4, Host.num(screen, "gameState"));
        byte[] walls = (byte[]) Host.get(screen, "cells");
        int exits = 0;
        // Difficulty 2 gives a 9 by 9 board of 81 cells.
        for (int i = 0; i < 81; i++) {
            // A value of 15 is 8+4+2+1, all four walls set.
            assertTrue(walls[i] != 15);                    // every cell is reached
            exits += i % 9 == 8 && (walls[i] & 4) == 0 ? 1 : 0;
        }
        // Exactly one cell on the right edge is open.
        assertEquals(1, exits);
        int[] keys = route(screen);
        int row = Host.num(screen, "boardRow");
        // Chooses a direction blocked by the start cell's wall bits, and the check below shows
        // that the player stayed put.
        Host.key(screen, (walls[row * 9] & 1) != 0 ? Host.LEFT : Host.UP);   // into a wall: stays
        assertEquals(row * 9, Host.num(screen, "boardRow") * 9 + Host.num(screen, "boardColumn"));
        for (int i = 0; i < keys.length; i++) {
            Host.key(screen, keys[i]);
        }
        // Reaching the exit counts one solve and sets subState 2. One cycle later a new maze is in
        // play with the player back in column 0.
        assertEquals(1, Host.num(screen, "solvedCount"));
        assertEquals(2, Host.num(screen, "subState"));
        Host.cycle(screen);
        assertEquals(4, Host.num(screen, "gameState"));
        assertEquals(0, Host.num(screen, "boardColumn"));
        Host.quit(screen);
    }

    /** Starts the ball next to a cell of piece 0 so that its first step hits that piece. */
    private static void launchAtPieceZero(GameScreen screen) {
        int size = Host.num(screen, "boardSize");
        byte[] board = (byte[]) Host.get(screen, "cells");
        // Each row holds the x and y offsets from the piece cell to the launch cell, then the
        // keypad key that fires back toward the piece. Launching up-left at (-1,-1) fires with 9,
        // the bottom-right key.
        int[][] diagonals = {{-1, -1, 9}, {1, -1, 7}, {-1, 1, 3}, {1, 1, 1}};   // start offset, key
        for (int cell = 0; cell < size * size; cell++) {
            // Board values: -1 is empty and 0 to 2 name a piece; only empty cells on the board can
            // be launch cells.
            for (int d = 0; board[cell] == 0 && d < 4; d++) {
                int x = cell % size + diagonals[d][0];
                int y = cell / size + diagonals[d][1];
                if (x >= 0 && x < size && y >= 0 && y < size && board[y * size + x] == -1) {
                    // Moves the cursor to the launch cell, then presses SELECT and the direction
                    // key. gameState 3 shows the shot under way, and ten cycles let it reach the
                    // piece.
                    Host.set(screen, "cursor", Byte.valueOf((byte) (y * size + x)));
                    Host.key(screen, Host.SELECT);
                    Host.digit(screen, diagonals[d][2]);
                    assertEquals(3, Host.num(screen, "gameState"));
                    Host.cycles(screen, 10);
                    return;
                }
            }
        }
    }

    @Test
    public void everyPillHitSolvesTheBoardAndAPillHitTooOftenFailsIt() {
        GameScreen screen = Host.game(10, 0);
        Host.holdClock(screen);
        assertEquals(4, Host.num(screen, "gameState"));
        // With sprite 1 set to frame 1, one hit on piece 0 completes the board, as the asserts
        // below show.
        Host.sprites(screen)[1].setAnimation(1, 0, false);
        launchAtPieceZero(screen);
        assertEquals(1, Host.num(screen, "solvedCount"));
        assertEquals(2, Host.num(screen, "subState"));
        Host.cycle(screen);
        // With sprite 0 at frame 3, the same hit fails the board with subState 3, and solvedCount
        // stays at 1.
        Host.sprites(screen)[0].setAnimation(3, 0, false);
        launchAtPieceZero(screen);
        assertEquals(3, Host.num(screen, "subState"));
        assertEquals(1, Host.num(screen, "solvedCount"));
        Host.quit(screen);
    }

    @Test
    public void everyHardBoardIsDealtWithThreeSeparatePills() {
        GameScreen screen = Host.game(10, 2);
        // Deals 100 boards at difficulty 2 from seeds 0 to 99.
        for (int seed = 0; seed < 100; seed++) {
            Host.deal(screen, seed);
            byte[] board = (byte[]) Host.get(screen, "cells");
            int[] cells = new int[3];
            for (int i = 0; i < 81; i++) {
                if (board[i] >= 0) {
                    cells[board[i]]++;
                    // A piece cell's right neighbour is the right edge, an empty cell or the same
                    // piece, so different pieces never touch side by side.
                    assertTrue(i % 9 == 8 || board[i + 1] == -1 || board[i + 1] == board[i]);
                }
            }
            // With three pieces of three cells each, cells[k]/3 adds up to 1+1+1 = 3.
            assertEquals("seed " + seed, 3, cells[0] / 3 + cells[1] / 3 + cells[2] / 3);
        }
    }

    @Test
    public void tilesDroppedOnTheirOwnPiecesFillThePicture() {
        GameScreen screen = Host.game(11, 0);
        Host.holdClock(screen);
        for (int piece = 0; piece < 9; piece++) {
            // stepIndex is the piece in hand and cursor is the cell, both as row*3+column on a 3
            // by 3 picture.
            int held = Host.num(screen, "stepIndex");
            int cursor = Host.num(screen, "cursor");
            // Moves the cursor across, then down or up, to the held piece's own cell. From cursor
            // 0 with piece 5 the keys are RIGHT, RIGHT, DOWN, then SELECT drops it.
            for (int x = cursor % 3; x != held % 3; x += x < held % 3 ? 1 : -1) {
                Host.key(screen, x < held % 3 ? Host.RIGHT : Host.LEFT);
            }
            for (int y = cursor / 3; y != held / 3; y += y < held / 3 ? 1 : -1) {
                Host.key(screen, y < held / 3 ? Host.DOWN : Host.UP);
            }
            Host.key(screen, Host.SELECT);
        }
        // Nine correct drops fill the picture.
        assertEquals(9, Host.num(screen, "solvedCount"));
        assertEquals(2, Host.num(screen, "subState"));
        Host.cycle(screen);
        int held = Host.num(screen, "stepIndex");
        Host.key(screen, held == 0 ? Host.RIGHT : Host.UP);    // a cell of another piece
        Host.key(screen, Host.SELECT);
        // Dropping on another piece's cell fails the picture.
        assertEquals(3, Host.num(screen, "subState"));
        Host.quit(screen);
    }
}
