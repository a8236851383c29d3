/*
 * Opens the text of puzzle 1 in state 15 and scrolls two steps down and one up, leaving offset 1,
 * where the visible lines start with the second line. Fire then releases the menu's arrowSprite,
 * passes states 14 and 16 and loads shapesSprite.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class PuzzleTextTest {

    @Test
    public void theChosenPuzzlesTextScrollsAndFireLoadsAndStartsIt() throws Exception {
        toMainMenu(LEFT_SOFT);
        toPuzzleSelect();
        press(DOWN, FIRE);
        waitForState(15);
        PuzzleGame game = canvas.puzzleScreen;
        assertEquals(1, PuzzleGame.puzzleType);
        assertTrue("the sudoku text is long", game.scrollLimit > 1);
        press(DOWN, DOWN, UP);
        assertEquals(1, game.scrollOffset);
        assertEquals(game.allLines.elementAt(1), game.visibleLines.elementAt(0));
        press(FIRE);
        assertNull("the menu art is released", canvas.menuScreen.arrowSprite);
        waitForState(14);
        waitForState(16);
        assertNotNull(game.shapesSprite);
    }
}
