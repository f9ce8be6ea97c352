/*
 * Holds the current light or dark style in one shared instance. init loads the stored enum name
 * from SharedPreferences. setDisplayStyle writes the new name back and calls every registered
 * listener, while getDisplayStyle serves the cached value. init must run first for changes to be
 * persisted.
 */
package com.teltavan.futuresapp.displaystyle;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.teltavan.futuresapp.type.DisplayStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示风格（浅色/深色）的管理器。风格保存在私有设置中，改变时通知登记的界面。
 */
public class DisplayStyleManager {
    private static final String DISPLAY_STYLE_SPNAME = "DISPLAY_STYLE_SPNAME";
    private static final String DISPLAY_STYLE_KEY = "DISPLAY_STYLE";

    /**
     * 登记到管理器的界面（BaseActivity）实现此接口
     */
    public interface DisplayStyleChangeListener {
        void displayStyleChanged(DisplayStyle displayStyle);
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static DisplayStyleManager instance = new DisplayStyleManager();

    private final List<DisplayStyleChangeListener> activityList = new ArrayList<>();
    /**
     * Light is served until init reads a stored value.
     */
    private DisplayStyle displayStyle = DisplayStyle.DisplayStyle_Light;
    /**
     * Null until init; while it is null, setDisplayStyle skips persisting.
     */
    private SharedPreferences preferences;

    private DisplayStyleManager() {
    }

    public static DisplayStyleManager getInstance() {
        return instance;
    }

    public void init(Application app) {
        preferences = app.getSharedPreferences(DISPLAY_STYLE_SPNAME, Context.MODE_PRIVATE);
        // With no stored value the default is the Light constant's name, so a first launch
        // resolves to Light.
        String name = preferences.getString(DISPLAY_STYLE_KEY, DisplayStyle.DisplayStyle_Light.name());
        try {
            displayStyle = DisplayStyle.valueOf(name);
        } catch (IllegalArgumentException e) {
            // A stored name that no longer matches any enum constant makes valueOf throw, and the
            // style falls back to Light.
            displayStyle = DisplayStyle.DisplayStyle_Light;
        }
    }

    public DisplayStyle getDisplayStyle() {
        return displayStyle;
    }

    /**
     * 保存新的显示风格并通知所有登记的界面
     */
    public void setDisplayStyle(DisplayStyle style) {
        displayStyle = style;
        // Called before init, the style changes in memory and listeners are notified, but nothing
        // is saved.
        if (preferences != null) {
            preferences.edit().putString(DISPLAY_STYLE_KEY, style.name()).apply();
        }
        // Iterates over a copy, so a listener may unregister itself inside displayStyleChanged
        // without a ConcurrentModificationException.
        for (DisplayStyleChangeListener activity : new ArrayList<>(activityList)) {
            activity.displayStyleChanged(style);
        }
    }

    public void register(DisplayStyleChangeListener activity) {
        // Duplicates are ignored, so each listener is notified once per change.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void unregister(DisplayStyleChangeListener activity) {
        activityList.remove(activity);
    }
}
