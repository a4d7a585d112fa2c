/*
 * Read-only holder for one post row: content, createtime, head image address, id, linjieid,
 * mylinjieid and name, all strings with getters only.
 */
package net.landaro.weplat.entity;

public class Shuoshuo {
	private String content;
	private String createtime;
	private String headimageurl;
	private String id;
	private String linjieid;
	private String mylinjieid;
	private String name;

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getHeadimageurl() {
		return headimageurl;
	}

	public String getId() {
		return id;
	}

	public String getLinjieid() {
		return linjieid;
	}

	public String getMylinjieid() {
		return mylinjieid;
	}

	public String getName() {
		return name;
	}
}
