/*
 * Walks the first main-menu item in state 6. Fire opens a message box whose lines must fit inside
 * the screen, and the right soft key closes it. The next item is entered twice through state 12:
 * the first time the right soft key backs out, and the second time the left soft key goes on to
 * state 11, where puzzleTypesReady becomes 1 before the test backs out to state 5.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import java.util.Vector;

import org.junit.Test;

public class PlayMenuTest {

    @Test
    public void selectPuzzleWaitsForTheInfoTextWhichMakesThePuzzlesReady() throws Exception {
        toMainMenu(LEFT_SOFT);
        GameScreen menu = canvas.menuScreen;
        openMenuItem(0);
        press(FIRE);
        assertEquals("the message box is open", 1, number(menu, "subState"));
        assertEquals(6, BaseScreen.state);
        TextFont font = (TextFont) get(menu, "textFont");
        for (Object line : (Vector<?>) get(menu, "items")) {
            // Each wrapped line must be narrower than the screen width less 20 pixels, so that no
            // text reaches the edges of the box.
            assertTrue("inside the box: " + line, font.stringWidth(line.toString()) < menu.screenWidth - 20);
        }
        press(RIGHT_SOFT);
        assertEquals("the right soft key closes it", 0, number(menu, "subState"));
        assertEquals(6, BaseScreen.state);

        press(DOWN, FIRE);
        waitForState(12);
        press(RIGHT_SOFT);
        waitForState(6);
        press(DOWN, FIRE);
        waitForState(12);
        press(LEFT_SOFT);
        waitForState(11);
        assertEquals(1, number(menu, "puzzleTypesReady"));
        waitFor(() -> number(menu, "subState") >= 10);
        press(RIGHT_SOFT);
        waitForState(6);
        press(FIRE);
        waitForState(11);
        waitFor(() -> number(menu, "subState") >= 10);
        press(RIGHT_SOFT);
        waitForState(6);
        press(RIGHT_SOFT);
        waitForState(5);
    }
}
