/*
 * Tests the receivables list and its detail with payment history, the message centre reached from
 * the user centre, the statistics title, and ExaminationSerachDialog. examDialog opens the dialog
 * over an examination list screen with a BtnClickImpl. That listener writes each callback into one
 * StringBuilder as "kind:value;", so a single string comparison checks the whole sequence of
 * reports. The landscape test checks that choices stay with their rows while the lists scroll.
 */
package lorrilia.crm;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import java.text.SimpleDateFormat;
import java.util.Date;
import lorrilia.crm.customview.ExaminationSerachDialog;
import lorrilia.crm.impl.BtnClickImpl;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** Receivables, messages, statistics and the exam search dialog. */
public class ReceivableMessageJobsTest extends JobSupport {

	/**
	 * Builds a fresh view from the adapter that rows() returns, not from an on-screen child, so i
	 * counts data rows.
	 */
	static View rowView(ListView lv, int i) {
		return rows(lv).getView(i, null, lv);
	}

	@Test
	public void receivablesSearchedHistoryRowOpensCustomer() {
		Activity list = start("lorrilia.receivableslistactivity");
		final ListView lv = list.findViewById(R.id.list_view_id);
		waitFor(() -> rows(lv).getCount() == 3);
		type(list, R.id.serach_input_id, "东方");
		waitFor(() -> rows(lv).getCount() == 1);
		assertEquals("东方银行朝阳支行|应收金额：2460.75|", row(lv, 0));
		lv.performItemClick(null, 1, 0);
		Activity info = start(nextStarted(list));
		// Three fields are joined with bars and compared at once: the customer name, the amount
		// receivable 2460.75, and what remains owed, 1457.75.
		assertEquals("客户名称：东方银行朝阳支行|2460.75|1457.75", text(info, R.id.the_customer_name) + "|"
				+ text(info, R.id.yingshoukuan_value_id) + "|" + text(info, R.id.shengyuqiankuan_value_id));
		final ListView history = info.findViewById(R.id.list_view_id);
		waitFor(() -> rows(history).getCount() == 2);
		// Each history row follows on from the one below it. The first row shows 2460.75 - 1003.00
		// = 1457.75, and 1003.00 is the amount of the earlier row.
		assertEquals("1457.75|2460.75|1003.00|2016-05-20|", row(history, 0));
		assertEquals("1003.00|1003.00|无|2016-05-12|", row(history, 1));
		// Position 2 of the list's own adapter is the second history row. Tapping it opens the
		// customer with id 102.
		history.performItemClick(null, 2, 0);
		Intent next = nextStarted(info);
		assertEquals("lorrilia.customerinfoactivity", next.getAction());
		assertEquals("102", next.getStringExtra("ClientId"));
		assertEquals("东方银行朝阳支行", next.getStringExtra("ClientName"));
	}

	@Test
	public void messagesFromUserCentreWithUnreadMarks() {
		Activity centre = start("lorrilia.usercenteractivity");
		assertEquals("个人中心", text(centre, R.id.the_title_txt_id));
		click(centre, R.id.gotoMessageCenter);
		Activity act = start(nextStarted(centre));
		final ListView lv = act.findViewById(R.id.caiwubaoxiao_list_id);
		waitFor(() -> rows(lv).getCount() == 4);
		// The first message is stamped with the current day, so the expected text is built from
		// today's date.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals("类型：预约审核|时间：" + today + "|内容：您提交的东方银行朝阳支行体检预约已审核通过|", row(lv, 0));
		assertEquals("类型：系统通知|", row(lv, 2).substring(0, 8));
		// The status mark is visible on the unread row 1 and gone on row 2.
		assertEquals(View.VISIBLE, rowView(lv, 1).findViewById(R.id.message_status_id).getVisibility());
		assertEquals(View.GONE, rowView(lv, 2).findViewById(R.id.message_status_id).getVisibility());
	}

	@Test
	public void statisticsOpensWithTitle() {
		Activity act = start("lorrilia.statisticsinfoactivity");
		assertEquals("统计查询", text(act, R.id.the_title_txt_id));
	}

	/** Opens the exam search dialog, writing what it reports into got, and waits for its two lists. */
	static ExaminationSerachDialog examDialog(final StringBuilder got) {
		// btnOneClick, btnTwoClick and btnThreeClick report the labels, the statuses and the typed
		// name.
		ExaminationSerachDialog dlg = new ExaminationSerachDialog(start("lorrilia.examinationlistactivity"), new BtnClickImpl() {
			public void btnOneClick(String v) {
				got.append("labels:").append(v).append(';');
			}

			public void btnTwoClick(String v) {
				got.append("status:").append(v).append(';');
			}

			public void btnThreeClick(String v) {
				got.append("name:").append(v).append(';');
			}
		});
		dlg.show();
		final ListView tags = dlg.findViewById(R.id.tag_list_id), states = dlg.findViewById(R.id.state_list_id);
		// The dialog sets both adapters only after its data has loaded, so the test waits until
		// neither is null.
		waitFor(() -> tags.getAdapter() != null && states.getAdapter() != null);
		return dlg;
	}

	@Test
	public void examSearchDialogReportsLabelsStatusesAndName() {
		final StringBuilder got = new StringBuilder();
		ExaminationSerachDialog dlg = examDialog(got);
		final ListView tags = dlg.findViewById(R.id.tag_list_id), states = dlg.findViewById(R.id.state_list_id);
		assertEquals("5|5|老客户||", tags.getAdapter().getCount() + "|" + states.getAdapter().getCount() + "|" + row(tags, 1));
		rowView(tags, 0).performClick();
		rowView(tags, 1).performClick();
		// Status choices accumulate like label choices. Rows 1 and 2 give "潜在客户,意向客户". Row 0,
		// 全部客户, then replaces them all, and row 3 after it reports only "成交客户". Typing a name is
		// reported at once.
		rowView(states, 1).performClick();
		rowView(states, 2).performClick();
		rowView(states, 0).performClick();
		rowView(states, 3).performClick();
		dlg.<EditText>findViewById(R.id.customer_name_id).setText("华信");
		assertEquals("labels:重点客户;labels:重点客户,老客户;status:潜在客户;status:潜在客户,意向客户;status:全部客户;status:成交客户;name:华信;",
				got.toString());
	}

	/** Held sideways the lists show three of their five rows, so scrolling hands rows on to other labels and statuses. */
	@Test
	@Config(qualifiers = "land")
	public void examSearchDialogKeepsChoicesWhileScrolling() {
		StringBuilder got = new StringBuilder(), shown = new StringBuilder();
		ExaminationSerachDialog dlg = examDialog(got);
		// For each list, the test checks the first visible row, scrolls to the end and records the
		// first visible position and the marks. It then checks the last visible row, scrolls back
		// to the top and records the same again.
		for (ListView lv : new ListView[] { dlg.findViewById(R.id.tag_list_id), dlg.findViewById(R.id.state_list_id) }) {
			lv.getChildAt(0).performClick();
			CustomerJobsTest.scrollToEnd(lv);
			shown.append(lv.getFirstVisiblePosition()).append(checks(lv)).append('|');
			lv.getChildAt(lv.getChildCount() - 1).performClick();
			CustomerJobsTest.scrollToTop(lv);
			shown.append(lv.getFirstVisiblePosition()).append(checks(lv)).append('|');
		}
		// In the label list, 2 means rows 2 to 4 are shown and none is checked, while "0x--" shows
		// row 0 still checked after the return. In the status list, checking the last row, 流失客户,
		// clears 全部客户, so the top reads "0---".
		assertEquals("2---|0x--|2---|0---|", shown.toString());
		assertEquals("labels:重点客户;labels:重点客户,企业单位;status:全部客户;status:流失客户;", got.toString());
	}
}
