package com.talvaro;

import java.util.HashMap;

/**
 * The data of a QR-code query's answer, key by key.
 */
public class QrCodeQueryResponse extends HashMap<String, Object> {
}
