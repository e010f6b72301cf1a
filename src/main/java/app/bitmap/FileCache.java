/*
 * Caches whole-file contents in memory, keyed by path. get finds or creates a FileEntry under the
 * cache lock but loads outside it, so different paths can load at once. Each FileEntry's
 * synchronized load reads its file until one read succeeds. clear drops every entry.
 */
package app.bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public class FileCache {
  public HashMap<String, FileEntry> entries = new HashMap<String, FileEntry>();

  public FileCache() {
  }

  public synchronized void clear() {
    entries.clear();
  }

  public byte[] get(String path) {
    FileEntry entry;
    synchronized (this) {
      entry = entries.get(path);
      if (entry == null) {
        entry = new FileEntry(path);
        entries.put(path, entry);
      }
    }

    return entry.load();
  }

  public class FileEntry {
    public String path;
    public byte[] data;

    public FileEntry(String path) {
      this.path = path;
    }

    public synchronized byte[] load() {
      // Once loaded, the bytes are returned without checking the file again.
      if (data != null)
        return data;

      FileInputStream fin = null;

      try {
        File file = new File(path);
        fin = new FileInputStream(file);

        // The size comes from file.length(); if the stream ends early, the loop stops and the
        // remaining bytes stay zero.
        int length = (int) file.length();
        data = new byte[length];

        int num;
        for (int offset = 0; offset < length; offset += num) {
          num = fin.read(data, offset, length - offset);
          if (num == -1)
            break;
        }
      } catch (Exception x) {
        // Any failure leaves data null, so the next load tries the file again.
        data = null;
      } finally {
        if (fin != null) {
          try {
            fin.close();
          } catch (IOException x) {
          }
        }
      }

      return data;
    }
  }
}
