/*
 * Builds a MessageDialogFragment whose arguments carry "title" and "message", the keys its
 * configure method reads. The constructor is protected, so code outside the package gets a builder
 * from MessageDialogFragment.newBuilder.
 */
package com.zennotor.wolonge.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

public final class MessageDialogBuilder extends DialogBuilder<MessageDialogBuilder>
{
	private String title;
	private String message;

	protected MessageDialogBuilder(Context context, FragmentManager fragmentManager)
	{
		super(context, fragmentManager, MessageDialogFragment.class);
	}

	@Override
	protected final MessageDialogBuilder self()
	{
		return this;
	}

	@Override
    protected final Bundle buildArguments() {
        // A null title leaves the dialog without a title row.
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("title",title);

        return args;
    }


	public final MessageDialogBuilder setTitle(String message)
	{
		this.title = message;
		return this;
	}

	public final MessageDialogBuilder setMessage(String message)
	{
		this.message = message;
		return this;
	}
}
