/*
 * Carries one friend-list entry: profile strings, a distance, several last-update readings, two
 * counters, image URLs and a selection flag. Fields are filled either by the eighteen-argument
 * constructor or by setters after the no-argument one; nothing is validated or derived. The
 * minutes, hours and days strings and the int LastUpdateTime are therefore independent values that
 * the class never reconciles. Most fields are Strings that start null, but LastUpdateTime starts
 * at 0 and checkbox at false.
 */
package net.landaro.weplat.entity;

/**
 * 好友列表的实体类
 * 
 */
public class Friend {

	private String	LiejieNo	; // 用户LiejieNo
	private String Juli										; // 距离
	private String	LastUpdateTimeMinutes		; // 最后更新时间(分钟)
	private String	LastUpdateTimeDays			; // 最后更新时间(天)
	private String	LastUpdateTimeHours			; // 最后更新时间(小时)
	/**
	 * The only int field, so an unset value reads as 0, not null. A real 0 and "never set" cannot
	 * be told apart.
	 */
	private int	LastUpdateTime					; // 最后更新时间
	private String	Age														; // 年龄
	private String	Sex														; // 性别
	private String	Signature				; // 个性签名
	private String	Nickname														; // 昵称
	private String	UpdateTime														; // 修改时间
	private String ImageUrl;// 背景图
	private String HeadImgUrl;// 头像
	/**
	 * friendlinjie, time, fansNum and linjieQNum use lower-case names and this.-qualified
	 * assignment, unlike the capitalised fields above. Any numeric use of the two counters needs
	 * the caller to parse the String first.
	 */
	private String friendlinjie;
	private String time;
	private String fansNum;
	private String linjieQNum;
	/**
	 * Mutable per-entry flag read through isCheckbox. Unlike every other field it cannot be null,
	 * and it is false after the no-argument constructor.
	 */
	private boolean checkbox;
	
	public boolean isCheckbox() {
		return checkbox;
	}

	public void setCheckbox(boolean checkbox) {
		this.checkbox = checkbox;
	}

	public String getHeadImgUrl() {
		return HeadImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		// This assignment works without this. only because the parameter differs in case from the
		// field. Renaming the parameter to HeadImgUrl would assign the parameter to itself and
		// leave the field unchanged. The same holds for every setter of a capitalised field here.
		HeadImgUrl = headImgUrl;
	}

	public Friend() {
		super();
	}

	public String getFansNum() {
		return fansNum;
	}

	public void setFansNum(String fansNum) {
		this.fansNum = fansNum;
	}

	public String getLinjieQNum() {
		return linjieQNum;
	}

	public void setLinjieQNum(String linjieQNum) {
		this.linjieQNum = linjieQNum;
	}

	/**
	 * Parameter order matches field declaration order exactly, from liejieNo through checkbox.
	 * Seventeen of the eighteen are String or int, so neighbouring arguments can be swapped
	 * without a compile error.
	 */
	public Friend(String liejieNo, String juli,
			String lastUpdateTimeMinutes, String lastUpdateTimeDays,
			String lastUpdateTimeHours, int lastUpdateTime, String age,
			String sex, String signature, String nickname, String updateTime,
			String imageUrl,String headImgUrl, String friendlinjie, String time,String fansNum,
			String linjieQNum, boolean checkbox) {
		super();
		LiejieNo = liejieNo;
		Juli = juli;
		LastUpdateTimeMinutes = lastUpdateTimeMinutes;
		LastUpdateTimeDays = lastUpdateTimeDays;
		LastUpdateTimeHours = lastUpdateTimeHours;
		LastUpdateTime = lastUpdateTime;
		Age = age;
		Sex = sex;
		Signature = signature;
		Nickname = nickname;
		UpdateTime = updateTime;
		ImageUrl = imageUrl;
		HeadImgUrl=headImgUrl;
		this.friendlinjie = friendlinjie;
		this.time = time;
		this.fansNum = fansNum;
		this.linjieQNum = linjieQNum;
		this.checkbox = checkbox;
	}

	public String getFriendlinjie() {
		return friendlinjie;
	}

	public void setFriendlinjie(String friendlinjie) {
		this.friendlinjie = friendlinjie;
	}

	public String getLiejieNo() {
		return LiejieNo;
	}

	public void setLiejieNo(String liejieNo) {
		LiejieNo = liejieNo;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Returns 0 for an entry whose value was never supplied. No method here converts it to or from
	 * the minutes, hours or days strings.
	 */
	public int getLastUpdateTime() {
		return LastUpdateTime;
	}

	public void setLastUpdateTime(int lastUpdateTime) {
		LastUpdateTime = lastUpdateTime;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getSignature() {
		return Signature;
	}

	public void setSignature(String signature) {
		Signature = signature;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

	public String getJuli() {
		return Juli;
	}

	public void setJuli(String juli) {
		Juli = juli;
	}

	/**
	 * @return the lastUpdateTimeMinutes
	 */
	public String getLastUpdateTimeMinutes() {
		return LastUpdateTimeMinutes;
	}

	/**
	 * @param lastUpdateTimeMinutes
	 *            the lastUpdateTimeMinutes to set
	 */
	public void setLastUpdateTimeMinutes(String lastUpdateTimeMinutes) {
		LastUpdateTimeMinutes = lastUpdateTimeMinutes;
	}

	/**
	 * @return the lastUpdateTimeDays
	 */
	public String getLastUpdateTimeDays() {
		return LastUpdateTimeDays;
	}

	/**
	 * @param lastUpdateTimeDays
	 *            the lastUpdateTimeDays to set
	 */
	public void setLastUpdateTimeDays(String lastUpdateTimeDays) {
		LastUpdateTimeDays = lastUpdateTimeDays;
	}

	/**
	 * @return the lastUpdateTimeHours
	 */
	public String getLastUpdateTimeHours() {
		return LastUpdateTimeHours;
	}

	/**
	 * @param lastUpdateTimeHours
	 *            the lastUpdateTimeHours to set
	 */
	public void setLastUpdateTimeHours(String lastUpdateTimeHours) {
		LastUpdateTimeHours = lastUpdateTimeHours;
	}

	/**
	 * @return the age
	 */
	public String getAge() {
		return Age;
	}

	/**
	 * @param age
	 *            the age to set
	 */
	public void setAge(String age) {
		Age = age;
	}

	/**
	 * @return the sex
	 */
	public String getSex() {
		return Sex;
	}

	/**
	 * @param sex
	 *            the sex to set
	 */
	public void setSex(String sex) {
		Sex = sex;
	}

	/**
	 * @return the nickname
	 */
	public String getNickname() {
		return Nickname;
	}

	/**
	 * @param nickname
	 *            the nickname to set
	 */
	public void setNickname(String nickname) {
		Nickname = nickname;
	}
}
