/*
 * Defines the local SQLite database rank.db at schema version 1 and creates all of its tables on
 * first open. Callers can share one helper through getInstance, which builds it lazily under the
 * class lock and then returns that same object whatever context is passed later. onCreate runs a
 * fixed series of CREATE TABLE statements with no keys or constraints. onUpgrade chooses by the
 * old version between doing nothing and rerunning onCreate.
 */
package net.landaro.weplat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper
{
  /**
   * Changing DB_NAME opens a different file; raising DB_VERSION makes SQLiteOpenHelper call
   * onUpgrade on databases that already exist.
   */
  static final String DB_NAME = "rank.db";
  static final int DB_VERSION = 1;
  private static DBHelper mInstance = null;

  public DBHelper(Context context)
  {
    super(context, DB_NAME, null, DB_VERSION);
  }

  /**
   * synchronized so two threads cannot both see null and build two helpers; the context of the
   * first caller is the one kept.
   */
  public static synchronized DBHelper getInstance(Context context)
  {
    if (mInstance == null)
      mInstance = new DBHelper(context);
    return mInstance;
  }

  /**
   * SQLiteOpenHelper calls this only for a database with no schema yet and runs it inside a single
   * transaction, so a statement that fails rolls back every table created before it. Declared
   * types follow SQLite affinity: Date becomes NUMERIC, Float becomes REAL and Integer becomes
   * INTEGER.
   */
  public void onCreate(SQLiteDatabase db)
  {
    db.execSQL(" create table users (user_id Integer,linjieid text,nick_name text,birthday Date,  age text,sex text,phone text,email text,signature text,looking_for text,constellation text,state Integer,  register_time Date,height Float,company text,career text,school text,education text,interest text,  place text,description text,skill text,headurl text)");
    db.execSQL(" create table groupinformation (linjieid text,groupid text,donotdisturb text)");
   db.execSQL(" create table user (linjieid text,nick_name text,imageheader text,notes text,fans text,attention text)");

   db.execSQL(" create table peopleinfos (linjieid text,name text,portrait text)");
   System.out.println("创建people详情表");
   db.execSQL(" create table groupinfos (groupid text,manageid text,groupname text,portrait text)");
   System.out.println("创建group详情表");
    // friend, haoyou, guanzhu and fensi share one column set, but time is Integer here and in
    // guanzhu and fensi, while haoyou declares it text.
    db.execSQL(" create table friend (linjieid text,friend_linjieid text,nick_name text,juli text,   age text,sex text,signature text,lastupdateminutes text,lastupdatedays text,lastupdatehours text,  imageurl text,LastUpdatetime text,time Integer,fansnum text,notenum text)");
   System.out.println("创建表2");
    /*同城马克notedao*/
    // 同城相关的记录表/同城是马克记录需要
    db.execSQL("create table thesamecitynote(mylinjieid text,noteid text,friendlinjieid text,name text,headimageurl text,content text,createtime text,plno text,dzno text,plstate text,url text,city text,dzstate text )");
    //同城相关的照片表
    
    
    db.execSQL(" create table thesamecityimage (linjieQid text,imageUrl text)");
    
    //同域相关的记录表
    db.execSQL("create table globalnote(mylinjieid text,noteid text,friendlinjieid text,name text,headimageurl text,content text,createtime text,plno text,dzno text,plstate text,url text,city text,dzstate text )");
  //同域相关的照片表
    db.execSQL(" create table globalimage (linjieQid text,imageUrl text)");
    /*关注的人的马克的notedao*/
    //关注的人发布的note
   
    db.execSQL("create table follownote(mylinjieid text,noteid text,friendlinjieid text,name text,headimageurl text,content text,createtime text,plno text,dzno text,plstate text,url text,city text,dzstate text )");

  // Image tables with the same two columns, linjieQid and imageUrl, exist for the same-city,
  // global and follow notes, plus image and guanzhuimage.
  db.execSQL(" create table followimage (linjieQid text,imageUrl text)");
  /*关注的人的马克的notedao*/
    db.execSQL(" create table haoyou (linjieid text,friend_linjieid text,nick_name text,juli text,   age text,sex text,signature text,lastupdateminutes text,lastupdatedays text,lastupdatehours text,  imageurl text,LastUpdatetime text,time text,fansnum text,notenum text)");
    db.execSQL(" create table newfriends (linjieid text,newfriends_linjieid text,name text,distance text,   age text,sex text,signature text,imageurl text,LastUpdateTime text,fansnum text,notenum text)");
    Log.i("创建附近的人的表log1", "创建附近的人的表log2");
    db.execSQL(" create table nearbygroups (group_no text,linjieid text,group_name text,group_type text,poster text,imageurl text,managerid text,distance text,member_count text)");
    db.execSQL(" create table mygroup (linjieid text,group_name text,group_type text,poster text,group_no text,imageurl text,managerid text)");
    db.execSQL(" create table guanzhu (linjieid text,friend_linjieid text,nick_name text,juli text,   age text,sex text,signature text,lastupdateminutes text,lastupdatedays text,lastupdatehours text,  imageurl text,LastUpdatetime text,time Integer,fansnum text,notenum text)");
    db.execSQL(" create table fensi (linjieid text,friend_linjieid text,nick_name text,juli text,   age text,sex text,signature text,lastupdateminutes text,lastupdatedays text,lastupdatehours text,  imageurl text,LastUpdatetime text,time Integer,fansnum text,notenum text )");
    db.execSQL(" create table send (linjieid text,nick_name text,time text,content text,linjieQid text)");
    db.execSQL(" create table content (linjieid text,nick_name text,time text,content text,targetid text)");
    db.execSQL(" create table image (linjieQid text,imageUrl text)");
    
    //关注的照片表
   
    db.execSQL(" create table guanzhuimage (linjieQid text,imageUrl text)");

    db.execSQL(" create table praise (id text,linjieQid text,praiseid text,praisename text)");
   // The content column here, and in nearshuoshuo and myshuoshuo, has no declared type, so SQLite
   // stores any value as given without conversion.
   db.execSQL(" create table linyoushuoshuo (id text,linjieid text,myLinjieid text,name text,imageurl text,content,time text )");
    db.execSQL(" create table nearshuoshuo (id text,linjieid text,myLinjieid text,name text,imageurl text,content,time text )");
    db.execSQL(" create table myshuoshuo (id text,linjieid text,myLinjieid text,name text,imageurl text,content,time text )");
    db.execSQL(" create table fujinlinjienote (mylinjieid text,id text,linjieid text,name text,headimageurl text,content text,createtime text,plno text,dzno text,juli text,plstate text,dzstate text )");
    db.execSQL(" create table guanzhulinjienote (mylinjieid text,id text,linjieid text,name text,headimageurl text,content text,createtime text,plno text,dzno text,juli text,plstate text,dzstate text )");
   /* 新建的note表*/
    db.execSQL(" create table mynote (mylinjieid text,id text,fromid text,toid text,linjieqid text,newtype text,newstate text,time text,name text,url text,imagequrl text,content text )");
    /* 新建一个预览表*/
    db.execSQL(" create table alllinjienote (mylinjieid text,id text,linjieno text,name text,typename text,headimageurl text,content text,url text,createtime text,plno text,dzno text,plstate text,dzstate text)");
    /*用户喜欢的活动类型和城市*/
    db.execSQL("create table activitytype (userid text,typeid text,typename text)");
    // Like activitytype, this table holds an id and name pair per user with no uniqueness rule, so
    // inserting the same pair twice adds two rows.
    db.execSQL("create table activitycity (userid text,cityid text,cityname text)");
    Log.i("创建活动类型和城市表：", "创建成功");
  }

  /**
   * SQLiteOpenHelper calls this only when the stored version is above 0 and below DB_VERSION, so
   * while DB_VERSION is 1 it is not reached.
   */
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    switch (oldVersion)
    {
    // Old version 0 opens and commits an empty transaction when newVersion exceeds 1, then returns
    // without creating any tables; with newVersion 1 it simply returns.
    case 0:
      if (newVersion > 1)
      {
        db.beginTransaction();
        try
        {
          db.setTransactionSuccessful();
        }
        catch (Throwable e)
        {
          // If marking the transaction fails, break leaves the switch, finally still ends the
          // transaction, and control falls through to onCreate.
          break;
        }
        finally
        {
          db.endTransaction();
        }
      }
      return;
    // Any other old version, for example 1 upgrading to 2, reaches onCreate and reruns every
    // CREATE TABLE against the existing database.
    default:
      break;
    }
    onCreate(db);
  }
}
