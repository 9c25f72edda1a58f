/*
 * Bundles a loader, a request and an equality delegate into one comparable key. Equality and
 * hashing both pass the request through the delegate, so inputs whose requests the delegate deems
 * equal also hash alike, provided loader and delegate match too.
 */
package app.image

import app.image.loader.ImageLoader
import app.image.request.ImageRequest

class ImageInput(
    val imageLoader: ImageLoader,
    val request: ImageRequest,
    val modelEqualityDelegate: DefaultModelEqualityDelegate,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ImageInput &&
            imageLoader == other.imageLoader &&
            modelEqualityDelegate == other.modelEqualityDelegate &&
            modelEqualityDelegate.areEqual(request, other.request)
    }

    override fun hashCode(): Int {
        var result = imageLoader.hashCode()
        result = 31 * result + modelEqualityDelegate.hashCode()
        result = 31 * result + modelEqualityDelegate.hashCodeOf(request)
        return result
    }

    override fun toString(): String {
        return "Input(imageLoader=$imageLoader, request=$request, modelEqualityDelegate=$modelEqualityDelegate)"
    }
}
