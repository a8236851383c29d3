/*
 * Checks the options screen: fire on the volume line raises the volume by ten and wraps from 100
 * to 0, and fire on the vibration line switches it between On and Off.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class OptionsTest {

    @Test
    public void volumeRisesByTenAndWrapsAndVibrationSwitches() throws Exception {
        toMainMenu(LEFT_SOFT);
        openMenuItem(2);
        TextFont font = (TextFont) get(canvas.menuScreen, "textFont");
        // Passes when the label, measured from 60 pixels in, ends short of the canvas centre: (60
        // + label width) < width >> 1.
        assertTrue("the label ends before its colon", 60 + font.stringWidth(BaseScreen.strings[0][12]) < canvas.getWidth() >> 1);
        press(FIRE);
        // The left soft key answer leaves the volume at 100, so the first fire wraps it to 0.
        assertEquals("100 wraps to 0", 0, BaseScreen.soundPlayer.getVolume());
        press(FIRE);
        assertEquals(10, BaseScreen.soundPlayer.getVolume());
        assertEquals("vibration starts On", "On", BaseScreen.strings[0][17 + BaseScreen.vibrationMode]);
        press(DOWN, FIRE);
        assertEquals("Off", BaseScreen.strings[0][17 + BaseScreen.vibrationMode]);
        press(FIRE);
        assertEquals("On", BaseScreen.strings[0][17 + BaseScreen.vibrationMode]);
        press(RIGHT_SOFT);
        waitForState(5);
    }
}
