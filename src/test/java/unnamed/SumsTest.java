/*
 * A wrong answer (the correct one plus one) must leave correctCount at 0. After that, puzzle 7 is
 * solved and must be marked completed.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class SumsTest {

    @Test
    public void tenRightAnswersSolveItAndAWrongOneDoesNotCount() throws Exception {
        PuzzleGame game = toPuzzle(7);
        type(game.correctAnswer + 1);
        press(RIGHT_SOFT);
        assertEquals(0, game.correctCount);
        solveSums(game);
        assertEquals(1, BaseScreen.puzzlesCompleted[7]);
    }
}
