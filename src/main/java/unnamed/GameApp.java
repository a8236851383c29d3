/*
 * Shows the game canvas, built on the first startApp after the MIDlet info is set up; destroying
 * the MIDlet stops the canvas loop and every playing tune.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import com.synqua.j2me.midlet.MidletInfo;

/**
 * The MIDlet: shows the game canvas, which runs the screens.
 */
public final class GameApp extends MIDlet {

    private MainCanvas canvas;

    protected void startApp() {
        // startApp can run again after a pause, so the canvas and its loop thread are made only
        // once.
        if (canvas == null) {
            MidletInfo.init(this);
            canvas = new MainCanvas(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        canvas.stop();
        BaseScreen.soundPlayer.stopAll();
    }

    /** Ends the game. */
    public void exitMidlet(boolean unconditional) {
        destroyApp(unconditional);
        notifyDestroyed();
    }
}
