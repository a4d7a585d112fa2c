// Stand-in for the app's web services: one small handler per web method, doing that method's work with
// parameterized SQL and answering in the shape that the app's callers parse.
package standin;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Base64;
import java.util.Random;
import java.util.UUID;

final class Methods {
	private static final Random RANDOM = new Random();

	private Methods() {
	}

	static void register(WebServiceStandIn s) {
		registerMaker(s);
		registerMakerCircle(s);
		registerActivity(s);
		// ---- Service.asmx: accounts ----
		s.methods.put("Service/Login", p -> {
			ResultSet rs = s.query("SELECT LinJieNo, Name FROM Users WHERE (CAST(LinJieNo AS VARCHAR) = ? OR Phone = ?)"
					+ " AND Password = ?", p.get("LinjieNo"), p.get("LinjieNo"), p.get("Password"));
			return rs.next() ? WebServiceStandIn.fields(rs) : "账号或密码错误";
		});
		s.methods.put("Service/SendPhone", p -> {
			if (s.query("SELECT 1 FROM Users WHERE Phone = ?", p.get("Phone")).next()) {
				return "手机号码已存在";
			}
			return sendCode(s, p.get("Phone"), 1);
		});
		s.methods.put("Service/AddUserInT", p -> {
			if (s.query("SELECT 1 FROM Users WHERE Phone = ?", p.get("Phone")).next()) {
				return "手机号码已存在";
			}
			if (s.update("DELETE FROM Codes WHERE Phone = ? AND Purpose = 1 AND Code = ?", p.get("Phone"), p.get("Code")) == 0) {
				return "验证码填写错误";
			}
			s.update("INSERT INTO Users (Phone, Password, Name) VALUES (?, ?, ?)", p.get("Phone"), p.get("Password"),
					p.get("Phone"));
			ResultSet rs = s.query("SELECT LinJieNo FROM Users WHERE Phone = ?", p.get("Phone"));
			rs.next();
			return "注册成功，您的邻街号为：" + rs.getInt(1);
		});
		s.methods.put("Service/PostPhoneUpdatePwd", p -> sendCode(s, p.get("Phone"), 2));
		s.methods.put("Service/UpdateLinjiePwdByPhone", p -> {
			boolean coded = s.update("DELETE FROM Codes WHERE Phone = ? AND Purpose = 2 AND Code = ?", p.get("Phone"),
					p.get("Code")) == 1;
			int rows = coded ? s.update("UPDATE Users SET Password = ? WHERE Phone = ?", p.get("password"), p.get("Phone")) : 0;
			return rows == 1 ? "1" : "0";
		});
		s.methods.put("Service/UsersInfo", p -> {
			ResultSet rs = s.query("SELECT LinJieNo, Name, Sex, Birthday, HeadImgUrl, Constellation, Height, Signature,"
					+ " Lookingfor, State, Company, Career, School, Education, Interest, Place, Description, Skill,"
					+ " LinjieQNum, GuanzhuNum, FansNum FROM Users WHERE CAST(LinJieNo AS VARCHAR) = ?", p.get("LinjieNo"));
			return rs.next() ? WebServiceStandIn.fields(rs) : null;
		});
		s.methods.put("Service/UpdateUsersInfo", p -> {
			String[] birth = p.get("Birthday").split("T")[0].split("-");
			String birthday = birth.length < 3 ? "" : String.format("%s-%02d-%02dT00:00:00+08:00", birth[0],
					Integer.parseInt(birth[1]), Integer.parseInt(birth[2]));
			int rows = s.update("UPDATE Users SET Name = ?, Birthday = ?, Signature = ?, Lookingfor = ?, Constellation = ?,"
					+ " State = ?, Height = ?, Company = ?, Career = ?, School = ?, Education = ?, Interest = ?, Place = ?,"
					+ " Description = ?, Skill = ? WHERE CAST(LinJieNo AS VARCHAR) = ?", p.get("Name"), birthday,
					p.get("Signature"), p.get("Lookingfor"), p.get("Constellation"), p.get("State"), p.get("Height"),
					p.get("Company"), p.get("Career"), p.get("School"), p.get("Education"), p.get("Interest"),
					p.get("Place"), p.get("Description"), p.get("Skill"), p.get("LinjieNo"));
			return rows == 1 ? "true" : "false";
		});
		s.methods.put("Service/UploadImgUrl", p -> {
			String name = UUID.randomUUID() + ".jpg";
			s.update("INSERT INTO Images (Name, Data) VALUES (?, ?)", name,
					Base64.getMimeDecoder().decode(p.get("fileBytes")));
			s.update("UPDATE Users SET HeadImgUrl = ? WHERE CAST(LinJieNo AS VARCHAR) = ?", name, p.get("id"));
			return name;
		});
	}

	private static final String ARTICLE = "SELECT ID, Title, Author, Content, Img1, Img2, Img3, Img4, Img5, Img6,"
			+ " CommentCount, CreateTime FROM Articles ";

	static void registerMaker(WebServiceStandIn s) {
		s.methods.put("Maker/MakerByIDTow", p -> WebServiceStandIn.dataSet(s.query(ARTICLE
				+ "WHERE ID < ? ORDER BY ID DESC LIMIT ?", p.get("BottomID"), p.get("Num"))));
		s.methods.put("Maker/MakerByCategoryTow", p -> WebServiceStandIn.dataSet(s.query(ARTICLE
				+ "WHERE Category = ? AND ID < ? ORDER BY ID DESC LIMIT ?", p.get("Category"), p.get("BottomID"), p.get("Num"))));
		s.methods.put("Maker/MakerByAuthorTow", p -> WebServiceStandIn.dataSet(s.query(ARTICLE
				+ "WHERE AuthorID = ? AND ID < ? ORDER BY ID DESC LIMIT ?", p.get("AuthorID"), p.get("BottomID"), p.get("Num"))));
		s.methods.put("Maker/MakerByKeyword", p -> WebServiceStandIn.dataSet(s.query(ARTICLE
				+ "WHERE Title LIKE ? OR Content LIKE ? ORDER BY ID DESC LIMIT ?", "%" + p.get("Keyword") + "%",
				"%" + p.get("Keyword") + "%", p.get("Num"))));
		s.methods.put("Maker/MakerInfoByID", p -> WebServiceStandIn.dataSet(s.query(ARTICLE + "WHERE ID = ?", p.get("ID"))));
		s.methods.put("Maker/MakerCommentList", p -> WebServiceStandIn.dataSet(s.query("SELECT ID, CommentID, CommentName,"
				+ " CommentTime, MakerID, Content, HeadImg, CommentNum, CommentPraiseNum, ReplyCommentID, MainID, BeReplyName,"
				+ " CASE WHEN EXISTS (SELECT 1 FROM CommentPraises P WHERE P.CommentID = C.ID AND CAST(P.PraiseID AS VARCHAR) = ?)"
				+ " THEN '1' ELSE '0' END AS IsPraise FROM MakerComments C WHERE MakerID = ? ORDER BY ID",
				p.get("LinjieNo"), p.get("MakerID"))));
		s.methods.put("Maker/SubscribeList", p -> WebServiceStandIn.dataSet(s.query("SELECT A.ID, A.Name, A.HeadImage,"
				+ " A.Introduction FROM Authors A JOIN Subscriptions S ON S.AuthorID = A.ID WHERE S.LinjieNo = ?"
				+ " ORDER BY A.ID LIMIT ?", p.get("LinjieNo"), p.get("Num"))));
		s.methods.put("Maker/AddMakerCommentPraise", p -> {
			if (s.query("SELECT 1 FROM CommentPraises WHERE CommentID = ? AND PraiseID = ?", p.get("CommentID"),
					p.get("PraiseID")).next()) {
				return "已赞";
			}
			s.update("INSERT INTO CommentPraises VALUES (?, ?)", p.get("CommentID"), p.get("PraiseID"));
			s.update("UPDATE MakerComments SET CommentPraiseNum = CommentPraiseNum + 1 WHERE ID = ?", p.get("CommentID"));
			return "点赞成功";
		});
	}

	/** A note row with the caller's (the first and second parameter) like and comment state. */
	private static final String NOTE = "SELECT Q.ID, Q.LinJieNo, U.Name, U.HeadImgUrl, Q.Content, Q.Website, Q.City,"
			+ " Q.CreateTime, Q.PLCounts, Q.DZCounts, Q.Img1, Q.Img2, Q.Img3, Q.Img4, Q.Img5, Q.Img6, '0' AS ZID,"
			+ " CASE WHEN EXISTS (SELECT 1 FROM LinjieQPraises P WHERE P.LinJieQID = Q.ID AND CAST(P.LinJieNo AS VARCHAR) = ?)"
			+ " THEN '1' ELSE '0' END AS DID,"
			+ " CASE WHEN EXISTS (SELECT 1 FROM LinjieQComments C WHERE C.LinJieQID = Q.ID AND CAST(C.LinJieNo AS VARCHAR) = ?)"
			+ " THEN '1' ELSE '0' END AS CID FROM LinjieQ Q JOIN Users U ON U.LinJieNo = Q.LinJieNo ";

	static void registerMakerCircle(WebServiceStandIn s) {
		s.methods.put("Service/MoreLinjieQfour", p -> WebServiceStandIn.dataSet("2".equals(p.get("LinjieQType"))
				? s.query(NOTE + "WHERE Q.LinJieNo IN (SELECT FollowNo FROM Follows WHERE CAST(LinJieNo AS VARCHAR) = ?)"
						+ " AND Q.ID < ? ORDER BY Q.ID DESC LIMIT ?", p.get("UserID"), p.get("UserID"), p.get("UserID"),
						p.get("BottomLinjieQ"), p.get("LinjieNum"))
				: s.query(NOTE + "WHERE Q.ID < ? ORDER BY Q.ID DESC LIMIT ?", p.get("UserID"), p.get("UserID"),
						p.get("BottomLinjieQ"), p.get("LinjieNum"))));
		s.methods.put("Service/MoreCityLinjieQfour", p -> WebServiceStandIn.dataSet(s.query(NOTE
				+ "WHERE ABS(Q.Lat - ?) < 1 AND ABS(Q.Lng - ?) < 1 AND Q.ID < ? ORDER BY Q.ID DESC LIMIT ?", p.get("UserID"),
				p.get("UserID"), Double.parseDouble(p.get("dimension")), Double.parseDouble(p.get("longitude")),
				p.get("BottomLinjieQ"), p.get("LinjieNum"))));
		s.methods.put("Service/SelectLinjieQInfo", p -> WebServiceStandIn.dataSet(s.query(NOTE + "WHERE Q.ID = ?",
				p.get("UserID"), p.get("UserID"), p.get("LinJieQID"))));
		s.methods.put("Service/SelectLinjieQComment", p -> WebServiceStandIn.dataSet(s.query("SELECT C.ID, C.LinJieNo, U.Name,"
				+ " C.Content, C.CreateTime FROM LinjieQComments C JOIN Users U ON U.LinJieNo = C.LinJieNo"
				+ " WHERE C.LinJieQID = ? ORDER BY C.ID", p.get("LinJieQID"))));
		s.methods.put("Service/SelectLinjieQPraise", p -> WebServiceStandIn.dataSet(s.query("SELECT P.ID, P.LinJieNo, U.Name"
				+ " FROM LinjieQPraises P JOIN Users U ON U.LinJieNo = P.LinJieNo WHERE P.LinJieQID = ? ORDER BY P.ID",
				p.get("LinJieQID"))));
		s.methods.put("Service/AddLinJieQPraise", p -> {
			if (s.query("SELECT 1 FROM LinjieQPraises WHERE LinJieQID = ? AND LinJieNo = ?", p.get("LinJieQID"),
					p.get("PraiseID")).next()) {
				return "已赞";
			}
			s.update("INSERT INTO LinjieQPraises (LinJieQID, LinJieNo) VALUES (?, ?)", p.get("LinJieQID"), p.get("PraiseID"));
			s.update("UPDATE LinjieQ SET DZCounts = DZCounts + 1 WHERE ID = ?", p.get("LinJieQID"));
			return "点赞成功";
		});
		s.methods.put("Service/AddLinjieQuanComment", p -> {
			s.update("INSERT INTO LinjieQComments (LinJieQID, LinJieNo, Content, CreateTime) VALUES (?, ?, ?, ?)",
					p.get("ActivityID"), p.get("CommentID"), p.get("contert"), now());
			s.update("UPDATE LinjieQ SET PLCounts = PLCounts + 1 WHERE ID = ?", p.get("ActivityID"));
			return "！";
		});
		s.methods.put("Service/UploadLinjieQImg", p -> {
			String name = UUID.randomUUID() + ".jpg";
			s.update("INSERT INTO Images (Name, Data) VALUES (?, ?)", name, Base64.getMimeDecoder().decode(p.get("fileBytes")));
			s.update("INSERT INTO Images (Name, Data) VALUES (?, ?)", "Min" + name,
					Base64.getMimeDecoder().decode(p.get("MinfileBytes")));
			return name;
		});
		s.methods.put("Service/AddLinjieQuan", p -> {
			s.update("INSERT INTO LinjieQ (LinJieNo, Content, CreateTime, Img1, Img2, Img3, Img4, Img5, Img6)"
					+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", p.get("UserID"), p.get("Content"), now(), p.get("Img1"),
					p.get("Img2"), p.get("Img3"), p.get("Img4"), p.get("Img5"), p.get("Img6"));
			return "发表成功";
		});
	}

	static void registerActivity(WebServiceStandIn s) {
		s.methods.put("Activity/ActivityNewList", p -> WebServiceStandIn.dataSet(s.query("SELECT ID, ActivityTheme, StartTime,"
				+ " EndTime, ActivitySite, ActivityImg1, BrowseCount, CommentCount, PraiseCount FROM Activities"
				+ " WHERE ID < ? ORDER BY ID DESC LIMIT ?", p.get("BottomID"), p.get("num"))));
		s.methods.put("Activity/SelectActivityTypeList", p -> WebServiceStandIn.dataSet(s.query("SELECT ID, Name"
				+ " FROM ActivityTypes ORDER BY ID")));
		s.methods.put("Activity/SelectActivityCityList", p -> WebServiceStandIn.dataSet(s.query("SELECT ID, CityName"
				+ " FROM ActivityCities ORDER BY ID")));
		s.methods.put("Activity/SelectActivityByID", p -> {
			s.update("UPDATE Activities SET BrowseCount = BrowseCount + 1 WHERE ID = ?", p.get("ID"));
			return WebServiceStandIn.dataSet(s.query("SELECT * FROM Activities WHERE ID = ?", p.get("ID")));
		});
		s.methods.put("Activity/AddActivityPraise", p -> {
			s.update("UPDATE Activities SET PraiseCount = PraiseCount + 1 WHERE ID = ?", p.get("ActivityID"));
			return "点赞成功";
		});
		s.methods.put("Activity/AddActivityComment", p -> {
			s.update("INSERT INTO ActivityComments (ActivityID, LinJieNo, Content) VALUES (?, ?, ?)", p.get("ActivityID"),
					p.get("CommentID"), p.get("contert"));
			s.update("UPDATE Activities SET CommentCount = CommentCount + 1 WHERE ID = ?", p.get("ActivityID"));
			return "！";
		});
	}

	/** The current time as the .NET DataSet writes it. */
	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date()) + "+08:00";
	}

	/** Keeps a new six-digit code for the phone, to be checked when it is used (the SMS itself is not sent). */
	private static String sendCode(WebServiceStandIn s, String phone, int purpose) throws java.sql.SQLException {
		String code = String.valueOf(100000 + RANDOM.nextInt(900000));
		s.update("MERGE INTO Codes (Phone, Purpose, Code) KEY (Phone, Purpose) VALUES (?, ?, ?)", phone, purpose, code);
		return "验证码已发送";
	}
}
