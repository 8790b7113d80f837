package com.photoselector.model;

import java.io.Serializable;

/**
 * Replacement for the photo-selector library's picked photo (the library is not served by any
 * registry): the path of one image file chosen in PhotoSelectorActivity.
 */
public class PhotoModel implements Serializable {
    private String originalPath;

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
