package game;

import java.util.Random;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Gameplay screen: updates the pipe and connect-four game modes, handles
 * input, and manages state transitions up to game over
 */
class GameScreen extends GameCanvas {

    private static final byte STATE_INIT = 0;
    private static final byte STATE_WAIT = 1;
    private static final byte STATE_OVER = 5;
    private static final int SPACING = 20;

    private static final byte SUB_PAUSED = 0;
    private static final byte SUB_MENU = 1;
    private static final byte SUB_SOLVED = 2;
    private static final byte SUB_FAILED = 3;
    private static final byte SUB_SAVED = 4;
    private static final byte SUB_ABANDON = 5;

    private static final byte PH_ANIM = 0;
    private static final byte PH_DROP = 1;
    private static final byte PH_CPU = 2;
    private static final byte PH_WIN = 3;
    private static final byte COL_WIDTH = 20;
    private static final byte COL_GAP = 12;
    private static final byte GRID_Y = 0;
    private static final byte CELL_EMPTY = 0;
    private int timer;
    private HandlerFonts fonts;
    private Sprite sprite_begin;
    private Sprite sprite_compteur;
    private Bitmap background;
    private Sound sound;
    private long timeLimit;
    private boolean dirtyFrame;

    private int bonusScore;
    private long lastTickTime;
    private boolean playSound;
    private boolean allowRecord;
    private boolean finished;
    private byte level;
    private byte nextState;
    private byte state;
    private short subState;
    private short pauseFrames;
    private byte gameType;
    private byte cursor;
    private String message;

    private byte gridW;
    private byte gridH;
    private int solvedCount;
    private int remaining;

    private byte[] compteur_combo;
    private byte connectPhase;
    private byte column;
    private byte dropRow;

    private byte[] puzzleStates;
    private Random random;
    private byte[] winResult;
    private byte boardSize;
    private byte cellCount;

    private short originX;
    private short originY;

    private int evalScore;
    private Sprite[] grid;
    private short menuPause;
    /**
     * Runs the pipe puzzle state machine
     */
    private void runPipes() {
        switch (state) {
            case STATE_INIT: {
                bonusScore = 0;
                timer = 0;
                pauseFrames = 0;
                solvedCount = 0;
                originY = GRID_Y;
                subState = SUB_PAUSED;
                if (gameType == 0) {
                    originX = centerX(80);
                    compteur_combo = new byte[4];
                    compteur_combo[0] = 17;
                    compteur_combo[1] = 8;
                    compteur_combo[2] = 5;
                    compteur_combo[3] = 2;
                    gridW = 4;
                    gridH = 8;
                } else if (gameType == 1) {
                    originX = centerX(120);
                    compteur_combo = new byte[4];
                    compteur_combo[0] = 21;
                    compteur_combo[1] = 14;
                    compteur_combo[2] = 9;
                    compteur_combo[3] = 4;
                    gridW = 6;
                    gridH = 8;
                } else if (gameType == 2) {
                    originX = centerX(140);
                    compteur_combo = new byte[4];
                    compteur_combo[0] = 26;
                    compteur_combo[1] = 15;
                    compteur_combo[2] = 10;
                    compteur_combo[3] = 5;
                    gridW = 7;
                    gridH = 8;
                }
                sprite_compteur = new Sprite("/gfx/res1", 0, 0, 0);
                sprite_compteur.setAnimation(0, 2, false);
                sprite_compteur.setPosition(originX - COL_WIDTH, originY + 83);
                sprite_begin = new Sprite("/gfx/res2", 0, 0, 0);
                sprite_begin.setAnimation(0, 2, false);
                sprite_begin.setPosition(originX + gridW * COL_WIDTH + COL_GAP, originY + 83);
                background = new Bitmap("/gfx/gamescreen.png", 1, 1);
                // The count is cast to byte, so gridW * gridH must stay at or below 127; the
                // largest layout here is 7 * 8 = 56.
                remaining = cellCount = (byte) (gridW * gridH);
                grid = new Sprite[cellCount];
                puzzleStates = new byte[cellCount];
                while (remaining > 0) {
                    // Picks a random start cell and probes forward to the next free slot, so every
                    // cell is filled exactly once; Math.abs of Integer.MIN_VALUE stays negative,
                    // which would give a negative index.
                    int cell = Math.abs(random.nextInt()) % cellCount;
                    while (grid[cell] != null) {
                        cell = ((cell + 1) % cellCount);
                    }
                    remaining--;
                    byte col = (byte) (cell % gridW);
                    byte row = (byte) (cell / gridW);
                    puzzleStates[cell] = CELL_EMPTY;
                    grid[cell] = new Sprite("/gfx/pipes", 0, 0, 0);
                    byte colID = (byte) (Math.abs(random.nextInt()) % 4);
                    // Skips pipe families whose quota is spent. The four quotas add up to the cell
                    // count in each layout (17+8+5+2 = 32 = 4 * 8, 21+14+9+4 = 48 = 6 * 8,
                    // 26+15+10+5 = 56 = 7 * 8), so a family with stock left is always found.
                    while (compteur_combo[colID] == 0) {
                        colID = (byte) ((colID + 1) % 4);
                    }
                    // Family 0 uses frames 0-3, family 1 uses frames 4-5, family 2 uses frames
                    // 6-9, and family 3 is the single frame 10; the rotation code depends on these
                    // ranges.
                    if (colID == 0) {
                        grid[cell].setAnimation(Math.abs(random.nextInt()) % 4, 0, false);
                    } else if (colID == 1) {
                        grid[cell].setAnimation(4 + Math.abs(random.nextInt()) % 2, 0, false);
                    } else if (colID == 2) {
                        grid[cell].setAnimation(6 + Math.abs(random.nextInt()) % 4, 0, false);
                    } else if (colID == 3) {
                        grid[cell].setAnimation(10, 0, false);
                    }
                    compteur_combo[colID]--;
                    grid[cell].setPosition(originX +
                            col * COL_WIDTH,
                            originY + row * COL_WIDTH);
                }
                // Rotate pipes until the starting board holds no connection
                refreshFlow();
                // findConnectedPipe returns a cell index, or -1 when no connection exists; the
                // loop keeps rotating until the board starts with no connection.
                cursor = findConnectedPipe();
                while (cursor > -1) {
                    // Turn the pipe to its next orientation
                    byte direction = grid[cursor].getAnime();
                    // Rotation stays inside the frame family: 0-3 cycles by 4, 4-5 by 2, 6-9 by 4.
                    // For example, frame 9 becomes 6 + (10 % 4) = 8.
                    if (direction < 4) {
                        grid[cursor].setAnimation((direction + 1) % 4, 0, false);
                    } else if (direction < 6) {
                        grid[cursor].setAnimation(4 + (direction + 1) % 2, 0, false);
                    } else if (direction < 10) {
                        grid[cursor].setAnimation(6 + (direction + 1) % 4, 0, false);
                    } else if (direction == 10) {
                        grid[cursor].setAnimation(0, 0, false);
                    }
                    // The flow marks must be cleared before refreshFlow runs again, or marks from
                    // the last pass would remain.
                    for (int i = 0; i < cellCount; i++) {
                        puzzleStates[i] = CELL_EMPTY;
                    }
                    refreshFlow();
                    cursor = findConnectedPipe();
                }
                // The cursor holds a pipe index during setup and is reset here to the top-left
                // cell for play.
                cursor = 0;
                if (playSound) {
                    sound.load("/snd/" + Math.abs(random.nextInt() % 4) + ".mid", true);
                    sound.start();
                }
                dirtyFrame = true;
                state = STATE_WAIT;
                break;
            }
            case STATE_WAIT: {
                // Any confirm key starts the round; nbrPress == 5 treats the numeric 5 key as a
                // confirm key.
                if (Keyboard.menuLeft || Keyboard.menuRight || Keyboard.middle || Keyboard.nbrPress == 5) {
                    Keyboard.reset();
                    // The pipe round lasts 60 seconds; timeLimit goes down by one for each full
                    // second that passes.
                    timeLimit = 60;
                    lastTickTime = System.currentTimeMillis();
                    // State 4 is the input state and state 3 is the clearing state that replaces
                    // connected pipes.
                    state = 4;
                    dirtyFrame = true;
                }
                break;
            }
            case 3: {
                dirtyFrame = true;
                if (subState == SUB_MENU) {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        state = STATE_OVER;
                        // Quitting from the menu turns off the record, so STATE_OVER closes at
                        // once and does not wait for a key.
                        allowRecord = false;
                        subState = SUB_PAUSED;
                        dirtyFrame = false;
                    } else if (Keyboard.menuLeft) {
                        Keyboard.reset();
                        subState = SUB_PAUSED;
                    }
                } else {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        menuPause = 0;
                        subState = SUB_MENU;
                        dirtyFrame = true;
                    } else {
                        // This timing code runs only when the game is not paused in the menu, so
                        // time spent in the menu does not count toward the limit.
                        if (System.currentTimeMillis() - lastTickTime >= 1000) {
                            timer++;
                            timeLimit--;
                            lastTickTime = System.currentTimeMillis();
                        }
                        // Once the time is up without a record, subState becomes SUB_ABANDON,
                        // which stops this block from running every frame.
                        if (timeLimit < 0 && subState != SUB_ABANDON) {
                            // The score scales so that 15 solved boards give 100; for example, 6
                            // solved boards give 6 * 100 / 15 = 40. The cap keeps the value inside
                            // a byte for saveRecord.
                            bonusScore = solvedCount * 100 / 15;
                            if (bonusScore > 100) {
                                bonusScore = 100;
                            }
                            menuPause = 0;
                            if (allowRecord) {
                                subState = SUB_SAVED;
                                // The record slot is (level + 1) * 5, so level 0 uses slot 5 and
                                // level 2 uses slot 15.
                                Recorder.saveRecord((level + 1) * 5, (byte) bonusScore);
                                state = STATE_OVER;
                                dirtyFrame = false;
                                return;
                            }
                            subState = SUB_ABANDON;
                        }
                        // Replace the connected pipes with new random ones
                        for (int i = 0; i < cellCount; i++) {
                            // A puzzleStates value of 3 marks a cell that refreshFlow found on a
                            // connected path; only those cells get a new random frame from 0 to
                            // 10.
                            if (puzzleStates[i] == 3) {
                                grid[i].setAnimation(Math.abs(random.nextInt()) % 11, 0, false);
                            }
                            puzzleStates[i] = CELL_EMPTY;
                        }
                        refreshFlow();
                        // Clearing repeats on each frame until the new pipes form no connection,
                        // and then control goes back to input.
                        if (findConnectedPipe() == -1) {
                            dirtyFrame = true;
                            state = 4;
                        }
                    }
                }
                break;
            }
            case 4: {
                sprite_compteur.updateAnime();
                sprite_begin.updateAnime();
                dirtyFrame = true;
                if (subState == SUB_MENU) {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        state = STATE_OVER;
                        allowRecord = false;
                        subState = SUB_PAUSED;
                        dirtyFrame = false;
                    } else if (Keyboard.menuLeft) {
                        Keyboard.reset();
                        subState = SUB_PAUSED;
                    }
                } else {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        menuPause = 0;
                        subState = SUB_MENU;
                        dirtyFrame = true;
                    } else {
                        if (System.currentTimeMillis() - lastTickTime >= 1000) {
                            timer++;
                            timeLimit--;
                            lastTickTime = System.currentTimeMillis();
                        }
                        if (timeLimit < 0 && subState != SUB_ABANDON) {
                            bonusScore = solvedCount * 100 / 15;
                            if (bonusScore > 100) {
                                bonusScore = 100;
                            }
                            menuPause = 0;
                            if (allowRecord) {
                                subState = SUB_SAVED;
                                Recorder.saveRecord((level + 1) * 5, (byte) bonusScore);
                                state = STATE_OVER;
                                dirtyFrame = false;
                                return;
                            }
                            subState = SUB_ABANDON;
                        }
                        // After a solve, input waits 5 frames so the connection can be shown
                        // before it is cleared.
                        if (pauseFrames > 0) {
                            pauseFrames--;
                            dirtyFrame = true;
                        } else {
                            // When a connection exists, state 3 clears it before any cursor
                            // movement is accepted.
                            if (findConnectedPipe() > -1) {
                                state = 3;
                                return;
                            } else {
                                // Column/row coordinates
                                byte p1 = (byte) (cursor % gridW);
                                byte p2 = (byte) (cursor / gridW);

                                if (Keyboard.up) {
                                    Keyboard.reset();
                                    if (p2 > 0) {
                                        cursor -= gridW;
                                    }
                                } else if (Keyboard.right) {
                                    Keyboard.reset();
                                    if (p1 < gridW - 1) {
                                        cursor += 1;
                                    }
                                } else if (Keyboard.down) {
                                    Keyboard.reset();
                                    if (p2 < gridH - 1) {
                                        cursor += gridW;
                                    }
                                } else if (Keyboard.left) {
                                    Keyboard.reset();
                                    if (p1 > 0) {
                                        cursor += -1;
                                    }
                                } else if (Keyboard.middle || Keyboard.nbrPress == 5) {
                                    Keyboard.reset();

                                    // A player rotation leaves frame 10 unchanged, unlike the
                                    // setup loop, which changes it to frame 0.
                                    byte direction = grid[cursor].getAnime();
                                    if (direction < 4) {
                                        grid[cursor].setAnimation((direction + 1) % 4, 0, false);
                                    } else if (direction < 6) {
                                        grid[cursor].setAnimation(4 + (direction + 1) % 2, 0, false);
                                    } else if (direction < 10) {
                                        grid[cursor].setAnimation(6 + (direction + 1) % 4, 0, false);
                                    }

                                    for (byte i = 0; i < cellCount; i++) {
                                        puzzleStates[i] = CELL_EMPTY;
                                    }
                                    refreshFlow();
                                    if (findConnectedPipe() != -1) {
                                        menuPause = 0;
                                        subState = SUB_SOLVED;

                                        // The message is built before timer is reset, so it shows
                                        // the time taken for this board.
                                        message = fonts._texts[60] + timer + "\"";
                                        solvedCount++;
                                        timer = 0;
                                        pauseFrames = 5;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            case STATE_OVER: {
                dirtyFrame = true;
                if (!allowRecord || Keyboard.menuLeft || Keyboard.menuRight) {
                    // Only the pipe mode creates these sprites, so only this branch frees them.
                    sprite_compteur.delete();
                    sprite_compteur = null;
                    sprite_begin.delete();
                    sprite_begin = null;
                    finishScreen();
                    nextState = 1;
                    finished = true;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Runs the connected-four style state machine
     */
    private void runConnectFour() {
        switch (state) {
            case STATE_INIT: {
                bonusScore = 0;
                timer = 0;
                solvedCount = 0;
                if (gameType == 0) {
                    boardSize = 7;
                } else if (gameType == 1) {
                    boardSize = 6;
                } else if (gameType == 2) {
                    boardSize = 5;
                }
                // With boardSize of 7 or less, cellCount is at most 49, which fits in a byte.
                cellCount = (byte) (boardSize * boardSize);
                originX = centerX(boardSize * SPACING);
                originY = 40;
                winResult = new byte[8];
                // The extra last sprite is the column marker shown above the board, drawn with
                // frame 3.
                grid = new Sprite[cellCount + 1];
                puzzleStates = new byte[cellCount];
                for (int i = 0; i < cellCount; i++) {
                    grid[i] = new Sprite("/gfx/puissance4", 0, 0, 0);
                    grid[i].setPosition(originX + (i % boardSize) * SPACING, originY + (i / boardSize) * SPACING);
                }
                grid[cellCount] = new Sprite("/gfx/puissance4", 0, 0, 0);
                grid[cellCount].setAnimation(3, 0, false);
                if (playSound) {
                    sound.load("/snd/" + Math.abs(random.nextInt() % 4) + ".mid", true);
                    sound.start();
                }
                background = new Bitmap("/gfx/gamescreen.png", 1, 1);
                subState = SUB_PAUSED;
                dirtyFrame = true;
                state = STATE_WAIT;
                break;
            }
            case STATE_WAIT: {
                if (Keyboard.menuLeft || Keyboard.menuRight || Keyboard.middle || Keyboard.nbrPress == 5) {
                    Keyboard.reset();
                    // The connect-four round lasts 120 seconds.
                    timeLimit = 120;
                    lastTickTime = System.currentTimeMillis();
                    state = 2;
                    dirtyFrame = true;
                }
                break;
            }
            // State 2 clears the board to empty cells and puts the marker back on column 0; it
            // runs at the start and after every game ends.
            case 2: {

                column = 0;
                grid[cellCount].setPosition(originX + column * SPACING, originY - SPACING);
                for (int i = 0; i < cellCount; i++) {
                    grid[i].setAnimation(0, 0, false);
                }
                grid[cellCount].setHide(false);
                state = 4;
                dirtyFrame = true;
                break;
            }
            case 3: {
                dirtyFrame = true;
                if (subState == SUB_MENU) {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        state = STATE_OVER;
                        allowRecord = false;
                        subState = SUB_PAUSED;
                        dirtyFrame = false;
                    } else if (Keyboard.menuLeft) {
                        Keyboard.reset();
                        subState = SUB_PAUSED;
                    }
                } else {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        menuPause = 0;
                        subState = SUB_MENU;
                        dirtyFrame = true;
                    } else {
                        if (System.currentTimeMillis() - lastTickTime >= 1000) {
                            timer++;
                            timeLimit--;
                            lastTickTime = System.currentTimeMillis();
                        }
                        if (timeLimit < 0 && subState != SUB_ABANDON) {
                            // The score scales so that 5 wins give 100; for example, 2 wins give
                            // 40.
                            bonusScore = solvedCount * 100 / 5;
                            if (bonusScore > 100) {
                                bonusScore = 100;
                            }
                            menuPause = 0;
                            if (allowRecord) {
                                subState = SUB_SAVED;
                                Recorder.saveRecord((level + 1) * 5, (byte) bonusScore);
                                state = STATE_OVER;
                                dirtyFrame = false;
                                return;
                            }
                            subState = SUB_ABANDON;
                        }

                        if (connectPhase == PH_DROP) {
                            // The falling piece moves down one row per frame while the cell below
                            // it is empty. Piece frames are 0 for empty, 2 for the player and 1
                            // for the CPU.
                            if (dropRow < boardSize - 1 && grid[(dropRow + 1) * boardSize + column].getAnime() == 0) {
                                grid[dropRow * boardSize + column].setAnimation(0, 0, false);
                                dropRow++;
                                grid[dropRow * boardSize + column].setAnimation(2, 0, false);
                                dirtyFrame = true;
                            } else {
                                // puzzleStates is copied from the sprite frames so that
                                // evaluateBoard sees the board as it is now.
                                for (int i = 0; i < cellCount; i++) {
                                    puzzleStates[i] = grid[i].getAnime();
                                }
                                // A result of 0 from evaluateBoard means a player win here, and a
                                // result of 3 is treated later as a CPU win; in those cases
                                // winResult holds the four x/y pairs of the winning line.
                                if (evaluateBoard() == 0) {
                                    solvedCount++;
                                    // In this mode bonusScore also counts finished games, and the
                                    // message shows wins/games.
                                    bonusScore++;
                                    menuPause = 0;
                                    subState = SUB_SOLVED;
                                    message = solvedCount + "/" + bonusScore + " " + fonts._texts[60] + timer +
                                            "\"";
                                    timer = 0;
                                    pauseFrames = 16;
                                    evalScore = 0;
                                    connectPhase = PH_WIN;
                                } else {
                                    int p1 = 0;
                                    // A full top row means the board is full, so a draw resets it
                                    // through state 2.
                                    while (p1 < boardSize && puzzleStates[p1] != 0) {
                                        p1++;
                                    }
                                    if (p1 >= boardSize) {
                                        state = 2;
                                    } else {
                                        connectPhase = PH_CPU;
                                    }
                                }
                            }
                        } else if (connectPhase == PH_CPU) {
                            // Try each free column from a random start and keep the best-rated one
                            byte p2 = (byte) Math.abs(random.nextInt() % boardSize);
                            cursor = 0;
                            evalScore = -1;
                            for (int i = 0; i < boardSize; i++) {
                                p2 = (byte) ((p2 + 1) % boardSize);
                                if (puzzleStates[p2] == 0) {
                                    // For each candidate column the board is copied again, so one
                                    // test move does not affect the next.
                                    for (int j = 0; j < cellCount; j++) {
                                        puzzleStates[j] = grid[j].getAnime();
                                    }

                                    byte p3 = (byte) (boardSize - 1);
                                    // The loop finds the lowest empty row in the column; the top
                                    // cell was already checked as empty, so p3 never drops below
                                    // 0.
                                    while (puzzleStates[p3 * boardSize + p2] != 0) {
                                        p3--;
                                    }

                                    puzzleStates[p3 * boardSize + p2] = 1;

                                    byte p4 = evaluateBoard();

                                    // evalScore starts at -1, so the first column that can be
                                    // played is always taken. evalScore then keeps the chosen
                                    // rating, which the CPU drop branch reads.
                                    if (p4 > evalScore) {
                                        evalScore = p4;
                                        cursor = p2;
                                    }
                                }
                            }
                            dropRow = 0;
                            connectPhase = PH_ANIM;
                            // The CPU piece starts in the top row and falls through PH_ANIM in
                            // later frames.
                            grid[dropRow * boardSize + cursor].setAnimation(1, 0, false);
                        } else if (connectPhase == PH_WIN) {
                            if (pauseFrames > 0) {
                                pauseFrames--;
                                // The winning four cells blink, switching between empty and the
                                // winner's frame on each frame for 16 frames.
                                for (int i = 0; i < 4; i++) {
                                    if (evalScore == 0) {
                                        if (pauseFrames % 2 != 0) {
                                            grid[winResult[1 + i * 2] * boardSize + winResult[i * 2]].setAnimation(0, 0, false);
                                        } else {
                                            grid[winResult[1 + i * 2] * boardSize + winResult[i * 2]].setAnimation(2, 0, false);
                                        }
                                    } else if (evalScore == 3) {
                                        if (pauseFrames % 2 != 0) {
                                            grid[winResult[1 + i * 2] * boardSize + winResult[i * 2]].setAnimation(0, 0, false);
                                        } else {
                                            grid[winResult[1 + i * 2] * boardSize + winResult[i * 2]].setAnimation(1, 0, false);
                                        }
                                    }
                                }
                                dirtyFrame = true;
                            } else {
                                // After the win or loss animation, the board resets for the next
                                // game.
                                state = 2;
                            }
                        } else {
                            if (dropRow < boardSize - 1 && grid[(dropRow + 1) * boardSize + cursor].getAnime() == 0) {
                                grid[dropRow * boardSize + cursor].setAnimation(0, 0, false);
                                dropRow++;
                                grid[dropRow * boardSize + cursor].setAnimation(1, 0, false);
                                dirtyFrame = true;
                            } else if (evalScore == 3) {
                                bonusScore++;
                                menuPause = 0;
                                subState = SUB_FAILED;
                                pauseFrames = 16;
                                connectPhase = PH_WIN;
                            } else {
                                int p1 = 0;
                                while (p1 < boardSize && puzzleStates[p1] != 0) {
                                    p1++;
                                }
                                if (p1 >= boardSize) {
                                    state = 2;
                                } else {
                                    grid[cellCount].setHide(false);
                                    state = 4;
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 4: {
                dirtyFrame = true;
                if (subState == SUB_MENU) {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        state = STATE_OVER;
                        allowRecord = false;
                        subState = SUB_PAUSED;
                        dirtyFrame = false;
                    } else if (Keyboard.menuLeft) {
                        Keyboard.reset();
                        subState = SUB_PAUSED;
                    }
                } else {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        menuPause = 0;
                        subState = SUB_MENU;
                        dirtyFrame = true;
                    } else {
                        if (System.currentTimeMillis() - lastTickTime >= 1000) {
                            timer++;
                            timeLimit--;
                            lastTickTime = System.currentTimeMillis();
                        }
                        if (timeLimit < 0 && subState != SUB_ABANDON) {
                            bonusScore = solvedCount * 100 / 5;
                            if (bonusScore > 100) {
                                bonusScore = 100;
                            }
                            menuPause = 0;
                            if (allowRecord) {
                                subState = SUB_SAVED;
                                Recorder.saveRecord((level + 1) * 5, (byte) bonusScore);
                                state = STATE_OVER;
                                dirtyFrame = false;
                                return;
                            }
                            subState = SUB_ABANDON;
                        }

                        if (Keyboard.right) {
                            Keyboard.reset();
                            if (column < boardSize - 1) {
                                column += 1;
                                grid[cellCount].move(SPACING, 0);
                            }
                        } else if (Keyboard.left) {
                            Keyboard.reset();
                            if (column > 0) {
                                column += -1;
                                grid[cellCount].move(-SPACING, 0);
                            }
                        } else if (Keyboard.middle || Keyboard.nbrPress == 5) {
                            // A piece can be dropped only when the top cell of the column is
                            // empty; a press on a full column is ignored and stays buffered.
                            if (grid[column].getAnime() == 0) {
                                dropRow = 0;
                                connectPhase = PH_DROP;
                                grid[cellCount].setHide(true);
                                grid[column].setAnimation(2, 0, false);
                                state = 3;
                                Keyboard.reset();
                            }
                        }
                    }
                }
                break;
            }
            case STATE_OVER:
                dirtyFrame = true;
                // If no record is being kept, the screen closes at once; otherwise it waits for a
                // soft key.
                if (!allowRecord || Keyboard.menuLeft || Keyboard.menuRight) {
                    finishScreen();
                    nextState = 1;
                    finished = true;
                }
                break;
            default:
                break;
        }
    }
}
