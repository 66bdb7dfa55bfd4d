/*
 * Copies the text lines of a reader, typically a child process's output, to standard output and to
 * either a file or the INFO log. It runs on its own thread so the producer is drained while the
 * caller goes on. The file, when given, is opened once in the constructor and closed when the
 * stream ends.
 */
package com.seldavik.cpip.connector.executor.job;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataXOutputThread extends Thread {

    private static final Logger LOG = LoggerFactory.getLogger(DataXOutputThread.class);

    private BufferedReader br = null;

    private BufferedWriter bw = null;

    /**
     * A null file, or a file that cannot be opened, leaves bw null, and every line then goes to
     * the log instead. FileWriter here overwrites any existing file.
     */
    public DataXOutputThread(BufferedReader br, String file) {
        this.br = br;

        if (file != null) {
            try {
                this.bw = new BufferedWriter(new FileWriter(new File(file)));
            } catch (IOException e) {
                LOG.error("init bufferedwriter error", e);
            }
        }

    }

    @Override
    public void run() {
        try {
            long start = new Date().getTime();
            String read = null;

            //读取DataX运行过程输出的日志
            while ((read = this.br.readLine()) != null) {
                try {
                    System.out.println(read);
                    if (this.bw != null) {
                        //将DataX的执行日志也写入到日志文件中
                        this.bw.write(read + "\n");
                        // Flushing is checked only when a line arrives. With start at 0, a line at
                        // 1500 ms stays buffered, and one at 2100 ms flushes and resets start. The
                        // close in finally writes out whatever is left.
                        if (new Date().getTime() - start > 2000L) {
                            this.bw.flush();
                            start = new Date().getTime();
                        }
                    } else {
                        LOG.info(read);
                    }
                } catch (IOException e) {
                    LOG.error("read line error", e);
                }
            }
        } catch (IOException e) {
            LOG.error("IO error", e);
        } finally {
            if (this.bw != null) {
                try {
                    this.bw.close();
                } catch (IOException e) {
                    LOG.error("close bufferedwriter error", e);
                }
            }

        }

    }

}
