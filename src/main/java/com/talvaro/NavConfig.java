package com.talvaro;

/**
 * The navigation settings a landmark carries (stored as JSON with its record).
 */
public class NavConfig {
}
