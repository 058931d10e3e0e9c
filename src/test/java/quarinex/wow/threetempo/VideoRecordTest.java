/*
 * Opens a video record from outside the list, as a push popup's button does, and checks its video
 * URL and thumbnail. It then plays a record without a video: nothing plays, the loading notice
 * goes away and the list stays.
 */
package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import axis.form.customs.AxScriptUtil;
import axis.form.customs.AxVideoView;

import org.junit.Test;

public class VideoRecordTest extends StartJobTest {
    static final String HTTP = VideoListsTest.HTTP;

    @Test
    public void recordHandedInAsListKeyOpensAndOneWithoutVideoIsHarmless() throws Exception {
        startToHome();
        // what a push popup's button does with "1700,20261213"
        new AxScriptUtil(host.activity(), new axis.common.fmProperties.foLayoutProperties(), new android.graphics.Rect())
                .lu_onPushPopupChangeView("1700,20261213");
        assertTrue("record opened", host.runUntil(() -> host.viewWithText("실행") != null, 20));
        AxVideoView video = (AxVideoView) host.object("ctVideo");
        assertEquals(HTTP + "clip.mp4", video.lu_getVideoUrl());
        assertEquals(HTTP + "thumb3.png", video.lu_getThumbnail());
        // 중지 stops the opened record before another one is chosen.
        host.tapText("중지");

        // a record without a video: nothing plays, the wait ends, the list stays
        host.tapText("시장 질문 모음");
        host.run(0.5);
        host.tapText("실행");
        // Two seconds let the record's load run out before the checks.
        host.run(2);
        assertFalse(video.lu_isPlaying());
        assertNull("no wait left", host.viewWithText("Loading, Please Wait..."));
        assertNotNull(host.viewWithText("손절 기준 세우기"));
    }
}
