/*
 * For each of the ten words in row 0 of wordBoard, every uppercase letter is found in jumbledWord
 * at an index whose letterUsed is true. The cursor moves right to that index and fire is pressed.
 * typedWord is then checked and the word is submitted with the right soft key.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class UnscrambleTest {

    @Test
    public void tenWordsSpelledFromTheirLettersSolveIt() throws Exception {
        PuzzleGame game = toPuzzle(5);
        String[][] board = (String[][]) get(game, "wordBoard");
        for (int w = 0; w < 10; w++) {
            for (char ch : board[0][w].toUpperCase().toCharArray()) {
                int i = 0;
                while (game.jumbledWord.charAt(i) != ch || !game.letterUsed[i]) {
                    i++;
                }
                final int index = i;
                pressUntil(RIGHT, () -> game.cursorIndex == index);
                press(FIRE);
            }
            assertEquals(board[0][w].toUpperCase(), game.typedWord.toString());
            press(RIGHT_SOFT);
        }
        waitForState(19);
        assertEquals(1, BaseScreen.puzzlesCompleted[5]);
    }
}
