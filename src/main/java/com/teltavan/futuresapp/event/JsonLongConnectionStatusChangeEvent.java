/*
 * Holds one JsonLongConnectionStatus value; Lombok's @Data generates its getter, setter, equals,
 * hashCode and toString.
 */
package com.teltavan.futuresapp.event;

import com.teltavan.futuresapp.type.JsonLongConnectionStatus;

import lombok.Data;

/**
 * 行情长连接状态变化事件
 */
@Data
public class JsonLongConnectionStatusChangeEvent {
    private JsonLongConnectionStatus connectionStatus;
}
