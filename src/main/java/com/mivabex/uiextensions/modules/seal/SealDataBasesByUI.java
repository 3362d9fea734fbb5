/*
 * Plain data holder with only public mutable fields and no methods or defaults beyond Java's zero,
 * false and null, so any code holding an instance reads and writes the values directly.
 */
package com.mivabex.uiextensions.modules.seal;

public class SealDataBasesByUI {
    public String passwd;
    //key
    public String key;
    //印章id
    public String sealid;

    public int sealsigntype;

    public int pagesealtype;

    //印章方向
    public int pagesealdirection;

    public int pagesealcoordinates;

    //公章用印首页位置百分比
    public int firstpagepercent;
    public String range;
    public int startpage;
    public int endpage;
    public int subrange;
    public String oesname;
    public int keyindex;
    public boolean matchcase;
    public boolean matchword;

    public boolean duplexprint;
}
