/*
 * Fills every blank of puzzle 1 with its digit from sudokuSolution, moving row first and then
 * column. On the first blank a wrong digit is typed and clear is pressed, which must reload the
 * board and move the selection back to 0, 0 before the right digit is entered.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class SudokuTest {

    @Test
    public void fillingTheBlanksFromTheSolutionSolvesItAndClearReloads() throws Exception {
        PuzzleGame game = toPuzzle(1);
        String[][] solution = (String[][]) get(game, "sudokuSolution");
        boolean first = true;
        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 9; col++) {
                if (!game.sudokuGiven[row][col].equals("0")) {
                    continue;
                }
                final int r = row, c = col;
                pressUntil(r > game.selRow ? DOWN : UP, () -> game.selRow == r);
                pressUntil(c > game.selCol ? RIGHT : LEFT, () -> game.selCol == c);
                if (first) {
                    // The key is (s % 9) + 1, which never equals the solution digit s for s from 1
                    // to 9; for example 9 gives 1 and 4 gives 5.
                    press('0' + Integer.parseInt(solution[r][c]) % 9 + 1);
                    press(CLEAR);
                    assertEquals("clear reloads the board", "0", game.sudokuBoard[r][c]);
                    assertEquals(0, game.selRow + game.selCol);
                    first = false;
                    // After the reload the selection is at 0, 0, so only down and right are needed
                    // to get back.
                    pressUntil(DOWN, () -> game.selRow == r);
                    pressUntil(RIGHT, () -> game.selCol == c);
                }
                press(solution[r][c].charAt(0));
            }
        }
        waitForState(19);
        assertEquals(1, BaseScreen.puzzlesCompleted[1]);
    }
}
