package com.zennotor.wolonge.info;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zennotor.wolonge.R;

import java.io.File;

public final class AppSettings
{
	public static String appCode = "learnNcode";

	public static int pageSize = 100;

	public static boolean debugEnabled = true;

	public static boolean cacheEnabled = true;

	public static boolean loggingEnabled = true;

	public static int maxFileSizeMb = 20;

	public static int maxCount = 20;

	/**
	 * Folder under the public Pictures directory where camera photos and videos are saved.
	 */
	public static String mediaDirName = "xbl";



	/**
	 * Returns the file size in MB if it exceeds maxFileSizeMb, otherwise 0.
	 */
	public static long getSizeIfOverLimit(File src)
	{
		// Integer division truncates. A file of 22,020,095 bytes gives 20, which is not over a
		// limit of 20, so 0 is returned. A missing file has length 0 and also returns 0.
		long sizeInMb = src.length() / 1024 / 1024;
		return sizeInMb > maxFileSizeMb ? sizeInMb : 0;
	}

	/**
	 * Creates an alert dialog builder with specified title and custom view.
	 */
	public static AlertDialog.Builder createDialogBuilder(Context context)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The user cannot dismiss this dialog with back or an outside touch.
		builder.setCancelable(false);
		builder.setTitle(context.getString(R.string.working));


		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, the layout parameters from the layout's root element are not applied.
		View view = inflater.inflate(R.layout.ly_progress, null);
		builder.setView(view);

		return builder;
	}
}
