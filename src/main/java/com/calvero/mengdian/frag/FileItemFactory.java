/*
 * createItem ignores all its arguments and returns null on every call.
 */
package com.calvero.mengdian.frag;

class FileItemFactory {
    public FileItem createItem(final String fieldName, final String contentType, final boolean isFormField, final String fileName) {
        return null;
    }
}
