/*
 * Builds each reader and writer model through its builder or its setters, renders its parameter
 * block with fastjson, and checks both the keys written and the refusals. The json and
 * assertRefused helpers come from DataXJobTest. The writer form of parameter sets strategy and
 * synctype first, so writer tests reach the plugin's own checks. Most tests reuse one builder or
 * object and change one field between cases, so each case depends on the fields set before it.
 */
package com.seldavik.cpip.connector.executor.model.datax;

import static com.seldavik.cpip.connector.executor.model.datax.DataXJobTest.assertRefused;
import static com.seldavik.cpip.connector.executor.model.datax.DataXJobTest.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.DataXContentReader;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.DataXContentWriter;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.common.DataXComnColumn;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.common.TableReaderConnection;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.common.TableWriterConnection;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.hbase1194.DataXHbase1194Reader;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.hbase1194.DataXHbase1194Writer;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.hbase1194.HbaseColumn;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.hbase1194.HbaseConfig;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.hdfs.DataXHdfsReader;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.mongodb.DataXMongodbWriter;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.mongodb.MongodbColumn;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.mysql.DataXMysqlReader;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.mysql.DataXMysqlWriter;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.odps.DataXOdpsReader;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.odps.DataXOdpsWriter;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.orcl.DataXOrclReader;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.orcl.DataXOrclWriter;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.oss.DataXOssReader;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.ots.DataXOtsReader;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.ots.DataXOtsWriter;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.ots.OtsColumn;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.ots.OtsRange;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.postgresql.DataXPostgresqlReader;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.rdbms.DataXRdbmsReader;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.sqlserver.DataXSqlserverReader;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.sqlserver.DataXSqlserverWriter;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.stream.DataXStreamReader;
import com.seldavik.cpip.connector.executor.model.datax.readerwriter.text.DataXTxtReader;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Each plugin model's parameter block and its own checks. A required field left out is refused
 * with SYS_000 and a message naming the plugin and the property; a value outside the allowed ones
 * with SYS_001.
 */
public class DataXPluginModelTest {

    /**
     * Two column names shared by the relational models.
     */
    private static final List<String> COLUMNS = Arrays.asList("id", "name");

    /**
     * getReader is where the required-field checks run, so a missing field makes this call throw.
     */
    private static JSONObject parameter(DataXContentReader reader) {
        return json(reader.getReader()).getJSONObject("parameter");
    }

    /**
     * Changes the writer before rendering it: strategy insert and synctype full are set, because
     * getWriter refuses a writer that lacks either one.
     */
    private static JSONObject parameter(DataXContentWriter writer) {
        writer.setStrategy("insert");
        writer.setSynctype("full");
        return json(writer.getWriter()).getJSONObject("parameter");
    }

    /**
     * The expected fragment is the plugin name in brackets, a space, then the property, so
     * mysqlreader and password give "[mysqlreader] password"; run::run adapts the Runnable to a
     * ThrowingRunnable.
     */
    private static void assertMissing(String plugin, String property, Runnable run) {
        assertRefused("SYS_000", "[" + plugin + "] " + property, run::run);
    }

    /**
     * Every reader connection uses the same JDBC URL list, and table or querySql may be null to
     * test the rule that only one of them is set.
     */
    private static TableReaderConnection readerConnection(List<String> table, List<String> querySql) {
        TableReaderConnection c = new TableReaderConnection();
        c.setTable(table);
        c.setQuerySql(querySql);
        c.setJdbcUrl(Collections.singletonList("jdbc:mysql://127.0.0.1:3306/db"));
        return c;
    }

    /**
     * The writer connection holds one URL string, not a list.
     */
    private static List<TableWriterConnection> writerConnections() {
        TableWriterConnection c = new TableWriterConnection();
        c.setTable(Collections.singletonList("t_target"));
        c.setJdbcUrl("jdbc:mysql://127.0.0.1:3306/db");
        return Collections.singletonList(c);
    }

    @Test
    public void mysqlReaderLeavesSplitPkOutWhenAConnectionHasQuerySql() {
        DataXMysqlReader.DataXMysqlReaderBuilder builder = DataXMysqlReader.newInstance().withUsername("u")
                .withPassword("s3cret").withColumn(COLUMNS).withSplitPk("id").withWhere("id > 0");
        // build() alone raises nothing for a model without a connection; only its text form is
        // checked here.
        assertFalse("toString hides the password", builder.build().toString().contains("s3cret"));
        // A connection by table name: splitPk and where are both written.
        JSONObject byTable = parameter(builder
                .withConnection(Collections.singletonList(readerConnection(Arrays.asList("t_src"), null))).build());
        assertEquals("id", byTable.getString("splitPk"));
        assertEquals("id > 0", byTable.getString("where"));
        JSONObject connection = byTable.getJSONArray("connection").getJSONObject(0);
        assertEquals("t_src", connection.getJSONArray("table").getString(0));
        assertEquals("jdbc:mysql://127.0.0.1:3306/db", connection.getJSONArray("jdbcUrl").getString(0));

        // The same builder with a querySql connection: splitPk is left out of the output even
        // though it was set.
        JSONObject bySql = parameter(builder.withConnection(
                Collections.singletonList(readerConnection(null, Arrays.asList("select id from t")))).build());
        assertFalse(bySql.containsKey("splitPk"));

        // A fresh builder with only a username is refused, and the message names password.
        assertMissing("mysqlreader", "password", () -> DataXMysqlReader.newInstance().withUsername("u").build().getReader());
    }

    @Test
    public void mysqlWriterAllowsOnlyItsWriteModes() {
        DataXMysqlWriter.DataXMysqlWriterBuilder builder = DataXMysqlWriter.newInstance().withUsername("u")
                .withPassword("s3cret").withColumn(COLUMNS).withConnection(writerConnections())
                .withPreSql(Collections.singletonList("delete from t_target"));
        assertFalse("toString hides the password", builder.build().toString().contains("s3cret"));
        // replace is one of the allowed modes and is written as given.
        JSONObject p = parameter(builder.withWriteMode("replace").build());
        assertEquals("replace", p.getString("writeMode"));
        // The writer's jdbcUrl is read with getString, not as an array as on the reader side.
        assertEquals("jdbc:mysql://127.0.0.1:3306/db", p.getJSONArray("connection").getJSONObject(0).getString("jdbcUrl"));
        assertEquals("delete from t_target", p.getJSONArray("preSql").getString(0));

        // An unknown mode is a bad value (SYS_001), and the message lists the allowed modes in
        // order.
        assertRefused("SYS_001", "[insert, replace, update]", () -> parameter(builder.withWriteMode("upsert").build()));
        // A null mode is a missing field (SYS_000), not a bad value.
        assertMissing("mysqlwriter", "writeMode", () -> parameter(builder.withWriteMode(null).build()));
        assertMissing("mysqlwriter", "column", () -> parameter(builder.withColumn(null).build()));
    }

    @Test
    public void oracleReaderTakesExactlyOneOfTableAndQuerySqlPerConnection() {
        DataXOrclReader.DataXOrclReaderBuilder builder = DataXOrclReader.newInstance().withUsername("u")
                .withPassword("p").withColumn(COLUMNS).withSplitPk("id");
        List<String> table = Arrays.asList("t_src");
        List<String> sql = Arrays.asList("select id from t_src");

        // Table only: splitPk is kept.
        assertEquals("id", parameter(builder.withConnection(Arrays.asList(readerConnection(table, null))).build())
                .getString("splitPk"));
        // Query only: splitPk is dropped and the query is written under the connection entry.
        JSONObject bySql = parameter(builder.withConnection(Arrays.asList(readerConnection(null, sql))).build());
        assertFalse(bySql.containsKey("splitPk"));
        assertEquals("select id from t_src",
                bySql.getJSONArray("connection").getJSONObject(0).getJSONArray("querySql").getString(0));

        // Both table and querySql set, like neither set in the next case, is a bad value
        // (SYS_001), not a missing field.
        assertRefused("SYS_001", "table和querySql",
                () -> parameter(builder.withConnection(Arrays.asList(readerConnection(table, sql))).build()));
        assertRefused("SYS_001", "table和querySql",
                () -> parameter(builder.withConnection(Arrays.asList(readerConnection(null, null))).build()));
        // A null connection list is reported as a missing field.
        assertMissing("oraclereader", "connection", () -> parameter(builder.withConnection(null).build()));
    }

    @Test
    public void otherRdbmsModelsRequireTheirFields() {
        // batchSize 512 is written as a number.
        JSONObject oracle = parameter(DataXOrclWriter.newInstance().withUsername("u").withPassword("p")
                .withColumn(COLUMNS).withConnection(writerConnections()).withBatchSize(512L).build());
        assertEquals(512, oracle.getIntValue("batchSize"));
        // A writer with only credentials is refused, and the message names column.
        assertMissing("oraclewriter", "column", () -> parameter(DataXOrclWriter.newInstance().withUsername("u")
                .withPassword("p").build()));

        // Built without a column list yet still rendered; the PostgreSQL reader below, by
        // contrast, is refused for a missing column.
        DataXSqlserverReader sqlserver = DataXSqlserverReader.newInstance().withUsername("u").withPassword("p")
                .withConnection(Arrays.asList(readerConnection(Arrays.asList("t_src"), null))).build();
        assertEquals("sqlserverreader", json(sqlserver.getReader()).getString("name"));
        assertMissing("sqlserverreader", "connection",
                () -> DataXSqlserverReader.newInstance().withUsername("u").withPassword("p").build().getReader());
        assertMissing("sqlserverwriter", "connection", () -> parameter(DataXSqlserverWriter.newInstance()
                .withUsername("u").withPassword("p").withColumn(COLUMNS).build()));

        // Setters work the same as builders; the same object is checked before and after the
        // missing field is set.
        DataXPostgresqlReader postgresql = new DataXPostgresqlReader();
        postgresql.setUsername("u");
        postgresql.setPassword("p");
        postgresql.setConnection(Arrays.asList(readerConnection(Arrays.asList("t_src"), null)));
        assertMissing("postgresqlreader", "column", () -> postgresql.getReader());
        // A single * is accepted as the whole column list.
        postgresql.setColumn(Collections.singletonList("*"));
        assertEquals("*", parameter(postgresql).getJSONArray("column").getString(0));

        DataXRdbmsReader rdbms = new DataXRdbmsReader();
        rdbms.setUsername("u");
        rdbms.setColumn(COLUMNS);
        rdbms.setConnection(Arrays.asList(readerConnection(Arrays.asList("t_src"), null)));
        // column and connection are already set, so the refusal can only be for the password.
        assertMissing("rdbmsreader", "password", () -> rdbms.getReader());
        rdbms.setPassword("p");
        // fetchSize 1024 is written through as a number.
        rdbms.setFetchSize(1024L);
        assertEquals(1024, parameter(rdbms).getIntValue("fetchSize"));
    }

    @Test
    public void writerRequiresStrategyAndSynctypeAndCarriesBizcolumns() {
        DataXSqlserverWriter writer = DataXSqlserverWriter.newInstance().withUsername("u").withPassword("p")
                .withColumn(COLUMNS).withConnection(writerConnections()).build();
        // With both fields unset the refusal names strategy; once strategy is set, synctype is
        // named.
        assertRefused("SYS_000", "strategy", () -> writer.getWriter());
        writer.setStrategy("insert");
        assertRefused("SYS_000", "synctype", () -> writer.getWriter());
        writer.setSynctype("full");
        // bizcolumns is written as a list.
        writer.setBizcolumns(Collections.singletonList("id"));
        JSONObject p = json(writer.getWriter()).getJSONObject("parameter");
        assertEquals("insert", p.getString("strategy"));
        assertEquals("full", p.getString("synctype"));
        assertEquals("id", p.getJSONArray("bizcolumns").getString(0));
    }

    @Test
    public void hdfsReaderChecksFileTypeAndWritesKerberosOnlyWhenOn() {
        DataXHdfsReader reader = new DataXHdfsReader();
        reader.setPath("/user/hive/warehouse/t/*");
        reader.setDefaultFS("hdfs://127.0.0.1:9000");
        // path and defaultFS are set, so fileType is what is reported missing.
        assertMissing("hdfsreader", "fileType", () -> reader.getReader());
        reader.setFileType("parquet");
        // parquet is not among the file types the message lists.
        assertRefused("SYS_001", "[text, orc, rc, seq, csv]", () -> reader.getReader());
        reader.setFileType("orc");
        // A keytab path is set while haveKerberos is unset, and the path is expected to be left
        // out of the output.
        reader.setKerberosKeytabFilePath("/etc/hdfs.keytab");
        JSONObject off = parameter(reader);
        assertFalse(off.containsKey("haveKerberos"));
        assertFalse(off.containsKey("kerberosKeytabFilePath"));
        assertEquals("a missing column list reads all columns", Collections.singletonList("*"), off.get("column"));

        reader.setHaveKerberos(true);
        // Turning Kerberos on makes kerberosPrincipal required.
        assertRefused("SYS_000", "kerberosPrincipal", () -> reader.getReader());
        reader.setKerberosPrincipal("hdfs@EXAMPLE.COM");
        // builder(index, type) gives an index-based column, here index 0 and type long.
        reader.setColumn(Collections.singletonList(DataXComnColumn.builder(0, "long").build()));
        JSONObject on = parameter(reader);
        assertEquals("/etc/hdfs.keytab", on.getString("kerberosKeytabFilePath"));
        assertEquals("hdfs@EXAMPLE.COM", on.getString("kerberosPrincipal"));
        assertEquals("long", on.getJSONArray("column").getJSONObject(0).getString("type"));
    }

    private static HbaseColumn hbaseColumn() {
        HbaseColumn column = new HbaseColumn();
        column.setName("cf:name");
        column.setType("string");
        return column;
    }

    @Test
    public void hbaseModelsCheckModeMaxVersionAndRowkey() {
        // The quorum is expected under the key hbase.zookeeper.quorum inside hbaseConfig.
        HbaseConfig config = HbaseConfig.newInstance().withZkQuorum("127.0.0.1:2181").build();
        DataXHbase1194Reader.DataXHbase1194ReaderBuilder builder = DataXHbase1194Reader.newInstance()
                .withHbaseConfig(config).withTable("t").withColumn(Collections.singletonList(hbaseColumn()));
        // all is not an allowed mode; the message lists the two accepted modes.
        assertRefused("SYS_001", "[normal, multiVersionFixedColumn]", () -> builder.withMode("all").build().getReader());
        // The multi-version mode requires maxVersion.
        assertMissing("hbase11xreader", "maxVersion", () -> builder.withMode("multiVersionFixedColumn").build().getReader());
        DataXHbase1194Reader.Range range = new DataXHbase1194Reader.Range();
        // setBinaryRowkey(false) appears in the JSON as isBinaryRowkey, so the key name differs
        // from the setter's name.
        range.setBinaryRowkey(false);
        // maxVersion is passed as the text 3.
        JSONObject reader = parameter(builder.withMaxVersion("3").withRange(range).build());
        assertEquals(Boolean.FALSE, reader.getJSONObject("range").get("isBinaryRowkey"));
        assertEquals("127.0.0.1:2181", reader.getJSONObject("hbaseConfig").getString("hbase.zookeeper.quorum"));
        assertEquals("cf:name", reader.getJSONArray("column").getJSONObject(0).getString("name"));
        // encoding was never set, and utf-8 is expected in its place.
        assertEquals("utf-8", reader.getString("encoding"));

        DataXHbase1194Writer.DataXHbase1194WriterBuilder writer = DataXHbase1194Writer.newInstance()
                .withHbaseConfig(config).withTable("t").withColumn(Collections.singletonList(hbaseColumn()));
        // The writer is refused until rowkeyColumn is given.
        assertMissing("hbase11xwriter", "rowkeyColumn", () -> parameter(writer.build()));
        // The rowkey column has index 0, type string and a null third argument; the output then
        // carries mode normal and nullMode empty, neither of which was set.
        JSONObject written = parameter(writer.withRowkeyColumn(Collections.singletonList(
                new DataXHbase1194Writer.RowkeyColumn(0, "string", null))).build());
        assertEquals("normal", written.getString("mode"));
        assertEquals("empty", written.getString("nullMode"));
        assertEquals(0, written.getJSONArray("rowkeyColumn").getJSONObject(0).getIntValue("index"));
    }

    @Test
    public void mongodbWriterRequiresAddressCollectionAndColumns() {
        DataXMongodbWriter writer = new DataXMongodbWriter();
        writer.setAddress(Collections.singletonList("127.0.0.1:27017"));
        // address is set but collectionName is not, so collectionName is refused first; column
        // comes next.
        assertMissing("mongodbwriter", "collectionName", () -> parameter(writer));
        writer.setCollectionName("people");
        assertMissing("mongodbwriter", "column", () -> parameter(writer));
        MongodbColumn phone = new MongodbColumn();
        phone.setName("phone");
        phone.setType("array");
        phone.setSplitter(",");
        writer.setColumn(Collections.singletonList(phone));
        assertEquals(",", parameter(writer).getJSONArray("column").getJSONObject(0).getString("splitter"));
    }

    @Test
    public void odpsModelsRequireTheirServers() {
        DataXOdpsReader reader = new DataXOdpsReader();
        reader.setAccessId("id");
        reader.setAccessKey("key");
        reader.setProject("p");
        reader.setTable("t");
        reader.setColumn(COLUMNS);
        reader.setOdpsServer("http://127.0.0.1/odps");
        // odpsServer is set but tunnelServer is not.
        assertMissing("odpsreader", "tunnelServer", () -> reader.getReader());
        reader.setTunnelServer("http://127.0.0.1/tunnel");
        JSONObject p = parameter(reader);
        assertEquals("http://127.0.0.1/odps", p.getString("odpsServer"));
        assertEquals("http://127.0.0.1/tunnel", p.getString("tunnelServer"));

        DataXOdpsWriter writer = new DataXOdpsWriter();
        writer.setAccessId("id");
        writer.setAccessKey("key");
        writer.setProject("p");
        writer.setTable("t");
        writer.setColumn(COLUMNS);
        // truncate must be set; false counts as set and is written.
        assertMissing("odpswriter", "truncate", () -> parameter(writer));
        writer.setTruncate(false);
        writer.setOdpsServer("http://127.0.0.1/odps");
        writer.setTunnelServer("http://127.0.0.1/tunnel");
        assertFalse(parameter(writer).getBoolean("truncate"));
    }

    @Test
    public void ossReaderChecksEncodingOnlyWhenSet() {
        DataXOssReader reader = new DataXOssReader();
        reader.setEndpoint("http://127.0.0.1/oss");
        reader.setAccessId("id");
        reader.setAccessKey("key");
        reader.setBucket("b");
        reader.setObject(Collections.singletonList("data/*"));
        // builder(type, value) gives a constant column whose value is const.
        reader.setColumn(Collections.singletonList(DataXComnColumn.builder("string", "const").build()));
        assertMissing("ossreader", "fieldDelimiter", () -> reader.getReader());
        reader.setFieldDelimiter(",");
        // encoding is left out while it is unset and is checked only once it is given.
        assertFalse(parameter(reader).containsKey("encoding"));
        reader.setEncoding("latin1");
        // latin1 is outside the listed encodings; upper-case GBK is accepted next.
        assertRefused("SYS_001", "[utf-8, UTF-8, gbk, GBK]", () -> reader.getReader());
        reader.setEncoding("GBK");
        assertEquals("const", parameter(reader).getJSONArray("column").getJSONObject(0).getString("value"));
    }

    private static OtsColumn otsColumn(String name, String type) {
        OtsColumn column = new OtsColumn();
        column.setName(name);
        column.setType(type);
        return column;
    }

    @Test
    public void otsModelsCheckRangeAndWriteMode() {
        DataXOtsReader reader = new DataXOtsReader();
        reader.setEndpoint("http://127.0.0.1/ots");
        reader.setAccessId("id");
        reader.setAccessKey("key");
        reader.setInstanceName("i");
        reader.setTable("t");
        // A read column with a name and no type.
        reader.setColumn(Collections.singletonList(otsColumn("c1", null)));
        OtsRange range = new OtsRange();
        // A range bound carries a type and no name.
        range.setBegin(Collections.singletonList(otsColumn(null, "INF_MIN")));
        reader.setRange(range);
        // begin is set but end is not, so the refusal names end.
        assertMissing("otsreader", "end", () -> reader.getReader());
        range.setEnd(Collections.singletonList(otsColumn(null, "INF_MAX")));
        assertEquals("INF_MAX", parameter(reader).getJSONObject("range").getJSONArray("end").getJSONObject(0)
                .getString("type"));

        DataXOtsWriter writer = new DataXOtsWriter();
        writer.setEndpoint("http://127.0.0.1/ots");
        writer.setAccessId("id");
        writer.setAccessKey("key");
        writer.setInstanceName("i");
        writer.setTable("t");
        writer.setPrimaryKey(Collections.singletonList(otsColumn("pk", "string")));
        writer.setColumn(Collections.singletonList(otsColumn("c1", "string")));
        writer.setWriteMode("Put");
        // Put is not a full mode name; PutRow is accepted.
        assertRefused("SYS_001", "[PutRow, UpdateRow, DeleteRow]", () -> parameter(writer));
        writer.setWriteMode("PutRow");
        assertEquals("pk", parameter(writer).getJSONArray("primaryKey").getJSONObject(0).getString("name"));
    }

    @Test
    public void streamAndTextReadersRequireTheirColumns() {
        // A stream reader with nothing set is refused for its column list.
        assertMissing("streamreader", "column", () -> new DataXStreamReader().getReader());

        DataXTxtReader.DataXTxtReaderBuilder builder = DataXTxtReader.newInstance().withPath("/data/in.csv")
                .withFieldDelimiter(",");
        assertMissing("txtfilereader", "column", () -> builder.build().getReader());
        // builder(index, type, format) gives index 1, type date and format yyyy-MM-dd.
        JSONObject p = parameter(builder.withColumn(Collections.singletonList(
                DataXComnColumn.builder(1, "date", "yyyy-MM-dd").build())).build());
        assertFalse("skipHeader is always written", p.getBooleanValue("skipHeader"));
        // containsKey shows skipHeader is present with the value false, not absent and read as
        // false by default.
        assertTrue(p.containsKey("skipHeader"));
        assertEquals("yyyy-MM-dd", p.getJSONArray("column").getJSONObject(0).getString("format"));
    }
}
