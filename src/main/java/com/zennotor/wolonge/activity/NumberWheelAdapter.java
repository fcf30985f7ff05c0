/*
 * Wheel adapter for a range of two-digit numbers from minValue to maxValue inclusive. Each item's
 * text gets the CAI978 font loaded from assets. The same text is also stored as the view's tag, so
 * a caller can read the value back from the view.
 */
package com.zennotor.wolonge.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennotor.wolonge.R;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

final class NumberWheelAdapter extends AbstractWheelTextAdapter {

    protected NumberWheelAdapter(PredictTimeActivity activity, Context context, int minValue, int maxValue) {
        super(context, R.layout.time_wheel_item, NO_RESOURCE);

        this.activity = activity;
        visibleItems = 4;
        this.minValue = minValue;
        this.maxValue = maxValue;

        setItemTextResource(R.id.time_wheel_item_text_view);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = super.getItem(index, cachedView, parent);
        TextView labelView=(TextView) view.findViewById(R.id.time_wheel_item_text_view);

        Typeface mtypeface = Typeface.createFromAsset(this.activity.getAssets(),"fonts/CAI978.ttf");
        labelView.setTypeface(mtypeface);
        labelView.setText(getItemText(index));
        view.setTag(getItemText(index));
        return view;
    }

    @Override
    public int getItemsCount() {
        // The count is inclusive: 0 to 59 gives 59 - 0 + 1 = 60 items.
        return maxValue - minValue + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Pads to two digits with zeros and adds a trailing space: index 5 with minValue 0 gives
        // "05 ", and the tag carries the same space.
        return String.format("%02d ", minValue + index);
    }

    private final int visibleItems;
    private int minValue;
    private int maxValue;
    private final  PredictTimeActivity activity;
}
