/*
 * Keeps one process-wide broker list and two derived views of it: brokers whose simulation flag is
 * "0" and all others. Each view is sorted by the pinyin of the name's first character and grouped
 * by the first letter of that pinyin. setBrokerInfoList must run before the getters return
 * anything useful, because it clears and rebuilds every derived list; sortBrokerInfoByPinYin then
 * fills pinyinList and simuPinyinList from the split lists. The grouped lists are refilled in
 * place, so held references see rebuilds, while the total list is replaced by reference on each
 * call.
 */
package com.teltavan.futuresapp.manager;

import com.github.promeg.pinyinhelper.Pinyin;
import com.teltavan.futuresapp.communicate.trade.message.TradeFetchBrokersMessage.BrokerInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BrokerManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static BrokerManager instance = new BrokerManager();
    private BrokerManager(){}
    public static BrokerManager getInstance(){
        return instance;
    }
    private List<BrokerInfo> commonBrokerInfoList = new ArrayList<>();
    private List<BrokerInfo> simuBrokerInfoList = new ArrayList<>();
    private List<BrokerInfo> totalBrokerInfoList = new ArrayList<>();

    public List<BrokerInfo> getTotalBrokerInfoList() {
        return totalBrokerInfoList;
    }

    /**
     * Stores the caller's list itself rather than a copy and partitions it: a simulation value
     * equal to "0" goes to the common list and any other value to the simulation list. Clearing
     * first keeps repeated calls from adding duplicate entries.
     */
    public void setBrokerInfoList(List<BrokerInfo> totalBrokerInfoList) {
        commonBrokerInfoList.clear();
        simuBrokerInfoList.clear();
        pinyinList.clear();
        simuPinyinList.clear();

        this.totalBrokerInfoList = totalBrokerInfoList;
        for (int i = 0; i < totalBrokerInfoList.size(); i++) {
            if (totalBrokerInfoList.get(i).getSimulation().equals("0")) {
                commonBrokerInfoList.add(totalBrokerInfoList.get(i));
            } else {
                simuBrokerInfoList.add(totalBrokerInfoList.get(i));
            }
        }
        sortBrokerInfoByPinYin();
    }

    /**
     * Sorting by the full pinyin string places brokers with the same first letter next to each
     * other, so one pass can cut the list into buckets. For sorted first letters A, A, B the loop
     * yields bucket A with two brokers and bucket B with one. An empty broker name throws at
     * charAt(0).
     */
    private void sortBrokerInfoByPinYin() {
        if (commonBrokerInfoList.size() > 0) {
            // Collections.sort is stable, so brokers whose first characters give the same pinyin
            // keep their input order.
            Collections.sort(commonBrokerInfoList, new Comparator<BrokerInfo>() {
                @Override
                public int compare(BrokerInfo o1, BrokerInfo o2) {
                    return Pinyin.toPinyin(o1.getBrokerName().charAt(0))
                            .compareTo(Pinyin.toPinyin(o2.getBrokerName().charAt(0)));
                }
            });

            // bpy is the bucket being filled; it is appended to the output only when the letter
            // changes, and the last one is appended after the loop by the null check.
            BrokerInfoByPinYin bpy = null;
            for (BrokerInfo info : commonBrokerInfoList) {
                if (bpy == null) {
                    bpy = new BrokerInfoByPinYin();
                    bpy.setPinyinFirst(Pinyin.toPinyin(info.getBrokerName().charAt(0)).substring(0,1));
                    bpy.getBrokerInfoList().add(info);
                } else {
                    String letter = Pinyin.toPinyin(info.getBrokerName().charAt(0)).substring(0, 1);
                    if (letter.equals(bpy.getPinyinFirst())) {
                        bpy.getBrokerInfoList().add(info);
                    } else {
                        pinyinList.add(bpy);
                        bpy = new BrokerInfoByPinYin();
                        bpy.setPinyinFirst(letter);
                        bpy.getBrokerInfoList().add(info);
                    }
                }
            }
            if (bpy != null) {
                pinyinList.add(bpy);
            }
        }

        // Same sort and grouping as above, applied to the simulation brokers and written to
        // simuPinyinList.
        if (simuBrokerInfoList.size() > 0) {
            Collections.sort(simuBrokerInfoList, new Comparator<BrokerInfo>() {
                @Override
                public int compare(BrokerInfo o1, BrokerInfo o2) {
                    return Pinyin.toPinyin(o1.getBrokerName().charAt(0))
                            .compareTo(Pinyin.toPinyin(o2.getBrokerName().charAt(0)));
                }
            });
            BrokerInfoByPinYin bpy = null;
            for (BrokerInfo info : simuBrokerInfoList) {
                if (bpy == null) {
                    bpy = new BrokerInfoByPinYin();
                    bpy.setPinyinFirst(Pinyin.toPinyin(info.getBrokerName().charAt(0)).substring(0,1));
                    bpy.getBrokerInfoList().add(info);
                } else {
                    String letter = Pinyin.toPinyin(info.getBrokerName().charAt(0)).substring(0, 1);
                    if (letter.equals(bpy.getPinyinFirst())) {
                        bpy.getBrokerInfoList().add(info);
                    } else {
                        simuPinyinList.add(bpy);
                        bpy = new BrokerInfoByPinYin();
                        bpy.setPinyinFirst(letter);
                        bpy.getBrokerInfoList().add(info);
                    }
                }
            }
            if (bpy != null) {
                simuPinyinList.add(bpy);
            }
        }
    }

    private List<BrokerInfoByPinYin> pinyinList = new ArrayList<>();

    public List<BrokerInfoByPinYin> getPinyinList() {
        return pinyinList;
    }

    private List<BrokerInfoByPinYin> simuPinyinList = new ArrayList<>();

    public List<BrokerInfoByPinYin> getSimuPinyinList() {
        return simuPinyinList;
    }

    /**
     * Linear scan of the full list that returns the first broker whose ID equals the argument, or
     * null when none matches or no list has been set yet.
     */
    public BrokerInfo findBrokerInfoByBrokerID(String brokerID) {
        for (BrokerInfo info : totalBrokerInfoList) {
            if (info.getBrokerID().equals(brokerID)) {
                return info;
            }
        }
        return null;
    }

    /**
     * One letter group: the shared first pinyin letter and the brokers under it, in sorted order.
     */
    public static class BrokerInfoByPinYin {
        private List<BrokerInfo> brokerInfoList = new ArrayList<>();

        public List<BrokerInfo> getBrokerInfoList() {
            return brokerInfoList;
        }

        public void setBrokerInfoList(List<BrokerInfo> brokerInfoList) {
            this.brokerInfoList = brokerInfoList;
        }

        public String getPinyinFirst() {
            return pinyinFirst;
        }

        public void setPinyinFirst(String pinyinFirst) {
            this.pinyinFirst = pinyinFirst;
        }

        private String pinyinFirst;
    }
}
