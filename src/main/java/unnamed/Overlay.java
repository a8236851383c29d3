package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The overlay shown while the game is interrupted: a dark screen with a pause sign.
 */
public final class Overlay {

    public static void drawOverlay(Graphics g) {
        // The clip size is used, so the sign is centred in the clip area.
        int width = g.getClipWidth();
        int height = g.getClipHeight();
        g.setColor(0x000000);
        g.fillRect(0, 0, width, height);
        g.setColor(0xfff7b5);
        // Two 10 by 40 bars stand 8 apart around the centre; at width 176 they span x 74-84 and
        // 92-102.
        g.fillRect((width >> 1) - 14, (height >> 1) - 20, 10, 40);
        g.fillRect((width >> 1) + 4, (height >> 1) - 20, 10, 40);
    }
}
