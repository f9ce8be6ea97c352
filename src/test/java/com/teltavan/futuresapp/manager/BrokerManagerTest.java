/*
 * Checks that BrokerManager splits brokers by their simulation flag and groups each side by the
 * first pinyin letter of the broker name, with groups and members put in order. It also checks
 * lookup by broker ID. The test works on the shared instance from getInstance, so
 * setBrokerInfoList replaces whatever another test left there.
 */
package com.teltavan.futuresapp.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.teltavan.futuresapp.communicate.trade.message.TradeFetchBrokersMessage.BrokerInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BrokerManagerTest {

    /**
     * Builds a BrokerInfo from an ID, a display name and the simulation flag, where "0" is a real
     * broker and "1" a simulated one.
     */
    private static BrokerInfo broker(String id, String name, String simulation) {
        BrokerInfo info = new BrokerInfo();
        info.setBrokerID(id);
        info.setBrokerName(name);
        info.setSimulation(simulation);
        return info;
    }

    @Test
    public void brokersAreGroupedByFirstPinyinLetter() {
        BrokerInfo zhongxin = broker("0001", "中信期货", "0");
        BrokerInfo guotai = broker("0002", "国泰君安", "0");
        BrokerInfo guangda = broker("0003", "光大期货", "0");
        // Flag "1" must land only in the simulated grouping, under its own letter M, and not among
        // the real groups.
        BrokerInfo moni = broker("9999", "模拟盘", "1");
        List<BrokerInfo> list = new ArrayList<>(Arrays.asList(zhongxin, guotai, guangda, moni));

        BrokerManager manager = BrokerManager.getInstance();
        manager.setBrokerInfoList(list);

        List<BrokerManager.BrokerInfoByPinYin> real = manager.getPinyinList();
        // Two real groups, G and Z, in letter order. Inside G, 光大 (guang) is expected before 国泰
        // (guo) even though it was added later.
        assertEquals(2, real.size());
        assertEquals("G", real.get(0).getPinyinFirst());
        assertEquals(Arrays.asList(guangda, guotai), real.get(0).getBrokerInfoList());
        assertEquals("Z", real.get(1).getPinyinFirst());
        assertEquals(1, manager.getSimuPinyinList().size());
        assertEquals("M", manager.getSimuPinyinList().get(0).getPinyinFirst());

        assertSame(guotai, manager.findBrokerInfoByBrokerID("0002"));
        // An ID that no broker has gives null, not an exception.
        assertNull(manager.findBrokerInfoByBrokerID("7777"));
    }
}
