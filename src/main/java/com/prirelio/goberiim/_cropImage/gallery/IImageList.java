package com.prirelio.goberiim._cropImage.gallery;

import android.net.Uri;

import java.util.HashMap;

/**
 * An indexed collection of IImage. Indexes given to getImageAt and removeImageAt are positions in
 * this list, bounded by getCount.
 */
public interface IImageList {
    /**
     * Returns the number of images in this list.
     */
    public int getCount();

    /**
     * Returns the image at the given index in this list.
     *
     * @param index the index of the image to return
     */
    public IImage getImageAt(int index);

    /**
     * Returns the IImage for the given Uri.
     */
    public IImage getImageForUri(Uri uri);

    /**
     * Finds the index of the given image in the list.
     *
     * @param image the image to find the index of
     */
    public int getImageIndex(IImage image);

    /**
     * Removes the image at the given index from this list and returns whether
     * it was removed.
     *
     * @param index the index of the image to delete
     */
    public boolean removeImageAt(int index);

    /**
     * Removes the given image from this list and returns whether it was
     * removed.
     *
     * @param image the image to delete
     */
    public boolean removeImage(IImage image);

    /**
     * Returns whether the list is empty.
     */
    public boolean isEmpty();

    /**
     * Releases the list. Called when the list will no longer be used.
     */
    public void close();

    /**
     * Declared with HashMap rather than Map, so every implementation must return that concrete
     * class.
     */
    public HashMap<String, String> getBucketIds();
}
