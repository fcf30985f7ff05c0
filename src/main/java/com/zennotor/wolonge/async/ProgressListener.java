/*
 * Holds no state; implementers only react to onFinish, which carries no result.
 */
package com.zennotor.wolonge.async;

/**
 * Told by AsyncImageLoader that it has finished with its picture, whether or not one could be
 * shown, so the caller can stop its "parsing picture" animation.
 */
public interface ProgressListener
{
	void onFinish();
}
