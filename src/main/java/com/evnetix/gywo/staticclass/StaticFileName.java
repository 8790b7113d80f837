/*
 * Folder names for error, log, download, image and database files. The fields are public and not
 * final, so any code can reassign them.
 */
package com.evnetix.gywo.staticclass;

public class StaticFileName {

    // 错误信息文件夹
    public static String ERROR_DIR = "Error";
    // LOG 文件夹
    public static String LOG_DIR = "LOG";
    // 下载文件夹
    public static String DOWNLOAD_DIR = "Download";
    // 图片文件夹
    public static String IMAGE_DIR = "Image";
    // 数据库文件夹
    public static String DB_DIR = "Db";

}
