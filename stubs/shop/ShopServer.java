/*
 * Stand-in for the shop's server, which can't be had here. It reads accounts from a JSON data file
 * (an array of {uid, token, phone_account, cart, cards}) and answers the POSTed requests that the
 * app sends: UCL (the account's cart) and UFIXS (its warranty cards). For the uid whose token
 * matches it answers {"code":1000,"list":[...]}, or {"code":1001} when that list is empty; a wrong
 * token or an unknown uid gets {"code":1002}. It listens on a free port on localhost.
 */
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ShopServer {

    private final JsonArray accounts;
    private final HttpServer server;

    /**
     * Starts serving the accounts of dataFile at once.
     */
    public ShopServer(String dataFile) throws IOException {
        accounts = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The address to give the app as its server address.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject param = request.getAsJsonObject("param");
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1002);
        for (JsonElement element : accounts) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("uid").getAsString().equals(param.get("uid").getAsString())
                    && account.get("token").getAsString().equals(param.get("token").getAsString())) {
                JsonArray list = account.getAsJsonArray("UCL".equals(request.get("request").getAsString()) ? "cart" : "cards");
                answer.addProperty("code", list.size() == 0 ? 1001 : 1000);
                if (list.size() != 0) {
                    answer.add("list", list);
                }
            }
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
