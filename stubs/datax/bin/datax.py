#!/usr/bin/env python3
# -*- coding:utf-8 -*-
# Stand-in for the DataX engine that datax.home.path runs, as `datax.py <job.json>`. It has two
# reader plugins (streamreader, txtfilereader) and one writer (streamwriter), keeps to
# job.setting.speed.byte, and ends with DataX's summary lines, which the executor reads back.
import json
import sys
import time

ERROR_TITLE = "经DataX智能分析,该任务最可能的错误原因是:"


def fail(reason):
    print(ERROR_TITLE)
    print(reason)
    sys.exit(1)


def read_records(reader, channel):
    name = reader.get("name")
    param = reader.get("parameter", {})
    if name == "streamreader":
        values = [c.get("value") for c in param.get("column", [])]
        return [list(values) for _ in range(int(param.get("sliceRecordCount", 1)) * channel)]
    if name == "txtfilereader":
        paths = param.get("path")
        paths = [paths] if isinstance(paths, str) else paths
        records = []
        for path in paths:
            with open(path, encoding=param.get("encoding") or "utf-8") as f:
                lines = f.read().splitlines()
            if param.get("skipHeader"):
                lines = lines[1:]
            for line in lines:
                fields = line.split(param.get("fieldDelimiter", ","))
                columns = param.get("column")
                if isinstance(columns, list):
                    fields = [fields[c["index"]] if "index" in c else c.get("value") for c in columns]
                records.append(fields)
        return records
    fail("DataX stand-in has no reader plugin [%s]" % name)


def main():
    start = time.time()
    print("DataX stand-in, job: %s" % (sys.argv[1] if len(sys.argv) > 1 else ""))
    print("")
    try:
        with open(sys.argv[1], encoding="utf-8") as f:
            job = json.load(f)["job"]
    except Exception as e:
        fail("job json cannot be read: %s" % e)
    speed = job.get("setting", {}).get("speed", {})
    channel = int(speed.get("channel") or 1)
    byte_cap = speed.get("byte")
    total = nbytes = 0
    for content in job.get("content", []):
        writer = content.get("writer", {})
        if writer.get("name") != "streamwriter":
            fail("DataX stand-in has no writer plugin [%s]" % writer.get("name"))
        show = writer.get("parameter", {}).get("print")
        for record in read_records(content.get("reader", {}), channel):
            text = "\t".join("" if v is None else str(v) for v in record)
            if show:
                print(text)
            total += 1
            nbytes += len(text.encode("utf-8"))
            if byte_cap:
                wait = start + nbytes / float(byte_cap) - time.time()
                if wait > 0:
                    time.sleep(wait)
    end = time.time()
    used = max(int(end - start), 1)
    print("")
    print("任务启动时刻                    : %s" % time.strftime("%Y-%m-%d %H:%M:%S", time.localtime(start)))
    print("任务结束时刻                    : %s" % time.strftime("%Y-%m-%d %H:%M:%S", time.localtime(end)))
    print("任务总计耗时                    : %18ds" % used)
    print("任务平均流量                    : %16dB/s" % (nbytes // used))
    print("记录写入速度                    : %14drec/s" % (total // used))
    print("读出记录总数                    : %19d" % total)
    print("读写失败总数                    : %19d" % 0)


if __name__ == "__main__":
    main()
