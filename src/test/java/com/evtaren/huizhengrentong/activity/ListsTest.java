/*
 * Tests the notice list (NewsActivity) and the check record list (RecordActivity) against a server
 * seeded with one user. That user's records and notices are spliced into the ONE_PERSON template.
 * Each test logs in, builds the list screen and then polls the activity's item list, because
 * loading finishes later than setup. Pull refreshes are triggered by calling the refresh listeners
 * directly. Error replies are fed straight into the response callbacks so their toasts are checked
 * without a server round trip.
 */
package com.evtaren.huizhengrentong.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evtaren.huizhengrentong.AppTestSupport;
import com.evtaren.huizhengrentong.R;

import huiren.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * JSON seed with two %s slots: the first takes the user's record objects and the second the
     * notice objects, and empty strings leave both arrays empty.
     */
    private static final String ONE_PERSON = "{\"version\":{\"number\":107,\"name\":\"1.0.7\",\"path\":\"/a.apk\"},"
            + "\"help\":{\"phone\":\"01087654321\",\"addr\":\"服务大厅\"},"
            + "\"people\":[{\"name\":\"李四\",\"card\":\"11010519491231002X\",\"social\":\"社保中心\","
            + "\"phone\":\"13800138000\",\"address\":\"金融街\",\"head\":\"head.jpg\",\"records\":[%s]}],"
            + "\"notices\":[%s]}";
    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Starts the server from the filled template and logs in, which the list screens built
     * afterwards rely on.
     */
    private void startWith(String records, String notices) throws Exception {
        server = AppTestSupport.startServer(String.format(ONE_PERSON, records, notices));
        LoginJobsTest.loginToHome("李四", "11010519491231002X");
    }

    /**
     * The list has header views, so its adapter is a HeaderViewListAdapter. Unwrapping it makes
     * position 0 the first data row rather than a header.
     */
    private static String row(ListAdapter adapter, int position, int id) {
        ListAdapter items = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        return ((TextView) items.getView(position, null, null).findViewById(id)).getText().toString();
    }

    @Test
    public void newestNoticeShowsAndPullingReloads() throws Exception {
        startWith("", "{\"text\":\"旧通知\",\"time\":\"2026-01-05\"},{\"text\":\"新通知\",\"time\":\"2026-02-01\"}");
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // Two notices are seeded but only one item loads, the later-dated one, as the row checks
        // confirm.
        AppTestSupport.waitFor(() -> news.newsItems.size() == 1);
        ListAdapter adapter = news.refreshList.getRefreshableView().getAdapter();
        assertEquals("新通知", row(adapter, 0, R.id.item_news_context));
        assertEquals("2026-02-01", row(adapter, 0, R.id.item_news_time));

        new NewsRefreshListener(news).onPullUpToRefresh(news.refreshList);
        // Pulling up clears the list at once, and the reload then brings the single notice back.
        assertEquals(0, news.newsItems.size());
        AppTestSupport.waitFor(() -> news.newsItems.size() == 1);

        new NewsResponseCallback(news).onResponse("{\"status\":400}");
        assertEquals("服务器繁忙请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNoticeShowsEmptyView() throws Exception {
        startWith("", "");
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // With no notices the empty view shows while the refresh list itself stays visible.
        AppTestSupport.waitFor(() -> news.findViewById(R.id.news_nothing).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, news.refreshList.getVisibility());
    }

    @Test
    public void recordsComeTenAPageNewestFirst() throws Exception {
        StringBuilder records = new StringBuilder();
        for (int day = 1; day <= 12; day++) {
            // Builds 12 records dated 2025-01-01 to 2025-01-12 with status day % 3, so day 12 gets
            // 0, day 11 gets 2 and day 10 gets 1. A comma precedes every record after the first.
            records.append(day > 1 ? "," : "").append(String.format("{\"time\":\"2025-01-%02d\",\"status\":\"%d\"}", day, day % 3));
        }
        startWith(records.toString(), "");
        RecordActivity list = Robolectric.buildActivity(RecordActivity.class).setup().get();
        AppTestSupport.waitFor(() -> list.records.size() == 10);
        ListAdapter adapter = list.refreshList.getRefreshableView().getAdapter();
        assertEquals("2025-01-12", row(adapter, 0, R.id.item_record_time));
        // Newest first: row 0 is day 12 with status 0 and row 1 is day 11 with status 2, and each
        // status has its own label.
        assertEquals("审核通过", row(adapter, 0, R.id.item_record_state));
        assertEquals("审核未通过", row(adapter, 1, R.id.item_record_state));
        ListAdapter items = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        View reused = items.getView(0, null, null);
        // Row 2 is day 10 with status 1, which has no label. Reusing the view built for a status-0
        // row checks that the adapter clears the old text instead of keeping it.
        assertEquals("", ((TextView) items.getView(2, reused, null).findViewById(R.id.item_record_state)).getText().toString());

        new RecordRefreshListener(list).onPullUpToRefresh(list.refreshList);
        // Pulling up loads the next page with the two remaining records, for 12 in all, ending
        // with the oldest day.
        AppTestSupport.waitFor(() -> list.records.size() == 12);
        assertEquals("2025-01-01", row(adapter, 11, R.id.item_record_time));

        new RecordRefreshListener(list).onPullDownToRefresh(list.refreshList);
        // Pulling down drops back to the first page of ten, newest first again.
        AppTestSupport.waitFor(() -> list.records.size() == 10);
        assertEquals("2025-01-12", row(adapter, 0, R.id.item_record_time));
    }

    @Test
    public void noRecordsShowEmptyViewPullingReloadsAndErrorsToast() throws Exception {
        startWith("{\"time\":\"2025-01-01\",\"status\":\"0\"}", "");
        // The server property points elsewhere while the screen loads, so the first load gets
        // nothing and the empty view shows although one record is seeded.
        System.setProperty("huiren.server", "http://127.0.0.1:1");
        RecordActivity list = Robolectric.buildActivity(RecordActivity.class).setup().get();
        View empty = list.findViewById(R.id.record_nothing);
        AppTestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.refreshList.getVisibility());
        System.setProperty("huiren.server", server.url());
        new RecordRefreshListener(list).onPullDownToRefresh(list.refreshList);
        AppTestSupport.waitFor(() -> list.records.size() == 1);
        // Once data arrives, the list view is shown and the empty view hidden.
        assertEquals(View.VISIBLE, list.refreshList.getRefreshableView().getVisibility());
        assertEquals(View.GONE, empty.getVisibility());

        new RecordResponseCallback(list).onResponse("{\"status\":400}");
        assertEquals("服务器繁忙请稍后再试", ShadowToast.getTextOfLatestToast());
        // Status 201 shows the message text the server sent, while status 400 shows a fixed text.
        new RecordResponseCallback(list).onResponse("{\"status\":201,\"msg\":\"登录已失效，请重新登录\"}");
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
