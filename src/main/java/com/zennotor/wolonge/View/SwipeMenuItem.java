package com.zennotor.wolonge.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: its background, its width in px and its title. SectionItem
 * turns it into a view.
 */
public class SwipeMenuItem
{
    private Drawable background;
    private int width;
    private String title;
    private int titleColor;
    private int titleSize;

    public SwipeMenuItem(Context context)
    {
    }

    public void setBackground(Drawable background)
    {
        this.background = background;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    /**
     * The look every menu here uses: a white "删除" (delete) title, 16 sp.
     */
    public void applyDefaultStyle()
    {
        this.title = "删除";
        this.titleColor = Color.WHITE;
        this.titleSize = 16;
    }

    Drawable getBackground()
    {
        return background;
    }

    int getWidth()
    {
        return width;
    }

    String getTitle()
    {
        return title;
    }

    int getTitleColor()
    {
        return titleColor;
    }

    int getTitleSize()
    {
        return titleSize;
    }
}
