package com.zennotor.wolonge.View;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The menu strip of one swipe row: a cell per SwipeMenuItem, side by side. A tap on a cell tells
 * the adapter the row position and the index of the cell.
 */
final class SectionItem extends LinearLayout implements View.OnClickListener
{
    private final SectionedListAdapter adapter;
    private int position;

    SectionItem(Context context, SwipeMenu menu, SectionedListAdapter adapter)
    {
        super(context);
        this.adapter = adapter;
        setOrientation(HORIZONTAL);
        for (SwipeMenuItem item : menu.getMenuItems())
        {
            TextView cell = new TextView(context);
            cell.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            cell.setGravity(Gravity.CENTER);
            cell.setBackgroundDrawable(item.getBackground());
            if (item.getTitle() != null)
            {
                cell.setText(item.getTitle());
                cell.setTextColor(item.getTitleColor());
                cell.setTextSize(item.getTitleSize());
            }
            cell.setOnClickListener(this);
            addView(cell);
        }
    }

    @Override
    public void onClick(View v)
    {
        adapter.onItemClick(this, indexOfChild(v));
    }

    public int getPosition()
    {
        return position;
    }

    void setPosition(int position)
    {
        this.position = position;
    }
}
