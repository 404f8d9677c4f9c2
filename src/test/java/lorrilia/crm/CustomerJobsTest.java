/*
 * Tests the customer list, its search dialog and row actions, and the details screen with its
 * contacts, all against the local server. Static helpers reach the list and its rows, copy finger
 * scrolling (drag, scrollToEnd, scrollToTop), and open or read the details screen and its contacts
 * (details, contact, tool, saveContact). CustomerEditJobsTest imports them too. drag sends a down,
 * ten moves 500 ms apart and an up, idling after each one so the list handles the gesture as a
 * slow scroll rather than a fling.
 */
package lorrilia.crm;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The customer list (paging, refresh, search, call/SMS), a customer's details and its contacts. */
public class CustomerJobsTest extends JobSupport {
	static ListView list(Activity act) {
		return (ListView) act.findViewById(R.id.list_view_id);
	}

	/** The app's own adapter behind the AutoListView's header and footer. */
	static ListAdapter rows(Activity act) {
		return rows(list(act));
	}

	static String row(Activity act, int i) {
		return row(list(act), i);
	}

	/** A slow finger drag on the list (no fling), as a user scrolls or pulls it. */
	static void drag(ListView lv, float y0, float y1) {
		// t moves on by 500 ms per event, while t0 stays the down time of the whole gesture.
		long t = SystemClock.uptimeMillis(), t0 = t;
		float x = lv.getWidth() / 2f;
		lv.dispatchTouchEvent(MotionEvent.obtain(t0, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int i = 1; i <= 10; i++) {
			// Each move covers a tenth of the way: with y0 = 100 and y1 = 0 the moves go to 90,
			// 80, ... 0.
			lv.dispatchTouchEvent(MotionEvent.obtain(t0, t += 500, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
			idle();
		}
		lv.dispatchTouchEvent(MotionEvent.obtain(t0, t + 500, MotionEvent.ACTION_UP, x, y1, 0));
		idle();
	}

	/** Scrolls up to the last row; stopping there loads the next page. */
	static void scrollToEnd(ListView lv) {
		// At most 20 drags from bottom to top, stopping once the last position is visible; the
		// bound ends the loop if the list never gets there.
		for (int i = 0; i < 20 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) drag(lv, lv.getHeight() - 10, 10);
	}

	/** Scrolls back to the first row. */
	static void scrollToTop(ListView lv) {
		for (int i = 0; i < 20 && lv.getFirstVisiblePosition() > 0; i++) drag(lv, 10, lv.getHeight() - 10);
	}

	static Activity openList() {
		final Activity act = start("lorrilia.customerlistactivity");
		// A first page holds 10 rows.
		waitFor(() -> rows(act).getCount() == 10);
		return act;
	}

	static Activity details(String id) {
		final Activity act = start(new Intent("lorrilia.customerinfoactivity").putExtra("ClientId", id));
		// The details are ready once at least one contact is listed.
		waitFor(() -> contacts(act).getAdapter().getCount() > 0);
		return act;
	}

	static ListView contacts(Activity act) {
		return (ListView) act.findViewById(R.id.lianxiren_list_id);
	}

	static String contact(Activity act, int i) {
		return texts(contacts(act).getAdapter().getView(i, null, contacts(act)));
	}

	/** The contact's tool button, then one of its actions; returns the dialog shown after. */
	static Dialog tool(Activity act, int i, int action) {
		// Opens the tools of contact child i, clicks the action, and returns whichever dialog is
		// newest afterwards.
		contacts(act).getChildAt(i).findViewById(R.id.contacts_tools_id).performClick();
		ShadowDialog.getLatestDialog().findViewById(action).performClick();
		idle();
		return ShadowDialog.getLatestDialog();
	}

	static void saveContact(Dialog d, String name, String mobile) {
		((TextView) d.findViewById(R.id.customer_name_value_id)).setText(name);
		((TextView) d.findViewById(R.id.customer_phone_value_id)).setText(mobile);
		d.findViewById(R.id.the_save_btn_id).performClick();
	}

	@Test
	public void listLoadsTenAPageMoreOnScrollAndRefreshesOnPull() {
		final Activity act = openList();
		assertTrue(row(act, 0), row(act, 0).startsWith("华信科技有限公司|重点客户,企业单位|意向客户|李明|13911112222|带报价单再访|北京市海淀区"));
		ListView lv = list(act);
		// Scrolling to the end loads page two, which has 2 rows.
		scrollToEnd(lv);
		waitFor(() -> rows(act).getCount() == 12);
		assertTrue(row(act, 10).startsWith("区卫生监督所|") && row(act, 11).startsWith("金桥软件开发公司|"));
		assertEquals("没有更多了|", texts(lv.getAdapter().getView(lv.getCount() - 1, null, lv))); // a short page ends the list
		// Back at the top, a drag down pulls to refresh, which drops page two and leaves 10 rows.
		scrollToTop(lv);
		drag(lv, 10, lv.getHeight() - 10);
		waitFor(() -> rows(act).getCount() == 10);
		assertTrue(row(act, 9).startsWith("宏达物流有限公司|"));
	}

	@Test
	public void searchDialogFiltersByLabelStatusAndName() {
		final Activity act = openList();
		click(act, R.id.the_title_left_btn);
		final Dialog d = ShadowDialog.getLatestDialog();
		final ViewGroup labels = (ViewGroup) d.findViewById(R.id.the_lables_layout), states = (ViewGroup) d.findViewById(R.id.the_status_layout);
		// Both filter rows fill from the server, with 5 entries each.
		waitFor(() -> labels.getChildCount() == 5 && states.getChildCount() == 5);
		assertEquals("企业单位||", texts(labels.getChildAt(4)));
		// Filters combine: the label gives 5 rows, adding the status gives 2, the name text gives
		// 1, and clear brings back the full first page.
		labels.getChildAt(4).performClick();
		waitFor(() -> rows(act).getCount() == 5);
		assertEquals("潜在客户||", texts(states.getChildAt(1)));
		states.getChildAt(1).performClick();
		waitFor(() -> rows(act).getCount() == 2);
		assertTrue(row(act, 0).startsWith("博雅教育培训中心|") && row(act, 1).startsWith("金桥软件开发公司|"));
		((TextView) d.findViewById(R.id.customer_name_id)).setText("金桥");
		waitFor(() -> rows(act).getCount() == 1);
		assertTrue(row(act, 0).startsWith("金桥软件开发公司|"));
		d.findViewById(R.id.cliear_id).performClick();
		waitFor(() -> rows(act).getCount() == 10);
	}

	@Test
	public void rowCallsAndTextsTheMainContact() {
		Activity act = openList();
		// Child 1 is the first customer row; its call and SMS buttons use the main contact's
		// mobile.
		View first = list(act).getChildAt(1);
		first.findViewById(R.id.call_phone_id).performClick();
		Intent call = nextStarted(act);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:13911112222", call.getDataString());
		first.findViewById(R.id.send_msg_id).performClick();
		Intent sms = nextStarted(act);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13911112222", sms.getDataString());
	}

	@Test
	public void rowTapShowsSummaryContactsAndThisMonthsVisits() {
		Activity list = openList();
		list(list).performItemClick(list(list).getChildAt(1), 1, 0);
		Intent i = nextStarted(list);
		// The tap passes the customer's id as ClientId.
		assertEquals("101", i.getStringExtra("ClientId"));
		final Activity act = start(i);
		waitFor(() -> text(act, R.id.customer_status_id).endsWith("意向客户"));
		// The texts under the name field's parent check the whole summary block in order.
		assertTrue(texts((View) act.findViewById(R.id.customer_name_id).getParent()).startsWith("客户名称：华信科技有限公司|客户标签：重点客户,企业单位|客户状态：意向客户|行业类别：IT互联网|销售渠道：客户转介绍|客户地址：北京市海淀区中关村大街1号|添加联系人|"));
		ListView visits = (ListView) act.findViewById(R.id.baifangjihua_list_id);
		waitFor(() -> visits.getAdapter().getCount() == 1);
		assertEquals(2, contacts(act).getAdapter().getCount());
		assertEquals("李明|1980-03-15|13911112222|", contact(act, 0));
		assertEquals("王芳|1988-07-02|13722223333|", contact(act, 1));
		assertTrue(texts(visits.getAdapter().getView(0, null, visits)).contains("|年度体检方案沟通|有合作意向|"));
	}

	@Test
	public void contactsAddEditAndDeleteReloadTheDetails() {
		final Activity act = details("101");
		click(act, R.id.add_new_konghu);
		saveContact(ShadowDialog.getLatestDialog(), "钱多多", "13812345678");
		waitFor(() -> contacts(act).getAdapter().getCount() == 3);
		assertEquals("操作成功", toast());
		// The new contact comes first, and one with no birth date shows the no-age text.
		assertEquals("钱多多|年龄未知|13812345678|", contact(act, 0));
		Dialog d = tool(act, 0, R.id.edittext_id);
		assertEquals("钱多多", ((TextView) d.findViewById(R.id.customer_name_value_id)).getText().toString());
		saveContact(d, "钱多", "13812345679");
		waitFor(() -> contact(act, 0).equals("钱多|年龄未知|13812345679|"));
		// Child 2 is the last original contact; the delete button sits in its edit dialog, and
		// deleting leaves the new contact and the first original.
		tool(act, 2, R.id.edittext_id).findViewById(R.id.the_del_btn_id).performClick();
		waitFor(() -> contacts(act).getAdapter().getCount() == 2);
		assertTrue(contact(act, 0).startsWith("钱多|") && contact(act, 1).startsWith("李明|"));
	}

	@Test
	public void contactCallAndSmsRejectAnInvalidMobile() {
		final Activity act = details("101");
		click(act, R.id.add_new_konghu);
		// A landline number is saved, but it is not a mobile.
		saveContact(ShadowDialog.getLatestDialog(), "前台", "010-62345678");
		waitFor(() -> contacts(act).getAdapter().getCount() == 3);
		int shown = ShadowToast.shownToastCount();
		tool(act, 0, R.id.call_phone_id);
		tool(act, 0, R.id.send_msg_id);
		// Call and SMS on it show one toast each and start nothing.
		assertEquals(shown + 2, ShadowToast.shownToastCount());
		assertEquals("手机号码不正确", toast());
		assertNull(nextStarted(act));
		// Contact 1 has a valid mobile, so calling it opens the dialer.
		tool(act, 1, R.id.call_phone_id);
		Intent call = nextStarted(act);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:13911112222", call.getDataString());
	}
}
