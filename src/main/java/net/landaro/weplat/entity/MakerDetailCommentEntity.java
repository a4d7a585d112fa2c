/*
 * Holds one comment record as thirteen String fields, each with a getter and setter and no other
 * logic. Only the implicit constructor exists, so every field starts null. ReplyCommentID, MainID
 * and BeReplyName are stored as given; the class never compares them with ID or with each other.
 */
package net.landaro.weplat.entity;

/**
 * Accessors are not in field order; for example, setID sits after the comment-count accessors.
 * Look fields up by name rather than position.
 */
public class MakerDetailCommentEntity {
	private String ID;//评论id
	private String CommentID;//评论人ID
	private String CommentName;//评论人名称
	private String CommentTime;//评论时间
	private String MakerID;//文章id
	private String Content;//评论内容
	private String HeadImg;
	/**
	 * CommentNum and CommentPraiseNum are Strings, so counting requires the caller to parse, add
	 * and set the result back.
	 */
	private String CommentNum;
	private String CommentPraiseNum;
	private String ReplyCommentID;
	/**
	 * A String rather than a boolean. An unset record yields null, which callers must handle
	 * separately from any value they write.
	 */
	private String IsPraise;
	private String MainID;
	private String BeReplyName;
	public String getBeReplyName() {
		return BeReplyName;
	}
	public void setBeReplyName(String beReplyName) {
		BeReplyName = beReplyName;
	}
	public String getIsPraise() {
		return IsPraise;
	}
	public void setIsPraise(String isPraise) {
		IsPraise = isPraise;
	}
	public String getID() {
		return ID;
	}
	public String getCommentNum() {
		return CommentNum;
	}
	public void setCommentNum(String commentNum) {
		CommentNum = commentNum;
	}
	public String getCommentPraiseNum() {
		return CommentPraiseNum;
	}
	public void setCommentPraiseNum(String commentPraiseNum) {
		CommentPraiseNum = commentPraiseNum;
	}
	/**
	 * The parameter iD differs from the field ID only in case, which lets the unqualified
	 * assignment reach the field.
	 */
	public void setID(String iD) {
		ID = iD;
	}
	public String getMakerID() {
		return MakerID;
	}
	public void setMakerID(String makerID) {
		MakerID = makerID;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getCommentID() {
		return CommentID;
	}
	public void setCommentID(String commentID) {
		CommentID = commentID;
	}
	public String getCommentName() {
		return CommentName;
	}
	public void setCommentName(String commentName) {
		CommentName = commentName;
	}
	public String getCommentTime() {
		return CommentTime;
	}
	public void setCommentTime(String commentTime) {
		CommentTime = commentTime;
	}
	public String getHeadImg() {
		return HeadImg;
	}
	public void setHeadImg(String headImg) {
		HeadImg = headImg;
	}
	public String getReplyCommentID() {
		return ReplyCommentID;
	}
	public void setReplyCommentID(String replyCommentID) {
		ReplyCommentID = replyCommentID;
	}
	/**
	 * @return the mainID
	 */
	public String getMainID() {
		return MainID;
	}
	/**
	 * @param mainID the mainID to set
	 */
	public void setMainID(String mainID) {
		MainID = mainID;
	}
}
