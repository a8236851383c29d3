/*
 * Places queens on puzzle 9. A queen on an attacked square is refused and the right soft key
 * clears the board. Eight queens from columns then reach state 19 and mark puzzle 9 as completed.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class QueensTest {

    @Test
    public void eightQueensThatDoNotAttackSolveItAndTheRightSoftKeyClears() throws Exception {
        PuzzleGame game = toPuzzle(9);
        int[] columns = {0, 4, 7, 5, 2, 6, 1, 3};
        place(game, 0, 0);
        // The square (1, 1) lies on the diagonal of the queen at (0, 0).
        place(game, 1, 1);
        assertEquals("an attacked square takes no queen", 1, game.queensPlaced);
        press(RIGHT_SOFT);
        assertEquals(0, game.queensPlaced);
        for (int row = 0; row < 8; row++) {
            place(game, row, columns[row]);
        }
        waitForState(19);
        assertEquals(1, BaseScreen.puzzlesCompleted[9]);
    }

    private static void place(PuzzleGame game, int x, int y) throws InterruptedException {
        pressUntil(x > game.queenCursor[0] ? RIGHT : LEFT, () -> game.queenCursor[0] == x);
        pressUntil(y > game.queenCursor[1] ? DOWN : UP, () -> game.queenCursor[1] == y);
        press(FIRE);
    }
}
