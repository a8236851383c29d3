/*
 * Solves puzzle 7 three times. The first time, the tune on player 2 starts and the animation frame
 * changes, and the left soft key reaches state 11 with puzzle 7 selected. The second time the
 * puzzle is played from select and the result leads back to the main menu. The last time every
 * other puzzle is marked completed, so the left soft key leads to state 21, and fire leads back to
 * state 5.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import javax.microedition.media.Player;

import org.junit.Test;

public class SuccessTest {

    @Test
    public void tuneAndAnimationThenThePuzzleSelectTheMenuOrOnceAllAreSolvedTheFinalScreen() throws Exception {
        PuzzleGame game = toPuzzle(7);
        solveSums(game);
        waitFor(() -> !BaseScreen.soundPlayer.resultTunePending);
        Player[] players = (Player[]) get(BaseScreen.soundPlayer, "players");
        assertEquals("the success tune", Player.STARTED, players[2].getState());
        int frame = game.levelAnimIndex;
        waitFor(() -> game.levelAnimIndex != frame);
        press(LEFT_SOFT);
        waitForState(11);
        assertEquals("the puzzle just played is highlighted", 7, number(canvas.menuScreen, "selected"));

        playFromSelect(7);
        solveSums(game);
        resultToMainMenu();

        playFromMenu(7);
        for (int i = 0; i < 10; i++) {
            BaseScreen.puzzlesCompleted[i] = (byte) (i == 7 ? 0 : 1);
        }
        solveSums(game);
        press(LEFT_SOFT);
        waitForState(21);
        waitFor(() -> game.step >= 10);
        assertNotNull(game.gameCompleteSprite);
        press(FIRE);
        waitForState(5);
    }
}
