/*
 * Runs on the handler's looper and unpacks a TaskMessage from msg.obj. A what of 1 hands args[0]
 * to the owner's finish, a what of 2 passes all args to its onProgressUpdate, and any other code
 * is dropped.
 */
package com.zennotor.wolonge.async;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler
{
	ResultHandler()
	{
	}
	
	@Override public final void handleMessage(Message msg)
	{
		TaskMessage message = (TaskMessage)msg.obj;
		switch (msg.what)
		{
			case 1:
				message.owner.finish(message.args[0]);
				break;
			case 2:
			{
				DownloadType owner = message.owner;
				Object[] args = message.args;
				owner.onProgressUpdate(args);
				break;
			}
			default:
		}
	}
}
