/*
 * Routes posting, registering and unregistering through the default EventBus. register first
 * checks by reflection that the subscriber's class chain declares an @Subscribe method. Both
 * register and unregister check isRegistered, so repeated calls do nothing.
 */
package com.teltavan.futuresapp.event.wrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * EventBus的封装。没有@Subscribe方法的对象不注册，EventBus对它们会抛出异常。
 */
public class EventBusWrapper {

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void register(Object subscriber) {
        // Objects without handlers are skipped rather than passed to EventBus, and
        // already-registered objects are not registered twice.
        if (hasSubscribeMethod(subscriber.getClass()) && !EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    private static boolean hasSubscribeMethod(Class<?> clazz) {
        // Walks up the superclass chain and stops at Object, so a handler inherited from a base
        // class counts. getDeclaredMethods also includes private methods.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
