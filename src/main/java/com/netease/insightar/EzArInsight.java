/*
 * Name for the inherited static SDK API; construction always fails.
 */
package com.netease.insightar;

public class EzArInsight extends EzArInsight4Unity {

    private EzArInsight() {
    }
}
