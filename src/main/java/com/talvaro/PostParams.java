package com.talvaro;

import java.util.HashMap;

/**
 * The values a PostRequest posts, sent as one JSON object.
 */
public class PostParams extends HashMap<String, Object> {
}
