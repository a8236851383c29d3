/*
 * Goes from puzzle 7 to state 17 and back, and checks that the typed digit and both operands are
 * unchanged. It then visits state 18 and returns, and opens the quit entry: its prompt sets step
 * to 1 and the right soft key takes it back to 0. Last, the test leaves for state 5 and checks
 * that the menu art is loaded again and the selection still moves.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class PauseMenuTest {

    @Test
    public void resumeKeepsThePuzzleOptionsOpenAndQuitAsksFirst() throws Exception {
        PuzzleGame game = toPuzzle(7);
        int left = game.mathLeft, right = game.mathRight;
        press('4');
        press(LEFT_SOFT);
        waitForState(17);
        press(FIRE);
        waitForState(16);
        assertEquals("4", game.answerInput.toString());
        assertEquals(left, game.mathLeft);
        assertEquals(right, game.mathRight);

        press(LEFT_SOFT);
        waitForState(17);
        press(DOWN, FIRE);
        waitForState(18);
        press(RIGHT_SOFT);
        waitForState(17);
        press(DOWN, DOWN, FIRE);
        assertEquals("the quit prompt", 1, game.step);
        press(RIGHT_SOFT);
        assertEquals(0, game.step);
        assertEquals(17, BaseScreen.state);
        press(FIRE);
        press(LEFT_SOFT);
        waitForState(5);
        waitFor(() -> canvas.menuScreen.previousState == 5);
        assertNotNull("the menu art is loaded again", canvas.menuScreen.arrowSprite);
        press(DOWN);
        assertEquals(1, number(canvas.menuScreen, "selected"));
    }
}
