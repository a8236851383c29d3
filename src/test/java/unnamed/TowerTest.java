/*
 * Moves the tower of puzzle 6 from hanoiSource to hanoiTarget. A second disk on top of the first
 * is refused and stays held; fire at the source drops it there, and the first disk is moved back.
 * After that, four disks are moved to the target.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class TowerTest {

    @Test
    public void neverALargerOnASmallerAndTheTowerOnTheMarkedPegSolvesIt() throws Exception {
        PuzzleGame game = toPuzzle(6);
        int source = number(game, "hanoiSource");
        int spare = 0;
        // Takes the lowest peg index that is neither the source nor the target; for example source
        // 0 and target 2 give 1.
        while (spare == source || spare == game.hanoiTarget) {
            spare++;
        }
        movePeg(game, source, spare);
        movePeg(game, source, spare);
        assertEquals("disk 1 is refused on disk 0 and still held", 1, number(game, "hanoiHeld"));
        goTo(game, source);
        press(FIRE);
        movePeg(game, spare, source);
        move(game, 4, source, game.hanoiTarget, spare);
        waitForState(19);
        assertEquals(1, BaseScreen.puzzlesCompleted[6]);
    }

    /**
     * Moves disks - 1 to via, the bottom disk to the target, then disks - 1 on top of it; 4 disks
     * take 15 moves.
     */
    private static void move(PuzzleGame game, int disks, int from, int to, int via) throws InterruptedException {
        if (disks > 0) {
            move(game, disks - 1, from, via, to);
            movePeg(game, from, to);
            move(game, disks - 1, via, to, from);
        }
    }

    private static void movePeg(PuzzleGame game, int from, int to) throws InterruptedException {
        goTo(game, from);
        press(FIRE);
        goTo(game, to);
        press(FIRE);
    }

    private static void goTo(PuzzleGame game, int peg) throws InterruptedException {
        pressUntil(peg > game.hanoiCursor ? RIGHT : LEFT, () -> game.hanoiCursor == peg);
    }
}
