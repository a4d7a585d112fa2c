/*
 * Local SQLite storage for the app's cached social data: friends, user profiles, change notices,
 * posts with their comments, praises and images, notes, groups, group settings and activity
 * filters. One shared instance holds a single writable database handle, and every public method
 * maps an entity's getters onto ContentValues (or a selection) for one insert, update, delete or
 * query on that handle. Many methods take the table name from the caller, so the column set a
 * method writes must match the table it is given. Most select methods move the returned cursor to
 * its first row before handing it back, while selectUsers and selectChange leave it before the
 * first row. The friend and my-group inserts lock on the helper and wrap the write in a
 * transaction; the other methods call the database directly with no lock.
 */
package net.landaro.weplat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import net.landaro.weplat.MainActivity;
import net.landaro.weplat.entity.Category;
import net.landaro.weplat.entity.CommentInfo;
import net.landaro.weplat.entity.Dynamic;
import net.landaro.weplat.entity.Friend;
import net.landaro.weplat.entity.Grouppeoples;
import net.landaro.weplat.entity.LinjieNote;
import net.landaro.weplat.entity.NearByGroup;
import net.landaro.weplat.entity.NearByPeopleProfile;
import net.landaro.weplat.entity.Praise;
import net.landaro.weplat.entity.Shuoshuo;
import net.landaro.weplat.entity.UserInfo;

public class DBWrapper {

	/**
	 * Helper that supplies the writable database; it is also the lock object for the transactional
	 * insert methods.
	 */
	DBHelper dbHelper;
	/**
	 * The one database handle shared by all methods; only the synchronized insert methods reopen
	 * it when it is found closed, the rest use it as is.
	 */
	SQLiteDatabase mDb;
	private static DBWrapper sInstance;

	/**
	 * Private so that instances come only from getInstance; the writable database is opened right
	 * away, so creating the wrapper also opens the database.
	 */
	private DBWrapper(Context context) {
		dbHelper = new DBHelper(context);
		dbHelper = DBHelper.getInstance(context);
		mDb = dbHelper.getWritableDatabase();
		System.out.println("执行创建数据库");
	}

	/**
	 * Double-checked lazy creation: the unlocked null check skips the lock once the instance
	 * exists, and the second check inside the lock stops two racing threads from both building
	 * one. The context given on the first call is the one used; contexts passed on later calls are
	 * ignored.
	 */
	public static DBWrapper getInstance(Context context) {
		if (null == sInstance) {
			synchronized (DBWrapper.class) {
				if (null == sInstance) {
					sInstance = new DBWrapper(context);
				}
			}
		}
		return sInstance;
	}

	/**
	 * Writes one friend row into the caller's table using the column names name, distance,
	 * newfriends_linjieid, LastUpdateTime, fansnum and notenum, which differ from the ones
	 * insertDatafriend uses, so the table must have this column set.
	 */
	public void insertNewfriends(String tablename, Friend friend) {

		// Serialises the reopen check and the transaction with the other synchronized inserts so
		// two threads cannot begin nested transactions on the shared handle.
		synchronized (dbHelper) {
			System.out.println("添加数据进" + tablename + "表");
			ContentValues contentValues;
			// Another owner of the handle may have closed it; asking the helper again gives an
			// open one before beginTransaction is called.
			if (!mDb.isOpen()) {
				mDb = dbHelper.getWritableDatabase();
			}
			// The insert is committed only if setTransactionSuccessful is reached; any exception
			// from a getter or from put skips it, so nothing is written.
			mDb.beginTransaction();
			try {
				contentValues = new ContentValues();
				contentValues.put("linjieid", friend.getLiejieNo());
				contentValues.put("newfriends_linjieid", friend.getFriendlinjie());
				contentValues.put("name", friend.getNickname());
				contentValues.put("distance", friend.getJuli());
				contentValues.put("age", friend.getAge());
				contentValues.put("sex", friend.getSex());
				contentValues.put("signature", friend.getSignature());
				contentValues.put("imageurl", friend.getImageUrl());
				contentValues.put("LastUpdateTime", friend.getUpdateTime());
				contentValues.put("fansnum", friend.getFansNum());
				contentValues.put("notenum", friend.getLinjieQNum());
				// SQLiteDatabase.insert reports a failed insert, such as a constraint violation,
				// by returning -1 rather than throwing, so the transaction is still marked
				// successful and the failure passes silently.
				mDb.insert(tablename, null, contentValues);
				mDb.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Ends the transaction on every path; without the success mark it rolls back, and
				// exceptions are only printed, so callers never learn an insert failed.
				mDb.endTransaction();
			}
		}

	}

	/**
	 * Same locking and transaction pattern as insertNewfriends, but for the friend table layout:
	 * nick_name, juli, friend_linjieid, the split minutes/hours/days of the last update, and a
	 * numeric time column that selectFriend filters on.
	 */
	public void insertDatafriend(String tablename, Friend friend) {
		synchronized (dbHelper) {
			System.out.println("添加数据进" + tablename + "表");
			ContentValues contentValues;
			if (!mDb.isOpen()) {
				mDb = dbHelper.getWritableDatabase();
			}
			mDb.beginTransaction();
			try {
				contentValues = new ContentValues();
				contentValues.put("linjieid", friend.getLiejieNo());
				System.out.println("LinjieNote" + friend.getLiejieNo());
				contentValues.put("friend_linjieid", friend.getFriendlinjie());
				System.out.println("LinjieNote" + friend.getFriendlinjie());
				contentValues.put("nick_name", friend.getNickname());
				System.out.println("LinjieNote" + friend.getNickname());
				contentValues.put("juli", friend.getJuli());
				contentValues.put("age", friend.getAge());
				contentValues.put("sex", friend.getSex());
				contentValues.put("signature", friend.getSignature());
				contentValues.put("lastupdateminutes", friend.getLastUpdateTimeMinutes());
				contentValues.put("lastupdatedays", friend.getLastUpdateTimeDays());
				contentValues.put("lastupdatehours", friend.getLastUpdateTimeHours());
				contentValues.put("imageurl", friend.getImageUrl());
				contentValues.put("LastUpdatetime", friend.getUpdateTime());
				// The last-update value is stored as an Integer; if that conversion throws, the
				// Exception catch below ends the transaction unmarked and no row is written.
				contentValues.put("time", Integer.valueOf(friend.getLastUpdateTime()));
				contentValues.put("fansnum", friend.getFansNum());
				System.out.println("粉丝数： " + friend.getFansNum());
				contentValues.put("notenum", friend.getLinjieQNum());
				System.out.println("随笔数： " + friend.getLinjieQNum());
				long result = mDb.insert(tablename, null, contentValues);
				System.out.println("加入的数据所在行数： " + result);
				mDb.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mDb.endTransaction();
			}
		}

	}

	/**
	 * Stores a group under the owner id taken from the group itself; compare insertNearByGroup,
	 * which uses the current user's id and adds distance and member count.
	 */
	public void insertMyGroup(String tablename, NearByGroup nearByGroup) {

		synchronized (dbHelper) {
			ContentValues contentValues;
			if (!mDb.isOpen()) {
				mDb = dbHelper.getWritableDatabase();
			}
			mDb.beginTransaction();
			try {
				contentValues = new ContentValues();
				contentValues.put("linjieid", nearByGroup.getLinjieid());
				contentValues.put("group_name", nearByGroup.getGroupName());
				System.out.println("添加群组的名称： " + nearByGroup.getGroupName());
				contentValues.put("group_type", nearByGroup.getGroupType());
				contentValues.put("poster", nearByGroup.getDescription());
				contentValues.put("group_no", nearByGroup.getGroupNo());
				contentValues.put("imageurl", nearByGroup.getImageUrl());
				contentValues.put("managerid", nearByGroup.getManagerId());
				long result = mDb.insert(tablename, null, contentValues);
				System.out.println("加入的数据所在行数： " + result);
				mDb.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mDb.endTransaction();
			}
		}

	}

	/**
	 * Reads the fixed friend table for one owner and sex with a time value at or below the given
	 * bound; all three arguments are bound as strings.
	 */
	public Cursor selectFriend(String linjieid, String sex, String time) {
		Cursor cursor = mDb.query("friend", null, "linjieid=? and sex=? and time<=?", new String[] {
				linjieid, sex, time }, null, null, null);
		// On an empty result moveToFirst returns false, which is ignored, so callers must check
		// the count before reading a row.
		if (null != cursor) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	/**
	 * Unlike most selects here, the cursor is returned before its first row, so the caller must
	 * move it before reading.
	 */
	public Cursor selectUsers(String tablename, String linjieid) {
		Cursor cursor_user = mDb.query(tablename, null, "linjieid=?", new String[] { linjieid }, null, null, null);
		return cursor_user;
	}

	public void deletefriendData(String tablename, String linjieid) {
		mDb.delete(tablename, "linjieid=?", new String[] { linjieid });
		System.out.println("删除" + tablename + "表的数据");
	}

	public void deleteUsers(String linjieid) {
		mDb.delete("users", "linjieid=?", new String[] { linjieid });
	}

	public void deleteUser(String linjieid) {
		mDb.delete("user", "linjieid=?", new String[] { linjieid });
		System.out.println("删除我的信息表");
	}

	/**
	 * A null where clause deletes every row; the table itself remains.
	 */
	public void deleteTable(String table) {
		mDb.delete(table, null, null);
		System.out.println("删除了  : " + table + "表");
	}

	/**
	 * Full profile insert into the caller's table, with the avatar stored as headurl; no lock or
	 * transaction is used, and a failed insert only yields -1, which is discarded.
	 */
	public void insertUser(String tablename, NearByPeopleProfile people) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("user_id", people.getUserid());
		contentValues.put("linjieid", people.getLinjieID());
		contentValues.put("nick_name", people.getName());
		contentValues.put("birthday", people.getBirthday());
		contentValues.put("age", people.getAge());
		contentValues.put("sex", people.getSex());
		contentValues.put("phone", people.getPhone());
		contentValues.put("email", people.getEmail());
		contentValues.put("signature", people.getSignature());
		contentValues.put("looking_for", people.getLookingFor());
		contentValues.put("constellation", people.getConstellation());
		contentValues.put("state", people.getState());
		contentValues.put("register_time", people.getRegisterTime());
		contentValues.put("height", people.getHeight());
		contentValues.put("company", people.getCompany());
		contentValues.put("career", people.getCareer());
		contentValues.put("school", people.getSchool());
		contentValues.put("education", people.getEducation());
		contentValues.put("interest", people.getInterest());
		contentValues.put("place", people.getPlace());
		contentValues.put("description", people.getDescription());
		contentValues.put("skill", people.getSkill());
		contentValues.put("headurl", people.getAvatar());
		mDb.insert(tablename, null, contentValues);
	}

	/**
	 * Short profile row for the caller's table: id, name, avatar as imageheader, and note, fan and
	 * follow counts.
	 */
	public void insertUsers(String tablename, NearByPeopleProfile people) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("linjieid", people.getLinjieID());
		contentValues.put("nick_name", people.getName());
		contentValues.put("imageheader", people.getAvatar());
		contentValues.put("notes", people.getSuiBi());
		contentValues.put("fans", people.getFansNum());
		contentValues.put("attention", people.getGuanzhuNum());
		System.out.println("图片链接：" + people.getAvatar());
		long rowid = mDb.insert(tablename, null, contentValues);
		System.out.println("加入数据库第" + rowid + "行");
	}

	/**
	 * Rewrites the editable profile fields of the fixed users table for rows whose linjieid equals
	 * the first argument; contact fields, sex, age and avatar are left unchanged.
	 */
	public void updateUser(String linjieid, NearByPeopleProfile profile) {
		ContentValues contentValues = new ContentValues();
		// The key column is also written, so if the profile's id differs from the argument, the
		// matched row takes the new id; for example, updating row A with a profile whose id is B
		// leaves a row keyed B.
		contentValues.put("linjieid", profile.getLinjieID());
		contentValues.put("nick_name", profile.getName());
		contentValues.put("birthday", profile.getBirthday());
		contentValues.put("signature", profile.getSignature());
		contentValues.put("looking_for", profile.getLookingFor());
		contentValues.put("constellation", profile.getConstellation());
		contentValues.put("state", profile.getState());
		contentValues.put("height", profile.getHeight());
		contentValues.put("company", profile.getCompany());
		contentValues.put("career", profile.getCareer());
		contentValues.put("school", profile.getSchool());
		contentValues.put("education", profile.getEducation());
		contentValues.put("interest", profile.getInterest());
		contentValues.put("place", profile.getPlace());
		contentValues.put("description", profile.getDescription());
		contentValues.put("skill", profile.getSkill());
		mDb.update("users", contentValues, "linjieid=?", new String[] { linjieid });
	}

	/**
	 * Touches only the id and headurl columns of the matching users rows, leaving the other
	 * profile fields unchanged.
	 */
	public void updateUserIcon(String linjieid, NearByPeopleProfile profile) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("linjieid", profile.getLinjieID());
		contentValues.put("headurl", profile.getAvatar());
		mDb.update("users", contentValues, "linjieid=?", new String[] { linjieid });
	}

	/**
	 * This and the next three methods each overwrite the change text of one fixed table for the
	 * given id; update adds no row, so when none exists the text is dropped until insertChange
	 * creates it.
	 */
	public void updateAttentionChange(String linjieid, String changetext) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("change", changetext);
		mDb.update("attentionchange", contentValues, "linjieid=?", new String[] { linjieid });
	}

	public void updateGroupChange(String linjieid, String changetext) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("change", changetext);
		mDb.update("groupchange", contentValues, "linjieid=?", new String[] { linjieid });
	}

	public void updateFansChange(String linjieid, String changetext) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("change", changetext);
		mDb.update("fanschange", contentValues, "linjieid=?", new String[] { linjieid });
	}

	public void updateFriendsChange(String linjieid, String changetext) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("change", changetext);
		mDb.update("haoyouchange", contentValues, "linjieid=?", new String[] { linjieid });
	}

	/**
	 * Creates the per-user change row in any of the change tables; the update methods above only
	 * modify rows made here.
	 */
	public void insertChange(String table, String linjieid, String changetext) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("linjieid", linjieid);
		contentValues.put("change", changetext);
		long rowid = mDb.insert(table, null, contentValues);
		System.out.println("往" + table + "表添加数据第" + rowid + "行");
	}

	/**
	 * Returns every row of the named table for one user, positioned before the first row.
	 */
	public Cursor selectChange(String tablename, String linjieid) {
		Cursor cursor_user = mDb.query(tablename, null, "linjieid=?", new String[] { linjieid }, null, null, null);
		return cursor_user;
	}

	public void insertSend(UserInfo info) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("nick_name", info.getName());
		contentValues.put("content", info.getContent());
		contentValues.put("linjieid", info.getLinjieid());
		mDb.insert("send", null, contentValues);
	}

	/**
	 * Comments go into the table named content and are tied to their post through targetid, which
	 * selectComment and deleteComment filter on.
	 */
	public void insertComment(CommentInfo commentInfo) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("linjieid", commentInfo.getLinjieid());
		contentValues.put("nick_name", commentInfo.getNickname());
		contentValues.put("content", commentInfo.getComment());
		contentValues.put("targetid", commentInfo.getShuoshuoid());
		contentValues.put("time", commentInfo.getTime());
		mDb.insert("content", null, contentValues);
	}

	/**
	 * All comments of one post, moved to the first row; on an empty result the cursor has no
	 * current row.
	 */
	public Cursor selectComment(String shuoshuoid) {
		Cursor cursor = mDb.query("content", null, "targetid=?", new String[] { shuoshuoid }, null, null,
				null);
		cursor.moveToFirst();
		return cursor;
	}

	public void deleteComment(String shuoshuoid) {
		System.out.println("删除评论");
		// A null id deletes the comments of every post.
		if (null == shuoshuoid) {
			System.out.println("删除    all   评论");
			mDb.delete("content", null, null);
			return;
		}
		mDb.delete("content", "targetid=?", new String[] { shuoshuoid });
	}

	/**
	 * Praises are tied to a post through linjieQid, the column both selectPraise and deletePraise
	 * filter on.
	 */
	public void insertPraise(Praise praise) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", praise.getId());
		contentValues.put("linjieQid", praise.getLinjieQid());
		contentValues.put("praiseid", praise.getPraiseID());
		contentValues.put("praisename", praise.getPraiseName());
		mDb.insert("praise", null, contentValues);
	}

	/**
	 * All praises for one post id, moved to the first row; the count shows whether there are any.
	 */
	public Cursor selectPraise(String shuoshuoid) {
		Cursor cursor = mDb.query("praise", null, "linjieQid=?", new String[] { shuoshuoid }, null, null,
				null);
		cursor.moveToFirst();
		return cursor;
	}

	public void deletePraise(String shuoshuoid) {
		System.out.println("删除点赞");
		// A null id deletes the praises of every post.
		if (null == shuoshuoid) {
			System.out.println("删除    all   点赞");
			mDb.delete("praise", null, null);
			return;
		}
		mDb.delete("praise", "linjieQid=?", new String[] { shuoshuoid });
	}

	/**
	 * This and the next two methods write the same post fields into three fixed tables; myLinjieid
	 * is the viewing user's id, which the friends and nearby selects filter on.
	 */
	public void insertLinyoushuoshuo(Shuoshuo shuoshuo) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", shuoshuo.getId());
		contentValues.put("linjieid", shuoshuo.getLinjieid());
		contentValues.put("name", shuoshuo.getName());
		contentValues.put("myLinjieid", shuoshuo.getMylinjieid());
		contentValues.put("imageurl", shuoshuo.getHeadimageurl());
		contentValues.put("content", shuoshuo.getContent());
		contentValues.put("time", shuoshuo.getCreatetime());
		mDb.insert("linyoushuoshuo", null, contentValues);
	}

	public void insertNearshuoshuo(Shuoshuo shuoshuo) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", shuoshuo.getId());
		contentValues.put("linjieid", shuoshuo.getLinjieid());
		contentValues.put("name", shuoshuo.getName());
		contentValues.put("imageurl", shuoshuo.getHeadimageurl());
		contentValues.put("myLinjieid", shuoshuo.getMylinjieid());
		contentValues.put("content", shuoshuo.getContent());
		contentValues.put("time", shuoshuo.getCreatetime());
		mDb.insert("nearshuoshuo", null, contentValues);
	}

	public void insertMyshuoshuo(Shuoshuo shuoshuo) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", shuoshuo.getId());
		contentValues.put("linjieid", shuoshuo.getLinjieid());
		contentValues.put("name", shuoshuo.getName());
		contentValues.put("myLinjieid", shuoshuo.getMylinjieid());
		contentValues.put("imageurl", shuoshuo.getHeadimageurl());
		contentValues.put("imageurl", shuoshuo.getHeadimageurl());
		contentValues.put("content", shuoshuo.getContent());
		contentValues.put("time", shuoshuo.getCreatetime());
		mDb.insert("myshuoshuo", null, contentValues);
	}

	/**
	 * Posts cached for one viewing user, matched on myLinjieid rather than on the author's
	 * linjieid.
	 */
	public Cursor selectLinyouShuoshuo(String linjieid) {
		Cursor cursor = mDb.query("linyoushuoshuo", null, "myLinjieid=?", new String[] { linjieid }, null,
				null, null);
		cursor.moveToFirst();
		return cursor;
	}

	public Cursor selectNearShuoshuo(String linjieid) {
		Cursor cursor = mDb.query("nearshuoshuo", null, "myLinjieid=?", new String[] { linjieid }, null,
				null, null);
		cursor.moveToFirst();
		return cursor;
	}

	/**
	 * Unlike the friends and nearby selects, this one matches the author column linjieid.
	 */
	public Cursor selectMyShuoshuo(String linjieid) {
		Cursor cursor = mDb.query("myshuoshuo", null, "linjieid=?", new String[] { linjieid }, null, null,
				null);
		cursor.moveToFirst();
		return cursor;
	}

	/**
	 * Generic form of the myLinjieid select for any post table the caller names.
	 */
	public Cursor selectShuoshuo(String tablename, String linjieid) {
		Cursor cursor_user = mDb.query(tablename, null, "myLinjieid=?", new String[] { linjieid }, null, null, null);
		cursor_user.moveToFirst();
		return cursor_user;
	}

	/**
	 * Deletes from the fixed myshuoshuo table the single post whose id equals the second argument,
	 * so a post id must be passed there.
	 */
	public void deleteMyShuoshuo(String tableName, String linjieid) {
		mDb.delete("myshuoshuo", "id=?", new String[] { linjieid });
		System.out.println("根据说说id删除我的说说");
	}

	/**
	 * Removes every post cached in the named table for one viewing user.
	 */
	public void deleteShuoshuo(String tableName, String linjieid) {
		mDb.delete(tableName, "myLinjieid=?", new String[] { linjieid });
		System.out.println("删除说说");
	}

	/**
	 * Nearby notes, tagged with the viewing user's id in mylinjieid so selectLinjieNote and
	 * deleteLinjieNote can scope rows to that user; insertGuanzhujieNote writes exactly the same
	 * columns.
	 */
	public void insertFujinLinjieNote(String tableName, LinjieNote linjieNote, String linjieid) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("mylinjieid", linjieid);
		contentValues.put("id", linjieNote.getId());
		contentValues.put("linjieid", linjieNote.getLinjieno());
		contentValues.put("name", linjieNote.getName());
		contentValues.put("headimageurl", linjieNote.getHeadimageurl());
		contentValues.put("content", linjieNote.getContent());
		contentValues.put("createtime", linjieNote.getCreatetime());
		contentValues.put("plno", linjieNote.getPlno());
		contentValues.put("dzno", linjieNote.getDzno());
		contentValues.put("juli", linjieNote.getJuli());
		contentValues.put("plstate", linjieNote.getPlstate());
		contentValues.put("dzstate", linjieNote.getDzstate());
		mDb.insert(tableName, null, contentValues);
	}

	/**
	 * Differs from the nearby layout: the author id goes to linjieno, and typename and url are
	 * added while juli is absent.
	 */
	public void insertAllLinjieNote(String tableName, LinjieNote linjieNote, String linjieid) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("mylinjieid", linjieid);
		contentValues.put("id", linjieNote.getId());
		contentValues.put("linjieno", linjieNote.getLinjieno());
		contentValues.put("name", linjieNote.getName());
		contentValues.put("typename", linjieNote.getTypeName());
		contentValues.put("headimageurl", linjieNote.getHeadimageurl());
		contentValues.put("content", linjieNote.getContent());
		contentValues.put("url", linjieNote.getUrl());
		contentValues.put("createtime", linjieNote.getCreatetime());
		contentValues.put("plno", linjieNote.getPlno());
		contentValues.put("dzno", linjieNote.getDzno());
		contentValues.put("plstate", linjieNote.getPlstate());
		contentValues.put("dzstate", linjieNote.getDzstate());
		long result = mDb.insert(tableName, null, contentValues);
		System.out.println("加入数据库表第几行" + result);
	}

	/**
	 * Category rows share the mylinjieid tag so the same select and delete by viewing user work on
	 * them.
	 */
	public void insertCategoryLinjieNote(String tableName, Category category, String linjieid) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("mylinjieid", linjieid);
		contentValues.put("id", category.getId());
		contentValues.put("name", category.getName());
		mDb.insert(tableName, null, contentValues);
	}

	public void insertGuanzhujieNote(String tableName, LinjieNote linjieNote, String linjieid) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("mylinjieid", linjieid);
		contentValues.put("id", linjieNote.getId());
		contentValues.put("linjieid", linjieNote.getLinjieno());
		contentValues.put("name", linjieNote.getName());
		contentValues.put("headimageurl", linjieNote.getHeadimageurl());
		contentValues.put("content", linjieNote.getContent());
		contentValues.put("createtime", linjieNote.getCreatetime());
		contentValues.put("plno", linjieNote.getPlno());
		contentValues.put("dzno", linjieNote.getDzno());
		contentValues.put("juli", linjieNote.getJuli());
		contentValues.put("plstate", linjieNote.getPlstate());
		contentValues.put("dzstate", linjieNote.getDzstate());
		mDb.insert(tableName, null, contentValues);
	}

	/**
	 * This layout stores the note id as noteid and the author as friendlinjieid, and adds url and
	 * city, so it needs a table with those columns.
	 */
	public void insertLinjieNote(String tableName, LinjieNote linjieNote, String linjieid) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("mylinjieid", linjieid);
		contentValues.put("noteid", linjieNote.getId());
		contentValues.put("friendlinjieid", linjieNote.getLinjieno());
		contentValues.put("name", linjieNote.getName());
		contentValues.put("headimageurl", linjieNote.getHeadimageurl());
		contentValues.put("content", linjieNote.getContent());
		contentValues.put("createtime", linjieNote.getCreatetime());
		contentValues.put("plno", linjieNote.getPlno());
		contentValues.put("dzno", linjieNote.getDzno());
		contentValues.put("plstate", linjieNote.getPlstate());
		contentValues.put("dzstate", linjieNote.getDzstate());
		contentValues.put("url", linjieNote.getUrl());
		contentValues.put("city", linjieNote.getCity());
		long rawid = mDb.insert(tableName, null, contentValues);
		System.out.println("插入本地数据库表" + tableName + "第" + rawid + "行");
	}

	/**
	 * Reduced note layout without distance or the comment and praise state columns.
	 */
	public void insertMyLinjieNote(String tableName, LinjieNote linjieNote, String linjieid) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("mylinjieid", linjieid);
		contentValues.put("id", linjieNote.getId());
		contentValues.put("linjieid", linjieNote.getLinjieno());
		contentValues.put("name", linjieNote.getName());
		contentValues.put("headimageurl", linjieNote.getHeadimageurl());
		contentValues.put("content", linjieNote.getContent());
		contentValues.put("createtime", linjieNote.getCreatetime());
		contentValues.put("plno", linjieNote.getPlno());
		contentValues.put("dzno", linjieNote.getDzno());
		mDb.insert(tableName, null, contentValues);
	}

	/**
	 * Stores one activity item for the viewing user; the image column is set only when an image
	 * value is given.
	 */
	public void insertMyNote(String tableName, Dynamic dynamic, String linjieid) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("mylinjieid", linjieid);
		contentValues.put("id", dynamic.getId());
		contentValues.put("fromid", dynamic.getFromid());
		contentValues.put("toid", dynamic.getToid());
		contentValues.put("linjieqid", dynamic.getLinjieQid());
		contentValues.put("newtype", dynamic.getNewTypeid());
		contentValues.put("newstate", dynamic.getNewState());
		contentValues.put("time", dynamic.getTime());
		contentValues.put("name", dynamic.getName());
		contentValues.put("url", dynamic.getUrl());
		// An empty string leaves imagequrl out, so the column gets the table default; a null
		// getter result is not equal to the empty string and is stored as NULL.
		if (!"".equals(dynamic.getLinjieQimg())) {
			contentValues.put("imagequrl", dynamic.getLinjieQimg());
		}
		contentValues.put("content", dynamic.getContent());
		mDb.insert(tableName, null, contentValues);
	}

	/**
	 * Works for every note table above, since each insert writes mylinjieid.
	 */
	public Cursor selectLinjieNote(String tableName, String mylinjieid) {
		Cursor cursor = mDb.query(tableName, null, "mylinjieid=?", new String[] { mylinjieid }, null, null, null);
		cursor.moveToFirst();
		return cursor;

	}

	/**
	 * Despite the parameter name, the filter is the id column, so a note id must be passed.
	 */
	public Cursor selectLinjieNoteByLinjieqid(String tableName, String mylinjieid) {
		Cursor cursor = mDb.query(tableName, null, "id=?", new String[] { mylinjieid }, null, null, null);
		cursor.moveToFirst();
		return cursor;
	}

	public void deleteLinjieNote(String tableName, String mylinjieid) {
		mDb.delete(tableName, "mylinjieid=?", new String[] { mylinjieid });
	}

	/**
	 * Removes all image rows of one post from the named image table.
	 */
	public void deleteImage(String tableName, String linjieQid) {
		mDb.delete(tableName, "linjieQid=?", new String[] { linjieQid });
	}

	public void deleteMyGroup(String tableName, String linjieid) {
		mDb.delete(tableName, "linjieid=?", new String[] { linjieid });
	}

	/**
	 * Writes nearby-group rows keyed by the current user's id, so deleteNearByGroup with that id
	 * clears the whole cached list before a refresh.
	 */
	public void insertNearByGroup(String tablename, NearByGroup nearByGroup) {
		ContentValues contentValues;
		contentValues = new ContentValues();
		// The owner id comes from the static MainActivity field rather than from the group, so it
		// must be set before this is called.
		contentValues.put("linjieid", MainActivity.userLinjieId);
		contentValues.put("group_name", nearByGroup.getGroupName());
		System.out.println("添加群组的名称： " + nearByGroup.getGroupName());
		contentValues.put("group_type", nearByGroup.getGroupType());
		contentValues.put("poster", nearByGroup.getDescription());
		contentValues.put("group_no", nearByGroup.getGroupNo());
		contentValues.put("imageurl", nearByGroup.getImageUrl());
		contentValues.put("managerid", nearByGroup.getManagerId());
		contentValues.put("distance", nearByGroup.getJuli());
		contentValues.put("member_count", nearByGroup.getOnlineNum());
		long result = mDb.insert(tablename, null, contentValues);
		System.out.println("加入的数据所在行数： " + result);
	}

	public void deleteNearByGroup(String tableName, String linjieid) {
		mDb.delete(tableName, "linjieid=?", new String[] { linjieid });
	}

	/**
	 * Each image table holds one row per image, so a post with three images has three rows sharing
	 * its linjieQid, and the select returns all of them.
	 */
	public void insertguanzhuImage(String linjieQid, String imageurl) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("linjieQid", linjieQid);
		contentValues.put("imageUrl", imageurl);
		mDb.insert("guanzhuimage", null, contentValues);
	}

	public Cursor selectguanzhuImage(String linjieQid) {
		Cursor cursor = mDb.query("guanzhuimage", null, "linjieQid=?", new String[] { linjieQid }, null, null, null);
		cursor.moveToFirst();
		return cursor;
	}

	public void insertTheSameCityImage(String linjieQid, String imageurl) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("linjieQid", linjieQid);
		contentValues.put("imageUrl", imageurl);
		mDb.insert("thesamecityimage", null, contentValues);
	}

	public Cursor selectTheSameCityImage(String linjieQid) {
		Cursor cursor = mDb.query("thesamecityimage", null, "linjieQid=?", new String[] { linjieQid }, null, null, null);
		cursor.moveToFirst();
		return cursor;
	}

	public void insertGlobalImage(String linjieQid, String imageurl) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("linjieQid", linjieQid);
		contentValues.put("imageUrl", imageurl);
		mDb.insert("globalimage", null, contentValues);
	}

	public Cursor selectGlobalImage(String linjieQid) {
		Cursor cursor = mDb.query("globalimage", null, "linjieQid=?", new String[] { linjieQid }, null, null, null);
		cursor.moveToFirst();
		return cursor;
	}

	public void insertFollowImage(String linjieQid, String imageurl) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("linjieQid", linjieQid);
		contentValues.put("imageUrl", imageurl);
		mDb.insert("followimage", null, contentValues);
	}

	public Cursor selectFollowImage(String linjieQid) {
		Cursor cursor = mDb.query("followimage", null, "linjieQid=?", new String[] { linjieQid }, null, null, null);
		cursor.moveToFirst();
		return cursor;
	}

	/**
	 * Same linjieQid and imageUrl layout as the other image tables, written to the table named
	 * image.
	 */
	public void insertImage(String linjieQid, String imageurl) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("linjieQid", linjieQid);
		contentValues.put("imageUrl", imageurl);
		mDb.insert("image", null, contentValues);
	}

	public Cursor selectImage(String linjieQid) {
		Cursor cursor = mDb.query("image", null, "linjieQid=?", new String[] { linjieQid }, null, null, null);
		cursor.moveToFirst();
		return cursor;
	}

	// 同城群组
	public void insertThesamecitygroup(String table, String linjieid, String groupid, String groupname,
			String memberCounts) {
		// Member count is stored as text exactly as received.
		ContentValues contentValues = new ContentValues();
		contentValues.put("linjieid", linjieid);
		contentValues.put("groupid", groupid);
		contentValues.put("groupname", groupname);
		contentValues.put("memberscounts", memberCounts);
		long rowid = mDb.insert(table, null, contentValues);
		System.out.println("插入数据库第几行   " + rowid);
	}

	public void deleteThesamecitygroup(String table, String linjieid) {

		mDb.delete(table, "linjieid=?", new String[] { linjieid });
	}

	/**
	 * All same-city group rows stored for one user, moved to the first row.
	 */
	public Cursor selectThesamecitygroup(String table, String linjieid) {
		Cursor cursor = mDb.query(table, null, "linjieid=?", new String[] { linjieid }, null, null, null);
		cursor.moveToFirst();
		return cursor;
	}

	// 将第一次创建的群组保存进数据库

	public void insertThesamecitygroupfirst(String table, String linjieid) {
		// A row holding only the user id; its presence, read through selectThesamecitygroupfirst,
		// is the stored fact.
		ContentValues contentValues = new ContentValues();
		contentValues.put("linjieid", linjieid);
		mDb.insert(table, null, contentValues);
	}

	public void deleteThesamecitygroupfirst(String table, String linjieid) {
		mDb.delete(table, "linjieid=?", new String[] { linjieid });
	}

	/**
	 * A count above zero means the marker row exists for this user.
	 */
	public Cursor selectThesamecitygroupfirst(String table, String linjieid) {
		Cursor cursor = mDb.query(table, null, "linjieid=?", new String[] { linjieid }, null, null, null);
		cursor.moveToFirst();
		return cursor;
	}

	/**
	 * Portrait comes from getHeadImgUrl, not the image URL getter the friend inserts use.
	 */
	public void insertPeopleInfos(Friend friend) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("linjieid", friend.getLiejieNo());
		contentValues.put("name", friend.getNickname());
		contentValues.put("portrait", friend.getHeadImgUrl());
		long rowid = mDb.insert("peopleinfos", null, contentValues);
		System.out.println("插入people表格数据库第几行   " + rowid);
	}

	public void deletePeopleInfos(String linjieid) {

		mDb.delete("peopleinfos", "linjieid=?", new String[] { linjieid });
	}

	public Cursor selectPeopleInfos(String linjieid) {
		Cursor cursor = mDb.query("peopleinfos", null, "linjieid=?", new String[] { linjieid }, null, null,
				null);
		cursor.moveToFirst();
		return cursor;
	}

	/**
	 * Keyed by group id; selectGroupInfos and deleteGroupinfos filter on that same column.
	 */
	public void insertGroupInfos(Grouppeoples group) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("groupid", group.getID());
		contentValues.put("manageid", group.getManageid());
		contentValues.put("groupname", group.getName());
		contentValues.put("portrait", group.getHeadimageurl());
		long rowid = mDb.insert("groupinfos", null, contentValues);
		System.out.println("插入groupinfos表格数据库第几行   " + rowid);
	}

	public void deleteGroupinfos(String groupid) {

		mDb.delete("groupinfos", "groupid=?", new String[] { groupid });
	}

	public Cursor selectGroupInfos(String groupid) {
		Cursor cursor = mDb.query("groupinfos", null, "groupid=?", new String[] { groupid }, null, null, null);
		cursor.moveToFirst();
		return cursor;
	}

	// 记录群组免打扰设置
	public void insertGroupinformation(String table, String linjieid, String groupid, String donotdisturb) {
		// No check for an existing row for this user and group; whether a second insert adds a row
		// or fails depends on the table's constraints, so deleting the pair first keeps one
		// setting per pair.
		ContentValues contentValues = new ContentValues();
		contentValues.put("linjieid", linjieid);
		contentValues.put("groupid", groupid);
		contentValues.put("donotdisturb", donotdisturb);
		mDb.insert(table, null, contentValues);
	}

	/**
	 * Both ids must match, so only this user's setting for this group is removed.
	 */
	public void deleteGroupinformation(String table, String linjieid, String groupid) {

		mDb.delete(table, "linjieid=? and groupid=?", new String[] { linjieid, groupid });
		System.out.println("删除免打扰数据表成功");
	}

	public Cursor selectGroupinformation(String table, String linjieid, String groupid) {
		Cursor cursor = mDb.query(table, null, "linjieid=? and groupid=?", new String[] { linjieid, groupid }, null,
				null, null);
		cursor.moveToFirst();
		return cursor;
	}

	// 记录活动类别与城市
	public void insertActivityType(String table, String typeid, String type) {
		// The id is fixed to "1", so deleteActivity and selectActivity called with "1" address the
		// stored type rows.
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", "1");
		contentValues.put("typeid", typeid);
		contentValues.put("typename", type);
		mDb.insert(table, null, contentValues);
	}

	/**
	 * Same fixed id "1" as the type rows, so one delete or select with that id covers the city
	 * entry too.
	 */
	public void insertActivityCity(String table, String cityid, String city) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", "1");
		contentValues.put("cityid", cityid);
		contentValues.put("cityname", city);
		mDb.insert(table, null, contentValues);
	}

	/**
	 * Deletes every row in the named table whose id matches; the spaces around the clause do not
	 * affect the SQL.
	 */
	public void deleteActivity(String table, String id) {

		mDb.delete(table, " id=? ", new String[] { id });
		System.out.println("删除免打扰数据表成功");
	}

	/**
	 * With id "1" this returns the stored activity filter rows, moved to the first one.
	 */
	public Cursor selectActivity(String table, String id) {
		Cursor cursor = mDb.query(table, null, " id=? ", new String[] { id }, null, null, null);
		cursor.moveToFirst();
		return cursor;
	}

}
