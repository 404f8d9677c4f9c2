/*
 * Tests the upload of report pictures from the gallery and the camera, including a network drop
 * during the upload and a failure from the server, plus the appointment details and the schedule
 * calendar. Dates are computed from today, so the expected calendar text follows the clock.
 * settle() sends a throwaway GET through xUtils and waits for its answer. goTo() pages the
 * calendar to a month. cell() renders one day's grid cell as text. The upload tests drive the main
 * looper's clock, because the screen pauses between pictures and removes each one from the grid
 * once it is uploaded.
 */
package lorrilia.crm;

import static lorrilia.crm.AppointmentJobsTest.APPROVED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Base64;
import java.util.Calendar;
import java.util.Locale;
import lorrilia.crm.vo.AppointmetnPicVO;
import lorrilia.crm.vo.ExamReservationVO;
import org.junit.Test;

/** Uploading report pictures, appointment details and the schedule. */
public class ReportScheduleJobsTest extends JobSupport {

	/**
	 * Calendar.add carries over across months and years, so four days before a month's end lands
	 * in the next month.
	 */
	static Calendar inDays(int n) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, n);
		return c;
	}

	/**
	 * Locale.CHINA keeps "yyyy年MM月" in the same form as the calendar's month title.
	 */
	static String fmt(String pattern, Calendar c) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime());
	}

	/** The calendar stand-in: [0] head (prev, month title, next), [2] the day grid. */
	static ViewGroup calendar(Activity act, int child) {
		return (ViewGroup) ((ViewGroup) act.findViewById(R.id.the_rili)).getChildAt(child);
	}

	/** Waits, as a user waits for the loading box, until earlier requests are answered: the xUtils stand-in answers in
	 *  sending order, so a request sent now comes last. */
	static void settle() {
		// Either callback ends the wait, so a failed request never stalls the test. The flag is a
		// one-element array so the callback can set it.
		final boolean[] done = {false};
		new HttpUtils().send(HttpRequest.HttpMethod.GET, System.getProperty("lorrilia.server"), new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> r) { done[0] = true; }
			public void onFailure(HttpException e, String msg) { done[0] = true; }
		});
		waitFor(() -> done[0]);
	}

	/** Presses the calendar's prev / next button until it shows the day's month. */
	static void goTo(Activity act, Calendar day) {
		// Makes at most two presses and does not check the month after the second press. The
		// waitFor calls that follow catch a month that is still wrong.
		for (int i = 0; i < 2; i++) {
			settle();
			String shown = ((TextView) calendar(act, 0).getChildAt(1)).getText().toString();
			// Year and month have a fixed width, so string order is month order. For example,
			// "2016年05月" against a shown "2016年06月" gives a negative result, and the prev button
			// at child 0 is pressed.
			int cmp = fmt("yyyy年MM月", day).compareTo(shown);
			if (cmp == 0) return;
			calendar(act, 0).getChildAt(cmp < 0 ? 0 : 2).performClick();
			idle();
		}
	}

	/** What the calendar cell of that day shows: "day\nbooked[/true]". */
	static String cell(Activity act, Calendar day) {
		GridView grid = (GridView) calendar(act, 2);
		// The grid items are "yyyy-MM-dd" strings. A day outside the shown grid returns null.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (fmt("yyyy-MM-dd", day).equals(grid.getAdapter().getItem(i))) return texts(grid.getAdapter().getView(i, null, grid));
		return null;
	}

	static boolean uploadedAll(Activity up) {
		// Each poll advances the clock by 200 ms so the delayed next upload can start. Uploading
		// is complete when the grid is empty.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the screen waits 1 s between pictures
		return ((GridView) up.findViewById(R.id.grid)).getAdapter().getCount() == 0;
	}

	/** A small real JPEG, as the camera leaves it. */
	static final byte[] JPEG = Base64.getDecoder().decode("/9j/4AAQSkZJRgABAgAAAQABAAD/2wBDAAgGBgcGBQgHBwcJCQgKDBQNDAsLDBkSEw8UHRofHh0aHBwgJC4nICIsIxwcKDcpLDAxNDQ0Hyc5PTgyPC4zNDL/wAALCAABAAEBAREA/8QAHwAAAQUBAQEBAQEAAAAAAAAAAAECAwQFBgcICQoL/8QAtRAAAgEDAwIEAwUFBAQAAAF9AQIDAAQRBRIhMUEGE1FhByJxFDKBkaEII0KxwRVS0fAkM2JyggkKFhcYGRolJicoKSo0NTY3ODk6Q0RFRkdISUpTVFVWV1hZWmNkZWZnaGlqc3R1dnd4eXqDhIWGh4iJipKTlJWWl5iZmqKjpKWmp6ipqrKztLW2t7i5usLDxMXGx8jJytLT1NXW19jZ2uHi4+Tl5ufo6erx8vP09fb3+Pn6/9oACAEBAAA/APn+v//Z");

	@Test
	public void galleryAndCameraPicturesAreUploadedToTheAppointment() throws IOException {
		Activity up = start(new Intent("lorrilia.uploadreportpicactivity").putExtra("Id", "803"));
		click(up, R.id.upload_id);
		assertEquals("请选择合同照片", toast());
		// 13 gallery pictures plus the camera picture make the 14 in the grid.
		for (int i = 0; i < 13; i++) AppointmentJobsTest.pickFromGallery(up, "gallery" + i + ".png"); // more than the grid shows
		click(up, R.id.camera);
		Intent camera = nextStarted(up);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// No real camera writes the file, so the JPEG bytes are written to the EXTRA_OUTPUT path
		// before RESULT_OK is delivered.
		Files.write(Paths.get(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), JPEG);
		shadowOf(up).receiveResult(camera, Activity.RESULT_OK, null);
		idle();
		GridView grid = (GridView) up.findViewById(R.id.grid);
		assertEquals(14, grid.getAdapter().getCount());
		up.findViewById(R.id.upload_id).performClick(); // each picture shows it is being uploaded: no delete button
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.delete).getVisibility());
		assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.delete).getVisibility());
		// One picture is uploaded and removed from the grid, leaving 13.
		waitFor(() -> grid.getAdapter().getCount() == 13);
		NetworkStateTest.network(NetworkStateTest.wifi(false)); // the network drops before the next picture: all wait for a retry
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("请检查网络是否连接！", toast());
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.delete).getVisibility());
		NetworkStateTest.network(NetworkStateTest.wifi(true));
		click(up, R.id.upload_id);
		waitFor(() -> uploadedAll(up));
		up.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Leaving with back returns result code 1002, with uploadSuccess set to true.
		assertEquals(1002, shadowOf(up).getResultCode());
		assertTrue(shadowOf(up).getResultIntent().getBooleanExtra("uploadSuccess", false));
		ExamReservationVO vo = new ExamReservationVO();
		vo.setId("803");
		Activity add = start(new Intent("lorrilia.addappointmentactivity").putExtra("ExamReservationVO", vo));
		// Appointment 803 now lists all 14 uploaded pictures.
		waitFor(() -> ((GridView) add.findViewById(R.id.grid)).getAdapter().getCount() == 14);
		InputStream in = new URL(((AppointmetnPicVO) ((GridView) add.findViewById(R.id.grid)).getAdapter().getItem(0)).getFilePath()).openStream();
		assertArrayEquals(JPEG, in.readAllBytes()); // newest first: the camera picture, as it was taken
		in.close();
	}

	@Test
	public void failedUploadIsMarkedOnThePictureAndReportedBack() throws IOException {
		// The upload for appointment 999 fails, and the picture shows 上传失败.
		Activity up = start(new Intent("lorrilia.uploadreportpicactivity").putExtra("Id", "999"));
		AppointmentJobsTest.pickFromGallery(up, "lost.png");
		click(up, R.id.upload_id);
		View item = ((GridView) up.findViewById(R.id.grid)).getChildAt(0);
		assertEquals(View.GONE, item.findViewById(R.id.delete).getVisibility());
		waitFor(() -> texts(item).equals("上传失败|"));
		// After a second the delete button is shown again and the picture stays in the grid.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, item.findViewById(R.id.delete).getVisibility());
		assertEquals(1, ((GridView) up.findViewById(R.id.grid)).getAdapter().getCount());
		click(up, R.id.the_title_left_btn);
		assertEquals(1002, shadowOf(up).getResultCode());
		assertFalse(shadowOf(up).getResultIntent().getBooleanExtra("uploadSuccess", true));
	}

	@Test
	public void detailsShowTheAppointmentsScheduleAndPackages() {
		Activity list = start("lorrilia.appointmentlistactivity");
		waitFor(() -> rows(list, AppointmentJobsTest.PENDING).getCount() == 2);
		click(list, R.id.yibaifang_tab_id);
		waitFor(() -> rows(list, APPROVED).getCount() == 2);
		Activity info = start(AppointmentJobsTest.tapRow(list, APPROVED, 0));
		assertEquals("东方银行朝阳支行", text(info, R.id.name_id));
		waitFor(() -> rows(info, R.id.appointment_info_id).getCount() == 2 && rows(info, R.id.list_view_id).getCount() == 2);
		// Schedule rows carry dates counted from today: tomorrow with 35 people, the day after
		// with 30.
		assertEquals(fmt("yyyy-MM-dd", inDays(1)) + "|35|营业部员工|A|", row(info, R.id.appointment_info_id, 0));
		assertEquals(fmt("yyyy-MM-dd", inDays(2)) + "|30|后台员工|A|", row(info, R.id.appointment_info_id, 1));
		// 645.00 at a discount of 8.5 gives 645.00 × 0.85 = 548.25.
		assertEquals("女员工|645.00|8.5|￥ 548.25|", row(info, R.id.list_view_id, 1));
		// Started without extras, the screen toasts and finishes.
		Activity none = start("lorrilia.appointmentinfoactivity");
		assertEquals("获取信息失败", toast());
		assertTrue(none.isFinishing());
	}

	@Test
	public void scheduleShowsBookedPeoplePerDayForTheCentreAndMonth() {
		Activity act = start("lorrilia.scheduleactivity");
		Calendar tomorrow = inDays(1), in2 = inDays(2), in4 = inDays(4);
		goTo(act, tomorrow);
		// A cell reads "day\nbooked", with "/true" added on some days. Tab A shows 55 people for
		// tomorrow.
		waitFor(() -> (tomorrow.get(Calendar.DATE) + "\n55/true|").equals(cell(act, tomorrow)));
		goTo(act, in2);
		waitFor(() -> (in2.get(Calendar.DATE) + "\n30|").equals(cell(act, in2)));
		// Earlier month requests are answered first, so they cannot overwrite what the new tab
		// loads.
		settle();
		act.findViewById(R.id.tab_b).performClick();
		goTo(act, in4);
		waitFor(() -> (in4.get(Calendar.DATE) + "\n12|").equals(cell(act, in4)));
		goTo(act, tomorrow);
		// Under tab B, tomorrow has no bookings and shows only its day number.
		waitFor(() -> (tomorrow.get(Calendar.DATE) + "|").equals(cell(act, tomorrow)));
		settle();
		act.findViewById(R.id.tab_a).performClick();
		waitFor(() -> (tomorrow.get(Calendar.DATE) + "\n55/true|").equals(cell(act, tomorrow)));
	}
}
