package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A sheet of frames in one image. A .sqa file holds the frame count (one byte), then x, y, width
 * and height of each frame (four shorts), then the PNG image the frames are cut from.
 */
public final class SpriteSheet {

    private Image image;
    /** x, y, width and height of each frame */
    private short[] frames;

    /**
     * @param path resource path of the sheet, relative to the root
     */
    public SpriteSheet(String path) throws IOException {
        DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/" + path));
        try {
            // The count is one unsigned byte, so 0 to 255 frames; 3 frames mean 12 big-endian
            // shorts, which is 24 bytes.
            frames = new short[in.readUnsignedByte() * 4];
            for (int i = 0; i < frames.length; i++) {
                frames[i] = in.readShort();
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            // Everything after the frame table is taken as the PNG.
            while ((count = in.read(buffer)) != -1) {
                png.write(buffer, 0, count);
            }
            image = Image.createImage(png.toByteArray(), 0, png.size());
        } finally {
            // The stream is closed even when reading fails, and the failure still reaches the
            // caller.
            in.close();
        }
    }

    /**
     * Draws a frame with the anchor at x, y (Graphics anchor constants).
     */
    public final void drawFrame(Graphics g, int frame, int x, int y, int anchor) {
        // Frame 2 uses frames[8] to frames[11]; a frame past the count throws
        // ArrayIndexOutOfBoundsException.
        g.drawRegion(image, frames[frame * 4], frames[frame * 4 + 1], frames[frame * 4 + 2],
            frames[frame * 4 + 3], Sprite.TRANS_NONE, x, y, anchor);
    }

    public final int frameWidth(int frame) {
        return frames[frame * 4 + 2];
    }

    public final int frameHeight(int frame) {
        return frames[frame * 4 + 3];
    }
}
