/*
 * Holds three strings, comment, transit and zan, each filled through its own setter.
 */
package net.landaro.weplat.entity;

public class ZanComment {
	private String comment;
	private String transit;
	private String zan;

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setTransit(String transit) {
		this.transit = transit;
	}

	public void setZan(String zan) {
		this.zan = zan;
	}
}
