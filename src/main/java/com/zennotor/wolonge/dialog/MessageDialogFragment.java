/*
 * Dialog fragment that shows a message body under an optional title, both taken from its
 * arguments. configure fills the given DialogViewBuilder: the message goes into an inflated custom
 * view and the title becomes the builder's title text. onActivityCreated requires arguments and
 * resolves the request code. onCancel looks for a DialogCallback on the target fragment, or on the
 * activity only when there is no target.
 */
package com.zennotor.wolonge.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zennotor.wolonge.R;

public class MessageDialogFragment extends BaseDialogFragment
{
    protected int requestCode;

	public static MessageDialogBuilder newBuilder(Context context, FragmentManager fragmentManager)
	{
		return new MessageDialogBuilder(context, fragmentManager);
	}

	@Override
	protected final DialogViewBuilder configure(DialogViewBuilder builder)
	{
		int defaultMessageColor = getResources().getColor(R.color.deactive_text);

		// Theme index 3 gives the message color, falling back to deactive_text, the same lookup
		// DialogViewBuilder uses.
		TypedArray a = getActivity().getTheme().obtainStyledAttributes(null, R.styleable.i, R.attr.IDialogStyle, 0);
		int messageColor = a.getColor(3, defaultMessageColor);
		a.recycle();

		LayoutInflater inflate = builder.getInflater();
		View body = inflate.inflate(R.layout.cl_dlg_progress, null, false);
		TextView textView = (TextView) body.findViewById(R.id.message_body);
		textView.setText(getArguments().getString("message"));
		textView.setTextColor(messageColor);
		builder.setCustomView(body);

		builder.setMessage(getArguments().getString("title"));

		return builder;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

        if(getArguments() == null)
        {
            throw new IllegalArgumentException("use ProgressDialogBuilder to construct this dialog");
        }

        // A target fragment's request code wins; otherwise the value stored by DialogBuilder.show
        // is used, or 0 if absent.
        requestCode = getTargetFragment() != null ?
                getTargetRequestCode() : getArguments().getInt("request_code", 0);

	}

	@Override
	public void onCancel(DialogInterface dialogInterface)
	{
		super.onCancel(dialogInterface);

        Fragment target = getTargetFragment();
        DialogCallback callback  = null;
        if(target != null)
        {
            if(target instanceof DialogCallback) {
                callback = (DialogCallback) target;
            }
        }
        else if(getActivity() instanceof DialogCallback)
        {
            callback = (DialogCallback) getActivity();
        }

        if(callback != null) {
            int code = requestCode;
        }

	}


}
