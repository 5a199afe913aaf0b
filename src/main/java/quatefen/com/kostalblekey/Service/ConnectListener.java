/*
 * Callbacks for connection progress: connecting, service discovery and key authentication each
 * have success, failure and timeout methods, some carrying a state number and an error id.
 */
package quatefen.com.kostalblekey.Service;

public interface ConnectListener {

     public void onBlueToothConnAuthenticationFail(int ConnStateNo, int srririd);

     public void OnDisCoverServiceSucess();

     public void  connnectScuess(int keytpe);

    public void connectfail(int ConnStateNo,  int errorid);


     public void onDiscoverServiceFail(int ConnStateNo);

     public void onConnnecttimeout( int ConnStateNo);

     public void onBlueToothConnAuthenticationsucess();

     public void onBlueToothConnAuthenticationtimeout();

     public void onDiscoverServiceTimeOut();

}
