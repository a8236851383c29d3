/*
 * Starts the game against an AdServer whose reply is held back by a latch. While the reply is
 * held, the left soft key leaves state 0 unchanged. Once the latch is released, the ad arrives as
 * an image, a text and an AdView, the key leads to state 1 and adView is released.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import adserver.AdServer;

public class StartTest {

    @Test
    public void adIsAskedForTheScreenSizeAndOnlyItsArrivalLetsTheSoftKeyGoOn() throws Exception {
        CountDownLatch replyHeld = new CountDownLatch(1);
        AdServer adServer = new AdServer();
        start(exchange -> {
            try {
                replyHeld.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            adServer.handle(exchange);
        });
        GameScreen menu = canvas.menuScreen;
        press(LEFT_SOFT);
        assertEquals("the soft key waits for the ad", 0, BaseScreen.state);
        assertFalse((boolean) get(menu, "adReady"));

        replyHeld.countDown();
        waitFor(() -> (boolean) get(menu, "adReady"));
        Image ad = (Image) get(menu, "adImage");
        // AdServer makes the banner 20 pixels narrower than the screen and a quarter of its
        // height, so 240 - 20 = 220 and 320 / 4 = 80.
        assertEquals(220, ad.getWidth());
        assertEquals(80, ad.getHeight());
        assertEquals("Ad for a 240x320 screen", get(menu, "adText"));
        assertTrue(get(menu, "adView") instanceof AdView);
        press(LEFT_SOFT);
        waitForState(1);
        assertNull("the ad view is released on leaving", get(menu, "adView"));
    }
}
