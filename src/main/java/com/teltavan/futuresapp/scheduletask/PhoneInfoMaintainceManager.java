/*
 * Refreshes the phone's public IP address every 10 seconds on one background thread and publishes
 * the latest value through a volatile field that getPhoneIP reads. startTask raises a flag and
 * starts the thread, and stopTask lowers the flag, then interrupts and joins the thread.
 */
package com.teltavan.futuresapp.scheduletask;

import com.teltavan.futuresapp.util.PhoneFeatureUtil;
import com.orhanobut.logger.Logger;

public class PhoneInfoMaintainceManager {
    /**
     * The field is volatile so that readers on other threads see the worker's latest write; it
     * stays null until the first refresh completes.
     */
    private volatile String phoneIP;

    //通过publicIP工具不断刷新手机的公网地址

    public String getPhoneIP() {
        return phoneIP;
    }
    private PhoneInfoMaintainceManager(){

    }

    private static PhoneInfoMaintainceManager instance=new PhoneInfoMaintainceManager();
    public static PhoneInfoMaintainceManager getInstance(){
        return instance;
    }

    private Thread runningTask;
    private volatile boolean continueFlag=false;

    public boolean startTask() {
        if(runningTask!=null)
            return false;
        // The flag is set before start so that the loop condition holds on its first check.
        continueFlag=true;
        runningTask=new Thread() {
            public void run() {
                while(continueFlag==true) {
                    if(isInterrupted()){
                        break;
                    }

                    try {
                        //刷新公网IP
                        phoneIP= PhoneFeatureUtil.getPublicIp();
                        // The sleep is skipped if a stop was requested during the lookup.
                        if(continueFlag)
                            Thread.sleep(10*1000);
                    } catch (Exception e) {
                        Logger.i("PhoneInfoMaintainceManager线程在睡眠中被中断:"+e.toString());
                    }
                }
                Logger.i( "退出PhoneInfoMaintainceManager线程");
            }
        };
        runningTask.start();
        return true;
    }

    public boolean stopTask() {
        if(runningTask!=null) {
            // The flag is cleared before interrupt because the worker's catch swallows the
            // interruption and only the flag ends its loop.
            continueFlag=false;
            try {
                runningTask.interrupt();
                runningTask.join();
                runningTask=null;
            }catch (Exception e){
                Logger.e(e,"在等待PhoneInfoMaintainceManager线程终止时出现异常");
            }
        }
        else
            return false;
        return true;
    }
}
