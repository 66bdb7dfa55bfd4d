/*
 * Drains a reader line by line on its own thread, printing each line and writing it to a file or,
 * failing that, to the INFO log. The file is flushed at most about every two seconds as lines
 * arrive. When getfirst is set, it also keeps the first line that StringUtils.isNotEmpty accepts
 * as a process id, read through getPid after the thread ends.
 */
package com.seldavik.cpip.connector.executor.job.jna;

import com.seldavik.cpip.connector.common.util.StringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OutPutThread extends Thread {

    private static final Logger LOG = LoggerFactory.getLogger(OutPutThread.class);

    private String pid;

    private boolean getfirst;

    private BufferedReader br = null;

    private BufferedWriter bw = null;

    public OutPutThread(BufferedReader br,boolean getfirst,String filepath) {
        this.br = br;
        this.getfirst = getfirst;
        if (filepath != null) {
            try {
                this.bw = new BufferedWriter(new FileWriter(new File(filepath)));
            } catch (IOException e) {
                LOG.error("init bufferedwriter error", e);
            }
        }
    }

    @Override
    public void run() {
        try {
            long start = new Date().getTime();
            String line = null;
            boolean getted = false;
            while ((line = br.readLine()) != null) {
                // Only the printed copy is re-decoded: its bytes come from the platform default
                // charset and are read back as UTF-8, while the file and the log get the line
                // unchanged.
                String str = new String(line.getBytes(), "UTF-8");
                System.out.println(str);

                if (getfirst && !getted && StringUtils.isNotEmpty(line)) {
                    this.pid = line;
                    getted = true;
                }
                if (this.bw != null) {
                    this.bw.write(line + "\n");
                    if ((new Date().getTime() - start) > 2000) {
                        this.bw.flush();
                        start = new Date().getTime();
                    }
                } else {
                    LOG.info(line);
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

    /**
     * Returns null until a qualifying line is read. Because pid is not volatile, it should be read
     * after join, which makes the thread's write visible.
     */
    public String getPid() {
        return pid;
    }

}
