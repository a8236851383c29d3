/*
 * Plays two rounds of puzzle 3, spelling each word from scrambledLetters, shortest word first, and
 * submitting it with the right soft key. foundCount must count up, except after the first round's
 * tenth word, where it reads 0.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import java.util.Arrays;

import org.junit.Test;

public class WordConfrontTest {

    @Test
    public void twoRoundsOfTenWordsSolveIt() throws Exception {
        PuzzleGame game = toPuzzle(3);
        for (int round = 0; round < 2; round++) {
            String[] words = ((String[]) get(game, "wordConfrontWords")).clone();
            Arrays.sort(words, (a, b) -> a.length() - b.length());
            for (int w = 0; w < 10; w++) {
                String letters = get(game, "scrambledLetters").toString();
                boolean[] taken = new boolean[letters.length()];
                for (char ch : words[w].toUpperCase().toCharArray()) {
                    int i = 0;
                    while (letters.charAt(i) != ch || taken[i]) {
                        i++;
                    }
                    taken[i] = true;
                    // taken keeps a letter from being used twice in one word, and letter i sits at
                    // row i / 5, column i % 5; for example 12 is at row 2, column 2.
                    final int row = i / 5, col = i % 5;
                    // Going to column 0 first means the moves to the right always approach the
                    // target column.
                    pressUntil(LEFT, () -> number(game, "gridCol") == 0);
                    pressUntil(row > number(game, "gridRow") ? DOWN : UP, () -> number(game, "gridRow") == row);
                    pressUntil(RIGHT, () -> number(game, "gridCol") == col);
                    press(FIRE);
                }
                press(RIGHT_SOFT);
                assertEquals(words[w], round == 0 && w == 9 ? 0 : w + 1, number(game, "foundCount"));
            }
        }
        waitForState(19);
        assertEquals(1, BaseScreen.puzzlesCompleted[3]);
    }
}
