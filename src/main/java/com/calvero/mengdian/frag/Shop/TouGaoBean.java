package com.calvero.mengdian.frag.Shop;

/**
 * Reply of /api/story/getRandomName: data.penName is a random pen name (PenNameBean's shape).
 */
public class TouGaoBean extends PenNameBean {
}
