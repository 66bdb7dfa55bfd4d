/*
 * Gives the executor whole-file UTF-8 text reads and writes plus a recursive folder copy. The
 * three methods share no state, and each puts the path it was working on into its exception, so a
 * failure names the file or folder involved.
 */
package com.seldavik.cpip.connector.executor.util;

import com.seldavik.cpip.connector.common.exception.ConnectorErrorCode;
import com.seldavik.cpip.connector.common.exception.ConnectorException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * UTF-8 file helpers. An I/O failure is thrown as ConnectorException with SYS_OPT_FILE_ERR.
 */
public class FileUtil {

    public static String readFileToString(String path) {
        try {
            // readAllBytes loads the whole file into memory before decoding. The String
            // constructor replaces bytes that are not valid UTF-8 instead of rejecting them.
            return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new ConnectorException(ConnectorErrorCode.SYS_OPT_FILE_ERR, e, path);
        }
    }

    public static void writeStringToFile(File file, String content) {
        try {
            // Files.write with no options creates the file or truncates an existing one, so old
            // content is replaced, not appended. A missing parent folder makes the write fail.
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new ConnectorException(ConnectorErrorCode.SYS_OPT_FILE_ERR, e, file.getAbsolutePath());
        }
    }

    /**
     * Copies the whole tree under from into to, creating the folders and replacing files that
     * are already there.
     */
    public static void copyFolder(String from, String to) {
        Path source = Paths.get(from);
        Path target = Paths.get(to);
        // Files.walk visits a directory before its contents, so each file's folder already exists
        // when the copy reaches it. Try-with-resources closes the stream and releases its
        // directory handles.
        try (Stream<Path> paths = Files.walk(source)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                // Relativize then resolve maps each source path into target: with from /a and to
                // /b, /a/x/y.txt becomes /b/x/y.txt, and source itself maps to target.
                Path dest = target.resolve(source.relativize(p));
                if (Files.isDirectory(p)) {
                    Files.createDirectories(dest);
                } else {
                    Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            // Only from is reported, even when the failure happens on the target side.
            throw new ConnectorException(ConnectorErrorCode.SYS_OPT_FILE_ERR, e, from);
        }
    }
}
