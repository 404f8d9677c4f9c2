package lorrilia.crm;

import static lorrilia.crm.AppointmentJobsTest.APPROVED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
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
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import lorrilia.crm.vo.ExamReservationVO;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 15 (upload report pictures), 16 (appointment details) and 17 (schedule). */
public class ReportScheduleJobsTest extends JobSupport {

	static Calendar inDays(int n) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, n);
		return c;
	}

	static String fmt(String pattern, Calendar c) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime());
	}

	/** The calendar stand-in: [0] head (prev, month title, next), [2] the day grid. */
	static ViewGroup calendar(Activity act, int child) {
		return (ViewGroup) ((ViewGroup) act.findViewById(R.id.the_rili)).getChildAt(child);
	}

	/** Waits, as a user waits for the loading box, until earlier requests are answered (the screen files a late answer
	 *  under the month and tab shown then): the xUtils stand-in answers in sending order, so a request sent now comes last. */
	static void settle() {
		final boolean[] done = {false};
		new HttpUtils().send(HttpRequest.HttpMethod.GET, System.getProperty("lorrilia.server"), new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> r) { done[0] = true; }
			public void onFailure(HttpException e, String msg) { done[0] = true; }
		});
		waitFor(() -> done[0]);
	}

	/** Presses the calendar's prev / next button until it shows the day's month. */
	static void goTo(Activity act, Calendar day) {
		for (int i = 0; i < 2; i++) {
			settle();
			String shown = ((TextView) calendar(act, 0).getChildAt(1)).getText().toString();
			int cmp = fmt("yyyy年MM月", day).compareTo(shown);
			if (cmp == 0) return;
			calendar(act, 0).getChildAt(cmp < 0 ? 0 : 2).performClick();
			idle();
		}
	}

	/** What the calendar cell of that day shows: "day\nbooked[/true]". */
	static String cell(Activity act, Calendar day) {
		GridView grid = (GridView) calendar(act, 2);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (fmt("yyyy-MM-dd", day).equals(grid.getAdapter().getItem(i))) return texts(grid.getAdapter().getView(i, null, grid));
		return null;
	}

	static boolean uploadedAll(Activity up) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the screen waits 1 s between pictures
		return ((GridView) up.findViewById(R.id.grid)).getAdapter().getCount() == 0;
	}

	/** Robolectric has no MediaStore, which the platform asks to scan a camera's file:// output (the host runs the app as targetSdk 24). */
	public static class NoMediaStore extends ContentProvider {
		public boolean onCreate() { return true; }
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void galleryAndCameraPicturesAreUploadedToTheAppointment() throws IOException {
		Robolectric.buildContentProvider(NoMediaStore.class).create(MediaStore.AUTHORITY);
		Activity up = start(new Intent("lorrilia.uploadreportpicactivity").putExtra("Id", "803"));
		click(up, R.id.upload_id);
		assertEquals("请选择合同照片", toast());
		AppointmentJobsTest.pickFromGallery(up, "gallery.png");
		click(up, R.id.camera);
		Intent camera = nextStarted(up);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		AppointmentJobsTest.png(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(up).receiveResult(camera, Activity.RESULT_OK, null);
		idle();
		GridView grid = (GridView) up.findViewById(R.id.grid);
		assertEquals(2, grid.getAdapter().getCount());
		up.findViewById(R.id.upload_id).performClick(); // each picture shows it is being uploaded: no delete button
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.delete).getVisibility());
		assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.delete).getVisibility());
		waitFor(() -> uploadedAll(up));
		up.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1002, shadowOf(up).getResultCode());
		assertTrue(shadowOf(up).getResultIntent().getBooleanExtra("uploadSuccess", false));
		ExamReservationVO vo = new ExamReservationVO();
		vo.setId("803");
		Activity add = start(new Intent("lorrilia.addappointmentactivity").putExtra("ExamReservationVO", vo));
		waitFor(() -> ((GridView) add.findViewById(R.id.grid)).getAdapter().getCount() == 2);
	}

	@Test
	public void failedUploadIsMarkedOnThePictureAndReportedBack() throws IOException {
		Activity up = start(new Intent("lorrilia.uploadreportpicactivity").putExtra("Id", "999"));
		AppointmentJobsTest.pickFromGallery(up, "lost.png");
		click(up, R.id.upload_id);
		View item = ((GridView) up.findViewById(R.id.grid)).getChildAt(0);
		assertEquals(View.GONE, item.findViewById(R.id.delete).getVisibility());
		waitFor(() -> texts(item).equals("上传失败|"));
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
		assertEquals(fmt("yyyy-MM-dd", inDays(1)) + "|35|营业部员工|A|", AppointmentJobsTest.row(info, R.id.appointment_info_id, 0));
		assertEquals(fmt("yyyy-MM-dd", inDays(2)) + "|30|后台员工|A|", AppointmentJobsTest.row(info, R.id.appointment_info_id, 1));
		assertEquals("女员工|645.00|8.5|￥ 548.25|", AppointmentJobsTest.row(info, R.id.list_view_id, 1));
		Activity none = start("lorrilia.appointmentinfoactivity");
		assertEquals("获取信息失败", toast());
		assertTrue(none.isFinishing());
	}

	@Test
	public void scheduleShowsBookedPeoplePerDayForTheCentreAndMonth() {
		Activity act = start("lorrilia.scheduleactivity");
		Calendar tomorrow = inDays(1), in2 = inDays(2), in4 = inDays(4);
		goTo(act, tomorrow);
		waitFor(() -> (tomorrow.get(Calendar.DATE) + "\n55/true|").equals(cell(act, tomorrow)));
		goTo(act, in2);
		waitFor(() -> (in2.get(Calendar.DATE) + "\n30|").equals(cell(act, in2)));
		settle();
		act.findViewById(R.id.tab_b).performClick();
		goTo(act, in4);
		waitFor(() -> (in4.get(Calendar.DATE) + "\n12|").equals(cell(act, in4)));
		goTo(act, tomorrow);
		waitFor(() -> (tomorrow.get(Calendar.DATE) + "|").equals(cell(act, tomorrow)));
		settle();
		act.findViewById(R.id.tab_a).performClick();
		waitFor(() -> (tomorrow.get(Calendar.DATE) + "\n55/true|").equals(cell(act, tomorrow)));
	}
}
