/*
 * Holds a single enabled flag, true by default, that setEnabled overwrites on the shared instance.
 */
package com.teltavan.futuresapp.manager;

/**
 * 价格预警管理器；启动页关闭它，主界面重新打开
 */
public class AlertManager {
    private static AlertManager instance = new AlertManager();

    private boolean enabled = true;

    private AlertManager() {
    }

    public static AlertManager getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
