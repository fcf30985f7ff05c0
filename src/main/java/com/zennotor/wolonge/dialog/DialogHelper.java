/*
 * A concrete alert dialog. createBuilder returns an AlertBuilder bound to this class, and
 * configure() turns the argument Bundle into a title, a body and three buttons. onActivityCreated
 * fixes the request code that the click listeners report through getListener().
 */
package com.zennotor.wolonge.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Alert dialog fragment: shows the title, message and buttons that AlertBuilder packs into its
 * arguments. The positive and negative buttons report the request code (position) to the
 * OnPositionListener; every button closes the dialog.
 */
public class DialogHelper extends BaseDialogFragment
{
	/**
	 * The request code, read as MessageDialogFragment reads it.
	 */
	int position;

	public static AlertBuilder createBuilder(Context context, FragmentManager fragmentManager)
	{
		return new AlertBuilder(context, fragmentManager, DialogHelper.class);
	}

	@Override
	protected DialogViewBuilder configure(DialogViewBuilder builder)
	{
		// Needs arguments: a DialogHelper created without them fails here with a
		// NullPointerException.
		Bundle args = getArguments();
		// The title goes through setMessage, which DialogViewBuilder renders as the title; the
		// message is the body text. A button with a null label is left out.
		builder.setMessage(args.getString("title"));
		builder.setSubtitle(args.getCharSequence("message"));
		builder.setPositiveButton(args.getString("positive_button"), new PositiveClickListener(this));
		builder.setNegativeButton(args.getString("negative_button"), new NegativeClickListener(this));
		builder.setNeutralButton(args.getString("neutral_button"), new NeutralClickListener(this));
		return builder;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// A target fragment's request code wins, and the request_code argument is then ignored;
		// with neither, position is 0. This runs after onCreateDialog, so position holds the code
		// only once the dialog is built.
		position = getTargetFragment() != null ?
				getTargetRequestCode() : getArguments().getInt("request_code", 0);
	}

	/**
	 * The target fragment when there is one, otherwise the activity; null when that one is no
	 * OnPositionListener.
	 */
	final OnPositionListener getListener()
	{
		Fragment target = getTargetFragment();
		if (target != null)
		{
			// A target that is not a listener gives null even when the activity is one; the
			// activity is not asked then.
			return target instanceof OnPositionListener ? (OnPositionListener) target : null;
		}
		return getActivity() instanceof OnPositionListener ? (OnPositionListener) getActivity() : null;
	}
}
