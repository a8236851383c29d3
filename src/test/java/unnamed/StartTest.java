package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {

    @Test
    public void adArrivesSizedToTheScreenAndItsSoftKeyGoesOnOnlyThen() throws Exception {
        start();
        GameScreen menu = canvas.menuScreen;
        assertEquals(0, BaseScreen.state);
        waitFor(() -> (boolean) get(menu, "adReady"));
        Image ad = (Image) get(menu, "adImage");
        assertEquals(220, ad.getWidth());
        assertEquals(80, ad.getHeight());
        assertEquals("Ad for a 240x320 screen", get(menu, "adText"));
        press(LEFT_SOFT);
        waitForState(1);
    }
}
