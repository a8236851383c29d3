/*
 * The right soft key must replace tacoGrid with a new board. Each cell that solve picks is then
 * pressed, waiting for the flip animation after each press, until state 19 is reached. RulesTest
 * uses solve as well.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class TacoyakiTest {

    @Test
    public void rightSoftKeyReloadsAndFlippingTheCrossesOfASolutionSolvesIt() throws Exception {
        PuzzleGame game = toPuzzle(8);
        Object board = get(game, "tacoGrid");
        press(RIGHT_SOFT);
        assertNotSame(board, get(game, "tacoGrid"));
        boolean[] presses = solve((int[][]) get(game, "tacoGrid"));
        for (int cell = 0; cell < 25; cell++) {
            if (presses[cell]) {
                final int row = cell / 5, col = cell % 5;
                pressUntil(row > number(game, "tacoCursorRow") ? DOWN : UP, () -> number(game, "tacoCursorRow") == row);
                pressUntil(col > number(game, "tacoCursorCol") ? RIGHT : LEFT, () -> number(game, "tacoCursorCol") == col);
                press(FIRE);
                waitFor(() -> !(boolean) get(game, "tacoAnimating"));
            }
        }
        waitForState(19);
        assertEquals(1, BaseScreen.puzzlesCompleted[8]);
    }

    /** Which cells to press to turn every tile up: Gaussian elimination over GF(2). */
    static boolean[] solve(int[][] grid) {
        // Row i is a bit mask with bit j set when a press at j flips cell i; bit 25 is the
        // right-hand side, set when cell i is 0 and needs an odd number of flips.
        long[] rows = new long[25];
        for (int i = 0; i < 25; i++) {
            for (int j = 0; j < 25; j++) {
                if (Math.abs(i / 5 - j / 5) + Math.abs(i % 5 - j % 5) <= 1) {
                    rows[i] |= 1L << j;
                }
            }
            if (grid[i / 5][i % 5] == 0) {
                rows[i] |= 1L << 25;
            }
        }
        int[] pivots = new int[25];
        int rank = 0;
        // Gauss-Jordan elimination: a row with the column's bit is moved to position rank and
        // XORed into every other row that has the bit, so each pivot column ends with a single set
        // bit.
        for (int col = 0; col < 25; col++) {
            int p = rank;
            while (p < 25 && (rows[p] >> col & 1) == 0) {
                p++;
            }
            if (p == 25) {
                continue;
            }
            long swap = rows[p];
            rows[p] = rows[rank];
            rows[rank] = swap;
            for (int k = 0; k < 25; k++) {
                if (k != rank && (rows[k] >> col & 1) == 1) {
                    rows[k] ^= rows[rank];
                }
            }
            pivots[rank++] = col;
        }
        boolean[] presses = new boolean[25];
        // Only pivot presses are set, each from its row's bit 25, and free presses stay false;
        // RulesTest replays the result to confirm it solves the board.
        for (int k = 0; k < rank; k++) {
            presses[pivots[k]] = (rows[k] >> 25 & 1) == 1;
        }
        return presses;
    }
}
