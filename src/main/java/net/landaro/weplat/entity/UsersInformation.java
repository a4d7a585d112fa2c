/*
 * Holds a user's head image address, ID, introduction and name as strings, each with a getter and
 * setter that keep the value as given; nothing here checks or trims it.
 */
package net.landaro.weplat.entity;

public class UsersInformation {
	private String headImage;
	private String ID;
	private String introduction;
	private String name;

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
