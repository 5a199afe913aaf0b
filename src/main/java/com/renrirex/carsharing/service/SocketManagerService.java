/*
 * Runs as an Android bound service that holds a TCP connection open and logs every text line the
 * server sends. onCreate starts a HandlerThread whose handler deals with two message kinds: kind 1
 * opens a short-lived second connection and writes a fixed four-byte request, and kind 2 logs a
 * received line. connectToServer then opens the long-lived socket on its own thread and forwards
 * each line it reads as a kind 2 message. The socket, socketReader, isReading and handler are
 * shared between these threads, and onDestroy stops them by clearing the flag, quitting the looper
 * and closing the socket.
 */
package com.renrirex.carsharing.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketManagerService extends Service{

    public static final String ACTION = "com.renrirex.carsharing.service.SocketManagerService";

    /***
     * socket连接配置
     */
    private InetAddress serverAddr = null;
    /**Socket*/
    private Socket socket = null;

    /**IBinder*/
    private MyBinder mBinder = new MyBinder();

    /**
     * Assigned in onCreate before any thread that posts to it is started; kind 1 writes the
     * request, and kind 2 carries a received line in obj.
     */
    private Handler handler;

    private static final String TAG = "SocketManagerService";
    /**
     * Set on the first readDataFromServer call and never cleared here, so later calls do nothing,
     * even after that thread has ended.
     */
    private Thread readThread = null;
    /**
     * Volatile so the reader thread sees onDestroy clear it; it is checked only between reads, so
     * a thread already blocked in readLine notices only after that read returns or throws.
     */
    private volatile boolean isReading = false;
    /**
     * Written by the connect thread once the socket is open and read by the reader thread;
     * volatile so that write becomes visible across threads.
     */
    private volatile BufferedReader socketReader = null;


    /**
     * onBind returns this, so a client bound in the same process can reach the service object and
     * call setToServer or readDataFromServer directly.
     */
    public class MyBinder extends Binder {
        public SocketManagerService getService() {
            return SocketManagerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "start IBinder~~~");
        return mBinder;
    }


    /**
     * Posts kind 1 instead of writing here, so the socket work runs on the handler thread; on the
     * main thread Android would throw NetworkOnMainThreadException. It must not be called before
     * onCreate, which assigns handler.
     */
    public void setToServer(){

        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "start onCreate~~~");

        HandlerThread handlerThread = new HandlerThread("handler_thread");
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 1:
                        Socket requestSocket = null;
                        try {
                            serverAddr = InetAddress.getByName("203.0.113.35");
                            // Uses its own connection, so readDataFromServer and onDestroy keep
                            // seeing the one opened in connectToServer.
                            requestSocket = new Socket(serverAddr, 10088);

                            OutputStream ops = requestSocket.getOutputStream();
                            DataOutputStream dos = new DataOutputStream(ops);
                            byte[] requst = {0x0C,0x38,0x43,0x43};

                            // Closing dos also closes the socket's stream; the finally block still
                            // closes requestSocket, so the socket is released when the write
                            // throws too.
                            dos.write(requst);
                            dos.close();
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (requestSocket != null) {
                                try {
                                    requestSocket.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                    case 2:
                        Log.e(TAG, "开始接受数据：");
                        String msgContent = (String) msg.obj;
                        Log.e(TAG, msgContent);
                        break;
                    default:
                        break;
                }
            }
        };

        connectToServer();
    }

    /**
     * 连接到服务端
     */
    private void connectToServer() {

        Thread connectThread = new Thread(){
            @Override
            public void run() {
                try {
                    serverAddr = InetAddress.getByName("203.0.113.35");
                    // The blocking connect runs here, off the thread that called onCreate; if it
                    // fails, the exception is printed, socket stays null and no line is read.
                    socket = new Socket(serverAddr, 10088);
                    socketReader = new BufferedReader(new InputStreamReader(
                            socket.getInputStream()));

                    //开始读取服务端的 数据
                    while (true) {
                        if (socket != null) {
                            try {
                                BufferedReader in = null;
                                in = socketReader;
                                            /*
                                             * 每当接受到信息 服务端发来的信息后 处理
                                             */
                                String line = null;
                                // readLine blocks until a full line arrives and returns null at
                                // end of stream. The outer loop then ends.
                                while ((line = in.readLine()) != null) {
                                    Message msg = new Message();
                                    msg.what = 2;
                                    msg.obj = line;
                                    // After onDestroy quits the looper, sendMessage returns false
                                    // and the line is dropped.
                                    handler.sendMessage(msg);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // This break is unconditional, so the outer loop body runs once: the
                        // thread ends after the inner loop reaches end of stream or an
                        // IOException.
                        break;
                    }

                } catch (UnknownHostException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };

        connectThread.start();
    }

    /**
     * 接受Socket传来的数据
     */
    public void readDataFromServer(){
        if (readThread == null) {

            isReading = true;

            readThread = new Thread(){

                @Override
                public void run() {
                    // Stops when isReading is cleared, when readLine returns null at end of
                    // stream, or when the read throws; onDestroy closing the socket makes a
                    // blocked readLine throw, which ends this thread.
                    while(isReading){
                        if (socketReader != null) {
                            try {
                                BufferedReader in = null;
                                in = socketReader;
                                            /*
                                             * 每当接受到信息 服务端发来的信息后 处理
                                             */
                                String line = null;
                                // Reads one line per pass from the reader shared with the connect thread.
                                line = in.readLine();
                                if (line == null) {
                                    break;
                                }

                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = line;
                                handler.sendMessage(msg);

                            } catch (IOException e) {
                                e.printStackTrace();
                                break;
                            }
                        }


                    }
                }
            };

            readThread.start();

        }
    }


    @Override
    public void onStart(Intent intent, int startId) {
        Log.e(TAG, "start onStart~~~");
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "start onDestroy~~~");
        super.onDestroy();
        // Clears the flag, then quits the looper, which discards messages still queued, then
        // closes the socket to unblock any thread waiting in readLine.
        isReading = false;
        handler.getLooper().quit();
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e(TAG, "start onUnbind~~~");
        return super.onUnbind(intent);
    }
}
