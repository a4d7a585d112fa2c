// Stand-in for the app's web services: one small handler per web method, doing that method's work with
// parameterized SQL and answering in the shape that the app's callers parse.
package standin;

import java.sql.ResultSet;
import java.util.Base64;
import java.util.Random;
import java.util.UUID;

final class Methods {
	private static final Random RANDOM = new Random();

	private Methods() {
	}

	static void register(WebServiceStandIn s) {
		registerMaker(s);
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
			s.update("INSERT INTO Users (Phone, Password, Name) VALUES (?, ?, ?)", p.get("Phone"), p.get("Password"),
					p.get("Phone"));
			ResultSet rs = s.query("SELECT LinJieNo FROM Users WHERE Phone = ?", p.get("Phone"));
			rs.next();
			return "注册成功，您的邻街号为：" + rs.getInt(1);
		});
		s.methods.put("Service/PostPhoneUpdatePwd", p -> sendCode(s, p.get("Phone"), 2));
		s.methods.put("Service/UpdateLinjiePwdByPhone", p -> {
			boolean coded = s.query("SELECT 1 FROM Codes WHERE Phone = ? AND Purpose = 2", p.get("Phone")).next();
			int rows = coded ? s.update("UPDATE Users SET Password = ? WHERE Phone = ?", p.get("password"), p.get("Phone")) : 0;
			s.update("DELETE FROM Codes WHERE Phone = ? AND Purpose = 2", p.get("Phone"));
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
			String birthday = String.format("%s-%02d-%02dT00:00:00+08:00", birth[0], Integer.parseInt(birth[1]),
					Integer.parseInt(birth[2]));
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

	/** Keeps a new six-digit code for the phone and answers it (the SMS itself is not sent). */
	private static String sendCode(WebServiceStandIn s, String phone, int purpose) throws java.sql.SQLException {
		String code = String.valueOf(100000 + RANDOM.nextInt(900000));
		s.update("MERGE INTO Codes (Phone, Purpose, Code) KEY (Phone, Purpose) VALUES (?, ?, ?)", phone, purpose, code);
		return code;
	}
}
