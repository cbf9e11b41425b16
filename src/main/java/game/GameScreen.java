/*
 * Runs a full-screen game canvas with a start-up sequence, a main menu with a results graph, and
 * twelve timed puzzles. gameCycle advances one step of runStartUp, runMenu or runGame according to
 * mode, then repaints; paint routes drawing through drawTransition, paintMenu or drawCurrentScreen
 * by the same mode. Each puzzle is a state machine on gameState that shares sprites, cells,
 * cursor, timeLeft, percent, solvedCount and the subState overlay drawn by paintBar. Scores go to
 * Recorder slots that the menu graph reads back. init must run first, since it creates rand, fonts
 * and sound. Games free their resources with releaseBoardAssets and the menu frees its own with
 * releaseSprites before the mode changes.
 */
package game;

import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Drives one game screen: gameCycle runs the step for the current mode, then repaint and
 * serviceRepaints draw it right away. paint only draws when needsRedraw is set, and clears that flag
 * afterwards.
 */

/**
 * Gameplay screen: updates the pipe and connect-four game modes, handles
 * input, and manages state transitions up to game over
 */

/*******************************************************************************
 *
 * Game: The Labyrinth game
 *
 * Instructions: 
 * The player must find a way through the labyrinth.
 * 
 *******************************************************************************/

/**
 * Holds two puzzle loops: runBallAndPills drives the line puzzle, runPictureTiles the tile puzzle; both share the
 * phase field gameState and the sub state subState.
 */
class GameScreen extends GameCanvas {

    private static final byte DIFFICULTY_EASY = 0;
    private static final byte SCREEN_MENU = 1;
    private static final byte SCREEN_INTRO = 0;
    private static final byte SCREEN_OPTIONS = 2;
    private static final byte SCREEN_RESULT = 6;
    private static final byte SCREEN_PAUSE = 7;
    private static final byte SCREEN_GAME_OVER = 8;
    private static final byte SCREEN_BOARD = 4;
    private static final byte SCREEN_SETUP = 5;
    private static final byte SCREEN_PLAY = 3;
    private static final byte SCREEN_LEVEL = 9;
    private static final byte SCREEN_LOADING = 10;
    private static final byte SCREEN_CREDITS = 11;
    private static final byte DIFFICULTY_HARD = 2;
    private static final byte LAYER_SIDE = 1;
    private static final int SAFE_HEIGHT = 171;
    private static final byte DIFFICULTY_NORMAL = 1;
    private static final byte CELL_GREEN = 1;
    private static final byte CELL_YELLOW = 3;
    private static final byte CELL_BLUE = 2;
    private static final byte CELL_EMPTY = 0;
    private static final short BOARD_HEIGHT_PX = 208;
    private static final short BOARD_HALF_HEIGHT_PX = 104;
    private static final short BOARD_WIDTH_PX = 176;
    private static final short BOARD_HALF_WIDTH_PX = 88;
    private static final byte STAGE_THREE = 3;
    private static final byte STAGE_ZERO = 0;
    private static final byte STAGE_TWO = 2;
    private static final byte STAGE_FIVE = 5;
    private static final byte STAGE_ONE = 1;
    private static final byte STAGE_FOUR = 4;
    private static final byte OPTION_SIX = 6;
    private static final byte OPTION_SEVEN = 7;
    private static final byte OPTION_TWO = 2;
    private static final byte OPTION_THREE = 3;
    private static final byte OPTION_NONE = 0;
    private static final byte OPTION_ONE = 1;
    private static final byte OPTION_FOUR = 4;
    private static final byte OPTION_FIVE = 5;
    private static final byte FLAG_ZERO = 0;
    private static final byte FOCUS_OFF = 0;
    private static final byte FOCUS_ON = 1;
    private static final byte LAYER_LOW = 3;
    private static final byte FLAG_ON = 1;
    private static final byte FLAG_OFF = 0;
    private static final byte SUB_CLOSE = -2;
    private static final byte SUB_NONE = -1;
    private static final byte SUB_OPEN = 2;
    private static final byte PLAY_IDLE = 0;
    private static final byte PLAY_BUSY = 2;
    private static final byte PLAY_ACTIVE = 1;
    private static final byte FLAG_ONE = 1;
    private static final byte TURN_FIRST = 1;
    private static final byte TURN_THIRD = 3;
    private static final byte TURN_SECOND = 2;
    private static final byte TURN_NONE = 0;
    private static final byte DEPTH_TWO = 2;
    private static final byte DEPTH_ZERO = 0;
    private static final byte DEPTH_ONE = 1;
    private static final byte CELL_SIZE = 20;
    private static final byte FRAME_LIMIT = 60;


    private static final byte STATE_INIT = 0;
    private static final byte STATE_WAIT = 1;
    private static final byte STATE_OVER = 5;
    private static final int SPACING = 20;

    /**
     * These sub states are the overlay modes read by paintBar: 0 draws nothing, 1 is the quit
     * prompt that waits for a soft key, 2 the success banner with barMessage, 3 the failure
     * banner, 4 the evaluation result with evalSprite, and 5 the final score that resets the round
     * counters when it ends. Every game loop resets barFrames to 0 when it changes subState, so
     * the bar grows again from zero width.
     */
    private static final byte SUB_PAUSED = 0;
    private static final byte SUB_MENU = 1;
    private static final byte SUB_SOLVED = 2;
    private static final byte SUB_FAILED = 3;
    private static final byte SUB_SAVED = 4;
    private static final byte SUB_ABANDON = 5;

    /**
     * Values of phase in runConnectFour: PH_DROP lets the player's piece fall, PH_CPU picks the
     * computer's column, PH_ANIM is the final else branch that lets the computer's piece fall, and
     * PH_WIN blinks the four winning cells while waitFrames counts down.
     */
    private static final byte PH_ANIM = 0;
    private static final byte PH_DROP = 1;
    private static final byte PH_CPU = 2;
    private static final byte PH_WIN = 3;
    /**
     * Pixel pitch of one pipe cell. runPipes also uses it to put the left counter sprite one cell
     * to the left of the grid, while COL_GAP puts the right one 12 pixels past the last column.
     */
    private static final byte COL_WIDTH = 20;
    private static final byte COL_GAP = 12;
    private static final byte GRID_Y = 0;


    /**
     * Number of sprites the labyrinth uses: index 0 is the player, 1 marks the exit and 2 is the
     * floor tile that drawLabyrinth stamps on every cell.
     */
    private static final int START_SPRITES = 3;
    /**
     * Cell pitch of the labyrinth in pixels. It is used both to place sprites and to move the
     * player one cell per key press.
     */
    private static final int MAZE_BORDER = 20;
    /**
     * Wall bits of a labyrinth cell. A cell holding all four (15) has not yet been reached by the
     * maze generator, and clearing a bit opens that side.
     */
    private static final byte MAZE_UP = 8;
    private static final byte MAZE_RIGHT = 4;
    private static final byte MAZE_DOWN = 2;
    private static final byte MAZE_LEFT = 1;
    /**
     * Direction codes stored in exits while the maze is carved. They name the sides in the same
     * order as the wall bits above, from up going clockwise.
     */
    private static final byte UP = 0x0;
    private static final byte RIGHT = 0x1;
    private static final byte DOWN = 0x2;
    private static final byte LEFT = 0x3;
    /* Game states */
    private static final byte ST_INIT = 0;
    /**
     * updateState goes from ST_INIT to ST_CREATERECORDS (wait for a key), then ST_CREATEMAZE, then
     * ST_CREATEPLAY. Each solved maze returns to ST_CREATEMAZE, and ST_GAMEOVER hands control back
     * to the menu.
     */
    private static final byte ST_CREATERECORDS = 1;
    private static final byte ST_CREATEMAZE = 2;
    private static final byte ST_CREATEPLAY = 4;
    private static final byte ST_GAMEOVER = 5;
    /* game Levels constants */
    private static final byte L_EASY = 0;
    /**
     * Compared with difficulty in updateState to pick a 7, 8 or 9 cell maze.
     */
    private static final byte L_NORMAL = 1;
    private static final byte L_HARD = 2;

    private byte[] moveBuffer;
    private Bitmap flagsBitmap;
    private Bitmap background;
    private Bitmap menuBackground;
    private Bitmap resetIcon;
    private Bitmap introBitmap;
    private Bitmap dialogBitmap;
    private Bitmap logoBitmap;
    private Bitmap soundIcon;
    private byte cursorRow;
    private byte cursorCol;
    private short titleY;
    private short waitFrames;
    private short dialogY;
    private byte hoverIndex;
    private byte lastDirection;
    /**
     * Countdown in whole seconds for the current game. It is set to 60 (120 in runConnectFour)
     * when the help dialog is dismissed and lowered once per elapsed second. Once it drops below
     * 0, the game turns solvedCount into percent and then either saves and ends or shows the final
     * score.
     */
    private long timeLeft;
    private byte stepCount;
    private short flagSpacing;
    private boolean soundEnabled;
    private long elapsedTime;
    /**
     * True during an evaluation session started from the graph panel. While it is set, a time-out
     * saves percent to a Recorder slot and the game over state waits for a soft key. Quitting
     * through the pause prompt clears it.
     */
    private boolean recording;
    private boolean showScore;
    private HandlerFonts fonts;
    /**
     * Selects the game, 0 to 11, for both runGame and drawCurrentScreen, and picks the help text
     * block that drawDialog prints.
     */
    private byte gameIndex;
    private int lastResult;
    private String message;
    private int messageId;
    private Sprite familyIcon;
    private Sprite difficultyIcon;
    private Sprite gameIcon;
    /**
     * Overlay state for paintBar (see the SUB_ constants). Value 1 also suspends the timer and the
     * input of the running game until a soft key is pressed.
     */
    private short subState;
    private byte pendingAction;
    private byte lastAction;
    private byte pressCount;
    private byte fadeStep;
    private byte fadeTarget;
    private byte pendingState;
    private byte menuStyle;
    private byte cursorPhase;
    private byte turnOwner;
    private byte hintIndex;
    /**
     * Language index 0 to 5, chosen on the flag screen and passed to fonts.loadTexts.
     */
    private byte language;
    private byte moveCount;
    private boolean paused;
    /**
     * Count whose meaning changes per game: mines in runMinesweeper, pipe cells in runPipes, board
     * cells in runConnectFour, first-pile cards in runMissingCard, pairs in runMemoryPairs, path
     * sprites in runArrowPath, pieces in runBallAndPills and the sprite total in runPictureTiles.
     */
    private byte cellCount;
    private byte mapRows;
    private byte mapCols;
    private Sound clickSound;
    /**
     * Columns of the pipe grid. floodFlow, refreshFlow and the pipe drawing split a cell index
     * into column index % gridWidth and row index / gridWidth.
     */
    private byte gridWidth;
    private byte buttonCount;
    private byte cellOffset;
    private byte spawnCount;
    private int totalCells;
    private int frameCount;
    private int startTime;
    /**
     * Index of the selected cell or sprite in the running game. It is a byte, so every board index
     * it takes must stay below 128; the largest board here has 81 cells. In runConnectFour it
     * holds the column chosen by the computer.
     */
    private byte cursor;
    private short flagsX;
    private short flagsY;
    private short helpX;
    private short helpY;
    private short titleTextY;
    private short helpTextY;
    private byte menuPage;
    private short hintX;
    private short questionY;
    /**
     * Top-left pixel of the current board, usually from centerX of the board width; several games
     * recompute originX every round.
     */
    private short originX;
    private short originY;
    private byte lineScore;
    private byte boardHeightHint;
    /**
     * Scratch list of up to four candidate directions for the labyrinth and arrow-path generators,
     * with exitCount entries in use.
     */
    private byte exits[];
    private Random random;
    /**
     * Side markers of the pipe game. They are created in runPipes state 0 and deleted in its game
     * over state, separately from releaseBoardAssets.
     */
    private Sprite sprite_compteur;
    private Sprite sprite_begin;
    private String statusText;
    private int statusCode;
    /**
     * In runConnectFour, eight bytes holding the x,y pairs of a line of four written by
     * evaluateBoard. In runArrowPath, the expected animation id (1 up, 2 right, 3 down, 4 left)
     * for each path step.
     */
    private byte[] resultCells;
    /**
     * Sprites of the running game. Each game's state 0 sets the length and layout, and
     * releaseBoardAssets frees them.
     */
    private Sprite[] sprites;
    private boolean boardDirty;
    private short hintY;
    private Sprite selectorSprite;
    private Sprite evalSprite;
    private Sprite graphCursor;
    private byte boardSizeHint;
    /**
     * Step of the running game. Most loops use 0 to load, 1 to wait for a key on the help dialog,
     * 2 to deal a round, 3 and 4 to play, and 5 to free the board and return to the menu.
     * releaseBoardAssets puts it back to 0.
     */
    private byte gameState;
    /**
     * Step of runStartUp, 0 to 7. drawTransition only draws the odd steps, which are the ones that
     * show a screen and wait.
     */
    private byte startUpStep;
    /**
     * Menu panel: -2 rebuilds the menu resources, -1 is the 2 by 2 selector, and 0 to 3 are the
     * graph, games, options and credits panels.
     */
    private byte menuScreen;
    /**
     * Per-game board values: mine counts in runMinesweeper, flow values in runPipes, piece colours
     * in runConnectFour, pair ids in runMemoryPairs, free marks in runArrowPath, wall bits in the
     * labyrinth and piece ids in runBallAndPills.
     */
    private byte[] cells;
    /**
     * Side length of the square board in most games; updateSums, updateEquation and runSigns reuse
     * it as their sprite count.
     */
    private byte boardSize;
    private byte[] spawnBuffer;
    private short setupButtonY;

    /**
     * Random 0 to 2 chosen when the bar starts. It selects one of three consecutive text entries
     * for the success and failure banners.
     */
    private int textOffset;
    
    /** progress bar geometry */
    private short barStep;
    /**
     * Width of the growing bar, raised by barStep on every drawn frame. With barStep 41 the widths
     * are 41, 82, 123 and 164; on the fifth frame 205 is clamped to 172, where it stays.
     */
    private short barWidth;
    /**
     * Top of the bar; initAppl sets it two font lines above y 203.
     */
    private short barY;
    
    /**
     * Rounds or points scored in the current game. Each loop turns it into percent with its own
     * divisor when time runs out.
     */
    private int solvedCount;
    /** percent value */
    private int percent;
    
    /**
     * Whether music plays. It is chosen at start-up and toggled on the options panel, and each
     * game loads a random track only when it is set.
     */
    private boolean musicOn;
    /**
     * True when at least twelve hours have passed since the timestamp stored from record 51
     * onward. An evaluation session can start only while it is set.
     */
    private boolean delayPassed;

    /** graph origin */
    private short graphX;
    /**
     * Baseline of the graph in pixels; values are plotted upward from it.
     */
    private short graphY;
    
    /**
     * Count whose use changes per game, such as the number of board cells, the visible sprites in
     * updateSums or the path length in runArrowPath.
     */
    private int activeCount;

    /**
     * Graph point selected on the graph panel. During a session it stays at entryCount - 1, and
     * (entryIndex + 1) * 5 plus a family offset gives the slot each game saves to.
     */
    private byte entryIndex;
    
    /**
     * Top y of the panel content, set to 52 when the menu is built.
     */
    private byte menuTop;

    /**
     * Number of stored results, read from record 50. The graph holds at most 10, and no session
     * starts once it reaches 10.
     */
    private byte entryCount;
    /**
     * Position in the 2 by 2 selector: 0 top left, 1 top right, 2 bottom left, 3 bottom right.
     * These match the indicator squares paintMenu draws and the selector sprite frames.
     */
    private byte menuCursor;
    
    /**
     * While true, paintMenu draws only the dialog. Games set it on their way back to the menu, and
     * runMenu clears it after rebuilding. The options panel also uses it to record the first of
     * the two presses a reset needs.
     */
    private boolean loading;

    /**
     * Step of the games panel: 0 sets it up, 1 picks the family, 2 the game within it and 3 the
     * difficulty.
     */
    private byte gamesStep;
    
    /**
     * Step of the options panel: 0 sets it up, 1 has the sound icon selected and 2 the reset icon.
     */
    private byte optionsStep;

    /**
     * Game family 0 to 3 on the games panel; during a session it counts which family is being
     * played.
     */
    private byte familyIndex;
    /**
     * Game within the family, 0 to 2.
     */
    private byte choiceIndex;
    /**
     * Difficulty 0 to 2, read by every game's state 0; sessions fix it at 1.
     */
    private byte difficulty;

    /** frames since the progress bar started */
    private short barFrames;
    
    /** messages */
    private String barMessage;

    /** graph data, five bytes per point, value at offset 4 */
    private byte[] graphData;

    /**
     * Random source shared by all games; init creates it and exit nulls it.
     */
    private Random rand;
    /**
     * Sub phase of the running game: the drop stage in runConnectFour, the first picked card in
     * runMemoryPairs, the placement step in runBallAndPills and the count of placed tiles in
     * runPictureTiles.
     */
    private byte phase;
    /**
     * Set by the game and menu loops when the screen must change. paint returns at once while it
     * is false and clears it after drawing.
     */
    private boolean needsRedraw;
    private Sound sound;
    /**
     * Rows of the pipe grid, 8 at every difficulty.
     */
    private byte gridHeight;
    /**
     * Scratch column and row. The labyrinth and runConnectFour also keep the player position in
     * them between frames.
     */
    private byte boardColumn;
    private byte boardRow;
    /**
     * Top-level mode read by gameCycle and paint: 0 start-up, 1 menu, 2 game.
     */
    private byte mode;
	/**
	 * Time of the last counted second. Each game lowers timeLeft once at least 1000 ms have passed
	 * since it, then resets it.
	 */
	private long lastTickTime;
	/**
	 * Frames the logo or intro picture has been shown; a key press or 60 frames ends each.
	 */
	private short splashFrames;
	/**
	 * Seconds since the last solved round. It is shown in the success message and then reset to 0.
	 */
	private int secondsTaken;

    /**
     * Pieces left per family while runPipes deals a board: corners, straights, three-way pieces
     * and crosses. The four counts sum to the cell count: 17 + 8 + 5 + 2 = 32 = 4 x 8, 21 + 14 + 9
     * + 4 = 48 = 6 x 8, and 26 + 15 + 10 + 5 = 56 = 7 x 8.
     */
    private byte[] compteur_combo;

    /**
     * Value whose use changes per game. It is the rating of the computer's move or the winner in
     * runConnectFour, the expected result in updateEquation and runSigns, and the value of the
     * removed card in runMissingCard.
     */
    private int answerValue;
	/**
	 * Progress counter: operands placed in updateEquation, signs placed in runSigns, the step
	 * being shown or typed in runArrowPath, and the frame of the held tile in runPictureTiles.
	 */
	private byte stepIndex;
	/**
	 * Expected answer as text. updateSums consumes it one digit at a time, so an empty string
	 * means the answer is complete.
	 */
	private String answerText;
  // Duree d'attente avant la levee des cartes (mode cartes).
  private byte secondCard;
  // Phase de l'animation des cartes (0 attente, 1 montee, -1 descente).
  private byte stepY;
	
	/**
	 * Steps actually built by the arrow-path walk, which can be fewer than activeCount when the
	 * walk reaches a dead end.
	 */
	private byte pathLength;
	
	/**
	 * Frames left before runArrowPath shows the next path step; it is refilled from stepDelay.
	 */
	private byte stepCountdown;
	
	/**
	 * Frames between two shown path steps, never below 2.
	 */
	private byte stepDelay;
	
	/**
	 * How far back shown path steps stay visible during the arrow-path replay.
	 */
	private byte visibleSteps;
	
	/**
	 * Number of entries in exits filled for the current cell.
	 */
	private byte exitCount;
			/**
			 * Steps of the graph and credits panels. Both restart at 0 when a panel is opened and
			 * move to 1 after its setup.
			 */
			private byte graphStep, creditsStep;
    /**
     * In runBallAndPills both components are +1 or -1. They are set from the launch digit and
     * flipped at the edges and on hits.
     */
    private byte stepX; // horizontal step (the vertical one is stepY)

    /**
     * super(false) keeps key events flowing to keyPressed and keyReleased, which forward them to
     * Keyboard. Full-screen mode gives the 176 by 208 area that every drawing routine fills.
     */
    public GameScreen() {
        super(false);
        setFullScreenMode(true);
    }

    /**
     * The shift applies after the subtraction, so this is (176 - width) / 2 rounded down. A 160
     * pixel board starts at x 8; a width over 176 gives a negative x.
     */
    private short centerX(int width) {
        return (short) (BOARD_WIDTH_PX - width >> 1);
    }

    /**
     * Same rule over the 208 pixel height: a 20 pixel row is placed at y 94.
     */
    private short centerY(int height) {
        return (short) (BOARD_HEIGHT_PX - height >> 1);
    }

    // Returns 0 for four blue cells in a line, 3 for four green cells in a line,
    // 1 when three blue cells are open to a playable empty cell, otherwise 2.
    // The cells of a found line are stored in resultCells as column/row pairs.
    private byte evaluateBoard() {
        // Starts at 2, the neutral rating. Any open three of blue lowers it to 1, and a line of
        // four returns at once with 0 for blue or 3 for green.
        int score=2;
        // First pass: diagonals that run down and to the left. Each starts at column col in row 0,
        // and col equals i + row along it. Cells whose column falls outside the board are skipped,
        // so only the part of each diagonal inside the board is scored.
        for (int col = 3; col <= 3 + boardSize; col++) {
            int circleScore = 0;
            int crossScore = 0;
            int spaceCount = 0;
            // spaceCount counts blue cells since the last green or reset, and foundEmpty counts
            // playable empty cells. A second playable gap drops foundEmpty back to 1 and restarts
            // spaceCount, so the threat test below needs three blue cells in a stretch holding one
            // playable gap.
            byte foundEmpty = 0;
            for (int i=col,row=0; row<boardSize; i--,row++){
                if (i < 0 || i >= boardSize) {
                    continue;
                }
                // Row-major index. cells holds the animation frames copied from the sprites: 0
                // empty, 1 green, 2 blue.
                int index = row * boardSize + i;
                if (cells[index] == CELL_BLUE) {
                    spaceCount++;
                    circleScore++;
                    crossScore = 0;
                }
                if (cells[index] == CELL_GREEN) {
                    crossScore++;
                    circleScore = 0;
                    spaceCount = 0;
                    foundEmpty = 0;
                }
                if (cells[index] == CELL_EMPTY) {
                    // An empty cell counts as playable only when a piece could land there now: on
                    // the bottom row, or with an occupied cell below it. On a 6 by 6 board, cell
                    // (2, 3) is playable only if cells[4 * 6 + 2] is filled.
                    if (row == boardSize - 1 || cells[index + boardSize] != CELL_EMPTY) {
                        foundEmpty++;
                    }
                    if (foundEmpty == 2) {
                        foundEmpty = 1;
                        spaceCount = 0;
                    }
                    crossScore = 0;
                    circleScore = 0;
                }

                // On this diagonal the earlier cells lie one column right and one row up each, so
                // the line is stored from the fourth cell back to the first.
                if (circleScore == 4) {
                resultCells[0] = (byte)i;
                resultCells[1] = (byte)row;
                resultCells[2] = (byte)(i+1);
                resultCells[3] = (byte)(row-1);
                resultCells[4] = (byte)(i+2);
                resultCells[5] = (byte)(row-2);
                resultCells[6] = (byte)(i+3);
                resultCells[7] = (byte)(row-3);
                    return 0;
                }
                if (crossScore == 4) {
                resultCells[0] = (byte)i;
                resultCells[1] = (byte)row;
                resultCells[2] = (byte)(i+1);
                resultCells[3] = (byte)(row-1);
                resultCells[4] = (byte)(i+2);
                resultCells[5] = (byte)(row-2);
                resultCells[6] = (byte)(i+3);
                resultCells[7] = (byte)(row-3);
                    return 3;
                }
                // Setting 1 does not stop the scan, so a line of four found later still returns 0
                // or 3.
                if (spaceCount == 3 && foundEmpty == 1) {
                    score = 1;
                }
            }
        }

        // Second pass: diagonals running down and to the right, where col equals i - row. Starting
        // columns run from 4 - boardSize to boardSize - 4, so only diagonals with at least four
        // cells are walked; on a 7 by 7 board col goes from -3 to 3.
        for (int col = 4 - boardSize; col <= boardSize - 4; col++) {
            int circleScore = 0;
            int crossScore = 0;
            int spaceCount = 0;
            byte foundEmpty = 0;
            for (int i=col, row=0; row<boardSize; i++,row++){
                if (i < 0 || i >= boardSize) {
                    continue;
                }
                int index = row * boardSize + i;
                if (cells[index] == CELL_BLUE) {
                    spaceCount++;
                    circleScore++;
                    crossScore = 0;
                }
                if (cells[index] == CELL_GREEN) {
                    crossScore++;
                    circleScore = 0;
                    spaceCount = 0;
                    foundEmpty = 0;
                }
                if (cells[index] == CELL_EMPTY) {
                    if (row == boardSize - 1 || cells[index + boardSize] != CELL_EMPTY) {
                        foundEmpty++;
                    }
                    if (foundEmpty == 2) {
                        foundEmpty = 1;
                        spaceCount = 0;
                    }
                    crossScore = 0;
                    circleScore = 0;
                }

                // Here the earlier cells lie one column left and one row up each.
                if (circleScore == 4) {
                     resultCells[0] = (byte)i;
                resultCells[1] = (byte)row;
                resultCells[2] = (byte)(i-1);
                resultCells[3] = (byte)(row-1);
                resultCells[4] = (byte)(i-2);
                resultCells[5] = (byte)(row-2);
                resultCells[6] = (byte)(i-3);
                resultCells[7] = (byte)(row-3);
                    return 0;
                }
                if (crossScore == 4) {
                     resultCells[0] = (byte)i;
                resultCells[1] = (byte)row;
                resultCells[2] = (byte)(i-1);
                resultCells[3] = (byte)(row-1);
                resultCells[4] = (byte)(i-2);
                resultCells[5] = (byte)(row-2);
                resultCells[6] = (byte)(i-3);
                resultCells[7] = (byte)(row-3);
                    return 3;
                }
                if (spaceCount == 3 && foundEmpty == 1) {
                    score = 1;
                }
            }
        }

        // Third pass: the index i * boardSize + row walks down one column, so the loop variable
        // row is the column and i is the row. In this pass and the next, every empty cell counts
        // toward foundEmpty without the playability test.
        for (int row = 0; row < boardSize; row++) {
            int circleScore = 0;
            int crossScore = 0;
            int spaceCount = 0;
            byte foundEmpty = 0;
            for (int i = 0; i < boardSize; i++) {
                int index = i * boardSize + row;
                if (cells[index] == CELL_BLUE) {
                    spaceCount++;
                    circleScore ++;
                    crossScore = 0;
                }
                if (cells[index] == CELL_GREEN) {
                    crossScore ++;
                    circleScore = 0;
                    spaceCount = 0;
                    foundEmpty = 0;
                }
                if (cells[index] == CELL_EMPTY) {
                    foundEmpty ++;
                    if (foundEmpty == 2) {
                        foundEmpty = 1;
                        spaceCount = 0;
                    }
                    crossScore = 0;
                    circleScore = 0;
                }

                if (circleScore == 4) {
                     // Stored as x,y pairs like the diagonals: the column, then the row of the
                     // last cell and the three cells above it.
                     resultCells[0] = (byte)row;
                resultCells[1] = (byte)i;
                resultCells[2] = (byte)(row);
                resultCells[3] = (byte)(i-1);
                resultCells[4] = (byte)(row);
                resultCells[5] = (byte)(i-2);
                resultCells[6] = (byte)(row);
                resultCells[7] = (byte)(i-3);
                    return 0;
                }
                if (crossScore == 4) {
                     resultCells[0] = (byte)row;
                resultCells[1] = (byte)i;
                resultCells[2] = (byte)(row);
                resultCells[3] = (byte)(i-1);
                resultCells[4] = (byte)(row);
                resultCells[5] = (byte)(i-2);
                resultCells[6] = (byte)(row);
                resultCells[7] = (byte)(i-3);
                    return 3;
                }
                if (spaceCount == 3 && foundEmpty == 1) {
                    score = 1;
                }
            }
        }

        // Fourth pass: the index col * boardSize + i walks along one row from left to right, so
        // col is the row and i is the column.
        for (int col = 0; col < boardSize; col++) {
            int circleScore = 0;
            int crossScore = 0;
            int spaceCount = 0;
            byte foundEmpty = 0;
            for (int i = 0; i < boardSize; i++) {
                int index = col * boardSize + i;
                if (cells[index] == CELL_BLUE) {
                    spaceCount++;
                    circleScore ++;
                    crossScore = 0;
                }
                if (cells[index] == CELL_GREEN) {
                    crossScore ++;
                    circleScore = 0;
                    spaceCount = 0;
                    foundEmpty = 0;
                }
                if (cells[index] == CELL_EMPTY) {
                    foundEmpty ++;
                    if (foundEmpty == 2) {
                        foundEmpty = 1;
                        spaceCount = 0;
                    }
                    crossScore = 0;
                    circleScore = 0;
                }

                if (circleScore == 4) {
                     // x,y pairs again: the four cells end at column i and run leftward along row
                     // col.
                     resultCells[0] = (byte)i;
                resultCells[1] = (byte)col;
                resultCells[2] = (byte)(i-1);
                resultCells[3] = (byte)(col);
                resultCells[4] = (byte)(i-2);
                resultCells[5] = (byte)(col);
                resultCells[6] = (byte)(i-3);
                resultCells[7] = (byte)(col);
                    return 0;
                }
                if (crossScore == 4) {
                     resultCells[0] = (byte)i;
                resultCells[1] = (byte)col;
                resultCells[2] = (byte)(i-1);
                resultCells[3] = (byte)(col);
                resultCells[4] = (byte)(i-2);
                resultCells[5] = (byte)(col);
                resultCells[6] = (byte)(i-3);
                resultCells[7] = (byte)(col);
                    return 3;
                }
                if (spaceCount == 3 && foundEmpty == 1) {
                    score = 1;
                }
            }
        }

        // Reached only when no pass found four in a line, so the result is 2 or 1.
        return (byte) score;
    }

    private void releaseDialogBitmap() {
        // The help dialog background serves every board screen and the menu's loading view, so it
        // is released only from exit.
        dialogBitmap = null;   
         System.gc();
    }

    private void releaseBoardAssets() {
        // Deletes every game sprite and then drops all board arrays, so the next game's state 0
        // must create them again. The pipe side markers are not in this array; runPipes deletes
        // them itself.
        if (sprites != null) {
            for (int i = 0; i < sprites.length; i++) {
                if (sprites[i] != null) {
                    sprites[i].delete();
                }
                sprites[i] = null;
            }
        }
        // evalSprite goes too, so runMenu creates it again before each game of a session.
        if (evalSprite != null) {
            evalSprite.delete();
        }
        evalSprite = null;
        background = null;
        sprites = null;
        cells = null;
        resultCells = null;
        exits = null;
        // After this, gameState is 0, which the board screens draw as the intro dialog.
        gameState = 0;
        System.gc();
    }

    private void markDrawPending() {
        // Used by exit. drawTransition has no case for step 2, so a paint in start-up mode draws
        // nothing afterwards.
        startUpStep = 2;
    }

    private void releaseSprites() {
        // Frees everything runMenu's -2 step creates; re-entering the menu must pass through that
        // step again, which the -2 value set below arranges.
        soundIcon = null;
        resetIcon = null;
        menuBackground = null;
        if (familyIcon != null) {
            familyIcon.delete();
        }
        familyIcon = null;
        if (gameIcon != null) {
            gameIcon.delete();
        }
        gameIcon = null;
        if (difficultyIcon != null) {
            difficultyIcon.delete();
        }
        difficultyIcon = null;
        if (selectorSprite != null) {
            selectorSprite.delete();
        }
        selectorSprite = null;
        if (graphCursor != null) {
            graphCursor.delete();
        }
        graphCursor = null;
        // menuScreen is left at -2, the same value as SUB_CLOSE.
        menuScreen = -2;
        System.gc();
    }

    private void drawCurrentScreen(Graphics g) {
        // Uses the same index order as runGame: 0 pipes, 1 mines, 2 four in a row, 3 arrow path, 4
        // missing card, 5 pairs, 6 sums, 7 equation, 8 signs, 9 labyrinth, 10 ball, 11 picture
        // tiles. An index outside 0 to 11 draws nothing.
        switch (gameIndex) {
            case 0:
                drawColoredBoardStage(g);
                break;

            case 1:
                drawSimpleBoard(g);
                break;

            case 2:
                drawPlainBoard(g);
                break;

            case 3:
                paintScreenF(g);
                break;

            case 4:
                paintScreenD(g);
                break;

            case 5:
                paintScreenE(g);
                break;

            case 6:
                paintScreenA(g);
                break;

            case 7:
                paintScreenB(g);
                break;

            case 8:
                paintScreenC(g);
                break;

            case 9:
                drawLabyrinth(g);
                break;

            case 10:
                drawBallAndPills(g);
                break;

            case 11:
                drawPictureTiles(g);
        }

       
    }

    private void drawTransition(Graphics g) {
        // Draws only the odd start-up steps, each a screen runStartUp waits on. The even steps
        // load resources, move on at once and set needsRedraw, so the next paint already shows the
        // following odd step.
        switch (startUpStep) {
            case 1:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, BOARD_WIDTH_PX, BOARD_HEIGHT_PX);
                logoBitmap.draw(g, centerX(logoBitmap.getWidth()), centerY(logoBitmap.getHeight()));
                break;

            case 3:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, BOARD_WIDTH_PX, BOARD_HEIGHT_PX);
                // Six flags; the selected one uses frame i * 2 and the others frame i * 2 + 1.
                for (byte i = 0; i < 6; i++) {
                    if (language == i) {
                        // Flags are stacked flagSpacing pixels apart, starting at flagsY.
                        flagsBitmap.drawFrame(g, flagsX, flagsY + flagSpacing * i, i * 2);
                    } else {
                        flagsBitmap.drawFrame(g, flagsX, flagsY + flagSpacing * i, i * 2 + 1);
                    }
                }
                break;

            case 5:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, BOARD_WIDTH_PX, BOARD_HEIGHT_PX);
                // Screen for step 5: text 7 at questionY, plus texts 5 and 6 shown while
                // runStartUp waits for the left or right soft key.
                fonts.print(g, 0, questionY, 7, 1 + 16, 0);
                fonts.print(g, 0, 0, 5, 32, 0);
                fonts.print(g, 0, 0, 6, 32 + 8, 0);
                break;

            case 7:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, BOARD_WIDTH_PX, BOARD_HEIGHT_PX);
                introBitmap.draw(g, 0, 0);
                break;

        } 
    }

    // Draws the dialog background with its title; unless i is 100, also the help text of screen i.
    private void drawDialog(Graphics graphics , int i,boolean isWin) {
         dialogBitmap.draw(graphics, 0, 0);
         if(isWin) {
        fonts.print(graphics, 0, titleTextY, 32, STAGE_ONE ,0);
         } else {
        	 fonts.print(graphics, 0, titleTextY, 9, STAGE_ONE ,0);
        }
         
         // 100 is the value paintMenu passes for its loading view, which shows only the background
         // and title.
         if(i == 100)
               return;
         
         fonts.print(graphics, 0, helpTextY, 61, STAGE_ONE ,0);
         fonts.print(graphics, 0, helpTextY+12*fonts.getHeight(0), 62, STAGE_ONE ,0);
          
		  for (int j = 0; j < 8; j++) { 
				fonts.print(graphics, 0, helpTextY
						+ fonts.getHeight(0) * (2+j), j + 63
						+ 8 * i, STAGE_ONE, 0);
		  } 
  
	}

    private void drawSimpleBoard(Graphics g) {
        switch (gameState) {
            case 0:
            	// In states 0 and 1, the dialog shows the help for this screen. State 1
            	// uses the win title.
            	drawDialog(g, gameIndex, false);
                break;

            case 1:
            	drawDialog(g, gameIndex, true);
                 break;

            // States 3 and 4 draw the same frame, and state 2 draws nothing here.
            case 3:
            case 4:
                background.draw(g, 0, 0);
                paintBar(g);
                for (int i = 0; i < sprites.length; i++) {
                    sprites[i].draw(g, 0, 0);
                }
                g.setColor(138, 255, 0);
                // A 19 by 19 outline just inside the 20 pixel tile under the cursor.
                g.drawRect(sprites[cursor].getPosX(), sprites[cursor].getPosY(),19, 19);
                // Hidden while the quit prompt (subState 1) is up. The countdown is printed only
                // during a recorded session.
                if (subState != 1) {
                    if (recording) {
                        fonts.print(g, 0, 0, "" + timeLeft, 32, 0);
                    }
                    fonts.print(g, 0, 0, 10, 32 + 8, 0);
                }
                break;

            case 5:
                background.draw(g, 0, 0);
                paintBar(g);
                break;
        }
       
    }

    private void drawColoredBoardStage(Graphics g) {
        switch (gameState) {
            case 0:
            	drawDialog(g, gameIndex, false);
                break;

            case 1:
            	drawDialog(g, gameIndex, true);
                 break;

            case 3:
            case 4:
                g.setColor(13, 98, 118);
                g.fillRect(0, 0, BOARD_WIDTH_PX, BOARD_HEIGHT_PX);
                // Colours show the flow values written by refreshFlow: 1, reached from the left
                // edge, is green; 2, reached from the right edge, is blue; 3, a path joining both
                // edges, is yellow.
                for (int i = 0; i < cellCount; i++) {
                    if (cells[i] == 1) {
                        g.setColor(0, 255, 0);
                        // The cell grid is gridWidth cells wide and each cell is 20 pixels. For
                        // example, with gridWidth 7, cell 9 sits at column 2, row 1, which is
                        // originX + 40, originY + 20.
                        g.fillRect(originX + i % gridWidth * 20, originY + i / gridWidth * 20, 20, 20);
                    } else if (cells[i] == 2) {
                        g.setColor(0, 0, 255);
                        g.fillRect(originX + i % gridWidth * 20, originY + i / gridWidth * 20, 20, 20);
                    } else if (cells[i] == 3 && waitFrames % 2 == 1) {
                        // Yellow only on odd waitFrames, so the joined path blinks while runPipes
                        // counts waitFrames down after a solve.
                        g.setColor(255, 255, 0);
                        g.fillRect(originX + i % gridWidth * 20, originY + i / gridWidth * 20, 20, 20);
                    }
                    sprites[i].draw(g, 0, 0);
                }
                // The two side markers of the pipe game, animated by runPipes in state 4.
                sprite_compteur.draw(g, 0, 0);
                sprite_begin.draw(g, 0, 0);
                g.setColor(138, 255, 0);
                g.drawRect(sprites[cursor].getPosX(), sprites[cursor].getPosY(),20, 20);
                paintBar(g);
                if (subState != 1) {
                    if (recording) {
                        fonts.print(g, 0, 0, "" + timeLeft, 32, 0);
                    }
                    fonts.print(g, 0, 0, 10, 32 + 8, 0);
                }
                break;

            case 5:
                background.draw(g, 0, 0);
                paintBar(g);
                break;
        }
    }

    private void drawPlainBoard(Graphics g) {
        switch (gameState) {
            case 0:
            	drawDialog(g, gameIndex, false);
                break;

            case 1:
            	drawDialog(g, gameIndex, true);
                 break;

            case 3:
            case 4:
                background.draw(g, 0, 0);
                paintBar(g);
                // Includes the extra sprite at index cellCount, the piece hovering above the
                // chosen column, which runConnectFour hides during a drop.
                for (int i = 0; i < sprites.length; i++) {
                    sprites[i].draw(g, 0, 0);
                }
                if (subState != 1) {
                    if (recording) {
                        fonts.print(g, 0, 0, new StringBuffer().append("").append(timeLeft).toString(), 32, 0);
                    }
                    fonts.print(g, 0, 0, 10, 32 + 8, 0);
                }
                break;

            case 5:
                background.draw(g, 0, 0);
                paintBar(g);
                break;
        }
        
    }



    /////////////////////////////////////////////////////////////////////
    /*----------------------DISPLAY OPTIONS----------------------*/
    /////////////////////////////////////////////////////////////////////


    /** render screen A depending on active state */
    private void paintScreenA(Graphics g)
    {
        switch (gameState)
        {
        case 0:
            drawDialog(g, gameIndex, false);
            break;
        case 1:
            drawDialog(g, gameIndex, true);
            break;
        case 3:
        case 4:
            background.draw(g, 0, 0);

            paintBar(g);

            if (subState != 1)
            {
                if (recording) { fonts.print(g, 0, 0, "" + timeLeft, 32, 0); }

                fonts.print(g, 0, 0, 10, 32 + 8, 0);
            }
            
            /** draw menu elements */
            for (int k = 0; k < activeCount; k++)
            {
                // Only the first activeCount sprites are drawn: the question, the separator and
                // the answer slots of updateSums. The rest of the nine are skipped for short
                // questions.
                sprites[k].draw(g, 0, 0);
            }
            break;
        case 5:
            background.draw(g, 0, 0);

            paintBar(g);
            break;
        default:
            break;
        }
    }



    /** render screen B depending on active state */
    private void paintScreenB(Graphics g)
    {
        // updateEquation goes from state 2 straight to 4, so only state 4 draws the board.
        switch (gameState)
        {
        case 0:
            drawDialog(g, gameIndex, false);
            break;
        case 1:
            drawDialog(g, gameIndex, true);
            break;
        case 4:
            background.draw(g, 0, 0);
            background.draw(g, 0, 0);

            paintBar(g);

            // All 16 sprites: operands and operators, the separator, four answer slots and four
            // choices. Which ones show depends on the hide flags updateEquation sets.
            for (int n = 0; n < boardSize; n++)
            {
                sprites[n].draw(g, 0, 0);
            }
            g.setColor(138, 255, 0);
            // cursor must index an existing sprite; only the first boardSize sprites are
            // drawn, yet the outline is still drawn at this index.
            g.drawRect(sprites[cursor].getPosX(), sprites[cursor].getPosY(), sprites[cursor].getWidth(0), sprites[cursor].getHeight(0));

            if (subState != 1)
            {
                if (recording) { fonts.print(g, 0, 0, "" + timeLeft, 32, 0); }

                fonts.print(g, 0, 0, 10, 32 + 8, 0);
            }
            break;
        case 5:
            background.draw(g, 0, 0);

            paintBar(g);
            break;
        default:
            break;
        }
    }



    /** render screen C depending on active state */
    private void paintScreenC(Graphics g)
    {
        // runSigns also goes from state 2 straight to 4. The outline marks the sign selected among
        // sprites 12 to 14.
        switch (gameState)
        {
        case 0:
            drawDialog(g, gameIndex, false);
            break;
        case 1:
            drawDialog(g, gameIndex, true);
            break;
        case 4:
            background.draw(g, 0, 0);
            background.draw(g, 0, 0);

            paintBar(g);

            for (int n = 0; n < boardSize; n++)
            {
                sprites[n].draw(g, 0, 0);
            }
            // Outline sized to the selected sprite's own frame rather than a fixed 20 pixels.
            g.setColor(138, 255, 0);
            g.drawRect(sprites[cursor].getPosX(), sprites[cursor].getPosY(), sprites[cursor].getWidth(0), sprites[cursor].getHeight(0));

            if (subState != 1)
            {
                if (recording) { fonts.print(g, 0, 0, "" + timeLeft, 32, 0); }

                fonts.print(g, 0, 0, 10, 32 + 8, 0);
            }
            break;
        case 5:
            background.draw(g, 0, 0);

            paintBar(g);
            break;
        default:
            break;
        }
    }



    /** render screen D depending on active state */
    private void paintScreenD(Graphics g)
    {
        // State 3 is the card animation of runMissingCard and draws no cursor. State 4 adds the
        // outline on the card being chosen in the second pile.
        switch (gameState)
        {
        case 0:
            drawDialog(g, gameIndex, false);
            break;
        case 1:
            drawDialog(g, gameIndex, true);
            break;
        case 3:
            background.draw(g, 0, 0);

            paintBar(g);
            
            // Every entry of sprites is drawn here, so every slot must be non-null.
            for (int m = 0; m < sprites.length; m++)
            {
                sprites[m].draw(g, 0, 0);
            }
            if (subState != 1)
            {
                if (recording) { fonts.print(g, 0, 0, "" + timeLeft, 32, 0); }

                fonts.print(g, 0, 0, 10, 32 + 8, 0);
            }
            break;
        case 4:
            background.draw(g, 0, 0);

            paintBar(g);

            for (int m = 0; m < sprites.length; m++)
            {
                sprites[m].draw(g, 0, 0);
            }
            // Outline on the second-pile card under the cursor.
            g.setColor(138, 255, 0);
            g.drawRect(sprites[cursor].getPosX(), sprites[cursor].getPosY(), 20, 20);
            
            if (subState != 1)
            {
                if (recording) { fonts.print(g, 0, 0, "" + timeLeft, 32, 0); }

                fonts.print(g, 0, 0, 10, 32 + 8, 0);
            }
            break;
        case 5:
            background.draw(g, 0, 0);

            paintBar(g);
            break;
        default:
            break;
        }
    }



    /** render screen E depending on active state */
    private void paintScreenE(Graphics g)
    {
        // runMemoryPairs goes from state 2 straight to 4; the outline marks the card under the
        // cursor.
        switch (gameState)
        {
        case 0:
            drawDialog(g, gameIndex, false);
            break;
        case 1:
            drawDialog(g, gameIndex, true);
            break;
        case 3:
        case 4:
            background.draw(g, 0, 0);

            paintBar(g);

            for (int m = 0; m < sprites.length; m++)
            {
                sprites[m].draw(g, 0, 0);
            }
            // The cursor may rest on a hidden, already matched card, and the outline still shows
            // there.
            g.setColor(138, 255, 0);
            g.drawRect(sprites[cursor].getPosX(), sprites[cursor].getPosY(), 20, 20);
            
            if (subState != 1)
            {
                if (recording) { fonts.print(g, 0, 0, "" + timeLeft, 32, 0); }

                fonts.print(g, 0, 0, 10, 32 + 8, 0);
            }
            break;
        case 5:
            background.draw(g, 0, 0);

            paintBar(g);
            break;
        default:
            break;
        }
    }



    /** render screen F depending on active state */
    private void paintScreenF(Graphics g)
    {
        switch (gameState)
        {
        case 0:
            drawDialog(g, gameIndex, false);
            break;
        case 1:
            drawDialog(g, gameIndex, true);
            break;
        case 3:
        case 4:
            background.draw(g, 0, 0);

            // cellCount sprites cover the whole path, including hidden steps.
            for (int m = 0; m < cellCount; m++)
            {
                sprites[m].draw(g, 0, 0);
            }
            if (subState != 1)
            {
                if (recording) { fonts.print(g, 0, 0, "" + timeLeft, 32, 0); }

                fonts.print(g, 0, 0, 10, 32 + 8, 0);
            }
            // The bar is drawn after the path sprites, so banners cover the path.
            paintBar(g);
            break;
        case 5:
            background.draw(g, 0, 0);

            paintBar(g);
            break;
        default:
            break;
        }
    }
    
    

    /////////////////////////////////////////////////////////////////////
    /*--------------------------------------------------------------*/
    /*----------------------MAIN MENU & PANELS----------------------*/
    /*--------------------------------------------------------------*/
    /////////////////////////////////////////////////////////////////////


    /**
     * Main menu 
     */
    private void paintMenu(Graphics g)
    {
        // While loading is set, only the dialog title is shown. The menu bitmaps and sprites are
        // null between releaseSprites and the rebuild in runMenu's -2 step.
        if (!loading)
        {
            menuBackground.draw(g, 0, 0);

            // Four tab labels, texts 0 to 3, each centred in a 66 pixel column at x 0 or 109. A
            // label 40 pixels wide starts 13 pixels into its column.
            fonts.print(g, (66 - fonts.getTextWidth(0, 0)) >> 1, 6, 0, 0, 0);
            fonts.print(g, 109 + ((66 - fonts.getTextWidth(0, 1)) >> 1), 6, 1, 0, 0);
            fonts.print(g, (66 - fonts.getTextWidth(0, 2)) >> 1, 26, 2, 0, 0);
            fonts.print(g, 109 + ((66 - fonts.getTextWidth(0, 3)) >> 1), 26, 3, 0, 0);

            /** display different scenes depending on state */
            switch (menuScreen)
            {
            case -1:
                selectorSprite.draw(g, 0, 0);

                /** display cursor */
                g.setColor(0, 252, 0);
                // The 4 by 4 square marks the tab under the selector. Panels 0 to 3 draw the same
                // square at the same spots.
                if (menuCursor == 0)
                {
                    g.fillRect(67, 4, 4, 4);
                }
                else if (menuCursor == 1)
                {
                    g.fillRect(105, 4, 4, 4);
                }
                else if (menuCursor == 2)
                {
                    g.fillRect(67, 24, 4, 4);
                }
                else if (menuCursor == 3)
                {
                    g.fillRect(105, 24, 4, 4);
                }

                /** display graph */
                paintGraph(g);
                break;
            case 0:
                /** indicator */
                g.setColor(0, 252, 0);
                g.fillRect(67, 4, 4, 4);

                /** draw graph */
                paintGraph(g);

                /** limit points */
                if (entryCount == 10)
                {
                    // Text 55 when 10 results are stored and no session can start, 53 when a
                    // session can start, and 54 while the twelve-hour wait has not passed. These
                    // match the conditions runMenu checks before recording.
                    fonts.print(g, 0, graphY - 120, 55, 1, 0);
                }
                else if (delayPassed)
                {
                    fonts.print(g, 0, graphY - 120, 53, 1, 0);
                }
                else
                {
                    fonts.print(g, 0, graphY - 120, 54, 1, 0);
                }
                /** bottom message */
                fonts.print(g, 0, 0, 10, 32 + 8, 0);
                break;
            case 1:
                /** visual elements */
                familyIcon.draw(g, 0 ,0);
                gameIcon.draw(g, 0, 0);
                difficultyIcon.draw(g, 0, 0);

                /** indicator */
                g.setColor(0, 252, 0);
                g.fillRect(105, 4, 4, 4);
                
                /** base message */
                fonts.print(g, 0, menuTop, familyIndex + 16, 1, 0);
                /** conditional overlay */
                if (gamesStep == 2)
                {
                    // Step 2 names the game with text 20 + 3 * familyIndex + choiceIndex (family
                    // 1, game 2 gives text 25). Step 3 also adds the difficulty name, text 13 +
                    // difficulty, and the OK hint below its icon.
                    fonts.print(g, 0, gameIcon.getPosY() - 2 * fonts.getHeight(0), familyIndex * 3 + choiceIndex + 20, 1, 0);
                }
                else if (gamesStep == 3)
                {
                    /** overlay text fragments */
                    fonts.print(g, 0, gameIcon.getPosY()-2*fonts.getHeight(0), familyIndex * 3 + choiceIndex + 20, 1, 0);
                    fonts.print(g, 0, difficultyIcon.getPosY()-2*fonts.getHeight(0), 13 + difficulty, 1, 0);
                    fonts.print(g, 0, difficultyIcon.getPosY()+fonts.getHeight(0)+difficultyIcon.getHeight(0), "(OK)", 1, 0);
                }
                /** bottom message */
                fonts.print(g, 0, 0, 10, 32 + 8, 0);
                break;
            case 2:
                /** indicator */
                g.setColor(0, 252, 0);
                g.fillRect(67, 24, 4, 4);
                
                /** condition text */
                fonts.print(g, 0, menuTop + fonts.getHeight(0), 7, 1, 0);
                /** highlight target box */
                if (musicOn)
                {
                    // Frame 0 of the sound icon when music is on, frame 1 when it is off.
                    soundIcon.drawFrame(g, centerX(soundIcon.getWidth()), menuTop + 3 * fonts.getHeight(0), 0);
                }
                else
                {
                    soundIcon.drawFrame(g, centerX(soundIcon.getWidth()), menuTop + 3 * fonts.getHeight(0), 1);
                }
                
                /** message text */
                fonts.print(g, 0, menuTop + 80, 8, 1, 0);
                /** bulk selector image */
                resetIcon.draw(g, centerX(resetIcon.getWidth()), menuTop + 80 + fonts.getHeight(0) + fonts.getHeight(0));
                /** selection outline */
                if (optionsStep == 1)
                {
                    // Both outlines take their x from the reset icon's width. The first pair
                    // surrounds the sound icon and the second pair the reset icon.
                    g.drawRect(centerX(resetIcon.getWidth()) - 1, menuTop + 3 * fonts.getHeight(0) - 1, 31, 31);
                    g.drawRect(centerX(resetIcon.getWidth()), menuTop + 3 * fonts.getHeight(0), 29, 29);
                }
                else if (optionsStep == 2)
                {
                    g.drawRect(centerX(resetIcon.getWidth()) - 1, menuTop + 80 + fonts.getHeight(0) + fonts.getHeight(0) - 1, 31, 31);
                    g.drawRect(centerX(resetIcon.getWidth()), menuTop + 80 + fonts.getHeight(0) + fonts.getHeight(0), 29, 29);
                }
                /** status message */
                fonts.print(g, 0, 0, 10, 32 + 8, 0);
                break;
            case 3:
                /** indicator */
                g.setColor(0, 252, 0);
                g.fillRect(105, 24, 4, 4);
                // Credits are twenty lines, texts 33 to 52, one per font line.
                for (int n = 0; n <= 19; n++)
                {
                    fonts.print(g, 0, menuTop + n * fonts.getHeight(0), n + 33, 1, 0);
                }
                fonts.print(g, 0, 0, 10, 32 + 8, 0);
                break;
            default:
                break;
            }
        }
        else
        {
            drawDialog(g, 100, false);
        }
    }



    /**
     * Progress bar 
     */
    private void paintBar(Graphics g)
    {
        /** skip rendering if inactive */
        if (subState == 0) { return; }

        // Extra height for the evaluation banner, which holds two text lines; it also raises the
        // bar by one line.
        short extra = 0;
                
        /** animation placement */
        if (subState == 4)
        {
            /** render animation sprite occupying two lines */
            extra = (short)fonts.getHeight(0);
            // On the first frame the evaluation animation is picked from percent in steps of 25.
            // Values 0 to 24 give animation 0 and 60 gives 2; 100 gives 4, which the next line
            // pulls back to 3.
            if (barFrames == 0)
            {
                evalSprite.setAnimation(percent/25, 1, true);
                if (evalSprite.getAnime() == 4) { evalSprite.setAnimation(3, 1, true); }
                evalSprite.setPosition(BOARD_HALF_WIDTH_PX, BOARD_HALF_HEIGHT_PX);
            }
        }

        /** progress bar spawn parameters */
        if (barFrames == 0)
        {
            // rand.nextInt() % 3 lies between -2 and 2, so the absolute value is 0, 1 or 2.
            textOffset = Math.abs(rand.nextInt() % 3);
            barWidth = 0;
        }

        /** progress bar growth phase */
        barFrames++;
        // barFrames counts drawn frames, not game cycles. Every timing below therefore depends on
        // paint running, which only happens while needsRedraw is set.
        barWidth += barStep;
        if (barWidth < 172)
        {
            g.setColor(138, 255, 0);
            // The dark fill is two pixels narrower than the light one, leaving a one-pixel edge on
            // the left and right only.
            g.fillRect(centerX(barWidth), barY-extra, barWidth, fonts.getHeight(0)+4+extra);
            g.setColor(8, 118, 86);
            g.fillRect(centerX(barWidth)+1, barY-extra, barWidth-2, fonts.getHeight(0)+4+extra);
        }
        else
        {
            barWidth = 172;
            
            /** growth finished */
            switch (subState)
            {
            // The quit prompt stays until the game clears subState. It shows text 58 in the bar
            // and texts 5 and 6 for the two soft keys.
            case 1:
                g.setColor(138, 255, 0);
                g.fillRect(centerX(barWidth), barY, barWidth, fonts.getHeight(0)+4);
                g.setColor(8, 118, 86);
                g.fillRect(centerX(barWidth)+1, barY, barWidth-2, fonts.getHeight(0)+4);
                fonts.print(g, 0, barY+3, 58, 1, 0);
                fonts.print(g, 0, 0, 5, 32 + 8, 0);
                fonts.print(g, 0, 0, 6, 32 + 4, 0);
                break;
            case 2:
                // Success banner. While barFrames is below 25 the bar shows one of texts 159 to
                // 161. barMessage blinks off on every third frame. Past frame 40 subState drops to
                // 0, though the current frame still draws.
                if (barFrames > 40) { subState = 0; }
                if (barFrames < 25)
                {
                    g.setColor(138, 255, 0);
                    g.fillRect(centerX(barWidth), barY, barWidth, fonts.getHeight(0)+4);
                    g.setColor(8, 118, 86);
                    g.fillRect(centerX(barWidth)+1, barY, barWidth-2, fonts.getHeight(0)+4);
                    fonts.print(g, 0, barY+3, 159+textOffset, 1, 0);
                }
                /** status message with blinking */
                if (barFrames % 3 != 0)
                {
                    fonts.print(g, 0, 0, barMessage, 32, 0);
                }
                break;
            case 3:
                // Failure banner: one of texts 162 to 164, closing once barFrames passes 25.
                g.setColor(138, 255, 0);
                g.fillRect(centerX(barWidth), barY, barWidth, fonts.getHeight(0)+4);
                g.setColor(8, 118, 86);
                g.fillRect(centerX(barWidth)+1, barY, barWidth-2, fonts.getHeight(0)+4);
                if (barFrames > 25) { subState = 0; }
                /** text with variation */
                fonts.print(g, 0, barY+3, 162+textOffset, 1, 0);
                break;
            case 5:
                g.setColor(138, 255, 0);
                g.fillRect(centerX(barWidth), barY, barWidth, fonts.getHeight(0)+4);
                g.setColor(8, 118, 86);
                g.fillRect(centerX(barWidth)+1, barY, barWidth-2, fonts.getHeight(0)+4);
                // When state 5 ends, it resets percent and solvedCount to 0 and timeLeft to 60. This frame
                // then prints the percent already reset to 0.
                if (barFrames > 50)
                {
                    /** reset after finishing */
                    subState = 0;
                    percent = 0;
                    solvedCount = 0;
                    timeLeft = 60;
                }
                fonts.print(g, 0, barY+3, fonts._texts[165] + " " + percent + "%", 1, 0);
                break;
            // The evaluation stays up until the game leaves. Animation 1 restarts at its end only
            // when the random number is even, while animation 2 always restarts. The line under
            // the percentage is text 166 plus the animation, that is 166 to 169.
            case 4:
                /** animation branch based on current state */
                if (evalSprite.getAnime() == 1 && evalSprite.endAnime() && rand.nextInt() % 2 == 0)
                {
                    /** restart */
                    evalSprite.restartAnimation(true);
                }
                else if (evalSprite.getAnime() == 2 && evalSprite.endAnime())
                {
                    /** restart */
                    evalSprite.restartAnimation(true);
                }
                /** animation update */
                evalSprite.updateAnime();
                evalSprite.draw(g, 0, 0);
                
                g.setColor(138, 255, 0);
                g.fillRect(centerX(barWidth), barY-extra, barWidth, fonts.getHeight(0)+4+extra);
                g.setColor(8, 118, 86);
                g.fillRect(centerX(barWidth)+1, barY-extra, barWidth-2, fonts.getHeight(0)+4+extra);
                fonts.print(g, 0, barY-extra+3, fonts._texts[165] + " " + percent + "%", 1, 0);
                fonts.print(g, 0, barY-extra+3+fonts.getHeight(0), 166+evalSprite.getAnime(), 1, 0);
                break;
            default:
                break;
            }
        }
    }



    /**
     * Graph renderer 
     */
    private void paintGraph(Graphics g)
    {
        /** draw axis markers ten times each direction */
        g.setColor(0, 0, 0);
        // Ten ticks on each axis, 10 pixels apart. They are drawn first in black shifted one
        // pixel, then in white in place, which gives the axes a dark edge.
        for (int j = 1; j < 11; j++)
        {
            g.drawLine(graphX+3, graphY-j*10+1, graphX, graphY-j*10+1);
            g.drawLine(graphX+j*10+1, graphY-1, graphX+j*10+1, graphY);
        }
        /** x axis at bottom */
        g.drawLine(graphX+1, graphY+1, graphX+1+110, graphY+1);
        /** y axis at left */
        g.drawLine(graphX+1, graphY-1-110+2, graphX+1, graphY);

        g.setColor(255, 255, 255);
        for (int i = 1; i < 11; i++)
        {
            g.drawLine(graphX+2, graphY-i*10, graphX, graphY-i*10);
            g.drawLine(graphX+i*10, graphY-2, graphX+i*10, graphY);
        }
        g.drawLine(graphX, graphY, graphX+110, graphY);
        g.drawLine(graphX, graphY-110, graphX, graphY);
                
        g.setColor(248, 221, 71);
        // Point k is plotted at x = 10 + 10k, taking its value from byte 4 of its five-byte
        // record. entryCount must not exceed graphData.length / 5.
        for (int k = 0; k < entryCount-1; k++)
        {
            g.drawLine(graphX+10+k*10, graphY-graphData[4+k*5], graphX+10+(k+1)*10, graphY-graphData[4+(k+1)*5]);
        }
                
        if (entryCount > 0)
        {
            // runMenu placed graphCursor at graphX + 10, graphY, so shifting it by entryIndex * 10
            // and by minus the value puts it on the selected point. The percentage label sits one
            // font line above it.
            graphCursor.draw(g, entryIndex*10, -graphData[entryIndex*5+4]);
            fonts.print(g, graphCursor.getPosX() + (entryIndex * 10), graphCursor.getPosY() - graphData[4+entryIndex*5] - (fonts.getHeight(0)), graphData[4+entryIndex*5] + "%", 0, 0);
        }
        
        // Axis labels: text 56 printed vertically left of the y axis, and text 57 right-aligned
        // under the end of the x axis.
        fonts.printVertical(g, graphX - fonts.getWidth(0, 'X') - 2, graphY-110, 56, 0);
        fonts.print(g, graphX + 110 - fonts.getTextWidth(0, 57), graphY+3, 57, 0, 0);
    }

    private void drawLabyrinth(Graphics graphics) {
      switch (this.gameState) {
        case 0:
          drawDialog(graphics, this.gameIndex, false);
          return;
        case 1:
          drawDialog(graphics, this.gameIndex, true);
          return;
        case 3:
        case 4:

          this.background.draw(graphics, 0, 0);

          // The grid is square: boardSize cells on a side, each cell 20 pixels, and the edges are
          // offset by (originX, originY). Cell values are stored row by row at row * boardSize + col.
          for (int row = 0; row < this.boardSize; ++row) {
            for (int col = 0; col < this.boardSize; ++col) {

              // The floor sprite sits at originX, originY; the offsets passed to draw stamp it on
              // each cell.
              this.sprites[2].draw(graphics, col * 20, row * 20);
              byte walls = this.cells[row * this.boardSize + col];

              paramColorBlack(graphics);

              // wall bits: 8 top, 4 right, 2 bottom, 1 left
              if ((walls | 0x8) == walls)
              {
                // (walls | bit) == walls holds exactly when that bit is already set, meaning the
                // wall still stands. The line runs along the matching side of the cell.
                graphics.drawLine(this.originX + col * 20, this.originY + row * 20, this.originX + (col + 1) * 20, this.originY + row * 20);
              }

              if ((walls | 0x4) == walls)
              {
                graphics.drawLine(this.originX + (col + 1) * 20, this.originY + row * 20, this.originX + (col + 1) * 20, this.originY + (row + 1) * 20);
              }

              if ((walls | 0x2) == walls)
              {
                graphics.drawLine(this.originX + col * 20, this.originY + (row + 1) * 20, this.originX + (col + 1) * 20, this.originY + (row + 1) * 20);
              }

              if ((walls | 0x1) == walls)
              {
                graphics.drawLine(this.originX + col * 20, this.originY + row * 20, this.originX + col * 20, this.originY + (row + 1) * 20);
              }
            }
          }

          // Player and exit marker are drawn over the walls.
          this.sprites[0].draw(graphics, 0, 0);
          this.sprites[1].draw(graphics, 0, 0);
          paintBar(graphics);

          if (this.subState != 1) {

            if (this.recording) {
              this.fonts.print(graphics, 0, 0, "" + this.timeLeft, 32, 0);
            }

            this.fonts.print(graphics, 0, 0, 10, 32 + 8, 0);
          }
          return;
        case 5:
          this.background.draw(graphics, 0, 0);
          paintBar(graphics);
          return;
      }
    }

    private void drawBallAndPills(Graphics graphics) {
      switch (this.gameState) {
        case 0:
          drawDialog(graphics, this.gameIndex, false);
          return;
        case 1:
          drawDialog(graphics, this.gameIndex, true);
          return;
        case 3:
          this.background.draw(graphics, 0, 0);
          paintBar(graphics);

          // Draws the green outline of every cell. Each index is split back into a column (i %
          // boardSize) and a row (i / boardSize).
          for (int i = 0; i < this.cells.length; ++i) {
            this.boardColumn = (byte)(i % this.boardSize);
            this.boardRow = (byte)(i / this.boardSize);

            graphics.setColor(138, 255, 0);
            graphics.drawRect(this.originX + this.boardColumn * 20, this.originY + this.boardRow * 20, 20, 20);
          }

          this.boardColumn = (byte)(this.cursor % this.boardSize);
          this.boardRow = (byte)(this.cursor / this.boardSize);

          // The sprite at index cellCount follows the cursor cell. The sprites before it are
          // drawn at their own positions.
          this.sprites[this.cellCount].draw(graphics, this.boardColumn * 20, this.boardRow * 20);

          for (int i = 0; i < this.cellCount; ++i) {
            this.sprites[i].draw(graphics, 0, 0);
          }

          if (this.subState != 1) {
            if (this.recording) {
              this.fonts.print(graphics, 0, 0, "" + this.timeLeft, 32, 0);
            }
            this.fonts.print(graphics, 0, 0, 10, 32 + 8, 0);
          }
          return;

        case 4:
          this.background.draw(graphics, 0, 0);
          paintBar(graphics);

          for (int i = 0; i < this.cells.length; ++i) {
            this.boardColumn = (byte)(i % this.boardSize);
            this.boardRow = (byte)(i / this.boardSize);

            graphics.setColor(138, 255, 0);
            graphics.drawRect(this.originX + this.boardColumn * 20, this.originY + this.boardRow * 20, 20, 20);
          }

          this.boardColumn = (byte)(this.cursor % this.boardSize);
          this.boardRow = (byte)(this.cursor / this.boardSize);

          this.sprites[this.cellCount].draw(graphics, this.boardColumn * 20, this.boardRow * 20);

          for (int i = 0; i < this.cellCount; ++i) {
            this.sprites[i].draw(graphics, 0, 0);
          }

          // While the ball is being placed, every cell that holds a piece or one of its arms is
          // outlined in red. Those are the cells runBallAndPills refuses as a ball start.
          if (this.phase != 1) {
            // mark every occupied cell
            for (int i = 0; i < this.cells.length; ++i) {
              if (this.cells[i] != -1) {
                this.boardColumn = (byte)(i % this.boardSize);
                this.boardRow = (byte)(i / this.boardSize);

                graphics.setColor(255, 0, 0);
                graphics.drawRect(this.originX + this.boardColumn * 20, this.originY + this.boardRow * 20, 20, 20);
              }
            }
          }
          else {
            // keypad digits on the diagonal neighbours of the cursor
            this.boardColumn = (byte)(this.cursor % this.boardSize);
            this.boardRow = (byte)(this.cursor / this.boardSize);
            // Offsets that centre one digit in a 20 pixel cell. Each digit is the key
            // runBallAndPills reads to launch toward that corner: 1 up-left, 3 up-right, 7
            // down-left, 9 down-right.
            int textX = this.originX + ((20 - this.fonts.getWidth(0, '9')) >> 1) + 1;
            int textY = this.originY + ((20 - this.fonts.getHeight(0)) >> 1) + 1;
            this.fonts.print(graphics, textX + (this.boardColumn - 1) * 20, textY + (this.boardRow - 1) * 20, "1", 0, 0);
            this.fonts.print(graphics, textX + (this.boardColumn + 1) * 20, textY + (this.boardRow - 1) * 20, "3", 0, 0);
            this.fonts.print(graphics, textX + (this.boardColumn - 1) * 20, textY + (this.boardRow + 1) * 20, "7", 0, 0);
            this.fonts.print(graphics, textX + (this.boardColumn + 1) * 20, textY + (this.boardRow + 1) * 20, "9", 0, 0);
          }

          if (this.subState != 1) {
            if (this.recording) {
              this.fonts.print(graphics, 0, 0, "" + this.timeLeft, 32, 0);
            }
            this.fonts.print(graphics, 0, 0, 10, 32 + 8, 0);
          }
          return;

        case 5:
          this.background.draw(graphics, 0, 0);
          paintBar(graphics);
          return;
      }
    }

    private void drawPictureTiles(Graphics graphics) {
      switch (this.gameState) {
        case 0:
          drawDialog(graphics, this.gameIndex, false);
          return;
        case 1:
          drawDialog(graphics, this.gameIndex, true);
          return;
        case 3:
        case 4:

          this.background.draw(graphics, 0, 0);
          paintBar(graphics);

          // Sprites 0 to activeCount - 1 form the finished picture on the left, the next
          // activeCount sprites the target grid on the right, and the last sprite the held tile.
          // Hidden target cells are still empty.
          for (int i = 0; i < this.sprites.length; ++i) {
            this.sprites[i].draw(graphics, 0, 0);
          }
          graphics.setColor(138, 255, 0);
          // Lines are 10 pixels apart here. The vertical lines span columns boardSize through 2*boardSize,
          // so the drawn grid starts boardSize*10 pixels right of originX.
          for (int i = this.boardSize; i < this.boardSize + this.boardSize + 1; ++i) {
            graphics.drawLine(this.originX + i * 10, this.originY, this.originX + i * 10, this.originY + this.boardSize * 10);
          }

          for (int i = 0; i < this.boardSize + 1; ++i) {
            graphics.drawLine(this.originX + this.boardSize * 10, this.originY + i * 10, this.originX + (this.boardSize + this.boardSize) * 10, this.originY + i * 10);
          }

          if (this.subState != 1) {

            if (this.recording) {
              this.fonts.print(graphics, 0, 0, "" + this.timeLeft, 32, 0);
            }

            this.fonts.print(graphics, 0, 0, 10, 32 + 8, 0);
          }
          return;
        case 5:
          this.background.draw(graphics, 0, 0);
          paintBar(graphics);
          return;
      }
    }

    /**
     * Releases resources after the markDrawPending..releaseDialogBitmap steps run. Sound and fonts are cleared and their
     * fields set to null, so this screen cannot run again until init.
     */
    void exit() {
      markDrawPending();
      releaseSprites();
      releaseBoardAssets();
      releaseDialogBitmap();
      this.rand = null;
      this.sound.clear();
      this.sound = null;
      this.fonts.delete();
      this.fonts = null;
      System.gc();
    }

    /**
     * Returns the first index below cellCount whose value is 3, or -1 if there is none. Indexes at or
     * beyond cellCount are never checked.
     */
    private byte findConnectedPipe() {
      byte b;
      // The loop has an empty body and stops at the first 3 or at cellCount. cellCount is at most
      // 56 in runPipes, so the byte counter cannot wrap.
      for (b = 0; b < this.cellCount && this.cells[b] != 3; b = (byte)(b + 1));
      if (b < this.cellCount) {
        return b;
      }

      return -1;
    }

    boolean gameCycle() {
      // Each handler advances one step. Only runMenu can return false, when the credits are
      // confirmed, and then no repaint is requested; runStartUp and runGame always return true.
      switch (this.mode) {
        case 0:
          if (!runStartUp()) {
            return false;
          }
          break;
        case 1:
          if (!runMenu()) {
            return false;
          }

          break;
        case 2:
          if (!runGame()) {
            return false;
          }

          break;
      }
      // serviceRepaints blocks until paint has run, so the next cycle starts only after this frame
      // is drawn.
      repaint();
      serviceRepaints();
      return true;
    }

    boolean init() {
      // Creates the shared objects every later step uses. The language starts at 0, the first
      // flag, and music stays off until the start-up question.
      this.rand = new Random();
      this.fonts = new HandlerFonts(BOARD_WIDTH_PX, BOARD_HEIGHT_PX, 1, 171);

      this.sound = new Sound();
      this.language = 0;
      this.musicOn = false;
      this.needsRedraw = false;
      return initAppl();
    }

    public boolean initAppl() {
      // Puts the canvas back at the start of the start-up sequence. menuScreen -2 makes the menu
      // build its resources when it is first entered.
      Recorder.initRecorder();
      this.mode = 0;
      this.startUpStep = 0;
      this.menuScreen = -2;
      this.gameState = 0;
      this.recording = false;
      this.loading = false;
      // Two font lines above y 203; with a 12 pixel font the bar starts at y 179.
      this.barY = (short)(203 - this.fonts.getHeight(0) * 2);
      this.barStep = 41;
      // The dialog background stays loaded for the whole run, because drawDialog needs it for
      // every game's help and for the menu's loading view.
      this.dialogBitmap = new Bitmap("/gfx/loadingscreen.png", 1, 1);
      this.helpTextY = 32;
      this.titleTextY = 186;
      return true;
    }

    /**
     * Key state lives in static Keyboard fields. The loops read flags such as Keyboard.up or
     * nbrPress and call Keyboard.reset after acting on a key.
     */
    public void keyPressed(int keyCode) { Keyboard.keyPressed(keyCode); }

    public void keyReleased(int keyCode) { Keyboard.keyReleased(keyCode); }

    public void paint(Graphics graphics) {
      // Repaints the platform asks for on its own also arrive here; with needsRedraw false they
      // draw nothing.
      if (!this.needsRedraw) {
        return;
      }

      // Clip to the full 176 by 208 board before drawing.
      graphics.setClip(0, 0, BOARD_WIDTH_PX, BOARD_HEIGHT_PX);
      switch (this.mode)
        { case 0:
          drawTransition(graphics);
          break;
        case 1:
          paintMenu(graphics);
          break;
        case 2:
          drawCurrentScreen(graphics); }
      // Cleared after drawing, so one set of needsRedraw yields one frame.
      this.needsRedraw = false;
    }

    private void paramColorBlack(Graphics graphics) {
      graphics.setColor(0, 0, 0);
    }

    private void revealCell(byte id) {
      // Shows the cell's value as its frame: 0 to 8 for the neighbouring mine count, 9 for a mine.
      // Only an empty cell (0) goes on to open its neighbours.
      this.sprites[id].setAnimation(this.cells[id], 1, true);
      if (this.cells[id] != 0) return;

      byte bX = (byte)(id % this.boardSize);
      byte bY = (byte)(id / this.boardSize);

      // open the still hidden neighbours (animation 10) of an empty cell
      byte upLeft = (byte)(id - this.boardSize - 1);
      // Neighbours still at frame 10 are covered. Once revealed they show another frame, so each
      // cell recurses at most once and the flood ends. The bX and bY checks keep the index from
      // wrapping into another row.
      if (bX > 0 && bY > 0 && this.sprites[upLeft].getAnime() == 10) {
        revealCell(upLeft);
      }

      byte upRight = (byte)(id - this.boardSize + 1);
      if (bX < this.boardSize - 1 && bY > 0 && this.sprites[upRight].getAnime() == 10) {
        revealCell(upRight);
      }

      byte downLeft = (byte)(id + this.boardSize - 1);
      if (bX > 0 && bY < this.boardSize - 1 && this.sprites[downLeft].getAnime() == 10) {
        revealCell(downLeft);
      }

      byte downRight = (byte)(id + this.boardSize + 1);
      if (bX < this.boardSize - 1 && bY < this.boardSize - 1 && this.sprites[downRight].getAnime() == 10) {
        revealCell(downRight);
      }

      byte up = (byte)(id - this.boardSize);
      if (bY > 0 && this.sprites[up].getAnime() == 10) {
        revealCell(up);
      }

      byte right = (byte)(id + 1);
      if (bX < this.boardSize - 1 && this.sprites[right].getAnime() == 10) {
        revealCell(right);
      }

      byte left = (byte)(id - 1);
      if (bX > 0 && this.sprites[left].getAnime() == 10) {
        revealCell(left);
      }

      byte down = (byte)(id + this.boardSize);
      if (bY < this.boardSize - 1 && this.sprites[down].getAnime() == 10)
        revealCell(down);
    }

    /**
     * Floods a value through connected pieces on a grid gridWidth wide and gridHeight high. Cell values
     * only rise: 1 meeting 2 (or 2 meeting 1) becomes 3, and a cell already at 3 or at wType stops
     * the walk. That stop is what ends the recursion on loops.
     */
    private void floodFlow(byte index, byte wType) {
      byte bX = (byte)(index % this.gridWidth);
      byte bY = (byte)(index / this.gridWidth);

      if (this.cells[index] == 3) {
        return;
      }

      // When flow from one edge meets flow from the other, the cell becomes 3 and wType switches
      // to 3. The rest of this walk raises every cell it reaches to 3, and cells already at 3
      // return at once, so the whole joined path ends up as 3.
      if ((this.cells[index] == 1 && wType == 2) || (this.cells[index] == 2 && wType == 1)) {
        wType = 3;
        this.cells[index] = 3;
      } else if (this.cells[index] < wType) {
        this.cells[index] = wType;
      } else if (this.cells[index] == wType) {
        return;
      }

      // Openings by frame, read from the four tests below: 0 up and left, 1 up and right, 2 right
      // and down, 3 down and left, 4 left and right, 5 up and down, 6 up, right and left, 7 up,
      // right and down, 8 right, down and left, 9 up, down and left, 10 all four. Flow passes only
      // when both pieces open toward each other.
      byte anime = this.sprites[index].getAnime();

      // up: this piece opens upwards and the piece above opens downwards
      if (bY > 0 && (anime == 0 || anime == 1 || anime == 5 || anime == 6 || anime == 7 || anime == 9 || anime == 10)) {

        byte neighbour = this.sprites[index - this.gridWidth].getAnime();
        if (neighbour == 2 || neighbour == 3 || neighbour == 5 || neighbour == 7 || neighbour == 8 || neighbour == 9 || neighbour == 10) {
          floodFlow((byte)(index - this.gridWidth), wType);
        }
      }

      anime = this.sprites[index].getAnime();

      // right
      if (bX < this.gridWidth - 1 && (anime == 1 || anime == 2 || anime == 4 || anime == 6 || anime == 7 || anime == 8 || anime == 10)) {

        byte neighbour = this.sprites[index + 1].getAnime();
        if (neighbour == 0 || neighbour == 3 || neighbour == 4 || neighbour == 6 || neighbour == 8 || neighbour == 9 || neighbour == 10) {
          floodFlow((byte)(index + 1), wType);
        }
      }

      anime = this.sprites[index].getAnime();

      // down
      if (bY < this.gridHeight - 1 && (anime == 2 || anime == 3 || anime == 5 || anime == 7 || anime == 8 || anime == 9 || anime == 10)) {

        byte neighbour = this.sprites[index + this.gridWidth].getAnime();
        if (neighbour == 0 || neighbour == 1 || neighbour == 5 || neighbour == 6 || neighbour == 7 || neighbour == 9 || neighbour == 10) {
          floodFlow((byte)(index + this.gridWidth), wType);
        }
      }

      anime = this.sprites[index].getAnime();

      // left
      if (bX > 0 && (anime == 0 || anime == 3 || anime == 4 || anime == 6 || anime == 8 || anime == 9 || anime == 10)) {

        byte neighbour = this.sprites[index - 1].getAnime();
        if (neighbour == 1 || neighbour == 2 || neighbour == 4 || neighbour == 6 || neighbour == 7 || neighbour == 8 || neighbour == 10)
          {
            floodFlow((byte)(index - 1), wType);
          }
      }
    }

	/*
	 * Cells 0, 2, 4 and 6 hold the operands, cells 1, 3 and 5 the operators
	 * (10 = +, 11 = -, 12 = *, any other value = /).
	 */
	int solveEquation() {
		try {
			// Operands are the digit frames of the even sprites. Each branch writes one operator
			// combination as a Java expression, so * and / bind before + and -, and / truncates
			// toward zero: 7 - 6 / 3 * 2 gives 7 - 4 = 3.
			byte term1 = sprites[0].getAnime();
			byte term2 = sprites[2].getAnime();
			byte term3 = sprites[4].getAnime();
			byte term4 = sprites[6].getAnime();
			byte op1 = sprites[1].getAnime();
			byte op2 = sprites[3].getAnime();
			byte op3 = sprites[5].getAnime();

			if (op1 == 10) {

				if (op2 == 10) {
					if (op3 == 10) {
						return term1 + term2 + term3 + term4;
					} else if (op3 == 11) {
						return term1 + term2 + term3 - term4;
					} else if (op3 == 12) {
						return term1 + term2 + term3 * term4;
					} else if (op3 == 13) {

						return term1 + term2 + term3 / term4;
					}
				}

				if (op2 == 11) {
					if (op3 == 10) {
						return term1 + term2 - term3 + term4;
					} else if (op3 == 11) {
						return term1 + term2 - term3 - term4;
					} else if (op3 == 12) {
						return term1 + term2 - term3 * term4;
					} else if (op3 == 13) {

						return term1 + term2 - term3 / term4;
					}
				}

				if (op2 == 12) {
					if (op3 == 10) {
						return term1 + term2 * term3 + term4;
					} else if (op3 == 11) {
						return term1 + term2 * term3 - term4;
					} else if (op3 == 12) {
						return term1 + term2 * term3 * term4;
					} else if (op3 == 13) {

						return term1 + term2 * term3 / term4;
					}
				}

				if (op2 == 13) {
					if (op3 == 10) {
						return term1 + term2 / term3 + term4;
					} else if (op3 == 11) {
						return term1 + term2 / term3 - term4;
					} else if (op3 == 12) {
						return term1 + term2 / term3 * term4;
					} else if (op3 == 13) {

						return term1 + term2 / term3 / term4;
					}
				}

			}

			if (op1 == 11) {

				if (op2 == 10) {
					if (op3 == 10) {
						return term1 - term2 + term3 + term4;
					} else if (op3 == 11) {
						return term1 - term2 + term3 - term4;
					} else if (op3 == 12) {
						return term1 - term2 + term3 * term4;
					} else if (op3 == 13) {

						return term1 - term2 + term3 / term4;
					}
				}

				if (op2 == 11) {
					if (op3 == 10) {
						return term1 - term2 - term3 + term4;
					} else if (op3 == 11) {
						return term1 - term2 - term3 - term4;
					} else if (op3 == 12) {
						return term1 - term2 - term3 * term4;
					} else if (op3 == 13) {

						return term1 - term2 - term3 / term4;
					}
				}

				if (op2 == 12) {
					if (op3 == 10) {
						return term1 - term2 * term3 + term4;
					} else if (op3 == 11) {
						return term1 - term2 * term3 - term4;
					} else if (op3 == 12) {
						return term1 - term2 * term3 * term4;
					} else if (op3 == 13) {

						return term1 - term2 * term3 / term4;
					}
				}

				if (op2 == 13) {
					if (op3 == 10) {
						return term1 - term2 / term3 + term4;
					} else if (op3 == 11) {
						return term1 - term2 / term3 - term4;
					} else if (op3 == 12) {
						return term1 - term2 / term3 * term4;
					} else if (op3 == 13) {

						return term1 - term2 / term3 / term4;
					}
				}

			}

			if (op1 == 12) {

				if (op2 == 10) {
					if (op3 == 10) {
						return term1 * term2 + term3 + term4;
					} else if (op3 == 11) {
						return term1 * term2 + term3 - term4;
					} else if (op3 == 12) {
						return term1 * term2 + term3 * term4;
					} else if (op3 == 13) {

						return term1 * term2 + term3 / term4;
					}
				}

				if (op2 == 11) {
					if (op3 == 10) {
						return term1 * term2 - term3 + term4;
					} else if (op3 == 11) {
						return term1 * term2 - term3 - term4;
					} else if (op3 == 12) {
						return term1 * term2 - term3 * term4;
					} else if (op3 == 13) {

						return term1 * term2 - term3 / term4;
					}
				}

				if (op2 == 12) {
					if (op3 == 10) {
						return term1 * term2 * term3 + term4;
					} else if (op3 == 11) {
						return term1 * term2 * term3 - term4;
					} else if (op3 == 12) {
						return term1 * term2 * term3 * term4;
					} else if (op3 == 13) {

						return term1 * term2 * term3 / term4;
					}
				}

				if (op2 == 13) {
					if (op3 == 10) {
						return term1 * term2 / term3 + term4;
					} else if (op3 == 11) {
						return term1 * term2 / term3 - term4;
					} else if (op3 == 12) {
						return term1 * term2 / term3 * term4;
					} else if (op3 == 13) {

						return term1 * term2 / term3 / term4;
					}
				}

			}

			// These last branches treat op1 as a division.
			if (op2 == 10) {
				if (op3 == 10) {
					return term1 / term2 + term3 + term4;
				} else if (op3 == 11) {
					return term1 / term2 + term3 - term4;
				} else if (op3 == 12) {
					return term1 / term2 + term3 * term4;
				} else if (op3 == 13) {

					return term1 / term2 + term3 / term4;
				}
			}

			if (op2 == 11) {
				if (op3 == 10) {
					return term1 / term2 - term3 + term4;
				} else if (op3 == 11) {
					return term1 / term2 - term3 - term4;
				} else if (op3 == 12) {
					return term1 / term2 - term3 * term4;
				} else if (op3 == 13) {

					return term1 / term2 - term3 / term4;
				}
			}

			if (op2 == 12) {
				if (op3 == 10) {
					return term1 / term2 * term3 + term4;
				} else if (op3 == 11) {
					return term1 / term2 * term3 - term4;
				} else if (op3 == 12) {
					return term1 / term2 * term3 * term4;
				} else if (op3 == 13) {

					return term1 / term2 * term3 / term4;
				}
			}

			if (op3 == 10) {
				return term1 / term2 / term3 + term4;
			} else if (op3 == 11) {
				return term1 / term2 / term3 - term4;
			} else if (op3 == 12) {
				return term1 / term2 / term3 * term4;
			}
			return term1 / term2 / term3 / term4;

		} catch (Exception e) {
			// Any exception, such as a division by zero, makes the equation worth 0.
			System.out.println("/0 !!!");
			return 0;
		}

	}

	private boolean runGame() {

		// Same index order as drawCurrentScreen; each game advances one step per cycle.
		switch (this.gameIndex) {
		case 0:
			this.runPipes();
			break;
		case 1: // jeu
			this.runMinesweeper();
			break;
		case 2:
			this.runConnectFour();
			break;
		case 3:
			this.runArrowPath();
			break;
		case 4:
			this.runMissingCard();
			break;
		case 5:
			this.runMemoryPairs();
			break;
		case 6:
			this.updateSums();
			break;
		case 7:
			this.updateEquation();
			break;
		case 8:
			runSigns();
			break;
		case 9:
			updateState();
			break;
		case 10:
			runBallAndPills();
			break;
		case 11:
			runPictureTiles();
			break;
		}
		return true;
	}

	private boolean runStartUp() {
		switch (this.startUpStep) {
		case 0:
			this.startUpStep++;
			// The logo is loaded here and dropped in step 1.
			logoBitmap = new Bitmap("/gfx/mediaplazza.png", 1, 1);
			this.needsRedraw = true;
			this.splashFrames = 0;
			break;
		case 1:
			// A key press ends the logo at once; otherwise the 60th cycle does.
			if (Keyboard.pressed || ++this.splashFrames >= 60) {
				Keyboard.reset();
				logoBitmap = null;
				System.gc();
				this.startUpStep++;

			} else {
				return true;
			}

			break;
		case 2:
			this.startUpStep++;
			this.flagsBitmap = new Bitmap("/gfx/flags.png", 2, 6);
			this.flagsX = centerX(flagsBitmap.getWidth());
			// Flags are stacked with a gap of (208 - bitmap height) / 7, and the first one sits
			// one gap from the top.
			this.flagSpacing = (short) ((BOARD_HEIGHT_PX - flagsBitmap.getHeight()) / 7);
			this.flagsY = this.flagSpacing;
			this.needsRedraw = true;
			break;
		case 3:
			if (Keyboard.down) {
				Keyboard.reset();
				// Down and up wrap the language through 0 to 5.
				if (++this.language > 5) {
					this.language = 0;
				}
				needsRedraw = true;
			} else if (Keyboard.up) {
				Keyboard.reset();
				if (--this.language < 0) {
					this.language = 5;
				}
				needsRedraw = true;

			} else if (Keyboard.menuLeft || Keyboard.menuRight || Keyboard.middle || Keyboard.nbrPress == 5) {
				Keyboard.reset();
				// Texts must be loaded here, before step 4 measures the font and step 5 prints the
				// question.
				fonts.loadTexts(this.language);

				this.flagsBitmap = null;
				System.gc();
				this.startUpStep++;
				return true;
			}
			break;
		case 4:
			// Centres one text line vertically.
			this.questionY = this.centerY(fonts.getHeight(0));
			this.startUpStep++;
			this.needsRedraw = true;
			break;
		case 5:
			if (Keyboard.menuLeft) {
				Keyboard.reset();
				// The left soft key answers yes and turns music on; the right one leaves it off.
				// Both move on.
				this.musicOn = true;
				this.startUpStep++;
			} else if (Keyboard.menuRight) {
				Keyboard.reset();
				this.startUpStep++;
			}
			break;
		case 6:
			this.splashFrames = 0;
			this.introBitmap = new Bitmap("/gfx/introscreen.png", 1, 1);
			this.startUpStep++;
			this.needsRedraw = true;
			break;
		case 7:
			if (Keyboard.pressed || ++this.splashFrames >= 60) {
				Keyboard.reset();
				this.introBitmap = null;
				System.gc();
				// Mode 1 starts the menu. Because initAppl left menuScreen at -2, the first
				// runMenu call builds it.
				this.mode = 1;
			} else {
				return true;
			}
			break;
		}
		return true;
	}

	private void runMinesweeper() {
		switch (this.gameState) {
		case 0:
			percent = 0;
			secondsTaken = 0;
			solvedCount = 0;
			// An 8 by 8 board, 64 cells, at every difficulty.
			this.boardSize = (byte) (8);

			this.originX = centerX(boardSize * 20);
			this.originY = 20;
			// The mine count depends on difficulty: 10, 14 or 20. On the last setting the grid also
			// starts at y = 0.
			if (this.difficulty == 0) {
				cellCount = 10;
			} else if (this.difficulty == 1) {
				this.cellCount = 14;
			} else if (this.difficulty == 2) {
				this.originY = 0;
				this.cellCount = 20;
			}
			this.activeCount = boardSize * boardSize;
			cells = new byte[this.activeCount];
			this.sprites = new Sprite[this.activeCount];
			// The board is laid out row by row, with tiles 20 pixels apart. Cell idx sits in
			// column idx % 8 and row idx / 8, so cell 10 is drawn at (originX + 40, originY + 20).
			for (int idx = 0; idx < this.activeCount; idx++) {
				this.sprites[idx] = new Sprite("/gfx/demineur", 0, 0, 0);
				this.sprites[idx].setPosition((this.originX + idx % this.boardSize * 20),
						(this.originY + idx / this.boardSize * 20));

			}
			if (this.musicOn) {
				// One of four tracks, 0.mid to 3.mid, played in a loop.
				this.sound.load("/snd/" + Math.abs(rand.nextInt() % 4) + ".mid", true);
				this.sound.start();
			}
			this.background = new Bitmap("/gfx/gamescreen.png", 1, 1);
			subState = 0;
			this.needsRedraw = true;
			this.gameState++;
			break;
		case 1:
			if (Keyboard.menuLeft || Keyboard.menuRight || Keyboard.middle || Keyboard.nbrPress == 5) {
				Keyboard.reset();
				// The clock starts only when the help dialog is dismissed.
				this.timeLeft = 60;
				lastTickTime = System.currentTimeMillis();
				this.gameState++;
				this.needsRedraw = true;
				break;

			}
			break;

		case 2:

			for (int idx = 0; idx < this.sprites.length; idx++) {
				// Every tile is covered (frame 10) and every count cleared before mines are laid,
				// so a new board after a solve or a mine starts clean.
				this.sprites[idx].setHide(false);
				this.sprites[idx].setAnimation(10, 0, false);
				cells[idx] = 0;
			}
			for (int idx = 0; idx < cellCount; idx++) {
				// A random cell, then a forward step with wraparound past existing mines. With at
				// most 20 mines on 64 cells, a free cell is always found.
				cursor = (byte) (Math.abs(rand.nextInt()) % this.activeCount);
				while (cells[cursor] == 9) {
					cursor = (byte) ((cursor + 1) % this.activeCount);
				}
				boardColumn = (byte) (cursor % boardSize);
				boardRow = (byte) (cursor / boardSize);
				// A mine is stored as 9, and each neighbour that is not a mine gains one. A mine
				// at cell 9 (column 1, row 1) raises cells 0, 1, 2, 8, 10, 16, 17 and 18.
				cells[cursor] = 9;
				byte neighbor;
				// NW
				neighbor = (byte) (cursor - boardSize - 1);
				if (boardColumn > 0 && boardRow > 0 && cells[neighbor] != 9) {
					cells[neighbor]++;

				}

				// NE
				neighbor = (byte) (cursor - this.boardSize + 1);

				if (boardColumn < this.boardSize - 1 && boardRow > 0 && cells[neighbor] != 9) {
					cells[neighbor]++;

				}
				// SW
				neighbor = (byte) (cursor + this.boardSize - 1);

				if (boardColumn > 0 && boardRow < (this.boardSize - 1) && cells[neighbor] != 9) {
					cells[neighbor]++;

				}
				// SE
				neighbor = (byte) (cursor + this.boardSize + 1);

				if (boardColumn < this.boardSize - 1 && boardRow < this.boardSize - 1 && cells[neighbor] != 9) {
					cells[neighbor]++;

				}
				// N
				neighbor = (byte) (cursor - this.boardSize);

				if (boardRow > 0 && cells[neighbor] != 9) {
					cells[neighbor]++;

				}
				// S
				neighbor = (byte) (cursor + this.boardSize);
				if ((boardRow < this.boardSize - 1) && cells[neighbor] != 9) {
					cells[neighbor]++;

				}
				// W
				neighbor = (byte) (cursor - 1);
				if (boardColumn > 0 && cells[neighbor] != 9) {
					cells[neighbor]++;

				}
				// E
				neighbor = (byte) (cursor + 1);

				if (boardColumn < this.boardSize - 1 && cells[neighbor] != 9) {
					cells[neighbor]++;

				}
			}
			this.cursor = 0;

			// Play starts in state 4; state 3 is used only after a mine.
			this.gameState = 4;
			this.needsRedraw = true;
			break;

		case 3:

			if (subState == 1) {
				this.needsRedraw = true;

				if (Keyboard.menuRight) {
					Keyboard.reset();
					gameState = 5;

					recording = false;
					subState = 0;
					this.needsRedraw = false;
					break;
				} else if (Keyboard.menuLeft) {
					Keyboard.reset();
					subState = 0;
				}
				break;
			} else if (Keyboard.menuRight) {
				Keyboard.reset();
				this.barFrames = 0;
				subState = 1;
				this.needsRedraw = true;
				break;
			}
			// The timer counts whole seconds. Each elapsed second adds one to secondsTaken and takes one
			// from the 60-second countdown in timeLeft.
			if (System.currentTimeMillis() - lastTickTime >= 1000) {

				this.secondsTaken++;
				this.timeLeft--;
				this.lastTickTime = System.currentTimeMillis();
			}
			// The check subState != 5 stops the time-out from being handled again on every frame once
			// it has already been reported.
			if (timeLeft < 0 && subState != 5) {
				// Clicks and bonuses both count: 30 points give 300 / 12 = 25 percent.
				percent = (this.solvedCount * 10) / 12;
				if (percent > 100) {
					percent = 100;
				}
				this.barFrames = 0;
				if (recording) {
					subState = 4;

					// The record slot is (entryIndex + 1) * 5, so values 0, 1 and 2 of entryIndex store to
					// 5, 10 and 15.
					Recorder.saveRecord(((this.entryIndex + 1) * 5), (byte) (this.percent));
					gameState = 5;
					needsRedraw = false;
					return;

				} else {

					subState = 5;

				}

			}

			// After a mine, the board waits for the opened tile's animation to end and then deals
			// a new board in state 2. The timer and the quit prompt keep working meanwhile.
			if (this.sprites[this.cursor].endAnime()) {
				this.gameState = 2;
			} else {

				this.needsRedraw = true;
			}
			this.sprites[this.cursor].updateAnime();

			break;

		case 4:
			this.needsRedraw = true;

			// When subState is 1, the menu-right confirmation prompt is showing. Menu-right leaves
			// the game and menu-left closes the prompt.
			if (subState == 1) {
				if (Keyboard.menuRight) {
					Keyboard.reset();
					gameState = 5;
					recording = false;
					subState = 0;
					this.needsRedraw = false;
					break;
				} else if (Keyboard.menuLeft) {
					Keyboard.reset();
					subState = 0;
				}
				break;
			} else if (Keyboard.menuRight) {
				Keyboard.reset();
				this.barFrames = 0;
				subState = 1;
				this.needsRedraw = true;
				break;
			}
			if (System.currentTimeMillis() - lastTickTime >= 1000) {

				this.secondsTaken++;
				this.timeLeft--;
				this.lastTickTime = System.currentTimeMillis();
			}
			if (timeLeft < 0 && subState != 5) {
				percent = (this.solvedCount * 10) / 12;
				if (percent > 100) {
					percent = 100;
				}
				this.barFrames = 0;
				if (recording) {
					subState = 4;

					Recorder.saveRecord(((this.entryIndex + 1) * 5), (byte) (this.percent));
					gameState = 5;
					needsRedraw = false;
					return;

				} else {
					subState = 5;

				}

			}
			if (Keyboard.up) {
				Keyboard.reset();
				// Arrow keys move the cursor one cell and stop at the board edges.
				this.boardRow = (byte) (this.cursor / (this.boardSize));
				if (this.boardRow > 0) {
					this.cursor -= this.boardSize;
					this.needsRedraw = true;
				}
				break;
			} else if (Keyboard.right) {
				Keyboard.reset();
				this.boardColumn = (byte) (this.cursor % boardSize);
				if (this.boardColumn < this.boardSize - 1) {
					this.cursor++;
					this.needsRedraw = true;
				}
				break;
			} else if (Keyboard.down) {
				Keyboard.reset();
				this.boardRow = (byte) (this.cursor / (this.boardSize));
				if (this.boardRow < this.boardSize - 1) {
					this.cursor += this.boardSize;
					this.needsRedraw = true;
				}
				break;
			} else if (Keyboard.left) {
				Keyboard.reset();
				this.boardColumn = (byte) (this.cursor % boardSize);
				if (this.boardColumn > 0) {
					this.cursor--;
					this.needsRedraw = true;
				}
				break;
			} else if (Keyboard.middle || Keyboard.nbrPress == 5) {
				// Only covered tiles can be opened.
				if (this.sprites[this.cursor].getAnime() != 10) {
					break;
				}
				revealCell(this.cursor);
				if (this.cells[this.cursor] == 9) {
					// Mine
					this.barFrames = 0;
					// A mine shows the failure banner and moves to state 3.
					this.subState = 3;
					this.gameState = 3;
				} else {
					// The cell is won when the number of closed tiles equals the mine count, which
					// means every safe cell is open. This adds a bonus of 20 per level of difficulty,
					// and state 2 then deals a new board.
					this.solvedCount++;
					int closed = 0;
					for (int i = 0; i < this.activeCount; i++) {
						if (this.sprites[i].getAnime() == 10) {
							closed++;
						}
					}
					if (closed == this.cellCount) {
						this.solvedCount = this.solvedCount + this.difficulty * 20;
						this.gameState = 2;
						this.barFrames = 0;
						this.subState = 2;
						this.barMessage = fonts._texts[60] + String.valueOf(this.secondsTaken) + "\"";
						this.secondsTaken = 0;
					}

				}
				Keyboard.reset();
				this.needsRedraw = true;
				break;
			} else {
				break;
			}
		case 5:
			this.needsRedraw = true;
			// This leaves at once when recording is false. Otherwise it waits for a soft key.
			if (recording == false || Keyboard.menuLeft || Keyboard.menuRight) {
				this.releaseBoardAssets();
				mode = 1;
				loading = true;
			}
			break;

		}
	}
    /**
     * Runs the pipe puzzle state machine
     */
    private void runPipes() {
        switch (gameState) {
            case STATE_INIT: {
                percent = 0;
                secondsTaken = 0;
                waitFrames = 0;
                solvedCount = 0;
                originY = GRID_Y;
                subState = SUB_PAUSED;
                if (difficulty == 0) {
                    // The grid is 4, 6 or 7 cells wide and always 8 high; the pixel width passed
                    // to centerX is gridWidth * 20.
                    originX = centerX(80);
                    compteur_combo = new byte[4];
                    compteur_combo[0] = 17;
                    compteur_combo[1] = 8;
                    compteur_combo[2] = 5;
                    compteur_combo[3] = 2;
                    gridWidth = 4;
                    gridHeight = 8;
                } else if (difficulty == 1) {
                    originX = centerX(120);
                    compteur_combo = new byte[4];
                    compteur_combo[0] = 21;
                    compteur_combo[1] = 14;
                    compteur_combo[2] = 9;
                    compteur_combo[3] = 4;
                    gridWidth = 6;
                    gridHeight = 8;
                } else if (difficulty == 2) {
                    originX = centerX(140);
                    compteur_combo = new byte[4];
                    compteur_combo[0] = 26;
                    compteur_combo[1] = 15;
                    compteur_combo[2] = 10;
                    compteur_combo[3] = 5;
                    gridWidth = 7;
                    gridHeight = 8;
                }
                // Side markers at the height of row 4 or so, one left of the grid and one past its
                // right edge.
                sprite_compteur = new Sprite("/gfx/res1", 0, 0, 0);
                sprite_compteur.setAnimation(0, 2, false);
                sprite_compteur.setPosition(originX - COL_WIDTH, originY + 83);
                sprite_begin = new Sprite("/gfx/res2", 0, 0, 0);
                sprite_begin.setAnimation(0, 2, false);
                sprite_begin.setPosition(originX + gridWidth * COL_WIDTH + COL_GAP, originY + 83);
                background = new Bitmap("/gfx/gamescreen.png", 1, 1);
                // The count is cast to byte, so gridWidth * gridHeight must stay at or below 127; the
                // largest layout here is 7 * 8 = 56.
                activeCount = cellCount = (byte) (gridWidth * gridHeight);
                sprites = new Sprite[cellCount];
                cells = new byte[cellCount];
                // Each pass fills one random empty slot, probing forward. The piece family is
                // random too, probing to the next family with pieces left, so the final board
                // holds exactly the counts in compteur_combo.
                while (activeCount > 0) {
                    int cell = Math.abs(rand.nextInt()) % cellCount;
                    while (sprites[cell] != null) {
                        cell = ((cell + 1) % cellCount);
                    }
                    activeCount--;
                    byte col = (byte) (cell % gridWidth);
                    byte row = (byte) (cell / gridWidth);
                    cells[cell] = CELL_EMPTY;
                    sprites[cell] = new Sprite("/gfx/pipes", 0, 0, 0);
                    byte colID = (byte) (Math.abs(rand.nextInt()) % 4);
                    while (compteur_combo[colID] == 0) {
                        colID = (byte) ((colID + 1) % 4);
                    }
                    // Corners get a random turn 0 to 3, straights 4 or 5, three-way pieces 6 to 9,
                    // and crosses are always frame 10.
                    if (colID == 0) {
                        sprites[cell].setAnimation(Math.abs(rand.nextInt()) % 4, 0, false);
                    } else if (colID == 1) {
                        sprites[cell].setAnimation(4 + Math.abs(rand.nextInt()) % 2, 0, false);
                    } else if (colID == 2) {
                        sprites[cell].setAnimation(6 + Math.abs(rand.nextInt()) % 4, 0, false);
                    } else if (colID == 3) {
                        sprites[cell].setAnimation(10, 0, false);
                    }
                    compteur_combo[colID]--;
                    sprites[cell].setPosition(originX +
                            col * COL_WIDTH,
                            originY + row * COL_WIDTH);
                }
                // Rotate pipes until the starting board holds no connection
                refreshFlow();
                cursor = findConnectedPipe();
                while (cursor > -1) {
                    // Turn the pipe to its next orientation
                    byte direction = sprites[cursor].getAnime();
                    // Turning stays within the piece's family, except that a cross becomes corner
                    // frame 0. Flow values are cleared before each new flood because floodFlow
                    // only raises them.
                    if (direction < 4) {
                        sprites[cursor].setAnimation((direction + 1) % 4, 0, false);
                    } else if (direction < 6) {
                        sprites[cursor].setAnimation(4 + (direction + 1) % 2, 0, false);
                    } else if (direction < 10) {
                        sprites[cursor].setAnimation(6 + (direction + 1) % 4, 0, false);
                    } else if (direction == 10) {
                        sprites[cursor].setAnimation(0, 0, false);
                    }
                    for (int i = 0; i < cellCount; i++) {
                        cells[i] = CELL_EMPTY;
                    }
                    refreshFlow();
                    cursor = findConnectedPipe();
                }
                cursor = 0;
                // Music starts only after a start board without any joined path exists.
                if (musicOn) {
                    sound.load("/snd/" + Math.abs(rand.nextInt() % 4) + ".mid", true);
                    sound.start();
                }
                needsRedraw = true;
                gameState = STATE_WAIT;
                break;
            }
            case STATE_WAIT: {
                if (Keyboard.menuLeft || Keyboard.menuRight || Keyboard.middle || Keyboard.nbrPress == 5) {
                    Keyboard.reset();
                    // The pipe round lasts 60 seconds; timeLeft goes down by one for each full
                    // second that passes.
                    timeLeft = 60;
                    lastTickTime = System.currentTimeMillis();
                    gameState = 4;
                    needsRedraw = true;
                }
                break;
            }
            case 3: {
                needsRedraw = true;
                if (subState == SUB_MENU) {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        gameState = STATE_OVER;
                        recording = false;
                        subState = SUB_PAUSED;
                        needsRedraw = false;
                    } else if (Keyboard.menuLeft) {
                        Keyboard.reset();
                        subState = SUB_PAUSED;
                    }
                } else {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        barFrames = 0;
                        subState = SUB_MENU;
                        needsRedraw = true;
                    } else {
                        if (System.currentTimeMillis() - lastTickTime >= 1000) {
                            secondsTaken++;
                            timeLeft--;
                            lastTickTime = System.currentTimeMillis();
                        }
                        if (timeLeft < 0 && subState != SUB_ABANDON) {
                            // 15 solved boards reach 100; 6 give 40.
                            percent = solvedCount * 100 / 15;
                            if (percent > 100) {
                                percent = 100;
                            }
                            barFrames = 0;
                            if (recording) {
                                subState = SUB_SAVED;
                                // The record slot is (entryIndex + 1) * 5, so entry 0 uses slot 5 and
                                // entry 2 uses slot 15.
                                Recorder.saveRecord((entryIndex + 1) * 5, (byte) percent);
                                gameState = STATE_OVER;
                                needsRedraw = false;
                                return;
                            }
                            subState = SUB_ABANDON;
                        }
                        // Replace the connected pipes with new random ones
                        for (int i = 0; i < cellCount; i++) {
                            // A value of 3 in cells marks a cell that refreshFlow found on a
                            // connected path; only those cells get a new random frame from 0 to
                            // 10.
                            if (cells[i] == 3) {
                                // The new frame is drawn from 0 to 10, so a replacement can change
                                // a piece's family.
                                sprites[i].setAnimation(Math.abs(rand.nextInt()) % 11, 0, false);
                            }
                            cells[i] = CELL_EMPTY;
                        }
                        refreshFlow();
                        // Replacement repeats every cycle until no path joins the two edges; then
                        // play resumes in state 4.
                        if (findConnectedPipe() == -1) {
                            needsRedraw = true;
                            gameState = 4;
                        }
                    }
                }
                break;
            }
            case 4: {
                // The side markers animate every cycle in state 4, even while the prompt is up.
                sprite_compteur.updateAnime();
                sprite_begin.updateAnime();
                needsRedraw = true;
                if (subState == SUB_MENU) {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        gameState = STATE_OVER;
                        recording = false;
                        subState = SUB_PAUSED;
                        needsRedraw = false;
                    } else if (Keyboard.menuLeft) {
                        Keyboard.reset();
                        subState = SUB_PAUSED;
                    }
                } else {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        barFrames = 0;
                        subState = SUB_MENU;
                        needsRedraw = true;
                    } else {
                        if (System.currentTimeMillis() - lastTickTime >= 1000) {
                            secondsTaken++;
                            timeLeft--;
                            lastTickTime = System.currentTimeMillis();
                        }
                        if (timeLeft < 0 && subState != SUB_ABANDON) {
                            percent = solvedCount * 100 / 15;
                            if (percent > 100) {
                                percent = 100;
                            }
                            barFrames = 0;
                            if (recording) {
                                subState = SUB_SAVED;
                                Recorder.saveRecord((entryIndex + 1) * 5, (byte) percent);
                                gameState = STATE_OVER;
                                needsRedraw = false;
                                return;
                            }
                            subState = SUB_ABANDON;
                        }
                        // After a solve, waitFrames 5 freezes play for five cycles while the
                        // joined path blinks; afterwards the check below sends the board to state
                        // 3 for replacement.
                        if (waitFrames > 0) {
                            waitFrames--;
                            needsRedraw = true;
                        } else {
                            if (findConnectedPipe() > -1) {
                                gameState = 3;
                                return;
                            } else {
                                // Column/row coordinates
                                byte p1 = (byte) (cursor % gridWidth);
                                byte p2 = (byte) (cursor / gridWidth);

                                if (Keyboard.up) {
                                    Keyboard.reset();
                                    if (p2 > 0) {
                                        cursor -= gridWidth;
                                    }
                                } else if (Keyboard.right) {
                                    Keyboard.reset();
                                    if (p1 < gridWidth - 1) {
                                        cursor += 1;
                                    }
                                } else if (Keyboard.down) {
                                    Keyboard.reset();
                                    if (p2 < gridHeight - 1) {
                                        cursor += gridWidth;
                                    }
                                } else if (Keyboard.left) {
                                    Keyboard.reset();
                                    if (p1 > 0) {
                                        cursor += -1;
                                    }
                                } else if (Keyboard.middle || Keyboard.nbrPress == 5) {
                                    Keyboard.reset();

                                    byte direction = sprites[cursor].getAnime();
                                    // Rotation within the family. Frame 10 has no branch, so a
                                    // cross does not turn.
                                    if (direction < 4) {
                                        sprites[cursor].setAnimation((direction + 1) % 4, 0, false);
                                    } else if (direction < 6) {
                                        sprites[cursor].setAnimation(4 + (direction + 1) % 2, 0, false);
                                    } else if (direction < 10) {
                                        sprites[cursor].setAnimation(6 + (direction + 1) % 4, 0, false);
                                    }

                                    for (byte i = 0; i < cellCount; i++) {
                                        cells[i] = CELL_EMPTY;
                                    }
                                    refreshFlow();
                                    if (findConnectedPipe() != -1) {
                                        barFrames = 0;
                                        subState = SUB_SOLVED;

                                        // The message is built before secondsTaken is reset, so it shows
                                        // the time taken for this board.
                                        barMessage = fonts._texts[60] + secondsTaken + "\"";
                                        solvedCount++;
                                        secondsTaken = 0;
                                        waitFrames = 5;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            case STATE_OVER: {
                needsRedraw = true;
                if (!recording || Keyboard.menuLeft || Keyboard.menuRight) {
                    sprite_compteur.delete();
                    sprite_compteur = null;
                    sprite_begin.delete();
                    sprite_begin = null;
                    releaseBoardAssets();
                    mode = 1;
                    loading = true;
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
        switch (gameState) {
            case STATE_INIT: {
                percent = 0;
                secondsTaken = 0;
                solvedCount = 0;
                // Smaller boards on harder settings: 7, 6 or 5 columns and rows.
                if (difficulty == 0) {
                    boardSize = 7;
                } else if (difficulty == 1) {
                    boardSize = 6;
                } else if (difficulty == 2) {
                    boardSize = 5;
                }
                cellCount = (byte) (boardSize * boardSize);
                originX = centerX(boardSize * SPACING);
                originY = 40;
                resultCells = new byte[8];
                // One extra sprite at index cellCount is the piece hovering above the column the
                // player points at.
                sprites = new Sprite[cellCount + 1];
                cells = new byte[cellCount];
                for (int i = 0; i < cellCount; i++) {
                    sprites[i] = new Sprite("/gfx/puissance4", 0, 0, 0);
                    sprites[i].setPosition(originX + (i % boardSize) * SPACING, originY + (i / boardSize) * SPACING);
                }
                sprites[cellCount] = new Sprite("/gfx/puissance4", 0, 0, 0);
                sprites[cellCount].setAnimation(3, 0, false);
                if (musicOn) {
                    sound.load("/snd/" + Math.abs(rand.nextInt() % 4) + ".mid", true);
                    sound.start();
                }
                background = new Bitmap("/gfx/gamescreen.png", 1, 1);
                subState = SUB_PAUSED;
                needsRedraw = true;
                gameState = STATE_WAIT;
                break;
            }
            case STATE_WAIT: {
                if (Keyboard.menuLeft || Keyboard.menuRight || Keyboard.middle || Keyboard.nbrPress == 5) {
                    Keyboard.reset();
                    // This round lasts 120 seconds instead of 60.
                    timeLeft = 120;
                    lastTickTime = System.currentTimeMillis();
                    gameState = 2;
                    needsRedraw = true;
                }
                break;
            }
            case 2: {

                // New board: all cells empty, and the hover sprite back over column 0, one row
                // above the grid.
                boardColumn = 0;
                sprites[cellCount].setPosition(originX + boardColumn * SPACING, originY - SPACING);
                for (int i = 0; i < cellCount; i++) {
                    sprites[i].setAnimation(0, 0, false);
                }
                sprites[cellCount].setHide(false);
                gameState = 4;
                needsRedraw = true;
                break;
            }
            case 3: {
                needsRedraw = true;
                if (subState == SUB_MENU) {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        gameState = STATE_OVER;
                        recording = false;
                        subState = SUB_PAUSED;
                        needsRedraw = false;
                    } else if (Keyboard.menuLeft) {
                        Keyboard.reset();
                        subState = SUB_PAUSED;
                    }
                } else {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        barFrames = 0;
                        subState = SUB_MENU;
                        needsRedraw = true;
                    } else {
                        if (System.currentTimeMillis() - lastTickTime >= 1000) {
                            secondsTaken++;
                            timeLeft--;
                            lastTickTime = System.currentTimeMillis();
                        }
                        if (timeLeft < 0 && subState != SUB_ABANDON) {
                            // Five wins reach 100. The running game count kept in percent is
                            // replaced here.
                            percent = solvedCount * 100 / 5;
                            if (percent > 100) {
                                percent = 100;
                            }
                            barFrames = 0;
                            if (recording) {
                                subState = SUB_SAVED;
                                Recorder.saveRecord((entryIndex + 1) * 5, (byte) percent);
                                gameState = STATE_OVER;
                                needsRedraw = false;
                                return;
                            }
                            subState = SUB_ABANDON;
                        }

                        if (phase == PH_DROP) {
                            // The player's piece (frame 2, blue) moves down one row per cycle
                            // while the cell below is empty; when it stops, the board is
                            // evaluated.
                            if (boardRow < boardSize - 1 && sprites[(boardRow + 1) * boardSize + boardColumn].getAnime() == 0) {
                                sprites[boardRow * boardSize + boardColumn].setAnimation(0, 0, false);
                                boardRow++;
                                sprites[boardRow * boardSize + boardColumn].setAnimation(2, 0, false);
                                needsRedraw = true;
                            } else {
                                // cells is copied from the sprite frames so that
                                // evaluateBoard sees the board as it is now.
                                for (int i = 0; i < cellCount; i++) {
                                    cells[i] = sprites[i].getAnime();
                                }
                                // A result of 0 from evaluateBoard means a player win here, and a
                                // result of 3 is treated later as a CPU win; in those cases
                                // resultCells holds the four x/y pairs of the winning line.
                                if (evaluateBoard() == 0) {
                                    solvedCount++;
                                    // In this mode percent also counts finished games, and the
                                    // message shows wins/games.
                                    percent++;
                                    barFrames = 0;
                                    subState = SUB_SOLVED;
                                    barMessage = solvedCount + "/" + percent + " " + fonts._texts[60] + secondsTaken +
                                            "\"";
                                    secondsTaken = 0;
                                    waitFrames = 16;
                                    answerValue = 0;
                                    phase = PH_WIN;
                                } else {
                                    int p1 = 0;
                                    // When every top-row cell is filled, no column is playable and
                                    // the board is dealt again in state 2 without a result.
                                    while (p1 < boardSize && cells[p1] != 0) {
                                        p1++;
                                    }
                                    if (p1 >= boardSize) {
                                        gameState = 2;
                                    } else {
                                        phase = PH_CPU;
                                    }
                                }
                            }
                        } else if (phase == PH_CPU) {
                            // Try each free column from a random start and keep the best-rated one
                            byte p2 = (byte) Math.abs(rand.nextInt() % boardSize);
                            cursor = 0;
                            answerValue = -1;
                            for (int i = 0; i < boardSize; i++) {
                                // Columns are tried in a wrapping order starting one past a random
                                // column, and only a strictly better rating replaces the choice,
                                // so ties go to the first column in this random order.
                                p2 = (byte) ((p2 + 1) % boardSize);
                                if (cells[p2] == 0) {
                                    // Copied fresh for every trial, so the previous trial's piece
                                    // is gone.
                                    for (int j = 0; j < cellCount; j++) {
                                        cells[j] = sprites[j].getAnime();
                                    }

                                    // Landing row found from the bottom; the column is known to
                                    // have an empty top cell.
                                    byte p3 = (byte) (boardSize - 1);
                                    while (cells[p3 * boardSize + p2] != 0) {
                                        p3--;
                                    }

                                    // The trial piece is green (1), the computer's colour. A
                                    // rating of 3 means the move wins, 2 is neutral, and 1 leaves
                                    // the player an open three, so higher is better for the
                                    // computer.
                                    cells[p3 * boardSize + p2] = 1;

                                    byte p4 = evaluateBoard();

                                    // answerValue starts at -1, so the first column that can be
                                    // played is always taken. answerValue then keeps the chosen
                                    // rating, which the CPU drop branch reads.
                                    if (p4 > answerValue) {
                                        answerValue = p4;
                                        cursor = p2;
                                    }
                                }
                            }
                            boardRow = 0;
                            phase = PH_ANIM;
                            // The computer's piece starts in the top row of the chosen column;
                            // PH_ANIM then drops it.
                            sprites[boardRow * boardSize + cursor].setAnimation(1, 0, false);
                        } else if (phase == PH_WIN) {
                            if (waitFrames > 0) {
                                waitFrames--;
                                for (int i = 0; i < 4; i++) {
                                    if (answerValue == 0) {
                                        if (waitFrames % 2 != 0) {
                                            // Blink: the winning cells alternate between empty and
                                            // the winner's frame. That is blue (2) for the player
                                            // when answerValue is 0 and green (1) for the computer
                                            // when it is 3; each pair in resultCells is x then y.
                                            sprites[resultCells[1 + i * 2] * boardSize + resultCells[i * 2]].setAnimation(0, 0, false);
                                        } else {
                                            sprites[resultCells[1 + i * 2] * boardSize + resultCells[i * 2]].setAnimation(2, 0, false);
                                        }
                                    } else if (answerValue == 3) {
                                        if (waitFrames % 2 != 0) {
                                            sprites[resultCells[1 + i * 2] * boardSize + resultCells[i * 2]].setAnimation(0, 0, false);
                                        } else {
                                            sprites[resultCells[1 + i * 2] * boardSize + resultCells[i * 2]].setAnimation(1, 0, false);
                                        }
                                    }
                                }
                                needsRedraw = true;
                            } else {
                                // After blinking, a new board.
                                gameState = 2;
                            }
                        } else {
                            if (boardRow < boardSize - 1 && sprites[(boardRow + 1) * boardSize + cursor].getAnime() == 0) {
                                sprites[boardRow * boardSize + cursor].setAnimation(0, 0, false);
                                boardRow++;
                                sprites[boardRow * boardSize + cursor].setAnimation(1, 0, false);
                                needsRedraw = true;
                            } else if (answerValue == 3) {
                                // The computer's move was rated 3: failure banner, and percent
                                // counts the game before the board blinks and is dealt again.
                                percent++;
                                barFrames = 0;
                                subState = SUB_FAILED;
                                waitFrames = 16;
                                phase = PH_WIN;
                            } else {
                                int p1 = 0;
                                while (p1 < boardSize && cells[p1] != 0) {
                                    p1++;
                                }
                                if (p1 >= boardSize) {
                                    gameState = 2;
                                } else {
                                    // Otherwise the hover piece reappears and the player moves
                                    // again.
                                    sprites[cellCount].setHide(false);
                                    gameState = 4;
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 4: {
                needsRedraw = true;
                if (subState == SUB_MENU) {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        gameState = STATE_OVER;
                        recording = false;
                        subState = SUB_PAUSED;
                        needsRedraw = false;
                    } else if (Keyboard.menuLeft) {
                        Keyboard.reset();
                        subState = SUB_PAUSED;
                    }
                } else {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        barFrames = 0;
                        subState = SUB_MENU;
                        needsRedraw = true;
                    } else {
                        if (System.currentTimeMillis() - lastTickTime >= 1000) {
                            secondsTaken++;
                            timeLeft--;
                            lastTickTime = System.currentTimeMillis();
                        }
                        if (timeLeft < 0 && subState != SUB_ABANDON) {
                            percent = solvedCount * 100 / 5;
                            if (percent > 100) {
                                percent = 100;
                            }
                            barFrames = 0;
                            if (recording) {
                                subState = SUB_SAVED;
                                Recorder.saveRecord((entryIndex + 1) * 5, (byte) percent);
                                gameState = STATE_OVER;
                                needsRedraw = false;
                                return;
                            }
                            subState = SUB_ABANDON;
                        }

                        if (Keyboard.right) {
                            Keyboard.reset();
                            // The hover piece moves one 20 pixel column, within the board.
                            if (boardColumn < boardSize - 1) {
                                boardColumn += 1;
                                sprites[cellCount].move(SPACING, 0);
                            }
                        } else if (Keyboard.left) {
                            Keyboard.reset();
                            if (boardColumn > 0) {
                                boardColumn += -1;
                                sprites[cellCount].move(-SPACING, 0);
                            }
                        } else if (Keyboard.middle || Keyboard.nbrPress == 5) {
                            // A drop needs an empty top cell; sprites[boardColumn] is the top-row
                            // cell of that column.
                            if (sprites[boardColumn].getAnime() == 0) {
                                boardRow = 0;
                                phase = PH_DROP;
                                sprites[cellCount].setHide(true);
                                sprites[boardColumn].setAnimation(2, 0, false);
                                gameState = 3;
                                Keyboard.reset();
                            }
                        }
                    }
                }
                break;
            }
            case STATE_OVER:
                needsRedraw = true;
                if (!recording || Keyboard.menuLeft || Keyboard.menuRight) {
                    releaseBoardAssets();
                    mode = 1;
                    loading = true;
                }
                break;
            default:
                break;
        }
    }
	//Calculus game
	private void updateSums() {
		switch (gameState) {
		case 0://Initialize game variables
			percent = 0;
			secondsTaken = 0;
			// All three settings use 9 sprites; difficulty only widens the choice of operations
			// below.
			if ( difficulty == 0 )
				boardSize = 9;
			else if ( difficulty == 1 )
				boardSize = 9;
			else if ( difficulty == 2 )
			{
				boardSize = 9;
			}
			originX = 0;
			originY = centerY(20);
			solvedCount = 0;
			sprites = new Sprite[boardSize];
			for (int a = 0; a < boardSize; ++a) {
				sprites[a] = new Sprite("/gfx/calcul", 0, 0, 0);
			}

			if(musicOn)
			{
				sound.load("/snd/" + Math.abs(rand.nextInt() % 4)+".mid",true);
				sound.start();
			}
			
			background = new Bitmap("/gfx/gamescreen.png", 1, 1);
			subState = 0;
			gameState = 1;
			needsRedraw = true;
			break;
		case 1://Wait the player
			if (Keyboard.menuLeft||Keyboard.menuRight||Keyboard.middle||Keyboard.nbrPress==5) {
				Keyboard.reset();
				timeLeft = 60;// 60 secondes
				lastTickTime = System.currentTimeMillis();
				gameState = 2;
				needsRedraw = true;
			}
			break;
		case 2://Launch a calculus
			int number1 = 0;
			int number2 = 0;
			int operation = 0;
			int result = 0;
			// After the absolute value, difficulty 0 allows sum and difference, 1 adds division,
			// and 2 adds product.
			switch (Math.abs(rand.nextInt()) % (difficulty+2)) {
			//Sum two rand numbers
			case 0:
				// Sums of two numbers from 0 to 99, at most 198.
				number1 = Math.abs(rand.nextInt()) % 100;
				number2 = Math.abs(rand.nextInt()) % 100;
				answerText = Integer.toString(number1 + number2);
				operation = 10;
				break;
			//Substract two rand numbers
			case 1:
				number1 = Math.abs(rand.nextInt()) % 99 + 1;
				// number2 is below number1, so the difference is never negative; number1 is at
				// least 1, so the modulus is never zero.
				number2 = Math.abs(rand.nextInt()) % number1;
				answerText = Integer.toString(number1 - number2);
				operation = 11;
				break;
			//Divise two rand numbers
			case 2:
				number1 = Math.abs(rand.nextInt()) % 98 + 2;
				// number2 is drawn from 1..number1-1 and then lowered until it divides number1, so
				// it stops at 1 at worst and the quotient is always whole; number1 is at least 2,
				// so the modulus is never zero.
				number2 = Math.abs(rand.nextInt()) % (number1 - 1) + 1;
				while ((number1 % number2) != 0)
					number2--;
				answerText = Integer.toString(number1 / number2);
				operation = 13;
				break;

			//Multiply two rand numbers
			case 3:
				// Products of numbers below 32, at most 961, so the answer has at most three
				// digits.
				number1 = Math.abs(rand.nextInt()) % 32;
				number2 = Math.abs(rand.nextInt()) % 32;
				answerText = Integer.toString(number1 * number2);
				operation = 12;
				break;
			
		}
		
			for (int a = 0; a < boardSize; ++a)
				sprites[a].setHide(false);

			// Layout from the left: one or two digits, the operator frame, one or two digits,
			// frame 14, then the answer slots. For 47 + 8 with answer 55, sprites 0 to 4 hold 4,
			// 7, the operator, 8 and frame 14; cursor becomes 5 and activeCount ends at 7. The
			// longest case, two digits each and a three-digit answer, fills all 9.
			activeCount = 0;
			if (number1 < 10) {
				sprites[activeCount].setAnimation(number1, 0, false);
			} else {
				sprites[activeCount].setAnimation(number1 / 10, 0, false);
				++activeCount;
				sprites[activeCount].setAnimation(number1 % 10, 0, false);
			}
			++activeCount;
			sprites[activeCount].setAnimation(operation, 0, false);
			++activeCount;
			if (number2 < 10) {
				sprites[activeCount].setAnimation(number2, 0, false);
			} else {
				sprites[activeCount].setAnimation(number2 / 10, 0, false);
				++activeCount;
				sprites[activeCount].setAnimation(number2 % 10, 0, false);
			}
			++activeCount;
			sprites[activeCount].setAnimation(14, 0, false);
			++activeCount;
			// The answer slots stay hidden until typed.
			for (int a = activeCount; a < boardSize; ++a)
				sprites[a].setHide(true);

			cursor = (byte)activeCount;
			activeCount += answerText.length();
			// rand.nextInt() % 10 lies in -9..9, so each sprite starts off its slot by a multiple
			// of 20 between -80 and 280 pixels on each axis.
			for (int a = 0; a < activeCount; ++a) {
				sprites[a].setPosition(
						originX
								+ ((((rand.nextInt() % 10) + 5) * 20)),
						originY
								+ ((((rand.nextInt() % 10) + 5) * 20)));
			}
			gameState = 3;
			break;
		case 3://Drop operation
			needsRedraw = true;
			//Pause screen
			if (subState == 1) {
				//back to menu
				if (Keyboard.menuRight) {
					Keyboard.reset();
					gameState = 5;
					recording = false;
					subState = 0;
					needsRedraw = false;
				} //resume
				else {
					if (Keyboard.menuLeft) {
						Keyboard.reset();
						subState = 0;
					}
				}
			} else {
				if (Keyboard.menuRight) {
					Keyboard.reset();
					barFrames = 0;
					subState = 1;
					needsRedraw = true;
				} else {
					if ((System.currentTimeMillis() - lastTickTime) >= 1000) {
						++secondsTaken;
						--timeLeft;
						lastTickTime = System.currentTimeMillis();
					}
					if ((timeLeft < 0) && (subState != 5)) {
						// 23 solved questions reach 100.
						percent = solvedCount * 100 / 23;
						if (percent > 100)
							percent = 100;
						barFrames = 0;
						if (recording == true) {
							subState = 4;
							// The record slot is derived from the entry index, for example entry 0
							// gives slot 7 and entry 1 gives slot 12.
							Recorder.saveRecord((entryIndex + 1) * 5 + 2,(byte) percent);
							gameState = 5;
							needsRedraw = false;
							return;
						}
						subState = 5;
					}
					//Anim
					boolean move = false;
					// Each cycle moves every sprite 20 pixels toward slot a at originX + 20a,
					// originY. Start and target differ by multiples of 20, so each lands exactly,
					// and once nothing moves the player may answer.
					for (int a = 0; a < activeCount; ++a) {
						if (sprites[a].getPosX() < (originX + (a* 20))) {
							sprites[a].move(20, 0);
							move = true;
						}
						if (sprites[a].getPosX() > (originX + (a * 20))) {
							sprites[a].move( -20, 0);
							move = true;
						}
						if (sprites[a].getPosY() < originY) {
							sprites[a].move( 0, 20);
							move = true;
						}
						if (sprites[a].getPosY() > originY) {
							sprites[a].move( 0, -20 );
							move = true;
						}
					}
					if (move == false)
						gameState = 4;
					needsRedraw = true;
				}
			}
			break;
		case 4://Waiting key
			//If in pause, waiting anwser
			needsRedraw = true;
			if (subState == 1) {
				if (Keyboard.menuRight) {
					Keyboard.reset();
					gameState = 5;
					recording = false;
					subState = 0;
					needsRedraw = false;
				} else {
					if (Keyboard.menuLeft) {
						Keyboard.reset();
						subState = 0;
					}
				}
			} else {
				if (Keyboard.menuRight) {
					Keyboard.reset();
					barFrames = 0;
					subState = 1;
					needsRedraw = true;
				} else {
					if ((System.currentTimeMillis() - lastTickTime) >= 1000) {
						++secondsTaken;
						--timeLeft;
						lastTickTime = System.currentTimeMillis();
					}
					if ((timeLeft < 0) && (subState != 5)) {
						//score of the end
						percent = solvedCount * 100 / 23;
						if (percent > 100)
							percent =100;
						barFrames = 0;
						if (recording == true) {
							subState = 4;
							Recorder.saveRecord((entryIndex + 1) * 5 + 2,(byte) percent);
							gameState = 5;
							needsRedraw = false;
							return;
						}
						subState = 5;
					}
					// The answer was fully typed in earlier cycles: count the solve and ask a new
					// question.
					if (answerText.length() == 0) {
						++solvedCount;
						++percent;
						barMessage = ( String.valueOf( solvedCount ) + "/" + String.valueOf( percent ) + " " + fonts._texts[60] + String.valueOf(secondsTaken) + "\"" );
						secondsTaken = 0;
						barFrames = 0;
						subState = 2;
						gameState = 2;
					}
					// nbrPress holds the digit key pressed, or -1 when none is.
					if (Keyboard.nbrPress != -1) {
						int currentChar = 0;
						if (answerText.length() > 0) {
							// Each key is compared with the next expected digit, which is removed
							// from answerText either way. A wrong key ends the question as a
							// failure.
							currentChar = answerText.charAt(0) - '0';
							answerText = answerText.substring( 1 );
						}
						if (currentChar == Keyboard.nbrPress) {
							sprites[cursor].setAnimation(Keyboard.nbrPress, 0, false);
							sprites[cursor].setHide(false);
							++cursor;
						} else {
							++percent;
							barFrames = 0;
							subState = 3;
							gameState = 2;
						}
						needsRedraw = true;
						Keyboard.reset();
					}
				}
			}
			break;
		case 5:
			needsRedraw = true;
			if ((recording == true)&&(Keyboard.menuLeft==false)&&(Keyboard.menuRight==false))
				break;
			releaseBoardAssets();
			mode = 1;
			loading = true;
			break;
		default:
			break;
		}
	}
	//Equation game
	private void updateEquation() {
		switch (gameState) {
		case 0:
			percent = 0;
			secondsTaken = 0;
			// Sprites 0 to 6 alternate operands and operators, 7 is frame 14, 8 to 11 show the
			// answer, and 12 to 15 are the four choices placed 40 pixels above.
			originX = centerX(80);
			originY = centerY(20);
			boardSize = 16;
			solvedCount = 0;
			sprites = new Sprite[boardSize];
			for (int a = 0; a < boardSize; a++) {
				sprites[a] = new Sprite("/gfx/calcul", 0, 0, 0);
			}
			sprites[7].setAnimation(14, 0, false);
			for (int a = 0; a < 4; a++) {
				sprites[a + 12].setPosition(originX + a * 20, originY - 2 * 20);
			}

			if(musicOn)
			{
				sound.load("/snd/" + Math.abs(rand.nextInt() % 4)+".mid",true);
				sound.start();
			}
			
			background = new Bitmap("/gfx/gamescreen.png", 1, 1);
			subState = 0;
			needsRedraw = true;
			gameState = 1;
			break;
		case 1:
			//If key is pressed
			if (Keyboard.menuLeft||Keyboard.menuRight||Keyboard.middle||Keyboard.nbrPress==5) {
				Keyboard.reset();
				timeLeft = 60;//one minute
				lastTickTime = System.currentTimeMillis();
				gameState = 2;
				needsRedraw = true;
			}
			break;
		case 2:
			// Frames 10 to 13 are the operators as solveEquation reads them.
			int result = Math.abs(rand.nextInt() % 10);
			sprites[0].setAnimation(result, 0, false);
			for (int a = 0; a < 3; a++) {
				result = Math.abs(rand.nextInt() % 10);
				int operation = Math.abs(rand.nextInt() % 4);
				switch (operation) {
				case 0:
					sprites[1 + a * 2].setAnimation(10, 0, false);
					break;
				case 1:
					sprites[1 + a * 2].setAnimation(11, 0, false);
					break;
				case 2:
					sprites[1 + a * 2].setAnimation(12, 0, false);
					break;
				case 3:
					// For a division, the divisor is lowered until it divides the operand just
					// before it. 1 always does, so the loop ends, and a 0 divisor first becomes 1.
					// An operand of 8 with a drawn divisor of 3 gives 2.
					if (result == 0)
						result = 1;
					while ((sprites[a * 2].getAnime() % result) != 0)
						--result;
					sprites[1 + a * 2].setAnimation(13, 0, false);
					break;
				}
				sprites[2 + a * 2].setAnimation(result, 0, false);
			}
			// The answer is fixed from the generated order. The player must then place the four
			// operands so that solveEquation returns the same value, and any order that does is
			// accepted.
			answerValue = solveEquation();
			answerText = "" + answerValue;

			for (int a = 0; a < 4; a++) {
				sprites[a * 2].setHide(false);
				sprites[12 + a].setHide(false);
			}

			// Each operand is copied to a choice slot in random order and hidden in the equation;
			// the probe skips operands already moved.
			for (int a = 0; a < 4; a++) {
				int id = Math.abs(rand.nextInt() % 4);
				while (sprites[id * 2].isHide())
					id = (id + 1) % 4;
				sprites[12 + a].setAnimation(sprites[id * 2].getAnime(), 0, false);
				sprites[id * 2].setHide(true);
			}

			for (int a = 8; a < boardSize - 4; a++) {
				sprites[a].setHide(true);
			}
			//Show the result of the equation
			for (int a = 0; a < answerText.length(); a++) {
				sprites[8 + a].setHide(false);
				if (answerText.charAt(a) == '-') {
					sprites[8 + a].setAnimation(11, 0, false);
				} else {
					sprites[8 + a].setAnimation(answerText.charAt(a) - '0', 0, false);
				}

			}

			// Results range from -729 to 6561, at most four characters, which fit slots 8 to 11.
			// The row is recentred at a 15 pixel pitch: a three-character answer gives 11 sprites,
			// 165 pixels, starting at x 5.
			originX = centerX((answerText.length() + 8) * 15);
			for (int a = 0; a < (answerText.length() + 8); a++) {
				sprites[a].setPosition(originX + a * 15, originY);
			}
			// stepIndex counts placed operands, and the cursor starts on choice 12.
			stepIndex = 0;
			cursor = 12;
			gameState = 4;
			break;
		case 4:
			//If in pause, waiting anwser
			needsRedraw = true;
			if (subState == 1) {
				if (Keyboard.menuRight) {
					//Exit game
					Keyboard.reset();
					gameState = 5;
					recording = false;
					subState = 0;
					needsRedraw = false;
				} else {
					if (Keyboard.menuLeft) {
						//Resume
						Keyboard.reset();
						subState = 0;
					}
				}
			} else {
				if (Keyboard.menuRight) {
					//Pause
					Keyboard.reset();
					barFrames = 0;
					subState = 1;
					needsRedraw = true;
				} else {
					if ((System.currentTimeMillis() - lastTickTime) >= 1000) {
						++secondsTaken;
						--timeLeft;
						lastTickTime = System.currentTimeMillis();
					}
					if ((timeLeft < 0) && (subState != 5)) {
						
						// 10 solved equations reach 100.
						percent = solvedCount * 10;
						if (percent > 100)
							percent =100;
						barFrames = 0;
						if (recording == true) {
							subState = 4;
							Recorder.saveRecord((entryIndex + 1) * 5 + 2,(byte) percent);
							gameState = 5;
							needsRedraw = false;
							return;
						}
						subState = 5;
					}
					if (stepIndex == 4) {
						if (answerValue == solveEquation()) {
							//User valide
							++solvedCount;
							++percent;
							barMessage = ( String.valueOf( solvedCount ) + "/" + String.valueOf( percent ) + " " + fonts._texts[60] + String.valueOf(secondsTaken) + "\"" );
							secondsTaken = 0;
							barFrames = 0;
							subState = 2;
							gameState = 2;
						} else {
							++percent;
							barFrames = 0;
							subState = 3;
						}
						gameState = 2;
						break;
					}
					if (Keyboard.left) {
						byte toTest = (byte)(cursor - 1);
						// Left and right skip hidden choices and leave the cursor in place when
						// none is found.
						while ((toTest >= 12) && (sprites[toTest].isHide()))
							--toTest;
						if (toTest >= 12)
							cursor = toTest;
						needsRedraw = true;
						Keyboard.reset();
					} else if (Keyboard.right) {
						byte toTest = (byte)(cursor + 1);
						while ((toTest < 16) && (sprites[toTest].isHide()))
							++toTest;
						if (toTest < 16)
							cursor = toTest;
						needsRedraw = true;
						Keyboard.reset();
					}
					//Key 5 or middle key places the selected digit
					else if ((Keyboard.nbrPress == 5)||(Keyboard.middle==true)) {
						// The chosen operand goes into slot stepIndex * 2, and the cursor moves
						// cyclically through 12 to 15 to the next visible choice. After the fourth
						// placement stepIndex is 4, and the result is checked on the next cycle.
						sprites[cursor].setHide(true);
						sprites[stepIndex * 2].setHide(false);
						sprites[stepIndex * 2].setAnimation(sprites[cursor].getAnime(), 0, false);
						++stepIndex;
						if (stepIndex != 4) {
							cursor = (byte)(((cursor + 1) % 4) + 12);
							while (sprites[cursor].isHide())
								cursor = (byte)(((cursor + 1) % 4) + 12);
						}
						needsRedraw = true;
						Keyboard.reset();
					}
				}
			}
			break;
		case 5:
			needsRedraw = true;
			if ((recording == true)&&(Keyboard.menuLeft==false)&&(Keyboard.menuRight==false)) {
				break;
			}
			releaseBoardAssets();
			mode = 1;
			loading = true;
			break;
		}
	}

  // Boucle du jeu de calcul.
  private void runSigns() {
    switch (this.gameState) {
      // Initialisation.
      case 0:
        this.percent = 0;
        this.secondsTaken = 0;
        this.originX = this.centerX(60);
        this.originY = this.centerY(20);
        this.boardSize = 15;
        this.solvedCount = 0;

        // On cree nos sprites (0-7=calcul; 8-11=reponse; 12-14=liste des signes).
        this.sprites = new Sprite[this.boardSize];
        for (int i = 0; i < this.boardSize; i++) {
          this.sprites[i] = new Sprite("/gfx/calcul", 0, 0, 0);
        }

        // Le sprite 7 separe le calcul de la reponse.
        this.sprites[7].setAnimation(14, 0, false);

        // On positionne la liste des signes.
        for (int i = 0; i < 3; i++) {
          this.sprites[i + 12].setPosition(this.originX + i*20, this.originY - 40);
        }

        // Et on lance la musique.
        if (this.musicOn) {
          this.sound.load("/snd/" +
            String.valueOf(Math.abs(this.rand.nextInt() % 4)) + ".mid", true);
          this.sound.start();
        }
        this.background = new Bitmap("/gfx/gamescreen.png", 1, 1);

        this.subState = 0;
        this.needsRedraw = true;
        this.gameState = 1;
        break;

      // Tests touches.
      case 1:
        if (Keyboard.menuLeft || Keyboard.menuRight || Keyboard.middle ||
            Keyboard.nbrPress == 5) {
          Keyboard.reset();
          this.timeLeft = 60L;
          this.lastTickTime = System.currentTimeMillis();
          this.gameState = 2;
          this.needsRedraw = true;
        }
        break;

      // Generation d'un calcul.
      case 2:
        {
        // On genere un premier nombre.
        int rndNbr, rndNbrTmp = Math.abs(this.rand.nextInt() % 10);
        this.sprites[0].setAnimation(rndNbrTmp, 0, false);

        // On genere les operations du calcul.
        for (int i = 0; i < 3; i++) {
          // On genere un nombre.
          rndNbr = Math.abs(this.rand.nextInt() % 10);

          // On genere un signe (la division n'est gardee que si le nombre
          // precedent est un multiple du diviseur).
          switch (Math.abs(this.rand.nextInt() % 4)) {
            case 0:
              this.sprites[1 + i*2].setAnimation(10, 0, false);
              break;

            case 1:
              this.sprites[1 + i*2].setAnimation(11, 0, false);
              break;

            case 2:
              this.sprites[1 + i*2].setAnimation(12, 0, false);
              break;

            case 3:
              if (rndNbr == 0) {
                // Une division par 0 n'a pas de sens.
                rndNbr = 1;
              }
              // On evite les divisions du genre 3:2.
              while (this.sprites[i*2].getAnime() % rndNbr != 0) {
                rndNbr--;
              }

              this.sprites[1 + i*2].setAnimation(13, 0, false);
              break;

            default:
              break;
          }

          // On positionne le nombre.
          this.sprites[2 + i*2].setAnimation(rndNbr, 0, false);
        }

        // On calcule l'operation.
        this.answerValue = this.solveEquation();
        this.answerText = "" + this.answerValue;

        // On reaffiche les signes du calcul et la liste des choix.
        for (int i = 0; i < 3; i++) {
          this.sprites[1 + i*2].setHide(false);
          this.sprites[12 + i].setHide(false);
        }

        // On deplace les 3 signes du calcul, dans un ordre au hasard,
        // vers la liste des choix.
        for (int i = 0; i < 3; i++) {
          // On cherche un signe encore visible.
          int index = Math.abs(this.rand.nextInt() % 3);
          while (this.sprites[1 + index*2].isHide()) {
            index = (index + 1) % 3;
          }
          // On le copie dans la liste et on le masque dans le calcul.
          this.sprites[12 + i].setAnimation(this.sprites[1 + index*2].getAnime(), 0, false);
          this.sprites[1 + index*2].setHide(true);
        }

        // Cache les cases de reponse.
        for (int i = 8; i < this.boardSize - 3; i++) {
          this.sprites[i].setHide(true);
        }

        // On affiche la reponse chiffre par chiffre.
        for (int i = 0; i < this.answerText.length(); i++) {
          this.sprites[8+i].setHide(false);
          if (this.answerText.charAt(i) == '-') {
            this.sprites[8+i].setAnimation(11, 0, false);
          } else {
            this.sprites[8+i].setAnimation(this.answerText.charAt(i) - 48, 0, false);
          }
        }

        // On centre le calcul et la reponse.
        this.originX = this.centerX((8 + this.answerText.length()) * 15);

        // On replace comme il faut le nombre de sprites.
        for (int i = 0; i < 8 + this.answerText.length(); i++) {
          this.sprites[i].setPosition(this.originX + i*15, this.originY);
        }

        // Variable locale a la boucle de jeu.
        this.stepIndex = 0;
        this.cursor = 12;
        this.gameState = 4;
        break;
        }

      // Debut du test pour connaitre la reponse.
      case 4:
        this.needsRedraw = true;
        // MODE exit.
        if (this.subState == 1) {
          if (Keyboard.menuRight) {
            Keyboard.reset();
            this.gameState = 5;
            this.recording = false;
            this.subState = 0;
            this.needsRedraw = false;
          } else if (Keyboard.menuLeft) {
            Keyboard.reset();
            this.subState = 0;
          }
          break;
        }

        // Demande de retour au menu.
        if (Keyboard.menuRight) {
          Keyboard.reset();
          this.barFrames = 0;
          this.subState = 1;
          this.needsRedraw = true;
          break;
        }

        // Une seconde de plus.
        if (System.currentTimeMillis() - this.lastTickTime >= 1000L) {
          this.secondsTaken++;
          this.timeLeft--;
          this.lastTickTime = System.currentTimeMillis();
        }

        // Temps ecoule ?
        if (this.timeLeft < 0L && this.subState != 5) {
          // 10 solved calculations reach 100.
          this.percent = this.solvedCount * 10;
          if (this.percent > 100) {
            this.percent = 100;
          }
          this.barFrames = 0;
          if (this.recording) {
            this.subState = 4;
            // Record slot for the calculation game: (entryIndex + 1) * 5 + 2. Entry 0 gives 7.
            Recorder.saveRecord((this.entryIndex + 1) * 5 + 2, (byte) this.percent);
            this.gameState = 5;
            this.needsRedraw = false;
            return;
          } else {
            this.subState = 5;
          }
        }

        // Les 3 signes sont places : on verifie le resultat.
        if (this.stepIndex == 3) {
          // The check compares with answerValue fixed at generation, so any order of the three
          // signs that gives the same value is accepted.
          if (this.answerValue == this.solveEquation()) {
            // BRAVO.
            this.solvedCount++;
            this.percent++;
            this.barMessage = String.valueOf(this.solvedCount) + "/" +
             String.valueOf(this.percent) + " " + this.fonts._texts[60] + String.valueOf(this.secondsTaken) + "\"";
            this.secondsTaken = 0;
            this.barFrames = 0;
            this.subState = 2;
            this.gameState = 2;
          } else {
            // Pas de bol.
            this.percent++;
            this.barFrames = 0;
            this.subState = 3;
          }
          this.gameState = 2;
          break;
        }

        // Deplacement du curseur dans la liste des signes encore visibles.
        if (Keyboard.left) {
          int s = this.cursor - 1;
          while (s >= 12 && this.sprites[s].isHide()) {
            s--;
          }
          if (s >= 12) {
            this.cursor = (byte)s;
          }
          this.needsRedraw = true;
          Keyboard.reset();
        } else if (Keyboard.right) {
          int s = this.cursor + 1;
          while (s < (12 + 3) && this.sprites[s].isHide()) {
            s++;
          }
          if (s < (12 + 3)) {
            this.cursor = (byte)s;
          }
          this.needsRedraw = true;
          Keyboard.reset();
        } else if (Keyboard.nbrPress == 5 || Keyboard.middle) {
          // On place le signe selectionne dans la prochaine case du calcul.
          this.sprites[this.cursor].setHide(true);
          // The chosen sign goes into the odd slot 1 + 2 * stepIndex.
          this.sprites[1 + this.stepIndex*2].setHide(false);
          this.sprites[1 + this.stepIndex*2].setAnimation(this.sprites[this.cursor].getAnime(), 0, false);
          this.stepIndex++;

          if (this.stepIndex != 3) {
            // Et on place le curseur sur le prochain signe visible.
            this.cursor = (byte)(((this.cursor + 1) % 3) + 12);
            while (this.sprites[this.cursor].isHide()) {
              this.cursor = (byte)(((this.cursor + 1) % 3) + 12);
            }
          }
          this.needsRedraw = true;
          Keyboard.reset();
        }
        break;

      // Sortie du mode.
      case 5:
        this.needsRedraw = true;
        if (this.recording && !Keyboard.menuLeft && !Keyboard.menuRight) {
          break;
        }
        this.releaseBoardAssets();
        this.mode = 1;
        this.loading = true;
        break;

      default:
        break;
    }
  }

  // Boucle du jeu de cartes.
  private void runMissingCard() {
    switch (this.gameState) {
      // Initialisation.
      case 0:
        this.percent = 0;
        this.secondsTaken = 0;
        this.solvedCount = 0;
        this.originY = 80;

        // Nombre de cartes selon la difficulte.
        if (this.difficulty == 0) {
          this.cellCount = 6;
          this.secondCard = 70;
          // Three cards in the second pile at every difficulty; the first pile has 6, 7 or 8.
          this.activeCount = 3;
        } else if (this.difficulty == 1) {
          this.cellCount = 7;
          this.secondCard = 70;
          this.activeCount = 3;
        } else if (this.difficulty == 2) {
          this.cellCount = 8;
          this.secondCard = 70;
          this.activeCount = 3;
        }

        // On cree nos sprites.
        this.sprites = new Sprite[this.cellCount + this.activeCount];
        for (int i = 0; i < this.sprites.length; i++) {
          this.sprites[i] = new Sprite("/gfx/cartes", 0, 0, 0);
        }

        // Et on lance la musique.
        if (this.musicOn) {
          this.sound.load("/snd/" +
            String.valueOf(Math.abs(this.rand.nextInt() % 4)) + ".mid", true);
          this.sound.start();
        }

        this.background = new Bitmap("/gfx/gamescreen.png", 1, 1);

        this.subState = 0;
        this.needsRedraw = true;
        this.gameState = 1;
        break;

      // Tests des touches pour l'intro.
      case 1:
        if (Keyboard.menuLeft || Keyboard.menuRight || Keyboard.middle ||
            Keyboard.nbrPress == 5) {
          Keyboard.reset();
          this.timeLeft = 60L;
          this.lastTickTime = System.currentTimeMillis();
          this.gameState = 2;
          this.needsRedraw = true;
        }
        break;

      // Mise en place des cartes et initialisation.
      case 2:
        {
        // On remet a zero le second tas.
        int test;
        for (int i = 0; i < this.activeCount; i++) {
          // Second-pile values from the previous round are reset to the face-down card, which no
          // card of the first pile shows, so they do not count in the uniqueness test below.
          this.sprites[this.cellCount + i].setAnimation(15, 0, false);
        }
        for (int i = 0; i < this.cellCount; i++) {
          this.answerValue = Math.abs(this.rand.nextInt() % 10);
          do {
            // A value is retried while it already appears twice, so the second pile always finds
            // three different values. With 10 values and at most 8 cards, a free value always
            // exists.
            this.answerValue = (this.answerValue + 1) % 10;
            // Pas plus de 2 cartes de meme valeur.
            test = 0;
            for (int j = 0; j < this.cellCount; j++) {
              if (this.sprites[j].getAnime() == this.answerValue) {
                test++;
              }
            }
          } while (test > 1);
          this.sprites[i].setAnimation(this.answerValue, 0, false);
        }

        // Le second tas reprend des valeurs du premier, toutes differentes.
        for (int i = 0; i < this.activeCount; i++) {
          this.answerValue = Math.abs(this.rand.nextInt() % this.cellCount);
          do {
            this.answerValue = (this.answerValue + 1) % this.cellCount;
            test = 0;
            for (int j = 0; j < this.activeCount; j++) {
              if (this.sprites[this.cellCount + j].getAnime() == this.sprites[this.answerValue].getAnime()) {
                test++;
              }
            }
          } while (test > 0);
          this.sprites[this.cellCount + i].setAnimation(this.sprites[this.answerValue].getAnime(), 0, false);
          this.sprites[this.cellCount + i].setHide(true);
        }

        // On positionne les 2 tas.
        this.originX = this.centerX(this.cellCount * 20);
        for (int i = 0; i < this.cellCount; i++) {
          this.sprites[i].setPosition(this.originX + i*20, this.originY);
          this.sprites[i].setHide(false);
          // Horizontal drift per frame while the cards fly: rand.nextInt() % 2 is -1, 0 or 1,
          // giving -20, 0 or 20 pixels.
          this.sprites[i]._speedX = (short) (this.rand.nextInt() % 2 * 20);
        }
        this.originX = this.centerX(this.activeCount * 20);
        for (int i = 0; i < this.activeCount; i++) {
          this.sprites[this.cellCount + i].setPosition(this.originX + i*20, this.originY + 40);
          // Le tas de cartes restantes est initialement masque.
          this.sprites[this.cellCount + i].setHide(true);
          this.sprites[this.cellCount + i]._speedX = (short) (this.rand.nextInt() % 2 * 20);
        }

        // Animations.
        this.waitFrames = (short) (this.secondCard);
        this.stepY = 0;
        this.gameState = 3;
        break;
        }

      // Animation des cartes.
      case 3:
        this.needsRedraw = true;
        // MODE exit.
        if (this.subState == 1) {
          if (Keyboard.menuRight) {
            Keyboard.reset();
            this.gameState = 5;
            this.recording = false;
            this.subState = 0;
            this.needsRedraw = false;
          } else if (Keyboard.menuLeft) {
            Keyboard.reset();
            this.subState = 0;
          }
          break;
        }

        // Demande de retour au menu.
        if (Keyboard.menuRight) {
          Keyboard.reset();
          this.barFrames = 0;
          this.subState = 1;
          this.needsRedraw = true;
          break;
        }

        // Une seconde de plus.
        if (System.currentTimeMillis() - this.lastTickTime >= 1000L) {
          this.secondsTaken++;
          this.timeLeft--;
          this.lastTickTime = System.currentTimeMillis();
        }

        // Temps ecoule ?
        if (this.timeLeft < 0L && this.subState != 5) {
          this.percent = this.solvedCount * 100 / 11;
          if (this.percent > 100) {
            this.percent = 100;
          }
          this.barFrames = 0;
          if (this.recording) {
            this.subState = 4;
            // Record slot for the card game: (entryIndex + 1) * 5 + 1. Entry 0 gives 6.
            Recorder.saveRecord((this.entryIndex + 1) * 5 + 1, (byte) this.percent);
            this.gameState = 5;
            this.needsRedraw = false;
            return;
          } else {
            this.subState = 5;
          }
        }

        // Attente avant de lever les cartes.
        if (this.stepY == 0) {
          this.waitFrames--;
          if (this.waitFrames == 0) {
            this.stepY = 1;
          }
          break;
        }

        // Les cartes montent.
        if (this.stepY == 1) {
          if (this.waitFrames < 10) {
            this.waitFrames++;
            // deplace vers le haut.
            for (int i = 0; i < this.sprites.length; i++) {
              // Ten frames of 20 pixels up, plus the drift, carry the cards away before the swap.
              this.sprites[i].move(this.sprites[i]._speedX, -20);
            }
            break;
          }

          // Recherche de la valeur carte aleatoire.
          // (Se base sur le second tas).
          this.answerValue = this.sprites[this.cellCount + Math.abs(this.rand.nextInt() % this.activeCount)].getAnime();
          // The answer is the value of one second-pile card. A different second-pile card then
          // becomes a figure (frames 10 to 14), so the pile shows the answer, a figure and one
          // more card.
          int index = Math.abs(this.rand.nextInt() % this.activeCount);
          while (this.sprites[this.cellCount + index].getAnime() == this.answerValue) {
            index = (index + 1) % this.activeCount;
          }

          // On remplace une autre carte du second tas par une figure.
          this.sprites[this.cellCount + index].setAnimation(10 + Math.abs(this.rand.nextInt() % 5), 0, false);

          // On cherche la carte retiree.
          for (index = 0; this.sprites[index].getAnime() != this.answerValue; index++) {
          }

          // Colmatage apres le vide.
          while (index < this.cellCount - 1) {
            // The answer value is in the first pile because the second pile was copied from it.
            // Each card after it takes the frame of the next one, closing the gap.
            this.sprites[index].setAnimation(this.sprites[index + 1].getAnime(), 0, false);
            index++;
          }

          // La derniere carte, devenue en trop, est masquee.
          this.sprites[this.cellCount - 1].setHide(true);

          // Phase suivante.
          this.stepY = -1;

          // On recentre les cartes restantes.
          for (int i = 0; i < this.cellCount - 1; i++) {
            // With one card fewer, a 10 pixel shift, half the 20 pixel pitch, recentres the row.
            this.sprites[i].move(10, 0);
          }

          // Et on montre les cartes restantes.
          for (int i = 0; i < this.activeCount; i++) {
            this.sprites[this.cellCount + i].setHide(false);
          }
          break;
        }

        // Retour au sol.
        if (this.waitFrames > 0) {
          // Coming down reverses each card's drift, so cards return by the same horizontal
          // distance.
          this.waitFrames--;
          // deplace vers le bas.
          for (int i = 0; i < this.sprites.length; i++) {
            this.sprites[i].move(-this.sprites[i]._speedX, 20);
          }
          break;
        }

        // Le curseur commence sur le second tas.
        this.cursor = (byte) this.cellCount;
        this.gameState = 4;
        break;

      // Choix de la carte retiree.
      case 4:
        this.needsRedraw = true;
        // MODE exit.
        if (this.subState == 1) {
          if (Keyboard.menuRight) {
            Keyboard.reset();
            this.gameState = 5;
            this.recording = false;
            this.subState = 0;
            this.needsRedraw = false;
          } else if (Keyboard.menuLeft) {
            Keyboard.reset();
            this.subState = 0;
          }
          break;
        }

        // Demande de retour au menu.
        if (Keyboard.menuRight) {
          Keyboard.reset();
          this.barFrames = 0;
          this.subState = 1;
          this.needsRedraw = true;
          break;
        }

        // Une seconde de plus.
        if (System.currentTimeMillis() - this.lastTickTime >= 1000L) {
          this.secondsTaken++;
          this.timeLeft--;
          this.lastTickTime = System.currentTimeMillis();
        }

        // Temps ecoule ?
        if (this.timeLeft < 0L && this.subState != 5) {
          this.percent = this.solvedCount * 100 / 11;
          if (this.percent > 100) {
            this.percent = 100;
          }
          this.barFrames = 0;
          if (this.recording) {
            this.subState = 4;
            Recorder.saveRecord((this.entryIndex + 1) * 5 + 1, (byte) this.percent);
            this.gameState = 5;
            this.needsRedraw = false;
            return;
          } else {
            this.subState = 5;
          }
        }

        // Deplacement du curseur dans le second tas.
        if (Keyboard.left) {
          // Left stops at the first second-pile card, index cellCount.
          if (this.cursor != this.cellCount) {
            this.cursor--;
          }
          Keyboard.reset();
        } else if (Keyboard.right) {
          if (this.cursor < this.cellCount + this.activeCount - 1) {
            this.cursor++;
          }
          Keyboard.reset();
        }

        // On determine si la carte est la bonne.
        if (Keyboard.nbrPress == 5 || Keyboard.middle) {
          this.barFrames = 0;
          // percent counts guesses here; at time-out it is replaced by solvedCount * 100 / 11.
          this.percent++;
          if (this.answerValue == this.sprites[this.cursor].getAnime()) {
            this.solvedCount++;
            this.barFrames = 0;
            this.subState = 2;
            this.barMessage = String.valueOf(this.solvedCount) + "/" +
             String.valueOf(this.percent) + " " + this.fonts._texts[60] + String.valueOf(this.secondsTaken) + "\"";
            this.secondsTaken = 0;
            this.gameState = 2;
          } else {
            this.subState = 3;
          }
          this.gameState = 2;
          this.needsRedraw = false;
          Keyboard.reset();
        }
        break;

      // Sortie du mode.
      case 5:
        this.needsRedraw = true;
        if (this.recording && !Keyboard.menuLeft && !Keyboard.menuRight) {
          break;
        }
        this.releaseBoardAssets();
        this.mode = 1;
        this.loading = true;
        break;

      default:
        break;
    }
  }

	// Memory game: find the matching pairs of cards before the time runs out.
	private void runMemoryPairs() {
		switch (gameState) {
			case 0 :
				percent = 0;
				secondsTaken = 0;
				originY = 40;
				solvedCount = 0;
				if (difficulty == 0)
					boardSize = 3;
				else if (difficulty == 1)
					boardSize = 4;
				else if (difficulty == 2)
					boardSize = 5;
				// Centers a grid that is boardSize cells wide at 20 pixels per cell; with difficulty == 2
				// the grid is 5 cells, so 100 pixels, are passed to centerX.
				originX = centerX(20 * boardSize);
				// The board is always 6 rows by boardSize columns: 18, 24 or 30 cards. These are even
				// counts, so every card belongs to exactly one pair.
				sprites = new Sprite[boardSize * 6];
				for (int i = 0; i < sprites.length; i++)
					sprites[i] = new Sprite("/gfx/cartes", 0, 0, 0);
				cells = new byte[sprites.length];
				// Number of pairs: 9, 12 or 15.
				cellCount = (byte) (sprites.length / 2);
				if (musicOn) {
					sound.load(
						"/snd/" + Math.abs(rand.nextInt() % 4) + ".mid",
						true);
					sound.start();
				}
				background = new Bitmap("/gfx/gamescreen.png", 1, 1);
				subState = 0;
				needsRedraw = true;
				gameState = 1;
				break;
			case 1 :
				if (Keyboard.menuLeft
					|| Keyboard.menuRight
					|| Keyboard.middle
					|| Keyboard.nbrPress == 5) {
					Keyboard.reset();
					timeLeft = 60;
					lastTickTime = System.currentTimeMillis();
					gameState = 2;
					needsRedraw = true;
				}
				break;
			case 2 :
				{
					for (int i = 0; i < sprites.length; i++)
						sprites[i].setHide(true);
					// Deal each pair onto two random free slots
					for (int i = 0; i < cellCount; i++) {
						cursor =
							(byte) (Math.abs(rand.nextInt()) % sprites.length);
						// Slots still hidden are free; the probe moves forward to the next free
						// slot.
						while (!sprites[cursor].isHide())
							cursor = (byte) ((cursor + 1) % sprites.length);
						sprites[cursor].setHide(false);
						// cells keeps each slot's pair index, which later serves as the face
						// animation when the card is flipped.
						cells[cursor] = (byte) i;
						// Frame 15 is the card back; the face frame is the pair index kept in
						// cells.
						sprites[cursor].setAnimation(15, 0, false);
						sprites[cursor].setPosition(
							originX + (cursor % boardSize) * 20,
							originY + (cursor / boardSize) * 20);
						activeCount++;
						cursor =
							(byte) (Math.abs(rand.nextInt()) % sprites.length);
						while (!sprites[cursor].isHide())
							cursor = (byte) ((cursor + 1) % sprites.length);
						cells[cursor] = (byte) i;
						sprites[cursor].setHide(false);
						sprites[cursor].setAnimation(15, 0, false);
						sprites[cursor].setPosition(
							originX + (cursor % boardSize) * 20,
							originY + (cursor / boardSize) * 20);
						activeCount++;
					}
					cursor = 0;
					// -1 in phase and secondCard means no card is chosen yet for the first and second
					// pick.
					phase = -1;
					secondCard = -1;
					waitFrames = 15;
					gameState = 4;
					needsRedraw = true;
					break;
				} 
			case 4 :
				needsRedraw = true;
				if (subState == 1) {
					if (Keyboard.menuRight) {
						Keyboard.reset();
						gameState = 5;
						recording = false;
						subState = 0;
						needsRedraw = false;
					} else if (Keyboard.menuLeft) {
						Keyboard.reset();
						subState = 0;
					}
				} else if (Keyboard.menuRight) {
					Keyboard.reset();
					barFrames = 0;
					subState = 1;
					needsRedraw = true;
				} else {
					if (System.currentTimeMillis() - lastTickTime >= 1000) {
						secondsTaken++;
						timeLeft--;
						lastTickTime = System.currentTimeMillis();
					}
					if (timeLeft < 0 && subState != 5) {
						// 40 points reach 100. Each pair adds 1, and a cleared board adds 10 *
						// difficulty.
						percent = solvedCount * 10 / 4;
						if (percent > 100)
							percent = 100;
						barFrames = 0;
						if (recording) {
							subState = 4;
							// Each game keeps its record in the slot (entryIndex + 1) * 5 + 1; the game
							// over path below uses the same slot.
							Recorder.saveRecord(
								(entryIndex + 1) * 5 + 1,
								(byte) percent);
							gameState = 5;
							needsRedraw = false;
							break;
						}
						subState = 5;
					}
					if (Keyboard.up) {
						// Cursor moves are clamped to the grid: row index < 6 and column index <
						// boardSize, so cursor always stays a valid card index.
						if (cursor / boardSize > 0)
							cursor -= boardSize;
						Keyboard.reset();
					} else if (Keyboard.right) {
						if (cursor % boardSize != boardSize - 1)
							cursor++;
						Keyboard.reset();
					} else if (Keyboard.down) {
						if (cursor / boardSize < 5)
							cursor += boardSize;
						Keyboard.reset();
					} else if (Keyboard.left) {
						if (cursor % boardSize != 0)
							cursor--;
						Keyboard.reset();
					} else if (
						(Keyboard.middle || Keyboard.nbrPress == 5)
							&& !(sprites[cursor].isHide())
							&& secondCard == -1
							&& phase != cursor) {
						Keyboard.reset();
						// A pick needs a visible card, no second card yet, and a card other than
						// the first.
						if (phase == -1) {
							phase = cursor;
							sprites[cursor].setAnimation(
								cells[cursor],
								0,
								false);
						} else if (phase != cursor) {
							secondCard = cursor;
							sprites[cursor].setAnimation(
								cells[cursor],
								0,
								false);
						}
					}
	
					if (phase != -1 && secondCard != -1) {
						// With two cards face up, 15 cycles pass before comparing, so the player
						// sees both faces.
						if (--waitFrames <= 0) {
							if (sprites[phase].getAnime()
								== sprites[secondCard].getAnime()) {
								sprites[phase].setHide(true);
								sprites[secondCard].setHide(true);
								barFrames = 0;
								subState = 2;
								solvedCount++;
								barMessage = ""; 
								waitFrames = 15;
								phase = -1;
								secondCard = -1;
								byte idx;
								for (idx = 0; idx < sprites.length; idx++)
									if (!(sprites[idx].isHide()))
										break;
								// All pairs found: deal a new board
								if (idx == sprites.length) {
									solvedCount += 10 * difficulty;
									barMessage =
										fonts._texts[60]
											+ String.valueOf(secondsTaken)
											+ "\"";
									secondsTaken = 0;
									gameState = 2;
								}
							} else {
								// Both cards go back to frame 15, the card back.
								sprites[phase].setAnimation(15, 0, false);
								sprites[secondCard].setAnimation(15, 0, false);
								waitFrames = 15;
								phase = -1;
								secondCard = -1;
							}
						}
					}
				} 
				break;
			case 5 :
				needsRedraw = true;
				if (!recording || Keyboard.menuLeft || Keyboard.menuRight) {
					releaseBoardAssets();
					mode = 1; 
					loading = true;
				}
				break;
		}
	}

	// Path game: watch the path of arrows, then repeat it with the direction keys.
	private void runArrowPath() {
		switch (gameState) {
			case 0 :
				percent = 0;
				secondsTaken = 0;
				originY = 0;
				// Path sprites: 6, 10 or 14, the longest path allowed.
				if (difficulty == 0)
					cellCount = 6;
				else if (difficulty == 1)
					cellCount = 10;
				else if (difficulty == 2)
					cellCount = 14;
				solvedCount = 0;
				boardSize = 9;
				originX = centerX(20 * boardSize);
				// 9 by 9 grid of free marks: 1 is free, 0 is already on the path.
				cells = new byte[boardSize * boardSize];
				resultCells = new byte[cellCount];
				exits = new byte[4];
				sprites = new Sprite[cellCount];
				for (int i = 0; i < cellCount; i++)
					sprites[i] = new Sprite("/gfx/directions", 0, 0, 0);
				if (musicOn) {
					sound.load(
						"/snd/" + Math.abs(rand.nextInt() % 4) + ".mid",
						true);
					sound.start();
				}
				background = new Bitmap("/gfx/gamescreen.png", 1, 1);
				subState = 0;
				needsRedraw = true;
				gameState = 1;
				break;
			case 1 :
				if (Keyboard.menuLeft
					|| Keyboard.menuRight
					|| Keyboard.middle
					|| Keyboard.nbrPress == 5) {
					Keyboard.reset();
					timeLeft = 60;
					lastTickTime = System.currentTimeMillis();
					gameState = 2;
					needsRedraw = true;
				}
				break;
			case 2 :
				{
					if (difficulty == 0) {
						// The length, frame delay and number of visible steps grow with the rounds
						// won in solvedCount. The length is capped at the sprite count cellCount and the
						// delay never drops below 2.
						activeCount = (byte) (4 + solvedCount / 4);
						stepDelay = (byte) (6 - solvedCount / 5);
						visibleSteps = cellCount;
					} else if (difficulty == 1) {
						activeCount = (byte) (6 + solvedCount / 4);
						stepDelay = (byte) (5 - solvedCount / 5);
						visibleSteps = (byte) (activeCount - solvedCount / 6);
					} else if (difficulty == 2) {
						activeCount = (byte) (10 + solvedCount / 5);
						stepDelay = (byte) (4 - solvedCount / 4);
						visibleSteps = (byte) (activeCount - solvedCount / 6);
					}
					// For difficulty 1 after 8 wins: length 6 + 2 = 8, delay 5 - 1 = 4 frames, and
					// visibleSteps 8 - 1 = 7.
					if (activeCount > cellCount)
						activeCount = cellCount;
					if (stepDelay < 2)
						stepDelay = 2;
					pathLength = 0;
					stepIndex = 1;
					stepCountdown = stepDelay;
					for (int i = 0; i < cellCount; i++)
						sprites[i].setHide(true);
					for (int i = 0; i < boardSize * boardSize; i++)
						cells[i] = 1;
					// Start cell away from the border: row and column 1 to 7.
					int col =
						Math.abs(rand.nextInt()) % (boardSize - 2) + 1;
					int row =
						Math.abs(rand.nextInt()) % (boardSize - 2) + 1;
					cells[row * boardSize + col] = 0;
	
					sprites[0].setPosition(
						originX + col * 20,
						originY + row * 20);
					// Sprite 0, frame 0, marks the start; resultCells[0] holds that frame.
					sprites[0].setAnimation(0, 0, false);
					resultCells[0] = sprites[0].getAnime();
					pathLength++;
	
					// Random walk over free cells; no more than three equal steps in a row
					for (int step = 1; step < activeCount; step++) {
						exitCount = 0;
						byte blocked = 0;
						// After three equal moves in a row, that move is barred: moves 2, 2, 2
						// block a fourth right step.
						if (step >= 4
							&& resultCells[step - 3] == resultCells[step - 2]
							&& resultCells[step - 2] == resultCells[step - 1])
							blocked = resultCells[step - 1];
						if (row > 0
							&& cells[(row - 1) * boardSize + col] == 1
							&& blocked != 1) {
							// Candidates are stored as 0..3 (up, right, down, left). Their
							// animation ids are 1..4, which is also what resultCells records and what
							// the key checks compare against.
							exits[exitCount] = 0;
							exitCount++;
						}
						if (col < boardSize - 1
							&& cells[(row) * boardSize + col + 1] == 1
							&& blocked != 2) {
							exits[exitCount] = 1;
							exitCount++;
						}
						if (row < boardSize - 1
							&& cells[(row + 1) * boardSize + col] == 1
							&& blocked != 3) {
							exits[exitCount] = 2;
							exitCount++;
						}
						if (col > 0
							&& cells[(row) * boardSize + col - 1] == 1
							&& blocked != 4) {
							exits[exitCount] = 3;
							exitCount++;
						}
						// A dead end cuts the path short, and pathLength then holds the real length.
						if (exitCount == 0)
							break;
	
						// A random candidate. The chosen cell is marked used, so the path never
						// crosses itself.
						switch (exits[Math.abs(rand.nextInt())
							% exitCount]) {
							case 0 :
								row--;
								sprites[step].setAnimation(1, 0, false);
								break;
							case 1 :
								col++;
								sprites[step].setAnimation(2, 0, false);
								break;
							case 2 :
								row++;
								sprites[step].setAnimation(3, 0, false);
								break;
							case 3 :
								col--;
								sprites[step].setAnimation(4, 0, false);
								break;
							default :
								break;
						}
						resultCells[step] = sprites[step].getAnime();
						cells[row * boardSize + col] = 0;
						sprites[step].setPosition(
							originX + col * 20,
							originY + row * 20);
						pathLength++;
					}
					gameState = 3;
					break;
				} 
			case 3 :
				needsRedraw = true;
				if (subState == 1) {
					if (Keyboard.menuRight) { 
						Keyboard.reset();
						gameState = 5;
						recording = false;
						subState = 0;
						needsRedraw = false;
					} else if (Keyboard.menuLeft) {
						Keyboard.reset();
						subState = 0;
					}
				} else if (Keyboard.menuRight) {
					Keyboard.reset();
					barFrames = 0;
					subState = 1;
				} else {
					if (System.currentTimeMillis() - lastTickTime >= 1000) { 
						secondsTaken++;
						timeLeft--;
						lastTickTime = System.currentTimeMillis();
					}
	
					if (timeLeft < 0 && subState != 5) { 
						// 15 rounds reach 100.
						percent = solvedCount * 100 / 15;
						if (percent > 100)
							percent = 100;
						barFrames = 0;
						if (recording) {
							subState = 4;
							Recorder.saveRecord(
								(entryIndex + 1) * 5 + 1,
								(byte) percent);
							gameState = 5;
							needsRedraw = false;
							break;
						}
						subState = 5;
					}
	
					// waitFrames holds back the start of the replay until it reaches 0. It is not set
					// again in this method.
					if (waitFrames > 0) {
						waitFrames--;
						break;
					}
					// Show the path step by step, hiding the older steps
					if (--stepCountdown <= 0) {
						// Every stepDelay cycles one more step appears. Once all pathLength steps
						// have been shown, steps 1 onward are hidden and input begins at step 1.
						stepCountdown = stepDelay;
						if (stepIndex > pathLength) {
							for (int i = 1; i < pathLength; i++)
								sprites[i].setHide(true);
							gameState = 4;
							stepIndex = 1;
							Keyboard.reset();
							break;
						}
						// With visibleSteps 2 and stepIndex 4, sprites 0 to 3 are shown and then 1
						// and 2 hidden, leaving the start and step 3.
						for (int i = 0; i < stepIndex; i++) {
							sprites[i].setHide(false);
							// Only the start and the latest visibleSteps steps stay visible; older steps
							// are hidden again.
							if (i != 0 && stepIndex - visibleSteps >= i)
								sprites[i].setHide(true);
						}
						stepIndex++;
					}
				} 
				break;
			case 4 :
				needsRedraw = true;
				if (subState == 1) {
					if (Keyboard.menuRight) { 
						Keyboard.reset();
						gameState = 5;
						recording = false;
						subState = 0;
						needsRedraw = false;
					} else if (Keyboard.menuLeft) {
						Keyboard.reset();
						subState = 0;
					}
				} else if (Keyboard.menuRight) {
					Keyboard.reset();
					barFrames = 0;
					subState = 1;
				} else {
					if (System.currentTimeMillis() - lastTickTime >= 1000) { 
						secondsTaken++;
						timeLeft--;
						lastTickTime = System.currentTimeMillis();
					}
					if (timeLeft < 0 && subState != 5) {
						percent = solvedCount * 100 / 15;
						if (percent > 100)
							percent = 100;
						barFrames = 0;
						if (recording) {
							subState = 4;
							Recorder.saveRecord(
								(entryIndex + 1) * 5 + 1,
								(byte) percent);
							gameState = 5;
							needsRedraw = false;
							break;
						}
						subState = 5;
					}
	
					// The whole path was repeated correctly. percent counts rounds played here, so
					// the banner shows wins/rounds, and a new path is built.
					if (stepIndex >= pathLength) {
						percent++;
						solvedCount++;
						barFrames = 0;
						subState = 2;
						barMessage =
							String.valueOf(solvedCount)
								+ "/"
								+ String.valueOf(percent)
								+ " "
								+ fonts._texts[60]
								+ String.valueOf(secondsTaken)
								+ "\"";
						secondsTaken = 0;
						gameState = 2; 
						break;
					}
					if (Keyboard.up) {
						// Each arrow key must match the stored frame of the next step. A match
						// reveals it; a mismatch counts a round and deals a new path.
						if (resultCells[stepIndex] == 1) {
							Keyboard.reset();
							sprites[stepIndex].setHide(false);
							stepIndex++;
							needsRedraw = true;
						} else {
							percent++;
							barFrames = 0;
							subState = 3;
							gameState = 2; 
							break;
						}
					} else if (Keyboard.right) {
						if (resultCells[stepIndex] == 2) {
							Keyboard.reset();
							sprites[stepIndex].setHide(false);
							stepIndex++;
							needsRedraw = true;
						} else {
							percent++;
							barFrames = 0;
							subState = 3;
							gameState = 2; 
							break;
						}
					} else if (Keyboard.down) {
						if (resultCells[stepIndex] == 3) {
							Keyboard.reset();
							sprites[stepIndex].setHide(false);
							stepIndex++;
							needsRedraw = true;
						} else {
							barFrames = 0;
							percent++;
							subState = 3;
							gameState = 2; 
							break;
						}
					} else if (Keyboard.left) {
						if (resultCells[stepIndex] == 4) {
							Keyboard.reset();
							sprites[stepIndex].setHide(false);
							stepIndex++;
							needsRedraw = true;
						} else {
							percent++;
							barFrames = 0;
							subState = 3;
							gameState = 2; 
							break;
						}
					}
				} 
				break;
			case 5 :
				needsRedraw = true;
				if (!recording || Keyboard.menuLeft || Keyboard.menuRight) {
					Keyboard.reset();
					releaseBoardAssets();
					mode = 1; 
					loading = true;
				}
				break;
		}
	}

	/**
	 * Runs one step of the menu state machine keyed on menuScreen; returns false only when the state 3
	 * screen is confirmed, true in every other path.
	 */
	private boolean runMenu() {
		switch(menuScreen) {

			case(-2): // initialisation du menu

				if (recording) {

					// Recording steps familyIndex through 0..3, starting from -1 set on entry; the
					// fourth increment ends the session.
					++familyIndex;
					if (familyIndex < 4) {
						if (evalSprite == null) evalSprite = new Sprite("/gfx/eval", 0, 0, 0);
						mode = 2;
						// Sessions always use the middle difficulty.
						difficulty = 1;
						loading = true;
						// Picks one of three values within group familyIndex: for familyIndex = 2 the result
						// is 6, 7 or 8. Math.abs keeps the remainder of a negative nextInt
						// non-negative.
						gameIndex = (byte) (Math.abs(rand.nextInt() % 3) + familyIndex * 3);
						needsRedraw = true;
						break;
					} else {
						// After the fourth game, the entry count in record 50 goes up. The four
						// game scores of the new entry, slots (entryIndex - 1) * 5 to that plus 3,
						// are averaged into slot entryIndex * 5 - 1, the fifth byte paintGraph
						// plots. With 2 stored entries, the games wrote slots 10 to 13 and the
						// average goes to 14.
						entryIndex = (byte) (Recorder.getRecord(50) + 1);
						Recorder.saveRecord(50, entryIndex);

						int moyenne = 0;

						for (int indice = 0; indice < 4; ++indice)
							moyenne += Recorder.getRecord((entryIndex - 1) * 5 + indice);

						moyenne /= 4;

						Recorder.saveRecord(entryIndex * 5 - 1, (byte) moyenne);

						recording = false;
					}
				}

				// récuperation du tableau des performances
				graphData = new byte[50];
				// Records 0 to 49 are ten entries of five bytes each, loaded whole for the graph.
				for (byte b = 0; b < 50; ++b)
					graphData[b] = Recorder.getRecord(b) ;

				// récupération du nombre de cerveaux enregistrés
				entryCount = Recorder.getRecord(50);

				// With no entry stored this is -1, and paintGraph then draws no cursor.
				entryIndex = (byte) (entryCount-1);

				// date du dernier enregistrement, stockée caractère par caractère à partir de l'indice 52
				String strX = "";

				// Record 51 holds the length of the saved time text, whose characters follow from
				// record 52.
				int taille = 51 + (Recorder.getRecord(51));
				for (int indice = 52; indice <= taille; ++indice)
					strX += (char) Recorder.getRecord(indice);

				// The stored text must parse as a long; an empty or non-numeric record makes
				// Long.parseLong throw. 1000 * 60 * 60 * 12 = 43 200 000 ms, so delayPassed is true once
				// twelve hours have passed.
				delayPassed = System.currentTimeMillis() - Long.parseLong(strX) >= 1000 * 60 * 60 * 12;

				loading = false;
				// graphX 38 centres the 100 pixel graph.
				graphX = centerX(100);
				graphY = 176;

				soundIcon = new Bitmap("/gfx/icoSound.png", 2,1);
				resetIcon = new Bitmap("/gfx/icoReset.png", 1, 1);
				menuBackground = new Bitmap("/gfx/menuscreen.png", 1, 1);

				familyIcon = new Sprite("/gfx/iconesMenu", 0, 0, 0);
				gameIcon = new Sprite("/gfx/iconesMenu", 0, 0, 0);
				difficultyIcon = new Sprite("/gfx/iconesMenu", 0, 0, 0);
				selectorSprite = new Sprite("/gfx/brainSelect", 0, 0, 0);
				graphCursor = new Sprite("/gfx/stateSelect", 0, 0, 0);

				graphCursor.setAnimation(3, 0, false);

				selectorSprite.setPosition(71, 1);
				selectorSprite.setAnimation(0, 0, false);

				menuTop = 52;

				// The three icons are stacked 39 pixels apart below the panel's first text line.
				familyIcon.setPosition(BOARD_HALF_WIDTH_PX, menuTop + fonts.getHeight(0) + 10);
				gameIcon.setPosition(BOARD_HALF_WIDTH_PX, menuTop + fonts.getHeight(0) + 49);
				difficultyIcon.setPosition(BOARD_HALF_WIDTH_PX, menuTop + fonts.getHeight(0) + 88);

				menuScreen = -1;
				menuCursor = 0;
				familyIndex = choiceIndex = difficulty = 0;

				graphCursor.setPosition(graphX + 10, graphY);

				needsRedraw = true;

				if (musicOn) {
					sound.load("/snd/menu.mid", true);
					sound.start();
				}
			break;

			case(-1): // ecran sélection nbr de cerveaux à parier

				// The selector frame always equals menuCursor. Moves that would leave the 2 by 2
				// grid change nothing.
				if (Keyboard.right) {
					if(menuCursor == 0) {
							selectorSprite.setAnimation(1, 0, false);
							menuCursor = 1;
					}
					else if(menuCursor == 2) {
							selectorSprite.setAnimation(3, 0, false);
							menuCursor = 3;
					}
					Keyboard.reset();
					needsRedraw = true;
				} else if (Keyboard.left) {
					if(menuCursor == 1) {
							selectorSprite.setAnimation(0, 0, false);
							menuCursor = 0;
					}
					else if(menuCursor == 3) {
							selectorSprite.setAnimation(2, 0, false);
							menuCursor = 2;
					}
					Keyboard.reset();
					needsRedraw = true;
				} else if (Keyboard.up) {
					if(menuCursor == 2) {
							selectorSprite.setAnimation(0, 0, false);
							menuCursor = 0;
					}
					else if(menuCursor == 3) {
							selectorSprite.setAnimation(1, 0, false);
							menuCursor = 1;
					}
					Keyboard.reset();
					needsRedraw = true;
				} else if (Keyboard.down) {
					if(menuCursor == 0) {
							selectorSprite.setAnimation(2, 0, false);
							menuCursor = 2;
					}
					else if(menuCursor == 1) {
							selectorSprite.setAnimation(3, 0, false);
							menuCursor = 3;
					}
					Keyboard.reset();
					needsRedraw = true;
				} else if (Keyboard.menuLeft || Keyboard.middle || Keyboard.nbrPress == 5) {
					Keyboard.reset();
					// The panel number equals the selector position, and the step counters restart
					// so the panel runs its setup step.
					menuScreen = menuCursor;
					graphStep = gamesStep = optionsStep = creditsStep = 0;
				}

			break;

			case(0): // menu slider visualisation

				 // The right soft key returns to the selector, with the graph cursor reset to the
				 // newest entry.
				 if(Keyboard.menuRight) {

					Keyboard.reset();

					graphCursor.setAnimation(3, 0, false);

					entryIndex = (byte) (entryCount-1);

					menuScreen = -1;
					needsRedraw = true;

					return true;

				} else {

					switch(graphStep) {

						case(0):

							graphStep = 1;

							// Cursor frame by position: 1 on the first entry, 0 on the last, 2 in
							// between; a single entry takes frame 1.
							if(entryIndex == 0)
								graphCursor.setAnimation(1, 0, false);
							else if(entryIndex == entryCount-1)
								graphCursor.setAnimation(0, 0, false);
							else
								graphCursor.setAnimation(2, 0, false);

							needsRedraw = true;
							break;

						case (1):

							//scroll throught the states

								byte strSize;
								String str;

								// A session needs the twelve-hour wait to have passed and room for
								// another entry.
								if (delayPassed && entryCount < 10 && (Keyboard.menuLeft || Keyboard.middle || Keyboard.nbrPress == 5)) {

									Keyboard.reset();

									recording = true;
									familyIndex = -1;
									// The games save into the slots after the last entry, whichever
									// entry the graph shows.
									entryIndex = (byte) (entryCount-1);

									// The session start time is saved as decimal text: its length
									// in record 51 and one character per record from 52, which the
									// -2 step parses back.
									str = Long.toString(System.currentTimeMillis());
									strSize = (byte) str.length();

									Recorder.saveRecord(51 , strSize);

									for (int indice = 0; indice < str.length(); ++indice)
										Recorder.saveRecord(52 + indice, (byte) str.charAt(indice));

									// Releasing the menu and going back to -2 with recording set
									// makes that step start the first game.
									releaseSprites();
									menuScreen = -2;

									break;
								}
								needsRedraw = true;
								graphCursor.updateAnime();

								if (Keyboard.left && entryIndex > 0) {
									Keyboard.reset();
									entryIndex--;
									if (entryIndex == 0)
										graphCursor.setAnimation(1, 0, false);
									else
										graphCursor.setAnimation(2, 0, false);

									needsRedraw = true;
								} else if (Keyboard.right && entryIndex < (entryCount-1)) {
									Keyboard.reset();
									entryIndex++;
									if (entryIndex == (entryCount-1))
										graphCursor.setAnimation(0, 0, false);
									else
										graphCursor.setAnimation(2, 0, false);

									needsRedraw = true;
								}

							break;

						default: break;
					}
				}

			break;

			case(1): // menu

				 if(Keyboard.menuRight) {

					Keyboard.reset();

					graphCursor.setAnimation(3, 0, false);

					entryIndex = (byte) (entryCount-1);

					menuScreen = -1;
					needsRedraw = true;

					return true;

				} else {

					switch(gamesStep) {

						case(0):

							gamesStep = 1;

							familyIndex = 0;
							familyIcon.setAnimation(0, 0, false);

							gameIcon.setAnimation(20, 0, false);

							difficultyIcon.setAnimation(24, 0, false);

							choiceIndex = 0;
							difficulty = 0;

							needsRedraw = true;
							break;

						case (1):

							if (Keyboard.right) {
								Keyboard.reset();

								// familyIndex stays within 0..3 and choiceIndex within 0..2, so 4 + familyIndex * 3
								// + choiceIndex spans 4..15 and the gameIcon frames span 20..23.
								if (familyIndex < 3)
									++familyIndex;
								familyIcon.setAnimation(familyIndex, 0, false);

								gameIcon.setAnimation(familyIndex + 20, 0, false);

								needsRedraw = true;
							} else if (Keyboard.left) {
								Keyboard.reset();

								if (familyIndex > 0)
									--familyIndex;
								familyIcon.setAnimation(familyIndex, 0, false);

								gameIcon.setAnimation(familyIndex + 20, 0, false);

								needsRedraw = true;
							}
							else if (Keyboard.down) {
								Keyboard.reset();

								choiceIndex = 0;
								familyIcon.setAnimation(19, 0, false);
								gameIcon.setAnimation(4 + familyIndex * 3 + choiceIndex, 0, false);

								gamesStep = 2;
								needsRedraw = true;
							}

						break;

						case (2):

							if (Keyboard.right) {
								Keyboard.reset();

								if (choiceIndex < 2)
								++choiceIndex;
								gameIcon.setAnimation(4 + familyIndex * 3 + choiceIndex, 0, false);
								needsRedraw = true;

							} else if (Keyboard.left) {
								Keyboard.reset();

								if (choiceIndex > 0)
									--choiceIndex;
								gameIcon.setAnimation(4 + familyIndex * 3 + choiceIndex, 0, false);
								needsRedraw = true;
							}
							else if (Keyboard.down) {
								Keyboard.reset();

								// Entering the difficulty row starts at difficulty 0 and shows the
								// game family's icon again.
								difficulty = 0;
								gameIcon.setAnimation(familyIndex + 20, 0, false);
								difficultyIcon.setAnimation(16, 0, false);

								gamesStep = 3;
								needsRedraw = true;
							}
							else if (Keyboard.up) {
								Keyboard.reset();

								familyIcon.setAnimation(familyIndex, 0, false);
								gameIcon.setAnimation(familyIndex + 20, 0, false);

								gamesStep = 1;
								needsRedraw = true;
							}
						break;

						case (3):

							if (Keyboard.right) {
								Keyboard.reset();

								if (difficulty < 2)
								++difficulty;
								difficultyIcon.setAnimation(16 + difficulty, 0, false);
								needsRedraw = true;

							} else if (Keyboard.left) {
								Keyboard.reset();

								if (difficulty > 0)
									--difficulty;
								difficultyIcon.setAnimation(16 + difficulty, 0, false);
								needsRedraw = true;
							}
							else if (Keyboard.up) {
								Keyboard.reset();

								gamesStep = 2;
								gameIcon.setAnimation(4 + familyIndex * 3 + choiceIndex, 0, false);
								difficultyIcon.setAnimation(24, 0, false);

								needsRedraw = true;
								break;
							}
							else if (Keyboard.menuLeft || Keyboard.middle || Keyboard.nbrPress == 5) {
								Keyboard.reset();

								// Combines both choices into 0..11: familyIndex = 1, choiceIndex = 2 gives 5.
								gameIndex = (byte)(choiceIndex + familyIndex * 3);
								releaseSprites();

								mode = 2;
								loading = true;
								needsRedraw = true;
							}

						break;

						default: break;
					}
				}

			break;

			case(2): // options : son et remise à zéro des enregistrements

				 if(Keyboard.menuRight) {

					Keyboard.reset();

					graphCursor.setAnimation(3, 0, false);

					entryIndex = (byte) (entryCount-1);

					menuScreen = -1;
					needsRedraw = true;

					return true;

				} else {

					switch(optionsStep) {

						case (0):
							optionsStep = 1;
							needsRedraw = true;
						break;

						case (1):

							if (Keyboard.menuLeft || Keyboard.middle || Keyboard.nbrPress == 5) {
								Keyboard.reset();
								// Music toggles at once: on loads the menu track, off stops
								// playback.
								musicOn = !musicOn;

								if (musicOn) {
									sound.load("/snd/menu.mid", true);
									sound.start();
								} else
									sound.stop();

								needsRedraw = true;
							} else if (Keyboard.down) {
								optionsStep = 2;
								Keyboard.reset();
								needsRedraw = true;
							}
						break;

						case (2):

							// loading is set only by the confirming press below, so reset needs two
							// presses; records 0..50 are cleared while the timestamp from 51 on is
							// kept.
							if (loading) {
								menuScreen = -2;
								for (int storage = 0; storage < 51; ++storage)
									Recorder.saveRecord(storage, (byte) 0);
								releaseSprites();
								return true;
							} else if (Keyboard.menuLeft || Keyboard.middle || Keyboard.nbrPress == 5) {
								Keyboard.reset();
								loading = true;
								needsRedraw = true;
							} else if (Keyboard.up) {
								optionsStep = 1;
								Keyboard.reset();
								needsRedraw = true;
							}
						break;

						default: break;
					}
				}

			break;

			case(3):

				if(Keyboard.menuRight) {

					Keyboard.reset();

					graphCursor.setAnimation(3, 0, false);

					entryIndex = (byte) (entryCount-1);

					menuScreen = -1;
					needsRedraw = true;

					return true;

				} else {

					switch(creditsStep) {

						case (0):
							creditsStep = 1;
							needsRedraw = true;
						break;

						case (1):

							// Confirming the credits makes runMenu, and then gameCycle, return
							// false.
							if (Keyboard.menuLeft || Keyboard.middle || Keyboard.nbrPress == 5)
								return false;
						break;

						default: break;
					}
				}

			break;

			default: break;
		}
		return true;
	}

	/**
	 * Marque les sprites situés sur les bords gauche et droit de la grille.
	 */
	private void refreshFlow() {

		byte anime = 0;

		// left edge
		for(byte line = 0; line < gridHeight; line++) {

			// The grid is stored row by row with gridWidth cells per row; the first cell of row r is r
			// * gridWidth.
			anime = sprites[line * gridWidth].getAnime();
			// Left-edge pieces that open to the left start a flood of type 1; these are the same
			// frames floodFlow accepts for a left opening. Cells must be cleared before this call,
			// since floodFlow only raises values.
			if(anime == 0 || anime == 3 || anime == 4 ||
					anime == 6 || anime == 8 ||
					anime == 9 || anime == 10)
				floodFlow((byte) (line * gridWidth), (byte) 1);

		}

		// right edge
		for(byte row = 0; row < gridHeight; row++) {

			// The last cell of row r is (r + 1) * gridWidth - 1; for gridWidth = 6, row 0 ends at 5.
			anime = sprites[(row + 1) * gridWidth - 1].getAnime();
			// Right-edge pieces that open to the right start a flood of type 2; a cell reached by
			// both floods becomes 3.
			if(anime == 1 || anime == 2 || anime == 4 ||
					anime == 6 || anime == 7 ||
					anime == 8 || anime == 10)
				floodFlow((byte) ((row + 1) * gridWidth - 1), (byte) 2);
		}
	}

    private void updateState() {
        switch (gameState) {
            case ST_INIT:
                // Initialization

                percent = 0;
                secondsTaken = 0;
                originY = 0;
                // Check for the correct size of the maze
                if (difficulty == L_EASY) {
                    // Easy maze 7x7
                    originY = 20;
                    boardSize = 7;
                } else {
                    if (difficulty == L_NORMAL) {
                        // Medium maze 8x8
                        originY = 20;
                        boardSize = 8;
                    } else {
                        if (difficulty == L_HARD) {
                            // Difficult maze 9x9
                            originY = 0;
                            boardSize = 9;
                        }
                    }
                }

                originX = centerX(boardSize * MAZE_BORDER);
                solvedCount = 0;
                
                cells = new byte[boardSize * boardSize];
                exits = new byte[4];
                
                sprites = new Sprite[START_SPRITES];
                // Player sprite, exit marker and floor tile, in that order.
                sprites[0] = new Sprite("/gfx/laby", 0, 0, 0);
                sprites[0].setAnimation(0, 10, true);
                sprites[1] = new Sprite("/gfx/laby", 0, 0, 0);
                sprites[1].setAnimation(3, 0, false);
                sprites[2] = new Sprite("/gfx/laby", 0, 0, 0);
                sprites[2].setAnimation(4, 0, false);
                sprites[2].setPosition(originX, originY);
                // Load &  Play Audio
                if (musicOn) {
                    sound.load("/snd/" + Math.abs(rand.nextInt() % 4) + ".mid", true);
                    sound.start();
                }
                // Load the graphics image of the game
                background = new Bitmap( "/gfx/gamescreen.png", 1, 1);
                subState = 0;
                needsRedraw = true;
                gameState = ST_CREATERECORDS;

                break;

            case ST_CREATERECORDS:

                if ((Keyboard.menuLeft == true) || (Keyboard.menuRight == true) || (Keyboard.middle == true) || (Keyboard.nbrPress == 5)) {
					Keyboard.reset();
                     // Set initial value for game time countdown
                    timeLeft = 60;
					// Get system time (milliseconds since January 1970) for the timer
                    lastTickTime = System.currentTimeMillis();
                    gameState = ST_CREATEMAZE;
                    needsRedraw = true;

                }
                break;

            case ST_CREATEMAZE:

                for (int i = 0; i < (boardSize * boardSize); i++) {
                    // Every cell starts with all four walls, the unvisited value 15.
                    cells[i] = (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT);
                }

                // Carving starts in column 0 on a random row, which becomes the player start.
                boardColumn = 0;
                boardRow = (byte) (Math.abs(rand.nextInt()) % boardSize);
                byte startRow = boardRow;

                // activeCount counts cells joined to the maze, starting with the first one.
                activeCount = 1;
                cellCount = (byte) (boardSize * boardSize);
                exits = new byte[4];

                while (boardColumn != (boardSize - 1)) {
                    // exits holds up to four directions, one per neighbour, so exitCount never
                    // exceeds 4.
                    exitCount = 0;

                    // Candidates are unvisited neighbours. Carving into one removes the wall on
                    // both sides and moves there.
                    if ((boardRow > 0) && (cells[((boardRow - 1) * boardSize) + boardColumn] == (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                        exits[exitCount] = UP;
                        ++exitCount;
                    }

                    if ((boardColumn < (boardSize - 1)) && (cells[(boardRow * boardSize) + boardColumn + 1] == (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                        exits[exitCount] = RIGHT;
                        ++exitCount;
                    }

                    if ((boardRow < (boardSize - 1)) && (cells[(((boardRow + 1) * boardSize) + boardColumn)] == (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                        exits[exitCount] = DOWN;
                        ++exitCount;
                    }

                    if ((boardColumn > 0) && (cells[(boardRow * boardSize) + boardColumn - 1] == (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                        exits[exitCount] = LEFT;
                        ++exitCount;
                    }

                    if (exitCount == 0) {
                        // Stuck: scan from a random cell in row-major order, with wraparound, for
                        // an unvisited cell next to a visited one. That cell is joined to a random
                        // visited neighbour, and the walk continues from it.
                        boardColumn = ((byte) (Math.abs(rand.nextInt()) % boardSize));

                        boardRow = ((byte) (Math.abs(rand.nextInt()) % boardSize));

                        do {
                            if (cells[(boardRow * boardSize) + boardColumn] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT)) {
                                ++boardColumn;
                                if (boardColumn == boardSize) {
                                    boardColumn = 0;
                                    ++boardRow;
                                    if (boardRow == boardSize) {
                                        boardRow = 0;
                                    }
                                }
                            } else {
                                exitCount = 0;
                                if ((boardRow > 0) && (cells[((boardRow - 1) * boardSize) + boardColumn] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                                    exits[exitCount] = UP;
                                    ++exitCount;
                                }
                                if ((boardColumn < (boardSize - 1)) && (cells[(boardRow * boardSize) + boardColumn + 1] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                                    exits[exitCount] = RIGHT;
                                    ++exitCount;
                                }
                                if ((boardRow < (boardSize - 1)) && (cells[(((boardRow + 1) * boardSize) + boardColumn)] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                                    exits[exitCount] = DOWN;
                                    ++exitCount;
                                }

                                if ((boardColumn > 0) && (cells[(boardRow * boardSize) + boardColumn - 1] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                                    exits[exitCount] = LEFT;
                                    ++exitCount;
                                }

                                if (exitCount != 0) {
                                    break;
                                }
                                ++boardColumn;
                                if (boardColumn == boardSize) {
                                    boardColumn = 0;
                                    ++boardRow;
                                    if (boardRow == boardSize) {
                                        boardRow = 0;
                                    }
                                }
                            }
                        } while (true);

                        switch (exits[Math.abs(rand.nextInt()) % exitCount]) {
                            case UP: {
                                cells[(boardRow * boardSize) + boardColumn] &= ~MAZE_UP;
                                cells[((boardRow - 1) * boardSize) + boardColumn] &= ~MAZE_DOWN;

                                break;
                            }
                            case RIGHT: {
                                cells[(boardRow * boardSize) + boardColumn] &= ~MAZE_RIGHT;
                                cells[(boardRow * boardSize) + boardColumn + 1] &= ~MAZE_LEFT;

                                break;
                            }
                            case DOWN: {
                                cells[(boardRow * boardSize) + boardColumn] &= ~MAZE_DOWN;
                                cells[((boardRow + 1) * boardSize) + boardColumn] &= ~MAZE_UP;

                                break;
                            }
                            case LEFT: {
                                cells[(boardRow * boardSize) + boardColumn] &= ~MAZE_LEFT;
                                cells[(boardRow * boardSize) + boardColumn - 1] &= ~MAZE_RIGHT;

                                break;
                            }
                        }

                        ++activeCount;
                    } else {
                        switch (exits[Math.abs(rand.nextInt()) % exitCount]) {
                            case UP: {
                                cells[(boardRow * boardSize) + boardColumn] &= ~MAZE_UP;
                                boardRow--;
                                cells[(boardRow * boardSize) + boardColumn] &= ~MAZE_DOWN;

                                break;
                            }

                            case RIGHT: {
                                cells[(boardRow * boardSize) + boardColumn] &= ~MAZE_RIGHT;
                                ++boardColumn;
                                cells[(boardRow * boardSize) + boardColumn] &= ~MAZE_LEFT;
                                break;
                            }

                            case DOWN: {
                                cells[(boardRow * boardSize) + boardColumn] &= ~MAZE_DOWN;
                                boardRow++;
                                cells[(boardRow * boardSize) + boardColumn] &= ~MAZE_UP;

                                break;
                            }

                            case LEFT: {
                                cells[(boardRow * boardSize) + boardColumn] &= ~MAZE_LEFT;
                                boardColumn--;
                                cells[(boardRow * boardSize) + boardColumn] &= ~MAZE_RIGHT;

                                break;
                            }
                        }

                        ++activeCount;
                    }
                }

                // The walk ended in the last column; opening that cell's right wall makes the
                // exit.
                cells[(boardRow * boardSize) + boardColumn] &= ~MAZE_RIGHT;

                // Place sprite 1 at the maze exit
                sprites[1].setPosition(originX + MAZE_BORDER * boardColumn, originY + MAZE_BORDER * boardRow);

                // The remaining unvisited cells are joined one at a time the same way. Each new
                // cell is joined to exactly one visited cell, so the finished maze has exactly one
                // path between any two cells.
                while (activeCount < (boardSize * boardSize)) {
                    boardColumn = ((byte) (Math.abs(rand.nextInt()) % boardSize));
                    boardRow = ((byte) (Math.abs(rand.nextInt()) % boardSize));

                    do {
                        if (cells[(boardRow * boardSize) + boardColumn] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT)) {
                            ++boardColumn;
                            if (boardColumn == boardSize) {
                                boardColumn = 0;
                                ++boardRow;
                                if (boardRow == boardSize) {
                                    boardRow = 0;
                                }
                            }
                        } else {
                            exitCount = 0;

                            if ((boardRow > 0) && (cells[((boardRow - 1) * boardSize) + boardColumn] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                                exits[exitCount] = UP;
                                ++exitCount;
                            }

                            if ((boardColumn < (boardSize - 1)) && (cells[(boardRow * boardSize) + boardColumn + 1] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                                exits[exitCount] = RIGHT;
                                ++exitCount;
                            }

                            if ((boardRow < (boardSize - 1)) && (cells[(((boardRow + 1) * boardSize) + boardColumn)] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                                exits[exitCount] = DOWN;
                                ++exitCount;
                            }

                            if ((boardColumn > 0) && (cells[(boardRow * boardSize) + boardColumn - 1] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                                exits[exitCount] = LEFT;
                                ++exitCount;
                            }

                            if (exitCount != 0) {
                                break;
                            }

                            ++boardColumn;
                            if (boardColumn == boardSize) {
                                boardColumn = 0;
                                ++boardRow;
                                if (boardRow == boardSize) {
                                    boardRow = 0;
                                }
                            }
                        }
                    } while (true);

                    switch (exits[Math.abs(rand.nextInt()) % exitCount]) {
                        case UP: {
                            cells[(boardRow * boardSize) + boardColumn] &= ~MAZE_UP;
                            cells[((boardRow - 1) * boardSize) + boardColumn] &= ~MAZE_DOWN;

                            break;
                        }

                        case RIGHT: {
                            cells[(boardRow * boardSize) + boardColumn] &= ~MAZE_RIGHT;
                            cells[(boardRow * boardSize) + boardColumn + 1] &= ~MAZE_LEFT;

                            break;
                        }

                        case DOWN: {
                            cells[(boardRow * boardSize) + boardColumn] &= ~MAZE_DOWN;
                            cells[((boardRow + 1) * boardSize) + boardColumn] &= ~MAZE_UP;

                            break;
                        }

                        case LEFT: {
                            cells[(boardRow * boardSize) + boardColumn] &= ~MAZE_LEFT;
                            cells[(boardRow * boardSize) + boardColumn - 1] &= ~MAZE_RIGHT;

                            break;
                        }
                    }

                    ++activeCount;
                }

                boardColumn = 0;
                // The player goes back to the start cell in column 0.
                boardRow = startRow;

                sprites[0].setPosition(originX, originY + MAZE_BORDER * boardRow);

                needsRedraw = true;
                gameState = ST_CREATEPLAY;

            break;

            case ST_CREATEPLAY:

                needsRedraw = true;
                // Update the animation of the player sprite
                sprites[0].updateAnime();
                // Check if player sprite animation has finished
                if (sprites[0].endAnime() == true) {
                    // Pick an animation at random
                    int animation = Math.abs(rand.nextInt() % 3);
                    if (animation == 0) {
                        // An animation was selected randomly, so with that animation has to repeat for a random number of times.
                        sprites[0].setAnimation(0, Math.abs(rand.nextInt() % 10) + 5, true);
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
                        gameState = ST_GAMEOVER;
                        recording = false;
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
                        barFrames = 0;
                        // Pause the game.
                        subState = 1;
                        // Refresh the screen.
                        needsRedraw = true;
                    } else {
                        // Check the time of the game
                        if ((System.currentTimeMillis() - lastTickTime) >= 1000) {

                            secondsTaken++;
                            timeLeft--;
                            // Get system time to reset the timer game.
                            lastTickTime = System.currentTimeMillis();
                        }
                        // Check if the player ran out of time and the game is not already over.
                        if ((timeLeft < 0) && (subState != 5)) {
                            // Calculate the percentage of game completion.
                            percent = solvedCount * 10;
                            // 10 mazes reach 100.
                            if (percent > 100) {
                                percent = 100;
                            }
                            // Reset the number of frames: barFrames.
                            barFrames = 0;
                            // If a new record was set.
                            if ((recording == true)) {
                                subState = 4;
                                Recorder.saveRecord(((entryIndex + 1) * 5) + 3, (byte) percent);
                                gameState = ST_GAMEOVER;
                                needsRedraw = false;
                                
                                return;
                            } else {
                                // game Over
                                subState = 5;
                            }
                        }

                        byte cellMask = cells[(boardRow * boardSize) + boardColumn];

                        // Check game controls
                        if (Keyboard.up == true) {
							Keyboard.reset();

                            // A move is allowed when the wall bit on that side is clear.
                            if ((cellMask | MAZE_UP) != cellMask) {
                                --boardRow;
                                sprites[0].move(0, -20);
                            }
                        } else {
                            if (Keyboard.right == true) {
								Keyboard.reset();

                                if ((cellMask | MAZE_RIGHT) != cellMask) {
                                    ++boardColumn;

                                    sprites[0].move(MAZE_BORDER, 0);
                                }
                            } else {             
                                if (Keyboard.down == true) {
									Keyboard.reset();

                                    if ((cellMask | MAZE_DOWN) != cellMask) {
                                        ++boardRow;
                                        sprites[0].move(0, MAZE_BORDER);
                                    }
                                } else {             
                                    if (Keyboard.left == true) {
										Keyboard.reset();

                                        if ((cellMask | MAZE_LEFT) != cellMask) {
                                            --boardColumn;
                                            sprites[0].move(-MAZE_BORDER, 0);
                                        }
                                    }
                                }
                            }
                        }

                        cellMask = cells[(boardRow * boardSize) + boardColumn];
                        // Only the exit cell has its right wall open in the last column, so
                        // reaching it solves the maze and a new one is carved.
                        if ((cellMask | MAZE_RIGHT) != cellMask) {
                            if (boardColumn == (boardSize - 1)) {
                                barFrames = 0;
                                subState = 2;
                                solvedCount++;
                                barMessage = fonts._texts[60] + String.valueOf(secondsTaken) + "\"";
                                secondsTaken = 0;

                                gameState = ST_CREATEMAZE;
                            }
                        }
					}
                }

               break;

            case ST_GAMEOVER:

                needsRedraw = true;
                if ((recording == false) || (Keyboard.menuLeft == true) || (Keyboard.menuRight == true)) {
                    releaseBoardAssets();
                    mode = 1;
                    loading = true;
                }
                break;
        }
    }


    private void runBallAndPills() {
        switch (gameState) {
            case 0: // init
                percent = 0;
                secondsTaken = 0;
                solvedCount = 0;
                if (difficulty == 0) {
                    originY = 20;
                    cellCount = 2;
                    boardSize = 6;
                } else if (difficulty == 1) {
                    originY = 20;
                    cellCount = 2;
                    boardSize = 7;
                } else if (difficulty == 2) {
                    // three jumper
                    originY = 0;
                    cellCount = 3;
                    boardSize = 9;
                }
                originX = centerX(boardSize * 20);
                sprites = new Sprite[cellCount + 1]; // pieces plus the ball
                for (int i = 0; i < sprites.length; i++) {
                    sprites[i] = new Sprite("/gfx/pills", 0, 0, 0);
                }
                cells = new byte[boardSize * boardSize];
                if (musicOn) {
                    sound.load("/snd/" + Math.abs(rand.nextInt() % 4) + ".mid", true);
                    sound.start();
                }
                background = new Bitmap("/gfx/gamescreen.png", 1, 1);
                subState = 0;
                needsRedraw = true;
                gameState = 1;
                break;
            case 1:
                if (Keyboard.menuLeft || Keyboard.menuRight || Keyboard.middle || Keyboard.nbrPress == 5) {
                    // button pressed, start the round
                    Keyboard.reset();
                    timeLeft = 60; // set time left limit in seconds 
                    lastTickTime = System.currentTimeMillis();
                    gameState = 2; // set up the board
                    needsRedraw = true;
                }
                break;
            case 2: { // create play; place random jumpers    
                for (int i = 0; i < boardSize * boardSize; i++) {
                    // -1 marks a free cell; otherwise a cell holds the index of the piece covering
                    // it.
                    cells[i] = -1;
                }
                for (int i = 0; i < cellCount;) {
                    sprites[i].setAnimation(0, 0, false);
                    // Random start cell, then step forward with wraparound until a free cell
                    // passes both tests below; when a whole turn of the board finds none, the
                    // pieces placed so far left no room and the board is dealt again next frame.
                    cursor = (byte) (Math.abs(rand.nextInt()) % (boardSize * boardSize));
                    for (int turn = 0; true; turn++) {
                        if (turn == boardSize * boardSize) {
                            return;
                        }
                        cursor = (byte) ((cursor + 1) % (boardSize * boardSize));
                        if (cells[cursor] == -1) {
                            // The centre and its four neighbours must be free.
                            if (!(cursor - boardSize > -1 && cells[cursor - boardSize] != -1)
                                    && !(cursor + boardSize < boardSize * boardSize && cells[cursor + boardSize] != -1)
                                    && !(cursor % boardSize - 1 > -1 && cells[cursor - 1] != -1)
                                    && !(cursor % boardSize + 1 < boardSize && cells[cursor + 1] != -1)) {
                                int col = cursor % boardSize;
                                int row = cursor / boardSize;
                                int k = 0;
                                // The three rows and three columns around the centre must also
                                // hold no piece cell, so no two pieces share a row or column band.
                                for (; k < boardSize; k++) {
                                    if ((row < boardSize - 1 && cells[(row + 1) * boardSize + k] != -1)
                                            || (row > 0 && cells[(row - 1) * boardSize + k] != -1)
                                            || cells[row * boardSize + k] != -1
                                            || (col < boardSize - 1 && cells[k * boardSize + col + 1] != -1)
                                            || (col > 0 && cells[k * boardSize + col - 1] != -1)
                                            || cells[k * boardSize + col] != -1) {
                                        break;
                                    }
                                }
                                if (k >= boardSize) {
                                    break;
                                }
                            }
                        }
                    }
                    // The piece takes a plus shape: the centre plus the neighbours that lie inside
                    // the board.
                    if (cursor - boardSize > -1) {
                        cells[cursor - boardSize] = (byte) i;
                    }
                    if (cursor + boardSize < boardSize * boardSize) {
                        cells[cursor + boardSize] = (byte) i;
                    }
                    if (cursor % boardSize - 1 > -1) {
                        cells[cursor - 1] = (byte) i;
                    }
                    if (cursor % boardSize + 1 < boardSize) {
                        cells[cursor + 1] = (byte) i;
                    }
                    cells[cursor] = (byte) i;
                    sprites[i].setPosition(originX + (cursor % boardSize) * 20, originY + (cursor / boardSize) * 20);
                    i++;
                }
                cursor = 0;
                sprites[cellCount].setPosition(originX, originY);
                sprites[cellCount].setAnimation(5, 0, false);
                // The ball starts on the first free cell.
                while (cells[cursor] != -1) {
                    cursor++;
                }
                phase = 0;  // reset play phase  
                waitFrames = 0;
                gameState = 4; // enter play
                needsRedraw = true;
            break;
            }
            case 3: // ball moving diagonally over the board
                needsRedraw = true;
                sprites[cellCount].updateAnime();
                if (subState == 1) {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        gameState = 5;
                        recording = false;
                        subState = 0;
                        needsRedraw = false;
                        return;
                    } else if (Keyboard.menuLeft) {
                        Keyboard.reset();
                        subState = 0;
                    }
                } else {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        barFrames = 0;
                        subState = 1;
                        needsRedraw = true;
                    } else {
                        if ((System.currentTimeMillis() - lastTickTime) >= 1000) { // this will do tick every second
                            secondsTaken++;
                            timeLeft--;             // timeleft decreases from 60..0     
                            lastTickTime = System.currentTimeMillis();
                        }
                        if (timeLeft < 0 && subState != 5) {
                            // 15 rounds reach 100.
                            percent = solvedCount * 100 / 15;
                            if (percent > 100) {
                                percent = 100;
                            }
                            barFrames = 0;
                            // While recording, the score is saved to slot (entryIndex + 1) * 5 + 3;
                            // level 0 uses slot 8 and level 2 uses slot 18.
                            if (recording) {
                                subState = 4;
                                Recorder.saveRecord((entryIndex + 1) * 5 + 3, (byte) percent);
                                gameState = 5;
                                needsRedraw = false;
                                return;
                            } else {
                                subState = 5; // game over
                            }
                        }
                        // The ball moves once every five cycles.
                        if (++waitFrames >= 5) {
                            waitFrames = 0;
                            // A piece reaching frame 4 ends the round as a failure.
                            for (int i = 0; i < cellCount; i++) {
                                if (sprites[i].getAnime() == 4) {
                                    // jumper hit too often
                                    barFrames = 0;
                                    subState = 3;
                                    gameState = 2; // new play
                                    break;
                                }
                            }
                            int i = 0;
                            // Every piece hit at least once (frame not 0) solves the round.
                            for (i = 0; i < cellCount && sprites[i].getAnime() != 0; i++) {
                            }
                            if (i == cellCount) {
                                solvedCount++;
                                barMessage = fonts._texts[60] + String.valueOf(secondsTaken) + "\"";
                                secondsTaken = 0;
                                barFrames = 0;
                                subState = 2;   // round solved
                                gameState = 2;  // new play
                                return;
                            } else {
                                boardColumn = (byte) (cursor % boardSize);
                                boardRow = (byte) (cursor / boardSize);
                                // At an edge the matching component turns around, so the ball
                                // bounces.
                                if (boardColumn == 0 && stepX == -1) {
                                    stepX = +1;
                                }
                                if (boardRow == 0 && stepY == -1) {
                                    stepY = +1;
                                }
                                if (boardColumn == boardSize - 1 && stepX == +1) {
                                    stepX = -1;
                                }
                                if (boardRow == boardSize - 1 && stepY == +1) {
                                    stepY = -1;
                                }
                                boardColumn = (byte) (boardColumn + stepX);
                                boardRow = (byte) (boardRow + stepY);
                                cursor = (byte) (boardRow * boardSize + boardColumn);
                                // Entering a piece cell raises that piece's frame by one and
                                // reverses both components, sending the ball back along its
                                // diagonal. At (2, 3) moving (+1, -1) into a piece cell at (3, 2),
                                // the direction becomes (-1, +1).
                                if (cells[cursor] != -1) {
                                    sprites[cells[cursor]].setAnimation(sprites[cells[cursor]].getAnime() + 1, 0, false);
                                    stepX *= -1;
                                    stepY *= -1;
                                }
                                needsRedraw = true;
                            }
                        }
                    }
                }
            break;
            case 4:{  // place the ball and choose a direction
                needsRedraw = true;
                sprites[cellCount].updateAnime();
                if (subState == 1) {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        gameState = 5;
                        recording = false;
                        subState = 0;
                        needsRedraw = false;
                        return;
                    } else if (Keyboard.menuLeft) {
                        Keyboard.reset();
                        subState = 0;
                    }
                } else {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        barFrames = 0;
                        subState = 1;
                        needsRedraw = true;
                    } else {
                        if ((System.currentTimeMillis() - lastTickTime) >= 1000) { // this will do tick every second
                            secondsTaken++;
                            timeLeft--;             // timeleft decreases from 60..0     
                            lastTickTime = System.currentTimeMillis();
                        }
                        if (timeLeft < 0 && subState != 5) {
                            percent = solvedCount * 100 / 15;
                            if (percent > 100) {
                                percent = 100;
                            }
                            barFrames = 0;
                            if (recording) {
                                subState = 4;
                                Recorder.saveRecord((entryIndex + 1) * 5 + 3, (byte) percent);
                                gameState = 5;
                                needsRedraw = false;
                                return;
                            } else {
                                subState = 5; // game over
                            }
                        }
                        boardColumn = (byte) (cursor % boardSize);
                        boardRow = (byte) (cursor / boardSize);
                        // phase 1: the ball is placed and waits for a direction key.
                        if (phase == 1) {
                            if (Keyboard.nbrPress == 1) {
                                stepX = -1;
                                stepY = -1;
                                gameState = 3;
                                Keyboard.reset();
                                needsRedraw = true;
                            } else if (Keyboard.nbrPress == 3) {
                                stepX = 1;
                                stepY = -1;
                                gameState = 3;
                                Keyboard.reset();
                                needsRedraw = true;
                            } else if (Keyboard.nbrPress == 7) {
                                stepX = -1;
                                stepY = 1;
                                gameState = 3;
                                needsRedraw = true;
                                Keyboard.reset();
                            } else if (Keyboard.nbrPress == 9) {
                                stepX = 1;
                                stepY = 1;
                                gameState = 3;
                                Keyboard.reset();
                                needsRedraw = true;
                            }
                        } else {
                            if (Keyboard.up) {
                                Keyboard.reset();
                                if (boardRow > 0) {
                                    cursor -= boardSize;
                                }
                            } else if (Keyboard.right) {
                                Keyboard.reset();
                                if (boardColumn + 1 < boardSize) {
                                    cursor += 1;
                                }
                            } else if (Keyboard.down) {
                                Keyboard.reset();
                                if (boardRow < boardSize - 1) {
                                    cursor += boardSize;
                                }
                            } else if (Keyboard.left) {
                                Keyboard.reset();
                                if (boardColumn - 1 > -1) {
                                    cursor -= 1;
                                }
                            } else {
                                // The ball can be placed only on a free cell.
                                if ((Keyboard.middle || Keyboard.nbrPress == 5) && cells[cursor] == -1) {
                                    phase = 1;
                                    Keyboard.reset();
                                }
                            }
                        }
                    }
                }
            break;
            }
            case 5: // INIT GAME OVER
                needsRedraw = true;
                if (!recording || Keyboard.menuLeft || Keyboard.menuRight) {
                    releaseBoardAssets();
                    mode = 1;
                    loading = true;
                }
                break;
        }
    }

    private void runPictureTiles() {
        //------------------------------
        //    PHASE 0 - Init
        //
        //    PHASE 1 - Wait for button press
        //
        //    PHASE 2 - Load a random puzzle picture for the difficulty and lay out the board
        //
        //    PHASE 4 - Move the held piece and drop it on its matching cell
        //    PHASE 5 - game over (show score)
        //------------------------------

        switch (gameState) {
            case 0: // init
                percent = 0;
                secondsTaken = 0;
                background = new Bitmap("/gfx/gamescreen.png", 1, 1);
                originY = 40;
                solvedCount = 0;
                if (difficulty == 0) {
                    // easy 
                    boardSize = 3;
                } else if (difficulty == 1) {
                    // difficult 
                    boardSize = 4;
                } else if (difficulty == 2) {
                    boardSize = 5;
                }
                // The board is two grids side by side, each boardSize tiles of 10 pixels, so its
                // width is 2 * boardSize * 10.
                originX = centerX(2 * boardSize * 10);
                activeCount = boardSize * boardSize;
                cellCount = (byte) (activeCount + activeCount + 1);  //logic board cells + dragged piece from outside to board
                // For boardSize 4: 16 + 16 + 1 = 33 sprites.
                sprites = new Sprite[cellCount];
                if (musicOn) {
                    sound.load("/snd/" + Math.abs(rand.nextInt() % 4) + ".mid", true);
                    sound.start();
                }
                subState = 0;
                needsRedraw = true;
                gameState = 1;
                break;
            case 1:
                if (Keyboard.menuLeft || Keyboard.menuRight || Keyboard.middle || Keyboard.nbrPress == 5) {
                    // button pressed, start the round
                    Keyboard.reset();
                    timeLeft = 60; // set time left limit in seconds
                    lastTickTime = System.currentTimeMillis();
                    gameState = 2; // to solving
                    needsRedraw = true;
                }
                break;
            case 2: { // load sprites
                // Old sprites are deleted before a new picture is loaded, since each round may use
                // another picture resource.
                for (int i = 0; i < sprites.length; i++) {
                    if (sprites[i] != null) {
                        sprites[i].delete();
                    }
                    sprites[i] = null;
                }
                System.gc();
                // Picture resources puzzle0 to puzzle14, five per difficulty; difficulty 2 loads
                // one of puzzle10 to puzzle14.
                int i = (difficulty * 5) + (Math.abs(rand.nextInt() % 5));
                for (int col = 0; col < cellCount; col++) {
                    sprites[col] = new Sprite("/gfx/puzzle" + i, 0, 0, 0);
                }
                for (int col = 0; col < activeCount; col++) {
                    // The left grid shows the tile frames in order, so left sprite k shows frame
                    // k.
                    sprites[col].setAnimation(col, 0, false);
                    sprites[col].setPosition(originX + (col % boardSize) * 10, originY + (col / boardSize) * 10);
                    sprites[col + activeCount].setPosition(originX + 10 * boardSize + (col % boardSize) * 10, originY + (col / boardSize) * 10);
                }
                cursor = 0;
                sprites[cellCount - 1].setPosition(originX + boardSize * 10, originY);
                phase = 0;
                // Target cells are hidden and set to frame -1, which matches no tile frame, so the
                // search for unplaced tiles skips them.
                for (int col = 0; col < activeCount; col++) {
                    sprites[col + activeCount].setHide(true);
                    sprites[col + activeCount].setAnimation(-1, 0, false);
                }
                // The first held tile is a random frame.
                stepIndex = (byte) (Math.abs(rand.nextInt() % activeCount));
                sprites[cellCount - 1].setAnimation(stepIndex, 0, false);   // set random (drag) piece to have images set up
                gameState = 4;
                phase = 0;
                needsRedraw = true;
                break;
            }
            case 4: // puzzle play
                needsRedraw = true;
                if (subState == 1) {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        gameState = 5;
                        recording = false;
                        subState = 0;
                        needsRedraw = false;
                        return;
                    } else if (Keyboard.menuLeft) {
                        Keyboard.reset();
                        subState = 0;
                    }
                } else {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        barFrames = 0;
                        subState = 1;
                        needsRedraw = true;
                    } else {
                        if ((System.currentTimeMillis() - lastTickTime) >= 1000) { // this will do tick every second
                            secondsTaken++;
                            timeLeft--;             // timeleft decreases from 60..0     
                            lastTickTime = System.currentTimeMillis();
                        }
                        if (timeLeft < 0 && subState != 5) {
                            // 36 points reach 100.
                            percent = solvedCount * 100 / 36;
                            if (percent > 100) {
                                percent = 100;
                            }
                            barFrames = 0;
                            if (recording) {
                                subState = 4;
                                Recorder.saveRecord((entryIndex + 1) * 5 + 3, (byte) percent);
                                gameState = 5;
                                needsRedraw = false;
                                return;
                            } else {
                                subState = 5; // game over
                            }
                        }
                        if (Keyboard.up) {
                            Keyboard.reset();
                            boardRow = (byte) (cursor / boardSize);
                            if (boardRow > 0) {
                                // The held tile moves 10 pixels with the cursor, within the target
                                // grid.
                                cursor -= boardSize;
                                sprites[cellCount - 1].move(0, -10);
                            }
                        } else if (Keyboard.right) {
                            Keyboard.reset();
                            boardColumn = (byte) (cursor % boardSize);
                            if (boardColumn < boardSize - 1) {
                                cursor += 1;
                                sprites[cellCount - 1].move(10, 0);
                            }
                        } else if (Keyboard.down) {
                            Keyboard.reset();
                            boardRow = (byte) (cursor / boardSize);
                            if (boardRow < boardSize - 1) {
                                cursor += boardSize;
                                sprites[cellCount - 1].move(0, 10);
                            }
                        } else if (Keyboard.left) {
                            Keyboard.reset();
                            boardColumn = (byte) (cursor % boardSize);
                            if (boardColumn > 0) {
                                cursor -= 1;
                                sprites[cellCount - 1].move(-10, 0);
                            }
                        } else if (Keyboard.middle || Keyboard.nbrPress == 5) {
                            // A drop works only on an empty target cell. It is correct when the
                            // held frame equals the left grid's frame at the same position, which
                            // is the cursor value itself.
                            if (sprites[cursor + activeCount].isHide()) {
                                Keyboard.reset();
                                if (stepIndex != sprites[cursor].getAnime()) {
                                    gameState = 2;
                                    barFrames = 0;
                                    subState = 3; // wrong cell
                                    break;
                                } else {
                                    sprites[cursor + activeCount].setAnimation(stepIndex, 0, false);
                                    sprites[cursor + activeCount].setHide(false);
                                    phase++;
                                    solvedCount++;
                                    // When phase reaches activeCount, every tile is placed and the
                                    // picture is complete.
                                    if (phase == activeCount) {
                                        solvedCount += difficulty * 5; // compensate for difficulty                                         
                                        barMessage = fonts._texts[60] + String.valueOf(secondsTaken) + "\"";
                                        secondsTaken = 0;
                                        gameState = 2;
                                        barFrames = 0;
                                        subState = 2; // show stats message
                                        break;
                                    } else {
                                        stepIndex = (byte) (Math.abs(rand.nextInt() % activeCount));
                                        int i;
                                        // pick the next piece that is not yet placed
                                        do {
                                            stepIndex = (byte) ((stepIndex + 1) % activeCount);
                                            for (i = 0; i < activeCount && sprites[i + activeCount].getAnime() != stepIndex; i++);
                                        } while (i < activeCount);
                                        sprites[cellCount - 1].setAnimation(stepIndex, 0, false);
                                    }
                                }
                            }
                        }
                    }
                }
            break;
            case 5: // INIT GAME OVER
                needsRedraw = true;
                if (!recording || Keyboard.menuLeft || Keyboard.menuRight) {
                    releaseBoardAssets();
                    mode = 1;
                    loading = true;
                }
                break;
        }
    }

}
