/*
 * MultipartFile subclass whose constructor takes a FileItem and ignores it.
 */
package com.calvero.mengdian.frag;

class CommonsMultipartFile extends MultipartFile {
    public CommonsMultipartFile(final FileItem fileItem) {
    }
}
