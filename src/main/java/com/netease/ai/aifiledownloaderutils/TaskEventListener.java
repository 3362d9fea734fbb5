package com.netease.ai.aifiledownloaderutils;

/**
 * What a running download reports to the manager that scheduled it.
 */
interface TaskEventListener extends StateChangeListener {
}
