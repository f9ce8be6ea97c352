/*
 * Gives other code two entry points to the quote JSON long connection. One publishes a status
 * change as a JsonLongConnectionStatusChangeEvent on the event bus. The other asks the singleton
 * JsonQuoteLongConnectionManager whether the connection is up.
 */
package com.teltavan.futuresapp.util;

import com.teltavan.futuresapp.communicate.quoteJson.JsonQuoteLongConnectionManager;
import com.teltavan.futuresapp.event.JsonLongConnectionStatusChangeEvent;
import com.teltavan.futuresapp.event.wrapper.EventBusWrapper;
import com.teltavan.futuresapp.type.JsonLongConnectionStatus;

/**
 * 提供行情服务Json长连接外部接口
 */
public class JsonLongConnectionUtil {
    /**
     * A new event is built for each post, so subscribers never share an instance.
     */
    public static void sendLongConnectionEvent(JsonLongConnectionStatus connectionStatus) {
        JsonLongConnectionStatusChangeEvent jsonLongConnectionStatusChangeEvent = new JsonLongConnectionStatusChangeEvent();
        jsonLongConnectionStatusChangeEvent.setConnectionStatus(connectionStatus);
        EventBusWrapper.post(jsonLongConnectionStatusChangeEvent);
    }

    public static boolean isLongConnectionConnected(){
        return JsonQuoteLongConnectionManager.getInstance().isLongConnectionConnected();
    }

}
