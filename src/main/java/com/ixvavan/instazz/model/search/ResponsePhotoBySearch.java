package com.ixvavan.instazz.model.search;

import java.util.List;

/**
 * One page of photo search results.
 */
public class ResponsePhotoBySearch {
    private List<ResponsePhotoList> results;

    public List<ResponsePhotoList> getResults() {
        return results;
    }
}
