package com.prirelio.goberiim._cropImage.gallery;

/**
 * One image of an IImageList. The list only passes images around, so an image declares nothing.
 */
public interface IImage {
}
