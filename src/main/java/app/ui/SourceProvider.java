/*
 * Declares one method that supplies an Upstream of values of type T.
 */
package app.ui;

public interface SourceProvider<T> {
    Upstream<T> source();
}
