/*
 * Covers the puzzle data files, the reading of files whose last line has no newline, DataFetcher
 * against a local HTTP server, ResponseParser on a mixed reply, caret breaks in wrapLines and
 * AudioPlayer's tune switching. The emulator is started once for the whole class.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** The rules and the data that the jobs rest on, inside the running emulator. */
public class RulesTest {

    @BeforeClass
    public static void startEmulator() throws Exception {
        GameDriver.start();
    }

    @Test
    public void everySudokuAgreesWithItsSolutionAndTheSolutionIsOne() {
        // For each of the 9 sudokus, every given must be 0 or equal the solution's digit, and no
        // digit of the solution may repeat in its row, column or 3x3 box.
        for (int n = 0; n < 9; n++) {
            for (int row = 0; row < 9; row++) {
                String[] given = Factory.readLines(row, "/puzzles/sudoku/puzzle" + n + ".txt");
                String[] solution = Factory.readLines(row, "/puzzles/sudoku/solution" + n + ".txt");
                for (int col = 0; col < 9; col++) {
                    assertTrue(given[col].equals("0") || given[col].equals(solution[col]));
                    int box = row / 3 * 3 + col / 3;
                    for (int other = 0; other < 9; other++) {
                        String[] otherRow = Factory.readLines(other, "/puzzles/sudoku/solution" + n + ".txt");
                        for (int c = 0; c < 9; c++) {
                            // A cell shares a unit with (row, col) when it has the same row, the
                            // same column or the same box; the cell itself is left out before the
                            // digits are compared.
                            boolean sameUnit = other == row || c == col || other / 3 * 3 + c / 3 == box;
                            assertFalse("sudoku " + n, sameUnit && !(other == row && c == col) && otherRow[c].equals(solution[col]));
                        }
                    }
                }
            }
        }
    }

    @Test
    public void everyTacoyakiBoardCanBeTurnedAllUp() {
        // Each of the 6 boards is read into grid and the presses from TacoyakiTest.solve are
        // replayed on it. A press flips its own cell and each edge neighbour, so after all presses
        // every cell must be 1.
        for (int n = 0; n < 6; n++) {
            int[][] grid = new int[5][5];
            for (int row = 0; row < 5; row++) {
                String[] cells = Factory.readLines(row, "/puzzles/tacoyaki/puzzle" + n + ".txt");
                for (int col = 0; col < 5; col++) {
                    grid[row][col] = Integer.parseInt(cells[col]);
                }
            }
            boolean[] presses = TacoyakiTest.solve(grid);
            for (int cell = 0; cell < 25; cell++) {
                for (int other = 0; other < 25; other++) {
                    // A Manhattan distance of at most 1 means the same cell or an edge neighbour;
                    // for example cell 7 (row 1, column 2) is flipped by presses at 2, 6, 7, 8 and
                    // 12.
                    if (presses[other] && Math.abs(cell / 5 - other / 5) + Math.abs(cell % 5 - other % 5) <= 1) {
                        grid[cell / 5][cell % 5] = 1 - grid[cell / 5][cell % 5];
                    }
                }
                assertEquals("board " + n, 1, grid[cell / 5][cell % 5]);
            }
        }
    }

    @Test
    public void everyWordConfrontWordIsMadeOfTheFirstWordsLetters() {
        // In each of the 14 files, record 0 holds the words. There must be at least 10 words and
        // no fewer words than the first word has letters, and the first word may have at most 10
        // letters.
        for (int n = 0; n < 14; n++) {
            String[] words = Factory.readLines(0, "/puzzles/wordConfront/puzzle" + n + ".txt");
            assertTrue(words.length >= 10 && words.length >= words[0].length() && words[0].length() <= 10);
            for (String word : words) {
                // Each word gets a fresh copy of the first word, and every letter used is deleted
                // from it, so a letter may be used only as often as the first word holds it and
                // must be lowercase.
                StringBuffer letters = new StringBuffer(words[0]);
                for (char ch : word.toCharArray()) {
                    int i = letters.toString().indexOf(ch);
                    assertTrue(word + " in " + words[0], i >= 0 && Character.isLowerCase(ch));
                    letters.deleteCharAt(i);
                }
            }
        }
        assertTrue(Factory.readLines(0, "/puzzles/unScramble/puzzle0.txt").length >= 10);
    }

    @Test(timeout = 20000)
    public void aTableOrRecordFileEndingWithoutANewlineIsReadToItsEnd() {
        assertEquals("second", Factory.readTable("/unended/table.txt")[0][1]);
        assertArrayEquals(new String[] {"one", "two"}, Factory.readLines(0, "/unended/records.txt"));
    }

    @Test
    public void anErrorReplyFreesTheFetcherAndABrokenReplyIsFetchedAgain() throws Exception {
        GameDriver.waitFor(() -> (boolean) GameDriver.get(GameDriver.canvas.menuScreen, "adReady"));
        int[] calls = new int[1];
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "whole reply".getBytes("US-ASCII");
            // the first answer is an error, the second breaks off after five bytes
            if (++calls[0] == 1) {
                exchange.sendResponseHeaders(503, -1);
            } else {
                // A length of 0 sends the body in chunks with no declared length, so the client
                // finds the end only when the body finishes.
                exchange.sendResponseHeaders(200, 0);
                OutputStream out = exchange.getResponseBody();
                out.write(body, 0, calls[0] == 2 ? 5 : body.length);
                out.flush();
                // Throwing after the first five bytes leaves the second reply cut off before it is
                // finished.
                if (calls[0] == 2) {
                    throw new java.io.IOException("the connection breaks");
                }
            }
            exchange.close();
        });
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort() + "/";
        DataFetcher fetcher = DataFetcher.getInstance();
        fetcher.fetch(url);
        assertEquals("the fetcher is free again", 0, fetcher.getState());
        // The first fetch gets the 503 and must return the fetcher to state 0. This second call
        // must get the cut reply and then the whole one, ending in state 3 with the full text.
        fetcher.fetch(url);
        assertEquals(3, fetcher.getState());
        assertEquals("whole reply", new String(fetcher.takeData(), "US-ASCII"));
        server.stop(0);
    }

    @Test
    public void adReplyRecordsBecomeImageTextAndViewAndBadOnesAreLeftOut() throws Exception {
        byte[] png = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/resources/menu/splash.png"));
        // Of the six records, only the full image, the text and the view are expected back; the
        // short image, the junk line and the sound line are left out.
        String reply = "image " + Base64.getEncoder().encodeToString(png) + "\n"
            + "image AAAA\n" + "junk\n" + "sound beep\n" + "text Buy now\n" + "view banner-1";
        Vector<?> objects = new ResponseParser().parse(new ByteArrayInputStream(reply.getBytes("US-ASCII")));
        assertEquals(3, objects.size());
        assertEquals(240, ((Image) objects.elementAt(0)).getWidth());
        assertEquals("Buy now", objects.elementAt(1));
        assertTrue(objects.elementAt(2) instanceof AdView);
    }

    @Test
    public void wrappedLinesBreakAtACaretAndStayInsideTheWidth() {
        // At width 80 the first text has to break, and the caret must put "eight" on a line of its
        // own; at 200 the second text would fit on one line, so only its caret breaks it.
        TextFont font = new TextFont(Factory.mediumFont, 0);
        Vector<?> lines = ListRenderer.wrapLines(font, "one two three four five six seven ^eight", 80);
        assertEquals("eight", lines.lastElement().toString().trim());
        lines = ListRenderer.wrapLines(font, "one^two three", 200);
        assertEquals("one", lines.elementAt(0).toString().trim());
        assertEquals("two three", lines.elementAt(1).toString().trim());
        for (Object line : lines) {
            assertTrue(line.toString(), font.stringWidth(line.toString().trim()) < 80);
        }
    }

    @Test
    public void aTunePlayingGoesOnAndAnotherStopsIt() {
        AudioPlayer player = new AudioPlayer();
        player.loadSounds(new String[] {"/sounds/menu.mid", "/sounds/game.mid"}, 50);
        Player[] players = (Player[]) GameDriver.get(player, "players");
        player.play(0, -1);
        Player menu = players[0];
        player.play(0, -1);
        // Playing the running tune again keeps the same Player started, and starting tune 1 takes
        // tune 0 back to PREFETCHED.
        assertSame("not made again", menu, players[0]);
        assertEquals(Player.STARTED, menu.getState());
        player.play(1, 1);
        assertEquals(Player.PREFETCHED, menu.getState());
        assertEquals(Player.STARTED, players[1].getState());
        assertEquals(50, player.getVolume());
    }
}
