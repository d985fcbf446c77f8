/*
 * ThreadLocal whose first get on each thread takes its value from the wrapped Supplier.
 */
package app.ui;

import java.util.function.Supplier;

public final class ThreadLocalSupplier extends ThreadLocal {

    public final Supplier supplier;

    public ThreadLocalSupplier(Supplier supplier) {
        this.supplier = supplier;
    }

    @Override
    public Object initialValue() {
        return this.supplier.get();
    }
}
