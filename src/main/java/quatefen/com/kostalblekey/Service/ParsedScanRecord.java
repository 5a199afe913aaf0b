/*
 * Holds what ScanRecordParser.parse extracts: the advertised service UUIDs and the complete local
 * name, which is null when absent.
 */
package quatefen.com.kostalblekey.Service;

import java.util.List;
import java.util.UUID;

public class ParsedScanRecord {
    private List<UUID> serviceUuids;
    private String localName;

    public ParsedScanRecord(List<UUID> serviceUuids, String localName) {
        this.serviceUuids = serviceUuids;
        this.localName = localName;
    }

    public List<UUID> getServiceUuids() {
        return serviceUuids;
    }

    public String getLocalName() {
        return localName;
    }
}
