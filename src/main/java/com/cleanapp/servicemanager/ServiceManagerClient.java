package com.cleanapp.servicemanager;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

/** Starts the app's background services on behalf of callers that may run in any process. */
public class ServiceManagerClient {
    private static ServiceManagerClient instance;
    private final Context context;

    private ServiceManagerClient(Context context) {
        this.context = context;
    }

    public static synchronized ServiceManagerClient getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ServiceManagerClient(context.getApplicationContext());
        }
        return instance;
    }

    /** Starts the service; a refusal by the system (e.g. from the background) is passed on. */
    public void startService(Intent intent) throws RemoteException {
        try {
            context.startService(intent);
        } catch (IllegalStateException | SecurityException e) {
            RemoteException remote = new RemoteException(e.getMessage());
            remote.initCause(e);
            throw remote;
        }
    }
}
