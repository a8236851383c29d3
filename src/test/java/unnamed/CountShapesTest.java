/*
 * Solves puzzle 0 by typing counts. Clear deletes a typed digit, and a wrong count (targetNumber +
 * 1) leaves numberCorrect at 0. Ten right counts on each of three levels reach the success state
 * 19 and mark puzzle 0 solved.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class CountShapesTest {

    @Test
    public void threeLevelsOfTenRightCountsSolveIt() throws Exception {
        PuzzleGame game = toPuzzle(0);
        type(5);
        press(CLEAR);
        assertEquals("clear deletes the digit", "", game.numberInput.toString());
        type(game.targetNumber + 1);
        press(RIGHT_SOFT);
        assertEquals("a wrong count does not count", 0, game.numberCorrect);
        for (int level = 0; level < 3; level++) {
            assertEquals(level, game.numberLevel);
            for (int i = 0; i < 10; i++) {
                type(game.targetNumber);
                press(RIGHT_SOFT);
            }
        }
        waitForState(19);
        assertEquals(1, BaseScreen.puzzlesCompleted[0]);
    }
}
