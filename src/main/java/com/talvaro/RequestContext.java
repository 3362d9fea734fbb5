package com.talvaro;

import java.util.HashMap;

/**
 * The values of a QR-code query (QrCodeQueryRequest), sent as one JSON object.
 */
public class RequestContext extends HashMap<String, Object> {
}
