/*
 * Plays ten rounds of puzzle 2. In each round the shown target is copied, fire is pressed, and
 * each shape value is reached with left or right and entered with fire. Each round's length must
 * match sequenceLengths.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class SequenceTest {

    @Test
    public void tenRoundsEnteredInOrderSolveIt() throws Exception {
        PuzzleGame game = toPuzzle(2);
        for (int round = 0; round < 10; round++) {
            assertTrue(game.sequenceShowing);
            byte[] target = game.sequenceTarget.clone();
            assertEquals(game.sequenceLengths[round], target.length);
            press(FIRE);
            for (byte shape : target) {
                pressUntil(shape > game.sequenceValue ? RIGHT : LEFT, () -> game.sequenceValue == shape);
                press(FIRE);
            }
        }
        waitForState(19);
        assertEquals(1, BaseScreen.puzzlesCompleted[2]);
    }
}
