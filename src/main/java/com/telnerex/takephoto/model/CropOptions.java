package com.telnerex.takephoto.model;

/**
 * Cropping settings of a photo taker. The screens hold one but never crop, so it has no settings.
 */
public class CropOptions {
}
