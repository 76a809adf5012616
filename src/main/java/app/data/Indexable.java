/*
 * Read-only access by position to a counted sequence of items of type T.
 */
package app.data;

public interface Indexable<T> {

  public int getCount();

  public T getItem(int position);

}
