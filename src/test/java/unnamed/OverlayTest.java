/*
 * Checks that showing a Form over the canvas moves BaseScreen.state to 127, that it stays there
 * after the canvas returns until a key is pressed, and that the key then leads to state 8 with the
 * menu's selection kept.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class OverlayTest {

    @Test
    public void hidingTheCanvasShowsTheOverlayAndAKeyReturns() throws Exception {
        toMainMenu(LEFT_SOFT);
        openMenuItem(2);
        press(DOWN);
        Display display = Display.getDisplay(MainCanvas.midlet);
        display.setCurrent(new Form("call"));
        waitForState(127);
        display.setCurrent(canvas);
        // The pause gives the game time to leave state 127 without a key, so the next assertion
        // can show that it does not.
        Thread.sleep(300);
        assertEquals("no key, no return", 127, BaseScreen.state);
        press('1');
        waitForState(8);
        assertEquals("the options are as they were", 1, number(canvas.menuScreen, "selected"));
    }
}
