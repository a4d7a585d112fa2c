/*
 * Exercises the Me tab: showing the stored user and avatar, sending a logged-out user to
 * LoginActivity, the settings screens and logout, editing and reloading the profile, and changing
 * the avatar from a camera picture, which is cropped when large. The test plays the camera and the
 * cropper itself: it writes a black PNG where ModifyIconActivity asked and hands results back
 * through Robolectric's activity shadow. Saved changes are checked by opening the screens again,
 * so they must come back from the web methods rather than from the old screen.
 */
package net.landaro.weplat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import net.landaro.weplat.activity.ImageFactoryActivity;
import net.landaro.weplat.activity.LoginActivity;
import net.landaro.weplat.activity.SettingActivity;
import net.landaro.weplat.activity.VersionActivity;
import net.landaro.weplat.me.Me;
import net.landaro.weplat.me.ModifyIconActivity;
import net.landaro.weplat.me.ModifyInfoActivity;

public class ProfileTest extends AppTest {
	/** A user who logged in earlier: MainActivity restores them at start. */
	private Me openMeAs(String id, String name) {
		if (id != null) {
			RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
					.putString("userId", id).putString("userName", name).commit();
		}
		MainActivity main = start();
		click(main, R.id.mainTabs_radio_selfInfo);
		return next(main, Me.class);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void meShowsTheUserAndTheirAvatar() {
		Me me = openMeAs("100001", "老王");
		assertEquals("老王", text(me, R.id.system_message_bigger_tv));
		assertEquals("创客账号：100001", text(me, R.id.system_message_smaller_tv));
		ImageView avatar = (ImageView) me.findViewById(R.id.not_login_icon_iv);
		// The avatar is set later than the screen, so the test polls until a drawable appears
		// rather than checking at once.
		waitFor(() -> avatar.getDrawable() != null);
	}

	@Test
	public void meRowsOpenLoginWhenLoggedOut() {
		// With a null id nothing is written to the preferences, so in a fresh Robolectric app
		// MainActivity starts with no user.
		Me me = openMeAs(null, null);
		click(me, R.id.me_account_information_ll);
		next(me, LoginActivity.class);
		click(me, R.id.me_my_collection_ll);
		next(me, LoginActivity.class);
	}

	@Test
	public void settingsShowVersionAndExitLogsOut() {
		Me me = openMeAs("100001", "老王");
		click(me, R.id.me_setting_ll);
		SettingActivity setting = next(me, SettingActivity.class);
		click(setting, R.id.version);
		assertEquals("1.0", text(next(setting, VersionActivity.class), R.id.version_tv));
		click(setting, R.id.change_linjieNum);
		next(setting, LoginActivity.class);
		click(setting, R.id.exit);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertNull(MainActivity.userLinjieId);
		// Logout leaves userId as an empty string rather than removing it, so the null default is
		// not what comes back.
		assertEquals("", setting.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userId", null));
		assertTrue(setting.isFinishing());
		assertTrue(me.isFinishing());
	}

	private ModifyInfoActivity openProfile(Me me) {
		click(me, R.id.me_account_information_ll);
		return next(me, ModifyInfoActivity.class);
	}

	@Test
	public void profileEditIsSavedAndShownAgain() {
		Me me = openMeAs("100002", "小李");
		ModifyInfoActivity profile = openProfile(me);
		assertEquals("小李", text(profile, R.id.activity_modify_nickname));
		click(profile, R.id.activity_modify_edit);
		click(profile, R.id.activity_modify_birth);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so (1990, 2, 5) is 5 March 1990: the field shows it
		// unpadded as 1990-3-5, with the sign 双鱼座 (Pisces), which runs to 20 March.
		picker.updateDate(1990, 2, 5);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("1990-3-5", text(profile, R.id.activity_modify_birth));
		assertEquals("双鱼座", text(profile, R.id.activity_modify_constellation));
		type(profile, R.id.activity_modify_nickname, "小李子");
		type(profile, R.id.activity_modify_state, "已婚");
		click(profile, R.id.activity_modify_confirm);
		assertEquals("修改成功", toast());
		assertTrue(profile.isFinishing());
		// UpdateUsersInfo in standin.Methods splits the sent date on T and -, then pads month and
		// day, so the reloaded 1990-3-5 reads 1990-03-05.
		ModifyInfoActivity again = openProfile(me);
		assertEquals("小李子", text(again, R.id.activity_modify_nickname));
		assertEquals("1990-03-05", text(again, R.id.activity_modify_birth));
		assertEquals("双鱼座", text(again, R.id.activity_modify_constellation));
		assertEquals("已婚", text(again, R.id.activity_modify_state));
	}

	private ModifyIconActivity openAvatar(Me me) {
		ModifyInfoActivity profile = openProfile(me);
		click(profile, R.id.activity_modify_edit);
		click(profile, R.id.activity_modify_img_icon);
		return next(profile, ModifyIconActivity.class);
	}

	/** The camera writes its picture where the screen asked it to. */
	private static void takePicture(ModifyIconActivity icon, int width, int height) throws Exception {
		click0(icon, R.id.modify_layout_takepicture);
		// receiveResult needs the intent that the screen started, so it is taken before the
		// picture is written.
		Intent camera = shadowOf(icon).getNextStartedActivityForResult().intent;
		File file = new File(icon.getTakePicturePath());
		file.getParentFile().mkdirs();
		// A new TYPE_INT_RGB image is all black, which is the colour the later avatar check looks
		// for.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		// The result is RESULT_OK with no data, as a camera returns when it has written to the
		// path it was given.
		shadowOf(icon).receiveResult(camera, Activity.RESULT_OK, null);
	}

	private static void click0(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * Native graphics give real pixels, which are needed to decode the written PNG and to read the
	 * shown avatar's centre pixel.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void avatarLargePictureIsCroppedThenUploaded() throws Exception {
		Me me = openMeAs("100001", "老王");
		ModifyIconActivity icon = openAvatar(me);
		// An 800×600 picture makes the screen start ImageFactoryActivity; Robolectric does not run
		// it, so the test builds the cropper from that intent and passes its result back.
		takePicture(icon, 800, 600);
		Intent cropIntent = shadowOf(icon).getNextStartedActivityForResult().intent;
		ImageFactoryActivity crop = Robolectric.buildActivity(ImageFactoryActivity.class, cropIntent).setup().get();
		click(crop, R.id.imagefactory_btn_right);
		shadowOf(icon).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		// The toast should carry the uploaded name, which UploadImgUrl makes from a random UUID
		// plus .jpg.
		click(icon, R.id.modify_icon_positive);
		String name = toast();
		assertTrue(name, name.endsWith(".jpg"));
		assertTrue(icon.isFinishing());
		Me header = openMeAs("100001", "老王");
		ImageView avatar = (ImageView) header.findViewById(R.id.not_login_icon_iv);
		// the camera's black picture, no longer the seeded orange one, once it has been fetched
		waitFor(() -> {
			Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
			return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == Color.BLACK;
		});
	}

	@Test
	public void profileWithoutABirthdayShowsItEmpty() {
		ModifyInfoActivity profile = openProfile(openMeAs("100003", "阿张"));
		assertEquals("阿张", text(profile, R.id.activity_modify_nickname));
		assertEquals("", text(profile, R.id.activity_modify_birth));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void avatarSmallPictureIsUploadedAsChosen() throws Exception {
		Me me = openMeAs("100003", "阿张");
		ModifyIconActivity icon = openAvatar(me);
		// At 120×90 no crop screen is expected: the positive button uploads the picture as it was
		// taken.
		takePicture(icon, 120, 90);
		click(icon, R.id.modify_icon_positive);
		assertTrue(toast().endsWith(".jpg"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cameraPictureIsKeptWhenTheScreenIsRebuiltMeanwhile() throws Exception {
		MainActivity.userLinjieId = "100003";
		ActivityController<ModifyIconActivity> controller = Robolectric.buildActivity(ModifyIconActivity.class,
				new Intent().putExtra("id", "100003")).setup();
		click0(controller.get(), R.id.modify_layout_takepicture);
		File file = new File(controller.get().getTakePicturePath());
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", file);
		// recreate destroys the screen and builds a new one, as on rotation; the new instance must
		// still find the picture written for the old one.
		ModifyIconActivity icon = controller.recreate().get();
		// callOnActivityResult delivers the result without the started intent that receiveResult
		// matches against, since that intent went out from the destroyed instance.
		shadowOf(icon).callOnActivityResult(1, Activity.RESULT_OK, null);
		click(icon, R.id.modify_icon_positive);
		assertTrue(toast().endsWith(".jpg"));
	}
}
