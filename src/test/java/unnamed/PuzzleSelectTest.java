/*
 * Checks the bounds of the puzzle list: up stops at 0 and twelve downs stop at 9. Fire on item 7
 * sets puzzleMode to 1 and leads to state 15 with puzzleType set to 7.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class PuzzleSelectTest {

    @Test
    public void loadsThenChoosesAPuzzleAndHandsOverToItsText() throws Exception {
        toMainMenu(LEFT_SOFT);
        toPuzzleSelect();
        GameScreen menu = canvas.menuScreen;
        press(UP);
        assertEquals("up stops at the first puzzle", 0, number(menu, "selected"));
        for (int i = 0; i < 12; i++) {
            press(DOWN);
        }
        assertEquals("down stops at the last", 9, number(menu, "selected"));
        press(UP, UP, FIRE);
        assertEquals("the chosen item animates", 1, number(menu, "puzzleMode"));
        waitForState(15);
        assertEquals(7, PuzzleGame.puzzleType);
        // Only the first ten characters of the puzzle text are compared.
        assertEquals(BaseScreen.strings[4][8].substring(0, 10), canvas.puzzleScreen.allLines.elementAt(0).substring(0, 10));
    }
}
