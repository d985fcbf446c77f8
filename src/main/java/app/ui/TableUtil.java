/*
 * Declares a final class named TableUtil that has no members.
 */
package app.ui;

public final class TableUtil {

}
