/*
 * Builds a titled two-button dialog from four strings kept in the arguments Bundle; it works like
 * ConfirmDialogFragment but adds a title and uses the support-library DialogFragment. Both buttons
 * share one handler that dismisses and then forwards the clicked view, so the listener tells them
 * apart by R.id.titled_dialog_negative and R.id.titled_dialog_positive.
 */
package com.zennotor.wolonge.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zennotor.wolonge.R;

/**
 * A notice with a title, a message and two buttons. Either button closes it and then reports the
 * click to the listener set with setButtonListener.
 */
public final class TitledDialogFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * Null until it is set; while it is null, a click only closes the dialog.
	 */
	private View.OnClickListener buttonListener;

	public static TitledDialogFragment newInstance(String title, String message,
			String negativeText, String positiveText) {
		TitledDialogFragment fragment = new TitledDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		args.putString("negative", negativeText);
		args.putString("positive", positiveText);
		fragment.setArguments(args);
		return fragment;
	}

	public final void setButtonListener(View.OnClickListener listener) {
		buttonListener = listener;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has its own title view, so the window's title bar is removed.
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_titled, container, false);
		((TextView) view.findViewById(R.id.titled_dialog_title)).setText(getArguments().getString(
				"title"));
		((TextView) view.findViewById(R.id.titled_dialog_message)).setText(getArguments()
				.getString("message"));
		Button negative = (Button) view.findViewById(R.id.titled_dialog_negative);
		Button positive = (Button) view.findViewById(R.id.titled_dialog_positive);
		negative.setText(getArguments().getString("negative"));
		positive.setText(getArguments().getString("positive"));
		negative.setOnClickListener(this);
		positive.setOnClickListener(this);
		return view;
	}

	@Override
	public final void onClick(View v) {
		// Dismissing first means the listener runs with the dialog already closing.
		dismiss();
		if (buttonListener != null) {
			buttonListener.onClick(v);
		}
	}
}
