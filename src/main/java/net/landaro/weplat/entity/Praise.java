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
}
