package quarinex.wow.threetempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import axis.form.customs.axNewsListView;
import axis.form.objects.axGridEx;

import org.junit.Test;

public class NewsTest extends StartJobTest {

    @Test
    public void newsListsTitlesPagesAndShowsArticles() throws Exception {
        startToHome();
        // the start's notice, Korean text and all, as home's banner with its link
        assertTrue("notice", host.runUntil(() -> host.texts().contains("[page] 테스트 서버 공지: 이 서버의 시세는 시험용으로 만든 값입니다."), 10));
        host.tapLink("http://127.0.0.1:15901/notice.html");
        host.run(0.3);
        Intent browser = host.opened.get(host.opened.size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:15901/notice.html", browser.getDataString());

        // a title of home's news opens its article on the news screen
        axGridEx homeNews = (axGridEx) grid(host.object("ctHomeNews"));
        assertTrue("home news", host.runUntil(() -> homeNews.getValidRowCount() == 5, 10));
        host.scrollTo("삼성전자, 반도체 수출 호조에 강세");
        // its date and time through the columns' masks
        assertTrue(host.viewWithText("2026.12.17") != null && host.viewWithText("09:15") != null);
        host.tapText("삼성전자, 반도체 수출 호조에 강세");
        assertTrue("article", host.runUntil(() -> host.texts().contains("[page] 반도체 수출이 세 달째 늘었다. 시장은 실적 개선을 기대하고 있다."), 10));

        // the news screen: the recent stocks' titles, the next page, an article, the next one
        axGridEx titles = (axGridEx) grid(host.object("ctNews"));
        assertEquals(5, titles.getValidRowCount());
        host.scrollTo("더보기");
        host.tapText("더보기");
        assertTrue("page 2", host.runUntil(() -> titles.getValidRowCount() == 8, 10));
        host.scrollTo("미국 증시 혼조 마감");
        host.tapText("미국 증시 혼조 마감");
        assertTrue("economy article", host.runUntil(() -> host.viewWithText("2026.12.13") != null, 10));
        host.tapText("다음");
        assertTrue("next article", host.runUntil(() -> host.viewWithText("2026.12.12 13:30") != null, 10));
        assertTrue(host.texts().contains("[page] 신용평가사가 등급을 한 단계 올렸다. 재무 구조가 좋아졌다는 평가다. 평가 보고서"));
        // its link opens in the browser with the device key filled in; the text grows
        host.tapLink("http://127.0.0.1:15901/notice.html?devk=");
        host.run(0.3);
        assertEquals("http://127.0.0.1:15901/notice.html?devk=" + host.activity().getConfigure().getUUID(),
                host.opened.get(host.opened.size() - 1).getDataString());
        android.webkit.WebView page = (android.webkit.WebView) ((axis.form.customs.axNewsContents) host.object("ctContents")).getView();
        int size = page.getSettings().getTextSize().ordinal();
        host.tap("btLarger");
        assertTrue(page.getSettings().getTextSize().ordinal() > size);

        // titles of stocks without news: an empty list, nothing else
        axNewsListView news = (axNewsListView) host.object("ctNews");
        news.lu_setCode("069500");
        news.lu_requestTR();
        host.run(1);
        assertEquals(0, titles.getValidRowCount());
        assertFalse(host.activity().isFinishing());
    }

    private static Object grid(Object list) throws ReflectiveOperationException {
        return field(list, "m_gridExList");
    }
}
