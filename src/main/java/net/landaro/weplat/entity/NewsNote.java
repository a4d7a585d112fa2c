/*
 * One article entry for lists and search results: id, comment count, image names, author name,
 * time, title and content, all as given by the caller.
 */
package net.landaro.weplat.entity;

import java.util.List;

public class NewsNote {
	/**
	 * SearchNews passes this value to MakerDetails as the "articleId" extra when a row is clicked.
	 */
	private String articleId;
	private String commentNum;
	/**
	 * SearchNews fills this with the non-empty Img1 to Img6 values and stops at the first empty
	 * one, so it holds at most six names.
	 */
	private List<String> imageList;
	private String name;
	private String time;
	private String title;
	private String content;

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public List<String> getImageList() {
		return imageList;
	}

	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
