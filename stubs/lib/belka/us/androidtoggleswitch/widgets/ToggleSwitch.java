// Stand-in for us.belka:androidtoggleswitch, which no registry here serves: a two-position toggle with the called members.
package belka.us.androidtoggleswitch.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ToggleSwitch extends LinearLayout {
    private final TextView[] positions = new TextView[2];
    private int checkedPosition;
    private int activeBgColor = Color.rgb(0x1E, 0x88, 0xE5);
    private int activeTextColor = Color.WHITE;
    private int inactiveBgColor = Color.LTGRAY;
    private int inactiveTextColor = Color.BLACK;

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Labels are fixed here and no layout attributes are read, unlike the library, which takes
        // its labels from the layout.
        String[] labels = {"否", "是"}; // 0: 不强制登录，1: 强制登录
        for (int i = 0; i < positions.length; i++) {
            final int position = i;
            TextView view = new TextView(context);
            view.setText(labels[i]);
            view.setGravity(Gravity.CENTER);
            view.setPadding(24, 8, 24, 8);
            view.setOnClickListener(v -> setCheckedTogglePosition(position, true));
            positions[i] = view;
            addView(view);
        }
        paint();
    }

    public int getCheckedTogglePosition() {
        return checkedPosition;
    }

    /**
     * notify is ignored and no listener is called, whereas the library calls its change listener
     * when notify is true.
     */
    public void setCheckedTogglePosition(int position, boolean notify) {
        checkedPosition = position;
        paint();
    }

    public void setActiveBgColor(int color) {
        activeBgColor = color;
        paint();
    }

    public void setActiveTextColor(int color) {
        activeTextColor = color;
        paint();
    }

    public void setInactiveBgColor(int color) {
        inactiveBgColor = color;
        paint();
    }

    public void setInactiveTextColor(int color) {
        inactiveTextColor = color;
        paint();
    }

    private void paint() {
        for (int i = 0; i < positions.length; i++) {
            if (positions[i] == null) {
                continue;
            }
            boolean active = i == checkedPosition;
            positions[i].setBackgroundColor(active ? activeBgColor : inactiveBgColor);
            positions[i].setTextColor(active ? activeTextColor : inactiveTextColor);
        }
    }
}
