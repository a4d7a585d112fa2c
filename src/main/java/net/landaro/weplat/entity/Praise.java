/*
 * Holds one praise record as four strings, id, linjieQid, praiseID and praiseName, each with a
 * getter and a setter that store the value as given, null included.
 */
package net.landaro.weplat.entity;

public class Praise {
	private String id;
	private String linjieQid;
	private String praiseID;
	private String praiseName;

	public String getId() {
		return id;
	}

	public String getLinjieQid() {
		return linjieQid;
	}

	public String getPraiseID() {
		return praiseID;
	}

	public String getPraiseName() {
		return praiseName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLinjieQid(String linjieQid) {
		this.linjieQid = linjieQid;
	}

	public void setPraiseID(String praiseID) {
		this.praiseID = praiseID;
	}

	public void setPraiseName(String praiseName) {
		this.praiseName = praiseName;
	}
}
