/*
 * Checks that GameEngine's loop thread advances the screen, seen as a rising splashFrames count.
 * pauseApp freezes the count until startApp resumes it. The sleeps give the thread time to run.
 * Setting done and then a bounded join end the thread.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameEngineTest {
    @Test
    public void pauseHoldsTheCyclesUntilStartAppResumesThem() throws Exception {
        Host.screen();
        GameEngine engine = new GameEngine();
        GameScreen screen = (GameScreen) Host.get(engine, "screen");
        engine.startApp();
        Thread.sleep(500);
        engine.pauseApp();
        Thread.sleep(200);
        int held = Host.num(screen, "splashFrames");
        Thread.sleep(500);
        assertEquals(held, Host.num(screen, "splashFrames"));
        engine.startApp();
        Thread.sleep(500);
        assertTrue(Host.num(screen, "splashFrames") > held);
        engine.pauseApp();
        Host.set(engine, "done", Boolean.TRUE);
        engine.gameLoop.join(2000);
    }
}
