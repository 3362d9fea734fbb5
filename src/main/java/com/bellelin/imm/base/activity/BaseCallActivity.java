/*
 * Empty class with no fields or methods of its own.
 */
package com.bellelin.imm.base.activity;

public class BaseCallActivity {
}
