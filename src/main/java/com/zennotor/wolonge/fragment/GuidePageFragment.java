/*
 * One page of the intro pager. onCreateView inflates the layout and grabs the image and button;
 * onActivityCreated, which the lifecycle calls afterwards, picks the drawable for the page index
 * stored by newInstance. Only page 3 shows and wires the enter button, whose click records that
 * the guide was seen and switches to NewMainActivity.
 */
package com.zennotor.wolonge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotor.wolonge.R;
import com.zennotor.wolonge.activity.NewMainActivity;

public final class GuidePageFragment extends Fragment implements View.OnClickListener {
	public static Fragment newInstance(int page) {
		GuidePageFragment fragment = new GuidePageFragment();

		Bundle args = new Bundle();
		args.putInt("page", page);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		switch (getArguments().getInt("page")) {

		case 0:
			imageView.setImageResource(R.drawable.intro4);
			break;
		case 1:
			imageView.setImageResource(R.drawable.intro5);
			break;
		case 2:
			imageView.setImageResource(R.drawable.intro6);
			break;
		case 3:
			imageView.setImageResource(R.drawable.intro7);
			textView.setVisibility(View.VISIBLE);
			textView.setOnClickListener(this);
			break;
		// Indexes outside 0 to 3 leave the layout's own image and button state.
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(getActivity(), NewMainActivity.class);
		// commit writes synchronously, so the flag is on disk before this activity finishes.
		getActivity().getSharedPreferences("pre_user_info", getActivity().MODE_PRIVATE).edit()
				.putBoolean("indicator", true).commit();
		getActivity().startActivity(i);
		getActivity().finish();
		// It is called after startActivity and finish so that the fade replaces the default
		// transition.
		getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	private ImageView imageView;
	private TextView textView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View guidepage = inflater.inflate(R.layout.fragment_guide_page, container, false);

		imageView = (ImageView) guidepage.findViewById(R.id.indicator_image);
		textView = (TextView) guidepage.findViewById(R.id.enter_btn);

		return guidepage;
	}

}
