/*
 * Empty marker interface with no members; implementing it adds no behavior.
 */
package app.ui.checks;

public interface Marker {}
