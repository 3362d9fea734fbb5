/*
 * Declares an empty interface with no methods, so implementing it requires nothing.
 */
package com.mivabex.sdk;

interface Marker2 {}
