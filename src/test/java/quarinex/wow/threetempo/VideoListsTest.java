/*
 * Drives the video list, menu 1500. It waits for both pages and the live poster, then plays a
 * record. Full screen opens LandVideoActivity with that record's video and thumbnail, and the test
 * returns to the list. The live stream then goes full screen, where 정지 turns into 재생, before going
 * back.
 */
package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.bytes.DataList;

import axis.form.customs.AxNetworkImageView;
import axis.form.customs.AxVideoView;

import org.junit.Test;

public class VideoListsTest extends StartJobTest {
    /**
     * Base URL of the local media server that the video and thumbnail URLs start with;
     * VideoRecordTest reuses it.
     */
    static final String HTTP = "http://127.0.0.1:15901/";

    @Test
    public void videoListPlaysRecordsFullScreenAndALiveStream() throws Exception {
        startToHome();
        host.menu("1500");
        // both pages: the second is asked for when the first page's last row shows
        assertTrue("pages", host.runUntil(() -> DataList.getInstance().size() == 5, 20));
        AxNetworkImageView poster = (AxNetworkImageView) host.object("ctImage");
        assertTrue("live poster", host.runUntil(() -> poster.getBackground() != null, 10));

        host.tapText("연말 배당주 투자 전략");
        host.run(0.5);
        // 실행 plays the record chosen; playback starts later, so lu_isPlaying is polled.
        host.tapText("실행");
        AxVideoView video = (AxVideoView) host.object("ctVideo");
        assertTrue("playing", host.runUntil(video::lu_isPlaying, 10));
        assertEquals(HTTP + "clip.mp4", video.lu_getVideoUrl());

        // full screen: the record's video, its thumbnail as the poster; back to the list
        host.tapText("전체화면");
        // front() is the foremost activity; full screen runs in its own LandVideoActivity, which
        // gets the URLs as intent extras.
        assertTrue("full screen", host.runUntil(() -> host.front() instanceof LandVideoActivity, 10));
        assertEquals(HTTP + "clip.mp4", host.front().getIntent().getStringExtra("VIDEO_URL"));
        assertEquals(HTTP + "thumb3.png", host.front().getIntent().getStringExtra("IMAGE_URL"));
        host.tapText("닫기");
        // The list is back once MainActivity's activity is in front again.
        assertTrue("back to the list", host.runUntil(() -> host.front() == host.activity(), 10));

        // the live stream in full screen: a touch shows stop, stop shows play
        host.tapText("라이브");
        host.tapText("전체화면");
        assertTrue("live full screen", host.runUntil(() -> host.front() instanceof LandVideoActivity, 10));
        assertTrue(host.front().getIntent().getBooleanExtra("LIVE", false));
        // (270, 480) is the centre of the 540x960 window; the touch brings up the controls so 정지
        // can be tapped.
        host.touchAt(270, 480);
        host.tapText("정지");
        assertTrue("play shows", host.runUntil(() -> host.viewWithText("재생") != null, 2));
        host.back();
        assertTrue("back", host.runUntil(() -> host.front() == host.activity(), 10));
    }
}
