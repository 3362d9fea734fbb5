/*
 * Holds static lists and string-to-string maps shared across the app. The class fills none of
 * them, so every collection starts empty and inited starts false until code outside this class
 * changes them.
 */
package com.module.zhanting.utils;

import java.util.ArrayList;
import java.util.HashMap;

public class ContentData {

    /**
     * Starts false, and nothing in this class sets it.
     */
    public static boolean inited = false;
    public static ArrayList<String> kaoguqu = new ArrayList<>();
    public static ArrayList<String> ouyechi = new ArrayList<>();
    public static ArrayList<String> jiniantang = new ArrayList<>();
    public static ArrayList<String> gongyuanqiang = new ArrayList<>();
    public static ArrayList<String> renshoutang = new ArrayList<>();
    public static ArrayList<String> maqiuchang = new ArrayList<>();
    public static ArrayList<String> jinianbei = new ArrayList<>();
    public static ArrayList<String> luoshiguan = new ArrayList<>();

    public static HashMap<String, String> labelToName = new HashMap<>();
    /**
     * Kept separate from labelToName; the two match only if whoever writes one also writes the
     * other.
     */
    public static HashMap<String, String> nameToLabel = new HashMap<>();
    public static HashMap<String, String> nameToArId = new HashMap<>();

    public static HashMap<String, String> collectionToCotent = new HashMap<>();
    public static HashMap<String, String> collectionToPostion = new HashMap<>();

}
