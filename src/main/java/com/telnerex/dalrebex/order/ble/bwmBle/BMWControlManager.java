/*
 * Sends door unlock, door lock and end-of-rental commands to a vehicle over Bluetooth through
 * BMWUtils and reports the outcome through a ControlCallback. Each public method first checks
 * Tools.BleIsOpen, then lazily creates one shared BMWUtils, connects by the order's VIN, waits 300
 * ms and sends a ReservationCommand with the order's access key and signature. Results carry an
 * action code: 1 open, 2 close, 3 return. Every failure, and returnCar in every outcome, calls
 * finish on the BMWUtils and nulls it, so the next call builds a fresh one; open and close keep it
 * after success.
 */
package com.telnerex.dalrebex.order.ble.bwmBle;

import android.content.Context;
import com.telnerex.module_base.utils.RxTimerUtil;

import com.telnerex.dalrebex.order.utils.Tools;
import com.telnerex.module_base.entity.OrderInfo;

import de.bmw.sally.sallyvehiclekit.vehicle.communication.CommunicationException;
import de.bmw.sally.sallyvehiclekit.vehicle.communication.ReservationCommand;
import de.bmw.sally.sallyvehiclekit.vehicle.communication.VehicleCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class BMWControlManager {
    /**
     * Used for the Bluetooth check and for building BMWUtils.
     */
    private Context context;
    /**
     * Shared by all three operations; null before first use and after any finish.
     */
    private BMWUtils bmwUtils;
    public BMWControlManager(Context context){
        this.context = context;
    }

    /**
     * 开门
     * @param currentOrderInfo
     * @param controlCallback
     */
    public void openDoor(OrderInfo currentOrderInfo, ControlCallback controlCallback){
        // When Tools.BleIsOpen returns true the method reports through controlException and sends
        // no command.
        if (Tools.BleIsOpen(context)) {
            controlCallback.controlException("请先开启蓝牙");
            return;
        }
        // Reuses the instance left by an earlier successful open or close, otherwise builds a new
        // one.
        if (bmwUtils == null) {
            bmwUtils = new BMWUtils(context);
        }
        // The order must carry both vehicle info and Bluetooth info; the VIN picks the vehicle to
        // connect to.
        bmwUtils.startConnectionManager(currentOrderInfo.getVehicleInfoDto().getVin(), new BMWUtils.BmwCallback() {
            @Override
            public void connectSuccess() {
                // Waits 300 ms after the connection succeeds before sending the command.
                RxTimerUtil.timer(300, new RxTimerUtil.IRxNext() {
                    @Override
                    public void doNext(long number) {
                        // UnlockAndEnable is signed with the access key and signature from the
                        // order's Bluetooth info.
                        bmwUtils.vehicleCommand(ReservationCommand.UnlockAndEnable,
                                currentOrderInfo.getBluetoothInfoDto().getAccessKey(),
                                currentOrderInfo.getBluetoothInfoDto().getSignature(),
                                new VehicleCallback<Void>() {
                                    @Override
                                    public void accept(final Void aVoid) {
                                        // Success is reported on the main thread after a further
                                        // 300 ms, and the connection is kept for later commands.
                                        Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).
                                                subscribe(new Consumer<Long>() {
                                                    @Override
                                                    public void accept(@NonNull Long aLong) throws Exception {
                                                        controlCallback.controlSuccess(1,"开门成功","");
                                                    }
                                                });
                                    }
                                },
                                new VehicleCallback<CommunicationException>() {
                                    @Override
                                    public void accept(final CommunicationException e) {
                                        Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).
                                                subscribe(new Consumer<Long>() {
                                                    @Override
                                                    public void accept(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                                                        // The exception itself is not passed on; the utils
                                                        // are finished and cleared first, then action 1
                                                        // fails with error code 0.
                                                        bmwUtils.finish();
                                                        bmwUtils = null;
                                                        controlCallback.controlFail(1,"开门失败","", 0);
                                                    }
                                                });
                                    }
                                });
                    }
                });
            }

            /**
             * 连接车机蓝牙失败
             * @param msg
             */
            @Override
            public void connectFailure(final String msg) {
                // Relays the message from BMWUtils as the failure text, after finishing and
                // clearing the utils on the main thread.
                Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(@NonNull Long aLong) throws Exception {
                                bmwUtils.finish();
                                bmwUtils = null;
                                controlCallback.controlFail(1,msg,"", 0);

                            }
                        });
            }

        });

    }

    /**
     * 关门
     * @param currentOrderInfo
     * @param controlCallback
     */
    public void closeDoor(OrderInfo currentOrderInfo,ControlCallback controlCallback){
        // Same Bluetooth check as openDoor; the rest follows the same flow with action code 2.
        if (Tools.BleIsOpen(context)) {
            controlCallback.controlException("请先开启蓝牙");
            return;
        }
        if (bmwUtils == null) {
            bmwUtils = new BMWUtils(context);
        }
        bmwUtils.startConnectionManager(currentOrderInfo.getVehicleInfoDto().getVin(), new BMWUtils.BmwCallback() {
            @Override
            public void connectSuccess() {
                RxTimerUtil.timer(300, new RxTimerUtil.IRxNext() {
                    @Override
                    public void doNext(long number) {
                        // DisableAndLock uses the same key and signature as the unlock command.
                        bmwUtils.vehicleCommand(ReservationCommand.DisableAndLock,
                                currentOrderInfo.getBluetoothInfoDto().getAccessKey(),
                                currentOrderInfo.getBluetoothInfoDto().getSignature(),
                                new VehicleCallback<Void>() {
                                    @Override
                                    public void accept(final Void aVoid) {
                                        Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).
                                                subscribe(new Consumer<Long>() {
                                                    @Override
                                                    public void accept(@NonNull Long aLong) throws Exception {
                                                        controlCallback.controlSuccess(2,"关门成功","");
                                                    }
                                                });
                                    }
                                },
                                new VehicleCallback<CommunicationException>() {
                                    @Override
                                    public void accept(final CommunicationException e) {
                                        Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).
                                                subscribe(new Consumer<Long>() {
                                                    @Override
                                                    public void accept(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                                                        // Finishing before the report means a retry from the
                                                        // callback starts with a new BMWUtils.
                                                        bmwUtils.finish();
                                                        bmwUtils = null;
                                                        controlCallback.controlFail(2,"关门失败","", 0);
                                                    }
                                                });
                                    }
                                });
                    }
                });
            }

            /**
             * 连接车机蓝牙失败
             * @param msg
             */
            @Override
            public void connectFailure(final String msg) {
                // Connection failure for closing also reports through controlFail rather than
                // controlException.
                Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(@NonNull Long aLong) throws Exception {
                                bmwUtils.finish();
                                bmwUtils = null;
                                controlCallback.controlFail(2,msg,"", 0);

                            }
                        });
            }

        });
    }



    /**
     * 结束还车
     * @param currentOrderInfo
     * @param endrentCode
     * @param controlCallback
     */
    public void returnCar(OrderInfo currentOrderInfo, int endrentCode,ControlCallback controlCallback){
        if (Tools.BleIsOpen(context)) {
            controlCallback.controlException("请先开启蓝牙");
            return;
        }
        // The command is chosen before connecting, from the eighth character counting from the
        // right of this string. For example "10000000" has length 8, index 0 is '1', so code is 1
        // and EndBooking is used. A string shorter than 8 leaves code 0, and the picked character
        // must be a digit or parseInt throws NumberFormatException.
        String nonPower = Tools.function1(endrentCode);
        int length = nonPower.length();
        int code = 0;
        if (length >= 8) {
            code = Integer.parseInt(nonPower.substring(nonPower.length() - 8, nonPower.length() - 7));
        }
        // Code 0 selects EndBookingWithoutCharging; any other digit selects EndBooking.
        ReservationCommand reservationCommand = code == 0 ? ReservationCommand.EndBookingWithoutCharging : ReservationCommand.EndBooking;

        if (bmwUtils == null) {
            bmwUtils = new BMWUtils(context);
        }
        bmwUtils.startConnectionManager(currentOrderInfo.getVehicleInfoDto().getVin(), new BMWUtils.BmwCallback() {
            @Override
            public void connectSuccess() {
                RxTimerUtil.timer(300, new RxTimerUtil.IRxNext() {
                    @Override
                    public void doNext(long number) {
                        bmwUtils.vehicleCommand(reservationCommand
                                , currentOrderInfo.getBluetoothInfoDto().getAccessKey(),
                                currentOrderInfo.getBluetoothInfoDto().getSignature(),
                                new VehicleCallback<Void>() {
                                    @Override
                                    public void accept(Void aVoid) {
                                        // Unlike open and close, a successful return finishes and
                                        // clears the connection at once, before the delayed
                                        // success report.
                                        bmwUtils.finish();
                                        bmwUtils = null;
                                        Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).
                                                subscribe(new Consumer<Long>() {
                                                    @Override
                                                    public void accept(@NonNull Long aLong) throws Exception {
                                                        controlCallback.controlSuccess(3,"还车成功","");
                                                    }
                                                });
                                    }
                                },
                                new VehicleCallback<CommunicationException>() {
                                    @Override
                                    public void accept(CommunicationException e) {
                                        // Failure is handled straight away, without the 300 ms
                                        // delay or the main-thread switch used in the other paths.
                                        bmwUtils.finish();
                                        bmwUtils = null;
                                        // Maps server status 64 and 65 to 104, 66 to 100, 67 to
                                        // 107, and any other value or a null status to 64.
                                        Integer serverStatusValue = e.getServerStatusValue();
                                        int errorCode = 104;
                                        if (serverStatusValue != null) {
                                            if (serverStatusValue == 64) {
                                                errorCode = 104;
                                            } else if (serverStatusValue == 66) {
                                                errorCode = 100;
                                            } else if (serverStatusValue == 65) {
                                                errorCode = 104;
                                            } else if (serverStatusValue == 67) {
                                                errorCode = 107;
                                            } else {
                                                errorCode = 64;
                                            }
                                        } else {
                                            errorCode = 64;
                                        }
                                        // The message is empty here, so callers must rely on
                                        // errorCode.
                                        controlCallback.controlFail(3,"","",errorCode);
                                    }
                                });
                    }
                });
            }

            @Override
            public void connectFailure(final String message) {
                // For returning, a connection failure is reported through controlException with
                // the message, not through controlFail.
                bmwUtils.finish();
                bmwUtils = null;
                controlCallback.controlException(message);
            }

        });
    }

}
