/*
 * Abstract task listener with a counter that increment and decrement change by one.
 */
package com.mivabex.sdk;

abstract class RefCountedTask implements Task.TaskListener {
    int refCount;

    void decrement() {
        this.refCount--;
    }

    int getRefCount() {
        return this.refCount;
    }

    void increment() {
        this.refCount++;
    }
}
