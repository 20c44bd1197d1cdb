/*
 * Writes zip archives from a single file path, an array of paths or a list of files. Each source
 * is split by parentPrefix into its parent directory and its name. addToZip then walks the source
 * recursively, so that entry names start at the source's own name instead of its full path. Files
 * are copied in 4096-byte chunks; an empty directory becomes an entry ending in the platform
 * separator. Each public method opens the output, adds every source, and then calls finish before
 * close.
 */
package com.calrovia.component.devicemanager.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {

    /**
     * 压缩单个文件
     *
     * @param filePath    要压缩的文件路径
     * @param zipFilePath 生成的压缩文件路径
     * @throws Exception 压缩失败异常
     */
    public static void zipFile(String filePath, String zipFilePath) throws Exception {
        // The output stream is created first, so the target file is created or truncated even if
        // the source turns out to be missing.
        ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFilePath));
        File srcFile = new File(filePath);
        addToZip(parentPrefix(srcFile), srcFile.getName(), zipOutputStream);
        zipOutputStream.finish();
        zipOutputStream.close();
    }


    /**
     * 多个文件
     */
    public static void zipFiles(String[] filePaths, String zipFilePath) throws Exception {
        // Sources are added in array order. Two sources with the same name in different
        // directories produce the same entry name, and putNextEntry then throws a ZipException.
        ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFilePath));
        for (int i = 0; i < filePaths.length; i++) {
            File srcFile = new File(filePaths[i]);
            // getParent is null for a bare relative name, so the prefix is empty and the name is
            // resolved against the working directory.
            addToZip(parentPrefix(srcFile), srcFile.getName(), zipOutputStream);
        }

        zipOutputStream.finish();
        zipOutputStream.close();
    }

    /**
     * 压缩多个文件
     */
    public static void zipFileList(ArrayList<File> fileArrayList, String zipFilePath) throws Exception {
        // An empty list still produces a valid, empty archive after finish.
        ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFilePath));
        for (int i = 0; i < fileArrayList.size(); i++) {
            File srcFile = fileArrayList.get(i);
            addToZip(parentPrefix(srcFile), srcFile.getName(), zipOutputStream);
        }

        zipOutputStream.finish();
        zipOutputStream.close();
    }


    private static String parentPrefix(File srcFile) {
        String parent = srcFile.getParent();
        // Appending the separator lets addToZip join the prefix and the name by plain
        // concatenation.
        return parent == null ? "" : parent + File.separator;
    }

    /**
     * 将文件或目录添加到zip
     *
     * @param folderName        父文件路径
     * @param fileName          文件名称
     * @param zipOutputStream   输出流
     */
    private static void addToZip(String folderName, String fileName, ZipOutputStream zipOutputStream) throws Exception {
        // A null stream makes the call return quietly without adding anything.
        if (zipOutputStream == null) {
            return;
        }
        // folderName stays fixed through the recursion while fileName grows. Zipping /data/logs,
        // for example, passes "/data/" and "logs/a.txt", so the entry becomes "logs/a.txt".
        File file = new File(folderName + fileName);
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(fileName);
            FileInputStream fileInputStream = new FileInputStream(file);
            // The input is opened before the entry is started; the copy loop then writes into the
            // current entry until read returns -1.
            zipOutputStream.putNextEntry(zipEntry);

            int len;
            byte[] buffer = new byte[4096];

            while ((len = fileInputStream.read(buffer)) != -1) {
                zipOutputStream.write(buffer, 0, len);
            }
            fileInputStream.close();

            zipOutputStream.closeEntry();
        } else {
            String fileList[] = file.list();
            // A path that does not exist or cannot be listed is skipped.
            if (fileList == null) {
                return;
            }
            //如果没有子文件, 则添加进去即可
            if (fileList.length <= 0) {
                // Only empty directories get an entry of their own; a directory with children is
                // represented only by its children's paths.
                ZipEntry zipEntry = new ZipEntry(fileName + File.separator);
                zipOutputStream.putNextEntry(zipEntry);
                zipOutputStream.closeEntry();
            }
            //如果有子文件, 遍历子文件, 递归
            for (String folder : fileList) {
                addToZip(folderName, fileName + File.separator + folder, zipOutputStream);
            }
        }
    }

}
