package com.teltavan.futuresapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "hg.jinpanshoumoni.fgjfjgkjfgkirsjgkjfg";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jinpanshoumoni";
  public static final int VERSION_CODE = 10199;
  public static final String VERSION_NAME = "1.1.99";
  public static final String APP_AREA = "jinpanshou";
  public static final String APP_MIPMAP_NAME = "jinpanshou";
  public static final String APP_TEMP_NAME = "金盘手";
  public static final String AUTHORITIES_STRING = "hg.jinpanshou.fgjfjgkjfgkirsjgkjfg.fileprovider";
  public static final String FORWARD_SERVER_IP = System.getProperty("futures.server.ip", "203.0.113.10");
}
