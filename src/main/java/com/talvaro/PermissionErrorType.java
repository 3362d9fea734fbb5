/*
 * Five kinds of permission failure, from reading permissions to denial.
 */
package com.talvaro;

/**
 * 权限错误类型
 */
enum PermissionErrorType {
    COULDNT_GET_PERMISSIONS,
    NO_REQUESTED_PERMISSIONS,
    ERROR_CHECKING_PERMISSION,
    ERROR_REQUESTING_PERMISSIONS,
    PERMISSION_NOT_GRANTED
}
