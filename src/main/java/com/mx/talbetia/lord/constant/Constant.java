package com.mx.talbetia.lord.constant;

/**
 * 常量
 */
public class Constant {

    /**
     * uid of the signed-in account; HomeActivity restores it from the settings at start.
     */
    public static String UID = "";

    /**
     * Address of the shop's server. The tasks POST their JSON to it plus the url they are given.
     */
    public static String SERVER_URL = "http://localhost:8080/";
}
