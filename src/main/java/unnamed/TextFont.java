package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A font and a colour for the game's text. Its anchor: 8 left, 32 horizontal centre; 1 top,
 * 2 bottom, 4 vertical centre (so 9 is left/top, 33 centre/top and 36 centred both ways).
 */
public final class TextFont {

    final Font font;
    private final int color;

    public TextFont(Font font, int color) {
        this.font = font;
        this.color = color;
    }

    public final void drawText(Graphics g, String text, int x, int y, byte anchor) {
        g.setFont(font);
        g.setColor(color);
        if ((anchor & 4) != 0) {
            // MIDP text does not take VCENTER, so y moves up by half the font height and the text
            // is drawn from its top; at height 16, that is 8 up.
            y -= font.getHeight() >> 1;
        }
        // Bit 32 centres the text horizontally, and bit 2 anchors it at the bottom; otherwise it
        // is anchored left and top.
        g.drawString(text, x, y, ((anchor & 32) != 0 ? Graphics.HCENTER : Graphics.LEFT)
            | ((anchor & 2) != 0 ? Graphics.BOTTOM : Graphics.TOP));
    }

    public final int stringWidth(String text) {
        return font.stringWidth(text);
    }
}
