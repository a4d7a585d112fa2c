/*
 * Read-only holder of a group member's head image address, ID, manageid and name, all kept as
 * strings.
 */
package net.landaro.weplat.entity;

public class Grouppeoples {
	private String headimageurl;
	private String ID;
	private String manageid;
	private String name;

	public String getHeadimageurl() {
		return headimageurl;
	}

	public String getID() {
		return ID;
	}

	public String getManageid() {
		return manageid;
	}

	public String getName() {
		return name;
	}
}
