/*
 * Answers the sound prompt with the right soft key, which sets volume 0. It then checks the five
 * item names, checks that up from the first item wraps to the last and down goes back to the
 * first, and opens each item and returns with the right soft key.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class MainMenuTest {

    @Test
    public void upAndDownWrapAndFireOpensEachItem() throws Exception {
        toMainMenu(RIGHT_SOFT);
        assertEquals("the right soft key mutes", 0, BaseScreen.soundPlayer.getVolume());
        GameScreen menu = canvas.menuScreen;
        assertArrayEquals(new String[] {"Play", "About puzzles", "Options", "Credits", "Exit"}, menu.menuItems);
        press(UP);
        assertEquals(4, number(menu, "selected"));
        press(DOWN);
        assertEquals(0, number(menu, "selected"));
        for (int item = 0; item < 5; item++) {
            openMenuItem(item);
            press(RIGHT_SOFT);
            waitForState(5);
        }
    }
}
