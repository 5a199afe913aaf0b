/*
 * Receives a car command's mode id, alone or with an error id.
 */
package quatefen.com.kostalblekey.Service;

public interface CarActionListener {
    public void Caractionresult(int ModeID);

    public void CaractionresultError(int ModeID,int errorID);
}
