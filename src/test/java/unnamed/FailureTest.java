/*
 * Fails puzzle 7 twice by letting its clock run out, and puzzle 2 once with a wrong answer; each
 * failure reaches state 20. On that screen the left soft key retries the same puzzle from zero
 * seconds, and the right soft key returns to the main menu.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class FailureTest {

    @Test
    public void timeRunningOutOrAWrongShapeFailsAndTheSoftKeysRetryOrGoToTheMenu() throws Exception {
        PuzzleGame game = toPuzzle(7);
        game.elapsedMillis = 179000;
        waitForState(20);
        waitFor(() -> game.step >= 10);
        press(LEFT_SOFT);
        waitForState(16);
        assertEquals("the same puzzle again", 7, PuzzleGame.puzzleType);
        assertEquals(0, game.totalSeconds);

        game.elapsedMillis = 179000;
        waitForState(20);
        waitFor(() -> game.step >= 10);
        resultToMainMenu();

        playFromMenu(2);
        press(FIRE);
        // Adding one modulo 6 gives a value other than the first target for any target from 0 to
        // 5.
        byte wrong = (byte) ((game.sequenceTarget[0] + 1) % 6);
        pressUntil(RIGHT, () -> game.sequenceValue == wrong);
        press(FIRE);
        waitForState(20);
    }
}
