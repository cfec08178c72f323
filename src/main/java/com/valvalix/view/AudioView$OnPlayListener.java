package com.valvalix.view;

/**
 * Callbacks from AudioView to its owner. Only onPlayComplete() is called in the code shown.
 */
public interface AudioView$OnPlayListener
{
	public void onPlayComplete();
	public void onProgress(int i);
	public void onSeek(int i);
}
