/*
 * Plain holder for one stored key record: eight String fields, each with a getter and setter.
 * Nothing is checked or converted here, so the start and end times stay text in whatever form the
 * caller sets.
 */
package quatefen.com.kostalblekey.DBManager;

public class KeyEntity {
    private String vkno;
    private String vkkey;
    private String csk;
    private String sha256;
    private String idpuserid;
    private String vin;
    private String startTime;
    private String endTime;

    /**
     * Leaves every field null; values are filled in one by one through the setters.
     */
    public KeyEntity(){

    }

    public String getVkno() {
        return vkno;
    }

    public String getVkkey() {
        return vkkey;
    }

    public String getCsk() {
        return csk;
    }

    public String getSha256() {
        return sha256;
    }

    public String getIdpuserid() {
        return idpuserid;
    }

    public String getVin() {
        return vin;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setVkno(String vkno) {
        this.vkno = vkno;
    }

    public void setVkkey(String vkkey) {
        this.vkkey = vkkey;
    }

    public void setCsk(String csk) {
        this.csk = csk;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setIdpuserid(String idpuserid) {
        this.idpuserid = idpuserid;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
