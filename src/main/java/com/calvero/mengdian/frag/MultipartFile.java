/*
 * Declares a class whose only method, getOriginalFilename, returns false.
 */
package com.calvero.mengdian.frag;

class MultipartFile {
    public boolean getOriginalFilename() {
        return false;
    }
}
