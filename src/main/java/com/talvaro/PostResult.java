package com.talvaro;

import java.util.HashMap;

/**
 * The data of a PostRequest's answer, key by key.
 */
public class PostResult extends HashMap<String, Object> {
}
