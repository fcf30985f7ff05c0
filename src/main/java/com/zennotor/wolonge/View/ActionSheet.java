package com.zennotor.wolonge.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zennotor.wolonge.R;

/**
 * Bottom action sheet: a column of buttons over a cancel button, at the bottom of the screen.
 * Made with createBuilder(context, fragmentManager)...show(). Tapping button i calls the
 * listener's onPullChanged(i); every way the sheet closes (a button, cancel, back, a touch
 * outside when allowed) then calls onPullEnd(). Its look is the theme's actionSheetStyle, read
 * into a DrawableStyle when the sheet is shown, so callers set the activity theme first.
 */
public class ActionSheet extends DialogFragment implements View.OnClickListener
{
    private ZoomListener listener;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager)
    {
        return new Builder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Context context = getActivity();
        // A sheet that the system re-creates (after a rotation, say) takes its listener back from
        // the fragment or activity that showed it.
        if (listener == null)
            listener = (ZoomListener) (getTargetFragment() != null ? getTargetFragment() : context);
        Bundle args = getArguments();
        String[] titles = args.getStringArray("other_button_titles");
        DrawableStyle style = readStyle(context);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundDrawable(style.transparentDrawable);
        panel.setPadding(style.indicatorRadius, style.indicatorRadius, style.indicatorRadius, style.indicatorRadius);
        int count = titles == null ? 0 : titles.length;
        for (int i = 0; i < count; i++)
        {
            // One button alone gets the single background; otherwise top, middle..., bottom.
            Drawable background;
            if (count == 1)
                background = style.disabledDrawable;
            else if (i == 0)
                background = style.placeholderDrawable;
            else if (i == count - 1)
                background = style.focusedDrawable;
            else
                background = style.getStateDrawable();
            panel.addView(createButton(context, style, titles[i], Integer.valueOf(i), background, style.textColorDark),
                    buttonParams(i == 0 ? 0 : style.indicatorStrokeWidth));
        }
        panel.addView(createButton(context, style, args.getString("cancel_button_title"), null,
                style.blackDrawable, style.textColorLight), buttonParams(count == 0 ? 0 : style.indicatorSpacing));

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        dialog.setCanceledOnTouchOutside(args.getBoolean("cancelable_oto"));
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * The holder's defaults, replaced by what the theme's actionSheetStyle sets.
     */
    private static DrawableStyle readStyle(Context context)
    {
        DrawableStyle style = new DrawableStyle(context);
        TypedArray a = context.getTheme().obtainStyledAttributes(null, R.styleable.DrawableStyle, R.attr.actionSheetStyle, 0);
        Drawable drawable = a.getDrawable(R.styleable.DrawableStyle_actionSheetBackground);
        if (drawable != null)
            style.transparentDrawable = drawable;
        drawable = a.getDrawable(R.styleable.DrawableStyle_cancelButtonBackground);
        if (drawable != null)
            style.blackDrawable = drawable;
        drawable = a.getDrawable(R.styleable.DrawableStyle_otherButtonTopBackground);
        if (drawable != null)
            style.placeholderDrawable = drawable;
        drawable = a.getDrawable(R.styleable.DrawableStyle_otherButtonMiddleBackground);
        if (drawable != null)
            style.stateDrawable = drawable;
        drawable = a.getDrawable(R.styleable.DrawableStyle_otherButtonBottomBackground);
        if (drawable != null)
            style.focusedDrawable = drawable;
        drawable = a.getDrawable(R.styleable.DrawableStyle_otherButtonSingleBackground);
        if (drawable != null)
            style.disabledDrawable = drawable;
        style.textColorLight = a.getColor(R.styleable.DrawableStyle_cancelButtonTextColor, style.textColorLight);
        style.textColorDark = a.getColor(R.styleable.DrawableStyle_otherButtonTextColor, style.textColorDark);
        style.indicatorRadius = (int) a.getDimension(R.styleable.DrawableStyle_actionSheetPadding, style.indicatorRadius);
        style.indicatorStrokeWidth = (int) a.getDimension(R.styleable.DrawableStyle_otherButtonSpacing, style.indicatorStrokeWidth);
        style.indicatorSpacing = (int) a.getDimension(R.styleable.DrawableStyle_cancelButtonMarginTop, style.indicatorSpacing);
        style.indicatorTextSize = a.getDimension(R.styleable.DrawableStyle_actionSheetTextSize, style.indicatorTextSize);
        a.recycle();
        return style;
    }

    private Button createButton(Context context, DrawableStyle style, String title, Integer index, Drawable background, int textColor)
    {
        Button button = new Button(context);
        button.setTag(index);
        button.setText(title);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.indicatorTextSize);
        button.setBackgroundDrawable(background);
        button.setOnClickListener(this);
        return button;
    }

    private static LinearLayout.LayoutParams buttonParams(int topMargin)
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        return params;
    }

    @Override
    public void onClick(View v)
    {
        // Other buttons carry their index, the cancel button none. The choice is reported before
        // the sheet goes, so onPullEnd comes after it.
        if (v.getTag() != null && listener != null)
            listener.onPullChanged((Integer) v.getTag());
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        if (listener != null)
            listener.onPullEnd();
    }

    /**
     * Collects the sheet's titles, the outside-touch setting and the listener, then shows it.
     */
    public static final class Builder
    {
        private final FragmentManager fragmentManager;
        private String cancelButtonTitle;
        private String[] otherButtonTitles;
        private boolean cancelableOnTouchOutside;
        private ZoomListener listener;

        Builder(FragmentManager fragmentManager)
        {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title)
        {
            this.cancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles)
        {
            this.otherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside()
        {
            this.cancelableOnTouchOutside = true;
            return this;
        }

        public Builder setListener(ZoomListener listener)
        {
            this.listener = listener;
            return this;
        }

        public ActionSheet show()
        {
            Bundle args = new Bundle();
            args.putString("cancel_button_title", cancelButtonTitle);
            args.putStringArray("other_button_titles", otherButtonTitles);
            args.putBoolean("cancelable_oto", cancelableOnTouchOutside);
            ActionSheet sheet = new ActionSheet();
            sheet.setArguments(args);
            sheet.listener = listener;
            if (listener instanceof Fragment)
                sheet.setTargetFragment((Fragment) listener, 0);
            sheet.show(fragmentManager, "action_sheet");
            return sheet;
        }
    }
}
