/*
 * Event hooks for ad-level measurement; the tracker calls initialize, then start.
 */
package com.torvolia.basead.omsdk;

public interface OmsdkAdEvents {

    public void initialize(boolean isVideo);

    public void start();
}
