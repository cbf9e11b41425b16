package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

//-----------------------------------------------------------------------------------------//
//													   //
//     Title : GameEngine 										   //
// Function : Lauch game, set game screen and manage game loop.				   //
//													   //
//-----------------------------------------------------------------------------------------//
public class GameEngine extends MIDlet
{
// Game screen
private GameScreen screen;

// Done variable carries true value when application is ended
private boolean done;

// Game frame per seconds
final static int FPS = 16;

// Frame delay (not real delay)
final static int FRAME_DELAY = 1000 / FPS;

// Frame timing (current time and time of the next frame)
private long now;
/**
 * Absolute time in milliseconds at which the next cycle may run. Zero makes the first pass run at
 * once.
 */
private long nextFrameTime;
/**
 * Set by pauseApp and cleared by startApp. While it is set the loop runs no cycle.
 */
private volatile boolean paused;

//
// Use thread class to do loop and keep game running
//-----------------------------------------------------------------------
public Thread gameLoop = new Thread()
{
	public void run()
	{
	// A false result from init ends the app without running any cycle.
	done = !screen.init();
	while( !done )
	{
		now = System.currentTimeMillis();
		// Busy-waits without sleeping. A cycle runs once the clock passes the deadline, so the
		// rate is at most one cycle per 62 ms (1000 / 16 in integer math).
		if( now > nextFrameTime && !paused )
		{
			// The deadline counts from when this cycle starts, so a slow cycle delays every later
			// one.
			nextFrameTime = now + FRAME_DELAY;
			done = !screen.gameCycle();
		}
	}
	// Runs on the loop thread once the screen reports it is done.
	destroyApp(false);
	}
};
//
// Constructor
//-----------------------------------------------------------------------
public GameEngine()
{
// Initialize variable
this.nextFrameTime = 0;
// Both timings start at zero so the first check in the loop passes.
this.now = 0;

// Create screen
this.screen = new GameScreen();

// Set current screen
Display.getDisplay(this).setCurrent(this.screen);

// Start loop
this.done = false;
}
//
// Functions
//-----------------------------------------------------------------------
public void destroyApp(boolean arg0)
{
// Exit screen
this.screen.exit();

// Delete screen
this.screen = null;
System.gc();
// Must come last. The screen is already exited and released when the platform is told the app is
// gone.
this.notifyDestroyed();
}
//-----------------------------------------------------------------------
public void pauseApp()
{
// Returns at once; the loop thread holds its cycles until startApp.
this.paused = true;
}
//-----------------------------------------------------------------------
public void startApp()
{
// A Thread can be started only once, so a second startApp call, after a pause, only resumes the
// cycles.
this.paused = false;
if( !this.gameLoop.isAlive() )
	this.gameLoop.start();
}
}
