/*
 * Stores bitmaps as PNG files in a Temp folder on external storage, one file per URL, and reads
 * them back as RGB_565 bitmaps. put, get and contains all build the file name through toFilePath,
 * so they agree on where each image lives.
 */
package street.Fighting.Fighters.game.storage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

public class DiskBitmapCache {
	
	protected ExecutorService executor;
	private File cacheDir;

	/**
	 * The folder is set up only when external storage is mounted; otherwise cacheDir stays null.
	 */
	public DiskBitmapCache() {
		//Determine whether the sdcard exists
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
    		cacheDir = new File(Environment.getExternalStorageDirectory() +"/Temp/");
    	    if (cacheDir != null && !cacheDir.exists()) {
    	    	cacheDir.mkdir();
    	    }
    	}
	}
	
	/**
	 * Write errors are printed, not thrown, and the stream is flushed and closed in finally
	 * whether or not compression succeeds.
	 */
	public void put(String url,Bitmap bitmap) {
		BufferedOutputStream bos = null;
		try {
			String filePath = toFilePath(url);
			bos = new BufferedOutputStream(new FileOutputStream(new File(filePath)), 1024);
			Log.i("XTAD","--putToDisplayMemory---");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.flush();
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public Bitmap get(String url) {
		String filePath  = toFilePath(url);
		File f = new File(filePath);
		Bitmap map = null;
		if (f.exists()) {
			// RGB_565 uses two bytes per pixel and has no alpha channel, so transparent PNGs come
			// back without their transparency.
			map = decodeFile(filePath,1,Bitmap.Config.RGB_565);
			Log.i("XTAD","getBitmapFromDisk--success--");
		} else {
			Log.i("XTAD","etBitmapFromDisk--faile--");
		}
		return map;
	}
	
	public boolean contains(String url) {
		String filePath = toFilePath(url);
		File f = new File(filePath);
		return f.exists();
	}
	
	private String toFilePath(String url) {
		if(url == null) {
			url = "";
		}
		url = url.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
		File cachFile = new File(cacheDir, url);
		return cachFile.getAbsolutePath();
	}
	
	public void release() {
    	if(executor != null && executor.isShutdown()) {
			executor.shutdown();
			executor = null;
		}
    	if(cacheDir != null) {
    		cacheDir = null;
    	}
    }
	
	private Bitmap decodeFile(String filePath,int magnification,Bitmap.Config pre) {
		File f = new File(filePath);
		if (f.exists()) {
			try {
				FileInputStream fis = new FileInputStream(f);
				BufferedInputStream stream = new BufferedInputStream(fis);
				// A bounds-only decode supplies the width and height. Its options are then reused
				// for the full decode with inJustDecodeBounds turned off.
				BitmapFactory.Options opts = readBounds(filePath);
				int originWidth= opts.outWidth;
				int originHeight= opts.outHeight;
				Rect rect = new Rect(0,0,originWidth,originHeight);
				opts.inDensity=240;
				opts.inJustDecodeBounds = false;
				opts.inPurgeable=true;
				opts.inInputShareable = true;
				opts.inPreferredConfig = pre;
				Bitmap map = BitmapFactory.decodeStream(stream, rect, opts);
				stream.close();
				return map;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	private BitmapFactory.Options readBounds(String filePath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		Bitmap map = BitmapFactory.decodeFile(filePath,opts);
		recycle(map);
		return opts;
	}
	
	private void recycle(Bitmap map) {
		if(map != null && !map.isRecycled()) {
			map.recycle();
		}
	}
}
