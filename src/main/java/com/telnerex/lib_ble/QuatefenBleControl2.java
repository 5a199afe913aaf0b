/*
 * Adapts the vendor BleManager to IBleControl. init gets and starts the manager, and every command
 * needs it to have succeeded. The unlock, lock and find commands each stamp their command code
 * (53, 52 or 14) on the request, build a KeyEntity through mapper and call ComucationAndSend.
 * returnCar instead calls ComucationAndSendReturncar with the request's condition. Every listener
 * call, including the early errors from the guards, is posted to the main looper, so the listener
 * runs on the main thread after the command method has returned. Each success reports function 0.
 */
package com.telnerex.lib_ble;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import quatefen.com.kostalblekey.BleManager.BleManager;
import quatefen.com.kostalblekey.DBManager.KeyEntity;
import quatefen.com.kostalblekey.Service.ScanConnnectSendListener;

/**
 * Wraps the Quatefen BleManager. Each command checks the manager and the request, sets the command
 * code, maps the request to a KeyEntity and reposts SDK callbacks to the main thread.
 */
public class QuatefenBleControl2 implements IBleControl {
    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    private String TAG = this.getClass().getName();
    /**
     * Stays null until init, and also after init if getInstance returns null. Each command tests
     * it and fails with (-1, -1) while it is null.
     */
    private BleManager bleManager;
    private boolean debug = false;
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
        bleManager = BleManager.getInstance(context);
        if (bleManager != null) {
            bleManager.initBLE();
            // init always resets SDK logging to off. A setDebug(true) made before init is
            // therefore lost for the SDK, and it has to be repeated after init.
            bleManager.setDebug(false);
        }else{
            // Only logs. The object stays usable, but every later command reports an error and
            // getPhoneUUID returns an empty string.
            Log.e(TAG, "must init ExBle.");
        }
    }

    @Override
    public void setDebug(boolean debug) {
        this.debug = debug;
        // Before init only the field changes, because there is no manager to forward the flag to.
        if (bleManager != null)
            bleManager.setDebug(debug);
    }

    @Override
    public void unlockDoor(BleRequest request, boolean isDefault, final BleControlListener bleControlListener) {
        // An error found before sending is still posted rather than called directly, so the
        // listener always sees one thread and an asynchronous order.
        if (bleManager == null) {
            Log.e(TAG, "must init ExBle.");
            if (bleControlListener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        bleControlListener.onScanConnectSendError(-1, -1);
                    }
                });
            }
            return;
        }
        if (request == null) {
            Log.e(TAG, "bleRequest == null.");
            if (bleControlListener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        bleControlListener.onScanConnectSendError(-1, -1);
                    }
                });
            }
            return;
        }
        // Any cmd the caller set beforehand is replaced. 53 is the unlock code, and it is read
        // back into a final local so the callback can capture it.
        request.setCmd(53);
        final int cmd = request.getCmd();
        // The KeyEntity carries the raw addVin, while request.getVin(), the shortened name, is
        // passed separately as the first argument.
        KeyEntity keyEntity = mapper(request);
        // isDefault goes to the SDK as received. Any inversion has already happened in the caller,
        // such as QuatefenBleUtils.
        bleManager.ComucationAndSend(request.getVin(), isDefault, keyEntity, cmd, new ScanConnnectSendListener() {
            @Override
            public void onScanConnnectSendSuccess(int function, final int result) {
                if (bleControlListener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The SDK's function argument is dropped, and success always reports
                            // 0. The error path below passes the SDK's function through.
                            bleControlListener.onScanConnectSendSuccess(0, result);
                        }
                    });
                }
            }

            @Override
            public void onScanConnnectSendError(final int function, final int result) {
                if (bleControlListener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            bleControlListener.onScanConnectSendError(function, result);
                        }
                    });
                }
            }
        });

    }

    @Override
    public void lockDoor(BleRequest request, boolean isDefault, final BleControlListener bleControlListener) {
        if (bleManager == null) {
            Log.e(TAG, "must init ExBle.");
            if (bleControlListener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        bleControlListener.onScanConnectSendError(-1, -1);
                    }
                });
            }
            return;
        }

        if (request == null) {
            Log.e(TAG, "bleRequest == null.");
            if (bleControlListener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        bleControlListener.onScanConnectSendError(-1, -1);
                    }
                });
            }
            return;

        }

        // Overwrites cmd with the lock code 52. The flow is otherwise the same as unlockDoor.
        request.setCmd(52);
        final int cmd = request.getCmd();
        KeyEntity keyEntity = mapper(request);
        bleManager.ComucationAndSend(request.getVin(), isDefault, keyEntity, cmd, new ScanConnnectSendListener() {
            @Override
            public void onScanConnnectSendSuccess(int function, final int result) {
                if (bleControlListener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            bleControlListener.onScanConnectSendSuccess(0, result);
                        }
                    });
                }
            }

            @Override
            public void onScanConnnectSendError(final int function, final int result) {
                if (bleControlListener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            bleControlListener.onScanConnectSendError(function, result);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void returnCar(BleRequest request, final BleControlListener bleControlListener) {
        if (bleManager == null) {
            Log.e(TAG, "must init ExBle.");
            if (bleControlListener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        bleControlListener.onScanConnectSendError(-1, -1);
                    }
                });
            }
            return;
        }

        if (request == null) {
            Log.e(TAG, "bleRequest == null.");
            if (bleControlListener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the other commands, a null request here reports connection stage
                        // -2. The missing-manager case above still reports -1.
                        bleControlListener.onScanConnectSendError(-1, -2);
                    }
                });
            }
            return;
        }

        // No command code is set here, so request.cmd keeps whatever value it already had. The SDK
        // return call takes the condition instead.
        String vin = request.getVin();
        KeyEntity keyEntity = mapper(request);
        // getCondition is passed unchanged. QuatefenBleUtils copies the caller's state into it
        // with no range check.
        bleManager.ComucationAndSendReturncar(vin, keyEntity, request.getCondition(), new ScanConnnectSendListener() {
            @Override
            public void onScanConnnectSendSuccess(int function, final int result) {
                if (bleControlListener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            bleControlListener.onScanConnectSendSuccess(0, result);
                        }
                    });
                }
            }

            @Override
            public void onScanConnnectSendError(final int function, final int result) {
                if (bleControlListener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Errors from the return call always report function 1, whatever the
                            // SDK passed. Successes report 0.
                            bleControlListener.onScanConnectSendError(1, result);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void findCar(BleRequest request, boolean isDefault, final BleControlListener bleControlListener) {
        if (bleManager == null) {
            Log.e(TAG, "must init ExBle.");
            if (bleControlListener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        bleControlListener.onScanConnectSendError(-1, -1);
                    }
                });
            }
            return;
        }

        if (request == null) {
            Log.e(TAG, "bleRequest == null.");
            if (bleControlListener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        bleControlListener.onScanConnectSendError(-1, -1);
                    }
                });
            }
            return;
        }

        // Overwrites cmd with the find code 14. The flow is otherwise the same as unlockDoor.
        request.setCmd(14);
        final int cmd = request.getCmd();
        KeyEntity keyEntity = mapper(request);
        bleManager.ComucationAndSend(request.getVin(), isDefault, keyEntity, cmd, new ScanConnnectSendListener() {
            @Override
            public void onScanConnnectSendSuccess(int function, final int result) {
                if (bleControlListener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            bleControlListener.onScanConnectSendSuccess(0, result);
                        }
                    });
                }
            }

            @Override
            public void onScanConnnectSendError(final int function, final int result) {
                if (bleControlListener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            bleControlListener.onScanConnectSendError(function, result);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void clear() {
        // In this backend, clear does nothing beyond disconnecting.
        disConnect();
    }

    @Override
    public void disConnect() {
        // Does nothing before a successful init.
        if (bleManager != null)
            bleManager.disconnect();
    }

    @Override
    public String getPhoneUUID() {
        if (bleManager != null)
            return bleManager.getPHoneUUID();
        // An empty string means no manager exists, either because init was never called or because
        // getInstance returned null.
        return "";
    }

    /**
     * Returns null only for a null request, and every command rejects that case first. keyTime,
     * cmd, condition and orderSeq are not copied into the entity. The entity's vin comes from
     * addVin, not from the shortened vin.
     */
    private KeyEntity mapper(BleRequest request) {
        KeyEntity entity = null;
        if (request != null) {
            entity = new KeyEntity();
            entity.setVin(request.getAddVin());
            entity.setCsk(request.getCsk());
            entity.setVkno(request.getVkno());
            entity.setVkkey(request.getVkkey());
            entity.setSha256(request.getSha256());
            entity.setIdpuserid(request.getIdpuserid());
            entity.setStartTime(request.getStartTime());
            entity.setEndTime(request.getEndTime());
        }
        return entity;
    }
}
