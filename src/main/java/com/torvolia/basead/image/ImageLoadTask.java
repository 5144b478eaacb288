/*
 * Declares an empty final task type over BaseTask, parameterized with Void and ImageResult.
 */
package com.torvolia.basead.image;

public final class ImageLoadTask extends com.torvolia.basead.res.task.BaseTask<Void, com.torvolia.basead.model.ImageResult> {
}
