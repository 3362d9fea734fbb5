/*
 * Declares a one-constant enum whose sole value is ACTION.
 */
package com.talvaro;

public enum ActionType {
    ACTION
}
