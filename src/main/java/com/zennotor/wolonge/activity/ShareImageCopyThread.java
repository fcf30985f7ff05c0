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

  ShareImageCopyThread(PublishShareActivity activity, File file, InputStream input)
  {
    this.activity = activity;
    this.file = file;
    this.input = input;
  }

  public final void run()
  {
    byte[] buffer = new byte[4096];
    try
    {
    	FileOutputStream output = new FileOutputStream(this.file);
        while (true)
          {
            // Reads in 4096-byte chunks until read returns -1 at the end of the stream.
            int bytesRead = this.input.read(buffer);
            if (bytesRead == -1)
              break;
            // Only the bytesRead bytes just read are written, so a short final chunk adds no stale bytes.
            output.write(buffer, 0, bytesRead);
          }
        // The file is flushed and closed before the message goes out. On an IOException no message
        // is sent.
        output.flush();
        output.close();
        this.input.close();
        this.activity.handler.sendEmptyMessage(0);
    }catch (IOException e)
    {
      e.printStackTrace();
    }
  }
}
