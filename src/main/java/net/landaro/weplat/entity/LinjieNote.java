/*
 * Holds one note with its author details, counters, per-action states, distance and image list,
 * mostly as Strings. The fifteen-argument constructor fills the first fifteen fields. readno,
 * attention, city, url and typeName are reachable only through setters and stay null otherwise.
 * toString prints a nine-field subset for debugging.
 */
package net.landaro.weplat.entity;

import java.util.List;

public class LinjieNote {
	/**
	 * Passed as the first constructor argument, right before id and linjieno. All three are
	 * Strings, so a swapped pair compiles. toString leaves this field out.
	 */
	private String mylinjieno;
	
	private String id;
	// 用户的LinjieNo
	private String linjieno;
	// 实际用户名称
	private String name;
	// 头像Url
	private String headimageurl;
	// 内容
	private String content;
	// 时间
	private String createtime;
	// 评论数
	private String plno;
	// 点赞数
	private String dzno;
	// 转发数
	private String zfno;
	// 照片路径
	private List<String> imageurls;
	// 评论状态
	private String plstate;
	// 点赞状态
	private String dzstate;
	// 转发状态
	private String zfstate;
	// 距离
	private String juli;
	/**
	 * readno through typeName are not constructor parameters. After either constructor they are
	 * null until their setters run.
	 */
	private String readno;
	private String attention;
	private String city;
	private String url;
	private String typeName;

	
	
	
	public String getReadno() {
		return readno;
	}
	public void setReadno(String readno) {
		this.readno = readno;
	}
	public String getAttention() {
		return attention;
	}
	public void setAttention(String attention) {
		this.attention = attention;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	/**
	 * Leaves all twenty fields null, including imageurls.
	 */
	public LinjieNote() {
	}
	/**
	 * Parameter order follows declaration order of the first fifteen fields, mylinjieno through
	 * juli. The list argument is the only non-String one.
	 */
	public LinjieNote(String mylinjieno,String id, String linjieno, String name,
			String headimageurl, String content, String createtime,
			String plno, String dzno, String zfno, List<String> imageurls,
			String plstate, String dzstate, String zfstate, String juli) {
		super();
		this.mylinjieno = mylinjieno;
		this.id = id;
		this.linjieno = linjieno;
		this.name = name;
		this.headimageurl = headimageurl;
		this.content = content;
		this.createtime = createtime;
		this.plno = plno;
		this.dzno = dzno;
		this.zfno = zfno;
		// Stores the caller's list reference, not a copy. Later edits to that list by the caller
		// are visible through getImageurls.
		this.imageurls = imageurls;
		this.plstate = plstate;
		this.dzstate = dzstate;
		this.zfstate = zfstate;
		this.juli = juli;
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

	public String getLinjieno() {
		return linjieno;
	}

	public void setLinjieno(String linjieno) {
		this.linjieno = linjieno;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadimageurl() {
		return headimageurl;
	}

	public void setHeadimageurl(String headimageurl) {
		this.headimageurl = headimageurl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getPlno() {
		return plno;
	}

	public void setPlno(String plno) {
		this.plno = plno;
	}

	public String getDzno() {
		return dzno;
	}

	public void setDzno(String dzno) {
		this.dzno = dzno;
	}

	public String getZfno() {
		return zfno;
	}

	public void setZfno(String zfno) {
		this.zfno = zfno;
	}

	/**
	 * Returns the same list object the note holds, or null if none was set.
	 */
	public List<String> getImageurls() {
		return imageurls;
	}

	public void setImageurls(List<String> imageurls) {
		this.imageurls = imageurls;
	}

	public String getPlstate() {
		return plstate;
	}

	public void setPlstate(String plstate) {
		this.plstate = plstate;
	}

	public String getDzstate() {
		return dzstate;
	}

	public void setDzstate(String dzstate) {
		this.dzstate = dzstate;
	}

	public String getZfstate() {
		return zfstate;
	}

	public void setZfstate(String zfstate) {
		this.zfstate = zfstate;
	}

	public String getJuli() {
		return juli;
	}

	public void setJuli(String juli) {
		this.juli = juli;
	}

	/**
	 * Prints id, linjieno, name, headimageurl, content, createtime, plno, dzno and imageurls. The
	 * list is rendered by its own toString, for example "[a.jpg, b.jpg]", or "null" when unset.
	 * zfno, the three state fields, juli and the setter-only fields do not appear.
	 */
	@Override
	public String toString() {
		return "LinjieNote [id=" + id + ", linjieno=" + linjieno + ", name="
				+ name + ", headimageurl=" + headimageurl + ", content="
				+ content + ", createtime=" + createtime + ", plno=" + plno
				+ ", dzno=" + dzno + ", imageurls=" + imageurls + "]";
	}
 
}
