/*
 * Builds the Dialog that a DialogFragment shows. The window gets no title and a themed or white
 * background. The subclass's configure() fills a DialogViewBuilder whose create() result becomes
 * the content, and the "cancelable_oto" argument sets outside-touch cancelling.
 */
package com.zennotor.wolonge.dialog;

import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;

import com.zennotor.wolonge.R;

/**
 * Base of the app's dialog fragments: a dialog without the platform title, whose body the subclass
 * fills in configure() through a DialogViewBuilder, on the background the theme's IDialogStyle
 * gives.
 */
public abstract class BaseDialogFragment extends DialogFragment
{
	/**
	 * Called once per onCreateDialog with a fresh builder; the subclass must return a builder
	 * whose create() gives the content view.
	 */
	protected abstract DialogViewBuilder configure(DialogViewBuilder builder);

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = new Dialog(getActivity(), getTheme());
		// This must run before setContentView, because Android refuses window features once
		// content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Index 0 of the styleable is the dialog background; index 1 on is read by
		// DialogViewBuilder. Without it the dialog is white.
		TypedArray a = getActivity().getTheme().obtainStyledAttributes(null, R.styleable.i, R.attr.IDialogStyle, 0);
		Drawable background = a.getDrawable(0);
		// TypedArrays are pooled, so the array is recycled right after the one read and must not
		// be used again.
		a.recycle();
		if (background == null)
		{
			background = new ColorDrawable(getResources().getColor(R.color.white));
		}
		dialog.getWindow().setBackgroundDrawable(background);

		dialog.setContentView(configure(new DialogViewBuilder(this, getActivity(), getActivity().getLayoutInflater(), null)).create());

		// DialogBuilder.show stores "cancelable_oto"; a fragment made without it keeps the default.
		Bundle args = getArguments();
		dialog.setCanceledOnTouchOutside(args == null || args.getBoolean("cancelable_oto", true));
		return dialog;
	}
}
