/*
 * Lets the user pick an avatar from the album or the camera, crop it if it is large, preview it
 * and upload it. Each picked path passes through onActivityResult into the static mPath and into
 * the preview bitmap. The confirm button runs uploadIcon, whose background task calls getInfo to
 * turn the file at mPath into a reduced Base64 JPEG and sends it with the id from the intent. A
 * non-null reply goes to the handler, which stores it as the avatar in the local database on the
 * main thread, and the activity finishes when the task ends.
 */
package net.landaro.weplat.me;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.landaro.weplat.BaseActivity;
import net.landaro.weplat.R;
import net.landaro.weplat.db.DBWrapper;
import net.landaro.weplat.entity.NearByPeopleProfile;
import net.landaro.weplat.util.FileUtils;
import net.landaro.weplat.util.PhotoUtils;
import net.landaro.weplat.util.WebService;

import org.kobjects.base64.Base64;

/**
 * 类说明：修改头像
 */
public class ModifyIconActivity extends BaseActivity implements
		View.OnClickListener {
	private DBWrapper dbWrapper;
	private ImageView mIvUserPhoto;// 头像
	/**
	 * Static, so it is shared across instances. Each album, camera or crop result overwrites it,
	 * and getInfo compresses the file it names rather than mUserPhoto.
	 */
	public static String mPath;
	private LinearLayout mLayoutSelectPhoto;
	private LinearLayout mLayoutTakePicture;
	private Button mCancel;
	private Button mPositive;
	private Bitmap mUserPhoto;// 头像
	private String mTakePicturePath;
	/**
	 * Id from the launching intent, used both as the upload key and as the local database row to
	 * update; it is null if the extra is absent.
	 */
	private String mId;
	private String METHOD_NAME_UploadImgUrl = "UploadImgUrl";
	private String SOAP_ACTION_UploadImgUrl = "http://tempuri.org/UploadImgUrl";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_icon);
		dbWrapper = DBWrapper.getInstance(this);
		// 拍照时界面可能被回收重建，拍照路径从保存的状态中取回
		if (savedInstanceState != null) {
			mTakePicturePath = savedInstanceState.getString("takePicturePath");
		}
		initViews();
		initEvents();
	}

	/**
	 * 方法说明：设置头像
	 * 
	 * @param bitmap
	 */
	public void setUserPhoto(Bitmap bitmap) {
		// A null bitmap also clears mUserPhoto, so validate blocks the upload until another image
		// is chosen.
		if (bitmap != null) {
			mUserPhoto = bitmap;
			mIvUserPhoto.setImageBitmap(mUserPhoto);
		} else {
			showCustomToast("未获取到图片");
			mUserPhoto = null;
			mIvUserPhoto.setImageResource(R.drawable.ic_common_def_header);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("takePicturePath", mTakePicturePath);
	}

	/**
	 * 方法说明：获取拍照路径
	 * 
	 * @return 拍照路径
	 */
	public String getTakePicturePath() {
		return mTakePicturePath;
	}

	@Override
	protected void initViews() {
		mIvUserPhoto = (ImageView) findViewById(R.id.modify_iv_userphoto);// 头像
		mLayoutSelectPhoto = (LinearLayout) findViewById(R.id.modify_layout_selectphoto);// 从相册选择
		mLayoutTakePicture = (LinearLayout) findViewById(R.id.modify_layout_takepicture);// 拍摄
		mCancel = (Button) findViewById(R.id.modify_icon_cancel);
		mPositive = (Button) findViewById(R.id.modify_icon_positive);
		mId = getIntent().getStringExtra("id");
	}

	@Override
	protected void initEvents() {
		mLayoutSelectPhoto.setOnClickListener(this);
		mLayoutTakePicture.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mPositive.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_layout_selectphoto:// 从相册选择
			PhotoUtils.selectPhoto(this);
			break;

		case R.id.modify_layout_takepicture:// 拍摄
			// Keeps the path from PhotoUtils.takePicture so the camera branch of onActivityResult
			// can decode the file later.
			mTakePicturePath = PhotoUtils.takePicture(this);
			break;
		case R.id.modify_icon_cancel:
			finish();
			break;
		case R.id.modify_icon_positive:
			uploadIcon();
			break;
		default:
			break;
		}
	}

	/**
	 * 方法说明：验证录入的信息是否正确
	 * 
	 * @return 验证信息的结果
	 */
	public boolean validate() {
		boolean result = true;
		// Only the preview bitmap is checked here; the upload itself reads the file at mPath.
		if (mUserPhoto == null) {
			result = false;
			showCustomToast("请添加头像");
		}
		return result;
	}

	/**
	 * 方法说明：压缩头像图片并转为Base64字符串
	 */
	public String getInfo() {
		Bitmap bm;String content = null;
		ByteArrayOutputStream baos;
		 try {
			 // The source is the static mPath: the chosen album or camera picture, or the crop result.
			 bm = PhotoUtils.compressImageFromFile(mPath);
			 // Target size in KB.
			 double t = 20;
			 baos = new ByteArrayOutputStream();
			 bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			 byte[] fe = baos.toByteArray();
			 // The integer division runs before widening, so 20,479 bytes gives 19; that is not
			 // above 20, and the quality-100 bytes are sent as they are.
			 double bmsize = fe.length / 1024;
			 System.out.println("图片大小为" + bmsize + "KB");
			 if (bmsize > t) {
			 // Quality is the target-to-size ratio in percent: a 50 KB first encoding gives 20 /
			 // 50 * 100 = 40 and is encoded again at quality 40.
			 double quality = t / bmsize * 100;
			 // Quality falls below 1 only when the first encoding is over 2000 KB.
			 if (quality >= 1) {
			 baos = new ByteArrayOutputStream();
			 bm.compress(Bitmap.CompressFormat.JPEG, (int) quality, baos);
			 content = new String(Base64.encode(baos.toByteArray()));
			 } else {
			 bm.compress(Bitmap.CompressFormat.JPEG, 1, baos);
			 baos = new ByteArrayOutputStream();
			 bmsize = fe.length / (1024 * 100);
			 quality = t / bmsize * 100;
			 bm.compress(Bitmap.CompressFormat.JPEG, (int) quality, baos);
			 content = new String(Base64.encode(baos.toByteArray()));
			 }
			 } else {
			 content = new String(Base64.encode(baos.toByteArray()));
			 }
			 } catch (Exception e) {
			 e.printStackTrace();
			 return content;
			 }
		 try {
		 // Closing a ByteArrayOutputStream has no effect on data already taken; content is built
		 // by this point.
		 baos.close();
		 } catch (IOException e) {
		 e.printStackTrace();
		 }

		return content;
	}

	/**
	 * 方法说明：上传头像
	 */
	public void uploadIcon() {
		// 创建对象
		final Map<String, Object> map = new HashMap<String, Object>();

		// When validate fails nothing starts, and its toast is the only feedback.
		if (validate()) {
			AsyncTask<Void, Void, Boolean> uploadIconTask = new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showCustomToast("正在修改,请稍后...");
				}

				@Override
				protected Boolean doInBackground(Void... args) {
					boolean uploadSuccess = false;
					String resultObject = null;
					try {
						Thread.sleep(3000);

						resultObject = WebService
								.connectWebServiceModifyIcon(
										METHOD_NAME_UploadImgUrl,
										SOAP_ACTION_UploadImgUrl, mId,
										getInfo());
						System.out
								.println(resultObject + "--resultObject>>>>>>>>>");
						// Any non-null reply counts as success; its content is not checked here.
						if (resultObject != null) {
							System.out.println("resultObject<<<<<<resultObject");
							uploadSuccess = true;
							Message msg=new Message();
							msg.what=2;
							msg.obj=resultObject;
							// The result is posted to the handler so the database update and
							// toasts run on the main thread; a null result sends no message and
							// onPostExecute shows the failure toast.
							handler.sendMessage(msg);
						} else {
							uploadSuccess = false;
						}
					} catch (Exception e) {
						// An exception from the web call or from getInfo is reported as a failed
						// upload.
						uploadSuccess = false;
					}

					return uploadSuccess;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					System.out.println("onPostExecute>>>>>>");
					dismissLoadingDialog();
					if (!result.booleanValue()) {
						showCustomToast("网络连接异常，请稍后再试");
					}
					// Finishes whether or not the upload succeeded.
					finish();
				}
			};
			putAsyncTask(uploadIconTask);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PhotoUtils.INTENT_REQUEST_CODE_ALBUM: // 相册
		{
			// A cancelled pick, or one that returns no Uri, leaves the current preview unchanged.
			if (data == null || resultCode != RESULT_OK
					|| data.getData() == null) {
				return;
			}
			// The picked file is read by path, so the album branch stops when the SD card is
			// unavailable.
			if (!FileUtils.isSdcardExist()) {
				showCustomToast("SD卡不可用,请检查");
				return;
			}
			Uri uri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			// 好像是android多媒体数据库的封装接口，具体的看Android文档
			Cursor cursor = managedQuery(uri, proj, null, null, null);
			if (cursor == null) {
				return;
			}
			// 按我个人理解 这个是获得用户选择的图片的索引值
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// 将光标移至开头 ，这个很重要，不小心很容易引起越界
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				// 最后根据索引值获取图片路径
				String filePath = cursor.getString(column_index);
				mPath = filePath;
				System.out.println(filePath + "-----INTENT_REQUEST_CODE_ALBUM");
				Bitmap bitmap = BitmapFactory.decodeFile(filePath);
				// A large image goes to cropping instead of the preview. The crop result returns
				// under INTENT_REQUEST_CODE_CROP and overwrites mPath with the cropped file.
				if (PhotoUtils.bitmapIsLarge(bitmap)) {
					PhotoUtils.cropPhoto(this, this, filePath);
					return;
				}
				setUserPhoto(bitmap);
			}
			break;
		}
		case PhotoUtils.INTENT_REQUEST_CODE_CAMERA: // 相机
		{
			if (resultCode != RESULT_OK) {
				return;
			}
			// The path saved when the camera was launched, kept in the saved state in case the
			// activity is recreated meanwhile.
			String filePath = getTakePicturePath();
			mPath = filePath;
			System.out.println(filePath + "-----INTENT_REQUEST_CODE_CAMERA");
			Bitmap bitmap = BitmapFactory.decodeFile(filePath);
			// Same rule as the album branch: a large picture is cropped first and shown only when
			// the crop result returns.
			if (PhotoUtils.bitmapIsLarge(bitmap)) {
				PhotoUtils.cropPhoto(this, this, filePath);
				return;
			}
			setUserPhoto(bitmap);
			break;
		}
		case PhotoUtils.INTENT_REQUEST_CODE_CROP: // 裁剪
		{
			if (resultCode != RESULT_OK) {
				return;
			}
			String filePath = data.getStringExtra("path");
			mPath = filePath;
			// A missing path or a file that cannot be decoded keeps the previous preview.
			if (filePath != null) {
				Bitmap bitmap = BitmapFactory.decodeFile(filePath);
				if (bitmap != null) {
					setUserPhoto(bitmap);
				}
			}
			break;
		}
		default: {
			break;
		}
		}
	}

	/**
	 * 图片按比例大小压缩方法（根据路径获取图片并压缩）
	 * 
	 * @param srcPath
	 * @return
	 */
	public Bitmap ratio(String srcPath, float pixelW, float pixelH) {
		// Decodes in two passes. The first, with inJustDecodeBounds, reads only the dimensions
		// into outWidth and outHeight; the second decodes pixels with the computed inSampleSize.
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		newOpts.inPreferredConfig = Bitmap.Config.RGB_565;// 降低图片从ARGB888到RGB565
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = pixelH;
		float ww = pixelW;
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// Square images match neither branch and keep be = 1.
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			// For example, 1600 x 1200 with pixelW 800 gives be = 2, while a width of 1000 gives
			// (int) 1.25 = 1, so no downsampling happens.
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return bitmap;
	}

	/**
	 * Created on the main thread, so handleMessage runs there; the upload task sends it only what
	 * = 2, carrying the reply string.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:// 上传结果：新头像地址
				String imageUrl =(String) msg.obj;
				showCustomToast(imageUrl);
				// Stores the reply as the avatar for mId in the local database; both toasts show
				// the raw reply.
				if (imageUrl !=null) {
					System.out.println(imageUrl+"-------imageUrl");
					NearByPeopleProfile nearByPeopleProfile = new NearByPeopleProfile();
					nearByPeopleProfile.setAvatar(imageUrl);
					nearByPeopleProfile.setLinjieID(mId);
					dbWrapper.updateUserIcon(mId, nearByPeopleProfile);
					showCustomToast(imageUrl);
					
				} else {
					showCustomToast("网络连接异常，请稍后再试");

				}
				break;

			default:
				break;
			}
		}
	};

}
