/*
 * Walks ConnectionSteps from initStep with setNextStep(true) until isFinished and compares the
 * step numbers seen for a normal and a push start; a third test checks field offsets in the
 * 486-byte ASCII record AccountPacket.getByte builds.
 */
package app.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ConnectionStepsTest {

    private static int[] walk(boolean pushMode) {
        ConnectionSteps steps = new ConnectionSteps();
        steps.initStep(pushMode);
        List<Integer> visited = new ArrayList<Integer>();
        // setNextStep runs before each finished check, so only steps reached by an advance are
        // recorded, not the one initStep sets.
        while (true) {
            steps.setNextStep(true);
            if (steps.isFinished())
                break;
            visited.add(steps.getCurrentStep());
        }
        return visited.stream().mapToInt(Integer::intValue).toArray();
    }

    @Test
    public void normalStartRunsEveryEnabledStepInOrder() {
        assertArrayEquals(new int[] { 4, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 20, 21, 22, 23 }, walk(false));
    }

    @Test
    public void pushStartSkipsNoticeAndPurchaseSteps() {
        assertArrayEquals(new int[] { 4, 6, 7, 8, 9, 10, 13, 14, 15, 16, 17, 18, 23 }, walk(true));
    }

    @Test
    public void signOnRecordPutsEachFieldAtItsOffsetPaddedWithSpaces() throws Exception {
        AccountPacket packet = new AccountPacket();
        packet.setId("0123456789abcdef0123456789abcdef0123");
        packet.setAppName("tma");
        // Surrounding spaces are dropped: offsets 90 to 102 hold the eleven digits and one pad
        // space.
        packet.setPhoneFlag(" 01012345678 ");
        // A null device id still gives a blank field at offsets 118 to 150.
        packet.setDeviceID(null);
        packet.setPushkey("token");
        byte[] data = packet.getByte();

        assertTrue(data.length == 486);
        String text = new String(data, "US-ASCII");
        assertTrue(text.startsWith("0123456789abcdef0123456789abcdef0123    "));
        assertTrue(text.substring(82, 90).equals("tma     "));
        assertTrue(text.substring(90, 102).equals("01012345678 "));
        assertTrue(text.substring(118, 150).trim().isEmpty());
        assertTrue(text.substring(230).trim().equals("token"));
    }
}
