/*
 * Solves puzzle 7, then reads the info text again on the way to the puzzle select. The progress
 * array is replaced by a new one with all ten puzzles unsolved.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class NewGameTest {

    @Test
    public void readingTheInfoTextAgainMakesTheProgressAnew() throws Exception {
        solveSums(toPuzzle(7));
        resultToMainMenu();
        byte[] progress = BaseScreen.puzzlesCompleted;
        assertEquals(1, progress[7]);
        toPuzzleSelect();
        assertNotSame(progress, BaseScreen.puzzlesCompleted);
        assertArrayEquals(new byte[10], BaseScreen.puzzlesCompleted);
    }
}
