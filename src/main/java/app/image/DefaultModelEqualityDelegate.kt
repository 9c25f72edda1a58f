/*
 * Decides when two image models count as the same and hashes them to match. ImageRequest values
 * are compared field by field, anything else uses its own equals and hashCode, and a null model
 * hashes to 0.
 */
package app.image

import app.image.request.ImageRequest

public object DefaultModelEqualityDelegate {

    /**
     * Returns true if [first] and [second] are considered the same model, otherwise returns false.
     */
    public fun areEqual(first: Any?, second: Any?): Boolean {
        return if (this === second) {
            true
        } else if (first is ImageRequest && second is ImageRequest) {
            // Context, model, transformations and parameters are compared with equals. Listener
            // and tag must be the very same instances, so two requests with equal but distinct
            // listeners differ.
            first.context == second.context &&
                first.model == second.model &&
                first.transformations == second.transformations &&
                first.parameters == second.parameters &&
                first.listener === second.listener &&
                first.tag === second.tag
        } else {
            first == second
        }
    }

    /**
     * Returns hash code of [model].
     */
    public fun hashCodeOf(model: Any?): Int {
        // Hashes the same six fields that areEqual compares; 961 is 31 times 31. For example, a
        // context hash of 1 with every other field hashing to 0 gives 31 after the model step and
        // 29791 after the transformations step.
        return if (model is ImageRequest) {
            var result = model.context.hashCode()
            result = 31 * result + model.model.hashCode()
            result = 961 * result + model.transformations.hashCode()
            result = 961 * result + model.parameters.hashCode()
            result = 31 * result + model.listener.hashCode()
            result = 31 * result + model.tag.hashCode()
            result
        } else {
            model?.hashCode() ?: 0
        }
    }

    override fun toString(): String = "AsyncImageModelEqualityDelegate.Default"
}
