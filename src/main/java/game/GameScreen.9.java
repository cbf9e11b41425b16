package game;

import java.util.Random;
import javax.microedition.lcdui.game.GameCanvas;

class GameScreen extends GameCanvas {

	// mode d'affichage

		// ecran menu
			private boolean _$559; // enregistrement d'un nouveau cerveau en cours
			private Sprite _$655; // sprite menu sélection cerveau j1
			private Sprite _$656;
			private Sprite _$581;

			private Bitmap _$654, _$660, _$661;
			private Sprite _$649, _$650, _$651;
			private byte _$574, _$627, _$628, _$623, _$610, _$658, _$659, _$615, _$618, _$629, _$633, _$657, _$636;
			private boolean _$346, _$535, _$571, _$560;
			private short _$652, _$653;
			private byte[] _$662;
			private HandlerFonts _$287;

		// end menu

		private byte _$536;

		private Sound _$533;
		private Sprite[] _$697;
		private byte _$705, _$704;
		private Random _$532;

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
				_$652 = _$555(100);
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

									// The current time is written one character per record from
									// index 52, with its length in record 51, matching the reader
									// in case -2.
									str = Long.toString(System.currentTimeMillis());
									strSize = (byte) str.length();

									Recorder.saveRecord(51 , strSize);

									for (int indice = 0; indice < str.length(); ++indice)
										Recorder.saveRecord(52 + indice, (byte) str.charAt(indice));

									_$552();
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
								_$552();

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
								_$552();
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
}
