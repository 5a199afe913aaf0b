/*
 * Logs each OkHttp exchange at a chosen detail level and collects per-call fields into a
 * thread-local map that may be handed to SCReportAgent.onApiEvent. intercept resets the map, calls
 * logForRequest, stores start time plus token and user name from the "count" preferences, proceeds
 * the chain, stores end time and duration, then passes the response to logForResponse. log gathers
 * lines in a per-thread buffer and prints the whole exchange as one AppLog.i entry when "<-- END
 * HTTP" arrives. A "secret" header value of input, output or both chooses whether request or
 * response bodies go through AesUtilHttp.Decrypt before being logged and reported.
 */
package com.telnerex.mylibrary.net.interceptor;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnerex.mylibrary.logger.AppLog;
import com.telnerex.mylibrary.net.ExHttp;
import com.obnonex.report.SCReportAgent;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;

import org.json.JSONObject;

import static com.telnerex.mylibrary.net.interceptor.SaicReportConstant.*;

public class HttpLogInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * NONE bypasses the interceptor, BASIC writes only start and end lines, HEADERS adds headers,
     * and BODY adds text-like bodies and the event report.
     */
    public enum Level {
        NONE,BASIC,HEADERS,BODY
    }
    /**
     * Volatile, so a setLevel call on one thread is seen by intercept running on OkHttp's threads.
     */
    private volatile Level level = Level.NONE;

    private StringBuilder showMessage = new StringBuilder();
    /**
     * Each thread gets its own buffer, so exchanges running at the same time do not interleave
     * their lines.
     */
    private final ThreadLocal<StringBuilder> showMessageLocal = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            return new StringBuilder();
        }
    };

    private SharedPreferences preferences;
    private Map<String, String> pushMap = new HashMap<String,String>();
    /**
     * Has no initial value, so get() returns null until intercept or setKeyValue stores a map for
     * the current thread.
     */
    private final ThreadLocal<Map<String, String>> pushMapLocal = new ThreadLocal<Map<String, String>>();

    /**
     *
     * @param messge 信息
     */
    private void log(String messge){

        // A "--> " start line clears the buffer, but "--> END" does not, so request and response
        // lines build up together until "<-- END HTTP" prints them.
        StringBuilder showMessage = showMessageLocal.get();
        if(messge.startsWith("--> ") && !messge.startsWith("--> END")){
            showMessage.setLength(0);
        }
        showMessage.append(messge.concat("\n"));
        if(messge.startsWith("<-- END HTTP")){
            AppLog.i(showMessage.toString());
        }
    }
    /**
     * Returns this for chaining; null is rejected rather than treated as NONE.
     */
    public HttpLogInterceptor setLevel(Level level){
        if(level == null){
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        this.level = level;
        return this;
    }


    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        if(request == null){
            throw new NullPointerException("request == null");
        }
        if(level == Level.NONE){
            return chain.proceed(request);
        }
        // A fresh map per call keeps fields from an earlier call on the same thread out of this
        // report.
        pushMapLocal.set(new HashMap<String,String>());

        logForRequest(request,chain.connection());
        long requestStartTime = System.nanoTime();

        // nanoTime has an arbitrary origin, so these millisecond values are only useful relative
        // to each other, not as wall-clock time.
        setKeyValue(REQUEST_START_TIME,TimeUnit.NANOSECONDS.toMillis(requestStartTime)+"");
        setKeyValue(TOKEN,ExHttp.getContext().getSharedPreferences("count", Context.MODE_PRIVATE).getString("token", ""));
        setKeyValue(MOBILE_PHONE,ExHttp.getContext().getSharedPreferences("count", Context.MODE_PRIVATE).getString("userName", ""));
        Response response;
        try {
            response = chain.proceed(request);
        }catch (Exception e){
            // The failure goes straight to AppLog.e; the buffered lines never receive "<-- END
            // HTTP", so they are not printed, and the exception is rethrown.
            AppLog.e("<-- HTTP FAILED: " + e);
            throw e;
        }

        long requestEndTime = System.nanoTime();
        // Example: start 1,000,000,000 ns and end 1,250,000,000 ns give 250, stored as "250ms".
        long tookMs = TimeUnit.NANOSECONDS.toMillis(requestEndTime-requestStartTime);

        setKeyValue(REQUEST_END_TIME,TimeUnit.NANOSECONDS.toMillis(requestEndTime)+"");
        setKeyValue(REQUEST_TIME,tookMs+"ms");
        return logForResponse(response,tookMs);
    }

    /**
     * Creates the map on demand, so a call made without a prior intercept on this thread does not
     * hit null.
     */
    private void setKeyValue(String key, String value){
        Map<String, String> pushMap = pushMapLocal.get();
        if (pushMap == null){
            pushMap = new HashMap<>();
            pushMapLocal.set(pushMap);
        }
        pushMap.put(key,value);
    }

    private void logForRequest(Request request,Connection connection) throws IOException {
        boolean logBody = (level == Level.BODY);
        boolean logHeaders = logBody || (level == Level.HEADERS);//或运算符
        RequestBody body = request.body();
        boolean hasRequestBody = body != null;

        // Without a connection, as for an application interceptor, the start line shows HTTP/1.1.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        try{
            String requestStartMessage = "--> " + request.method() + " " + request.url() + " " + protocol;
            log(requestStartMessage);
            setKeyValue(METHOD,request.method());
            setKeyValue(APPTYPE,"Android");
            setKeyValue(URL, String.valueOf(request.url()));

            if(logHeaders) {

                // Header names are matched case-sensitively; with no "secret" header the empty
                // string means the body is logged undecrypted.
                String secret = "";
                Headers headers = request.headers();
                for (int i = 0, count = headers.size(); i < count; i++) {
                    log("\t" + headers.name(i) + ": " + headers.value(i));
                    if(headers.name(i)!=null && headers.name(i).equals("timestamp")){
                        setKeyValue(TIMESTAMP,headers.value(i)+"");
                    }else if(headers.name(i)!=null && headers.name(i).equals("version")){
                        setKeyValue(APP_VERSION,headers.value(i)+"");
                    }else if(headers.name(i)!=null && headers.name(i).equals("secret")){
                        secret = headers.value(i)+"";
                    }
                }
                setKeyValue(SECRET,secret);
                log(" ");

                if (logBody && hasRequestBody) {
                    // Only text-like bodies are read; anything else is marked with a placeholder
                    // instead.
                    if (isPlaintext(body.contentType())) {
                        log("\t" + body.contentType());
                        bodyToString(request,secret);
                    } else {
                        setKeyValue(REQUEST_PARAMETERS,"mediaType错误");
                        log("\trequestParameters:mediaType错误");
                    }
                }
            }
        }catch (Exception e){
            AppLog.e(e);
        }finally {
            log("--> END " + request.method() + "");
        }

    }

    private Response logForResponse(Response response,long tookMs){
        Response.Builder builder = response.newBuilder();
        // The rebuilt copy shares the same body object, so calling responseBody.string() below
        // consumes the body of the response too.
        Response clone = builder.build();
        ResponseBody responseBody = clone.body();
        boolean logBody = (level == Level.BODY);
        boolean logHeaders = logBody || (level == Level.HEADERS);

        try{

            log("<-- " + clone.code() + " " + clone.message() + " " + clone.request().url() + " (" + tookMs + "ms）");
            setKeyValue(RESPONSE_CODE,response.code()+"");
            if (logHeaders) {

                String secret = "";
                Headers headers = clone.headers();
                for (int i = 0, count = headers.size(); i < count; i++) {
                    log("\t" + headers.name(i) + ": " + headers.value(i));
                    if(headers.name(i)!=null && headers.name(i).equals("secret")){
                        secret = headers.value(i)+"";
                    }
                }
                log(" ");

                // The event report is sent only in this branch, meaning at BODY level for a
                // response that has a body.
                if (logBody && HttpHeaders.hasBody(clone)) {
                    String responseStr = null;
                    if (responseBody != null && isPlaintext(responseBody.contentType())) {
                        responseStr = responseBody.string();
                        // An empty or "input" secret logs the raw body. "output" or "both" parses
                        // the JSON and decrypts its "data" field. Any other value logs nothing,
                        // but the body is still rebuilt.
                        if(!secret.equals("") && !secret.equals("input")){
                            if(secret.equals("output") || secret.equals("both")){
                                try {
                                    JSONObject jsonObject = new JSONObject(responseStr);
                                    String result = AesUtilHttp.Decrypt(jsonObject.getString("data"));
                                    setKeyValue(RESPONSE_BODY,result);
                                    log("\tbody:" + result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }else {
                            setKeyValue(RESPONSE_BODY,responseStr+"");
                            log("\tbody:" + responseStr);
                        }

                    } else {
                        log("\tbody: mediaType错误");
                        setKeyValue(RESPONSE_BODY,"mediaType错误");
                        // The body was not read here, so the original response can be returned as
                        // is.
                        SCReportAgent.onApiEvent(ExHttp.getContext(),pushMapLocal.get());
                        return response;
                    }
                    // 数据返回完成
                    SCReportAgent.onApiEvent(ExHttp.getContext(),pushMapLocal.get());

                    // Rebuilt from the string because string() exhausted the source; on a failed
                    // decrypt responseStr is still the raw text, so the caller gets the
                    // undecrypted body.
                    ResponseBody body = ResponseBody.create(responseBody.contentType(),responseStr);
                    return response.newBuilder().body(body).build();
                }
            }

        }catch (Exception e){
            AppLog.e(e);
        }finally {
            log("<-- END HTTP");
        }
        // Reached below BODY level, when there is no body, or after a caught exception.
        return response;
    }


    /**
     * Example: "application/json; charset=utf-8" has subtype "json" and returns true, while
     * "image/png" returns false.
     */
    private boolean isPlaintext(MediaType mediaType) {
        if (mediaType == null) return false;
        if (mediaType.type() != null && mediaType.type().equals("text")) {
            return true;
        }
        String subtype = mediaType.subtype();
        if (subtype != null) {
            subtype = subtype.toLowerCase();
            if (subtype.contains("x-www-form-urlencoded") ||
                    subtype.contains("json") ||
                    subtype.contains("xml") ||
                    subtype.contains("html"))
                return true;
        }
        return false;
    }

    /**
     * Writes the body into a separate Buffer and reads it back as text. Secret "" or "output"
     * stores the raw parameters, "input" or "both" stores the decrypted ones, and other values
     * store nothing.
     */
    private void bodyToString(final Request request, String secret){

        try {
            final Request copy1 = request;
            final RequestBody body = copy1.body();
            if (body != null) {
                // 创建一个缓冲对象
                final Buffer buffer = new Buffer();
                // 将 request 写入 buffer
                body.writeTo(buffer);

                // Uses the content type's charset when it declares one, otherwise UTF-8.
                Charset charset = UTF8;
                MediaType contentType = body.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }
                // 从 Buffer 读取 charset 字符串
                String Result = buffer.readString(charset);
                if (Result != null) {

                    if(!secret.equals("") && !secret.equals("output")){
                        if(secret.equals("input") || secret.equals("both")){
                            setKeyValue(REQUEST_PARAMETERS_SECRET,AesUtilHttp.Decrypt(Result));
                            log("\trequestParameters_secret:" + AesUtilHttp.Decrypt(Result));
                        }
                    }else {
                        setKeyValue(REQUEST_PARAMETERS,Result);
                        log("\trequestParameters:" + Result);
                    }

                }
            }

        }catch (Exception e){
            // Errors are printed and not rethrown, so a body that cannot be read or decrypted only
            // drops its parameters from the report.
            e.printStackTrace();
        }
    }
}
