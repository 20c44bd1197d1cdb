/*
 * Keeps the four newest date-named log files in the directory holding a given file and deletes
 * everything else there. cleanUp keeps names of the form yyyy-MM-dd.txt, sorts them by the date
 * parsed from the name, and deletes from the oldest end. todayFileName builds the current day's
 * name in that same format, so files it names are the kind kept.
 */
package com.calrovia.component.devicemanager.manager.log;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogFileCleaner {
	private final String DATE_FORMAT = "yyyy-MM-dd";
	private final String fileSuffix = ".txt";
	private String fileNamePattern = "\\d{4}\\-\\d{2}\\-\\d{2}\\.txt";
	private final int keepCount = 4;

	public LogFileCleaner() {

	}

	/**
	 * 保留最新4个log文件，清除其余文件
	 */
	public void cleanUp(String filePath) {
		File file = new File(filePath);
		// filePath is used only for its parent directory; a path to an existing directory stops
		// the cleanup.
		if ((file.exists()) && (!file.isDirectory()))
			return;

		file = file.getParentFile();
		if ((file == null) || (!file.exists()) || (!file.isDirectory()))
			return;

		File[] files = file.listFiles();
		if ((files == null) || (files.length <= 0))
			return;

		List<File> logFiles = new ArrayList<>();
		for (File f : files) {
			// Any entry not matching the pattern, subdirectories included, is deleted.
			if (matchesPattern(f.getName(), fileNamePattern))
				logFiles.add(f);
			else
				f.delete();
		}
		logFiles = sortByDate(logFiles);
		// With six log files, i runs 0 and 1, deleting the two oldest; with four or fewer nothing
		// is deleted.
		for (int i = 0; i < logFiles.size() - keepCount; i++) {
			(logFiles.get(i)).delete();
		}
	}

	/**
	 * 获取格式化的当天日期
	 */
	public String todayFileName() {
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		return format.format(new Date()) + fileSuffix;
	}

	/**
	 * 是否符合格式
	 */
	private boolean matchesPattern(String fileName, String pattern) {
		Pattern p = Pattern.compile(pattern);
		Matcher match = p.matcher(fileName);
		return match.matches();
	}

	/**
	 * 按日期升序排列文件
	 */
	private List<File> sortByDate(List<File> files) {
		Collections.sort(files, new Comparator() {
			@Override
			public int compare(Object object1, Object object2) {
				File file1 = (File) object1;
				File file2 = (File) object2;
				return compareFiles(file1, file2);
			}

			public int compareFiles(File file1, File file2) {
				return (parseDate(file1.getName()) > parseDate(file2.getName())) ? 1 : -1;
			};
		});
		return files;
	}

	/**
	 * 从字符串中提取日期
	 */
	private long parseDate(String fileName) {
		// A name that fails to parse yields 0 and so sorts as oldest.
		long time = 0;
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		try {
			Date date = format.parse(stripSuffix(fileName));
			time = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * 去除文件名的后缀
	 */
	private String stripSuffix(String fileName) {
		return fileName.substring(0, fileName.lastIndexOf(fileSuffix));
	}

}
