package game;

import java.util.Random;
import javax.microedition.lcdui.game.GameCanvas;

/*******************************************************************************
 *
 * Game: The Labyrinth game
 *
 * Instructions: 
 * The player must find a way through the labyrinth.
 * 
 *******************************************************************************/
class GameScreen extends GameCanvas {

    private static final int START_SPRITES = 3;
    private static final int MAZE_BORDER = 20;
    private static final byte MAZE_UP = 8;
    private static final byte MAZE_RIGHT = 4;
    private static final byte MAZE_DOWN = 2;
    private static final byte MAZE_LEFT = 1;
    private static final byte UP = 0x0;
    private static final byte RIGHT = 0x1;
    private static final byte DOWN = 0x2;
    private static final byte LEFT = 0x3;
    /* Game states */
    private static final byte ST_INIT = 0;
    private static final byte ST_CREATERECORDS = 1;
    private static final byte ST_CREATEMAZE = 2;
    private static final byte ST_CREATEPLAY = 4;
    private static final byte ST_GAMEOVER = 5;
    private Sprite[] sprites;  // Array of sprites
    private boolean  needsRedraw;
    private short  pressFrames;
    private boolean newRecord;
    private boolean exitRequested;
    private Random random;
    private HandlerFonts textHandler; // Class to manipulate fonts
    private byte nextScreen;
    private long lastTick; // System Time (milliseconds since January 1970) last time timer was updated         
    private String message;
    private int percent; // Game completion percentage
    private int elapsedSeconds; // Game number of seconds counter
    private int visited;
    private int levelsCleared;
    /* game Levels constants */
    private static final byte L_EASY = 0;
    private static final byte L_NORMAL = 1;
    private static final byte L_HARD = 2;
    private byte level;
    private byte difficulty; // Game difficulty
    private short originY; // maze graphics
    private short originX;
    private Sound sound;
    private byte[] maze;            // the maze
    private byte[] exits;           
    private byte col,row;
    private byte cellCount;
    private byte openCount;
    private byte size;
    private Bitmap background;      // Game background
    private byte state;
    private short subState; // SubState indicates the substate of the main state.
    private long timeLeft;
    private boolean soundOn;

    private void updateState() {
        switch (state) {
            case ST_INIT:
                // Initialization

                percent = 0;
                elapsedSeconds = 0;
                originY = 0;
                // Check for the correct size of the maze
                if (difficulty == L_EASY) {
                    // Easy maze 7x7
                    originY = 20;
                    size = 7;
                } else {
                    if (difficulty == L_NORMAL) {
                        // Medium maze 8x8
                        originY = 20;
                        size = 8;
                    } else {
                        if (difficulty == L_HARD) {
                            // Difficult maze 9x9
                            originY = 0;
                            size = 9;
                        }
                    }
                }

                originX = pixelSpan(size * MAZE_BORDER);
                levelsCleared = 0;
                
                maze = new byte[size * size];
                exits = new byte[4];
                
                sprites = new Sprite[START_SPRITES];
                sprites[0] = new Sprite("/gfx/laby", 0, 0, 0);
                sprites[0].setAnimation(0, 10, true);
                sprites[1] = new Sprite("/gfx/laby", 0, 0, 0);
                sprites[1].setAnimation(3, 0, false);
                sprites[2] = new Sprite("/gfx/laby", 0, 0, 0);
                sprites[2].setAnimation(4, 0, false);
                sprites[2].setPosition(originX, originY);
                // Load &  Play Audio
                if (soundOn) {
                    sound.load("/snd/" + Math.abs(random.nextInt() % 4) + ".mid", true);
                    sound.start();
                }
                // Load the graphics image of the game
                background = new Bitmap( "/gfx/gamescreen.png", 1, 1);
                subState = 0;
                needsRedraw = true;
                state = ST_CREATERECORDS;

                break;

            case ST_CREATERECORDS:

                if ((Keyboard.menuLeft == true) || (Keyboard.menuRight == true) || (Keyboard.middle == true) || (Keyboard.nbrPress == 5)) {
					Keyboard.reset();
                     // Set initial value for game time countdown
                    timeLeft = 60;
					// Get system time (milliseconds since January 1970) for the timer
                    lastTick = System.currentTimeMillis();
                    state = ST_CREATEMAZE;
                    needsRedraw = true;

                }
                break;

            case ST_CREATEMAZE:

                // Every cell starts with all four wall bits set. A set bit means a wall, so a
                // value of UP|RIGHT|DOWN|LEFT marks a cell the generator has not reached yet.
                for (int i = 0; i < (size * size); i++) {
                    maze[i] = (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT);
                }

                row = 0;
                // Cells are indexed as col * size + row, so col is the vertical position and row
                // the horizontal one. The walk starts in the left-hand column (row 0) at a random
                // height.
                col = (byte) (Math.abs(random.nextInt()) % size);
                // Keeps the starting height so the player can be placed there once the maze is
                // finished.
                byte startRow = col;

                visited = 1;
                // With size 9 this is 81, which still fits in a byte.
                cellCount = (byte) (size * size);
                exits = new byte[4];

                // The first phase carves a random path until it touches the right-hand column,
                // which guarantees a route from the left edge to the exit.
                while (row != (size - 1)) {
                    // exits holds up to four directions, one per neighbour, so openCount never
                    // exceeds 4.
                    openCount = 0;

                    // Only neighbours whose walls are all still set count here, so the walker
                    // never carves into a cell it has already opened.
                    if ((col > 0) && (maze[((col - 1) * size) + row] == (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                        exits[openCount] = UP;
                        ++openCount;
                    }

                    if ((row < (size - 1)) && (maze[(col * size) + row + 1] == (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                        exits[openCount] = RIGHT;
                        ++openCount;
                    }

                    if ((col < (size - 1)) && (maze[(((col + 1) * size) + row)] == (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                        exits[openCount] = DOWN;
                        ++openCount;
                    }

                    if ((row > 0) && (maze[(col * size) + row - 1] == (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                        exits[openCount] = LEFT;
                        ++openCount;
                    }

                    // When the walker is stuck, this hunts for an untouched cell that borders an
                    // opened one. It starts from a random cell and scans row by row, wrapping to
                    // the top after the last cell.
                    if (openCount == 0) {
                        row = ((byte) (Math.abs(random.nextInt()) % size));

                        col = ((byte) (Math.abs(random.nextInt()) % size));

                        do {
                            if (maze[(col * size) + row] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT)) {
                                ++row;
                                if (row == size) {
                                    row = 0;
                                    ++col;
                                    if (col == size) {
                                        col = 0;
                                    }
                                }
                            } else {
                                openCount = 0;
                                // The tests are inverted compared with the walk: the hunted cell
                                // must connect to an already opened neighbour, so the new cell
                                // joins the existing maze.
                                if ((col > 0) && (maze[((col - 1) * size) + row] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                                    exits[openCount] = UP;
                                    ++openCount;
                                }
                                if ((row < (size - 1)) && (maze[(col * size) + row + 1] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                                    exits[openCount] = RIGHT;
                                    ++openCount;
                                }
                                if ((col < (size - 1)) && (maze[(((col + 1) * size) + row)] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                                    exits[openCount] = DOWN;
                                    ++openCount;
                                }

                                if ((row > 0) && (maze[(col * size) + row - 1] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                                    exits[openCount] = LEFT;
                                    ++openCount;
                                }

                                // A usable cell has been found. col and row stay on it, so the
                                // walk resumes from there.
                                if (openCount != 0) {
                                    break;
                                }
                                ++row;
                                if (row == size) {
                                    row = 0;
                                    ++col;
                                    if (col == size) {
                                        col = 0;
                                    }
                                }
                            }
                        } while (true);

                        // Knocks down the shared wall on both sides so that movement checks agree
                        // in each direction. The position does not move, because the current cell
                        // is the new one.
                        switch (exits[Math.abs(random.nextInt()) % openCount]) {
                            case UP: {
                                maze[(col * size) + row] &= ~MAZE_UP;
                                maze[((col - 1) * size) + row] &= ~MAZE_DOWN;

                                break;
                            }
                            case RIGHT: {
                                maze[(col * size) + row] &= ~MAZE_RIGHT;
                                maze[(col * size) + row + 1] &= ~MAZE_LEFT;

                                break;
                            }
                            case DOWN: {
                                maze[(col * size) + row] &= ~MAZE_DOWN;
                                maze[((col + 1) * size) + row] &= ~MAZE_UP;

                                break;
                            }
                            case LEFT: {
                                maze[(col * size) + row] &= ~MAZE_LEFT;
                                maze[(col * size) + row - 1] &= ~MAZE_RIGHT;

                                break;
                            }
                        }

                        ++visited;
                    } else {
                        // In the walk case the position moves into the newly opened neighbour. It
                        // clears the outgoing wall before the move and the incoming wall after it.
                        switch (exits[Math.abs(random.nextInt()) % openCount]) {
                            case UP: {
                                maze[(col * size) + row] &= ~MAZE_UP;
                                col--;
                                maze[(col * size) + row] &= ~MAZE_DOWN;

                                break;
                            }

                            case RIGHT: {
                                maze[(col * size) + row] &= ~MAZE_RIGHT;
                                ++row;
                                maze[(col * size) + row] &= ~MAZE_LEFT;
                                break;
                            }

                            case DOWN: {
                                maze[(col * size) + row] &= ~MAZE_DOWN;
                                col++;
                                maze[(col * size) + row] &= ~MAZE_UP;

                                break;
                            }

                            case LEFT: {
                                maze[(col * size) + row] &= ~MAZE_LEFT;
                                row--;
                                maze[(col * size) + row] &= ~MAZE_RIGHT;

                                break;
                            }
                        }

                        ++visited;
                    }
                }

                // The path ends in the right-hand column. Opening its right wall makes the exit
                // that ST_CREATEPLAY checks for.
                maze[(col * size) + row] &= ~MAZE_RIGHT;

                // Place sprite 1 at the maze exit
                sprites[1].setPosition(originX + MAZE_BORDER * row, originY + MAZE_BORDER * col);

                // The second phase opens every cell still untouched by the path by joining it to
                // the maze. It ends once all size * size cells have been visited.
                while (visited < (size * size)) {
                    row = ((byte) (Math.abs(random.nextInt()) % size));
                    col = ((byte) (Math.abs(random.nextInt()) % size));

                    do {
                        // The same scan as above: it skips opened cells and cells with no opened
                        // neighbour, wrapping from the last cell back to the first.
                        if (maze[(col * size) + row] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT)) {
                            ++row;
                            if (row == size) {
                                row = 0;
                                ++col;
                                if (col == size) {
                                    col = 0;
                                }
                            }
                        } else {
                            openCount = 0;

                            if ((col > 0) && (maze[((col - 1) * size) + row] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                                exits[openCount] = UP;
                                ++openCount;
                            }

                            if ((row < (size - 1)) && (maze[(col * size) + row + 1] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                                exits[openCount] = RIGHT;
                                ++openCount;
                            }

                            if ((col < (size - 1)) && (maze[(((col + 1) * size) + row)] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                                exits[openCount] = DOWN;
                                ++openCount;
                            }

                            if ((row > 0) && (maze[(col * size) + row - 1] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                                exits[openCount] = LEFT;
                                ++openCount;
                            }

                            if (openCount != 0) {
                                break;
                            }

                            ++row;
                            if (row == size) {
                                row = 0;
                                ++col;
                                if (col == size) {
                                    col = 0;
                                }
                            }
                        }
                    } while (true);

                    switch (exits[Math.abs(random.nextInt()) % openCount]) {
                        case UP: {
                            maze[(col * size) + row] &= ~MAZE_UP;
                            maze[((col - 1) * size) + row] &= ~MAZE_DOWN;

                            break;
                        }

                        case RIGHT: {
                            maze[(col * size) + row] &= ~MAZE_RIGHT;
                            maze[(col * size) + row + 1] &= ~MAZE_LEFT;

                            break;
                        }

                        case DOWN: {
                            maze[(col * size) + row] &= ~MAZE_DOWN;
                            maze[((col + 1) * size) + row] &= ~MAZE_UP;

                            break;
                        }

                        case LEFT: {
                            maze[(col * size) + row] &= ~MAZE_LEFT;
                            maze[(col * size) + row - 1] &= ~MAZE_RIGHT;

                            break;
                        }
                    }

                    ++visited;
                }

                // Puts the logical position back at the start cell on the left edge, to match the
                // player sprite placed next.
                row = 0;
                col = startRow;

                // row is 0 here, so x is just originX.
                sprites[0].setPosition(originX, originY + MAZE_BORDER * col);

                needsRedraw = true;
                state = ST_CREATEPLAY;

            break;

            case ST_CREATEPLAY:

                needsRedraw = true;
                // Update the animation of the player sprite
                sprites[0].updateAnime();
                // Check if player sprite animation has finished
                if (sprites[0].endAnime() == true) {
                    // Pick an animation at random
                    int animation = Math.abs(random.nextInt() % 3);
                    if (animation == 0) {
                        // An animation was selected randomly, so with that animation has to repeat for a random number of times.
                        sprites[0].setAnimation(0, Math.abs(random.nextInt() % 10) + 5, true);
                    } else {
                        sprites[0].setAnimation(animation, 2, true);
                    }
                }
                // Change the game screen according to the current substate.
                if (subState == 1) {                
                    // Wait until the player presses the right key to continue
                    if (Keyboard.menuRight == true) {
						Keyboard.reset();
                        // After pressing the right key leave the game.
                        state = ST_GAMEOVER;
                        newRecord = false;
                        subState = 0;
                        needsRedraw = false;
                    } else {
                        // Check if you pressed the left key, in which case resume the game.
                        if (Keyboard.menuLeft == true) {                       
							Keyboard.reset();
                        	subState = 0;
                        }
                    }
                } else {
                    // Check if you pressed the right key. At the menu to exit the game. 
					if (Keyboard.menuRight == true) {
                		Keyboard.reset();
                        // Reset the number of frames that key has been pressed.
                        pressFrames = 0;
                        // Pause the game.
                        subState = 1;
                        // Refresh the screen.
                        needsRedraw = true;
                    } else {
                        // Check the time of the game
                        if ((System.currentTimeMillis() - lastTick) >= 1000) {

                            elapsedSeconds++;
                            timeLeft--;
                            // Get system time to reset the timer game.
                            lastTick = System.currentTimeMillis();
                        }
                        // Check if the player ran out of time and the game is not already over.
                        if ((timeLeft < 0) && (subState != 5)) {
                            // Calculate the percentage of game completion.
                            percent = levelsCleared * 10;
                            if (percent > 100) {
                                percent = 100;
                            }
                            // Reset the number of frames: pressFrames.
                            pressFrames = 0;
                            // If a new record was set.
                            if ((newRecord == true)) {
                                subState = 4;
                                Recorder.saveRecord(((level + 1) * 5) + 3, (byte) percent);
                                state = ST_GAMEOVER;
                                needsRedraw = false;
                                
                                return;
                            } else {
                                // game Over
                                subState = 5;
                            }
                        }

                        // A clear bit means there is no wall in that direction. (cellMask | bit)
                        // != cellMask is true only when the bit is clear.
                        byte cellMask = maze[(col * size) + row];

                        // Check game controls
                        if (Keyboard.up == true) {
							Keyboard.reset();

                            if ((cellMask | MAZE_UP) != cellMask) {
                                --col;
                                // This step is 20 pixels, the same as MAZE_BORDER in the other
                                // directions.
                                sprites[0].move(0, -20);
                            }
                        } else {
                            if (Keyboard.right == true) {
								Keyboard.reset();

                                if ((cellMask | MAZE_RIGHT) != cellMask) {
                                    ++row;

                                    sprites[0].move(MAZE_BORDER, 0);
                                }
                            } else {             
                                if (Keyboard.down == true) {
									Keyboard.reset();

                                    if ((cellMask | MAZE_DOWN) != cellMask) {
                                        ++col;
                                        sprites[0].move(0, MAZE_BORDER);
                                    }
                                } else {             
                                    if (Keyboard.left == true) {
										Keyboard.reset();

                                        if ((cellMask | MAZE_LEFT) != cellMask) {
                                            --row;
                                            sprites[0].move(-MAZE_BORDER, 0);
                                        }
                                    }
                                }
                            }
                        }

                        // This reads the cell after any move. The only cell in the right-hand
                        // column with its right wall open is the exit carved during generation.
                        cellMask = maze[(col * size) + row];
                        if ((cellMask | MAZE_RIGHT) != cellMask) {
                            if (row == (size - 1)) {
                                pressFrames = 0;
                                subState = 2;
                                levelsCleared++;
                                // The message shows the seconds spent on this maze, and the count
                                // then restarts for the next one.
                                message = textHandler._texts[60] + String.valueOf(elapsedSeconds) + "\"";
                                elapsedSeconds = 0;

                                // A new maze of the same size is generated. timeLeft is not reset,
                                // so the one countdown covers every maze.
                                state = ST_CREATEMAZE;
                            }
                        }
					}
                }

               break;

            case ST_GAMEOVER:

                needsRedraw = true;
                // When no new record was set, this leaves straight away. Otherwise it waits for a
                // soft key.
                if ((newRecord == false) || (Keyboard.menuLeft == true) || (Keyboard.menuRight == true)) {
                    finishGame();
                    nextScreen = 1;
                    exitRequested = true;
                }
                break;
        }
    }

}
