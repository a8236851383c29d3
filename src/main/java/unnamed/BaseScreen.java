package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * What the menu screen and the puzzle screen share: the canvas, the state that crosses screens,
 * the string table, the sound player, the settings and the progress.
 */
public abstract class BaseScreen {

    /** the current state; one value for both screens, so each reads the state the other set */
    static byte state;
    /** the string table, rows as in /text/strings.txt */
    static String[][] strings = Factory.readTable("/text/strings.txt");
    /** the one sound player of the game */
    static AudioPlayer soundPlayer = new AudioPlayer();
    /** vibration setting, shown as strings[0][17 + vibrationMode]: 0 on, 1 off */
    static byte vibrationMode;
    /** the puzzle played last; the puzzle select reopens on it */
    static int returnIndex;
    /** 1 for each puzzle solved */
    static byte[] puzzlesCompleted;

    MainCanvas controller;
    byte previousState;
    String[] menuItems;
    int frameCount;
    int screenWidth;
    int screenHeight;
    SpriteSheet arrowSprite;
    SpriteSheet stickSprite;
    SpriteSheet leafSprite;
    SpriteSheet grassSprite;
    SpriteSheet snakeSprite;

    /**
     * MainCanvas sets full screen mode before it builds the screens, so these sizes are the
     * full-screen ones and are read once.
     */
    BaseScreen(MainCanvas controller) {
        this.controller = controller;
        screenWidth = controller.getWidth();
        screenHeight = controller.getHeight();
    }

    /**
     * Draws the soft key labels in the bottom corners; a null label is left out.
     * @param light light text for the art screens, dark text for the plain ones
     */
    final void drawSoftKeys(Graphics g, String left, String right, boolean light) {
        g.setFont(Factory.smallFont);
        // The light text is for the art screens and the dark text for the plain ones.
        g.setColor(light ? 0xfff7b5 : 0x000000);
        if (left != null) {
            // The labels sit 2 pixels in from the bottom corners, anchored by their bottom edge.
            g.drawString(left, 2, screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (right != null) {
            g.drawString(right, screenWidth - 2, screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }
}
