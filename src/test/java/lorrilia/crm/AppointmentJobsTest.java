/*
 * Drives the appointment list, the add/edit screen and the picture-upload screen through
 * Robolectric against the local server that JobSupport starts, and checks what rows show and which
 * screens open. The helpers chain together. tapRow taps a row and returns the intent it started.
 * uploadOnePicture opens the upload screen, feeds it a gallery answer through pickFromGallery
 * (which writes a file with png), uploads it, waits for the grid to empty and hands the upload
 * screen's result back. Results always travel by hand: a finished screen's result code and intent
 * are passed to the screen that started it with receiveResult, because activities built one by one
 * are not linked by the system.
 */
package lorrilia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;
import lorrilia.crm.vo.ExamReservationVO;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/** The appointment list, and adding or editing an appointment. */
public class AppointmentJobsTest extends JobSupport {
	/**
	 * The two list views that the tabs switch between, used both for visibility checks and as keys
	 * for rows() and row().
	 */
	static final int PENDING = R.id.planjihua_list_id, APPROVED = R.id.baifangjihua_list_id;



	/** Taps a list row as the user does (ListView positions count the header row). */
	static Intent tapRow(Activity act, int listId, int i) {
		// The list adds a header row, so adapter and click positions are i + 1; i = 0 therefore
		// taps the first appointment, not the header.
		ListView lv = (ListView) act.findViewById(listId);
		lv.performItemClick(lv.getAdapter().getView(i + 1, null, lv), i + 1, 0);
		// The intent the tap asked to start, or null if it started none.
		return nextStarted(act);
	}

	/** A small real PNG file, as the gallery or camera would leave it. */
	static File png(File f) throws IOException {
		// Fixed PNG bytes, so the app decodes a real image rather than an empty file.
		FileOutputStream out = new FileOutputStream(f);
		out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
		// Closed before returning so the whole file is on disk when the app reads it.
		out.close();
		return f;
	}

	/** On the upload screen: picks a picture from the gallery (the picker's answer is a file:// Uri). */
	static void pickFromGallery(Activity up, String name) throws IOException {
		// The picture button makes the screen start a picker; that intent is then answered with
		// RESULT_OK and a file Uri to a PNG in the app cache.
		click(up, R.id.picture);
		File f = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), name));
		shadowOf(up).receiveResult(nextStarted(up), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		// Lets the screen handle the delivered result before the caller clicks on.
		idle();
	}

	/** From the appointment screen: opens the upload screen, uploads one picture, goes back with its result. */
	static void uploadOnePicture(Activity add, String id) throws IOException {
		// Opens the upload screen from the appointment screen.
		click(add, R.id.uploadpic_btn_id);
		Intent open = nextStarted(add);
		// The upload screen must be told which appointment its pictures belong to.
		assertEquals(id, open.getStringExtra("Id"));
		// A copy is started so that open stays unchanged as the request key for receiveResult at
		// the end.
		Activity up = start(new Intent(open));
		pickFromGallery(up, "report.png");
		click(up, R.id.upload_id);
		// The test treats the grid emptying as the end of the upload, so going back must wait for
		// it.
		waitFor(() -> ((GridView) up.findViewById(R.id.grid)).getAdapter().getCount() == 0);
		// The left title button closes the upload screen; its result is then given to the
		// appointment screen, which then shows the picture in its own grid.
		click(up, R.id.the_title_left_btn);
		shadowOf(add).receiveResult(open, shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());
	}

	@Test
	public void tabsSwitchBothWaysAndBothStayVisible() {
		Activity act = start("lorrilia.appointmentlistactivity");
		View pendingTab = act.findViewById(R.id.jihuazhong_tab_id), approvedTab = act.findViewById(R.id.yibaifang_tab_id);
		// The server data gives two pending rows; row 1 is the one checked here.
		waitFor(() -> rows(act, PENDING).getCount() == 2);
		assertTrue(row(act, PENDING, 1), row(act, PENDING, 1).contains("市交通运输局|预约状态：待审核|机关干部体检|"));
		click(act, R.id.yibaifang_tab_id);
		waitFor(() -> rows(act, APPROVED).getCount() == 2);
		// Only one list is visible at a time, while both tabs stay visible and only the active tab
		// is selected.
		assertEquals(View.GONE, act.findViewById(PENDING).getVisibility());
		assertEquals(View.VISIBLE, act.findViewById(APPROVED).getVisibility());
		assertTrue(row(act, APPROVED, 0), row(act, APPROVED, 0).contains("东方银行朝阳支行|") && row(act, APPROVED, 0).contains("预约人数：65|体检地点：A"));
		assertEquals(View.VISIBLE, pendingTab.getVisibility());
		assertTrue(approvedTab.isSelected() && !pendingTab.isSelected());
		// Switching back restores the pending list and the tab selection.
		click(act, R.id.jihuazhong_tab_id);
		assertEquals(View.VISIBLE, act.findViewById(PENDING).getVisibility());
		assertEquals(View.GONE, act.findViewById(APPROVED).getVisibility());
		assertEquals(View.VISIBLE, approvedTab.getVisibility());
		assertTrue(pendingTab.isSelected() && !approvedTab.isSelected());
	}

	@Test
	public void rowsAndTitleButtonsOpenTheirScreens() {
		Activity act = start("lorrilia.appointmentlistactivity");
		waitFor(() -> rows(act, PENDING).getCount() == 2);
		// A pending row opens the add screen in edit mode, with the whole appointment as a
		// serializable extra.
		Intent edit = tapRow(act, PENDING, 0);
		assertEquals("lorrilia.addappointmentactivity", edit.getAction());
		ExamReservationVO vo = (ExamReservationVO) edit.getSerializableExtra("ExamReservationVO");
		assertEquals("803|育才实验中学", vo.getId() + "|" + vo.getClientName());
		click(act, R.id.yibaifang_tab_id);
		waitFor(() -> rows(act, APPROVED).getCount() == 2);
		// An approved row opens the info screen instead, under the extra key appinfo.
		Intent info = tapRow(act, APPROVED, 1);
		assertEquals("lorrilia.appointmentinfoactivity", info.getAction());
		assertEquals("802", ((ExamReservationVO) info.getSerializableExtra("appinfo")).getId());
		click(act, R.id.the_title_left_btn);
		Intent add = nextStarted(act);
		assertEquals("lorrilia.addappointmentactivity", add.getAction());
		// The new-appointment button passes no extras at all, unlike the row tap.
		assertNull(add.getExtras());
		click(act, R.id.the_title_right_btn);
		assertEquals("lorrilia.scheduleactivity", nextStarted(act).getAction());
	}

	@Test
	public void newAppointmentIsCheckedSavedListedAndShowsItsPictures() throws IOException {
		Activity list = start("lorrilia.appointmentlistactivity");
		waitFor(() -> rows(list, PENDING).getCount() == 2);
		click(list, R.id.the_title_left_btn);
		Intent open = nextStarted(list);
		Activity add = start(new Intent(open));
		// An empty submit fails first on the missing customer.
		click(add, R.id.submit_btn_id);
		assertEquals("请选择所属客户", toast());
		click(add, R.id.client_name_value_id);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView clients = (ListView) dialog.findViewById(R.id.tag_list_id);
		// The customer picker dialog fills from the server; all 12 customers show before any
		// filter.
		waitFor(() -> clients.getAdapter() != null && clients.getAdapter().getCount() == 12);
		((TextView) dialog.findViewById(R.id.customer_name_id)).setText("华信");
		// Typing in the dialog's name field narrows the list to a single match.
		waitFor(() -> clients.getAdapter().getCount() == 1);
		clients.getAdapter().getView(0, null, clients).performClick();
		assertEquals("华信科技有限公司", text(add, R.id.client_name_value_id));
		click(add, R.id.submit_btn_id);
		assertEquals("请输入基本描述", toast());
		type(add, R.id.remark_id, "新员工入职体检");
		click(add, R.id.submit_btn_id);
		waitFor(() -> "保存成功！".equals(toast()));
		// The saved result is handed back by hand; the list reloads, and the new appointment comes
		// first, giving three pending rows.
		shadowOf(list).receiveResult(open, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		waitFor(() -> rows(list, PENDING).getCount() == 3);
		assertTrue(row(list, PENDING, 0), row(list, PENDING, 0).contains("华信科技有限公司|预约状态：待审核|新员工入职体检|"));
		// The new record's id is read from the list row, because the upload screen must be given
		// it.
		String id = ((ExamReservationVO) rows(list, PENDING).getItem(0)).getId();
		// Two uploads from the same appointment screen give two pictures in its grid.
		uploadOnePicture(add, id);
		uploadOnePicture(add, id);
		GridView grid = (GridView) add.findViewById(R.id.grid);
		waitFor(() -> grid.getAdapter().getCount() == 2);
		// Deleting asks for confirmation; only the positive button sends the delete, and then the
		// grid drops to one.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "操作成功！".equals(toast()) && grid.getAdapter().getCount() == 1);
	}

	@Test
	public void pendingAppointmentIsUpdatedAndAPictureDeletedOnlyAfterConfirming() throws IOException {
		Activity list = start("lorrilia.appointmentlistactivity");
		waitFor(() -> rows(list, PENDING).getCount() == 2);
		Intent open = tapRow(list, PENDING, 0);
		Activity add = start(new Intent(open));
		assertEquals("育才实验中学", text(add, R.id.client_name_value_id));
		assertEquals("教职工60人体检，希望安排在周末", text(add, R.id.remark_id));
		// Replaces the whole remark text.
		type(add, R.id.remark_id, "改为周六上午");
		click(add, R.id.submit_btn_id);
		waitFor(() -> "保存成功！".equals(toast()));
		// The list reloads with the edited remark but still holds two rows, so the save updated
		// the record instead of adding one.
		shadowOf(list).receiveResult(open, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		waitFor(() -> row(list, PENDING, 0).contains("|改为周六上午|"));
		assertEquals(2, rows(list, PENDING).getCount());
		uploadOnePicture(add, "803");
		GridView grid = (GridView) add.findViewById(R.id.grid);
		waitFor(() -> grid.getAdapter().getCount() == 1);
		// One delete view is clicked three times: first cancelled, then a delete the server fails,
		// then a successful one.
		View delete = grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete);
		delete.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The server's next answer on this path is an empty body, so the delete fails and the
		// picture must stay.
		server.breakNext("client/DelAppExamReservationRecordAttachment", "");
		delete.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "操作失败，请重试！".equals(toast()));
		assertEquals(1, grid.getAdapter().getCount());
		delete.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "操作成功！".equals(toast()) && grid.getAdapter().getCount() == 0);
	}

	@Test
	public void pictureIsShownButNotCachedWhenLessThan50MBAreFree() throws IOException {
		// 25600 and 5120 blocks of 4096 bytes each.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 25600, 5120, 5120); // 20 MB free of 100 MB
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no bitmap from a cache file that isn't there
		Activity list = start("lorrilia.appointmentlistactivity");
		waitFor(() -> rows(list, PENDING).getCount() == 2);
		Activity add = start(new Intent(tapRow(list, PENDING, 0)));
		uploadOnePicture(add, "803");
		GridView grid = (GridView) add.findViewById(R.id.grid);
		waitFor(() -> grid.getAdapter().getCount() == 1);
		ImageView image = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.image);
		// The picture still reaches the ImageView as a bitmap, although it is not cached.
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
		// The cache folder holds no file after the picture is shown.
		assertEquals(0, new File(Environment.getExternalStorageDirectory(), ".LorriliaCRM/0").list().length);
	}
}
