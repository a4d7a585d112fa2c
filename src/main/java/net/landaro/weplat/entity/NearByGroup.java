/*
 * Read-only holder for one listed group: description, name, number, type, image address, juli,
 * linjieid, manager id and online count. Every field is a string with a getter only, so numeric
 * values such as the online count stay text and must be parsed before any arithmetic.
 */
package net.landaro.weplat.entity;

public class NearByGroup {
	private String description;
	private String groupName;
	private String groupNo;
	private String groupType;
	private String imageUrl;
	private String juli;
	private String linjieid;
	private String managerId;
	private String onlineNum;

	public String getDescription() {
		return description;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getGroupNo() {
		return groupNo;
	}

	public String getGroupType() {
		return groupType;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getJuli() {
		return juli;
	}

	public String getLinjieid() {
		return linjieid;
	}

	public String getManagerId() {
		return managerId;
	}

	public String getOnlineNum() {
		return onlineNum;
	}
}
