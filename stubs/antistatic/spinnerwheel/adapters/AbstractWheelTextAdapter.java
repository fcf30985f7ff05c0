// Stand-in for the spinner wheel library's text adapter: makes one row per item from a layout
// (or a plain centred TextView when there is none) and puts the item's text in its text view.
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {
    public static final int NO_RESOURCE = 0;

    private final Context context;
    private final int itemResource;
    private int itemTextResource;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * No range check here: the library's text adapter returns null for an index outside 0 to
     * getItemsCount() - 1, while this one hands that index to getItemText.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            if (itemResource == NO_RESOURCE) {
                TextView text = new TextView(context);
                int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
                text.setPadding(padding, padding, padding, padding);
                text.setGravity(Gravity.CENTER);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                view = text;
            } else {
                view = LayoutInflater.from(context).inflate(itemResource, parent, false);
            }
        }
        TextView text = itemTextResource == NO_RESOURCE ? (TextView) view : (TextView) view.findViewById(itemTextResource);
        if (text != null) {
            text.setText(getItemText(index));
        }
        return view;
    }
}
