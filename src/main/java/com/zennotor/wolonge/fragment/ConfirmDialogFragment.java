package com.zennotor.wolonge.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zennotor.wolonge.R;

/**
 * A yes/no question (shown through the framework FragmentManager). Either button closes it and
 * then reports the click to the listener set with setButtonListener; the confirming button has
 * the id R.id.back_btn, which the host's click handler takes as "leave the screen".
 */
public final class ConfirmDialogFragment extends DialogFragment implements View.OnClickListener {

	private View.OnClickListener buttonListener;

	public static ConfirmDialogFragment newInstance(String message, String negativeText,
			String positiveText) {
		ConfirmDialogFragment fragment = new ConfirmDialogFragment();
		Bundle args = new Bundle();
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
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_confirm, container, false);
		((TextView) view.findViewById(R.id.confirm_dialog_message)).setText(getArguments()
				.getString("message"));
		Button negative = (Button) view.findViewById(R.id.confirm_dialog_negative);
		Button positive = (Button) view.findViewById(R.id.back_btn);
		negative.setText(getArguments().getString("negative"));
		positive.setText(getArguments().getString("positive"));
		negative.setOnClickListener(this);
		positive.setOnClickListener(this);
		// Re-created by the system (after a rotation, say), it reports to the activity that showed it.
		if (buttonListener == null) {
			buttonListener = (View.OnClickListener) getActivity();
		}
		return view;
	}

	@Override
	public final void onClick(View v) {
		dismiss();
		if (buttonListener != null) {
			buttonListener.onClick(v);
		}
	}
}
