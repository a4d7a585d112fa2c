/*
 * Holds one person's profile as a flat set of strings covering identity, contact, personal details
 * and counts. Most fields have a getter and a setter. Nine fields have getters only: age, email,
 * fansNum, guanzhuNum, phone, registerTime, sex, suiBi and userid. No field is checked or
 * converted, so whatever text is stored comes back unchanged, including null.
 */
package net.landaro.weplat.entity;

public class NearByPeopleProfile {
	/**
	 * Age and birthday are separate strings; nothing here derives one from the other, so they can
	 * disagree.
	 */
	private String age;
	private String avatar;
	private String birthday;
	private String career;
	private String company;
	private String constellation;
	private String description;
	private String education;
	/**
	 * Email and phone have no setter in this class.
	 */
	private String email;
	/**
	 * Both counts are stored as text, as received; parse them before comparing or adding.
	 */
	private String fansNum;
	private String guanzhuNum;
	private String height;
	private String interest;
	/**
	 * linjieID and userid are separate fields; linjieID has a setter and userid does not.
	 */
	private String linjieID;
	private String lookingFor;
	private String name;
	private String phone;
	private String place;
	/**
	 * Kept as text with a getter only; no date parsing happens here.
	 */
	private String registerTime;
	private String school;
	/**
	 * sex has no setter; it is exposed read-only like age.
	 */
	private String sex;
	private String signature;
	private String skill;
	private String state;
	private String suiBi;
	private String userid;

	public String getAge() {
		return age;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCareer() {
		return career;
	}

	public void setCareer(String career) {
		this.career = career;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getEmail() {
		return email;
	}

	public String getFansNum() {
		return fansNum;
	}

	public String getGuanzhuNum() {
		return guanzhuNum;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getLinjieID() {
		return linjieID;
	}

	public void setLinjieID(String linjieID) {
		this.linjieID = linjieID;
	}

	public String getLookingFor() {
		return lookingFor;
	}

	public void setLookingFor(String lookingFor) {
		this.lookingFor = lookingFor;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getRegisterTime() {
		return registerTime;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getSex() {
		return sex;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSkill() {
		return skill;
	}

	public void setSkill(String skill) {
		this.skill = skill;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getSuiBi() {
		return suiBi;
	}

	public String getUserid() {
		return userid;
	}
}
