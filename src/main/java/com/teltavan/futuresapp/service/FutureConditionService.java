package com.teltavan.futuresapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 条件单长连接服务（连接随条件单功能加入）
 */
public class FutureConditionService extends Service {

    public class ConditionBinder extends Binder {
        public FutureConditionService getService() {
            return FutureConditionService.this;
        }
    }

    private final IBinder binder = new ConditionBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
