/*
 * FileItemFactory subclass whose constructor ignores both the threshold and the repository.
 */
package com.calvero.mengdian.frag;

class DiskFileItemFactory extends FileItemFactory {
    public DiskFileItemFactory(final int sizeThreshold, final Object repository) {
    }
}
