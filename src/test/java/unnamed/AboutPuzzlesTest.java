/*
 * Drives the About puzzles screen. Left and right step through ten texts, wrapping between the
 * first and the last. Up and down scroll a text longer than a page, and stop once the last line is
 * at the bottom of the page.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import java.util.Vector;

import org.junit.Test;

public class AboutPuzzlesTest {

    @Test
    public void leftAndRightWrapOverTheTenAndUpAndDownScrollALongOne() throws Exception {
        toMainMenu(LEFT_SOFT);
        GameScreen menu = canvas.menuScreen;
        openMenuItem(1);
        assertEquals(0, number(menu, "selected"));
        press(LEFT);
        assertEquals(9, number(menu, "selected"));
        // Left from the first text wraps to the tenth, and its first wrapped line begins as
        // strings[4][10] does, so text i is strings[4][i + 1].
        assertEquals(BaseScreen.strings[4][10].substring(0, 10), ((String) ((Vector<?>) get(menu, "items")).elementAt(0)).substring(0, 10));
        press(RIGHT, RIGHT);
        // From 9, two rights go 9 to 0 to 1.
        assertEquals("the sudoku text is long", 1, number(menu, "selected"));
        Vector<?> items = (Vector<?>) get(menu, "items");
        assertTrue(items.size() > number(menu, "pageSize"));
        press(DOWN, DOWN);
        assertEquals(2, number(menu, "pageStart"));
        assertEquals(items.elementAt(2), ((Vector<?>) get(menu, "visibleItems")).elementAt(0));
        press(UP);
        assertEquals(1, number(menu, "pageStart"));
        for (int i = 0; i < items.size(); i++) {
            press(DOWN);
        }
        // Pressing down once per line is more than enough, so pageStart must have stopped at size
        // minus pageSize.
        assertEquals("scrolling stops at the last line", items.size() - number(menu, "pageSize"), number(menu, "pageStart"));
        // Builds pageSize + 1 lines joined by '^' breaks and puts them in strings[4][3], the text
        // that the next right (selected 1 to 2) opens.
        StringBuffer oneLineOver = new StringBuffer("line");
        for (int i = 0; i < number(menu, "pageSize"); i++) {
            oneLineOver.append(" ^line");
        }
        BaseScreen.strings[4][3] = oneLineOver.toString();
        press(RIGHT, DOWN);
        assertEquals("a text one line over the page scrolls", 1, number(menu, "pageStart"));
        // The right soft key leaves for the main menu, state 5.
        press(RIGHT_SOFT);
        waitForState(5);
    }
}
