/*
 * Shows a login button and a register button. Each one starts its activity from the fragment for a
 * result with request code 17 and a fade transition. Only the login path also passes a temp_login
 * extra of 17 to WelcomeActivity.
 */
package com.zennotor.wolonge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.activity.RegisterOneActivity;
import com.zennotor.wolonge.activity.WelcomeActivity;

public final class LoginRegisterFragment extends Fragment implements OnClickListener
{
	private TextView loginButton;
	private TextView registerButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_login_register, container, false);
		loginButton = (TextView) view.findViewById(R.id.btn_login);
		registerButton = (TextView) view.findViewById(R.id.btn_register);

		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
			case R.id.btn_login:
				intent = new Intent(getActivity(), WelcomeActivity.class);
				intent.putExtra("temp_login", 17);
				// Started from the fragment rather than the activity, so the result is delivered
				// to this fragment.
				startActivityForResult(intent, 17);
				// The fade pair replaces the default activity transition and runs right after the
				// start.
				getActivity().overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				break;
			case R.id.btn_register:
				intent = new Intent(getActivity(), RegisterOneActivity.class);
				startActivityForResult(intent, 17);
				getActivity().overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				break;
		}
	}

}
