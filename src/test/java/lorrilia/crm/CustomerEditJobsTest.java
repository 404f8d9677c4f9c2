/*
 * Exercises the customer add/edit screen: choosing values from server-fed selector dialogs,
 * picking labels, taking the address from the location, checking required fields, and showing how
 * edits reach the details and list screens. Through @Config, FixedGeocoder replaces
 * Geocoder.getFromLocation for the whole class. It returns two addresses that carry the
 * coordinates, so the rows of the location choice can be checked exactly. dialog waits for the
 * newest dialog of a type, pick and pickLabels drive ShowSelecterDialog and LablesSelectorDialog
 * through it, and fields joins field texts for one assertion. The list and details helpers come
 * from CustomerJobsTest.
 */
package lorrilia.crm;

import static lorrilia.crm.CustomerJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import lorrilia.crm.customview.LablesSelectorDialog;
import lorrilia.crm.customview.ShowSelecterDialog;
import lorrilia.crm.vo.ClientLablesVO;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** Adding and editing a customer (server lists, location, required fields). */
@Config(shadows = CustomerEditJobsTest.FixedGeocoder.class)
public class CustomerEditJobsTest extends JobSupport {
	/** The device's geocoder: two addresses near the position asked about. */
	@Implements(Geocoder.class)
	public static class FixedGeocoder {
		/**
		 * Ignores max and always returns two addresses; putting lat,lon in each line shows which
		 * position was asked about.
		 */
		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			Address a = new Address(Locale.CHINA), b = new Address(Locale.CHINA);
			a.setAddressLine(0, "北京市海淀区中关村 " + lat + "," + lon);
			b.setAddressLine(0, "北京市海淀区海淀大街 " + lat + "," + lon);
			return Arrays.asList(a, b);
		}
	}

	static <T extends Dialog> T dialog(final Class<T> type) {
		// Waits until the newest dialog is of the given type and showing, so an older dialog of
		// another kind is never returned.
		waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
		return type.cast(ShadowDialog.getLatestDialog());
	}

	/** Opens a server list with the field's button and picks row pos of the n shown. */
	static String pick(Activity act, int button, int n, int pos) {
		click(act, button);
		ListView lv = (ListView) dialog(ShowSelecterDialog.class).findViewById(R.id.theselecter_list);
		// n checks that the whole server list arrived before a row is picked.
		assertEquals(n, lv.getAdapter().getCount());
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, 0);
		idle();
		// Returns the picked row's texts, each followed by "|", read after idle from a fresh view
		// of that position.
		return texts(lv.getAdapter().getView(pos, null, lv));
	}

	static void pickLabels(Activity act, int... rows) {
		click(act, R.id.customer_lables_id);
		LablesSelectorDialog d = dialog(LablesSelectorDialog.class);
		// Each r is a child row of the labels layout; clicking toggles it, and the sure button
		// then confirms the choice.
		for (int r : rows) ((ViewGroup) d.findViewById(R.id.the_lables_layout)).getChildAt(r).performClick();
		d.findViewById(R.id.sure_id).performClick();
	}

	static String fields(Activity act, int... ids) {
		StringBuilder sb = new StringBuilder();
		// Each text is followed by '|', so an empty field still leaves its marker.
		for (int id : ids) sb.append(text(act, id)).append('|');
		return sb.toString();
	}

	@Test
	public void addCustomerFromServerListsAndLocationShowsInTheList() {
		final Activity list = openList();
		click(list, R.id.the_title_right_btn);
		Intent i = nextStarted(list);
		final Activity act = start(new Intent(i));
		assertEquals("新增客户", text(act, R.id.the_title_txt_id));
		// The industry list has 6 rows, and row 3 is picked.
		assertEquals("医疗|", pick(act, R.id.customer_hangye_id, 6, 3));
		// Rows 0 and 4; the list row later shows them comma-joined.
		pickLabels(act, 0, 4);
		assertEquals("展会|", pick(act, R.id.customer_qudao_id, 5, 3));
		// A GPS fix at 39.98,116.31 with the provider enabled lets the location button ask the
		// geocoder; row 1 is the second FixedGeocoder address.
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.98);
		here.setLongitude(116.31);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		assertEquals("北京市海淀区海淀大街 39.98,116.31|", pick(act, R.id.get_location_btn_id, 2, 1));
		type(act, R.id.customer_name_value_id, "远航航运公司");
		type(act, R.id.customer_concats_name_value_id, "韩梅");
		click(act, R.id.sex_worman_id);
		type(act, R.id.customer_concats_phone_value_id, "13900001111");
		click(act, R.id.submit_btn_id);
		waitFor(act::isFinishing);
		assertEquals(1001, shadowOf(act).getResultCode());
		// Result code 1001 handed back makes the list reload with the new customer first, showing
		// its labels, status, contact, phone and address.
		shadowOf(list).receiveResult(i, 1001, null);
		waitFor(() -> CustomerJobsTest.row(list, 0).startsWith("远航航运公司|"));
		assertEquals("远航航运公司|重点客户,企业单位|潜在客户|韩梅|13900001111||北京市海淀区海淀大街 39.98,116.31|", CustomerJobsTest.row(list, 0));
	}

	@Test
	public void editFromDetailsUpdatesCustomerAndMainContact() {
		final Activity list = openList();
		// Child 1 is the first customer row (see CustomerJobsTest), so child 2 opens the second
		// customer.
		list(list).performItemClick(list(list).getChildAt(2), 2, 0);
		Intent toInfo = nextStarted(list);
		final Activity info = start(new Intent(toInfo));
		waitFor(() -> contacts(info).getAdapter().getCount() == 1);
		click(info, R.id.the_title_right_btn);
		Intent toEdit = nextStarted(info);
		final Activity act = start(new Intent(toEdit));
		// The edit screen's fields fill after loading, so the test waits until the phone shows.
		waitFor(() -> text(act, R.id.customer_concats_phone_value_id).length() > 0);
		// The title carries the customer's name, so the name appears twice.
		assertEquals("东方银行朝阳支行|东方银行朝阳支行|金融|老客户|电话营销|北京市朝阳区建国路88号|赵强|13633334444|1975-11-20|", fields(act, R.id.the_title_txt_id,
				R.id.customer_name_value_id, R.id.customer_hangye_value_id, R.id.customer_lables_values_id, R.id.customer_qudao_values_id,
				R.id.customer_address_value_id, R.id.customer_concats_name_value_id, R.id.customer_concats_phone_value_id, R.id.customer_concats_age_value_id));
		assertTrue(((CheckBox) act.findViewById(R.id.sex_man_id)).isChecked());
		assertEquals("网络推广|", pick(act, R.id.customer_qudao_id, 5, 2));
		type(act, R.id.customer_name_value_id, "东方银行国贸支行");
		type(act, R.id.customer_concats_phone_value_id, "13600001111");
		click(act, R.id.submit_btn_id);
		waitFor(act::isFinishing);
		// The edit result goes to the details screen, which reloads; the main contact stays a
		// single entry with the new phone.
		shadowOf(info).receiveResult(toEdit, shadowOf(act).getResultCode(), null);
		waitFor(() -> text(info, R.id.customer_name_id).equals("客户名称：东方银行国贸支行"));
		assertEquals("销售渠道：网络推广", text(info, R.id.customer_qudao_id));
		assertEquals(1, contacts(info).getAdapter().getCount());
		assertEquals("赵强|1975-11-20|13600001111|", contact(info, 0));
		// The details result in turn goes to the list, where the renamed customer is still row 1.
		shadowOf(list).receiveResult(toInfo, shadowOf(info).getResultCode(), null);
		waitFor(() -> CustomerJobsTest.row(list, 1).startsWith("东方银行国贸支行|老客户|成交客户|赵强|13600001111|"));
	}

	@Test
	public void saveChecksRequiredFieldsAndStoresNothing() {
		final Activity act = start("lorrilia.customerupdateactivity");
		click(act, R.id.submit_btn_id);
		assertEquals("请输入客户名称", toast());
		type(act, R.id.customer_name_value_id, "远航航运公司");
		click(act, R.id.submit_btn_id);
		assertEquals("请选择客户行业", toast());
		// An empty industry answer gives the retry toast; the next pick gets the full list of 6.
		server.breakNext("client/IndustryType", "");
		click(act, R.id.customer_hangye_id);
		waitFor(() -> act.getString(R.string.try_agin_txt).equals(toast()));
		pick(act, R.id.customer_hangye_id, 6, 0);
		click(act, R.id.submit_btn_id);
		assertEquals("请选择客户标签", toast());
		pickLabels(act, 1);
		click(act, R.id.submit_btn_id);
		assertEquals("请选择销售渠道", toast());
		pick(act, R.id.customer_qudao_id, 5, 0);
		click(act, R.id.submit_btn_id);
		assertEquals("请输入客户地址", toast());
		type(act, R.id.customer_address_value_id, "天津市滨海新区");
		click(act, R.id.submit_btn_id);
		assertEquals("请输入联系人姓名", toast());
		type(act, R.id.customer_concats_name_value_id, "韩梅");
		click(act, R.id.submit_btn_id);
		assertEquals("请选择性别", toast());
		click(act, R.id.sex_man_id);
		click(act, R.id.submit_btn_id);
		assertEquals("请输入联系人电话", toast());
		// The screen stays open and the list's first row is unchanged, so nothing was stored.
		assertFalse(act.isFinishing());
		Activity list = openList();
		assertTrue(CustomerJobsTest.row(list, 0).startsWith("华信科技有限公司|"));
	}

	/** A label whose name is part of another's: only the customer's own labels come checked. */
	@Test
	public void labelsDialogChecksOnlyTheCustomersLabels() {
		Activity act = start("lorrilia.customerupdateactivity");
		List<ClientLablesVO> labels = new ArrayList<ClientLablesVO>();
		for (String name : new String[] { "政府", "政府机关", "企业单位" }) {
			ClientLablesVO l = new ClientLablesVO();
			l.setLabelName(name);
			labels.add(l);
		}
		new LablesSelectorDialog(act, null, labels, "政府机关,企业单位").show();
		// checks gives one mark per row: "-xx" means only the two listed labels are checked.
		assertEquals("-xx", checks((ViewGroup) dialog(LablesSelectorDialog.class).findViewById(R.id.the_lables_layout)));
	}
}
