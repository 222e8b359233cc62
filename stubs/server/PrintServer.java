package server;

/*
 * Stand-in for the print shop app's PHP server (its interface/NAME.php requests), written for this
 * project: the real server can't be had. One file on the JDK's com.sun.net.httpserver, state in memory,
 * seed data below; requests and replies as the app's callers send and read them. Uploaded files and the
 * seed pictures are served back by GET under the root at their target_path (picurl + target_path).
 * Run: java stubs/server/PrintServer.java PORT      In tests: PrintServer.start(0), port().
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class PrintServer {

	// ---- seed data ----
	/** demo user: mobile, password (plain; stored as its MD5), name, balance */
	static final String[] DEMO = {"13800138000", "123456", "演示用户", "100.00"};
	static final String START_MONEY = "20.00";
	/** id, title, salesprice (per photo copy / colour page), salesprice2 (b/w page), goodstype, description */
	static final String[][] GOODS = {
			{"1", "照片冲印", "0.80", "0.80", "photo", "上传照片，按张数和份数计价"},
			{"2", "文档打印", "1.00", "0.20", "file", "上传文档或网盘链接，黑白 0.20 元/张，彩色 1.00 元/张"},
			{"3", "论文打印", "1.50", "0.30", "file", "论文打印装订，黑白 0.30 元/张，彩色 1.50 元/张"}};
	/** id, dataname, datavalue */
	static final String[][] PROVINCES = {{"1", "北京市", "110000"}, {"2", "河北省", "130000"}, {"3", "山东省", "370000"}};
	/** id, dataname, datavalue, province datavalue */
	static final String[][] CITIES = {{"11", "北京市", "110100", "110000"}, {"21", "石家庄市", "130100", "130000"},
			{"22", "保定市", "130600", "130000"}, {"31", "济南市", "370100", "370000"}, {"32", "青岛市", "370200", "370000"}};
	static final String[] SCHOOLS = {"河北大学", "保定学院", "河北农业大学"};
	static final String[] HOUSES = {"1号宿舍楼", "2号宿舍楼", "3号宿舍楼"};
	static final String[] TIMES = {"上午 9:00-12:00", "下午 14:00-18:00", "晚上 19:00-21:00"};
	/** banners / activities: id, title, content (picture upload/huodong<id>.png) */
	static final String[][] ACTIVITIES = {{"1", "新生照片八折", "开学季照片冲印八折，活动期间上传即享。"},
			{"2", "充值有礼", "充值 100 元送 15 元，充值 200 元送 40 元。"}};
	/** recharge offers: id, money, zengsong (gift) */
	static final String[][] OFFERS = {{"1", "50.00", "5.00"}, {"2", "100.00", "15.00"}, {"3", "200.00", "40.00"}};
	/** id, qq, weixin, tel, adress */
	static final String[] CONTACT = {"1", "800012345", "longyin_print", "0312-5079000", "河北大学本部图书馆一楼"};
	static final String ABOUT = "龙印校园打印：照片冲印、文档与论文打印，线上下单，送货上门或到店自取。";
	static final String ADVERT = "充值100元送15元";
	static final int PAGE = 10;
	static final String UNPAID = "待付款", PAID = "待发货";

	// ---- state ----
	static class User { String uid, mobile, pass, name, image = "upload/avatar.png", address = ""; BigDecimal money; Map<String, Object> addr; Map<String, Cart> carts = new LinkedHashMap<>(); }
	static class Item { String id, name, path; int copies; Item(String id, String name, String path, int copies) { this.id = id; this.name = name; this.path = path; this.copies = copies; } }
	/** one user's lines for one goods: photos with copies; documents and cloud links with b/w and colour counts */
	static class Cart {
		List<Item> photos = new ArrayList<>(), files = new ArrayList<>(), links = new ArrayList<>();
		int fhb, fcs, yhb, ycs;
		int copies() {
			int n = (files.isEmpty() ? 0 : fhb + fcs) + (links.isEmpty() ? 0 : yhb + ycs);
			for (Item i : photos) n += i.copies;
			return n;
		}
	}
	static class Order { String uid, id, ordernum, posttime, checkinfo = UNPAID, postmode, buyremark; BigDecimal tot; List<Object> goods; }
	static class News { String uid, id, title, picurl, posttime; boolean sent; }
	record Part(String filename, byte[] data) {}
	static class Req extends HashMap<String, String> { Map<String, Part> f = new HashMap<>(); String a(String k) { return getOrDefault(k, ""); } }

	final Map<String, byte[]> files = new HashMap<>();
	final Map<String, User> users = new LinkedHashMap<>();
	final List<Order> orders = new ArrayList<>();
	final List<News> news = new ArrayList<>();
	final List<String[]> feedback = new ArrayList<>();
	final Random rnd = new Random();
	int seq = 100;
	final HttpServer server;

	public static void main(String[] args) throws IOException {
		PrintServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8600);
		System.out.println("PrintServer at http://127.0.0.1:" + s.port() + "/");
	}

	/** Starts the server on the loopback address; port 0 takes a free port. */
	public static PrintServer start(int port) throws IOException {
		return new PrintServer(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	private PrintServer(int port) throws IOException {
		files.put("upload/avatar.png", png(0x9e9e9e, 96, 96));
		files.put("upload/news.png", png(0xff9800, 96, 96));
		for (String[] g : GOODS) files.put("upload/goods" + g[0] + ".png", png(g[4].equals("photo") ? 0x2196f3 : 0x4caf50, 120, 120));
		for (String[] a : ACTIVITIES) files.put("upload/huodong" + a[0] + ".png", png(a[0].equals("1") ? 0xe91e63 : 0x9c27b0, 360, 270));
		addUser(DEMO[0], md5(DEMO[1]), DEMO[2], DEMO[3]);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	User addUser(String mobile, String pass, String name, String money) {
		User u = new User();
		u.uid = String.valueOf(users.size() + 1);
		u.mobile = mobile;
		u.pass = pass;
		u.name = name;
		u.money = new BigDecimal(money);
		users.put(u.uid, u);
		return u;
	}

	void handle(HttpExchange x) throws IOException {
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] out;
		try {
			String path = x.getRequestURI().getPath(), ct = x.getRequestHeaders().getFirst("Content-Type");
			Req q = new Req();
			form(x.getRequestURI().getRawQuery(), q);
			byte[] body = x.getRequestBody().readAllBytes();
			if (ct != null && ct.startsWith("multipart/")) multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), q);
			else form(new String(body, UTF_8), q);
			Object r = path.startsWith("/interface/") ? api(path.substring(11), q) : null;
			if (r != null) out = json(r).getBytes(UTF_8);
			else if ((out = files.get(path.substring(1))) != null) type = path.endsWith(".png") ? "image/png" : path.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
			else { status = 404; out = "{\"message\":\"404\"}".getBytes(UTF_8); }
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			out = json(Map.of("message", String.valueOf(e))).getBytes(UTF_8);
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		x.getResponseBody().write(out);
		x.close();
	}

	/** The reply of one interface/*.php request, or null for an unknown name. */
	Object api(String n, Req q) {
		String mobile = q.a("mobile"), gid = q.a("gid");
		User u = users.get(q.a("uid")), um = null;
		for (User v : users.values()) if (v.mobile.equals(mobile)) um = v;
		if (q.containsKey("uid") && u == null) return ok("2");
		switch (n) {
			case "json_sendsms.php": case "json_sendsmsfind.php": {
				if ((um != null) == n.equals("json_sendsms.php")) return ok("2");
				String code = String.valueOf(100000 + rnd.nextInt(900000));
				return ok("1", "code", code);
			}
			case "json_userreg.php":
				if (!md5(mobile + q.a("password")).equals(q.a("sign"))) return ok("3");
				if (um != null) return ok("2");
				addUser(mobile, q.a("password"), mobile, START_MONEY);
				return ok("1");
			case "json_userlogin.php":
				if (um == null) return ok("2");
				if (!um.pass.equals(q.a("passwords")) || !md5(mobile + um.pass).equals(q.a("sign"))) return ok("3");
				return ok("1", "uid", um.uid, "mobile", um.mobile, "name", um.name, "image", um.image, "money", m(um.money), "integral", "0");
			case "json_editpassword.php":
				if (!u.pass.equals(q.a("oldPassword")) || !md5(u.uid + u.pass).equals(q.a("sign"))) return ok("3");
				u.pass = q.a("newPassword");
				return ok("1");
			case "json_resetpassword.php":
				if (um == null) return ok("2");
				if (!md5(mobile + q.a("password")).equals(q.a("sign"))) return ok("3");
				um.pass = q.a("password");
				return ok("1");
			case "json_user.php":
				return ok("1", "uid", u.uid, "mobile", u.mobile, "name", u.name, "image", u.image, "money", m(u.money), "address", u.address);
			case "json_useravatar.php":
				u.image = save("avatar" + u.uid + "_", ".jpg", Base64.getMimeDecoder().decode(q.a("base")));
				return ok("1", "image", u.image);
			case "json_index.php": {
				int pages = Math.max(1, (GOODS.length + PAGE - 1) / PAGE), page = Math.min(Math.max(num(q.a("page")), 1), pages);
				List<Object> l = new ArrayList<>();
				for (String[] g : Arrays.asList(GOODS).subList((page - 1) * PAGE, Math.min(GOODS.length, page * PAGE)))
					l.add(map("id", g[0], "title", g[1], "salesprice", g[2], "salesprice2", g[3], "picurl", "upload/goods" + g[0] + ".png",
							"description", g[5], "goodstype", g[4], "num", "" + items(cart(u, g[0])).size()));
				return ok("1", "goods", l, "ispage", page < pages ? "1" : "0", "nextpage", "" + Math.min(page + 1, pages), "totprice", m(total(u)));
			}
			case "json_myphoto.php": {
				List<Object> l = new ArrayList<>();
				for (Item i : cart(u, gid).photos) l.add(map("id", i.id, "target_path", i.path, "csnum", "" + i.copies, "filename", i.name));
				return ok("1", "photo", l);
			}
			case "json_upphoto.php": {
				Cart c = cart(u, gid);
				String[] nums = q.a("nums").split(",");
				c.photos.clear();
				for (int i = 1; i <= num(q.a("picnum")); i++) {
					Part p = q.f.get("picarr" + i);
					if (p == null) continue;
					String name = p.filename.contains(".") ? p.filename : "picarr" + i + ".jpg";
					c.photos.add(new Item(id(), name, save("p", ext(name), p.data), num(i <= nums.length ? nums[i - 1] : "1")));
				}
				return ok("1");
			}
			case "json_getfile.php": {
				Cart c = cart(u, gid);
				List<Object> l = new ArrayList<>();
				for (Item i : c.files) l.add(map("id", i.id, "file", i.name));
				return ok("1", "filexinxi", l, "csnum", "" + c.fcs, "hbnum", "" + c.fhb);
			}
			case "json_upfile.php": {
				Cart c = cart(u, gid);
				String[] names = q.a("suffixs").split(",");
				for (int i = 1; q.f.containsKey("file" + i); i++) {
					Part p = q.f.get("file" + i);
					String name = i <= names.length && !names[i - 1].isBlank() ? names[i - 1].trim() : p.filename;
					c.files.add(new Item(id(), name, save("f", ext(name), p.data), 0));
				}
				c.fhb = num(q.a("hbnums"));
				c.fcs = num(q.a("csnums"));
				return ok("1");
			}
			case "json_delfile.php":
				for (Cart c : u.carts.values()) if (c.files.removeIf(i -> i.id.equals(q.a("id")))) return ok("1");
				return ok("2");
			case "json_yun.php": {
				Cart c = cart(u, gid);
				StringJoiner yun = new StringJoiner(",");
				for (Item i : c.links) yun.add(i.name);
				return ok("1", "yunxinxi", map("yun", yun.toString(), "csnum", "" + c.ycs, "hbnum", "" + c.yhb));
			}
			case "json_upyun.php": {
				Cart c = cart(u, gid);
				c.links.clear();
				for (String s : q.a("yun").split(",")) if (!s.isBlank()) c.links.add(new Item(id(), s.trim(), "", 0));
				c.yhb = num(q.a("hbnum"));
				c.ycs = num(q.a("csnum"));
				return ok("1");
			}
			case "json_jiesuan.php": {
				List<Object> l = new ArrayList<>();
				for (String[] g : GOODS) {
					Cart c = cart(u, g[0]);
					if (!items(c).isEmpty()) l.add(map("gid", g[0], "goodstitle", g[1], "totnum", "" + c.copies()));
				}
				return ok("1", "goods", l, "totprice", m(total(u)));
			}
			case "json_postoder.php": {
				Order o = new Order();
				o.goods = new ArrayList<>();
				for (String[] g : GOODS) for (Item i : items(cart(u, g[0]))) o.goods.add(map("goodstitle", g[1], "filename", i.name, "target_path", i.path));
				if (o.goods.isEmpty()) return ok("2");
				o.tot = total(u);
				u.carts.clear();
				o.uid = u.uid;
				o.id = id();
				o.ordernum = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
				o.posttime = now();
				o.postmode = q.a("postmode");
				o.buyremark = q.a("buyremark");
				orders.add(o);
				return ok("1", "ordernum", o.ordernum, "totprice", m(o.tot));
			}
			case "json_yue.php":
				return ok("1", "money", m(u.money));
			case "json_zhanghupay.php": {
				Order o = order(u, q.a("ordernum"));
				if (o == null || !o.checkinfo.equals(UNPAID)) return ok("3");
				if (u.money.compareTo(o.tot) < 0) return ok("2");
				u.money = u.money.subtract(o.tot);
				o.checkinfo = PAID;
				News w = new News();
				w.uid = u.uid;
				w.id = id();
				w.title = "订单" + o.ordernum + "已支付 ¥" + m(o.tot) + "，等待发货";
				w.picurl = "upload/news.png";
				w.posttime = now();
				news.add(w);
				return ok("1", "money", m(u.money));
			}
			case "json_myorder.php": {
				List<Object> l = new ArrayList<>();
				for (Order o : orders) if (o.uid.equals(u.uid)) l.add(0, map("id", o.id, "ordernum", o.ordernum, "posttime", o.posttime, "checkinfo", o.checkinfo, "totprice", m(o.tot), "goods", o.goods));
				return ok("1", "order", l);
			}
			case "json_delorder.php":
				return ok(orders.remove(order(u, q.a("ordernum"))) ? "1" : "2");
			case "json_delallorder.php":
				orders.removeIf(o -> o.uid.equals(u.uid));
				return ok("1");
			case "json_getaddress.php":
				return u.addr == null ? ok("2") : ok("1", "huodong", List.of(u.addr));
			case "json_addgetaddress.php": {
				String[] pr = row(PROVINCES, 2, q.a("address_prov")), ci = row(CITIES, 2, q.a("address_city"));
				u.addr = map("id", id(), "getname", q.a("getname"), "getmobile", q.a("getmobile"), "address_prov", pr[1], "address_city", ci[1],
						"getschool", q.a("getschool"), "gethouse", q.a("gethouse"), "getaddress", q.a("getaddress"), "gettime", q.a("gettime"),
						"address_prov_id", pr[0], "address_prov_datavalue", pr[2], "address_city_id", ci[0], "address_city_datavalue", ci[2]);
				u.address = String.join(" ", pr[1], ci[1], q.a("getschool"), q.a("gethouse"), q.a("getaddress"));
				return ok("1");
			}
			case "json_selectsheng.php":
				return ok("1", "area", areas(Arrays.asList(PROVINCES)));
			case "json_selectshi.php": {
				// by the province's datavalue
				String[] pr = row(PROVINCES, 2, q.a("datavalue"));
				List<String[]> l = new ArrayList<>();
				for (String[] c : CITIES) if (c[3].equals(pr[2])) l.add(c);
				return pr[0].isEmpty() ? ok("2") : ok("1", "area", areas(l));
			}
			case "json_selectschool.php":
				return ok("1", "school", named(SCHOOLS));
			case "json_selecthouse.php":
				return ok("1", "house", named(HOUSES));
			case "json_selectgettime.php":
				return ok("1", "area", named(TIMES));
			case "json_news.php": {
				List<Object> l = new ArrayList<>();
				for (News w : news) if (w.uid.equals(u.uid) && !w.sent) {
					w.sent = true;
					l.add(map("id", w.id, "title", w.title, "picurl", w.picurl, "posttime", w.posttime));
				}
				return ok("1", "list", l);
			}
			case "json_issetnews.php":
				return ok(news.stream().anyMatch(w -> w.uid.equals(u.uid) && !w.sent) ? "1" : "2");
			case "json_chongzhiguanggao.php":
				return ok("1", "chongzhiguanggao", ADVERT);
			case "json_chongzhiinfo.php": {
				List<Object> l = new ArrayList<>();
				for (String[] o : OFFERS) l.add(map("id", o[0], "money", o[1], "zengsong", o[2]));
				return ok("1", "list", l);
			}
			case "json_huodonglist.php": {
				List<Object> l = new ArrayList<>();
				for (String[] a : ACTIVITIES) l.add(map("id", a[0], "picurl", "upload/huodong" + a[0] + ".png"));
				return ok("1", "list", l);
			}
			case "json_huodong.php": {
				String[] a = row(ACTIVITIES, 0, q.a("id"));
				return a[0].isEmpty() ? ok("2") : ok("1", "id", a[0], "title", a[1], "picurl", "upload/huodong" + a[0] + ".png", "content", a[2]);
			}
			case "json_lianxiwomen.php":
				return ok("1", "lianxiwomen", List.of(map("id", CONTACT[0], "qq", CONTACT[1], "weixin", CONTACT[2], "tel", CONTACT[3], "adress", CONTACT[4])));
			case "json_addfankui.php":
				if (q.a("content").isBlank()) return ok("2");
				feedback.add(new String[]{u.uid, q.a("content"), now()});
				return ok("1");
			case "about.php":
				return ok("1", "content", ABOUT);
			default:
				return null;
		}
	}

	// ---- helpers ----
	static Cart cart(User u, String gid) {
		return u == null ? new Cart() : u.carts.computeIfAbsent(gid, k -> new Cart());
	}

	static List<Item> items(Cart c) {
		List<Item> l = new ArrayList<>(c.photos);
		l.addAll(c.files);
		l.addAll(c.links);
		return l;
	}

	/** the cart's sum: photos copies x salesprice; documents and cloud links hbnum x salesprice2 + csnum x salesprice */
	static BigDecimal total(User u) {
		BigDecimal t = BigDecimal.ZERO;
		for (String[] g : GOODS) {
			Cart c = cart(u, g[0]);
			BigDecimal s = new BigDecimal(g[2]), s2 = new BigDecimal(g[3]);
			for (Item i : c.photos) t = t.add(s.multiply(BigDecimal.valueOf(i.copies)));
			if (!c.files.isEmpty()) t = t.add(s2.multiply(BigDecimal.valueOf(c.fhb))).add(s.multiply(BigDecimal.valueOf(c.fcs)));
			if (!c.links.isEmpty()) t = t.add(s2.multiply(BigDecimal.valueOf(c.yhb))).add(s.multiply(BigDecimal.valueOf(c.ycs)));
		}
		return t;
	}

	Order order(User u, String ordernum) {
		for (Order o : orders) if (o.uid.equals(u.uid) && o.ordernum.equals(ordernum)) return o;
		return null;
	}

	String id() {
		return String.valueOf(++seq);
	}

	/** keeps an upload and answers its target_path */
	String save(String prefix, String ext, byte[] data) {
		String path = "upload/" + prefix + id() + ext;
		files.put(path, data);
		return path;
	}

	static String ext(String name) {
		int i = name.lastIndexOf('.');
		return i < 0 ? ".dat" : name.substring(i).replaceAll("[^.\\w]", "");
	}

	static String[] row(String[][] rows, int col, String v) {
		for (String[] r : rows) if (r[col].equals(v)) return r;
		return new String[]{"", "", "", ""};
	}

	static List<Object> areas(List<String[]> rows) {
		List<Object> l = new ArrayList<>();
		for (String[] r : rows) l.add(map("id", r[0], "dataname", r[1], "datavalue", r[2]));
		return l;
	}

	static List<Object> named(String[] names) {
		List<Object> l = new ArrayList<>();
		for (int i = 0; i < names.length; i++) l.add(map("id", "" + (i + 1), "dataname", names[i], "datavalue", "" + (i + 1)));
		return l;
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> ok(String message, Object... kv) {
		Map<String, Object> r = map("message", message);
		r.putAll(map(kv));
		return r;
	}

	static String m(BigDecimal b) {
		return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String md5(String s) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8)));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String json(Object o) {
		if (o instanceof Map<?, ?> m) {
			StringJoiner j = new StringJoiner(",", "{", "}");
			m.forEach((k, v) -> j.add(json(k) + ":" + json(v)));
			return j.toString();
		}
		if (o instanceof List<?> l) {
			StringJoiner j = new StringJoiner(",", "[", "]");
			l.forEach(v -> j.add(json(v)));
			return j.toString();
		}
		StringBuilder b = new StringBuilder("\"");
		for (char c : String.valueOf(o).toCharArray()) b.append(c == '"' || c == '\\' ? "\\" + c : c < 32 ? String.format("\\u%04x", (int) c) : "" + c);
		return b.append('"').toString();
	}

	static void form(String s, Map<String, String> m) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int e = kv.indexOf('=');
			if (e > 0) m.put(URLDecoder.decode(kv.substring(0, e), UTF_8), URLDecoder.decode(kv.substring(e + 1), UTF_8));
		}
	}

	static void multipart(byte[] b, String boundary, Req q) {
		byte[] d = ("--" + boundary).getBytes(UTF_8), crlf2 = "\r\n\r\n".getBytes(UTF_8);
		for (int i = find(b, d, 0), e; i >= 0; i = e) {
			int s = i + d.length + 2, h = find(b, crlf2, s);
			e = find(b, d, s);
			if (e < 0 || h < 0 || h > e) break;
			String head = new String(b, s, h - s, UTF_8), name = attr(head, "name"), fn = attr(head, "filename");
			byte[] v = Arrays.copyOfRange(b, h + 4, e - 2);
			if (fn == null) q.put(name, new String(v, UTF_8));
			else q.f.put(name, new Part(fn, v));
		}
	}

	static String attr(String head, String key) {
		Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	static int find(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	/** a small framed picture in one colour */
	static byte[] png(int rgb, int w, int h) throws IOException {
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) im.setRGB(x, y, x < 4 || y < 4 || x >= w - 4 || y >= h - 4 ? 0xffffff : rgb);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(im, "png", o);
		return o.toByteArray();
	}
}
