// Stand-in for the smiley library's picker panel: a grid of the emoticons in the table (see a_2),
// hidden until shown. Tapping one puts its code "[name]" into the bound text field at the cursor,
// drawn as its image. When shown it takes the keyboard's height and hides the keyboard if it is
// open. The obfuscated names a(...) and the readable ones (setEditText, show, hide) do the same.
package org.qii.weiciyuan.support.smileypicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SmileyPicker extends LinearLayout {
    private EditText editText;
    private GridView grid;

    public SmileyPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /** Binds the picker to the text field it writes into. */
    public void a(Activity activity, LinearLayout root, EditText editText) {
        this.editText = editText;
    }

    /** Shows the picker; keyboardShown says whether the keyboard is open and must be hidden. */
    public void a(Activity activity, boolean keyboardShown) {
        if (keyboardShown && editText != null) {
            org.qii.weiciyuan.support.b.a_2.a(editText);
        }
        if (grid == null) {
            grid = createGrid();
            addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = org.qii.weiciyuan.support.b.a_2.c(activity);
            setLayoutParams(params);
        }
        setVisibility(VISIBLE);
    }

    /** Hides the picker. */
    public void a(Activity activity) {
        setVisibility(GONE);
    }

    public void setEditText(Activity activity, LinearLayout root, EditText editText) {
        a(activity, root, editText);
    }

    public void show(Activity activity, boolean keyboardShown) {
        a(activity, keyboardShown);
    }

    public void hide(Activity activity) {
        a(activity);
    }

    private GridView createGrid() {
        final Context context = getContext();
        final Map<String, String> smileys = a_2.a().b();
        final List<String> codes = new ArrayList<String>(smileys.keySet());
        final int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        GridView gridView = new GridView(context);
        gridView.setNumColumns(7);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return codes.size();
            }

            @Override
            public Object getItem(int position) {
                return codes.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
                image.setLayoutParams(new GridView.LayoutParams(LayoutParams.MATCH_PARENT, size));
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                Bitmap bitmap = org.qii.weiciyuan.support.b.c.bitmap(context, smileys.get(codes.get(position)));
                image.setImageBitmap(bitmap);
                return image;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editText == null) {
                    return;
                }
                int from = editText.getSelectionStart();
                int to = editText.getSelectionEnd();
                int start = Math.max(0, Math.min(from, to));
                int end = Math.max(0, Math.max(from, to));
                editText.getText().replace(start, end,
                        org.qii.weiciyuan.support.b.c.a(codes.get(position), context));
            }
        });
        return gridView;
    }
}
