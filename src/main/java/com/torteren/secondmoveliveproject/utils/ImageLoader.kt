/*
 * Glide wrappers that load URLs into image views, each request tied to the view's context. Several
 * methods are aliases of load or loadCoverImage. The rounded and blurred variants convert dp to
 * pixels with the display density and apply transforms in order: crop, then blur, then corners.
 * Blur is a private transformation that shrinks the bitmap and scales it back, and it supplies a
 * cache key and equality so Glide caches each radius separately.
 */
package com.torteren.secondmoveliveproject.utils

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import java.security.MessageDigest

/**
 * Loads images by URL into image views (Glide). Java callers reach it through [instance].
 */
object ImageLoader {
    @JvmField
    val instance = this

    fun load(url: String?, imageView: ImageView) {
        Glide.with(imageView.context).load(url).into(imageView)
    }

    fun display(url: String?, imageView: ImageView) = load(url, imageView)

    fun loadImage(url: String?, imageView: ImageView) = load(url, imageView)

    /** Loads the URL with a size or style suffix appended. */
    fun loadImage(url: String?, imageView: ImageView, suffix: String) = load(url?.plus(suffix), imageView)

    fun loadCoverImage(url: String?, imageView: ImageView) {
        Glide.with(imageView.context).load(url).centerCrop().into(imageView)
    }

    fun loadBgImage(url: String?, imageView: ImageView) = loadCoverImage(url, imageView)

    fun loadAvatar(url: String?, imageView: ImageView) {
        Glide.with(imageView.context).load(url).circleCrop().into(imageView)
    }

    fun loadRoundImage(url: String?, imageView: ImageView, radiusDp: Int) {
        // dp to px: 8 dp at density 3.0 gives 24 px.
        val radius = (radiusDp * imageView.resources.displayMetrics.density).toInt()
        // A radius of 0 dp is raised to 1 px, because Glide's RoundedCorners requires a positive
        // radius.
        Glide.with(imageView.context).load(url).transform(CenterCrop(), RoundedCorners(maxOf(radius, 1))).into(imageView)
    }

    /** Loads the URL blurred: scaled down by [radius] and back up, with [radiusDp] rounded corners (0 for none). */
    fun loadBlur(url: String?, imageView: ImageView, radiusDp: Int, radius: Int) {
        val corners = (radiusDp * imageView.resources.displayMetrics.density).toInt()
        val request = Glide.with(imageView.context).load(url)
        // Corners go on after the blur, so the rounded edge stays sharp.
        if (corners > 0) {
            request.transform(CenterCrop(), Blur(radius), RoundedCorners(corners)).into(imageView)
        } else {
            request.transform(CenterCrop(), Blur(radius)).into(imageView)
        }
    }

    private class Blur(private val radius: Int) : BitmapTransformation() {
        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            // Scales down by radius with filtering, then back up: a 600x400 output with radius 10
            // passes through 60x40. maxOf keeps both sides at least 1 pixel.
            val small = Bitmap.createScaledBitmap(toTransform, maxOf(1, outWidth / radius), maxOf(1, outHeight / radius), true)
            return Bitmap.createScaledBitmap(small, outWidth, outHeight, true)
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            // Puts the radius into the disk cache key, so images blurred at different radii are
            // cached apart.
            messageDigest.update("blur$radius".toByteArray())
        }

        /**
         * equals and hashCode follow the radius just as the cache key does, since Glide compares
         * transformations when it builds its memory cache keys.
         */
        override fun equals(other: Any?) = other is Blur && other.radius == radius

        override fun hashCode() = radius
    }
}
