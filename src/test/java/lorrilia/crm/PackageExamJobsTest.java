/*
 * Tests the package list and package detail screens and the examination list and detail screens
 * against the test server. Each list row is read back as text through the JobSupport helpers.
 * names, touch, pull, loadMore and pickDate imitate user gestures: a pull-to-refresh drag,
 * scrolling to the last row, and setting a date in the picker. The tests cover search filtering,
 * the package total after deleting or adding items, paging that grows on load-more and resets to
 * one page on refresh, refused date ranges, and a group change after load-more that shows page one
 * again.
 */
package lorrilia.crm;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import lorrilia.crm.activity.ExaminationInfoActivity;
import lorrilia.crm.activity.ExaminationListActivity;
import lorrilia.crm.activity.PackageInfoActivity;
import lorrilia.crm.activity.PackageListActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Packages and examinations. */
public class PackageExamJobsTest extends JobSupport {


	/** The first text of each row. */
	static String names(ListView lv) {
		// split takes a regex, so the bar is escaped. A row "高峰|性别：男|…" gives "高峰". Every row adds
		// a trailing comma, so one row reads "高峰," and an empty list reads "".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows(lv).getCount(); i++) sb.append(row(lv, i).split("\\|")[0]).append(',');
		return sb.toString();
	}

	static void touch(View v, int action, float y) {
		// Down time and event time are the same instant. x is fixed at 10, meta state is 0, and
		// only y changes between the calls.
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0));
	}

	/** Pull to refresh: drag down from the top and let go. */
	static void pull(ListView lv) {
		// A pull only works from the top, so the list first scrolls up by half its height per
		// step, for at most 50 steps. Then it drags from y 5 down to y 300 and releases, a
		// 295-pixel pull.
		for (int i = 0; i < 50 && lv.getFirstVisiblePosition() > 0; i++) lv.scrollListBy(-lv.getHeight() / 2);
		touch(lv, MotionEvent.ACTION_DOWN, 5);
		touch(lv, MotionEvent.ACTION_MOVE, 300);
		touch(lv, MotionEvent.ACTION_UP, 300);
	}

	/** Scroll to the end and stop there: the list asks for more. */
	static void loadMore(ListView lv) {
		// Scrolls down by half a height per step, for at most 50 steps, until the last row is
		// visible. The cast only works if the list view class itself implements OnScrollListener;
		// otherwise it throws ClassCastException.
		for (int i = 0; i < 50 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) lv.scrollListBy(lv.getHeight() / 2);
		((AbsListView.OnScrollListener) lv).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * m is a calendar month from 1 to 12, but DatePicker counts months from 0. So pickDate(2016,
	 * 5, 11) sets month index 4, which is May 11. Clicking the positive button delivers the date,
	 * and idle() lets the screen react to it.
	 */
	static void pickDate(int y, int m, int d) {
		DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dlg.updateDate(y, m - 1, d);
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void packagesSearchedItemsDeletedAndAdded() {
		PackageListActivity list = start("lorrilia.packagelistactivity");
		final ListView lv = list.findViewById(R.id.list_view_id);
		waitFor(() -> rows(lv).getCount() == 4);
		type(list, R.id.serach_input_id, "女性");
		waitFor(() -> rows(lv).getCount() == 1);
		assertEquals("女性基础套餐||金额：￥645.00|", row(lv, 0));
		// Position 1 is the first package, because the list's own adapter holds the pull header at
		// 0 (it renders "下拉刷新").
		lv.performItemClick(null, 1, 0);
		PackageInfoActivity info = start(nextStarted(list));
		final ListView items = info.findViewById(R.id.list_view_id);
		waitFor(() -> rows(items).getCount() == 12);
		assertEquals("总金额：645.00 元", text(info, R.id.total_money_id));
		// The total drops from 645.00 to 525.00, so the deleted item at row 9 cost 120.00 and the
		// list now holds 11 items.
		rows(items).getView(9, null, items).findViewById(R.id.del_project_id).performClick();
		assertEquals("总金额：525.00 元", text(info, R.id.total_money_id));
		click(info, R.id.the_title_right_btn);
		ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.serach_input_id).setText("B超");
		final ListView found = ShadowDialog.getLatestDialog().findViewById(R.id.list_view_id);
		waitFor(() -> rows(found).getCount() == 3);
		assertEquals("甲状腺B超|金额：￥100.00|检查类型：影像|", row(found, 2));
		// In the search dialog the same button adds the item to the package: 11 items become 12,
		// and 525.00 + 100.00 gives 625.00.
		rows(found).getView(2, null, found).findViewById(R.id.del_project_id).performClick();
		assertEquals(12, rows(items).getCount());
		assertEquals("总金额：625.00 元", text(info, R.id.total_money_id));
	}

	@Test
	public void packageBuiltWithSelectRefreshesItemDialogAndKeepsItsItems() {
		PackageListActivity list = start("lorrilia.packagelistactivity");
		// The title button on the list opens a package detail screen with no items.
		click(list, R.id.the_title_right_btn);
		PackageInfoActivity info = start(nextStarted(list));
		click(info, R.id.the_title_right_btn);
		EditText search = ShadowDialog.getLatestDialog().findViewById(R.id.serach_input_id);
		final ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.list_view_id);
		search.setText("B超");
		waitFor(() -> rows(lv).getCount() == 4);
		search.setText("");
		waitFor(() -> rows(lv).getCount() == 10);
		loadMore(lv);
		waitFor(() -> rows(lv).getCount() == 14);
		pull(lv);
		// Waits for any change from 14 rows, then requires exactly 10: the refresh reloaded only
		// the first page.
		waitFor(() -> rows(lv).getCount() != 14);
		assertEquals(10, rows(lv).getCount());
		assertEquals("下拉刷新|", texts(lv.getAdapter().getView(0, null, lv))); // the refresh has ended
		assertEquals("一般检查|金额：￥20.00|检查类型：检查|", row(lv, 0));
		rows(lv).getView(0, null, lv).findViewById(R.id.del_project_id).performClick();
		// Adding from the dialog asks for confirmation, and sure_id confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_id).performClick();
		final ListView items = info.findViewById(R.id.list_view_id); // a package with no PackageListVO: a pull only ends
		pull(items);
		idle();
		assertEquals("下拉刷新|", texts(items.getAdapter().getView(0, null, items)));
		assertEquals(1, rows(items).getCount());
		// The one added item, 一般检查 at 20.00, is the whole total.
		assertEquals("总金额：20.00 元", text(info, R.id.total_money_id));
	}

	@Test
	public void examFiguresFilteredAndGroupPeopleListed() {
		ExaminationListActivity list = start("lorrilia.examinationlistactivity");
		final ListView lv = list.findViewById(R.id.list_view_id);
		waitFor(() -> rows(lv).getCount() == 2);
		assertEquals("2016/04/25", text(list, R.id.begin_time_day_id));
		assertEquals("2016/06/02", text(list, R.id.end_time_day_id));
		type(list, R.id.customer_name_id, "东方");
		waitFor(() -> rows(lv).getCount() == 1);
		click(list, R.id.begin_time_day_id);
		// The new begin date reloads the list, so the test waits until the remaining row shows the
		// 3 people of the new range.
		pickDate(2016, 5, 11);
		waitFor(() -> row(lv, 0).startsWith("东方银行朝阳支行|3人|"));
		// The figures add up: 548.25 + 909.50 = 1457.75, the first amount.
		assertEquals("东方银行朝阳支行|3人|1人|2人|￥1457.75|￥548.25|￥909.50|￥548.25|￥0.25|￥909.50|", row(lv, 0));
		lv.performItemClick(null, 1, 0);
		ExaminationInfoActivity info = start(nextStarted(list));
		final ListView people = info.findViewById(R.id.list_view_id);
		waitFor(() -> names(people).equals("马超,"));
		assertEquals("营业部", text(info, R.id.group_select_id));
		click(info, R.id.group_select_id);
		// Position 1 of the selector list picks another group, whose people are 林娜 and 高峰.
		ShadowDialog.getLatestDialog().<ListView>findViewById(R.id.theselecter_list).performItemClick(null, 1, 0);
		waitFor(() -> names(people).equals("林娜,高峰,"));
		// The server is told to answer the next GetOneExamDataList call with an empty body. The
		// name is then typed twice, and the list must still settle on the result of the second
		// search.
		server.breakNext("service/GetOneExamDataList", "");
		type(info, R.id.customer_name_id, "林");
		type(info, R.id.customer_name_id, "高");
		waitFor(() -> names(people).equals("高峰,"));
		assertEquals("高峰|性别：男|年龄：50|分组：后台|状态：未检|体检号：1105|体检日期：2016-06-02|折扣：8.5|应收金额：454.75|实收金额：0.00|挂零金额：0.00|未收金额：454.75|",
				row(people, 0));
	}

	@Test
	public void datesInTheWrongOrderAreRefused() {
		ExaminationListActivity list = start("lorrilia.examinationlistactivity");
		final ListView lv = list.findViewById(R.id.list_view_id);
		waitFor(() -> rows(lv).getCount() == 2);
		click(list, R.id.end_time_day_id);
		// An end date of 2016/04/01 falls before the begin date of 2016/04/25, so it is refused
		// and the end date stays 2016/06/02. A begin date of 2016/06/03 falls after the end date,
		// so it is refused as well.
		pickDate(2016, 4, 1);
		assertEquals("截止时间必须早于起始时间", toast());
		assertEquals("2016/06/02", text(list, R.id.end_time_day_id));
		click(list, R.id.begin_time_day_id);
		pickDate(2016, 6, 3);
		assertEquals("起始时间必须早于结束时间", toast());
		assertEquals("2016/04/25", text(list, R.id.begin_time_day_id));
		type(list, R.id.customer_name_id, "恒通");
		waitFor(() -> rows(lv).getCount() == 1);
		// The 11 characters are the 7-character name, a bar, "2人" and a bar, so only the head of
		// the row is compared.
		assertEquals("恒通机械制造厂|2人|", row(lv, 0).substring(0, 11));
	}

	@Test
	public void anotherGroupAfterLoadMoreStartsAtPageOne() {
		ExaminationListActivity list = start("lorrilia.examinationlistactivity");
		final ListView lv = list.findViewById(R.id.list_view_id);
		waitFor(() -> rows(lv).getCount() == 2);
		lv.performItemClick(null, 1, 0);
		ExaminationInfoActivity info = start(nextStarted(list));
		final ListView people = info.findViewById(R.id.list_view_id);
		waitFor(() -> rows(people).getCount() == 3);
		// A one-element array lets the observer's anonymous class increment a counter that the
		// lambdas then read.
		final int[] changes = {0};
		rows(people).registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		// onLoad is called directly as a load-more. The group change must then cause a second data
		// change, and the list must hold only that group's first page.
		info.onLoad();
		waitFor(() -> changes[0] > 0);
		click(info, R.id.group_select_id);
		ShadowDialog.getLatestDialog().<ListView>findViewById(R.id.theselecter_list).performItemClick(null, 1, 0);
		waitFor(() -> changes[0] > 1);
		assertEquals("林娜,高峰,", names(people));
	}
}
