/*
 * Declares an empty package-private class with no members.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

class SelectionsStub {
}
