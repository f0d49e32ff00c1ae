/*
 * An empty class with no fields, methods or constructor of its own.
 */
package com.calvero.mengdian.task.frag;

public class QiangTaskSuccessBean {
}
