/*
 * Types the daily-article list: DataBean wraps the list, and each ListBean pairs an image URL with
 * text. HomeBannerBean reuses this exact shape for banners, so a change here changes both replies.
 */
package com.calvero.mengdian.frag.home.article;

import com.calvero.sdk.model.response.ReplyBean;

import java.util.List;

/**
 * Reply of /api/home/chickenSoup: the daily articles (image url, text content).
 */
public class ArticleBean extends ReplyBean<ArticleBean.DataBean> {
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String url;
            private String content;

            public String getUrl() {
                return url;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
