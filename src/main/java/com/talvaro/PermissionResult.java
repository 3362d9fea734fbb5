/*
 * Two outcomes of a permission request: a result or an error.
 */
package com.talvaro;

public enum PermissionResult {
    PERMISSIONS_RESULT, PERMISSIONS_ERROR
}
