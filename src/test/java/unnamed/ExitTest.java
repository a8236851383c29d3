/*
 * Opens the exit screen twice. The right soft key goes back to the main menu and the MIDlet stays
 * current, while the left soft key ends the MIDlet.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void rightSoftKeyGoesBackAndLeftEndsTheMidlet() throws Exception {
        toMainMenu(LEFT_SOFT);
        openMenuItem(4);
        press(RIGHT_SOFT);
        waitForState(5);
        assertSame(MainCanvas.midlet, MIDletBridge.getCurrentMIDlet());
        openMenuItem(4);
        press(LEFT_SOFT);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != MainCanvas.midlet);
        // A frame count unchanged 300 ms later, about five 60 ms loop turns, shows that the loop
        // thread has ended.
        int frames = canvas.menuScreen.frameCount;
        Thread.sleep(300);
        assertEquals("the game loop has stopped", frames, canvas.menuScreen.frameCount);
    }
}
