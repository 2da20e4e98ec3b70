package com.cytania.vlc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

/**
 * Keeps the local HTTP server running for the life of the app. App starts it; the server is
 * reached through the static field.
 */
public class HttpServerlService extends Service {
    public static AliHttpServer aliHttpServer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Starts the server on the first start command only; later ones (App restarts the service)
     * keep the running server.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (aliHttpServer == null) {
            try {
                AliHttpServer server = new AliHttpServer();
                server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
                aliHttpServer = server;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (aliHttpServer != null) {
            aliHttpServer.stop();
            aliHttpServer = null;
        }
    }
}
