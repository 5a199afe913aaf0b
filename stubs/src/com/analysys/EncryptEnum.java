// Stand-in for Analysys Ark analytics (com.analysys), not served by the registry: how uploads would be encrypted.
package com.analysys;

public enum EncryptEnum {
    EMPTY, AES, AES_CBC
}
