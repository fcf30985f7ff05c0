/*
 * Collects the options shared by all dialog fragments, and in show() instantiates fragmentClass by
 * name with the subclass's arguments. Without a target fragment the request code travels as
 * "request_code" in the arguments, where MessageDialogFragment reads it back; with one, it goes
 * through setTargetFragment.
 */
package com.zennotor.wolonge.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Base builder for dialog fragments. Subclasses supply the arguments Bundle and return themselves
 * from self(), typed as T so chains keep the subclass's own setters.
 */
public abstract class DialogBuilder<T extends DialogBuilder<T>>
{

	protected final Context appContext;
	protected final FragmentManager fragmentManager;
	protected final Class fragmentClass;
	private Fragment targetFragment;
	private boolean cancelable = true;
	private boolean cancelableOnTouchOutside = true;
	private String tag = "simple_dialog";
	/**
	 * -42 is what the fragment gets when setRequestCode is never called, either as the target
	 * request code or as "request_code".
	 */
	private int requestCode = -42;

	public DialogBuilder(Context context, FragmentManager fragmentManager, Class fragmentClass)
	{
		this.fragmentManager = fragmentManager;
		// Application context, so the builder holds no Activity.
		this.appContext = context.getApplicationContext();
		this.fragmentClass = fragmentClass;
	}

	protected abstract T self();

	public final T setRequestCode(int requestCode)
	{
		this.requestCode = requestCode;
		return self();
	}


	public final T setTag(String tag)
	{
		this.tag = tag;
		return self();
	}

	protected abstract Bundle buildArguments();

	public final T setNotCancelable()
	{
		cancelable = false;
		return self();
	}


	public final T setNotCancelableOnTouchOutside()
	{
		cancelableOnTouchOutside = false;
		return self();
	}

	public DialogFragment show()
	{
        Bundle args = buildArguments();
        // The cast requires fragmentClass to extend BaseDialogFragment, or this throws
        // ClassCastException.
        BaseDialogFragment fragment = (BaseDialogFragment) Fragment.instantiate(appContext,fragmentClass.getName(),args);
		args.putBoolean("cancelable_oto", (cancelableOnTouchOutside));
		if (targetFragment != null)
		{
			fragment.setTargetFragment(targetFragment, requestCode);
		}
		else
		{
			args.putInt("request_code", requestCode);
		}
		fragment.setCancelable(cancelable);

		fragment.show(fragmentManager, tag);

		return fragment;
	}

}
