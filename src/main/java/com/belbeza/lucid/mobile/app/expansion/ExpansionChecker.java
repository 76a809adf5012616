/*
 * Holds one instance method, isAvailable, and keeps no state of its own.
 */
package com.belbeza.lucid.mobile.app.expansion;

public class ExpansionChecker {

    public boolean isAvailable() {
        throw null;
    }
}
