/*
 * Null-tolerant view of a TTImage: a null image reports 0 for both sizes, "" for the URL and
 * isValid() false.
 */
package com.ss.union.game.sdk.ad.ad_mediation.model;

import com.bytedance.sdk.openadsdk.TTImage;

public class ImageInfo {

  private TTImage image;

  public ImageInfo(TTImage image) {
    this.image = image;
  }

  public int getHeight() {
    return image == null ? 0 : image.getHeight();
  }

  public int getWidth() {
    return image == null ? 0 : image.getWidth();
  }

  public String getImageUrl() {
    return image == null ? "" : image.getImageUrl();
  }

  public boolean isValid() {
    return image == null ? false : image.isValid();
  }
}
