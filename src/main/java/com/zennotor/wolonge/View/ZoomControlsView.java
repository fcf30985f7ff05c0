package com.zennotor.wolonge.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;

/**
 * The map screens' own zoom buttons (the map's built-in ones are removed): "+" zooms the bound
 * MapView in one level, "-" zooms it out. Used in the map headers of MapPageActivity and
 * NearbyFragment.
 */
public class ZoomControlsView extends LinearLayout implements View.OnClickListener
{
    private MapView mapView;
    private final Button zoomInButton;
    private final Button zoomOutButton;

    public ZoomControlsView(Context context) {
        this(context, null);
    }

    public ZoomControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        zoomInButton = new Button(context);
        zoomInButton.setText("+");
        zoomInButton.setOnClickListener(this);
        addView(zoomInButton);
        zoomOutButton = new Button(context);
        zoomOutButton.setText("-");
        zoomOutButton.setOnClickListener(this);
        addView(zoomOutButton);
    }

    /** The map the buttons zoom. */
    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onClick(View v) {
        if (mapView == null) {
            return;
        }
        if (v == zoomInButton) {
            mapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomIn());
        } else if (v == zoomOutButton) {
            mapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomOut());
        }
    }
}
