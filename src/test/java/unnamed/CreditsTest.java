/*
 * Opens credits, item 3 of the main menu. Its lines must be the name and then the version, both
 * from the jad, then a blank line, then a line starting with the credits text.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import java.util.Vector;

import org.junit.Test;

public class CreditsTest {

    @Test
    public void nameAndVersionFromTheJadThenTheCredits() throws Exception {
        toMainMenu(LEFT_SOFT);
        openMenuItem(3);
        Vector<?> items = (Vector<?>) get(canvas.menuScreen, "items");
        assertEquals("Stone Age Puzzles", items.elementAt(0).toString().trim());
        assertEquals("v 1.0", items.elementAt(1).toString().trim());
        assertEquals("", items.elementAt(2).toString().trim());
        assertTrue(items.elementAt(3).toString().startsWith("Made by"));
    }
}
