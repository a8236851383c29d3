package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import adserver.AdServer;

/**
 * Starts the real MIDlet headless in MicroEmulator, with game.jad pointing at the ad server
 * stand-in on a free local port, and presses keys the way the device sends them.
 */
final class GameDriver {

    /**
     * Key codes as the emulated device sends them; the digit keys are pressed as their characters
     * '0' to '9'.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, CLEAR = -8;

    static MainCanvas canvas;
    /** what the game and the emulator print to stderr: a paint that throws is printed there */
    static final StringBuffer errors = new StringBuffer();

    /** Starts the game and waits for the ad screen. */
    static MainCanvas start() throws Exception {
        return start(new AdServer());
    }

    static MainCanvas start(HttpHandler adServer) throws Exception {
        final PrintStream err = System.err;
        // Copies stderr into errors so that waitFor can fail at once on a crashed thread or a
        // throwing paint, and still prints it.
        System.setErr(new PrintStream(new OutputStream() {
            public void write(int b) {
                errors.append((char) b);
                err.write(b);
            }
        }, true));
        // Port 0 lets the system pick a free loopback port, so runs never depend on a fixed one.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/adWrapServlet", adServer);
        server.start();
        int port = server.getAddress().getPort();
        String jad = new String(Files.readAllBytes(new File("game.jad").toPath()), StandardCharsets.UTF_8);
        File file = File.createTempFile("game", ".jad");
        file.deleteOnExit();
        // The ad URL in game.jad must contain localhost:8642 for this rewrite to point it at the
        // chosen port.
        Files.write(file.toPath(), jad.replace("localhost:8642", "localhost:" + port).getBytes(StandardCharsets.UTF_8));
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320",
            "--propertiesjad", file.getPath(), "unnamed.GameApp"});
        // The canvas may not be current yet when Headless.main returns, so this polls for it.
        waitFor(() -> MainCanvas.midlet != null && Display.getDisplay(MainCanvas.midlet).getCurrent() != null);
        canvas = (MainCanvas) Display.getDisplay(MainCanvas.midlet).getCurrent();
        return canvas;
    }

    /**
     * Starts the game and goes through the ad, the sound prompt (answered with the given soft key)
     * and the splash to the main menu.
     */
    static MainCanvas toMainMenu(int soundKey) throws Exception {
        start();
        return throughStart(soundKey);
    }

    /** Exits from the main menu and starts the game again, in this emulator. */
    static MainCanvas restart(int soundKey) throws Exception {
        openMenuItem(4);
        GameApp old = MainCanvas.midlet;
        press(LEFT_SOFT);
        // The old MIDlet must be gone before the next launch, or the wait below could see the old
        // canvas.
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != old);
        // a new launch starts from fresh statics, as MicroEmulator's MIDlet class loader gives them
        BaseScreen.puzzlesCompleted = null;
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        waitFor(() -> MainCanvas.midlet != old && Display.getDisplay(MainCanvas.midlet).getCurrent() != null);
        canvas = (MainCanvas) Display.getDisplay(MainCanvas.midlet).getCurrent();
        return throughStart(soundKey);
    }

    private static MainCanvas throughStart(int soundKey) throws Exception {
        // Waits for the ad to be ready before pressing the left soft key on the ad screen.
        waitFor(() -> (boolean) get(canvas.menuScreen, "adReady"));
        press(LEFT_SOFT);
        waitForState(1);
        press(soundKey);
        waitForState(4);
        press(FIRE);
        waitForState(5);
        return canvas;
    }

    /** Presses and releases a key through the emulator, and waits for an update to have taken it. */
    static void press(int keyCode) throws InterruptedException {
        MIDletBridge.getMIDletAccess(MainCanvas.midlet).getDisplayAccess().keyPressed(keyCode);
        MIDletBridge.getMIDletAccess(MainCanvas.midlet).getDisplayAccess().keyReleased(keyCode);
        // The short pause lets the emulator queue the key. pressedKeys back at 0 is taken as the
        // sign that an update has read it.
        Thread.sleep(20);
        waitFor(() -> number(canvas, "pressedKeys") == 0);
        // Gives the update that read the key time to act on it before the caller checks the
        // result.
        Thread.sleep(80);
    }

    /** Types a number with the digit keys. */
    static void type(int number) throws InterruptedException {
        for (char digit : String.valueOf(number).toCharArray()) {
            press(digit);
        }
    }

    /** Presses a key until the condition holds. */
    static void pressUntil(int keyCode, BooleanSupplier condition) throws InterruptedException {
        // Gives up after 30 presses, so a key that never reaches the condition fails instead of
        // looping.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("no way there", i < 30);
            press(keyCode);
        }
    }

    /** Starts the game, reads the info text, chooses a puzzle, reads its text and starts it. */
    static PuzzleGame toPuzzle(int type) throws Exception {
        toMainMenu(LEFT_SOFT);
        toPuzzleSelect();
        return playFromSelect(type);
    }

    /** From the main menu, once the puzzles are ready, opens the puzzle select and starts a puzzle. */
    static PuzzleGame playFromMenu(int type) throws InterruptedException {
        openMenuItem(0);
        press(FIRE);
        waitForState(11);
        return playFromSelect(type);
    }

    /** On the puzzle select, chooses a puzzle, reads its text and starts it. */
    static PuzzleGame playFromSelect(int type) throws InterruptedException {
        waitFor(() -> number(canvas.menuScreen, "subState") >= 10);
        // The direction is picked once from the current selection; a target beyond the last puzzle
        // fails after 30 presses.
        pressUntil(type > number(canvas.menuScreen, "selected") ? DOWN : UP, () -> number(canvas.menuScreen, "selected") == type);
        press(FIRE);
        waitForState(15);
        press(FIRE);
        waitForState(16);
        Thread.sleep(200);
        return canvas.puzzleScreen;
    }

    /** Gives the sums ten right answers and waits for the success screen to load. */
    static void solveSums(PuzzleGame game) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            type(game.correctAnswer);
            press(RIGHT_SOFT);
        }
        waitForState(19);
        waitFor(() -> game.step >= 10);
    }

    /** The right soft key of a result screen: the main menu, once it has loaded its art again. */
    static void resultToMainMenu() throws InterruptedException {
        press(RIGHT_SOFT);
        waitForState(5);
        waitFor(() -> canvas.menuScreen.previousState == 5);
    }

    static void press(int... keyCodes) throws InterruptedException {
        for (int keyCode : keyCodes) {
            press(keyCode);
        }
    }

    /** Waits for the state, and for the update that set it to end: the state is set before its setup. */
    static void waitForState(int state) throws InterruptedException {
        waitFor(() -> BaseScreen.state == state);
        // a frame starts only when the last update is done; a hidden canvas paints no frames
        int frames = canvas.menuScreen.frameCount + canvas.puzzleScreen.frameCount;
        waitFor(() -> canvas.menuScreen.frameCount + canvas.puzzleScreen.frameCount > frames || !canvas.isShown());
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Every wait gives up after 20 seconds and reports the state it stuck in.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // the game loop died, or a paint threw (the host's missing sound line is no fault)
            assertFalse(errors.toString(), errors.indexOf("Exception in thread") >= 0 || errors.indexOf("at unnamed.MainCanvas.paint(") >= 0);
            assertTrue("timed out, state " + BaseScreen.state, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Opens a main menu item with fire. */
    static void openMenuItem(int item) throws InterruptedException {
        // The item must be a valid index, because this loop has no limit; down wraps from the last
        // item to the first.
        while (number(canvas.menuScreen, "selected") != item) {
            press(DOWN);
        }
        press(FIRE);
        // Menu item i opens state 6 + i, e.g. Options, item 2, opens state 8.
        waitForState(6 + item);
    }

    /** From the main menu, reads the info text and waits for the puzzle select to load. */
    static void toPuzzleSelect() throws InterruptedException {
        openMenuItem(0);
        // In the play menu the second entry opens the info text, and its left soft key goes on to
        // the puzzle select.
        press(DOWN, FIRE);
        waitForState(12);
        press(LEFT_SOFT);
        waitForState(11);
        waitFor(() -> number(canvas.menuScreen, "subState") >= 10);
    }

    static int number(Object screen, String name) {
        return ((Number) get(screen, name)).intValue();
    }

    /** Reads a field of a screen that the game keeps to itself. */
    static Object get(Object screen, String name) {
        try {
            // getDeclaredField finds only fields declared on the object's own class, not inherited
            // ones.
            Field field = screen.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(screen);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test rather than reading as a default.
            throw new AssertionError(e);
        }
    }
}
