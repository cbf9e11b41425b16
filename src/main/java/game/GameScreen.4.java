package game;

import java.util.Random;
import javax.microedition.lcdui.game.GameCanvas;

class GameScreen extends GameCanvas {

	private Random _$532;
	private Sound _$533;
	private Bitmap _$607;
	private Bitmap _$698;
	private Bitmap _$605;
	private Bitmap _$606;
	private byte _$709;
	private boolean _$571;
	private byte _$659;
	private HandlerFonts _$287;
	private Sprite _$697[];
	private byte _$703;
	private boolean _$346;
	private long _$562;
	private long _$561;
	private short _$706;
	private short _$707;
	private byte _$572;
	private byte _$534;
	private byte _$576;
	private byte _$623;
	private byte _$536;
	private byte _$636;
	private boolean _$535;
	private short _$602;
	private short _$603;
	private short _$600;
	private short _$601;
	private short _$566;
	private short _$604;
	private short _$567;
	private int _$710;
	private byte _$713;
	private byte _$714;
	private byte _$715;
	private int _$588;
	private int _$584;
	private int _$579;
	private String _$578;
	private boolean _$559;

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
			this._$675();
			break;
		case 1: // jeu
			this._$682();
			break;
		case 2:
			this._$683();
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
			this._$676();
			break;
		case 7:
			this._$677();
			break;
		case 8:
			_$678();
			break;
		case 9:
			_$674();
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

	private byte[] _$699;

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
			this._$600 = _$555(_$607.getWidth());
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
			this._$603 = this._$557(_$287.getHeight(0));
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

			this._$706 = _$555(_$703 * 20);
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
				this._$553();
				_$536 = 1;
				_$571 = true;
			}
			break;

		}
	}

}
