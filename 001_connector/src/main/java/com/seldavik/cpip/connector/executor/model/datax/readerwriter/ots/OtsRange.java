/*
 * Serializable holder for a range read: a begin key list, an end key list and a split list.
 * DataXOtsReader checks begin and end but only carries split along, and this class itself checks
 * nothing.
 */
package com.seldavik.cpip.connector.executor.model.datax.readerwriter.ots;

import java.io.Serializable;
import java.util.List;

/**
 * ots范围读取
 */
public class OtsRange implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 范围读取Range描述 读取数据所在的范围，该范围是一个前闭后开的区间空间，即：[begin, end)。
     */
    private List<OtsColumn> begin;

    /**
     * 范围读取Range描述 读取数据所在的范围，该范围是一个前闭后开的区间空间，即：[begin, end)。
     */
    private List<OtsColumn> end;

    /**
     * split has no check anywhere in the code shown; the example in DataXOtsReader's range comment
     * gives it one INTEGER entry.
     */
    private List<OtsColumn> split;

    public List<OtsColumn> getBegin() {
        return begin;
    }

    public void setBegin(List<OtsColumn> begin) {
        this.begin = begin;
    }

    public List<OtsColumn> getEnd() {
        return end;
    }

    public void setEnd(List<OtsColumn> end) {
        this.end = end;
    }

    public List<OtsColumn> getSplit() {
        return split;
    }

    public void setSplit(List<OtsColumn> split) {
        this.split = split;
    }

}
