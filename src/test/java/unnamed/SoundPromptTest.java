/*
 * Starts the game and waits for the ad, then a left soft key leads to state 1 and a second sets
 * the volume to 100. The test follows states 2 to 4, checking that the logo and the splash are
 * loaded and that the first player starts, and a digit key then leads to state 5.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import javax.microedition.media.Player;

import org.junit.Test;

public class SoundPromptTest {

    @Test
    public void leftSoftKeyPlaysAtFullVolumeThroughLogoLoadingAndSplashToTheMenu() throws Exception {
        start();
        waitFor(() -> (boolean) get(canvas.menuScreen, "adReady"));
        press(LEFT_SOFT);
        waitForState(1);
        press(LEFT_SOFT);
        waitForState(2);
        assertEquals(100, BaseScreen.soundPlayer.getVolume());
        assertNotNull("the logo is loaded", get(canvas.menuScreen, "logoSprite"));
        waitForState(3);
        waitForState(4);
        assertNotNull("the splash is loaded", get(canvas.menuScreen, "splashImage"));
        Player[] players = (Player[]) get(BaseScreen.soundPlayer, "players");
        waitFor(() -> players[0] != null && players[0].getState() == Player.STARTED);
        press('7');
        waitForState(5);
    }
}
