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
        for (int i = 0; i < 10; i++) {
            type(game.correctAnswer);
            press(RIGHT_SOFT);
        }
        waitForState(19);
        assertEquals(1, BaseScreen.puzzlesCompleted[7]);
    }
}
