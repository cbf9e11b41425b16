package game;

import java.util.Random;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Holds two puzzle loops: _$681 drives the line puzzle, _$684 the tile puzzle; both share the
 * phase field _$576 and the sub state _$567.
 */
class GameScreen extends GameCanvas {
    private HandlerFonts _$287;
    private byte _$576;               // phase of the current game
    private short _$567;              // sub state shown over the play
    private byte _$713, _$716, _$717; // cursor cell index, horizontal and vertical step
    private short _$729;              // frame counter
    private Random _$532;
    private byte _$659;               // level index, used for the record slot
    private boolean _$571;            // round finished
    private byte _$536;               // next state after the round
    private Sound _$533;
    private Bitmap _$698;             // background image
    private Sprite[] _$697;
    private byte _$718;               // play stage (line puzzle) / placed pieces (tile puzzle)
    private byte _$623;               // difficulty 0..2
    private int _$579;                // elapsed time in seconds

    private boolean _$346;            // sound on
    private boolean _$535;            // needs redraw
    private boolean _$559;            // recording
    private String _$578;             // message text

    private short _$566;              // state timer
    private long _$562;               // time left in seconds
    private long _$561;               // time of the last tick in milliseconds
    private short _$706, _$707;       // offset of the top left corner of the play area

    // LINE PUZZLE
    private byte[] _$699;             // board cells, -1 when empty
    private byte _$703;               // board side length in cells
    private int _$588;                // number of solved rounds
    private int _$584;                // score
    private byte _$709;               // number of pieces
    private byte _$714, _$715;        // cursor column and row

    // TILE PUZZLE
    private int _$710;                // number of board cells
    private byte _$722;               // index of the piece to place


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
                _$706 = _$555(_$703 * 20);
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
                    // passes both tests below; if no cell ever passes, this loop never ends, so
                    // the board side must leave room for every piece.
                    _$713 = (byte) (Math.abs(_$532.nextInt()) % (_$703 * _$703));
                    while (true) {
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
                    _$553();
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
                _$706 = _$555(2 * _$703 * 10);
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
                    _$553();
                    _$536 = 1;
                    _$571 = true;
                }
                break;
        }
    }

}
