/*
 * Drives the visit screens end to end through Robolectric against the test server: the visit list
 * with its planned and visited tabs, and the visit record opened from a list row, from a direct
 * intent or from a customer's page, including its input checks before saving. The static helpers
 * tap list rows past the header, choose an item from the server-filled selection dialog and check
 * real visibility. Each test starts activities by action, reads the intent the last screen
 * launched and waits for the server's rows before asserting. Saved changes are checked by opening
 * a fresh activity, so later assertions depend on the server keeping what an earlier step
 * submitted.
 */
package lorrilia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import lorrilia.crm.activity.VisitInfoActivity;
import lorrilia.crm.customview.ShowSelecterDialog;
import lorrilia.crm.utils.Utils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The visit list and the visit record. */
public class VisitJobsTest extends JobSupport {



	/** Taps row i of an AutoListView (its header takes position 0). */
	static void tap(Activity act, int id, int i) {
		((ListView) act.findViewById(id)).performItemClick(null, i + 1, 0);
		idle();
	}

	/** Chooses the item from the selection dialog the last tap opened (its list comes from the server). */
	static void pick(String name) {
		// Both conditions are needed: the dialog's list is filled only after the server answers,
		// and an older dialog of another kind could still be the latest one.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShowSelecterDialog && ShadowDialog.getLatestDialog().isShowing());
		ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.theselecter_list);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (name.equals(lv.getAdapter().getItem(i))) {
				// Unlike tap, this list has no header, so i is passed as it is.
				lv.performItemClick(null, i, 0);
				idle();
				return;
			}
		}
		// Reached when no item equals name, for example when the server's list lacks it or the
		// adapter holds something other than Strings, since String.equals matches only Strings.
		fail(name + " not offered");
	}

	static boolean shown(Activity act, int id) {
		// Both checks are needed: getVisibility looks at the view alone, while isShown also
		// requires every ancestor to be visible and the view to be attached to a window.
		return act.findViewById(id).getVisibility() == View.VISIBLE && act.findViewById(id).isShown();
	}

	/** Both tabs stay shown (so either can be tapped again); the chosen one is selected and its list alone shows. */
	private static void assertTab(Activity act, boolean visited) {
		assertTrue(shown(act, R.id.jihuazhong_tab_id) && shown(act, R.id.yibaifang_tab_id));
		assertEquals(visited, act.findViewById(R.id.yibaifang_tab_id).isSelected());
		assertEquals(!visited, act.findViewById(R.id.jihuazhong_tab_id).isSelected());
		assertEquals(visited, shown(act, R.id.baifangjihua_list_id));
		assertEquals(!visited, shown(act, R.id.planjihua_list_id));
	}

	@Test
	public void visitListTabsSwitchBothWaysAndCompletedRowOpensVisit() {
		Activity act;
		synchronized (server) { // the server answers nothing until the tab is switched: each list gets its own rows
			act = start("lorrilia.visitlistactivity");
			click(act, R.id.yibaifang_tab_id);
		}
		// Four visited and two planned rows; each count is awaited separately, so the two answers
		// may arrive in either order.
		waitFor(() -> rows(act, R.id.baifangjihua_list_id).getCount() == 4);
		waitFor(() -> rows(act, R.id.planjihua_list_id).getCount() == 2);
		assertTrue(row(act, R.id.planjihua_list_id, 0).contains("华信科技有限公司"));
		assertTrue(row(act, R.id.planjihua_list_id, 1).contains("育才实验中学"));
		assertTab(act, true);
		click(act, R.id.jihuazhong_tab_id);
		assertTab(act, false);
		click(act, R.id.yibaifang_tab_id);
		assertTab(act, true);
		assertTrue(row(act, R.id.baifangjihua_list_id, 1).contains("签订体检合同"));
		// This is the row just checked to show 签订体检合同, so the extras below must carry that visit's
		// ids.
		tap(act, R.id.baifangjihua_list_id, 1);
		Intent i = nextStarted(act);
		assertEquals("lorrilia.visitinfoactivity", i.getAction());
		assertEquals("102", i.getStringExtra("ClientId"));
		assertEquals("403", i.getStringExtra("VisitId"));
		// ReadOnly travels as the String "1", not as a boolean, which matches the extras the third
		// test builds by hand.
		assertEquals("1", i.getStringExtra("ReadOnly"));
	}

	@Test
	public void plannedVisitBecomesNewRecordThatIsSavedAndListed() {
		Activity list = start("lorrilia.visitlistactivity");
		waitFor(() -> rows(list, R.id.planjihua_list_id).getCount() == 2);
		tap(list, R.id.planjihua_list_id, 1);
		Activity act = start(nextStarted(list));
		assertEquals("育才实验中学", text(act, R.id.customer_name_id));
		// The new record's date starts at whatever Utils.getNextDay(7) returns, and its address
		// comes from the planned row's customer.
		assertEquals(Utils.getNextDay(7), text(act, R.id.visit_time_day_id));
		assertEquals("北京市西城区育才路6号", text(act, R.id.visit_address_id));
		click(act, R.id.visit_type_value);
		pick("电话回访");
		click(act, R.id.visit_tag_value_id);
		pick("孙丽");
		click(act, R.id.visit_result_id);
		pick("有合作意向");
		click(act, R.id.visit_time_day_id);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		DatePicker shown = date.getDatePicker();
		// The picker opens on the field's current date; getMonth is zero-based, hence the + 1, and
		// the format rebuilds a yyyy-MM-dd string to compare.
		assertEquals(Utils.getNextDay(7), String.format("%d-%02d-%02d", shown.getYear(), shown.getMonth() + 1, shown.getDayOfMonth()));
		// Month 0 is January, so this sets 15 January 2030, which the reopened record later shows
		// as 2030/01/15.
		date.updateDate(2030, 0, 15);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		type(act, R.id.visit_title_id, "预算确认");
		type(act, R.id.visit_remark_id, "校方同意预算");
		click(act, R.id.submit_btn_id);
		waitFor(() -> act.isFinishing());
		assertEquals(1010, shadowOf(act).getResultCode());
		Activity again = start("lorrilia.visitlistactivity");
		click(again, R.id.yibaifang_tab_id);
		// The visited list had four rows before; five now means the saved visit was added, and it
		// must be listed first.
		waitFor(() -> rows(again, R.id.baifangjihua_list_id).getCount() == 5);
		String first = row(again, R.id.baifangjihua_list_id, 0);
		// The row text is the failure message, so a failing run shows what was listed; the contact
		// appears as name-phone.
		assertTrue(first, first.contains("预算确认") && first.contains("有合作意向") && first.contains("孙丽-13544445555"));
		tap(again, R.id.baifangjihua_list_id, 0);
		Activity saved = start(nextStarted(again));
		waitFor(() -> text(saved, R.id.visit_title_id).equals("预算确认"));
		assertEquals("2030/01/15", text(saved, R.id.visit_time_day_id));
		assertEquals("电话回访", text(saved, R.id.visit_type_value));
		assertEquals("北京市西城区育才路6号", text(saved, R.id.visit_address_id));
	}

	@Test
	public void existingVisitIsEditedAndOpensItsCosts() {
		Intent open = new Intent("lorrilia.visitinfoactivity").putExtra("ClientId", "101").putExtra("VisitId", "401").putExtra("ReadOnly", "0");
		Activity act = start(open);
		waitFor(() -> text(act, R.id.visit_title_id).equals("年度体检方案沟通"));
		assertEquals("上门拜访", text(act, R.id.visit_type_value));
		assertEquals("李明", text(act, R.id.visit_tag_value_id));
		// The result of an existing visit can't be changed, so only the way and the theme are
		// edited below.
		assertFalse(act.findViewById(R.id.visit_result_id).isEnabled());
		click(act, R.id.visit_cost_id);
		// The cost list is read only as an intent and never started, so act stays in front for the
		// edits that follow.
		Intent costs = nextStarted(act);
		assertEquals("lorrilia.costlistactivity", costs.getAction());
		assertEquals("401", costs.getStringExtra("VisitId"));
		click(act, R.id.visit_type_value);
		pick("微信沟通");
		type(act, R.id.visit_title_id, "报价沟通");
		click(act, R.id.submit_btn_id);
		waitFor(() -> act.isFinishing());
		// Reopening with the same intent loads the record again, so the new title and way show
		// that the edit was stored.
		Activity reopened = start(open);
		waitFor(() -> text(reopened, R.id.visit_title_id).equals("报价沟通"));
		assertEquals("微信沟通", text(reopened, R.id.visit_type_value));
		assertEquals(View.VISIBLE, reopened.findViewById(R.id.submit_btn_id).getVisibility());
		// A copy of open that switches to visit 403 with ReadOnly "1"; a read-only record hides
		// the submit button.
		Activity readOnly = start(new Intent(open).putExtra("VisitId", "403").putExtra("ReadOnly", "1"));
		waitFor(() -> text(readOnly, R.id.visit_title_id).equals("签订体检合同"));
		assertEquals(View.GONE, readOnly.findViewById(R.id.submit_btn_id).getVisibility());
	}

	@Test
	public void newVisitFromCustomerChecksInputBeforeSaving() {
		Activity info = start(new Intent("lorrilia.customerinfoactivity").putExtra("ClientId", "106").putExtra("ClientName", "仁和社区医院"));
		waitFor(() -> text(info, R.id.customer_status_id).contains("潜在客户"));
		click(info, R.id.baifangjihua_linear);
		Intent open = nextStarted(info);
		Activity act = start(open);
		// A visit begun from a customer defaults to today, with the next visit fifteen days on and
		// the customer's address.
		assertEquals(Utils.getCurrentDate(), text(act, R.id.visit_time_day_id));
		assertEquals(Utils.getNextDay(15), text(act, R.id.next_visit_time_value_id));
		assertEquals("北京市丰台区仁和路3号", text(act, R.id.visit_address_id));
		// With nothing filled in, the way is checked first; once a way is chosen, the theme is
		// checked next, and the activity stays open while any check fails.
		click(act, R.id.submit_btn_id);
		assertEquals(act.getString(R.string.please_input_way), toast());
		click(act, R.id.visit_type_value);
		pick("上门拜访");
		click(act, R.id.submit_btn_id);
		assertEquals(act.getString(R.string.please_input_theme), toast());
		assertFalse(act.isFinishing());
		// A second record screen under its own controller, so the test can destroy it while its
		// request is outstanding.
		ActivityController<VisitInfoActivity> left = Robolectric.buildActivity(VisitInfoActivity.class, open).setup();
		synchronized (server) { // the user leaves before the visit ways come: no list pops up after
			left.get().findViewById(R.id.visit_type_value).performClick();
			left.pause().stop().destroy();
		}
		ReportScheduleJobsTest.settle();
		// getLatestDialog may return null here, and instanceof then gives false, so the check
		// passes when no dialog was ever shown.
		assertFalse(ShadowDialog.getLatestDialog() instanceof ShowSelecterDialog && ShadowDialog.getLatestDialog().isShowing());
		Activity list = start("lorrilia.visitlistactivity");
		click(list, R.id.yibaifang_tab_id);
		// Still four visited rows: neither the failed checks nor the abandoned screen may have
		// saved anything.
		waitFor(() -> rows(list, R.id.baifangjihua_list_id).getCount() == 4);
	}
}
