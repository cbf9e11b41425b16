package game;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.Assert;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * MicroEmulator's headless MIDP, set up in-process for the tests: the default J2SE device with no
 * window, record stores in memory, and GameEngine as the current MIDlet so that resources load.
 * The helpers drive a GameScreen as GameEngine does, with the device's key codes.
 */
final class Host {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, SOFT1 = -6, SOFT2 = -7;

    static GameEngine midlet;

    static synchronized GameEngine start() {
        if (midlet == null) {
            final DisplayComponent display = new NoUiDisplayComponent();
            final InputMethod input = new J2SEInputMethod();
            final FontManager fonts = new J2SEFontManager();
            final DeviceDisplay[] deviceDisplay = new DeviceDisplay[1];
            EmulatorContext context = new EmulatorContext() {
                public DisplayComponent getDisplayComponent() { return display; }
                public InputMethod getDeviceInputMethod() { return input; }
                public DeviceDisplay getDeviceDisplay() { return deviceDisplay[0]; }
                public FontManager getDeviceFontManager() { return fonts; }
                public InputStream getResourceAsStream(String name) {
                    return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
                }
                public boolean platformRequest(String url) { return false; }
            };
            deviceDisplay[0] = new J2SEDeviceDisplay(context);
            Common common = new Common(context);
            common.initParams(new ArrayList(Arrays.asList(new String[] {"--rms", "memory"})),
                    new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false),
                    J2SEDevice.class);
        }
        // A new MIDlet in a new context each time: one that was destroyed makes the host show its
        // launcher in its place.
        MIDletBridge.setThreadMIDletContext(new MIDletContext());
        midlet = new GameEngine();
        return midlet;
    }

    /** A new screen after GameEngine's init, as on a first start. */
    static GameScreen screen() {
        firstStart();
        GameScreen screen = new GameScreen();
        screen.init();
        set(screen, "rand", new Random(1));       // the same deals on every run
        return screen;
    }

    /** No record store and no sprite loaded, as when the program first starts. */
    static void firstStart() {
        start();
        try {
            RecordStore.deleteRecordStore("Raziel");
        } catch (RecordStoreException e) {
            // none yet
        }
        set(Sprite.class, "typeCount", Byte.valueOf((byte) 0));
        java.util.Arrays.fill((Object[]) get(Sprite.class, "typeNames"), null);
        java.util.Arrays.fill((byte[]) get(Sprite.class, "typeRefCounts"), (byte) 0);
        Keyboard.reset();
    }

    /** One cycle as GameEngine runs it, then a paint into an image to catch drawing faults. */
    static boolean cycle(GameScreen screen) {
        boolean alive = screen.gameCycle();
        screen.paint(Image.createImage(176, 208).getGraphics());
        return alive;
    }

    static void cycles(GameScreen screen, int n) {
        for (int i = 0; i < n; i++) {
            cycle(screen);
        }
    }

    /** Presses a key for one cycle, then releases it. */
    static boolean key(GameScreen screen, int keyCode) {
        screen.keyPressed(keyCode);
        boolean alive = cycle(screen);
        screen.keyReleased(keyCode);
        return alive;
    }

    static boolean digit(GameScreen screen, int digit) {
        return key(screen, Canvas.KEY_NUM0 + digit);
    }

    static GameScreen menu() {
        return menu(screen());
    }

    /** Runs the start-up to the menu: language 0, music off, intro. */
    static GameScreen menu(GameScreen screen) {
        cycles(screen, 2);
        key(screen, SELECT);
        cycles(screen, 3);
        key(screen, SELECT);
        cycle(screen);
        key(screen, SOFT2);
        cycles(screen, 2);
        key(screen, SELECT);
        cycles(screen, 2);
        return screen;
    }

    /** Chooses a game in the menu's section 1, leaves its help dialog and runs its first cycle. */
    static GameScreen game(int index, int difficulty) {
        GameScreen screen = menu();
        key(screen, RIGHT);
        key(screen, SELECT);
        cycle(screen);
        for (int i = 0; i < index / 3; i++) {
            key(screen, RIGHT);
        }
        key(screen, DOWN);
        for (int i = 0; i < index % 3; i++) {
            key(screen, RIGHT);
        }
        key(screen, DOWN);
        for (int i = 0; i < difficulty; i++) {
            key(screen, RIGHT);
        }
        key(screen, SELECT);
        cycle(screen);
        key(screen, SELECT);
        cycle(screen);
        return screen;
    }

    /** The current game's sprites. */
    static Sprite[] sprites(GameScreen screen) {
        return (Sprite[]) get(screen, "sprites");
    }

    /** Runs cycles until the game reaches the phase held in gameState. */
    static void waitForPhase(GameScreen screen, int phase) {
        for (int i = 0; i < 300 && num(screen, "gameState") != phase; i++) {
            cycle(screen);
        }
        Assert.assertEquals(phase, num(screen, "gameState"));
    }

    /** Deals the game's board again (phase 2) from the given seed. */
    static void deal(GameScreen screen, int seed) {
        set(screen, "rand", new Random(seed));
        set(screen, "gameState", Byte.valueOf((byte) 2));
        for (int i = 0; i < 20 && num(screen, "gameState") == 2; i++) {
            cycle(screen);
        }
    }

    /** The quit prompt, then quit: the menu comes back. */
    static void quit(GameScreen screen) {
        cycle(screen);
        key(screen, SOFT2);
        key(screen, SOFT2);
        cycles(screen, 3);
        Assert.assertEquals(1, num(screen, "mode"));
        Assert.assertEquals(-1, num(screen, "menuScreen"));
    }

    /** Calls one of the screen's private methods that takes no argument. */
    static Object call(Object target, String name) {
        try {
            java.lang.reflect.Method m = target.getClass().getDeclaredMethod(name);
            m.setAccessible(true);
            return m.invoke(target);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Stops the game clock at its current value: the tests set it through timeLeft. */
    static void holdClock(GameScreen screen) {
        set(screen, "lastTickTime", Long.valueOf(Long.MAX_VALUE / 2));
    }

    static Object get(Object target, String name) {
        try {
            return field(target, name).get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static int num(Object target, String name) {
        return ((Number) get(target, name)).intValue();
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object target, String name) {
        for (Class c = target instanceof Class ? (Class) target : target.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) {
                    throw new AssertionError(e);
                }
            }
        }
    }
}
