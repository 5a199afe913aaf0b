/*
 * Re-encodes an image file as JPEG at quality 80, capped at 4096 pixels per side.
 * createCompressPic first runs obtainPicSize, which reads only the image bounds into the static
 * curPicWidth and curPicHeight. getCompressBitmap then decodes the full image and scales it to
 * those fields, so it depends on obtainPicSize having just run for the same path. Each failure it
 * checks returns an empty string instead of a path.
 */
package com.telnerex.module_base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

public class PicTool {
	private static int curPicWidth;
	private static int curPicHeight;
	/**
	 * 生成压缩后的图片
	 */
	public static String createCompressPic(String sFileName, boolean flag) {
		File compressFile;
		Bitmap bmp;
		if (TextUtils.isEmpty(sFileName)) {
			return "";
		}
		if (!obtainPicSize(sFileName)) {
			return "";
		}
		// The image is decoded into memory before the target file is deleted below, which matters
		// when flag is true and the output replaces the source file.
		bmp = getCompressBitmap(sFileName);
		String newName;
		if (flag) {
			newName = sFileName;
		} else {
			// Without flag, the output sits beside the source with _dis.jpg in place of the
			// extension, so a.png becomes a_dis.jpg. This requires the name to contain a dot.
			newName = sFileName.substring(0, sFileName.lastIndexOf("."))
					+ "_dis.jpg";
		}
		compressFile = new File(newName);
		if (bmp == null) {
			return "";
		}
		if (compressFile.exists()) {
			compressFile.delete();
		}
		// 创建文件
		try (FileOutputStream out = new FileOutputStream(compressFile)) {
			// 80 代表图片压缩质量
			if (!bmp.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
				return "";
			}
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		// The path is returned only when writing succeeded.
		return compressFile.getAbsolutePath();
	}

	/**
	 * 获取当前图片的大小信息
	 * 
	 * @param path
	 */
	private static boolean obtainPicSize(String path) {
		File file;
		try {
			file = new File(path);
			if (!file.exists()) {
				return false;
			}
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// 这个isjustdecodebounds很重要
			opt.inJustDecodeBounds = true;
			// No pixels are allocated here. For an unreadable image the sizes come back as -1 and
			// the method still returns true, and the later null bitmap ends the call instead.
			BitmapFactory.decodeFile(path, opt);

			// 获取到这个图片的原始宽度和高度
			curPicWidth = opt.outWidth;
			curPicHeight = opt.outHeight;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public static Bitmap getCompressBitmap(String path) {
		// 获取图片,获取时不压缩
		Bitmap bmp = BitmapFactory.decodeFile(path);
		// The image is scaled down, keeping its aspect ratio, so that neither side exceeds 4096.
		if (curPicWidth > 4096 || curPicHeight > 4096) {
			// For example, 8192x6144 gives a scale of min(0.5, 0.667) = 0.5, so the result is
			// 4096x3072.
			float scale = Math.min(4096f / curPicWidth, 4096f / curPicHeight);
			curPicWidth = Math.max(1, Math.round(curPicWidth * scale));
			curPicHeight = Math.max(1, Math.round(curPicHeight * scale));
		}
		if (bmp != null) {
			// Images within the cap still go through createScaledBitmap at their own size.
			return Bitmap.createScaledBitmap(bmp, curPicWidth, curPicHeight, true);
		}
		return bmp;
	}

}
