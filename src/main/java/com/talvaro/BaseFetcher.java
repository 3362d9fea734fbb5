package com.talvaro;

/**
 * Common base of the SDK's data fetchers (BaseDataFetch and its subclasses).
 */
public abstract class BaseFetcher {
}
