/*
 * Tests a visit's cost list and the add-cost screen against the local server: listing, input
 * checks with server failures, and paging followed by pull-to-refresh. costsOf401 builds the list
 * intent for visit 401 of client 101, which is the data all three tests use. Choosing a cost type
 * reuses VisitJobsTest.pick, and loading the next page reuses PackageExamJobsTest.loadMore.
 */
package lorrilia.crm;

import static lorrilia.crm.VisitJobsTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import lorrilia.crm.customview.AutoListView;
import org.junit.Test;

/** A visit's costs, adding one. */
public class CostJobsTest extends JobSupport {

	private static Intent costsOf401() {
		return new Intent("lorrilia.costlistactivity").putExtra("VisitId", "401").putExtra("ClientId", "101");
	}

	@Test
	public void visitCostsAreListedAndAnAddedCostShows() {
		Activity visit = start(new Intent("lorrilia.visitinfoactivity").putExtra("ClientId", "101").putExtra("VisitId", "401").putExtra("ReadOnly", "0"));
		click(visit, R.id.visit_cost_id);
		Activity list = start(nextStarted(visit));
		waitFor(() -> rows(list, R.id.list_view_id).getCount() == 2);
		String first = row(list, R.id.list_view_id, 0);
		// Each row shows the type, the amount after a ￥ sign, and the remark.
		assertTrue(first, first.contains("交通费") && first.contains("￥35.50") && first.contains("打车往返"));
		click(list, R.id.the_title_right_btn);
		Intent add = nextStarted(list);
		assertEquals("401", add.getStringExtra("VisitId"));
		Activity act = start(new Intent(add));
		// On this screen the location button opens the cost-type choice, and pick taps the named
		// type.
		click(act, R.id.get_location_btn_id);
		pick("礼品费");
		type(act, R.id.customer_name_value_id, "88.8");
		type(act, R.id.visit_remark_id, "客户伴手礼");
		click(act, R.id.submit_btn_id);
		// The add screen finishes with result code 1001; handing that to the list makes it reload
		// with the new cost first.
		waitFor(() -> act.isFinishing());
		assertEquals(1001, shadowOf(act).getResultCode());
		shadowOf(list).receiveResult(add, 1001, null);
		waitFor(() -> rows(list, R.id.list_view_id).getCount() == 3);
		first = row(list, R.id.list_view_id, 0);
		assertTrue(first, first.contains("礼品费") && first.contains("￥88.8") && first.contains("客户伴手礼"));
	}

	@Test
	public void addCostChecksAmountAndTypeAndSavesNothing() {
		Activity act = start(new Intent("lorrilia.addcostactivity").putExtra("VisitId", "401").putExtra("ClientId", "101"));
		click(act, R.id.submit_btn_id);
		assertEquals(act.getString(R.string.please_input_cost), toast());
		// 12.345 has three decimals and is refused; 12.5 passes the amount check.
		type(act, R.id.customer_name_value_id, "12.345");
		click(act, R.id.submit_btn_id);
		assertEquals(act.getString(R.string.cost_input_erroe), toast());
		type(act, R.id.customer_name_value_id, "12.5");
		click(act, R.id.submit_btn_id);
		assertEquals(act.getString(R.string.please_input_cost_type), toast());
		// An empty cost-type answer gives the retry toast; the second click gets the real list.
		server.breakNext("client/MarketCostType", "");
		click(act, R.id.get_location_btn_id);
		waitFor(() -> act.getString(R.string.try_agin_txt).equals(toast()));
		click(act, R.id.get_location_btn_id);
		pick("礼品费");
		// A non-JSON error page from the save must leave the screen open.
		server.breakNext("client/InsertCost", "<html>502 Bad Gateway</html>");
		click(act, R.id.submit_btn_id);
		waitFor(() -> act.getString(R.string.actionfiald).equals(toast()));
		assertFalse(act.isFinishing());
		// Reopening the list still shows two costs, so the failed save stored nothing.
		Activity list = start(costsOf401());
		waitFor(() -> rows(list, R.id.list_view_id).getCount() == 2);
	}

	@Test
	public void pullToRefreshAfterLoadMoreShowsFirstPageAgain() throws Exception {
		// Ten costs are posted straight to the server, so visit 401 has 12 and the list needs two
		// pages of 10.
		for (int n = 1; n <= 10; n++) {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/api/client/InsertCost").openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(("UserId=1&VisitId=401&ClientId=101&CostMoney=" + n + "&CostType=" + URLEncoder.encode("其他", "UTF-8")
					+ "&CostExplanation=" + URLEncoder.encode("第" + n + "笔", "UTF-8")).getBytes(StandardCharsets.UTF_8));
			assertEquals(200, c.getResponseCode());
		}
		Activity list = start(costsOf401());
		AutoListView lv = list.findViewById(R.id.list_view_id);
		waitFor(() -> rows(list, R.id.list_view_id).getCount() == 10);
		// Breaks the next page request, so the load-more below fails.
		server.breakNext("client/GetCost_List", null);
		PackageExamJobsTest.loadMore(lv);
		// After the failure the footer shows its load-more text again and no rows are added.
		waitFor(() -> "加载更多|".equals(texts(lv.getAdapter().getView(lv.getCount() - 1, null, lv))));
		assertEquals(10, rows(list, R.id.list_view_id).getCount());
		PackageExamJobsTest.loadMore(lv); // the failed page is asked for again
		waitFor(() -> rows(list, R.id.list_view_id).getCount() == 12);
		// A slow downward drag from y = 10 to 3000 in 40-pixel steps pulls the list to refresh.
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 10; y <= 3000; y += 40) lv.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 50, 3000, 0));
		waitFor(() -> rows(list, R.id.list_view_id).getCount() != 12);
		// The refresh replaces both pages with page one again: 10 rows, with the last posted cost
		// on top.
		assertEquals(10, rows(list, R.id.list_view_id).getCount());
		assertTrue(row(list, R.id.list_view_id, 0).contains("第10笔"));
	}
}
