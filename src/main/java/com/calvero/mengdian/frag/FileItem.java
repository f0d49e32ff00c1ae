/*
 * getOutputStream returns null for every instance of this item.
 */
package com.calvero.mengdian.frag;

import java.io.OutputStream;

class FileItem {
    public OutputStream getOutputStream() {
        return null;
    }
}
