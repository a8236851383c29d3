package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.Test;

public class OptionsTest {

    @Test
    public void volumeRisesByTenAndWrapsAndVibrationSwitches() throws Exception {
        toMainMenu(LEFT_SOFT);
        openMenuItem(2);
        press(FIRE);
        assertEquals("100 wraps to 0", 0, BaseScreen.soundPlayer.getVolume());
        press(FIRE);
        assertEquals(10, BaseScreen.soundPlayer.getVolume());
        assertEquals("vibration starts On", "On", BaseScreen.strings[0][17 + BaseScreen.toggleIndex]);
        press(DOWN, FIRE);
        assertEquals("Off", BaseScreen.strings[0][17 + BaseScreen.toggleIndex]);
        press(FIRE);
        assertEquals("On", BaseScreen.strings[0][17 + BaseScreen.toggleIndex]);
        press(RIGHT_SOFT);
        waitForState(5);
    }
}
