package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The game canvas. Its loop updates the current screen about every 60 ms and paints it, and it
 * turns key presses into the key bits the screens read: digit n is 1 << n, up 0x400, down 0x800,
 * left 0x1000, right 0x2000, fire 0x4000, left soft key 0x8000, right soft key 0x10000 and
 * clear 0x40000.
 */
public final class MainCanvas extends Canvas implements Runnable {

    static GameApp midlet;
    GameScreen menuScreen;
    PuzzleGame puzzleScreen;
    /** 0 - the menu screen, 1 - the puzzle screen */
    private byte screen;
    /** keys pressed since the last update */
    private int pressedKeys;
    /**
     * Volatile, because stop() is called from the MIDlet's thread while the loop runs on its own
     * thread.
     */
    private volatile boolean running = true;

    public MainCanvas(GameApp midlet) {
        MainCanvas.midlet = midlet;
        // This comes before the screens are built, because they read the canvas size in their
        // constructors.
        setFullScreenMode(true);
        menuScreen = new GameScreen(this);
        puzzleScreen = new PuzzleGame(this);
        menuScreen.setState((byte) 0);
        // The loop starts only after both screens exist, because its first pass updates one of
        // them.
        new Thread(this).start();
    }

    /** Makes the given screen current and sets it to the given state. */
    final void switchTo(byte screen, byte state) {
        this.screen = screen;
        if (screen == 0) {
            menuScreen.setState(state);
        } else if (screen == 1) {
            puzzleScreen.changeState(state);
        }
    }

    /** Vibrates for the given time when the vibration setting is on. */
    static void vibrate(int duration) {
        if (BaseScreen.vibrationMode == 0) {
            Display.getDisplay(midlet).vibrate(duration);
        }
    }

    /** Returns the keys pressed since the last call, so each press is seen by one update. */
    final synchronized int takeKeys() {
        int keys = pressedKeys;
        pressedKeys = 0;
        return keys;
    }

    final void stop() {
        running = false;
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            if (screen == 0) {
                menuScreen.update();
            } else {
                puzzleScreen.tick();
            }
            repaint();
            // serviceRepaints waits for the paint, so an update never runs while a frame is being
            // painted.
            serviceRepaints();
            // Each frame lasts about 60 ms; 45 ms of work leaves a 15 ms sleep, and overrunning
            // still sleeps 1 ms.
            long rest = 60 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(rest > 0 ? rest : 1);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void paint(Graphics g) {
        if (screen == 0) {
            menuScreen.paint(g);
        } else {
            puzzleScreen.paint(g);
        }
    }

    /**
     * This is synchronized with takeKeys, so a press made between the read and the reset there is
     * not lost.
     */
    protected synchronized void keyPressed(int keyCode) {
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            // Digit 7 gives 1 << 7, which is 0x80.
            pressedKeys |= 1 << (keyCode - KEY_NUM0);
            return;
        }
        switch (keyCode) {
            // Codes -1 to -8 map to the bits in the class comment, and any other key is ignored.
            case -1: pressedKeys |= 0x400; break;
            case -2: pressedKeys |= 0x800; break;
            case -3: pressedKeys |= 0x1000; break;
            case -4: pressedKeys |= 0x2000; break;
            case -5: pressedKeys |= 0x4000; break;
            case -6: pressedKeys |= 0x8000; break;
            case -7: pressedKeys |= 0x10000; break;
            case -8: pressedKeys |= 0x40000; break;
        }
    }

    /** Hiding the canvas on the menu screen shows the overlay. */
    protected void hideNotify() {
        // Only the menu screen reacts, and an overlay state that is already set is not set again.
        if (screen == 0 && BaseScreen.state != 127) {
            menuScreen.setState((byte) 127);
        }
    }
}
