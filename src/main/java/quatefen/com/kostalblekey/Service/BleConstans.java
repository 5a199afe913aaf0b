/*
 * Shared constants for BLE results: intent action and extra-key strings, plus int codes for
 * return-car failures, car commands, send results and connection states. The int groups reuse
 * values across groups. For example, 1 is both WrongPackage and CmdAllDoorlock, and 13 is
 * Oldauthtime, CmdDeactivateImmobilizer and SendFAILAuthenticationt. A code therefore only has
 * meaning together with the group or callback it arrives through.
 */
package quatefen.com.kostalblekey.Service;

/**
 * BLE广播Action与状态码常量
 */

public class BleConstans {
    //连接
    public static final String ACTION_GATT_CONNECTED = "com.quatefen.bluetooth.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.quatefen.bluetooth.ACTION_GATT_DISCONNECTED";

    public static final String ACTION_COMMUNICATE_ERROR = "com.quatefen.BLE.Communicate_Error";
    public static final String ACTION_BLE_CONNECT_Result = "com.quatefen.BLE.Connect.Result";
    public static final String BLE_CONNECT_Result_KEY = "com.quatefen.BLE.Connect.Result.Key";

    //还车
    public static final String ACTION_RETURN_CAR = "com.quatefen.BLE.returncar";
    public static final  String DATA_RETURNCAR = "com.quatefen.BLE.returncar.data";

    /**还车失败**/
    public static final int WrongPackage = 1;
    public static final int VKimcomplete= 2;
    public static final int Sha256error= 3;
    public static final int Vincodeerror= 4;
    public static final int Timeinvalid= 5;
    public static final int Guiderror= 6;
    public static final int Duiderror= 7;
    public static final int Randomnotreceive= 8;
    public static final int Noactionin10min= 9;
    public static final int Vkinvalid= 10;
    public static final int CSKinvalid= 11;
    public static final int Oldoldernumber= 12;
    public static final int Oldauthtime= 13;
    /**
     * These two sit outside the contiguous 1 to 13 run of return-car failures: BLEPHONEException
     * is 19 and Keytimeout is 0.
     */
    public static final int BLEPHONEException=19;
    public static final int Keytimeout = 0;


    /**控车**/
    public static final  int CmdAllDoorlock = 1;
    /**
     * Command codes are not contiguous: 2 is unused here, and the auto-lock unlock variants take
     * 53 to 57.
     */
    public static final  int CmdAllDoorUnlock = 3;
    public static final  int CmdRearClosureRealse = 4;
    public static final  int CmdPanicAlarmControl = 7;
    public static final  int CmdDeactivateImmobilizer = 13;
    public static final  int CmdActivateImmobilizer = 19;
    public static final  int CmdCheckReturnCarCondition = 49;
    public static final  int CmdActivateAutoExitEnginReady = 51;
    public static final  int CmdAllDorlockAndEnginExitReady = 52;
    public static final  int CmdUnclockEnable0minAutoLock = 53;
    public static final  int CmdUnclockEnable5minAutoLock = 54;
    public static final  int CmdUnclockEnable10minAutoLock = 55;
    public static final  int CmdUnclockEnable20minAutoLock = 56;
    public static final  int CmdUnclockEnable30minAutoLock = 57;




    //发送结果
    public static final int SendSucessful=16; //uuid节点发送成功
    /**
     * Send results 16 to 18 sit apart from the send failures 12 to 14, and 12 and 13 also equal
     * return-car failure codes.
     */
    public static final int SendTimeout=17;    //uuid节点发送超时
    public static final int SendBusy=18; //uuid节点发送指令太过于频繁
    public static final int SendFAILServiceNotBind = 12;  //服务没有绑定
    public static final int SendFAILAuthenticationt = 13;  //没有认证成功
    public static final int SendFAILNOTCONNECT = 14; //没有连接成功



    //控车错误返回
    public static final  int errorScantimeout=255; //发现服务超时
    public static final  int errorScaninterrupt=254; //发现服务打断   需要重连

    /**
     * Connection states cover 0 to 11 but are declared out of order; 11 is
     * BlueToothConnAuthenticationOK.
     */
    public static final  int BlueToothConnStateDisconnect=1;// 断开连接
    public static final  int BlueToothConnStateConnectionFailure=2;// 连接失败
    public static final  int BlueToothConnStateConnectionTimeout=3;// 连接超时
    public static final  int BlueToothConnStateConnected=4;// 连接成功
    public static final  int BlueToothDiscoverServiceFail=5;//发现服务失败
    public static final  int BlueToothConnStateUnKnown=0;
    /**
     * CarActionOK 187, CarActionFail 204 and CarActionTimeOut 170 are declared among the
     * connection states but lie far outside their 0 to 11 range.
     */
    public static final  int CarActionOK=187;
    public static final  int CarActionFail=204;
    public static final  int BlueToothConnAuthenticationOK=11;//认证成功
    public static final  int BlueToothConnStateDeviceNotSuport=6;// 不支持
    public static final  int CarActionTimeOut=170;
    public static final  int BlueToothDiscoverServiceTimeOut=7;

    public static final  int BlueToothAuthenticationKeyFail=8;//密钥认证失败
    public static final  int BlueToothAuthenticationCarModuleFail=9;
    public static final  int BlueToothConnKeyAuthenticationTimeout=10;//超时
    public static final  String ACTION_ERROR_RES = "com.quatefen.BLE.ERRROR_Res";
    public static final  String ACTION_FUN_RES = "com.quatefen.BLE.Fun_Res";
    public final static String ACTION_Error_RES_DATA_WORK =
            "com.quatefen.BLE.ERROR_Res_NO";
    public final static String ACTION_FUN_RES_NO =
            "com.quatefen.BLE.Fun_Res_NO";

    /**
     * Holds the same string as ACTION_FUN_RES_DATA_NOWORK below, so the two constants compare
     * equal.
     */
    public final static String ACTION_FUN_RES_DATA_WORK =
            "com.quatefen.BLE.Fun_Res_DATA";
    public final static String ACTION_FUN_RES_DATA_NOWORK =
            "com.quatefen.BLE.Fun_Res_DATA";
    public static final  String ACTION_READ_LOCATION_STATE = "com.quatefen.BLE.READ_LOCATION";


}
