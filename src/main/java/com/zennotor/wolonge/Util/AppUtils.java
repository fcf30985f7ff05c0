/*
 * Gathers static helpers the screens share; none keeps state between calls, and each reads what it
 * needs from the Context, SharedPreferences or LocalDataStore it is given. Several work as pairs
 * or chains. showProgressDialog and dismissProgressDialog meet through a fragment tag. getTextSize
 * builds on calcTextSize and pxToSp, and getDistanceText on parseCoordinate and getDistance.
 * bindCheckBoxes reads the like state and count that parseFeeds fills in. The bitmap helpers each
 * take and return a Bitmap, so a path from getPathFromUri can pass through correctOrientation,
 * scaleBitmap and saveBitmap in turn.
 */
package com.zennotor.wolonge.Util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.zennotor.wolonge.R;
import com.zennotor.wolonge.activity.MyPersonalPageActivity;
import com.zennotor.wolonge.activity.NewPublishAActivity;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.MsgDataBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.bean.PhoneContactsBean;
import com.zennotor.wolonge.data.LocalDataStore;
import com.zennotor.wolonge.dialog.MessageDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static helpers shared by the screens: unit and screen sizes, storage and camera, bitmaps, the
 * keyboard, progress dialogs, the image loader's display options, login state, the JSON parsing of
 * users and feeds, distances and city names, list sorting and the password transform.
 */
public final class AppUtils
{
	/**
	 * Private so the class is never instantiated; every member is static.
	 */
	private AppUtils()
	{
	}

	// ---- units and sizes -------------------------------------------------------------------

	/**
	 * dp to px, rounded to nearest through DensityUtils.
	 */
	public static int dip2px(Context context, float dp)
	{
		// For example, 40 dp at density 3 is 120 px, the amount getContentWidth subtracts.
		return (int) DensityUtils.dpToPx(context.getResources(), dp);
	}

	public static int px2dip(Context context, float px)
	{
		// Adding 0.5 before the cast rounds positive results to nearest: 100 px at density 3 is
		// 33.33, plus 0.5, cast to 33; 101 px gives 34.17, so 34.
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int spToPx(Context context, float sp)
	{
		// scaledDensity includes the user's font scale, so the same sp gives more px when larger
		// text is chosen; for example, 14 sp at 3.0 gives 42.5, cast to 42.
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int pxToSp(Context context, float px)
	{
		// Inverse of spToPx, with the same round-to-nearest for positive input.
		return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	/**
	 * {width, height} of the screen in px.
	 */
	public static int[] getScreenSize(Context context)
	{
		android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Width and height follow the current orientation, so they swap after rotation.
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}

	/**
	 * Font size for mood text that fits about ten characters a line in a box of the given width.
	 * The result is in the unit of the width: px for a px width, dp (used as sp) for a dp width.
	 * A width of 0 (the screen size not cached yet on a first start) stands for the screen's width.
	 */
	public static int calcTextSize(Context context, int width)
	{
		// Zero falls back to the screen width in px, so the result is then in px whatever unit the
		// caller meant.
		if (width == 0)
			width = getScreenSize(context)[0];
		// Integer division drops the remainder: 1080 gives 90, and 1079 gives 89.
		return width / 12;
	}

	/**
	 * Width of the text laid over a feed photo: the screen width less the row padding and the
	 * photo's inner margin (10dp each, on both sides).
	 */
	public static int getContentWidth(Context context, int screenWidth)
	{
		// Subtracts 40 dp in px; at density 3 a 1080 px screen leaves 960.
		return screenWidth - dip2px(context, 40f);
	}

	/**
	 * Text size in sp for text of the given px width, as calcTextSize computes it.
	 */
	public static int getTextSize(Context context, int contentWidth)
	{
		// Trace at density and scaledDensity 3: a content width of 960 px gives 960 / 12 = 80 px,
		// then 80 / 3 + 0.5 = 27.17, so 27 sp.
		return pxToSp(context, calcTextSize(context, contentWidth));
	}

	public static void setTextWidth(TextView textView, int width)
	{
		textView.setWidth(width);
	}

	/**
	 * Screen rect of the bitmap an ImageView draws, or null when it shows no bitmap.
	 */
	public static Rect getVisibleRect(ImageView imageView)
	{
		Drawable drawable = imageView.getDrawable();
		// Non-bitmap drawables, and a BitmapDrawable without a bitmap, give null.
		if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null)
			return null;
		// Starts from the drawable's own size and maps it through the image matrix, which applies
		// the scale type, giving bounds relative to the view's content area.
		RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		imageView.getImageMatrix().mapRect(bounds);
		int[] location = new int[2];
		imageView.getLocationOnScreen(location);
		Rect rect = new Rect();
		bounds.round(rect);
		// The matrix works inside the padding, so the padding is added to the view's screen
		// position to reach screen coordinates.
		rect.offset(location[0] + imageView.getPaddingLeft(), location[1] + imageView.getPaddingTop());
		// A zero-area result, such as an image scaled to nothing, also returns null.
		return rect.isEmpty() ? null : rect;
	}

	// ---- storage and camera ----------------------------------------------------------------

	public static boolean hasSdcard()
	{
		// Only the fully mounted state counts; read-only and other states return false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Makes the file's folder (e.g. /xbl for camera shots) and removes a leftover file of that
	 * name.
	 */
	public static void prepareFile(File file)
	{
		// getParentFile is null for a bare file name, so only a path with a folder creates one;
		// mkdirs makes every missing level.
		File parent = file.getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
		// Deleting first means a file found there afterwards can only be a new one.
		if (file.exists())
			file.delete();
	}

	/**
	 * Opens the camera to test access; null when it cannot be opened. The caller releases it.
	 */
	public static Camera openCamera()
	{
		try
		{
			// Camera.open throws when the camera is busy or access is denied; the catch turns
			// every such failure into null.
			return Camera.open();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * File path of a picked image: KitKat document Uris, content Uris (DATA column) and file Uris.
	 */
	public static String getPathFromUri(Context context, Uri uri)
	{
		// DocumentsContract appeared in API 19, so older devices go straight to the scheme checks
		// below.
		if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri))
		{
			String docId = DocumentsContract.getDocumentId(uri);
			// A document id has the form "type:rest", such as "primary:DCIM/a.jpg" or "image:42";
			// split[0] is the type or volume, and split[1] is the rest.
			String[] split = docId.split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority()))
			{
				// Only the primary volume maps to a path: "primary:DCIM/a.jpg" becomes the
				// external storage directory plus "/DCIM/a.jpg"; other volumes fall through to
				// null.
				if ("primary".equalsIgnoreCase(split[0]))
					return Environment.getExternalStorageDirectory() + "/" + split[1];
			}
			else if ("com.android.providers.downloads.documents".equals(uri.getAuthority()))
			{
				// Download document ids are plain numbers, appended to the public downloads Uri so
				// that its DATA column can be queried.
				Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
						Long.parseLong(docId));
				return queryDataColumn(context, contentUri, null, null);
			}
			else if ("com.android.providers.media.documents".equals(uri.getAuthority()))
			{
				Uri contentUri = null;
				// An unknown media type leaves contentUri null, which queryDataColumn answers with
				// null.
				if ("image".equals(split[0]))
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				else if ("video".equals(split[0]))
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				else if ("audio".equals(split[0]))
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				// Selects the row whose _id is the part after the colon, for example 42 for
				// "image:42".
				return queryDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
			}
			return null;
		}
		// A plain content Uri is queried as it is; a file Uri already carries the path.
		if ("content".equalsIgnoreCase(uri.getScheme()))
			return queryDataColumn(context, uri, null, null);
		if ("file".equalsIgnoreCase(uri.getScheme()))
			return uri.getPath();
		return null;
	}

	private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs)
	{
		if (uri == null)
			return null;
		// Only the DATA column is asked for, so it is column 0 of the result.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA },
				selection, selectionArgs, null);
		if (cursor == null)
			return null;
		try
		{
			// An empty result gives null; the finally closes the cursor on every path, including a
			// thrown exception.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
		finally
		{
			cursor.close();
		}
	}

	// ---- bitmaps ---------------------------------------------------------------------------

	/**
	 * A scaled copy of a cropped picture for upload, at most 1024 px a side. Always a new bitmap,
	 * so the caller may recycle the source.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap)
	{
		// All three bounds are 1024, so the longer side decides: 4000 x 3000 scales by 0.256 to
		// 1024 x 768.
		return scaleBitmap(bitmap, 1024, 1024, 1024);
	}

	/**
	 * A copy scaled down to at most maxSide px on the longer side and to fit width x height (each
	 * bound applies when positive). Never enlarges; always a new bitmap, so the caller may recycle
	 * the source.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int maxSide, int width, int height)
	{
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Starting at 1 and only taking minimums keeps the factor at or below 1, which is why
		// nothing is enlarged.
		float scale = 1f;
		if (maxSide > 0)
			scale = Math.min(scale, (float) maxSide / Math.max(w, h));
		if (width > 0)
			scale = Math.min(scale, (float) width / w);
		if (height > 0)
			scale = Math.min(scale, (float) height / h);
		// Math.max(1, ...) keeps a very thin picture from rounding to 0, a size createScaledBitmap
		// refuses; for example, 3000 x 1 at 0.256 rounds to 768 x 0, which is kept as 768 x 1.
		int newW = Math.max(1, Math.round(w * scale));
		int newH = Math.max(1, Math.round(h * scale));
		// When no scaling is needed a copy is still made, so the result is never the source;
		// getConfig can return null, hence the ARGB_8888 fallback.
		if (newW == w && newH == h)
			return bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
		return Bitmap.createScaledBitmap(bitmap, newW, newH, true);
	}

	/**
	 * Turns the bitmap upright as the EXIF orientation of the file at path says; the same bitmap
	 * when no turn is needed or the file has no EXIF data.
	 */
	public static Bitmap correctOrientation(String path, Bitmap bitmap)
	{
		int degrees = 0;
		try
		{
			// A file without an orientation tag reads as ORIENTATION_NORMAL, and an unreadable
			// file ends in the catch; either way degrees stays 0.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
				degrees = 90;
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
				degrees = 180;
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
				degrees = 270;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Zero degrees returns the input itself, not a copy, unlike scaleBitmap.
		if (degrees == 0)
			return bitmap;
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// createBitmap with the rotation matrix builds a new bitmap; for 90 and 270 degrees its
		// width and height swap, so 4000 x 3000 becomes 3000 x 4000.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Writes the bitmap over the file at path (PNG for a .png path, else JPEG) and returns it.
	 */
	public static Bitmap saveBitmap(String path, Bitmap bitmap)
	{
		// try-with-resources closes the stream even when compress fails or throws.
		try (FileOutputStream out = new FileOutputStream(path))
		{
			// The quality 90 applies to JPEG only, since PNG is lossless and ignores it. The
			// ending is checked after lower-casing, so "A.PNG" also gives PNG.
			bitmap.compress(path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, 90, out);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// The input is returned unchanged whether or not the write succeeded; failures only reach
		// the log.
		return bitmap;
	}

	/**
	 * The bitmap a crop returned inline (extra "data"), or null.
	 */
	public static Bitmap decodeBitmap(Intent data)
	{
		// A null intent gives null rather than throwing.
		return data == null ? null : (Bitmap) data.getParcelableExtra("data");
	}

	// ---- keyboard and dialogs --------------------------------------------------------------

	/**
	 * Shows the soft keyboard for the focused edit box, or forces it up when none has focus.
	 */
	public static void showSoftInput(Context context)
	{
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only an Activity has a current focus to check; any other context takes the toggle path.
		View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
		if (focus instanceof EditText)
			imm.showSoftInput(focus, InputMethodManager.SHOW_FORCED);
		else
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * Shows a progress MessageDialogFragment under tag; dismissProgressDialog finds it by that tag.
	 */
	public static void showProgressDialog(FragmentActivity activity, String message, String tag)
	{
		// A touch outside cannot dismiss the dialog, so it stays until dismissProgressDialog or
		// another explicit dismiss.
		MessageDialogFragment.newBuilder(activity, activity.getSupportFragmentManager()).setMessage(message)
				.setTag(tag).setNotCancelableOnTouchOutside().show();
	}

	public static void dismissProgressDialog(FragmentActivity activity, String tag)
	{
		// A reply can come before the dialog's show() has been committed: commit it first, so
		// that it is found and dismissed rather than shown for good.
		activity.getSupportFragmentManager().executePendingTransactions();
		// The tag must equal the one given to showProgressDialog; a missing fragment, or one that
		// is not a DialogFragment, is left alone.
		Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
		if (dialog instanceof DialogFragment)
			((DialogFragment) dialog).dismiss();
	}

	// ---- image loader display options ------------------------------------------------------

	/**
	 * User avatars and company logos: the default avatar while loading, for no URL and on failure.
	 */
	public static DisplayImageOptions getAvatarOptions()
	{
		// ImageScaleType.NONE decodes avatars at full size; RGB_565 uses 2 bytes a pixel instead
		// of 4 and has no alpha.
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_avatar)
				.showImageForEmptyUri(R.drawable.default_avatar).showImageOnFail(R.drawable.default_avatar)
				.cacheInMemory(true).cacheOnDisk(true).displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Feed and background photos: nothing while loading (callers fade in on completion), the
	 * no-picture image for no URL and on failure.
	 */
	public static DisplayImageOptions getImageOptions()
	{
		// resetViewBeforeLoading clears the view's previous image before the load starts;
		// IN_SAMPLE_POWER_OF_2 decodes with a power-of-two sample size to cut memory.
		return new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.wutupian).showImageOnFail(R.drawable.wutupian).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Small grid thumbnails: the no-picture image while loading, for no URL and on failure.
	 */
	public static DisplayImageOptions getThumbOptions()
	{
		// Decodes like getImageOptions, but shows a placeholder while loading instead of clearing
		// the view.
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.wutupian)
				.showImageForEmptyUri(R.drawable.wutupian).showImageOnFail(R.drawable.wutupian).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Any other image: cached, no image while loading, the no-picture image for no URL and on
	 * failure.
	 */
	public static DisplayImageOptions getDisplayOptions()
	{
		// Unlike getImageOptions, the view's previous image is not reset before loading, and
		// nothing is shown while loading.
		return new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.wutupian)
				.showImageOnFail(R.drawable.wutupian).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Feed "exp" value ("1".."22", the 1-based place SelectLookActivity returns) to its face
	 * drawable.
	 */
	public static Map<String, Integer> getExpressionMap()
	{
		// Order matters: position i maps to key i + 1, so "3" gives face3_200; a value outside
		// "1".."22" has no entry, and get returns null for it.
		int[] faces = { R.drawable.face1_200, R.drawable.face2_200, R.drawable.face3_200, R.drawable.face4_200,
				R.drawable.face5_200, R.drawable.face6_200, R.drawable.face7_200, R.drawable.face8_200,
				R.drawable.face9_200, R.drawable.face10_200, R.drawable.face11_200, R.drawable.face12_200,
				R.drawable.face13_200, R.drawable.face14_200, R.drawable.face15_200, R.drawable.face16_200,
				R.drawable.face17_200, R.drawable.face18_200, R.drawable.face19_200, R.drawable.face20_200,
				R.drawable.face21_200, R.drawable.face22_200 };
		// Each call builds a new map of 22 entries.
		Map<String, Integer> map = new HashMap<String, Integer>();
		for (int i = 0; i < faces.length; i++)
			map.put(String.valueOf(i + 1), faces[i]);
		return map;
	}

	// ---- views -----------------------------------------------------------------------------

	public static void setBackgroundCompat(View view, Drawable drawable)
	{
		// setBackground exists from API 16; earlier versions only have setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16)
			view.setBackground(drawable);
		else
			view.setBackgroundDrawable(drawable);
	}

	/**
	 * The short pop played on a like button.
	 */
	public static void animateView(View view)
	{
		// Scales to 1.3 times about the view's centre, with the pivot at 0.5 of its own size.
		ScaleAnimation pop = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		pop.setDuration(150);
		// One reversed repeat brings it back: 150 ms out and 150 ms back, 300 ms in all, ending at
		// normal size.
		pop.setRepeatCount(1);
		pop.setRepeatMode(Animation.REVERSE);
		view.startAnimation(pop);
	}

	/**
	 * Like state of a feed row: both boxes checked when the flag is "1" or "3" (liked); the second
	 * box shows "有意思" and the like count when there is one.
	 */
	public static void bindCheckBoxes(CheckBox likeBox, CheckBox countBox, MessageBean message)
	{
		// Each comparison puts the literal first, so a null like state just reads as not liked.
		boolean liked = "1".equals(message.getLikeState()) || "3".equals(message.getLikeState());
		likeBox.setChecked(liked);
		countBox.setChecked(liked);
		try
		{
			// A count that parses to 0 or less shows the label with a trailing space. A null or
			// non-numeric count lands in the catch and shows the bare label; this includes the
			// empty string parseFeeds stores when zan_count is absent.
			if (Integer.parseInt(message.getLikeCount()) > 0)
				countBox.setText("有意思 " + message.getLikeCount());
			else
				countBox.setText("有意思 ");
		}
		catch (Exception e)
		{
			countBox.setText("有意思");
		}
	}

	// ---- login, pages and device -----------------------------------------------------------

	/**
	 * Logged in when pre_user_info holds a non-empty loginToken.
	 */
	public static boolean isLogin(Context context)
	{
		// Mode 0 is MODE_PRIVATE; an absent key falls back to "", so a missing token and an empty
		// one both mean logged out.
		return !TextUtils.isEmpty(context.getSharedPreferences("pre_user_info", 0).getString("loginToken", ""));
	}

	/**
	 * Opens the user's own personal page.
	 */
	public static void openCenterPage(Activity activity)
	{
		Intent intent = new Intent(activity, MyPersonalPageActivity.class);
		// The uid comes from pre_user_info and is null when none is stored.
		intent.putExtra("uid", activity.getSharedPreferences("pre_user_info", 0).getString("uid", null));
		activity.startActivity(intent);
		// Called right after startActivity so that the new screen fades in instead of using the
		// default transition.
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * After the off-work slider: opens the off-work (type 1) post editor.
	 */
	public static void showPrompt(Context context)
	{
		Intent intent = new Intent(context, NewPublishAActivity.class);
		intent.putExtra("type", 1);
		context.startActivity(intent);
	}

	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as unavailable; isConnected means
		// usable now, not just connecting.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isLocationEnabled(Context context)
	{
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Either provider is enough: GPS or network location.
		return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}

	/**
	 * The install channel for analytics: application meta-data "channel", or "".
	 */
	public static String getChannel(Context context)
	{
		try
		{
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// get returns the raw value, so String.valueOf turns a non-text channel, such as a
			// number, into its text; a lookup failure falls back to "".
			if (info.metaData != null && info.metaData.get("channel") != null)
				return String.valueOf(info.metaData.get("channel"));
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The messages of an SMS_RECEIVED broadcast; empty when it carries none.
	 */
	public static SmsMessage[] getSmsMessages(Intent intent)
	{
		// The broadcast carries raw PDUs as an Object array of byte arrays; when that extra is
		// absent, there are no messages.
		Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
		if (pdus == null)
			return new SmsMessage[0];
		String format = intent.getStringExtra("format");
		SmsMessage[] messages = new SmsMessage[pdus.length];
		for (int i = 0; i < pdus.length; i++)
		{
			// From API 23 the format extra tells 3GPP from 3GPP2 PDUs; older versions use the
			// one-argument form.
			if (Build.VERSION.SDK_INT >= 23)
				messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i], format);
			else
				messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
		}
		return messages;
	}

	/**
	 * The one password transform of the app (login, registration, reset and change): lower-case
	 * hex MD5 of the UTF-8 bytes.
	 */
	public static String encrypt(String password)
	{
		try
		{
			// MD5 always yields 16 bytes, so the result is always 32 hex characters.
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			// Masking with 0xff gives 0 to 255, and %02x pads to two digits: byte -1 becomes "ff",
			// and 5 becomes "05".
			for (byte b : digest)
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			// Every Java platform must provide MD5 and UTF-8, so these catches turn checked
			// exceptions that cannot occur into unchecked ones.
			throw new IllegalStateException(e);
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * True when last is on an earlier day than now (a day boundary has passed).
	 */
	public static boolean needsRefresh(Calendar now, Calendar last)
	{
		// A different year or day of year gives true in either direction, and the same day gives
		// false: 23:59 and 00:01 the next day give true, while 00:01 and 23:59 of one day give
		// false.
		return now.get(Calendar.YEAR) != last.get(Calendar.YEAR)
				|| now.get(Calendar.DAY_OF_YEAR) != last.get(Calendar.DAY_OF_YEAR);
	}

	// ---- contacts --------------------------------------------------------------------------

	/**
	 * Reads the device's phone contacts, saves each into the store's contacts table and returns
	 * them. Rows without a name or number are skipped; numbers keep their digits only, without a
	 * leading 86 country code.
	 */
	public static List loadContacts(Context context, LocalDataStore store)
	{
		List<PhoneContactsBean> contacts = new ArrayList<PhoneContactsBean>();
		// The phone table has one row per number, so a contact with two numbers yields two beans.
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (cursor == null)
			return contacts;
		try
		{
			while (cursor.moveToNext())
			{
				String name = cursor.getString(0);
				String number = cursor.getString(1);
				// Blank names, including all-space names, and null numbers are dropped.
				if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim()) || number == null)
					continue;
				// For example, "+86 138-0013-8000" keeps the digits "8613800138000"; 13 digits
				// starting with 86 lose that prefix, giving "13800138000". Numbers of other
				// lengths keep any 86.
				number = number.replaceAll("[^0-9]", "");
				if (number.length() == 13 && number.startsWith("86"))
					number = number.substring(2);
				// A number with no digits at all ends up empty and is skipped.
				if (number.length() == 0)
					continue;
				PhoneContactsBean bean = new PhoneContactsBean();
				bean.setName(name.trim());
				bean.setPhone(number);
				// Each bean is saved as soon as it is read, so an exception midway leaves the
				// earlier ones stored.
				store.saveContact(bean);
				contacts.add(bean);
			}
		}
		finally
		{
			// The finally releases the cursor even if saving throws.
			cursor.close();
		}
		return contacts;
	}

	public static List loadCachedContacts(LocalDataStore store)
	{
		// Returns what the store holds without reading the device; loadContacts is what fills it.
		return store.getContacts();
	}

	// ---- feeds, users and places -----------------------------------------------------------

	/**
	 * Distance in km between two points (haversine).
	 */
	public static double getDistance(double lat1, double lng1, double lat2, double lng2)
	{
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		// a is the haversine term: the squared half-chord between the two points on a unit sphere.
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// 6371 km is the mean Earth radius; 1 degree of latitude at equal longitude gives 2 *
		// 0.008727 rad * 6371, about 111.2 km.
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Whether the fix is of a success type; a failed fix carries no usable coordinates. */
	public static boolean isLocationFix(BDLocation location)
	{
		int locType = location.getLocType();
		// Any other type, such as a failed fix, returns false.
		return locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
				|| locType == BDLocation.TypeOffLineLocation || locType == BDLocation.TypeCacheLocation;
	}

	/**
	 * "x.xkm" from the own position (prefs "latlng") to lat/lng, or null when either position is
	 * unknown (missing or 0).
	 */
	public static String getDistanceText(Context context, String lat, String lng)
	{
		SharedPreferences prefs = context.getSharedPreferences("latlng", 0);
		double ownLat = parseCoordinate(prefs.getString("lat", "0"));
		double ownLng = parseCoordinate(prefs.getString("lng", "0"));
		double aimLat = parseCoordinate(lat);
		double aimLng = parseCoordinate(lng);
		// 0 doubles as unknown, so a real coordinate of exactly 0 also hides the distance.
		if (ownLat == 0 || ownLng == 0 || aimLat == 0 || aimLng == 0)
			return null;
		// One decimal place: 111.19 km prints as "111.2km".
		return String.format("%.1f", getDistance(aimLat, aimLng, ownLat, ownLng)) + "km";
	}

	private static double parseCoordinate(String value)
	{
		try
		{
			// Null and unparseable text both become 0, which getDistanceText reads as unknown.
			return value == null ? 0 : Double.parseDouble(value);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/**
	 * The name of a city id from the local city table ("" when unknown).
	 */
	public static String getCityName(String cityId, LocalDataStore store)
	{
		return store.getCityName(cityId);
	}

	/**
	 * Sets the viewer's remark name (remark_name) of the user uid in a uid -> PersonalInfoBean map.
	 */
	public static void putUserInfo(Map userInfos, String uid, String remark)
	{
		if (userInfos == null)
			return;
		// Only an existing entry is changed; an unknown uid leaves the map as it is.
		PersonalInfoBean bean = (PersonalInfoBean) userInfos.get(uid);
		if (bean != null)
			bean.setRemarkName(remark);
	}

	/**
	 * Feeds: newest add_time first (MessageBeanComparator).
	 */
	public static void sortMessages(List messages)
	{
		// Collections.sort is stable, so feeds that compare equal keep their earlier order; every
		// sort here works in place.
		Collections.sort(messages, new MessageBeanComparator());
	}

	/**
	 * Friend-request rows (PhotoItem): newest first (TimestampComparator).
	 */
	public static void sortList(List items)
	{
		Collections.sort(items, new TimestampComparator());
	}

	/**
	 * Friend-request rows (PhotoItem) for display: grouped by notice type, newest first in a group
	 * (NotificationComparator).
	 */
	public static void sortFollows(List items)
	{
		Collections.sort(items, new NotificationComparator());
	}

	/**
	 * TriStringBean rows: largest second value first (BeanCountComparator).
	 */
	public static void sortFriends(List items)
	{
		Collections.sort(items, new BeanCountComparator());
	}

	/**
	 * Numeric string keys (comment ids), ascending (NumericStringComparator).
	 */
	public static void sortCommentKeys(List keys)
	{
		Collections.sort(keys, new NumericStringComparator());
	}

	/**
	 * A user object, with the key -> setter map of ResponseParser's login answer (code 13) plus the
	 * other user keys the local tables keep (bg_img, isFriend, isFollow, isConcern, skills).
	 */
	public static PersonalInfoBean parseUserInfo(JSONObject json) throws JSONException
	{
		PersonalInfoBean bean = new PersonalInfoBean();
		// Each key is copied only when present, so absent keys leave the bean's defaults.
		if (json.has("active"))
			bean.setActive(json.getString("active"));
		if (json.has("add_time"))
			bean.setAddTime(json.getString("add_time"));
		if (json.has("city"))
			bean.setCity(json.getString("city"));
		if (json.has("clientId"))
			bean.setClientId(json.getString("clientId"));
		if (json.has("company"))
			bean.setCompany(json.getString("company"));
		if (json.has("deviceToken"))
			bean.setDeviceToken(json.getString("deviceToken"));
		if (json.has("email"))
			bean.setEmail(json.getString("email"));
		if (json.has("id"))
			bean.setUserId(json.getString("id"));
		if (json.has("industry"))
			bean.setIndustry(json.getString("industry"));
		if (json.has("ip"))
			bean.setIp(json.getString("ip"));
		if (json.has("is_del"))
			bean.setIsDel(json.getString("is_del"));
		if (json.has("job"))
			bean.setJob(json.getString("job"));
		if (json.has("last_update_time"))
			bean.setLastUpdateTime(json.getString("last_update_time"));
		if (json.has("lat"))
			bean.setLat(json.getString("lat"));
		if (json.has("lng"))
			bean.setLng(json.getString("lng"));
		if (json.has("mobile"))
			bean.setMobile(json.getString("mobile"));
		if (json.has("profession"))
			bean.setProfession(json.getString("profession"));
		if (json.has("province"))
			bean.setProvince(json.getString("province"));
		if (json.has("sms_code"))
			bean.setSmsCode(json.getString("sms_code"));
		if (json.has("uid"))
			bean.setUid(json.getString("uid"));
		// Backslashes are removed, e.g. a\/b.png becomes a/b.png.
		if (json.has("user_avatar"))
			bean.setAvatarUrl(json.getString("user_avatar").replace("\\", ""));
		if (json.has("user_nick_name"))
			bean.setNickName(json.getString("user_nick_name"));
		if (json.has("remark_name"))
			bean.setRemarkName(json.getString("remark_name"));
		if (json.has("user_sex"))
			bean.setSex(json.getString("user_sex"));
		if (json.has("working_years"))
			bean.setWorkYears(json.getString("working_years"));
		// Both "tags" and "skills" feed setSkills; when both are present, "skills" is set later
		// and wins.
		if (json.has("tags"))
			bean.setSkills(json.getString("tags"));
		if (json.has("skills"))
			bean.setSkills(json.getString("skills"));
		if (json.has("loginToken"))
			bean.setLoginToken(json.getString("loginToken"));
		if (json.has("XBL_info"))
			bean.setXblInfo(json.getString("XBL_info"));
		if (json.has("company_id"))
			bean.setCompanyId(json.getString("company_id"));
		if (json.has("bg_img"))
			bean.setBgImg(json.getString("bg_img"));
		if (json.has("isFriend"))
			bean.setIsFriend(json.getString("isFriend"));
		if (json.has("isFollow"))
			bean.setIncome(json.getString("isFollow"));
		if (json.has("isConcern"))
			bean.setRemark(json.getString("isConcern"));
		return bean;
	}

	/**
	 * An object uid -> user object, as a map uid -> PersonalInfoBean.
	 */
	public static Map<String, PersonalInfoBean> parseUserNames(JSONObject json) throws JSONException
	{
		Map<String, PersonalInfoBean> users = new HashMap<String, PersonalInfoBean>();
		Iterator<?> keys = json.keys();
		while (keys.hasNext())
		{
			String uid = (String) keys.next();
			JSONObject user = json.optJSONObject(uid);
			// Values that are not objects are skipped; the HashMap keeps no particular order.
			if (user != null)
				users.put(uid, parseUserInfo(user));
		}
		return users;
	}

	/**
	 * An object of feed objects (keyed by feed id) as MessageBeans, in the object's order, with the
	 * key -> setter map of ResponseParser's feed answer (codes 15/17/23/24). The viewer's like state
	 * comes from "is_like" ("1" liked, "0" when absent).
	 */
	public static List<MessageBean> parseFeeds(JSONObject json) throws JSONException
	{
		List<MessageBean> feeds = new ArrayList<MessageBean>();
		Iterator<?> keys = json.keys();
		while (keys.hasNext())
		{
			// The keys, which are feed ids, are used only to reach the objects; non-object values
			// are skipped.
			JSONObject obj = json.optJSONObject((String) keys.next());
			if (obj == null)
				continue;
			MessageBean message = new MessageBean();
			if (obj.has("add_time"))
				message.setAddTime(obj.getString("add_time"));
			if (obj.has("company_id"))
				message.setCompanyId(obj.getString("company_id"));
			// Content, count, expression, images, position and time go on a MsgDataBean attached
			// to the message; the other keys are set on the MessageBean itself.
			MsgDataBean data = new MsgDataBean();
			if (obj.has("content"))
				data.setContent(obj.getString("content"));
			if (obj.has("company_xbl_count"))
				data.setCount(obj.getString("company_xbl_count"));
			// This exp value is the key getExpressionMap maps to a face drawable.
			if (obj.has("exp"))
				data.setExp(obj.getString("exp"));
			if (obj.has("img"))
				data.setImages(obj.getString("img"));
			if (obj.has("pos"))
				data.setAddress(obj.getString("pos"));
			// optString gives "" when pre_time is absent, so the time is never null.
			data.setTime(obj.optString("pre_time"));
			message.setData(data);
			if (obj.has("feed_type"))
				message.setFeedType(obj.getString("feed_type"));
			if (obj.has("geohash"))
				message.setGeohash(obj.getString("geohash"));
			if (obj.has("feed_id"))
				message.setFeedId(obj.getString("feed_id"));
			if (obj.has("ip_addr"))
				message.setIpAddr(obj.getString("ip_addr"));
			if (obj.has("lat"))
				message.setLat(obj.getString("lat"));
			if (obj.has("lng"))
				message.setLng(obj.getString("lng"));
			if (obj.has("uid"))
				message.setUid(obj.getString("uid"));
			if (obj.has("x_id"))
				message.setXId(obj.getString("x_id"));
			if (obj.has("ct_count"))
				message.setCommentCount(obj.getString("ct_count"));
			// Likewise "" when zan_count is absent; bindCheckBoxes then shows the label without a
			// count.
			message.setLikeCount(obj.optString("zan_count"));
			if (obj.has("is_sliver"))
				message.setIsSliver(obj.getString("is_sliver"));
			// Defaults to "0", which bindCheckBoxes reads as not liked; only "1" or "3" count as
			// liked there.
			message.setLikeState(obj.optString("is_like", "0"));
			feeds.add(message);
		}
		return feeds;
	}

	// ---- text ------------------------------------------------------------------------------

	/**
	 * True when the string is made of Han characters only.
	 */
	public static boolean isChinese(String text)
	{
		// The whole string must match one or more characters from U+4E00 to U+9FA5, so an empty
		// string, digits or punctuation give false; text must not be null.
		return text.matches("[\\u4E00-\\u9FA5]+");
	}
}
