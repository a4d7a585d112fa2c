/*
 * Plain holder for one comment: its text, linjieid, nickname, shuoshuoid and time, all strings
 * with a getter and setter each. Setters store values as given, null included.
 */
package net.landaro.weplat.entity;

public class CommentInfo {
	private String comment;
	private String linjieid;
	private String nickname;
	private String shuoshuoid;
	private String time;

	public String getComment() {
		return comment;
	}

	public String getLinjieid() {
		return linjieid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getShuoshuoid() {
		return shuoshuoid;
	}

	public String getTime() {
		return time;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setLinjieid(String linjieid) {
		this.linjieid = linjieid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setShuoshuoid(String shuoshuoid) {
		this.shuoshuoid = shuoshuoid;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
