package game;

import java.util.Random;
import javax.microedition.lcdui.game.GameCanvas;

class GameScreen extends GameCanvas {
	private Bitmap _$698;
	
	private byte _$718;
	
	private short _$566;
	
	private byte _$720;
	
	private byte _$721;
	
	private long _$562;
	
	private byte _$711;
	
	private boolean _$535;
	
	private long _$561;
	
	private HandlerFonts _$287;
	
	private String _$578;
	
	private int _$579;
	
	private short _$567;
	
	private byte _$623;
	
	private byte _$659;
	
	private byte _$722;
	
	private byte _$712;
	
	private byte _$709;
	
	private Sound _$533;
	
	private byte _$723;
	
	private int _$588;
	
	private int _$584;
	
	private byte _$713;
	
	private short _$706;
	
	private short _$707;
	
	private byte[] _$701;
	
	private Sprite[] _$697;
	
	private boolean _$346;
	
	private byte _$536;
	
	private byte _$576;
	
	private byte[] _$699;
	
	private byte _$703;
	private Random _$532;
	private byte _$719;
	private short _$729;
	private boolean _$571;
	private int _$710;
	private boolean _$559;
	private byte[] _$700;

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
				_$706 = _$555(20 * _$703);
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
					_$553();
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
				_$706 = _$555(20 * _$703);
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
					_$553();
					_$536 = 1; 
					_$571 = true;
				}
				break;
		}
	}

}
