// Stand-in for the app's backend, written for the tests and the start command: the HomeAPI
// actions, each keyed by the last two parts of its URL (HomeAPI.API_URLS). Reply keys are the
// field names of the app's JSON beans (json.bean, find.json.bean, story.json.bean).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Actions {
	/** userMsg of a reply to an unknown authcode (dataStatus 300); the app compares it with R.string.wuxiao */
	static final String INVALID = "无效";

	private interface Handler {
		JsonObject run(Req r);
	}

	private static final class Route {
		final boolean auth;
		final String listKey;
		final Handler handler;

		Route(boolean auth, String listKey, Handler handler) {
			this.auth = auth;
			this.listKey = listKey;
			this.handler = handler;
		}
	}

	/** One request: its JSON params and the phone of the session its authcode names (or null). */
	private static final class Req {
		final JsonObject p;
		final String user;

		Req(JsonObject p, String user) {
			this.p = p;
			this.user = user;
		}

		String s(String key) {
			return str(p, key);
		}

		boolean has(String key) {
			String v = s(key);
			return v != null && !v.isEmpty();
		}

		int i(String key, int def) {
			try {
				return Integer.parseInt(s(key).trim());
			} catch (RuntimeException e) {
				return def;
			}
		}
	}

	private final Backend backend;
	private final JsonObject db;
	private final Map<String, Route> routes = new HashMap<>();
	private int nextId = 100;

	Actions(Backend backend, JsonObject db) {
		this.backend = backend;
		this.db = db;
		// attendance rows of the data file are dated relative to today (_day, _time)
		for (JsonObject a : rows("attendance", x -> x.has("_day"))) {
			long ms = LocalDate.now().plusDays(a.get("_day").getAsInt()).atTime(LocalTime.parse(str(a, "_time")))
					.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
			a.addProperty("1".equals(str(a, "attendanceStatus")) ? "addDateTime" : "staffAddTime", date(ms));
		}
		accountActions();
		babyActions();
		gardenActions();
		classActions();
		findActions();
		otherActions();
	}

	/** Runs the action of this URL; null when there is none. */
	JsonObject call(String name, JsonObject params) {
		Route route = routes.get(name);
		if (route == null) return null;
		String code = str(params, "authcode");
		String user = backend.userOf(code);
		JsonObject out;
		if (route.auth && user == null) {
			out = status(300, INVALID);
			out.addProperty("userAuthCode", "");
			out.add("myStatus", out.deepCopy());
			if (route.listKey != null) out.add(route.listKey, new JsonArray());
		} else {
			out = route.handler.run(new Req(params, user));
		}
		JsonObject st = out.has("myStatus") ? out.getAsJsonObject("myStatus") : out;
		if (st.has("userMsg") && !st.has("userAuthCode")) st.addProperty("userAuthCode", user == null ? "" : code);
		return out;
	}

	private void on(String name, boolean auth, String listKey, Handler h) {
		routes.put(name, new Route(auth, listKey, h));
	}

	// ---------------------------------------------------------------- accounts

	private void accountActions() {
		// 1 login: 200 = a baby approved, 2 = binding waits for review, 100 = no baby
		on("UserInfo/login", false, null, r -> {
			JsonObject u = find("users", "username", r.s("username"));
			if (u == null || !str(u, "password").equals(r.s("password"))) return status(400, "用户名或密码错误");
			JsonObject b = currentBinding(r.s("username"));
			JsonObject out = status(b == null ? 100 : b.get("approved").getAsBoolean() ? 200 : 2, "OK");
			if (b != null) accounts(out, str(b, "staffAccount"));
			out.addProperty("userStatus", 0);
			out.addProperty("userAuthCode", backend.newSession(r.s("username")));
			return out;
		});
		// 2 register with the SMS code of action 68
		on("UserInfo/reguser", false, null, r -> {
			String phone = r.s("username");
			if (phone == null || find("users", "username", phone) != null) return status(400, "该手机号已注册");
			if (!r.has("password")) return status(400, "密码不能为空");
			if (!backend.takeCode(phone, r.s("vercode"))) return status(400, "验证码错误");
			JsonObject u = new JsonObject();
			u.addProperty("username", phone);
			u.addProperty("password", r.s("password"));
			u.addProperty("realName", "");
			db.getAsJsonArray("users").add(u);
			JsonObject out = ok();
			out.addProperty("userAuthCode", backend.newSession(phone));
			return out;
		});
		// 3 change password with the SMS code
		on("UserInfo/editpassword", false, null, r -> {
			JsonObject u = find("users", "username", r.s("username"));
			if (u == null) return status(400, "该手机号未注册");
			if (!r.has("password1") || !r.s("password1").equals(r.s("password2"))) return status(400, "两次密码不一致");
			if (!backend.takeCode(r.s("username"), r.s("verification"))) return status(400, "验证码错误");
			u.addProperty("password", r.s("password1"));
			return ok();
		});
		// 68 "send" an SMS code (read it with Backend.lastCode)
		on("UserInfo/addverification", false, null, r -> {
			if (!r.has("username")) return status(400, "手机号不能为空");
			backend.sendCode(r.s("username"));
			return ok();
		});
		// 91 "OK" = not registered yet, "已经存在" = registered
		on("UserInfo/checkuser", false, null,
				r -> find("users", "username", r.s("username")) == null ? ok() : status(200, "已经存在"));
		// 81 the parent's name and head image; dataAccount = relation to the baby sent
		on("UserInfo/getrealname", true, "myTable", r -> {
			JsonObject u = find("users", "username", r.user);
			JsonObject row = new JsonObject();
			row.addProperty("realName", str(u, "realName"));
			if (u.has("imageUrl")) row.addProperty("imageUrl", str(u, "imageUrl"));
			JsonObject out = list(r, "myTable", List.of(row));
			JsonObject b = binding(r.user, r.s("staffaccount"));
			if (b != null) out.getAsJsonObject("myStatus").addProperty("dataAccount", relation(b));
			return out;
		});
		// 82 change name / head image
		on("UserInfo/editrealname", true, null, r -> {
			JsonObject u = find("users", "username", r.user);
			if (r.has("realname")) u.addProperty("realName", r.s("realname"));
			if (r.has("imageurl")) u.addProperty("imageUrl", r.s("imageurl"));
			return ok();
		});
		// 63 relations offered when binding a baby
		on("UserInfo/getrelationship", false, "parentRelationInformation",
				r -> list(r, "parentRelationInformation", rows("relations", x -> true)));
	}

	// ---------------------------------------------------------------- babies and bindings

	private void babyActions() {
		// 113 (depnumber) and 10 (depaccount): bind a baby of a class; pending until a teacher approves
		on("StaffInfo/addstaff", true, null, r -> {
			JsonObject cls = r.has("depnumber") ? find("classes", "depNumber", r.s("depnumber"))
					: find("classes", "depAccount", r.s("depaccount"));
			if (cls == null) return status(400, "班级编号不存在");
			if (!r.has("staffrealname")) return status(400, "宝宝姓名不能为空");
			String dep = str(cls, "depAccount");
			List<JsonObject> same = rows("babies", x -> dep.equals(str(x, "_dep")) && r.s("staffrealname").equals(str(x, "staffRealName")));
			JsonObject baby;
			if (same.isEmpty()) {
				baby = new JsonObject();
				baby.addProperty("staffAccount", "B" + (nextId++));
				baby.addProperty("staffRealName", r.s("staffrealname"));
				baby.addProperty("_dep", dep);
				db.getAsJsonArray("babies").add(baby);
			} else {
				baby = same.get(0);
			}
			if (binding(r.user, str(baby, "staffAccount")) != null) return status(400, "已经绑定过这个宝宝了");
			JsonObject b = new JsonObject();
			b.addProperty("username", r.user);
			b.addProperty("staffAccount", str(baby, "staffAccount"));
			b.addProperty("relaType", r.i("relationship", 7));
			b.addProperty("approved", false);
			db.getAsJsonArray("bindings").add(b);
			JsonObject out = ok();
			out.addProperty("userStatus", 2);
			out.addProperty("dataAccount", dep);
			return out;
		});
		// 64 my babies (all bindings), or the one sent as staffaccount
		on("StaffInfo/getstaff", true, "myTable", r -> {
			List<JsonObject> babies = new ArrayList<>();
			for (JsonObject b : rows("bindings", x -> r.user.equals(str(x, "username")))) {
				if (!r.has("staffaccount") || r.s("staffaccount").equals(str(b, "staffAccount"))) {
					babies.add(find("babies", "staffAccount", str(b, "staffAccount")));
				}
			}
			return list(r, "myTable", babies);
		});
		// 88 complete the baby's data
		on("StaffInfo/editstaff", true, null, r -> {
			if (binding(r.user, r.s("staffaccount")) == null) return status(400, "没有绑定这个宝宝");
			JsonObject baby = find("babies", "staffAccount", r.s("staffaccount"));
			if (r.has("realname")) baby.addProperty("staffRealName", r.s("realname"));
			if (r.has("sex")) baby.addProperty("sex", r.i("sex", 0));
			if (r.has("address")) baby.addProperty("address", r.s("address"));
			if (r.has("imageurl")) baby.addProperty("imageUrl", r.s("imageurl"));
			if (r.has("dateofbirth")) {
				try {
					baby.addProperty("dataOfBirth", date(LocalDate.parse(r.s("dateofbirth").trim(), DateTimeFormatter.ofPattern("y-M-d"))
							.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
				} catch (RuntimeException e) {
					return status(400, "出生日期格式不对");
				}
			}
			return ok();
		});
		// 89 unbind
		on("StaffInfo/delstaffbind", true, null, r -> {
			JsonObject b = binding(r.user, r.s("staffaccount"));
			if (b == null) return status(400, "没有绑定这个宝宝");
			db.getAsJsonArray("bindings").remove(b);
			return ok();
		});
		// 92 approval of the binding: "OK" = approved, dataStatus 2 = waiting for the teacher
		on("StaffInfo/getstaffstatus", true, null, r -> {
			JsonObject b = binding(r.user, r.s("staffaccount"));
			if (b == null) return status(100, "您还没有绑定这个宝宝");
			JsonObject out = b.get("approved").getAsBoolean() ? ok() : status(2, "宝宝绑定正在审核中");
			accounts(out, str(b, "staffAccount"));
			return out;
		});
		// 83 class and kindergarten of a baby (no authcode)
		on("DepService/getorganddep", false, null, r -> {
			JsonObject out = new JsonObject();
			JsonObject baby = find("babies", "staffAccount", r.s("staffaccount"));
			if (baby != null) {
				JsonObject cls = find("classes", "depAccount", str(baby, "_dep"));
				out.addProperty("depName", str(cls, "depName"));
				out.addProperty("orgName", str(find("orgs", "orgAccount", str(cls, "_org")), "orgName"));
			}
			return out;
		});
		// 5 publish a journal of the baby
		on("StaffInfo/adddailyrecord", true, null, r -> {
			if (!r.has("mytitle") && !r.has("introduction")) return status(400, "内容不能为空");
			keep("journals", r);
			return ok();
		});
		// 109 attendance of a baby between two days "Y-M-D" (no authcode)
		on("DepService/getmyattendancelist", false, "myTable", r -> {
			LocalDate from = day(r.s("startdate")), to = day(r.s("enddate"));
			return list(r, "myTable", rows("attendance", x -> {
				if (!str(x, "_staff").equals(r.s("staffaccount"))) return false;
				LocalDate d = day(x.has("addDateTime") ? str(x, "addDateTime") : str(x, "staffAddTime"));
				return d != null && (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
			}));
		});
		// 110 ask for leave: attendancestatus 2 day / 3 morning / 4 afternoon, titletype 1 personal / 2 sick
		on("DepService/addmyattendanceapp", true, null, r -> {
			JsonObject baby = find("babies", "staffAccount", r.s("staffaccount"));
			LocalDate d = day(r.s("staffaddtime"));
			if (baby == null) return status(400, "没有这个宝宝");
			if (d == null) return status(400, "请假日期不对");
			JsonObject a = new JsonObject();
			a.addProperty("_staff", r.s("staffaccount"));
			a.addProperty("attendanceStatus", r.s("attendancestatus"));
			a.addProperty("staffAddTime", date(d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
			a.addProperty("titletype", r.s("titletype"));
			a.addProperty("attendanceTitle", r.s("attendancetitle"));
			a.addProperty("staffName", str(baby, "staffRealName"));
			db.getAsJsonArray("attendance").add(a);
			return ok();
		});
	}

	// ---------------------------------------------------------------- kindergartens

	private void gardenActions() {
		// 8 / 44 (same keys) and 98: kindergartens, searched by orgname, paged, list key "garden"
		Handler orgList = r -> list(r, "garden", rows("orgs", x -> !r.has("orgname") || str(x, "orgName").contains(r.s("orgname").trim())));
		on("OrgService/getorglist", true, "garden", orgList);
		on("OrgService/getorgarealist", true, "garden", orgList);
		// 11 the kindergarten's page: garden (one object) + gardenContact
		on("OrgService/getorgpageinfo", true, null, r -> {
			JsonObject org = find("orgs", "orgAccount", r.s("orgaccount"));
			JsonObject out = new JsonObject();
			if (org == null) {
				out.add("myStatus", status(400, "没有这个园所"));
				return out;
			}
			out.add("myStatus", ok());
			out.add("garden", out(org));
			JsonObject contact = new JsonObject();
			contact.addProperty("address", str(org, "_address"));
			contact.addProperty("phone", str(org, "_phone"));
			out.add("gardenContact", contact);
			return out;
		});
		// 90 splash image of the kindergarten
		on("OrgService/getorgstartimage", true, "myTable", r -> {
			List<JsonObject> rows = new ArrayList<>();
			JsonObject org = find("orgs", "orgAccount", r.s("orgaccount"));
			if (org != null && org.has("_imageStart")) {
				JsonObject row = new JsonObject();
				row.addProperty("imageStart", str(org, "_imageStart"));
				rows.add(row);
			}
			return list(r, "myTable", rows);
		});
		// 42 my followed kindergartens; 69 follow; 67 unfollow
		on("OrgService/getattention", true, "myTable", r -> {
			List<JsonObject> orgs = new ArrayList<>();
			for (JsonObject f : rows("follows", x -> r.user.equals(str(x, "username")))) {
				orgs.add(find("orgs", "orgAccount", str(f, "orgAccount")));
			}
			return list(r, "myTable", orgs);
		});
		on("OrgService/addattention", true, null, r -> {
			if (find("orgs", "orgAccount", r.s("orgaccount")) == null) return status(400, "没有这个园所");
			if (follow(r.user, r.s("orgaccount")) != null) return status(400, "已经关注过了");
			JsonObject f = new JsonObject();
			f.addProperty("username", r.user);
			f.addProperty("orgAccount", r.s("orgaccount"));
			db.getAsJsonArray("follows").add(f);
			return ok();
		});
		on("OrgService/delattention", true, null, r -> {
			JsonObject f = follow(r.user, r.s("orgaccount"));
			if (f == null) return status(400, "没有关注这个园所");
			db.getAsJsonArray("follows").remove(f);
			return ok();
		});
		// 15 kindergarten notices (no authcode)
		on("WeiWebOption/getGongGaoList", false, "myTable",
				r -> list(r, "myTable", rows("orgNotices", x -> str(x, "_org").equals(r.s("orgaccount")))));
		// 59 recommend a kindergarten (districtnum: a district of action 73)
		on("InviteService/inviteorg", true, null, r -> {
			if (!r.has("orgname")) return status(400, "请填写园所名称");
			if (find("districts", "districtNum", r.s("districtnum")) == null) return status(400, "请选择区县");
			keep("recommendations", r);
			return ok();
		});
	}

	// ---------------------------------------------------------------- class of the baby (staffaccount)

	private void classActions() {
		// 25 class notices; 27 week timetable; 28 week menu; 29 class albums
		on("NoticeService/getdepnotice", true, "myTable", r -> list(r, "myTable", ofClass("depNotices", r.s("staffaccount"))));
		on("DepService/getdepcurriculumt", true, "myTable", r -> list(r, "myTable", ofClass("courses", r.s("staffaccount"))));
		on("DepService/getdepmeal", true, "myTable", r -> list(r, "myTable", ofClass("meals", r.s("staffaccount"))));
		on("ImageService/getdepimagetype", true, "myTable", r -> {
			List<JsonObject> albums = new ArrayList<>();
			for (JsonObject a : ofClass("albums", r.s("staffaccount"))) {
				JsonObject row = out(a);
				row.addProperty("imageCount", rows("photos", x -> str(x, "_album").equals(str(a, "typeAccount"))).size());
				albums.add(row);
			}
			return list(r, "myTable", albums);
		});
		// 13 photos of an album (myaccount)
		on("ImageService/getimagelist", true, "myTable",
				r -> list(r, "myTable", rows("photos", x -> str(x, "_album").equals(r.s("myaccount")))));
		// 97 comments on a photo; 96 comment a photo
		on("CommentService/getcommentimage", true, "myTable",
				r -> list(r, "myTable", rows("photoComments", x -> str(x, "_photo").equals(r.s("aboutaccount")))));
		on("CommentService/addcommentimage", true, null, r -> {
			if (find("photos", "imagelAccount", r.s("aboutaccount")) == null) return status(400, "没有这张照片");
			if (!r.has("comment")) return status(400, "评论不能为空");
			JsonObject c = new JsonObject();
			c.addProperty("_photo", r.s("aboutaccount"));
			c.addProperty("fromRealName", parentName(r.user, r.s("staffaccount")));
			c.addProperty("fromStaffFace", str(find("users", "username", r.user), "imageUrl"));
			c.addProperty("comment", r.s("comment"));
			c.addProperty("addDate", date(System.currentTimeMillis()));
			db.getAsJsonArray("photoComments").add(c);
			return ok();
		});
		// 35 homework of the class; 30 (myaccount) one homework
		on("DepService/gethomework", true, "myTable", r -> list(r, "myTable", r.has("myaccount")
				? rows("homework", x -> str(x, "homeworkAccount").equals(r.s("myaccount")))
				: ofClass("homework", r.s("staffaccount"))));
		// 31 answers to a homework (aboutaccount) or one answer (myaccount); 87 replies to an answer (none kept)
		on("CommentService/getcommenthomework", true, "myTable", r -> list(r, "myTable", r.has("myaccount")
				? rows("homeworkReplies", x -> str(x, "commentAccount").equals(r.s("myaccount")))
				: rows("homeworkReplies", x -> str(x, "_hw").equals(r.s("aboutaccount")))));
		// 34 the baby's answer to a homework, images joined with ';'
		on("CommentService/addcommenthomework", true, null, r -> {
			JsonObject baby = find("babies", "staffAccount", r.s("staffaccount"));
			if (find("homework", "homeworkAccount", r.s("aboutaccount")) == null || baby == null) return status(400, "没有这个作业");
			JsonObject c = new JsonObject();
			c.addProperty("_hw", r.s("aboutaccount"));
			c.addProperty("commentAccount", "C" + (nextId++));
			c.addProperty("fromStaffFace", str(baby, "imageUrl"));
			c.addProperty("fromRealName", str(baby, "staffRealName"));
			c.addProperty("fromUserName", r.user);
			c.addProperty("commentTitle", r.s("commenttitle"));
			c.addProperty("comment", r.s("comment"));
			c.addProperty("addDate", date(System.currentTimeMillis()));
			c.addProperty("commentImage", r.has("images") ? r.s("images") : "");
			db.getAsJsonArray("homeworkReplies").add(c);
			return ok();
		});
		// 40 class members: teachers, then the babies with a parent's phone (searched by staffrealname)
		on("DepService/getdepcontacts", true, "myTable", r -> {
			JsonObject baby = find("babies", "staffAccount", r.s("staffaccount"));
			List<JsonObject> members = new ArrayList<>();
			if (baby != null) {
				String dep = str(baby, "_dep");
				members.addAll(rows("teachers", x -> dep.equals(str(x, "_dep"))));
				for (JsonObject b : rows("babies", x -> dep.equals(str(x, "_dep")))) {
					JsonObject m = new JsonObject();
					m.addProperty("staffRealName", str(b, "staffRealName"));
					for (JsonObject parent : rows("bindings", x -> str(x, "staffAccount").equals(str(b, "staffAccount")) && x.get("approved").getAsBoolean())) {
						m.addProperty("userName", str(parent, "username"));
					}
					if (b.has("imageUrl")) m.addProperty("imageUrl", str(b, "imageUrl"));
					members.add(m);
				}
				if (r.has("staffrealname")) members.removeIf(m -> !str(m, "staffRealName").contains(r.s("staffrealname")));
			}
			return list(r, "myTable", members);
		});
	}

	// ---------------------------------------------------------------- discover tab

	private void findActions() {
		on("FaXianService/getBanner", false, "myTable", r -> list(r, "myTable", rows("banners", x -> true)));
		// 103 articles, all or of one category (typeaccount = the article's _type: 1 亲子话题, 2 阅读, 3 晒照片, 4 老师说)
		on("FaXianService/getFaXianList", false, "myTable", r -> list(r, "myTable", pick(rows("articles",
				x -> !r.has("typeaccount") || r.s("typeaccount").equals(str(x, "_type"))),
				"isWeb", "articleId", "articleUrl", "articleTitle", "realName", "userFace", "commentCount")));
		on("FaXianService/getCommentList", false, "myTable",
				r -> list(r, "myTable", rows("articleComments", x -> str(x, "_article").equals(r.s("articleid")))));
		on("FaXianService/getFaXianArticle", false, "myTable", r -> list(r, "myTable", pick(rows("articles",
				x -> str(x, "articleId").equals(r.s("articleid"))), "articleTitle", "articleContent", "articleImages", "addDate")));
		// 105 comment an article (aboutaccount)
		on("FaXianService/addComment", true, null, r -> {
			JsonObject art = find("articles", "articleId", r.s("aboutaccount"));
			if (art == null) return status(400, "没有这篇文章");
			if (!r.has("comment")) return status(400, "评论不能为空");
			JsonObject u = find("users", "username", r.user);
			JsonObject c = new JsonObject();
			c.addProperty("_article", r.s("aboutaccount"));
			c.addProperty("realName", displayName(u));
			c.addProperty("userFace", str(u, "imageUrl"));
			c.addProperty("comment", r.s("comment"));
			c.addProperty("commentImage", r.has("commentimage") ? r.s("commentimage") : "");
			c.addProperty("addDate", date(System.currentTimeMillis()));
			db.getAsJsonArray("articleComments").add(c);
			art.addProperty("commentCount", String.valueOf(rows("articleComments", x -> str(x, "_article").equals(r.s("aboutaccount"))).size()));
			return ok();
		});
		// 107 share an article (newest first)
		on("FaXianService/addFaXianArticle", true, null, r -> {
			if (!r.has("articletitle")) return status(400, "标题不能为空");
			JsonObject u = find("users", "username", r.user);
			JsonObject a = new JsonObject();
			a.addProperty("articleId", "A" + (nextId++));
			a.addProperty("isWeb", "0");
			if (r.has("articletype")) a.addProperty("_type", r.s("articletype"));
			a.addProperty("articleUrl", "");
			a.addProperty("articleTitle", r.s("articletitle"));
			a.addProperty("articleContent", r.has("articlecontent") ? r.s("articlecontent") : "");
			a.addProperty("articleImages", r.has("articleimages") ? r.s("articleimages") : "");
			a.addProperty("realName", displayName(u));
			a.addProperty("userFace", str(u, "imageUrl"));
			a.addProperty("addDate", date(System.currentTimeMillis()));
			a.addProperty("commentCount", "0");
			JsonArray arts = new JsonArray();
			arts.add(a);
			arts.addAll(db.getAsJsonArray("articles"));
			db.add("articles", arts);
			return ok();
		});
		// 108 report an article
		on("FaXianService/addReport", true, null, r -> {
			if (find("articles", "articleId", r.s("articleid")) == null) return status(400, "没有这篇文章");
			keep("reports", r);
			return ok();
		});
	}

	// ---------------------------------------------------------------- system, regions, e-books, stories

	private void otherActions() {
		on("SysService/checkupdate", false, null, r -> db.getAsJsonObject("version").deepCopy());
		on("SysService/getcountry", false, "myTable", r -> list(r, "myTable", rows("countries", x -> true)));
		on("SysService/getprovince", false, "myTable", r -> list(r, "myTable", rows("provinces", x -> str(x, "_country").equals(r.s("countrynum")))));
		on("SysService/getcity", false, "myTable", r -> list(r, "myTable", rows("cities", x -> str(x, "_province").equals(r.s("provincenum")))));
		on("SysService/getdistrict", false, "myTable", r -> list(r, "myTable", rows("districts", x -> str(x, "_city").equals(r.s("cityid")))));
		// 99 e-book classes; 100 books of a class and 101 search (same URL and keys)
		on("EBookService/ebookclasslist", false, "myTable", r -> list(r, "myTable", rows("ebookClasses", x -> true)));
		on("EBookService/ebooklist", false, "myTable", r -> list(r, "myTable", rows("ebooks",
				x -> (!r.has("kechengclass") || r.s("kechengclass").equals(str(x, "_class")))
						&& (!r.has("searchkey") || str(x, "keChengName").contains(r.s("searchkey").trim())))));
		// 111 praise counts of stories ("S01,S02"); 112 praise a story once per parent (400 on a repeat), answers its count
		on("PraiseService/getpraise", true, "myTable", r -> {
			List<String> ids = List.of(r.has("storyidlist") ? r.s("storyidlist").split("[,;]") : new String[0]);
			return list(r, "myTable", rows("stories", x -> ids.contains(str(x, "storyId"))));
		});
		on("PraiseService/addpraise", true, "myTable", r -> {
			JsonObject story = find("stories", "storyId", r.s("storyid"));
			if (story == null) {
				JsonObject out = new JsonObject();
				out.add("myStatus", status(400, "没有这个故事"));
				return out;
			}
			boolean first = rows("praises", x -> r.user.equals(str(x, "username")) && r.s("storyid").equals(str(x, "storyId"))).isEmpty();
			if (first) {
				JsonObject p = new JsonObject();
				p.addProperty("username", r.user);
				p.addProperty("storyId", r.s("storyid"));
				db.getAsJsonArray("praises").add(p);
				story.addProperty("praiseCount", story.get("praiseCount").getAsInt() + 1);
			}
			JsonObject out = list(r, "myTable", List.of(story));
			if (!first) out.add("myStatus", status(400, "您已经赞过了"));
			return out;
		});
	}

	// ---------------------------------------------------------------- test hooks

	void approveBindings(String phone) {
		for (JsonObject b : rows("bindings", x -> str(x, "username").equals(phone))) b.addProperty("approved", true);
	}

	void publishVersion(int version, String appName) {
		JsonObject v = db.getAsJsonObject("version");
		v.addProperty("version", version);
		v.addProperty("appName", appName);
	}

	void clear(String table) {
		db.add(table, new JsonArray());
	}

	// ---------------------------------------------------------------- pages served by GET

	JsonObject book(String id) {
		return find("ebooks", "keChengID", id);
	}

	/** main.json of a book: {"category","title","pages":["1.png",..]} (pages are under "image/") */
	static String mainJson(JsonObject book) {
		JsonObject m = new JsonObject();
		m.addProperty("category", str(book, "_category"));
		m.addProperty("title", str(book, "keChengName"));
		JsonArray pages = new JsonArray();
		for (int i = 1; i <= book.get("_pages").getAsInt(); i++) pages.add(i + ".png");
		m.add("pages", pages);
		return m.toString();
	}

	/** http://y.kinderapp.example/<userName>: the kindergarten's web page */
	String gardenPage(String userName) {
		JsonObject org = find("orgs", "userName", userName);
		return org == null ? null : html(str(org, "orgName"), str(org, "_introduce") + "</p><p>" + str(org, "_address") + "</p><p><a href=\"tel:"
				+ str(org, "_phone") + "\">" + str(org, "_phone") + "</a>");
	}

	/** http://app1.example/webpage/<name>: the app's static pages (webPages of the data file) */
	String webPage(String name) {
		JsonObject page = db.getAsJsonObject("webPages").getAsJsonObject(name);
		return page == null ? null : html(str(page, "title"), str(page, "text"));
	}

	String articlePage(String id) {
		JsonObject a = find("articles", "articleId", id);
		return a == null ? null : html(str(a, "articleTitle"), str(a, "articleContent"));
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1><p>" + body + "</p></body></html>";
	}

	// ---------------------------------------------------------------- helpers

	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static JsonObject status(int dataStatus, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("userMsg", msg);
		o.addProperty("dataStatus", dataStatus);
		return o;
	}

	private static JsonObject ok() {
		return status(200, "OK");
	}

	/** .NET JSON date, as the app cuts it: 6 characters, the milliseconds, 7 characters */
	private static String date(long ms) {
		return "/Date(" + ms + "+0800)/";
	}

	/** "2015-3-5" or a .NET date to a day; null when it is neither */
	private static LocalDate day(String s) {
		if (s == null) return null;
		try {
			if (s.startsWith("/Date(")) {
				return Instant.ofEpochMilli(Long.parseLong(s.substring(6, s.length() - 7))).atZone(ZoneId.systemDefault()).toLocalDate();
			}
			return LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern("y-M-d"));
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * A paged list: myStatus with dataRecordCount/dataPageCount, and the rows of page currentpage (1-based).
	 * A page past the last one answers the last page, as the app expects: the class albums and photos
	 * take a repeated last page as "all loaded" (已加载全部), and the kindergarten list asks for a
	 * random page 0..99 of 10 (更换) whatever the number of kindergartens.
	 */
	private static JsonObject list(Req r, String key, List<JsonObject> rows) {
		int total = rows.size();
		int size = r.i("pagesize", 0);
		int pages = size > 0 ? (total + size - 1) / size : total > 0 ? 1 : 0;
		int page = Math.max(1, Math.min(r.i("currentpage", 1), pages));
		List<JsonObject> shown = size > 0 ? rows.subList(Math.min((page - 1) * size, total), Math.min(page * size, total)) : rows;
		JsonObject st = ok();
		st.addProperty("dataRecordCount", total);
		st.addProperty("dataPageCount", pages);
		JsonArray arr = new JsonArray();
		for (JsonObject row : shown) arr.add(out(row));
		JsonObject o = new JsonObject();
		o.add("myStatus", st);
		o.add(key, arr);
		return o;
	}

	/** A copy of a row without the data file's own link keys (those starting with '_') */
	private static JsonObject out(JsonObject row) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, JsonElement> e : row.entrySet()) {
			if (!e.getKey().startsWith("_")) o.add(e.getKey(), e.getValue().deepCopy());
		}
		return o;
	}

	/** keeps what the app sent (no reply reads it back): its params, the parent and the time */
	private void keep(String table, Req r) {
		JsonObject o = r.p.deepCopy();
		o.remove("authcode");
		o.addProperty("_user", r.user);
		o.addProperty("_date", date(System.currentTimeMillis()));
		db.getAsJsonArray(table).add(o);
	}

	/** the rows with only these keys (an article is read by two beans) */
	private static List<JsonObject> pick(List<JsonObject> rows, String... keys) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject row : rows) {
			JsonObject o = new JsonObject();
			for (String k : keys) {
				if (row.has(k)) o.add(k, row.get(k));
			}
			out.add(o);
		}
		return out;
	}

	private List<JsonObject> rows(String table, Predicate<JsonObject> keep) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : db.getAsJsonArray(table)) {
			if (keep.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
		}
		return out;
	}

	private static JsonObject first(List<JsonObject> l) {
		return l.isEmpty() ? null : l.get(0);
	}

	private JsonObject find(String table, String key, String value) {
		return first(rows(table, x -> value != null && value.equals(str(x, key))));
	}

	/** rows of a table that belong to the class of this baby */
	private List<JsonObject> ofClass(String table, String staffAccount) {
		JsonObject baby = find("babies", "staffAccount", staffAccount);
		String dep = baby == null ? null : str(baby, "_dep");
		return rows(table, x -> dep != null && dep.equals(str(x, "_dep")));
	}

	private JsonObject binding(String user, String staffAccount) {
		return first(rows("bindings", x -> str(x, "username").equals(user) && str(x, "staffAccount").equals(staffAccount)));
	}

	/** the baby shown after login: the first approved binding, else the first pending one */
	private JsonObject currentBinding(String user) {
		JsonObject approved = first(rows("bindings", x -> str(x, "username").equals(user) && x.get("approved").getAsBoolean()));
		return approved != null ? approved : first(rows("bindings", x -> str(x, "username").equals(user)));
	}

	private JsonObject follow(String user, String org) {
		return first(rows("follows", x -> str(x, "username").equals(user) && str(x, "orgAccount").equals(org)));
	}

	/** staffAccount, depAccount, orgAccount of a baby into a reply */
	private void accounts(JsonObject out, String staffAccount) {
		JsonObject baby = find("babies", "staffAccount", staffAccount);
		JsonObject cls = find("classes", "depAccount", str(baby, "_dep"));
		out.addProperty("staffAccount", staffAccount);
		out.addProperty("depAccount", str(cls, "depAccount"));
		out.addProperty("orgAccount", str(cls, "_org"));
	}

	private String relation(JsonObject binding) {
		JsonObject rel = find("relations", "relaType", str(binding, "relaType"));
		return rel == null ? "" : str(rel, "relationship");
	}

	private static String displayName(JsonObject user) {
		String n = str(user, "realName");
		return n == null || n.isEmpty() ? str(user, "username") : n;
	}

	/** "张小明爸爸": the baby's name and the parent's relation to it */
	private String parentName(String user, String staffAccount) {
		JsonObject b = binding(user, staffAccount);
		JsonObject baby = find("babies", "staffAccount", staffAccount);
		return b == null || baby == null ? displayName(find("users", "username", user)) : str(baby, "staffRealName") + relation(b);
	}
}
