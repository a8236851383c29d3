package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Wraps text into lines and draws lists of lines.
 */
public final class ListRenderer {

    /**
     * Wraps the text into lines no wider than width; a '^' breaks the line.
     */
    public static Vector wrapLines(TextFont font, String text, int width) {
        return Factory.wrapText(text, width, font.font);
    }

    /**
     * Draws at most maxLines lines, from line first on, rowHeight apart downwards from y.
     */
    public static void drawList(Graphics g, TextFont font, Vector lines, int maxLines, int rowHeight,
            int x, int y, byte anchor, int first) {
        for (int i = first; i < lines.size() && i < first + maxLines; i++) {
            font.drawText(g, (String) lines.elementAt(i), x, y + (i - first) * rowHeight, anchor);
        }
    }
}
