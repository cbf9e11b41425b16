package game;

import java.util.Random;
import javax.microedition.lcdui.game.GameCanvas;

class GameScreen extends GameCanvas{

	//Fonts for texts
	private HandlerFonts fonts;
	//Sound manager 
	private Sound sound;
	//Random generator for calculus
	private Random random;
	private Bitmap background;
	private Sprite[] digits;
	private byte level;
	private byte levelIndex;
	private boolean soundOn;
	private String scoreText;
	private int correctCount;
	private int visibleCount;
	private int percent;
	private byte answeredCount;
	private boolean savingScore;
	//Game state
	private byte state;
	//Current state of screen
	private short screenState;
	private short pendingAction;
	private short originX;
	private short originY;
	private long timeLeft;
	private long lastTickTime;
	private int secondsTaken;
	//Current sprite to fill
	private byte cursor;
	private byte spriteCount;
	private boolean repaint;
	private boolean roundOver;
	private byte nextScreen;
	private String answer;
	private int answerValue;
	//Calculus game
	private void updateSums() {
		switch (state) {
		case 0://Initialize game variables
			percent = 0;
			secondsTaken = 0;
			if ( level == 0 )
				spriteCount = 9;
			else if ( level == 1 )
				spriteCount = 9;
			else if ( level == 2 )
			{
				spriteCount = 9;
			}
			originX = 0;
			originY = centeredY(20);
			correctCount = 0;
			// Nine sprites hold the worst case: two digits, operator, two digits, equals sign and
			// a three-digit answer (for example 99+99=198).
			digits = new Sprite[spriteCount];
			for (int a = 0; a < spriteCount; ++a) {
				digits[a] = new Sprite("/gfx/calcul", 0, 0, 0);
			}

			if(soundOn)
			{
				sound.load("/snd/" + Math.abs(random.nextInt() % 4)+".mid",true);
				sound.start();
			}
			
			background = new Bitmap("/gfx/gamescreen.png", 1, 1);
			screenState = 0;
			state = 1;
			repaint = true;
			break;
		case 1://Wait the player
			if (Keyboard.menuLeft||Keyboard.menuRight||Keyboard.middle||Keyboard.nbrPress==5) {
				Keyboard.reset();
				timeLeft = 60;// 60 secondes
				lastTickTime = System.currentTimeMillis();
				state = 2;
				repaint = true;
			}
			break;
		case 2://Launch a calculus
			int number1 = 0;
			int number2 = 0;
			int operation = 0;
			int result = 0;
			// Level 0 picks from sum and subtract, level 1 adds divide, level 2 adds multiply; the
			// mod of level+2 decides how many cases are reachable.
			switch (Math.abs(random.nextInt()) % (level+2)) {
			//Sum two rand numbers
			case 0:
				number1 = Math.abs(random.nextInt()) % 100;
				number2 = Math.abs(random.nextInt()) % 100;
				answer = Integer.toString(number1 + number2);
				operation = 10;
				break;
			//Substract two rand numbers
			case 1:
				number1 = Math.abs(random.nextInt()) % 100;
				// number2 is below number1, so the difference is never negative; a number1 of 0
				// makes the modulus zero.
				number2 = Math.abs(random.nextInt()) % number1;
				answer = Integer.toString(number1 - number2);
				operation = 11;
				break;
			//Divise two rand numbers
			case 2:
				number1 = Math.abs(random.nextInt()) % 100;
				// number2 is drawn from 1..number1-1 and then lowered until it divides number1, so
				// it stops at 1 at worst and the quotient is always whole; number1 below 2 makes
				// the modulus zero or negative.
				number2 = Math.abs(random.nextInt()) % (number1 - 1) + 1;
				while ((number1 % number2) != 0)
					number2--;
				answer = Integer.toString(number1 / number2);
				operation = 13;
				break;

			//Multiply two rand numbers
			case 3:
				// Factors stay below 32, so the product (at most 961) fits in the three answer
				// digits left after the question.
				number1 = Math.abs(random.nextInt()) % 32;
				number2 = Math.abs(random.nextInt()) % 32;
				answer = Integer.toString(number1 * number2);
				operation = 12;
				break;
			
		}
		
			for (int a = 0; a < spriteCount; ++a)
				digits[a].setHide(false);

			visibleCount = 0;
			if (number1 < 10) {
				digits[visibleCount].setAnimation(number1, 0, false);
			} else {
				digits[visibleCount].setAnimation(number1 / 10, 0, false);
				++visibleCount;
				digits[visibleCount].setAnimation(number1 % 10, 0, false);
			}
			++visibleCount;
			digits[visibleCount].setAnimation(operation, 0, false);
			++visibleCount;
			if (number2 < 10) {
				digits[visibleCount].setAnimation(number2, 0, false);
			} else {
				digits[visibleCount].setAnimation(number2 / 10, 0, false);
				++visibleCount;
				digits[visibleCount].setAnimation(number2 % 10, 0, false);
			}
			++visibleCount;
			digits[visibleCount].setAnimation(14, 0, false);
			++visibleCount;
			for (int a = visibleCount; a < spriteCount; ++a)
				digits[a].setHide(true);

			// The cursor marks the first answer slot; each correct key fills the next sprite from
			// here.
			cursor = (byte)visibleCount;
			// The answer digits count as visible so the drop animation and layout include their
			// slots.
			visibleCount += answer.length();
			for (int a = 0; a < visibleCount; ++a) {
				// Start positions are random multiples of 20 around the origin (nextInt % 10 can
				// be negative, so the offset spans -80 to 280); the 20 step matches the move step
				// in state 3, so every sprite lands exactly on its target.
				digits[a].setPosition(
						originX
								+ ((((random.nextInt() % 10) + 5) * 20)),
						originY
								+ ((((random.nextInt() % 10) + 5) * 20)));
			}
			state = 3;
			break;
		case 3://Drop operation
			repaint = true;
			//Pause screen
			if (screenState == 1) {
				//back to menu
				if (Keyboard.menuRight) {
					Keyboard.reset();
					state = 5;
					savingScore = false;
					screenState = 0;
					repaint = false;
				} //resume
				else {
					if (Keyboard.menuLeft) {
						Keyboard.reset();
						screenState = 0;
					}
				}
			} else {
				if (Keyboard.menuRight) {
					Keyboard.reset();
					pendingAction = 0;
					screenState = 1;
					repaint = true;
				} else {
					if ((System.currentTimeMillis() - lastTickTime) >= 1000) {
						++secondsTaken;
						--timeLeft;
						lastTickTime = System.currentTimeMillis();
					}
					if ((timeLeft < 0) && (screenState != 5)) {
						// The score is a percentage of 23 correct answers, capped at 100.
						percent = correctCount * 100 / 23;
						if (percent > 100)
							percent = 100;
						pendingAction = 0;
						if (savingScore == true) {
							screenState = 4;
							// The record slot is derived from the level index, for example index 0
							// gives slot 7 and index 1 gives slot 12.
							Recorder.saveRecord((levelIndex + 1) * 5 + 2,(byte) percent);
							state = 5;
							repaint = false;
							return;
						}
						screenState = 5;
					}
					//Anim
					boolean move = false;
					for (int a = 0; a < visibleCount; ++a) {
						// Each sprite steps 20 pixels per frame toward column a*20 on the origin
						// row; state 4 starts only once no sprite moved.
						if (digits[a].getPosX() < (originX + (a* 20))) {
							digits[a].move(20, 0);
							move = true;
						}
						if (digits[a].getPosX() > (originX + (a * 20))) {
							digits[a].move( -20, 0);
							move = true;
						}
						if (digits[a].getPosY() < originY) {
							digits[a].move( 0, 20);
							move = true;
						}
						if (digits[a].getPosY() > originY) {
							digits[a].move( 0, -20 );
							move = true;
						}
					}
					if (move == false)
						state = 4;
					repaint = true;
				}
			}
			break;
		case 4://Waiting key
			//If in pause, waiting anwser
			repaint = true;
			if (screenState == 1) {
				if (Keyboard.menuRight) {
					Keyboard.reset();
					state = 5;
					savingScore = false;
					screenState = 0;
					repaint = false;
				} else {
					if (Keyboard.menuLeft) {
						Keyboard.reset();
						screenState = 0;
					}
				}
			} else {
				if (Keyboard.menuRight) {
					Keyboard.reset();
					pendingAction = 0;
					screenState = 1;
					repaint = true;
				} else {
					if ((System.currentTimeMillis() - lastTickTime) >= 1000) {
						++secondsTaken;
						--timeLeft;
						lastTickTime = System.currentTimeMillis();
					}
					if ((timeLeft < 0) && (screenState != 5)) {
						//score of the end
						percent = correctCount * 100 / 23;
						if (percent > 100)
							percent =100;
						pendingAction = 0;
						if (savingScore == true) {
							screenState = 4;
							Recorder.saveRecord((levelIndex + 1) * 5 + 2,(byte) percent);
							state = 5;
							repaint = false;
							return;
						}
						screenState = 5;
					}
					// The answer string is consumed one digit per correct key, so an empty string
					// means every digit was typed correctly.
					if (answer.length() == 0) {
						++correctCount;
						++percent;
						scoreText = ( String.valueOf( correctCount ) + "/" + String.valueOf( percent ) + " " + fonts._texts[60] + String.valueOf(secondsTaken) + "\"" );
						secondsTaken = 0;
						pendingAction = 0;
						screenState = 2;
						state = 2;
					}
					if (Keyboard.nbrPress != -1) {
						int currentChar = 0;
						if (answer.length() > 0) {
							// A wrong digit still consumes the answer, then a new question is
							// started with screen state 3.
							currentChar = answer.charAt(0) - '0';
							answer = answer.substring( 1 );
						}
						if (currentChar == Keyboard.nbrPress) {
							digits[cursor].setAnimation(Keyboard.nbrPress, 0, false);
							digits[cursor].setHide(false);
							++cursor;
						} else {
							++percent;
							pendingAction = 0;
							screenState = 3;
							state = 2;
						}
						repaint = true;
						Keyboard.reset();
					}
				}
			}
			break;
		case 5:
			repaint = true;
			// While the score is being saved the screen waits for a menu key before finishing the
			// round.
			if ((savingScore == true)&&(Keyboard.menuLeft==false)&&(Keyboard.menuRight==false))
				break;
			finishRound();
			nextScreen = 1;
			roundOver = true;
			break;
		default:
			break;
		}
	}
	//Equation game
	private void updateEquation() {
		switch (state) {
		case 0:
			percent = 0;
			secondsTaken = 0;
			originX = centeredX(80);
			originY = centeredY(20);
			spriteCount = 16;
			correctCount = 0;
			digits = new Sprite[spriteCount];
			for (int a = 0; a < spriteCount; a++) {
				digits[a] = new Sprite("/gfx/calcul", 0, 0, 0);
			}
			// Sprite 7 is the equals sign; slots 0, 2, 4, 6 hold numbers, 1, 3, 5 operators, 8 to
			// 11 the result and 12 to 15 the four digits the player places.
			digits[7].setAnimation(14, 0, false);
			for (int a = 0; a < 4; a++) {
				digits[a + 12].setPosition(originX + a * 20, originY - 2 * 20);
			}

			if(soundOn)
			{
				sound.load("/snd/" + Math.abs(random.nextInt() % 4)+".mid",true);
				sound.start();
			}
			
			background = new Bitmap("/gfx/gamescreen.png", 1, 1);
			screenState = 0;
			repaint = true;
			state = 1;
			break;
		case 1:
			//If key is pressed
			if (Keyboard.menuLeft||Keyboard.menuRight||Keyboard.middle||Keyboard.nbrPress==5) {
				Keyboard.reset();
				timeLeft = 60;//one minute
				lastTickTime = System.currentTimeMillis();
				state = 2;
				repaint = true;
			}
			break;
		case 2:
			int result = Math.abs(random.nextInt() % 10);
			digits[0].setAnimation(result, 0, false);
			for (int a = 0; a < 3; a++) {
				result = Math.abs(random.nextInt() % 10);
				int operation = Math.abs(random.nextInt() % 4);
				switch (operation) {
				case 0:
					digits[1 + a * 2].setAnimation(10, 0, false);
					break;
				case 1:
					digits[1 + a * 2].setAnimation(11, 0, false);
					break;
				case 2:
					digits[1 + a * 2].setAnimation(12, 0, false);
					break;
				case 3:
					// For division the divisor is lowered until it divides the previous number
					// sprite, so each division step is whole; a zero divisor is raised to 1 first.
					if (result == 0)
						result = 1;
					while ((digits[a * 2].getAnime() % result) != 0)
						--result;
					digits[1 + a * 2].setAnimation(13, 0, false);
					break;
				}
				digits[2 + a * 2].setAnimation(result, 0, false);
			}
			// The result is computed from the shown equation before its numbers are hidden and
			// moved into the pick row.
			answerValue = solveEquation();
			answer = "" + answerValue;

			for (int a = 0; a < 4; a++) {
				digits[a * 2].setHide(false);
				digits[12 + a].setHide(false);
			}

			// Each pick slot takes a still-visible number and hides it, so the four numbers are
			// shuffled into slots 12 to 15 with none repeated.
			for (int a = 0; a < 4; a++) {
				int id = Math.abs(random.nextInt() % 4);
				while (digits[id * 2].isHide())
					id = (id + 1) % 4;
				digits[12 + a].setAnimation(digits[id * 2].getAnime(), 0, false);
				digits[id * 2].setHide(true);
			}

			for (int a = 8; a < spriteCount - 4; a++) {
				digits[a].setHide(true);
			}
			//Show the result of the equation
			for (int a = 0; a < answer.length(); a++) {
				digits[8 + a].setHide(false);
				if (answer.charAt(a) == '-') {
					digits[8 + a].setAnimation(11, 0, false);
				} else {
					digits[8 + a].setAnimation(answer.charAt(a) - '0', 0, false);
				}

			}

			// The row is the eight equation sprites plus the result digits at 15 pixels apart,
			// centred on screen.
			originX = centeredX((answer.length() + 8) * 15);
			for (int a = 0; a < (answer.length() + 8); a++) {
				digits[a].setPosition(originX + a * 15, originY);
			}
			answeredCount = 0;
			cursor = 12;
			state = 4;
			break;
		case 4:
			//If in pause, waiting anwser
			repaint = true;
			if (screenState == 1) {
				if (Keyboard.menuRight) {
					//Exit game
					Keyboard.reset();
					state = 5;
					savingScore = false;
					screenState = 0;
					repaint = false;
				} else {
					if (Keyboard.menuLeft) {
						//Resume
						Keyboard.reset();
						screenState = 0;
					}
				}
			} else {
				if (Keyboard.menuRight) {
					//Pause
					Keyboard.reset();
					pendingAction = 0;
					screenState = 1;
					repaint = true;
				} else {
					if ((System.currentTimeMillis() - lastTickTime) >= 1000) {
						++secondsTaken;
						--timeLeft;
						lastTickTime = System.currentTimeMillis();
					}
					if ((timeLeft < 0) && (screenState != 5)) {
						
						// In this mode each correct equation is worth ten percent, capped at 100.
						percent = correctCount * 10;
						if (percent > 100)
							percent =100;
						pendingAction = 0;
						if (savingScore == true) {
							screenState = 4;
							Recorder.saveRecord((levelIndex + 1) * 5 + 2,(byte) percent);
							state = 5;
							repaint = false;
							return;
						}
						screenState = 5;
					}
					// After four placements the equation is solved again with the player's order;
					// any order giving the same result counts as correct.
					if (answeredCount == 4) {
						if (answerValue == solveEquation()) {
							//User valide
							++correctCount;
							++percent;
							scoreText = ( String.valueOf( correctCount ) + "/" + String.valueOf( percent ) + " " + fonts._texts[60] + String.valueOf(secondsTaken) + "\"" );
							secondsTaken = 0;
							pendingAction = 0;
							screenState = 2;
							state = 2;
						} else {
							++percent;
							pendingAction = 0;
							screenState = 3;
						}
						state = 2;
						break;
					}
					if (Keyboard.left) {
						byte toTest = (byte)(cursor - 1);
						// Left and right skip hidden pick slots and stay on the current one if no
						// visible slot lies that way.
						while ((toTest >= 12) && (digits[toTest].isHide()))
							--toTest;
						if (toTest >= 12)
							cursor = toTest;
						repaint = true;
						Keyboard.reset();
					} else if (Keyboard.right) {
						byte toTest = (byte)(cursor + 1);
						while ((toTest < 16) && (digits[toTest].isHide()))
							++toTest;
						if (toTest < 16)
							cursor = toTest;
						repaint = true;
						Keyboard.reset();
					}
					//Key 5 or middle key places the selected digit
					else if ((Keyboard.nbrPress == 5)||(Keyboard.middle==true)) {
						digits[cursor].setHide(true);
						// The chosen digit fills the next empty number slot in order, 0, 2, 4,
						// then 6.
						digits[answeredCount * 2].setHide(false);
						digits[answeredCount * 2].setAnimation(digits[cursor].getAnime(), 0, false);
						++answeredCount;
						if (answeredCount != 4) {
							// The cursor wraps within slots 12 to 15 to the next visible digit; at
							// least one is left while fewer than four are placed.
							cursor = (byte)(((cursor + 1) % 4) + 12);
							while (digits[cursor].isHide())
								cursor = (byte)(((cursor + 1) % 4) + 12);
						}
						repaint = true;
						Keyboard.reset();
					}
				}
			}
			break;
		case 5:
			repaint = true;
			if ((savingScore == true)&&(Keyboard.menuLeft==false)&&(Keyboard.menuRight==false)) {
				break;
			}
			finishRound();
			nextScreen = 1;
			roundOver = true;
			break;
		}
	}
}
