/*
 * Requests backup snapshots with the live snapshot's body and decoding, switching the command to
 * 208 after the parent constructor sets 207.
 */
package com.teltavan.futuresapp.communicate.quoteJson.get;

import java.util.List;

/**
 * 获取合约的备份行情快照（instrument/backupsnapshot），请求与应答同实时快照
 */
public class JsonQuoteGetBackupSnapshotMessage extends JsonQuoteGetSnapshotMessage {

    public JsonQuoteGetBackupSnapshotMessage(int sessionId, List<String> symbols) {
        super(sessionId, symbols);
        command = 208;
    }
}
