/*
 * Specializes the base image loader for one resource URL. Downloaded streams are saved through
 * ImageDecoder, and each successful load is recorded in the shared ImageRecordCache. Worker tasks
 * run on the TaskScheduler singleton. The start and end hooks do nothing.
 */
package com.torvolia.basead.image;

import java.io.InputStream;
import java.util.Map;

public final class ImageLoader2 extends com.torvolia.core.common.res.image.BaseImageLoader {

   private final String tag = ImageLoader2.class.getSimpleName();

   @Override
   protected final boolean saveStream(InputStream in) {
      com.torvolia.basead.res.ImageDecoder.getInstance();
      // The decoder's boolean result is returned unchanged as the save outcome.
      return com.torvolia.basead.res.ImageDecoder.saveStream(resourceUrl, in, 3);
   }

   public ImageLoader2(String url) {
     super(url);
   }

   @Override
   protected final void onLoadSuccess(final String bitmapPath, final String url) {
      // The cache key is resourceUrl, while the record keeps both the returned bitmap path and the
      // URL passed in.
      ImageRecordCache.getInstance().put(resourceUrl, com.torvolia.basead.model.ImageRecord.create(bitmapPath, url));
   }

   @Override
   protected final void executeTask(com.torvolia.core.common.thread.pool.Worker task) {
      com.torvolia.core.common.thread.pool.TaskScheduler.getInstance().execute(task, 5);
   }

   // No extra request headers.
   @Override
   protected final Map<String, String> getHeaders() {
     return null;
   }

   @Override
   protected final void onLoadStart() {
   }

   @Override
   protected final void onLoadEnd() {
   }
}
