package game;

import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Drives one game screen: gameCycle runs the step for the current mode, then repaint and
 * serviceRepaints draw it right away. paint only draws when _$535 is set, and clears that flag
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
 * Holds two puzzle loops: _$681 drives the line puzzle, _$684 the tile puzzle; both share the
 * phase field _$576 and the sub state _$567.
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
    /* game Levels constants */
    private static final byte L_EASY = 0;
    private static final byte L_NORMAL = 1;
    private static final byte L_HARD = 2;

    private byte[] moveBuffer;
    private Bitmap _$607;
    private Bitmap _$698;
    private Bitmap _$654;
    private Bitmap _$661;
    private Bitmap _$605;
    private Bitmap _$568;
    private Bitmap _$606;
    private Bitmap _$660;
    private byte cursorRow;
    private byte cursorCol;
    private short titleY;
    private short _$729;
    private short dialogY;
    private byte hoverIndex;
    private byte lastDirection;
    private long _$562;
    private byte stepCount;
    private short _$602;
    private boolean soundEnabled;
    private long elapsedTime;
    private boolean _$559;
    private boolean showScore;
    private HandlerFonts _$287;
    private byte _$636;
    private int lastResult;
    private String message;
    private int messageId;
    private Sprite _$649;
    private Sprite _$651;
    private Sprite _$650;
    private short _$567;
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
    private byte _$534;
    private byte moveCount;
    private boolean paused;
    private byte _$709;
    private byte mapRows;
    private byte mapCols;
    private Sound clickSound;
    private byte _$704;
    private byte buttonCount;
    private byte cellOffset;
    private byte spawnCount;
    private int totalCells;
    private int frameCount;
    private int startTime;
    private byte _$713;
    private short _$600;
    private short _$601;
    private short helpX;
    private short helpY;
    private short _$570;
    private short _$569;
    private byte menuPage;
    private short hintX;
    private short _$603;
    private short _$706;
    private short _$707;
    private byte lineScore;
    private byte boardHeightHint;
    private byte _$701[];
    private Random random;
    private Sprite sprite_compteur;
    private Sprite sprite_begin;
    private String statusText;
    private int statusCode;
    private byte[] _$700;
    private Sprite[] _$697;
    private boolean boardDirty;
    private short hintY;
    private Sprite _$655;
    private Sprite _$581;
    private Sprite _$656;
    private byte boardSizeHint;
    private byte _$576;
    private byte _$572;
    private byte _$574;
    private byte[] _$699;
    private byte _$703;
    private byte[] spawnBuffer;
    private short setupButtonY;

    private int textOffset;
    
    /** progress bar geometry */
    private short _$565;
    private short barWidth;
    private short _$563;
    
    private int _$588;
    /** percent value */
    private int _$584;
    
    private boolean _$346;
    private boolean _$560;

    /** graph origin */
    private short _$652;
    private short _$653;
    
    private int _$710;

    private byte _$659;
    
    private byte _$657;

    private byte _$658;
    private byte _$610;
    
    private boolean _$571;

    private byte _$618;
    
    private byte _$629;

    private byte _$627;
    private byte _$628;
    private byte _$623;

    /** frames since the progress bar started */
    private short _$566;
    
    /** messages */
    private String _$578;

    /** graph data, five bytes per point, value at offset 4 */
    private byte[] _$662;

    private Random _$532;
    private byte _$718;
    private boolean _$535;
    private Sound _$533;
    private byte _$705;
    private byte _$714;
    private byte _$715;
    private byte _$536;
	private long _$561;
	private short _$604;
	private int _$579;

    private byte[] compteur_combo;

    private int _$725;
	private byte _$722;
	private String _$724;
  // Duree d'attente avant la levee des cartes (mode cartes).
  private byte _$719;
  // Phase de l'animation des cartes (0 attente, 1 montee, -1 descente).
  private byte _$717;
	
	private byte _$720;
	
	private byte _$721;
	
	private byte _$711;
	
	private byte _$712;
	
	private byte _$723;
			private byte _$615, _$633;
    private byte _$716; // horizontal step (the vertical one is _$717)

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
        for (int col = 3; col <= 3 + _$703; col++) {
            int circleScore = 0;
            int crossScore = 0;
            int spaceCount = 0;
            byte foundEmpty = 0;
            // Cells are row-major with boardSize per row. The walk always starts at row 0, and
            // positions that fall left or right of the board are skipped rather than ending the
            // walk.
            for (int i=col,row=0; row<_$703; i--,row++){
                if (i < 0 || i >= _$703) {
                    continue;
                }
                int index = row * _$703 + i;
                // Blue is tested before green in each cell, but a cell holds one value, so at most
                // one run grows per step.
                if (_$699[index] == CELL_BLUE) {
                    spaceCount++;
                    circleScore++;
                    crossScore = 0;
                }
                if (_$699[index] == CELL_GREEN) {
                    crossScore++;
                    circleScore = 0;
                    spaceCount = 0;
                    foundEmpty = 0;
                }
                if (_$699[index] == CELL_EMPTY) {
                    // An empty cell only counts when it is on the bottom row or has a filled cell
                    // below it. The bottom-row test comes first so index + boardSize is never read
                    // past the end of the array.
                    if (row == _$703 - 1 || _$699[index + _$703] != CELL_EMPTY) {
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
                _$700[0] = (byte)i;
                _$700[1] = (byte)row;
                _$700[2] = (byte)(i+1);
                _$700[3] = (byte)(row-1);
                _$700[4] = (byte)(i+2);
                _$700[5] = (byte)(row-2);
                _$700[6] = (byte)(i+3);
                _$700[7] = (byte)(row-3);
                    return 0;
                }
                if (crossScore == 4) {
                _$700[0] = (byte)i;
                _$700[1] = (byte)row;
                _$700[2] = (byte)(i+1);
                _$700[3] = (byte)(row-1);
                _$700[4] = (byte)(i+2);
                _$700[5] = (byte)(row-2);
                _$700[6] = (byte)(i+3);
                _$700[7] = (byte)(row-3);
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
        for (int col = 4 - _$703; col <= _$703 - 4; col++) {
            int circleScore = 0;
            int crossScore = 0;
            int spaceCount = 0;
            byte foundEmpty = 0;
            for (int i=col, row=0; row<_$703; i++,row++){
                if (i < 0 || i >= _$703) {
                    continue;
                }
                int index = row * _$703 + i;
                if (_$699[index] == CELL_BLUE) {
                    spaceCount++;
                    circleScore++;
                    crossScore = 0;
                }
                if (_$699[index] == CELL_GREEN) {
                    crossScore++;
                    circleScore = 0;
                    spaceCount = 0;
                    foundEmpty = 0;
                }
                if (_$699[index] == CELL_EMPTY) {
                    if (row == _$703 - 1 || _$699[index + _$703] != CELL_EMPTY) {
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
                     _$700[0] = (byte)i;
                _$700[1] = (byte)row;
                _$700[2] = (byte)(i-1);
                _$700[3] = (byte)(row-1);
                _$700[4] = (byte)(i-2);
                _$700[5] = (byte)(row-2);
                _$700[6] = (byte)(i-3);
                _$700[7] = (byte)(row-3);
                    return 0;
                }
                if (crossScore == 4) {
                     _$700[0] = (byte)i;
                _$700[1] = (byte)row;
                _$700[2] = (byte)(i-1);
                _$700[3] = (byte)(row-1);
                _$700[4] = (byte)(i-2);
                _$700[5] = (byte)(row-2);
                _$700[6] = (byte)(i-3);
                _$700[7] = (byte)(row-3);
                    return 3;
                }
                if (spaceCount == 3 && foundEmpty == 1) {
                    score = 1;
                }
            }
        }

        // Despite its name, row here picks the column. The index i * boardSize + row walks down
        // that column one row at a time.
        for (int row = 0; row < _$703; row++) {
            int circleScore = 0;
            int crossScore = 0;
            int spaceCount = 0;
            byte foundEmpty = 0;
            for (int i = 0; i < _$703; i++) {
                int index = i * _$703 + row;
                if (_$699[index] == CELL_BLUE) {
                    spaceCount++;
                    circleScore ++;
                    crossScore = 0;
                }
                if (_$699[index] == CELL_GREEN) {
                    crossScore ++;
                    circleScore = 0;
                    spaceCount = 0;
                    foundEmpty = 0;
                }
                // Empty cells in this pass and the next are counted without the support check used
                // by the diagonal passes.
                if (_$699[index] == CELL_EMPTY) {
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
                     _$700[0] = (byte)row;
                _$700[1] = (byte)i;
                _$700[2] = (byte)(row);
                _$700[3] = (byte)(i-1);
                _$700[4] = (byte)(row);
                _$700[5] = (byte)(i-2);
                _$700[6] = (byte)(row);
                _$700[7] = (byte)(i-3);
                    return 0;
                }
                if (crossScore == 4) {
                     _$700[0] = (byte)row;
                _$700[1] = (byte)i;
                _$700[2] = (byte)(row);
                _$700[3] = (byte)(i-1);
                _$700[4] = (byte)(row);
                _$700[5] = (byte)(i-2);
                _$700[6] = (byte)(row);
                _$700[7] = (byte)(i-3);
                    return 3;
                }
                if (spaceCount == 3 && foundEmpty == 1) {
                    score = 1;
                }
            }
        }

        // Despite its name, col here picks the row. The index col * boardSize + i walks across
        // that row from left to right.
        for (int col = 0; col < _$703; col++) {
            int circleScore = 0;
            int crossScore = 0;
            int spaceCount = 0;
            byte foundEmpty = 0;
            for (int i = 0; i < _$703; i++) {
                int index = col * _$703 + i;
                if (_$699[index] == CELL_BLUE) {
                    spaceCount++;
                    circleScore ++;
                    crossScore = 0;
                }
                if (_$699[index] == CELL_GREEN) {
                    crossScore ++;
                    circleScore = 0;
                    spaceCount = 0;
                    foundEmpty = 0;
                }
                if (_$699[index] == CELL_EMPTY) {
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
                     _$700[0] = (byte)i;
                _$700[1] = (byte)col;
                _$700[2] = (byte)(i-1);
                _$700[3] = (byte)(col);
                _$700[4] = (byte)(i-2);
                _$700[5] = (byte)(col);
                _$700[6] = (byte)(i-3);
                _$700[7] = (byte)(col);
                    return 0;
                }
                if (crossScore == 4) {
                     _$700[0] = (byte)i;
                _$700[1] = (byte)col;
                _$700[2] = (byte)(i-1);
                _$700[3] = (byte)(col);
                _$700[4] = (byte)(i-2);
                _$700[5] = (byte)(col);
                _$700[6] = (byte)(i-3);
                _$700[7] = (byte)(col);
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
        _$568 = null;   
         System.gc();
    }

    private void releaseBoardAssets() {
        // Each sprite is deleted before its slot is cleared, and null slots are skipped, so a
        // partly built array can still be released.
        if (_$697 != null) {
            for (int i = 0; i < _$697.length; i++) {
                if (_$697[i] != null) {
                    _$697[i].delete();
                }
                _$697[i] = null;
            }
        }
        if (_$581 != null) {
            _$581.delete();
        }
        // Every reference is cleared whether or not it was set, so this method can be called more
        // than once.
        _$581 = null;
        _$698 = null;
        _$697 = null;
        _$699 = null;
        _$700 = null;
        _$701 = null;
        // After this, subState is 0, which the board screens draw as the intro dialog.
        _$576 = 0;
        System.gc();
    }

    private void markDrawPending() {
        _$572 = 2;
    }

    private void releaseSprites() {
        _$660 = null;
        _$661 = null;
        _$654 = null;
        if (_$649 != null) {
            _$649.delete();
        }
        _$649 = null;
        if (_$650 != null) {
            _$650.delete();
        }
        _$650 = null;
        if (_$651 != null) {
            _$651.delete();
        }
        _$651 = null;
        if (_$655 != null) {
            _$655.delete();
        }
        _$655 = null;
        if (_$656 != null) {
            _$656.delete();
        }
        _$656 = null;
        // cleanupState is left at -2, the same value as SUB_CLOSE.
        _$574 = -2;
        System.gc();
    }

    private void drawCurrentScreen(Graphics g) {
        // Values 0 to 11 each map to one drawing routine. Any other value draws nothing, and 11 is
        // last, so it needs no break.
        switch (_$636) {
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
                _$686(g);
                break;

            case 10:
                _$693(g);
                break;

            case 11:
                _$696(g);
        }

       
    }

    private void drawTransition(Graphics g) {
        switch (_$572) {
            case 1:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, 176, 208);
                _$606.draw(g, centerX(_$606.getWidth()), centerY(_$606.getHeight()));
                break;

            case 3:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 176, 208);
                // Each of the six buttons owns two frames: 2*i for the selected look and 2*i + 1
                // otherwise.
                for (byte i = 0; i < 6; i++) {
                    if (_$534 == i) {
                        // Buttons are stacked buttonSpacing pixels apart, starting at buttonY.
                        _$607.drawFrame(g, _$600, _$601 + _$602 * i, i * 2);
                    } else {
                        _$607.drawFrame(g, _$600, _$601 + _$602 * i, i * 2 + 1);
                    }
                }
                break;

            case 5:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 176, 208);
                _$287.print(g, 0, _$603, 7, 1 + 16, 0);
                _$287.print(g, 0, 0, 5, 32, 0);
                _$287.print(g, 0, 0, 6, 32 + 8, 0);
                break;

            case 7:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 176, 208);
                _$605.draw(g, 0, 0);
                break;

        } 
    }

    // Draws the dialog background with its title; unless i is 100, also the help text of screen i.
    private void drawDialog(Graphics graphics , int i,boolean isWin) {
         // The title text is 32 after a win and 9 otherwise, and both are drawn on top of the
         // dialog bitmap.
         _$568.draw(graphics, 0, 0);
         if(isWin) {
        _$287.print(graphics, 0, _$570, 32, STAGE_ONE ,0);
         } else {
        	 _$287.print(graphics, 0, _$570, 9, STAGE_ONE ,0);
        }
         
         // Passing 100 draws only the background and the title, with no help text.
         if(i == 100)
               return;
         
         // Text 62 goes on line 12, below the eight help lines that fill lines 2 to 9.
         _$287.print(graphics, 0, _$569, 61, STAGE_ONE ,0);
         _$287.print(graphics, 0, _$569+12*_$287.getHeight(0), 62, STAGE_ONE ,0);
          
		  // Screen i uses the eight text ids that start at 63 + 8 * i. For example, screen 3 uses
		  // ids 87 to 94.
		  for (int j = 0; j < 8; j++) { 
				_$287.print(graphics, 0, _$569
						+ _$287.getHeight(0) * (2+j), j + 63
						+ 8 * i, STAGE_ONE, 0);
		  } 
  
	}

    private void drawSimpleBoard(Graphics g) {
        switch (_$576) {
            case 0:
            	// In sub-states 0 and 1, the dialog shows the help for this screen. Sub-state 1
            	// uses the win title.
            	drawDialog(g, _$636, false);
                break;

            case 1:
            	drawDialog(g, _$636, true);
                 break;

            // Sub-states 3 and 4 draw the same frame, and sub-state 2 draws nothing here.
            case 3:
            case 4:
                _$698.draw(g, 0, 0);
                paintBar(g);
                for (int i = 0; i < _$697.length; i++) {
                    _$697[i].draw(g, 0, 0);
                }
                g.setColor(138, 255, 0);
                // drawRect covers width + 1 pixels, so 19 outlines exactly one 20-pixel cell.
                g.drawRect(_$697[_$713].getPosX(), _$697[_$713].getPosY(),19, 19);
                // Mode 1 hides the score, and the label text 10 is drawn only outside that mode.
                if (_$567 != 1) {
                    if (_$559) {
                        _$287.print(g, 0, 0, "" + _$562, 32, 0);
                    }
                    _$287.print(g, 0, 0, 10, 32 + 8, 0);
                }
                break;

            case 5:
                _$698.draw(g, 0, 0);
                paintBar(g);
                break;
        }
       
    }

    private void drawColoredBoardStage(Graphics g) {
        switch (_$576) {
            case 0:
            	drawDialog(g, _$636, false);
                break;

            case 1:
            	drawDialog(g, _$636, true);
                 break;

            case 3:
            case 4:
                // Flat background fill; the cell colours below are painted under each cell sprite.
                g.setColor(13, 98, 118);
                g.fillRect(0, 0, 176, 208);
                for (int i = 0; i < _$709; i++) {
                    if (_$699[i] == 1) {
                        g.setColor(0, 255, 0);
                        // The cell grid is boardWidth cells wide and each cell is 20 pixels. For
                        // example, with boardWidth 7, cell 9 sits at column 2, row 1, which is
                        // gridX + 40, gridY + 20.
                        g.fillRect(_$706 + i % _$704 * 20, _$707 + i / _$704 * 20, 20, 20);
                    } else if (_$699[i] == 2) {
                        g.setColor(0, 0, 255);
                        g.fillRect(_$706 + i % _$704 * 20, _$707 + i / _$704 * 20, 20, 20);
                    } else if (_$699[i] == 3 && _$729 % 2 == 1) {
                        g.setColor(255, 255, 0);
                        g.fillRect(_$706 + i % _$704 * 20, _$707 + i / _$704 * 20, 20, 20);
                    }
                    _$697[i].draw(g, 0, 0);
                }
                // The frame and overlay are drawn after the cells so they sit on top of them.
                sprite_compteur.draw(g, 0, 0);
                sprite_begin.draw(g, 0, 0);
                g.setColor(138, 255, 0);
                // With 20 by 20, the outline spans 21 pixels, one more than a cell.
                g.drawRect(_$697[_$713].getPosX(), _$697[_$713].getPosY(),20, 20);
                paintBar(g);
                if (_$567 != 1) {
                    if (_$559) {
                        _$287.print(g, 0, 0, "" + _$562, 32, 0);
                    }
                    _$287.print(g, 0, 0, 10, 32 + 8, 0);
                }
                break;

            case 5:
                _$698.draw(g, 0, 0);
                paintBar(g);
                break;
        }
    }

    private void drawPlainBoard(Graphics g) {
        switch (_$576) {
            case 0:
            	drawDialog(g, _$636, false);
                break;

            case 1:
            	drawDialog(g, _$636, true);
                 break;

            case 3:
            case 4:
                // Same layout as drawSimpleBoard but with no selection outline.
                _$698.draw(g, 0, 0);
                paintBar(g);
                for (int i = 0; i < _$697.length; i++) {
                    _$697[i].draw(g, 0, 0);
                }
                if (_$567 != 1) {
                    if (_$559) {
                        // This builds the same decimal text as "" + score.
                        _$287.print(g, 0, 0, new StringBuffer().append("").append(_$562).toString(), 32, 0);
                    }
                    _$287.print(g, 0, 0, 10, 32 + 8, 0);
                }
                break;

            case 5:
                _$698.draw(g, 0, 0);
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
        switch (_$576)
        {
        case 0:
            drawDialog(g, _$636, false);
            break;
        case 1:
            drawDialog(g, _$636, true);
            break;
        case 3:
        case 4:
            _$698.draw(g, 0, 0);

            paintBar(g);

            // The amount and the bottom text are held back while the bar is in state 1, which
            // prints its own bottom lines.
            if (_$567 != 1)
            {
                if (_$559) { _$287.print(g, 0, 0, "" + _$562, 32, 0); }

                _$287.print(g, 0, 0, 10, 32 + 8, 0);
            }
            
            /** draw menu elements */
            for (int k = 0; k < _$710; k++)
            {
                _$697[k].draw(g, 0, 0);
            }
            break;
        case 5:
            _$698.draw(g, 0, 0);

            paintBar(g);
            break;
        default:
            break;
        }
    }



    /** render screen B depending on active state */
    private void paintScreenB(Graphics g)
    {
        switch (_$576)
        {
        case 0:
            drawDialog(g, _$636, false);
            break;
        case 1:
            drawDialog(g, _$636, true);
            break;
        case 4:
            _$698.draw(g, 0, 0);
            _$698.draw(g, 0, 0);

            paintBar(g);

            for (int n = 0; n < _$703; n++)
            {
                _$697[n].draw(g, 0, 0);
            }
            g.setColor(138, 255, 0);
            // selectedSprite must index an existing unit; only the first activeCount units are
            // drawn, yet the outline is still drawn at this index.
            g.drawRect(_$697[_$713].getPosX(), _$697[_$713].getPosY(), _$697[_$713].getWidth(0), _$697[_$713].getHeight(0));

            if (_$567 != 1)
            {
                if (_$559) { _$287.print(g, 0, 0, "" + _$562, 32, 0); }

                _$287.print(g, 0, 0, 10, 32 + 8, 0);
            }
            break;
        case 5:
            _$698.draw(g, 0, 0);

            paintBar(g);
            break;
        default:
            break;
        }
    }



    /** render screen C depending on active state */
    private void paintScreenC(Graphics g)
    {
        switch (_$576)
        {
        case 0:
            drawDialog(g, _$636, false);
            break;
        case 1:
            drawDialog(g, _$636, true);
            break;
        case 4:
            _$698.draw(g, 0, 0);
            _$698.draw(g, 0, 0);

            paintBar(g);

            for (int n = 0; n < _$703; n++)
            {
                _$697[n].draw(g, 0, 0);
            }
            g.setColor(138, 255, 0);
            g.drawRect(_$697[_$713].getPosX(), _$697[_$713].getPosY(), _$697[_$713].getWidth(0), _$697[_$713].getHeight(0));

            if (_$567 != 1)
            {
                if (_$559) { _$287.print(g, 0, 0, "" + _$562, 32, 0); }

                _$287.print(g, 0, 0, 10, 32 + 8, 0);
            }
            break;
        case 5:
            _$698.draw(g, 0, 0);

            paintBar(g);
            break;
        default:
            break;
        }
    }



    /** render screen D depending on active state */
    private void paintScreenD(Graphics g)
    {
        switch (_$576)
        {
        case 0:
            drawDialog(g, _$636, false);
            break;
        case 1:
            drawDialog(g, _$636, true);
            break;
        case 3:
            _$698.draw(g, 0, 0);

            paintBar(g);
            
            // Every entry of units is drawn here, so every slot must be non-null.
            for (int m = 0; m < _$697.length; m++)
            {
                _$697[m].draw(g, 0, 0);
            }
            if (_$567 != 1)
            {
                if (_$559) { _$287.print(g, 0, 0, "" + _$562, 32, 0); }

                _$287.print(g, 0, 0, 10, 32 + 8, 0);
            }
            break;
        case 4:
            _$698.draw(g, 0, 0);

            paintBar(g);

            for (int m = 0; m < _$697.length; m++)
            {
                _$697[m].draw(g, 0, 0);
            }
            g.setColor(138, 255, 0);
            g.drawRect(_$697[_$713].getPosX(), _$697[_$713].getPosY(), 20, 20);
            
            if (_$567 != 1)
            {
                if (_$559) { _$287.print(g, 0, 0, "" + _$562, 32, 0); }

                _$287.print(g, 0, 0, 10, 32 + 8, 0);
            }
            break;
        case 5:
            _$698.draw(g, 0, 0);

            paintBar(g);
            break;
        default:
            break;
        }
    }



    /** render screen E depending on active state */
    private void paintScreenE(Graphics g)
    {
        switch (_$576)
        {
        case 0:
            drawDialog(g, _$636, false);
            break;
        case 1:
            drawDialog(g, _$636, true);
            break;
        case 3:
        case 4:
            _$698.draw(g, 0, 0);

            paintBar(g);

            for (int m = 0; m < _$697.length; m++)
            {
                _$697[m].draw(g, 0, 0);
            }
            g.setColor(138, 255, 0);
            g.drawRect(_$697[_$713].getPosX(), _$697[_$713].getPosY(), 20, 20);
            
            if (_$567 != 1)
            {
                if (_$559) { _$287.print(g, 0, 0, "" + _$562, 32, 0); }

                _$287.print(g, 0, 0, 10, 32 + 8, 0);
            }
            break;
        case 5:
            _$698.draw(g, 0, 0);

            paintBar(g);
            break;
        default:
            break;
        }
    }



    /** render screen F depending on active state */
    private void paintScreenF(Graphics g)
    {
        switch (_$576)
        {
        case 0:
            drawDialog(g, _$636, false);
            break;
        case 1:
            drawDialog(g, _$636, true);
            break;
        case 3:
        case 4:
            _$698.draw(g, 0, 0);

            for (int m = 0; m < _$709; m++)
            {
                _$697[m].draw(g, 0, 0);
            }
            if (_$567 != 1)
            {
                if (_$559) { _$287.print(g, 0, 0, "" + _$562, 32, 0); }

                _$287.print(g, 0, 0, 10, 32 + 8, 0);
            }
            // In this screen the bar is painted last, so it covers the units and text.
            paintBar(g);
            break;
        case 5:
            _$698.draw(g, 0, 0);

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
        if (!_$571)
        {
            _$654.draw(g, 0, 0);

            // The four headings are centred in 66-pixel cells, with the right column starting at x
            // = 109. The >> 1 halves the leftover space.
            _$287.print(g, (66 - _$287.getTextWidth(0, 0)) >> 1, 6, 0, 0, 0);
            _$287.print(g, 109 + ((66 - _$287.getTextWidth(0, 1)) >> 1), 6, 1, 0, 0);
            _$287.print(g, (66 - _$287.getTextWidth(0, 2)) >> 1, 26, 2, 0, 0);
            _$287.print(g, 109 + ((66 - _$287.getTextWidth(0, 3)) >> 1), 26, 3, 0, 0);

            /** display different scenes depending on state */
            switch (_$574)
            {
            case -1:
                _$655.draw(g, 0, 0);

                /** display cursor */
                g.setColor(0, 252, 0);
                // The cursor squares at x = 67 and 105 sit just beside the left and right heading
                // cells, on the rows of y = 6 and 26.
                if (_$610 == 0)
                {
                    g.fillRect(67, 4, 4, 4);
                }
                else if (_$610 == 1)
                {
                    g.fillRect(105, 4, 4, 4);
                }
                else if (_$610 == 2)
                {
                    g.fillRect(67, 24, 4, 4);
                }
                else if (_$610 == 3)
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
                if (_$658 == 10)
                {
                    _$287.print(g, 0, _$653 - 120, 55, 1, 0);
                }
                else if (_$560)
                {
                    _$287.print(g, 0, _$653 - 120, 53, 1, 0);
                }
                else
                {
                    _$287.print(g, 0, _$653 - 120, 54, 1, 0);
                }
                /** bottom message */
                _$287.print(g, 0, 0, 10, 32 + 8, 0);
                break;
            case 1:
                /** visual elements */
                _$649.draw(g, 0 ,0);
                _$650.draw(g, 0, 0);
                _$651.draw(g, 0, 0);

                /** indicator */
                g.setColor(0, 252, 0);
                g.fillRect(105, 4, 4, 4);
                
                /** base message */
                _$287.print(g, 0, _$657, _$627 + 16, 1, 0);
                /** conditional overlay */
                if (_$618 == 2)
                {
                    // Each page owns three answer texts starting at 20, so page 1 with answer 2
                    // gives text 25.
                    _$287.print(g, 0, _$650.getPosY() - 2 * _$287.getHeight(0), _$627 * 3 + _$628 + 20, 1, 0);
                }
                else if (_$618 == 3)
                {
                    /** overlay text fragments */
                    _$287.print(g, 0, _$650.getPosY()-2*_$287.getHeight(0), _$627 * 3 + _$628 + 20, 1, 0);
                    _$287.print(g, 0, _$651.getPosY()-2*_$287.getHeight(0), 13 + _$623, 1, 0);
                    _$287.print(g, 0, _$651.getPosY()+_$287.getHeight(0)+_$651.getHeight(0), "(OK)", 1, 0);
                }
                /** bottom message */
                _$287.print(g, 0, 0, 10, 32 + 8, 0);
                break;
            case 2:
                /** indicator */
                g.setColor(0, 252, 0);
                g.fillRect(67, 24, 4, 4);
                
                /** condition text */
                _$287.print(g, 0, _$657 + _$287.getHeight(0), 7, 1, 0);
                /** highlight target box */
                if (_$346)
                {
                    _$660.drawFrame(g, centerX(_$660.getWidth()), _$657 + 3 * _$287.getHeight(0), 0);
                }
                else
                {
                    _$660.drawFrame(g, centerX(_$660.getWidth()), _$657 + 3 * _$287.getHeight(0), 1);
                }
                
                /** message text */
                _$287.print(g, 0, _$657 + 80, 8, 1, 0);
                /** bulk selector image */
                _$661.draw(g, centerX(_$661.getWidth()), _$657 + 80 + _$287.getHeight(0) + _$287.getHeight(0));
                /** selection outline */
                if (_$629 == 1)
                {
                    // Two nested rectangles make a two-pixel outline around a 30-pixel cell.
                    g.drawRect(centerX(_$661.getWidth()) - 1, _$657 + 3 * _$287.getHeight(0) - 1, 31, 31);
                    g.drawRect(centerX(_$661.getWidth()), _$657 + 3 * _$287.getHeight(0), 29, 29);
                }
                else if (_$629 == 2)
                {
                    g.drawRect(centerX(_$661.getWidth()) - 1, _$657 + 80 + _$287.getHeight(0) + _$287.getHeight(0) - 1, 31, 31);
                    g.drawRect(centerX(_$661.getWidth()), _$657 + 80 + _$287.getHeight(0) + _$287.getHeight(0), 29, 29);
                }
                /** status message */
                _$287.print(g, 0, 0, 10, 32 + 8, 0);
                break;
            case 3:
                /** indicator */
                g.setColor(0, 252, 0);
                g.fillRect(105, 24, 4, 4);
                // Texts 33 to 52 are listed one per line, 20 lines in all.
                for (int n = 0; n <= 19; n++)
                {
                    _$287.print(g, 0, _$657 + n * _$287.getHeight(0), n + 33, 1, 0);
                }
                _$287.print(g, 0, 0, 10, 32 + 8, 0);
                break;
            default:
                break;
            }
        }
        else
        {
            // While loading, the menu is replaced by scene 100.
            drawDialog(g, 100, false);
        }
    }



    /**
     * Progress bar 
     */
    private void paintBar(Graphics g)
    {
        /** skip rendering if inactive */
        if (_$567 == 0) { return; }

        short extra = 0;
                
        /** animation placement */
        if (_$567 == 4)
        {
            /** render animation sprite occupying two lines */
            extra = (short)_$287.getHeight(0);
            // On the first frame of state 4, the animation is chosen from the percent in steps of
            // 25; percent 100 would give animation 4, so it is pulled back to 3.
            if (_$566 == 0)
            {
                _$581.setAnimation(_$584/25, 1, true);
                if (_$581.getAnime() == 4) { _$581.setAnimation(3, 1, true); }
                _$581.setPosition(88, 104);
            }
        }

        /** progress bar spawn parameters */
        if (_$566 == 0)
        {
            // Math.abs keeps this in 0..2 because nextInt() % 3 can be negative; the value picks
            // one of three texts (159..161 in state 2, 162..164 in state 3).
            textOffset = Math.abs(_$532.nextInt() % 3);
            barWidth = 0;
        }

        /** progress bar growth phase */
        _$566++;
        // The bar grows by barStep every frame, so the growth phase lasts about 172 / barStep
        // frames; for example, a step of 8 reaches full width on frame 22.
        barWidth += _$565;
        // While the bar is narrower than 172 it is only drawn growing, and the state-specific
        // content is held back until it reaches full width.
        if (barWidth < 172)
        {
            g.setColor(138, 255, 0);
            // The outer light rectangle is drawn first and the dark one is drawn one pixel in and
            // two narrower, which leaves a one-pixel light edge on the left and right.
            g.fillRect(centerX(barWidth), _$563-extra, barWidth, _$287.getHeight(0)+4+extra);
            g.setColor(8, 118, 86);
            g.fillRect(centerX(barWidth)+1, _$563-extra, barWidth-2, _$287.getHeight(0)+4+extra);
        }
        else
        {
            // The width is clamped so overshoot from the last step never widens the bar past 172.
            barWidth = 172;
            
            /** growth finished */
            switch (_$567)
            {
            case 1:
                g.setColor(138, 255, 0);
                g.fillRect(centerX(barWidth), _$563, barWidth, _$287.getHeight(0)+4);
                g.setColor(8, 118, 86);
                g.fillRect(centerX(barWidth)+1, _$563, barWidth-2, _$287.getHeight(0)+4);
                _$287.print(g, 0, _$563+3, 58, 1, 0);
                _$287.print(g, 0, 0, 5, 32 + 8, 0);
                _$287.print(g, 0, 0, 6, 32 + 4, 0);
                break;
            case 2:
                // State 2 clears itself after frame 40. The bar box is only shown before frame 25,
                // but the message keeps blinking until the clear.
                if (_$566 > 40) { _$567 = 0; }
                if (_$566 < 25)
                {
                    g.setColor(138, 255, 0);
                    g.fillRect(centerX(barWidth), _$563, barWidth, _$287.getHeight(0)+4);
                    g.setColor(8, 118, 86);
                    g.fillRect(centerX(barWidth)+1, _$563, barWidth-2, _$287.getHeight(0)+4);
                    _$287.print(g, 0, _$563+3, 159+textOffset, 1, 0);
                }
                /** status message with blinking */
                if (_$566 % 3 != 0)
                {
                    _$287.print(g, 0, 0, _$578, 32, 0);
                }
                break;
            case 3:
                g.setColor(138, 255, 0);
                g.fillRect(centerX(barWidth), _$563, barWidth, _$287.getHeight(0)+4);
                g.setColor(8, 118, 86);
                g.fillRect(centerX(barWidth)+1, _$563, barWidth-2, _$287.getHeight(0)+4);
                // State 3 turns itself off after frame 25. It still draws the text on the frame
                // where it is cleared.
                if (_$566 > 25) { _$567 = 0; }
                /** text with variation */
                _$287.print(g, 0, _$563+3, 162+textOffset, 1, 0);
                break;
            case 5:
                g.setColor(138, 255, 0);
                g.fillRect(centerX(barWidth), _$563, barWidth, _$287.getHeight(0)+4);
                g.setColor(8, 118, 86);
                g.fillRect(centerX(barWidth)+1, _$563, barWidth-2, _$287.getHeight(0)+4);
                // When state 5 ends, it resets percent, pendingBonus and amount to 60. This frame
                // then prints the percent already reset to 0.
                if (_$566 > 50)
                {
                    /** reset after finishing */
                    _$567 = 0;
                    _$584 = 0;
                    _$588 = 0;
                    _$562 = 60;
                }
                _$287.print(g, 0, _$563+3, _$287._texts[165] + " " + _$584 + "%", 1, 0);
                break;
            case 4:
                /** animation branch based on current state */
                if (_$581.getAnime() == 1 && _$581.endAnime() && _$532.nextInt() % 2 == 0)
                {
                    /** restart */
                    _$581.restartAnimation(true);
                }
                else if (_$581.getAnime() == 2 && _$581.endAnime())
                {
                    /** restart */
                    _$581.restartAnimation(true);
                }
                /** animation update */
                _$581.updateAnime();
                _$581.draw(g, 0, 0);
                
                g.setColor(138, 255, 0);
                g.fillRect(centerX(barWidth), _$563-extra, barWidth, _$287.getHeight(0)+4+extra);
                g.setColor(8, 118, 86);
                g.fillRect(centerX(barWidth)+1, _$563-extra, barWidth-2, _$287.getHeight(0)+4+extra);
                _$287.print(g, 0, _$563-extra+3, _$287._texts[165] + " " + _$584 + "%", 1, 0);
                // The text index follows the current animation number, so the animations and texts
                // 166 onward must stay aligned.
                _$287.print(g, 0, _$563-extra+3+_$287.getHeight(0), 166+_$581.getAnime(), 1, 0);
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
        // The black pass is drawn one pixel below and right of the white pass that follows, which
        // gives the axes a shadow.
        for (int j = 1; j < 11; j++)
        {
            g.drawLine(_$652+3, _$653-j*10+1, _$652, _$653-j*10+1);
            g.drawLine(_$652+j*10+1, _$653-1, _$652+j*10+1, _$653);
        }
        /** x axis at bottom */
        g.drawLine(_$652+1, _$653+1, _$652+1+110, _$653+1);
        /** y axis at left */
        g.drawLine(_$652+1, _$653-1-110+2, _$652+1, _$653);

        g.setColor(255, 255, 255);
        for (int i = 1; i < 11; i++)
        {
            g.drawLine(_$652+2, _$653-i*10, _$652, _$653-i*10);
            g.drawLine(_$652+i*10, _$653-2, _$652+i*10, _$653);
        }
        g.drawLine(_$652, _$653, _$652+110, _$653);
        g.drawLine(_$652, _$653-110, _$652, _$653);
                
        g.setColor(248, 221, 71);
        // Point k is plotted at x = 10 + 10k, taking its value from byte 4 of its five-byte
        // record. pointCount must not exceed graphData.length / 5.
        for (int k = 0; k < _$658-1; k++)
        {
            g.drawLine(_$652+10+k*10, _$653-_$662[4+k*5], _$652+10+(k+1)*10, _$653-_$662[4+(k+1)*5]);
        }
                
        if (_$658 > 0)
        {
            // The cursor sprite is offset from its own position rather than moved, so its base
            // position has to sit at the graph origin.
            _$656.draw(g, _$659*10, -_$662[_$659*5+4]);
            _$287.print(g, _$656.getPosX() + (_$659 * 10), _$656.getPosY() - _$662[4+_$659*5] - (_$287.getHeight(0)), _$662[4+_$659*5] + "%", 0, 0);
        }
        
        // The y-axis label is placed one character width plus 2 pixels left of the axis.
        _$287.printVertical(g, _$652 - _$287.getWidth(0, 'X') - 2, _$653-110, 56, 0);
        _$287.print(g, _$652 + 110 - _$287.getTextWidth(0, 57), _$653+3, 57, 0, 0);
    }

    private void _$686(Graphics graphics) {
      switch (this._$576) {
        case 0:
          drawDialog(graphics, this._$636, false);
          return;
        case 1:
          drawDialog(graphics, this._$636, true);
          return;
        case 3:
        case 4:

          this._$698.draw(graphics, 0, 0);

          // The grid is square: _$703 cells on a side, each cell 20 pixels, and the edges are
          // offset by (_$706, _$707). Cell values are stored row by row at row * _$703 + col.
          for (int row = 0; row < this._$703; ++row) {
            for (int col = 0; col < this._$703; ++col) {

              this._$697[2].draw(graphics, col * 20, row * 20);
              byte walls = this._$699[row * this._$703 + col];

              paramColorBlack(graphics);

              // wall bits: 8 top, 4 right, 2 bottom, 1 left
              if ((walls | 0x8) == walls)
              {
                graphics.drawLine(this._$706 + col * 20, this._$707 + row * 20, this._$706 + (col + 1) * 20, this._$707 + row * 20);
              }

              if ((walls | 0x4) == walls)
              {
                graphics.drawLine(this._$706 + (col + 1) * 20, this._$707 + row * 20, this._$706 + (col + 1) * 20, this._$707 + (row + 1) * 20);
              }

              if ((walls | 0x2) == walls)
              {
                graphics.drawLine(this._$706 + col * 20, this._$707 + (row + 1) * 20, this._$706 + (col + 1) * 20, this._$707 + (row + 1) * 20);
              }

              if ((walls | 0x1) == walls)
              {
                graphics.drawLine(this._$706 + col * 20, this._$707 + row * 20, this._$706 + col * 20, this._$707 + (row + 1) * 20);
              }
            }
          }

          this._$697[0].draw(graphics, 0, 0);
          this._$697[1].draw(graphics, 0, 0);
          paintBar(graphics);

          if (this._$567 != 1) {

            if (this._$559) {
              this._$287.print(graphics, 0, 0, "" + this._$562, 32, 0);
            }

            this._$287.print(graphics, 0, 0, 10, 32 + 8, 0);
          }
          return;
        case 5:
          this._$698.draw(graphics, 0, 0);
          paintBar(graphics);
          return;
      }
    }

    private void _$693(Graphics graphics) {
      switch (this._$576) {
        case 0:
          drawDialog(graphics, this._$636, false);
          return;
        case 1:
          drawDialog(graphics, this._$636, true);
          return;
        case 3:
          this._$698.draw(graphics, 0, 0);
          paintBar(graphics);

          // Draws the green outline of every cell. Each index is split back into a column (i %
          // _$703) and a row (i / _$703).
          for (int i = 0; i < this._$699.length; ++i) {
            this._$714 = (byte)(i % this._$703);
            this._$715 = (byte)(i / this._$703);

            graphics.setColor(138, 255, 0);
            graphics.drawRect(this._$706 + this._$714 * 20, this._$707 + this._$715 * 20, 20, 20);
          }

          this._$714 = (byte)(this._$713 % this._$703);
          this._$715 = (byte)(this._$713 / this._$703);

          // The sprite at index _$709 follows the cursor cell _$713. The sprites before it are
          // drawn at their own positions.
          this._$697[this._$709].draw(graphics, this._$714 * 20, this._$715 * 20);

          for (int i = 0; i < this._$709; ++i) {
            this._$697[i].draw(graphics, 0, 0);
          }

          if (this._$567 != 1) {
            if (this._$559) {
              this._$287.print(graphics, 0, 0, "" + this._$562, 32, 0);
            }
            this._$287.print(graphics, 0, 0, 10, 32 + 8, 0);
          }
          return;

        case 4:
          this._$698.draw(graphics, 0, 0);
          paintBar(graphics);

          for (int i = 0; i < this._$699.length; ++i) {
            this._$714 = (byte)(i % this._$703);
            this._$715 = (byte)(i / this._$703);

            graphics.setColor(138, 255, 0);
            graphics.drawRect(this._$706 + this._$714 * 20, this._$707 + this._$715 * 20, 20, 20);
          }

          this._$714 = (byte)(this._$713 % this._$703);
          this._$715 = (byte)(this._$713 / this._$703);

          this._$697[this._$709].draw(graphics, this._$714 * 20, this._$715 * 20);

          for (int i = 0; i < this._$709; ++i) {
            this._$697[i].draw(graphics, 0, 0);
          }

          if (this._$718 != 1) {
            // mark every occupied cell
            for (int i = 0; i < this._$699.length; ++i) {
              // A value of -1 marks an empty cell, and every other cell gets a red outline.
              if (this._$699[i] != -1) {
                this._$714 = (byte)(i % this._$703);
                this._$715 = (byte)(i / this._$703);

                graphics.setColor(255, 0, 0);
                graphics.drawRect(this._$706 + this._$714 * 20, this._$707 + this._$715 * 20, 20, 20);
              }
            }
          }
          else {
            // keypad digits on the diagonal neighbours of the cursor
            this._$714 = (byte)(this._$713 % this._$703);
            this._$715 = (byte)(this._$713 / this._$703);
            // Centres the width of a '9' and the font height inside a 20-pixel cell, plus 1 pixel.
            // For example, a glyph 8 wide gives (20-8)>>1 = 6, so the offset is 7.
            int textX = this._$706 + ((20 - this._$287.getWidth(0, '9')) >> 1) + 1;
            int textY = this._$707 + ((20 - this._$287.getHeight(0)) >> 1) + 1;
            // The digits sit on the four diagonal neighbours in keypad layout: 1 upper-left, 3
            // upper-right, 7 lower-left, 9 lower-right. They are not clipped to the grid, so they
            // can land outside it at the edges.
            this._$287.print(graphics, textX + (this._$714 - 1) * 20, textY + (this._$715 - 1) * 20, "1", 0, 0);
            this._$287.print(graphics, textX + (this._$714 + 1) * 20, textY + (this._$715 - 1) * 20, "3", 0, 0);
            this._$287.print(graphics, textX + (this._$714 - 1) * 20, textY + (this._$715 + 1) * 20, "7", 0, 0);
            this._$287.print(graphics, textX + (this._$714 + 1) * 20, textY + (this._$715 + 1) * 20, "9", 0, 0);
          }

          if (this._$567 != 1) {
            if (this._$559) {
              this._$287.print(graphics, 0, 0, "" + this._$562, 32, 0);
            }
            this._$287.print(graphics, 0, 0, 10, 32 + 8, 0);
          }
          return;

        case 5:
          this._$698.draw(graphics, 0, 0);
          paintBar(graphics);
          return;
      }
    }

    private void _$696(Graphics graphics) {
      switch (this._$576) {
        case 0:
          drawDialog(graphics, this._$636, false);
          return;
        case 1:
          drawDialog(graphics, this._$636, true);
          return;
        case 3:
        case 4:

          this._$698.draw(graphics, 0, 0);
          paintBar(graphics);

          for (int i = 0; i < this._$697.length; ++i) {
            this._$697[i].draw(graphics, 0, 0);
          }
          graphics.setColor(138, 255, 0);
          // Lines are 10 pixels apart here. The vertical lines span columns _$703 through 2*_$703,
          // so the drawn grid starts _$703*10 pixels right of _$706.
          for (int i = this._$703; i < this._$703 + this._$703 + 1; ++i) {
            graphics.drawLine(this._$706 + i * 10, this._$707, this._$706 + i * 10, this._$707 + this._$703 * 10);
          }

          for (int i = 0; i < this._$703 + 1; ++i) {
            graphics.drawLine(this._$706 + this._$703 * 10, this._$707 + i * 10, this._$706 + (this._$703 + this._$703) * 10, this._$707 + i * 10);
          }

          if (this._$567 != 1) {

            if (this._$559) {
              this._$287.print(graphics, 0, 0, "" + this._$562, 32, 0);
            }

            this._$287.print(graphics, 0, 0, 10, 32 + 8, 0);
          }
          return;
        case 5:
          this._$698.draw(graphics, 0, 0);
          paintBar(graphics);
          return;
      }
    }

    /**
     * Releases resources after the _$551.._$554 steps run. Sound and fonts are cleared and their
     * fields set to null, so this screen cannot run again until init.
     */
    void exit() {
      markDrawPending();
      releaseSprites();
      releaseBoardAssets();
      releaseDialogBitmap();
      this._$532 = null;
      this._$533.clear();
      this._$533 = null;
      this._$287.delete();
      this._$287 = null;
      System.gc();
    }

    /**
     * Returns the first index below _$709 whose value is 3, or -1 if there is none. Indexes at or
     * beyond _$709 are never checked.
     */
    private byte _$733() {
      byte b;
      for (b = 0; b < this._$709 && this._$699[b] != 3; b = (byte)(b + 1));
      if (b < this._$709) {
        return b;
      }

      return -1;
    }

    boolean gameCycle() {
      switch (this._$536) {
        case 0:
          if (!_$542()) {
            return false;
          }
          break;
        case 1:
          if (!_$543()) {
            return false;
          }

          break;
        case 2:
          if (!_$544()) {
            return false;
          }

          break;
      }
      repaint();
      serviceRepaints();
      return true;
    }

    boolean init() {
      this._$532 = new Random();
      // 176x208 matches the clip used in paint.
      this._$287 = new HandlerFonts((short)176, (short)208, 1, 171);

      this._$533 = new Sound();
      this._$534 = 0;
      this._$346 = false;
      this._$535 = false;
      return initAppl();
    }

    public boolean initAppl() {
      Recorder.initRecorder();
      this._$536 = 0;
      this._$572 = 0;
      this._$574 = -2;
      this._$576 = 0;
      this._$559 = false;
      this._$571 = false;
      // Places text two font heights above y = 203.
      this._$563 = (short)(203 - this._$287.getHeight(0) * 2);
      this._$565 = 41;
      this._$568 = new Bitmap("/gfx/loadingscreen.png", 1, 1);
      this._$569 = 32;
      this._$570 = 186;
      return true;
    }

    public void keyPressed(int keyCode) { Keyboard.keyPressed(keyCode); }

    public void keyReleased(int keyCode) { Keyboard.keyReleased(keyCode); }

    public void paint(Graphics graphics) {
      if (!this._$535) {
        return;
      }

      // Clips drawing to the 176x208 area.
      graphics.setClip(0, 0, 176, 208);
      switch (this._$536)
        { case 0:
          drawTransition(graphics);
          break;
        case 1:
          paintMenu(graphics);
          break;
        case 2:
          drawCurrentScreen(graphics); }
      this._$535 = false;
    }

    private void paramColorBlack(Graphics graphics) {
      graphics.setColor(0, 0, 0);
    }

    /**
     * Reveals cell id by showing the animation equal to its value. Only a cell with value 0
     * spreads, and it opens each of its eight neighbours that still shows animation 10. Ids are
     * bytes, so the grid must stay at 127 cells or fewer.
     */
    private void _$757(byte id) {
      this._$697[id].setAnimation(this._$699[id], 1, true);
      if (this._$699[id] != 0) return;

      byte bX = (byte)(id % this._$703);
      byte bY = (byte)(id / this._$703);

      // open the still hidden neighbours (animation 10) of an empty cell
      byte upLeft = (byte)(id - this._$703 - 1);
      if (bX > 0 && bY > 0 && this._$697[upLeft].getAnime() == 10) {
        _$757(upLeft);
      }

      byte upRight = (byte)(id - this._$703 + 1);
      if (bX < this._$703 - 1 && bY > 0 && this._$697[upRight].getAnime() == 10) {
        _$757(upRight);
      }

      byte downLeft = (byte)(id + this._$703 - 1);
      if (bX > 0 && bY < this._$703 - 1 && this._$697[downLeft].getAnime() == 10) {
        _$757(downLeft);
      }

      byte downRight = (byte)(id + this._$703 + 1);
      if (bX < this._$703 - 1 && bY < this._$703 - 1 && this._$697[downRight].getAnime() == 10) {
        _$757(downRight);
      }

      byte up = (byte)(id - this._$703);
      if (bY > 0 && this._$697[up].getAnime() == 10) {
        _$757(up);
      }

      byte right = (byte)(id + 1);
      if (bX < this._$703 - 1 && this._$697[right].getAnime() == 10) {
        _$757(right);
      }

      byte left = (byte)(id - 1);
      if (bX > 0 && this._$697[left].getAnime() == 10) {
        _$757(left);
      }

      byte down = (byte)(id + this._$703);
      if (bY < this._$703 - 1 && this._$697[down].getAnime() == 10)
        _$757(down);
    }

    /**
     * Floods a value through connected pieces on a grid _$704 wide and _$705 high. Cell values
     * only rise: 1 meeting 2 (or 2 meeting 1) becomes 3, and a cell already at 3 or at wType stops
     * the walk. That stop is what ends the recursion on loops.
     */
    private void _$734(byte index, byte wType) {
      byte bX = (byte)(index % this._$704);
      byte bY = (byte)(index / this._$704);

      if (this._$699[index] == 3) {
        return;
      }

      // wType is also raised to 3 here, so everything reached from this cell from now on becomes 3
      // as well.
      if ((this._$699[index] == 1 && wType == 2) || (this._$699[index] == 2 && wType == 1)) {
        wType = 3;
        this._$699[index] = 3;
      } else if (this._$699[index] < wType) {
        this._$699[index] = wType;
      } else if (this._$699[index] == wType) {
        return;
      }

      // A piece links to a side only if its own animation opens toward that side and the
      // neighbour's animation opens back toward it. Animation 10 appears in every list, so it
      // links in all four directions.
      byte anime = this._$697[index].getAnime();

      // up: this piece opens upwards and the piece above opens downwards
      if (bY > 0 && (anime == 0 || anime == 1 || anime == 5 || anime == 6 || anime == 7 || anime == 9 || anime == 10)) {

        byte neighbour = this._$697[index - this._$704].getAnime();
        if (neighbour == 2 || neighbour == 3 || neighbour == 5 || neighbour == 7 || neighbour == 8 || neighbour == 9 || neighbour == 10) {
          _$734((byte)(index - this._$704), wType);
        }
      }

      // The animation is read again before each direction. Only cell values change in this method,
      // so the re-read does not change which neighbours are tried.
      anime = this._$697[index].getAnime();

      // right
      if (bX < this._$704 - 1 && (anime == 1 || anime == 2 || anime == 4 || anime == 6 || anime == 7 || anime == 8 || anime == 10)) {

        byte neighbour = this._$697[index + 1].getAnime();
        if (neighbour == 0 || neighbour == 3 || neighbour == 4 || neighbour == 6 || neighbour == 8 || neighbour == 9 || neighbour == 10) {
          _$734((byte)(index + 1), wType);
        }
      }

      anime = this._$697[index].getAnime();

      // down
      if (bY < this._$705 - 1 && (anime == 2 || anime == 3 || anime == 5 || anime == 7 || anime == 8 || anime == 9 || anime == 10)) {

        byte neighbour = this._$697[index + this._$704].getAnime();
        if (neighbour == 0 || neighbour == 1 || neighbour == 5 || neighbour == 6 || neighbour == 7 || neighbour == 9 || neighbour == 10) {
          _$734((byte)(index + this._$704), wType);
        }
      }

      anime = this._$697[index].getAnime();

      // left
      if (bX > 0 && (anime == 0 || anime == 3 || anime == 4 || anime == 6 || anime == 8 || anime == 9 || anime == 10)) {

        byte neighbour = this._$697[index - 1].getAnime();
        if (neighbour == 1 || neighbour == 2 || neighbour == 4 || neighbour == 6 || neighbour == 7 || neighbour == 8 || neighbour == 10)
          {
            _$734((byte)(index - 1), wType);
          }
      }
    }

	/*
	 * Cells 0, 2, 4 and 6 hold the operands, cells 1, 3 and 5 the operators
	 * (10 = +, 11 = -, 12 = *, any other value = /).
	 */
	int solveEquation() {
		try {
			byte term1 = _$697[0].getAnime();
			byte term2 = _$697[2].getAnime();
			byte term3 = _$697[4].getAnime();
			byte term4 = _$697[6].getAnime();
			byte op1 = _$697[1].getAnime();
			byte op2 = _$697[3].getAnime();
			byte op3 = _$697[5].getAnime();

			// op1 values other than 10, 11 or 12 skip these three blocks and reach the division
			// branches below, which treat op1 as /.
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
			// Reached when op1 and op2 are both division and op3 is not 10, 11 or 12.
			return term1 / term2 / term3 / term4;

		} catch (Exception e) {
			System.out.println("/0 !!!");
			return 0;
		}

	}

	private boolean _$544() {

		switch (this._$636) {
		case 0:
			this.runPipes();
			break;
		case 1: // jeu
			this._$682();
			break;
		case 2:
			this.runConnectFour();
			break;
		case 3:
			this._$673();
			break;
		case 4:
			this._$679();
			break;
		case 5:
			this._$680();
			break;
		case 6:
			this.updateSums();
			break;
		case 7:
			this.updateEquation();
			break;
		case 8:
			_$678();
			break;
		case 9:
			updateState();
			break;
		case 10:
			_$681();
			break;
		case 11:
			_$684();
			break;
		}
		return true;
	}

	private boolean _$542() {
		switch (this._$572) {
		case 0:
			this._$572++;
			_$606 = new Bitmap("/gfx/mediaplazza.png", 1, 1);
			this._$535 = true;
			this._$604 = 0;
			break;
		case 1:
			// The splash screen stays for 60 frames or until any key is pressed. The bitmap is
			// released and collected before the next image loads.
			if (Keyboard.pressed || ++this._$604 >= 60) {
				Keyboard.reset();
				_$606 = null;
				System.gc();
				this._$572++;

			} else {
				return true;
			}

			break;
		case 2:
			this._$572++;
			this._$607 = new Bitmap("/gfx/flags.png", 2, 6);
			this._$600 = centerX(_$607.getWidth());
			// The vertical spacing splits the space left on a 208-pixel-high screen into seven
			// gaps around the six flag rows.
			this._$602 = (short) ((208 - _$607.getHeight()) / 7);
			this._$601 = this._$602;
			this._$535 = true;
			break;
		case 3:
			if (Keyboard.down) {
				Keyboard.reset();
				// The flag cursor wraps within the six entries, from 0 to 5.
				if (++this._$534 > 5) {
					this._$534 = 0;
				}
				_$535 = true;
			} else if (Keyboard.up) {
				Keyboard.reset();
				if (--this._$534 < 0) {
					this._$534 = 5;
				}
				_$535 = true;

			} else if (Keyboard.menuLeft || Keyboard.menuRight || Keyboard.middle || Keyboard.nbrPress == 5) {
				Keyboard.reset();
				_$287.loadTexts(this._$534);

				this._$607 = null;
				System.gc();
				this._$572++;
				return true;
			}
			break;
		case 4:
			this._$603 = this.centerY(_$287.getHeight(0));
			this._$572++;
			this._$535 = true;
			break;
		case 5:
			if (Keyboard.menuLeft) {
				Keyboard.reset();
				this._$346 = true;
				this._$572++;
			} else if (Keyboard.menuRight) {
				Keyboard.reset();
				this._$572++;
			}
			break;
		case 6:
			this._$604 = 0;
			this._$605 = new Bitmap("/gfx/introscreen.png", 1, 1);
			this._$572++;
			this._$535 = true;
			break;
		case 7:
			if (Keyboard.pressed || ++this._$604 >= 60) {
				Keyboard.reset();
				this._$605 = null;
				System.gc();
				this._$536 = 1;
			} else {
				return true;
			}
			break;
		}
		return true;
	}

	private void _$682() {
		switch (this._$576) {
		case 0:
			_$584 = 0;
			_$579 = 0;
			_$588 = 0;
			this._$703 = (byte) (8);

			this._$706 = centerX(_$703 * 20);
			this._$707 = 20;
			// The mine count depends on _$623: 10, 14 or 20. On the last setting the grid also
			// starts at y = 0.
			if (this._$623 == 0) {
				_$709 = 10;
			} else if (this._$623 == 1) {
				this._$709 = 14;
			} else if (this._$623 == 2) {
				this._$707 = 0;
				this._$709 = 20;
			}
			// One byte per cell: 9 marks a mine, and 0 to 8 count the adjacent mines.
			this._$710 = _$703 * _$703;
			_$699 = new byte[this._$710];
			this._$697 = new Sprite[this._$710];
			// The board is laid out row by row, with tiles 20 pixels apart. Cell idx sits in
			// column idx % 8 and row idx / 8, so cell 10 is drawn at (_$706 + 40, _$707 + 20).
			for (int idx = 0; idx < this._$710; idx++) {
				this._$697[idx] = new Sprite("/gfx/demineur", 0, 0, 0);
				this._$697[idx].setPosition((this._$706 + idx % this._$703 * 20),
						(this._$707 + idx / this._$703 * 20));

			}
			if (this._$346) {
				this._$533.load("/snd/" + Math.abs(_$532.nextInt() % 4) + ".mid", true);
				this._$533.start();
			}
			this._$698 = new Bitmap("/gfx/gamescreen.png", 1, 1);
			_$567 = 0;
			this._$535 = true;
			this._$576++;
			break;
		case 1:
			if (Keyboard.menuLeft || Keyboard.menuRight || Keyboard.middle || Keyboard.nbrPress == 5) {
				Keyboard.reset();
				// The round lasts 60 seconds, starting from the key press that leaves the ready
				// screen.
				this._$562 = 60;
				_$561 = System.currentTimeMillis();
				this._$576++;
				this._$535 = true;
				break;

			}
			break;

		case 2:

			for (int idx = 0; idx < this._$697.length; idx++) {
				this._$697[idx].setHide(false);
				this._$697[idx].setAnimation(10, 0, false);
				_$699[idx] = 0;
			}
			// The grid must hold more cells than mines (64 against at most 20), or the probe below
			// would never find a free cell.
			for (int idx = 0; idx < _$709; idx++) {
				_$713 = (byte) (Math.abs(_$532.nextInt()) % this._$710);
				// A cell that already holds a mine is skipped by stepping forward and wrapping
				// past the last cell. Without this, two mines could share a cell and the mine
				// count would come out short.
				while (_$699[_$713] == 9) {
					_$713 = (byte) ((_$713 + 1) % this._$710);
				}
				// The column and row are computed here so that the edge tests below can stop a
				// neighbour index from wrapping onto the previous or next row.
				_$714 = (byte) (_$713 % _$703);
				_$715 = (byte) (_$713 / _$703);
				_$699[_$713] = 9;
				byte neighbor;
				// NW
				neighbor = (byte) (_$713 - _$703 - 1);
				// Neighbours that are already mines keep their 9, so a later mine never turns a
				// mine into a count of 10.
				if (_$714 > 0 && _$715 > 0 && _$699[neighbor] != 9) {
					_$699[neighbor]++;

				}

				// NE
				neighbor = (byte) (_$713 - this._$703 + 1);

				if (_$714 < this._$703 - 1 && _$715 > 0 && _$699[neighbor] != 9) {
					_$699[neighbor]++;

				}
				// SW
				neighbor = (byte) (_$713 + this._$703 - 1);

				if (_$714 > 0 && _$715 < (this._$703 - 1) && _$699[neighbor] != 9) {
					_$699[neighbor]++;

				}
				// SE
				neighbor = (byte) (_$713 + this._$703 + 1);

				if (_$714 < this._$703 - 1 && _$715 < this._$703 - 1 && _$699[neighbor] != 9) {
					_$699[neighbor]++;

				}
				// N
				neighbor = (byte) (_$713 - this._$703);

				if (_$715 > 0 && _$699[neighbor] != 9) {
					_$699[neighbor]++;

				}
				// S
				neighbor = (byte) (_$713 + this._$703);
				if ((_$715 < this._$703 - 1) && _$699[neighbor] != 9) {
					_$699[neighbor]++;

				}
				// W
				neighbor = (byte) (_$713 - 1);
				if (_$714 > 0 && _$699[neighbor] != 9) {
					_$699[neighbor]++;

				}
				// E
				neighbor = (byte) (_$713 + 1);

				if (_$714 < this._$703 - 1 && _$699[neighbor] != 9) {
					_$699[neighbor]++;

				}
			}
			this._$713 = 0;

			// State 4 is the play loop. State 3 only runs after a mine is hit, to let its
			// animation finish.
			this._$576 = 4;
			this._$535 = true;
			break;

		case 3:

			if (_$567 == 1) {
				this._$535 = true;

				if (Keyboard.menuRight) {
					Keyboard.reset();
					_$576 = 5;

					_$559 = false;
					_$567 = 0;
					this._$535 = false;
					break;
				} else if (Keyboard.menuLeft) {
					Keyboard.reset();
					_$567 = 0;
				}
				break;
			} else if (Keyboard.menuRight) {
				Keyboard.reset();
				this._$566 = 0;
				_$567 = 1;
				this._$535 = true;
				break;
			}
			// The timer counts whole seconds. Each elapsed second adds one to _$579 and takes one
			// from the 60-second countdown in _$562.
			if (System.currentTimeMillis() - _$561 >= 1000) {

				this._$579++;
				this._$562--;
				this._$561 = System.currentTimeMillis();
			}
			// The check _$567 != 5 stops the time-out from being handled again on every frame once
			// it has already been reported.
			if (_$562 < 0 && _$567 != 5) {
				// The score scales the count of opened cells by 10/12 and is capped at 100.
				// Example: 90 cells give 75, and 130 cells give 108, which is capped to 100.
				_$584 = (this._$588 * 10) / 12;
				if (_$584 > 100) {
					_$584 = 100;
				}
				this._$566 = 0;
				if (_$559) {
					_$567 = 4;

					// The record slot is (_$659 + 1) * 5, so values 0, 1 and 2 of _$659 store to
					// 5, 10 and 15.
					Recorder.saveRecord(((this._$659 + 1) * 5), (byte) (this._$584));
					_$576 = 5;
					_$535 = false;
					return;

				} else {

					_$567 = 5;

				}

			}

			// Once the mine animation ends, the state returns to 2, which rebuilds and reshuffles
			// the whole board.
			if (this._$697[this._$713].endAnime()) {
				this._$576 = 2;
			} else {

				this._$535 = true;
			}
			this._$697[this._$713].updateAnime();

			break;

		case 4:
			this._$535 = true;

			// When _$567 is 1, the menu-right confirmation prompt is showing. Menu-right leaves
			// the game and menu-left closes the prompt.
			if (_$567 == 1) {
				if (Keyboard.menuRight) {
					Keyboard.reset();
					_$576 = 5;
					_$559 = false;
					_$567 = 0;
					this._$535 = false;
					break;
				} else if (Keyboard.menuLeft) {
					Keyboard.reset();
					_$567 = 0;
				}
				break;
			} else if (Keyboard.menuRight) {
				Keyboard.reset();
				this._$566 = 0;
				_$567 = 1;
				this._$535 = true;
				break;
			}
			if (System.currentTimeMillis() - _$561 >= 1000) {

				this._$579++;
				this._$562--;
				this._$561 = System.currentTimeMillis();
			}
			if (_$562 < 0 && _$567 != 5) {
				_$584 = (this._$588 * 10) / 12;
				if (_$584 > 100) {
					_$584 = 100;
				}
				this._$566 = 0;
				if (_$559) {
					_$567 = 4;

					Recorder.saveRecord(((this._$659 + 1) * 5), (byte) (this._$584));
					_$576 = 5;
					_$535 = false;
					return;

				} else {
					_$567 = 5;

				}

			}
			// Cursor moves are clamped to the grid by checking the row or column before the step,
			// so the cursor never wraps to another row.
			if (Keyboard.up) {
				Keyboard.reset();
				this._$715 = (byte) (this._$713 / (this._$703));
				if (this._$715 > 0) {
					this._$713 -= this._$703;
					this._$535 = true;
				}
				break;
			} else if (Keyboard.right) {
				Keyboard.reset();
				this._$714 = (byte) (this._$713 % _$703);
				if (this._$714 < this._$703 - 1) {
					this._$713++;
					this._$535 = true;
				}
				break;
			} else if (Keyboard.down) {
				Keyboard.reset();
				this._$715 = (byte) (this._$713 / (this._$703));
				if (this._$715 < this._$703 - 1) {
					this._$713 += this._$703;
					this._$535 = true;
				}
				break;
			} else if (Keyboard.left) {
				Keyboard.reset();
				this._$714 = (byte) (this._$713 % _$703);
				if (this._$714 > 0) {
					this._$713--;
					this._$535 = true;
				}
				break;
			} else if (Keyboard.middle || Keyboard.nbrPress == 5) {
				// Frame 10 is the closed tile set in state 2. A cell that is already open ignores
				// the select key.
				if (this._$697[this._$713].getAnime() != 10) {
					break;
				}
				_$757(this._$713);
				if (this._$699[this._$713] == 9) {
					// Mine
					this._$566 = 0;
					this._$567 = 3;
					this._$576 = 3;
				} else {
					// The cell is won when the number of closed tiles equals the mine count, which
					// means every safe cell is open. This adds a bonus of 20 per level of _$623,
					// and state 2 then deals a new board.
					this._$588++;
					int closed = 0;
					for (int i = 0; i < this._$710; i++) {
						if (this._$697[i].getAnime() == 10) {
							closed++;
						}
					}
					if (closed == this._$709) {
						this._$588 = this._$588 + this._$623 * 20;
						this._$576 = 2;
						this._$566 = 0;
						this._$567 = 2;
						this._$578 = _$287._texts[60] + String.valueOf(this._$579) + "\"";
						this._$579 = 0;
					}

				}
				Keyboard.reset();
				this._$535 = true;
				break;
			} else {
				break;
			}
		case 5:
			this._$535 = true;
			// This leaves at once when _$559 is false. Otherwise it waits for a soft key.
			if (_$559 == false || Keyboard.menuLeft || Keyboard.menuRight) {
				this.releaseBoardAssets();
				_$536 = 1;
				_$571 = true;
			}
			break;

		}
	}
    /**
     * Runs the pipe puzzle state machine
     */
    private void runPipes() {
        switch (_$576) {
            case STATE_INIT: {
                _$584 = 0;
                _$579 = 0;
                _$729 = 0;
                _$588 = 0;
                _$707 = GRID_Y;
                _$567 = SUB_PAUSED;
                if (_$623 == 0) {
                    _$706 = centerX(80);
                    compteur_combo = new byte[4];
                    compteur_combo[0] = 17;
                    compteur_combo[1] = 8;
                    compteur_combo[2] = 5;
                    compteur_combo[3] = 2;
                    _$704 = 4;
                    _$705 = 8;
                } else if (_$623 == 1) {
                    _$706 = centerX(120);
                    compteur_combo = new byte[4];
                    compteur_combo[0] = 21;
                    compteur_combo[1] = 14;
                    compteur_combo[2] = 9;
                    compteur_combo[3] = 4;
                    _$704 = 6;
                    _$705 = 8;
                } else if (_$623 == 2) {
                    _$706 = centerX(140);
                    compteur_combo = new byte[4];
                    compteur_combo[0] = 26;
                    compteur_combo[1] = 15;
                    compteur_combo[2] = 10;
                    compteur_combo[3] = 5;
                    _$704 = 7;
                    _$705 = 8;
                }
                sprite_compteur = new Sprite("/gfx/res1", 0, 0, 0);
                sprite_compteur.setAnimation(0, 2, false);
                sprite_compteur.setPosition(_$706 - COL_WIDTH, _$707 + 83);
                sprite_begin = new Sprite("/gfx/res2", 0, 0, 0);
                sprite_begin.setAnimation(0, 2, false);
                sprite_begin.setPosition(_$706 + _$704 * COL_WIDTH + COL_GAP, _$707 + 83);
                _$698 = new Bitmap("/gfx/gamescreen.png", 1, 1);
                // The count is cast to byte, so gridW * gridH must stay at or below 127; the
                // largest layout here is 7 * 8 = 56.
                _$710 = _$709 = (byte) (_$704 * _$705);
                _$697 = new Sprite[_$709];
                _$699 = new byte[_$709];
                while (_$710 > 0) {
                    // Picks a random start cell and probes forward to the next free slot, so every
                    // cell is filled exactly once; Math.abs of Integer.MIN_VALUE stays negative,
                    // which would give a negative index.
                    int cell = Math.abs(_$532.nextInt()) % _$709;
                    while (_$697[cell] != null) {
                        cell = ((cell + 1) % _$709);
                    }
                    _$710--;
                    byte col = (byte) (cell % _$704);
                    byte row = (byte) (cell / _$704);
                    _$699[cell] = CELL_EMPTY;
                    _$697[cell] = new Sprite("/gfx/pipes", 0, 0, 0);
                    byte colID = (byte) (Math.abs(_$532.nextInt()) % 4);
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
                        _$697[cell].setAnimation(Math.abs(_$532.nextInt()) % 4, 0, false);
                    } else if (colID == 1) {
                        _$697[cell].setAnimation(4 + Math.abs(_$532.nextInt()) % 2, 0, false);
                    } else if (colID == 2) {
                        _$697[cell].setAnimation(6 + Math.abs(_$532.nextInt()) % 4, 0, false);
                    } else if (colID == 3) {
                        _$697[cell].setAnimation(10, 0, false);
                    }
                    compteur_combo[colID]--;
                    _$697[cell].setPosition(_$706 +
                            col * COL_WIDTH,
                            _$707 + row * COL_WIDTH);
                }
                // Rotate pipes until the starting board holds no connection
                _$737();
                // findConnectedPipe returns a cell index, or -1 when no connection exists; the
                // loop keeps rotating until the board starts with no connection.
                _$713 = _$733();
                while (_$713 > -1) {
                    // Turn the pipe to its next orientation
                    byte direction = _$697[_$713].getAnime();
                    // Rotation stays inside the frame family: 0-3 cycles by 4, 4-5 by 2, 6-9 by 4.
                    // For example, frame 9 becomes 6 + (10 % 4) = 8.
                    if (direction < 4) {
                        _$697[_$713].setAnimation((direction + 1) % 4, 0, false);
                    } else if (direction < 6) {
                        _$697[_$713].setAnimation(4 + (direction + 1) % 2, 0, false);
                    } else if (direction < 10) {
                        _$697[_$713].setAnimation(6 + (direction + 1) % 4, 0, false);
                    } else if (direction == 10) {
                        _$697[_$713].setAnimation(0, 0, false);
                    }
                    // The flow marks must be cleared before refreshFlow runs again, or marks from
                    // the last pass would remain.
                    for (int i = 0; i < _$709; i++) {
                        _$699[i] = CELL_EMPTY;
                    }
                    _$737();
                    _$713 = _$733();
                }
                // The cursor holds a pipe index during setup and is reset here to the top-left
                // cell for play.
                _$713 = 0;
                if (_$346) {
                    _$533.load("/snd/" + Math.abs(_$532.nextInt() % 4) + ".mid", true);
                    _$533.start();
                }
                _$535 = true;
                _$576 = STATE_WAIT;
                break;
            }
            case STATE_WAIT: {
                // Any confirm key starts the round; nbrPress == 5 treats the numeric 5 key as a
                // confirm key.
                if (Keyboard.menuLeft || Keyboard.menuRight || Keyboard.middle || Keyboard.nbrPress == 5) {
                    Keyboard.reset();
                    // The pipe round lasts 60 seconds; timeLimit goes down by one for each full
                    // second that passes.
                    _$562 = 60;
                    _$561 = System.currentTimeMillis();
                    // State 4 is the input state and state 3 is the clearing state that replaces
                    // connected pipes.
                    _$576 = 4;
                    _$535 = true;
                }
                break;
            }
            case 3: {
                _$535 = true;
                if (_$567 == SUB_MENU) {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        _$576 = STATE_OVER;
                        // Quitting from the menu turns off the record, so STATE_OVER closes at
                        // once and does not wait for a key.
                        _$559 = false;
                        _$567 = SUB_PAUSED;
                        _$535 = false;
                    } else if (Keyboard.menuLeft) {
                        Keyboard.reset();
                        _$567 = SUB_PAUSED;
                    }
                } else {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        _$566 = 0;
                        _$567 = SUB_MENU;
                        _$535 = true;
                    } else {
                        // This timing code runs only when the game is not paused in the menu, so
                        // time spent in the menu does not count toward the limit.
                        if (System.currentTimeMillis() - _$561 >= 1000) {
                            _$579++;
                            _$562--;
                            _$561 = System.currentTimeMillis();
                        }
                        // Once the time is up without a record, subState becomes SUB_ABANDON,
                        // which stops this block from running every frame.
                        if (_$562 < 0 && _$567 != SUB_ABANDON) {
                            // The score scales so that 15 solved boards give 100; for example, 6
                            // solved boards give 6 * 100 / 15 = 40. The cap keeps the value inside
                            // a byte for saveRecord.
                            _$584 = _$588 * 100 / 15;
                            if (_$584 > 100) {
                                _$584 = 100;
                            }
                            _$566 = 0;
                            if (_$559) {
                                _$567 = SUB_SAVED;
                                // The record slot is (level + 1) * 5, so level 0 uses slot 5 and
                                // level 2 uses slot 15.
                                Recorder.saveRecord((_$659 + 1) * 5, (byte) _$584);
                                _$576 = STATE_OVER;
                                _$535 = false;
                                return;
                            }
                            _$567 = SUB_ABANDON;
                        }
                        // Replace the connected pipes with new random ones
                        for (int i = 0; i < _$709; i++) {
                            // A puzzleStates value of 3 marks a cell that refreshFlow found on a
                            // connected path; only those cells get a new random frame from 0 to
                            // 10.
                            if (_$699[i] == 3) {
                                _$697[i].setAnimation(Math.abs(_$532.nextInt()) % 11, 0, false);
                            }
                            _$699[i] = CELL_EMPTY;
                        }
                        _$737();
                        // Clearing repeats on each frame until the new pipes form no connection,
                        // and then control goes back to input.
                        if (_$733() == -1) {
                            _$535 = true;
                            _$576 = 4;
                        }
                    }
                }
                break;
            }
            case 4: {
                sprite_compteur.updateAnime();
                sprite_begin.updateAnime();
                _$535 = true;
                if (_$567 == SUB_MENU) {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        _$576 = STATE_OVER;
                        _$559 = false;
                        _$567 = SUB_PAUSED;
                        _$535 = false;
                    } else if (Keyboard.menuLeft) {
                        Keyboard.reset();
                        _$567 = SUB_PAUSED;
                    }
                } else {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        _$566 = 0;
                        _$567 = SUB_MENU;
                        _$535 = true;
                    } else {
                        if (System.currentTimeMillis() - _$561 >= 1000) {
                            _$579++;
                            _$562--;
                            _$561 = System.currentTimeMillis();
                        }
                        if (_$562 < 0 && _$567 != SUB_ABANDON) {
                            _$584 = _$588 * 100 / 15;
                            if (_$584 > 100) {
                                _$584 = 100;
                            }
                            _$566 = 0;
                            if (_$559) {
                                _$567 = SUB_SAVED;
                                Recorder.saveRecord((_$659 + 1) * 5, (byte) _$584);
                                _$576 = STATE_OVER;
                                _$535 = false;
                                return;
                            }
                            _$567 = SUB_ABANDON;
                        }
                        // After a solve, input waits 5 frames so the connection can be shown
                        // before it is cleared.
                        if (_$729 > 0) {
                            _$729--;
                            _$535 = true;
                        } else {
                            // When a connection exists, state 3 clears it before any cursor
                            // movement is accepted.
                            if (_$733() > -1) {
                                _$576 = 3;
                                return;
                            } else {
                                // Column/row coordinates
                                byte p1 = (byte) (_$713 % _$704);
                                byte p2 = (byte) (_$713 / _$704);

                                if (Keyboard.up) {
                                    Keyboard.reset();
                                    if (p2 > 0) {
                                        _$713 -= _$704;
                                    }
                                } else if (Keyboard.right) {
                                    Keyboard.reset();
                                    if (p1 < _$704 - 1) {
                                        _$713 += 1;
                                    }
                                } else if (Keyboard.down) {
                                    Keyboard.reset();
                                    if (p2 < _$705 - 1) {
                                        _$713 += _$704;
                                    }
                                } else if (Keyboard.left) {
                                    Keyboard.reset();
                                    if (p1 > 0) {
                                        _$713 += -1;
                                    }
                                } else if (Keyboard.middle || Keyboard.nbrPress == 5) {
                                    Keyboard.reset();

                                    // A player rotation leaves frame 10 unchanged, unlike the
                                    // setup loop, which changes it to frame 0.
                                    byte direction = _$697[_$713].getAnime();
                                    if (direction < 4) {
                                        _$697[_$713].setAnimation((direction + 1) % 4, 0, false);
                                    } else if (direction < 6) {
                                        _$697[_$713].setAnimation(4 + (direction + 1) % 2, 0, false);
                                    } else if (direction < 10) {
                                        _$697[_$713].setAnimation(6 + (direction + 1) % 4, 0, false);
                                    }

                                    for (byte i = 0; i < _$709; i++) {
                                        _$699[i] = CELL_EMPTY;
                                    }
                                    _$737();
                                    if (_$733() != -1) {
                                        _$566 = 0;
                                        _$567 = SUB_SOLVED;

                                        // The message is built before timer is reset, so it shows
                                        // the time taken for this board.
                                        _$578 = _$287._texts[60] + _$579 + "\"";
                                        _$588++;
                                        _$579 = 0;
                                        _$729 = 5;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            case STATE_OVER: {
                _$535 = true;
                if (!_$559 || Keyboard.menuLeft || Keyboard.menuRight) {
                    // Only the pipe mode creates these sprites, so only this branch frees them.
                    sprite_compteur.delete();
                    sprite_compteur = null;
                    sprite_begin.delete();
                    sprite_begin = null;
                    releaseBoardAssets();
                    _$536 = 1;
                    _$571 = true;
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
        switch (_$576) {
            case STATE_INIT: {
                _$584 = 0;
                _$579 = 0;
                _$588 = 0;
                if (_$623 == 0) {
                    _$703 = 7;
                } else if (_$623 == 1) {
                    _$703 = 6;
                } else if (_$623 == 2) {
                    _$703 = 5;
                }
                // With boardSize of 7 or less, cellCount is at most 49, which fits in a byte.
                _$709 = (byte) (_$703 * _$703);
                _$706 = centerX(_$703 * SPACING);
                _$707 = 40;
                _$700 = new byte[8];
                // The extra last sprite is the column marker shown above the board, drawn with
                // frame 3.
                _$697 = new Sprite[_$709 + 1];
                _$699 = new byte[_$709];
                for (int i = 0; i < _$709; i++) {
                    _$697[i] = new Sprite("/gfx/puissance4", 0, 0, 0);
                    _$697[i].setPosition(_$706 + (i % _$703) * SPACING, _$707 + (i / _$703) * SPACING);
                }
                _$697[_$709] = new Sprite("/gfx/puissance4", 0, 0, 0);
                _$697[_$709].setAnimation(3, 0, false);
                if (_$346) {
                    _$533.load("/snd/" + Math.abs(_$532.nextInt() % 4) + ".mid", true);
                    _$533.start();
                }
                _$698 = new Bitmap("/gfx/gamescreen.png", 1, 1);
                _$567 = SUB_PAUSED;
                _$535 = true;
                _$576 = STATE_WAIT;
                break;
            }
            case STATE_WAIT: {
                if (Keyboard.menuLeft || Keyboard.menuRight || Keyboard.middle || Keyboard.nbrPress == 5) {
                    Keyboard.reset();
                    // The connect-four round lasts 120 seconds.
                    _$562 = 120;
                    _$561 = System.currentTimeMillis();
                    _$576 = 2;
                    _$535 = true;
                }
                break;
            }
            // State 2 clears the board to empty cells and puts the marker back on column 0; it
            // runs at the start and after every game ends.
            case 2: {

                _$714 = 0;
                _$697[_$709].setPosition(_$706 + _$714 * SPACING, _$707 - SPACING);
                for (int i = 0; i < _$709; i++) {
                    _$697[i].setAnimation(0, 0, false);
                }
                _$697[_$709].setHide(false);
                _$576 = 4;
                _$535 = true;
                break;
            }
            case 3: {
                _$535 = true;
                if (_$567 == SUB_MENU) {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        _$576 = STATE_OVER;
                        _$559 = false;
                        _$567 = SUB_PAUSED;
                        _$535 = false;
                    } else if (Keyboard.menuLeft) {
                        Keyboard.reset();
                        _$567 = SUB_PAUSED;
                    }
                } else {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        _$566 = 0;
                        _$567 = SUB_MENU;
                        _$535 = true;
                    } else {
                        if (System.currentTimeMillis() - _$561 >= 1000) {
                            _$579++;
                            _$562--;
                            _$561 = System.currentTimeMillis();
                        }
                        if (_$562 < 0 && _$567 != SUB_ABANDON) {
                            // The score scales so that 5 wins give 100; for example, 2 wins give
                            // 40.
                            _$584 = _$588 * 100 / 5;
                            if (_$584 > 100) {
                                _$584 = 100;
                            }
                            _$566 = 0;
                            if (_$559) {
                                _$567 = SUB_SAVED;
                                Recorder.saveRecord((_$659 + 1) * 5, (byte) _$584);
                                _$576 = STATE_OVER;
                                _$535 = false;
                                return;
                            }
                            _$567 = SUB_ABANDON;
                        }

                        if (_$718 == PH_DROP) {
                            // The falling piece moves down one row per frame while the cell below
                            // it is empty. Piece frames are 0 for empty, 2 for the player and 1
                            // for the CPU.
                            if (_$715 < _$703 - 1 && _$697[(_$715 + 1) * _$703 + _$714].getAnime() == 0) {
                                _$697[_$715 * _$703 + _$714].setAnimation(0, 0, false);
                                _$715++;
                                _$697[_$715 * _$703 + _$714].setAnimation(2, 0, false);
                                _$535 = true;
                            } else {
                                // puzzleStates is copied from the sprite frames so that
                                // evaluateBoard sees the board as it is now.
                                for (int i = 0; i < _$709; i++) {
                                    _$699[i] = _$697[i].getAnime();
                                }
                                // A result of 0 from evaluateBoard means a player win here, and a
                                // result of 3 is treated later as a CPU win; in those cases
                                // winResult holds the four x/y pairs of the winning line.
                                if (evaluateBoard() == 0) {
                                    _$588++;
                                    // In this mode bonusScore also counts finished games, and the
                                    // message shows wins/games.
                                    _$584++;
                                    _$566 = 0;
                                    _$567 = SUB_SOLVED;
                                    _$578 = _$588 + "/" + _$584 + " " + _$287._texts[60] + _$579 +
                                            "\"";
                                    _$579 = 0;
                                    _$729 = 16;
                                    _$725 = 0;
                                    _$718 = PH_WIN;
                                } else {
                                    int p1 = 0;
                                    // A full top row means the board is full, so a draw resets it
                                    // through state 2.
                                    while (p1 < _$703 && _$699[p1] != 0) {
                                        p1++;
                                    }
                                    if (p1 >= _$703) {
                                        _$576 = 2;
                                    } else {
                                        _$718 = PH_CPU;
                                    }
                                }
                            }
                        } else if (_$718 == PH_CPU) {
                            // Try each free column from a random start and keep the best-rated one
                            byte p2 = (byte) Math.abs(_$532.nextInt() % _$703);
                            _$713 = 0;
                            _$725 = -1;
                            for (int i = 0; i < _$703; i++) {
                                p2 = (byte) ((p2 + 1) % _$703);
                                if (_$699[p2] == 0) {
                                    // For each candidate column the board is copied again, so one
                                    // test move does not affect the next.
                                    for (int j = 0; j < _$709; j++) {
                                        _$699[j] = _$697[j].getAnime();
                                    }

                                    byte p3 = (byte) (_$703 - 1);
                                    // The loop finds the lowest empty row in the column; the top
                                    // cell was already checked as empty, so p3 never drops below
                                    // 0.
                                    while (_$699[p3 * _$703 + p2] != 0) {
                                        p3--;
                                    }

                                    _$699[p3 * _$703 + p2] = 1;

                                    byte p4 = evaluateBoard();

                                    // evalScore starts at -1, so the first column that can be
                                    // played is always taken. evalScore then keeps the chosen
                                    // rating, which the CPU drop branch reads.
                                    if (p4 > _$725) {
                                        _$725 = p4;
                                        _$713 = p2;
                                    }
                                }
                            }
                            _$715 = 0;
                            _$718 = PH_ANIM;
                            // The CPU piece starts in the top row and falls through PH_ANIM in
                            // later frames.
                            _$697[_$715 * _$703 + _$713].setAnimation(1, 0, false);
                        } else if (_$718 == PH_WIN) {
                            if (_$729 > 0) {
                                _$729--;
                                // The winning four cells blink, switching between empty and the
                                // winner's frame on each frame for 16 frames.
                                for (int i = 0; i < 4; i++) {
                                    if (_$725 == 0) {
                                        if (_$729 % 2 != 0) {
                                            _$697[_$700[1 + i * 2] * _$703 + _$700[i * 2]].setAnimation(0, 0, false);
                                        } else {
                                            _$697[_$700[1 + i * 2] * _$703 + _$700[i * 2]].setAnimation(2, 0, false);
                                        }
                                    } else if (_$725 == 3) {
                                        if (_$729 % 2 != 0) {
                                            _$697[_$700[1 + i * 2] * _$703 + _$700[i * 2]].setAnimation(0, 0, false);
                                        } else {
                                            _$697[_$700[1 + i * 2] * _$703 + _$700[i * 2]].setAnimation(1, 0, false);
                                        }
                                    }
                                }
                                _$535 = true;
                            } else {
                                // After the win or loss animation, the board resets for the next
                                // game.
                                _$576 = 2;
                            }
                        } else {
                            if (_$715 < _$703 - 1 && _$697[(_$715 + 1) * _$703 + _$713].getAnime() == 0) {
                                _$697[_$715 * _$703 + _$713].setAnimation(0, 0, false);
                                _$715++;
                                _$697[_$715 * _$703 + _$713].setAnimation(1, 0, false);
                                _$535 = true;
                            } else if (_$725 == 3) {
                                _$584++;
                                _$566 = 0;
                                _$567 = SUB_FAILED;
                                _$729 = 16;
                                _$718 = PH_WIN;
                            } else {
                                int p1 = 0;
                                while (p1 < _$703 && _$699[p1] != 0) {
                                    p1++;
                                }
                                if (p1 >= _$703) {
                                    _$576 = 2;
                                } else {
                                    _$697[_$709].setHide(false);
                                    _$576 = 4;
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 4: {
                _$535 = true;
                if (_$567 == SUB_MENU) {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        _$576 = STATE_OVER;
                        _$559 = false;
                        _$567 = SUB_PAUSED;
                        _$535 = false;
                    } else if (Keyboard.menuLeft) {
                        Keyboard.reset();
                        _$567 = SUB_PAUSED;
                    }
                } else {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        _$566 = 0;
                        _$567 = SUB_MENU;
                        _$535 = true;
                    } else {
                        if (System.currentTimeMillis() - _$561 >= 1000) {
                            _$579++;
                            _$562--;
                            _$561 = System.currentTimeMillis();
                        }
                        if (_$562 < 0 && _$567 != SUB_ABANDON) {
                            _$584 = _$588 * 100 / 5;
                            if (_$584 > 100) {
                                _$584 = 100;
                            }
                            _$566 = 0;
                            if (_$559) {
                                _$567 = SUB_SAVED;
                                Recorder.saveRecord((_$659 + 1) * 5, (byte) _$584);
                                _$576 = STATE_OVER;
                                _$535 = false;
                                return;
                            }
                            _$567 = SUB_ABANDON;
                        }

                        if (Keyboard.right) {
                            Keyboard.reset();
                            if (_$714 < _$703 - 1) {
                                _$714 += 1;
                                _$697[_$709].move(SPACING, 0);
                            }
                        } else if (Keyboard.left) {
                            Keyboard.reset();
                            if (_$714 > 0) {
                                _$714 += -1;
                                _$697[_$709].move(-SPACING, 0);
                            }
                        } else if (Keyboard.middle || Keyboard.nbrPress == 5) {
                            // A piece can be dropped only when the top cell of the column is
                            // empty; a press on a full column is ignored and stays buffered.
                            if (_$697[_$714].getAnime() == 0) {
                                _$715 = 0;
                                _$718 = PH_DROP;
                                _$697[_$709].setHide(true);
                                _$697[_$714].setAnimation(2, 0, false);
                                _$576 = 3;
                                Keyboard.reset();
                            }
                        }
                    }
                }
                break;
            }
            case STATE_OVER:
                _$535 = true;
                // If no record is being kept, the screen closes at once; otherwise it waits for a
                // soft key.
                if (!_$559 || Keyboard.menuLeft || Keyboard.menuRight) {
                    releaseBoardAssets();
                    _$536 = 1;
                    _$571 = true;
                }
                break;
            default:
                break;
        }
    }
	//Calculus game
	private void updateSums() {
		switch (_$576) {
		case 0://Initialize game variables
			_$584 = 0;
			_$579 = 0;
			if ( _$623 == 0 )
				_$703 = 9;
			else if ( _$623 == 1 )
				_$703 = 9;
			else if ( _$623 == 2 )
			{
				_$703 = 9;
			}
			_$706 = 0;
			_$707 = centerY(20);
			_$588 = 0;
			// Nine sprites hold the worst case: two digits, operator, two digits, equals sign and
			// a three-digit answer (for example 99+99=198).
			_$697 = new Sprite[_$703];
			for (int a = 0; a < _$703; ++a) {
				_$697[a] = new Sprite("/gfx/calcul", 0, 0, 0);
			}

			if(_$346)
			{
				_$533.load("/snd/" + Math.abs(_$532.nextInt() % 4)+".mid",true);
				_$533.start();
			}
			
			_$698 = new Bitmap("/gfx/gamescreen.png", 1, 1);
			_$567 = 0;
			_$576 = 1;
			_$535 = true;
			break;
		case 1://Wait the player
			if (Keyboard.menuLeft||Keyboard.menuRight||Keyboard.middle||Keyboard.nbrPress==5) {
				Keyboard.reset();
				_$562 = 60;// 60 secondes
				_$561 = System.currentTimeMillis();
				_$576 = 2;
				_$535 = true;
			}
			break;
		case 2://Launch a calculus
			int number1 = 0;
			int number2 = 0;
			int operation = 0;
			int result = 0;
			// Level 0 picks from sum and subtract, level 1 adds divide, level 2 adds multiply; the
			// mod of level+2 decides how many cases are reachable.
			switch (Math.abs(_$532.nextInt()) % (_$623+2)) {
			//Sum two rand numbers
			case 0:
				number1 = Math.abs(_$532.nextInt()) % 100;
				number2 = Math.abs(_$532.nextInt()) % 100;
				_$724 = Integer.toString(number1 + number2);
				operation = 10;
				break;
			//Substract two rand numbers
			case 1:
				number1 = Math.abs(_$532.nextInt()) % 99 + 1;
				// number2 is below number1, so the difference is never negative; number1 is at
				// least 1, so the modulus is never zero.
				number2 = Math.abs(_$532.nextInt()) % number1;
				_$724 = Integer.toString(number1 - number2);
				operation = 11;
				break;
			//Divise two rand numbers
			case 2:
				number1 = Math.abs(_$532.nextInt()) % 98 + 2;
				// number2 is drawn from 1..number1-1 and then lowered until it divides number1, so
				// it stops at 1 at worst and the quotient is always whole; number1 is at least 2,
				// so the modulus is never zero.
				number2 = Math.abs(_$532.nextInt()) % (number1 - 1) + 1;
				while ((number1 % number2) != 0)
					number2--;
				_$724 = Integer.toString(number1 / number2);
				operation = 13;
				break;

			//Multiply two rand numbers
			case 3:
				// Factors stay below 32, so the product (at most 961) fits in the three answer
				// digits left after the question.
				number1 = Math.abs(_$532.nextInt()) % 32;
				number2 = Math.abs(_$532.nextInt()) % 32;
				_$724 = Integer.toString(number1 * number2);
				operation = 12;
				break;
			
		}
		
			for (int a = 0; a < _$703; ++a)
				_$697[a].setHide(false);

			_$710 = 0;
			if (number1 < 10) {
				_$697[_$710].setAnimation(number1, 0, false);
			} else {
				_$697[_$710].setAnimation(number1 / 10, 0, false);
				++_$710;
				_$697[_$710].setAnimation(number1 % 10, 0, false);
			}
			++_$710;
			_$697[_$710].setAnimation(operation, 0, false);
			++_$710;
			if (number2 < 10) {
				_$697[_$710].setAnimation(number2, 0, false);
			} else {
				_$697[_$710].setAnimation(number2 / 10, 0, false);
				++_$710;
				_$697[_$710].setAnimation(number2 % 10, 0, false);
			}
			++_$710;
			_$697[_$710].setAnimation(14, 0, false);
			++_$710;
			for (int a = _$710; a < _$703; ++a)
				_$697[a].setHide(true);

			// The cursor marks the first answer slot; each correct key fills the next sprite from
			// here.
			_$713 = (byte)_$710;
			// The answer digits count as visible so the drop animation and layout include their
			// slots.
			_$710 += _$724.length();
			for (int a = 0; a < _$710; ++a) {
				// Start positions are random multiples of 20 around the origin (nextInt % 10 can
				// be negative, so the offset spans -80 to 280); the 20 step matches the move step
				// in state 3, so every sprite lands exactly on its target.
				_$697[a].setPosition(
						_$706
								+ ((((_$532.nextInt() % 10) + 5) * 20)),
						_$707
								+ ((((_$532.nextInt() % 10) + 5) * 20)));
			}
			_$576 = 3;
			break;
		case 3://Drop operation
			_$535 = true;
			//Pause screen
			if (_$567 == 1) {
				//back to menu
				if (Keyboard.menuRight) {
					Keyboard.reset();
					_$576 = 5;
					_$559 = false;
					_$567 = 0;
					_$535 = false;
				} //resume
				else {
					if (Keyboard.menuLeft) {
						Keyboard.reset();
						_$567 = 0;
					}
				}
			} else {
				if (Keyboard.menuRight) {
					Keyboard.reset();
					_$566 = 0;
					_$567 = 1;
					_$535 = true;
				} else {
					if ((System.currentTimeMillis() - _$561) >= 1000) {
						++_$579;
						--_$562;
						_$561 = System.currentTimeMillis();
					}
					if ((_$562 < 0) && (_$567 != 5)) {
						// The score is a percentage of 23 correct answers, capped at 100.
						_$584 = _$588 * 100 / 23;
						if (_$584 > 100)
							_$584 = 100;
						_$566 = 0;
						if (_$559 == true) {
							_$567 = 4;
							// The record slot is derived from the level index, for example index 0
							// gives slot 7 and index 1 gives slot 12.
							Recorder.saveRecord((_$659 + 1) * 5 + 2,(byte) _$584);
							_$576 = 5;
							_$535 = false;
							return;
						}
						_$567 = 5;
					}
					//Anim
					boolean move = false;
					for (int a = 0; a < _$710; ++a) {
						// Each sprite steps 20 pixels per frame toward column a*20 on the origin
						// row; state 4 starts only once no sprite moved.
						if (_$697[a].getPosX() < (_$706 + (a* 20))) {
							_$697[a].move(20, 0);
							move = true;
						}
						if (_$697[a].getPosX() > (_$706 + (a * 20))) {
							_$697[a].move( -20, 0);
							move = true;
						}
						if (_$697[a].getPosY() < _$707) {
							_$697[a].move( 0, 20);
							move = true;
						}
						if (_$697[a].getPosY() > _$707) {
							_$697[a].move( 0, -20 );
							move = true;
						}
					}
					if (move == false)
						_$576 = 4;
					_$535 = true;
				}
			}
			break;
		case 4://Waiting key
			//If in pause, waiting anwser
			_$535 = true;
			if (_$567 == 1) {
				if (Keyboard.menuRight) {
					Keyboard.reset();
					_$576 = 5;
					_$559 = false;
					_$567 = 0;
					_$535 = false;
				} else {
					if (Keyboard.menuLeft) {
						Keyboard.reset();
						_$567 = 0;
					}
				}
			} else {
				if (Keyboard.menuRight) {
					Keyboard.reset();
					_$566 = 0;
					_$567 = 1;
					_$535 = true;
				} else {
					if ((System.currentTimeMillis() - _$561) >= 1000) {
						++_$579;
						--_$562;
						_$561 = System.currentTimeMillis();
					}
					if ((_$562 < 0) && (_$567 != 5)) {
						//score of the end
						_$584 = _$588 * 100 / 23;
						if (_$584 > 100)
							_$584 =100;
						_$566 = 0;
						if (_$559 == true) {
							_$567 = 4;
							Recorder.saveRecord((_$659 + 1) * 5 + 2,(byte) _$584);
							_$576 = 5;
							_$535 = false;
							return;
						}
						_$567 = 5;
					}
					// The answer string is consumed one digit per correct key, so an empty string
					// means every digit was typed correctly.
					if (_$724.length() == 0) {
						++_$588;
						++_$584;
						_$578 = ( String.valueOf( _$588 ) + "/" + String.valueOf( _$584 ) + " " + _$287._texts[60] + String.valueOf(_$579) + "\"" );
						_$579 = 0;
						_$566 = 0;
						_$567 = 2;
						_$576 = 2;
					}
					if (Keyboard.nbrPress != -1) {
						int currentChar = 0;
						if (_$724.length() > 0) {
							// A wrong digit still consumes the answer, then a new question is
							// started with screen state 3.
							currentChar = _$724.charAt(0) - '0';
							_$724 = _$724.substring( 1 );
						}
						if (currentChar == Keyboard.nbrPress) {
							_$697[_$713].setAnimation(Keyboard.nbrPress, 0, false);
							_$697[_$713].setHide(false);
							++_$713;
						} else {
							++_$584;
							_$566 = 0;
							_$567 = 3;
							_$576 = 2;
						}
						_$535 = true;
						Keyboard.reset();
					}
				}
			}
			break;
		case 5:
			_$535 = true;
			// While the score is being saved the screen waits for a menu key before finishing the
			// round.
			if ((_$559 == true)&&(Keyboard.menuLeft==false)&&(Keyboard.menuRight==false))
				break;
			releaseBoardAssets();
			_$536 = 1;
			_$571 = true;
			break;
		default:
			break;
		}
	}
	//Equation game
	private void updateEquation() {
		switch (_$576) {
		case 0:
			_$584 = 0;
			_$579 = 0;
			_$706 = centerX(80);
			_$707 = centerY(20);
			_$703 = 16;
			_$588 = 0;
			_$697 = new Sprite[_$703];
			for (int a = 0; a < _$703; a++) {
				_$697[a] = new Sprite("/gfx/calcul", 0, 0, 0);
			}
			// Sprite 7 is the equals sign; slots 0, 2, 4, 6 hold numbers, 1, 3, 5 operators, 8 to
			// 11 the result and 12 to 15 the four digits the player places.
			_$697[7].setAnimation(14, 0, false);
			for (int a = 0; a < 4; a++) {
				_$697[a + 12].setPosition(_$706 + a * 20, _$707 - 2 * 20);
			}

			if(_$346)
			{
				_$533.load("/snd/" + Math.abs(_$532.nextInt() % 4)+".mid",true);
				_$533.start();
			}
			
			_$698 = new Bitmap("/gfx/gamescreen.png", 1, 1);
			_$567 = 0;
			_$535 = true;
			_$576 = 1;
			break;
		case 1:
			//If key is pressed
			if (Keyboard.menuLeft||Keyboard.menuRight||Keyboard.middle||Keyboard.nbrPress==5) {
				Keyboard.reset();
				_$562 = 60;//one minute
				_$561 = System.currentTimeMillis();
				_$576 = 2;
				_$535 = true;
			}
			break;
		case 2:
			int result = Math.abs(_$532.nextInt() % 10);
			_$697[0].setAnimation(result, 0, false);
			for (int a = 0; a < 3; a++) {
				result = Math.abs(_$532.nextInt() % 10);
				int operation = Math.abs(_$532.nextInt() % 4);
				switch (operation) {
				case 0:
					_$697[1 + a * 2].setAnimation(10, 0, false);
					break;
				case 1:
					_$697[1 + a * 2].setAnimation(11, 0, false);
					break;
				case 2:
					_$697[1 + a * 2].setAnimation(12, 0, false);
					break;
				case 3:
					// For division the divisor is lowered until it divides the previous number
					// sprite, so each division step is whole; a zero divisor is raised to 1 first.
					if (result == 0)
						result = 1;
					while ((_$697[a * 2].getAnime() % result) != 0)
						--result;
					_$697[1 + a * 2].setAnimation(13, 0, false);
					break;
				}
				_$697[2 + a * 2].setAnimation(result, 0, false);
			}
			// The result is computed from the shown equation before its numbers are hidden and
			// moved into the pick row.
			_$725 = solveEquation();
			_$724 = "" + _$725;

			for (int a = 0; a < 4; a++) {
				_$697[a * 2].setHide(false);
				_$697[12 + a].setHide(false);
			}

			// Each pick slot takes a still-visible number and hides it, so the four numbers are
			// shuffled into slots 12 to 15 with none repeated.
			for (int a = 0; a < 4; a++) {
				int id = Math.abs(_$532.nextInt() % 4);
				while (_$697[id * 2].isHide())
					id = (id + 1) % 4;
				_$697[12 + a].setAnimation(_$697[id * 2].getAnime(), 0, false);
				_$697[id * 2].setHide(true);
			}

			for (int a = 8; a < _$703 - 4; a++) {
				_$697[a].setHide(true);
			}
			//Show the result of the equation
			for (int a = 0; a < _$724.length(); a++) {
				_$697[8 + a].setHide(false);
				if (_$724.charAt(a) == '-') {
					_$697[8 + a].setAnimation(11, 0, false);
				} else {
					_$697[8 + a].setAnimation(_$724.charAt(a) - '0', 0, false);
				}

			}

			// The row is the eight equation sprites plus the result digits at 15 pixels apart,
			// centred on screen.
			_$706 = centerX((_$724.length() + 8) * 15);
			for (int a = 0; a < (_$724.length() + 8); a++) {
				_$697[a].setPosition(_$706 + a * 15, _$707);
			}
			_$722 = 0;
			_$713 = 12;
			_$576 = 4;
			break;
		case 4:
			//If in pause, waiting anwser
			_$535 = true;
			if (_$567 == 1) {
				if (Keyboard.menuRight) {
					//Exit game
					Keyboard.reset();
					_$576 = 5;
					_$559 = false;
					_$567 = 0;
					_$535 = false;
				} else {
					if (Keyboard.menuLeft) {
						//Resume
						Keyboard.reset();
						_$567 = 0;
					}
				}
			} else {
				if (Keyboard.menuRight) {
					//Pause
					Keyboard.reset();
					_$566 = 0;
					_$567 = 1;
					_$535 = true;
				} else {
					if ((System.currentTimeMillis() - _$561) >= 1000) {
						++_$579;
						--_$562;
						_$561 = System.currentTimeMillis();
					}
					if ((_$562 < 0) && (_$567 != 5)) {
						
						// In this mode each correct equation is worth ten percent, capped at 100.
						_$584 = _$588 * 10;
						if (_$584 > 100)
							_$584 =100;
						_$566 = 0;
						if (_$559 == true) {
							_$567 = 4;
							Recorder.saveRecord((_$659 + 1) * 5 + 2,(byte) _$584);
							_$576 = 5;
							_$535 = false;
							return;
						}
						_$567 = 5;
					}
					// After four placements the equation is solved again with the player's order;
					// any order giving the same result counts as correct.
					if (_$722 == 4) {
						if (_$725 == solveEquation()) {
							//User valide
							++_$588;
							++_$584;
							_$578 = ( String.valueOf( _$588 ) + "/" + String.valueOf( _$584 ) + " " + _$287._texts[60] + String.valueOf(_$579) + "\"" );
							_$579 = 0;
							_$566 = 0;
							_$567 = 2;
							_$576 = 2;
						} else {
							++_$584;
							_$566 = 0;
							_$567 = 3;
						}
						_$576 = 2;
						break;
					}
					if (Keyboard.left) {
						byte toTest = (byte)(_$713 - 1);
						// Left and right skip hidden pick slots and stay on the current one if no
						// visible slot lies that way.
						while ((toTest >= 12) && (_$697[toTest].isHide()))
							--toTest;
						if (toTest >= 12)
							_$713 = toTest;
						_$535 = true;
						Keyboard.reset();
					} else if (Keyboard.right) {
						byte toTest = (byte)(_$713 + 1);
						while ((toTest < 16) && (_$697[toTest].isHide()))
							++toTest;
						if (toTest < 16)
							_$713 = toTest;
						_$535 = true;
						Keyboard.reset();
					}
					//Key 5 or middle key places the selected digit
					else if ((Keyboard.nbrPress == 5)||(Keyboard.middle==true)) {
						_$697[_$713].setHide(true);
						// The chosen digit fills the next empty number slot in order, 0, 2, 4,
						// then 6.
						_$697[_$722 * 2].setHide(false);
						_$697[_$722 * 2].setAnimation(_$697[_$713].getAnime(), 0, false);
						++_$722;
						if (_$722 != 4) {
							// The cursor wraps within slots 12 to 15 to the next visible digit; at
							// least one is left while fewer than four are placed.
							_$713 = (byte)(((_$713 + 1) % 4) + 12);
							while (_$697[_$713].isHide())
								_$713 = (byte)(((_$713 + 1) % 4) + 12);
						}
						_$535 = true;
						Keyboard.reset();
					}
				}
			}
			break;
		case 5:
			_$535 = true;
			if ((_$559 == true)&&(Keyboard.menuLeft==false)&&(Keyboard.menuRight==false)) {
				break;
			}
			releaseBoardAssets();
			_$536 = 1;
			_$571 = true;
			break;
		}
	}

  // Boucle du jeu de calcul.
  private void _$678() {
    switch (this._$576) {
      // Initialisation.
      case 0:
        this._$584 = 0;
        this._$579 = 0;
        this._$706 = this.centerX(60);
        this._$707 = this.centerY(20);
        this._$703 = 15;
        this._$588 = 0;

        // On cree nos sprites (0-7=calcul; 8-11=reponse; 12-14=liste des signes).
        this._$697 = new Sprite[ (int) this._$703];
        for (int i = 0; i < this._$703; i++) {
          this._$697[i] = new Sprite("/gfx/calcul", 0, 0, 0);
        }

        // Le sprite 7 separe le calcul de la reponse.
        this._$697[7].setAnimation(14, 0, false);

        // On positionne la liste des signes.
        for (int i = 0; i < 3; i++) {
          this._$697[i + 12].setPosition(this._$706 + i*20, this._$707 - 40);
        }

        // Et on lance la musique.
        if (this._$346) {
          this._$533.load("/snd/" +
            String.valueOf(Math.abs(this._$532.nextInt() % 4)) + ".mid", true);
          this._$533.start();
        }
        this._$698 = new Bitmap("/gfx/gamescreen.png", 1, 1);

        this._$567 = 0;
        this._$535 = true;
        this._$576 = 1;
        break;

      // Tests touches.
      case 1:
        if (Keyboard.menuLeft || Keyboard.menuRight || Keyboard.middle ||
            Keyboard.nbrPress == 5) {
          Keyboard.reset();
          // Each game lasts 60 seconds. The count only starts after the intro key.
          this._$562 = 60L;
          this._$561 = System.currentTimeMillis();
          this._$576 = 2;
          this._$535 = true;
        }
        break;

      // Generation d'un calcul.
      case 2:
        {
        // On genere un premier nombre.
        int rndNbr, rndNbrTmp = Math.abs(this._$532.nextInt() % 10);
        // Sprite layout: numbers are at even indices 0, 2, 4, 6, and signs are at odd indices 1,
        // 3, 5. Everything below depends on it.
        this._$697[0].setAnimation(rndNbrTmp, 0, false);

        // On genere les operations du calcul.
        for (int i = 0; i < 3; i++) {
          // On genere un nombre.
          rndNbr = Math.abs(this._$532.nextInt() % 10);

          // On genere un signe (la division n'est gardee que si le nombre
          // precedent est un multiple du diviseur).
          switch (Math.abs(this._$532.nextInt() % 4)) {
            case 0:
              // Sign animations are 10 to 13. The check at 154 shows that 13 is the division.
              this._$697[1 + i*2].setAnimation(10, 0, false);
              break;

            case 1:
              this._$697[1 + i*2].setAnimation(11, 0, false);
              break;

            case 2:
              this._$697[1 + i*2].setAnimation(12, 0, false);
              break;

            case 3:
              if (rndNbr == 0) {
                // Une division par 0 n'a pas de sens.
                rndNbr = 1;
              }
              // On evite les divisions du genre 3:2.
              while (this._$697[i*2].getAnime() % rndNbr != 0) {
                rndNbr--;
              }

              this._$697[1 + i*2].setAnimation(13, 0, false);
              break;

            default:
              break;
          }

          // On positionne le nombre.
          this._$697[2 + i*2].setAnimation(rndNbr, 0, false);
        }

        // On calcule l'operation.
        this._$725 = this.solveEquation();
        // The answer is kept as text so that each character gets its own sprite. With 8 to 11
        // reserved for it, the text can hold at most four characters, including a '-'.
        this._$724 = "" + this._$725;

        // On reaffiche les signes du calcul et la liste des choix.
        for (int i = 0; i < 3; i++) {
          this._$697[1 + i*2].setHide(false);
          this._$697[12 + i].setHide(false);
        }

        // On deplace les 3 signes du calcul, dans un ordre au hasard,
        // vers la liste des choix.
        for (int i = 0; i < 3; i++) {
          // On cherche un signe encore visible.
          int index = Math.abs(this._$532.nextInt() % 3);
          // Each pass hides the sign it copies, so a visible sign always remains for the three
          // passes. The scan wraps modulo 3.
          while (this._$697[1 + index*2].isHide()) {
            index = (index + 1) % 3;
          }
          // On le copie dans la liste et on le masque dans le calcul.
          this._$697[12 + i].setAnimation(this._$697[1 + index*2].getAnime(), 0, false);
          this._$697[1 + index*2].setHide(true);
        }

        // Cache les cases de reponse.
        for (int i = 8; i < this._$703 - 3; i++) {
          // The bound 15 - 3 is 12, so only the answer boxes 8 to 11 are cleared. This keeps a
          // shorter answer from showing digits left over from the previous round.
          this._$697[i].setHide(true);
        }

        // On affiche la reponse chiffre par chiffre.
        for (int i = 0; i < this._$724.length(); i++) {
          this._$697[8+i].setHide(false);
          if (this._$724.charAt(i) == '-') {
            // A minus sign in the answer reuses sign animation 11.
            this._$697[8+i].setAnimation(11, 0, false);
          } else {
            // Subtracting 48 ('0') turns the digit character into its animation 0 to 9.
            this._$697[8+i].setAnimation((int)(this._$724.charAt(i) - 48), 0, false);
          }
        }

        // On centre le calcul et la reponse.
        this._$706 = this.centerX((8 + this._$724.length()) * 15);

        // On replace comme il faut le nombre de sprites.
        for (int i = 0; i < 8 + this._$724.length(); i++) {
          this._$697[i].setPosition(this._$706 + i*15, this._$707);
        }

        // Variable locale a la boucle de jeu.
        this._$722 = 0;
        // The cursor starts on the first sign in the choice list, which is visible after a new
        // round.
        this._$713 = 12;
        this._$576 = 4;
        break;
        }

      // Debut du test pour connaitre la reponse.
      case 4:
        this._$535 = true;
        // MODE exit.
        if (this._$567 == 1) {
          if (Keyboard.menuRight) {
            Keyboard.reset();
            this._$576 = 5;
            this._$559 = false;
            this._$567 = 0;
            this._$535 = false;
          } else if (Keyboard.menuLeft) {
            Keyboard.reset();
            this._$567 = 0;
          }
          break;
        }

        // Demande de retour au menu.
        if (Keyboard.menuRight) {
          Keyboard.reset();
          this._$566 = 0;
          this._$567 = 1;
          this._$535 = true;
          break;
        }

        // Une seconde de plus.
        if (System.currentTimeMillis() - this._$561 >= 1000L) {
          this._$579++;
          this._$562--;
          this._$561 = System.currentTimeMillis();
        }

        // Temps ecoule ?
        if (this._$562 < 0L && this._$567 != 5) {
          // Each good answer is worth 10 points, capped at 100. For example, 12 good answers give
          // 100.
          this._$584 = this._$588 * 10;
          if (this._$584 > 100) {
            this._$584 = 100;
          }
          this._$566 = 0;
          if (this._$559) {
            this._$567 = 4;
            // Record slot for the calculation game: (level + 1) * 5 + 2. Level 0 gives 7.
            Recorder.saveRecord((this._$659 + 1) * 5 + 2, (byte) this._$584);
            this._$576 = 5;
            this._$535 = false;
            return;
          } else {
            this._$567 = 5;
          }
        }

        // Les 3 signes sont places : on verifie le resultat.
        if (this._$722 == 3) {
          // The check runs only after all three signs are placed. The equation is solved again
          // with the player's signs and compared with the generated answer.
          if (this._$725 == this.solveEquation()) {
            // BRAVO.
            this._$588++;
            this._$584++;
            this._$578 = String.valueOf(this._$588) + "/" +
             String.valueOf(this._$584) + " " + this._$287._texts[60] + String.valueOf(this._$579) + "\"";
            this._$579 = 0;
            this._$566 = 0;
            this._$567 = 2;
            this._$576 = 2;
          } else {
            // Pas de bol.
            this._$584++;
            this._$566 = 0;
            this._$567 = 3;
          }
          // A new calculation is generated on both a good and a wrong answer.
          this._$576 = 2;
          break;
        }

        // Deplacement du curseur dans la liste des signes encore visibles.
        if (Keyboard.left) {
          int s = this._$713 - 1;
          // The cursor skips hidden signs and stays in place if none is left in that direction.
          while (s >= 12 && this._$697[s].isHide()) {
            s--;
          }
          if (s >= 12) {
            this._$713 = (byte)s;
          }
          this._$535 = true;
          Keyboard.reset();
        } else if (Keyboard.right) {
          int s = this._$713 + 1;
          while (s < (12 + 3) && this._$697[s].isHide()) {
            s++;
          }
          if (s < (12 + 3)) {
            this._$713 = (byte)s;
          }
          this._$535 = true;
          Keyboard.reset();
        } else if (Keyboard.nbrPress == 5 || Keyboard.middle) {
          // On place le signe selectionne dans la prochaine case du calcul.
          this._$697[this._$713].setHide(true);
          this._$697[1 + this._$722*2].setHide(false);
          this._$697[1 + this._$722*2].setAnimation(this._$697[this._$713].getAnime(), 0, false);
          this._$722++;

          if (this._$722 != 3) {
            // Et on place le curseur sur le prochain signe visible.
            this._$713 = (byte)(((this._$713 + 1) % 3) + 12);
            while (this._$697[this._$713].isHide()) {
              this._$713 = (byte)(((this._$713 + 1) % 3) + 12);
            }
          }
          this._$535 = true;
          Keyboard.reset();
        }
        break;

      // Sortie du mode.
      case 5:
        this._$535 = true;
        // When the score is saved, the screen waits for a soft key before leaving.
        if (this._$559 && !Keyboard.menuLeft && !Keyboard.menuRight) {
          break;
        }
        this.releaseBoardAssets();
        this._$536 = 1;
        this._$571 = true;
        break;

      default:
        break;
    }
  }

  // Boucle du jeu de cartes.
  private void _$679() {
    switch (this._$576) {
      // Initialisation.
      case 0:
        this._$584 = 0;
        this._$579 = 0;
        this._$588 = 0;
        this._$707 = 80;

        // Nombre de cartes selon la difficulte.
        if (this._$623 == 0) {
          // The first pile holds 6, 7 or 8 cards by difficulty. The second pile always holds 3.
          this._$709 = 6;
          this._$719 = 70;
          this._$710 = 3;
        } else if (this._$623 == 1) {
          this._$709 = 7;
          this._$719 = 70;
          this._$710 = 3;
        } else if (this._$623 == 2) {
          this._$709 = 8;
          this._$719 = 70;
          this._$710 = 3;
        }

        // On cree nos sprites.
        this._$697 = new Sprite[this._$709 + this._$710];
        for (int i = 0; i < this._$697.length; i++) {
          this._$697[i] = new Sprite("/gfx/cartes", 0, 0, 0);
        }

        // Et on lance la musique.
        if (this._$346) {
          this._$533.load("/snd/" +
            String.valueOf(Math.abs(this._$532.nextInt() % 4)) + ".mid", true);
          this._$533.start();
        }

        this._$698 = new Bitmap("/gfx/gamescreen.png", 1, 1);

        this._$567 = 0;
        this._$535 = true;
        this._$576 = 1;
        break;

      // Tests des touches pour l'intro.
      case 1:
        if (Keyboard.menuLeft || Keyboard.menuRight || Keyboard.middle ||
            Keyboard.nbrPress == 5) {
          Keyboard.reset();
          this._$562 = 60L;
          this._$561 = System.currentTimeMillis();
          this._$576 = 2;
          this._$535 = true;
        }
        break;

      // Mise en place des cartes et initialisation.
      case 2:
        {
        // On remet a zero le second tas.
        int test;
        for (int i = 0; i < this._$710; i++) {
          // Second-pile values from the previous round are reset to the face-down card, which no
          // card of the first pile shows, so they do not count in the uniqueness test below.
          this._$697[this._$709 + i].setAnimation(15, 0, false);
        }
        for (int i = 0; i < this._$709; i++) {
          this._$725 = Math.abs(this._$532.nextInt() % 10);
          do {
            // A value is retried while it already appears twice, so the second pile always finds
            // three different values. With 10 values and at most 8 cards, a free value always
            // exists.
            this._$725 = (this._$725 + 1) % 10;
            // Pas plus de 2 cartes de meme valeur.
            test = 0;
            for (int j = 0; j < this._$709; j++) {
              if (this._$697[j].getAnime() == this._$725) {
                test++;
              }
            }
          } while (test > 1);
          this._$697[i].setAnimation(this._$725, 0, false);
        }

        // Le second tas reprend des valeurs du premier, toutes differentes.
        for (int i = 0; i < this._$710; i++) {
          // The second pile takes values from the first pile, all different from each other.
          this._$725 = Math.abs(this._$532.nextInt() % this._$709);
          do {
            this._$725 = (this._$725 + 1) % this._$709;
            test = 0;
            for (int j = 0; j < this._$710; j++) {
              if (this._$697[this._$709 + j].getAnime() == this._$697[this._$725].getAnime()) {
                test++;
              }
            }
          } while (test > 0);
          this._$697[this._$709 + i].setAnimation(this._$697[this._$725].getAnime(), 0, false);
          this._$697[this._$709 + i].setHide(true);
        }

        // On positionne les 2 tas.
        this._$706 = this.centerX(this._$709 * 20);
        for (int i = 0; i < this._$709; i++) {
          this._$697[i].setPosition(this._$706 + i*20, this._$707);
          this._$697[i].setHide(false);
          // nextInt() % 2 can be -1, 0 or 1, so each card drifts by -20, 0 or 20 pixels sideways
          // per step.
          this._$697[i]._speedX = (short) (this._$532.nextInt() % 2 * 20);
        }
        this._$706 = this.centerX(this._$710 * 20);
        for (int i = 0; i < this._$710; i++) {
          this._$697[this._$709 + i].setPosition(this._$706 + i*20, this._$707 + 40);
          // Le tas de cartes restantes est initialement masque.
          this._$697[this._$709 + i].setHide(true);
          this._$697[this._$709 + i]._speedX = (short) (this._$532.nextInt() % 2 * 20);
        }

        // Animations.
        this._$729 = (short) (this._$719);
        this._$717 = 0;
        this._$576 = 3;
        break;
        }

      // Animation des cartes.
      case 3:
        this._$535 = true;
        // MODE exit.
        if (this._$567 == 1) {
          if (Keyboard.menuRight) {
            Keyboard.reset();
            this._$576 = 5;
            this._$559 = false;
            this._$567 = 0;
            this._$535 = false;
          } else if (Keyboard.menuLeft) {
            Keyboard.reset();
            this._$567 = 0;
          }
          break;
        }

        // Demande de retour au menu.
        if (Keyboard.menuRight) {
          Keyboard.reset();
          this._$566 = 0;
          this._$567 = 1;
          this._$535 = true;
          break;
        }

        // Une seconde de plus.
        if (System.currentTimeMillis() - this._$561 >= 1000L) {
          this._$579++;
          this._$562--;
          this._$561 = System.currentTimeMillis();
        }

        // Temps ecoule ?
        if (this._$562 < 0L && this._$567 != 5) {
          // Score is good answers * 100 / 11, capped at 100. For example, 5 good answers give 45.
          this._$584 = this._$588 * 100 / 11;
          if (this._$584 > 100) {
            this._$584 = 100;
          }
          this._$566 = 0;
          if (this._$559) {
            this._$567 = 4;
            // Record slot for the card game: (level + 1) * 5 + 1. Level 0 gives 6.
            Recorder.saveRecord((this._$659 + 1) * 5 + 1, (byte) this._$584);
            this._$576 = 5;
            this._$535 = false;
            return;
          } else {
            this._$567 = 5;
          }
        }

        // Attente avant de lever les cartes.
        if (this._$717 == 0) {
          this._$729--;
          if (this._$729 == 0) {
            this._$717 = 1;
          }
          break;
        }

        // Les cartes montent.
        if (this._$717 == 1) {
          // The cards rise in 10 steps of 20 pixels. The descent at 591 undoes the same moves with
          // the opposite sideways speed.
          if (this._$729 < 10) {
            this._$729++;
            // deplace vers le haut.
            for (int i = 0; i < this._$697.length; i++) {
              this._$697[i].move(this._$697[i]._speedX, -20);
            }
            break;
          }

          // Recherche de la valeur carte aleatoire.
          // (Se base sur le second tas).
          this._$725 = this._$697[this._$709 + Math.abs(this._$532.nextInt() % this._$710)].getAnime();
          int index = Math.abs(this._$532.nextInt() % this._$710);
          while (this._$697[this._$709 + index].getAnime() == this._$725) {
            index = (index + 1) % this._$710;
          }

          // On remplace une autre carte du second tas par une figure.
          this._$697[this._$709 + index].setAnimation(10 + Math.abs(this._$532.nextInt() % 5), 0, false);

          // On cherche la carte retiree.
          for (index = 0; this._$697[index].getAnime() != this._$725; index++) {
          }

          // Colmatage apres le vide.
          while (index < this._$709 - 1) {
            // The cards after the removed one shift left by one to fill the gap.
            this._$697[index].setAnimation(this._$697[index + 1].getAnime(), 0, false);
            index++;
          }

          // La derniere carte, devenue en trop, est masquee.
          this._$697[this._$709 - 1].setHide(true);

          // Phase suivante.
          this._$717 = -1;

          // On recentre les cartes restantes.
          for (int i = 0; i < this._$709 - 1; i++) {
            // Moving the remaining cards by 10 pixels, half a card width, recenters the pile that
            // is now one card shorter.
            this._$697[i].move(10, 0);
          }

          // Et on montre les cartes restantes.
          for (int i = 0; i < this._$710; i++) {
            this._$697[this._$709 + i].setHide(false);
          }
          break;
        }

        // Retour au sol.
        if (this._$729 > 0) {
          this._$729--;
          // deplace vers le bas.
          for (int i = 0; i < this._$697.length; i++) {
            this._$697[i].move(-this._$697[i]._speedX, 20);
          }
          break;
        }

        // Le curseur commence sur le second tas.
        this._$713 = (byte) this._$709;
        this._$576 = 4;
        break;

      // Choix de la carte retiree.
      case 4:
        this._$535 = true;
        // MODE exit.
        if (this._$567 == 1) {
          if (Keyboard.menuRight) {
            Keyboard.reset();
            this._$576 = 5;
            this._$559 = false;
            this._$567 = 0;
            this._$535 = false;
          } else if (Keyboard.menuLeft) {
            Keyboard.reset();
            this._$567 = 0;
          }
          break;
        }

        // Demande de retour au menu.
        if (Keyboard.menuRight) {
          Keyboard.reset();
          this._$566 = 0;
          this._$567 = 1;
          this._$535 = true;
          break;
        }

        // Une seconde de plus.
        if (System.currentTimeMillis() - this._$561 >= 1000L) {
          this._$579++;
          this._$562--;
          this._$561 = System.currentTimeMillis();
        }

        // Temps ecoule ?
        if (this._$562 < 0L && this._$567 != 5) {
          this._$584 = this._$588 * 100 / 11;
          if (this._$584 > 100) {
            this._$584 = 100;
          }
          this._$566 = 0;
          if (this._$559) {
            this._$567 = 4;
            Recorder.saveRecord((this._$659 + 1) * 5 + 1, (byte) this._$584);
            this._$576 = 5;
            this._$535 = false;
            return;
          } else {
            this._$567 = 5;
          }
        }

        // Deplacement du curseur dans le second tas.
        if (Keyboard.left) {
          if (this._$713 != this._$709) {
            this._$713--;
          }
          Keyboard.reset();
        } else if (Keyboard.right) {
          if (this._$713 < this._$709 + this._$710 - 1) {
            this._$713++;
          }
          Keyboard.reset();
        }

        // On determine si la carte est la bonne.
        if (Keyboard.nbrPress == 5 || Keyboard.middle) {
          this._$566 = 0;
          this._$584++;
          if (this._$725 == this._$697[this._$713].getAnime()) {
            this._$588++;
            this._$566 = 0;
            this._$567 = 2;
            this._$578 = String.valueOf(this._$588) + "/" +
             String.valueOf(this._$584) + " " + this._$287._texts[60] + String.valueOf(this._$579) + "\"";
            this._$579 = 0;
            this._$576 = 2;
          } else {
            this._$567 = 3;
          }
          // Every choice, right or wrong, deals new cards.
          this._$576 = 2;
          this._$535 = false;
          Keyboard.reset();
        }
        break;

      // Sortie du mode.
      case 5:
        this._$535 = true;
        if (this._$559 && !Keyboard.menuLeft && !Keyboard.menuRight) {
          break;
        }
        this.releaseBoardAssets();
        this._$536 = 1;
        this._$571 = true;
        break;

      default:
        break;
    }
  }

	// Memory game: find the matching pairs of cards before the time runs out.
	private void _$680() {
		switch (_$576) {
			case 0 :
				_$584 = 0;
				_$579 = 0;
				_$707 = 40;
				_$588 = 0;
				if (_$623 == 0)
					_$703 = 3;
				else if (_$623 == 1)
					_$703 = 4;
				else if (_$623 == 2)
					_$703 = 5;
				// Centers a grid that is _$703 cells wide at 20 pixels per cell; with _$623 == 2
				// the grid is 5 cells, so 100 pixels, are passed to _$555.
				_$706 = centerX(20 * _$703);
				// The board is always 6 rows by _$703 columns: 18, 24 or 30 cards. These are even
				// counts, so every card belongs to exactly one pair.
				_$697 = new Sprite[_$703 * 6];
				for (int i = 0; i < _$697.length; i++)
					_$697[i] = new Sprite("/gfx/cartes", 0, 0, 0);
				_$699 = new byte[_$697.length];
				// Number of pairs; the deal loop below places exactly two cards per pair and so
				// fills every slot.
				_$709 = (byte) (_$697.length / 2);
				if (_$346) {
					_$533.load(
						"/snd/" + Math.abs(_$532.nextInt() % 4) + ".mid",
						true);
					_$533.start();
				}
				_$698 = new Bitmap("/gfx/gamescreen.png", 1, 1);
				_$567 = 0;
				_$535 = true;
				_$576 = 1;
				break;
			case 1 :
				if (Keyboard.menuLeft
					|| Keyboard.menuRight
					|| Keyboard.middle
					|| Keyboard.nbrPress == 5) {
					Keyboard.reset();
					_$562 = 60;
					_$561 = System.currentTimeMillis();
					_$576 = 2;
					_$535 = true;
				}
				break;
			case 2 :
				{
					for (int i = 0; i < _$697.length; i++)
						_$697[i].setHide(true);
					// Deal each pair onto two random free slots
					for (int i = 0; i < _$709; i++) {
						_$713 =
							(byte) (Math.abs(_$532.nextInt()) % _$697.length);
						// Linear probing from a random start. It stays finite because each pair is
						// placed in two slots still hidden, and at most length - 1 slots are taken
						// before the last card is placed.
						while (!_$697[_$713].isHide())
							_$713 = (byte) ((_$713 + 1) % _$697.length);
						_$697[_$713].setHide(false);
						// _$699 keeps each slot's pair index, which later serves as the face
						// animation when the card is flipped.
						_$699[_$713] = (byte) i;
						// Animation 15 is used for a face-down card; a failed match restores it as
						// well.
						_$697[_$713].setAnimation(15, 0, false);
						_$697[_$713].setPosition(
							_$706 + (_$713 % _$703) * 20,
							_$707 + (_$713 / _$703) * 20);
						_$710++;
						_$713 =
							(byte) (Math.abs(_$532.nextInt()) % _$697.length);
						while (!_$697[_$713].isHide())
							_$713 = (byte) ((_$713 + 1) % _$697.length);
						_$699[_$713] = (byte) i;
						_$697[_$713].setHide(false);
						_$697[_$713].setAnimation(15, 0, false);
						_$697[_$713].setPosition(
							_$706 + (_$713 % _$703) * 20,
							_$707 + (_$713 / _$703) * 20);
						_$710++;
					}
					_$713 = 0;
					// -1 in _$718 and _$719 means no card is chosen yet for the first and second
					// pick.
					_$718 = -1;
					_$719 = -1;
					// Frames both picked cards stay visible before the pair is checked.
					_$729 = 15;
					_$576 = 4;
					_$535 = true;
					break;
				} 
			case 4 :
				_$535 = true;
				if (_$567 == 1) {
					if (Keyboard.menuRight) {
						Keyboard.reset();
						_$576 = 5;
						_$559 = false;
						_$567 = 0;
						_$535 = false;
					} else if (Keyboard.menuLeft) {
						Keyboard.reset();
						_$567 = 0;
					}
				} else if (Keyboard.menuRight) {
					Keyboard.reset();
					_$566 = 0;
					_$567 = 1;
					_$535 = true;
				} else {
					if (System.currentTimeMillis() - _$561 >= 1000) {
						_$579++;
						_$562--;
						_$561 = System.currentTimeMillis();
					}
					// The time is up. The score is pairs times 10 / 4, capped at 100; for example
					// 30 pairs gives 75.
					if (_$562 < 0 && _$567 != 5) {
						_$584 = _$588 * 10 / 4;
						if (_$584 > 100)
							_$584 = 100;
						_$566 = 0;
						if (_$559) {
							_$567 = 4;
							// Each game keeps its record in the slot (_$659 + 1) * 5 + 1; the game
							// over path below uses the same slot.
							Recorder.saveRecord(
								(_$659 + 1) * 5 + 1,
								(byte) _$584);
							_$576 = 5;
							_$535 = false;
							break;
						}
						_$567 = 5;
					}
					if (Keyboard.up) {
						// Cursor moves are clamped to the grid: row index < 6 and column index <
						// _$703, so _$713 always stays a valid card index.
						if (_$713 / _$703 > 0)
							_$713 -= _$703;
						Keyboard.reset();
					} else if (Keyboard.right) {
						if (_$713 % _$703 != _$703 - 1)
							_$713++;
						Keyboard.reset();
					} else if (Keyboard.down) {
						// The limit of 5 is the last row, because the board has 6 rows.
						if (_$713 / _$703 < 5)
							_$713 += _$703;
						Keyboard.reset();
					} else if (Keyboard.left) {
						if (_$713 % _$703 != 0)
							_$713--;
						Keyboard.reset();
					} else if (
						(Keyboard.middle || Keyboard.nbrPress == 5)
							&& !(_$697[_$713].isHide())
							&& _$719 == (byte) - 1
							&& _$718 != _$713) {
						Keyboard.reset();
						if (_$718 == (byte) - 1) {
							_$718 = _$713;
							_$697[_$713].setAnimation(
								_$699[_$713],
								0,
								false);
						} else if (_$718 != _$713) {
							_$719 = _$713;
							_$697[_$713].setAnimation(
								_$699[_$713],
								0,
								false);
						}
					}
	
					if (_$718 != -1 && _$719 != -1) {
						// The comparison waits until the countdown runs out, so the player can see
						// both faces first.
						if (--_$729 <= 0) {
							// Faces match when the animations match, because both cards of a pair
							// got the pair index as their animation.
							if (_$697[_$718].getAnime()
								== _$697[_$719].getAnime()) {
								_$697[_$718].setHide(true);
								_$697[_$719].setHide(true);
								_$566 = 0;
								_$567 = 2;
								_$588++;
								_$578 = ""; 
								_$729 = 15;
								_$718 = -1;
								_$719 = -1;
								byte idx;
								for (idx = 0; idx < _$697.length; idx++)
									if (!(_$697[idx].isHide()))
										break;
								// All pairs found: deal a new board
								if (idx == _$697.length) {
									_$588 += 10 * _$623;
									_$578 =
										_$287._texts[60]
											+ String.valueOf(_$579)
											+ "\"";
									_$579 = 0;
									_$576 = 2;
								}
							} else {
								_$697[_$718].setAnimation(15, 0, false);
								_$697[_$719].setAnimation(15, 0, false);
								_$729 = 15;
								_$718 = -1;
								_$719 = -1;
							}
						}
					}
				} 
				break;
			case 5 :
				_$535 = true;
				if (!_$559 || Keyboard.menuLeft || Keyboard.menuRight) {
					releaseBoardAssets();
					_$536 = 1; 
					_$571 = true;
				}
				break;
		}
	}

	// Path game: watch the path of arrows, then repeat it with the direction keys.
	private void _$673() {
		switch (_$576) {
			case 0 :
				_$584 = 0;
				_$579 = 0;
				_$707 = 0;
				if (_$623 == 0)
					_$709 = 6;
				else if (_$623 == 1)
					_$709 = 10;
				else if (_$623 == 2)
					_$709 = 14;
				_$588 = 0;
				_$703 = 9;
				// The path grid is fixed at 9 by 9 cells of 20 pixels.
				_$706 = centerX(20 * _$703);
				_$699 = new byte[_$703 * _$703];
				_$700 = new byte[_$709];
				_$701 = new byte[4];
				_$697 = new Sprite[_$709];
				for (int i = 0; i < _$709; i++)
					_$697[i] = new Sprite("/gfx/directions", 0, 0, 0);
				if (_$346) {
					_$533.load(
						"/snd/" + Math.abs(_$532.nextInt() % 4) + ".mid",
						true);
					_$533.start();
				}
				_$698 = new Bitmap("/gfx/gamescreen.png", 1, 1);
				_$567 = 0;
				_$535 = true;
				_$576 = 1;
				break;
			case 1 :
				if (Keyboard.menuLeft
					|| Keyboard.menuRight
					|| Keyboard.middle
					|| Keyboard.nbrPress == 5) {
					Keyboard.reset();
					_$562 = 60;
					_$561 = System.currentTimeMillis();
					_$576 = 2;
					_$535 = true;
				}
				break;
			case 2 :
				{
					if (_$623 == 0) {
						// The length, frame delay and number of visible steps grow with the rounds
						// won in _$588. The length is capped at the sprite count _$709 and the
						// delay never drops below 2.
						_$710 = (byte) (4 + _$588 / 4);
						_$711 = (byte) (6 - _$588 / 5);
						_$712 = _$709;
					} else if (_$623 == 1) {
						_$710 = (byte) (6 + _$588 / 4);
						_$711 = (byte) (5 - _$588 / 5);
						_$712 = (byte) (_$710 - _$588 / 6);
					} else if (_$623 == 2) {
						_$710 = (byte) (10 + _$588 / 5);
						_$711 = (byte) (4 - _$588 / 4);
						_$712 = (byte) (_$710 - _$588 / 6);
					}
					if (_$710 > _$709)
						_$710 = _$709;
					if (_$711 < 2)
						_$711 = 2;
					_$720 = 0;
					_$722 = 1;
					_$721 = _$711;
					for (int i = 0; i < _$709; i++)
						_$697[i].setHide(true);
					for (int i = 0; i < _$703 * _$703; i++)
						_$699[i] = 1;
					// The start cell avoids the border, so at least one neighbour exists on every
					// side.
					int col =
						Math.abs(_$532.nextInt()) % (_$703 - 2) + 1;
					int row =
						Math.abs(_$532.nextInt()) % (_$703 - 2) + 1;
					_$699[row * _$703 + col] = 0;
	
					_$697[0].setPosition(
						_$706 + col * 20,
						_$707 + row * 20);
					_$697[0].setAnimation(0, 0, false);
					_$700[0] = _$697[0].getAnime();
					_$720++;
	
					// Random walk over free cells; no more than three equal steps in a row
					for (int step = 1; step < _$710; step++) {
						_$723 = 0;
						byte blocked = 0;
						// When the last three steps all went the same way, that direction is
						// barred, so the path never has four equal steps in a row.
						if (step >= 4
							&& _$700[step - 3] == _$700[step - 2]
							&& _$700[step - 2] == _$700[step - 1])
							blocked = _$700[step - 1];
						if (row > 0
							&& _$699[(row - 1) * _$703 + col] == 1
							&& blocked != 1) {
							// Candidates are stored as 0..3 (up, right, down, left). Their
							// animation ids are 1..4, which is also what _$700 records and what
							// the key checks compare against.
							_$701[_$723] = 0;
							_$723++;
						}
						if (col < _$703 - 1
							&& _$699[(row) * _$703 + col + 1] == 1
							&& blocked != 2) {
							_$701[_$723] = 1;
							_$723++;
						}
						if (row < _$703 - 1
							&& _$699[(row + 1) * _$703 + col] == 1
							&& blocked != 3) {
							_$701[_$723] = 2;
							_$723++;
						}
						if (col > 0
							&& _$699[(row) * _$703 + col - 1] == 1
							&& blocked != 4) {
							_$701[_$723] = 3;
							_$723++;
						}
						// A dead end cuts the path short, and _$720 then holds the real length.
						if (_$723 == 0)
							break;
	
						switch (_$701[Math.abs(_$532.nextInt())
							% _$723]) {
							case 0 :
								row--;
								_$697[step].setAnimation(1, 0, false);
								break;
							case 1 :
								col++;
								_$697[step].setAnimation(2, 0, false);
								break;
							case 2 :
								row++;
								_$697[step].setAnimation(3, 0, false);
								break;
							case 3 :
								col--;
								_$697[step].setAnimation(4, 0, false);
								break;
							default :
								break;
						}
						_$700[step] = _$697[step].getAnime();
						// Cells used by the path are marked 0 so the walk never crosses itself.
						_$699[row * _$703 + col] = 0;
						_$697[step].setPosition(
							_$706 + col * 20,
							_$707 + row * 20);
						_$720++;
					}
					_$576 = 3;
					break;
				} 
			case 3 :
				_$535 = true;
				if (_$567 == 1) {
					if (Keyboard.menuRight) { 
						Keyboard.reset();
						_$576 = 5;
						_$559 = false;
						_$567 = 0;
						_$535 = false;
					} else if (Keyboard.menuLeft) {
						Keyboard.reset();
						_$567 = 0;
					}
				} else if (Keyboard.menuRight) {
					Keyboard.reset();
					_$566 = 0;
					_$567 = 1;
				} else {
					if (System.currentTimeMillis() - _$561 >= 1000) { 
						_$579++;
						_$562--;
						_$561 = System.currentTimeMillis();
					}
	
					if (_$562 < 0 && _$567 != 5) { 
						_$584 = _$588 * 100 / 15;
						if (_$584 > 100)
							_$584 = 100;
						_$566 = 0;
						if (_$559) {
							_$567 = 4;
							Recorder.saveRecord(
								(_$659 + 1) * 5 + 1,
								(byte) _$584);
							_$576 = 5;
							_$535 = false;
							break;
						}
						_$567 = 5;
					}
	
					// _$729 holds back the start of the replay until it reaches 0. It is not set
					// again in this method.
					if (_$729 > 0) {
						_$729--;
						break;
					}
					// Show the path step by step, hiding the older steps
					if (--_$721 <= 0) {
						_$721 = _$711;
						if (_$722 > _$720) {
							for (int i = 1; i < _$720; i++)
								_$697[i].setHide(true);
							_$576 = 4;
							_$722 = 1;
							Keyboard.reset();
							break;
						}
						for (int i = 0; i < _$722; i++) {
							_$697[i].setHide(false);
							// Only the start and the latest _$712 steps stay visible; older steps
							// are hidden again.
							if (i != 0 && _$722 - _$712 >= i)
								_$697[i].setHide(true);
						}
						_$722++;
					}
				} 
				break;
			case 4 :
				_$535 = true;
				if (_$567 == 1) {
					if (Keyboard.menuRight) { 
						Keyboard.reset();
						_$576 = 5;
						_$559 = false;
						_$567 = 0;
						_$535 = false;
					} else if (Keyboard.menuLeft) {
						Keyboard.reset();
						_$567 = 0;
					}
				} else if (Keyboard.menuRight) {
					Keyboard.reset();
					_$566 = 0;
					_$567 = 1;
				} else {
					if (System.currentTimeMillis() - _$561 >= 1000) { 
						_$579++;
						_$562--;
						_$561 = System.currentTimeMillis();
					}
					if (_$562 < 0 && _$567 != 5) {
						_$584 = _$588 * 100 / 15;
						if (_$584 > 100)
							_$584 = 100;
						_$566 = 0;
						if (_$559) {
							_$567 = 4;
							Recorder.saveRecord(
								(_$659 + 1) * 5 + 1,
								(byte) _$584);
							_$576 = 5;
							_$535 = false;
							break;
						}
						_$567 = 5;
					}
	
					// The whole path was repeated correctly. _$584 counts rounds played here, so
					// the banner shows wins/rounds, and a new path is built.
					if (_$722 >= _$720) {
						_$584++;
						_$588++;
						_$566 = 0;
						_$567 = 2;
						_$578 =
							String.valueOf(_$588)
								+ "/"
								+ String.valueOf(_$584)
								+ " "
								+ _$287._texts[60]
								+ String.valueOf(_$579)
								+ "\"";
						_$579 = 0;
						_$576 = 2; 
						break;
					}
					if (Keyboard.up) {
						// Each key must match the recorded animation id of the next step. A wrong
						// key counts the round as played and builds a new path.
						if (_$700[_$722] == 1) {
							Keyboard.reset();
							_$697[_$722].setHide(false);
							_$722++;
							_$535 = true;
						} else {
							_$584++;
							_$566 = 0;
							_$567 = 3;
							_$576 = 2; 
							break;
						}
					} else if (Keyboard.right) {
						if (_$700[_$722] == 2) {
							Keyboard.reset();
							_$697[_$722].setHide(false);
							_$722++;
							_$535 = true;
						} else {
							_$584++;
							_$566 = 0;
							_$567 = 3;
							_$576 = 2; 
							break;
						}
					} else if (Keyboard.down) {
						if (_$700[_$722] == 3) {
							Keyboard.reset();
							_$697[_$722].setHide(false);
							_$722++;
							_$535 = true;
						} else {
							_$566 = 0;
							_$584++;
							_$567 = 3;
							_$576 = 2; 
							break;
						}
					} else if (Keyboard.left) {
						if (_$700[_$722] == 4) {
							Keyboard.reset();
							_$697[_$722].setHide(false);
							_$722++;
							_$535 = true;
						} else {
							_$584++;
							_$566 = 0;
							_$567 = 3;
							_$576 = 2; 
							break;
						}
					}
				} 
				break;
			case 5 :
				_$535 = true;
				if (!_$559 || Keyboard.menuLeft || Keyboard.menuRight) {
					Keyboard.reset();
					releaseBoardAssets();
					_$536 = 1; 
					_$571 = true;
				}
				break;
		}
	}

	/**
	 * Runs one step of the menu state machine keyed on _$574; returns false only when the state 3
	 * screen is confirmed, true in every other path.
	 */
	private boolean _$543() {
		switch(_$574) {

			case(-2): // initialisation du menu

				if (_$559) {

					// Recording steps _$627 through 0..3, starting from -1 set on entry; the
					// fourth increment ends the session.
					++_$627;
					if (_$627 < 4) {
						if (_$581 == null) _$581 = new Sprite("/gfx/eval", 0, 0, 0);
						_$536 = 2;
						_$623 = 1;
						_$571 = true;
						// Picks one of three values within group _$627: for _$627 = 2 the result
						// is 6, 7 or 8. Math.abs keeps the remainder of a negative nextInt
						// non-negative.
						_$636 = (byte) (Math.abs(_$532.nextInt() % 3) + _$627 * 3);
						_$535 = true;
						break;
					} else {
						// Record 50 counts saved entries; it is incremented before the average is
						// written so the new entry gets its own slot.
						_$659 = (byte) (Recorder.getRecord(50) + 1);
						Recorder.saveRecord(50, _$659);

						int moyenne = 0;

						// Entry n uses records (n-1)*5 to (n-1)*5+4: four scores then their
						// average. For n = 2, scores at 5..8 and the average at 9.
						for (int indice = 0; indice < 4; ++indice)
							moyenne += Recorder.getRecord((_$659 - 1) * 5 + indice);

						// Integer division truncates: scores 10, 11, 11, 11 give 43 / 4 = 10.
						moyenne /= 4;

						Recorder.saveRecord(_$659 * 5 - 1, (byte) moyenne);

						_$559 = false;
					}
				}

				// récuperation du tableau des performances
				_$662 = new byte[50];
				for (byte b = 0; b < 50; ++b)
					_$662[b] = Recorder.getRecord(b) ;

				// récupération du nombre de cerveaux enregistrés
				_$658 = Recorder.getRecord(50);

				// Starts the selection on the last entry; with no entries recorded this is -1.
				_$659 = (byte) (_$658-1);

				// date du dernier enregistrement, stockée caractère par caractère à partir de l'indice 52
				String strX = "";

				// Record 51 holds the length of the timestamp text, so its characters sit at
				// indices 52 to 51 + length inclusive; a length of 13 reads 52..64.
				int taille = 51 + (Recorder.getRecord(51));
				for (int indice = 52; indice <= taille; ++indice)
					strX += (char) Recorder.getRecord(indice);

				// The stored text must parse as a long; an empty or non-numeric record makes
				// Long.parseLong throw. 1000 * 60 * 60 * 12 = 43 200 000 ms, so _$560 is true once
				// twelve hours have passed.
				_$560 = System.currentTimeMillis() - Long.parseLong(strX) >= 1000 * 60 * 60 * 12 ? true : false;

				_$571 = false;
				_$652 = centerX(100);
				_$653 = (short) 176;

				_$660 = new Bitmap("/gfx/icoSound.png", 2,1);
				_$661 = new Bitmap("/gfx/icoReset.png", 1, 1);
				_$654 = new Bitmap("/gfx/menuscreen.png", 1, 1);

				_$649 = new Sprite("/gfx/iconesMenu", 0, 0, 0);
				_$650 = new Sprite("/gfx/iconesMenu", 0, 0, 0);
				_$651 = new Sprite("/gfx/iconesMenu", 0, 0, 0);
				_$655 = new Sprite("/gfx/brainSelect", 0, 0, 0);
				_$656 = new Sprite("/gfx/stateSelect", 0, 0, 0);

				_$656.setAnimation(3, 0, false);

				_$655.setPosition(71, 1);
				_$655.setAnimation(0, 0, false);

				_$657 = (byte) 52;

				_$649.setPosition(88, _$657 + _$287.getHeight(0) + 10);
				_$650.setPosition(88, _$657 + _$287.getHeight(0) + 49);
				_$651.setPosition(88, _$657 + _$287.getHeight(0) + 88);

				// Initialisation runs once, then hands control to the selection screen.
				_$574 = -1;
				_$610 = 0;
				_$627 = _$628 = _$623 = 0;

				_$656.setPosition(_$652 + 10, _$653);

				_$535 = true;

				if (_$346) {
					_$533.load("/snd/menu.mid", true);
					_$533.start();
				}
			break;

			case(-1): // ecran sélection nbr de cerveaux à parier

				// Selector positions form a 2x2 grid: 0 and 1 on top, 2 and 3 below; moves off the
				// grid are ignored.
				if (Keyboard.right) {
					if(_$610 == 0) {
							_$655.setAnimation(1, 0, false);
							_$610 = 1;
					}
					else if(_$610 == 2) {
							_$655.setAnimation(3, 0, false);
							_$610 = 3;
					}
					Keyboard.reset();
					_$535 = true;
				} else if (Keyboard.left) {
					if(_$610 == 1) {
							_$655.setAnimation(0, 0, false);
							_$610 = 0;
					}
					else if(_$610 == 3) {
							_$655.setAnimation(2, 0, false);
							_$610 = 2;
					}
					Keyboard.reset();
					_$535 = true;
				} else if (Keyboard.up) {
					if(_$610 == 2) {
							_$655.setAnimation(0, 0, false);
							_$610 = 0;
					}
					else if(_$610 == 3) {
							_$655.setAnimation(1, 0, false);
							_$610 = 1;
					}
					Keyboard.reset();
					_$535 = true;
				} else if (Keyboard.down) {
					if(_$610 == 0) {
							_$655.setAnimation(2, 0, false);
							_$610 = 2;
					}
					else if(_$610 == 1) {
							_$655.setAnimation(3, 0, false);
							_$610 = 3;
					}
					Keyboard.reset();
					_$535 = true;
				} else if (Keyboard.menuLeft || Keyboard.middle || Keyboard.nbrPress == 5) {
					Keyboard.reset();
					// The four selector positions map directly onto states 0..3 of this switch.
					_$574 = _$610;
					_$615 = _$618 = _$629 = _$633 = 0;
				}

			break;

			case(0): // menu slider visualisation

				 if(Keyboard.menuRight) {

					Keyboard.reset();

					_$656.setAnimation(3, 0, false);

					// Every return to the selection screen resets the viewed entry to the most
					// recent one.
					_$659 = (byte) (_$658-1);

					_$574 = -1;
					_$535 = true;

					return true;

				} else {

					switch(_$615) {

						case(0):

							_$615 = 1;

							// Animation 1 marks the first entry, 0 the last, 2 any in between; the
							// first test wins when there is a single entry.
							if(_$659 == 0)
								_$656.setAnimation(1, 0, false);
							else if(_$659 == _$658-1)
								_$656.setAnimation(0, 0, false);
							else
								_$656.setAnimation(2, 0, false);

							_$535 = true;
							break;

						case (1):

							//scroll throught the states

								byte strSize;
								String str;

								// New recording is allowed only after the twelve-hour delay and
								// while fewer than 10 entries exist; 10 entries of 5 records fill
								// indices 0..49.
								if (_$560 && _$658 < 10 && (Keyboard.menuLeft || Keyboard.middle || Keyboard.nbrPress == 5)) {

									Keyboard.reset();

									_$559 = true;
									_$627 = -1;
									// The games save into the slots after the last entry, whichever
									// entry the graph shows.
									_$659 = (byte) (_$658-1);

									// The current time is written one character per record from
									// index 52, with its length in record 51, matching the reader
									// in case -2.
									str = Long.toString(System.currentTimeMillis());
									strSize = (byte) str.length();

									Recorder.saveRecord(51 , strSize);

									for (int indice = 0; indice < str.length(); ++indice)
										Recorder.saveRecord(52 + indice, (byte) str.charAt(indice));

									releaseSprites();
									_$574 = -2;

									break;
								}
								_$535 = true;
								_$656.updateAnime();

								if (Keyboard.left && _$659 > 0) {
									Keyboard.reset();
									_$659--;
									if (_$659 == 0)
										_$656.setAnimation(1, 0, false);
									else
										_$656.setAnimation(2, 0, false);

									_$535 = true;
								} else if (Keyboard.right && _$659 < (_$658-1)) {
									Keyboard.reset();
									_$659++;
									if (_$659 == (_$658-1))
										_$656.setAnimation(0, 0, false);
									else
										_$656.setAnimation(2, 0, false);

									_$535 = true;
								}

							break;

						default: break;
					}
				}

			break;

			case(1): // menu

				 if(Keyboard.menuRight) {

					Keyboard.reset();

					_$656.setAnimation(3, 0, false);

					_$659 = (byte) (_$658-1);

					_$574 = -1;
					_$535 = true;

					return true;

				} else {

					switch(_$618) {

						case(0):

							_$618 = 1;

							_$627 = 0;
							_$649.setAnimation(0, 0, false);

							_$650.setAnimation(20, 0, false);

							_$651.setAnimation(24, 0, false);

							_$628 = 0;
							_$623 = 0;

							_$535 = true;
							break;

						case (1):

							if (Keyboard.right) {
								Keyboard.reset();

								// _$627 stays within 0..3 and _$628 within 0..2, so 4 + _$627 * 3
								// + _$628 spans 4..15 and the _$650 frames span 20..23.
								if (_$627 < 3)
									++_$627;
								_$649.setAnimation(_$627, 0, false);

								_$650.setAnimation(_$627 + 20, 0, false);

								_$535 = true;
							} else if (Keyboard.left) {
								Keyboard.reset();

								if (_$627 > 0)
									--_$627;
								_$649.setAnimation(_$627, 0, false);

								_$650.setAnimation(_$627 + 20, 0, false);

								_$535 = true;
							}
							else if (Keyboard.down) {
								Keyboard.reset();

								_$628 = 0;
								_$649.setAnimation(19, 0, false);
								_$650.setAnimation(4 + _$627 * 3 + _$628, 0, false);

								_$618 = 2;
								_$535 = true;
							}

						break;

						case (2):

							if (Keyboard.right) {
								Keyboard.reset();

								if (_$628 < 2)
								++_$628;
								_$650.setAnimation(4 + _$627 * 3 + _$628, 0, false);
								_$535 = true;

							} else if (Keyboard.left) {
								Keyboard.reset();

								if (_$628 > 0)
									--_$628;
								_$650.setAnimation(4 + _$627 * 3 + _$628, 0, false);
								_$535 = true;
							}
							else if (Keyboard.down) {
								Keyboard.reset();

								_$623 = 0;
								_$650.setAnimation(_$627 + 20, 0, false);
								_$651.setAnimation(16, 0, false);

								_$618 = 3;
								_$535 = true;
							}
							else if (Keyboard.up) {
								Keyboard.reset();

								_$649.setAnimation(_$627, 0, false);
								_$650.setAnimation(_$627 + 20, 0, false);

								_$618 = 1;
								_$535 = true;
							}
						break;

						case (3):

							if (Keyboard.right) {
								Keyboard.reset();

								if (_$623 < 2)
								++_$623;
								_$651.setAnimation(16 + _$623, 0, false);
								_$535 = true;

							} else if (Keyboard.left) {
								Keyboard.reset();

								if (_$623 > 0)
									--_$623;
								_$651.setAnimation(16 + _$623, 0, false);
								_$535 = true;
							}
							else if (Keyboard.up) {
								Keyboard.reset();

								_$618 = 2;
								_$650.setAnimation(4 + _$627 * 3 + _$628, 0, false);
								_$651.setAnimation(24, 0, false);

								_$535 = true;
								break;
							}
							else if (Keyboard.menuLeft || Keyboard.middle || Keyboard.nbrPress == 5) {
								Keyboard.reset();

								// Combines both choices into 0..11: _$627 = 1, _$628 = 2 gives 5.
								_$636 = (byte)(_$628 + _$627 * 3);
								releaseSprites();

								_$536 = 2;
								_$571 = true;
								_$535 = true;
							}

						break;

						default: break;
					}
				}

			break;

			case(2): // options : son et remise à zéro des enregistrements

				 if(Keyboard.menuRight) {

					Keyboard.reset();

					_$656.setAnimation(3, 0, false);

					_$659 = (byte) (_$658-1);

					_$574 = -1;
					_$535 = true;

					return true;

				} else {

					switch(_$629) {

						case (0):
							_$629 = 1;
							_$535 = true;
						break;

						case (1):

							if (Keyboard.menuLeft || Keyboard.middle || Keyboard.nbrPress == 5) {
								Keyboard.reset();
								_$346 = !_$346;

								if (_$346) {
									_$533.load("/snd/menu.mid", true);
									_$533.start();
								} else
									_$533.stop();

								_$535 = true;
							} else if (Keyboard.down) {
								_$629 = 2;
								Keyboard.reset();
								_$535 = true;
							}
						break;

						case (2):

							// _$571 is set only by the confirming press below, so reset needs two
							// presses; records 0..50 are cleared while the timestamp from 51 on is
							// kept.
							if (_$571) {
								// Setting state -2 makes the next step reload the cleared records.
								_$574 = -2;
								for (int storage = 0; storage < 51; ++storage)
									Recorder.saveRecord(storage, (byte) 0);
								releaseSprites();
								return true;
							} else if (Keyboard.menuLeft || Keyboard.middle || Keyboard.nbrPress == 5) {
								Keyboard.reset();
								_$571 = true;
								_$535 = true;
							} else if (Keyboard.up) {
								_$629 = 1;
								Keyboard.reset();
								_$535 = true;
							}
						break;

						default: break;
					}
				}

			break;

			case(3):

				if(Keyboard.menuRight) {

					Keyboard.reset();

					_$656.setAnimation(3, 0, false);

					_$659 = (byte) (_$658-1);

					_$574 = -1;
					_$535 = true;

					return true;

				} else {

					switch(_$633) {

						case (0):
							_$633 = 1;
							_$535 = true;
						break;

						case (1):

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
	private void _$737() {

		byte anime = 0;

		// left edge
		for(byte line = 0; line < _$705; line++) {

			// The grid is stored row by row with _$704 cells per row; the first cell of row r is r
			// * _$704.
			anime = _$697[line * _$704].getAnime();
			// Only these animation values are flagged on the left edge, with mark 1; the right
			// edge uses its own set with mark 2.
			if(anime == 0 || anime == 3 || anime == 4 ||
					anime == 6 || anime == 8 ||
					anime == 9 || anime == 10)
				_$734((byte) (line * _$704), (byte) 1);

		}

		// right edge
		for(byte row = 0; row < _$705; row++) {

			// The last cell of row r is (r + 1) * _$704 - 1; for _$704 = 6, row 0 ends at 5.
			anime = _$697[(row + 1) * _$704 - 1].getAnime();
			if(anime == 1 || anime == 2 || anime == 4 ||
					anime == 6 || anime == 7 ||
					anime == 8 || anime == 10)
				_$734((byte) ((row + 1) * _$704 - 1), (byte) 2);
		}
	}

    private void updateState() {
        switch (_$576) {
            case ST_INIT:
                // Initialization

                _$584 = 0;
                _$579 = 0;
                _$707 = 0;
                // Check for the correct size of the maze
                if (_$623 == L_EASY) {
                    // Easy maze 7x7
                    _$707 = 20;
                    _$703 = 7;
                } else {
                    if (_$623 == L_NORMAL) {
                        // Medium maze 8x8
                        _$707 = 20;
                        _$703 = 8;
                    } else {
                        if (_$623 == L_HARD) {
                            // Difficult maze 9x9
                            _$707 = 0;
                            _$703 = 9;
                        }
                    }
                }

                _$706 = centerX(_$703 * MAZE_BORDER);
                _$588 = 0;
                
                _$699 = new byte[_$703 * _$703];
                _$701 = new byte[4];
                
                _$697 = new Sprite[START_SPRITES];
                _$697[0] = new Sprite("/gfx/laby", 0, 0, 0);
                _$697[0].setAnimation(0, 10, true);
                _$697[1] = new Sprite("/gfx/laby", 0, 0, 0);
                _$697[1].setAnimation(3, 0, false);
                _$697[2] = new Sprite("/gfx/laby", 0, 0, 0);
                _$697[2].setAnimation(4, 0, false);
                _$697[2].setPosition(_$706, _$707);
                // Load &  Play Audio
                if (_$346) {
                    _$533.load("/snd/" + Math.abs(_$532.nextInt() % 4) + ".mid", true);
                    _$533.start();
                }
                // Load the graphics image of the game
                _$698 = new Bitmap( "/gfx/gamescreen.png", 1, 1);
                _$567 = 0;
                _$535 = true;
                _$576 = ST_CREATERECORDS;

                break;

            case ST_CREATERECORDS:

                if ((Keyboard.menuLeft == true) || (Keyboard.menuRight == true) || (Keyboard.middle == true) || (Keyboard.nbrPress == 5)) {
					Keyboard.reset();
                     // Set initial value for game time countdown
                    _$562 = 60;
					// Get system time (milliseconds since January 1970) for the timer
                    _$561 = System.currentTimeMillis();
                    _$576 = ST_CREATEMAZE;
                    _$535 = true;

                }
                break;

            case ST_CREATEMAZE:

                // Every cell starts with all four wall bits set. A set bit means a wall, so a
                // value of UP|RIGHT|DOWN|LEFT marks a cell the generator has not reached yet.
                for (int i = 0; i < (_$703 * _$703); i++) {
                    _$699[i] = (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT);
                }

                _$714 = 0;
                // Cells are indexed as col * size + row, so col is the vertical position and row
                // the horizontal one. The walk starts in the left-hand column (row 0) at a random
                // height.
                _$715 = (byte) (Math.abs(_$532.nextInt()) % _$703);
                // Keeps the starting height so the player can be placed there once the maze is
                // finished.
                byte startRow = _$715;

                _$710 = 1;
                // With size 9 this is 81, which still fits in a byte.
                _$709 = (byte) (_$703 * _$703);
                _$701 = new byte[4];

                // The first phase carves a random path until it touches the right-hand column,
                // which guarantees a route from the left edge to the exit.
                while (_$714 != (_$703 - 1)) {
                    // exits holds up to four directions, one per neighbour, so openCount never
                    // exceeds 4.
                    _$723 = 0;

                    // Only neighbours whose walls are all still set count here, so the walker
                    // never carves into a cell it has already opened.
                    if ((_$715 > 0) && (_$699[((_$715 - 1) * _$703) + _$714] == (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                        _$701[_$723] = UP;
                        ++_$723;
                    }

                    if ((_$714 < (_$703 - 1)) && (_$699[(_$715 * _$703) + _$714 + 1] == (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                        _$701[_$723] = RIGHT;
                        ++_$723;
                    }

                    if ((_$715 < (_$703 - 1)) && (_$699[(((_$715 + 1) * _$703) + _$714)] == (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                        _$701[_$723] = DOWN;
                        ++_$723;
                    }

                    if ((_$714 > 0) && (_$699[(_$715 * _$703) + _$714 - 1] == (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                        _$701[_$723] = LEFT;
                        ++_$723;
                    }

                    // When the walker is stuck, this hunts for an untouched cell that borders an
                    // opened one. It starts from a random cell and scans row by row, wrapping to
                    // the top after the last cell.
                    if (_$723 == 0) {
                        _$714 = ((byte) (Math.abs(_$532.nextInt()) % _$703));

                        _$715 = ((byte) (Math.abs(_$532.nextInt()) % _$703));

                        do {
                            if (_$699[(_$715 * _$703) + _$714] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT)) {
                                ++_$714;
                                if (_$714 == _$703) {
                                    _$714 = 0;
                                    ++_$715;
                                    if (_$715 == _$703) {
                                        _$715 = 0;
                                    }
                                }
                            } else {
                                _$723 = 0;
                                // The tests are inverted compared with the walk: the hunted cell
                                // must connect to an already opened neighbour, so the new cell
                                // joins the existing maze.
                                if ((_$715 > 0) && (_$699[((_$715 - 1) * _$703) + _$714] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                                    _$701[_$723] = UP;
                                    ++_$723;
                                }
                                if ((_$714 < (_$703 - 1)) && (_$699[(_$715 * _$703) + _$714 + 1] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                                    _$701[_$723] = RIGHT;
                                    ++_$723;
                                }
                                if ((_$715 < (_$703 - 1)) && (_$699[(((_$715 + 1) * _$703) + _$714)] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                                    _$701[_$723] = DOWN;
                                    ++_$723;
                                }

                                if ((_$714 > 0) && (_$699[(_$715 * _$703) + _$714 - 1] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                                    _$701[_$723] = LEFT;
                                    ++_$723;
                                }

                                // A usable cell has been found. col and row stay on it, so the
                                // walk resumes from there.
                                if (_$723 != 0) {
                                    break;
                                }
                                ++_$714;
                                if (_$714 == _$703) {
                                    _$714 = 0;
                                    ++_$715;
                                    if (_$715 == _$703) {
                                        _$715 = 0;
                                    }
                                }
                            }
                        } while (true);

                        // Knocks down the shared wall on both sides so that movement checks agree
                        // in each direction. The position does not move, because the current cell
                        // is the new one.
                        switch (_$701[Math.abs(_$532.nextInt()) % _$723]) {
                            case UP: {
                                _$699[(_$715 * _$703) + _$714] &= ~MAZE_UP;
                                _$699[((_$715 - 1) * _$703) + _$714] &= ~MAZE_DOWN;

                                break;
                            }
                            case RIGHT: {
                                _$699[(_$715 * _$703) + _$714] &= ~MAZE_RIGHT;
                                _$699[(_$715 * _$703) + _$714 + 1] &= ~MAZE_LEFT;

                                break;
                            }
                            case DOWN: {
                                _$699[(_$715 * _$703) + _$714] &= ~MAZE_DOWN;
                                _$699[((_$715 + 1) * _$703) + _$714] &= ~MAZE_UP;

                                break;
                            }
                            case LEFT: {
                                _$699[(_$715 * _$703) + _$714] &= ~MAZE_LEFT;
                                _$699[(_$715 * _$703) + _$714 - 1] &= ~MAZE_RIGHT;

                                break;
                            }
                        }

                        ++_$710;
                    } else {
                        // In the walk case the position moves into the newly opened neighbour. It
                        // clears the outgoing wall before the move and the incoming wall after it.
                        switch (_$701[Math.abs(_$532.nextInt()) % _$723]) {
                            case UP: {
                                _$699[(_$715 * _$703) + _$714] &= ~MAZE_UP;
                                _$715--;
                                _$699[(_$715 * _$703) + _$714] &= ~MAZE_DOWN;

                                break;
                            }

                            case RIGHT: {
                                _$699[(_$715 * _$703) + _$714] &= ~MAZE_RIGHT;
                                ++_$714;
                                _$699[(_$715 * _$703) + _$714] &= ~MAZE_LEFT;
                                break;
                            }

                            case DOWN: {
                                _$699[(_$715 * _$703) + _$714] &= ~MAZE_DOWN;
                                _$715++;
                                _$699[(_$715 * _$703) + _$714] &= ~MAZE_UP;

                                break;
                            }

                            case LEFT: {
                                _$699[(_$715 * _$703) + _$714] &= ~MAZE_LEFT;
                                _$714--;
                                _$699[(_$715 * _$703) + _$714] &= ~MAZE_RIGHT;

                                break;
                            }
                        }

                        ++_$710;
                    }
                }

                // The path ends in the right-hand column. Opening its right wall makes the exit
                // that ST_CREATEPLAY checks for.
                _$699[(_$715 * _$703) + _$714] &= ~MAZE_RIGHT;

                // Place sprite 1 at the maze exit
                _$697[1].setPosition(_$706 + MAZE_BORDER * _$714, _$707 + MAZE_BORDER * _$715);

                // The second phase opens every cell still untouched by the path by joining it to
                // the maze. It ends once all size * size cells have been visited.
                while (_$710 < (_$703 * _$703)) {
                    _$714 = ((byte) (Math.abs(_$532.nextInt()) % _$703));
                    _$715 = ((byte) (Math.abs(_$532.nextInt()) % _$703));

                    do {
                        // The same scan as above: it skips opened cells and cells with no opened
                        // neighbour, wrapping from the last cell back to the first.
                        if (_$699[(_$715 * _$703) + _$714] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT)) {
                            ++_$714;
                            if (_$714 == _$703) {
                                _$714 = 0;
                                ++_$715;
                                if (_$715 == _$703) {
                                    _$715 = 0;
                                }
                            }
                        } else {
                            _$723 = 0;

                            if ((_$715 > 0) && (_$699[((_$715 - 1) * _$703) + _$714] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                                _$701[_$723] = UP;
                                ++_$723;
                            }

                            if ((_$714 < (_$703 - 1)) && (_$699[(_$715 * _$703) + _$714 + 1] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                                _$701[_$723] = RIGHT;
                                ++_$723;
                            }

                            if ((_$715 < (_$703 - 1)) && (_$699[(((_$715 + 1) * _$703) + _$714)] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                                _$701[_$723] = DOWN;
                                ++_$723;
                            }

                            if ((_$714 > 0) && (_$699[(_$715 * _$703) + _$714 - 1] != (byte) (MAZE_UP | MAZE_RIGHT | MAZE_DOWN | MAZE_LEFT))) {
                                _$701[_$723] = LEFT;
                                ++_$723;
                            }

                            if (_$723 != 0) {
                                break;
                            }

                            ++_$714;
                            if (_$714 == _$703) {
                                _$714 = 0;
                                ++_$715;
                                if (_$715 == _$703) {
                                    _$715 = 0;
                                }
                            }
                        }
                    } while (true);

                    switch (_$701[Math.abs(_$532.nextInt()) % _$723]) {
                        case UP: {
                            _$699[(_$715 * _$703) + _$714] &= ~MAZE_UP;
                            _$699[((_$715 - 1) * _$703) + _$714] &= ~MAZE_DOWN;

                            break;
                        }

                        case RIGHT: {
                            _$699[(_$715 * _$703) + _$714] &= ~MAZE_RIGHT;
                            _$699[(_$715 * _$703) + _$714 + 1] &= ~MAZE_LEFT;

                            break;
                        }

                        case DOWN: {
                            _$699[(_$715 * _$703) + _$714] &= ~MAZE_DOWN;
                            _$699[((_$715 + 1) * _$703) + _$714] &= ~MAZE_UP;

                            break;
                        }

                        case LEFT: {
                            _$699[(_$715 * _$703) + _$714] &= ~MAZE_LEFT;
                            _$699[(_$715 * _$703) + _$714 - 1] &= ~MAZE_RIGHT;

                            break;
                        }
                    }

                    ++_$710;
                }

                // Puts the logical position back at the start cell on the left edge, to match the
                // player sprite placed next.
                _$714 = 0;
                _$715 = startRow;

                // row is 0 here, so x is just originX.
                _$697[0].setPosition(_$706, _$707 + MAZE_BORDER * _$715);

                _$535 = true;
                _$576 = ST_CREATEPLAY;

            break;

            case ST_CREATEPLAY:

                _$535 = true;
                // Update the animation of the player sprite
                _$697[0].updateAnime();
                // Check if player sprite animation has finished
                if (_$697[0].endAnime() == true) {
                    // Pick an animation at random
                    int animation = Math.abs(_$532.nextInt() % 3);
                    if (animation == 0) {
                        // An animation was selected randomly, so with that animation has to repeat for a random number of times.
                        _$697[0].setAnimation(0, Math.abs(_$532.nextInt() % 10) + 5, true);
                    } else {
                        _$697[0].setAnimation(animation, 2, true);
                    }
                }
                // Change the game screen according to the current substate.
                if (_$567 == 1) {                
                    // Wait until the player presses the right key to continue
                    if (Keyboard.menuRight == true) {
						Keyboard.reset();
                        // After pressing the right key leave the game.
                        _$576 = ST_GAMEOVER;
                        _$559 = false;
                        _$567 = 0;
                        _$535 = false;
                    } else {
                        // Check if you pressed the left key, in which case resume the game.
                        if (Keyboard.menuLeft == true) {                       
							Keyboard.reset();
                        	_$567 = 0;
                        }
                    }
                } else {
                    // Check if you pressed the right key. At the menu to exit the game. 
					if (Keyboard.menuRight == true) {
                		Keyboard.reset();
                        // Reset the number of frames that key has been pressed.
                        _$566 = 0;
                        // Pause the game.
                        _$567 = 1;
                        // Refresh the screen.
                        _$535 = true;
                    } else {
                        // Check the time of the game
                        if ((System.currentTimeMillis() - _$561) >= 1000) {

                            _$579++;
                            _$562--;
                            // Get system time to reset the timer game.
                            _$561 = System.currentTimeMillis();
                        }
                        // Check if the player ran out of time and the game is not already over.
                        if ((_$562 < 0) && (_$567 != 5)) {
                            // Calculate the percentage of game completion.
                            _$584 = _$588 * 10;
                            if (_$584 > 100) {
                                _$584 = 100;
                            }
                            // Reset the number of frames: pressFrames.
                            _$566 = 0;
                            // If a new record was set.
                            if ((_$559 == true)) {
                                _$567 = 4;
                                Recorder.saveRecord(((_$659 + 1) * 5) + 3, (byte) _$584);
                                _$576 = ST_GAMEOVER;
                                _$535 = false;
                                
                                return;
                            } else {
                                // game Over
                                _$567 = 5;
                            }
                        }

                        // A clear bit means there is no wall in that direction. (cellMask | bit)
                        // != cellMask is true only when the bit is clear.
                        byte cellMask = _$699[(_$715 * _$703) + _$714];

                        // Check game controls
                        if (Keyboard.up == true) {
							Keyboard.reset();

                            if ((cellMask | MAZE_UP) != cellMask) {
                                --_$715;
                                // This step is 20 pixels, the same as MAZE_BORDER in the other
                                // directions.
                                _$697[0].move(0, -20);
                            }
                        } else {
                            if (Keyboard.right == true) {
								Keyboard.reset();

                                if ((cellMask | MAZE_RIGHT) != cellMask) {
                                    ++_$714;

                                    _$697[0].move(MAZE_BORDER, 0);
                                }
                            } else {             
                                if (Keyboard.down == true) {
									Keyboard.reset();

                                    if ((cellMask | MAZE_DOWN) != cellMask) {
                                        ++_$715;
                                        _$697[0].move(0, MAZE_BORDER);
                                    }
                                } else {             
                                    if (Keyboard.left == true) {
										Keyboard.reset();

                                        if ((cellMask | MAZE_LEFT) != cellMask) {
                                            --_$714;
                                            _$697[0].move(-MAZE_BORDER, 0);
                                        }
                                    }
                                }
                            }
                        }

                        // This reads the cell after any move. The only cell in the right-hand
                        // column with its right wall open is the exit carved during generation.
                        cellMask = _$699[(_$715 * _$703) + _$714];
                        if ((cellMask | MAZE_RIGHT) != cellMask) {
                            if (_$714 == (_$703 - 1)) {
                                _$566 = 0;
                                _$567 = 2;
                                _$588++;
                                // The message shows the seconds spent on this maze, and the count
                                // then restarts for the next one.
                                _$578 = _$287._texts[60] + String.valueOf(_$579) + "\"";
                                _$579 = 0;

                                // A new maze of the same size is generated. timeLeft is not reset,
                                // so the one countdown covers every maze.
                                _$576 = ST_CREATEMAZE;
                            }
                        }
					}
                }

               break;

            case ST_GAMEOVER:

                _$535 = true;
                // When no new record was set, this leaves straight away. Otherwise it waits for a
                // soft key.
                if ((_$559 == false) || (Keyboard.menuLeft == true) || (Keyboard.menuRight == true)) {
                    releaseBoardAssets();
                    _$536 = 1;
                    _$571 = true;
                }
                break;
        }
    }


    private void _$681() {
        switch (_$576) {
            case 0: // init
                _$584 = 0;
                _$579 = 0;
                _$588 = 0;
                if (_$623 == 0) {
                    _$707 = 20;
                    _$709 = 2;
                    _$703 = 6;
                } else if (_$623 == 1) {
                    _$707 = 20;
                    _$709 = 2;
                    _$703 = 7;
                } else if (_$623 == 2) {
                    // three jumper
                    _$707 = 0;
                    _$709 = 3;
                    _$703 = 9;
                }
                _$706 = centerX(_$703 * 20);
                _$697 = new Sprite[_$709 + 1]; // pieces plus the ball
                for (int i = 0; i < _$697.length; i++) {
                    _$697[i] = new Sprite("/gfx/pills", 0, 0, 0);
                }
                _$699 = new byte[_$703 * _$703];
                if (_$346) {
                    _$533.load("/snd/" + Math.abs(_$532.nextInt() % 4) + ".mid", true);
                    _$533.start();
                }
                _$698 = new Bitmap("/gfx/gamescreen.png", 1, 1);
                _$567 = 0;
                _$535 = true;
                _$576 = 1;
                break;
            case 1:
                if (Keyboard.menuLeft || Keyboard.menuRight || Keyboard.middle || Keyboard.nbrPress == 5) {
                    // button pressed, start the round
                    Keyboard.reset();
                    _$562 = 60; // set time left limit in seconds 
                    _$561 = System.currentTimeMillis();
                    _$576 = 2; // set up the board
                    _$535 = true;
                }
                break;
            case 2: { // create play; place random jumpers    
                for (int i = 0; i < _$703 * _$703; i++) {
                    _$699[i] = -1;
                }
                for (int i = 0; i < _$709;) {
                    _$697[i].setAnimation(0, 0, false);
                    // Random start cell, then step forward with wraparound until a free cell
                    // passes both tests below; when a whole turn of the board finds none, the
                    // pieces placed so far left no room and the board is dealt again next frame.
                    _$713 = (byte) (Math.abs(_$532.nextInt()) % (_$703 * _$703));
                    for (int turn = 0; true; turn++) {
                        if (turn == _$703 * _$703) {
                            return;
                        }
                        _$713 = (byte) ((_$713 + 1) % (_$703 * _$703));
                        if (_$699[_$713] == -1) {
                            // The chosen cell must not touch an occupied cell on any of its four
                            // sides.
                            if (!(_$713 - _$703 > -1 && _$699[_$713 - _$703] != -1)
                                    && !(_$713 + _$703 < _$703 * _$703 && _$699[_$713 + _$703] != -1)
                                    && !(_$713 % _$703 - 1 > -1 && _$699[_$713 - 1] != -1)
                                    && !(_$713 % _$703 + 1 < _$703 && _$699[_$713 + 1] != -1)) {
                                // Besides that, its own row and column and the ones beside them
                                // must hold no occupied cell, so pieces never share a row or
                                // column band.
                                int col = _$713 % _$703;
                                int row = _$713 / _$703;
                                int k = 0;
                                for (; k < _$703; k++) {
                                    if ((row < _$703 - 1 && _$699[(row + 1) * _$703 + k] != -1)
                                            || (row > 0 && _$699[(row - 1) * _$703 + k] != -1)
                                            || _$699[row * _$703 + k] != -1
                                            || (col < _$703 - 1 && _$699[k * _$703 + col + 1] != -1)
                                            || (col > 0 && _$699[k * _$703 + col - 1] != -1)
                                            || _$699[k * _$703 + col] != -1) {
                                        break;
                                    }
                                }
                                // k reaches the side length only when the whole scan found nothing
                                // occupied, which accepts the cell.
                                if (k >= _$703) {
                                    break;
                                }
                            }
                        }
                    }
                    // The piece takes a plus shape: its centre and each neighbour that lies on the
                    // board, all marked with the piece index.
                    if (_$713 - _$703 > -1) {
                        _$699[_$713 - _$703] = (byte) i;
                    }
                    if (_$713 + _$703 < _$703 * _$703) {
                        _$699[_$713 + _$703] = (byte) i;
                    }
                    // Column tests use the remainder by the side length so a cell at a row edge
                    // never marks the cell that wraps into the next row.
                    if (_$713 % _$703 - 1 > -1) {
                        _$699[_$713 - 1] = (byte) i;
                    }
                    if (_$713 % _$703 + 1 < _$703) {
                        _$699[_$713 + 1] = (byte) i;
                    }
                    _$699[_$713] = (byte) i;
                    _$697[i].setPosition(_$706 + (_$713 % _$703) * 20, _$707 + (_$713 / _$703) * 20);
                    i++;
                }
                _$713 = 0;
                // The last sprite is the ball; it starts at the top left of the play area.
                _$697[_$709].setPosition(_$706, _$707);
                _$697[_$709].setAnimation(5, 0, false);
                // The cursor starts on the first empty cell; the board always has one since pieces
                // cover at most five cells each.
                while (_$699[_$713] != -1) {
                    _$713++;
                }
                _$718 = 0;  // reset play phase  
                _$729 = 0;
                _$576 = 4; // enter play
                _$535 = true;
            break;
            }
            case 3: // ball moving diagonally over the board
                _$535 = true;
                _$697[_$709].updateAnime();
                if (_$567 == 1) {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        _$576 = 5;
                        _$559 = false;
                        _$567 = 0;
                        _$535 = false;
                        return;
                    } else if (Keyboard.menuLeft) {
                        Keyboard.reset();
                        _$567 = 0;
                    }
                } else {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        _$566 = 0;
                        _$567 = 1;
                        _$535 = true;
                    } else {
                        // Counts whole seconds; the elapsed time goes up and the time left goes
                        // down once per tick.
                        if ((System.currentTimeMillis() - _$561) >= 1000) { // this will do tick every second
                            _$579++;
                            _$562--;             // timeleft decreases from 60..0     
                            _$561 = System.currentTimeMillis();
                        }
                        // Time ran out. Score is solved rounds as a percentage of 15, capped at
                        // 100, so 9 rounds give 60 and 20 rounds give 100.
                        if (_$562 < 0 && _$567 != 5) {
                            _$584 = _$588 * 100 / 15;
                            if (_$584 > 100) {
                                _$584 = 100;
                            }
                            _$566 = 0;
                            // While recording, the score is saved to slot (level + 1) * 5 + 3;
                            // level 0 uses slot 8 and level 2 uses slot 18.
                            if (_$559) {
                                _$567 = 4;
                                Recorder.saveRecord((_$659 + 1) * 5 + 3, (byte) _$584);
                                _$576 = 5;
                                _$535 = false;
                                return;
                            } else {
                                _$567 = 5; // game over
                            }
                        }
                        // The ball moves only every fifth frame.
                        if (++_$729 >= 5) {
                            _$729 = 0;
                            for (int i = 0; i < _$709; i++) {
                                // A piece whose animation frame reaches 4 ends the board and a new
                                // one is set up; the loop only breaks, so the checks below still
                                // run in this frame.
                                if (_$697[i].getAnime() == 4) {
                                    // jumper hit too often
                                    _$566 = 0;
                                    _$567 = 3;
                                    _$576 = 2; // new play
                                    break;
                                }
                            }
                            int i = 0;
                            // Every piece whose frame is not 0 has been hit; when all are hit the
                            // round counts as solved.
                            for (i = 0; i < _$709 && _$697[i].getAnime() != 0; i++) {
                            }
                            if (i == _$709) {
                                _$588++;
                                _$578 = _$287._texts[60] + String.valueOf(_$579) + "\"";
                                _$579 = 0;
                                _$566 = 0;
                                _$567 = 2;   // round solved
                                _$576 = 2;  // new play
                                return;
                            } else {
                                _$714 = (byte) (_$713 % _$703);
                                _$715 = (byte) (_$713 / _$703);
                                // Bounce off a wall before stepping: the direction flips when the
                                // next step would leave the board, so the new cell always stays
                                // inside.
                                if (_$714 == 0 && _$716 == -1) {
                                    _$716 = +1;
                                }
                                if (_$715 == 0 && _$717 == -1) {
                                    _$717 = +1;
                                }
                                if (_$714 == _$703 - 1 && _$716 == +1) {
                                    _$716 = -1;
                                }
                                if (_$715 == _$703 - 1 && _$717 == +1) {
                                    _$717 = -1;
                                }
                                _$714 = (byte) (_$714 + _$716);
                                _$715 = (byte) (_$715 + _$717);
                                _$713 = (byte) (_$715 * _$703 + _$714);
                                // Hitting a piece cell moves that piece's frame on by one and
                                // sends the ball back the way it came.
                                if (_$699[_$713] != -1) {
                                    _$697[_$699[_$713]].setAnimation(_$697[_$699[_$713]].getAnime() + 1, 0, false);
                                    _$716 *= -1;
                                    _$717 *= -1;
                                }
                                _$535 = true;
                            }
                        }
                    }
                }
            break;
            case 4:{  // place the ball and choose a direction
                _$535 = true;
                _$697[_$709].updateAnime();
                if (_$567 == 1) {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        _$576 = 5;
                        _$559 = false;
                        _$567 = 0;
                        _$535 = false;
                        return;
                    } else if (Keyboard.menuLeft) {
                        Keyboard.reset();
                        _$567 = 0;
                    }
                } else {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        _$566 = 0;
                        _$567 = 1;
                        _$535 = true;
                    } else {
                        if ((System.currentTimeMillis() - _$561) >= 1000) { // this will do tick every second
                            _$579++;
                            _$562--;             // timeleft decreases from 60..0     
                            _$561 = System.currentTimeMillis();
                        }
                        if (_$562 < 0 && _$567 != 5) {
                            _$584 = _$588 * 100 / 15;
                            if (_$584 > 100) {
                                _$584 = 100;
                            }
                            _$566 = 0;
                            if (_$559) {
                                _$567 = 4;
                                Recorder.saveRecord((_$659 + 1) * 5 + 3, (byte) _$584);
                                _$576 = 5;
                                _$535 = false;
                                return;
                            } else {
                                _$567 = 5; // game over
                            }
                        }
                        _$714 = (byte) (_$713 % _$703);
                        _$715 = (byte) (_$713 / _$703);
                        // Stage 1 means the start cell is chosen; keys 1, 3, 7 and 9 pick the four
                        // diagonal directions like a phone keypad and start the ball.
                        if (_$718 == 1) {
                            if (Keyboard.nbrPress == 1) {
                                _$716 = -1;
                                _$717 = -1;
                                _$576 = 3;
                                Keyboard.reset();
                                _$535 = true;
                            } else if (Keyboard.nbrPress == 3) {
                                _$716 = 1;
                                _$717 = -1;
                                _$576 = 3;
                                Keyboard.reset();
                                _$535 = true;
                            } else if (Keyboard.nbrPress == 7) {
                                _$716 = -1;
                                _$717 = 1;
                                _$576 = 3;
                                _$535 = true;
                                Keyboard.reset();
                            } else if (Keyboard.nbrPress == 9) {
                                _$716 = 1;
                                _$717 = 1;
                                _$576 = 3;
                                Keyboard.reset();
                                _$535 = true;
                            }
                        } else {
                            // Stage 0 moves the cursor within the board; each move is checked
                            // against the edge first so the index never leaves the board.
                            if (Keyboard.up) {
                                Keyboard.reset();
                                if (_$715 > 0) {
                                    _$713 -= _$703;
                                }
                            } else if (Keyboard.right) {
                                Keyboard.reset();
                                if (_$714 + 1 < _$703) {
                                    _$713 += 1;
                                }
                            } else if (Keyboard.down) {
                                Keyboard.reset();
                                if (_$715 < _$703 - 1) {
                                    _$713 += _$703;
                                }
                            } else if (Keyboard.left) {
                                Keyboard.reset();
                                if (_$714 - 1 > -1) {
                                    _$713 -= 1;
                                }
                            } else {
                                // The ball may only start from an empty cell.
                                if ((Keyboard.middle || Keyboard.nbrPress == 5) && _$699[_$713] == -1) {
                                    _$718 = 1;
                                    Keyboard.reset();
                                }
                            }
                        }
                    }
                }
            break;
            }
            case 5: // INIT GAME OVER
                _$535 = true;
                // Without recording the game ends at once; while recording it waits for a soft
                // key.
                if (!_$559 || Keyboard.menuLeft || Keyboard.menuRight) {
                    releaseBoardAssets();
                    _$536 = 1;
                    _$571 = true;
                }
                break;
        }
    }

    private void _$684() {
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

        switch (_$576) {
            case 0: // init
                _$584 = 0;
                _$579 = 0;
                _$698 = new Bitmap("/gfx/gamescreen.png", 1, 1);
                _$707 = 40;
                _$588 = 0;
                if (_$623 == 0) {
                    // easy 
                    _$703 = 3;
                } else if (_$623 == 1) {
                    // difficult 
                    _$703 = 4;
                } else if (_$623 == 2) {
                    _$703 = 5;
                }
                // The play area holds two grids side by side of 10 pixel cells; its total width is
                // 2 * side * 10, for example 60 for side 3.
                _$706 = centerX(2 * _$703 * 10);
                _$710 = _$703 * _$703;
                // Sprites 0..n-1 show the picture, n..2n-1 are the placed cells to fill, and the
                // last one is the piece in hand; for side 3 that is 9 + 9 + 1 = 19.
                _$709 = (byte) (_$710 + _$710 + 1);  //logic board cells + dragged piece from outside to board
                _$697 = new Sprite[_$709];
                if (_$346) {
                    _$533.load("/snd/" + Math.abs(_$532.nextInt() % 4) + ".mid", true);
                    _$533.start();
                }
                _$567 = 0;
                _$535 = true;
                _$576 = 1;
                break;
            case 1:
                if (Keyboard.menuLeft || Keyboard.menuRight || Keyboard.middle || Keyboard.nbrPress == 5) {
                    // button pressed, start the round
                    Keyboard.reset();
                    _$562 = 60; // set time left limit in seconds
                    _$561 = System.currentTimeMillis();
                    _$576 = 2; // to solving
                    _$535 = true;
                }
                break;
            case 2: { // load sprites
                // The old sprites are released and cleared first so a new picture does not double
                // the memory in use.
                for (int i = 0; i < _$697.length; i++) {
                    if (_$697[i] != null) {
                        _$697[i].delete();
                    }
                    _$697[i] = null;
                }
                System.gc();
                // Picture number is difficulty * 5 plus 0..4, giving five pictures for each
                // difficulty.
                int i = (_$623 * 5) + (Math.abs(_$532.nextInt() % 5));
                for (int col = 0; col < _$709; col++) {
                    _$697[col] = new Sprite("/gfx/puzzle" + i, 0, 0, 0);
                }
                for (int col = 0; col < _$710; col++) {
                    _$697[col].setAnimation(col, 0, false);
                    _$697[col].setPosition(_$706 + (col % _$703) * 10, _$707 + (col / _$703) * 10);
                    _$697[col + _$710].setPosition(_$706 + 10 * _$703 + (col % _$703) * 10, _$707 + (col / _$703) * 10);
                }
                _$713 = 0;
                // The held piece starts on the top left cell of the right hand grid, which matches
                // cursor 0.
                _$697[_$709 - 1].setPosition(_$706 + _$703 * 10, _$707);
                _$718 = 0;
                for (int col = 0; col < _$710; col++) {
                    _$697[col + _$710].setHide(true);
                    // Frame -1 marks an unfilled target cell; the search for the next piece relies
                    // on this to tell filled cells from empty ones.
                    _$697[col + _$710].setAnimation(-1, 0, false);
                }
                _$722 = (byte) (Math.abs(_$532.nextInt() % _$710));
                _$697[_$709 - 1].setAnimation(_$722, 0, false);   // set random (drag) piece to have images set up
                _$576 = 4;
                _$718 = 0;
                _$535 = true;
                break;
            }
            case 4: // puzzle play
                _$535 = true;
                if (_$567 == 1) {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        _$576 = 5;
                        _$559 = false;
                        _$567 = 0;
                        _$535 = false;
                        return;
                    } else if (Keyboard.menuLeft) {
                        Keyboard.reset();
                        _$567 = 0;
                    }
                } else {
                    if (Keyboard.menuRight) {
                        Keyboard.reset();
                        _$566 = 0;
                        _$567 = 1;
                        _$535 = true;
                    } else {
                        if ((System.currentTimeMillis() - _$561) >= 1000) { // this will do tick every second
                            _$579++;
                            _$562--;             // timeleft decreases from 60..0     
                            _$561 = System.currentTimeMillis();
                        }
                        if (_$562 < 0 && _$567 != 5) {
                            // Score is placed pieces as a percentage of 36, capped at 100; 18
                            // pieces give 50.
                            _$584 = _$588 * 100 / 36;
                            if (_$584 > 100) {
                                _$584 = 100;
                            }
                            _$566 = 0;
                            if (_$559) {
                                _$567 = 4;
                                Recorder.saveRecord((_$659 + 1) * 5 + 3, (byte) _$584);
                                _$576 = 5;
                                _$535 = false;
                                return;
                            } else {
                                _$567 = 5; // game over
                            }
                        }
                        if (Keyboard.up) {
                            Keyboard.reset();
                            _$715 = (byte) (_$713 / _$703);
                            if (_$715 > 0) {
                                _$713 -= _$703;
                                _$697[_$709 - 1].move(0, -10);
                            }
                        } else if (Keyboard.right) {
                            Keyboard.reset();
                            _$714 = (byte) (_$713 % _$703);
                            if (_$714 < _$703 - 1) {
                                _$713 += 1;
                                _$697[_$709 - 1].move(10, 0);
                            }
                        } else if (Keyboard.down) {
                            Keyboard.reset();
                            _$715 = (byte) (_$713 / _$703);
                            if (_$715 < _$703 - 1) {
                                _$713 += _$703;
                                _$697[_$709 - 1].move(0, 10);
                            }
                        } else if (Keyboard.left) {
                            Keyboard.reset();
                            _$714 = (byte) (_$713 % _$703);
                            if (_$714 > 0) {
                                _$713 -= 1;
                                _$697[_$709 - 1].move(-10, 0);
                            }
                        } else if (Keyboard.middle || Keyboard.nbrPress == 5) {
                            // A cell can only be filled once; pressing on an already filled cell
                            // does nothing.
                            if (_$697[_$713 + _$710].isHide()) {
                                Keyboard.reset();
                                // The piece must match the picture frame at the same cell; a wrong
                                // drop starts a new board.
                                if (_$722 != _$697[_$713].getAnime()) {
                                    _$576 = 2;
                                    _$566 = 0;
                                    _$567 = 3; // wrong cell
                                    break;
                                } else {
                                    _$697[_$713 + _$710].setAnimation(_$722, 0, false);
                                    _$697[_$713 + _$710].setHide(false);
                                    _$718++;
                                    _$588++;
                                    if (_$718 == _$710) {
                                        // Finishing a board adds difficulty * 5 extra to the
                                        // count, so harder boards reach the score cap sooner.
                                        _$588 += _$623 * 5; // compensate for difficulty                                         
                                        _$578 = _$287._texts[60] + String.valueOf(_$579) + "\"";
                                        _$579 = 0;
                                        _$576 = 2;
                                        _$566 = 0;
                                        _$567 = 2; // show stats message
                                        break;
                                    } else {
                                        // Start from a random piece and step forward with
                                        // wraparound until a piece is found that no filled cell
                                        // shows; at least one always remains, since the board is
                                        // not yet full.
                                        _$722 = (byte) (Math.abs(_$532.nextInt() % _$710));
                                        int i;
                                        // pick the next piece that is not yet placed
                                        do {
                                            _$722 = (byte) ((_$722 + 1) % _$710);
                                            for (i = 0; i < _$710 && _$697[i + _$710].getAnime() != _$722; i++);
                                        } while (i < _$710);
                                        _$697[_$709 - 1].setAnimation(_$722, 0, false);
                                    }
                                }
                            }
                        }
                    }
                }
            break;
            case 5: // INIT GAME OVER
                _$535 = true;
                if (!_$559 || Keyboard.menuLeft || Keyboard.menuRight) {
                    releaseBoardAssets();
                    _$536 = 1;
                    _$571 = true;
                }
                break;
        }
    }

}
