package com.calvero.mengdian.frag;

/**
 * createItem ignores every argument and always returns null.
 */
class FileItemFactory {
    public FileItem createItem(final String fieldName, final String s, final boolean b, final String fileName) {
        return null;
    }
}
