/*
 * Solves puzzle 4 with swaps, one home cell at a time from 0 to 24. The tile whose value equals
 * the home is selected with fire and swapped into place, so cells already handled stay fixed.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class PictureTest {

    @Test
    public void shuffledTilesSwappedHomeSolveIt() throws Exception {
        PuzzleGame game = toPuzzle(4);
        // fire before the shuffle holds nothing
        press(FIRE, RIGHT_SOFT);
        assertTrue(game.pictureShuffled);
        // A cell index maps to row index / 5 and column index % 5; for example 13 is row 2, column
        // 3.
        for (int home = 0; home < 25; home++) {
            if (game.tileGrid[home / 5][home % 5] == home) {
                continue;
            }
            int from = 0;
            while (game.tileGrid[from / 5][from % 5] != home) {
                from++;
            }
            moveCursor(game, from);
            press(FIRE);
            moveCursor(game, home);
            press(FIRE);
            assertEquals(home, game.tileGrid[home / 5][home % 5]);
        }
        waitForState(19);
        assertEquals(1, BaseScreen.puzzlesCompleted[4]);
    }

    /**
     * Moves the column first and then the row, pressing toward the target until it is reached;
     * cursorPos[0] is the column and cursorPos[1] is the row.
     */
    private static void moveCursor(PuzzleGame game, int cell) throws InterruptedException {
        pressUntil(cell % 5 > game.cursorPos[0] ? RIGHT : LEFT, () -> game.cursorPos[0] == cell % 5);
        pressUntil(cell / 5 > game.cursorPos[1] ? DOWN : UP, () -> game.cursorPos[1] == cell / 5);
    }
}
