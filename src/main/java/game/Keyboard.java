/*
 * Keeps the current key state in static flags that any code can read: keyPressed and keyReleased
 * match a device key code against a table holding two codes per action and set or clear that
 * action's flag, while reset clears every flag at once.
 */
package game;

import javax.microedition.lcdui.Canvas;

//-----------------------------------------------------------------------------------------//
//													   //
//     Title : Keyboard 									   //
// Function : Manage keyboard keys.							    	   //
//													   //
//-----------------------------------------------------------------------------------------//
public class Keyboard
{
/**
 * Each action flag stays true from its key's press until that key's release or a reset.
 */
public static boolean up = false;
public static boolean left = false;
public static boolean right = false;
public static boolean down = false;
public static boolean menuLeft = false;
public static boolean menuRight = false;
public static boolean middle = false;
public static boolean pressed = false;
/**
 * Set only by the four direction keys but cleared by any release.
 */
public static boolean moved = false;
/**
 * Digit of the number key last pressed, 0 to 9, or -1 when none.
 */
public static int nbrPress = -1;

// Device key codes, two per action : up, down, left, right, middle, menu left, menu right
private static final int[] keyCodes = new int [] {
							-1, -1,
							-2, -2,
							-3, -3,
							-4, -4,
							-5, -5,
							-6, -6,
							-7, -7 };

//-----------------------------------------------------------------------
public static void keyPressed(int keyCode)
{
// Each action is checked against both of its codes, and the checks are separate ifs, so one code
// listed under two actions sets both flags.
if( keyCode == keyCodes[0] || keyCode == keyCodes[1] )
{
	up = true;
	moved = true;
}
if( keyCode == keyCodes[2] || keyCode == keyCodes[3] )
{
	down = true;
	moved = true;
}
if( keyCode == keyCodes[4] || keyCode == keyCodes[5] )
{
	left = true;
	moved = true;
}
if( keyCode == keyCodes[6] || keyCode == keyCodes[7] )
{
	right = true;
	moved = true;
}
if( keyCode == keyCodes[8] || keyCode == keyCodes[9] )
	middle = true;
if( keyCode == keyCodes[10] || keyCode == keyCodes[11] )
	menuLeft = true;
if( keyCode == keyCodes[12] || keyCode == keyCodes[13] )
	menuRight = true;
// The digit constants are consecutive, so KEY_NUM7 minus KEY_NUM0 gives 7.
if( keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9 )
	nbrPress = keyCode - Canvas.KEY_NUM0;
pressed = true;
}
//-----------------------------------------------------------------------
public static void keyReleased(int keyCode)
{
if( keyCode == keyCodes[0] || keyCode == keyCodes[1] )
	up = false;
if( keyCode == keyCodes[2] || keyCode == keyCodes[3] )
	down = false;
if( keyCode == keyCodes[4] || keyCode == keyCodes[5] )
	left = false;
if( keyCode == keyCodes[6] || keyCode == keyCodes[7] )
	right = false;
if( keyCode == keyCodes[8] || keyCode == keyCodes[9] )
	middle = false;
if( keyCode == keyCodes[10] || keyCode == keyCodes[11] )
	menuLeft = false;
if( keyCode == keyCodes[12] || keyCode == keyCodes[13] )
	menuRight = false;
// Releasing any digit key sets -1, even while another digit is held.
if( keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9 )
	nbrPress = -1;
// Any release clears pressed and moved, even while another key stays down.
pressed = moved = false;
}
//-----------------------------------------------------------------------
public static void reset()
{
up = left = right = down = middle = menuLeft = menuRight = pressed = moved = false;
nbrPress = -1;
}
}
