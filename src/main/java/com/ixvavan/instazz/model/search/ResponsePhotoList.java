package com.ixvavan.instazz.model.search;

/**
 * One photo of the photo search: its placeholder colour and image addresses. A list entry flagged
 * loadMore is the "loading" footer row, not a photo.
 */
public class ResponsePhotoList {
    private String color;
    private Urls urls;
    private transient boolean loadMore;

    public String getColor() {
        return color;
    }

    public Urls getUrls() {
        return urls;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public static class Urls {
        private String thumb;
        private String regular;

        public String getThumb() {
            return thumb;
        }

        public String getRegular() {
            return regular;
        }
    }
}
