package com.talvaro;

public enum ErrorType {
    COULDNT_GET_VALUE
}
