/*
 * Declares a final BaseTable subtype that adds no members of its own.
 */
package app.ui;

public final class EmptyTable extends BaseTable{

}
