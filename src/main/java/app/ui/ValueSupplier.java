/*
 * Computable whose one getValue method takes no arguments and returns an R.
 */
package app.ui;

/**
 * 无参数、返回一个值的函数
 */
public interface ValueSupplier<R> extends Computable<R> {
    R getValue();
}
