package com.belrarix.j2ee.framework.core.utils;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import net.coobird.thumbnailator.Thumbnails;

public class ImageGoogleUtils {

	private ImageGoogleUtils() {
	}

	/**
	 * 保持比例缩放图片
	 *
	 * @param sourceFile
	 *            原始文件地址和文件名
	 * @param compressedFile
	 *            压缩后文件地址和文件名
	 * @param width
	 *            压缩图片宽度
     * @param height
     *            压缩图片高度
	 */
	public static void resize(File sourceFile, File compressedFile, int width, int height) {
        // The box size is a maximum: the image is scaled to fit within width and height while
        // keeping its ratio. makeDir receives null when the target has no parent and then does
        // nothing.
        try {
            FileUtils.makeDir(compressedFile.getParentFile());
            Thumbnails.of(sourceFile).size(width, height).toFile(compressedFile);
        } catch (IOException e) {
            throw ExceptionUtils.convertThrowableToBaseException(e);
        }
	}

	/**
	 * 保持比例缩放图片
	 *
	 * @param sourceFile
	 *            原始文件地址和文件名
	 * @param os
	 *            OutputStream
	 * @param width
	 *            压缩图片宽度
     * @param height
     *            压缩图片高度
	 * @see com.belrarix.j2ee.framework.core.utils.ImageGoogleUtils#resize(File, File, int, int)
	 */
	public static void resize(File sourceFile, OutputStream os, int width, int height) {
		try {
            Thumbnails.of(sourceFile).size(width, height).toOutputStream(os);
        } catch (IOException e) {
            throw ExceptionUtils.convertThrowableToBaseException(e);
        }
	}

	/**
	 * 按照比例进行缩放图片
	 *
	 * @param sourceFile
	 *            原始文件地址和文件名
	 * @param compressedFile
	 *            压缩后文件地址和文件名
	 * @param percentage
	 *            缩放比例值
	 */
	public static void scale(File sourceFile, File compressedFile, double percentage) {
		// A percentage of 0.5 halves both width and height, and 1.0 keeps the size.
		try {
            FileUtils.makeDir(compressedFile.getParentFile());
            Thumbnails.of(sourceFile).scale(percentage).toFile(compressedFile);
        } catch (IOException e) {
            throw ExceptionUtils.convertThrowableToBaseException(e);
        }
	}

	/**
	 * 按照比例进行缩放图片
	 *
	 * @param sourceFile
	 *            原始文件地址和文件名
	 * @param os
	 *            OutputStream
	 * @param percentage
	 *            缩放比例值
	 * @see com.belrarix.j2ee.framework.core.utils.ImageGoogleUtils#scale(File, File, double)
	 */
	public static void scale(File sourceFile, OutputStream os, double percentage) {
		try {
            Thumbnails.of(sourceFile).scale(percentage).toOutputStream(os);
        } catch (IOException e) {
            throw ExceptionUtils.convertThrowableToBaseException(e);
        }
	}

	/**
	 * 不保持比例缩放图片
	 *
	 * @param sourceFile
	 *            原始文件地址和文件名
	 * @param compressedFile
	 *            压缩后文件地址和文件名
	 * @param width
	 *            压缩图片宽度
     * @param height
     *            压缩图片高度
	 * @see com.belrarix.j2ee.framework.core.utils.ImageGoogleUtils#resize(File, File, int, int)
	 */
	public static void resizeUnKeepAspectRatio(File sourceFile, File compressedFile, int width, int height) {
		// Stretches the image to exactly width by height, ignoring the original ratio.
		try {
            FileUtils.makeDir(compressedFile.getParentFile());
            Thumbnails.of(sourceFile).size(width, height).keepAspectRatio(false).toFile(compressedFile);
        } catch (IOException e) {
            throw ExceptionUtils.convertThrowableToBaseException(e);
        }
	}

	/**
	 * 不保持比例缩放图片
	 *
	 * @param sourceFile
	 *            原始文件地址和文件名
	 * @param os
	 *            OutputStream
	 * @param width
	 *            压缩图片宽度
     * @param height
     *            压缩图片高度
	 * @see com.belrarix.j2ee.framework.core.utils.ImageGoogleUtils#resize(File, File, int, int)
	 */
	public static void resizeUnKeepAspectRatio(File sourceFile, OutputStream os, int width, int height) {
		try {
            Thumbnails.of(sourceFile).size(width, height).keepAspectRatio(false).toOutputStream(os);
        } catch (IOException e) {
            throw ExceptionUtils.convertThrowableToBaseException(e);
        }
	}

	public static BufferedImage toBufferedImage(File sourceFile) {
		try {
            // Scale 1.0 decodes the image at its original size.
            return Thumbnails.of(sourceFile).scale(1.0).asBufferedImage();
        } catch (IOException e) {
            throw ExceptionUtils.convertThrowableToBaseException(e);
        }
	}
}
