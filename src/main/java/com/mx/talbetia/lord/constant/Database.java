package com.mx.talbetia.lord.constant;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Data shared by the screens while the app runs.
 */
public class Database {

    /**
     * 购物车商品列表，每行的值都是文本
     */
    public static ArrayList<Map<String, String>> SHOPCAR_LIST;
    /**
     * 购物车选中状态，键为位置 ("0", "1", ...)
     */
    public static HashMap<String, Boolean> isCheckedMap;
    /**
     * 已选中的位置，键和值都是位置
     */
    public static HashMap<String, String> isCheckedMapID;
    /**
     * 当前用户，"token" 为登录凭证
     */
    public static HashMap<String, String> USER_MAP = new HashMap<String, String>();
    /**
     * 分类树，每项有 id、name、children
     */
    public static ArrayList<LinkedHashTreeMap<String, Object>> TYPE_LIST;
}
