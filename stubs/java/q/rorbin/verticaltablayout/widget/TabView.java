// Stand-in for the VerticalTabLayout library: one tab, a text row that shows when it is checked.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class TabView extends TextView {
    public TabView(Context context) {
        super(context);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        setTextColor(checked ? Color.rgb(0xE5, 0x39, 0x35) : Color.DKGRAY);
        if (getTag() == null) setBackgroundColor(checked ? Color.WHITE : Color.TRANSPARENT);
    }
}
