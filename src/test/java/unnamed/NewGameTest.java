package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class NewGameTest {

    @Test
    public void readingTheInfoTextAgainMakesTheProgressAnew() throws Exception {
        PuzzleGame game = toPuzzle(7);
        for (int i = 0; i < 10; i++) {
            type(game.correctAnswer);
            press(RIGHT_SOFT);
        }
        waitForState(19);
        waitFor(() -> game.step >= 10);
        press(RIGHT_SOFT);
        waitForState(5);
        waitFor(() -> canvas.menuScreen.previousState == 5);
        byte[] progress = BaseScreen.puzzlesCompleted;
        assertEquals(1, progress[7]);
        toPuzzleSelect();
        assertNotSame(progress, BaseScreen.puzzlesCompleted);
        assertArrayEquals(new byte[10], BaseScreen.puzzlesCompleted);
    }
}
