/*
 * Declares a single query reporting whether an implementing object is currently checked.
 */
package app.callback;

public interface Checkable {

    boolean isChecked();

}
