/*
 * Assembles the view for a custom dialog from settings collected through chained setters. create()
 * resolves colors from the theme, falling back to app resources, then inflates the body and fills
 * it in order: a title row, an optional subtitle, an optional custom view, an optional list and a
 * row of up to three buttons separated by dividers. The button order depends on the platform
 * version, and each button gets its own state-colored background from createButtonBackground. The
 * setters only store values, so create() must come after them and sees their latest values.
 */
package com.zennotor.wolonge.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennotor.wolonge.R;

public final class DialogViewBuilder
{
	/**
	 * Single-state specs for StateListDrawable, which uses the first entry that matches; adding
	 * them as pressed, focused, enabled makes pressed win when a view is both pressed and focused.
	 */
	private static final int[] statePressed = new int[] {android.R.attr.state_pressed};
	private static final int[] stateFocused = new int[] {android.R.attr.state_focused};
	private static final int[] stateEnabled = new int[] {android.R.attr.state_enabled};

	private final Context context;
	private final LayoutInflater inflater;
	private final ViewGroup container;
	private final DialogFragment dialog;

	/**
	 * Shown in the title view, not the body; null hides both the title and its divider.
	 */
	private CharSequence message = null;
	private Drawable icon;
	/**
	 * Body text placed at the top of the content area, before any custom view or list.
	 */
	private CharSequence subtitle;
	private CharSequence positiveText;
	private View.OnClickListener positiveListener;
	private CharSequence neutralText;
	private View.OnClickListener neutralListener;
	private CharSequence negativeText;
	private View.OnClickListener negativeListener;
	private View customView;
	/**
	 * The four padding values are applied only while this is true; setCustomView resets it to
	 * false.
	 */
	private boolean hasCustomViewPadding;
	private int customViewPaddingLeft;
	private int customViewPaddingTop;
	private int customViewPaddingRight;
	private int customViewPaddingBottom;


	private ListAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener;
	/**
	 * Applied with ListView.setSelection unless it is -1; the field starts at 0.
	 */
	private int selection;

	/**
	 * Filled in by create() from the theme on every call, not by setters.
	 */
	private int titleColor;
	private int titleDividerColor;
	private int messageColor;
	private ColorStateList buttonTextColor;
	private int separatorColor;
	private int enabledButtonColor;
	private int pressedButtonColor;
	private int focusedButtonColor;

	/**
	 * Resolved only when an adapter is present; otherwise they keep their earlier values.
	 */
	private int listDividerColor;
	private int listNormalColor;
	private int listFocusedColor;
	private int listPressedColor;


	public DialogViewBuilder(DialogFragment dialog, Context context, LayoutInflater layoutInflater, ViewGroup container)
	{
		// The container serves only as layout parent when inflating; create() returns the body
		// without attaching it.
		this.dialog = dialog;
		this.context = context;
		this.container = container;
		this.inflater = layoutInflater;

	}


	public LayoutInflater getInflater()
	{
		return inflater;
	}


	public DialogViewBuilder setCustomView(View view)
	{
		customView = view;
		// Clears any custom padding so a newly set view starts without padding.
		hasCustomViewPadding = false;
		return this;
	}

	public DialogViewBuilder setMessage(CharSequence message)
	{
		this.message = message;
		return this;
	}

	public DialogViewBuilder setNegativeButton(CharSequence text, View.OnClickListener listener)
	{
		negativeText = text;
		negativeListener = listener;
		return this;
	}

	private void addDivider(ViewGroup buttonLayout)
	{
		// Inflated without attaching, then colored with separatorColor, which create() must
		// already have resolved.
		View v = inflater.inflate(R.layout.ly_dlg_button_divider, buttonLayout, false);
		v.findViewById(R.id.divider_line).setBackgroundDrawable(new ColorDrawable(separatorColor));
		buttonLayout.addView(v);
	}

	/**
	 * 尝试添加positiveButton
	 *
	 * @param buttonLayout ButtonLayout
	 * @param divider      divider
	 * @return boolean
	 */
	private boolean addPositiveButton(ViewGroup buttonLayout, boolean divider)
	{
		// With no text the incoming flag is returned unchanged, so a divider owed by an earlier
		// button passes on to the next one; otherwise the owed divider is drawn first and true is
		// returned.
		if (positiveText == null)
			return divider;


		if (divider)
		{
			addDivider(buttonLayout);
		}

		Button button = (Button) inflater.inflate(R.layout.ly_dlg_button, buttonLayout, false);
		button.setId(R.id.positive_button);
		button.setText(positiveText);
		button.setTextColor(buttonTextColor);
		button.setBackgroundDrawable(createButtonBackground());
		button.setOnClickListener(positiveListener);
		buttonLayout.addView(button);

		return true;
	}

	/**
	 * 尝试添加negativeButton
	 *
	 * @param buttonLayout ButtonLayout
	 * @param divider      divider
	 * @return boolean
	 */
	private boolean addNegativeButton(ViewGroup buttonLayout, boolean divider)
	{
		// Same contract as addPositiveButton: the flag passes through when there is no text.
		if (negativeText == null)
			return divider;

		if (divider)
		{
			addDivider(buttonLayout);
		}

		Button button = (Button) inflater.inflate(R.layout.ly_dlg_button, buttonLayout, false);
		button.setId(R.id.negative_button);
		button.setText(negativeText);
		button.setTextColor(buttonTextColor);
		button.setBackgroundDrawable(createButtonBackground());
		button.setOnClickListener(negativeListener);
		buttonLayout.addView(button);

		return true;
	}

	private StateListDrawable createButtonBackground()
	{
		// A new drawable set is built per call, so the buttons never share one drawable's state.
		ColorDrawable enabled = new ColorDrawable(enabledButtonColor);

		ColorDrawable pressed = new ColorDrawable(pressedButtonColor);

		ColorDrawable focused = new ColorDrawable(focusedButtonColor);

		StateListDrawable sld = new StateListDrawable();
		sld.addState(statePressed, pressed);
		sld.addState(stateFocused, focused);
		sld.addState(stateEnabled, enabled);


		return sld;

	}

	public View create()
	{
		// Resource defaults, used wherever the theme leaves an attribute unset.
		Resources res = context.getResources();
		int defaultTitleColor = res.getColor(R.color.dlg_title_color);
		int defaultTitleDividerColor = res.getColor(R.color.dlg_title_divider);
		int defaultMessageColor = res.getColor(R.color.deactive_text);
		ColorStateList defaultButtonTextColor = res.getColorStateList(R.color.dlg_button_text_color);
		int defaultSeparatorColor = res.getColor(R.color.dlg_button_divider);
		int defaultEnabledButtonColor = res.getColor(R.color.transparent_white);
		int defaultPressedButtonColor = res.getColor(R.color.trans_color);
		int defaultFocusedButtonColor = res.getColor(R.color.transparent_intime);

		// Attributes come from the IDialogStyle theme attribute; indices 1 to 8 feed the title,
		// message and button colors read just below.
		TypedArray a = context.getTheme().obtainStyledAttributes(null, R.styleable.i, R.attr.IDialogStyle, 0);
		titleColor = a.getColor(1, defaultTitleColor);
		titleDividerColor = a.getColor(2, defaultTitleDividerColor);
		messageColor = a.getColor(3, defaultMessageColor);
		// getColorStateList returns null for an unset attribute, hence the explicit fallback.
		buttonTextColor = a.getColorStateList(4);
		if (buttonTextColor == null)
		{
			buttonTextColor = defaultButtonTextColor;
		}
		separatorColor = a.getColor(5, defaultSeparatorColor);
		enabledButtonColor = a.getColor(6, defaultEnabledButtonColor);
		pressedButtonColor = a.getColor(7, defaultPressedButtonColor);
		focusedButtonColor = a.getColor(8, defaultFocusedButtonColor);


		if (adapter != null)
		{
			int defaultListDividerColor = res.getColor(R.color.dlg_list_divider);
			int defaultListNormalColor = res.getColor(R.color.transparent_white);
			int defaultListFocusedColor = res.getColor(R.color.transparent_intime);
			int defaultListPressedColor = res.getColor(R.color.trans_color);

			listDividerColor = a.getColor(12, defaultListDividerColor);
			listNormalColor = a.getColor(9, defaultListNormalColor);
			listFocusedColor = a.getColor(10, defaultListFocusedColor);
			listPressedColor = a.getColor(11, defaultListPressedColor);
		}

		// Recycled only after the last read, since the array may not be used afterwards.
		a.recycle();

		// Inflated with container for layout params only; the caller attaches the returned view.
		View body = inflater.inflate(R.layout.ly_dlg, container, false);

		// setup title
		TextView title = (TextView) body.findViewById(R.id.title);
		View titleDivider = body.findViewById(R.id.titleDivider);
		if (message != null)
		{
			title.setText(message);
			title.setTextColor(titleColor);
			if (icon != null)
			{
				title.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

                // The icon sits left of the title, spaced by the feedgridviewspace dimension.
                title.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.feedgridviewspace));
			}
			titleDivider.setBackgroundDrawable(new ColorDrawable(titleDividerColor));
		}
		else
		{
			title.setVisibility(View.GONE);
			titleDivider.setVisibility(View.GONE);
		}

		// Sections are appended in code order, so subtitle, custom view, list and buttons appear
		// top to bottom.
		LinearLayout contentLayout = (LinearLayout) body.findViewById(R.id.content);

		// setup subtitle
		if (subtitle != null)
		{
			View message = inflater.inflate(R.layout.cl_dlg_message, contentLayout, false);
			TextView textView = (TextView) message.findViewById(R.id.message_body);
			textView.setTextColor(messageColor);
			textView.setText(subtitle);
			contentLayout.addView(message);
		}

		// setup custom view

		if (customView != null)
		{
			FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.cl_dlg_custom, contentLayout, false);
			FrameLayout customFrame = (FrameLayout) frameLayout.findViewById(R.id.custom);
			// The custom view is stretched to fill its frame in both directions.
			customFrame.addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			if (hasCustomViewPadding)
				customFrame.setPadding(customViewPaddingLeft, customViewPaddingTop, customViewPaddingRight, customViewPaddingBottom);
			contentLayout.addView(frameLayout);
		}

		// setup adapter
		if (adapter != null)
		{

			ListView listView = (ListView) inflater.inflate(R.layout.ly_dlg_listview, contentLayout, false);

			listView.setAdapter(adapter);
			listView.setDivider(new ColorDrawable(listDividerColor));
			// Divider height is 1 pixel.
			listView.setDividerHeight(1);

			ColorDrawable normal = new ColorDrawable(listNormalColor);

			ColorDrawable pressed = new ColorDrawable(listPressedColor);

			ColorDrawable focused = new ColorDrawable(listFocusedColor);

			// Same pressed, focused, enabled order as the button backgrounds, using the list
			// colors.
			StateListDrawable sld = new StateListDrawable();
			sld.addState(statePressed, pressed);
			sld.addState(stateFocused, focused);
			sld.addState(stateEnabled, normal);

			listView.setSelector(sld);
			listView.setOnItemClickListener(itemClickListener);

			if (selection != -1)
			{
				listView.setSelection(selection);
			}

			contentLayout.addView(listView);
		}

		// setup button
		if (positiveText != null || neutralText != null || negativeText != null)
		{
			// The button row is built only if at least one of the three button texts is set.
			View buttonsHolder = inflater.inflate(R.layout.ly_dlg_button_holder, contentLayout, false);
			LinearLayout buttonLayout = (LinearLayout) buttonsHolder.findViewById(R.id.buttonLayout);
			View divider = buttonsHolder.findViewById(R.id.divider);
			divider.setBackgroundDrawable(new ColorDrawable(separatorColor));

			// divide records whether a button has already been added. Before Ice Cream Sandwich
			// the order is negative, neutral, positive; from it on, positive, neutral, negative.
			// Example on a newer device with positive and negative only: positive sets divide
			// true, neutral is skipped, and negative gets one divider before it.
			boolean divide = false;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				divide = addNegativeButton(buttonLayout, divide);
			}
			else
			{
				divide = addPositiveButton(buttonLayout, divide);
			}
			

			// Add the neutral button to the body view
			if (neutralText != null)
			{
				// A divider goes in only when an earlier button exists; after the neutral button
				// divide becomes true.
				if (divide)
				{
					addDivider(buttonLayout);
				}

				Button button = (Button) inflater.inflate(R.layout.ly_dlg_button, buttonLayout, false);
				button.setId(R.id.neutral_button);
				button.setText(neutralText);
				button.setTextColor(buttonTextColor);
				button.setBackgroundDrawable(createButtonBackground());
				button.setOnClickListener(neutralListener);
				buttonLayout.addView(button);

				divide = true;
			}

			// Last button of the row; its result is not needed since nothing follows it.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				addPositiveButton(buttonLayout, divide);
			}
			else
			{
				addNegativeButton(buttonLayout,  divide);
			}
			

			contentLayout.addView(buttonsHolder);
		}

		return body;
	}

	public DialogViewBuilder setSubtitle(CharSequence subtitle)
	{
		this.subtitle = subtitle;
		return this;
	}

	public DialogViewBuilder setPositiveButton(CharSequence message, View.OnClickListener listener)
	{
		positiveText = message;
		positiveListener = listener;
		return this;
	}

	public DialogViewBuilder setNeutralButton(CharSequence text, View.OnClickListener listener)
	{
		neutralText = text;
		neutralListener = listener;
		return this;
	}

}
