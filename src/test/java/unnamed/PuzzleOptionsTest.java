/*
 * Replaces the emulator's Device with a dynamic proxy that counts vibrate calls. From state 18 of
 * puzzle 7 the test changes the volume and the vibration setting. It then enters a wrong answer
 * with vibration off and again with it on, and the count must be 0 after the first and 1 after the
 * second. At the end the real device is put back.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

public class PuzzleOptionsTest {

    @Test
    public void volumeAndVibrationAreTheMenusAndAWrongAnswerVibratesOnlyWhenOn() throws Exception {
        PuzzleGame game = toPuzzle(7);
        AtomicInteger vibrations = new AtomicInteger();
        Device device = DeviceFactory.getDevice();
        // Every call, vibrate included, is passed on to the real device through reflection, so the
        // emulator behaves as before apart from the count.
        DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(),
            new Class<?>[] {Device.class}, (proxy, method, args) -> {
                if (method.getName().equals("vibrate")) {
                    vibrations.incrementAndGet();
                }
                return method.invoke(device, args);
            }));

        press(LEFT_SOFT);
        waitForState(17);
        press(DOWN, FIRE);
        waitForState(18);
        // The label in strings[0][12] is drawn from x 60 and has to end before the middle of the
        // screen.
        assertTrue("the label ends before its colon", 60 + game.boldText.stringWidth(BaseScreen.strings[0][12]) < game.screenWidth >> 1);
        press(FIRE);
        assertEquals("100 wraps to 0", 0, BaseScreen.soundPlayer.getVolume());
        press(FIRE);
        // After the wrap from 100 to 0, each further fire adds 10.
        assertEquals(10, BaseScreen.soundPlayer.getVolume());
        press(DOWN, FIRE);
        assertEquals("Off", BaseScreen.strings[0][17 + BaseScreen.vibrationMode]);
        press(RIGHT_SOFT);
        waitForState(17);
        press(FIRE);
        waitForState(16);
        type(game.correctAnswer + 1);
        press(RIGHT_SOFT);
        assertEquals(0, vibrations.get());

        press(LEFT_SOFT);
        waitForState(17);
        press(DOWN, FIRE);
        waitForState(18);
        press(DOWN, FIRE);
        assertEquals("On", BaseScreen.strings[0][17 + BaseScreen.vibrationMode]);
        press(RIGHT_SOFT, FIRE);
        waitForState(16);
        type(game.correctAnswer + 1);
        press(RIGHT_SOFT);
        assertEquals(1, vibrations.get());
        DeviceFactory.setDevice(device);
    }
}
