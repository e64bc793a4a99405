/*
 * Calls come in the order preparing, downloading (web Uris only), decoding and finishing, and stop
 * early when the load fails or is cancelled.
 */
package com.symedex.plusone;

/**
 * Told by Toolbox.loadBitmap how a load goes; isCanceled() is asked between its steps.
 */
public interface LoadProgressListener {
	boolean isCanceled();

	void onPreparing();

	void onDownloading(int contentWidth, int contentHeight);

	void onDecoding(int originalWidth, int originalHeight);

	void onFinishing();
}
