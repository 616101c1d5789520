// Stand-in for the Baidu location SDK's Address (com.baidu.location): the address of a fix.
package com.baidu.location;

public class Address {
    /**
     * City and street address, e.g. "成都市青羊区人民南路一段86号".
     */
    public final String address;

    Address(String address) {
        this.address = address;
    }
}
