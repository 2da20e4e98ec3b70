package com.cytania.ldcard.net;

import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects files under a directory, stopping after a batch limit.
 */
public class BigDirScanner {

    /**
     * 批量扫描文件, API 26 及以上递归扫描目录并分批处理
     * @param rootDir 根目录
     * @param batchSize 每批的大小
     * @return 批量文件列表
     */
    public static List<File> batchScanFile(String rootDir , int batchSize) throws IOException {
       // From API 26 the tree is walked recursively; older versions list only the top level, with
       // no batch limit and hidden entries kept.
       if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
           List<File> files = new ArrayList<>();
           Files.walkFileTree(Paths.get(rootDir),new SimpleFileVisitor<Path>() {

               @Override
               public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs)  {
                   return FileVisitResult.CONTINUE;
               }

               @Override
               public FileVisitResult visitFile(Path path, BasicFileAttributes attrs) {
                   File file = path.toFile();
                    if (!file.isHidden()) {
                        files.add(file);
                    }
                    // The check runs after every visited file, hidden or not, so the walk ends
                    // once batchSize visible files are held; a batchSize of 1 returns after the
                    // first visible file.
                    if(files.size() >= batchSize){
                        return FileVisitResult.TERMINATE;
                    }else {
                        return FileVisitResult.CONTINUE;
                    }
               }

               @Override
               public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
                   return super.visitFileFailed(file, exc);
               }

               @Override
               public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
                   return super.postVisitDirectory(dir, exc);
               }
           });
           return files;
       }else {
           List<File> files = new ArrayList<>();
           File dir = new File(rootDir);
           // listFiles returns null when the path is not a readable directory; that gives the
           // empty list.
           File[] list = dir.listFiles();
           return list == null ? files : Arrays.asList(list);
       }
    }

    public static void main(String[] args) throws IOException {
        List<File> files = batchScanFile("/data/woks",100);
        for(File file:files){

        }
    }
}
