/*
 * Holds one record as fourteen String fields with no parsing, validation or defaults. A caller
 * either passes all fourteen values to the full constructor, or starts from the no-argument
 * constructor and fills fields with setters. Each getter then returns exactly the stored value, or
 * null if it was never set. toString builds a bracketed one-line summary for logging and
 * debugging.
 */
package net.landaro.weplat.entity;

/**
 * @Description: 动态
 * 
 * @Project:weplat
 */
public class Dynamic {
	// 新对象记录Id
	private String id;

	// 对应的被评论或点赞的记录Id;
	private String linjieQid;
	private String linjieQContent;
	private String linjieQimg;
	/**
	 * The constructor takes these two as (fromid, toid), the reverse of their declaration order
	 * here. Both are Strings, so swapping them at a call site still compiles.
	 */
	private String toid;
	private String fromid;
	// 最新id
	private String newTypeid;
	/**
	 * Filled only by the last constructor argument or by setEssayCommentid; nothing else in the
	 * class reads it.
	 */
	private String essayCommentid;

	// 用户姓名
	private String name;
	// 用户距离 时间
	private String time;
	// 评论内容
	private String content;
	// 用户头像Url
	private String url;
	// 更改状态
	private String newState;
	// LINJIENO

	private String mylinjieno;

	/**
	 * Every field stays null until its setter runs.
	 */
	public Dynamic() {
		super();
	}

	/**
	 * Parameters do not follow field declaration order: mylinjieno comes first and essayCommentid
	 * last. All fourteen are String, so a misplaced argument compiles and lands in the wrong
	 * field. Match call sites to this parameter list, not to the field list.
	 */
	public Dynamic(String mylinjieno, String id, String fromid, String toid,
			String linjieQid, String newTypeid, String newState, String time,
			String name, String url, String linjieQimg,String content, String linjieQContent,
			String essayCommentid) {
		this.mylinjieno = mylinjieno;
		this.id = id;
		this.fromid = fromid;
		this.toid = toid;
		this.linjieQid = linjieQid;
		this.newTypeid = newTypeid;
		this.newState = newState;
		this.time = time;
		this.name = name;
		this.url = url;
		this.linjieQimg = linjieQimg;
		this.content = content;
		this.linjieQContent = linjieQContent;
		this.essayCommentid = essayCommentid;

	}

	public String getEssayCommentid() {
		return essayCommentid;
	}

	public void setEssayCommentid(String essayCommentid) {
		this.essayCommentid = essayCommentid;
	}

	public String getLinjieQContent() {
		return linjieQContent;
	}

	public void setLinjieQContent(String linjieQContent) {
		this.linjieQContent = linjieQContent;
	}

	public String getMylinjieno() {
		return mylinjieno;
	}

	public void setMylinjieno(String mylinjieno) {
		this.mylinjieno = mylinjieno;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFromid() {
		return fromid;
	}

	public void setFromid(String fromid) {
		this.fromid = fromid;
	}

	public String getToid() {
		return toid;
	}

	public void setToid(String toid) {
		this.toid = toid;
	}

	public String getLinjieQid() {
		return linjieQid;
	}

	public void setLinjieQid(String linjieQid) {
		this.linjieQid = linjieQid;
	}

	public String getNewTypeid() {
		return newTypeid;
	}

	public void setNewTypeid(String newTypeid) {
		this.newTypeid = newTypeid;
	}

	public String getNewState() {
		return newState;
	}

	public void setNewState(String newState) {
		this.newState = newState;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLinjieQimg() {
		return linjieQimg;
	}

	public void setLinjieQimg(String linjieQimg) {
		this.linjieQimg = linjieQimg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Covers twelve of the fourteen fields, in constructor order. linjieQContent and
	 * essayCommentid do not appear, so two records that differ only in those fields print
	 * identically.
	 */
	@Override
	public String toString() {
		return "Dynamic [mylinjieno=" + mylinjieno + ", id=" + id
				+ ", fromid=" + fromid + ", toid=" + toid + ", linjieQid="
				+ linjieQid + ", newTypeid=" + newTypeid + ", newState="
				+ newState + ", time=" + time + ", name=" + name + ", url="
				+ url + ", linjieQimg=" + linjieQimg + ", content=" + content
				+ "]";
	}

}
