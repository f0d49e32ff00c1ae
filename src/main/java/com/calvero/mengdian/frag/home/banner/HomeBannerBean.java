package com.calvero.mengdian.frag.home.banner;

import com.calvero.mengdian.frag.home.article.ArticleBean;

/**
 * Reply of /api/home/banner: the banners (title content, image url), in ArticleBean's shape.
 */
public class HomeBannerBean extends ArticleBean {
}
