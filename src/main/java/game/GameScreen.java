package game;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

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

    private byte[] moveBuffer;
    private Bitmap menuButtons;
    private Bitmap boardBackground;
    private Bitmap panelBitmap;
    private Bitmap hintBitmap;
    private Bitmap splashBitmap;
    private Bitmap dialogBitmap;
    private Bitmap titleBitmap;
    private Bitmap overlayBitmap;
    private byte cursorRow;
    private byte cursorCol;
    private short titleY;
    private short animTick;
    private short dialogY;
    private byte hoverIndex;
    private byte lastDirection;
    private long score;
    private byte stepCount;
    private short buttonSpacing;
    private boolean soundEnabled;
    private long elapsedTime;
    private boolean showScoreText;
    private boolean showScore;
    private HandlerFonts fonts;
    private byte screenState;
    private int lastResult;
    private String message;
    private int messageId;
    private Sprite titleSprite;
    private Sprite iconSprite;
    private Sprite buttonSprite;
    private short gameMode;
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
    private byte selectedButton;
    private byte moveCount;
    private boolean paused;
    private byte cellCount;
    private byte mapRows;
    private byte mapCols;
    private Sound clickSound;
    private byte boardWidth;
    private byte buttonCount;
    private byte cellOffset;
    private byte spawnCount;
    private int totalCells;
    private int frameCount;
    private int startTime;
    private byte selectedIndex;
    private short buttonX;
    private short buttonY;
    private short helpX;
    private short helpY;
    private short titleTextY;
    private short menuTextY;
    private byte menuPage;
    private short hintX;
    private short infoY;
    private short gridX;
    private short gridY;
    private byte lineScore;
    private byte boardHeightHint;
    private byte tempBuffer[];
    private Random random;
    private Sprite gridFrame;
    private Sprite gridOverlay;
    private String statusText;
    private int statusCode;
    private byte[] resultCells;
    private Sprite[] cellSprites;
    private boolean boardDirty;
    private short hintY;
    private Sprite helpSprite;
    private Sprite dialogSprite;
    private Sprite arrowSprite;
    private byte boardSizeHint;
    private byte subState;
    private byte drawState;
    private byte cleanupState;
    private byte[] cells;
    private byte boardSize;
    private byte[] spawnBuffer;
    private short setupButtonY;

    public GameScreen() {
        // Passing false keeps the normal key events delivered instead of suppressing them.
        super(false);
        setFullScreenMode(true);
    }

    private short centerX(int width) {
        // Subtraction binds tighter than the shift, so this is (176 - width) / 2. For example, a
        // width of 100 gives 38. A width larger than 176 gives a negative offset.
        return (short) (176 - width >> 1);
    }

    private short centerY(int height) {
        // Same precedence as centerX: (208 - height) >> 1. For example, a height of 48 gives 80.
        return (short) (208 - height >> 1);
    }

    // Returns 0 for four blue cells in a line, 3 for four green cells in a line,
    // 1 when three blue cells are open to a playable empty cell, otherwise 2.
    // The cells of a found line are stored in resultCells as column/row pairs.
    private byte evaluateBoard() {
        // Stays 2 unless some line shows the threat pattern, and any four-in-a-line returns at
        // once, so the first line found in scan order wins.
        int score=2;
        // First pass scans the diagonals that run up and to the right. Column i drops by one per
        // row, and col runs past the board so every such diagonal of length four or more is
        // started.
        for (int col = 3; col <= 3 + boardSize; col++) {
            int circleScore = 0;
            int crossScore = 0;
            int spaceCount = 0;
            byte foundEmpty = 0;
            // Cells are row-major with boardSize per row. The walk always starts at row 0, and
            // positions that fall left or right of the board are skipped rather than ending the
            // walk.
            for (int i=col,row=0; row<boardSize; i--,row++){
                if (i < 0 || i >= boardSize) {
                    continue;
                }
                int index = row * boardSize + i;
                // Blue is tested before green in each cell, but a cell holds one value, so at most
                // one run grows per step.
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
                    // An empty cell only counts when it is on the bottom row or has a filled cell
                    // below it. The bottom-row test comes first so index + boardSize is never read
                    // past the end of the array.
                    if (row == boardSize - 1 || cells[index + boardSize] != CELL_EMPTY) {
                        foundEmpty++;
                    }
                    // A second playable gap ends the current group: the count drops back to one,
                    // and the blues before it no longer count toward three.
                    if (foundEmpty == 2) {
                        foundEmpty = 1;
                        spaceCount = 0;
                    }
                    crossScore = 0;
                    circleScore = 0;
                }

                // The line ends at (i, row) and is stored back toward its start. Each earlier cell
                // is one row up and one column right, matching the descending i of this pass.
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
                // The threat result needs three blues since the last reset together with exactly
                // one playable gap. Green clears both counters, so a green inside the run breaks
                // it.
                if (spaceCount == 3 && foundEmpty == 1) {
                    score = 1;
                }
            }
        }

        // Second pass scans the diagonals that run down and to the right. For boardSize 7, col
        // goes from -3 to 3, which covers every diagonal at least four cells long.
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

                // The line is stored back toward its start, one row up and one column left per
                // cell, because i rises with row in this pass.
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

        // Despite its name, row here picks the column. The index i * boardSize + row walks down
        // that column one row at a time.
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
                // Empty cells in this pass and the next are counted without the support check used
                // by the diagonal passes.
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
                     // Pairs are still column then row: the fixed column, then the rows going back
                     // up from i.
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

        // Despite its name, col here picks the row. The index col * boardSize + i walks across
        // that row from left to right.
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
                     // Pairs are column then row, so the column i comes first and the fixed row
                     // second.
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

        return (byte) score;
    }

    /**
     * Only the reference is dropped here. The gc call asks the VM to reclaim the image now rather
     * than at some later point.
     */
    private void releaseDialogBitmap() {
        dialogBitmap = null;   
         System.gc();
    }

    private void releaseBoardAssets() {
        // Each sprite is deleted before its slot is cleared, and null slots are skipped, so a
        // partly built array can still be released.
        if (cellSprites != null) {
            for (int i = 0; i < cellSprites.length; i++) {
                if (cellSprites[i] != null) {
                    cellSprites[i].delete();
                }
                cellSprites[i] = null;
            }
        }
        if (dialogSprite != null) {
            dialogSprite.delete();
        }
        // Every reference is cleared whether or not it was set, so this method can be called more
        // than once.
        dialogSprite = null;
        boardBackground = null;
        cellSprites = null;
        cells = null;
        resultCells = null;
        tempBuffer = null;
        // After this, subState is 0, which the board screens draw as the intro dialog.
        subState = 0;
        System.gc();
    }

    private void markDrawPending() {
        drawState = 2;
    }

    private void releaseSprites() {
        overlayBitmap = null;
        hintBitmap = null;
        panelBitmap = null;
        if (titleSprite != null) {
            titleSprite.delete();
        }
        titleSprite = null;
        if (buttonSprite != null) {
            buttonSprite.delete();
        }
        buttonSprite = null;
        if (iconSprite != null) {
            iconSprite.delete();
        }
        iconSprite = null;
        if (helpSprite != null) {
            helpSprite.delete();
        }
        helpSprite = null;
        if (arrowSprite != null) {
            arrowSprite.delete();
        }
        arrowSprite = null;
        // cleanupState is left at -2, the same value as SUB_CLOSE.
        cleanupState = -2;
        System.gc();
    }

    private void drawCurrentScreen(Graphics g) {
        // Values 0 to 11 each map to one drawing routine. Any other value draws nothing, and 11 is
        // last, so it needs no break.
        switch (screenState) {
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
                drawLoading(g);
                break;

            case 4:
                drawBoardStage(g);
                break;

            case 5:
                drawSetup(g);
                break;

            case 6:
                drawResult(g);
                break;

            case 7:
                drawPause(g);
                break;

            case 8:
                drawGameOver(g);
                break;

            case 9:
                drawLevelSelect(g);
                break;

            case 10:
                drawExtraStage(g);
                break;

            case 11:
                drawCredits(g);
        }

       
    }

    private void drawTransition(Graphics g) {
        switch (drawState) {
            case 1:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, 176, 208);
                titleBitmap.draw(g, centerX(titleBitmap.getWidth()), centerY(titleBitmap.getHeight()));
                break;

            case 3:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 176, 208);
                // Each of the six buttons owns two frames: 2*i for the selected look and 2*i + 1
                // otherwise.
                for (byte i = 0; i < 6; i++) {
                    if (selectedButton == i) {
                        // Buttons are stacked buttonSpacing pixels apart, starting at buttonY.
                        menuButtons.drawFrame(g, buttonX, buttonY + buttonSpacing * i, i * 2);
                    } else {
                        menuButtons.drawFrame(g, buttonX, buttonY + buttonSpacing * i, i * 2 + 1);
                    }
                }
                break;

            case 5:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 176, 208);
                fonts.print(g, 0, infoY, 7, 1 + 16, 0);
                fonts.print(g, 0, 0, 5, 32, 0);
                fonts.print(g, 0, 0, 6, 32 + 8, 0);
                break;

            case 7:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 176, 208);
                splashBitmap.draw(g, 0, 0);
                break;

        } 
    }

    // Draws the dialog background with its title; unless i is 100, also the help text of screen i.
    private void drawDialog(Graphics graphics , int i,boolean isWin) {
         // The title text is 32 after a win and 9 otherwise, and both are drawn on top of the
         // dialog bitmap.
         dialogBitmap.draw(graphics, 0, 0);
         if(isWin) {
        fonts.print(graphics, 0, titleTextY, 32, STAGE_ONE ,0);
         } else {
        	 fonts.print(graphics, 0, titleTextY, 9, STAGE_ONE ,0);
        }
         
         // Passing 100 draws only the background and the title, with no help text.
         if(i == 100)
               return;
         
         // Text 62 goes on line 12, below the eight help lines that fill lines 2 to 9.
         fonts.print(graphics, 0, menuTextY, 61, STAGE_ONE ,0);
         fonts.print(graphics, 0, menuTextY+12*fonts.getHeight(0), 62, STAGE_ONE ,0);
          
		  // Screen i uses the eight text ids that start at 63 + 8 * i. For example, screen 3 uses
		  // ids 87 to 94.
		  for (int j = 0; j < 8; j++) { 
				fonts.print(graphics, 0, menuTextY
						+ fonts.getHeight(0) * (2+j), j + 63
						+ 8 * i, STAGE_ONE, 0);
		  } 
  
	}

    private void drawSimpleBoard(Graphics g) {
        switch (subState) {
            case 0:
            	// In sub-states 0 and 1, the dialog shows the help for this screen. Sub-state 1
            	// uses the win title.
            	drawDialog(g, screenState, false);
                break;

            case 1:
            	drawDialog(g, screenState, true);
                 break;

            // Sub-states 3 and 4 draw the same frame, and sub-state 2 draws nothing here.
            case 3:
            case 4:
                boardBackground.draw(g, 0, 0);
                drawHud(g);
                for (int i = 0; i < cellSprites.length; i++) {
                    cellSprites[i].draw(g, 0, 0);
                }
                g.setColor(138, 255, 0);
                // drawRect covers width + 1 pixels, so 19 outlines exactly one 20-pixel cell.
                g.drawRect(cellSprites[selectedIndex].getPosX(), cellSprites[selectedIndex].getPosY(),19, 19);
                // Mode 1 hides the score, and the label text 10 is drawn only outside that mode.
                if (gameMode != 1) {
                    if (showScoreText) {
                        fonts.print(g, 0, 0, "" + score, 32, 0);
                    }
                    fonts.print(g, 0, 0, 10, 32 + 8, 0);
                }
                break;

            case 5:
                boardBackground.draw(g, 0, 0);
                drawHud(g);
                break;
        }
       
    }

    private void drawColoredBoardStage(Graphics g) {
        switch (subState) {
            case 0:
            	drawDialog(g, screenState, false);
                break;

            case 1:
            	drawDialog(g, screenState, true);
                 break;

            case 3:
            case 4:
                // Flat background fill; the cell colours below are painted under each cell sprite.
                g.setColor(13, 98, 118);
                g.fillRect(0, 0, 176, 208);
                for (int i = 0; i < cellCount; i++) {
                    if (cells[i] == 1) {
                        g.setColor(0, 255, 0);
                        // The cell grid is boardWidth cells wide and each cell is 20 pixels. For
                        // example, with boardWidth 7, cell 9 sits at column 2, row 1, which is
                        // gridX + 40, gridY + 20.
                        g.fillRect(gridX + i % boardWidth * 20, gridY + i / boardWidth * 20, 20, 20);
                    } else if (cells[i] == 2) {
                        g.setColor(0, 0, 255);
                        g.fillRect(gridX + i % boardWidth * 20, gridY + i / boardWidth * 20, 20, 20);
                    } else if (cells[i] == 3 && animTick % 2 == 1) {
                        g.setColor(255, 255, 0);
                        g.fillRect(gridX + i % boardWidth * 20, gridY + i / boardWidth * 20, 20, 20);
                    }
                    cellSprites[i].draw(g, 0, 0);
                }
                // The frame and overlay are drawn after the cells so they sit on top of them.
                gridFrame.draw(g, 0, 0);
                gridOverlay.draw(g, 0, 0);
                g.setColor(138, 255, 0);
                // With 20 by 20, the outline spans 21 pixels, one more than a cell.
                g.drawRect(cellSprites[selectedIndex].getPosX(), cellSprites[selectedIndex].getPosY(),20, 20);
                drawHud(g);
                if (gameMode != 1) {
                    if (showScoreText) {
                        fonts.print(g, 0, 0, "" + score, 32, 0);
                    }
                    fonts.print(g, 0, 0, 10, 32 + 8, 0);
                }
                break;

            case 5:
                boardBackground.draw(g, 0, 0);
                drawHud(g);
                break;
        }
    }

    private void drawPlainBoard(Graphics g) {
        switch (subState) {
            case 0:
            	drawDialog(g, screenState, false);
                break;

            case 1:
            	drawDialog(g, screenState, true);
                 break;

            case 3:
            case 4:
                // Same layout as drawSimpleBoard but with no selection outline.
                boardBackground.draw(g, 0, 0);
                drawHud(g);
                for (int i = 0; i < cellSprites.length; i++) {
                    cellSprites[i].draw(g, 0, 0);
                }
                if (gameMode != 1) {
                    if (showScoreText) {
                        // This builds the same decimal text as "" + score.
                        fonts.print(g, 0, 0, new StringBuffer().append("").append(score).toString(), 32, 0);
                    }
                    fonts.print(g, 0, 0, 10, 32 + 8, 0);
                }
                break;

            case 5:
                boardBackground.draw(g, 0, 0);
                drawHud(g);
                break;
        }
        
    }
}
