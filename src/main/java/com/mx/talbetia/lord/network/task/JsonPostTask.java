/*
 * execute sends the JSON body from a background AsyncTask. Back on the main thread it parses the
 * answer, stores the answer's code, passes the whole map to onAnswer and only then calls the
 * callback. Because of that order, fields set in code and in onAnswer are ready when onSucceed
 * runs. Any IOException, including an HTTP error status that makes getInputStream throw, becomes a
 * null result and onFailed.
 */
package com.mx.talbetia.lord.network.task;

import android.content.Context;
import android.os.AsyncTask;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.interfaces.TaskCallback;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * POSTs a request's JSON to Constant.SERVER_URL + url in the background and reports on the main
 * thread: onSucceed with the answer's code, onFailed when the server can't be reached.
 */
public abstract class JsonPostTask {

    /**
     * Set just before onAnswer. It stays 0 until an answer arrives and is not touched on failure.
     */
    public int code;
    private final String url;
    private final String json;

    public JsonPostTask(String url, Context context, ViewGroup viewGroup, String json) {
        this.url = url;
        this.json = json;
    }

    /**
     * Takes the parsed answer before the callback runs.
     */
    protected abstract void onAnswer(LinkedHashTreeMap<String, Object> answer);

    public void execute(final TaskCallback callback) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    return post();
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                // A null result comes only from doInBackground catching an IOException.
                if (result == null) {
                    callback.onFailed();
                    return;
                }
                LinkedHashTreeMap<String, Object> answer = (LinkedHashTreeMap<String, Object>) JsonHelper.fromJson(result);
                // The answer must be a JSON object with a code, which arrives as a String: 200
                // comes in as "200" and parses to 200. A missing or non-numeric code throws here,
                // on the main thread.
                code = Integer.parseInt((String) answer.get("code"));
                onAnswer(answer);
                callback.onSucceed();
            }
        }.execute();
    }

    private String post() throws IOException {
        // url is appended to the base as it stands, so exactly one of them must supply the slash
        // between them.
        HttpURLConnection connection = (HttpURLConnection) new URL(Constant.SERVER_URL + url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // The body is written as UTF-8 to match the Content-Type header; closing the stream ends
        // the request body.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole stream as one token. An empty body
            // throws NoSuchElementException, which is not an IOException, so it does not become
            // onFailed.
            return in.useDelimiter("\\A").next();
        } finally {
            // disconnect runs even when reading fails.
            connection.disconnect();
        }
    }
}
