/*
 * Stand-in for the Lorrilia CRM backend: answers every api/ endpoint the app calls with the
 * {"Result":"Success"|"Failed","Values":...} envelope, working on an in-memory store seeded from
 * seed.json (system property crmserver.seed, else stubs/crmserver/seed.json). Seed dates written
 * "today", "today+N" or "today-N" become yyyy-MM-dd dates at load. Parameter names match in any case;
 * lists come 10 a page. Uploaded pictures are served back at /files/<name>.
 */
package crmserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrmServer {
	static final int PAGE = 10;
	static final String ALL = "全部客户", APPROVED = "已审核", PENDING = "待审核", DEAL = "客户成交", DONE = "已检";

	private final HttpServer server;
	private final Map<String, Function<Map<String, String>, Object>> api = new HashMap<String, Function<Map<String, String>, Object>>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, String> broken = new HashMap<String, String>();
	private JSONObject db;
	private String lastCode, host;
	private int ids;

	public static void main(String[] args) {
		CrmServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 9013);
		System.out.println("CRM stand-in serving http://127.0.0.1:" + s.getPort() + "/");
	}

	public static CrmServer start(int port) {
		try {
			return new CrmServer(port);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private CrmServer(int port) throws IOException {
		reset();
		api.put("user/login", this::login);
		api.put("user/PassBack", this::passBack);
		api.put("user/PassReset", this::passReset);
		api.put("client/GetClientList", this::clientList);
		api.put("client/GetClientDetail", this::clientDetail);
		api.put("client/GetClient_Operate", this::clientOperate);
		api.put("client/InsertUpdateClient", this::insertUpdateClient);
		api.put("client/GetClient_AppList", this::clientAppList);
		api.put("client/IndustryType", p -> names("Industries", "Name"));
		api.put("client/SalesChannels", p -> names("Channels", "Name"));
		api.put("client/Labeltatus", p -> names("Labels", "LabelName"));
		api.put("client/ClientStatus", p -> names("Statuses", "StatusName"));
		api.put("client/VisitWay", p -> names("VisitWays", "Name"));
		api.put("client/VisitConclusion", p -> names("Conclusions", "Name"));
		api.put("client/MarketCostType", p -> names("CostTypes", "Name"));
		api.put("client/InsertUpdateContacts", this::insertUpdateContacts);
		api.put("client/DelContacts", this::delContacts);
		api.put("client/GetContacts_List", this::contactsList);
		api.put("client/GetVisitRecordList", this::visitList);
		api.put("client/GetVisitRecord_ClientList", this::clientVisits);
		api.put("client/GetVisitRecord_Operate", this::visitOperate);
		api.put("client/InsertUpdateVisitRecord", this::insertUpdateVisit);
		api.put("client/GetCost_List", this::costList);
		api.put("client/InsertCost", this::insertCost);
		api.put("message/GetMessage", this::messages);
		api.put("client/GetAppExamReservationRecord_List", p -> reservations(p, false));
		api.put("client/GetExamReservationRecord_List", p -> reservations(p, true));
		api.put("client/GetExamReservationRecordDetail", this::reservationDetail);
		api.put("client/GetAppExamReservationRecord_Operate", this::reservationPictures);
		api.put("client/InsertUpdateAppExamReservationRecord", this::insertUpdateReservation);
		api.put("client/DelAppExamReservationRecordAttachment", this::delPicture);
		api.put("client/SendImageAndInsertAppExamReservationRecordAttachment", this::upload);
		api.put("client/GetReservationScheduleCalendar_List", this::calendar);
		api.put("service/GetBasePackageList", this::packages);
		api.put("service/GetComList", this::packageComs);
		api.put("service/GetCom_AllList", this::allComs);
		api.put("service/GetReceivableList", this::receivables);
		api.put("service/GetSingleClientReceivableList", this::clientReceivables);
		api.put("service/GetExamData_List", this::examData);
		api.put("service/GetSingleClientExamDataList", this::examGroups);
		api.put("service/GetOneExamDataList", this::examPeople);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The latest code PassBack issued (the SMS it stands in for). */
	public String lastCode() {
		return lastCode;
	}

	/** The next request to the endpoint (e.g. "client/GetCost_List") gets this body as it stands, an empty or broken
	 *  reply, or HTTP 500 when body is null; the ones after it are answered as usual. */
	public synchronized void breakNext(String endpoint, String body) {
		broken.put(endpoint, body);
	}

	/** Back to the seed data: drops everything stored since. */
	public synchronized void reset() {
		try {
			String text = new String(Files.readAllBytes(Paths.get(System.getProperty("crmserver.seed", "stubs/crmserver/seed.json"))), StandardCharsets.UTF_8);
			Matcher m = Pattern.compile("\"today([+-]\\d+)?\"").matcher(text);
			StringBuffer sb = new StringBuffer();
			while (m.find()) {
				Calendar c = Calendar.getInstance();
				c.add(Calendar.DATE, m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", "")));
				m.appendReplacement(sb, "\"" + new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + "\"");
			}
			db = JSON.parseObject(m.appendTail(sb).toString());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		files.clear();
		codes.clear();
		broken.clear();
		lastCode = null;
		ids = 5000;
	}

	// ---- HTTP

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/files/")) {
			byte[] f = files.get(path.substring(7));
			send(exchange, f == null ? 404 : 200, "image/jpeg", f == null ? new byte[0] : f);
			return;
		}
		String endpoint = path.replaceFirst("^/api/", "");
		Function<Map<String, String>, Object> handler = api.get(endpoint);
		if (broken.containsKey(endpoint)) {
			String raw = broken.remove(endpoint);
			params(exchange);
			send(exchange, raw == null ? 500 : 200, "application/json; charset=utf-8", raw == null ? new byte[0] : raw.getBytes(StandardCharsets.UTF_8));
			return;
		}
		Object res;
		try {
			host = exchange.getRequestHeaders().getFirst("Host");
			res = handler == null ? fail("no such endpoint: " + path) : handler.apply(params(exchange));
		} catch (RuntimeException e) {
			e.printStackTrace();
			res = fail(String.valueOf(e));
		}
		send(exchange, handler == null ? 404 : 200, "application/json; charset=utf-8", JSON.toJSONString(res).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	/** Query and body parameters, names in lower case. A multipart file part comes as ISO-8859-1 text under its name, its file name under "filename". */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/")) {
			String boundary = type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
			for (String part : new String(buf.toByteArray(), StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
				int h = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(part), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
				if (h < 0 || !name.find()) continue;
				String data = part.substring(h + 4, part.length() - 2);
				if (file.find() && file.start() < h) p.put("filename", file.group(1));
				else data = new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
				p.put(name.group(1).toLowerCase(), data);
			}
		} else {
			form(exchange.getRequestURI().getRawQuery(), p);
			form(new String(buf.toByteArray(), StandardCharsets.UTF_8), p);
		}
		return p;
	}

	private static void form(String s, Map<String, String> p) throws IOException {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8").toLowerCase(), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	// ---- store helpers

	@SuppressWarnings({"unchecked", "rawtypes"})
	private List<JSONObject> rows(String table) {
		return (List) db.getJSONArray(table);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static List<JSONObject> list(JSONObject row, String key) {
		return row.getJSONArray(key) == null ? new ArrayList<JSONObject>() : (List) row.getJSONArray(key);
	}

	private JSONObject find(String table, String key, String value) {
		for (JSONObject r : rows(table)) if (value != null && value.equals(r.getString(key))) return r;
		return null;
	}

	private JSONObject add(String table, JSONObject row) {
		rows(table).add(0, row);
		return row;
	}

	private String id() {
		return String.valueOf(++ids);
	}

	/** A new row with just these keys, missing ones as "". */
	private static JSONObject pick(JSONObject r, String... keys) {
		JSONObject o = new JSONObject(true);
		for (String k : keys) o.put(k, r == null || r.get(k) == null ? "" : r.get(k));
		return o;
	}

	/** Copies the named parameters into the row, under the row's spelling. */
	private static JSONObject copy(Map<String, String> p, JSONObject row, String... keys) {
		for (String k : keys) row.put(k, p.get(k.toLowerCase()));
		return row;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	/** An empty filter matches everything. */
	private static boolean same(String want, String have) {
		return empty(want) || want.equals(have);
	}

	private static boolean like(String have, String want) {
		return empty(want) || have != null && have.contains(want);
	}

	/** A comma-joined name filter: empty or holding 全部客户 matches all, else one shared name. */
	private static boolean any(String filter, String have) {
		if (empty(filter) || filter.contains(ALL)) return true;
		List<String> names = Arrays.asList(String.valueOf(have).split("\\s*[,，]\\s*"));
		for (String f : filter.split("\\s*[,，]\\s*")) if (names.contains(f)) return true;
		return false;
	}

	private static List<JSONObject> sort(List<JSONObject> rows, final String key, boolean ascending) {
		Comparator<JSONObject> c = Comparator.comparing(r -> String.valueOf(r.getString(key)));
		Collections.sort(rows, ascending ? c : c.reversed());
		return rows;
	}

	private static JSONArray page(List<JSONObject> rows, Map<String, String> p) {
		int from = (empty(p.get("pageindex")) ? 0 : Integer.parseInt(p.get("pageindex")) - 1) * PAGE;
		return new JSONArray(new ArrayList<Object>(from >= rows.size() ? Collections.emptyList() : rows.subList(Math.max(from, 0), Math.min(from + PAGE, rows.size()))));
	}

	private static double sum(List<JSONObject> rows, String key) {
		double s = 0;
		for (JSONObject r : rows) s += empty(r.getString(key)) ? 0 : Double.parseDouble(r.getString(key));
		return s;
	}

	private static String money(double d) {
		return String.format("%.2f", d);
	}

	/** Any date text (2016/5/3, 2016-05-03 10:00) as yyyy-MM-dd; "" when there is none. */
	private static String day(String s) {
		Matcher m = Pattern.compile("(\\d{4})\\D?(\\d{1,2})\\D?(\\d{1,2})").matcher(String.valueOf(s));
		return m.find() ? String.format("%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))) : "";
	}

	private static JSONObject ok(Object values) {
		return new JSONObject(true).fluentPut("Result", "Success").fluentPut("Values", values);
	}

	private static JSONObject fail(String msg) {
		return new JSONObject(true).fluentPut("Result", "Failed").fluentPut("Values", msg);
	}

	private JSONObject names(String table, String key) {
		JSONArray a = new JSONArray();
		for (Object n : db.getJSONArray(table)) a.add(new JSONObject().fluentPut(key, n));
		return ok(a);
	}

	// ---- users

	private JSONObject user(String key) {
		for (JSONObject u : rows("Users"))
			if (!empty(key) && (key.equals(u.getString("Account")) || key.equals(u.getString("Mobile")) || key.equals(u.getString("UserId")))) return u;
		return null;
	}

	private Object login(Map<String, String> p) {
		JSONObject u = user(p.get("username"));
		return u == null || !u.getString("Password").equals(p.get("password")) ? fail("用户名或密码错误") : ok(pick(u, "UserId", "Name"));
	}

	private Object passBack(Map<String, String> p) {
		JSONObject u = user(p.get("mobileoruserid"));
		if (u == null) return fail("该用户不存在");
		lastCode = String.format("%06d", new Random().nextInt(1000000));
		codes.put(u.getString("UserId"), lastCode);
		System.out.println("PassBack: code " + lastCode + " sent to " + u.getString("Mobile"));
		return ok(pick(u, "UserId"));
	}

	private Object passReset(Map<String, String> p) {
		String id = p.get("userid"), pass = p.get("newpass");
		JSONObject u = find("Users", "UserId", id);
		String msg = u == null || empty(p.get("verify")) || !p.get("verify").equals(codes.get(id)) ? "验证码错误"
				: empty(pass) || !pass.equals(p.get("newpassagain")) ? "两次输入的密码不一致" : null;
		if (msg != null) return new JSONObject(true).fluentPut("Result", "Failed").fluentPut("Msg", msg);
		codes.remove(id);
		u.put("Password", pass);
		return ok(null);
	}

	// ---- customers and contacts

	private List<JSONObject> clients(String userId, String name) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject c : rows("Customers")) if (same(userId, c.getString("UserId")) && like(c.getString("ClientName"), name)) r.add(c);
		return r;
	}

	private String clientName(String clientId) {
		JSONObject c = find("Customers", "ClientId", clientId);
		return c == null ? "" : c.getString("ClientName");
	}

	private List<JSONObject> contacts(String clientId) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject c : rows("Contacts")) if (clientId != null && clientId.equals(c.getString("ClientId"))) r.add(c);
		return r;
	}

	private JSONObject mainContact(String clientId) {
		for (JSONObject c : contacts(clientId)) if (c.getBooleanValue("Main")) return c;
		return null;
	}

	private List<JSONObject> visits(String clientId) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject v : rows("Visits")) if (clientId.equals(v.getString("ClientId"))) r.add(v);
		return sort(r, "Date", false);
	}

	/** A customer with its main contact and the notes of its latest visit. */
	private JSONObject clientRow(JSONObject c) {
		JSONObject r = pick(c, "ClientId", "ClientName", "ClientStatus", "ClientTag", "ClientIndustryType", "ClientSalesChannels", "ClientAddress", "ProjectId");
		JSONObject m = mainContact(c.getString("ClientId"));
		List<JSONObject> v = visits(c.getString("ClientId"));
		r.put("ContactsName", m == null ? "" : m.getString("Name"));
		r.put("ContactsMobile", m == null ? "" : m.getString("Mobile"));
		r.put("VisitNotes", v.isEmpty() ? "" : pick(v.get(0), "VisitNotes").getString("VisitNotes"));
		return r;
	}

	private Object clientList(Map<String, String> p) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject c : clients(p.get("userid"), p.get("clientname")))
			if (any(p.get("clientstatus"), c.getString("ClientStatus")) && any(p.get("clienttags"), c.getString("ClientTag"))) r.add(clientRow(c));
		return ok(page(r, p));
	}

	private Object clientDetail(Map<String, String> p) {
		JSONObject c = find("Customers", "ClientId", p.get("clientid"));
		if (c == null) return fail("客户不存在");
		JSONArray list = new JSONArray();
		for (JSONObject k : contacts(c.getString("ClientId"))) list.add(pick(k, "Id", "Name", "Mobile", "Birthday"));
		return ok(clientRow(c).fluentPut("ContactsList", list));
	}

	private Object clientOperate(Map<String, String> p) {
		JSONObject c = find("Customers", "ClientId", p.get("clientid"));
		if (c == null) return fail("客户不存在");
		return ok(clientRow(c).fluentPut("MainContactsModel", pick(mainContact(c.getString("ClientId")), "Name", "Mobile", "Birthday", "Sex")));
	}

	private Object insertUpdateClient(Map<String, String> p) {
		JSONObject c = empty(p.get("clientid"))
				? add("Customers", new JSONObject().fluentPut("ClientId", id()).fluentPut("ProjectId", id()).fluentPut("UserId", p.get("userid")).fluentPut("ClientStatus", db.getString("NewClientStatus")))
				: find("Customers", "ClientId", p.get("clientid"));
		if (c == null) return fail("客户不存在");
		copy(p, c, "ClientName", "ClientTag", "ClientIndustryType", "ClientSalesChannels", "ClientAddress");
		JSONObject m = mainContact(c.getString("ClientId"));
		if (m == null) m = add("Contacts", new JSONObject().fluentPut("Id", id()).fluentPut("ClientId", c.getString("ClientId")).fluentPut("Main", true));
		m.fluentPut("Name", p.get("contactsname")).fluentPut("Sex", p.get("contactssex")).fluentPut("Mobile", p.get("contactsmobile")).fluentPut("Birthday", p.get("contactsbirthday"));
		return ok(null);
	}

	private Object clientAppList(Map<String, String> p) {
		JSONArray r = new JSONArray();
		for (JSONObject c : clients(p.get("userid"), p.get("clientname"))) r.add(pick(c, "ClientId", "ClientName", "ProjectId"));
		return ok(r);
	}

	private Object insertUpdateContacts(Map<String, String> p) {
		JSONObject c = empty(p.get("id")) || "0".equals(p.get("id"))
				? add("Contacts", new JSONObject().fluentPut("Id", id()).fluentPut("ClientId", p.get("clientid")))
				: find("Contacts", "Id", p.get("id"));
		if (c == null || find("Customers", "ClientId", c.getString("ClientId")) == null) return fail("联系人不存在");
		c.fluentPut("Name", p.get("contactsname")).fluentPut("Mobile", p.get("contactsmobile")).fluentPut("Birthday", p.get("contactsbirthday"));
		return ok(null);
	}

	private Object delContacts(Map<String, String> p) {
		JSONObject c = find("Contacts", "Id", p.get("id"));
		return c != null && rows("Contacts").remove(c) ? ok(null) : fail("联系人不存在");
	}

	private Object contactsList(Map<String, String> p) {
		JSONArray r = new JSONArray();
		for (JSONObject c : contacts(p.get("clientid"))) r.add(pick(c, "Name"));
		return ok(r);
	}

	// ---- visits and costs

	/** A visit with its customer's name, the respondent's mobile and ReadOnly (1 once the customer closed a deal). */
	private JSONObject visitRow(JSONObject v) {
		JSONObject r = pick(v, "Id", "ClientId", "Date", "Way", "Theme", "Respondent", "Details", "Conclusion", "NextDate", "VisitNotes");
		r.put("ClientName", clientName(v.getString("ClientId")));
		r.put("ClientAddress", pick(v, "Address").getString("Address"));
		r.put("RespondentMobile", "");
		for (JSONObject c : contacts(v.getString("ClientId"))) if (c.getString("Name").equals(v.getString("Respondent"))) r.put("RespondentMobile", c.getString("Mobile"));
		r.put("ReadOnly", DEAL.equals(v.getString("Conclusion")) ? 1 : 0);
		return r;
	}

	/** Planned (VisitStatus 0): the next dates of each customer's latest visit, soonest first; visited (1): by date, latest first. */
	private Object visitList(Map<String, String> p) {
		boolean planned = "0".equals(p.get("visitstatus"));
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject v : rows("Visits"))
			if (same(p.get("userid"), v.getString("UserId")) && (!planned || !empty(v.getString("NextDate")) && visits(v.getString("ClientId")).get(0) == v)) r.add(visitRow(v));
		return ok(page(sort(r, planned ? "NextDate" : "Date", planned), p));
	}

	/** The customer's visits of the current month. */
	private Object clientVisits(Map<String, String> p) {
		String month = new SimpleDateFormat("yyyy-MM").format(new java.util.Date());
		JSONArray r = new JSONArray();
		for (JSONObject v : visits(String.valueOf(p.get("clientid")))) if (day(v.getString("Date")).startsWith(month)) r.add(visitRow(v));
		return ok(r);
	}

	private Object visitOperate(Map<String, String> p) {
		JSONObject v = find("Visits", "Id", p.get("id"));
		return v == null ? fail("拜访记录不存在") : ok(visitRow(v));
	}

	private Object insertUpdateVisit(Map<String, String> p) {
		JSONObject v = empty(p.get("id")) ? add("Visits", new JSONObject().fluentPut("Id", id()).fluentPut("UserId", p.get("userid"))) : find("Visits", "Id", p.get("id"));
		if (v == null || find("Customers", "ClientId", p.get("clientid")) == null) return fail("拜访记录不存在");
		copy(p, v, "ClientId", "Date", "Address", "Way", "Theme", "Respondent", "Details", "Conclusion", "NextDate", "VisitNotes");
		return ok(null);
	}

	private Object costList(Map<String, String> p) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject c : rows("Costs")) if (same(p.get("userid"), c.getString("UserId")) && same(p.get("visitid"), c.getString("VisitId"))) r.add(pick(c, "Id", "Type", "Money", "Explanation"));
		return ok(page(r, p));
	}

	private Object insertCost(Map<String, String> p) {
		add("Costs", copy(p, new JSONObject(), "UserId", "VisitId", "ClientId").fluentPut("Id", id())
				.fluentPut("Type", p.get("costtype")).fluentPut("Money", p.get("costmoney")).fluentPut("Explanation", p.get("costexplanation")));
		return ok(null);
	}

	private Object messages(Map<String, String> p) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject m : rows("Messages")) if (same(p.get("userid"), m.getString("UserId"))) r.add(pick(m, "HostType", "FromTime", "Contents", "Status"));
		return ok(page(r, p));
	}

	// ---- exam reservations

	/** A reservation with its customer's name; dates and people come from its schedule. */
	private JSONObject reservationRow(JSONObject a) {
		JSONObject r = pick(a, "Id", "ClientId", "ProjectId", "Status", "Remark", "ApprovalExplanation", "ExamArea");
		List<JSONObject> s = sort(list(a, "ScheduleList"), "Time", true);
		r.put("ClientName", clientName(a.getString("ClientId")));
		r.put("BeginDate", s.isEmpty() ? "" : s.get(0).getString("Time"));
		r.put("EndDate", s.isEmpty() ? "" : s.get(s.size() - 1).getString("Time"));
		r.put("PeopleNum", String.valueOf((int) sum(s, "PeopleNum")));
		return r;
	}

	private Object reservations(Map<String, String> p, boolean approved) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject a : rows("Reservations"))
			if (same(p.get("userid"), a.getString("UserId")) && approved == APPROVED.equals(a.getString("Status"))) r.add(reservationRow(a));
		return ok(page(r, p));
	}

	private Object reservationDetail(Map<String, String> p) {
		JSONObject a = find("Reservations", "Id", p.get("id"));
		return a == null ? fail("预约不存在") : ok(new JSONObject(true).fluentPut("ScheduleList", list(a, "ScheduleList")).fluentPut("PackageList", list(a, "PackageList")));
	}

	private Object reservationPictures(Map<String, String> p) {
		JSONArray r = new JSONArray();
		for (JSONObject f : rows("Attachments")) if (f.getString("AppId").equals(p.get("id"))) r.add(f);
		return ok(new JSONObject().fluentPut("AppAttList", r));
	}

	private Object insertUpdateReservation(Map<String, String> p) {
		JSONObject a = empty(p.get("id"))
				? add("Reservations", new JSONObject().fluentPut("Id", id()).fluentPut("UserId", p.get("userid")).fluentPut("Status", PENDING).fluentPut("ApprovalExplanation", ""))
				: find("Reservations", "Id", p.get("id"));
		if (a == null || find("Customers", "ClientId", p.get("clientid")) == null) return fail("预约不存在");
		copy(p, a, "ClientId", "ProjectId", "Remark");
		return ok(pick(a, "Id"));
	}

	private Object delPicture(Map<String, String> p) {
		for (Iterator<JSONObject> i = rows("Attachments").iterator(); i.hasNext(); ) {
			JSONObject f = i.next();
			if (f.getString("Id").equals(p.get("id")) && f.getString("AppId").equals(p.get("appid"))) {
				i.remove();
				return ok(null);
			}
		}
		return fail("图片不存在");
	}

	private Object upload(Map<String, String> p) {
		if (find("Reservations", "Id", p.get("appid")) == null || p.get("file") == null) return fail("上传失败");
		String id = id(), name = id + String.valueOf(p.get("filename")).replaceFirst("^[^.]*", "");
		files.put(name, p.get("file").getBytes(StandardCharsets.ISO_8859_1));
		add("Attachments", new JSONObject(true).fluentPut("Id", id).fluentPut("FilePath", "http://" + (host == null ? "127.0.0.1:" + getPort() : host) + "/files/" + name).fluentPut("AppId", p.get("appid")));
		return ok(null);
	}

	/** People of approved reservations per day at the exam centre, for the month of SelectDate (this month when it has none). */
	private Object calendar(Map<String, String> p) {
		Matcher m = Pattern.compile("(\\d{4})\\D?(\\d{1,2})").matcher(String.valueOf(p.get("selectdate")));
		String month = m.find() ? String.format("%s-%02d", m.group(1), Integer.parseInt(m.group(2))) : new SimpleDateFormat("yyyy-MM").format(new java.util.Date());
		Map<String, Integer> days = new TreeMap<String, Integer>();
		for (JSONObject a : rows("Reservations"))
			for (JSONObject s : list(a, "ScheduleList"))
				if (APPROVED.equals(a.getString("Status")) && s.getString("ExamArea").equals(p.get("examcenter")) && day(s.getString("Time")).startsWith(month))
					days.merge(day(s.getString("Time")), s.getIntValue("PeopleNum"), Integer::sum);
		JSONArray r = new JSONArray();
		for (Map.Entry<String, Integer> d : days.entrySet())
			r.add(new JSONObject(true).fluentPut("Date", d.getKey()).fluentPut("PeopleNum", String.valueOf(d.getValue())).fluentPut("isFull", d.getValue() >= db.getIntValue("DayCapacity") ? "true" : ""));
		return ok(r);
	}

	// ---- packages

	private List<JSONObject> coms(JSONObject pkg) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (Object id : pkg.getJSONArray("ComIds")) r.add(pick(find("Coms", "ComId", String.valueOf(id)), "ComId", "ComName", "ComMoney", "ComType"));
		return r;
	}

	private Object packages(Map<String, String> p) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject k : rows("Packages"))
			if (like(k.getString("PackageName"), p.get("packagename"))) r.add(pick(k, "PackageId", "PackageName", "Sex").fluentPut("PackageMoney", money(sum(coms(k), "ComMoney"))));
		return ok(page(r, p));
	}

	private Object packageComs(Map<String, String> p) {
		JSONObject k = find("Packages", "PackageId", p.get("packageid"));
		return ok(k == null ? new JSONArray() : coms(k));
	}

	private Object allComs(Map<String, String> p) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject c : rows("Coms")) if (like(c.getString("ComName"), p.get("comname"))) r.add(c);
		return ok(page(r, p));
	}

	// ---- receivables (CompanyId = the customer's ClientId)

	private List<JSONObject> entries(String companyId) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject x : rows("Receivables")) if (x.getString("CompanyId").equals(companyId)) r.add(x);
		return sort(r, "ContactDate", false);
	}

	/** Each of the user's customers with receivables, as of its latest entry. */
	private Object receivables(Map<String, String> p) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject c : clients(p.get("userid"), p.get("clientname"))) {
			List<JSONObject> x = entries(c.getString("ClientId"));
			if (!x.isEmpty()) r.add(pick(x.get(0), "CompanyId", "AccountsReceivable", "CurrentAccountsReceivable").fluentPut("ClientName", c.getString("ClientName")));
		}
		return ok(page(r, p));
	}

	private Object clientReceivables(Map<String, String> p) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject x : entries(p.get("companyid")))
			r.add(pick(x, "CompanyId", "CurrentAccountsReceivable", "AccountsReceivable", "CurrentToAccounts", "ContactDate", "Registrant").fluentPut("ClientName", clientName(x.getString("CompanyId"))));
		return ok(page(r, p));
	}

	// ---- exam data (CompanyId = the customer's ClientId)

	/** BeginDate and EndDate as yyyy-MM-dd; missing ones span all exam dates. */
	private String[] range(Map<String, String> p) {
		String[] r = {day(p.get("begindate")), day(p.get("enddate"))};
		for (JSONObject x : rows("ExamPeople")) {
			if (empty(p.get("begindate")) && (r[0].isEmpty() || x.getString("ExamDate").compareTo(r[0]) < 0)) r[0] = x.getString("ExamDate");
			if (empty(p.get("enddate")) && x.getString("ExamDate").compareTo(r[1]) > 0) r[1] = x.getString("ExamDate");
		}
		return r;
	}

	/** The people examined in the date range, of one company or one group, whose name holds the given text. */
	private List<JSONObject> people(String companyId, String groupId, String name, String[] range) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject x : rows("ExamPeople")) {
			JSONObject g = find("ExamGroups", "Id", x.getString("GroupId"));
			String d = x.getString("ExamDate");
			if ((companyId == null || companyId.equals(g.getString("CompanyId"))) && (groupId == null || groupId.equals(g.getString("Id")))
					&& like(x.getString("Name"), name) && d.compareTo(range[0]) >= 0 && d.compareTo(range[1]) <= 0)
				r.add(pick(x, "ExamId", "Name", "Sex", "Age", "Status", "ExamDate", "Discount", "AccountsReceivable", "ReceivedMoney", "NoOddMoney")
						.fluentPut("GroupingName", g.getString("Name"))
						.fluentPut("NoReceiveMoney", money(x.getDoubleValue("AccountsReceivable") - x.getDoubleValue("ReceivedMoney"))));
		}
		return r;
	}

	private Object examData(Map<String, String> p) {
		String[] range = range(p);
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject c : clients(p.get("userid"), p.get("clientname"))) {
			List<JSONObject> all = people(c.getString("ClientId"), null, null, range), done = new ArrayList<JSONObject>();
			for (JSONObject x : all) if (DONE.equals(x.getString("Status"))) done.add(x);
			if (all.isEmpty()) continue;
			r.add(new JSONObject(true).fluentPut("CompanyId", c.getString("ClientId")).fluentPut("ClientName", c.getString("ClientName"))
					.fluentPut("ExamPeopleNum", String.valueOf(all.size())).fluentPut("AlreadyNum", String.valueOf(done.size())).fluentPut("NotNum", String.valueOf(all.size() - done.size()))
					.fluentPut("RegisterMoney", money(sum(all, "AccountsReceivable"))).fluentPut("AlreadyMoney", money(sum(done, "AccountsReceivable")))
					.fluentPut("NotMoney", money(sum(all, "AccountsReceivable") - sum(done, "AccountsReceivable"))).fluentPut("ReceivedMoney", money(sum(all, "ReceivedMoney")))
					.fluentPut("NoReceiveMoney", money(sum(all, "NoReceiveMoney"))).fluentPut("NoOddMoney", money(sum(all, "NoOddMoney"))));
		}
		JSONObject res = ok(page(r, p));
		if (!range[0].isEmpty()) res.fluentPut("BeginDate", range[0].replace('-', '/')).fluentPut("EndDate", range[1].replace('-', '/'));
		return res;
	}

	private Object examGroups(Map<String, String> p) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject g : rows("ExamGroups")) if (g.getString("CompanyId").equals(p.get("companyid"))) r.add(pick(g, "Id", "Name"));
		return ok(page(r, p));
	}

	/** A group's people; none until a group is chosen, since no company is sent. */
	private Object examPeople(Map<String, String> p) {
		return ok(page(empty(p.get("groupid")) ? new ArrayList<JSONObject>() : people(null, p.get("groupid"), p.get("name"), range(p)), p));
	}
}
