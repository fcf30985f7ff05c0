package com.zennotor.wolonge.activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies the input stream into the file on its own thread, then sends message 0 to handler.
 */
final class ShareImageCopyThread
  extends Thread
{
  final PublishShareActivity activity;
  final File file;
  final InputStream input;

  ShareImageCopyThread(PublishShareActivity paramPublishShareActivity, File paramFile, InputStream paramInputStream)
  {
    this.activity = paramPublishShareActivity;
    this.file = paramFile;
    this.input = paramInputStream;
  }

  public final void run()
  {
    byte[] arrayOfByte = new byte[4096];
    try
    {
    	FileOutputStream localFileOutputStream = new FileOutputStream(this.file);
        while (true)
          {
            // Reads in 4096-byte chunks until read returns -1 at the end of the stream.
            int i = this.input.read(arrayOfByte);
            if (i == -1)
              break;
            // Only the i bytes just read are written, so a short final chunk adds no stale bytes.
            localFileOutputStream.write(arrayOfByte, 0, i);
          }
        // The file is flushed and closed before the message goes out. On an IOException no message
        // is sent.
        localFileOutputStream.flush();
        localFileOutputStream.close();
        this.input.close();
        this.activity.handler.sendEmptyMessage(0);
    }catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
  }
}
