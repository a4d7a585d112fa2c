/*
 * Holds one group activity as a flat set of String fields, an image-URL list and four numbered
 * image slots. Each is read and written through its own getter and setter. There is no explicit
 * constructor, so every field starts null. Times, counts, costs and flags are all kept as text,
 * and nothing here parses, orders or checks them.
 */
package net.landaro.weplat.entity;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists. Code that iterates getImageurls() or parses a
 * count must handle null for any field not yet set.
 */
public class GroupActivityEntity {
	/**
	 * Independent of StartTime, EndTime and RegistrationEndTime; no method relates them.
	 */
	private String Time;
	/**
	 * Each activity holds its own image list.
	 */
	private List<String> imageurls;
	private String ID;
	private String GroupID;
	private String GroupBoy;
	private String GroupGirl;
	private String ActivityTheme;
	private String ActivityContent;
	private String ActivityCategories;
	/**
	 * Raw text with no date parsing. As far as this class is concerned, EndTime may precede
	 * StartTime and RegistrationEndTime may fall after EndTime.
	 */
	private String StartTime;
	private String EndTime;
	private String RegistrationEndTime;
	private String ActivitySite;
	/**
	 * ActivityNum, ActivityCost and RegistrationNum are Strings. Any arithmetic or comparison
	 * needs parsing by the caller, and Integer.parseInt or similar throws on null or non-numeric
	 * text.
	 */
	private String ActivityNum;
	private String ActivityCost;
	private String Payment;
	private String RegistrationNum;
	/**
	 * The four image slots are separate fields, independent of the imageurls list. Setting
	 * one does not change the other.
	 */
	private String ActivityImg1;
	private String ActivityImg2;
	private String ActivityImg3;
	private String ActivityImg4;
	/**
	 * The three counters are also Strings. Incrementing one means parsing it, adding, and writing
	 * the new text back through the setter.
	 */
	private String BrowseCount;
	private String CommentCount;
	private String PraiseCount;
	private String PaymentTypeID;
	/**
	 * A String rather than a boolean, so its accepted values are whatever the filling code writes.
	 * An unset value is null, not false.
	 */
	private String IfPraise;
	public String getIfPraise() {
		return IfPraise;
	}
	public void setIfPraise(String ifPraise) {
		IfPraise = ifPraise;
	}
	public String getGroupBoy() {
		return GroupBoy;
	}
	public void setGroupBoy(String groupBoy) {
		GroupBoy = groupBoy;
	}
	public String getGroupGirl() {
		return GroupGirl;
	}
	public void setGroupGirl(String groupGirl) {
		GroupGirl = groupGirl;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	public String getID() {
		return ID;
	}
	/**
	 * Parameter iD differs from field ID only in case, which is what lets the unqualified
	 * assignment reach the field.
	 */
	public void setID(String iD) {
		ID = iD;
	}
	public String getGroupID() {
		return GroupID;
	}
	public void setGroupID(String groupID) {
		GroupID = groupID;
	}
	public String getActivityTheme() {
		return ActivityTheme;
	}
	public void setActivityTheme(String activityTheme) {
		ActivityTheme = activityTheme;
	}
	public String getActivityContent() {
		return ActivityContent;
	}
	public void setActivityContent(String activityContent) {
		ActivityContent = activityContent;
	}
	public String getActivityCategories() {
		return ActivityCategories;
	}
	public void setActivityCategories(String activityCategories) {
		ActivityCategories = activityCategories;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getRegistrationEndTime() {
		return RegistrationEndTime;
	}
	public void setRegistrationEndTime(String registrationEndTime) {
		RegistrationEndTime = registrationEndTime;
	}
	public String getActivitySite() {
		return ActivitySite;
	}
	public void setActivitySite(String activitySite) {
		ActivitySite = activitySite;
	}
	public String getActivityNum() {
		return ActivityNum;
	}
	public void setActivityNum(String activityNum) {
		ActivityNum = activityNum;
	}
	public String getActivityCost() {
		return ActivityCost;
	}
	public void setActivityCost(String activityCost) {
		ActivityCost = activityCost;
	}
	public String getPayment() {
		return Payment;
	}
	public void setPayment(String payment) {
		Payment = payment;
	}
	public String getRegistrationNum() {
		return RegistrationNum;
	}
	public void setRegistrationNum(String registrationNum) {
		RegistrationNum = registrationNum;
	}
	public String getActivityImg1() {
		return ActivityImg1;
	}
	public void setActivityImg1(String activityImg1) {
		ActivityImg1 = activityImg1;
	}
	public String getActivityImg2() {
		return ActivityImg2;
	}
	public void setActivityImg2(String activityImg2) {
		ActivityImg2 = activityImg2;
	}
	public String getActivityImg3() {
		return ActivityImg3;
	}
	public void setActivityImg3(String activityImg3) {
		ActivityImg3 = activityImg3;
	}
	public String getActivityImg4() {
		return ActivityImg4;
	}
	public void setActivityImg4(String activityImg4) {
		ActivityImg4 = activityImg4;
	}
	public String getBrowseCount() {
		return BrowseCount;
	}
	public void setBrowseCount(String browseCount) {
		BrowseCount = browseCount;
	}
	public String getCommentCount() {
		return CommentCount;
	}
	public void setCommentCount(String commentCount) {
		CommentCount = commentCount;
	}
	public String getPraiseCount() {
		return PraiseCount;
	}
	public void setPraiseCount(String praiseCount) {
		PraiseCount = praiseCount;
	}
	public String getPaymentTypeID() {
		return PaymentTypeID;
	}
	public void setPaymentTypeID(String paymentTypeID) {
		PaymentTypeID = paymentTypeID;
	}
	/**
	 * Returns the stored list reference itself, so additions or removals through it change this
	 * object's list too.
	 */
	public List<String> getImageurls() {
		return imageurls;
	}
	/**
	 * Keeps the caller's list object rather than a copy. Later changes the caller makes to that
	 * list show up here.
	 */
	public void setImageurls(List<String> imageurls) {
		this.imageurls = imageurls;
	}

}
