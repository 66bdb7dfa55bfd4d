/*
 * Stand-in for the CPIP service that datax.callback.url points at. It serves the two calls the
 * executor makes, from a folder of job files on 127.0.0.1:
 *   POST /job/schedule/running?taskid=ID  answers {"statusCode":"201","result":"<text of ID.json>"},
 *                                         or statusCode 404 and a message when there is no ID.json;
 *   POST /job/schedule/callback           keeps the posted result as ID.callback.json, ID being its
 *                                         taskid, and answers {"statusCode":"201"}.
 */
package stubs.cpip;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class CpipService {

    /**
     * Arguments: port and job folder. Port 0 takes any free port; the one taken is printed.
     */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("CPIP stand-in on http://127.0.0.1:" + server.getAddress().getPort()
                + ", jobs in " + new File(args[1]).getAbsolutePath());
    }

    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/job/schedule/running", exchange -> {
            String taskid = taskid(exchange.getRequestURI().getRawQuery());
            File job = new File(folder, taskid + ".json");
            JSONObject answer = new JSONObject();
            if (taskid != null && job.isFile()) {
                answer.put("statusCode", "201");
                answer.put("result", new String(Files.readAllBytes(job.toPath()), StandardCharsets.UTF_8));
            } else {
                answer.put("statusCode", "404");
                answer.put("message", "no job json for task " + taskid);
            }
            reply(exchange, answer);
        });
        server.createContext("/job/schedule/callback", exchange -> {
            JSONObject result = JSON.parseObject(exchange.getRequestBody(), StandardCharsets.UTF_8,
                    JSONObject.class, Feature.OrderedField);
            Files.write(new File(folder, result.getString("taskid") + ".callback.json").toPath(),
                    result.toJSONString().getBytes(StandardCharsets.UTF_8));
            JSONObject answer = new JSONObject();
            answer.put("statusCode", "201");
            reply(exchange, answer);
        });
        server.start();
        return server;
    }

    private static String taskid(String query) throws IOException {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("taskid=")) {
                    return URLDecoder.decode(pair.substring("taskid=".length()), "UTF-8");
                }
            }
        }
        return null;
    }

    private static void reply(HttpExchange exchange, JSONObject answer) throws IOException {
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
