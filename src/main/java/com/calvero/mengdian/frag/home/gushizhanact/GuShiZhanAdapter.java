package com.calvero.mengdian.frag.home.gushizhanact;

/**
 * Story battle adapter. SendStoryActivity only declares a field of this type and never uses it,
 * so the class has no members.
 */
public class GuShiZhanAdapter {
}
