package com.talvaro;

import java.util.HashMap;

/**
 * The values of an SDK resource query (SdkResourcesRequest), sent as one JSON object.
 */
public class RequestConfig extends HashMap<String, Object> {
}
