/*
 * Read-only holder of three strings, content, linjieid and name, with getters only.
 */
package net.landaro.weplat.entity;

public class UserInfo {
	private String content;
	private String linjieid;
	private String name;

	public String getContent() {
		return content;
	}

	public String getLinjieid() {
		return linjieid;
	}

	public String getName() {
		return name;
	}
}
