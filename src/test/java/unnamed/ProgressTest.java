/*
 * Marks every puzzle except 7 and 9 as completed, then solves 7 and restarts, so the flags must
 * show that 7 kept its completion and 9 is still open. Placing eight queens on puzzle 9 then
 * passes state 19 and reaches state 21.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class ProgressTest {

    @Test
    public void aSolvedPuzzleStaysSolvedAcrossAStartAndCountsTowardsTheFinalScreen() throws Exception {
        PuzzleGame game = toPuzzle(7);
        for (int i = 0; i < 10; i++) {
            BaseScreen.puzzlesCompleted[i] = (byte) (i == 7 || i == 9 ? 0 : 1);
        }
        solveSums(game);
        resultToMainMenu();

        restart(LEFT_SOFT);
        assertArrayEquals(new byte[] {1, 1, 1, 1, 1, 1, 1, 1, 1, 0}, BaseScreen.puzzlesCompleted);
        PuzzleGame queens = playFromMenu(9);
        // For each column x this gives the queen's row, and no two of these queens share a row or
        // a diagonal.
        int[] columns = {0, 4, 7, 5, 2, 6, 1, 3};
        for (int x = 0; x < 8; x++) {
            final int column = x, row = columns[x];
            pressUntil(RIGHT, () -> queens.queenCursor[0] == column);
            pressUntil(row > queens.queenCursor[1] ? DOWN : UP, () -> queens.queenCursor[1] == row);
            press(FIRE);
        }
        waitForState(19);
        waitFor(() -> queens.step >= 10);
        press(RIGHT_SOFT);
        waitForState(21);
    }
}
