/*
 * Builds share text with setShareContent and sends it through the system chooser with DoShare;
 * setShareContent must run first, or the text sent is null.
 */
package net.landaro.weplat.util;

import android.content.Context;
import android.content.Intent;

/**
 * 通过系统的分享面板分享活动的链接和介绍
 */
public class ShareUtil {
	private Context mContext;
	private String mText;

	public ShareUtil(Context context) {
		mContext = context;
	}

	/**
	 * @param id 活动ID，链接是WebService.shareUrl加ID
	 * @param image 活动图片（分享面板只分享文字）
	 * @param content 活动介绍，可以为空
	 */
	public void setShareContent(String id, String image, String content) {
		// With content "Meet" and id 5 the text is "Meet " followed by shareUrl and 5; null
		// content gives the link alone.
		mText = (content == null ? "" : content + " ") + WebService.shareUrl + id;
	}

	public void DoShare() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, mText);
		mContext.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
