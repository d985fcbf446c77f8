/*
 * Loads classes from a single dex file under the given parent loader; if the dex file does not
 * resolve a name, it falls back to Class.forName only for names under the andfix package prefix.
 */
package com.alipay.euler.andfix;

import dalvik.system.DexFile;

class b_2 extends ClassLoader {

    final a_2 b;

    final DexFile a;

    b_2(final a_2 patchManager, final ClassLoader parent, final DexFile dexFile) {
        super(parent);
        this.b = patchManager;
        this.a = dexFile;
    }

    @Override
    protected Class<?> findClass(final String className) throws ClassNotFoundException {
        Class<?> clazz = a.loadClass(className, this);

        if (clazz == null && className.startsWith("com.alipay.euler.andfix")) {
            clazz = Class.forName(className);
        } else if (clazz == null) {
            // Any other unresolved name fails here instead of returning null.
            throw new ClassNotFoundException(className);
        }

        return clazz;
    }
}
